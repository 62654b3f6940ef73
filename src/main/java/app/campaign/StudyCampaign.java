/*
 * Study campaign with type STUDY; payload is the same object as data, not a copy.
 */
package app.campaign;

import org.json.JSONObject;

/**
 * A survey. payload is the study as the config gave it.
 */
public class StudyCampaign extends Campaign {
    public JSONObject payload;

    public StudyCampaign(JSONObject json) {
        super(json, "STUDY");
        this.payload = json;
    }
}
