package com.telbeno.wac;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

/**
 * Assigns the views of SubscriptionGraceIapActivity's layout to its fields by id, and clears them again on unbind.
 */
public class SubscriptionGraceIapActivity_ViewBinding implements Unbinder {
  private SubscriptionGraceIapActivity target;

  public SubscriptionGraceIapActivity_ViewBinding(SubscriptionGraceIapActivity target, View source) {
    this.target = target;

    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.monthlyDiscountTv = Utils.findRequiredViewAsType(source, R.id.monthly_discount_pay_tv, "field 'monthlyDiscountTv'", TextView.class);
    target.havePromocodeTv = Utils.findRequiredViewAsType(source, R.id.have_promocode_tv, "field 'havePromocodeTv'", TextView.class);
    target.monthlyPayTv = Utils.findRequiredViewAsType(source, R.id.monthly_pay_tv, "field 'monthlyPayTv'", TextView.class);
    target.monthlyPlanTv = Utils.findRequiredViewAsType(source, R.id.monthly_plan_tv, "field 'monthlyPlanTv'", TextView.class);
    target.yearlyDiscoutTv = Utils.findRequiredViewAsType(source, R.id.yearly_discount_pay_tv, "field 'yearlyDiscoutTv'", TextView.class);
    target.couponCodeTv = Utils.findRequiredViewAsType(source, R.id.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
    target.discountPercentageTv = Utils.findRequiredViewAsType(source, R.id.discount_percentage_tv, "field 'discountPercentageTv'", TextView.class);
    target.yearlyPayTv = Utils.findRequiredViewAsType(source, R.id.yearly_pay_tv, "field 'yearlyPayTv'", TextView.class);
    target.yearlyPlanTv = Utils.findRequiredViewAsType(source, R.id.yearly_plan_tv, "field 'yearlyPlanTv'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.remove_tv, "field 'removeButton'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.monthlyDesPayTv = Utils.findRequiredViewAsType(source, R.id.monthly_pay_des_tv, "field 'monthlyDesPayTv'", TextView.class);
    target.yearlyDesPayTv = Utils.findRequiredViewAsType(source, R.id.yearly_pay_des_tv, "field 'yearlyDesPayTv'", TextView.class);
    target.subscriptionDaysLeftTv = Utils.findRequiredViewAsType(source, R.id.sub_days_left_tv, "field 'subscriptionDaysLeftTv'", TextView.class);
    target.monthlyPayLayout = Utils.findRequiredViewAsType(source, R.id.monthly_pay_layout, "field 'monthlyPayLayout'", RelativeLayout.class);
    target.yearlyPayLayout = Utils.findRequiredViewAsType(source, R.id.yearly_pay_layout, "field 'yearlyPayLayout'", RelativeLayout.class);
    target.applyCouponLayout = Utils.findRequiredViewAsType(source, R.id.apply_coupon_layout, "field 'applyCouponLayout'", RelativeLayout.class);
    target.appliedCouponLayout = Utils.findRequiredViewAsType(source, R.id.applied_coupon_layout, "field 'appliedCouponLayout'", RelativeLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.saveText = Utils.findRequiredViewAsType(source, R.id.saveId, "field 'saveText'", TextView.class);
    target.sixMonthYearlyBox = Utils.findRequiredViewAsType(source, R.id.six_month_yearly_box, "field 'sixMonthYearlyBox'", TextView.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.apply_tv, "field 'applyButton'", TextView.class);
    target.inputCoupon = Utils.findRequiredViewAsType(source, R.id.input_coupon, "field 'inputCoupon'", EditText.class);
  }

  @Override
  public void unbind() {
    SubscriptionGraceIapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayTv = null;
    target.addButton = null;
    target.monthlyDiscountTv = null;
    target.havePromocodeTv = null;
    target.monthlyPayTv = null;
    target.monthlyPlanTv = null;
    target.yearlyDiscoutTv = null;
    target.couponCodeTv = null;
    target.discountPercentageTv = null;
    target.yearlyPayTv = null;
    target.yearlyPlanTv = null;
    target.removeButton = null;
    target.nextButton = null;
    target.monthlyDesPayTv = null;
    target.yearlyDesPayTv = null;
    target.subscriptionDaysLeftTv = null;
    target.monthlyPayLayout = null;
    target.yearlyPayLayout = null;
    target.applyCouponLayout = null;
    target.appliedCouponLayout = null;
    target.backButton = null;
    target.dateTv = null;
    target.saveText = null;
    target.sixMonthYearlyBox = null;
    target.applyButton = null;
    target.inputCoupon = null;
  }
}

