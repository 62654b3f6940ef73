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
 * Assigns the views of SubscriptionIapActivity's layout to its fields by id, and clears them again on unbind.
 */
public class SubscriptionIapActivity_ViewBinding implements Unbinder {
  private SubscriptionIapActivity target;

  public SubscriptionIapActivity_ViewBinding(SubscriptionIapActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.daytv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.topTextTv = Utils.findRequiredViewAsType(source, R.id.top_text_tv, "field 'topTextTv'", TextView.class);
    target.noCommitmentsTv = Utils.findRequiredViewAsType(source, R.id.no_commitments_tv, "field 'noCommitmentsTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.hoursTv = Utils.findRequiredViewAsType(source, R.id.hours_tv, "field 'hoursTv'", TextView.class);
    target.payTv = Utils.findRequiredViewAsType(source, R.id.pay_tv, "field 'payTv'", TextView.class);
    target.monthlyPayLayout = Utils.findRequiredViewAsType(source, R.id.monthly_pay_layout, "field 'monthlyPayLayout'", RelativeLayout.class);
    target.yearlyPayLayout = Utils.findRequiredViewAsType(source, R.id.yearly_pay_layout, "field 'yearlyPayLayout'", RelativeLayout.class);
    target.yearlyPayTv = Utils.findRequiredViewAsType(source, R.id.yearly_pay_tv, "field 'yearlyPayTv'", TextView.class);
    target.monthlyPayTv = Utils.findRequiredViewAsType(source, R.id.monthly_pay_tv, "field 'monthlyPayTv'", TextView.class);
    target.yearlyDiscoutTv = Utils.findRequiredViewAsType(source, R.id.yearly_discount_tv, "field 'yearlyDiscoutTv'", TextView.class);
    target.monthlyDiscountTv = Utils.findRequiredViewAsType(source, R.id.monthly_discount_tv, "field 'monthlyDiscountTv'", TextView.class);
    target.saveText = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'saveText'", TextView.class);
    target.discountPercentageTv = Utils.findRequiredViewAsType(source, R.id.discount_percentage_tv, "field 'discountPercentageTv'", TextView.class);
    target.inputCoupon = Utils.findRequiredViewAsType(source, R.id.input_coupon, "field 'inputCoupon'", EditText.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.apply_tv, "field 'applyButton'", TextView.class);
    target.couponCodeTv = Utils.findRequiredViewAsType(source, R.id.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.remove_tv, "field 'removeButton'", TextView.class);
    target.havePromocodeTv = Utils.findRequiredViewAsType(source, R.id.have_promocode_tv, "field 'havePromocodeTv'", TextView.class);
    target.appliedCouponLayout = Utils.findRequiredViewAsType(source, R.id.applied_coupon_layout, "field 'appliedCouponLayout'", RelativeLayout.class);
    target.applyCouponLayout = Utils.findRequiredViewAsType(source, R.id.apply_coupon_layout, "field 'applyCouponLayout'", RelativeLayout.class);
    target.terms_conditions_tv = Utils.findRequiredViewAsType(source, R.id.terms_conditions_tv, "field 'terms_conditions_tv'", TextView.class);
    target.monthlyPlanTv = Utils.findRequiredViewAsType(source, R.id.monthly_plan_tv, "field 'monthlyPlanTv'", TextView.class);
    target.yearlyPlanTv = Utils.findRequiredViewAsType(source, R.id.yearly_plan_tv, "field 'yearlyPlanTv'", TextView.class);
    target.sixMonthYearlyBox = Utils.findRequiredViewAsType(source, R.id.six_month_yearly_box, "field 'sixMonthYearlyBox'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionIapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.nextButton = null;
    target.topTextTv = null;
    target.noCommitmentsTv = null;
    target.dateTv = null;
    target.hoursTv = null;
    target.payTv = null;
    target.monthlyPayLayout = null;
    target.yearlyPayLayout = null;
    target.yearlyPayTv = null;
    target.monthlyPayTv = null;
    target.yearlyDiscoutTv = null;
    target.monthlyDiscountTv = null;
    target.saveText = null;
    target.discountPercentageTv = null;
    target.inputCoupon = null;
    target.applyButton = null;
    target.couponCodeTv = null;
    target.removeButton = null;
    target.havePromocodeTv = null;
    target.appliedCouponLayout = null;
    target.applyCouponLayout = null;
    target.terms_conditions_tv = null;
    target.monthlyPlanTv = null;
    target.yearlyPlanTv = null;
    target.sixMonthYearlyBox = null;
  }
}

