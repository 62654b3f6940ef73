package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Job 12: the Record tab. Tapping the dashboard's Record tab opens RecordFragment; with no
 * workplace saved, tapping the view type answers with the no-workplace alert instead of the view
 * selection. With a record, the week view lists it and the custom period opens the range picker.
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

    @Test
    public void weekListShowsTheDaysRecordAndCustomOpensTheRangePicker() throws Exception {
        backend.chooseCurrency();
        String cafe = backend.createWorkplace("Cafe Blue");
        LocalDate today = LocalDate.now();
        Map<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", cafe);
        record.put("track_hour[wac_in_at]", today.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", today.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " 05:00 PM");
        // what AddRecordNewActivity sends, and its completing call
        backend.api.updateTrackHoursActionType(backend.api.addRecord(record).execute().body().getTrack_hour().getId(), "complete").execute();

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        activity.findViewById(R.id.wac_record).performClick();
        SignedInBackend.waitFor(() -> activity.findViewById(R.id.week_button) != null);
        activity.findViewById(R.id.week_button).performClick();
        RecyclerView week = activity.findViewById(R.id.dates_recycler_view);
        SignedInBackend.waitFor(() -> week.getChildCount() > 0 && week.getChildAt(0).findViewById(R.id.day_tv) != null);
        View row = week.getChildAt(0);
        String[][] texts = {{"day_tv", today.format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH))}, {"date_tv", today.format(DateTimeFormatter.ofPattern("dd"))},
                {"time_tv", "09:00 - 17:00"}, {"hours_tv", "8h 00m"}, {"amount_tv", "£80.00"}};
        for (String[] text : texts) {
            assertEquals(text[0], text[1], ((TextView) row.findViewById(activity.getResources().getIdentifier(text[0], "id", activity.getPackageName()))).getText().toString());
        }

        activity.findViewById(R.id.txtViewType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCustom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DATE_PICKER");
        assertTrue(picker.getDialog().isShowing());
        assertEquals("Select a date range", ((TextView) picker.getDialog().findViewById(R.id.mtrl_picker_title_text)).getText().toString());
    }
}
