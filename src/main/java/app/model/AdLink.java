/*
 * Reads each field from the JSON key of the same name. The no-argument constructor reads an empty
 * object, so every field gets JsonFields.str's value for a missing key.
 */
package app.model;

import org.json.JSONObject;

/**
 * What a tap does: action (REDIRECT, END, SKIP, CALLBACK …) with its data and target, and the
 * story/page/flow/node it leads to.
 */
public class AdLink {
    public String action, data, extra, label, name, platform, target, trackingTag, value;
    public String storyId, pageId, flowId, nodeId;

    public AdLink() {
        this(new JSONObject());
    }

    public AdLink(JSONObject json) {
        action = JsonFields.str(json, "action");
        data = JsonFields.str(json, "data");
        extra = JsonFields.str(json, "extra");
        label = JsonFields.str(json, "label");
        name = JsonFields.str(json, "name");
        // platform is the only field with a literal default, ANDROID, used when the key is absent.
        platform = json.optString("platform", "ANDROID");
        target = JsonFields.str(json, "target");
        trackingTag = JsonFields.str(json, "trackingTag");
        value = JsonFields.str(json, "value");
        storyId = JsonFields.str(json, "storyId");
        pageId = JsonFields.str(json, "pageId");
        flowId = JsonFields.str(json, "flowId");
        nodeId = JsonFields.str(json, "nodeId");
    }
}
