// Stand-in for the Places SDK (com.google.android.libraries.places), which is not served at the
// API the app calls. The place service itself is not rebuilt: a typed address is offered back as
// the one prediction, so that it can be picked.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Works before initialize, unlike the Places SDK, which then throws IllegalStateException.
     */
    public static PlacesClient createClient(Context context) {
        return new PlacesClient.TypedAddressClient();
    }
}
