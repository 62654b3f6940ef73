/*
 * Assigns the view fields of OnboardingSubscriptionNewActivity by finding each id in the given
 * view tree and casting it to its declared type: ImageView, TextView, RelativeLayout, Button,
 * EditText, ViewPager2, TabLayout or LinearLayout. A missing or mistyped view makes the lookup
 * fail. The views cover back, add, close and skip controls, monthly and yearly plan layouts with
 * regular and discounted prices, a coupon entry area, an offer pager with a tab strip, and two
 * heading groups for new and returning users. unbind only clears the held activity reference and
 * rejects a second call.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

public class OnboardingSubscriptionNewActivity_ViewBinding implements Unbinder {
  private OnboardingSubscriptionNewActivity target;

  public OnboardingSubscriptionNewActivity_ViewBinding(OnboardingSubscriptionNewActivity target,
      View view) {
    this.target = target;

    // backButton and addButton are ImageViews, not Buttons; only nextButton, found under
    // button_next, is a Button.
    target.backButton = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.add_button, "field 'addButton'", ImageView.class);
    // Several ids here also appear in OnBoardinSubscriptionActivity_ViewBinding, such as
    // monthly_pay_layout, yearly_pay_layout and button_next, but each binding searches only the
    // view tree it is given.
    target.monthlyPayLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.monthly_pay_layout, "field 'monthlyPayLayout'", RelativeLayout.class);
    target.monthlyPayTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.monthly_pay_tv, "field 'monthlyPayTv'", TextView.class);
    target.yearlyPayLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.yearly_pay_layout, "field 'yearlyPayLayout'", RelativeLayout.class);
    target.yearlyPayTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.yearly_pay_tv, "field 'yearlyPayTv'", TextView.class);
    target.nextButton = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.button_next, "field 'nextButton'", Button.class);
    target.monthlyPlanTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.monthly_plan_tv, "field 'monthlyPlanTv'", TextView.class);
    target.yearlyPlanTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.yearly_plan_tv, "field 'yearlyPlanTv'", TextView.class);
    // The field and id names differ: monthlyDiscountTv is found under monthly_discount_pay_tv, and
    // yearlyDiscoutTv under yearly_discount_pay_tv.
    target.monthlyDiscountTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.monthly_discount_pay_tv, "field 'monthlyDiscountTv'", TextView.class);
    target.yearlyDiscoutTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.yearly_discount_pay_tv, "field 'yearlyDiscoutTv'", TextView.class);
    // The coupon section uses the same ids as the older subscription binding, with apply_tv and
    // remove_tv bound as the TextViews applyButton and removeButton.
    target.havePromocodeTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.have_promocode_tv, "field 'havePromocodeTv'", TextView.class);
    target.applyCouponLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.apply_coupon_layout, "field 'applyCouponLayout'", RelativeLayout.class);
    target.appliedCouponLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.applied_coupon_layout, "field 'appliedCouponLayout'", RelativeLayout.class);
    target.applyButton = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.apply_tv, "field 'applyButton'", TextView.class);
    target.couponCodeTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
    target.discountPercentageTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.discount_percentage_tv, "field 'discountPercentageTv'", TextView.class);
    target.removeButton = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.remove_tv, "field 'removeButton'", TextView.class);
    target.inputCoupon = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.input_coupon, "field 'inputCoupon'", EditText.class);
    target.terms_conditions_tv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.terms_conditions_tv, "field 'terms_conditions_tv'", TextView.class);
    target.txtSkip = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txtSkip, "field 'txtSkip'", TextView.class);
    // A ViewPager2 from androidx, not the older ViewPager class.
    target.viewPagerOffer = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.viewPagerOffer, "field 'viewPagerOffer'", ViewPager2.class);
    target.monthlyPriceForYearly = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.monthlyPriceForYearly, "field 'monthlyPriceForYearly'", TextView.class);
    target.imgClose = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.tabLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.txtTerms = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txtTerms, "field 'txtTerms'", TextView.class);
    target.txtSubscriptionSubHeading = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txtSubscriptionSubHeading, "field 'txtSubscriptionSubHeading'", TextView.class);
    target.txtSubscriptionSubHeadingSecond = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txtSubscriptionSubHeadingSecond, "field 'txtSubscriptionSubHeadingSecond'", TextView.class);
    target.txtHeading = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    target.rlMain = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    // llNewUserText and llOldUserText are the two LinearLayout groups, with the
    // txtSubscriptionSubHeading and txtOldSubscriptionSubHeading text pairs bound around them.
    target.llNewUserText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.llNewUserText, "field 'llNewUserText'", LinearLayout.class);
    target.llOldUserText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.llOldUserText, "field 'llOldUserText'", LinearLayout.class);
    target.txtOldSubscriptionSubHeading = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txtOldSubscriptionSubHeading, "field 'txtOldSubscriptionSubHeading'", TextView.class);
    target.txtOldSubscriptionSubHeadingSecond = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txtOldSubscriptionSubHeadingSecond, "field 'txtOldSubscriptionSubHeadingSecond'", TextView.class);
  }

  @Override
  public void unbind() {
    // A null target signals that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
