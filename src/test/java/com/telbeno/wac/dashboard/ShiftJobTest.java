/*
 * Runs a whole shift through DashboardActivity and its fragments against a signed-in backend
 * seeded with two workplaces. Each step taps a view, then either pumps the main looper until a
 * condition holds or hands a started activity's result back with receiveResult. Robolectric does
 * not pass results between separately built activities, so that hand-off is done by hand. The
 * shift's id is taken from SessionState and checked against the backend's track-hour record.
 * reopenAndTapWacIn builds a fresh dashboard to see what the app shows when opened again.
 */
package com.telbeno.wac.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.TrackHour.AddWorkPlaceTrackHourActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.common.SessionState;

/**
 * The dashboard's WAC-in button opens the WAC tab, which finds the first workplace;
 * the second is picked instead; "yes" opens the countdown, whose result makes the dashboard show the
 * live shift (TrackHoursFragment) at the picked workplace; a break is started and ended, and holding
 * then releasing the WAC-out button ends the shift and opens ShiftCompleteActivityNew, the summary
 * of that shift. The app opened again mid-shift shows the running shift; undoing the WAC out on the
 * summary makes the shift run again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftJobTest {
    /**
     * Created and seeded with the two workplaces in startBackend, then stopped after each test.
     */
    private SignedInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new SignedInBackend("+447700900112");
        backend.createWorkplace("Cafe Blue");
        backend.createWorkplace("Night Depot");
        // Fixed locale and zone keep the dates and times the screens format from depending on the
        // machine the test runs on.
        SessionState.localeTag = "en";
        SessionState.zoneId = "UTC";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The live shift's clock reposts itself at once, so the looper is run one task at a time. */
    private static void pump(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 rounds of 10 ms, about 3 seconds, and returns quietly when time runs
        // out, so callers assert afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // The sleep gives background network calls time to finish and post their callbacks to
            // the main looper.
            Thread.sleep(10);
            // At most 50 tasks run per round, so a task that keeps reposting itself cannot hold
            // the loop forever.
            for (int j = 0; j < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); j++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /**
     * True once the backend holds exactly one break with an end time; a failed request counts as
     * not yet, so pump keeps polling.
     */
    private boolean breakEnded(String id) {
        try {
            java.util.List<com.telbeno.wac.model.trackhours.ShiftBreak> breaks =
                    backend.api.getTrackHour(id).execute().body().getTrack_hour().getShift_breaks();
            return breaks != null && breaks.size() == 1 && breaks.get(0).getEnd_time() != null;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The app opened again (a new dashboard, once its check-in has answered) and its WAC-in button tapped. */
    private static DashboardActivity reopenAndTapWacIn() throws InterruptedException {
        // The lifecycle is driven by hand up to resume.
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).create().start().postCreate(null).resume().get();
        // A condition that never holds makes pump run its full ~3 seconds, giving the dashboard's
        // start-up check time to answer.
        pump(() -> false);
        dash.findViewById(R.id.fabWacIn).performClick();
        // Waits until the live shift's workplace label is on screen and filled.
        pump(() -> dash.findViewById(R.id.work_place_name_tv) != null
                && ((TextView) dash.findViewById(R.id.work_place_name_tv)).getText().length() > 0);
        return dash;
    }

    @Test
    public void wacInTakeABreakAndWacOut() throws Exception {
        DashboardActivity tab = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        tab.findViewById(R.id.fabWacIn).performClick();
        // Waits until the WAC tab is in the container and its workplace label has been filled from
        // the backend.
        pump(() -> tab.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof WACFragment
                && tab.findViewById(R.id.work_place_name_unknown_shift_tv) != null
                && ((TextView) tab.findViewById(R.id.work_place_name_unknown_shift_tv)).getText().length() > 0);
        TextView name = tab.findViewById(R.id.work_place_name_unknown_shift_tv);
        // The first workplace created in startBackend is the one found.
        assertEquals("Cafe Blue", name.getText().toString());

        tab.findViewById(R.id.change_workplace_unknown_shift_button).performClick();
        // Read at once, with no polling: the picker is started straight from the click.
        Intent pick = shadowOf(tab).getNextStartedActivity();
        assertEquals(AddWorkPlaceTrackHourActivity.class.getName(), pick.getComponent().getClassName());
        AddWorkPlaceTrackHourActivity picker = Robolectric.buildActivity(AddWorkPlaceTrackHourActivity.class, pick).setup().get();
        RecyclerView places = picker.findViewById(R.id.rota_recycler_view);
        // The adapter is set once the list of workplaces arrives.
        SignedInBackend.waitFor(() -> places.getAdapter() != null);
        assertEquals(2, places.getAdapter().getItemCount());
        // Scrolling lays out the second row, so its view holder can be looked up.
        places.scrollToPosition(1);
        SignedInBackend.waitFor(() -> places.findViewHolderForAdapterPosition(1) != null);
        View second = places.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Night Depot", ((TextView) second.findViewById(R.id.place_name_tv)).getText().toString());
        second.findViewById(R.id.rota_layout).performClick();
        // Tapping a row finishes the picker with the chosen workplace as its result.
        assertTrue(picker.isFinishing());
        shadowOf(tab).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pump(() -> "Night Depot".contentEquals(((TextView) tab.findViewById(R.id.work_place_name_unknown_shift_tv)).getText()));
        assertEquals("Night Depot", ((TextView) tab.findViewById(R.id.work_place_name_unknown_shift_tv)).getText().toString());

        tab.findViewById(R.id.yes_fab_btn).performClick();
        Intent countdown = shadowOf(tab).getNextStartedActivity();
        assertEquals(CountDownTimerActivity.class.getName(), countdown.getComponent().getClassName());
        ActivityController<CountDownTimerActivity> timer = Robolectric.buildActivity(CountDownTimerActivity.class, countdown).setup();
        // The countdown finishes by itself; pump runs its posted ticks until it does.
        pump(() -> timer.get().isFinishing());
        assertEquals(1, shadowOf(timer.get()).getResultCode());
        // The countdown's result code and data are handed to the dashboard, which then starts the
        // shift.
        shadowOf(tab).receiveResult(countdown, 1, shadowOf(timer.get()).getResultIntent());

        // The live shift fragment replaces the WAC tab in the same container.
        pump(() -> tab.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TrackHoursFragment);
        TextView workplace = tab.findViewById(R.id.work_place_name_tv);
        pump(() -> workplace.getText().length() > 0);
        assertEquals("Night Depot", workplace.getText().toString());
        // The running shift's id is kept in SessionState, and the backend checks below use it.
        String trackHourId = SessionState.trackHourId;
        assertNotNull(trackHourId);

        // Pause starts a break and shows the play button; play then ends the break.
        tab.findViewById(R.id.pause_btn).performClick();
        pump(() -> tab.findViewById(R.id.play_btn).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.play_btn).performClick();
        // Waits on the backend rather than the screen, since ending the break is a network call.
        pump(() -> breakEnded(trackHourId));

        // opened again, the app still shows the running shift
        DashboardActivity shift = reopenAndTapWacIn();
        assertTrue(shift.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TrackHoursFragment);
        assertEquals("Night Depot", ((TextView) shift.findViewById(R.id.work_place_name_tv)).getText().toString());

        // A down and then an up 10 ms later on the stop button act as holding and releasing it;
        // performClick would send no touch events.
        View stop = shift.findViewById(R.id.stop_btn);
        long now = SystemClock.uptimeMillis();
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 0, 0, 0));
        // peek leaves the Intent in place, so getNextStartedActivity can take it on the next line.
        pump(() -> shadowOf(shift).peekNextStartedActivity() != null);
        Intent complete = shadowOf(shift).getNextStartedActivity();
        assertNotNull(complete);
        assertEquals(ShiftCompleteActivityNew.class.getName(), complete.getComponent().getClassName());
        // Once the shift has ended, the backend record has a temporary WAC-out time.
        assertTrue(backend.api.getTrackHour(trackHourId).execute().body().getTrack_hour().getTemp_wac_out_at() != null);

        // started without idling the looper, which the live shift's clock keeps busy
        ShiftCompleteActivityNew summary = Robolectric.buildActivity(ShiftCompleteActivityNew.class, complete)
                .create().start().postCreate(null).resume().get();
        TextView summaryPlace = summary.findViewById(R.id.work_place_name_tv);
        pump(() -> summaryPlace.getText().length() > 0);
        assertEquals("Night Depot", summaryPlace.getText().toString());
        // The one break taken earlier is counted.
        assertEquals("1", ((TextView) summary.findViewById(R.id.break_count_tv)).getText().toString());
        // The shift starts and ends on the same day, so both date labels match.
        assertEquals(((TextView) summary.findViewById(R.id.wac_in_date_tv)).getText().toString(),
                ((TextView) summary.findViewById(R.id.wac_out_date_tv)).getText().toString());

        // Undo the WAC out (the menu's Cancel, then Yes): the shift runs again
        summary.findViewById(R.id.edit_button).performClick();
        // The menu opens as a popup window whose content is a ListView; item 2 is checked to be
        // Cancel before it is tapped.
        android.widget.ListView menu = (android.widget.ListView)
                shadowOf((android.app.Application) backend.context).getLatestPopupWindow().getContentView();
        assertEquals("Cancel", menu.getAdapter().getItem(2).toString());
        // The ListView's own performItemClick is called with no row view, which is enough to fire
        // its listener.
        menu.performItemClick(null, 2, 0);
        // The confirm dialog's button carries out the undo.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv).performClick();
        pump(summary::isFinishing);
        assertTrue(summary.isFinishing());
        DashboardActivity again = reopenAndTapWacIn();
        // After the undo, opening the app again shows the shift running at the second workplace.
        assertEquals("Night Depot", ((TextView) again.findViewById(R.id.work_place_name_tv)).getText().toString());
    }
}
