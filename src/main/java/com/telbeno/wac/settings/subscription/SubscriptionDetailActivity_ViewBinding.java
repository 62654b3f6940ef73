/*
 * Connects the activity's twelve @BindView fields to their views and later clears them. The
 * constructor looks up each id in the given root view as the declared widget type and assigns the
 * result to the target; unbind sets every field and the stored target to null, so bindings can be
 * cleared only once.
 */
package com.telbeno.wac.settings.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

public class SubscriptionDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; a null value means the bindings have been
     * cleared.
     */
    private SubscriptionDetailActivity target;

    public SubscriptionDetailActivity_ViewBinding(SubscriptionDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is not of the given class,
        // and its message names the field, for example field 'backButton'.
        target.backButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.addButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
        target.dateTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
        target.hoursTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hours_tv, "field 'hoursTv'", TextView.class);
        target.payTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pay_tv, "field 'payTv'", TextView.class);
        target.currentPlanTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.current_plan_tv, "field 'currentPlanTv'", TextView.class);
        target.subscriptionDaysLeftTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sub_days_left_tv, "field 'subscriptionDaysLeftTv'", TextView.class);
        target.nextBillingDateTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.next_billing_date_tv, "field 'nextBillingDateTv'", TextView.class);
        target.buttonPurchaseHistoryButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_purchase_history, "field 'buttonPurchaseHistoryButton'", Button.class);
        target.editPaymentInfoButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_edit_payment_info, "field 'editPaymentInfoButton'", Button.class);
        target.cancelSubscriptionTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cancel_subscription_tv, "field 'cancelSubscriptionTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscriptionDetailActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.dayTv = null;
        target.addButton = null;
        target.dateTv = null;
        target.hoursTv = null;
        target.payTv = null;
        target.currentPlanTv = null;
        target.subscriptionDaysLeftTv = null;
        target.nextBillingDateTv = null;
        target.buttonPurchaseHistoryButton = null;
        target.editPaymentInfoButton = null;
        target.cancelSubscriptionTv = null;
    }
}
