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
 * Job 10: an add_record push posts a card; its intent opens AddRecordFromCardActivity with the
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
                backend.api.getTrackHour(SessionState.pushChannelId).execute().body().getTrack_hour();
        assertEquals(workplaceId, saved.getWorkplace().getId());
        assertEquals("17:30", app.common.AppUtils.formatTimeHm(saved.getTemp_wac_out_at() != null ? saved.getTemp_wac_out_at() : saved.getWac_out_at()));
    }
}
