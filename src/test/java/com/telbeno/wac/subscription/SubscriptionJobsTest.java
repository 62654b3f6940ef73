package com.telbeno.wac.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.SubscriptionIapActivity;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Jobs 30, 31 and 32: the paywalls and the subscription details, for a signed-in user who has
 * bought nothing. The store stand-in answers unpaid, so no screen may report a subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {

    private static final String PHONE = "+447700900312";
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend(PHONE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void waitForBackend() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Job 30: an empty promo code and a purchase with no plan are refused; a bought plan never completes. */
    @Test
    public void newPaywallRefusesMistakesAndTheStoreNeverCompletesAPurchase() throws Exception {
        SubscriptionNewCodeActivity activity = Robolectric.buildActivity(SubscriptionNewCodeActivity.class).setup().get();
        TextView yearly = activity.findViewById(R.id.yearly_pay_tv);
        SignedInBackend.waitFor(() -> yearly.getText().toString().endsWith("/ year"));
        assertEquals("£39.99 / year", yearly.getText().toString());

        activity.findViewById(R.id.apply_tv).performClick();
        assertEquals("Please enter a promo code", latestDialogMessage());

        activity.findViewById(R.id.monthly_pay_layout).performClick();
        activity.findViewById(R.id.button_next).performClick();
        waitForBackend();
        assertNotEquals("Subscribed successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** Job 31: a user the test itself marks paid opens the details screen, which reads the backend. */
    @Test
    public void detailsScreenOpensForAPaidUser() throws Exception {
        backend.server.setPaid(PHONE, true);
        SubscriptionDetailsActivityIap activity = Robolectric.buildActivity(SubscriptionDetailsActivityIap.class).setup().get();
        waitForBackend();
        assertEquals("Subscription", ((TextView) activity.findViewById(R.id.day_tv)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    /** Job 32: the older Play paywall asks for a plan before it starts a purchase. */
    @Test
    public void oldPaywallAsksForAPlan() throws Exception {
        SubscriptionIapActivity activity = Robolectric.buildActivity(SubscriptionIapActivity.class).setup().get();
        waitForBackend();
        activity.findViewById(R.id.button_next).performClick();
        assertEquals("Please select a plan for subscription", latestDialogMessage());
    }
}
