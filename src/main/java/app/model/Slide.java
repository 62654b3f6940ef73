/*
 * Reads one story slide with defaults: an IMAGE type, a #000000 background and a 5000 ms duration;
 * element stays null when absent.
 */
package app.model;

import org.json.JSONObject;

/**
 * One slide of a story: an image or video shown for duration ms, with an optional element (its
 * button).
 */
public class Slide {
    public String id, type, mediaUrl, backgroundColor;
    public long duration;
    public ElementPosition element;

    public Slide(JSONObject json) {
        id = JsonFields.str(json, "id");
        type = json.optString("type", "IMAGE");
        mediaUrl = JsonFields.str(json, "mediaUrl");
        backgroundColor = json.optString("backgroundColor", "#000000");
        duration = json.optLong("duration", 5000);
        element = json.optJSONObject("element") != null ? new ElementPosition(json.optJSONObject("element")) : null;
    }
}
