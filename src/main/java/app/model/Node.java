/*
 * Builds one survey question from its JSON object, with a default for each field: a TEXT type, a
 * key equal to the type, a Submit button, a 0 to 10 scale and set low, middle and high colours.
 * parseAll turns a whole questions array into a list of these, skipping entries that are not
 * objects.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a study (survey). type is MCQ_SINGLE_CHOICE, MCQ_MULTIPLE_CHOICE, TEXT,
 * SCALE_NPS, SMILEY_RATING or PROMPT; options are {optionId, optionText, icon} objects; routes
 * send given answers on to other questions.
 */
public class Node {
    public String id, key, type, title, description, hint, buttonText, leftLabel, rightLabel, imageUrl;
    public String lowColor, midColor, highColor, content;
    public int minValue, maxValue;
    public float imageSize, imageWidth;
    public boolean coloredScale;
    public JSONArray options, routes;
    public ElementPosition element, media;

    public Node(JSONObject json) {
        id = JsonFields.str(json, "id");
        type = json.optString("type", "TEXT");
        // Falls back to the type, so a question with no key and type SCALE_NPS gets the key
        // SCALE_NPS.
        key = json.optString("key", type);
        title = JsonFields.str(json, "title");
        description = JsonFields.str(json, "description");
        hint = JsonFields.str(json, "hint");
        buttonText = json.optString("buttonText", "Submit");
        leftLabel = JsonFields.str(json, "leftLabel");
        rightLabel = JsonFields.str(json, "rightLabel");
        imageUrl = JsonFields.str(json, "imageUrl");
        lowColor = json.optString("lowColor", "#E53935");
        midColor = json.optString("midColor", "#FDD835");
        highColor = json.optString("highColor", "#43A047");
        // Null when the key is absent, unlike the other strings, which default to "".
        content = json.has("content") ? json.optString("content") : null;
        minValue = json.optInt("minValue", 0);
        maxValue = json.optInt("maxValue", 10);
        imageSize = (float) json.optDouble("imageSize", 0);
        imageWidth = (float) json.optDouble("imageWidth", 0);
        coloredScale = json.optBoolean("coloredScale", false);
        // Never null: an absent array gives an empty one, so callers can loop without a check.
        options = json.optJSONArray("options") != null ? json.optJSONArray("options") : new JSONArray();
        routes = json.optJSONArray("routes") != null ? json.optJSONArray("routes") : new JSONArray();
        // Null when absent; otherwise parsed as a full element tree.
        element = json.optJSONObject("element") != null ? new ElementPosition(json.optJSONObject("element")) : null;
        media = json.optJSONObject("media") != null ? new ElementPosition(json.optJSONObject("media")) : null;
    }

    public static List<Node> parseAll(JSONArray questions) {
        List<Node> nodes = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; questions != null && i < questions.length(); i++) {
            JSONObject json = questions.optJSONObject(i);
            if (json != null) nodes.add(new Node(json));
        }
        return nodes;
    }
}
