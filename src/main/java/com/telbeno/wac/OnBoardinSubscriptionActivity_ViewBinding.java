/*
 * Assigns each view field of OnBoardinSubscriptionActivity by looking up its id in the given view
 * tree and casting it to Button, RelativeLayout, EditText or TextView; a lookup fails when a view
 * is missing or of another type. The views cover yearly, monthly and one-week free trial pay
 * layouts, price and discounted price texts, currency symbols, and a coupon area. The coupon area
 * has an input field, apply and remove controls, and separate layouts for before and after a
 * coupon is applied. unbind drops the activity reference once and rejects a repeated call.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

public class OnBoardinSubscriptionActivity_ViewBinding implements Unbinder {
  private OnBoardinSubscriptionActivity target;

  public OnBoardinSubscriptionActivity_ViewBinding(OnBoardinSubscriptionActivity target,
      View view) {
    this.target = target;

    // The third argument only names the field in the error raised when a lookup fails.
    target.button_next = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.button_next, "field 'button_next'", Button.class);
    target.yearly_pay_layout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.yearly_pay_layout, "field 'yearly_pay_layout'", RelativeLayout.class);
    target.monthly_pay_layout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.monthly_pay_layout, "field 'monthly_pay_layout'", RelativeLayout.class);
    target.one_week_free_trial_layout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.one_week_free_trial_layout, "field 'one_week_free_trial_layout'", RelativeLayout.class);
    target.free_trial_tv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.free_trial_tv, "field 'free_trial_tv'", TextView.class);
    target.no_commitmentsTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.no_commitmentsTv, "field 'no_commitmentsTv'", TextView.class);
    target.decide_in_a_wk_tv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.decide_in_a_wk_tv, "field 'decide_in_a_wk_tv'", TextView.class);
    target.monthly_tv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.monthly_tv, "field 'monthly_tv'", TextView.class);
    target.monthly_pay_tv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.monthly_pay_tv, "field 'monthly_pay_tv'", TextView.class);
    // The field and id names differ here: dont_worry is found under dont_worry_id.
    target.dont_worry = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.dont_worry_id, "field 'dont_worry'", TextView.class);
    target.yearly_pay_tv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.yearly_pay_tv, "field 'yearly_pay_tv'", TextView.class);
    target.monthly_heading_tv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.monthly_heading_tv, "field 'monthly_heading_tv'", TextView.class);
    target.right_nowTv_yearly = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.right_nowTv_yearly, "field 'right_nowTv_yearly'", TextView.class);
    // terms_and_conditions is found under the id terms_conditions_tv.
    target.terms_and_conditions = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.terms_conditions_tv, "field 'terms_and_conditions'", TextView.class);
    target.symbol1 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.symbol1, "field 'symbol1'", TextView.class);
    target.symbol2 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.symbol2, "field 'symbol2'", TextView.class);
    target.subscribe_tv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.subscribe_tv, "field 'subscribe_tv'", TextView.class);
    target.right_nowTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.right_nowTv, "field 'right_nowTv'", TextView.class);
    // The coupon section starts here, and its field names do not follow its ids: applyButton is
    // the TextView apply_tv and removeButton is the TextView remove_tv.
    target.havePromocodeTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.have_promocode_tv, "field 'havePromocodeTv'", TextView.class);
    target.applyCouponLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.apply_coupon_layout, "field 'applyCouponLayout'", RelativeLayout.class);
    target.appliedCouponLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.applied_coupon_layout, "field 'appliedCouponLayout'", RelativeLayout.class);
    target.applyButton = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.apply_tv, "field 'applyButton'", TextView.class);
    target.couponCodeTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
    target.discountPercentageTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.discount_percentage_tv, "field 'discountPercentageTv'", TextView.class);
    target.removeButton = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.remove_tv, "field 'removeButton'", TextView.class);
    target.inputCoupon = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.input_coupon, "field 'inputCoupon'", EditText.class);
    // Discounted price texts for the monthly and yearly plans, kept separate from monthly_pay_tv
    // and yearly_pay_tv.
    target.monthly_pay_tv_discount = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.monthly_pay_tv_discount, "field 'monthly_pay_tv_discount'", TextView.class);
    target.yearly_pay_tv_discount = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.yearly_pay_tv_discount, "field 'yearly_pay_tv_discount'", TextView.class);
    // saveText is found under the id saveId.
    target.saveText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.saveId, "field 'saveText'", TextView.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a repeated call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
