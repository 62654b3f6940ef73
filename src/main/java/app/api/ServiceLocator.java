/*
 * Caches one Retrofit instance per role and rebuilds it whenever the current base URL differs from
 * the one it was built with, so a URL change takes effect on the next get call. Both getters are
 * synchronized on the class, so two threads never build two clients for the same change.
 */
package app.api;

import java.util.concurrent.TimeUnit;

import app.ads.InsightsManager;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * Retrofit clients for ApiService, built for the SDK's current base URL
 * (InsightsManager.setBaseUrl). The secure client carries the page capture calls and uploads, so
 * it waits longer.
 */
public class ServiceLocator {
    private static Retrofit client, secureClient;
    private static String clientUrl, secureUrl;

    public static synchronized Retrofit getClient() {
        String url = InsightsManager.getInstance().getBaseUrl();
        // Example: after the base URL changes, the first getClient call builds a new 30-second
        // client, and later calls reuse it until the URL changes again.
        if (client == null || !url.equals(clientUrl)) {
            client = build(url, 30);
            clientUrl = url;
        }
        return client;
    }

    public static synchronized Retrofit getSecureClient() {
        String url = InsightsManager.getInstance().getBaseUrl();
        if (secureClient == null || !url.equals(secureUrl)) {
            secureClient = build(url, 120);
            secureUrl = url;
        }
        return secureClient;
    }

    /**
     * One value sets both the connect and read timeouts: 30 seconds for the plain client, 120 for
     * the secure one.
     */
    private static Retrofit build(String url, int timeoutSeconds) {
        OkHttpClient http = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(http)
                .addConverterFactory(new StringBodyFactory())
                .build();
    }

    /**
     * Sends a String body as it is: the calls pass JSON that they built themselves.
     */
    static class StringBodyFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Only String parameters are converted; for any other type this returns null so
            // Retrofit asks other factories.
            if (type != String.class) return null;
            // The string is sent unchanged, with a JSON media type and UTF-8 charset.
            return value -> RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), (String) value);
        }
    }
}
