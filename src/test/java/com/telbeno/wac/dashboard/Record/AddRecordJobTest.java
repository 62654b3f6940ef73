package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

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
 * Job 9: the add-record screen. Opening the breaks before the WAC in and WAC out times are set is
 * the harmless mistake the screen checks for; it answers with its own message.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRecordJobTest {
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
    public void breaksNeedTheShiftTimesFirst() {
        AddRecordNewActivity activity = Robolectric.buildActivity(AddRecordNewActivity.class).setup().get();
        activity.findViewById(com.telbeno.wac.R.id.breakLayout).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Please enter WAC in and WAC out time", message.getText().toString());
    }
}
