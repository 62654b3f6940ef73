/*
 * Connects the activity's four annotated view fields to the views in the inflated layout. The
 * constructor looks up each view by id and casts it to the field's type, so a missing or
 * mismatched view fails at binding time. unbind clears the fields again and can run only once per
 * binding.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.RestrictedFocusabilityScrollView;

import butterknife.internal.Utils;

public class PaySlipManualDeductionActivity_ViewBinding implements Unbinder {

  private PaySlipManualDeductionActivity target;

  public PaySlipManualDeductionActivity_ViewBinding(PaySlipManualDeductionActivity target,
      View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack,
        "field 'imgBack'", ImageView.class);
    target.rvDeduction = Utils.findRequiredViewAsType(source, R.id.rvDeduction,
        "field 'rvDeduction'", RecyclerView.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate,
        "field 'btnUpdate'", Button.class);
    target.nvMain = Utils.findRequiredViewAsType(source, R.id.nvMain,
        "field 'nvMain'", RestrictedFocusabilityScrollView.class);
  }

  @Override
  public void unbind() {
    PaySlipManualDeductionActivity target = this.target;
    // A second unbind call throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.rvDeduction = null;
    target.btnUpdate = null;
    target.nvMain = null;
  }
}
