package com.telbeno.wac.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.telbeno.wac.R;
import com.telbeno.wac.RecordDetailsActivityNew;
import com.telbeno.wac.firebase.MyFirebaseMessagingService;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.common.AppPreferences;
import app.common.SessionState;

/**
 * An add_record push posts a card; its intent opens AddRecordFromCardActivity with the
 * card's workplace and times. A card whose WAC out comes before its WAC in is refused with the
 * screen's message; a good card saves the record, which RecordDetailsActivityNew then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRecordFromCardJobTest {
    private SignedInBackend backend;
    private String workplaceId;

    @Before
    public void startBackend() throws Exception {
        backend = new SignedInBackend("+447700900110");
        workplaceId = backend.createWorkplace("Cafe Blue");
        AppPreferences.setOverlayShown(backend.context, true);
        // the locale and zone that the start saves, and the push service reads back
        AppPreferences.saveString(backend.context, "HTTP_LOCALE", "en");
        AppPreferences.saveString(backend.context, "HTTP_TIMEZONE", "UTC");
        // a fresh process: no breaks kept in memory from an earlier card
        SessionState.isRecordPaid = false;
        SessionState.recordBreaks = new java.util.ArrayList<>();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private AddRecordFromCardActivity openCard(String start, String end) {
        String data = "{\"workplace_id\":\"" + workplaceId + "\",\"workplace_name\":\"Cafe Blue\",\"rotum_id\":\"\","
                + "\"start_time\":\"" + start + "\",\"end_time\":\"" + end + "\"}";
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("server@fcm.googleapis.com").addData("action_type", "add_record")
                        .addData("notification_heading", "Add your shift").addData("notification_string", "You worked today")
                        .addData("action_data", data).build());
        NotificationManager nm = (NotificationManager) backend.context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> posted = shadowOf(nm).getAllNotifications();
        Intent[] stack = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntents();
        return Robolectric.buildActivity(AddRecordFromCardActivity.class, stack[stack.length - 1]).setup().get();
    }

    @Test
    public void cardWithWacOutBeforeWacInIsRefused() {
        AddRecordFromCardActivity bad = openCard("2024-05-06T17:00:00.000Z", "2024-05-06T09:00:00.000Z");
        bad.findViewById(R.id.button_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("WAC in should be less than WAC out",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void cardOpensTheFormAndSavesTheRecord() throws Exception {
        AddRecordFromCardActivity card = openCard("2024-05-07T09:00:00.000Z", "2024-05-07T17:30:00.000Z");
        assertEquals("Cafe Blue", ((TextView) card.findViewById(R.id.work_place_name_tv)).getText().toString());
        assertEquals("09:00", ((TextView) card.findViewById(R.id.wac_in_time_tv)).getText().toString());
        card.findViewById(R.id.button_save).performClick();
        SignedInBackend.waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);

        Intent next = shadowOf(card).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RecordDetailsActivityNew.class.getName(), next.getComponent().getClassName());
        // The saved record, as RecordDetailsActivityNew loads it (its screen needs map_images in
        // the stand-in's record answer: reported).
        com.telbeno.wac.model.trackhours.TrackHour saved =
                backend.api.getTrackHour(SessionState.openRecordId).execute().body().getTrack_hour();
        assertEquals(workplaceId, saved.getWorkplace().getId());
        assertEquals("17:30", app.common.AppUtils.formatTimeHm(saved.getTemp_wac_out_at() != null ? saved.getTemp_wac_out_at() : saved.getWac_out_at()));
    }

    /** Taps the row, sets its picker to the given time of 7 May 2024 and confirms. */
    private static void pickBreakTime(android.view.View row, int hour, int minute) {
        row.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.clear();
        at.set(2024, java.util.Calendar.MAY, 7, hour, minute);
        android.view.View picker = dialog.getWindow().getDecorView();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(List.of(picker));
        while (!(picker instanceof com.github.florent37.singledateandtimepicker.widget.SingleDateAndTimePicker)) {
            picker = views.poll();
            if (picker instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) picker).getChildCount(); i++) views.add(((android.view.ViewGroup) picker).getChildAt(i));
            }
        }
        ((com.github.florent37.singledateandtimepicker.widget.SingleDateAndTimePicker) picker).setDefaultDate(at.getTime());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Three breaks are added on the card's break screen and saved; the screen is opened again and
     * the first two are removed. The card then shows only the third break's time, and the saved
     * record has only that break.
     */
    @Test
    public void twoBreaksRemovedOnTheBreakScreenAreLeftOutOfTheRecord() throws Exception {
        AddRecordFromCardActivity card = openCard("2024-05-07T09:00:00.000Z", "2024-05-07T17:30:00.000Z");
        card.findViewById(R.id.break_layout).performClick();
        Intent breaksIntent = shadowOf(card).getNextStartedActivity();
        com.telbeno.wac.dashboard.Record.AddRecordBreakActivity breaks = Robolectric.buildActivity(
                com.telbeno.wac.dashboard.Record.AddRecordBreakActivity.class, breaksIntent).setup().get();
        android.view.ViewGroup rows = breaks.findViewById(R.id.duplicating_layout);
        int[][] times = {{11, 0, 11, 30}, {13, 0, 13, 15}, {15, 0, 15, 10}};
        for (int[] t : times) {
            breaks.findViewById(R.id.add_button).performClick();
            android.view.View row = rows.getChildAt(rows.getChildCount() - 1);
            pickBreakTime(row.findViewById(R.id.start_layout), t[0], t[1]);
            pickBreakTime(row.findViewById(R.id.end_layout), t[2], t[3]);
        }
        breaks.findViewById(R.id.button_save).performClick();
        assertEquals(true, breaks.isFinishing());
        shadowOf(card).receiveResult(breaksIntent, shadowOf(breaks).getResultCode(), shadowOf(breaks).getResultIntent());
        assertEquals("55 Mins", ((TextView) card.findViewById(R.id.break_tv)).getText().toString());

        card.findViewById(R.id.break_layout).performClick();
        breaksIntent = shadowOf(card).getNextStartedActivity();
        com.telbeno.wac.dashboard.Record.AddRecordBreakActivity again = Robolectric.buildActivity(
                com.telbeno.wac.dashboard.Record.AddRecordBreakActivity.class, breaksIntent).setup().get();
        android.view.ViewGroup saved = again.findViewById(R.id.duplicating_layout);
        assertEquals(3, saved.getChildCount());
        android.view.View first = saved.getChildAt(0), second = saved.getChildAt(1);
        first.findViewById(R.id.remove_tv).performClick();
        second.findViewById(R.id.remove_tv).performClick();
        again.findViewById(R.id.button_save).performClick();
        assertEquals(true, again.isFinishing());
        shadowOf(card).receiveResult(breaksIntent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("10 Mins", ((TextView) card.findViewById(R.id.break_tv)).getText().toString());

        card.findViewById(R.id.button_save).performClick();
        SignedInBackend.waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        com.telbeno.wac.model.trackhours.TrackHour stored =
                backend.api.getTrackHour(SessionState.openRecordId).execute().body().getTrack_hour();
        assertEquals("600", stored.getTotal_break_time());
        assertEquals("30000", stored.getTotal_payable_time());
    }

    /** Opens the card's break screen, lets {@code onScreen} act on it, saves it and hands the result back. */
    private static void onBreakScreen(AddRecordFromCardActivity card,
            java.util.function.Consumer<com.telbeno.wac.dashboard.Record.AddRecordBreakActivity> onScreen) {
        card.findViewById(R.id.break_layout).performClick();
        Intent breaksIntent = shadowOf(card).getNextStartedActivity();
        com.telbeno.wac.dashboard.Record.AddRecordBreakActivity breaks = Robolectric.buildActivity(
                com.telbeno.wac.dashboard.Record.AddRecordBreakActivity.class, breaksIntent).setup().get();
        onScreen.accept(breaks);
        breaks.findViewById(R.id.button_save).performClick();
        shadowOf(card).receiveResult(breaksIntent, shadowOf(breaks).getResultCode(), shadowOf(breaks).getResultIntent());
    }

    /**
     * A saved break is shown again when the break screen reopens; saving it unchanged keeps it,
     * and moving it to 12:00-12:45 on the next visit keeps one break of 45 minutes.
     */
    @Test
    public void aSavedBreakMovedOnTheReopenedBreakScreenIsKeptOnce() throws Exception {
        AddRecordFromCardActivity card = openCard("2024-05-07T09:00:00.000Z", "2024-05-07T17:30:00.000Z");
        onBreakScreen(card, breaks -> {
            breaks.findViewById(R.id.add_button).performClick();
            pickBreakTime(breaks.findViewById(R.id.start_layout), 11, 0);
            pickBreakTime(breaks.findViewById(R.id.end_layout), 11, 30);
        });
        onBreakScreen(card, breaks -> { });
        assertEquals("30 Mins", ((TextView) card.findViewById(R.id.break_tv)).getText().toString());
        onBreakScreen(card, breaks -> {
            assertEquals("Break 1 - 30 Mins", ((TextView) breaks.findViewById(R.id.title_tv)).getText().toString());
            pickBreakTime(breaks.findViewById(R.id.start_layout), 12, 0);
            pickBreakTime(breaks.findViewById(R.id.end_layout), 12, 45);
        });
        assertEquals("45 Mins", ((TextView) card.findViewById(R.id.break_tv)).getText().toString());

        card.findViewById(R.id.button_save).performClick();
        SignedInBackend.waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        assertEquals("2700", backend.api.getTrackHour(SessionState.openRecordId).execute().body().getTrack_hour().getTotal_break_time());
    }

    /** A card whose WAC in is 12:15 opens the WAC-in picker on 12:15 of the card's day. */
    @Test
    public void wacInPickerOpensOnTheCardsNoonTime() {
        AddRecordFromCardActivity card = openCard("2024-05-07T12:15:00.000Z", "2024-05-07T17:30:00.000Z");
        card.findViewById(R.id.wac_in_layout).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("12:15 PM", ((TextView) card.findViewById(R.id.wac_in_time_tv)).getText().toString());
        assertEquals("07 May,2024", ((TextView) card.findViewById(R.id.wac_in_date_tv)).getText().toString());
    }
}
