/*
 * Holds three strings in memory and mirrors them to Prefs: save first fills empty fields from
 * Prefs, then flush writes all three back.
 */
package app.store;

import android.content.Context;

import java.util.UUID;

import app.attributes.Prefs;

/**
 * Who the SDK speaks for: the host's user id (given to initialize as the project name), this
 * install's device id and the push token. save and flush keep them in Prefs, so the push receivers
 * can read them back in a fresh process.
 */
public class UserDataStore {
    private String userId = "", deviceId = "", pushToken = "";

    /**
     * A null name clears the id, and with a context the result is persisted at once.
     */
    public void setProjectName(Context context, String name) {
        userId = name != null ? name : "";
        if (context != null) save(context);
    }

    public String getProjectName() { return userId; }
    public String getUserId() { return userId; }
    public String getRefId() { return userId; }
    public String getCurrentUserId() { return userId; }

    public boolean isKnownUser(String id) {
        // Only a non-empty exact match counts; e.g. "u1" against userId "u1" is true, while null
        // or "" is always false.
        return id != null && !id.isEmpty() && id.equals(userId);
    }

    public String getDeviceId() {
        // Made once per instance on first use. Call save before this: once the field is set it is
        // no longer filled from Prefs, and flush then writes the new id over the stored one.
        if (deviceId.isEmpty()) deviceId = UUID.randomUUID().toString();
        return deviceId;
    }

    public void setPushToken(String token) {
        // Kept in memory only, until save or flush writes it.
        pushToken = token != null ? token : "";
    }

    /**
     * Loads what an earlier process stored where this one has nothing yet, then stores the result.
     */
    public void save(Context context) {
        if (userId.isEmpty()) userId = Prefs.getString(context, "userId", "");
        if (deviceId.isEmpty()) deviceId = Prefs.getString(context, "deviceId", "");
        if (pushToken.isEmpty()) pushToken = Prefs.getString(context, "pushToken", "");
        flush(context);
    }

    public void flush(Context context) {
        Prefs.putString(context, "userId", userId);
        Prefs.putString(context, "deviceId", getDeviceId());
        Prefs.putString(context, "pushToken", pushToken);
    }
}
