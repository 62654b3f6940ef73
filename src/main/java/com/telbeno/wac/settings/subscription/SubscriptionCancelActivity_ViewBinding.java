package com.telbeno.wac.settings.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R.ViewIds;

import binding.ViewFinder;

/**
 * Fills the view fields of a SubscriptionCancelActivity from an inflated view hierarchy. As a
 * butterknife Unbinder, it can be handed back to release those bindings.
 */
public class SubscriptionCancelActivity_ViewBinding implements Unbinder {
  private SubscriptionCancelActivity target;

  /**
   * The source hierarchy should hold every id looked up below. Each field is assigned as its own
   * statement, so the order of the lookups has no effect.
   */
  public SubscriptionCancelActivity_ViewBinding(SubscriptionCancelActivity target, View source) {
    this.target = target;

    // Each lookup names the field in a quoted label and passes a class. The class must match both
    // the field's declared type and the widget the layout has for that id. Update the label and
    // class together whenever a field is renamed or retyped.
    target.backButton = ViewFinder.findViewAsType(source, ViewIds.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = ViewFinder.findViewAsType(source, ViewIds.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = ViewFinder.findViewAsType(source, ViewIds.add_button, "field 'addButton'", ImageView.class);
    target.dateTv = ViewFinder.findViewAsType(source, ViewIds.date_tv, "field 'dateTv'", TextView.class);
    target.previousPlanTv = ViewFinder.findViewAsType(source, ViewIds.previous_plan_tv, "field 'previousPlanTv'", TextView.class);
    target.subscriptionDaysLeftTv = ViewFinder.findViewAsType(source, ViewIds.sub_days_left_tv, "field 'subscriptionDaysLeftTv'", TextView.class);
    target.monthlyPayLayout = ViewFinder.findViewAsType(source, ViewIds.monthly_pay_layout, "field 'monthlyPayLayout'", RelativeLayout.class);
    target.monthlyPayTv = ViewFinder.findViewAsType(source, ViewIds.monthly_pay_tv, "field 'monthlyPayTv'", TextView.class);
    target.monthlyDesPayTv = ViewFinder.findViewAsType(source, ViewIds.monthly_pay_des_tv, "field 'monthlyDesPayTv'", TextView.class);
    target.yearlyPayLayout = ViewFinder.findViewAsType(source, ViewIds.yearly_pay_layout, "field 'yearlyPayLayout'", RelativeLayout.class);
    target.yearlyPayTv = ViewFinder.findViewAsType(source, ViewIds.yearly_pay_tv, "field 'yearlyPayTv'", TextView.class);
    target.yearlyDesPayTv = ViewFinder.findViewAsType(source, ViewIds.yearly_pay_des_tv, "field 'yearlyDesPayTv'", TextView.class);
    target.nextButton = ViewFinder.findViewAsType(source, ViewIds.button_next, "field 'nextButton'", Button.class);
    target.monthlyPlanTv = ViewFinder.findViewAsType(source, ViewIds.monthly_plan_tv, "field 'monthlyPlanTv'", TextView.class);
    target.yearlyPlanTv = ViewFinder.findViewAsType(source, ViewIds.yearly_plan_tv, "field 'yearlyPlanTv'", TextView.class);
    target.havePromocodeTv = ViewFinder.findViewAsType(source, ViewIds.have_promocode_tv, "field 'havePromocodeTv'", TextView.class);
    target.applyCouponLayout = ViewFinder.findViewAsType(source, ViewIds.apply_coupon_layout, "field 'applyCouponLayout'", RelativeLayout.class);
    target.appliedCouponLayout = ViewFinder.findViewAsType(source, ViewIds.applied_coupon_layout, "field 'appliedCouponLayout'", RelativeLayout.class);
    // applyButton and removeButton are fetched as TextView rather than Button, so the layout can
    // use any TextView for these ids.
    target.applyButton = ViewFinder.findViewAsType(source, ViewIds.apply_tv, "field 'applyButton'", TextView.class);
    target.couponCodeTv = ViewFinder.findViewAsType(source, ViewIds.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
    target.discountPercentageTv = ViewFinder.findViewAsType(source, ViewIds.discount_percentage_tv, "field 'discountPercentageTv'", TextView.class);
    target.removeButton = ViewFinder.findViewAsType(source, ViewIds.remove_tv, "field 'removeButton'", TextView.class);
    target.inputCoupon = ViewFinder.findViewAsType(source, ViewIds.input_coupon, "field 'inputCoupon'", EditText.class);
    target.monthlyDiscountTv = ViewFinder.findViewAsType(source, ViewIds.monthly_discount_pay_tv, "field 'monthlyDiscountTv'", TextView.class);
    target.yearlyDiscoutTv = ViewFinder.findViewAsType(source, ViewIds.yearly_discount_pay_tv, "field 'yearlyDiscoutTv'", TextView.class);
    target.sixMonthYearlyBox = ViewFinder.findViewAsType(source, ViewIds.six_month_yearly_box, "field 'sixMonthYearlyBox'", TextView.class);
  }
}
