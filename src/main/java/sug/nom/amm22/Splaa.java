/*
 * Splash screen that decides where the user goes. It connects to Google Play Billing and reads the
 * current subscription purchases. If any has the SKU in BuildConfig.jamaica it later opens
 * goodbye, otherwise membership. Either way a progress bar fills over about three seconds before
 * the switch. Navigation happens only inside the OK branch of the setup callback, so on any other
 * result or a disconnect the splash stays shown.
 */
package sug.nom.amm22;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class Splaa extends AppCompatActivity implements PurchasesUpdatedListener {
    ProgressBar progressBarCorner;
    BillingClient billingClient;
    /**
     * Set once a matching purchase is found and never cleared, so one match among several
     * purchases is enough.
     */
    boolean hasSubscription = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splaa);

        progressBarCorner = findViewById(R.id.bar_load_prgs);

        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    List<Purchase> purchasesList = billingClient
                            .queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
                    if(purchasesList != null && !purchasesList.isEmpty())
                        for (Purchase purchase : purchasesList)
                            if(purchase.getSku().equals(BuildConfig.jamaica))
                                hasSubscription = true;

                    if(hasSubscription)playLodingAnimMain();
                    else playLodingAnimBill();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {}
        });

    }

    private void playLodingAnimMain(){
        // The bar reaches 100 after 2998 ms; the handler below fires at 3000 ms, just after it
        // fills.
        ObjectAnimator.ofInt(progressBarCorner, "progress", 100).setDuration(2998).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splaa.this, goodbye.class));
                // The billing connection is ended only once the next screen is started; finish
                // removes the splash from the back stack.
                billingClient.endConnection();
                finish();
            }
        }, 3000);
    }

    private void playLodingAnimBill(){
        ObjectAnimator.ofInt(progressBarCorner, "progress", 100).setDuration(2998).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splaa.this, membership.class));
                billingClient.endConnection();
                finish();
            }
        }, 3000);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {}
}
