/*
 * Connects the onboarding activity's five view fields to views in a source view: the tab strip,
 * the pager, the Next button, the close icon and the title. It writes directly to the activity's
 * fields, so they must stay non-private and in this package. unbind nulls them all and rejects a
 * second call.
 */
package com.telbeno.wac.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class PremiumHomeOnBoardingActivity_ViewBinding implements Unbinder {
  private PremiumHomeOnBoardingActivity target;

  @UiThread
  public PremiumHomeOnBoardingActivity_ViewBinding(PremiumHomeOnBoardingActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is absent or
    // has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPagerOffer = Utils.findRequiredViewAsType(source, R.id.viewPagerOffer, "field 'viewPagerOffer'", ViewPager2.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.buttonNext, "field 'buttonNext'", Button.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumHomeOnBoardingActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPagerOffer = null;
    target.buttonNext = null;
    target.imgClose = null;
    target.txtTitle = null;
  }

}
