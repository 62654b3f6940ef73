/*
 * Keeps the show time and an ended flag for each step, so recordShown sends at most once, and
 * endTracking sends at most once and only after a show.
 */
package app.ui;

import android.app.Activity;

import app.api.ApiRequests;
import app.model.AdSpec;

/**
 * Reports a flow step's life to the server: "show" when it appears, "end" with the time it was
 * on screen (ms) when it closes. Each is sent once.
 */
public class CampaignTracker {
    private final AdSpec spec;
    private long shownAt;
    private boolean ended;

    public CampaignTracker(Activity activity, AdSpec spec) {
        this.spec = spec;
    }

    public void recordShown() {
        if (shownAt != 0) return;
        shownAt = System.currentTimeMillis();
        ApiRequests.trackFlowAction(spec.flowId, spec.id, null, "show", "", false, null);
    }

    public void endTracking() {
        if (ended || shownAt == 0) return;
        ended = true;
        // The duration is now minus the show time; e.g. shown at 1000 and ended at 4500 gives
        // "3500".
        ApiRequests.trackFlowAction(spec.flowId, spec.id, null, "end", String.valueOf(System.currentTimeMillis() - shownAt), false, null);
    }
}
