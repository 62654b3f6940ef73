/*
 * Robolectric tests of the weekly rota edit flow and of the RotaDetail model. Each test gets a
 * fresh backend with English text, UTC times and a chosen currency, and creates its workplace
 * through the API. It then walks from the profile rota menu to the rota show screen and its edit
 * screen, building each activity from the intent the previous one started. Shifts are set through
 * the edit screen's time-range dialog via pickTimes. The show screen's totals are checked against
 * the shift hours and a wage of 10.00. The static row helper, which lays out a list so a position
 * can be read, is also used by the other rota tests.
 */
package com.telbeno.wac.settings.rota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.Record.AddRotaBreakActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.common.AppPreferences;
import app.common.SessionState;

/**
 * From the profile's rota row, the rota listing opens a workplace's week; its edit screen
 * gives two days a shift, one a 30 minute break and one a note, and two days a holiday; the week
 * then shows those shifts, their hours and their pay, the holiday and the note.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyRotaEditJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900212");
        // Fixing locale and zone keeps weekday names and HH:mm times the same wherever the tests
        // run.
        SessionState.localeTag = "en";
        SessionState.zoneId = "UTC";
        // The chosen currency supplies the £ sign on the earnings the tests compare.
        backend.chooseCurrency();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Lays the list out and returns the row at the given position. */
    public static View row(RecyclerView list, int position) {
        // Scrolling first brings the position into what layout binds. The fixed 1080 by 1920
        // measure and layout then bind rows without a real window, because
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sets both clocks of the open time-range picker and presses its OK. */
    private static void pickTimes(int startHour, int startMinute, int endHour, int endMinute) {
        // Idling lets the click's posted work show the dialog before the search.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = null;
        // The last showing AlertDialog wins, because pickers from earlier calls remain in
        // ShadowDialog's list.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()) dialog = (AlertDialog) shown;
        }
        // The first TimePicker found depth-first shares its parent with the other clock; the start
        // and end clocks are that parent's children 1 and 3.
        ViewGroup clocks = (ViewGroup) ((TimePicker) findPicker(dialog.getWindow().getDecorView())).getParent();
        TimePicker start = (TimePicker) clocks.getChildAt(1), end = (TimePicker) clocks.getChildAt(3);
        start.setHour(startHour);
        start.setMinute(startMinute);
        end.setHour(endHour);
        end.setMinute(endMinute);
        // Both clocks are set before OK, so one dialog fills in the start and the end together.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search of a view tree for the first TimePicker; returns null when there is none.
     */
    private static View findPicker(View v) {
        if (v instanceof TimePicker) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findPicker(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void shiftsGivenToTwoDaysShowInTheWeekWithTheirPay() throws Exception {
        // A second workplace makes the listing show two rows; with a single workplace, the menu
        // opens the week directly, as the next test shows.
        backend.createWorkplace("Harbour Cafe");
        String bar = backend.createWorkplace("Riverside Bar");
        backend.api.updateWeeklyRotaType(bar, "Monday").execute();
        // what the home screen keeps of the workplaces before the profile menu opens
        SessionState.workplaceList = new ArrayList<>(backend.api.getWorkplaces().execute().body().getWorkplaces());
        AppPreferences.saveWorkplaces(backend.context, SessionState.workplaceList);

        // Profile's rota row opens this screen; "view your rota" lists the two workplaces
        RotaViewEditActivity rotaMenu = Robolectric.buildActivity(RotaViewEditActivity.class).setup().get();
        rotaMenu.findViewById(R.id.rlViewYourRota).performClick();
        Intent listing = shadowOf(rotaMenu).getNextStartedActivity();
        RotaListingActivity workplaces = Robolectric.buildActivity(RotaListingActivity.class, listing).setup().get();
        RecyclerView rows = workplaces.findViewById(R.id.rota_recycler_view);
        SignedInBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Row order is not assumed: the bar is row 1 if that row reads "Riverside Bar", and row 0
        // otherwise.
        int barRow = "Riverside Bar".contentEquals(((TextView) row(rows, 1).findViewById(R.id.place_name_tv)).getText()) ? 1 : 0;
        row(rows, barRow).findViewById(R.id.rota_layout).performClick();
        Intent week = shadowOf(workplaces).getNextStartedActivity();
        assertEquals(NewRotaShowActivity.class.getName(), week.getComponent().getClassName());

        NewRotaShowActivity show = Robolectric.buildActivity(NewRotaShowActivity.class, week).setup().get();
        SignedInBackend.waitFor(() -> false);
        show.findViewById(R.id.btnEditRota).performClick();
        Intent editIntent = shadowOf(show).getNextStartedActivityForResult().intent;
        NewRotaEditActivity edit = Robolectric.buildActivity(NewRotaEditActivity.class, editIntent).setup().get();
        RecyclerView days = edit.findViewById(R.id.rvRota);
        SignedInBackend.waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 7);

        // In this Monday-started week, row 2 is Wednesday and row 4 is Friday.
        row(days, 2).findViewById(R.id.llRotaSelection).performClick();
        edit.findViewById(R.id.txtStartTimeHint).performClick();
        // Both hints open the same range picker, so each is given the same start and end.
        pickTimes(9, 0, 17, 30);
        edit.findViewById(R.id.txtEndTimeHint).performClick();
        pickTimes(9, 0, 17, 30);
        edit.findViewById(R.id.btnSave).performClick();
        SignedInBackend.waitFor(() -> false);
        row(days, 4).findViewById(R.id.llRotaSelection).performClick();
        edit.findViewById(R.id.txtStartTimeHint).performClick();
        pickTimes(10, 0, 18, 0);
        edit.findViewById(R.id.txtEndTimeHint).performClick();
        pickTimes(10, 0, 18, 0);
        edit.findViewById(R.id.btnSave).performClick();
        SignedInBackend.waitFor(() -> false);
        // Breaks: the day's break icon opens the break list, and a quick break is listed
        row(days, 4).findViewById(R.id.imgBreak).performClick();
        // peek reads the break screen's intent without removing it; the get that follows removes
        // it and keeps it to pair with the result below.
        AddRotaBreakActivity breaks = Robolectric.buildActivity(AddRotaBreakActivity.class, shadowOf(edit).peekNextStartedActivityForResult().intent).setup().get();
        Intent breakIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        breaks.findViewById(R.id.txtBreak30Min).performClick();
        assertEquals("Break 1 - 30m", ((TextView) row(breaks.findViewById(R.id.recyclerViewBreaks), 0).findViewById(R.id.txtTitle)).getText().toString());
        breaks.findViewById(R.id.button_save).performClick();
        // Handing back the break screen's result is what attaches the 30-minute break to Friday.
        shadowOf(edit).receiveResult(breakIntent, Activity.RESULT_OK, shadowOf(breaks).getResultIntent());
        SignedInBackend.waitFor(() -> false);
        // a note on Wednesday, and a holiday from Monday to Tuesday
        row(days, 2).findViewById(R.id.imgNotes).performClick();
        ((TextView) edit.findViewById(R.id.editNotes)).setText("Bring the till keys");
        edit.findViewById(R.id.btnNoteSave).performClick();
        SignedInBackend.waitFor(() -> false);
        row(edit.findViewById(R.id.rvRotaType), 3).findViewById(R.id.llRotaType).performClick();
        row(days, 0).findViewById(R.id.llRotaSelection).performClick();
        edit.findViewById(R.id.txtEndDateHint).performClick();
        android.app.DatePickerDialog until = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // The week's Monday plus one day; the range starts on Monday because row 0 of days is
        // chosen.
        java.time.LocalDate tuesday = java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY)).plusDays(1);
        // DatePicker months count from 0, so one is taken from getMonthValue, which counts from 1.
        until.getDatePicker().updateDate(tuesday.getYear(), tuesday.getMonthValue() - 1, tuesday.getDayOfMonth());
        until.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btnDateSave).performClick();
        SignedInBackend.waitFor(() -> false);
        edit.findViewById(R.id.btnDone).performClick();
        // The editor's result is passed to the show screen by hand so that it reloads the week.
        shadowOf(show).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        TextView hours = show.findViewById(R.id.txtTotalHours);
        // 09:00 to 17:30 is 8h 30m and 10:00 to 18:00 is 8h; less the 30m break, that is 16h 00m,
        // or £160.00 at 10.00 an hour.
        SignedInBackend.waitFor(() -> "16h 00m".contentEquals(hours.getText()));

        View wednesday = row(show.findViewById(R.id.rvRotaShow), 2);
        assertEquals("09:00", ((TextView) wednesday.findViewById(R.id.txtStartTime)).getText().toString());
        assertEquals("17:30", ((TextView) wednesday.findViewById(R.id.txtEndTime)).getText().toString());
        View friday = row(show.findViewById(R.id.rvRotaShow), 4);
        assertEquals("10:00", ((TextView) friday.findViewById(R.id.txtStartTime)).getText().toString());
        assertEquals("18:00", ((TextView) friday.findViewById(R.id.txtEndTime)).getText().toString());
        assertEquals(View.VISIBLE, friday.findViewById(R.id.imgBreak).getVisibility());
        assertEquals("16h 00m", ((TextView) show.findViewById(R.id.txtTotalHours)).getText().toString());
        assertEquals("£160.00", ((TextView) show.findViewById(R.id.txtTotalEarnings)).getText().toString());
        // The holiday covers Monday and Tuesday, rows 0 and 1.
        assertEquals("Holiday", ((TextView) row(show.findViewById(R.id.rvRotaShow), 0).findViewById(R.id.txtRotaDay)).getText().toString());
        assertEquals("Holiday", ((TextView) row(show.findViewById(R.id.rvRotaShow), 1).findViewById(R.id.txtRotaDay)).getText().toString());
        row(show.findViewById(R.id.rvRotaShow), 2).findViewById(R.id.imgNotes).performClick();
        assertEquals("Bring the till keys", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtNotes)).getText().toString());
    }

    @Test
    public void aStartMovedPastTheEndEndsTheShiftOnTheNextDay() throws Exception {
        String bar = backend.createWorkplace("Riverside Bar");
        backend.api.updateWeeklyRotaType(bar, "Monday").execute();
        SessionState.workplaceList = new ArrayList<>(backend.api.getWorkplaces().execute().body().getWorkplaces());
        AppPreferences.saveWorkplaces(backend.context, SessionState.workplaceList);

        // with one workplace, "view your rota" opens its week straight away
        RotaViewEditActivity rotaMenu = Robolectric.buildActivity(RotaViewEditActivity.class).setup().get();
        rotaMenu.findViewById(R.id.rlViewYourRota).performClick();
        NewRotaShowActivity show = Robolectric.buildActivity(NewRotaShowActivity.class, shadowOf(rotaMenu).getNextStartedActivity()).setup().get();
        View loading = show.findViewById(R.id.shimmer_view_container);
        // The shimmer turns GONE once the week has loaded, so editing starts only after that.
        SignedInBackend.waitFor(() -> loading.getVisibility() == View.GONE);
        show.findViewById(R.id.btnEditRota).performClick();
        Intent editIntent = shadowOf(show).getNextStartedActivityForResult().intent;
        NewRotaEditActivity edit = Robolectric.buildActivity(NewRotaEditActivity.class, editIntent).setup().get();
        RecyclerView days = edit.findViewById(R.id.rvRota);
        SignedInBackend.waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 7);

        // Wednesday 09:00 to 17:30, then the start moves to 20:00: the shift now ends on Thursday
        row(days, 2).findViewById(R.id.llRotaSelection).performClick();
        edit.findViewById(R.id.txtStartTimeHint).performClick();
        pickTimes(9, 0, 17, 30);
        edit.findViewById(R.id.txtEndTimeHint).performClick();
        pickTimes(9, 0, 17, 30);
        // Tapping the chosen start reopens the picker, and it is given a 20:00 start with the same
        // 17:30 end.
        edit.findViewById(R.id.llStartTimeSelected).performClick();
        pickTimes(20, 0, 17, 30);
        edit.findViewById(R.id.btnSave).performClick();
        SignedInBackend.waitFor(() -> false);
        edit.findViewById(R.id.btnDone).performClick();
        shadowOf(show).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        TextView hours = show.findViewById(R.id.txtTotalHours);
        // 20:00 to 17:30 the next day is 24h less 2h 30m, so 21h 30m, paid 21.5 × 10.00 = £215.00.
        SignedInBackend.waitFor(() -> "21h 30m".contentEquals(hours.getText()));

        View wednesday = row(show.findViewById(R.id.rvRotaShow), 2);
        assertEquals("20:00", ((TextView) wednesday.findViewById(R.id.txtStartTime)).getText().toString());
        // The end still reads 17:30 with no date beside it, even though it falls on Thursday.
        assertEquals("17:30", ((TextView) wednesday.findViewById(R.id.txtEndTime)).getText().toString());
        assertEquals("21h 30m", hours.getText().toString());
        assertEquals("£215.00", ((TextView) show.findViewById(R.id.txtTotalEarnings)).getText().toString());
    }

    /** A workplace's rota settings come from the server without "earnings" and still cross a Parcel. */
    @Test
    public void rotaSettingsWithoutEarningsCrossAParcel() {
        // The JSON carries only id and week_start_day, so earnings is null before the round trip.
        com.telbeno.wac.model.workplace.RotaDetail detail = new com.google.gson.Gson().fromJson(
                "{\"id\":\"7\",\"week_start_day\":\"Monday\"}", com.telbeno.wac.model.workplace.RotaDetail.class);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        detail.writeToParcel(parcel, 0);
        // Rewinding to 0 lets CREATOR read from the point where writeToParcel began.
        parcel.setDataPosition(0);
        com.telbeno.wac.model.workplace.RotaDetail back = com.telbeno.wac.model.workplace.RotaDetail.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Monday", back.getWeek_start_day());
        org.junit.Assert.assertNull(back.getEarnings());
    }
}
