/*
 * Works like StudyStore for journeys: setJourneys rebuilds the id map and the event index, while
 * enteredJourneys is kept separately and survives every rebuild.
 */
package app.store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.campaign.JourneyCampaign;

/**
 * The journeys of the config, which ones each event triggers, and the journeys the user has
 * entered.
 */
public class WidgetStore {
    public Map<String, JourneyCampaign> campaigns = new HashMap<>();
    public Map<String, Set<String>> eventTriggers = new HashMap<>();
    public Set<String> enteredJourneys = new HashSet<>();

    public void setJourneys(JSONArray journeys) {
        // Local maps are swapped in at the end and replace the previous config entirely; a
        // repeated id keeps the last entry, and items that are not objects are skipped.
        Map<String, JourneyCampaign> byId = new HashMap<>();
        Map<String, Set<String>> triggers = new HashMap<>();
        for (int i = 0; i < journeys.length(); i++) {
            JSONObject json = journeys.optJSONObject(i);
            if (json == null) continue;
            JourneyCampaign journey = new JourneyCampaign(json);
            byId.put(journey.id, journey);
            CampaignStore.addTriggers(triggers, journey.triggers, journey.id);
        }
        campaigns = byId;
        eventTriggers = triggers;
    }

    public void enterJourney(String journeyId) {
        // A set, so entering the same journey twice records it once.
        enteredJourneys.add(journeyId);
    }
}
