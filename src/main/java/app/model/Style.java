package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * How an element looks. Colours are "#RRGGBB"/"#AARRGGBB" strings; sizes are dp.
 */
public class Style {
    public boolean animated;
    public String backgroundColor, borderColor, strokeColor, textColor, fontFamily, fontWeight, fontUrl;
    public int borderWidth, maxLines;
    public Integer cornerRadius;
    public Float letterSpacing, textSize;
    public float strokeWidth;
    public float[] padding;
    public JSONArray textStyles;

    public Style() {
        this(new JSONObject());
    }

    public Style(JSONObject json) {
        animated = json.optBoolean("animated", false);
        backgroundColor = json.optString("backgroundColor", "#00000000");
        borderColor = json.optString("borderColor", "#00000000");
        strokeColor = json.optString("strokeColor", "#00000000");
        textColor = json.optString("textColor", "#000000");
        fontFamily = JsonFields.str(json, "fontFamily");
        fontWeight = JsonFields.str(json, "fontWeight");
        fontUrl = JsonFields.str(json, "fontUrl");
        borderWidth = json.optInt("borderWidth", 0);
        maxLines = json.optInt("maxLines", 0);
        cornerRadius = json.optInt("cornerRadius", 0);
        letterSpacing = JsonFields.optFloat(json, "letterSpacing");
        textSize = JsonFields.optFloat(json, "textSize");
        strokeWidth = (float) json.optDouble("strokeWidth", 0);
        padding = JsonFields.floats(json, "padding", 4);
        textStyles = json.optJSONArray("textStyles") != null ? json.optJSONArray("textStyles") : new JSONArray();
    }
}
