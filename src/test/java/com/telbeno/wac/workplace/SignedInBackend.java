/*
 * Starts a local backend on a free port and signs one phone number in through the same
 * WorkplaceApi calls the app's screens make, so tests can begin past sign-in. The constructor must
 * run first: it points ApiClient2's base URL preference at the server, sets the session values the
 * screens expect, and saves the session secret. createWorkplace and chooseCurrency then reuse that
 * api with blocking execute calls. waitFor drives the main looper for app calls that answer on
 * other threads, and stop ends the server.
 */
package com.telbeno.wac.workplace;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.AppPreferences;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in with one signed-in user, for the workplace and rota job tests. */
public final class SignedInBackend {
    public final BackendServer server;
    public final Context context;
    public final WorkplaceApi api;

    public SignedInBackend(String phone) throws Exception {
        // Port 0 lets the system pick a free port; baseUrl reports the port actually bound.
        server = new BackendServer(0).start();
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is stored before ApiClient2.getClient runs
        // below.
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, server.baseUrl()).commit();
        shadowOf((Application) context).grantPermissions(Manifest.permission.INTERNET);
        // what the start (SplashScreenActivity) sets up before any other screen runs
        com.telbeno.wac.AnalyticsManager.instance.setContext(context);
        com.telbeno.wac.AnalyticsTracker.instance.setContext(context);
        com.telbeno.wac.EventTracker.instance.setContext(context);
        app.common.SessionState.localeTag = "en";
        app.common.SessionState.zoneId = "UTC";
        AppPreferences.saveString(context, "HTTP_LOCALE", "en");
        AppPreferences.saveString(context, "HTTP_TIMEZONE", "UTC");
        // Built only after the base URL and the HTTP locale and timezone preferences are saved
        // above.
        api = ApiClient2.getClient(context).create(WorkplaceApi.class);
        // The registration answer is not read; sign-in then uses the code the server made for this
        // phone, fetched through otpFor.
        api.createRegistration(phone).execute();
        // kept where OTPActivity keeps it
        AppPreferences.saveString(context, "secret", api.sendSession(phone, server.otpFor(phone), null, "android", null, null, null)
                .execute().body().getSecret());
    }

    /**
     * A workplace made the way the wizard makes it: step one's name, first industry and its first
     * job; step four's weekly pay on Fridays; step five's hourly wage of 10.00.
     */
    public String createWorkplace(String name) throws Exception {
        // Takes the first industry and the first job the server lists; an empty list throws
        // IndexOutOfBoundsException here.
        String industryId = api.getIndustries().execute().body().getIndustries().get(0).getId();
        String jobId = api.getJobs(industryId).execute().body().getJobs().get(0).getId();
        String id = api.createWorkplace(name, industryId, jobId, "false").execute().body().getWorkplace().getId();
        // Both values go as text/plain bodies: the day is Friday and the other fields hold "nil".
        api.putWorkplacePaymentDetailer(id, text("4"), text("{\"day\":\"Friday\",\"date\":\"nil\",\"date_type\":\"nil\",\"pay_date\":\"nil\",\"week\":\"nil\"}")).execute();
        api.putWorkplaceHourlyPay(id, text("10.00")).execute();
        return id;
    }

    /**
     * Sign-up's step two with the first currency (£), kept as OTPActivity keeps it when a
     * completed user signs in: the "currency_symbol" preference and SessionState.countryCode.
     */
    public String chooseCurrency() throws Exception {
        // The first currency the server lists; an empty list throws here.
        String id = api.getCurrencies().execute().body().getCurrencies().get(0).getId();
        // Gender and date of birth are fixed values sent along with the currency; the symbol is
        // read back from the updated user.
        String symbol = api.updateUserGenderDobCurrency("female", "1990-04-02", id).execute().body().getUser().getCurrency().getSymbol();
        AppPreferences.saveString(context, "currency_symbol", symbol);
        // The symbol is stored as the country code as well.
        app.common.SessionState.countryCode = symbol;
        return symbol;
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** Runs the main looper until the condition holds (the app's calls answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each sleeping 30 ms of real time and advancing the looper clock 100
        // ms. That gives up after about 9 s of real time (30 s of looper time) without failing, so
        // callers must check the condition again afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            // Runs the main-looper tasks due in that window, which is where answers posted back
            // from other threads arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public void stop() {
        server.stop();
    }
}
