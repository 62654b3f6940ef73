// Plain stand-in for Google Maps (play-services-maps). The real map needs Google Play services and is
// a renderer, so it is not rebuilt: this one draws no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Centres the camera on the point at the zoom level; a null point throws, as a map does. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(Objects.requireNonNull(latLng, "latLng"), zoom);
    }
}
