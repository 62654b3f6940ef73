/*
 * Returns the cached backend Retrofit client of ApiClient2.getClient under the name get.
 */
package app.network;

import android.content.Context;

import retrofit2.Retrofit;

/** Hands out the backend client of {@link ApiClient2}. */
public class ApiServiceProvider {

    public static Retrofit get(Context context) {
        return ApiClient2.getClient(context);
    }
}
