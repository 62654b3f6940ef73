package com.telbeno.wac.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.telbeno.wac.billing.StoreBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 30: the paywall opens, and with no store purchase nothing unlocks. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPaywallTest {

    @After
    public void clearStore() {
        StoreBilling.setPurchasesForTest(null);
    }

    @Test
    public void unpaidUserGetsNoPurchaseAndTheFlowIsCancelled() {
        List<BillingResult> updates = new ArrayList<>();
        BillingClient client = StoreBilling.newClient(RuntimeEnvironment.getApplication(),
                (result, purchases) -> updates.add(result));
        List<Purchase> owned = new ArrayList<>();
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                (result, purchases) -> owned.addAll(purchases));
        assertTrue(owned.isEmpty());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingResult flow = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().build());
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, flow.getResponseCode());
        assertEquals(1, updates.size());
        assertFalse(updates.get(0).getResponseCode() == BillingClient.BillingResponseCode.OK);
    }

    @Test
    public void paywallScreenStartsForAnUnpaidUser() {
        SubscriptionNewCodeActivity activity =
                Robolectric.buildActivity(SubscriptionNewCodeActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
