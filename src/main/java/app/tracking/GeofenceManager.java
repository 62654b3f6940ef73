/*
 * Registers circular geofences for the session's workplaces with Google Play location services and
 * removes them again. Transition events go to GeofenceBroadcastReceiver through one cached
 * PendingIntent. addGeofences builds fences from SessionState.workplaceList and submits them only
 * when at least one fence exists and fine location permission is granted. removeGeofences
 * unregisters everything tied to that same PendingIntent, and both calls report completion to
 * onComplete on this object.
 */
package app.tracking;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.telbeno.wac.geotracking.GeofenceBroadcastReceiver;
import com.telbeno.wac.model.workplace.Workplace;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.common.SessionState;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import androidx.core.content.ContextCompat;

public class GeofenceManager implements OnCompleteListener<Void> {
    private String logTag = "GeoFenceManager";
    /**
     * Not cleared between calls: a second addGeofences call submits the fences built earlier
     * together with the newly built ones.
     */
    private List<Geofence> geofences;
    private Context context;
    private PendingIntent pendingIntent;
    private GeofencingClient geofencingClient;

    public GeofenceManager(Context ctx) {
        context = ctx;
        geofencingClient = LocationServices.getGeofencingClient(context);
        geofences = new ArrayList<>();
    }

    /**
     * Built once and reused, so add and remove refer to the same PendingIntent (same receiver,
     * request code 0), and removing by it drops every fence registered with it. From API 31 a
     * mutability flag must be given; it is mutable so location services can attach the geofence
     * event to the intent.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        int flag = 0;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        else
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, flag);
        return pendingIntent;
    }

    public void addGeofences() {

        if (SessionState.workplaceList != null && SessionState.workplaceList.size() > 0) {
            for (Workplace place : SessionState.workplaceList) {
                // Workplaces with no address, or with an empty latitude or longitude, are skipped.
                // The remaining strings must parse as decimal degrees, and the workplace id
                // becomes the fence's request id.
                if (place.getAddress() != null && !TextUtils.isEmpty(place.getAddress().getLat()) && !TextUtils.isEmpty(place.getAddress().getLng())) {
                    // 200 m radius, never expires, enter and exit transitions
                    Geofence geofence = new Geofence.Builder().setRequestId(place.getId())
                            .setCircularRegion(Double.parseDouble(place.getAddress().getLat()), Double.parseDouble(place.getAddress().getLng()), 200)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).build();
                    geofences.add(geofence);
                }
            }
        }

        if (geofences == null || geofences.isEmpty()) {
            return;
        }

        // An initial trigger of 0 means no event fires at registration even if the device is
        // already inside a fence; only later enter and exit transitions are reported.
        GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                .setInitialTrigger(0)
                .addGeofences(geofences)
                .build();

        // Without fine location permission nothing is registered and no completion callback runs.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        geofencingClient.addGeofences(geofencingRequest, getGeofencePendingIntent())
                .addOnCompleteListener(this);
    }

    public void removeGeofences() {
        geofencingClient.removeGeofences(getGeofencePendingIntent()).addOnCompleteListener(this);
    }

    @Override
    public void onComplete(Task<Void> task) {

        if (task.isSuccessful()) {
            new StringBuilder().append("Geofences ").append(logTag).append(" added/removed successfully.");
        }
        else {
            new StringBuilder().append("Failed to add/remove ").append(logTag).append(" geofences.");
            task.getException();
        }
    }
}
