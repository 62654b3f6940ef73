/*
 * Connects the payment history screen's four view fields to views in a given root view, and unbind
 * clears those fields again. The constructor keeps a reference to the target, and unbind uses it
 * to null the same fields.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PaymentHistoryActivity_ViewBinding implements Unbinder {
  private PaymentHistoryActivity target;

  public PaymentHistoryActivity_ViewBinding(PaymentHistoryActivity target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or the view has a different type; the quoted field
    // name is used to describe that failure.
    target.description = Utils.findRequiredViewAsType(source, R.id.descriptionId, "field 'description'", TextView.class);
    target.pendingDay = Utils.findRequiredViewAsType(source, R.id.pendingDayId, "field 'pendingDay'", TextView.class);
    target.nextBillDate = Utils.findRequiredViewAsType(source, R.id.nextBillDateId, "field 'nextBillDate'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvId, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaymentHistoryActivity target = this.target;
    // The target reference is cleared before the fields, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.pendingDay = null;
    target.nextBillDate = null;
    target.recyclerView = null;
  }

}
