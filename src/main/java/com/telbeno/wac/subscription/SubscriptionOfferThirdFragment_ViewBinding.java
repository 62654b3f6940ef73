/*
 * Resolves the third offer page's heading TextView from the supplied view into the fragment's
 * field, and clears that field on unbind.
 */
package com.telbeno.wac.subscription;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class SubscriptionOfferThirdFragment_ViewBinding implements Unbinder {
  private SubscriptionOfferThirdFragment target;

  public SubscriptionOfferThirdFragment_ViewBinding(SubscriptionOfferThirdFragment target,
      View source) {
    this.target = target;

    // Throws instead of returning null when the layout lacks this id or the view isn't a TextView.
    target.txtSubOfferThirdHeading = Utils.findRequiredViewAsType(source, R.id.txtSubOfferThirdHeading, "field 'txtSubOfferThirdHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionOfferThirdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSubOfferThirdHeading = null;
  }
}
