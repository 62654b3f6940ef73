/*
 * Runs the login flow end to end against a local BackendServer, so the app makes real HTTP calls
 * on its own threads. Before each test the server's base URL is committed into ApiClient2's
 * preferences, so every request reaches that server, and the server is stopped afterwards.
 * waitForNext combines real sleeps with looper advances, because navigation happens only after
 * background replies arrive. The flow passes splash, onboarding, login and OTP, then lands on
 * profile setup, and each screen is built from the intent the previous one started.
 */
package com.telbeno.wac.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.wac.OnBoardingActivity;
import com.telbeno.wac.ProfileStepOneActivity;
import com.telbeno.wac.SplashScreenActivity;
import com.telbeno.wac.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.ApiClient2;
import backend.BackendServer;

/**
 * From the launcher's onboarding, a new user taps log in, types a phone number, gets an OTP from the backend, types it and is sent on to
 * complete the profile; a wrong OTP length is refused with the screen's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOtpJobTest {
    /**
     * A local number with no country code. The OTP is later looked up with a +44 prefix, so the
     * app is expected to add that code before sending it.
     */
    private static final String PHONE = "7700900123";
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl reports the one chosen.
        server = new BackendServer(0).start();
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is stored before the splash screen makes its
        // first request.
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, server.baseUrl()).commit();
        // installing the app grants the manifest's INTERNET permission; Robolectric leaves that out
        shadowOf((Application) context).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void stopBackend() {
        // Stops the server after every test so its port and threads do not outlive the test.
        server.stop();
    }

    /**
     * Polls for at most 100 rounds. Each round sleeps 50 ms of real time so background network
     * threads can finish, then advances the main looper by 500 ms so delayed posts run. That
     * allows about 5 s of wall time and 50 s of looper time, and the method returns null if
     * nothing was started.
     */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void phoneThenOtpLeadsToProfileSetup() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent toOnboarding = waitForNext(splash);
        assertEquals(OnBoardingActivity.class.getName(), toOnboarding.getComponent().getClassName());
        // Onboarding is built from the exact intent the splash started, so any extras carry over.
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, toOnboarding).setup().get();
        onboarding.findViewById(R.id.log_in_layout).performClick();
        Intent toLogin = waitForNext(onboarding);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile)).setText(PHONE);
        login.findViewById(R.id.button_next).performClick();
        Intent toOtp = waitForNext(login);
        assertNotNull(toOtp);
        assertEquals(OTPActivity.class.getName(), toOtp.getComponent().getClassName());

        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, toOtp).setup().get();
        EditText otpField = otp.findViewById(R.id.input_otp);
        // The screen must use a single input_otp field, so no separate otp_et view may exist.
        assertNull(otp.findViewById(R.id.otp_et)); // one code field
        // A two-digit code is too short and must show the screen's error without moving on.
        otpField.setText("12");
        otp.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = otp.findViewById(R.id.otp_error_tv);
        assertEquals(false, error.getText().toString().isEmpty());

        // The server is asked for the code it issued to the full international number the app
        // sent.
        otpField.setText(server.otpFor("+44" + PHONE));
        otp.findViewById(R.id.button_next).performClick();
        Intent next = waitForNext(otp);
        assertNotNull(next);
        assertEquals(ProfileStepOneActivity.class.getName(), next.getComponent().getClassName());
    }
}
