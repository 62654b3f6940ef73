/*
 * Holds the SDK's process-wide state in one lazily created instance and exposes static entry
 * points that act on it. initialize hooks an ActivityTracker into the application's lifecycle
 * callbacks, restores the base URL from Prefs and dispatches a config load, while openScreen and
 * the notify and track methods pass screen changes and events on to CampaignTrigger and
 * EventSender. The instance also carries feature flags, tag and event filters, data stores, a
 * bounded in-memory event buffer, session counting against an optional limit and a lazily built
 * Room database. Every field is public, so other classes can read or replace state directly as
 * well as through the getters and setters.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.store.CacheEntry;
import app.store.CampaignStore;
import app.store.CustomDataStore;
import app.store.StudyStore;
import app.store.UserDataStore;
import app.store.WidgetStore;

import app.handlers.LifecycleHandler;
import app.handlers.SessionHandler;
import app.handlers.SessionMonitor;

import app.engine.PageInspector;
import app.engine.EventsBatchUploader;
import app.engine.EngineHandler;

import app.attributes.AttributeChangeListener;
import app.attributes.Prefs;
import app.attributes.WidgetData;
import app.attributes.WidgetDataInsertTask;

import app.log.DebugLog;
import app.log.StudyTheme;
import app.log.ViewUtils;

import so.plotline.insights.Database.UserDatabase;

public class InsightsManager {

    public PageInspector currentScreen;
    /**
     * Flags are boxed Booleans; checks such as isLoggingAllowed and setOptIn unbox them, so
     * setting one to null through its setter makes those checks throw NullPointerException.
     */
    public Boolean trackingEnabled = false, logEnabled = false, optInEnabled = false, inAppEnabled = false,
            flowsEnabled = true, autoSync = true, debug = false;

    public long searchIntervalMillis = 1000, scrollIntervalMillis = 500;
    public UserDataStore userDataStore = new UserDataStore();
    public CustomDataStore customDataStore = new CustomDataStore();
    public String locale = "en", metricEventsType = "NONE";
    public int minVideoAnalyticsDuration, studyLandscapeWidth = -1;
    public Set<String> screenNames = new HashSet<>(), trackedEvents = new HashSet<>();
    public Set<String> excludedEvents = new HashSet<>(), allowedTags = new HashSet<>(), blockedTags = new HashSet<>();
    /**
     * sessionCount only grows while maxSessions is non-zero; a maxSessions of 0 turns off both
     * counting and the limit check.
     */
    public int sessionCount, maxSessions = 0;
    public ActivityTracker activityTracker;
    public StudyStore studyStore = new StudyStore();
    public CampaignStore storyStore = new CampaignStore();
    public WidgetStore widgetStore = new WidgetStore();
    public String userId = "";
    public List<TaskRunner.Callback> pendingCallbacks = new ArrayList<>();
    /**
     * Recent events as name and properties pairs, kept at no more than maxBufferSize entries by
     * bufferEvent.
     */
    public List<Pair<String, JSONObject>> eventBuffer = new ArrayList<>();
    /**
     * pageCaptureUsers stays null until setPageCaptureUsers is called.
     */
    public JSONObject userData = new JSONObject(), pageCaptureUsers;
    public UserDatabase database;
    public EngineHandler handler;
    public final int maxBufferSize = 100;
    public List<AttributeChangeListener> listeners = new ArrayList<>();
    public StudyTheme studyTheme = new StudyTheme();
    public Boolean sessionActive = false;
    public String currentRoute = "", userIdentity = "", baseUrl = "https://api.analytics-sdk.example", platform = "NATIVE";
    public ScreenCallbacks.CallbackListener routeListener = null;
    public Map<Pair<String, String>, CacheEntry> pairCache = new HashMap<>();
    public List<WidgetData> widgets = new ArrayList<>();
    public WidgetDataInsertTask.WidgetsUpdatedCallback widgetsUpdatedCallback = null;
    public Set<String> pendingKeys = new HashSet<>();
    public EventsBatchUploader eventsBatchUploader;
    public SessionHandler sessionHandler = null;
    public SessionMonitor sessionMonitor = null;
    public LifecycleHandler lifecycleObserver = null;

    public boolean isPaused = false;
    public boolean overlapCheckEnabled = false, childFragmentTrackingEnabled = false;

    public boolean isOverlapCheckEnabled() {
        return overlapCheckEnabled;
    }

    public boolean isChildFragmentTrackingEnabled() {
        return childFragmentTrackingEnabled;
    }
    public static InsightsManager instance;

    public InsightsManager() {
    }

    /**
     * Creates the shared instance on first call and returns that same object afterwards; the
     * public constructor still allows separate instances whose fields are independent of this one.
     */
    public static InsightsManager getInstance() {
        if (instance == null) {
            instance = new InsightsManager();
        }
        return instance;
    }

    public static void initialize(Context context, String orgId, String projectName) {
        if (context != null && context.getApplicationContext() != null) {
            // The tracker is created and registered only while the field is still null, so
            // repeated initialize calls skip this block but still update the project name, base
            // URL and config load below.
            if (getInstance().activityTracker == null) {
                getInstance().activityTracker = new ActivityTracker();
                Application app = (Application) context.getApplicationContext();
                // Lifecycle callbacks registered now are not told about an activity that is
                // already resumed, so the current activity, if CampaignTrigger finds one, is
                // handed to handleResume on the main thread to bring the tracker up to date.
                Activity activity = CampaignTrigger.getActivity(context);
                if (activity != null) {
                    try {
                        if (getInstance().activityTracker != null) {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(() -> {
                                try {
                                    getInstance().activityTracker.handleResume(activity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                if (getInstance().activityTracker != null) {
                    app.registerActivityLifecycleCallbacks(getInstance().activityTracker);
                }
            }
        }

        // Runs even when context is null or has no application context; only the base URL restore
        // and the config dispatch below require a non-null context and orgId.
        getInstance().getUserDataStore().setProjectName(context, projectName);
        if (context != null && orgId != null) {
            // The endpoint saved in the SDK's prefs (as the push calls read it) is the base URL.
            getInstance().setBaseUrl(Prefs.getString(context, "endpoint", getInstance().getBaseUrl()));
            // The config load is given the project name as read back from the store, not the raw
            // argument.
            TaskRunner.dispatchTask(context, orgId, getInstance().getUserDataStore().getProjectName());
        }
    }

    /**
     * Unlike initialize, creates and registers a new tracker on every call, overwriting the field;
     * a null application leaves the existing tracker as it is.
     */
    public static void registerLifecycle(Application application) {
        if (application != null) {
            getInstance().activityTracker = new ActivityTracker();
            if (getInstance().activityTracker != null) {
                application.registerActivityLifecycleCallbacks(getInstance().activityTracker);
            }
        }
    }

    /**
     * Loads settings from the given JSON into studyTheme; a null object is ignored.
     */
    public static void addAttributes(JSONObject data) {
        if (data != null) {
            getInstance().studyTheme.loadFromJson(data);
        }
    }

    /**
     * Updates the in-memory locale, which also sends it as a tracked event, and then persists it
     * under the "locale" key in Prefs; a null locale changes nothing.
     */
    public static void setLocale(Context context, String locale) {
        if (locale != null) {
            getInstance().setLocale(locale);
            Prefs.putString(context, "locale", locale);
        }
    }

    public static void openRoute(String route) {
        if (route != null) {
            // No activity is available on this path, so inspectPage receives null.
            openScreen(route, null);
        }
    }

    public static void openScreen(String screenName, Activity activity) {
        if (screenName != null) {
            // Screen names are tracked with the "a:" prefix
            if (!screenName.startsWith("a:")) {
                screenName = "a:" + screenName;
            }
            // Order: setCurrentRoute fires the route listener first, then CampaignTrigger sees the
            // route, and only after that is the previous inspector stopped and a new one started
            // for the same name.
            getInstance().setCurrentRoute(screenName);
            notifyRoute(screenName);
            if (getInstance().currentScreen != null) {
                // The old inspector is marked stopped before its reference is replaced, since
                // nothing here keeps another handle to it.
                getInstance().currentScreen.setStopped(true);
            }
            getInstance().currentScreen = new PageInspector(screenName);
            getInstance().currentScreen.inspectPage(activity);
        }
    }

    public static void notifyRoute(String route) {
        if (route != null) {
            CampaignTrigger.triggerEventSimple(route);
        }
    }

    public static void notifyRouteData(String route, JSONObject data) {
        if (route != null) {
            CampaignTrigger.triggerEventWithProperties(route, data);
        }
    }

    /**
     * Records the given user attributes, as trackEvent(JSONObject) does.
     */
    public static void identifyUser(JSONObject attributes) {
        trackEvent(attributes);
    }

    /**
     * Tracks a named event with its properties, as notifyRouteData does.
     */
    public static void trackEvent(String eventName, JSONObject properties) {
        notifyRouteData(eventName, properties);
    }

    /**
     * Passes the object to EventSender with no event name attached; this overload carries
     * attribute-style updates such as the locale and push permission state.
     */
    public static void trackEvent(JSONObject data) {
        if (data != null) {
            EventSender.sendEvent(data);
        }
    }

    /**
     * Callers must pass a non-null value, because the check below unboxes it; turning opt-in on
     * also flushes the events ActivityTracker holds as pending.
     */
    public static void setOptIn(Boolean setOptIn) {
        getInstance().optInEnabled = setOptIn;
        if (setOptIn) {
            ActivityTracker.flushPendingEvents();
        }
    }

    /**
     * With maxSessions at 0 the count stays where it is; otherwise it rises by one and the new
     * value is written to the debug log.
     */
    public void incrementSessionCount() {
        try {
            if (maxSessions != 0) {
                this.sessionCount++;
                DebugLog.log("Incremented Session Count:" + this.sessionCount);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Example: with maxSessions 3, a sessionCount of 2 gives false and 3 or more gives true; with
     * maxSessions 0 the result is false whatever the count.
     */
    public boolean isSessionLimitReached() {
        try {
            if (maxSessions != 0) {
                if (sessionCount >= maxSessions) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public Boolean getTrackingEnabled() {
        return trackingEnabled;
    }

    public void setTrackingEnabled(Boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public void setLogEnabled(Boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public Boolean isLoggingAllowed() {
        // True when either logging or opt-in is on, so opting in alone is enough to allow logging.
        return logEnabled || optInEnabled;
    }

    public Boolean getInAppEnabled() {
        return inAppEnabled;
    }

    public Boolean getFlowsEnabled() {
        return flowsEnabled;
    }

    public Boolean getOptInEnabled() {
        return optInEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public JSONObject getUserData() {
        return userData;
    }

    public void mergeUserData(JSONObject newData) {
        // Replaces the reference with whatever ViewUtils.mergeJson returns, so callers holding the
        // old object from getUserData do not see the merged result.
        userData = ViewUtils.mergeJson(userData, newData);
    }

    public void clearUserData() {
        // Assigns a fresh object instead of emptying the old one, so references handed out earlier
        // keep their contents.
        userData = new JSONObject();
    }

    public Set<String> getScreenNames() {
        return this.screenNames;
    }

    /**
     * A null set is ignored and the current one kept, so these filter setters never leave a field
     * null; the other filter and tag setters below follow the same rule.
     */
    public void setScreenNames(Set<String> sn) {
        if (sn != null) {
            this.screenNames = sn;
        }
    }

    public Set<String> getTrackedEvents() {
        return trackedEvents;
    }

    public void setTrackedEvents(Set<String> trackedEvents) {
        if (trackedEvents != null) {
            this.trackedEvents = trackedEvents;
        }
    }

    public Set<String> getExcludedEvents() {
        return excludedEvents;
    }

    public void setExcludedEvents(Set<String> excludedEvents) {
        if (excludedEvents != null) {
            this.excludedEvents = excludedEvents;
        }
    }

    public int getStudyLandscapeWidth() {
        return studyLandscapeWidth;
    }

    public void setStudyLandscapeWidth(int width) {
        this.studyLandscapeWidth = width;
    }

    public Boolean getSessionActive() {
        return this.sessionActive;
    }

    public void setSessionActive(Boolean sa) {
        this.sessionActive = sa;
    }

    public StudyStore getStudyStore() {
        return studyStore;
    }

    public void setMinVideoAnalyticsDuration(int duration) {
        this.minVideoAnalyticsDuration = duration;
    }

    public int getMinVideoAnalyticsDuration() {
        return minVideoAnalyticsDuration;
    }

    public CampaignStore getStoryStore() {
        return storyStore;
    }

    public void setPageCaptureUsers(JSONObject data) {
        this.pageCaptureUsers = data;
    }

    public JSONObject getPageCaptureUsers() {
        return pageCaptureUsers;
    }

    /**
     * Keeps at most maxBufferSize events; a failure while adding is logged and the event is
     * dropped.
     */
    public void bufferEvent(String eventName, JSONObject eventData) {
        try
        {
            Pair<String, JSONObject> event = new Pair<>(eventName, eventData);

            // Drop the oldest event once the buffer is full
            if (eventBuffer.size() >= maxBufferSize) {
                // Example: with 100 events buffered, adding a 101st removes the one at index 0
                // first, so the size stays 100 and the newest is last.
                eventBuffer.remove(0);
            }
            eventBuffer.add(event);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void resetSessionCount() {
        sessionCount = 0;
    }

    public List<Pair<String, JSONObject>> getEventBuffer() {
        // Returns a new list, so callers can iterate or modify it without touching the buffer; the
        // pairs and JSON objects inside are the same instances.
        return new ArrayList<>(eventBuffer);
    }

    public void clearEventBuffer() {
        // Assigns a new empty list rather than clearing in place, so copies already returned by
        // getEventBuffer are unaffected.
        eventBuffer = new ArrayList<>();
    }

    public void clearPendingCallbacks() {
        pendingCallbacks = new ArrayList<>();
    }

    /**
     * Stores the locale first, so it stays set even if building the JSON fails, then reports it as
     * a tracked attribute through trackEvent.
     */
    public void setLocale(String locale) {
        this.locale = locale;
        try {
            trackEvent(new JSONObject().put("locale", locale));
        } catch (JSONException e) {
        }

    }

    public String getLocale() {
        return this.locale;
    }

    /**
     * Returns null when there is no tracker or the tracker has no current activity, so callers
     * must check for null before using the list.
     */
    public List<Fragment> getFragments() {
        if (activityTracker != null) {
            if (activityTracker.getCurrentActivity() != null) {
                return activityTracker.getFragments();
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        if (activityTracker != null) {
            if (activityTracker.getCurrentActivity() != null) {
                return activityTracker.getCurrentActivity();
            }
        }
        return null;
    }

    public ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    public UserDataStore getUserDataStore() {
        return userDataStore;
    }

    public CustomDataStore getCustomDataStore() {
        return customDataStore;
    }

    public UserDatabase getDatabase() {
        return database;
    }

    /**
     * synchronized together with the null check ensures only one Room database is built, even if
     * several threads call this at once.
     */
    public synchronized void initDatabase(Context context) {
        if(database!=null)
            return;
        // Each migration moves the schema up one version, and Room chains them, so a database at
        // version 1 is upgraded through 2, 3, 4 and 5 to 6 in that order.
        Migration migration_1_2 = new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE events ADD COLUMN timestamps TEXT");
                database.execSQL("CREATE TABLE IF NOT EXISTS `widget_data` (`clientElementId` TEXT NOT NULL, `widgetData` TEXT, " + "`lastUpdated` INTEGER, PRIMARY KEY(`clientElementId`))");
            }
        };
        Migration migration_2_3 = new Migration(2, 3) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `init_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT " + "NULL, " + "`initData" + "" + "" +
                        "" + "" + "" + "" + "" + "` TEXT)");
            }
        };
        Migration migration_3_4 = new Migration(3, 4) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `storyview` (`storyId` TEXT NOT NULL PRIMARY KEY, `last_viewed_slide_index` INTEGER, `lastUpdated` INTEGER)");
                database.execSQL("ALTER TABLE events ADD COLUMN properties TEXT");
            }
        };
        Migration migration_4_5 = new Migration(4, 5) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE `init_data` ADD COLUMN `ttl` INTEGER");
                database.execSQL("ALTER TABLE `init_data` ADD COLUMN `lastInitTime` INTEGER");
            }
        };
        Migration migration_5_6 = new Migration(5, 6) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `stored_events` (`eventId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventName` TEXT, `eventProperties` " + "" +
                        "TEXT" + ", " +
                        "" + "" + "" + "" + "" + "" + "" + "" + "" + "" + "" + "`timestamp` INTEGER)");
            }
        };
        // Room opens the file, and runs any migrations needed, on first access rather than during
        // build; the database file name stays the same across schema versions.
        database = Room.databaseBuilder(context.getApplicationContext(), UserDatabase.class, "event-db-4").addMigrations(migration_1_2, migration_2_3, migration_3_4, migration_4_5, migration_5_6).build();
    }

    public String getCurrentRoute() {
        return currentRoute;
    }

    /**
     * The route listener is called synchronously on the caller's thread with the new route, after
     * the field is updated.
     */
    public void setCurrentRoute(String route) {
        this.currentRoute = route;
        if (routeListener != null) {
            routeListener.onCallback(route);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserProperties(String city, String organization, String curr_plan, String industry, String geo) {
        this.customDataStore.setAppVersion(city);
        this.customDataStore.setAndroidVersion(organization);
        this.customDataStore.setAppVersionCode(curr_plan);
        this.customDataStore.setDeviceModel(industry);
        this.customDataStore.setDeviceManufacturer(geo);
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public List<AttributeChangeListener> getListeners() {
        return listeners;
    }


    public void setUserIdentity(String user) {
        this.userIdentity = user;
    }

    public String getUserIdentity() {
        return this.userIdentity;
    }

    public void setWidgets(List<WidgetData> widgets) {
        this.widgets = widgets;
    }

    public Map<Pair<String, String>, CacheEntry> getPairCache() {
        return pairCache;
    }

    public Set<String> getPendingKeys() {
        return pendingKeys;
    }

    public WidgetDataInsertTask.WidgetsUpdatedCallback getWidgetsUpdatedCallback() {
        return widgetsUpdatedCallback;
    }

    public WidgetStore getWidgetStore() {
        return widgetStore;
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one, and null stops route
     * notifications.
     */
    public void setRouteListener(ScreenCallbacks.CallbackListener routeListener) {
        this.routeListener = routeListener;
    }

    public EventsBatchUploader getEventsBatchUploader() {
        return this.eventsBatchUploader;
    }

    public void setEventsBatchUploader(EventsBatchUploader uploader) {
        this.eventsBatchUploader = uploader;
    }


    public boolean isPaused() {
        return isPaused;
    }

    public Set<String> getBlockedTags() {
        return blockedTags;
    }

    public void setBlockedTags(Set<String> blockedTags) {
        if (blockedTags != null) {
            this.blockedTags = blockedTags;
        }
    }

    public Set<String> getAllowedTags() {
        return allowedTags;
    }

    public void setAllowedTags(Set<String> allowedTags) {
        if (allowedTags != null) {
            this.allowedTags = allowedTags;
        }
    }

    public String getPlatform() {
        return this.platform;
    }

    public Boolean getAutoSync() {
        return autoSync;
    }

    public void setAutoSync(Boolean autoSync) {
        this.autoSync = autoSync;
    }

    public EngineHandler getHandler() {
        return this.handler;
    }

    public void setHandler(EngineHandler handler) {
        this.handler = handler;
    }

    public PageInspector getCurrentScreen() {
        return currentScreen;
    }

    public List<TaskRunner.Callback> getPendingCallbacks() {
        return pendingCallbacks;
    }

    public long getSearchIntervalMillis() {
        return this.searchIntervalMillis;
    }

    public void setSearchIntervalMillis(long searchIntervalMillis) {
        this.searchIntervalMillis = searchIntervalMillis;
    }

    public void setMaxSessions(int maxSessions) {
        this.maxSessions = maxSessions;
    }

    public long getScrollIntervalMillis() {
        return this.scrollIntervalMillis;
    }

    public void setFlowsEnabled(Boolean flowsEnabled) {
        this.flowsEnabled = flowsEnabled;
    }

    public void setScrollIntervalMillis(long scrollIntervalMillis) {
        this.scrollIntervalMillis = scrollIntervalMillis;
    }

    public String getSessionActiveText() {
        if (sessionActive) {
            return "yes";
        } else {
            return "no";
        }
    }

    public SessionHandler getSessionHandler() {
        // Reads the shared instance's field rather than this object's, so it gives the same result
        // on any instance; the two getters below do the same.
        return getInstance().sessionHandler;
    }

    public SessionMonitor getSessionMonitor() {
        return getInstance().sessionMonitor;
    }

    public LifecycleHandler getLifecycleObserver() {
        return getInstance().lifecycleObserver;
    }

    public String getMetricEventsType() {
        return metricEventsType;
    }

    public void setMetricEventsType(String metricEventsType) {
        if (metricEventsType != null) {
            this.metricEventsType = metricEventsType;
        }
    }

    public HashMap<String, ArrayList<JSONObject>> getPendingEvents() {
        return pendingEvents;
    }

    public void setPendingEvents(HashMap<String, ArrayList<JSONObject>> pendingEvents) {
        // A null map is ignored, keeping the current map.
        if (pendingEvents != null) {
            this.pendingEvents = pendingEvents;
        }
    }

    /**
     * Declared after its accessors, but field initializers run before any constructor body
     * finishes, so the map is never null on a freshly created instance.
     */
    public HashMap<String, ArrayList<JSONObject>> pendingEvents = new HashMap<>();
}
