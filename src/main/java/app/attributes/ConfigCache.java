/*
 * Keeps the latest config answer in a static slot shared by all instances and read through load.
 * Each task builds one CachedConfig and swaps it in under the class lock, which the synchronized
 * load also takes, so a reader sees either the old entry or the complete new one.
 */
package app.attributes;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.api.JsonListener;

/**
 * Keeps the last init answer. Run as a task with a fresh answer, it stores its "data" config
 * (fresh for "ttl" ms, none meaning not cached) and hands the config to the listener on its
 * background thread. An answer marked "unchanged" reuses the config sent as oldResponseBody.
 */
public class ConfigCache extends AsyncTask<Void, Void, JSONObject> {
    private static CachedConfig cached;

    public final String oldResponseBody;
    public final JSONObject response;
    public final JsonListener action;

    public ConfigCache(String oldResponseBody, JSONObject response, JsonListener action) {
        this.oldResponseBody = oldResponseBody;
        this.response = response;
        this.action = action;
    }

    public static synchronized CachedConfig load() {
        return cached;
    }

    @Override
    public JSONObject doInBackground(Void... voids) {
        try {
            String body = response.toString();
            // The old body is used only when the answer is marked unchanged and one was passed;
            // otherwise the fresh answer is parsed as is.
            if (response.optBoolean("unchanged", false) && oldResponseBody != null) {
                body = oldResponseBody;
            }
            // A body without a "data" object throws here, so the cache keeps its old entry, the
            // listener is not called and null is returned.
            JSONObject config = new JSONObject(body).getJSONObject("data");
            CachedConfig entry = new CachedConfig();
            entry.json = config.toString();
            entry.responseBody = body;
            entry.fetchedAt = System.currentTimeMillis();
            entry.maxAge = config.has("ttl") ? config.getLong("ttl") : null;
            synchronized (ConfigCache.class) {
                cached = entry;
            }
            if (action != null) action.onResult(config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
