package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.time.LocalDate;

import app.network.ApiClient2;
import backend.BackendServer;

/**
 * Job 13: holiday and sick pay. A start date after the end date is the harmless mistake the
 * screen checks for; it answers with its own toast and fetches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidaySickPayJobTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer(0).start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, server.baseUrl()).commit();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void startAfterEndIsRefused() {
        AddHolidaySickPayActivity activity = Robolectric.buildActivity(AddHolidaySickPayActivity.class).setup().get();
        activity.startDate = LocalDate.of(2024, 5, 10);
        activity.endDate = LocalDate.of(2024, 5, 3);

        activity.validateDateRange();

        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("Please select correct dates", ShadowToast.getTextOfLatestToast());
    }
}
