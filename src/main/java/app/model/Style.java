/*
 * Parses a style object into fields, each with a default: fully transparent background, border and
 * stroke, #000000 text, and 0 widths, lines and radius.
 */
package app.model;

import java.util.List;

import org.json.JSONObject;

/**
 * How an element looks. Colours are "#RRGGBB"/"#AARRGGBB" strings; sizes are dp.
 */
public class Style implements Cloneable {
    public boolean animated;
    public String backgroundColor, borderColor, strokeColor, textColor, fontFamily, fontWeight, fontUrl;
    public int borderWidth, maxLines;
    /**
     * Always set from optInt with default 0, so it is never null despite the boxed type.
     */
    public Integer cornerRadius;
    /**
     * letterSpacing, textSize and strokeWidth stay null when absent, so null means unset rather
     * than 0.
     */
    public Float letterSpacing, textSize;
    public Float strokeWidth;
    public float[] padding;
    public List<String> textStyles;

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
        strokeWidth = JsonFields.optFloat(json, "strokeWidth");
        padding = JsonFields.floats(json, "padding", 4);
        textStyles = JsonFields.strings(json, "textStyles");
    }

    @Override
    public Style clone() {
        try {
            return (Style) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
