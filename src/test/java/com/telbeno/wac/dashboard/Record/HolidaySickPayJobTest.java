package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.settings.rota.WeeklyRotaEditJobTest;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.Map;

import app.common.AppPreferences;

/**
 * Holiday pay, opened the way the Record tab's add dialog opens it for a new record with
 * one workplace. The screen shows the holiday labels and the workplace; a start date after the
 * end date is the harmless mistake it checks for, answered with its own toast. The Record tab's
 * week then shows saved holiday and sick pay worked out from their paid days, hours and wage. The
 * chosen dates are listed as paid days.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidaySickPayJobTest {
    private SignedInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new SignedInBackend("+447700900111");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void pick(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What AddHolidaySickPayActivity.saveRecord sends for a block with these paid days. */
    private void saveBlock(String workplaceId, String type, String payment, LocalDate start, LocalDate end, double hours, LocalDate... paid) throws Exception {
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        Map<String, Object> payload = new HashMap<>();
        payload.put("start_date", start.format(dmy));
        payload.put("end_date", end.format(dmy));
        payload.put("payment_type", payment);
        payload.put("track_hour_type_id", type);
        payload.put("total_hours", hours);
        payload.put("hourly_wage", 10.0);
        for (int i = 0; i < paid.length; i++) payload.put("[track_hour_paid_days_attributes][" + i + "][paid_day]", paid[i].format(dmy));
        backend.api.addBreak(workplaceId, payload).execute();
    }

    /**
     * Saves a holiday (fixed: 7.5 hours on each of two paid days of three) and a sick-pay block
     * (non-fixed: 6 hours for the whole block) in this week at Cafe Blue, and opens the record
     * tab's week.
     */
    private DashboardActivity recordTabWeekWithAHolidayAndASickBlock() throws Exception {
        backend.chooseCurrency();
        String workplaceId = backend.createWorkplace("Cafe Blue");
        AppPreferences.saveWorkplaces(backend.context, backend.api.getWorkplaces().execute().body().getWorkplaces());
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        saveBlock(workplaceId, "holiday_pay", "fixed", sunday, sunday.plusDays(2), 7.5, sunday, sunday.plusDays(1));
        saveBlock(workplaceId, "sick_pay", "non_fixed", sunday.plusDays(4), sunday.plusDays(5), 6, sunday.plusDays(4), sunday.plusDays(5));

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.wac_record).performClick();
        SignedInBackend.waitFor(() -> dashboard.findViewById(R.id.work_place_name_tv) != null
                && "Cafe Blue".contentEquals(((TextView) dashboard.findViewById(R.id.work_place_name_tv)).getText()));
        dashboard.findViewById(R.id.week_button).performClick();
        return dashboard;
    }

    @Test
    public void theRecordTabWeekShowsTheHolidayAndSickPayWorkedOut() throws Exception {
        DashboardActivity dashboard = recordTabWeekWithAHolidayAndASickBlock();
        TextView total = dashboard.findViewById(R.id.total_earning_tv);
        SignedInBackend.waitFor(() -> "210.00".contentEquals(total.getText()));
        assertEquals("210.00", total.getText().toString());
        assertEquals("15h 00m", ((TextView) dashboard.findViewById(R.id.total_hours_tv)).getText().toString());
        RecyclerView rows = dashboard.findViewById(R.id.dates_recycler_view);
        View holiday = WeeklyRotaEditJobTest.row(rows, 0), sick = WeeklyRotaEditJobTest.row(rows, 1);
        assertEquals("Holiday", ((TextView) holiday.findViewById(R.id.txtTypeOfPay)).getText().toString());
        assertEquals("£150.00", ((TextView) holiday.findViewById(R.id.txtThisPeriodAmount)).getText().toString());
        assertEquals("Sick day", ((TextView) sick.findViewById(R.id.txtTypeOfPay)).getText().toString());
        assertEquals("£60.00", ((TextView) sick.findViewById(R.id.txtThisPeriodAmount)).getText().toString());
        // the saved holiday opens with its two paid days of 7.5 hours
        holiday.findViewById(R.id.rlHolidayAndSickPayRecord).performClick();
        AddHolidaySickPayActivity edit = Robolectric.buildActivity(AddHolidaySickPayActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals("15.00", ((TextView) edit.findViewById(R.id.timerTv)).getText().toString());
    }

    /** The saved holiday, opened from the week, is deleted from its screen. */
    @Test
    public void aSavedHolidayIsDeletedFromItsScreen() throws Exception {
        DashboardActivity dashboard = recordTabWeekWithAHolidayAndASickBlock();
        RecyclerView rows = dashboard.findViewById(R.id.dates_recycler_view);
        SignedInBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        WeeklyRotaEditJobTest.row(rows, 0).findViewById(R.id.rlHolidayAndSickPayRecord).performClick();
        AddHolidaySickPayActivity edit = Robolectric.buildActivity(AddHolidaySickPayActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        SignedInBackend.waitFor(edit::isFinishing);
        assertEquals("Record deleted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * On a phone set to German, the saved sick pay opens with its amount, which can be tapped to
     * change it after Edit, and the saved holiday keeps its pay when its hours field is tapped
     * after Edit.
     */
    @Test
    public void savedSickAndHolidayPayKeepTheirAmountsOnAGermanPhone() throws Exception {
        java.util.Locale phone = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            DashboardActivity dashboard = recordTabWeekWithAHolidayAndASickBlock();
            TextView total = dashboard.findViewById(R.id.total_earning_tv);
            SignedInBackend.waitFor(() -> total.getText().toString().startsWith("210"));
            RecyclerView rows = dashboard.findViewById(R.id.dates_recycler_view);

            WeeklyRotaEditJobTest.row(rows, 1).findViewById(R.id.rlHolidayAndSickPayRecord).performClick();
            AddSickPayActivity sick = Robolectric.buildActivity(AddSickPayActivity.class,
                    shadowOf(dashboard).getNextStartedActivity()).setup().get();
            TextView sickPay = sick.findViewById(R.id.editTotalSickPay);
            assertEquals("60.00", sickPay.getText().toString());
            TextView sickEdit = sick.findViewById(R.id.saveButton);
            assertEquals(sick.getString(R.string.edit), sickEdit.getText().toString());
            sickEdit.performClick();
            org.junit.Assert.assertTrue(sickPay.requestFocus());
            assertEquals("60.00", sickPay.getText().toString());

            WeeklyRotaEditJobTest.row(rows, 0).findViewById(R.id.rlHolidayAndSickPayRecord).performClick();
            AddHolidaySickPayActivity holiday = Robolectric.buildActivity(AddHolidaySickPayActivity.class,
                    shadowOf(dashboard).getNextStartedActivity()).setup().get();
            assertEquals("7.50 h", ((TextView) holiday.findViewById(R.id.editTotalHours)).getText().toString());
            holiday.findViewById(R.id.saveButton).performClick();
            // the hours field is tapped; it is laid out here with no height and so cannot take focus,
            // so the focus a tap gives it is handed to its listener
            View hours = holiday.findViewById(R.id.editTotalHours);
            hours.getOnFocusChangeListener().onFocusChange(hours, true);
            assertEquals("7.50", ((TextView) holiday.findViewById(R.id.editTotalHours)).getText().toString());
            assertEquals("£150.00", ((TextView) holiday.findViewById(R.id.txtHolidayPay)).getText().toString());
        } finally {
            java.util.Locale.setDefault(phone);
        }
    }

    @Test
    public void newHolidayShowsItsLabelsAndRefusesAStartAfterTheEnd() throws Exception {
        String workplaceId = backend.createWorkplace("Cafe Blue");
        Intent intent = new Intent(backend.context, AddHolidaySickPayActivity.class)
                .putExtra("record_status", "new").putExtra("pay_type", "holiday_pay")
                .putExtra("work_place_name", "Cafe Blue").putExtra("work_place_id", workplaceId);
        AddHolidaySickPayActivity activity = Robolectric.buildActivity(AddHolidaySickPayActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.total_holiday_pay),
                ((TextView) activity.findViewById(R.id.txtTotalPayLabel)).getText().toString());

        assertEquals("Cafe Blue", ((TextView) activity.findViewById(R.id.workPlaceNameTv)).getText().toString());

        activity.findViewById(R.id.endDateTv).performClick();
        pick(2024, 4, 3);
        assertEquals("03 May 2024", ((TextView) activity.findViewById(R.id.endDateTv)).getText().toString());
        // The start picker caps its wheel at the end date; a date set past it (as an older picker
        // lets through) is answered by the screen's own check.
        activity.findViewById(R.id.startDateTv).performClick();
        DatePickerDialog start = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePickerDialog.OnDateSetListener listener = ReflectionHelpers.getField(start, "mDateSetListener");
        listener.onDateSet(start.getDatePicker(), 2024, 4, 10);

        assertEquals("Please select correct dates", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenDatesAreListedAsPaidDays() throws Exception {
        String workplaceId = backend.createWorkplace("Cafe Blue");
        Intent intent = new Intent(backend.context, AddHolidaySickPayActivity.class)
                .putExtra("record_status", "new").putExtra("pay_type", "holiday_pay")
                .putExtra("work_place_name", "Cafe Blue").putExtra("work_place_id", workplaceId);
        AddHolidaySickPayActivity activity = Robolectric.buildActivity(AddHolidaySickPayActivity.class, intent).setup().get();
        activity.findViewById(R.id.endDateTv).performClick();
        pick(2024, 4, 3);
        activity.findViewById(R.id.startDateTv).performClick();
        pick(2024, 4, 1);
        androidx.recyclerview.widget.RecyclerView days = activity.findViewById(R.id.rvHolidayDate);
        SignedInBackend.waitFor(() -> days.getChildCount() > 2);
        String[] shown = new String[days.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((TextView) days.getChildAt(i).findViewById(R.id.txtPayDate)).getText().toString();
        }
        org.junit.Assert.assertArrayEquals(new String[]{"01", "02", "03"}, shown);
    }
}
