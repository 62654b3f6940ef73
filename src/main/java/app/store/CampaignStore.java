/*
 * Indexes flows from server JSON and starts them on screen. loadFlows or addFlows build the id map
 * and the event and page indexes, and addFlow attaches a flow's steps. triggerFlows picks the
 * matching flows and hands each one's first step to CampaignManager, and onSkip moves on through
 * the same step array. Loading, adding and picking flows are synchronized on the store.
 */
package app.store;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ads.CampaignManager;
import app.ads.CampaignTrigger;
import app.ads.InsightsManager;
import app.campaign.AnchoredFlowCampaign;
import app.model.AdSpec;

/**
 * The flows: by id (campaigns, also reached as campaignsById and stories), by page and by trigger
 * event. A flow whose steps the server has handed over starts at its first step; a step's SKIP
 * link names the step that follows.
 */
public class CampaignStore {
    public final Map<String, AnchoredFlowCampaign> campaigns = new HashMap<>();
    /**
     * Both are the same map object as campaigns, so a put or clear through any of the three names
     * is seen through all of them.
     */
    public final Map<String, AnchoredFlowCampaign> campaignsById = campaigns;
    public final Map<String, AnchoredFlowCampaign> stories = campaigns;
    public Map<String, Set<String>> campaignIdsByPage = new HashMap<>();
    public Map<String, Set<String>> eventTriggers = new HashMap<>();
    public Set<String> journeyFlows = new HashSet<>();
    public String userId = "", sessionId = "", storyId = "", pageId = "";

    /**
     * Builds an inverted index in which each name gets a set of ids, so a repeat adds nothing;
     * e.g. names [open, buy] with id f1 give open→{f1} and buy→{f1}.
     */
    static void addTriggers(Map<String, Set<String>> triggers, List<String> names, String id) {
        for (String name : names) {
            Set<String> ids = triggers.get(name);
            if (ids == null) {
                ids = new HashSet<>();
                triggers.put(name, ids);
            }
            ids.add(id);
        }
    }

    public synchronized void loadFlows(JSONArray flows) {
        // Cleared, not replaced, so the two aliases keep pointing at the live map; the index maps
        // can simply be swapped for new ones.
        campaigns.clear();
        campaignIdsByPage = new HashMap<>();
        eventTriggers = new HashMap<>();
        addFlows(flows);
    }

    public synchronized void addFlows(JSONArray flows) {
        for (int i = 0; i < flows.length(); i++) {
            JSONObject json = flows.optJSONObject(i);
            if (json == null) continue;
            // An entry with only flowId gets that value copied into id; if the copy throws, the
            // entry is skipped.
            if (!json.has("id") && json.has("flowId")) {
                try {
                    json.put("id", json.getString("flowId"));
                } catch (Exception e) {
                    continue;
                }
            }
            AnchoredFlowCampaign flow = new AnchoredFlowCampaign(json);
            // A repeated id replaces the earlier flow. The indexes only gain ids here; loadFlows
            // is what starts them afresh.
            campaigns.put(flow.id, flow);
            addTriggers(eventTriggers, flow.triggers, flow.id);
            for (String page : flow.pages) {
                addTriggers(campaignIdsByPage, java.util.Collections.singletonList(page), flow.id);
            }
        }
    }

    public void save(JSONArray flows) {
        addFlows(flows);
    }

    public synchronized void addFlow(String flowId, String journeyId, JSONArray steps) {
        AnchoredFlowCampaign flow = campaigns.get(flowId);
        if (flow == null) {
            try {
                // An unknown id gets a bare flow holding just the id, so steps can be attached
                // before the flow is loaded from a list.
                flow = new AnchoredFlowCampaign(new JSONObject().put("id", flowId));
            } catch (Exception e) {
                return;
            }
            campaigns.put(flowId, flow);
        }
        flow.journeyId = journeyId;
        flow.steps = steps;
    }

    public void trackJourneyFlow(String flowId) {
        journeyFlows.add(flowId);
    }

    public AnchoredFlowCampaign findCampaign(String id) {
        return id != null ? campaigns.get(id) : null;
    }

    /**
     * The step on screen when it stays across pages (persistent), else null.
     */
    public AdSpec getAdSpec() {
        AdSpec current = CampaignManager.getInstance().currentCampaign;
        return current != null && current.persistent ? current : null;
    }

    public void refresh(Context context, Set<String> events, boolean selected) {
        // Null events become an empty set, so in that case only selected can start flows.
        triggerFlows(context, events != null ? events : new HashSet<>(), selected);
    }

    /**
     * Starts each flow that has steps and that one of the events triggers (every such flow when
     * selected, as the server has just chosen it). Its steps are used up once started.
     */
    public void triggerFlows(Context context, Set<String> events, boolean selected) {
        List<AnchoredFlowCampaign> toStart = new ArrayList<>();
        synchronized (this) {
            for (AnchoredFlowCampaign flow : campaigns.values()) {
                // Flows without pending steps never start, however they are triggered.
                if (flow.steps == null || flow.steps.length() == 0) continue;
                // E.g. events {open} with triggers [open, buy] start the flow; when selected is
                // true it starts whatever the events are.
                boolean triggered = selected;
                for (String trigger : flow.triggers) {
                    if (events.contains(trigger)) triggered = true;
                }
                if (triggered) toStart.add(flow);
            }
        }
        // Flows are picked under the lock and started only after the lock is released.
        for (AnchoredFlowCampaign flow : toStart) {
            JSONArray steps = flow.steps;
            // Emptied before starting, so a later trigger skips this flow until addFlow hands over
            // new steps; the local reference keeps the original array for onSkip.
            flow.steps = new JSONArray();
            startStep(context, flow.id, steps, steps.optJSONObject(0));
        }
    }

    private void startStep(Context context, String flowId, JSONArray steps, JSONObject step) {
        Activity activity = CampaignTrigger.getCurrentActivity(context);
        // Nothing starts without a step or a current activity; e.g. an empty steps array gives a
        // null first step.
        if (step == null || activity == null) return;
        CampaignManager.startCampaign(activity, new AdSpec(step, flowId), new CampaignManager.FlowCallback() {
            @Override
            public void onSkip(String cid, String link) {
                // Searches the whole step array for the id that the SKIP link names; with no match
                // the flow ends and nothing more is shown.
                for (int i = 0; i < steps.length(); i++) {
                    JSONObject next = steps.optJSONObject(i);
                    if (next != null && link.equals(next.optString("id"))) {
                        // Uses the activity that is current at skip time, which may differ from
                        // the one the flow started on.
                        startStep(InsightsManager.getInstance().getCurrentActivity(), flowId, steps, next);
                        return;
                    }
                }
            }

            @Override
            public void onEnd(String cid) {
            }

            @Override
            public void onShown(String cid) {
                // Each shown step overwrites sessionId with its campaign id.
                sessionId = cid;
            }
        });
    }
}
