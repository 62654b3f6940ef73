// Plain stand-in for Google Maps (play-services-maps). The real map needs Google Play services and is
// a renderer, so it is not rebuilt: this one draws no map.
package com.google.android.gms.maps;

/** Handed the map once SupportMapFragment has one. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
