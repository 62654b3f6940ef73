/*
 * Looks up the second offer page's heading TextView in the given view and assigns it to the
 * fragment; unbind sets it back to null.
 */
package com.telbeno.wac.subscription;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class SubscriptionOfferSecondFragment_ViewBinding implements Unbinder {
  private SubscriptionOfferSecondFragment target;

  public SubscriptionOfferSecondFragment_ViewBinding(SubscriptionOfferSecondFragment target, View source) {
    this.target = target;

    target.txtSubOfferSecondHeading = Utils.findRequiredViewAsType(source, R.id.txtSubOfferSecondHeading, "field 'txtSubOfferSecondHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionOfferSecondFragment target = this.target;
    // target is nulled before the field, so any second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSubOfferSecondHeading = null;
  }
}
