package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.common.AppPreferences;

/**
 * The Record tab. Tapping the dashboard's Record tab opens RecordFragment; with no
 * workplace saved, tapping the view type answers with the no-workplace alert instead of the view
 * selection. Of three records, the pay cycle view totals the one in this week's pay cycle, the
 * week view lists it, and a custom range typed into the range picker totals the one it holds.
 * Monthly shows the month panel alone, and the workplace name opens the workplace filter. A day
 * without records shows the empty day; with two workplaces chosen, the week and the day are totalled
 * in their own views; a long custom range splits its earnings into base pay and overtime once.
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

    /** What AddRecordNewActivity sends for a record of that day from 09:00, and its completing call. */
    private String addRecord(String workplaceId, LocalDate day, String out) throws Exception {
        String dmy = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        Map<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", workplaceId);
        record.put("track_hour[wac_in_at]", dmy + " 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", dmy + " " + out);
        String id = backend.api.addRecord(record).execute().body().getTrack_hour().getId();
        backend.api.updateTrackHoursActionType(id, "complete").execute();
        return id;
    }

    /** Opens the dashboard's Record tab and waits for its week. */
    private DashboardActivity openRecordTab() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // the home has loaded the workplaces, which the Record tab reads, before the user turns to it
        SignedInBackend.waitFor(() -> AppPreferences.getWorkplaces(activity) != null && !AppPreferences.getWorkplaces(activity).isEmpty());
        activity.findViewById(R.id.wac_record).performClick();
        SignedInBackend.waitFor(() -> activity.findViewById(R.id.week_button) != null);
        return activity;
    }

    private static void chooseView(DashboardActivity activity, int view) {
        activity.findViewById(R.id.txtViewType).performClick();
        ShadowDialog.getLatestDialog().findViewById(view).performClick();
    }

    /** Types a range into the custom view's range picker and confirms it. */
    private static void chooseCustomRange(DashboardActivity activity, LocalDate start, LocalDate end) {
        chooseView(activity, R.id.txtCustom);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DATE_PICKER")).getDialog();
        picker.findViewById(R.id.mtrl_picker_header_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DateTimeFormatter typed = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
        ((TextInputLayout) picker.findViewById(R.id.mtrl_picker_text_input_range_start)).getEditText().setText(start.format(typed));
        ((TextInputLayout) picker.findViewById(R.id.mtrl_picker_text_input_range_end)).getEditText().setText(end.format(typed));
        picker.findViewById(R.id.confirm_button).performClick();
    }

    @Test
    public void payCycleWeekAndCustomViewsShowTheRecordsOfTheirRange() throws Exception {
        backend.chooseCurrency();
        String cafe = backend.createWorkplace("Cafe Blue");
        // what NewCutOffActivity saves for a tapped cut-off day
        backend.api.updateWorkplaceFields(cafe, new HashMap<>(Map.of("workplace[cut_off_day]", "5", "workplace[cut_off_type]", "by_date"))).execute();
        LocalDate today = LocalDate.now();
        addRecord(cafe, today, "05:00 PM");
        addRecord(cafe, today.minusDays(9), "04:45 PM");
        addRecord(cafe, today.minusYears(1), "05:00 PM");

        DashboardActivity activity = openRecordTab();
        TextView total = activity.findViewById(R.id.total_earning_tv);
        // the tab opens on the week; the custom range's panel waits for a custom range
        assertFalse(activity.findViewById(R.id.custom_sliding_layout).isShown());
        // Monthly, chosen before any range, shows the month panel alone
        activity.findViewById(R.id.txtViewType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtMonthly).performClick();
        assertTrue(activity.findViewById(R.id.calendarView).isShown());
        assertFalse(total.isShown());
        // the weekly pay cycle holds today's record only
        activity.findViewById(R.id.txtViewType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPayCycle).performClick();
        SignedInBackend.waitFor(() -> "80.00".contentEquals(total.getText()));
        assertEquals("8h 00m", ((TextView) activity.findViewById(R.id.total_hours_tv)).getText().toString());
        activity.findViewById(R.id.llThisDayEarning).performClick();
        View tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("£80.00", ((TextView) tooltip.findViewById(R.id.txtBasePay)).getText().toString());

        activity.findViewById(R.id.week_button).performClick();
        assertFalse(activity.findViewById(R.id.calendarView).isShown());
        RecyclerView week = activity.findViewById(R.id.dates_recycler_view);
        SignedInBackend.waitFor(() -> week.getChildCount() > 0 && week.getChildAt(0).findViewById(R.id.day_tv) != null);
        View row = week.getChildAt(0);
        String[][] texts = {{"day_tv", today.format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH))}, {"date_tv", today.format(DateTimeFormatter.ofPattern("dd"))},
                {"time_tv", "09:00 - 17:00"}, {"hours_tv", "8h 00m"}, {"amount_tv", "£80.00"}};
        for (String[] text : texts) {
            assertEquals(text[0], text[1], ((TextView) row.findViewById(activity.getResources().getIdentifier(text[0], "id", activity.getPackageName()))).getText().toString());
        }

        // a custom range before this week, typed into the range picker
        activity.findViewById(R.id.txtViewType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCustom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DATE_PICKER")).getDialog();
        assertEquals("Select a date range", ((TextView) picker.findViewById(R.id.mtrl_picker_title_text)).getText().toString());
        picker.findViewById(R.id.mtrl_picker_header_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DateTimeFormatter typed = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
        ((TextInputLayout) picker.findViewById(R.id.mtrl_picker_text_input_range_start)).getEditText().setText(today.minusDays(10).format(typed));
        ((TextInputLayout) picker.findViewById(R.id.mtrl_picker_text_input_range_end)).getEditText().setText(today.minusDays(8).format(typed));
        picker.findViewById(R.id.confirm_button).performClick();
        SignedInBackend.waitFor(() -> "77.50".contentEquals(total.getText()));
        assertEquals("7h 45m", ((TextView) activity.findViewById(R.id.total_hours_tv)).getText().toString());
        assertEquals("£77.50", ((TextView) week.getChildAt(0).findViewById(R.id.amount_tv)).getText().toString());

        // the workplace name opens the workplace filter
        activity.findViewById(R.id.work_place_name_tv).performClick();
        assertEquals(AddWorkListingForRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The daily view stepped back from a day with a record to one without shows the empty day. */
    @Test
    public void aDayWithoutRecordsShowsTheEmptyDay() throws Exception {
        backend.chooseCurrency();
        addRecord(backend.createWorkplace("Cafe Blue"), LocalDate.now(), "05:00 PM");
        DashboardActivity activity = openRecordTab();
        chooseView(activity, R.id.txtDaily);
        TextView total = activity.findViewById(R.id.total_earning_tv_daily);
        SignedInBackend.waitFor(() -> "80.00".contentEquals(total.getText()));
        assertEquals("80.00", total.getText().toString());

        activity.findViewById(R.id.left_icon_button_daily).performClick();
        SignedInBackend.waitFor(() -> activity.findViewById(R.id.records_not_available_dates_rv_daily).isShown());
        assertEquals("0.00", total.getText().toString());
        assertEquals("0h 00m", ((TextView) activity.findViewById(R.id.total_hours_tv_daily)).getText().toString());
        assertFalse(activity.findViewById(R.id.dates_recycler_view_daily).isShown());
    }

    /**
     * With both workplaces chosen in the workplace filter, the week view totals this week's records
     * of both in its own list, and the daily view totals today's in the day's list.
     */
    @Test
    public void severalWorkplacesAreTotalledInTheViewShown() throws Exception {
        backend.chooseCurrency();
        addRecord(backend.createWorkplace("Cafe Blue"), LocalDate.now(), "05:00 PM");
        addRecord(backend.createWorkplace("Tea Room"), LocalDate.now(), "01:00 PM");
        DashboardActivity activity = openRecordTab();
        activity.findViewById(R.id.work_place_name_tv).performClick();
        Intent toFilter = shadowOf(activity).getNextStartedActivity();
        AddWorkListingForRecordActivity filter = Robolectric.buildActivity(AddWorkListingForRecordActivity.class, toFilter).setup().get();
        SignedInBackend.waitFor(() -> ((RecyclerView) filter.findViewById(R.id.recyclerView)).getAdapter() != null
                && ((RecyclerView) filter.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        filter.findViewById(R.id.txtSelectMultipleWorkplace).performClick();
        filter.findViewById(R.id.imgSelectAll).performClick();
        filter.findViewById(R.id.btnDone).performClick();
        shadowOf(activity).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        SignedInBackend.waitFor(() -> "2 Jobs".contentEquals(((TextView) activity.findViewById(R.id.work_place_name_tv)).getText()));

        chooseView(activity, R.id.txtWeekly);
        TextView week = activity.findViewById(R.id.total_earning_tv);
        SignedInBackend.waitFor(() -> "120.00".contentEquals(week.getText()));
        assertEquals("120.00", week.getText().toString());
        assertEquals("12h 00m", ((TextView) activity.findViewById(R.id.total_hours_tv)).getText().toString());
        assertTrue(activity.findViewById(R.id.weekRecordExpandableListView).isShown());

        chooseView(activity, R.id.txtDaily);
        TextView day = activity.findViewById(R.id.total_earning_tv_daily);
        SignedInBackend.waitFor(() -> "120.00".contentEquals(day.getText()));
        assertEquals("120.00", day.getText().toString());
        assertEquals("12h 00m", ((TextView) activity.findViewById(R.id.total_hours_tv_daily)).getText().toString());
        assertTrue(activity.findViewById(R.id.dailyRecordExpandableListView).isShown());
    }

    /**
     * A custom range longer than a month shows the year panel; its earnings split today's record
     * (8 hours, the last at a manual overtime of 15.00) into 70.00 base pay and 15.00 overtime. The
     * week view then hides the year panel.
     */
    @Test
    public void theYearPanelOfALongCustomRange() throws Exception {
        backend.chooseCurrency();
        String recordId = addRecord(backend.createWorkplace("Cafe Blue"), LocalDate.now(), "05:00 PM");
        String dmy = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // what AddTipsOvertimeActivity saves for one manual overtime
        backend.api.updateTrackHourFields(recordId, new HashMap<>(Map.of("track_hour[is_auto_overtime]", "false"))).execute();
        backend.api.updateTrackHourFields(recordId, new HashMap<>(Map.of("track_hour[overtimes_attributes][0][start_time]", dmy + " 04:00 PM",
                "track_hour[overtimes_attributes][0][end_time]", dmy + " 05:00 PM", "track_hour[overtimes_attributes][0][hourly_pay]", "15.00",
                "track_hour[overtimes_attributes][0][overtime_rate]", "1.5x"))).execute();
        DashboardActivity activity = openRecordTab();
        chooseCustomRange(activity, LocalDate.now().minusDays(40), LocalDate.now());
        TextView total = activity.findViewById(R.id.txtYearlyTotalEarning);
        SignedInBackend.waitFor(() -> "85.00".contentEquals(total.getText()));
        assertEquals("85.00", total.getText().toString());
        activity.findViewById(R.id.llThisYearEarning).performClick();
        View tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("£15.00", ((TextView) tooltip.findViewById(R.id.txtOvertime)).getText().toString());
        assertEquals("£70.00", ((TextView) tooltip.findViewById(R.id.txtBasePay)).getText().toString());

        chooseView(activity, R.id.txtWeekly);
        TextView week = activity.findViewById(R.id.total_earning_tv);
        SignedInBackend.waitFor(() -> "85.00".contentEquals(week.getText()));
        assertEquals("85.00", week.getText().toString());
        assertTrue(activity.findViewById(R.id.week_sliding_layout).isShown());
        assertFalse(activity.findViewById(R.id.yearSlidingLayout).isShown());
    }
}
