/*
 * Each test gets a fresh signed-in backend on a local server and location already granted, then
 * drives the permissions screen with real clicks and reads the queue of started activities through
 * Robolectric's shadows. The backend is stopped after every test so its server does not outlive
 * the test.
 */
package com.telbeno.wac.workplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.telbeno.wac.OnboardingSubscriptionNewActivity;
import com.telbeno.wac.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With location allowed, next on the permissions screen leads a user without an active
 * account on to the subscription screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900244");
        // Granted on the shadow application before the activity is built, so any location
        // permission check the screen makes finds it already allowed.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stop() {
        // Shuts the HTTP server and its thread pool down; without this each test would leave a
        // listening server behind.
        backend.stop();
    }

    @Test
    public void nextLeadsAnInactiveAccountToTheSubscriptionScreen() {
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        activity.findViewById(R.id.enable_location_layout).performClick();
        // Pops whatever the location click started, so the read after the next click sees only
        // what that click starts.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.button_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OnboardingSubscriptionNewActivity.class.getName(), next.getComponent().getClassName());
    }
}
