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

import da.e_2;

import app.common.SessionState;

import java.util.ArrayList;
import java.util.List;

import r9.g_2;
import r9.j_2;

/**
 * Registers one geofence per workplace that has coordinates. This instance is handed to both the
 * add and the remove task, so onComplete sees either result.
 */
public class GeofenceManager implements e_2<Void> {
    private String logTag = "GeoFenceManager";
    private List<r9.c_2> geofences;
    private Context context;
    private PendingIntent pendingIntent;
    private r9.e_2 geofencingClient;

    public GeofenceManager(Context ctx) {
        context = ctx;
        geofencingClient = j_2.c(context);
        geofences = new ArrayList<>();
    }

    /**
     * Cached so that removeGeofences passes the same PendingIntent that addGeofences registered.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        int flag = 0;
        // From API 31 a PendingIntent must declare its mutability. A mutable one lets the system
        // add the geofence event to the intent.
        if(android.os.Build.VERSION.SDK_INT >= 31)
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        else
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated builds resolve to one
        // PendingIntent.
        pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, flag);
        return pendingIntent;
    }

    public void addGeofences() {

        // Workplaces without an address or with an empty coordinate are skipped. Non-numeric
        // coordinate text makes Double.parseDouble throw.
        if (SessionState.workplaceList != null && SessionState.workplaceList.size() > 0) {
            for (Workplace place : SessionState.workplaceList) {
                if (place.getAddress() != null && !TextUtils.isEmpty(place.getAddress().getLat()) && !TextUtils.isEmpty(place.getAddress().getLng())) {
                    // 200 m radius, never expires, enter and exit transitions
                    r9.c_2 geofence = new r9.c_2.a_2().d(place.getId())
                            .b(Double.parseDouble(place.getAddress().getLat()), Double.parseDouble(place.getAddress().getLng()), 200)
                            .c(-1L)
                            .e(3).a();
                    geofences.add(geofence);
                }
            }
        }

        // With no workplace coordinates no request is built or sent.
        if (geofences == null || geofences.isEmpty()) {
            return;
        }

        g_2 geofencingRequest = new g_2.a_2()
                .d(0)
                .b(geofences)
                .c();

        // Without fine location permission nothing is registered and no error is reported.
        if (androidx.core.content.b_2.a(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        geofencingClient.u(geofencingRequest, getGeofencePendingIntent())
                .c(this);
    }

    public void removeGeofences() {
        geofencingClient.v(getGeofencePendingIntent()).c(this);
    }

    @Override
    public void onComplete(da.j_2<Void> task) {

        if (task.s()) {
            new StringBuilder().append("Geofences ").append(logTag).append(" added/removed successfully.");
        }
        else {
            new StringBuilder().append("Failed to add/remove ").append(logTag).append(" geofences.");
            task.n();
        }
    }
}
