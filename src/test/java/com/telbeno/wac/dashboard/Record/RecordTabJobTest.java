package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 12: the Record tab. Tapping the dashboard's Record tab opens RecordFragment; with no
 * workplace saved, tapping the view type answers with the no-workplace alert instead of the view
 * selection.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTabJobTest {
    private SignedInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new SignedInBackend("+447700900412");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void viewTypeNeedsAWorkplace() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        activity.findViewById(R.id.wac_record).performClick();
        SignedInBackend.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RecordFragment);

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof RecordFragment);

        shown.requireView().findViewById(R.id.txtViewType).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
    }
}
