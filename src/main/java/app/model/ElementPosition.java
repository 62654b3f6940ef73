/*
 * Turns one element object of the campaign JSON into a tree of ElementPosition objects: the
 * constructor reads the element's own fields, then builds one child per entry of children,
 * recursing down the tree. Nested grid, media and style objects are always built, from an empty
 * object when the key is missing, so they hold defaults and are never null; link and action stay
 * null when absent.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of a campaign's view tree: its type (CONTAINER, TEXT, BUTTON, IMAGE, VIDEO …), its
 * text or media, size, spacing (top, right, bottom, left), style, tap link and children. x and y
 * place a tooltip's arrow within its anchor, as fractions.
 */
public class ElementPosition {
    public static final String EQUAL_WEIGHT = "EQUAL_WEIGHT";

    public String id, type, text, distribution, gravity, orientation, mediaType, mediaUrl, horizontalAlign, verticalAlign;
    public float width, height, weight, x, y;
    public float[] margin, margins, padding;
    /**
     * Filled in the order of the JSON array; empty when children is missing.
     */
    public List<ElementPosition> children = new ArrayList<>();
    public Grid grid;
    public AdLink link, action;
    public MediaSize media, mediaSize;
    public Style style;

    public static class Grid {
        public int columns;
        public float horizontalGap, verticalGap;
    }

    public ElementPosition() {
        this(new JSONObject());
    }

    public ElementPosition(JSONObject json) {
        id = JsonFields.str(json, "id");
        type = json.optString("type", "CONTAINER");
        // Unlike the other strings, which read a missing or null value as "", text stays null when
        // the key is absent or JSON null.
        text = json.has("text") && !json.isNull("text") ? json.optString("text") : null;
        action = json.optJSONObject("action") != null ? new AdLink(json.optJSONObject("action")) : null;
        distribution = JsonFields.str(json, "distribution");
        gravity = json.optString("gravity", "START");
        orientation = json.optString("orientation", "VERTICAL");
        mediaType = JsonFields.str(json, "mediaType");
        mediaUrl = JsonFields.str(json, "mediaUrl");
        horizontalAlign = json.optString("horizontalAlign", "CENTER");
        verticalAlign = json.optString("verticalAlign", "CENTER");
        width = (float) json.optDouble("width", 0);
        height = (float) json.optDouble("height", 0);
        // Defaults: weight 1, and x and y 0.5, the centre of the anchor.
        weight = (float) json.optDouble("weight", 1);
        x = (float) json.optDouble("x", 0.5);
        y = (float) json.optDouble("y", 0.5);
        // Each array always holds four values with missing ones 0, so {"padding":[8,4]} gives {8,
        // 4, 0, 0}.
        margin = JsonFields.floats(json, "margin", 4);
        margins = JsonFields.floats(json, "margins", 4);
        padding = JsonFields.floats(json, "padding", 4);
        JSONArray arr = json.optJSONArray("children");
        for (int i = 0; arr != null && i < arr.length(); i++) children.add(new ElementPosition(arr.optJSONObject(i)));
        grid = new Grid();
        // At least one column: a columns of 0 or -2 becomes 1.
        grid.columns = Math.max(1, JsonFields.obj(json, "grid").optInt("columns", 1));
        grid.horizontalGap = (float) JsonFields.obj(json, "grid").optDouble("horizontalGap", 0);
        grid.verticalGap = (float) JsonFields.obj(json, "grid").optDouble("verticalGap", 0);
        link = json.optJSONObject("link") != null ? new AdLink(json.optJSONObject("link")) : null;
        media = new MediaSize(JsonFields.obj(json, "media"));
        // Both names point to the same object, so a change made through one shows in the other.
        mediaSize = media;
        style = new Style(JsonFields.obj(json, "style"));
    }
}
