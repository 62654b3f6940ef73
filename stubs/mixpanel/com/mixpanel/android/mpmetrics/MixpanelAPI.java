// Stand-in for the Mixpanel Android SDK (com.mixpanel.android:mixpanel-android 6.x), which the
// build can't fetch. Only the members the app calls; it keeps the identity, super properties and
// tracked events in memory and sends nothing.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();
    private String distinctId = UUID.randomUUID().toString();
    private final JSONObject superProperties = new JSONObject();
    private final List<String> tracked = new ArrayList<>();
    private final People people = new People();

    /**
     * optOutTrackingDefault and context are ignored here; in the Mixpanel SDK, true starts the
     * instance opted out of tracking.
     */
    public static synchronized MixpanelAPI getInstance(Context context, String token, boolean optOutTrackingDefault) {
        MixpanelAPI api = instances.get(token);
        if (api == null) {
            api = new MixpanelAPI();
            instances.put(token, api);
        }
        return api;
    }

    public void identify(String distinctId) {
        if (distinctId != null) this.distinctId = distinctId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        // The properties are dropped and super properties are never added, whereas the SDK
        // attaches both to the event.
        tracked.add(eventName);
    }

    public void registerSuperProperties(JSONObject properties) {
        try {
            for (java.util.Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (Exception ignored) {
        }
    }

    public People getPeople() {
        return people;
    }

    public class People {
        private final Map<String, Object> properties = new HashMap<>();
        private String profileId;

        public void identify(String distinctId) {
            profileId = distinctId;
        }

        public void set(String property, Object value) {
            properties.put(property, value);
        }
    }
}
