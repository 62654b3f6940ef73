/*
 * Robolectric tests of the saved weekly rota screens, each run against a fresh signed-in backend.
 * Saved weeks are made either directly through the API or by going through the rota show, save,
 * listing and view screens in turn. Each next activity is built from the intent the previous one
 * started, and results are handed back by hand. Opened with come_from "profile", the listing lets
 * a saved week be viewed or deleted; opened with "rota_edit", it picks a saved week to copy into a
 * given target week. Results are checked both on screen and by reading the workplace back from the
 * server.
 */
package com.telbeno.wac.settings.rota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.AppPreferences;
import app.common.SessionState;

/**
 * The saved weekly rotas of a workplace are listed; a workplace with none shows the
 * screen's empty text; a week saved from the rota screen is listed and opens in its view with its
 * shifts, and "Use" from the rota edit screen puts those shifts into another week; a day without a shift shows no times.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedWeeklyRotaJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900221");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * All three tests open the listing the way the profile does; the copy-into-a-week mode is
     * built separately inside its own test.
     */
    private WeeklyRotaListingActivity open(String workplaceId) {
        Intent intent = new Intent(backend.context, WeeklyRotaListingActivity.class).putExtra("workplace_id", workplaceId)
                .putExtra("come_from", "profile");
        return Robolectric.buildActivity(WeeklyRotaListingActivity.class, intent).setup().get();
    }

    @Test
    public void savedRotasAreListedAndAnEmptyWorkplaceSaysSo() throws Exception {
        String empty = backend.createWorkplace("Harbour Cafe");
        String busy = backend.createWorkplace("Riverside Bar");
        // Two saved weeks are created straight through the API, each with a start, an end and a
        // name.
        backend.api.createWeeklyRota(busy, "2026-12-07", "2026-12-13", "Winter week").execute();
        backend.api.createWeeklyRota(busy, "2026-12-14", "2026-12-20", "Holiday week").execute();

        WeeklyRotaListingActivity none = open(empty);
        View emptyText = none.findViewById(R.id.txtNoWeeklyRota);
        // The empty text shows only once the empty result has arrived, so its visibility is
        // polled.
        SignedInBackend.waitFor(() -> emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, emptyText.getVisibility());

        WeeklyRotaListingActivity two = open(busy);
        RecyclerView rows = two.findViewById(R.id.rota_recycler_view);
        // The adapter can be unset until the list loads, so it is null-checked before its count is
        // read.
        SignedInBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void aWeekSavedFromTheRotaIsListedAndOpens() throws Exception {
        // English text and UTC fix the weekday names and time strings the asserts compare, for
        // example a 10:00 start read back from the server as T10:00:00.000+0000.
        SessionState.localeTag = "en";
        SessionState.zoneId = "UTC";
        String bar = backend.createWorkplace("Riverside Bar");
        // The week is set to start on Monday, the same day the shift dates below are counted from.
        backend.api.updateWeeklyRotaType(bar, "Monday").execute();
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // what the rota edit screen sends for a Wednesday and a Friday shift
        String[][] shifts = {{monday.plusDays(2).format(dmy), "09:00 AM", "05:30 PM"}, {monday.plusDays(4).format(dmy), "10:00 AM", "06:00 PM"}};
        // Each shift is posted on its own as entry 0 of the rota form, with a day/month/year date
        // and 12-hour times; 05:30 PM is shown later as 17:30.
        for (String[] day : shifts) {
            Map<String, Object> shift = new HashMap<>();
            shift.put("rota[0][rota_date]", day[0]);
            shift.put("rota[0][start_time]", day[0] + " " + day[1]);
            shift.put("rota[0][end_time]", day[0] + " " + day[2]);
            shift.put("rota[0][rota_type_id]", "new_rota");
            backend.api.postWorkplaceRota(bar, shift).execute();
        }
        SessionState.activeWorkplaceId = null;
        // what the home screen keeps of the workplaces before the rota screens open
        AppPreferences.saveWorkplaces(backend.context, new ArrayList<>(backend.api.getWorkplaces().execute().body().getWorkplaces()));

        // the week as RotaListingActivity opens it
        Bundle extras = new Bundle();
        // Position, name, id and wage all go as strings in the bundle.
        extras.putString("position", "2");
        extras.putString("name", "Riverside Bar");
        extras.putString("workplace_id", bar);
        extras.putString("hourly_pay", "10.00");
        NewRotaShowActivity week = Robolectric.buildActivity(NewRotaShowActivity.class,
                new Intent(backend.context, NewRotaShowActivity.class).putExtras(extras)).setup().get();
        SignedInBackend.waitFor(() -> false);
        week.findViewById(R.id.imgSave).performClick();
        // The save press starts WeeklyRotaSaveActivity, and its intent is taken off the queue to
        // build that screen.
        Intent saveIntent = shadowOf(week).getNextStartedActivity();
        WeeklyRotaSaveActivity save = Robolectric.buildActivity(WeeklyRotaSaveActivity.class, saveIntent).setup().get();
        // The name is typed only after Save turns enabled.
        SignedInBackend.waitFor(() -> save.findViewById(R.id.btnSave).isEnabled());
        ((EditText) save.findViewById(R.id.editWeekName)).setText("Busy week");
        save.findViewById(R.id.btnSave).performClick();
        // The save screen finishing is taken as the sign that the named week was stored.
        SignedInBackend.waitFor(save::isFinishing);
        assertTrue(save.isFinishing());

        WeeklyRotaListingActivity saved = open(bar);
        RecyclerView rows = saved.findViewById(R.id.rota_recycler_view);
        SignedInBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        WeeklyRotaEditJobTest.row(rows, 0).findViewById(R.id.llWeeklyRota).performClick();
        // The listing starts the view for a result, so its intent comes from the for-result queue.
        Intent viewIntent = shadowOf(saved).getNextStartedActivityForResult().intent;
        WeeklyRotaViewActivity view = Robolectric.buildActivity(WeeklyRotaViewActivity.class, viewIntent).setup().get();
        SignedInBackend.waitFor(() -> false);
        assertEquals("Busy week", ((TextView) view.findViewById(R.id.txtSubHeading)).getText().toString());
        // this week from Sunday: Wednesday is row 3 and Friday row 5
        assertShift(view, 3, "Wednesday", "09:00", "17:30");
        assertShift(view, 5, "Friday", "10:00", "18:00");

        // the rota edit screen's "pre-saved week" for next week, then "Use"
        Intent preSaved = new Intent(backend.context, WeeklyRotaListingActivity.class).putExtra("workplace_id", bar).putExtra("come_from", "rota_edit")
                .putExtra("start_date", monday.plusDays(7).format(dmy)).putExtra("in_source", "rota").putExtra("end_date", monday.plusDays(13).format(dmy));
        // The target is next week, from the Monday seven days on to the Sunday thirteen days on.
        WeeklyRotaListingActivity choose = Robolectric.buildActivity(WeeklyRotaListingActivity.class, preSaved).setup().get();
        RecyclerView weeks = choose.findViewById(R.id.rota_recycler_view);
        SignedInBackend.waitFor(() -> weeks.getAdapter() != null && weeks.getAdapter().getItemCount() == 1);
        WeeklyRotaEditJobTest.row(weeks, 0).findViewById(R.id.llWeeklyRota).performClick();
        WeeklyRotaViewActivity use = Robolectric.buildActivity(WeeklyRotaViewActivity.class, shadowOf(choose).getNextStartedActivityForResult().intent).setup().get();
        // This view starts on next week's Monday, so Wednesday is row 2 and Friday row 4, one row
        // earlier than in the Sunday-based view above.
        assertShift(use, 2, "Wednesday", "09:00", "17:30");
        assertShift(use, 4, "Friday", "10:00", "18:00");
        // a day without a shift shows no times
        assertFalse(WeeklyRotaEditJobTest.row(use.findViewById(R.id.rvRotaShow), 6).findViewById(R.id.txtStartTime).isShown());
        // In this mode, btnSave writes the saved week's shifts into the target week.
        use.findViewById(R.id.btnSave).performClick();
        SignedInBackend.waitFor(use::isFinishing);
        // The target week is read back over the same start and end dates, with request type
        // "rota".
        java.util.List<com.telbeno.wac.model.workplace.Rota> nextWeek = backend.api.getWorkplaceDetailForRequest(bar,
                monday.plusDays(7).format(dmy), monday.plusDays(13).format(dmy), "rota").execute().body().getWorkplace().getRota_detail().getRota();
        assertEquals(2, nextWeek.size());
        // get(1) is the Friday shift: Monday plus 11 days is next week's Friday, and its 10:00
        // start comes back in UTC with milliseconds and an offset.
        assertEquals(monday.plusDays(11) + "T10:00:00.000+0000", nextWeek.get(1).getStart_time());
    }

    @Test
    public void theWeekLeftAfterADeleteStillOpens() throws Exception {
        String bar = backend.createWorkplace("Riverside Bar");
        backend.api.createWeeklyRota(bar, "2026-12-07", "2026-12-13", "Winter week").execute();
        backend.api.createWeeklyRota(bar, "2026-12-14", "2026-12-20", "Holiday week").execute();

        WeeklyRotaListingActivity list = open(bar);
        RecyclerView rows = list.findViewById(R.id.rota_recycler_view);
        SignedInBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The week created first is listed first.
        assertEquals("Winter week", ((TextView) WeeklyRotaEditJobTest.row(rows, 0).findViewById(R.id.txtWeeklyRotaName)).getText().toString());
        // the first week opens and its Delete removes it from the list
        WeeklyRotaEditJobTest.row(rows, 0).findViewById(R.id.llWeeklyRota).performClick();
        Intent first = shadowOf(list).getNextStartedActivityForResult().intent;
        WeeklyRotaViewActivity winter = Robolectric.buildActivity(WeeklyRotaViewActivity.class, first).setup().get();
        // Opened from the profile listing, the view's btnSave acts as the week's Delete.
        winter.findViewById(R.id.btnSave).performClick();
        SignedInBackend.waitFor(winter::isFinishing);
        // Separately built activities exchange no results here, so the view's result intent is
        // handed to the listing by hand; that is what drops the deleted row.
        shadowOf(list).receiveResult(first, android.app.Activity.RESULT_OK, shadowOf(winter).getResultIntent());
        assertEquals(1, rows.getAdapter().getItemCount());

        // the week left opens
        WeeklyRotaEditJobTest.row(rows, 0).findViewById(R.id.llWeeklyRota).performClick();
        // Position 0 now holds the week that was second, and it must open with its own name.
        WeeklyRotaViewActivity left = Robolectric.buildActivity(WeeklyRotaViewActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Holiday week", ((TextView) left.findViewById(R.id.txtSubHeading)).getText().toString());
    }

    /**
     * Checks the day name and the start and end times of one row in the view's rvRotaShow list,
     * using the shared row helper to lay it out.
     */
    private static void assertShift(android.app.Activity view, int row, String day, String start, String end) {
        View shift = WeeklyRotaEditJobTest.row(view.findViewById(R.id.rvRotaShow), row);
        assertEquals(day, ((TextView) shift.findViewById(R.id.txtDay)).getText().toString());
        assertEquals(start, ((TextView) shift.findViewById(R.id.txtStartTime)).getText().toString());
        assertEquals(end, ((TextView) shift.findViewById(R.id.txtEndTime)).getText().toString());
    }
}
