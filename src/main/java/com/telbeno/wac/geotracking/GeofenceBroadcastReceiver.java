/*
 * Receives geofence events from Play services and turns each triggering geofence into a
 * notification. Leaving a fence shows a WAC-out notification and entering one shows a WAC-in
 * notification, each tagged with the fence's request id. Events that are null or carry an error
 * stop at the top, and dwell transitions produce nothing.
 */
package com.telbeno.wac.geotracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import app.notification.NotificationHelper;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    public static String TAG = GeofenceBroadcastReceiver.class.getSimpleName();
    /**
     * Nothing in this class assigns this field, so every WAC-out notification is passed Java's
     * default id of 0.
     */
    private int notificationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent geoFencingEvent = GeofencingEvent.fromIntent(intent);
        // fromIntent returns null when the intent carries no geofencing data, so such broadcasts
        // are dropped here.
        if (geoFencingEvent == null)
            return;
        if (geoFencingEvent.hasError()) {
            String errorMsg = "Geofencing error: " + geoFencingEvent.getErrorCode();
            return;
        }
        int transition = geoFencingEvent.getGeofenceTransition();
        List<Geofence> triggerList = geoFencingEvent.getTriggeringGeofences();
        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                // One notification is requested per triggering fence, with a new helper created
                // each time.
                for (Geofence triggerFence : triggerList) {
                    new NotificationHelper(context).showWacOutNotification(context, notificationId, triggerFence.getRequestId());
                }
                break;
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                for (Geofence triggerFence : triggerList) {
                    new NotificationHelper(context).showWacInNotification(context, triggerFence.getRequestId());
                }
                break;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                for (Geofence triggerFence : triggerList) {

                }
                break;
            default:
                break;
        }
    }
}
