/*
 * Builds the step's view tree through ViewFactory and shows it in a material bottom sheet styled
 * by AdStyles.BottomSheetTheme; cancelling reports an event for the campaign to the listener.
 */
package app.sheet;

import android.app.Activity;
import android.view.View;

import app.ads.AdStyles;
import app.ads.CampaignManager;
import app.model.AdSpec;
import app.ui.ViewFactory;

/**
 * A step shown as a bottom sheet. Its content is the step's view tree.
 */
public class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
    public BottomSheetDialog(Activity activity, AdSpec spec, CampaignManager.ActionListener listener) {
        super(activity, AdStyles.BottomSheetTheme);
        View content = ViewFactory.buildView(activity, spec.root, spec, listener, true, false);
        setContentView(content);
        setOnCancelListener(d -> {
            // Only a cancel, such as a back press or a touch outside, reports here; a plain
            // dismiss does not fire this listener.
            if (listener != null) listener.onEvent(spec.campaignId, null, null, null, null, true, true);
        });
    }

    /** Null when the activity is going away. */
    public static BottomSheetDialog create(Activity activity, AdSpec spec, CampaignManager.ActionListener listener) {
        if (activity == null || activity.isFinishing()) return null;
        return new BottomSheetDialog(activity, spec, listener);
    }
}
