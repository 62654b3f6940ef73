/*
 * Reads a widget object: its ids, a FLOW type by default, an optional AdSpec built with the
 * widget's flowId, caching flags, and the settings object with its style, stories and storyConfig.
 * properties and settings are always built, while adSpec and cacheSettings stay null when absent.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An in-app widget the host places by clientElementId: what it shows (adSpec, or the stories of
 * its settings) and whether its content may be cached.
 */
public class WidgetConfig {
    public String widgetId, widgetType, clientElementId, elementId;
    public boolean live;
    public AdSpec adSpec;
    public CacheSettings cacheSettings;
    public Properties properties;
    public Settings settings;
    public StoryConfig storyConfig;

    public static class CacheSettings {
        public boolean enabled;
    }

    public static class Properties {
        public boolean cacheable;
    }

    public static class Settings {
        public boolean enabled;
        public Style style;
        public List<Story> stories = new ArrayList<>();
    }

    public WidgetConfig(JSONObject json) {
        widgetId = JsonFields.str(json, "widgetId");
        widgetType = json.optString("widgetType", "FLOW");
        clientElementId = JsonFields.str(json, "clientElementId");
        // Falls back to clientElementId, so both match when elementId is missing.
        elementId = json.optString("elementId", clientElementId);
        // A widget is live unless the JSON says otherwise.
        live = json.optBoolean("live", true);
        // flowId comes from the widget object itself, "" when missing.
        adSpec = json.optJSONObject("adSpec") != null ? new AdSpec(json.optJSONObject("adSpec"), json.optString("flowId", "")) : null;
        if (json.optJSONObject("cacheSettings") != null) {
            cacheSettings = new CacheSettings();
            // optBoolean without a default gives false for a missing or non-boolean value.
            cacheSettings.enabled = json.optJSONObject("cacheSettings").optBoolean("enabled");
        }
        properties = new Properties();
        properties.cacheable = JsonFields.obj(json, "properties").optBoolean("cacheable");
        JSONObject s = JsonFields.obj(json, "settings");
        settings = new Settings();
        settings.enabled = s.optBoolean("enabled", false);
        settings.style = new Style(JsonFields.obj(s, "style"));
        JSONArray arr = s.optJSONArray("stories");
        for (int i = 0; arr != null && i < arr.length(); i++) settings.stories.add(new Story(arr.optJSONObject(i)));
        // Read from inside settings, not from the widget's top level.
        storyConfig = new StoryConfig(JsonFields.obj(s, "storyConfig"));
    }
}
