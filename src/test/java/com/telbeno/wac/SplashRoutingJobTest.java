/*
 * Routes the splash screen against a local backend server and checks which activity it starts:
 * onboarding, the forced update, server down or the dashboard. routeFrom stores the base URL in
 * the preferences ApiClient2 reads, builds the splash, then alternates real sleeps with advancing
 * the main looper's clock until an activity is started. The signed-in tests replace the plain
 * server with the one SignedInBackend runs, so stopBackend still stops whichever server is
 * current.
 */
package com.telbeno.wac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.HomeFragmentNew;
import com.telbeno.wac.login.LoginActivity;
import com.telbeno.wac.login.OTPActivity;
import com.telbeno.wac.settings.workplace.WorkPlaceListingActivity;
import com.telbeno.wac.settings.workplace.WorkPlaceShowActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.common.AppPreferences;
import app.common.SessionState;
import app.network.ApiClient2;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The splash checks the version with the backend and, three seconds later, sends a user who
 * is not signed in to onboarding, and a signed-in user with a complete profile to the dashboard's home
 * tab; with the backend down, it shows the server-down screen. A user signed in on the device who
 * restarts the app from a link reads amounts with the currency symbol of their profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingJobTest {
    private BackendServer server;
    private Context context;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer(0).start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private Intent routeFrom(String baseUrl) throws InterruptedException {
        // commit writes synchronously, so the URL is stored before the splash is built and reads
        // it.
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, baseUrl).commit();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        // Up to 100 rounds: each sleeps 50 ms of real time for background calls and moves the
        // looper on 500 ms, so the three-second delay passes after six rounds, and the whole wait
        // is capped near 5 s real and 50 s of looper time.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Fails the test if nothing was started within those rounds.
        assertNotNull(next);
        return next;
    }

    @Test
    public void aSignedOutUserIsSentToOnboarding() throws Exception {
        Intent next = routeFrom(server.baseUrl());
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAppOlderThanTheServersMinimumMustUpdateThroughTheStore() throws Exception {
        // A minimum above the app's version sends the splash to the forced update; lowering it to
        // 1.0 afterwards lets the same app through to onboarding, so the app's version lies
        // between the two.
        server.setMinVersion("1.0.1");
        Intent next = routeFrom(server.baseUrl());
        assertEquals(ForceUpdateActivity.class.getName(), next.getComponent().getClassName());
        ForceUpdateActivity update = Robolectric.buildActivity(ForceUpdateActivity.class, next).setup().get();
        update.findViewById(R.id.update_button).performClick();
        // The update button opens the store page for the app's own package id.
        assertEquals("market://details?id=com.telbeno.wac", shadowOf(update).getNextStartedActivity().getDataString());

        server.setMinVersion("1.0");
        assertEquals(OnBoardingActivity.class.getName(), routeFrom(server.baseUrl()).getComponent().getClassName());
    }

    @Test
    public void anUnreachableBackendShowsTheServerDownScreen() throws Exception {
        // The URL is kept before the stop so the splash still calls the now closed address.
        String url = server.baseUrl();
        server.stop();
        Intent next = routeFrom(url);
        assertEquals(ServerDownMessageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSignedInUserWithACompleteProfileReachesTheHomeTab() throws Exception {
        // The plain server is stopped and replaced by the one SignedInBackend runs, so the stop
        // after the test reaches it.
        server.stop();
        SignedInBackend backend = new SignedInBackend("+447700900311");
        server = backend.server;
        // Takes the first currency's id here; the restart test below takes the second.
        String currency = backend.api.getCurrencies().execute().body().getCurrencies().get(0).getId();
        // Contact, gender, date of birth and currency filled through the API make the profile
        // complete, which is what routes this user to the dashboard.
        backend.api.updateUserContact("Sam", "sam@example.com", "false").execute();
        backend.api.updateUserGenderDobCurrency("female", "1990-04-02", currency).execute();
        // Adds the device's own signed-in flag to the backend session, since the splash checks
        // both.
        AppPreferences.saveLoginState(context, true, "mobile");

        Intent next = routeFrom(server.baseUrl());
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // Runs the dashboard's pending fragment work so the home fragment is in frame_container
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragmentNew);
        assertEquals("WAC in", ((TextView) dashboard.findViewById(R.id.txt_wac_in_or_out)).getText().toString());
    }

    @Test
    public void aSignedInUserRestartedFromALinkReadsAmountsWithTheirCurrencySymbol() throws Exception {
        server.stop();
        SignedInBackend backend = new SignedInBackend("+447700900313");
        server = backend.server;
        String currency = backend.api.getCurrencies().execute().body().getCurrencies().get(1).getId();
        backend.api.updateUserContact("Sam", "sam@example.com", "false").execute();
        backend.api.updateUserGenderDobCurrency("female", "1990-04-02", currency).execute();
        // Two workplaces make Night Depot the second row; only it gets an hourly pay of 12.50.
        backend.createWorkplace("Harbour Cafe");
        String depot = backend.createWorkplace("Night Depot");
        backend.api.putWorkplaceHourlyPay(depot, RequestBody.create(MediaType.parse("text/plain"), "12.50")).execute();
        // The symbol is read back from the stored user, so the check holds whichever currency is
        // second in the list.
        String symbol = backend.api.getUser().execute().body().getUser().getCurrency().getSymbol();

        // Signs in through the screens as well: the number without its country prefix, then the
        // OTP the server issued for the full number.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile)).setText("7700900313");
        login.findViewById(R.id.button_next).performClick();
        Intent toOtp = next(login);
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, toOtp).setup().get();
        ((EditText) otp.findViewById(R.id.input_otp)).setText(server.otpFor("+447700900313"));
        otp.findViewById(R.id.button_next).performClick();
        assertEquals(DashboardActivity.class.getName(), next(otp).getComponent().getClassName());
        // Empties the queue of started intents so that what next reads afterwards comes from the
        // splash's route.
        while (shadowOf(otp).getNextStartedActivity() != null) {
            // the screens the sign-in also opened
        }

        // the app is restarted (its session state is gone) from a link to the workplaces
        SessionState.countryCode = null;
        // The deeplink extra sends the restarted splash to the workplace list instead of the
        // dashboard.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent().putExtra("deeplink", "https://links.example/go/addworkplace")).setup().get();
        Intent toList = next(splash);
        assertEquals(WorkPlaceListingActivity.class.getName(), toList.getComponent().getClassName());
        WorkPlaceListingActivity list = Robolectric.buildActivity(WorkPlaceListingActivity.class, toList).setup().get();
        RecyclerView rows = list.findViewById(R.id.rotaRecyclerView);
        SignedInBackend.waitFor(() -> rows.getAdapter() != null);
        // The second row may not be laid out yet, so the list scrolls to it and waits for its view
        // holder.
        rows.scrollToPosition(1);
        SignedInBackend.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Night Depot", ((TextView) row.findViewById(R.id.work_place_name_tv)).getText().toString());
        row.performClick();
        WorkPlaceShowActivity show = Robolectric.buildActivity(WorkPlaceShowActivity.class, next(list)).setup().get();
        TextView pay = show.findViewById(R.id.hourly_pay_tv);
        SignedInBackend.waitFor(() -> pay.getText().length() > 0);
        // The pay reads the profile currency's symbol then 12.50; with "€" it would read "€12.50".
        assertEquals(symbol + "12.50", pay.getText().toString());
    }

    /**
     * The same polling as routeFrom for any activity, used to hand over from login to OTP to
     * dashboard and from splash to the list.
     */
    private static Intent next(android.app.Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }
}
