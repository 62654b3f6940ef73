/*
 * Binds the views of an AddPaySlipEstimateActivity screen to the activity's fields and releases
 * them, implementing butterknife's Unbinder. The constructor resolves thirty resource ids under
 * the root view, checks each view's class where one is given, and assigns it to the field of the
 * same name. unbind() clears those same fields and the stored activity, the binding's only state.
 * Construction must come first, and unbind() succeeds only once; a later call throws.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class AddPaySlipEstimateActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive views; null after unbind(), so a repeated unbind() is caught.
   */
  private AddPaySlipEstimateActivity target;

  /**
   * source must hold all thirty ids. Lookups run in order and stop at the first id that is missing
   * or whose view is not of the requested class, throwing an exception that names the field. The
   * fields above the failing line stay assigned while the rest stay as they were.
   */
  public AddPaySlipEstimateActivity_ViewBinding(AddPaySlipEstimateActivity target, View source) {
    this.target = target;

    target.txtCountry = Utils.findRequiredViewAsType(source, R.id.txtCountry, "field 'txtCountry'", TextView.class);
    target.txtWorkplaceName = Utils.findRequiredViewAsType(source, R.id.txtWorkplaceName, "field 'txtWorkplaceName'", TextView.class);
    target.txtCutOffDay = Utils.findRequiredViewAsType(source, R.id.txtCutOffDay, "field 'txtCutOffDay'", TextView.class);
    target.editTextTaxCode = Utils.findRequiredViewAsType(source, R.id.editTextTaxCode, "field 'editTextTaxCode'", EditText.class);
    target.editTextGrossPayment = Utils.findRequiredViewAsType(source, R.id.editTextGrossPayment, "field 'editTextGrossPayment'", EditText.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.llUkAddress = Utils.findRequiredViewAsType(source, R.id.llUkAddress, "field 'llUkAddress'", LinearLayout.class);
    target.llCountry = Utils.findRequiredViewAsType(source, R.id.llCountry, "field 'llCountry'", LinearLayout.class);
    target.spinnerText = Utils.findRequiredViewAsType(source, R.id.spinner_text, "field 'spinnerText'", TextView.class);
    target.txtCurrency = Utils.findRequiredViewAsType(source, R.id.txtCurrency, "field 'txtCurrency'", TextView.class);
    target.txtCutOffDayTitle = Utils.findRequiredViewAsType(source, R.id.txtCutOffDayTitle, "field 'txtCutOffDayTitle'", TextView.class);
    // Untyped lookup: any View class at this id satisfies it, and only the id's presence is
    // checked.
    target.viewBelowSpinner = Utils.findRequiredView(source, R.id.viewBelowSpinner, "field 'viewBelowSpinner'");
    target.imgEditCutOff = Utils.findRequiredViewAsType(source, R.id.imgEditCutOff, "field 'imgEditCutOff'", ImageView.class);
    target.imgCountryQuestionMark = Utils.findRequiredViewAsType(source, R.id.imgCountryQuestionMark, "field 'imgCountryQuestionMark'", ImageView.class);
    target.imgTaxCodeQuestionMark = Utils.findRequiredViewAsType(source, R.id.imgTaxCodeQuestionMark, "field 'imgTaxCodeQuestionMark'", ImageView.class);
    target.imgTaxedQuestionMark = Utils.findRequiredViewAsType(source, R.id.imgTaxedQuestionMark, "field 'imgTaxedQuestionMark'", ImageView.class);
    target.txtStepCountry = Utils.findRequiredViewAsType(source, R.id.txtStepCountry, "field 'txtStepCountry'", TextView.class);
    target.txtStepTaxCode = Utils.findRequiredViewAsType(source, R.id.txtStepTaxCode, "field 'txtStepTaxCode'", TextView.class);
    target.txtStepTotalGrossPayTD = Utils.findRequiredViewAsType(source, R.id.txtStepTotalGrossPayTD, "field 'txtStepTotalGrossPayTD'", TextView.class);
    target.llStep1 = Utils.findRequiredViewAsType(source, R.id.llStep1, "field 'llStep1'", LinearLayout.class);
    target.txtStepTotalTaxPayTD = Utils.findRequiredViewAsType(source, R.id.txtStepTotalTaxPayTD, "field 'txtStepTotalTaxPayTD'", TextView.class);
    target.txtTotalTaxCurrency = Utils.findRequiredViewAsType(source, R.id.txtTotalTaxCurrency, "field 'txtTotalTaxCurrency'", TextView.class);
    // Looked up as TextView, so an EditText here also passes the check, since EditText extends
    // TextView.
    target.editTextTotalTaxPayment = Utils.findRequiredViewAsType(source, R.id.editTextTotalTaxPayment, "field 'editTextTotalTaxPayment'", TextView.class);
    target.imgTotalTaxQuestionMark = Utils.findRequiredViewAsType(source, R.id.imgTotalTaxQuestionMark, "field 'imgTotalTaxQuestionMark'", ImageView.class);
    target.txtAddCutOffDay = Utils.findRequiredViewAsType(source, R.id.txtAddCutOffDay, "field 'txtAddCutOffDay'", TextView.class);
    target.llDoNotAutoCalculate = Utils.findRequiredViewAsType(source, R.id.llDoNotAutoCalculate, "field 'llDoNotAutoCalculate'", LinearLayout.class);
    target.llAutoPaySteps = Utils.findRequiredViewAsType(source, R.id.llAutoPaySteps, "field 'llAutoPaySteps'", LinearLayout.class);
    // The view at this id must be a CheckBox or a subclass; a plain TextView or LinearLayout there
    // would fail the lookup.
    target.cbDoNotAutoCalculate = Utils.findRequiredViewAsType(source, R.id.cbDoNotAutoCalculate, "field 'cbDoNotAutoCalculate'", CheckBox.class);
    target.txtDoNotAutoCalculate = Utils.findRequiredViewAsType(source, R.id.txtDoNotAutoCalculate, "field 'txtDoNotAutoCalculate'", TextView.class);
  }

  @Override
  public void unbind() {
    AddPaySlipEstimateActivity target = this.target;
    // The first call nulls target, so any later call lands here and throws instead of repeating
    // the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as cleared before the fields are reset.
    this.target = null;

    // Resets every field the constructor assigned, including the untyped viewBelowSpinner, so the
    // activity holds no views from the old layout.
    target.txtCountry = null;
    target.txtWorkplaceName = null;
    target.txtCutOffDay = null;
    target.editTextTaxCode = null;
    target.editTextGrossPayment = null;
    target.backButton = null;
    target.btnNext = null;
    target.llUkAddress = null;
    target.llCountry = null;
    target.spinnerText = null;
    target.txtCurrency = null;
    target.txtCutOffDayTitle = null;
    target.viewBelowSpinner = null;
    target.imgEditCutOff = null;
    target.imgCountryQuestionMark = null;
    target.imgTaxCodeQuestionMark = null;
    target.imgTaxedQuestionMark = null;
    target.txtStepCountry = null;
    target.txtStepTaxCode = null;
    target.txtStepTotalGrossPayTD = null;
    target.llStep1 = null;
    target.txtStepTotalTaxPayTD = null;
    target.txtTotalTaxCurrency = null;
    target.editTextTotalTaxPayment = null;
    target.imgTotalTaxQuestionMark = null;
    target.txtAddCutOffDay = null;
    target.llDoNotAutoCalculate = null;
    target.llAutoPaySteps = null;
    target.cbDoNotAutoCalculate = null;
    target.txtDoNotAutoCalculate = null;
  }
}
