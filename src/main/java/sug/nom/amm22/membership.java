/*
 * Runs the paywall through one billing client whose purchase listener is this activity. onCreate
 * builds the client and opens its connection. A tap on the subscribe button asks the store for the
 * details of the BuildConfig.jamaica subscription and, on an OK answer with at least one entry,
 * starts the purchase flow with the first entry. The store then reports back through
 * onPurchasesUpdated, and onDestroy closes the connection.
 */
package sug.nom.amm22;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Offers the subscription BuildConfig.jamaica to everyone Splaa finds without it. A completed
 * purchase of it opens goodbye; anything else leaves the user here.
 */
public class membership extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Built in onCreate and ended in onDestroy; the details query and the purchase flow both go
     * through this one client.
     */
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);

        // setListener(this) is what routes the store's purchase results to onPurchasesUpdated
        // below.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {}
            @Override
            public void onBillingServiceDisconnected() {}
        });

        findViewById(R.id.subscribe_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase flow needs the store's details of the subscription first.
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(BuildConfig.jamaica))
                        .setType(BillingClient.SkuType.SUBS).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        // With one SKU asked, the first entry is that subscription; a failed or
                        // empty answer starts no flow and the tap has no visible effect.
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && list != null && !list.isEmpty())
                            billingClient.launchBillingFlow(membership.this,
                                    BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
                    }
                });
            }
        });
    }

    /**
     * Only an OK update that holds BuildConfig.jamaica opens goodbye.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // The list can be null, for example when the flow is cancelled, so it is checked before
        // looping.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
            for (Purchase purchase : list)
                if(purchase.getSku().equals(BuildConfig.jamaica)) {
                    // finish() takes the paywall off the back stack, so back from goodbye does not
                    // return here; the return stops the loop, so goodbye starts once even if the
                    // list holds the SKU twice.
                    startActivity(new Intent(this, goodbye.class));
                    finish();
                    return;
                }
    }

    @Override
    protected void onDestroy() {
        // Pairs with startConnection in onCreate; the client is not used after this.
        billingClient.endConnection();
        super.onDestroy();
    }
}
