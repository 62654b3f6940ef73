/*
 * Journey campaign with type JOURNEY, its id read from "id" or "journeyId".
 */
package app.campaign;

import org.json.JSONObject;

/**
 * A journey: a series of flows the server leads the user through.
 */
public class JourneyCampaign extends Campaign {
    public JourneyCampaign(JSONObject json) {
        super(json, "JOURNEY");
    }
}
