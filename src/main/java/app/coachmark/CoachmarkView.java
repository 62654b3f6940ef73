/*
 * Places a flow step's content in a full-window layer added to the decor view. The Builder
 * collects the spec, rects and listener, show builds the content through ViewFactory and picks its
 * side of the target, and dismiss removes the layer; isShowing is true only while the layer is
 * held.
 */
package app.coachmark;

import android.app.Activity;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.CampaignManager;
import app.model.AdSpec;
import app.ui.ViewFactory;

/**
 * A tooltip, banner or spotlight next to an element: the step's content placed below the target
 * (or above it when there is no room), over the window. A tap outside the content ends the step.
 */
public class CoachmarkView implements CampaignManager.FlowView {
    private final Activity activity;
    private final AdSpec spec;
    private final RectF elementRect, targetRect;
    private final CampaignManager.ActionListener listener;
    private FrameLayout layer;

    private CoachmarkView(Builder b) {
        activity = b.activity;
        spec = b.spec;
        elementRect = b.elementRect;
        targetRect = b.targetRect;
        listener = b.listener;
    }

    /**
     * Nothing is checked at build time, and show reads spec and targetRect, so both must be set
     * before it runs.
     */
    public static class Builder {
        private final Activity activity;
        private AdSpec spec;
        private RectF elementRect, targetRect;
        private CampaignManager.ActionListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withSpec(AdSpec spec) {
            this.spec = spec;
            return this;
        }

        public Builder withElementRect(RectF rect) {
            this.elementRect = rect;
            return this;
        }

        public Builder withTargetRect(RectF rect) {
            this.targetRect = rect;
            return this;
        }

        public Builder withListener(CampaignManager.ActionListener listener) {
            this.listener = listener;
            return this;
        }

        public CoachmarkView build() {
            return new CoachmarkView(this);
        }
    }

    @Override
    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layer = new FrameLayout(activity);
        // Only SPOTLIGHT steps darken the screen behind the content with a translucent backdrop;
        // other types leave the layer transparent.
        if ("SPOTLIGHT".equals(spec.type)) layer.setBackgroundColor(0x99000000);
        View content = ViewFactory.buildView(activity, spec.root, spec, listener, false, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // Content goes below when the target's bottom is in the upper half, or when the decor is
        // not yet measured; in a 2000 px window a target bottom at 800 puts it below.
        boolean below = targetRect.bottom < decor.getHeight() / 2f || decor.getHeight() == 0;
        params.leftMargin = (int) Math.max(0, targetRect.left);
        if (below) {
            params.topMargin = (int) targetRect.bottom;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.START;
            // Above the target, the content is pinned to the bottom with a margin equal to the
            // space below the target's top; a top of 1500 in a 2000 px window gives 500, so its
            // bottom edge meets the target.
            params.bottomMargin = (int) (decor.getHeight() - targetRect.top);
        }
        layer.addView(content, params);
        // The layer's tap sends no step index, data or platform and asks to close the campaign and
        // end the session.
        layer.setOnClickListener(v -> forwardEvent(spec.campaignId, null, null, null, null, true, true));
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void forwardEvent(String uid, String elementId, String idx, String data, String platform, boolean closeCampaign, boolean endSession) {
        if (listener != null) listener.onEvent(uid, elementId, idx, data, platform, closeCampaign, endSession);
    }

    @Override
    public void dismiss() {
        if (layer != null && layer.getParent() instanceof ViewGroup) ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
    }

    @Override
    public boolean isShowing() {
        return layer != null;
    }
}
