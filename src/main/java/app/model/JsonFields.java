/*
 * Small readers shared by the model constructors; apart from optFloat, each turns a missing or
 * JSON-null value into an empty default instead of null.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the SDK's campaign JSON into the model classes: each field under its own name.
 */
final class JsonFields {
    static float[] floats(JSONObject json, String key, int size) {
        float[] values = new float[size];
        JSONArray arr = json.optJSONArray(key);
        // Always returns size values: missing entries stay 0, extra ones are ignored, and entries
        // that can't be read as numbers become 0.
        for (int i = 0; arr != null && i < size && i < arr.length(); i++) values[i] = (float) arr.optDouble(i, 0);
        return values;
    }

    static List<String> strings(JSONObject json, String key) {
        List<String> list = new ArrayList<>();
        JSONArray arr = json.optJSONArray(key);
        for (int i = 0; arr != null && i < arr.length(); i++) list.add(arr.optString(i));
        return list;
    }

    static Map<String, String> map(JSONObject json, String key) {
        Map<String, String> map = new HashMap<>();
        JSONObject obj = json.optJSONObject(key);
        if (obj != null) {
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, obj.optString(k));
            }
        }
        return map;
    }

    static JSONObject obj(JSONObject json, String key) {
        JSONObject obj = json != null ? json.optJSONObject(key) : null;
        // Never null: a null json or a missing key gives a new empty object, so chained opt calls
        // fall back to their defaults.
        return obj != null ? obj : new JSONObject();
    }

    static String str(JSONObject json, String key) {
        // Never null, though json itself must not be null.
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    static Float optFloat(JSONObject json, String key) {
        // Null rather than 0 when absent or null, so callers can tell an unset value from a zero.
        return json.has(key) && !json.isNull(key) ? (float) json.optDouble(key) : null;
    }
}
