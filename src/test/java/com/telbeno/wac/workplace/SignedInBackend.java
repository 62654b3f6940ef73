package com.telbeno.wac.workplace;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.AppPreferences;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in with one signed-in user, for the workplace and rota job tests. */
public final class SignedInBackend {
    public final BackendServer server;
    public final Context context;
    public final WorkplaceApi api;

    public SignedInBackend(String phone) throws Exception {
        server = new BackendServer(0).start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, server.baseUrl()).commit();
        api = ApiClient2.getClient(context).create(WorkplaceApi.class);
        api.createRegistration(phone).execute();
        AppPreferences.setSessionToken(context, api.sendSession(phone, server.otpFor(phone), null, "android", null, null, null)
                .execute().body().getSecret());
    }

    /** A workplace made the way step one makes it: a name, the first industry and its first job. */
    public String createWorkplace(String name) throws Exception {
        String industryId = api.getIndustries().execute().body().getIndustries().get(0).getId();
        String jobId = api.getJobs(industryId).execute().body().getJobs().get(0).getId();
        return api.createWorkplace(name, industryId, jobId, "false").execute().body().getWorkplace().getId();
    }

    /** Runs the main looper until the condition holds (the app's calls answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public void stop() {
        server.stop();
    }
}
