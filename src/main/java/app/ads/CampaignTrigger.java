/*
 * Turns an in-app event into campaign display. triggerEventInternal expands the event into a set
 * of matching event names, starts story flows, reports metrics, and gathers the flow, study and
 * journey campaigns triggered by any of those names. checkEligibility filters them and passes the
 * eligible ones to executeCampaigns. That method reports the trigger to the server and acts on the
 * response: it enters a journey, adds and starts a flow, or shows a survey sheet after a delay.
 * getCurrentActivity picks the activity to show UI on, falling back to the manager's current
 * activity when no context is given.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import survey.SurveyBottomSheet;

import app.log.DebugLog;
import app.log.MediaLoader;
import app.log.ViewUtils;

import app.api.ApiRequests;

import app.attributes.TriggerEvent;

import app.engine.DelayedTask;
import app.engine.EventsBatchUploader;
import app.engine.FilterUtils;
import app.engine.TaskRunner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.campaign.Campaign;
import app.campaign.AnchoredFlowCampaign;
import app.model.Event;
import app.campaign.JourneyCampaign;
import app.model.Node;
import app.campaign.StudyCampaign;

public class CampaignTrigger {
    /**
     * Walks base contexts until it reaches an Activity; returns null when the chain ends in a
     * context that is not a wrapper, or when context is null.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void triggerEventInternal(String event, JSONObject messageEntity, Context context) {
        // Every later step uses the result of copyShortValues, never messageEntity itself.
        JSONObject messageProperties = ViewUtils.copyShortValues(messageEntity);
        // With tracking off the event is only buffered; no flows, metrics or campaigns run.
        if (!InsightsManager.getInstance().getTrackingEnabled()) {
            InsightsManager.getInstance().bufferEvent(event, messageProperties);
            return;
        }
        InsightsManager ins = InsightsManager.getInstance();
        Set<String> clickedEvents = new HashSet<>();
        // The triggered event is always a member, so each later loop handles at least this name.
        clickedEvents.add(event);
        if (ins.getAutoSync()) {
            // With auto-sync on, an event not already among the screen names is registered with
            // the keys of its properties; null properties give an empty key list.
            if (!ins.getScreenNames().contains(event)) {
                ArrayList<String> properties = new ArrayList<>();
                if (messageProperties != null) {
                    Iterator<String> it = messageProperties.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        properties.add(key);
                    }
                }
                ApiRequests.registerEvent(event, properties, null, null);
            }
        }
        // Derived names need both properties and pending filters for this event: the names
        // FilterUtils.matchEvents returns are added. Example: if it returns [x], clickedEvents
        // becomes {event, x}.
        if (messageProperties != null && ins.getPendingEvents().size() > 0) {
            ArrayList<JSONObject> pending = (ArrayList) ins.getPendingEvents().get(event);
            if (pending != null && pending.size() > 0) {
                clickedEvents.addAll(FilterUtils.matchEvents(pending, messageProperties));
            }
        }
        InsightsManager.getInstance().getStoryStore().triggerFlows(context, clickedEvents, false);
        String metricEventsType = InsightsManager.getInstance().getMetricEventsType();
        // Metric entries are built only when the type is ALL or SELECTED, or when some events are
        // excluded.
        if (metricEventsType.equals("ALL") || metricEventsType.equals("SELECTED") || InsightsManager.getInstance().getExcludedEvents().size() > 0) {
            JSONArray events = new JSONArray();
            try {
                for (String name : clickedEvents) {
                    JSONObject e = new JSONObject();
                    e.put("eventName", name);
                    // Only the original event's entry carries the properties; derived names are
                    // sent with eventName alone.
                    if (!(messageProperties == null || !event.equals(name))) {
                        e.put("properties", messageProperties);
                    }
                    // Excluded names are collected into a batch sent directly with trackEvents.
                    // The rest go through EventsBatchUploader only under ALL, or under SELECTED
                    // when the name is an allowed tag. Example: type SELECTED, allowed {a},
                    // clicked {a, b}: a is tracked, b is dropped.
                    if (InsightsManager.getInstance().getExcludedEvents().contains(name)) {
                        events.put(e);
                    } else if (metricEventsType.equals("ALL")) {
                        EventsBatchUploader.trackEvent(new Event(e));
                    } else if (metricEventsType.equals("SELECTED") && InsightsManager.getInstance().getAllowedTags().contains(name)) {
                        EventsBatchUploader.trackEvent(new Event(e));
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // A JSON error stops the loop early, but entries collected before it are still sent.
            if (events.length() > 0) {
                ApiRequests.trackEvents(events, null);
            }
        }
        TaskRunner.execute(new TriggerEvent(event, clickedEvents, messageProperties));
        // Each store maps an event name to campaign ids, merged into sets across all clicked
        // names, so a campaign triggered by two names is checked once.
        Set<String> studyCampaigns = new HashSet<>();
        for (String name : clickedEvents) {
            if (ins.getStudyStore().eventTriggers.containsKey(name)) {
                Set<String> campaignIds = ins.getStudyStore().eventTriggers.get(name);
                if (campaignIds != null) {
                    studyCampaigns.addAll(campaignIds);
                }
            }
        }
        Set<String> flows = new HashSet<>();
        for (String name : clickedEvents) {
            if (ins.getStoryStore().eventTriggers.containsKey(name)) {
                Set<String> campaignIds = ins.getStoryStore().eventTriggers.get(name);
                if (campaignIds != null) {
                    flows.addAll(campaignIds);
                }
            }
        }
        Set<String> journeyCampaigns = new HashSet<>();
        for (String name : clickedEvents) {
            if (ins.getWidgetStore().eventTriggers.containsKey(name)) {
                Set<String> campaignIds = ins.getWidgetStore().eventTriggers.get(name);
                if (campaignIds != null) {
                    journeyCampaigns.addAll(campaignIds);
                }
            }
        }
        List<Campaign> toCheckCampaigns = new ArrayList<>();
        if (flows.size() > 0) {
            for (String flow : flows) {
                AnchoredFlowCampaign storyCampaign = ins.getStoryStore().campaigns.get(flow);
                // Story flows that belong to a journey are skipped; only standalone flows are
                // checked here.
                if (storyCampaign != null && (storyCampaign.journeyId == null || storyCampaign.journeyId.isEmpty())) {
                    toCheckCampaigns.add(storyCampaign);
                }
            }
        }
        if (studyCampaigns.size() > 0) {
            for (String studyCampaign : studyCampaigns) {
                StudyCampaign campaign = ins.getStudyStore().campaigns.get(studyCampaign);
                if (campaign != null) {
                    toCheckCampaigns.add(campaign);
                }
            }
        }
        if (journeyCampaigns.size() > 0) {
            for (String widgetCampaign : journeyCampaigns) {
                JourneyCampaign journey = ins.getWidgetStore().campaigns.get(widgetCampaign);
                if (journey != null) {
                    toCheckCampaigns.add(journey);
                }
            }
        }
        // The list holds flows, then studies, then journeys; ids missing from a store's campaign
        // map are dropped.
        checkEligibility(toCheckCampaigns, event, clickedEvents, messageProperties, context);
    }

    public static void checkEligibility(List<Campaign> toCheckCampaigns, String clickedTag, Set<String> clickedEvents, JSONObject messageProperties, Context context) {
        // An empty list makes no eligibility call.
        if (toCheckCampaigns.size() > 0) {
            DebugLog.debug("Eligibility check start with " + toCheckCampaigns.size() + " campaigns");
            // The callback receives the eligible campaigns and a second list that is ignored;
            // nothing runs when none are eligible.
            Campaign.checkEligibility(toCheckCampaigns, (campaigns, otherCampaigns) -> {
                if (campaigns.size() == 0) {
                    return;
                }
                try {
                    DebugLog.debug("Campaign Trigger start with " + campaigns.size() + " campaigns");
                    // selected is false for every event-driven trigger.
                    executeCampaigns(campaigns, clickedTag, clickedEvents, messageProperties, context, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * selected is passed on to triggerFlows when a FLOW response arrives.
     */
    public static void executeCampaigns(List<Campaign> campaigns, String event, Set<String> clickedEvents, JSONObject messageProperties, Context context, boolean selected) {
        if (campaigns.isEmpty()) {
            return;
        }
        // Once the session limit is reached, only campaigns flagged ignoresSessionLimit remain;
        // the second empty check stops the request when this filter removes all of them.
        if (InsightsManager.getInstance().isSessionLimitReached()) {
            DebugLog.debug("Exceeded Session Campaign Limit");
            List<Campaign> eligible = new ArrayList<>();
            for (Campaign campaign : campaigns) {
                if (campaign.ignoresSessionLimit) {
                    eligible.add(campaign);
                }
            }
            campaigns = eligible;
        }
        if (campaigns.isEmpty()) {
            return;
        }
        // Any required field missing from the response throws JSONException, which is printed and
        // ends handling of this response.
        ApiRequests.trackCampaignTrigger(campaigns, event, messageProperties, response -> {
            try {
                JSONObject data = response.getJSONObject("data");
                String campaignType = data.getString("campaignType");
                DebugLog.debug("Campaign trigger response received with " + campaignType);
                // Each journey or flow id listed as not entered or not shown produces its own
                // control-group event carrying that id.
                if (data.has("newJourneysNotEntered")) {
                    JSONArray journeyIds = data.getJSONArray("newJourneysNotEntered");
                    for (int i = 0; i < journeyIds.length(); i++) {
                        JSONObject properties = new JSONObject();
                        properties.put("journeyId", journeyIds.getString(i));
                        ViewUtils.trackEvent("Plotline Control Group Assigned", properties, null);
                    }
                }
                if (data.has("newFlowsNotShown")) {
                    JSONArray flowIds = data.getJSONArray("newFlowsNotShown");
                    for (int i = 0; i < flowIds.length(); i++) {
                        JSONObject properties = new JSONObject();
                        properties.put("flowId", flowIds.getString(i));
                        ViewUtils.trackEvent("Plotline Control Group Assigned", properties, null);
                    }
                }
                // campaignType is matched first by hash code, then confirmed with equals, so a
                // colliding string keeps type -1; unknown types reach default and do nothing.
                int type = -1;
                switch (campaignType.hashCode()) {
                    case -701482080:
                        if (campaignType.equals("JOURNEY")) {
                            type = 0;
                            break;
                        }
                        break;
                    case 2160942:
                        if (campaignType.equals("FLOW")) {
                            type = 1;
                            break;
                        }
                        break;
                    case 79238569:
                        if (campaignType.equals("STUDY")) {
                            type = 2;
                            break;
                        }
                        break;
                }
                switch (type) {
                    case 0:
                        // A journey response enters the journey named in nextFlow and stores
                        // nextFlow as a one-element flow list; nothing is triggered from here.
                        JSONObject journeyData = data.getJSONObject("journeyData");
                        JSONObject nextFlow = journeyData.getJSONObject("nextFlow");
                        InsightsManager.getInstance().getWidgetStore().enterJourney(nextFlow.getString("journeyId"));
                        JSONArray flows = new JSONArray();
                        flows.put(nextFlow);
                        InsightsManager.getInstance().getStoryStore().addFlows(flows);
                        return;
                    case 1:
                        JSONObject flowData = data.getJSONObject("flowData");
                        String flowId = flowData.getString("flowId");
                        String journeyId = null;
                        // Only flows that carry a journeyId are tracked as journey flows.
                        if (flowData.has("journeyId")) {
                            journeyId = flowData.getString("journeyId");
                            InsightsManager.getInstance().getStoryStore().trackJourneyFlow(flowId);
                        }
                        JSONArray flowSteps = flowData.getJSONArray("flowSteps");
                        InsightsManager.getInstance().getStoryStore().addFlow(flowId, journeyId, flowSteps);
                        // The flow is added before triggerFlows so the same clicked events can
                        // start it; labels are set afterwards, and only if the flow is in the
                        // store's map.
                        InsightsManager.getInstance().getStoryStore().triggerFlows(context, clickedEvents, selected);
                        if (flowData.has("labels")) {
                            Campaign campaign = InsightsManager.getInstance().getStoryStore().campaigns.get(flowId);
                            if (campaign != null) {
                                campaign.labels = flowData.getJSONObject("labels");
                                return;
                            }
                            return;
                        }
                        return;
                    case 2:
                        JSONObject studyData = data.getJSONObject("studyData");
                        final String studyId = studyData.getString("studyId");
                        final Boolean showThankYou = Boolean.valueOf(studyData.getBoolean("showThankYouScreen"));
                        // Without a thank-you screen the fixed default text is used and
                        // thankYouScreenText is not read.
                        final String thankYouText = showThankYou.booleanValue() ? studyData.getString("thankYouScreenText") : "Thanks for your input!";
                        final List questions = Node.parseAll(studyData.getJSONArray("questions"));
                        // A study with no questions ends here without scheduling anything.
                        if (questions.size() == 0) {
                            return;
                        }
                        final Boolean hidePlotline = studyData.has("hidePlotline") && studyData.getBoolean("hidePlotline")
                                ? Boolean.TRUE : Boolean.FALSE;
                        // delay is required; a missing value throws and aborts the study.
                        final Integer delay = Integer.valueOf(studyData.getInt("delay"));
                        if (studyData.has("labels")) {
                            Campaign study = InsightsManager.getInstance().getStudyStore().campaigns.get(studyId);
                            if (study != null) {
                                study.labels = studyData.getJSONObject("labels");
                            }
                        }
                        TaskRunner.execute(new DelayedTask(new Runnable() {
                            public void run() {
                                // The activity is resolved when the delayed task runs, not when it
                                // was scheduled, so the survey needs a usable activity at that
                                // moment.
                                Activity activity = getCurrentActivity(context);
                                // The sheet is built only while isLoggingAllowed() is false; the
                                // session count is raised first and setLogEnabled(true) follows
                                // right after the sheet is created.
                                if (activity != null && !InsightsManager.getInstance().isLoggingAllowed()) {
                                    InsightsManager.getInstance().incrementSessionCount();
                                    try {
                                        SurveyBottomSheet surveyFragment = SurveyBottomSheet.create(activity, studyId, questions, showThankYou, thankYouText, hidePlotline);
                                        InsightsManager.getInstance().setLogEnabled(true);
                                        // The sheet is shown and the shown event tracked only when
                                        // loadVideos reports completion; labels are read from the
                                        // study store then and may be null.
                                        MediaLoader.loadVideos(activity, questions, new MediaLoader.Callback() {
                                            public void onComplete() {
                                                try {
                                                    surveyFragment.show();
                                                    Campaign study = InsightsManager.getInstance().getStudyStore().campaigns.get(studyId);
                                                    JSONObject labels = study != null ? study.labels : null;
                                                    JSONObject shownData = new JSONObject();
                                                    shownData.put("studyId", studyId);
                                                    ViewUtils.trackEvent("Plotline Study Shown", shownData, labels);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, delay));
                        return;
                    default:
                        return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public static Activity getCurrentActivity(Context context) {
        Activity activity;
        if (context != null) {
            activity = getActivity(context);
        } else {
            activity = getActivity(InsightsManager.getInstance().getCurrentActivity());
        }
        // Non-fragment activities are returned without any lifecycle check.
        if (activity == null || !(activity instanceof FragmentActivity)) {
            return activity;
        }
        // Only hand out activities that are currently visible.
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        if (fragmentActivity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED || fragmentActivity.getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
            return activity;
        }
        return null;
    }

    public static void triggerEventSimple(String event) {
        // Both public entry points pass a null context, so UI falls back to the manager's current
        // activity.
        triggerEventInternal(event, null, null);
    }

    public static void triggerEventWithProperties(String event, JSONObject properties) {
        triggerEventInternal(event, properties, null);
    }
}
