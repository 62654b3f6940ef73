/*
 * Wires the pay-slip view screen's widgets into the fields of DocumentPaySlipViewActivity through
 * ButterKnife, and later releases them. The constructor looks up each field's view by resource id
 * inside the given root view and casts it to the field's widget type. The unbind method then nulls
 * the same fields, so the activity no longer holds those views. The constructor must run only
 * after a layout containing every listed id is in place, and each binding can be unbound just
 * once.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class DocumentPaySlipViewActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. Null means unbind has already run, and unbind
   * relies on that to reject a repeat call.
   */
  private DocumentPaySlipViewActivity target;

  /**
   * The source parameter is the root searched for every id. Each lookup throws an exception naming
   * the field, for example "field 'backButton'", when its id is absent from that tree or the view
   * is not of the requested class. A layout edit that drops or retypes a widget therefore fails
   * here, while the screen is being bound, not later at first use.
   */
  public DocumentPaySlipViewActivity_ViewBinding(DocumentPaySlipViewActivity target, View source) {
    // The reference is stored before the lookups so that unbind can later clear this same
    // activity. Because the lookups write straight into the activity's fields, those fields cannot
    // be private.
    this.target = target;

    // The header and the pay summary come first: the back button, gross amount, workplace, pay
    // period, hours and hourly wage.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageButton.class);
    target.txtGrossAmount = Utils.findRequiredViewAsType(source, R.id.txtGrossAmount, "field 'txtGrossAmount'", TextView.class);
    target.txtWorkplaceName = Utils.findRequiredViewAsType(source, R.id.txtWorkplaceName, "field 'txtWorkplaceName'", TextView.class);
    target.txtPayPeriod = Utils.findRequiredViewAsType(source, R.id.txtPayPeriod, "field 'txtPayPeriod'", TextView.class);
    target.txtHoursWorked = Utils.findRequiredViewAsType(source, R.id.txtHoursWorked, "field 'txtHoursWorked'", TextView.class);
    target.txtHourlyWage = Utils.findRequiredViewAsType(source, R.id.txtHourlyWage, "field 'txtHourlyWage'", TextView.class);
    target.txtMoreDetails = Utils.findRequiredViewAsType(source, R.id.txtMoreDetails, "field 'txtMoreDetails'", TextView.class);
    // This container and the holiday, sick-pay and extra-earning texts after it are bound
    // independently. Hiding the container leaves the text fields set.
    target.llExtraEarningShowHide = Utils.findRequiredViewAsType(source, R.id.llExtraEarningShowHide, "field 'llExtraEarningShowHide'", LinearLayout.class);
    target.txtHolidayAmount = Utils.findRequiredViewAsType(source, R.id.txtHolidayAmount, "field 'txtHolidayAmount'", TextView.class);
    target.txtSickPayAmount = Utils.findRequiredViewAsType(source, R.id.txtSickPayAmount, "field 'txtSickPayAmount'", TextView.class);
    target.txtExtraEarningAmount = Utils.findRequiredViewAsType(source, R.id.txtExtraEarningAmount, "field 'txtExtraEarningAmount'", TextView.class);
    // The deduction-estimate section holds the info and edit icons, the auto and manual estimate
    // labels, the add-deduction controls and the deduction list.
    target.imgDeductionEstimateInfo = Utils.findRequiredViewAsType(source, R.id.imgDeductionEstimateInfo, "field 'imgDeductionEstimateInfo'", ImageView.class);
    target.llEstimateDeductionType = Utils.findRequiredViewAsType(source, R.id.llEstimateDeductionType, "field 'llEstimateDeductionType'", LinearLayout.class);
    target.txtAutoEstimate = Utils.findRequiredViewAsType(source, R.id.txtAutoEstimate, "field 'txtAutoEstimate'", TextView.class);
    target.txtManualEstimate = Utils.findRequiredViewAsType(source, R.id.txtManualEstimate, "field 'txtManualEstimate'", TextView.class);
    target.imgDeductionEstimateEdit = Utils.findRequiredViewAsType(source, R.id.imgDeductionEstimateEdit, "field 'imgDeductionEstimateEdit'", ImageView.class);
    target.txtAddDeduction = Utils.findRequiredViewAsType(source, R.id.txtAddDeduction, "field 'txtAddDeduction'", TextView.class);
    target.txtEstimateNetPay = Utils.findRequiredViewAsType(source, R.id.txtEstimateNetPay, "field 'txtEstimateNetPay'", TextView.class);
    target.txtActualSlip = Utils.findRequiredViewAsType(source, R.id.txtActualSlip, "field 'txtActualSlip'", TextView.class);
    target.txtExportPaySlip = Utils.findRequiredViewAsType(source, R.id.txtExportPaySlip, "field 'txtExportPaySlip'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.rvEstimateDeduction = Utils.findRequiredViewAsType(source, R.id.rvEstimateDeduction, "field 'rvEstimateDeduction'", RecyclerView.class);
    target.llAddDeduction = Utils.findRequiredViewAsType(source, R.id.llAddDeduction, "field 'llAddDeduction'", LinearLayout.class);
    // The gross-pay and tax-to-date cards each get an info icon, an edit icon and a value text.
    // Separate NoValue texts for both cards are bound further down, so the activity holds both
    // texts of each pair at once.
    target.imgGrossPayInfo = Utils.findRequiredViewAsType(source, R.id.imgGrossPayInfo, "field 'imgGrossPayInfo'", ImageView.class);
    target.imgGrossPayEdit = Utils.findRequiredViewAsType(source, R.id.imgGrossPayEdit, "field 'imgGrossPayEdit'", ImageView.class);
    target.txtGrossPayTDValue = Utils.findRequiredViewAsType(source, R.id.txtGrossPayTDValue, "field 'txtGrossPayTDValue'", TextView.class);
    target.llAutoDeduction = Utils.findRequiredViewAsType(source, R.id.llAutoDeduction, "field 'llAutoDeduction'", LinearLayout.class);
    target.txtTaxAmount = Utils.findRequiredViewAsType(source, R.id.txtTaxAmount, "field 'txtTaxAmount'", TextView.class);
    target.txtNationalInsuranceAmount = Utils.findRequiredViewAsType(source, R.id.txtNationalInsuranceAmount, "field 'txtNationalInsuranceAmount'", TextView.class);
    // Cards are bound as CardView, so the layout must use that class or a subclass for
    // cvGrossPayTD and cvTotalTaxPayTD.
    target.cvGrossPayTD = Utils.findRequiredViewAsType(source, R.id.cvGrossPayTD, "field 'cvGrossPayTD'", CardView.class);
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.settingButton, "field 'settingButton'", ImageButton.class);
    target.cvTotalTaxPayTD = Utils.findRequiredViewAsType(source, R.id.cvTotalTaxPayTD, "field 'cvTotalTaxPayTD'", CardView.class);
    target.imgTaxPayTDEdit = Utils.findRequiredViewAsType(source, R.id.imgTaxPayTDEdit, "field 'imgTaxPayTDEdit'", ImageView.class);
    target.imgTaxPayTDInfo = Utils.findRequiredViewAsType(source, R.id.imgTaxPayTDInfo, "field 'imgTaxPayTDInfo'", ImageView.class);
    target.txtTaxPayTDValue = Utils.findRequiredViewAsType(source, R.id.txtTaxPayTDValue, "field 'txtTaxPayTDValue'", TextView.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
    // The scroll container is bound as NestedScrollView. A plain ScrollView under this id would
    // fail the type check.
    target.nsvMain = Utils.findRequiredViewAsType(source, R.id.nsvMain, "field 'nsvMain'", NestedScrollView.class);
    target.txtPayDay = Utils.findRequiredViewAsType(source, R.id.txtPayDay, "field 'txtPayDay'", TextView.class);
    target.txtGrossPayTDNoValue = Utils.findRequiredViewAsType(source, R.id.txtGrossPayTDNoValue, "field 'txtGrossPayTDNoValue'", TextView.class);
    target.txtTaxPayTDNoValue = Utils.findRequiredViewAsType(source, R.id.txtTaxPayTDNoValue, "field 'txtTaxPayTDNoValue'", TextView.class);
    // These imgPremium icons and the ll containers bound after them are separate fields. Code can
    // change an icon without touching its surrounding row, and the other way round.
    target.imgPremiumHoursWorked = Utils.findRequiredViewAsType(source, R.id.imgPremiumHoursWorked, "field 'imgPremiumHoursWorked'", ImageView.class);
    target.imgPremiumTax = Utils.findRequiredViewAsType(source, R.id.imgPremiumTax, "field 'imgPremiumTax'", ImageView.class);
    target.imgPremiumNI = Utils.findRequiredViewAsType(source, R.id.imgPremiumNI, "field 'imgPremiumNI'", ImageView.class);
    target.imgPremiumNetPay = Utils.findRequiredViewAsType(source, R.id.imgPremiumNetPay, "field 'imgPremiumNetPay'", ImageView.class);
    target.imgPremiumDisputeYourPay = Utils.findRequiredViewAsType(source, R.id.imgPremiumDisputeYourPay, "field 'imgPremiumDisputeYourPay'", ImageView.class);
    target.imgPremiumExportPaySlip = Utils.findRequiredViewAsType(source, R.id.imgPremiumExportPaySlip, "field 'imgPremiumExportPaySlip'", ImageView.class);
    target.imgPremiumUploadActualPaySlip = Utils.findRequiredViewAsType(source, R.id.imgPremiumUploadActualPaySlip, "field 'imgPremiumUploadActualPaySlip'", ImageView.class);
    target.llHoursWorked = Utils.findRequiredViewAsType(source, R.id.llHoursWorked, "field 'llHoursWorked'", LinearLayout.class);
    target.llTax = Utils.findRequiredViewAsType(source, R.id.llTax, "field 'llTax'", LinearLayout.class);
    target.llNI = Utils.findRequiredViewAsType(source, R.id.llNI, "field 'llNI'", LinearLayout.class);
    target.llEstimatedNetPay = Utils.findRequiredViewAsType(source, R.id.llEstimatedNetPay, "field 'llEstimatedNetPay'", LinearLayout.class);
    target.llDisputeYourPay = Utils.findRequiredViewAsType(source, R.id.llDisputeYourPay, "field 'llDisputeYourPay'", LinearLayout.class);
    target.llUploadActualPaySlip = Utils.findRequiredViewAsType(source, R.id.llUploadActualPaySlip, "field 'llUploadActualPaySlip'", LinearLayout.class);
    target.llExportPayslip = Utils.findRequiredViewAsType(source, R.id.llExportPayslip, "field 'llExportPayslip'", LinearLayout.class);
    target.txtInCorrect = Utils.findRequiredViewAsType(source, R.id.txtInCorrect, "field 'txtInCorrect'", TextView.class);
    target.imgPremiumDeductionEstimate = Utils.findRequiredViewAsType(source, R.id.imgPremiumDeductionEstimate, "field 'imgPremiumDeductionEstimate'", ImageView.class);
    // These last fields are bound after the premium rows, but they are cleared in the same
    // relative place in unbind.
    target.imgPremiumGrossPay = Utils.findRequiredViewAsType(source, R.id.imgPremiumGrossPay, "field 'imgPremiumGrossPay'", ImageView.class);
    target.llGrossPay = Utils.findRequiredViewAsType(source, R.id.llGrossPay, "field 'llGrossPay'", LinearLayout.class);
    target.txtGrossPayHeading = Utils.findRequiredViewAsType(source, R.id.txtGrossPayHeading, "field 'txtGrossPayHeading'", TextView.class);
  }

  /**
   * Clears the 59 fields set by the constructor, in the same order. A second call finds target
   * already null and throws IllegalStateException rather than passing silently.
   */
  @Override
  public void unbind() {
    // The reference is copied to a local before this.target is cleared, so the nulling below still
    // reaches the activity.
    DocumentPaySlipViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored reference makes this binding stop pointing at the activity. It also makes
    // the check above reject any later call.
    this.target = null;

    // After this point every bound field is null, so activity code that still reads them without a
    // check would throw NullPointerException.
    target.backButton = null;
    target.txtGrossAmount = null;
    target.txtWorkplaceName = null;
    target.txtPayPeriod = null;
    target.txtHoursWorked = null;
    target.txtHourlyWage = null;
    target.txtMoreDetails = null;
    target.llExtraEarningShowHide = null;
    target.txtHolidayAmount = null;
    target.txtSickPayAmount = null;
    target.txtExtraEarningAmount = null;
    target.imgDeductionEstimateInfo = null;
    target.llEstimateDeductionType = null;
    target.txtAutoEstimate = null;
    target.txtManualEstimate = null;
    target.imgDeductionEstimateEdit = null;
    target.txtAddDeduction = null;
    target.txtEstimateNetPay = null;
    target.txtActualSlip = null;
    target.txtExportPaySlip = null;
    target.btnSave = null;
    target.rvEstimateDeduction = null;
    target.llAddDeduction = null;
    target.imgGrossPayInfo = null;
    target.imgGrossPayEdit = null;
    target.txtGrossPayTDValue = null;
    target.llAutoDeduction = null;
    target.txtTaxAmount = null;
    target.txtNationalInsuranceAmount = null;
    target.cvGrossPayTD = null;
    target.settingButton = null;
    target.cvTotalTaxPayTD = null;
    target.imgTaxPayTDEdit = null;
    target.imgTaxPayTDInfo = null;
    target.txtTaxPayTDValue = null;
    target.llHeader = null;
    target.nsvMain = null;
    target.txtPayDay = null;
    target.txtGrossPayTDNoValue = null;
    target.txtTaxPayTDNoValue = null;
    target.imgPremiumHoursWorked = null;
    target.imgPremiumTax = null;
    target.imgPremiumNI = null;
    target.imgPremiumNetPay = null;
    target.imgPremiumDisputeYourPay = null;
    target.imgPremiumExportPaySlip = null;
    target.imgPremiumUploadActualPaySlip = null;
    target.llHoursWorked = null;
    target.llTax = null;
    target.llNI = null;
    target.llEstimatedNetPay = null;
    target.llDisputeYourPay = null;
    target.llUploadActualPaySlip = null;
    target.llExportPayslip = null;
    target.txtInCorrect = null;
    target.imgPremiumDeductionEstimate = null;
    target.imgPremiumGrossPay = null;
    target.llGrossPay = null;
    target.txtGrossPayHeading = null;
  }
}
