/*
 * Adds the anchoring data to a FlowCampaign parsed from the same JSON, with a default for every
 * missing key, so after construction only target can be null.
 */
package app.campaign;

import org.json.JSONObject;

import java.util.List;

/**
 * A flow as the story store holds it, with what anchors it on screen: the pages (routes) it shows
 * on, the selectors and path of the element it points at, and extras for the matcher. triggerType
 * "PAGE" flows start when one of their pages opens.
 */
public class AnchoredFlowCampaign extends FlowCampaign {
    public List<String> pages;
    public List<String> selectors;
    public String path;
    public JSONObject extras;
    public String triggerType;
    public String target;

    public AnchoredFlowCampaign(JSONObject json) {
        super(json);
        this.pages = strings(json.optJSONArray("pages"));
        this.selectors = strings(json.optJSONArray("selectors"));
        this.path = json.optString("path", "");
        this.extras = json.optJSONObject("extras") != null ? json.optJSONObject("extras") : new JSONObject();
        // A missing triggerType counts as "EVENT".
        this.triggerType = json.optString("triggerType", "EVENT");
        // target is null only when the key is absent.
        this.target = json.has("target") ? json.optString("target") : null;
    }
}
