/*
 * Copies a JSON object of user attributes through ViewUtils.copyShortValues and tells change
 * listeners before any background work starts. When tracking is off, doInBackground only merges
 * the copy into user data. Otherwise it fills in device defaults for an empty object and passes
 * untracked keys to ApiRequests.registerAttributes. It then upserts every key into the attributes
 * table and, depending on the metric events mode, queues an $identify event.
 */
package app.attributes;

import android.os.AsyncTask;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.InsightsManager;
import app.api.ApiRequests;
import app.engine.EventsBatchUploader;
import app.log.DebugLog;
import app.log.ViewUtils;
import app.model.Event;

/**
 * Stores attributes locally, registers keys that are not yet tracked and queues an $identify event
 * according to metricEventsType.
 */
public class AttributesUploadTask extends AsyncTask<Void, Void, Void> {
    public final JSONObject attributes;


    public AttributesUploadTask(JSONObject attributes) {
        this.attributes = ViewUtils.copyShortValues(attributes);
        // Listeners get the original object, not the copy, and are called synchronously on the
        // constructing thread.
        AttributeChangeListener.notifyListeners(attributes);
    }

    @Override
    public Void doInBackground(Void... voids) {
        // With tracking off, nothing is stored, registered or sent.
        if (!InsightsManager.getInstance().getTrackingEnabled()) {
            InsightsManager.getInstance().mergeUserData(attributes);
            return null;
        }
        InsightsManager manager = InsightsManager.getInstance();

        // An empty object is filled with the device profile and user id, so the steps below store,
        // register and report those keys. A null object never reaches this branch.
        if(attributes != null && attributes.length() == 0) {

            try {
                attributes.put("os", manager.getCustomDataStore().getOs());
                attributes.put("deviceModel", manager.getCustomDataStore().getDeviceModel());
                attributes.put("deviceManufacturer", manager.getCustomDataStore().getDeviceManufacturer());
                attributes.put("appVersionCode", manager.getCustomDataStore().getAppVersionCode());
                attributes.put("appVersion", manager.getCustomDataStore().getAppVersion());
                attributes.put("androidVersion", manager.getCustomDataStore().getAndroidVersion());
                attributes.put("sdkVersion", manager.getCustomDataStore().getSdkVersion());
                attributes.put("locale", manager.getLocale());
                attributes.put("userId", manager.getUserDataStore().getUserId());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        JSONArray endpoints = new JSONArray();
        Iterator<String> attributeKeys = attributes.keys();
        while (attributeKeys.hasNext()) {
            String key = attributeKeys.next();
            // Collects keys not already tracked, so with attributes {a, b} and a already tracked,
            // endpoints becomes [b].
            if(!manager.getTrackedEvents().contains(key))
                endpoints.put(key);
        }

        // Registration also needs autoSync to be on. Without it, new keys still reach local
        // storage but are not registered.
        if(manager.getAutoSync() && endpoints.length() > 0)
            ApiRequests.registerAttributes(endpoints);

        // A missing database stops the task here, after registration has already been attempted.
        if (manager.getDatabase() == null) return null;

        try {
            AttributeDao dao = manager.getDatabase().attributeDao();
            Iterator<String> keys = attributes.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Upsert by read-then-write: a missing row is inserted and an existing one has its
                // value overwritten. A key whose value getString rejects is logged and skipped,
                // and the loop continues.
                Attribute attribute = dao.findByName(key);
                try {
                    if (attribute == null) {
                        //insert
                        attribute = new Attribute();
                        attribute.name = key;
                        attribute.value = attributes.getString(key);
                        dao.insert(attribute);
                    } else {
                        //update
                        dao.updateValue(key, attributes.getString(key));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            String mode = manager.getMetricEventsType();
            // A null metricEventsType throws here and is caught below, so no $identify is sent.
            if (mode.equals("ALL")) {
                DebugLog.log("Uploading Attributes" + attributes);
                EventsBatchUploader.trackEvent(new Event("$identify", attributes));
            } else if (mode.equals("SELECTED") && !manager.getBlockedTags().isEmpty()) {
                JSONObject identifyAttrs = new JSONObject();
                Iterator<String> identifyKeys = attributes.keys();
                while (identifyKeys.hasNext()) {
                    String key = identifyKeys.next();
                    if (manager.getBlockedTags().contains(key)) {
                        identifyAttrs.put(key, attributes.getString(key));
                    }
                }
                if (identifyAttrs.length() > 0) {
                    EventsBatchUploader.trackEvent(new Event("$identify", identifyAttrs));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
