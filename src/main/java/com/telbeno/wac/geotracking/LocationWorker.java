/*
 * WorkManager job that asks the fused location provider for high-accuracy updates and keeps only
 * one fix. doWork checks the fine-location permission, registers locationCallback on the main
 * looper and reports success at once, before any location arrives. The callback then unregisters
 * itself on the first result that has a location. Without the permission no request is made and
 * the work reports failure.
 */
package com.telbeno.wac.geotracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class LocationWorker extends Worker {

    private FusedLocationProviderClient fusedClient;
    private LocationManager locationManager;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String status = "Latitude: " + latitude + ", Longitude: " + longitude;
        }
    };

    /**
     * Declared as a field so that the same instance passed to requestLocationUpdates can be
     * removed later; removeLocationUpdates needs that exact object.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            if (locationResult != null) {
                Location location = locationResult.getLastLocation();
                // A result with no last location keeps the request alive until a later update
                // supplies one.
                if (location != null) {
                    // Removing the updates here makes the request one-shot; without it, updates
                    // would keep arriving at the requested interval after the worker has finished.
                    fusedClient.removeLocationUpdates(this);
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    String status = "Latitude: " + latitude + ", Longitude: " + longitude;
                }
            }
        }
    };

    public LocationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        fusedClient = LocationServices.getFusedLocationProviderClient(context);

    }

    /**
     * Asks for updates about every 5 s, accepting them as often as every 3 s, but only once the
     * device has moved at least 10 m, so a device that stays still may wait well beyond the
     * interval.
     */
    private LocationRequest createLocationRequest() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000L) // 5 seconds
                .setFastestInterval(3000L) // 3 seconds
                .setSmallestDisplacement(10.0F); // 10 meters
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Check if the app has the required permissions
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, request location updates
            fusedClient.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.getMainLooper());

            return ListenableWorker.Result.success();
        } else {
            // Permission not granted, handle accordingly
            return ListenableWorker.Result.failure();
        }
    }
}
