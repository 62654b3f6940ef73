/*
 * Looks up the views of a layout by resource id and stores each in a field of a
 * SubscriptionCancelActivity, so the activity can use them directly. The constructor does all the
 * lookups at once, and unbind later drops the binding's reference to the activity. Construction
 * must come first, and unbind may be called only once.
 */
package com.telbeno.wac.settings.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import com.telbeno.wac.R;


import butterknife.internal.Utils;

public class SubscriptionCancelActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to mark the binding as cleared.
   */
  private SubscriptionCancelActivity target;

  /**
   * The source is the view tree searched for every id, and the target's fields are assigned here.
   * Any lookup that fails stops construction, so the fields after it stay unassigned.
   */
  public SubscriptionCancelActivity_ViewBinding(SubscriptionCancelActivity target, View source) {
    this.target = target;

    // The ButterKnife utility throws if the id is not found under source or the view is not of the
    // given class. The quoted field name only describes the field in that error.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.previousPlanTv = Utils.findRequiredViewAsType(source, R.id.previous_plan_tv, "field 'previousPlanTv'", TextView.class);
    target.subscriptionDaysLeftTv = Utils.findRequiredViewAsType(source, R.id.sub_days_left_tv, "field 'subscriptionDaysLeftTv'", TextView.class);
    // Both plan rows, monthly and yearly, are bound as RelativeLayout containers with their price
    // and description text views bound separately beside them.
    target.monthlyPayLayout = Utils.findRequiredViewAsType(source, R.id.monthly_pay_layout, "field 'monthlyPayLayout'", RelativeLayout.class);
    target.monthlyPayTv = Utils.findRequiredViewAsType(source, R.id.monthly_pay_tv, "field 'monthlyPayTv'", TextView.class);
    target.monthlyDesPayTv = Utils.findRequiredViewAsType(source, R.id.monthly_pay_des_tv, "field 'monthlyDesPayTv'", TextView.class);
    target.yearlyPayLayout = Utils.findRequiredViewAsType(source, R.id.yearly_pay_layout, "field 'yearlyPayLayout'", RelativeLayout.class);
    target.yearlyPayTv = Utils.findRequiredViewAsType(source, R.id.yearly_pay_tv, "field 'yearlyPayTv'", TextView.class);
    target.yearlyDesPayTv = Utils.findRequiredViewAsType(source, R.id.yearly_pay_des_tv, "field 'yearlyDesPayTv'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.monthlyPlanTv = Utils.findRequiredViewAsType(source, R.id.monthly_plan_tv, "field 'monthlyPlanTv'", TextView.class);
    target.yearlyPlanTv = Utils.findRequiredViewAsType(source, R.id.yearly_plan_tv, "field 'yearlyPlanTv'", TextView.class);
    target.havePromocodeTv = Utils.findRequiredViewAsType(source, R.id.have_promocode_tv, "field 'havePromocodeTv'", TextView.class);
    // Both the apply-coupon and applied-coupon layouts are bound.
    target.applyCouponLayout = Utils.findRequiredViewAsType(source, R.id.apply_coupon_layout, "field 'applyCouponLayout'", RelativeLayout.class);
    target.appliedCouponLayout = Utils.findRequiredViewAsType(source, R.id.applied_coupon_layout, "field 'appliedCouponLayout'", RelativeLayout.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.apply_tv, "field 'applyButton'", TextView.class);
    target.couponCodeTv = Utils.findRequiredViewAsType(source, R.id.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
    target.discountPercentageTv = Utils.findRequiredViewAsType(source, R.id.discount_percentage_tv, "field 'discountPercentageTv'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.remove_tv, "field 'removeButton'", TextView.class);
    // The only editable view bound here; the rest are text, image, button or layout views.
    target.inputCoupon = Utils.findRequiredViewAsType(source, R.id.input_coupon, "field 'inputCoupon'", EditText.class);
    target.monthlyDiscountTv = Utils.findRequiredViewAsType(source, R.id.monthly_discount_pay_tv, "field 'monthlyDiscountTv'", TextView.class);
    target.yearlyDiscoutTv = Utils.findRequiredViewAsType(source, R.id.yearly_discount_pay_tv, "field 'yearlyDiscoutTv'", TextView.class);
    target.sixMonthYearlyBox = Utils.findRequiredViewAsType(source, R.id.six_month_yearly_box, "field 'sixMonthYearlyBox'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only this binding's reference to the activity is cleared; the view fields assigned to the
    // activity are left as they are.
    target = null;
  }
}
