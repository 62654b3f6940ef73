/*
 * Reads a media object into fields with defaults: an 8 dp button margin, 24 dp button sizes, ""
 * for every icon and URL, false flags and 0 for the aspect sizes and width. needsResize,
 * videoWidth and videoHeight are not read from the JSON and start as false and 0.
 */
package app.model;

import org.json.JSONObject;

/**
 * A media element: its sources, shape (aspect sizes give its proportions, width in dp), the size
 * of its close and expand buttons, and the video size found once it is downloaded. An exclusive
 * video plays alone; a hidden one only plays its sound.
 */
public class MediaSize {
    public float buttonMargin, collapsedButtonSize, expandedButtonSize;
    public String closeIcon, collapsedIcon, expandedIcon, thumbnailUrl;
    public boolean needsResize;
    public int videoHeight, videoWidth;
    public String videoUrl, previewUrl, posterUrl, fallbackUrl, captionUrl;
    public boolean exclusive, hidden;
    public int aspectWidth, aspectHeight;
    public float width;

    public MediaSize() {
        this(new JSONObject());
    }

    public MediaSize(JSONObject json) {
        buttonMargin = (float) json.optDouble("buttonMargin", 8);
        collapsedButtonSize = (float) json.optDouble("collapsedButtonSize", 24);
        expandedButtonSize = (float) json.optDouble("expandedButtonSize", 24);
        closeIcon = JsonFields.str(json, "closeIcon");
        collapsedIcon = JsonFields.str(json, "collapsedIcon");
        expandedIcon = JsonFields.str(json, "expandedIcon");
        thumbnailUrl = JsonFields.str(json, "thumbnailUrl");
        // Every URL is "" rather than null when missing, so callers test for an empty string.
        videoUrl = JsonFields.str(json, "videoUrl");
        previewUrl = JsonFields.str(json, "previewUrl");
        posterUrl = JsonFields.str(json, "posterUrl");
        fallbackUrl = JsonFields.str(json, "fallbackUrl");
        captionUrl = JsonFields.str(json, "captionUrl");
        exclusive = json.optBoolean("exclusive", false);
        hidden = json.optBoolean("hidden", false);
        // Read as whole numbers: optInt truncates a fractional value such as 1.5 to 1.
        aspectWidth = json.optInt("aspectWidth", 0);
        aspectHeight = json.optInt("aspectHeight", 0);
        width = (float) json.optDouble("width", 0);
    }
}
