/*
 * Connects the onboarding page fragment's heading text and two image views to the view that the
 * fragment inflates, and clears them on unbind. Binding runs from onViewCreated, so the fields are
 * null before then.
 */
package com.telbeno.wac.subscription;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class PremiumOnBoardingFragment_ViewBinding implements Unbinder {
  private PremiumOnBoardingFragment target;

  @UiThread
  public PremiumOnBoardingFragment_ViewBinding(PremiumOnBoardingFragment target, View source) {
    this.target = target;

    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    // All three ids must exist in the inflated page view, or binding throws.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.imgView4 = Utils.findRequiredViewAsType(source, R.id.imgView4, "field 'imgView4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumOnBoardingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeading = null;
    target.imgView = null;
    target.imgView4 = null;
  }
}
