/*
 * Connects the subscription dialog fragment's 36 view fields to views in a source view. These
 * include plan prices and discounts, the coupon entry and applied-coupon areas, terms texts, the
 * offer pager and tabs, and headers and text blocks for old and new users. Each id is looked up
 * and cast to the field's type, and a missing id or wrong type throws an IllegalStateException
 * naming the quoted field. unbind nulls every field it set and refuses to run twice.
 */
package com.telbeno.wac.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class SubscriptionNewDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private SubscriptionNewDialogFragment target;

  @UiThread
  public SubscriptionNewDialogFragment_ViewBinding(SubscriptionNewDialogFragment target,
      View source) {
    this.target = target;

    // The source view must be the fragment's inflated dialog layout, since every id below is
    // required, not optional.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.monthlyPayLayout = Utils.findRequiredViewAsType(source, R.id.monthly_pay_layout, "field 'monthlyPayLayout'", RelativeLayout.class);
    target.monthlyPayTv = Utils.findRequiredViewAsType(source, R.id.monthly_pay_tv, "field 'monthlyPayTv'", TextView.class);
    target.yearlyPayLayout = Utils.findRequiredViewAsType(source, R.id.yearly_pay_layout, "field 'yearlyPayLayout'", RelativeLayout.class);
    target.yearlyPayTv = Utils.findRequiredViewAsType(source, R.id.yearly_pay_tv, "field 'yearlyPayTv'", TextView.class);
    // nextButton must be a Button; the neighbouring price and plan fields accept any TextView.
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.monthlyPlanTv = Utils.findRequiredViewAsType(source, R.id.monthly_plan_tv, "field 'monthlyPlanTv'", TextView.class);
    target.yearlyPlanTv = Utils.findRequiredViewAsType(source, R.id.yearly_plan_tv, "field 'yearlyPlanTv'", TextView.class);
    target.monthlyDiscountTv = Utils.findRequiredViewAsType(source, R.id.monthly_discount_pay_tv, "field 'monthlyDiscountTv'", TextView.class);
    // The field is written with the spelling yearlyDiscoutTv, so it must keep that exact name in
    // the fragment.
    target.yearlyDiscoutTv = Utils.findRequiredViewAsType(source, R.id.yearly_discount_pay_tv, "field 'yearlyDiscoutTv'", TextView.class);
    target.havePromocodeTv = Utils.findRequiredViewAsType(source, R.id.have_promocode_tv, "field 'havePromocodeTv'", TextView.class);
    // The two coupon layouts are both RelativeLayouts, so mixing up their ids would not fail the
    // cast.
    target.applyCouponLayout = Utils.findRequiredViewAsType(source, R.id.apply_coupon_layout, "field 'applyCouponLayout'", RelativeLayout.class);
    target.appliedCouponLayout = Utils.findRequiredViewAsType(source, R.id.applied_coupon_layout, "field 'appliedCouponLayout'", RelativeLayout.class);
    // applyButton and removeButton are typed as TextView, so the views at apply_tv and remove_tv
    // can be any TextView.
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.apply_tv, "field 'applyButton'", TextView.class);
    target.couponCodeTv = Utils.findRequiredViewAsType(source, R.id.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
    target.discountPercentageTv = Utils.findRequiredViewAsType(source, R.id.discount_percentage_tv, "field 'discountPercentageTv'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.remove_tv, "field 'removeButton'", TextView.class);
    target.inputCoupon = Utils.findRequiredViewAsType(source, R.id.input_coupon, "field 'inputCoupon'", EditText.class);
    // terms_conditions_tv keeps the id's underscore form as its field name, unlike the camel-case
    // fields around it.
    target.terms_conditions_tv = Utils.findRequiredViewAsType(source, R.id.terms_conditions_tv, "field 'terms_conditions_tv'", TextView.class);
    target.txtSkip = Utils.findRequiredViewAsType(source, R.id.txtSkip, "field 'txtSkip'", TextView.class);
    // viewPagerOffer and tabLayout need the ViewPager2 and Material TabLayout types imported
    // above.
    target.viewPagerOffer = Utils.findRequiredViewAsType(source, R.id.viewPagerOffer, "field 'viewPagerOffer'", ViewPager2.class);
    target.monthlyPriceForYearly = Utils.findRequiredViewAsType(source, R.id.monthlyPriceForYearly, "field 'monthlyPriceForYearly'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.txtTerms = Utils.findRequiredViewAsType(source, R.id.txtTerms, "field 'txtTerms'", TextView.class);
    // txtHeader2 and txtDescriptionForOldUser are plain TextViews looked up like the rest.
    target.txtHeader2 = Utils.findRequiredViewAsType(source, R.id.txtHeader2, "field 'txtHeader2'", TextView.class);
    target.txtDescriptionForOldUser = Utils.findRequiredViewAsType(source, R.id.txtDescriptionForOldUser, "field 'txtDescriptionForOldUser'", TextView.class);
    target.rlProgressBar = Utils.findRequiredViewAsType(source, R.id.rlProgressBar, "field 'rlProgressBar'", RelativeLayout.class);
    // llHeader1 and the two user-text containers are LinearLayouts; rlProgressBar and rlMain are
    // RelativeLayouts.
    target.llHeader1 = Utils.findRequiredViewAsType(source, R.id.llHeader1, "field 'llHeader1'", LinearLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    target.llNewUserText = Utils.findRequiredViewAsType(source, R.id.llNewUserText, "field 'llNewUserText'", LinearLayout.class);
    target.llOldUserText = Utils.findRequiredViewAsType(source, R.id.llOldUserText, "field 'llOldUserText'", LinearLayout.class);
    target.txtOldSubscriptionSubHeading = Utils.findRequiredViewAsType(source, R.id.txtOldSubscriptionSubHeading, "field 'txtOldSubscriptionSubHeading'", TextView.class);
    target.txtOldSubscriptionSubHeadingSecond = Utils.findRequiredViewAsType(source, R.id.txtOldSubscriptionSubHeadingSecond, "field 'txtOldSubscriptionSubHeadingSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionNewDialogFragment target = this.target;
    // Reaching here with a null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each assignment mirrors one in the constructor, in the same order, so the fragment no longer
    // holds these views.
    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.monthlyPayLayout = null;
    target.monthlyPayTv = null;
    target.yearlyPayLayout = null;
    target.yearlyPayTv = null;
    target.nextButton = null;
    target.monthlyPlanTv = null;
    target.yearlyPlanTv = null;
    target.monthlyDiscountTv = null;
    target.yearlyDiscoutTv = null;
    target.havePromocodeTv = null;
    target.applyCouponLayout = null;
    target.appliedCouponLayout = null;
    target.applyButton = null;
    target.couponCodeTv = null;
    target.discountPercentageTv = null;
    target.removeButton = null;
    target.inputCoupon = null;
    target.terms_conditions_tv = null;
    target.txtSkip = null;
    target.viewPagerOffer = null;
    target.monthlyPriceForYearly = null;
    target.imgClose = null;
    target.tabLayout = null;
    target.txtTerms = null;
    target.txtHeader2 = null;
    target.txtDescriptionForOldUser = null;
    target.rlProgressBar = null;
    target.llHeader1 = null;
    target.rlMain = null;
    target.llNewUserText = null;
    target.llOldUserText = null;
    target.txtOldSubscriptionSubHeading = null;
    target.txtOldSubscriptionSubHeadingSecond = null;
  }
}
