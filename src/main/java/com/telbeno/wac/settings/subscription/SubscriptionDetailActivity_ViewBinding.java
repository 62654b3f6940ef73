package com.telbeno.wac.settings.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

public class SubscriptionDetailActivity_ViewBinding implements Unbinder {
    private SubscriptionDetailActivity target;

    /**
     * Each id is looked up in source and assigned to the matching activity field. The string
     * passed with it names that field.
     */
    public SubscriptionDetailActivity_ViewBinding(SubscriptionDetailActivity target, View source) {
        this.target = target;

        target.backButton = l2.a_2.c(source, R.ViewIds.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = l2.a_2.c(source, R.ViewIds.day_tv, "field 'dayTv'", TextView.class);
        target.addButton = l2.a_2.c(source, R.ViewIds.add_button, "field 'addButton'", ImageView.class);
        target.dateTv = l2.a_2.c(source, R.ViewIds.date_tv, "field 'dateTv'", TextView.class);
        target.hoursTv = l2.a_2.c(source, R.ViewIds.hours_tv, "field 'hoursTv'", TextView.class);
        target.payTv = l2.a_2.c(source, R.ViewIds.pay_tv, "field 'payTv'", TextView.class);
        target.currentPlanTv = l2.a_2.c(source, R.ViewIds.current_plan_tv, "field 'currentPlanTv'", TextView.class);
        target.subscriptionDaysLeftTv = l2.a_2.c(source, R.ViewIds.sub_days_left_tv, "field 'subscriptionDaysLeftTv'", TextView.class);
        target.nextBillingDateTv = l2.a_2.c(source, R.ViewIds.next_billing_date_tv, "field 'nextBillingDateTv'", TextView.class);
        target.buttonPurchaseHistoryButton = l2.a_2.c(source, R.ViewIds.button_purchase_history, "field 'buttonPurchaseHistoryButton'", Button.class);
        target.editPaymentInfoButton = l2.a_2.c(source, R.ViewIds.button_edit_payment_info, "field 'editPaymentInfoButton'", Button.class);
        target.cancelSubscriptionTv = l2.a_2.c(source, R.ViewIds.cancel_subscription_tv, "field 'cancelSubscriptionTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscriptionDetailActivity target = this.target;
        // A second unbind throws, because the target reference has already been cleared.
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
