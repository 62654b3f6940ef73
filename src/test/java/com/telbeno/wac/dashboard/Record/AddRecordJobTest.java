/*
 * Exercises the add-record screen under Robolectric against a signed-in backend that holds one
 * workplace and a chosen currency. Each test opens the Record tab, waits until the workplace has
 * loaded, then taps "+" and builds AddRecordNewActivity from the intent the dashboard started. WAC
 * in and WAC out are set through pick(), which taps a row, finds the date-time picker in the
 * dialog that opens and confirms it. The break and notes screens are built from the intents the
 * record screen starts. Their results are handed back with receiveResult, because Robolectric does
 * not pass results between activities it builds separately.
 */
package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.widget.SingleDateAndTimePicker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.AddNotesActivity;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.common.AppPreferences;

/**
 * The Record tab's "+" opens the add-record screen. Opening the breaks before the WAC in and
 * WAC out times are set is the harmless mistake the screen checks for; it answers with its own
 * message. Then WAC in 09:00 and WAC out 17:30 are picked, a 30 minute unpaid quick break is added
 * on the break screen, and the screen shows the 8 payable hours and their pay at 10.00 an hour.
 * The case then edits the record's notes through AddNotesActivity and reads them back. One tap on
 * Save then completes the record and returns to the Record tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRecordJobTest {
    private SignedInBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Each test gets its own signed-in backend. Creating the workplace, choosing the currency
        // and saving the workplace list all happen before any screen exists.
        backend = new SignedInBackend("+447700900413");
        backend.createWorkplace("Cafe Blue");
        backend.chooseCurrency();
        // as the workplace list screen saves it once the workplace is made
        AppPreferences.saveWorkplaces(backend.context, backend.api.getWorkplaces().execute().body().getWorkplaces());
    }

    @After
    public void stopBackend() {
        // Stops the backend after every test, whether it passed or failed.
        backend.stop();
    }

    /**
     * Searches the view tree depth first and returns the first SingleDateAndTimePicker in child
     * order, or null if the tree holds none.
     */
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

    /** Taps the row, sets its picker to the given time of 1 May 2024 and confirms. */
    private static void pick(AddRecordNewActivity screen, int row, int hour, int minute) {
        pick(screen.findViewById(row), hour, minute);
    }

    /**
     * Performs the pick on a given row view, so the same steps serve the record screen's rows and
     * the rows inside the break list.
     */
    private static void pick(View row, int hour, int minute) {
        row.performClick();
        // The dialog opened by the row click is taken as the latest one. pick therefore relies on
        // the click showing its dialog without the looper being idled.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar at = Calendar.getInstance();
        // clear() zeroes every field, including seconds and milliseconds, so the picked time is
        // exactly the given hour and minute on a fixed day.
        at.clear();
        at.set(2024, Calendar.MAY, 1, hour, minute);
        // The dialog's decor view is searched because the picker sits somewhere inside the
        // dialog's layout, not at a known id.
        findPicker(dialog.getWindow().getDecorView()).setDefaultDate(at.getTime());
        // The positive button is what hands the picked time to the screen; until it is clicked,
        // the row's time does not change.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * A WAC in after the WAC out, and a WAC out before the WAC in, are refused with the screen's
     * message; neither is saved by the next pick, which keeps the times the screen shows.
     */
    @Test
    public void refusedWacInAndWacOutPicksAreNotSavedLater() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.wac_record).performClick();
        // The tab is ready only when RecordFragment fills the container and the workplace name is
        // shown. Tapping "+" earlier could start from an unloaded tab.
        SignedInBackend.waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RecordFragment
                && "Cafe Blue".contentEquals(((TextView) dashboard.findViewById(R.id.work_place_name_tv)).getText()));
        dashboard.findViewById(R.id.add_record_button).performClick();
        AddRecordNewActivity screen = Robolectric.buildActivity(AddRecordNewActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        TextView hours = screen.findViewById(R.id.timerTv);
        TextView in = screen.findViewById(R.id.wacInTimeTv);
        TextView out = screen.findViewById(R.id.wacOutTimeTv);
        pick(screen, R.id.llWacInLayout, 9, 0);
        pick(screen, R.id.llWacOutLayout, 17, 30);
        // From 09:00 to 17:30 the timer shows 8:30, which confirms both picks were taken before
        // the refusals are tried.
        SignedInBackend.waitFor(() -> "8:30".contentEquals(hours.getText()));

        // 18:00 is later than the saved WAC out of 17:30, so the screen refuses it.
        pick(screen, R.id.llWacInLayout, 18, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("WAC in should be less than WAC out", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();
        assertEquals("09:00", in.getText().toString());
        // If the refused 18:00 had been kept, a WAC out of 19:00 would give 1:00. The timer
        // instead reads 10:00, from 09:00 to 19:00.
        pick(screen, R.id.llWacOutLayout, 19, 0);
        SignedInBackend.waitFor(() -> !"8:30".contentEquals(hours.getText()));
        assertEquals("10:00", hours.getText().toString());
        assertEquals("09:00", in.getText().toString());
        assertEquals("19:00", out.getText().toString());

        // 08:00 is before the saved WAC in of 09:00, so this WAC out is refused and 19:00 stays.
        pick(screen, R.id.llWacOutLayout, 8, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        refused = ShadowDialog.getLatestDialog();
        assertEquals("WAC in should be less than WAC out", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();
        assertEquals("19:00", out.getText().toString());
        // 07:00 to 19:00 gives 12:00. A kept 08:00 WAC out would have made this WAC in invalid
        // instead.
        pick(screen, R.id.llWacInLayout, 7, 0);
        SignedInBackend.waitFor(() -> !"10:00".contentEquals(hours.getText()));
        assertEquals("12:00", hours.getText().toString());
        assertEquals("07:00", in.getText().toString());
        assertEquals("19:00", out.getText().toString());
    }

    /**
     * On a phone set to Spanish, whose clock writes "p. m." for PM, a record of 09:00 to 17:30 gets
     * a 12:00 to 12:30 break on the break screen; the break is saved and leaves 8 payable hours.
     */
    @Test
    public void aBreakWithTimesIsSavedOnASpanishPhone() throws Exception {
        // The default locale is saved and set back in the finally block, so Spanish formatting
        // cannot leak into later tests even if this one fails.
        java.util.Locale phone = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("es", "ES"));
        try {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            dashboard.findViewById(R.id.wac_record).performClick();
            SignedInBackend.waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RecordFragment
                    && "Cafe Blue".contentEquals(((TextView) dashboard.findViewById(R.id.work_place_name_tv)).getText()));
            dashboard.findViewById(R.id.add_record_button).performClick();
            AddRecordNewActivity screen = Robolectric.buildActivity(AddRecordNewActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
            pick(screen, R.id.llWacInLayout, 9, 0);
            pick(screen, R.id.llWacOutLayout, 17, 30);
            TextView hours = screen.findViewById(R.id.timerTv);
            SignedInBackend.waitFor(() -> "8:30".contentEquals(hours.getText()));
            assertEquals("8:30", hours.getText().toString());

            screen.findViewById(R.id.breakLayout).performClick();
            Intent breaksIntent = shadowOf(screen).getNextStartedActivity();
            AddRecordBreakWithQuickActivity breaks = Robolectric.buildActivity(AddRecordBreakWithQuickActivity.class, breaksIntent).setup().get();
            // btnAddBreak adds an empty break row whose start and end are then picked. Idling lets
            // the list lay out that row before it is read.
            breaks.findViewById(R.id.btnAddBreak).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ViewGroup breakList = breaks.findViewById(R.id.recyclerViewBreaks);
            // The first list child is the new break. Its start and end rows are picked like the
            // record's own times, giving 12:00 to 12:30.
            pick(breakList.getChildAt(0).findViewById(R.id.start_layout), 12, 0);
            pick(breakList.getChildAt(0).findViewById(R.id.end_layout), 12, 30);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("Break 1 - 30m", ((TextView) breakList.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
            breaks.findViewById(R.id.button_save).performClick();
            assertTrue(breaks.isFinishing());
            // The break screen's result code and intent are handed to the record screen by hand,
            // which is how the break reaches it.
            shadowOf(screen).receiveResult(breaksIntent, shadowOf(breaks).getResultCode(), shadowOf(breaks).getResultIntent());

            // 8:30 worked less the 30 minute break leaves 8:00, shown once the returned result has
            // been applied.
            SignedInBackend.waitFor(() -> "8:00".contentEquals(hours.getText()));
            assertEquals("8:00", hours.getText().toString());
            assertEquals("30m", ((TextView) screen.findViewById(R.id.breakHourTv)).getText().toString());
        } finally {
            java.util.Locale.setDefault(phone);
        }
    }

    @Test
    public void addARecordWithABreakFromTheRecordTab() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.wac_record).performClick();
        SignedInBackend.waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RecordFragment
                && "Cafe Blue".contentEquals(((TextView) dashboard.findViewById(R.id.work_place_name_tv)).getText()));
        dashboard.findViewById(R.id.add_record_button).performClick();
        Intent add = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AddRecordNewActivity.class.getName(), add.getComponent().getClassName());
        AddRecordNewActivity screen = Robolectric.buildActivity(AddRecordNewActivity.class, add).setup().get();

        // Breaks cannot be opened before both WAC times exist. The screen shows its message in a
        // dialog instead of starting the break screen.
        screen.findViewById(R.id.breakLayout).performClick();
        Dialog mistake = ShadowDialog.getLatestDialog();
        assertEquals("Please enter WAC in and WAC out time", ((TextView) mistake.findViewById(android.R.id.message)).getText().toString());
        mistake.dismiss();

        pick(screen, R.id.llWacInLayout, 9, 0);
        pick(screen, R.id.llWacOutLayout, 17, 30);
        TextView hours = screen.findViewById(R.id.timerTv);
        SignedInBackend.waitFor(() -> "8:30".contentEquals(hours.getText()));
        assertEquals("8:30", hours.getText().toString());

        screen.findViewById(R.id.breakLayout).performClick();
        Intent breaksIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddRecordBreakWithQuickActivity.class.getName(), breaksIntent.getComponent().getClassName());
        AddRecordBreakWithQuickActivity breaks = Robolectric.buildActivity(AddRecordBreakWithQuickActivity.class, breaksIntent).setup().get();
        // The 30 minute quick button adds a ready break, so no times are picked here, and the row
        // marks the break as unpaid.
        breaks.findViewById(R.id.txtBreak30Min).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup breakList = breaks.findViewById(R.id.recyclerViewBreaks);
        assertEquals("Break 1 - 30m", ((TextView) breakList.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("This is an unpaid break", ((TextView) breakList.getChildAt(0).findViewById(R.id.txtPaidBreak)).getText().toString());
        breaks.findViewById(R.id.button_save).performClick();
        assertTrue(breaks.isFinishing());
        shadowOf(screen).receiveResult(breaksIntent, shadowOf(breaks).getResultCode(), shadowOf(breaks).getResultIntent());

        SignedInBackend.waitFor(() -> "8:00".contentEquals(hours.getText()));
        assertEquals("8:00", hours.getText().toString());
        assertEquals("30m", ((TextView) screen.findViewById(R.id.breakHourTv)).getText().toString());
        // 8 payable hours at 10.00 an hour give 80.00. The amount shows in pounds after the
        // currency chosen in setup.
        assertEquals("£80.00", ((TextView) screen.findViewById(R.id.totalEarningTv)).getText().toString());

        // The record's notes are edited and read back
        screen.findViewById(R.id.addNotesTv).performClick();
        Intent notesIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddNotesActivity.class.getName(), notesIntent.getComponent().getClassName());
        AddNotesActivity notes = Robolectric.buildActivity(AddNotesActivity.class, notesIntent).setup().get();
        ((TextView) notes.findViewById(R.id.input_add_notes)).setText("Covered the till ");
        notes.findViewById(R.id.button_save).performClick();
        // The notes screen finishes only after its save completes, so the test waits for that
        // before passing its result back.
        SignedInBackend.waitFor(notes::isFinishing);
        shadowOf(screen).receiveResult(notesIntent, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
        assertEquals(notes.getString(R.string.view_notes), ((TextView) screen.findViewById(R.id.addNotesTv)).getText().toString());
        // The notes are read from the server for the record id held in SessionState.openRecordId,
        // which proves they were saved and not only shown.
        assertEquals("Covered the till", backend.api.getTrackHour(app.common.SessionState.openRecordId).execute().body().getTrack_hour().getNotes());

        // one tap on Save completes the record and returns to the Record tab
        TextView save = screen.findViewById(R.id.saveButton);
        assertEquals("Save", save.getText().toString());
        // A single click is enough to finish the record, with no extra confirmation dialog.
        save.performClick();
        SignedInBackend.waitFor(screen::isFinishing);
        assertEquals("WAC out successful", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is what the Record tab receives back when the record screen closes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
