package app.model;

import org.json.JSONObject;

/**
 * The size of a media element and of its close and expand buttons.
 */
public class MediaSize {
    public float buttonMargin, collapsedButtonSize, expandedButtonSize;
    public String closeIcon, collapsedIcon, expandedIcon, thumbnailUrl;
    public boolean needsResize;
    public int videoHeight, videoWidth;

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
    }
}
