package com.telbeno.wac.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.widget.SingleDateAndTimePicker;
import com.telbeno.wac.R;
import com.telbeno.wac.RecordDetailsActivityNew;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.common.AppPreferences;
import app.common.SessionState;

/**
 * A record of 1 May 2024, 09:00 to 17:00 with a 30 minute unpaid quick break (as the
 * add-record screen sends it), is opened on the record screen the way the add screen opens it.
 * Its menu's Edit opens EditWorkHoursActivity: WAC out moves to 17:30 and a 15 minute unpaid quick
 * break is added on EditBreakNewActivity; saving leaves 7:45 payable hours. Then tips of 12.50 and
 * two hours of manual overtime are added in AddTipsOvertimeActivity, and the record screen and the
 * backend show the hours, breaks and pay worked out again.
 */
@RunWith(RobolectricTestRunner.class)
public class EditRecordPartsJobTest {
    private SignedInBackend backend;
    private String recordId;

    @Before
    public void startBackend() throws Exception {
        backend = new SignedInBackend("+447700900511");
        String workplaceId = backend.createWorkplace("Cafe Blue");
        backend.chooseCurrency();
        // the locale and zone the start (SplashScreenActivity) saves; the time pickers read them
        SessionState.localeTag = "en";
        SessionState.zoneId = java.util.TimeZone.getDefault().getID();
        AppPreferences.saveWorkplaces(backend.context, backend.api.getWorkplaces().execute().body().getWorkplaces());
        Map<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", workplaceId);
        record.put("track_hour[wac_in_at]", "01/05/2024 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", "01/05/2024 05:00 PM");
        record.put("track_hour[shift_breaks_attributes][0][total_break_time]", "1800");
        record.put("track_hour[shift_breaks_attributes][0][is_paid_break]", "false");
        record.put("track_hour[shift_breaks_attributes][0][break_type]", "quick_break");
        record.put("track_hour[shift_breaks_attributes][0][is_overtime]", "false");
        recordId = backend.api.addRecord(record).execute().body().getTrack_hour().getId();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static SingleDateAndTimePicker findPicker(View view) {
        if (view instanceof SingleDateAndTimePicker) return (SingleDateAndTimePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SingleDateAndTimePicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Follows the intent the screen started, runs it, and hands its result back. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the record's menu and taps its first item, Edit. */
    private static void tapEditInMenu(Activity details) {
        details.findViewById(R.id.menu_delete_button).performClick();
        ListView menu = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
    }

    /**
     * Opens the record's edit screen from its details (once its timer reads the given time) and
     * saves its break screen as it stands.
     */
    private static EditWorkHoursActivity saveTheBreakScreen(String id, String timer) throws Exception {
        SessionState.openRecordId = id;
        RecordDetailsActivityNew details = Robolectric.buildActivity(RecordDetailsActivityNew.class).setup().get();
        SignedInBackend.waitFor(() -> timer.contentEquals(((TextView) details.findViewById(R.id.timer_tv)).getText()));
        tapEditInMenu(details);
        EditWorkHoursActivity edit = open(details, EditWorkHoursActivity.class);
        edit.findViewById(R.id.break_layout).performClick();
        Intent breaksIntent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        EditBreakNewActivity breaks = open(edit, EditBreakNewActivity.class);
        breaks.findViewById(R.id.button_save).performClick();
        returnTo(edit, breaksIntent, breaks);
        return edit;
    }

    private static void returnTo(Activity to, Intent started, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void editWacOutABreakAndTipsOfARecord() throws Exception {
        SessionState.openRecordId = recordId;
        RecordDetailsActivityNew details = Robolectric.buildActivity(RecordDetailsActivityNew.class).setup().get();
        TextView hours = details.findViewById(R.id.timer_tv);
        SignedInBackend.waitFor(() -> "07:30".contentEquals(hours.getText()));
        assertEquals("07:30", hours.getText().toString());
        assertEquals("30 Mins", ((TextView) details.findViewById(R.id.break_total_time_tv)).getText().toString());

        tapEditInMenu(details);
        Intent editIntent = shadowOf(details).peekNextStartedActivityForResult().intent;
        EditWorkHoursActivity edit = open(details, EditWorkHoursActivity.class);

        edit.findViewById(R.id.wac_out_layout).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar out = Calendar.getInstance();
        out.clear();
        out.set(2024, Calendar.MAY, 1, 17, 30);
        findPicker(picker.getWindow().getDecorView()).setDefaultDate(out.getTime());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("17:30", ((TextView) edit.findViewById(R.id.wac_out_time_tv)).getText().toString());

        edit.findViewById(R.id.break_layout).performClick();
        Intent breaksIntent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        EditBreakNewActivity breaks = open(edit, EditBreakNewActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView breakList = breaks.findViewById(R.id.recyclerViewBreaks);
        assertEquals("Break 1 - 30m", ((TextView) breakList.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        breaks.findViewById(R.id.txtBreak15Min).performClick();
        breakList.scrollToPosition(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Break 2 - 15m", ((TextView) breakList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtTitle)).getText().toString());
        breaks.findViewById(R.id.button_save).performClick();
        returnTo(edit, breaksIntent, breaks);
        assertEquals("45 Mins", ((TextView) edit.findViewById(R.id.break_tv)).getText().toString());
        assertEquals("17:30", ((TextView) edit.findViewById(R.id.wac_out_time_tv)).getText().toString());

        edit.findViewById(R.id.button_save).performClick();
        SignedInBackend.waitFor(edit::isFinishing);
        returnTo(details, editIntent, edit);
        assertEquals("07:45", hours.getText().toString());
        assertEquals("45 Mins", ((TextView) details.findViewById(R.id.break_total_time_tv)).getText().toString());
        assertEquals("2", ((TextView) details.findViewById(R.id.break_count_tv)).getText().toString());
        assertEquals("17:30", ((TextView) details.findViewById(R.id.wac_out_time_tv)).getText().toString());

        details.findViewById(R.id.add_tips_overtime_tv).performClick();
        Intent tipsIntent = shadowOf(details).peekNextStartedActivityForResult().intent;
        AddTipsOvertimeActivity tips = open(details, AddTipsOvertimeActivity.class);
        ((TextView) tips.findViewById(R.id.input_tips)).setText("12.50");
        // manual overtime: 15:30 to 16:30 at 1.5x (15.00) and 16:30 to 17:30 at double (20.00)
        tips.findViewById(R.id.txtManual).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        SignedInBackend.waitFor(() -> tips.findViewById(R.id.button_overtime_add).isShown());
        for (int[] overtime : new int[][]{{15, 16, R.id.one_and_half_rate_tv}, {16, 17, R.id.double_rate_tv}}) {
            for (int i = 0; i < 2; i++) {
                tips.findViewById(i == 0 ? R.id.wac_in_layout : R.id.wac_out_layout).performClick();
                AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
                out.set(2024, Calendar.MAY, 1, overtime[i], 30);
                findPicker(time.getWindow().getDecorView()).setDefaultDate(out.getTime());
                time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            tips.findViewById(overtime[2]).performClick();
            tips.findViewById(R.id.button_overtime_add).performClick();
        }
        tips.findViewById(R.id.button_save).performClick();
        SignedInBackend.waitFor(tips::isFinishing);
        returnTo(details, tipsIntent, tips);
        // 5:45 at 10.00, 1:00 at 15.00, 1:00 at 20.00 and the tips
        assertEquals("£105.00", ((TextView) details.findViewById(R.id.total_earning_tv)).getText().toString());
        assertEquals("@ £10.00/£15.00/£20.00", ((TextView) details.findViewById(R.id.earning_description_tv)).getText().toString());
        assertEquals("+£47.50", ((TextView) details.findViewById(R.id.tips_overtime_earning_tv)).getText().toString());

        TrackHour stored = backend.api.getTrackHour(recordId).execute().body().getTrack_hour();
        assertEquals("27900", stored.getTotal_payable_time());
        assertEquals("2700", stored.getTotal_break_time());
        assertEquals("12.50", stored.getExtra_earning());
        assertEquals("105.00", stored.getTotal_earning());
    }

    /** Taps the view, sets the picker that opens to the given time of the day and confirms. */
    private static void pickTime(View tapped, int day, int hour, int minute) {
        tapped.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar at = Calendar.getInstance();
        at.clear();
        at.set(2024, Calendar.MAY, day, hour, minute);
        findPicker(picker.getWindow().getDecorView()).setDefaultDate(at.getTime());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A record of 3 May 2024, 09:00 to 17:00, with an unpaid break from 12:00 to 12:30. On
     * EditBreakNewActivity the break's end is moved to 12:45 and then its start to 12:15; both edits
     * stay, so the break is 30 minutes, as the record screen and the backend then show.
     */
    @Test
    public void aBreaksEditedEndStaysWhenItsStartIsEdited() throws Exception {
        Map<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", backend.api.getWorkplaces().execute().body().getWorkplaces().get(0).getId());
        record.put("track_hour[wac_in_at]", "03/05/2024 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", "03/05/2024 05:00 PM");
        record.put("track_hour[shift_breaks_attributes][0][start_time]", "03/05/2024 12:00 PM");
        record.put("track_hour[shift_breaks_attributes][0][end_time]", "03/05/2024 12:30 PM");
        record.put("track_hour[shift_breaks_attributes][0][is_paid_break]", "false");
        record.put("track_hour[shift_breaks_attributes][0][break_type]", "regular");
        String id = backend.api.addRecord(record).execute().body().getTrack_hour().getId();
        SessionState.openRecordId = id;
        RecordDetailsActivityNew details = Robolectric.buildActivity(RecordDetailsActivityNew.class).setup().get();
        TextView hours = details.findViewById(R.id.timer_tv);
        SignedInBackend.waitFor(() -> "07:30".contentEquals(hours.getText()));
        tapEditInMenu(details);
        Intent editIntent = shadowOf(details).peekNextStartedActivityForResult().intent;
        EditWorkHoursActivity edit = open(details, EditWorkHoursActivity.class);

        edit.findViewById(R.id.break_layout).performClick();
        Intent breaksIntent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        EditBreakNewActivity breaks = open(edit, EditBreakNewActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView breakList = breaks.findViewById(R.id.recyclerViewBreaks);
        assertEquals("Break 1 - 30m", ((TextView) breakList.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        pickTime(breakList.getChildAt(0).findViewById(R.id.end_layout), 3, 12, 45);
        assertEquals("Break 1 - 45m", ((TextView) breakList.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        pickTime(breakList.getChildAt(0).findViewById(R.id.start_layout), 3, 12, 15);
        View row = breakList.getChildAt(0);
        assertEquals("Break 1 - 30m", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("12:15", ((TextView) row.findViewById(R.id.txtStartTime)).getText().toString());
        assertEquals("12:45", ((TextView) row.findViewById(R.id.txtEndTime)).getText().toString());
        breaks.findViewById(R.id.button_save).performClick();
        returnTo(edit, breaksIntent, breaks);
        assertEquals("30 Mins", ((TextView) edit.findViewById(R.id.break_tv)).getText().toString());

        edit.findViewById(R.id.button_save).performClick();
        SignedInBackend.waitFor(edit::isFinishing);
        returnTo(details, editIntent, edit);
        assertEquals("07:30", hours.getText().toString());
        assertEquals("30 Mins", ((TextView) details.findViewById(R.id.break_total_time_tv)).getText().toString());
        TrackHour stored = backend.api.getTrackHour(id).execute().body().getTrack_hour();
        assertEquals("1800", stored.getTotal_break_time());
        assertEquals("12:15", app.common.AppUtils.formatTimeHm(stored.getShift_breaks().get(0).getStart_time()));
        assertEquals("12:45", app.common.AppUtils.formatTimeHm(stored.getShift_breaks().get(0).getEnd_time()));
    }

    /**
     * The breaks of the 1 May record are saved unchanged on EditBreakNewActivity; then a record of
     * 2 May with no breaks has its break screen saved with none. Its edit screen shows no break
     * time, and the backend keeps it with none.
     */
    @Test
    public void aRecordSavedWithNoBreaksGetsNoneOfAnEarlierRecordsBreaks() throws Exception {
        EditWorkHoursActivity edit = saveTheBreakScreen(recordId, "07:30");
        edit.findViewById(R.id.button_save).performClick();
        SignedInBackend.waitFor(edit::isFinishing);

        Map<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", backend.api.getWorkplaces().execute().body().getWorkplaces().get(0).getId());
        record.put("track_hour[wac_in_at]", "02/05/2024 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", "02/05/2024 05:00 PM");
        String id = backend.api.addRecord(record).execute().body().getTrack_hour().getId();
        EditWorkHoursActivity edit2 = saveTheBreakScreen(id, "08:00");
        assertEquals("0 Mins", ((TextView) edit2.findViewById(R.id.break_tv)).getText().toString());
        edit2.findViewById(R.id.button_save).performClick();
        SignedInBackend.waitFor(edit2::isFinishing);
        assertEquals("0", backend.api.getTrackHour(id).execute().body().getTrack_hour().getTotal_break_time());
    }

    /**
     * A record whose WAC in is 12:15: the edit screen's WAC in picker, and the start picker of a
     * break added on EditBreakActivity (from the record's break details), open on 12:15 of its day.
     */
    @Test
    public void theTimePickersOpenOnTheRecordsNoonWacIn() throws Exception {
        Map<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", backend.api.getWorkplaces().execute().body().getWorkplaces().get(0).getId());
        record.put("track_hour[wac_in_at]", "02/05/2024 12:15 PM");
        record.put("track_hour[temp_wac_out_at]", "02/05/2024 05:00 PM");
        SessionState.openRecordId = backend.api.addRecord(record).execute().body().getTrack_hour().getId();
        RecordDetailsActivityNew details = Robolectric.buildActivity(RecordDetailsActivityNew.class).setup().get();
        TextView in = details.findViewById(R.id.wac_in_time_tv);
        SignedInBackend.waitFor(() -> "12:15".contentEquals(in.getText()));

        tapEditInMenu(details);
        EditWorkHoursActivity edit = open(details, EditWorkHoursActivity.class);
        edit.findViewById(R.id.wac_in_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("12:15", ((TextView) edit.findViewById(R.id.wac_in_time_tv)).getText().toString());
        assertEquals("02 May,2024", ((TextView) edit.findViewById(R.id.wac_in_date_tv)).getText().toString());
        edit.findViewById(R.id.back_button).performClick();

        details.findViewById(R.id.break_hour_tv).performClick();
        ShowBreakActivity show = open(details, ShowBreakActivity.class);
        show.findViewById(R.id.button_save).performClick();
        EditBreakActivity editBreaks = open(show, EditBreakActivity.class);
        editBreaks.findViewById(R.id.add_button).performClick();
        ViewGroup rows = editBreaks.findViewById(R.id.duplicating_layout);
        View row = rows.getChildAt(rows.getChildCount() - 1);
        row.findViewById(R.id.start_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("12:15", ((TextView) row.findViewById(R.id.duplicate_start_time_tv)).getText().toString());
        assertEquals("02 May 2024", ((TextView) row.findViewById(R.id.duplicate_start_date_tv)).getText().toString());
    }

    /**
     * The record already holds tips of 12.50 and two manual overtimes, 15:30 to 16:30 at 15.00 and
     * 16:30 to 17:00 at 20.00 (as AddTipsOvertimeActivity sends them). Its tips screen lists both
     * overtimes; the first is removed, 14:00 to 15:00 at 1.5x is added and the tips are cleared.
     */
    @Test
    public void changeTheSavedOvertimeAndClearTheTipsOfARecord() throws Exception {
        Map<String, String> manual = new HashMap<>();
        manual.put("track_hour[is_auto_overtime]", "false");
        backend.api.updateTrackHourFields(recordId, manual).execute();
        Map<String, String> saved = new HashMap<>();
        saved.put("track_hour[extra_earning]", "12.50");
        String[][] overtimes = {{"01/05/2024 03:30 PM", "01/05/2024 04:30 PM", "15.00", "1.5x"},
                {"01/05/2024 04:30 PM", "01/05/2024 05:00 PM", "20.00", "Double"}};
        for (int i = 0; i < overtimes.length; i++) {
            saved.put("track_hour[overtimes_attributes][" + i + "][start_time]", overtimes[i][0]);
            saved.put("track_hour[overtimes_attributes][" + i + "][end_time]", overtimes[i][1]);
            saved.put("track_hour[overtimes_attributes][" + i + "][hourly_pay]", overtimes[i][2]);
            saved.put("track_hour[overtimes_attributes][" + i + "][overtime_rate]", overtimes[i][3]);
        }
        backend.api.updateTrackHourFields(recordId, saved).execute();

        SessionState.openRecordId = recordId;
        RecordDetailsActivityNew details = Robolectric.buildActivity(RecordDetailsActivityNew.class).setup().get();
        TextView total = details.findViewById(R.id.total_earning_tv);
        SignedInBackend.waitFor(() -> "£97.50".contentEquals(total.getText()));
        assertEquals("£97.50", total.getText().toString());

        details.findViewById(R.id.llTipsOvertime).performClick();
        Intent tipsIntent = shadowOf(details).peekNextStartedActivityForResult().intent;
        AddTipsOvertimeActivity tips = open(details, AddTipsOvertimeActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = tips.findViewById(R.id.rvOvertime);
        assertEquals(2, list.getAdapter().getItemCount());
        String[][] rows = {{"15:30 - 16:30", "£15.00"}, {"16:30 - 17:00", "£20.00"}};
        for (int i = 0; i < rows.length; i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.overtimeTv)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.overtimeRateTv)).getText().toString());
        }

        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.closeIv).performClick();
        Calendar at = Calendar.getInstance();
        at.clear();
        for (int i = 0; i < 2; i++) {
            tips.findViewById(i == 0 ? R.id.wac_in_layout : R.id.wac_out_layout).performClick();
            AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
            at.set(2024, Calendar.MAY, 1, 14 + i, 0);
            findPicker(time.getWindow().getDecorView()).setDefaultDate(at.getTime());
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        tips.findViewById(R.id.one_and_half_rate_tv).performClick();
        tips.findViewById(R.id.button_overtime_add).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        ((TextView) tips.findViewById(R.id.input_tips)).setText("");
        tips.findViewById(R.id.button_save).performClick();
        SignedInBackend.waitFor(tips::isFinishing);
        returnTo(details, tipsIntent, tips);
        // 6:00 at 10.00, 1:00 at 15.00 and 0:30 at 20.00, no tips
        assertEquals("£85.00", total.getText().toString());
        assertEquals("+£25.00", ((TextView) details.findViewById(R.id.tips_overtime_earning_tv)).getText().toString());

        TrackHour stored = backend.api.getTrackHour(recordId).execute().body().getTrack_hour();
        assertEquals("0.00", stored.getExtra_earning());
        assertEquals(2, stored.getOvertime_details().size());
        assertEquals("85.00", stored.getTotal_earning());
    }
}
