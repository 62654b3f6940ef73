package com.telbeno.wac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.telbeno.wac.firebase.MyFirebaseMessagingService;
import com.telbeno.wac.settings.InviteYourFriendActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.AppPreferences;

/**
 * A push carrying a /go/ link posts a notification that opens the splash with the link;
 * the splash hands it to DeepLinkRouter, which opens the linked screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {
    private SignedInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new SignedInBackend("+447700900341");
        AppPreferences.saveLoginState(backend.context, true, "+447700900341");
        AppPreferences.setOverlayShown(backend.context, true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aPushedGoLinkOpensItsScreenThroughTheSplash() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("server@fcm.googleapis.com")
                .addData("action_type", "general")
                .addData("action_link", "https://links.example/go/invite")
                .addData("notification_heading", "Invite a friend")
                .addData("notification_string", "Share the app").build());
        NotificationManager manager = (NotificationManager) backend.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        Intent tapped = stack[stack.length - 1];
        assertEquals(SplashScreenActivity.class.getName(), tapped.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tapped).setup().get();
        Intent[] next = new Intent[1];
        SignedInBackend.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(InviteYourFriendActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
