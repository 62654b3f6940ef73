/*
 * Watches one page for the anchor elements of campaigns and shows or dismisses anchored flow
 * campaigns. inspectPage reschedules itself on the main looper every searchIntervalMillis, and it
 * stops when the current route differs from pageName, when flows are disabled, or once stopped is
 * set. When isLoggingAllowed() is false and no scroll happened within scrollIntervalMillis, it
 * collects candidates from the store's persistent AdSpec and from the page's campaigns, matches
 * them against the current activity, and passes the results to the eligibility check and
 * CampaignTrigger. When isLoggingAllowed() is true, it re-matches the current campaign's anchor
 * instead and dismisses the campaign if the anchor has moved. handledKeys stops handled candidates
 * from being offered again.
 */
package app.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import app.model.AdSpec;
import app.campaign.Campaign;
import app.campaign.AnchoredFlowCampaign;
import app.store.CampaignStore;

import app.ads.CampaignManager;
import app.ads.CampaignTrigger;
import app.ads.InsightsManager;

import app.log.DebugLog;

import app.ui.ElementCandidate;
import app.ui.ElementMatcherService;
import app.ui.ItemsCallback;
import app.ui.ViewUtils;

public class PageInspector {


    public String pageName;

    /**
     * Keys of candidates that were already handled or shown as flows. The shown code only adds to
     * this set, so it lasts for the life of this inspector.
     */
    public HashSet<String> handledKeys = new HashSet<>();
    /**
     * Set from outside; the next pass removes the scroll listener and ends the rescheduling loop.
     */
    public boolean stopped = false;
    /**
     * Starting at 0 means that the first pass is not held back by the scroll gate.
     */
    public long lastScrollTime = 0;
    public ViewTreeObserver.OnScrollChangedListener scrollListener;

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * The scroll listener is attached to the decor view of the activity that is current at
     * construction; with no activity, lastScrollTime stays 0 and the scroll gate always passes.
     */
    public PageInspector(String page) {
        this.pageName = page;
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                recordScroll();
            }
        };

        Activity activity = InsightsManager.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    public void recordScroll() {
        lastScrollTime = System.currentTimeMillis();
        DebugLog.log( "Scrolled");
    }

    public void inspectPage(Context context) {
        // Before the configuration has enabled tracking, only keeps polling and does no
        // inspection.
        if (!InsightsManager.getInstance().getTrackingEnabled()) {
            scheduleInspection(context);
            return;
        }
        // Returns without rescheduling, so the loop ends while flows are disabled.
        if (!InsightsManager.getInstance().getFlowsEnabled()) {
            return;
        }
        String page = InsightsManager.getInstance().getCurrentRoute();
        Activity activity = InsightsManager.getInstance().getCurrentActivity();
        List<Fragment> fragments = InsightsManager.getInstance().getFragments();

        DebugLog.log("Inspect Page: " + page);
        if (page == null || activity == null || fragments == null) {
            return;
        }
        // A different route ends this inspector's loop, because nothing is rescheduled on this
        // path.
        if(!page.equals(this.pageName)) return;
        if(this.stopped) {
            try {
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        CampaignStore store = InsightsManager.getInstance().getStoryStore();

        List<ElementCandidate> candidates = new ArrayList<>();
        // Search only while nothing is showing and no scroll happened within scrollIntervalMillis. For
        // example, with scrollIntervalMillis 500 and the last scroll 300 ms ago, candidates stays empty
        // for this pass.
        if(!InsightsManager.getInstance().isLoggingAllowed() && System.currentTimeMillis() - lastScrollTime >= InsightsManager.getInstance().getScrollIntervalMillis()) {
            DebugLog.log("Searching for Elements: " + page);

            AdSpec persistentCampaign = store.getAdSpec();
            // A persistent spec with no pages and no selectors triggers a store refresh; this pass
            // is skipped and retried after one interval.
            if(persistentCampaign != null && persistentCampaign.pages.size() == 0 && persistentCampaign.selectors.isEmpty()) {
                InsightsManager.getInstance().getStoryStore().refresh(context,null,false);
                scheduleInspection(context);
                return;
            }
            // The persistent candidate is marked primary and is not filtered through handledKeys,
            // unlike the page campaigns below.
            if (persistentCampaign != null && persistentCampaign.pages.contains(page) && !persistentCampaign.selectors.isEmpty()) {
                ElementCandidate candidate = new ElementCandidate(persistentCampaign.id, page, persistentCampaign.path, persistentCampaign.selectors, persistentCampaign.extras);
                candidate.setPrimary(true);
                candidates.add(candidate);
            }

            Set<String> pageIds = new HashSet<>();
            // campaignIdsByPage can hold a null set for the page; the null check below covers that
            // case.
            if (store.campaignIdsByPage.containsKey(page)) {
                pageIds = store.campaignIdsByPage.get(page);
            }

            if (pageIds != null && pageIds.size() > 0) {
                for (String pageId : pageIds) {
                    AnchoredFlowCampaign item = store.campaignsById.get(pageId);
                    if (item != null && !item.selectors.isEmpty()) {
                        ElementCandidate candidate = new ElementCandidate(item.id, page, item.path, item.selectors, item.extras);
                        if (!handledKeys.contains(candidate.key())) {
                            candidates.add(candidate);
                        }
                    }
                }
            }
        } else if (InsightsManager.getInstance().isLoggingAllowed()) {
            // A step is showing: dismiss it when its anchor element has moved or disappeared
            AdSpec current = CampaignManager.getInstance().currentCampaign;
            // Flow types compare the matched rectangle exactly with the drawn highlight: a
            // highlight at (10,20,110,70) and an element now at (10,40,110,90) are not equal, so
            // the step is dismissed. Other types only have to stay inside the area checked by
            // ViewUtils.isInsideRect.
            if(current != null && AdSpec.flowTypes.contains(current.type)) {
                ElementMatcherService.getInstance().getMatcher().matchAsync(
                        InsightsManager.getInstance().getCurrentActivity(),
                        current.path,
                        current.selectors, element -> {
                            try {
                                RectF highlight = CampaignManager.getInstance().highlightRect;
                                // Without a drawn highlight there is nothing to compare, so
                                // nothing is dismissed.
                                if (highlight == null) return;
                                RectF rect = null;
                                if (element != null) {
                                    rect = element.toRect(current.position.x, current.position.y);
                                }
                                if(rect==null || !rect.equals(highlight)) {
                                    DebugLog.log("FlowStep out of place, dismissing");
                                    if(CampaignManager.getInstance().currentView.isShowing()) {
                                        CampaignManager.getInstance().currentView.forwardEvent(current.id, null, null, null, null, true, false);
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        });

            }
            else if(current != null && !current.selectors.isEmpty()){
                ElementMatcherService.getInstance().getMatcher().matchAsync(
                        InsightsManager.getInstance().getCurrentActivity(),
                        current.path,
                        current.selectors, element -> {
                            try {
                                RectF rect = null;
                                if (element != null) {
                                    rect = element.toRect(current.position.x, current.position.y);
                                }
                                if(rect==null ||  !ViewUtils.isInsideRect(CampaignTrigger.getActivity(context), rect, current.extras)) {
                                    DebugLog.log("FlowStep out of place, dismissing");
                                    if(CampaignManager.getInstance().currentView.isShowing()) {
                                        CampaignManager.getInstance().currentView.forwardEvent(current.id, null, null, null, null, true, false);
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        });
            }
        }

        // While isLoggingAllowed() is true, the pass only reschedules and skips matchAll; the
        // anchor check above runs asynchronously.
        if (InsightsManager.getInstance().isLoggingAllowed()) {
            scheduleInspection(context);
            return;
        }

        if (candidates.size() > 0) {
            JSONArray arrIds = new JSONArray();
            for (ElementCandidate k : candidates) {
                arrIds.put(k.page + "," + k.selector);
            }
            DebugLog.log("Inspect Element:" + arrIds.toString());
        }
        // Called even with no candidates, because the PAGE-trigger campaigns gathered in
        // onItemsReady do not depend on matched elements.
        ElementMatcherService.getInstance().getMatcher().matchAll(activity, candidates, new ItemsCallback() {

            // Only eligible FLOW candidates are added to handledKeys, so ineligible ones are tried
            // again on the next pass.
            private void onEligible(List<ElementCandidate> items, Context context, List<Campaign> eligible, List<Campaign> ineligible) {
                DebugLog.log("Found Eligible campaigns: " + eligible.size());
                if (eligible.size() == 0) return;
                try {
                    List<String> flowIds = new ArrayList<>();
                    for (Campaign item : eligible) {
                        if (item.type.equals("FLOW")) {
                            AnchoredFlowCampaign flow = InsightsManager.getInstance().getStoryStore().campaignsById.get(item.id);
                            if (flow != null) {
                                flowIds.add(flow.id);
                            }
                        }
                    }
                    for (ElementCandidate item : items) {
                        if (flowIds.contains(item.id)) {
                            handledKeys.add(item.key());
                        }
                    }
                    CampaignTrigger.executeCampaigns(eligible, null, null, null, context, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onItemsReady(List<ElementCandidate> items) {
                List<AnchoredFlowCampaign> eligible = new ArrayList<>();
                for (Map.Entry<String, AnchoredFlowCampaign> item : store.campaignsById.entrySet()) {
                    AnchoredFlowCampaign campaign = item.getValue();
                    // Store-wide PAGE-trigger campaigns with an empty page list and a target join
                    // the eligible list on every pass.
                    if (campaign != null && campaign.triggerType.equals("PAGE") && campaign.pages.size() == 0 && campaign.target != null) {
                        eligible.add(campaign);
                    }
                }


                boolean flush = false;
                for (ElementCandidate item : items) {
                    // A single handled item refreshes the store and skips the eligibility check
                    // for this pass; the unhandled items are checked on a later pass.
                    if (item.isHandled()) {
                        flush = true;
                        handledKeys.add(item.key());
                    } else {
                        AnchoredFlowCampaign c = InsightsManager.getInstance().getStoryStore().campaignsById.get(item.id);
                        if (c != null) {
                            eligible.add(c);
                        }
                    }
                }

                if (flush) {
                    InsightsManager.getInstance().getStoryStore().refresh(context, null, false);
                } else if (eligible.size() > 0) {
                    DebugLog.log("Eligibility check start with " + eligible.size() + " campaigns");
                    Campaign.checkEligibility(eligible, (eligibleCampaigns, ineligibleCampaigns) -> onEligible(items, context, eligibleCampaigns, ineligibleCampaigns));
                }

                // Reschedules whatever the result, so the loop continues after every matchAll
                // callback.
                scheduleInspection(context);

                if (items.size() > 0) {
                    JSONArray arrIds = new JSONArray();
                    for (ElementCandidate k : items) {
                        arrIds.put(k.page + "," + k.selector);
                    }
                    DebugLog.log("Elements Found:" + arrIds.toString());
                }
            }
        });
    }

    public void scheduleInspection(Context context) {
        // The delay is read at each call, so a new searchIntervalMillis from the configuration
        // takes effect at the next scheduling.
        new Handler(Looper.getMainLooper()).postDelayed(() -> runDelayedInspect(context), InsightsManager.getInstance().getSearchIntervalMillis());
    }

    private void runDelayedInspect(Context context) {
        inspectPage(context);
    }
}
