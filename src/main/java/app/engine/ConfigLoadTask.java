/*
 * Prepares analytics state at start-up and applies a remote configuration to the InsightsManager
 * singleton. The constructor records app, OS and device details in Prefs and sends an "App
 * Updated" event when the stored version code is lower than the current one. doInBackground then
 * applies a cached configuration that is still within its maximum age, or otherwise asks
 * ApiRequests.initSdk for one and applies it from the callback. applyConfig pushes each optional
 * key into InsightsManager, enables tracking, and then drains the callbacks, buffered events and
 * user data that were queued before the configuration arrived.
 */
package app.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;



import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiRequests;

import app.ads.CampaignManager;
import app.ads.InsightsManager;
import app.ads.TaskRunner;

import app.attributes.CachedConfig;
import app.attributes.ConfigCache;
import app.attributes.Prefs;
import app.attributes.WidgetDataInsertTask;

import app.ui.ViewUtils;

/**
 * Fields are public and filled in the constructor, and doInBackground reads them; if the
 * constructor's try block fails early, the version and device fields keep their empty-string
 * defaults and are sent that way.
 */
public class ConfigLoadTask extends AsyncTask<Void, Void, Void> {

    public Context appContext;
    public String sessionKey;
    public String apiKey;
    public String appVersion = "";
    public String osVersion = "";
    public String appVersionCode = "";
    public String deviceModel = "";
    public String deviceManufacturer = "";

