package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config (firebase-config is not served here, and its server cannot
 * be had). It keeps the settings and the id of the defaults resource that the app gives it; the
 * app reads no values back.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private FirebaseRemoteConfigSettings settings;
    private int defaultsResId;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaults(int resourceId) {
        this.defaultsResId = resourceId;
    }
}
