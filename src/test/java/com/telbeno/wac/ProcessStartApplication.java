/*
 * Prepares the test process the way an installed app starts: permissions first, then every
 * declared content provider, then the framework's own onCreate.
 */
package com.telbeno.wac;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The test host's process start (src/test/resources/robolectric.properties names it): Android creates the
 * manifest's content providers (FirebaseInitProvider, androidx-startup, Facebook) before the application's
 * onCreate, highest initOrder first; Robolectric 4.18 leaves that out, so this application does it. It also
 * holds the install-time (normal) permissions of the manifest, which Android grants on install.
 */
public class ProcessStartApplication extends Application {
    @Override
    public void onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK, Manifest.permission.FOREGROUND_SERVICE);
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // The lambda names its parameter type because the chained reversed() stops Java from
            // inferring it; descending order puts a provider with initOrder 100 before one with 0.
            Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
            for (ProviderInfo provider : providers) {
                // create(provider) attaches the manifest's own ProviderInfo to the new instance
                // and then runs the provider's onCreate.
                Robolectric.buildContentProvider(
                        Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A package or provider class that cannot be found stops the start at once; the
            // checked exceptions are wrapped because onCreate cannot throw them.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
