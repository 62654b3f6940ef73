package com.telbeno.wac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.HomeFragmentNew;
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
import app.network.ApiClient2;
import backend.BackendServer;

/**
 * Job 1: the splash checks the version with the backend and, three seconds later, sends a user who
 * is not signed in to onboarding, and a signed-in user with a complete profile to the dashboard's home
 * tab; with the backend down, it shows the server-down screen.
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
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, baseUrl).commit();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void aSignedOutUserIsSentToOnboarding() throws Exception {
        Intent next = routeFrom(server.baseUrl());
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnreachableBackendShowsTheServerDownScreen() throws Exception {
        String url = server.baseUrl();
        server.stop();
        Intent next = routeFrom(url);
        assertEquals(ServerDownMessageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSignedInUserWithACompleteProfileReachesTheHomeTab() throws Exception {
        server.stop();
        SignedInBackend backend = new SignedInBackend("+447700900311");
        server = backend.server;
        String currency = backend.api.getCurrencies().execute().body().getCurrencies().get(0).getId();
        backend.api.updateUserContact("Sam", "sam@example.com", "false").execute();
        backend.api.updateUserGenderDobCurrency("female", "1990-04-02", currency).execute();
        AppPreferences.saveLoginState(context, true, "mobile");

        Intent next = routeFrom(server.baseUrl());
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragmentNew);
        assertEquals("WAC in", ((TextView) dashboard.findViewById(R.id.txt_wac_in_or_out)).getText().toString());
    }
}
