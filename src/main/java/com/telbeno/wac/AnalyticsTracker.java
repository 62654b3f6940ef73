/*
 * Wraps a Segment Analytics client that is created lazily from a context supplied through
 * setContext, so that method must run before any tracking call. identifyUser sends the user's
 * profile as traits, but only after the terms have been accepted. trackEvent sends an event named
 * after an enum constant and turns an optional JSONObject payload into nested Segment Properties
 * through toProperties and toList. flushAndReset sends queued events and then clears the stored
 * identity, and setBooleanTrait attaches one trait to whatever identity is current.
 */
package com.telbeno.wac;

import android.content.Context;

import app.common.AppPreferences;
import app.common.PrefKeys;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.telbeno.wac.model.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

    /**
     * Eagerly created shared instance; its context starts null and must be supplied through
     * setContext before any tracking method runs.
     */
    public static AnalyticsTracker instance=new AnalyticsTracker();

    Analytics analytics;
    private Context context;


    /**
     * Builds the client on the first call using the context set at that moment; a later setContext
     * does not rebuild an existing client.
     */
    private void ensureInitialized(){
        if(analytics==null){
            analytics= Analytics.with(context);
        }


    }

    public void identifyUser(User user){
        ensureInitialized();
        // Sends nothing when the terms are unaccepted; the identify call uses the stored
        // preference user id, while the model's own id travels as the "user_id" trait.
        if(AppPreferences.isTermsAccepted(context)) {
            analytics.identify(AppPreferences.getStringValue(context, PrefKeys.userId),
                    new Traits().putValue("user_id", user.getId())
                            .putValue("preferred_name", user
                                    .getPreferred_name())
                            .putValue("gender", user.getGender())
                            .putValue("email", user.getEmail())
                            .putValue("date_of_birth", user.getDob())
                            .putValue("currency", user.getCurrency()
                                    .getName())
                            .putValue("device_id", user.getFcm_id())
                            .putValue("allow_marketing", user.isNotify_by_email())
                            .putValue("operating_system", "android")
                    , null);
        }

    }

    public void flushAndReset(){
        ensureInitialized();
        // Flush runs before reset so events queued under the current identity are sent before that
        // identity is cleared.
        analytics.flush();
        analytics.reset();

    }

    public void trackEvent(AnalyticsManager.AnalyticsEvent analyticsEvent, JSONObject jsonObject){
        ensureInitialized();
        // A null payload sends just the enum constant's name with no properties.
        if(jsonObject==null){
            analytics.track(analyticsEvent.name());
        }else {
            Properties properties = new Properties();
            // If conversion throws, the event is dropped entirely and only the stack trace is
            // printed.
            try {
                properties = toProperties(jsonObject);
                analytics.track(analyticsEvent.name(), properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setBooleanTrait(String key,boolean value){
        ensureInitialized();

        Traits traits = new Traits()
                .putValue(key, value);
        // Identify with traits only, so the trait is merged into the current identity rather than
        // a new user id.
        analytics.identify(traits);
    }


    /**
     * Returns a {@link List} representing a JSONArray.
     *
     * @param array JSONArray to be converted to a List.
     * @return a List representation of the JSONArray.
     * @throws JSONException when a value cannot be read.
     */
    public List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            // Nested arrays and objects are converted recursively, e.g. [1,{"a":[2]}] becomes a
            // List of 1 and Properties{a=[2]}; JSONObject.NULL matches neither branch and is kept
            // as is.
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toProperties((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Returns a {@link Properties} representing a JSONObject.
     *
     * @param object JSONObject to be converted to a Properties.
     * @return a Properties representation of the JSONObject.
     * @throws JSONException when a value cannot be read.
     */
    public Properties toProperties(JSONObject object) throws JSONException {
        Properties properties = new Properties();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            // Same recursion as toList, so any mix of nested arrays and objects ends up as Lists
            // and Properties all the way down.
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toProperties((JSONObject) value);
            }
            properties.put(key, value);
        }
        return properties;
    }



    public void setContext(Context context){
        this.context=context;
    }
}
