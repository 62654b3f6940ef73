// Plain stand-in for Google Maps (play-services-maps). The real map needs Google Play services and is
// a renderer, so it is not rebuilt: this one draws no map. The visible region is the map view's area around
// the camera target, at 256 dp to 360 degrees at zoom 0, doubling with each zoom level.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final View view;

    Projection(CameraPosition camera, View view) {
        this.camera = camera;
        this.view = view;
    }

    static double degreesPerPixel(float zoom, View view) {
        return 360.0 / (256.0 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density);
    }

    public VisibleRegion getVisibleRegion() {
        double degrees = degreesPerPixel(camera.zoom, view);
        // Degrees per pixel are the same at every latitude, unlike the SDK's Mercator projection,
        // where they shrink away from the equator.
        double halfLat = Math.min(90, view.getHeight() * degrees / 2);
        double halfLng = Math.min(180, view.getWidth() * degrees / 2);
        LatLng target = camera.target;
        return new VisibleRegion(new LatLngBounds(
                new LatLng(target.latitude - halfLat, target.longitude - halfLng),
                new LatLng(target.latitude + halfLat, target.longitude + halfLng)));
    }
}
