/*
 * Checks that the paywall guards Documents from sign-in onward. signInAndOpenProfile drives
 * LoginActivity and OTPActivity against the SignedInBackend to reach the Profile menu, and
 * signInAndTapDocuments then taps the Documents row and runs the main looper. The test takes that
 * path twice, with backend.server.setPaid in between, so the second sign-in reads the paid state
 * afresh. Each test gets its own backend from startBackend, which stopBackend stops.
 * SubscriptionJobsTest reuses signInAndOpenProfile.
 */
package com.telbeno.wac.subscription;

import static com.telbeno.wac.workplace.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.ProfileFragmentActivity;
import com.telbeno.wac.login.LoginActivity;
import com.telbeno.wac.login.OTPActivity;
import com.telbeno.wac.settings.document.DocumentsActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The premium lock holds from sign-in on: a user signed in through LoginActivity and OTPActivity
 * meets the paywall on Documents in the Profile menu until the test itself marks the user paid;
 * signed in again, the same row opens Documents.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumLockTest {

    private static final String PHONE = "+447700900313";
    private SignedInBackend backend;

    @Before
    public void startBackend() throws Exception {
        // A new backend for every test, keyed to PHONE, so paid state set in one test never
        // reaches another.
        backend = new SignedInBackend(PHONE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Signs in as the user does (a UK number, then the code the backend printed) and opens the
     * Profile menu, with the screens started so far drained.
     */
    static ProfileFragmentActivity signInAndOpenProfile(SignedInBackend backend, String phone) throws InterruptedException {
        // The phone field takes the number without its first three characters: "+447700900313" is
        // typed as "7700900313".
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile)).setText(phone.substring(3));
        login.findViewById(R.id.button_next).performClick();
        Intent[] toOtp = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in a
        // one-element array; waitFor polls until the login request has come back and OTPActivity
        // was started.
        waitFor(() -> (toOtp[0] = shadowOf(login).getNextStartedActivity()) != null);
        // OTPActivity is built from that intent, so whatever extras LoginActivity put on it reach
        // the code screen.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, toOtp[0]).setup().get();
        ((EditText) otp.findViewById(R.id.input_otp)).setText(backend.server.otpFor(phone));
        otp.findViewById(R.id.button_next).performClick();
        // peek leaves the started intent in place; this only waits until the code has been checked
        // and the next screen was started. The test then builds the Profile menu itself.
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);

        // The loop after setup drains every screen the Profile menu starts by itself, so a
        // caller's next getNextStartedActivity sees only what its own tap started.
        ProfileFragmentActivity profile = Robolectric.buildActivity(ProfileFragmentActivity.class).setup().get();
        while (shadowOf(profile).getNextStartedActivity() != null) ;
        return profile;
    }

    private ProfileFragmentActivity signInAndTapDocuments() throws InterruptedException {
        ProfileFragmentActivity profile = signInAndOpenProfile(backend, PHONE);
        profile.findViewById(R.id.documents_layout).performClick();
        // Idling runs the click's queued main-thread work, so the dialog has been shown or the
        // activity started before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    @Test
    public void anUnpaidUserMeetsThePaywallAndAPaidOneDoesNot() throws Exception {
        ProfileFragmentActivity locked = signInAndTapDocuments();
        // A locked user gets SubscriptionNewDialogFragment under the "FullscreenDialog" tag
        // instead of the screen.
        assertTrue(locked.getSupportFragmentManager().findFragmentByTag("FullscreenDialog") instanceof SubscriptionNewDialogFragment);
        // Null here means the tap started nothing, which only works because signInAndOpenProfile
        // drained the menu's own starts.
        assertNull(shadowOf(locked).getNextStartedActivity());

        // The paid flag is set on the server only, so the second sign-in has to read it for
        // Documents to open.
        backend.server.setPaid(PHONE, true);
        ProfileFragmentActivity open = signInAndTapDocuments();
        assertNull(open.getSupportFragmentManager().findFragmentByTag("FullscreenDialog"));
        assertEquals(DocumentsActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }
}
