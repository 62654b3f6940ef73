/*
 * Reads a stories widget's look; titleStyle is always built, from an empty object when missing, so
 * it then holds the Style defaults.
 */
package app.model;

import org.json.JSONObject;

/**
 * How a stories widget draws: its close icon, thumbnail frame and title style.
 */
public class StoryConfig {
    public String closeIconUrl, thumbnailUrl;
    public Style titleStyle;

    public StoryConfig() {
        this(new JSONObject());
    }

    public StoryConfig(JSONObject json) {
        closeIconUrl = JsonFields.str(json, "closeIconUrl");
        thumbnailUrl = JsonFields.str(json, "thumbnailUrl");
        titleStyle = new Style(JsonFields.obj(json, "titleStyle"));
    }
}
