/*
 * Adds the step list and owning journey to the shared campaign fields, with type FLOW and the id
 * read from "id" or "flowId".
 */
package app.campaign;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A flow: steps shown one after another (each an AdSpec). journeyId is null for a flow that
 * belongs to no journey.
 */
public class FlowCampaign extends Campaign {
    public String journeyId;
    public JSONArray steps = new JSONArray();

    public FlowCampaign(JSONObject json) {
        super(json, "FLOW");
        // A JSON null journeyId counts as absent.
        this.journeyId = json.has("journeyId") && !json.isNull("journeyId") ? json.optString("journeyId") : null;
        if (json.optJSONArray("flowSteps") != null) this.steps = json.optJSONArray("flowSteps");
    }
}
