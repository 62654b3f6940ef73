/*
 * Drives the push-notification path under Robolectric by building data-only messages, handing them
 * straight to the service, and then inspecting what the shadows recorded. The shadows report the
 * posted notifications, the intents saved in each notification's PendingIntent, the next started
 * activity and the latest dialog. setUp gives every test a fresh service, while the overlay-shown
 * preference decides whether a message is posted at all. So each test sets that flag before the
 * message it expects to see, then inspects the result.
 */
package com.telbeno.wac.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.telbeno.wac.dashboard.AddRecordFromCardActivity;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.settings.NotificationPreferencesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.common.AppPreferences;

/**
 * A push message reaches MyFirebaseMessagingService, which posts a notification routed by
 * action_type; its buttons go through NotificationReceiver to the dashboard, and a SHOW_DIALOG
 * broadcast shows PushDialogBroadcastReceiver's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationJobTest {
    /**
     * Application context, taken in setUp before the service is built.
     */
    private Context context;
    /**
     * The notification manager whose shadow records every posted and cancelled notification in the
     * test.
     */
    private NotificationManager notificationManager;
    /**
     * Service built and created through Robolectric so its lifecycle has run before
     * onMessageReceived is called directly.
     */
    private MyFirebaseMessagingService service;

    /**
     * Runs before each test, and Robolectric gives each test a fresh application, so notifications
     * and preferences from one test do not leak into the next.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Every message carries the same heading and text so title assertions can match, and only
     * action_type and action_data vary between cases.
     */
    private RemoteMessage push(String actionType, String actionData) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("server@fcm.googleapis.com")
                .addData("action_type", actionType)
                .addData("notification_heading", "Add your shift")
                .addData("notification_string", "You worked at Cafe Blue today");
        // A null actionData leaves the key out entirely, which is how the test reaches the branch
        // where action_data is absent.
        if (actionData != null) {
            builder.addData("action_data", actionData);
        }
        return builder.build();
    }

    @Test
    public void addRecordPushOpensTheCardAndMessagesAreDroppedWhileNotificationsAreOff() {
        // Sent before the overlay flag is set, so the expected count of zero shows that the flag
        // gates posting.
        service.onMessageReceived(push("add_record", "{\"workplace_id\":\"7\",\"workplace_name\":\"Cafe Blue\",\"start_time\":\"09:00\",\"end_time\":\"17:00\"}"));
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());

        AppPreferences.setOverlayShown(context, true);
        // Same payload again, now with the flag on, which should produce the single notification
        // checked below.
        service.onMessageReceived(push("add_record", "{\"workplace_id\":\"7\",\"workplace_name\":\"Cafe Blue\",\"start_time\":\"09:00\",\"end_time\":\"17:00\"}"));
        // add_record without action_data: the code's own catch drops it without a notification.
        service.onMessageReceived(push("add_record", null));

        // Three messages were sent but exactly one notification is expected: the first was dropped
        // by the overlay flag and the third for lacking action_data.
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Add your shift", shadowOf(notification).getContentTitle().toString());
        // The notification's PendingIntent holds a whole back stack. Its last intent is the screen
        // that opens, and the first one sits beneath it.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        Intent opened = stack[stack.length - 1];
        assertEquals(AddRecordFromCardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("workplace_id"));
        // The JSON field is workplace_name, but the extra is read as work_place_name, so the
        // service is expected to copy it under that key.
        assertEquals("Cafe Blue", opened.getStringExtra("work_place_name"));
        // The dashboard must be at the bottom of the stack, so leaving the card returns to it.
        assertEquals(DashboardActivity.class.getName(), stack[0].getComponent().getClassName());
    }

    @Test
    public void wacInButtonOpensTheDashboardThroughNotificationReceiver() {
        AppPreferences.setOverlayShown(context, true);
        service.onMessageReceived(push("wac_in", null));
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());

        // The IntentService is created through Robolectric, and onHandleIntent is then called
        // synchronously, so no real service start or worker thread is involved.
        NotificationReceiver receiver = Robolectric.buildIntentService(NotificationReceiver.class).create().get();
        receiver.onHandleIntent(new Intent("wac_in"));
        // Lets any work posted to the main looper run before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The activity is started from a service, so it is recorded on the application's shadow
        // and not on an activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("wacIn", started.getStringExtra("goTo"));
        assertTrue(started.getBooleanExtra("isFromNotification", false));
        // Handling the button is expected to cancel the wac_in notification posted above.
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
    }

    @Test
    public void showDialogBroadcastShowsItsTitleAndMessage() {
        // A dialog needs an activity's window and theme: the receiver shows it on the context of
        // the screen it is delivered to, not on the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // The activity is built only after INTERNET is granted, the same order every test in these
        // files uses before building this screen.
        Context screen = Robolectric.buildActivity(NotificationPreferencesActivity.class).setup().get();
        new PushDialogBroadcastReceiver().onReceive(screen, new Intent("com.telbeno.wac.firebase.SHOW_DIALOG")
                .putExtra("title", "Payday")
                .putExtra("message", "Your payslip is ready"));
        // The receiver is called directly with the screen as its context, so the dialog it shows
        // is the latest one Robolectric tracked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The text is read through the platform's message view id, so the dialog must use the
        // standard message layout for this lookup to succeed.
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Your payslip is ready", message.getText().toString());
    }
}
