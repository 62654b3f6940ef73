/*
 * Tracks push notification permission and tokens for the SDK. syncPermissionState reads the system
 * setting and savePermissionState compares it with the value stored in Prefs, storing, tracking
 * and sending it to the server only when it has changed. registerToken sends a token to the server
 * and then resyncs permission, onPushData parses a push's customData JSON for the registered
 * listener, and the remaining helpers open system notification settings or the in-app permission
 * prompt.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiRequests;
import app.attributes.Prefs;
import app.handlers.PushService;
import app.push.CustomDataListener;

import so.plotline.insights.Activities.PlotlinePushActivity;

public class PushPermissionManager {
    public static PushPermissionManager instance;
    public CustomDataListener listener;
    public PushService pushService = null;

    public static PushPermissionManager getInstance() {
        if (instance == null) {
            instance = new PushPermissionManager();
        }
        return instance;
    }

    public static void syncPermissionState(Context ctx) {
        boolean allEnabled = NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        savePermissionState(ctx, allEnabled);
    }

    /**
     * Example: a stored "2" produces a tracked count of 3 and then stores "3"; a stored value that
     * is not a number throws, and the catch leaves both the event and the stored count untouched.
     */
    public static void incrementPermissionCount(Context context) {
        try {
            int permissionCount = Integer.parseInt(Prefs.getString(context, "pushPermissionCount", "0"));
            InsightsManager.trackEvent(new JSONObject().put("pushPermissionCount", permissionCount + 1));
            Prefs.putString(context, "pushPermissionCount", String.valueOf(permissionCount + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openNotificationSettings(Activity context) {
        if (context == null) {
            return;
        }
        Intent in = new Intent();
        in.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        in.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(in);

    }

    public static void openPushPrompt(Activity context) {
        if (context == null)
            return;
        Intent intent = new Intent(context, PlotlinePushActivity.class);

        context.overridePendingTransition(0, 0);
        Bundle bundle = new Bundle();
        bundle.putBoolean("requestPermission", true);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Permission is resynced after the token is sent, so a change in notification settings is
     * reported along with the new token.
     */
    public void registerToken(Context c, String token, String oemKey) {
        ApiRequests.registerPushToken(c, token, oemKey);
        syncPermissionState(c);
    }

    public static void registerFcmToken(Context c, String token) {
        InsightsManager.getInstance().getUserDataStore().setPushToken(token);
        getInstance().registerToken(c, token, "fcm");
    }

    /**
     * extras must be non-null; only JSON errors are caught. A push without customData, or with no
     * listener set, is parsed at most and then dropped.
     */
    public void onPushData(Bundle extras) {
        try {
            String customData = extras.getString("customData");
            if (customData == null) {
                return;
            }
            JSONObject jsonObj = new JSONObject(customData);
            if (listener != null) {
                listener.onCustomData(jsonObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PushService getPushService() {
        return getInstance().pushService;
    }

    // Reports the permission state only when it differs from the stored one
    public static void savePermissionState(Context c, boolean state) {
        try {
            // parseBoolean returns true only for the text "true", ignoring case; any other stored
            // text is read as false.
            boolean oldPermState = Boolean.parseBoolean(Prefs.getString(c, "isPushPermissionGranted", ""));
            if (oldPermState != state) {
                Prefs.putString(c, "isPushPermissionGranted", String.valueOf(state));
                InsightsManager.trackEvent(new JSONObject().put("isPushPermissionGranted", state));
                ApiRequests.savePushPermission(state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
