/*
 * Runs the subscription screens against a SignedInBackend for a user who signed in through
 * signInAndOpenProfile or not at all. Shifts are posted with addShift, and each test then waits on
 * the backend in one of two ways: SignedInBackend.waitFor polls for a condition, and
 * waitForBackend just lets about a second pass. open taps a control, checks which screen it
 * started and builds that screen from the same intent. Server state (paid, plan end, grace offer)
 * is set before the screens open, and each test ends by asking the backend whether the user is
 * still locked.
 */
package com.telbeno.wac.subscription;

import static com.telbeno.wac.subscription.PremiumLockTest.signInAndOpenProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telbeno.wac.R;
import com.telbeno.wac.SubscriptionGraceIapActivity;
import com.telbeno.wac.SubscriptionIapActivity;
import com.telbeno.wac.dashboard.ProfileFragmentActivity;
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


/**
 * The paywalls, the subscription details and the grace period, for a user
 * signed in through LoginActivity and OTPActivity. The store stand-in takes no payment, so no
 * screen may report a subscription that the test did not set itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {

    private static final String PHONE = "+447700900312";
    /**
     * The pattern has no leading zero on the day and uses the default locale's month names,
     * matching what the screens print for a plan's end date.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.getDefault());
    private SignedInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new SignedInBackend(PHONE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Runs 20 rounds of a 50 ms sleep followed by a main-looper idle, about one second in all.
     * Backend replies on other threads can land, and their main-thread callbacks then run. It has
     * no exit condition, so it is used where the expected outcome is a dialog or no change at all.
     */
    private static void waitForBackend() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String latestDialogText(int id) {
        // Takes the most recently shown dialog; if the id is not in it, findViewById returns null
        // and the next line throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A shift from 09:00 AM to the given end, recorded at the workplace. */
    private void addShift(String workplace, LocalDate day, String end) throws Exception {
        Map<String, String> record = new HashMap<>();
        // The record's date is written day/month/year with a 12-hour time after it, as the
        // backend's track_hour fields take it.
        String date = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        record.put("track_hour[workplace_id]", workplace);
        record.put("track_hour[wac_in_at]", date + " 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", date + " " + end);
        // execute() is synchronous, so the shift exists before any screen is opened.
        backend.api.addRecord(record).execute();
    }

    /** Taps a control and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, int control, Class<T> screen) {
        from.findViewById(control).performClick();
        // Popping the intent keeps the next open call from seeing it again.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent, so its extras reach it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** From the Profile menu, a wrong promo code is refused and a store purchase is refused by the backend. */
    @Test
    public void paywallRefusesAWrongPromoCodeAndAnUnverifiedPurchase() throws Exception {
        ProfileFragmentActivity profile = signInAndOpenProfile(backend, PHONE);
        // An unpaid user's subscription row opens SubscriptionNewCodeActivity; the same row opens
        // the details screen once the user is paid.
        SubscriptionNewCodeActivity paywall = open(profile, R.id.subscription_tv, SubscriptionNewCodeActivity.class);
        TextView yearly = paywall.findViewById(R.id.yearly_pay_tv);
        // The price arrives from the backend after setup; the wait ends once the text ends with "/
        // year".
        SignedInBackend.waitFor(() -> yearly.getText().toString().endsWith("/ year"));
        assertEquals("£39.99 / year", yearly.getText().toString());

        assertFalse(paywall.findViewById(R.id.remove_tv).isShown());
        paywall.findViewById(R.id.have_promocode_tv).performClick();
        // Tapping "have a promo code" still leaves the remove control hidden, since no code has
        // been applied yet.
        assertFalse(paywall.findViewById(R.id.remove_tv).isShown());
        EditText code = paywall.findViewById(R.id.input_coupon);
        // typing puts the focus in the field; Robolectric's activity keeps its focus apart
        shadowOf(paywall).setCurrentFocus(code);
        code.setText("SUMMER50");
        paywall.findViewById(R.id.apply_tv).performClick();
        // The refusal comes as a dialog rather than a change on the screen, so the wait is a fixed
        // one.
        waitForBackend();
        assertEquals("This promo code is not valid.", latestDialogText(R.id.invalid_coupon_tv));
        // The refused code leaves the yearly price as it was.
        assertEquals("£39.99 / year", yearly.getText().toString());

        paywall.findViewById(R.id.monthly_pay_layout).performClick();
        // With the monthly plan chosen, Next tries a purchase, which the backend refuses to
        // verify.
        paywall.findViewById(R.id.button_next).performClick();
        waitForBackend();
        assertEquals("The purchase could not be verified.", latestDialogText(android.R.id.message));
        // The refused purchase shows an alert and keeps the paywall open.
        assertFalse(paywall.isFinishing());
        // The backend still reports the user as locked, so no screen may claim a subscription.
        assertTrue(backend.api.getAllSubscriptions().execute().body().isLockedUser());
    }

    /** A paid user cancels from the subscription details with a reason and is sent to Play's subscriptions page. */
    @Test
    public void paidUserCancelsWithAReason() throws Exception {
        backend.chooseCurrency();
        // The shift runs from 09:00 AM to 05:15 PM yesterday, which is the "8h 15m" the details
        // screen must total.
        addShift(backend.createWorkplace("Cafe Blue"), LocalDate.now().minusDays(1), "05:15 PM");
        // Paid before sign-in, so the Profile subscription row opens the details screen instead of
        // the paywall.
        backend.server.setPaid(PHONE, true);
        ProfileFragmentActivity profile = signInAndOpenProfile(backend, PHONE);
        SubscriptionDetailsActivityIap details = open(profile, R.id.subscription_tv, SubscriptionDetailsActivityIap.class);
        // The totals load from the backend after setup.
        waitForBackend();
        assertEquals("Subscription", ((TextView) details.findViewById(R.id.day_tv)).getText().toString());
        assertEquals("8h 15m", ((TextView) details.findViewById(R.id.hours_tv)).getText().toString());

        CancelSubscriptionActivity cancel = open(details, R.id.txtCancelSubscription, CancelSubscriptionActivity.class);
        assertEquals("Cancel subscription", ((TextView) cancel.findViewById(R.id.btnCancelSubscription)).getText().toString());
        // The cancel button stays disabled until a reason is chosen.
        assertFalse(cancel.findViewById(R.id.btnCancelSubscription).isEnabled());
        cancel.findViewById(R.id.radio_too_expensive).performClick();
        cancel.findViewById(R.id.btnCancelSubscription).performClick();
        // After a reason, the button starts a view of Play's subscription page and finishes the
        // cancel screen.
        Intent store = shadowOf(cancel).getNextStartedActivity();
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
        assertTrue(cancel.isFinishing());
    }

    /**
     * A locked feature's blocked dialog opens the old Play paywall for a user whose paid plan
     * has ended; it shows the plan's end and the totals, and choosing a plan leaves the user unpaid.
     */
    @Test
    public void blockedDialogOpensTheOldPaywallWhichNeverUnlocks() throws Exception {
        backend.chooseCurrency();
        // The plan ended yesterday; the paywall must show this day formatted with DAY.
        LocalDate ended = LocalDate.now().minusDays(1);
        // The shift runs from 09:00 AM to 05:00 PM three days ago, the 8 hours the paywall shows
        // with their £ 80.00.
        addShift(backend.createWorkplace("Cafe Blue"), LocalDate.now().minusDays(3), "05:00 PM");
        backend.server.setPaid(PHONE, true);
        // The plan is marked paid and then ended, so the user is locked again while still having a
        // past plan to show.
        backend.server.endPlan(PHONE, ended);

        AppCompatActivity feature = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A plain AppCompatActivity is enough to host the blocked dialog that checkFeaturePopup
        // shows.
        AppUtils.checkFeaturePopup(feature, "Blocked");
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_subscription_tv).performClick();
        Intent opened = shadowOf(feature).getNextStartedActivity();
        assertEquals(SubscriptionIapActivity.class.getName(), opened.getComponent().getClassName());

        SubscriptionIapActivity paywall = Robolectric.buildActivity(SubscriptionIapActivity.class, opened).setup().get();
        TextView date = paywall.findViewById(R.id.date_tv);
        // The plan's end date is filled in after a backend reply; empty text means it has not
        // arrived yet.
        SignedInBackend.waitFor(() -> date.getText().length() > 0);
        assertEquals("Your last plan ended on", ((TextView) paywall.findViewById(R.id.top_text_tv)).getText().toString());
        assertEquals(ended.format(DAY), date.getText().toString());
        assertEquals("8", ((TextView) paywall.findViewById(R.id.hours_tv)).getText().toString());
        assertEquals("£ 80.00", ((TextView) paywall.findViewById(R.id.pay_tv)).getText().toString());

        paywall.findViewById(R.id.yearly_pay_layout).performClick();
        // Choosing the yearly plan and tapping Next goes through the purchase path, which leaves
        // the paywall open.
        paywall.findViewById(R.id.button_next).performClick();
        waitForBackend();
        assertFalse(paywall.isFinishing());
        // After that attempt the backend still reports the user as locked.
        assertTrue(backend.api.getAllSubscriptions().execute().body().isLockedUser());
    }

    /**
     * The test offers a user whose plan has ended 7 days of grace. After the blocked dialog
     * has shown four times, the next locked feature offers the grace period; accepting it moves
     * the plan's end 7 days on, which the grace paywall then shows with the plans it reads.
     */
    @Test
    public void graceOfferAccepted() throws Exception {
        backend.server.setPaid(PHONE, true);
        backend.server.endPlan(PHONE, LocalDate.now().minusDays(1));
        // The grace offer is 7 days, the number the dialog and the grace paywall must both show.
        backend.server.offerGracePeriod(PHONE, 7);
        // Called only for the sign-in it performs; the returned Profile menu is not needed.
        signInAndOpenProfile(backend, PHONE);

        AppCompatActivity feature = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Five calls: the first four show the blocked dialog, and the fifth offers the grace
        // period.
        for (int i = 0; i < 5; i++) AppUtils.checkFeaturePopup(feature, "Blocked");
        waitForBackend();
        // The offer is shown as a dialog after a backend reply, so the text is read from the
        // latest dialog.
        assertEquals("7 extra days of premium", latestDialogText(R.id.extra_grace_period_tv));
        assertEquals("Accept", latestDialogText(R.id.button_accept_popup));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept_popup).performClick();
        waitForBackend();
        // Accepting grace unlocks the user on the backend.
        assertFalse(backend.api.getAllSubscriptions().execute().body().isLockedUser());

        SubscriptionGraceIapActivity grace = Robolectric.buildActivity(SubscriptionGraceIapActivity.class).setup().get();
        TextView date = grace.findViewById(R.id.date_tv);
        SignedInBackend.waitFor(() -> date.getText().length() > 0);
        // The grace paywall shows the plan's new end, seven days after today.
        assertEquals(LocalDate.now().plusDays(7).format(DAY), date.getText().toString());
        assertFalse(grace.findViewById(R.id.remove_tv).isShown());
        assertEquals("7 days left", ((TextView) grace.findViewById(R.id.sub_days_left_tv)).getText().toString());
        assertEquals("£4.99 per month", ((TextView) grace.findViewById(R.id.monthly_pay_tv)).getText().toString());
        // The plans' prices come back from the backend and are shown as per-month and per-year
        // lines.
        assertEquals("£39.99 per year", ((TextView) grace.findViewById(R.id.yearly_pay_tv)).getText().toString());
    }
}
