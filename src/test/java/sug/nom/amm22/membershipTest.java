/*
 * Robolectric tests of membership against the stub billing client. That stub answers the details
 * query with OK and the asked SKU, and it ends every purchase flow with USER_CANCELED and a null
 * list. A tap therefore runs the whole purchase path inside the click and stays on this screen.
 * The other test feeds onPurchasesUpdated directly with one failing case at a time and then with
 * the one case that must open goodbye.
 */
package sug.nom.amm22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Only a completed purchase of BuildConfig.jamaica leaves the membership screen. */
@RunWith(RobolectricTestRunner.class)
public class membershipTest {

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static List<Purchase> purchaseOf(String sku) throws Exception {
        // The stub Purchase takes its SKU from productId and ignores the signature.
        return Collections.singletonList(new Purchase("{\"productId\":\"" + sku + "\"}", ""));
    }

    @Test
    public void purchaseFlowThatEndsUnpaidStays() {
        membership screen = Robolectric.buildActivity(membership.class).setup().get();
        // Both the details query and the purchase flow answer inside this click in the stub, so
        // the asserts below see the final state.
        screen.findViewById(R.id.subscribe_btn).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void onlyAnOkPurchaseOfTheSubscriptionOpensMainScreen() throws Exception {
        membership screen = Robolectric.buildActivity(membership.class).setup().get();
        screen.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), purchaseOf(BuildConfig.jamaica));
        screen.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), purchaseOf("other"));
        // An OK result with a null list must neither throw nor open goodbye.
        screen.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), null);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        screen.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), purchaseOf(BuildConfig.jamaica));
        assertEquals(goodbye.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
