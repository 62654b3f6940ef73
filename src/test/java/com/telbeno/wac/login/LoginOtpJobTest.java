package com.telbeno.wac.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.wac.OnBoardingActivity;
import com.telbeno.wac.ProfileStepOneActivity;
import com.telbeno.wac.ServerDownMessageActivity;
import com.telbeno.wac.SplashScreenActivity;
import com.telbeno.wac.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.network.ApiClient2;
import backend.BackendServer;

/**
 * From the launcher's onboarding, a new user taps log in, types a phone number, gets an OTP from the backend, types it and is sent on to
 * complete the profile; a wrong OTP length is refused with the screen's own message. When the backend turns down the
 * registration's SMS token and the screen cannot get a new one, the wait ends with the server-down screen or an error.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOtpJobTest {
    private static final String PHONE = "7700900123";
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer(0).start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, server.baseUrl()).commit();
        // installing the app grants the manifest's INTERNET permission; Robolectric leaves that out
        shadowOf((Application) context).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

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
        assertNull(otp.findViewById(R.id.otp_et)); // one code field
        otpField.setText("12");
        otp.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = otp.findViewById(R.id.otp_error_tv);
        assertEquals(false, error.getText().toString().isEmpty());

        otpField.setText(server.otpFor("+44" + PHONE));
        otp.findViewById(R.id.button_next).performClick();
        Intent next = waitForNext(otp);
        assertNotNull(next);
        assertEquals(ProfileStepOneActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A backend that turns down every registration for its SMS token. The first token fetch (the login screen's
     * prefetch) gets a token; each later one is answered with refetchStatus, or with the connection dropped when
     * refetchStatus is 0.
     */
    private static HttpServer tokenRejectingBackend(int refetchStatus, AtomicInteger tokenFetches) throws Exception {
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/passwords/sms_token.json") && tokenFetches.incrementAndGet() > 1) {
                if (refetchStatus == 0) {
                    exchange.close();
                } else {
                    answer(exchange, refetchStatus, "{}");
                }
            } else if (path.endsWith("/passwords/sms_token.json")) {
                answer(exchange, 200, "{\"success\":true,\"twilio_token\":{\"access_token\":\"first-token\"}}");
            } else if (path.endsWith("/registrations.json")) {
                answer(exchange, 200, "{\"success\":false,\"sms_token_valid\":false,\"notice\":\"Please try again.\"}");
            } else {
                answer(exchange, 200, "{\"success\":true}");
            }
        });
        backend.start();
        return backend;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws java.io.IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Opens the login screen on the backend, waits for its token prefetch and taps next with the phone number. */
    private static LoginActivity submitPhone(HttpServer backend, AtomicInteger tokenFetches) throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, "http://127.0.0.1:" + backend.getAddress().getPort() + "/").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 100 && tokenFetches.get() == 0; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.input_mobile)).setText(PHONE);
        login.findViewById(R.id.button_next).performClick();
        return login;
    }

    @Test
    public void aTokenRefetchThatCannotReachTheServerShowsTheServerDownScreen() throws Exception {
        AtomicInteger tokenFetches = new AtomicInteger();
        HttpServer backend = tokenRejectingBackend(0, tokenFetches);
        try {
            LoginActivity login = submitPhone(backend, tokenFetches);
            Intent next = waitForNext(login);
            assertNotNull(next);
            assertEquals(ServerDownMessageActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void aTokenRefetchTheServerFailsShowsAnErrorAndEndsTheWait() throws Exception {
        AtomicInteger tokenFetches = new AtomicInteger();
        HttpServer backend = tokenRejectingBackend(503, tokenFetches);
        try {
            submitPhone(backend, tokenFetches);
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = 0; i < 100 && shown.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                shown = ShadowDialog.getShownDialogs();
            }
            assertEquals(2, shown.size());
            TextView message = shown.get(1).findViewById(android.R.id.message);
            assertEquals("Something went wrong. Please try again.", message.getText().toString());
            assertFalse(shown.get(0).isShowing());
        } finally {
            backend.stop(0);
        }
    }
}
