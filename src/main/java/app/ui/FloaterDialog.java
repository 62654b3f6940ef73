/*
 * Shows an ad step as a small dialog pinned to the bottom end corner, with its content built from
 * the spec's root element by ViewFactory. The window is shaped so the activity behind stays
 * visible and can still be touched. Cancelling the dialog reports one event for the spec's
 * campaign through the listener. Callers go through create, which refuses a missing or finishing
 * activity.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.ads.AdStyles;
import app.ads.CampaignManager;
import app.model.AdSpec;


/**
 * A small floating step at the bottom of the screen that leaves the screen behind it usable. Its content is the step's view tree.
 */
public class FloaterDialog extends Dialog {
    public FloaterDialog(Activity activity, AdSpec spec, CampaignManager.ActionListener listener) {
        super(activity, AdStyles.dialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = ViewFactory.buildView(activity, spec.root, spec, listener, true, false);
        setContentView(content);
        setCanceledOnTouchOutside(false);
        // Back press cancels the dialog, because a Dialog is cancelable by default, so this is the
        // path that reports the close; a touch outside never cancels it.
        setOnCancelListener(d -> {
            if (listener != null) listener.onEvent(spec.campaignId, null, null, null, null, true, true);
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM | Gravity.END);
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // FLAG_NOT_TOUCH_MODAL sends touches outside the window on to the activity behind
            // instead of swallowing them.
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    /** Null when the activity is going away. */
    public static FloaterDialog create(Activity activity, AdSpec spec, CampaignManager.ActionListener listener) {
        if (activity == null || activity.isFinishing()) return null;
        return new FloaterDialog(activity, spec, listener);
    }
}
