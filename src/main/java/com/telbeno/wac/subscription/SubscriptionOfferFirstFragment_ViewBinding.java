/*
 * Looks up the heading TextView in the fragment's root view and stores it in the fragment's field;
 * unbind later sets that field back to null.
 */
package com.telbeno.wac.subscription;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class SubscriptionOfferFirstFragment_ViewBinding implements Unbinder {
  private SubscriptionOfferFirstFragment target;

  public SubscriptionOfferFirstFragment_ViewBinding(SubscriptionOfferFirstFragment target, View source) {
    this.target = target;

    target.txtSubOfferFirstHeading = Utils.findRequiredViewAsType(source, R.id.txtSubOfferFirstHeading, "field 'txtSubOfferFirstHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionOfferFirstFragment target = this.target;
    // Because target is cleared before the field, a second unbind call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSubOfferFirstHeading = null;
  }
}
