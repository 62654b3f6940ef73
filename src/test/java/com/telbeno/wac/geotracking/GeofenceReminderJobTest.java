/*
 * Covers the location-reminder path: scheduling the location worker from the preferences screen
 * and feeding synthetic geofence events to GeofenceBroadcastReceiver. setUp initialises
 * WorkManager through TestWorkManager before each test, because WorkManager.getInstance needs an
 * initialised instance. geofenceEvent builds an intent in the shape Play services uses for
 * geofence transitions, so the receiver parses it as a real event. The reminder test depends on
 * call order: an exit comes first, then an entry, then a second entry while the session is active.
 */
package com.telbeno.wac.geotracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.location.Geofence;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.settings.NotificationPreferencesActivity;
import com.telbeno.wac.widgets.TestWorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.AppPreferences;
import app.common.SessionState;

/**
 * Granting location on NotificationPreferencesActivity schedules LocationWorker; a geofence
 * event for a workplace reaches GeofenceBroadcastReceiver, which posts the "WAC in" reminder on
 * entering and, while no shift is tracked, nothing on leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceReminderJobTest {
    /**
     * The test application, used both as the receiver's context and for permission grants.
     */
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Must run before any screen or receiver that schedules work, or WorkManager lookups fail.
        TestWorkManager.initialize(context);
    }

    /**
     * The workplace id becomes the fence's request id, which is how the receiver is expected to
     * tell which workplace was entered.
     */
    private static Intent geofenceEvent(int transition, String workplaceId) {
        // The region and transition values only need to make a fence that builds. The receiver is
        // tested on the transition and request id alone.
        Geofence fence = new Geofence.Builder().setRequestId(workplaceId)
                .setCircularRegion(51.5, -0.12, 200).setExpirationDuration(-1L)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).build();
        // The fence is marshalled into bytes under the geofence-list extra, and the parcel is
        // recycled once its bytes have been copied out.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        // An explicit component aimed at the receiver, carrying the transition and fence list
        // under the Play services location extra keys.
        return new Intent(RuntimeEnvironment.getApplication(), GeofenceBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
    }

    @Test
    public void grantingLocationSchedulesTheLocationWorker() throws Exception {
        // INTERNET is granted before the screen is built, and location only afterwards, so the
        // grant reflects the user's choice on this screen.
        shadowOf(context).grantPermissions(Manifest.permission.INTERNET);
        NotificationPreferencesActivity screen = Robolectric.buildActivity(NotificationPreferencesActivity.class).setup().get();
        // The user allows location, then turns the location switch on.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((SwitchButton) screen.findViewById(R.id.switch_button_location)).toggle(false);

        // Exactly one entry is expected under the unique name, so the toggle must enqueue unique
        // work and not append duplicates.
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("location_work_tag").get();
        assertEquals(1, work.size());
        // WorkManager adds the worker's class name as a tag, which identifies which worker was
        // scheduled.
        assertTrue(work.get(0).getTags().contains(LocationWorker.class.getName()));
    }

    @Test
    public void enteringAWorkplacePostsTheWacInReminderAndLeavingWithoutAShiftPostsNothing() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // An exit while no shift is tracked must post nothing.
        new GeofenceBroadcastReceiver().onReceive(context, geofenceEvent(Geofence.GEOFENCE_TRANSITION_EXIT, "12"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // An entry for the same workplace posts the reminder and starts a session.
        new GeofenceBroadcastReceiver().onReceive(context, geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, "12"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // on the same channel as the push notifications
        assertEquals("com.telbeno.wac.notify", posted.get(0).getChannelId());
        // Both the static session state and the stored preference are expected to record the
        // entered workplace.
        assertEquals("12", SessionState.activeWorkplaceId);
        assertTrue(AppPreferences.isSessionActive(context));
        // The last saved intent is the one the reminder opens, and it must send the dashboard to
        // the WAC-in step.
        Intent[] stack = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        Intent opened = stack[stack.length - 1];
        assertEquals(DashboardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("wacIn", opened.getStringExtra("goTo"));

        // A second entry while the reminder's session is active posts nothing more.
        new GeofenceBroadcastReceiver().onReceive(context, geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, "12"));
        // The count stays at one, proving the active session suppressed the repeat.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
