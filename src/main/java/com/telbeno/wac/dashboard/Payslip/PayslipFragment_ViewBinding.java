/*
 * Connects a PayslipFragment to the views of its inflated layout, then releases them later. The
 * constructor looks up each layout id under a given root view, checks the view's type and stores
 * it in the matching field of the fragment. The fragment can use those fields only once this
 * object has been built. unbind sets the same fields back to null and drops the reference to the
 * fragment; it works once per instance, and a second call fails. The fragment's fields are the
 * only shared state: this class writes them and the fragment reads them.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

/**
 * Implements ButterKnife's Unbinder, so whoever keeps the instance calls unbind when the
 * fragment's views are torn down.
 */
public class PayslipFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose view fields this instance fills. It is non-null from construction until
     * unbind, after which null marks the binding as released.
     */
    private PayslipFragment target;

    /**
     * source must be the root of the inflated layout, or an ancestor of every id below, because
     * each lookup searches only under it. If one lookup fails, the constructor stops there, and
     * the fields assigned before that point stay set on the fragment.
     */
    public PayslipFragment_ViewBinding(PayslipFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is
        // not of the given class, and the quoted field description appears in its message. So a
        // layout edit that removes or retypes a view fails here at bind time, not later where the
        // field is used.
        target.txtWorkplaceName = Utils.findRequiredViewAsType(source, R.id.txtWorkplaceName, "field 'txtWorkplaceName'", TextView.class);
        target.txtPayPeriod = Utils.findRequiredViewAsType(source, R.id.txtPayPeriod, "field 'txtPayPeriod'", TextView.class);
        target.txtHoursWorked = Utils.findRequiredViewAsType(source, R.id.txtHoursWorked, "field 'txtHoursWorked'", TextView.class);
        target.txtHourlyWage = Utils.findRequiredViewAsType(source, R.id.txtHourlyWage, "field 'txtHourlyWage'", TextView.class);
        target.txtMoreDetails = Utils.findRequiredViewAsType(source, R.id.txtMoreDetails, "field 'txtMoreDetails'", TextView.class);
        // Containers are bound as LinearLayout, so the layout must keep these ids on a
        // LinearLayout or a subclass of it. Changing one to another ViewGroup type fails the type
        // check.
        target.llExtraEarningShowHide = Utils.findRequiredViewAsType(source, R.id.llExtraEarningShowHide, "field 'llExtraEarningShowHide'", LinearLayout.class);
        target.txtHolidayAmount = Utils.findRequiredViewAsType(source, R.id.txtHolidayAmount, "field 'txtHolidayAmount'", TextView.class);
        target.txtSickPayAmount = Utils.findRequiredViewAsType(source, R.id.txtSickPayAmount, "field 'txtSickPayAmount'", TextView.class);
        target.txtExtraEarningAmount = Utils.findRequiredViewAsType(source, R.id.txtExtraEarningAmount, "field 'txtExtraEarningAmount'", TextView.class);
        target.imgDeductionEstimateInfo = Utils.findRequiredViewAsType(source, R.id.imgDeductionEstimateInfo, "field 'imgDeductionEstimateInfo'", ImageView.class);
        target.llEstimateDeductionType = Utils.findRequiredViewAsType(source, R.id.llEstimateDeductionType, "field 'llEstimateDeductionType'", LinearLayout.class);
        target.txtAutoEstimate = Utils.findRequiredViewAsType(source, R.id.txtAutoEstimate, "field 'txtAutoEstimate'", TextView.class);
        target.txtManualEstimate = Utils.findRequiredViewAsType(source, R.id.txtManualEstimate, "field 'txtManualEstimate'", TextView.class);
        target.imgDeductionEstimateEdit = Utils.findRequiredViewAsType(source, R.id.imgDeductionEstimateEdit, "field 'imgDeductionEstimateEdit'", ImageView.class);
        target.txtAddDeduction = Utils.findRequiredViewAsType(source, R.id.txtAddDeduction, "field 'txtAddDeduction'", TextView.class);
        target.txtDisputeYourPay = Utils.findRequiredViewAsType(source, R.id.txtDisputeYourPay, "field 'txtDisputeYourPay'", TextView.class);
        target.txtEstimateNetPay = Utils.findRequiredViewAsType(source, R.id.txtEstimateNetPay, "field 'txtEstimateNetPay'", TextView.class);
        target.txtActualSlip = Utils.findRequiredViewAsType(source, R.id.txtActualSlip, "field 'txtActualSlip'", TextView.class);
        target.txtExportPaySlip = Utils.findRequiredViewAsType(source, R.id.txtExportPaySlip, "field 'txtExportPaySlip'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
        // The list view is only looked up here; this class sets no adapter or layout manager on
        // it.
        target.rvEstimateDeduction = Utils.findRequiredViewAsType(source, R.id.rvEstimateDeduction, "field 'rvEstimateDeduction'", RecyclerView.class);
        target.llAddDeduction = Utils.findRequiredViewAsType(source, R.id.llAddDeduction, "field 'llAddDeduction'", LinearLayout.class);
        target.imgGrossPayInfo = Utils.findRequiredViewAsType(source, R.id.imgGrossPayInfo, "field 'imgGrossPayInfo'", ImageView.class);
        target.imgGrossPayEdit = Utils.findRequiredViewAsType(source, R.id.imgGrossPayEdit, "field 'imgGrossPayEdit'", ImageView.class);
        target.txtGrossPayTDValue = Utils.findRequiredViewAsType(source, R.id.txtGrossPayTDValue, "field 'txtGrossPayTDValue'", TextView.class);
        target.llAutoDeduction = Utils.findRequiredViewAsType(source, R.id.llAutoDeduction, "field 'llAutoDeduction'", LinearLayout.class);
        target.txtTaxAmount = Utils.findRequiredViewAsType(source, R.id.txtTaxAmount, "field 'txtTaxAmount'", TextView.class);
        target.txtNationalInsuranceAmount = Utils.findRequiredViewAsType(source, R.id.txtNationalInsuranceAmount, "field 'txtNationalInsuranceAmount'", TextView.class);
        // Card containers are bound as androidx CardView, so the layout must use that class or a
        // subclass for these ids.
        target.cvGrossPayTD = Utils.findRequiredViewAsType(source, R.id.cvGrossPayTD, "field 'cvGrossPayTD'", CardView.class);
        target.cvTotalTaxPayTD = Utils.findRequiredViewAsType(source, R.id.cvTotalTaxPayTD, "field 'cvTotalTaxPayTD'", CardView.class);
        target.imgTaxPayTDEdit = Utils.findRequiredViewAsType(source, R.id.imgTaxPayTDEdit, "field 'imgTaxPayTDEdit'", ImageView.class);
        target.imgTaxPayTDInfo = Utils.findRequiredViewAsType(source, R.id.imgTaxPayTDInfo, "field 'imgTaxPayTDInfo'", ImageView.class);
        target.txtTaxPayTDValue = Utils.findRequiredViewAsType(source, R.id.txtTaxPayTDValue, "field 'txtTaxPayTDValue'", TextView.class);
        // The scroll container is bound as androidx NestedScrollView; a plain ScrollView under
        // this id would fail the type check.
        target.nsvMain = Utils.findRequiredViewAsType(source, R.id.nsvMain, "field 'nsvMain'", NestedScrollView.class);
        target.txtPayDay = Utils.findRequiredViewAsType(source, R.id.txtPayDay, "field 'txtPayDay'", TextView.class);
        target.txtInCorrect = Utils.findRequiredViewAsType(source, R.id.txtInCorrect, "field 'txtInCorrect'", TextView.class);
        target.txtGrossPayTDNoValue = Utils.findRequiredViewAsType(source, R.id.txtGrossPayTDNoValue, "field 'txtGrossPayTDNoValue'", TextView.class);
        target.txtTaxPayTDNoValue = Utils.findRequiredViewAsType(source, R.id.txtTaxPayTDNoValue, "field 'txtTaxPayTDNoValue'", TextView.class);
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
        target.txtGrossAmount = Utils.findRequiredViewAsType(source, R.id.txtGrossAmount, "field 'txtGrossAmount'", TextView.class);
        // These imgPremium fields, like imgPremiumDeductionEstimate and imgPremiumGrossPay further
        // down, are plain ImageView bindings. This class sets nothing on them.
        target.imgPremiumHoursWorked = Utils.findRequiredViewAsType(source, R.id.imgPremiumHoursWorked, "field 'imgPremiumHoursWorked'", ImageView.class);
        target.imgPremiumTax = Utils.findRequiredViewAsType(source, R.id.imgPremiumTax, "field 'imgPremiumTax'", ImageView.class);
        target.imgPremiumNI = Utils.findRequiredViewAsType(source, R.id.imgPremiumNI, "field 'imgPremiumNI'", ImageView.class);
        target.imgPremiumNetPay = Utils.findRequiredViewAsType(source, R.id.imgPremiumNetPay, "field 'imgPremiumNetPay'", ImageView.class);
        target.imgPremiumDisputeYourPay = Utils.findRequiredViewAsType(source, R.id.imgPremiumDisputeYourPay, "field 'imgPremiumDisputeYourPay'", ImageView.class);
        target.imgPremiumExportPaySlip = Utils.findRequiredViewAsType(source, R.id.imgPremiumExportPaySlip, "field 'imgPremiumExportPaySlip'", ImageView.class);
        target.imgPremiumUploadActualPaySlip = Utils.findRequiredViewAsType(source, R.id.imgPremiumUploadActualPaySlip, "field 'imgPremiumUploadActualPaySlip'", ImageView.class);
        // Each assignment stands on its own, so the order of these lines does not change the
        // result apart from which field a failing lookup stops at.
        target.llHoursWorked = Utils.findRequiredViewAsType(source, R.id.llHoursWorked, "field 'llHoursWorked'", LinearLayout.class);
        target.llTax = Utils.findRequiredViewAsType(source, R.id.llTax, "field 'llTax'", LinearLayout.class);
        target.llNI = Utils.findRequiredViewAsType(source, R.id.llNI, "field 'llNI'", LinearLayout.class);
        target.llEstimatedNetPay = Utils.findRequiredViewAsType(source, R.id.llEstimatedNetPay, "field 'llEstimatedNetPay'", LinearLayout.class);
        target.llDisputeYourPay = Utils.findRequiredViewAsType(source, R.id.llDisputeYourPay, "field 'llDisputeYourPay'", LinearLayout.class);
        target.llUploadActualPaySlip = Utils.findRequiredViewAsType(source, R.id.llUploadActualPaySlip, "field 'llUploadActualPaySlip'", LinearLayout.class);
        target.llExportPayslip = Utils.findRequiredViewAsType(source, R.id.llExportPayslip, "field 'llExportPayslip'", LinearLayout.class);
        target.txtGrossPayHeading = Utils.findRequiredViewAsType(source, R.id.txtGrossPayHeading, "field 'txtGrossPayHeading'", TextView.class);
        target.imgPremiumDeductionEstimate = Utils.findRequiredViewAsType(source, R.id.imgPremiumDeductionEstimate, "field 'imgPremiumDeductionEstimate'", ImageView.class);
        target.imgPremiumGrossPay = Utils.findRequiredViewAsType(source, R.id.imgPremiumGrossPay, "field 'imgPremiumGrossPay'", ImageView.class);
        // Last binding. A field added to the fragment needs a lookup line here and a matching null
        // line in unbind, or unbind leaves that view reachable from the fragment.
        target.llGrossPay = Utils.findRequiredViewAsType(source, R.id.llGrossPay, "field 'llGrossPay'", LinearLayout.class);
    }

    /**
     * Called once when the fragment's views go away. Afterwards every bound field on the fragment
     * is null.
     */
    @Override
    public void unbind() {
        // A local copy is kept so that this.target can be cleared before the fields are reset
        // through the copy.
        PayslipFragment target = this.target;
        // After the first call this.target is null, so a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so this instance stops referring to the fragment
        // even if a later line were to throw.
        this.target = null;

        // Nulls every field the constructor set, in the same order, so the fragment keeps no
        // references into the old view hierarchy. Fragment code that reads these fields after
        // unbind gets null.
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
        target.txtDisputeYourPay = null;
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
        target.cvTotalTaxPayTD = null;
        target.imgTaxPayTDEdit = null;
        target.imgTaxPayTDInfo = null;
        target.txtTaxPayTDValue = null;
        target.nsvMain = null;
        target.txtPayDay = null;
        target.txtInCorrect = null;
        target.txtGrossPayTDNoValue = null;
        target.txtTaxPayTDNoValue = null;
        target.llHeader = null;
        target.txtGrossAmount = null;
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
        target.txtGrossPayHeading = null;
        target.imgPremiumDeductionEstimate = null;
        target.imgPremiumGrossPay = null;
        target.llGrossPay = null;
    }
}
