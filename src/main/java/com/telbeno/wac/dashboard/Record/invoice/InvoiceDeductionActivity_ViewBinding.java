/*
 * Connects InvoiceDeductionActivity's view fields to the views of an inflated layout, and
 * disconnects them again. The constructor looks up each view by resource id under the given root
 * and stores it in the matching field of the target. unbind clears the stored target and then sets
 * every one of those fields back to null. The constructor must run before the activity touches any
 * of these fields, and unbind may run only once per binding.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class InvoiceDeductionActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private InvoiceDeductionActivity target;

    /**
     * Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is absent
     * under source or if the view is not of the given class. The quoted string names the field in
     * that error message. The layout passed as source must therefore contain all thirty-one ids
     * listed here.
     */
    public InvoiceDeductionActivity_ViewBinding(InvoiceDeductionActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
        // The header text field is bound to the id day_tv, not to an id named after the field.
        target.txtHeader = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'txtHeader'", TextView.class);
        target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.txtSubHeading, "field 'txtSubHeading'", TextView.class);
        target.txtShowHide = Utils.findRequiredViewAsType(source, R.id.txtShowHide, "field 'txtShowHide'", TextView.class);
        target.rlHide = Utils.findRequiredViewAsType(source, R.id.rlHide, "field 'rlHide'", RelativeLayout.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
        target.txtJobName = Utils.findRequiredViewAsType(source, R.id.txtJobName, "field 'txtJobName'", TextView.class);
        target.txtInvoiceFrom = Utils.findRequiredViewAsType(source, R.id.txtInvoiceFrom, "field 'txtInvoiceFrom'", TextView.class);
        target.txtInvoiceTo = Utils.findRequiredViewAsType(source, R.id.txtInvoiceTo, "field 'txtInvoiceTo'", TextView.class);
        // llDiscountType is looked up as a FrameLayout, so the view with this id must be a
        // FrameLayout or a subclass for the type check to pass.
        target.llDiscountType = Utils.findRequiredViewAsType(source, R.id.llDiscountType, "field 'llDiscountType'", FrameLayout.class);
        target.txtDiscountType = Utils.findRequiredViewAsType(source, R.id.txtDiscountType, "field 'txtDiscountType'", TextView.class);
        target.imgDiscountTypeDropDown = Utils.findRequiredViewAsType(source, R.id.imgDiscountTypeDropDown, "field 'imgDiscountTypeDropDown'", ImageView.class);
        target.editDiscount = Utils.findRequiredViewAsType(source, R.id.editDiscount, "field 'editDiscount'", EditText.class);
        target.txtDiscountAmount = Utils.findRequiredViewAsType(source, R.id.txtDiscountAmount, "field 'txtDiscountAmount'", TextView.class);
        target.llNoDiscount = Utils.findRequiredViewAsType(source, R.id.llNoDiscount, "field 'llNoDiscount'", LinearLayout.class);
        target.imgDiscountCheck = Utils.findRequiredViewAsType(source, R.id.imgDiscountCheck, "field 'imgDiscountCheck'", ImageView.class);
        target.editTax = Utils.findRequiredViewAsType(source, R.id.editTax, "field 'editTax'", EditText.class);
        target.txtTaxAmount = Utils.findRequiredViewAsType(source, R.id.txtTaxAmount, "field 'txtTaxAmount'", TextView.class);
        target.llNoTax = Utils.findRequiredViewAsType(source, R.id.llNoTax, "field 'llNoTax'", LinearLayout.class);
        target.imgTax = Utils.findRequiredViewAsType(source, R.id.imgTax, "field 'imgTax'", ImageView.class);
        target.txtSubTotalText = Utils.findRequiredViewAsType(source, R.id.txtSubTotalText, "field 'txtSubTotalText'", TextView.class);
        target.txtSubTotalValue = Utils.findRequiredViewAsType(source, R.id.txtSubTotalValue, "field 'txtSubTotalValue'", TextView.class);
        target.txtDiscountText = Utils.findRequiredViewAsType(source, R.id.txtDiscountText, "field 'txtDiscountText'", TextView.class);
        target.txtDiscountValue = Utils.findRequiredViewAsType(source, R.id.txtDiscountValue, "field 'txtDiscountValue'", TextView.class);
        target.txtTaxText = Utils.findRequiredViewAsType(source, R.id.txtTaxText, "field 'txtTaxText'", TextView.class);
        target.txtTaxValue = Utils.findRequiredViewAsType(source, R.id.txtTaxValue, "field 'txtTaxValue'", TextView.class);
        target.txtTotalText = Utils.findRequiredViewAsType(source, R.id.txtTotalText, "field 'txtTotalText'", TextView.class);
        target.txtTotalValue = Utils.findRequiredViewAsType(source, R.id.txtTotalValue, "field 'txtTotalValue'", TextView.class);
        // The discount-type Spinner is bound like the other views; no adapter or listener is
        // attached in this class.
        target.discountTypeSpinner = Utils.findRequiredViewAsType(source, R.id.discountTypeSpinner, "field 'discountTypeSpinner'", Spinner.class);
        target.rlTransparent = Utils.findRequiredViewAsType(source, R.id.rlTransparent, "field 'rlTransparent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local first so that it can be cleared before the views are
        // released.
        InvoiceDeductionActivity target = this.target;
        // A second call finds the field already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field releases the views even if the activity object outlives its
        // layout. This list must stay in step with the assignments in the constructor.
        target.backButton = null;
        target.addButton = null;
        target.txtHeader = null;
        target.txtSubHeading = null;
        target.txtShowHide = null;
        target.rlHide = null;
        target.btnNext = null;
        target.txtJobName = null;
        target.txtInvoiceFrom = null;
        target.txtInvoiceTo = null;
        target.llDiscountType = null;
        target.txtDiscountType = null;
        target.imgDiscountTypeDropDown = null;
        target.editDiscount = null;
        target.txtDiscountAmount = null;
        target.llNoDiscount = null;
        target.imgDiscountCheck = null;
        target.editTax = null;
        target.txtTaxAmount = null;
        target.llNoTax = null;
        target.imgTax = null;
        target.txtSubTotalText = null;
        target.txtSubTotalValue = null;
        target.txtDiscountText = null;
        target.txtDiscountValue = null;
        target.txtTaxText = null;
        target.txtTaxValue = null;
        target.txtTotalText = null;
        target.txtTotalValue = null;
        target.discountTypeSpinner = null;
        target.rlTransparent = null;
    }
}
