/*
 * Looks up each of the nine row views of a PaySlipManualDeductionAdapter.ViewHolder by resource
 * id, assigns them to the holder's fields, and clears them again in unbind. Every lookup goes
 * through Utils.findRequiredViewAsType, so the row layout must contain each id with a view of the
 * matching type.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class PaySlipManualDeductionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PaySlipManualDeductionAdapter.ViewHolder target;

  /**
   * All binding happens in this constructor, so the holder's fields are usable as soon as the
   * object exists; the ViewHolder constructor reaches it by calling ButterKnife.bind on its item
   * view.
   */
  public PaySlipManualDeductionAdapter$ViewHolder_ViewBinding(
      PaySlipManualDeductionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtDeductionHeading = Utils.findRequiredViewAsType(source, R.id.txtDeductionHeading, "field 'txtDeductionHeading'", TextView.class);
    target.editDeductionName = Utils.findRequiredViewAsType(source, R.id.editDeductionName, "field 'editDeductionName'", EditText.class);
    target.imgDeductionDelete = Utils.findRequiredViewAsType(source, R.id.imgDeductionDelete, "field 'imgDeductionDelete'", ImageView.class);
    target.checkboxNationalInsurance = Utils.findRequiredViewAsType(source, R.id.checkboxNationalInsurance, "field 'checkboxNationalInsurance'", CheckBox.class);
    target.txtAddAnotherDeduction = Utils.findRequiredViewAsType(source, R.id.txtAddAnotherDeduction, "field 'txtAddAnotherDeduction'", TextView.class);
    target.discountTypeSpinner = Utils.findRequiredViewAsType(source, R.id.discountTypeSpinner, "field 'discountTypeSpinner'", AppCompatSpinner.class);
    target.editDeduction = Utils.findRequiredViewAsType(source, R.id.editDeduction, "field 'editDeduction'", EditText.class);
    target.txtDiscountAmount = Utils.findRequiredViewAsType(source, R.id.txtDiscountAmount, "field 'txtDiscountAmount'", TextView.class);
    target.llDoNotPayNationalInsurance = Utils.findRequiredViewAsType(source, R.id.llDoNotPayNationalInsurance, "field 'llDoNotPayNationalInsurance'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field before clearing makes a second unbind call
    // return early instead of touching an already released holder.
    PaySlipManualDeductionAdapter.ViewHolder target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    // Once these are cleared, the holder no longer references the row's views, and any handler
    // that reads these fields afterwards sees null.
    target.txtDeductionHeading = null;
    target.editDeductionName = null;
    target.imgDeductionDelete = null;
    target.checkboxNationalInsurance = null;
    target.txtAddAnotherDeduction = null;
    target.discountTypeSpinner = null;
    target.editDeduction = null;
    target.txtDiscountAmount = null;
    target.llDoNotPayNationalInsurance = null;
  }
}
