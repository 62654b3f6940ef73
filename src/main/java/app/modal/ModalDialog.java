/*
 * Builds the step's views with ViewFactory inside a dialog with no title. Its window is
 * transparent, full width, as tall as its content and centred on screen. Touching outside keeps it
 * open, and a back-press cancel is reported to the listener.
 */
package app.modal;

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
import app.ui.ViewFactory;

/**
 * A step shown as a centred dialog over a dimmed screen. Its content is the step's view tree.
 */
public class ModalDialog extends Dialog {
    public ModalDialog(Activity activity, AdSpec spec, CampaignManager.ActionListener listener) {
        super(activity, AdStyles.dialogTheme);
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = ViewFactory.buildView(activity, spec.root, spec, listener, true, false);
        setContentView(content);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(d -> {
            // Cancelling passes the campaign id, nulls for the other four values and both flags
            // true; with a null listener the cancel reports nothing.
            if (listener != null) listener.onEvent(spec.campaignId, null, null, null, null, true, true);
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width with WRAP_CONTENT height lets the content set its own height, while
            // Gravity.CENTER keeps it mid-screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

        }
    }

    /** Null when the activity is going away. */
    public static ModalDialog create(Activity activity, AdSpec spec, CampaignManager.ActionListener listener) {
        if (activity == null || activity.isFinishing()) return null;
        return new ModalDialog(activity, spec, listener);
    }
}
