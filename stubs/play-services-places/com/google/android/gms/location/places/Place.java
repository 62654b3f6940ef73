// Stand-in for play-services-places (legacy Places API), which is not served.
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface Place {
    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();

    LatLngBounds getViewport();

    float getRating();

    CharSequence getPhoneNumber();

    Uri getWebsiteUri();
}
