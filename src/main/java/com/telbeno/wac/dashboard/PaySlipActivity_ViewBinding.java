/*
 * Connects PaySlipActivity's view fields to the views under a root view, and later disconnects
 * them. The constructor stores the activity, then looks up each id in source and puts the typed
 * view in the matching field. unbind clears those same fields and the stored activity, so a second
 * unbind throws IllegalStateException.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class PaySlipActivity_ViewBinding implements Unbinder {
  private PaySlipActivity target;

  public PaySlipActivity_ViewBinding(PaySlipActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that quotes the field description when the id
    // is absent or the view is not of the given class, so the layout must contain every id here.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.grossAmountTV = Utils.findRequiredViewAsType(source, R.id.gross_amount_tv, "field 'grossAmountTV'", TextView.class);
    target.periodTv = Utils.findRequiredViewAsType(source, R.id.period_tv, "field 'periodTv'", TextView.class);
    target.hoursTv = Utils.findRequiredViewAsType(source, R.id.hours_tv, "field 'hoursTv'", TextView.class);
    // The id hourly_wages_tv is plural while the field is hourlyWageTv.
    target.hourlyWageTv = Utils.findRequiredViewAsType(source, R.id.hourly_wages_tv, "field 'hourlyWageTv'", TextView.class);
    target.totalGrossTv = Utils.findRequiredViewAsType(source, R.id.total_gross_tv, "field 'totalGrossTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PaySlipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.actionTv = null;
    target.addButton = null;
    target.grossAmountTV = null;
    target.periodTv = null;
    target.hoursTv = null;
    target.hourlyWageTv = null;
    target.totalGrossTv = null;
  }
}
