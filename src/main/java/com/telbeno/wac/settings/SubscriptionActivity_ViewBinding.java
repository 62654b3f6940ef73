/*
 * Assigns each view field of SubscriptionActivity from a layout by id, and unbind clears them.
 * Every lookup uses findRequiredViewAsType, so binding fails with an error naming the field if any
 * of the seven ids is missing or of another type.
 */
package com.telbeno.wac.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class SubscriptionActivity_ViewBinding implements Unbinder {
    private SubscriptionActivity target;

    /**
     * source is the root view that is searched; the found views go straight into target's
     * package-visible fields.
     */
    public SubscriptionActivity_ViewBinding(SubscriptionActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
        target.referralTv = Utils.findRequiredViewAsType(source, R.id.referral_tv, "field 'referralTv'", TextView.class);
        target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
        target.subscriptionTv = Utils.findRequiredViewAsType(source, R.id.subscription_tv, "field 'subscriptionTv'", TextView.class);
        target.earnedTv = Utils.findRequiredViewAsType(source, R.id.earned_tv, "field 'earnedTv'", TextView.class);
        target.buttonShare = Utils.findRequiredViewAsType(source, R.id.buttonShare, "field 'buttonShare'", Button.class);
    }

    @Override
    public void unbind() {
        SubscriptionActivity target = this.target;
        // Clearing this.target before the fields makes a repeated unbind throw rather than run
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.actionTV = null;
        target.referralTv = null;
        target.countTv = null;
        target.subscriptionTv = null;
        target.earnedTv = null;
        target.buttonShare = null;
    }
}
