/*
 * Wires the auto-deduction settings screen's widgets into the fields of
 * PaySlipAutoDeductionActivity through ButterKnife, and later releases them. The constructor finds
 * each view by id in the given root and casts it to the field's type, throwing an exception named
 * after the field if either step fails. The unbind method nulls the same 43 fields and refuses a
 * second call. The layout must be in place before construction.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

import net.igenius.customcheckbox.CustomCheckBox;

public class PaySlipAutoDeductionActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. It stays non-null until unbind, which uses a null value to detect
   * that it has already run.
   */
  private PaySlipAutoDeductionActivity target;

  /**
   * The constructor is given the root view to search. Every id below must exist there with the
   * stated class, or construction stops with an exception naming the missing or mistyped field.
   */
  public PaySlipAutoDeductionActivity_ViewBinding(PaySlipAutoDeductionActivity target,
      View source) {
    // The activity is stored before any lookup so that unbind can later null these same fields.
    this.target = target;

    // The field name backButton differs from the layout id back_button, and the view is bound as
    // ImageView. Renaming either the id or the widget class in the layout breaks this lookup.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    // These edit fields take the amounts entered for tax, insurance, yearly bonus, dividend-style
    // income, benefits, salary sacrifice, pre- and post-tax deductions, and pension.
    target.editTax = Utils.findRequiredViewAsType(source, R.id.editTax, "field 'editTax'", EditText.class);
    target.editNationalInsurance = Utils.findRequiredViewAsType(source, R.id.editNationalInsurance, "field 'editNationalInsurance'", EditText.class);
    target.editBonusYearly = Utils.findRequiredViewAsType(source, R.id.editBonusYearly, "field 'editBonusYearly'", EditText.class);
    target.editDevidentIncome = Utils.findRequiredViewAsType(source, R.id.editDevidentIncome, "field 'editDevidentIncome'", EditText.class);
    target.editTaxableBenefit = Utils.findRequiredViewAsType(source, R.id.editTaxableBenefit, "field 'editTaxableBenefit'", EditText.class);
    target.editCashBenefit = Utils.findRequiredViewAsType(source, R.id.editCashBenefit, "field 'editCashBenefit'", EditText.class);
    target.editSalarySacrifice = Utils.findRequiredViewAsType(source, R.id.editSalarySacrifice, "field 'editSalarySacrifice'", EditText.class);
    target.editSalarySacrificeTaxExempt = Utils.findRequiredViewAsType(source, R.id.editSalarySacrificeTaxExempt, "field 'editSalarySacrificeTaxExempt'", EditText.class);
    target.editPreTaxDeductions = Utils.findRequiredViewAsType(source, R.id.editPreTaxDeductions, "field 'editPreTaxDeductions'", EditText.class);
    target.editPostTaxDeductions = Utils.findRequiredViewAsType(source, R.id.editPostTaxDeductions, "field 'editPostTaxDeductions'", EditText.class);
    target.editPension = Utils.findRequiredViewAsType(source, R.id.editPension, "field 'editPension'", EditText.class);
    // Plain CheckBox widgets hold the yes/no flags, and each has a LinearLayout wrapper bound
    // separately further down.
    target.cbDoNotPayNationalInsurance = Utils.findRequiredViewAsType(source, R.id.cbDoNotPayNationalInsurance, "field 'cbDoNotPayNationalInsurance'", CheckBox.class);
    target.cbBlindPerson = Utils.findRequiredViewAsType(source, R.id.cbBlindPerson, "field 'cbBlindPerson'", CheckBox.class);
    target.cbMarried = Utils.findRequiredViewAsType(source, R.id.cbMarried, "field 'cbMarried'", CheckBox.class);
    // The rb fields are typed as CustomCheckBox from the imported library, not as RadioButton, so
    // the layout must use that class for these ids.
    target.rbRepaymentPlan1 = Utils.findRequiredViewAsType(source, R.id.rbRepaymentPlan1, "field 'rbRepaymentPlan1'", CustomCheckBox.class);
    target.rbRepaymentPlan2 = Utils.findRequiredViewAsType(source, R.id.rbRepaymentPlan2, "field 'rbRepaymentPlan2'", CustomCheckBox.class);
    target.rbPostGraduateLoan = Utils.findRequiredViewAsType(source, R.id.rbPostGraduateLoan, "field 'rbPostGraduateLoan'", CustomCheckBox.class);
    target.rbPensionAutoEn = Utils.findRequiredViewAsType(source, R.id.rbPensionAutoEn, "field 'rbPensionAutoEn'", CustomCheckBox.class);
    target.rbPensionPersonal = Utils.findRequiredViewAsType(source, R.id.rbPensionPersonal, "field 'rbPensionPersonal'", CustomCheckBox.class);
    target.rbPensionSalarySacrifice = Utils.findRequiredViewAsType(source, R.id.rbPensionSalarySacrifice, "field 'rbPensionSalarySacrifice'", CustomCheckBox.class);
    target.rbPensionEmployer = Utils.findRequiredViewAsType(source, R.id.rbPensionEmployer, "field 'rbPensionEmployer'", CustomCheckBox.class);
    target.llDoNotPayNationalInsurance = Utils.findRequiredViewAsType(source, R.id.llDoNotPayNationalInsurance, "field 'llDoNotPayNationalInsurance'", LinearLayout.class);
    target.llBlindPerson = Utils.findRequiredViewAsType(source, R.id.llBlindPerson, "field 'llBlindPerson'", LinearLayout.class);
    target.llMarried = Utils.findRequiredViewAsType(source, R.id.llMarried, "field 'llMarried'", LinearLayout.class);
    // These currency labels sit beside the matching edit fields, one per amount, except for
    // pension, which has no currency label here.
    target.txtCurrencyTax = Utils.findRequiredViewAsType(source, R.id.txtCurrencyTax, "field 'txtCurrencyTax'", TextView.class);
    target.txtCurrencyInsurance = Utils.findRequiredViewAsType(source, R.id.txtCurrencyInsurance, "field 'txtCurrencyInsurance'", TextView.class);
    target.txtCurrencyBonus = Utils.findRequiredViewAsType(source, R.id.txtCurrencyBonus, "field 'txtCurrencyBonus'", TextView.class);
    target.txtCurrencyDevident = Utils.findRequiredViewAsType(source, R.id.txtCurrencyDevident, "field 'txtCurrencyDevident'", TextView.class);
    target.txtCurrencyTaxableBenefit = Utils.findRequiredViewAsType(source, R.id.txtCurrencyTaxableBenefit, "field 'txtCurrencyTaxableBenefit'", TextView.class);
    target.txtCurrencyCashBenefit = Utils.findRequiredViewAsType(source, R.id.txtCurrencyCashBenefit, "field 'txtCurrencyCashBenefit'", TextView.class);
    target.txtCurrencySalarySacrifice = Utils.findRequiredViewAsType(source, R.id.txtCurrencySalarySacrifice, "field 'txtCurrencySalarySacrifice'", TextView.class);
    target.txtCurrencySalarySacrificeTax = Utils.findRequiredViewAsType(source, R.id.txtCurrencySalarySacrificeTax, "field 'txtCurrencySalarySacrificeTax'", TextView.class);
    target.txtCurrencyPreTax = Utils.findRequiredViewAsType(source, R.id.txtCurrencyPreTax, "field 'txtCurrencyPreTax'", TextView.class);
    target.txtCurrencyPostTax = Utils.findRequiredViewAsType(source, R.id.txtCurrencyPostTax, "field 'txtCurrencyPostTax'", TextView.class);
    // Each spinner and its FrameLayout container are bound as two fields, so the container can be
    // shown or hidden without touching the spinner.
    target.pensionSpinner = Utils.findRequiredViewAsType(source, R.id.pensionSpinner, "field 'pensionSpinner'", Spinner.class);
    target.llPensionSpinner = Utils.findRequiredViewAsType(source, R.id.llPensionSpinner, "field 'llPensionSpinner'", FrameLayout.class);
    target.financialYearSpinner = Utils.findRequiredViewAsType(source, R.id.financialYearSpinner, "field 'financialYearSpinner'", Spinner.class);
    target.llFinancialYear = Utils.findRequiredViewAsType(source, R.id.llFinancialYear, "field 'llFinancialYear'", FrameLayout.class);
    // Two RecyclerViews are bound for the student-loan and pension choices, and the activity
    // presumably supplies their adapters and layout managers after binding.
    target.rvStudentLoan = Utils.findRequiredViewAsType(source, R.id.rvStudentLoan, "field 'rvStudentLoan'", RecyclerView.class);
    target.rvPension = Utils.findRequiredViewAsType(source, R.id.rvPension, "field 'rvPension'", RecyclerView.class);
    target.imgDiscountTypeDropDown = Utils.findRequiredViewAsType(source, R.id.imgDiscountTypeDropDown, "field 'imgDiscountTypeDropDown'", ImageView.class);
  }

  /**
   * Releases the 43 fields set by the constructor, in the same order. Calling it twice throws
   * IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    // The reference is held in a local so the fields can still be nulled after this.target is
    // cleared.
    PaySlipAutoDeductionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored reference first means any later unbind call fails the check above.
    this.target = null;

    // From here on, every bound field is null. Activity code that runs after unbind and reads them
    // unguarded would throw NullPointerException.
    target.backButton = null;
    target.btnUpdate = null;
    target.editTax = null;
    target.editNationalInsurance = null;
    target.editBonusYearly = null;
    target.editDevidentIncome = null;
    target.editTaxableBenefit = null;
    target.editCashBenefit = null;
    target.editSalarySacrifice = null;
    target.editSalarySacrificeTaxExempt = null;
    target.editPreTaxDeductions = null;
    target.editPostTaxDeductions = null;
    target.editPension = null;
    target.cbDoNotPayNationalInsurance = null;
    target.cbBlindPerson = null;
    target.cbMarried = null;
    target.rbRepaymentPlan1 = null;
    target.rbRepaymentPlan2 = null;
    target.rbPostGraduateLoan = null;
    target.rbPensionAutoEn = null;
    target.rbPensionPersonal = null;
    target.rbPensionSalarySacrifice = null;
    target.rbPensionEmployer = null;
    target.llDoNotPayNationalInsurance = null;
    target.llBlindPerson = null;
    target.llMarried = null;
    target.txtCurrencyTax = null;
    target.txtCurrencyInsurance = null;
    target.txtCurrencyBonus = null;
    target.txtCurrencyDevident = null;
    target.txtCurrencyTaxableBenefit = null;
    target.txtCurrencyCashBenefit = null;
    target.txtCurrencySalarySacrifice = null;
    target.txtCurrencySalarySacrificeTax = null;
    target.txtCurrencyPreTax = null;
    target.txtCurrencyPostTax = null;
    target.pensionSpinner = null;
    target.llPensionSpinner = null;
    target.financialYearSpinner = null;
    target.llFinancialYear = null;
    target.rvStudentLoan = null;
    target.rvPension = null;
    target.imgDiscountTypeDropDown = null;
  }
}
