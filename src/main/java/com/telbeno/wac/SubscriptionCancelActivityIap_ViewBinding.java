/*
 * Connects 26 fields of SubscriptionCancelActivityIap to views under a given root and releases
 * them in unbind. The constructor performs all the lookups at once, so every id must be present in
 * the layout passed as source, with a matching view type. Nine ids and field names are the same as
 * those bound for SubscriptionBlockedActivity, so the plan boxes and Next button are found the
 * same way in both layouts. unbind clears the same 26 fields and can run only once per instance.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

public class SubscriptionCancelActivityIap_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; afterwards null marks the bindings as already cleared.
     */
    private SubscriptionCancelActivityIap target;

    public SubscriptionCancelActivityIap_ViewBinding(SubscriptionCancelActivityIap target, View source) {
        this.target = target;

        // Two fields in this group, backButton and addButton, are ImageViews; the other four are
        // TextViews, so the layout must declare matching types.
        target.backButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.addButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
        target.dateTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
        target.previousPlanTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.previous_plan_tv, "field 'previousPlanTv'", TextView.class);
        target.subscriptionDaysLeftTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sub_days_left_tv, "field 'subscriptionDaysLeftTv'", TextView.class);

        // These nine lookups match the ids and field names bound for SubscriptionBlockedActivity,
        // so both layouts must keep those ids.
        target.monthlyPayLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.monthly_pay_layout, "field 'monthlyPayLayout'", RelativeLayout.class);
        target.monthlyPayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.monthly_pay_tv, "field 'monthlyPayTv'", TextView.class);
        target.monthlyDesPayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.monthly_pay_des_tv, "field 'monthlyDesPayTv'", TextView.class);
        target.yearlyPayLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.yearly_pay_layout, "field 'yearlyPayLayout'", RelativeLayout.class);
        target.yearlyPayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.yearly_pay_tv, "field 'yearlyPayTv'", TextView.class);
        target.yearlyDesPayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.yearly_pay_des_tv, "field 'yearlyDesPayTv'", TextView.class);
        target.nextButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
        target.monthlyPlanTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.monthly_plan_tv, "field 'monthlyPlanTv'", TextView.class);
        target.yearlyPlanTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.yearly_plan_tv, "field 'yearlyPlanTv'", TextView.class);
        target.havePromocodeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.have_promocode_tv, "field 'havePromocodeTv'", TextView.class);
        target.applyCouponLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.apply_coupon_layout, "field 'applyCouponLayout'", RelativeLayout.class);
        target.appliedCouponLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.applied_coupon_layout, "field 'appliedCouponLayout'", RelativeLayout.class);
        // applyButton and removeButton are bound as TextView rather than Button, so the layout
        // must declare them as TextView or a subclass of it.
        target.applyButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.apply_tv, "field 'applyButton'", TextView.class);
        target.couponCodeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
        target.discountPercentageTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.discount_percentage_tv, "field 'discountPercentageTv'", TextView.class);
        target.removeButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.remove_tv, "field 'removeButton'", TextView.class);
        // inputCoupon is the only EditText in this binding.
        target.inputCoupon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_coupon, "field 'inputCoupon'", EditText.class);
        target.monthlyDiscountTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.monthly_discount_pay_tv, "field 'monthlyDiscountTv'", TextView.class);
        // The field yearlyDiscoutTv is bound to the id yearly_discount_pay_tv; the field name and
        // the id are spelled differently.
        target.yearlyDiscoutTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.yearly_discount_pay_tv, "field 'yearlyDiscoutTv'", TextView.class);
        target.sixMonthYearlyBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.six_month_yearly_box, "field 'sixMonthYearlyBox'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscriptionCancelActivityIap target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The same 26 fields are cleared in the same groups as the constructor binds them; a field
        // added to one list must also be added to the other.
        target.backButton = null;
        target.dayTv = null;
        target.addButton = null;
        target.dateTv = null;
        target.previousPlanTv = null;
        target.subscriptionDaysLeftTv = null;

        target.monthlyPayLayout = null;
        target.monthlyPayTv = null;
        target.monthlyDesPayTv = null;
        target.yearlyPayLayout = null;
        target.yearlyPayTv = null;
        target.yearlyDesPayTv = null;
        target.nextButton = null;
        target.monthlyPlanTv = null;
        target.yearlyPlanTv = null;
        target.havePromocodeTv = null;
        target.applyCouponLayout = null;
        target.appliedCouponLayout = null;
        target.applyButton = null;
        target.couponCodeTv = null;
        target.discountPercentageTv = null;
        target.removeButton = null;
        target.inputCoupon = null;
        target.monthlyDiscountTv = null;
        target.yearlyDiscoutTv = null;
        target.sixMonthYearlyBox = null;
    }
}
