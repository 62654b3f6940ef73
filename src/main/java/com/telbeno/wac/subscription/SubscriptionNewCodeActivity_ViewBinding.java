/*
 * Connects the subscription activity's 35 view fields to views in a source view. These cover the
 * plan prices and discounts, the coupon entry and applied-coupon areas, the offer pager with its
 * tabs, the navigation icons, and the old- and new-user text blocks. Each lookup casts to the
 * field's declared type and throws an IllegalStateException naming the quoted field on a missing
 * id or wrong type. unbind nulls the same fields so that the activity drops its view references,
 * and it can run only once.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class SubscriptionNewCodeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between the constructor and unbind; null marks the bindings as cleared.
   */
  private SubscriptionNewCodeActivity target;

  @UiThread
  public SubscriptionNewCodeActivity_ViewBinding(SubscriptionNewCodeActivity target, View source) {
    this.target = target;

    // Ids use underscores while fields use camel case, so back_button feeds backButton; renaming
    // either side means changing this line too.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.monthlyPayLayout = Utils.findRequiredViewAsType(source, R.id.monthly_pay_layout, "field 'monthlyPayLayout'", RelativeLayout.class);
    target.monthlyPayTv = Utils.findRequiredViewAsType(source, R.id.monthly_pay_tv, "field 'monthlyPayTv'", TextView.class);
    target.yearlyPayLayout = Utils.findRequiredViewAsType(source, R.id.yearly_pay_layout, "field 'yearlyPayLayout'", RelativeLayout.class);
    target.yearlyPayTv = Utils.findRequiredViewAsType(source, R.id.yearly_pay_tv, "field 'yearlyPayTv'", TextView.class);
    // nextButton needs a Button, while the plan and price fields around it take any TextView.
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.monthlyPlanTv = Utils.findRequiredViewAsType(source, R.id.monthly_plan_tv, "field 'monthlyPlanTv'", TextView.class);
    target.yearlyPlanTv = Utils.findRequiredViewAsType(source, R.id.yearly_plan_tv, "field 'yearlyPlanTv'", TextView.class);
    // monthly_discount_pay_tv feeds monthlyDiscountTv, and the next line writes the field spelled
    // yearlyDiscoutTv; the quoted text is used only in error messages.
    target.monthlyDiscountTv = Utils.findRequiredViewAsType(source, R.id.monthly_discount_pay_tv, "field 'monthlyDiscountTv'", TextView.class);
    target.yearlyDiscoutTv = Utils.findRequiredViewAsType(source, R.id.yearly_discount_pay_tv, "field 'yearlyDiscoutTv'", TextView.class);
    target.havePromocodeTv = Utils.findRequiredViewAsType(source, R.id.have_promocode_tv, "field 'havePromocodeTv'", TextView.class);
    // applyCouponLayout and appliedCouponLayout differ by one word and are both RelativeLayouts,
    // so swapping their ids would still pass the cast.
    target.applyCouponLayout = Utils.findRequiredViewAsType(source, R.id.apply_coupon_layout, "field 'applyCouponLayout'", RelativeLayout.class);
    target.appliedCouponLayout = Utils.findRequiredViewAsType(source, R.id.applied_coupon_layout, "field 'appliedCouponLayout'", RelativeLayout.class);
    // apply_tv and remove_tv are cast to TextView under the names applyButton and removeButton, so
    // any TextView subclass works there.
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.apply_tv, "field 'applyButton'", TextView.class);
    target.couponCodeTv = Utils.findRequiredViewAsType(source, R.id.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
    target.discountPercentageTv = Utils.findRequiredViewAsType(source, R.id.discount_percentage_tv, "field 'discountPercentageTv'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.remove_tv, "field 'removeButton'", TextView.class);
    // inputCoupon requires an EditText at input_coupon.
    target.inputCoupon = Utils.findRequiredViewAsType(source, R.id.input_coupon, "field 'inputCoupon'", EditText.class);
    // actionBarLayout requires the androidx ConstraintLayout imported above, not just any
    // ViewGroup.
    target.actionBarLayout = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'actionBarLayout'", ConstraintLayout.class);
    target.txtSkip = Utils.findRequiredViewAsType(source, R.id.txtSkip, "field 'txtSkip'", TextView.class);
    // viewPagerOffer and tabLayout must be the ViewPager2 and Material TabLayout types imported
    // above.
    target.viewPagerOffer = Utils.findRequiredViewAsType(source, R.id.viewPagerOffer, "field 'viewPagerOffer'", ViewPager2.class);
    target.monthlyPriceForYearly = Utils.findRequiredViewAsType(source, R.id.monthlyPriceForYearly, "field 'monthlyPriceForYearly'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTerms = Utils.findRequiredViewAsType(source, R.id.txtTerms, "field 'txtTerms'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    // rlProgressBar and rlMain share the RelativeLayout type, so the cast cannot catch them being
    // swapped.
    target.rlProgressBar = Utils.findRequiredViewAsType(source, R.id.rlProgressBar, "field 'rlProgressBar'", RelativeLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    // Both user-text containers are LinearLayouts, which are checked only by type.
    target.llNewUserText = Utils.findRequiredViewAsType(source, R.id.llNewUserText, "field 'llNewUserText'", LinearLayout.class);
    target.llOldUserText = Utils.findRequiredViewAsType(source, R.id.llOldUserText, "field 'llOldUserText'", LinearLayout.class);
    target.txtOldSubscriptionSubHeading = Utils.findRequiredViewAsType(source, R.id.txtOldSubscriptionSubHeading, "field 'txtOldSubscriptionSubHeading'", TextView.class);
    target.txtOldSubscriptionSubHeadingSecond = Utils.findRequiredViewAsType(source, R.id.txtOldSubscriptionSubHeadingSecond, "field 'txtOldSubscriptionSubHeadingSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionNewCodeActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set in the constructor, in the same order; any field added there must be
    // cleared here too.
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
    target.actionBarLayout = null;
    target.txtSkip = null;
    target.viewPagerOffer = null;
    target.monthlyPriceForYearly = null;
    target.imgClose = null;
    target.tabLayout = null;
    target.imgBack = null;
    target.txtTerms = null;
    target.txtHeading = null;
    target.rlProgressBar = null;
    target.rlMain = null;
    target.llNewUserText = null;
    target.llOldUserText = null;
    target.txtOldSubscriptionSubHeading = null;
    target.txtOldSubscriptionSubHeadingSecond = null;
  }
}
