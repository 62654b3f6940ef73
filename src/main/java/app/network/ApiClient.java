/*
 * Gives older callers five more names for ApiClient2.getClient; each returns the one cached
 * Retrofit instance, so a change of base URL shows through all of them.
 */
package app.network;

import android.content.Context;

import retrofit2.Retrofit;

/** The same backend client as {@link ApiClient2}, under the names its older callers use. */
public class ApiClient {

    public static Retrofit getClient(Context context) {
        return ApiClient2.getClient(context);
    }

    public static Retrofit getInstance(Context context) {
        return ApiClient2.getClient(context);
    }

    public static Retrofit get(Context context) {
        return ApiClient2.getClient(context);
    }

    public static Retrofit from(Context context) {
        return ApiClient2.getClient(context);
    }

    public static Retrofit getProvider(Context context) {
        return ApiClient2.getClient(context);
    }
}
