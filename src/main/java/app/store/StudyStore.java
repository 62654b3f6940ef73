/*
 * setStudies rebuilds both maps from a studies array, using CampaignStore.addTriggers for the
 * event index.
 */
package app.store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.campaign.StudyCampaign;

/**
 * The studies of the config, by id, and which studies each event triggers.
 */
public class StudyStore {
    public Map<String, StudyCampaign> campaigns = new HashMap<>();
    public Map<String, Set<String>> eventTriggers = new HashMap<>();

    public void setStudies(JSONArray studies) {
        // Built in local maps and assigned only at the end, so the old maps stay in place until
        // the whole array is read and are then replaced entirely, not merged; a repeated id keeps
        // the last study.
        Map<String, StudyCampaign> byId = new HashMap<>();
        Map<String, Set<String>> triggers = new HashMap<>();
        for (int i = 0; i < studies.length(); i++) {
            JSONObject json = studies.optJSONObject(i);
            if (json == null) continue;
            StudyCampaign study = new StudyCampaign(json);
            byId.put(study.id, study);
            CampaignStore.addTriggers(triggers, study.triggers, study.id);
        }
        campaigns = byId;
        eventTriggers = triggers;
    }

}
