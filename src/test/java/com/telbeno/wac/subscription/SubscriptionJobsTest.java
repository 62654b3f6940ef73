package com.telbeno.wac.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telbeno.wac.R;
import com.telbeno.wac.SubscriptionIapActivity;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;
import com.telbeno.wac.workplace.SignedInBackend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.common.AppUtils;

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

    /**
     * Job 32: a locked feature's blocked dialog opens the old Play paywall for a user whose paid plan
     * has ended; it shows the plan's end and the totals, and choosing a plan leaves the user unpaid.
     */
    @Test
    public void blockedDialogOpensTheOldPaywallWhichNeverUnlocks() throws Exception {
        String cafe = backend.createWorkplace("Cafe Blue");
        LocalDate shiftDay = LocalDate.now().minusDays(3), ended = LocalDate.now().minusDays(1);
        Map<String, String> record = new HashMap<>();
        String day = shiftDay.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        record.put("track_hour[workplace_id]", cafe);
        record.put("track_hour[wac_in_at]", day + " 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", day + " 05:00 PM");
        backend.api.addRecord(record).execute();
        backend.server.setPaid(PHONE, true);
        backend.server.endPlan(PHONE, ended);

        AppCompatActivity feature = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppUtils.checkFeaturePopup(feature, "Blocked");
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_subscription_tv).performClick();
        Intent opened = shadowOf(feature).getNextStartedActivity();
        assertEquals(SubscriptionIapActivity.class.getName(), opened.getComponent().getClassName());

        SubscriptionIapActivity paywall = Robolectric.buildActivity(SubscriptionIapActivity.class, opened).setup().get();
        TextView date = paywall.findViewById(R.id.date_tv);
        SignedInBackend.waitFor(() -> date.getText().length() > 0);
        assertEquals("Your last plan ended on", ((TextView) paywall.findViewById(R.id.top_text_tv)).getText().toString());
        assertEquals(ended.getDayOfMonth() + " " + ended.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.getDefault())),
                date.getText().toString());
        assertEquals("8", ((TextView) paywall.findViewById(R.id.hours_tv)).getText().toString());
        assertTrue(((TextView) paywall.findViewById(R.id.pay_tv)).getText().toString().endsWith("80.00"));

        paywall.findViewById(R.id.yearly_pay_layout).performClick();
        paywall.findViewById(R.id.button_next).performClick();
        waitForBackend();
        assertFalse(paywall.isFinishing());
        assertTrue(backend.api.getAllSubscriptions().execute().body().isLockedUser());
    }
}