    public ConfigLoadTask(Context context, String apiKey, String sessionKey) {
        // Keeps the application context rather than the given one, so the later use in applyConfig
        // is not tied to an Activity's lifetime.
        appContext = context.getApplicationContext();
        try {
            // Everything from here to the Prefs write of the version code shares one try block, so
            // a failure at any step skips every later Prefs write and the update check.
            InsightsManager.getInstance().initDatabase(context);
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
            osVersion = String.valueOf(Build.VERSION.SDK_INT);
            Prefs.put(context, "apiKey", apiKey);
            Prefs.put(context, "endpoint", InsightsManager.getInstance().getBaseUrl());
            Prefs.put(context, "appVersion", appVersion);

            deviceModel = Build.MODEL;
            deviceManufacturer = Build.MANUFACTURER;
            // The package info is read a second time here; versionCode is the integer build
            // number, which is compared below, while versionName above is only stored.
            appVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);

            // The stored code is empty until a run has saved one, so the first run sends no update
            // event.
            String oldVerRaw = Prefs.get(context, "appVersionCode", "");
            if (!oldVerRaw.isEmpty()) {

                // Integer.valueOf throws NumberFormatException on non-numeric text; the outer
                // catch absorbs it, and the new code is then not saved either.
                int oldVer = Integer.valueOf(oldVerRaw);
                int currentVer = Integer.valueOf(appVersionCode);

                // Example: stored "41" and current 42 sends an event with oldVersion "41" as a
                // string and currentVersion 42 as an int; the same code, a lower code or a stored
                // 0 sends nothing.
                if (oldVer != 0 && currentVer > oldVer) {

                    JSONObject json = new JSONObject();
                    json.put("oldVersion", oldVerRaw);
                    json.put("currentVersion", currentVer);
                    InsightsManager.notifyRouteData("Default: App Updated", json);
                }
            }


            // Saved after the comparison so that the next start compares against this run's code.
            Prefs.put(context, "appVersionCode", appVersionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned outside the try, so both keys are set even when the block above failed.
        this.apiKey = apiKey;
        this.sessionKey = sessionKey;

    }

    @Override
    public Void doInBackground(Void... voids) {
        InsightsManager i = InsightsManager.getInstance();
        i.setUserId(apiKey);

        // User id and properties are set before the configuration step below; the user id is the
        // api key.
        i.setUserProperties(appVersion, osVersion, appVersionCode, deviceModel, deviceManufacturer);

        // A null result covers three cases (no cache, an expired entry, or a read or parse error),
        // and each of them leads to a network fetch.
        JSONObject cachedConfig = loadCachedConfig();

        if (cachedConfig == null) {
            // applyConfig runs from the callback, so whether it has finished before doInBackground
            // returns depends on ApiRequests.
            ApiRequests.initSdk(config -> onConfigFetched(config));
        } else {
            applyConfig(cachedConfig);
        }

        return null;
    }

    /**
     * Returns the cached JSON only while it is fresh, comparing milliseconds against
     * System.currentTimeMillis. Example: fetchedAt 1000 and maxAge 60000 give a hit at 50000
     * (difference 49000) and null at 62000 (difference 61000). If either value is null, the entry
     * counts as stale.
     */
    public final JSONObject loadCachedConfig() {
        try {
            CachedConfig cached = ConfigCache.load();

            if (cached == null) return null;

            Long maxAge = cached.maxAge;
            Long fetchedAt = cached.fetchedAt;

            if (maxAge != null && fetchedAt != null) {
                long timeDiff = System.currentTimeMillis() - fetchedAt;

                if (timeDiff <= maxAge) {
                    // A malformed stored string throws JSONException here; it is caught, and the
                    // null result triggers a refetch.
                    return new JSONObject(cached.json);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The keys events, attributes, studies and compositeCodeEvents are required: getJSONArray
     * throws when one is missing, the outer catch absorbs it, and nothing after it runs, including
     * setTrackingEnabled and the draining of queued work.
     */
    public final void applyConfig(JSONObject config) {
        JSONArray eventArr = new JSONArray();
        JSONArray attrArr = new JSONArray();
        JSONArray filterArr = new JSONArray();
        JSONObject attrMap = new JSONObject();
        JSONArray fieldArr = new JSONArray();
        JSONArray userArr = new JSONArray();
        JSONArray apiArr = new JSONArray();
        List<JSONObject> indexArr = new ArrayList<>();
        HashMap<String, ArrayList<JSONObject>> eventMap = new HashMap<>();
        try {
            eventArr = config.getJSONArray("events");
            attrArr = config.getJSONArray("attributes");
            filterArr = config.getJSONArray("studies");
            indexArr = app.log.ViewUtils.toJsonObjectList(config.getJSONArray("compositeCodeEvents"));
            // Groups composite events by codeEventName; two entries named "purchase" become
            // {"purchase": [a, b]}. An entry without codeEventName throws and aborts the whole
            // apply.
            for (JSONObject ev : indexArr) {
                String eventName = ev.getString("codeEventName");
                if (!eventMap.containsKey(eventName)) {
                    eventMap.put(eventName, new ArrayList<>());
                }
                eventMap.get(eventName).add(ev);
            }



            // Each optional key below changes InsightsManager only when it is present; a present
            // key holding the wrong type throws and skips everything after it.
            if(config.has("shouldRegisterAttributesEvents")) {
                InsightsManager.getInstance().setAutoSync(config.getBoolean("shouldRegisterAttributesEvents"));
            }

            if(config.has("shouldEnableFlows")) {
                InsightsManager.getInstance().setFlowsEnabled(config.getBoolean("shouldEnableFlows"));
            }

            if(config.has("searchIntervalMillis")) {
                InsightsManager.getInstance().setSearchIntervalMillis(config.getLong("searchIntervalMillis"));
            }

            if(config.has("scrollIntervalMillis")) {
                InsightsManager.getInstance().setScrollIntervalMillis(config.getLong("scrollIntervalMillis"));
            }

            if(config.has("productColors")) {
                InsightsManager.addAttributes(config.getJSONObject("productColors"));
            }

            if(config.has("studyLandscapeWidth")) {
                int width = config.getInt("studyLandscapeWidth");
                InsightsManager.getInstance().setStudyLandscapeWidth(width);
            }
            if (config.has("journeys")) {
                JSONArray journeys = config.getJSONArray("journeys");
                InsightsManager.getInstance().getWidgetStore().setJourneys(journeys);

                // Used when decisionTaskInterval is absent. The handler is created only once, so a
                // later configuration replaces the journeys but keeps the first interval.
                int interval = 10; // default value
                if (config.has("decisionTaskInterval")) {
                    interval = config.getInt("decisionTaskInterval");
                }

                if (InsightsManager.getInstance().getHandler() == null) {
                    InsightsManager.getInstance().setHandler(new TrackHourAdapter(interval));
                }
            }

            if(config.has("flows")) {
                JSONArray flows = config.getJSONArray("flows");
                InsightsManager.getInstance().getStoryStore().loadFlows(flows);
            }

            // Has its own try, so a bad pageCaptureUsers value does not stop the keys after it.
            if(config.has("pageCaptureUsers")){

                try {
                    InsightsManager.getInstance().setPageCaptureUsers(config.getJSONObject("pageCaptureUsers"));
                    // Posted to the main looper so that CampaignManager.showIfFlagSet runs on the
                    // UI thread instead of the thread that applies the configuration.
                    new Handler(Looper.getMainLooper()).post(this::showIfFlagSet);

                }catch (Exception ex){
                    ex.printStackTrace();
                }


            }

            if(config.has("metricEventsType")) {
                // Only ALL and SELECTED start batching; any other mode is stored but creates no
                // uploader.
                String mode = config.optString("metricEventsType", "NONE");
                InsightsManager.getInstance().setMetricEventsType(mode);

                if (mode.equals("ALL") || mode.equals("SELECTED")) {
                    // Defaults are 100 events per batch and a wait of 30 seconds. The uploader is
                    // built only once, so later values do not change a running one.
                    int batch = 100;
                    if(config.has("maxEventsBatch")) {
                        batch = config.getInt("maxEventsBatch");
                    }
                    int interval = 30;
                    if(config.has("maxEventsWaitTime")) {
                        interval = config.getInt("maxEventsWaitTime");
                    }
                    if(InsightsManager.getInstance().getEventsBatchUploader() == null) {
                        InsightsManager.getInstance().setEventsBatchUploader(new EventsBatchUploader(batch, interval));
                    }

                    if(mode.equals("SELECTED")) {
                        // optJSONArray gives null instead of throwing when the key is missing.
                        // storedEvents becomes the allowed tags and storedAttributes the blocked
                        // tags.
                        JSONArray eventFilters = config.optJSONArray("storedEvents");
                        JSONArray attrFilters = config.optJSONArray("storedAttributes");

                        InsightsManager.getInstance().setAllowedTags(app.log.ViewUtils.toStringSet(eventFilters));
                        InsightsManager.getInstance().setBlockedTags(app.log.ViewUtils.toStringSet(attrFilters));
                    }
                }
            }

            if(config.has("metricEvents")) {
                JSONArray excludes = config.getJSONArray("metricEvents");
                InsightsManager.getInstance().setExcludedEvents(app.log.ViewUtils.toStringSet(excludes));
            }


            if(config.has("sessionLimit")) {
                int sessionLimit = config.optInt("sessionLimit", 0);
                InsightsManager.getInstance().setMaxSessions(sessionLimit);
            }

            if(config.has("minVideoAnalyticsDuration")) {
                int duration = config.getInt("minVideoAnalyticsDuration");
                InsightsManager.getInstance().setMinVideoAnalyticsDuration(duration);
            }


            if(config.has("widgets")) {
                JSONArray widgets = config.getJSONArray("widgets");
                // Widget rows are inserted on TaskRunner, not on the thread that applies the
                // configuration.
                app.engine.TaskRunner.execute(new WidgetDataInsertTask(widgets));
            }


            // The key pairing is events to screen names and attributes to tracked events, together
            // with the grouped composite events and the studies read at the top.
            InsightsManager.getInstance().setScreenNames(app.log.ViewUtils.toStringSet(eventArr));
            InsightsManager.getInstance().setTrackedEvents(app.log.ViewUtils.toStringSet(attrArr));
            InsightsManager.getInstance().setPendingEvents(eventMap);
            InsightsManager.getInstance().getStudyStore().setStudies(filterArr);

            // Tracking is switched on only after every setting above is applied;
            // PageInspector.inspectPage keeps rescheduling itself without inspecting until this
            // flag is true.
            InsightsManager.getInstance().setTrackingEnabled(true);
            InsightsManager.trackEvent(new JSONObject());
            InsightsManager.notifyRoute("Default: App Open");

            // Each entry needs eventName and properties; a JSONException stops at the failing
            // entry, and the entries before it have already been sent.
            if(config.has("serverEvents")) {
                try {
                    JSONArray events = config.getJSONArray("serverEvents");
                    for(int i = 0; i < events.length(); i++) {
                        JSONObject event = events.getJSONObject(i);
                        InsightsManager.notifyRouteData(event.getString("eventName"), event.getJSONObject("properties"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(config.has("res")) {
                try {
                    JSONArray urls = config.getJSONArray("res");
                    // One failing URL ends the loop, and the URLs after it are not preloaded.
                    for (int i = 0; i < urls.length(); i++) {
                        String url = urls.getString(i);
                        ViewUtils.preloadResource(url, appContext, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs the callbacks queued before the configuration arrived. Each runs in its own try
            // so that one failure does not skip the rest, and the list is cleared afterwards.
            for (TaskRunner.Callback cb : InsightsManager.getInstance().getPendingCallbacks()) {
                try {
                    cb.onComplete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            InsightsManager.getInstance().clearPendingCallbacks();
            // Buffered events are replayed after "Default: App Open", in buffer order, and the
            // buffer is then cleared.
            for (Pair<String, JSONObject> event : InsightsManager.getInstance().getEventBuffer()) {
                InsightsManager.notifyRouteData(event.first, event.second);
            }
            InsightsManager.getInstance().clearEventBuffer();

            // Stored user data is sent as one event, and only when it is non-empty.
            if(InsightsManager.getInstance().getUserData().length() > 0) {
                InsightsManager.trackEvent(InsightsManager.getInstance().getUserData());
                InsightsManager.getInstance().clearUserData();
            }
            InsightsManager.getInstance().getUserDataStore().flush(appContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Target of the initSdk callback.
     */
    private void onConfigFetched(JSONObject config) {
        applyConfig(config);
    }


    /**
     * Runs on the main looper, posted from applyConfig.
     */
    private void showIfFlagSet() {

        CampaignManager.showIfFlagSet(sessionKey);
    }

}
