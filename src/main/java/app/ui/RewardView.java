/*
 * Wraps an element's children in one FrameLayout whose tap reports a REWARD action for that
 * element to the listener.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.CampaignManager;
import app.model.AdSpec;
import app.model.ElementPosition;

/**
 * A reward element: its children, which claim the step's reward (action REWARD) when tapped.
 */
public class RewardView {
    public static FrameLayout build(Context context, ElementPosition element, AdSpec adLog, CampaignManager.ActionListener listener) {
        FrameLayout frame = new FrameLayout(context);
        for (ElementPosition child : element.children) {
            View view = ViewFactory.buildView(context, child, adLog, listener, false, false);
            // ViewFactory may return null for a child it cannot build; such children are skipped.
            if (view != null) frame.addView(view);
        }
        // A child that is itself clickable takes the tap first, so only taps on non-clickable
        // parts reach this listener.
        frame.setOnClickListener(v -> {
            if (listener != null) listener.onEvent(adLog.campaignId, element.id, "REWARD", null, "ANDROID", false, false);
        });
        return frame;
    }
}
