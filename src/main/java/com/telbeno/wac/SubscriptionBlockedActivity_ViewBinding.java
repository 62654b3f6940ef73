/*
 * Connects the twelve @BindView fields of SubscriptionBlockedActivity to views in a given root
 * view, and clears them again in unbind. ButterKnife.bind in the activity builds this class with
 * the activity and its root view; the grace-dialog views are not part of it.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

public class SubscriptionBlockedActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; afterwards null marks the bindings as already cleared.
     */
    private SubscriptionBlockedActivity target;

    public SubscriptionBlockedActivity_ViewBinding(SubscriptionBlockedActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to exist under source with the given type; the quoted text
        // names the field in the failure message if it does not.
        target.textDesTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_dex_tv, "field 'textDesTv'", TextView.class);
        target.hoursTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hours_tv, "field 'hoursTv'", TextView.class);
        target.payTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pay_tv, "field 'payTv'", TextView.class);
        target.monthlyPayLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.monthly_pay_layout, "field 'monthlyPayLayout'", RelativeLayout.class);
        target.monthlyPayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.monthly_pay_tv, "field 'monthlyPayTv'", TextView.class);
        target.monthlyDesPayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.monthly_pay_des_tv, "field 'monthlyDesPayTv'", TextView.class);
        target.yearlyPayLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.yearly_pay_layout, "field 'yearlyPayLayout'", RelativeLayout.class);
        target.yearlyPayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.yearly_pay_tv, "field 'yearlyPayTv'", TextView.class);
        target.yearlyDesPayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.yearly_pay_des_tv, "field 'yearlyDesPayTv'", TextView.class);
        target.nextButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
        target.monthlyPlanTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.monthly_plan_tv, "field 'monthlyPlanTv'", TextView.class);
        target.yearlyPlanTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.yearly_plan_tv, "field 'yearlyPlanTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscriptionBlockedActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field drops the references to the views; the activity must not use
        // these fields after unbind.
        target.textDesTv = null;
        target.hoursTv = null;
        target.payTv = null;
        target.monthlyPayLayout = null;
        target.monthlyPayTv = null;
        target.monthlyDesPayTv = null;
        target.yearlyPayLayout = null;
        target.yearlyPayTv = null;
        target.yearlyDesPayTv = null;
        target.nextButton = null;
        target.monthlyPlanTv = null;
        target.yearlyPlanTv = null;
    }
}
