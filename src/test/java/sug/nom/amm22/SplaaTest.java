/*
 * Robolectric tests of where the launcher screen goes. Each test sets what the stub billing
 * client's queryPurchases answers, resolves the launcher activity from the manifest, lets the main
 * looper run in two steps around the three-second mark and reads which activity was started. The
 * held purchases are static in the stub, so they are reset after every test.
 */
package sug.nom.amm22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The launcher's route after three seconds, decided by the subscriptions billing holds. */
@RunWith(RobolectricTestRunner.class)
public class SplaaTest {

    /**
     * heldPurchases is static in the stub and outlives a test, so a subscriber test would
     * otherwise leak into the next one.
     */
    @After
    public void noPurchases() {
        BillingClient.setPurchasesForTest(Collections.<Purchase>emptyList());
    }

    /** Starts the manifest's launcher activity and returns the screen it opens after three seconds. */
    static String startFromLauncher() throws Exception {
        // Resolving through the package manager also checks that the manifest's launcher is Splaa;
        // if it is not, asSubclass throws ClassCastException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("sug.nom.amm22");
        // Frames come only as the test moves the clock, so the progress animation cannot move it.
        ShadowChoreographer.setPaused(true);
        Splaa splaa = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Splaa.class), launch).setup().get();
        // 2900 ms and then 200 more bracket the three-second delay: nothing is started at 2.9 s,
        // and something must be by 3.1 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splaa).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // If nothing was started by 3.1 s, getNextStartedActivity is null and this line fails the
        // test with a NullPointerException.
        String landed = shadowOf(splaa).getNextStartedActivity().getComponent().getClassName();
        System.out.println("started " + launch.getComponent().getClassName() + ", landed on " + landed);
        return landed;
    }

    @Test
    public void withoutSubscriptionLandsOnMembership() throws Exception {
        assertEquals(membership.class.getName(), startFromLauncher());
    }

    @Test
    public void subscriberLandsOnMainScreen() throws Exception {
        // The stub Purchase returns productId as its SKU, so this purchase matches the
        // subscription.
        BillingClient.setPurchasesForTest(Collections.singletonList(
                new Purchase("{\"productId\":\"" + BuildConfig.jamaica + "\"}", "")));
        assertEquals(goodbye.class.getName(), startFromLauncher());
    }

    @Test
    public void purchaseOfAnotherProductDoesNotCount() throws Exception {
        // A held purchase of a different productId must not count; only the SKU decides.
        BillingClient.setPurchasesForTest(Collections.singletonList(new Purchase("{\"productId\":\"other\"}", "")));
        assertEquals(membership.class.getName(), startFromLauncher());
    }
}
