/*
 * Checks isDebug on every call, so switching debug mode takes effect at once; debug is an alias of
 * log.
 */
package app.log;

import android.util.Log;

import app.ads.InsightsManager;

/**
 * The SDK's log: written only while InsightsManager is in debug mode.
 */
public class DebugLog {
    public static void log(String message) {
        if (InsightsManager.getInstance().isDebug()) Log.d("Insights", message);
    }

    public static void debug(String message) {
        log(message);
    }
}
