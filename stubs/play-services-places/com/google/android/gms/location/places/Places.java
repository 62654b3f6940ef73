// Stand-in for play-services-places (legacy Places API). Its Api entries build a client that
// only lets GoogleApiClient connect; the lookups go through GeoDataApi.
package com.google.android.gms.location.places;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.lang.reflect.Proxy;

public final class Places {
    private Places() {
    }

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = api("Places.GEO_DATA_API");
    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = api("Places.PLACE_DETECTION_API");

    private static Api<Api.ApiOptions.NoOptions> api(String name) {
        Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions> builder =
                new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                    @Override
                    public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                            Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                            GoogleApiClient.OnConnectionFailedListener failed) {
                        return idleClient();
                    }
                };
        return new Api<>(name, builder, new Api.ClientKey<Api.Client>());
    }

    /** A client with nothing behind it: every method answers its type's default. */
    private static Api.Client idleClient() {
        // Each call answers false, 0, an empty string or null by its return type, so nothing
        // reaches Google Play services as the Places client would.
        return (Api.Client) Proxy.newProxyInstance(Places.class.getClassLoader(), new Class<?>[]{Api.Client.class},
                (proxy, method, args) -> {
                    Class<?> t = method.getReturnType();
                    if (t == boolean.class) return false;
                    if (t == int.class) return 0;
                    if (t == String.class) return "";
                    if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    if (method.getName().equals("equals")) return proxy == args[0];
                    return null;
                });
    }
}
