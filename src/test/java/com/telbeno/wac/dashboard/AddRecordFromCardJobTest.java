package com.telbeno.wac.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.telbeno.wac.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.network.ApiClient2;
import backend.BackendServer;

/**
 * Job 10: the add-record card a push opens. Saving with nothing chosen shows the workplace error;
 * picking the WAC in time through the date-and-time picker fills the WAC in labels.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRecordFromCardJobTest {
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
    public void emptySaveShowsTheWorkplaceErrorAndThePickerFillsWacIn() {
        AddRecordFromCardActivity activity = Robolectric.buildActivity(AddRecordFromCardActivity.class).setup().get();

        activity.findViewById(R.id.button_save).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.work_place_name_error_tv).getVisibility());

        activity.findViewById(R.id.wac_in_layout).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(picker);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView wacInTime = activity.findViewById(R.id.wac_in_time_tv);
        assertFalse(wacInTime.getText().toString().isEmpty());
    }
}
