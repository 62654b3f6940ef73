/*
 * Wraps one private preferences file, "insights_sdk", so all SDK settings share it; put and get
 * are other names for putString and getString.
 */
package app.attributes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key/value settings, kept in their own preferences file.
 */
public class Prefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("insights_sdk", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply saves in the background, so a read right after already sees the new value while
        // the disk write finishes later.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String get(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }
}
