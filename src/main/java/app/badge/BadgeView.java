/*
 * Implements a flow step as one view added to the window's decor view. show creates and places it,
 * dismiss removes it and drops the reference, and isShowing is true only between the two, so a
 * second dismiss does nothing.
 */
package app.badge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.CampaignManager;
import app.log.StudyTheme;
import app.model.AdSpec;
import app.ui.ViewUtils;

/**
 * A dot drawn at the top right corner of an element. Tapping it ends the step through the
 * listener.
 */
public class BadgeView implements CampaignManager.FlowView {
    private final Activity activity;
    private final View anchor;
    private final AdSpec spec;
    private final CampaignManager.ActionListener listener;
    private View dot;

    public BadgeView(Activity activity, View anchor, AdSpec spec, CampaignManager.ActionListener listener) {
        this.activity = activity;
        this.anchor = anchor;
        this.spec = spec;
        this.listener = listener;
    }

    @Override
    public void show() {
        // With no anchor nothing is added and isShowing stays false.
        if (anchor == null) return;
        // Diameter is half of iconSize, else 10, in dp; an iconSize of 24 gives a 12 dp dot.
        int size = (int) ViewUtils.dpToPx(spec.iconSize > 0 ? spec.iconSize / 2 : 10);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // An iconColor that fails the hex check falls back to red instead of being parsed.
        circle.setColor(StudyTheme.isHexColor(spec.iconColor) ? Color.parseColor(spec.iconColor) : Color.RED);
        dot = new View(activity);
        dot.setBackground(circle);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // The anchor's window position is read once, so the dot does not follow later moves; with
        // the anchor at x 100, width 200 and a 30 px dot, leftMargin is 270, aligning the dot's
        // right edge with the anchor's.
        params.leftMargin = at[0] + anchor.getWidth() - size;
        params.topMargin = at[1];
        // The tap reports END for the campaign on ANDROID and asks to close the campaign and end
        // the session.
        dot.setOnClickListener(v -> forwardEvent(spec.campaignId, null, "END", null, "ANDROID", true, true));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(dot, params);
    }

    @Override
    public void forwardEvent(String uid, String elementId, String idx, String data, String platform, boolean closeCampaign, boolean endSession) {
        if (listener != null) listener.onEvent(uid, elementId, idx, data, platform, closeCampaign, endSession);
    }

    @Override
    public void dismiss() {
        if (dot != null && dot.getParent() instanceof ViewGroup) ((ViewGroup) dot.getParent()).removeView(dot);
        dot = null;
    }

    @Override
    public boolean isShowing() {
        return dot != null;
    }
}
