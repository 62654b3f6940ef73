/*
 * Builds and caches one Retrofit client in static state, rebuilding it only when the base URL
 * changes. getBaseUrl reads the preferences override or the string resource, getClient compares
 * that with the URL the cache was built from, and every request passes through an interceptor that
 * calls withSessionHeaders. Because the interceptor reads the token, language and time zone at
 * request time, signing in or changing language needs no rebuild.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telbeno.wac.R;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.common.AppPreferences;
import app.common.SessionState;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app's backend (the paths of {@link WorkplaceApi}). Every
 * request carries the session token that AppPreferences keeps (else the secret that sign-in
 * saved), and the user's language and time zone (SessionState, else the device's). The base URL
 * is the string resource base_url, which the value "base_url" in the app's preferences file
 * overrides.
 */
public class ApiClient2 {

    /** The one preferences file of AppPreferences. */
    public static final String PREFS_NAME = "wac_shared_pref_demo_";
    public static final String BASE_URL_KEY = "base_url";

    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_LOCALE = "Accept-Language";
    public static final String HEADER_TIME_ZONE = "Time-Zone";

    /**
     * Both guarded by getClient's lock; retrofitBaseUrl is the URL retrofit was built with.
     */
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static String getBaseUrl(Context context) {
        String baseUrl = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(BASE_URL_KEY, null);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = context.getString(R.string.base_url);
        }
        // Retrofit needs a base URL ending in a slash, so a stored value ending in /api becomes
        // /api/.
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /**
     * Synchronized so two first calls at once build one client, not two.
     */
    public static synchronized Retrofit getClient(Context context) {
        // The interceptor keeps this context for as long as the cached client lives, so the
        // application context is used in place of an Activity when there is one.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String baseUrl = getBaseUrl(appContext);
        // A changed preference takes effect on the next call, with a new OkHttp client and
        // timeouts of 60 seconds.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            return chain.proceed(withSessionHeaders(appContext, chain.request()));
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // the screens' callbacks run on the main thread, as Retrofit does by itself on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    static Request withSessionHeaders(Context context, Request request) {
        // header replaces any value the request already has for Accept, language and time zone.
        Request.Builder builder = request.newBuilder()
                .header("Accept", "application/json")
                .header(HEADER_LOCALE, TextUtils.isEmpty(SessionState.localeTag)
                        ? Locale.getDefault().toLanguageTag() : SessionState.localeTag)
                .header(HEADER_TIME_ZONE, TextUtils.isEmpty(SessionState.zoneId)
                        ? TimeZone.getDefault().getID() : SessionState.zoneId);
        String token = AppPreferences.getSessionToken(context);
        if (TextUtils.isEmpty(token)) {
            // OTPActivity saves the sign-in answer's secret under "secret".
            token = AppPreferences.getStringValue(context, "secret");
        }
        // A request that sets its own Authorization keeps it; with no token at all, the header is
        // left out.
        if (!TextUtils.isEmpty(token) && request.header(HEADER_AUTHORIZATION) == null) {
            builder.header(HEADER_AUTHORIZATION, "Bearer " + token);
        }
        return builder.build();
    }

    /**
     * More names for getClient, all returning the same cached instance.
     */
    public static Retrofit getInstance(Context context) {
        return getClient(context);
    }

    public static Retrofit get(Context context) {
        return getClient(context);
    }

    public static Retrofit from(Context context) {
        return getClient(context);
    }

    public static Retrofit with(Context context) {
        return getClient(context);
    }

    public static Retrofit create(Context context) {
        return getClient(context);
    }
}
