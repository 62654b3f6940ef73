/*
 * Wires each @BindView field of InvoicePaymentDetailActivity to its view and nulls those fields
 * again on unbind. ButterKnife.bind(this) in the activity builds this class with the window's
 * decor view as source. The constructor looks up every id with findRequiredViewAsType, which
 * throws IllegalStateException naming the field if the id is absent from the layout or the view is
 * not of the requested class.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class InvoicePaymentDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private InvoicePaymentDetailActivity target;

  public InvoicePaymentDetailActivity_ViewBinding(InvoicePaymentDetailActivity target,
      View source) {
    this.target = target;

    // The quoted description only appears in the exception message. The id and the field name need
    // not match: day_tv fills txtHeader.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'txtHeader'", TextView.class);
    target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.txtSubHeading, "field 'txtSubHeading'", TextView.class);
    target.txtShowHide = Utils.findRequiredViewAsType(source, R.id.txtShowHide, "field 'txtShowHide'", TextView.class);
    target.rlHide = Utils.findRequiredViewAsType(source, R.id.rlHide, "field 'rlHide'", RelativeLayout.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.editAccountHolderName = Utils.findRequiredViewAsType(source, R.id.editAccountHolderName, "field 'editAccountHolderName'", EditText.class);
    target.editSortCode = Utils.findRequiredViewAsType(source, R.id.editSortCode, "field 'editSortCode'", EditText.class);
    target.editAccountNo = Utils.findRequiredViewAsType(source, R.id.editAccountNo, "field 'editAccountNo'", EditText.class);
    target.editBankName = Utils.findRequiredViewAsType(source, R.id.editBankName, "field 'editBankName'", EditText.class);
    target.editSwiftCode = Utils.findRequiredViewAsType(source, R.id.editSwiftCode, "field 'editSwiftCode'", EditText.class);
    target.editIBAN = Utils.findRequiredViewAsType(source, R.id.editIBAN, "field 'editIBAN'", EditText.class);
    target.editVat = Utils.findRequiredViewAsType(source, R.id.editVat, "field 'editVat'", EditText.class);
    target.txtSubTotalText = Utils.findRequiredViewAsType(source, R.id.txtSubTotalText, "field 'txtSubTotalText'", TextView.class);
    target.txtSubTotalValue = Utils.findRequiredViewAsType(source, R.id.txtSubTotalValue, "field 'txtSubTotalValue'", TextView.class);
    target.txtDiscountText = Utils.findRequiredViewAsType(source, R.id.txtDiscountText, "field 'txtDiscountText'", TextView.class);
    target.txtDiscountValue = Utils.findRequiredViewAsType(source, R.id.txtDiscountValue, "field 'txtDiscountValue'", TextView.class);
    target.txtTaxText = Utils.findRequiredViewAsType(source, R.id.txtTaxText, "field 'txtTaxText'", TextView.class);
    target.txtTaxValue = Utils.findRequiredViewAsType(source, R.id.txtTaxValue, "field 'txtTaxValue'", TextView.class);
    target.txtTotalText = Utils.findRequiredViewAsType(source, R.id.txtTotalText, "field 'txtTotalText'", TextView.class);
    target.txtTotalValue = Utils.findRequiredViewAsType(source, R.id.txtTotalValue, "field 'txtTotalValue'", TextView.class);
    target.rlTransparent = Utils.findRequiredViewAsType(source, R.id.rlTransparent, "field 'rlTransparent'", RelativeLayout.class);
    target.txtJobName = Utils.findRequiredViewAsType(source, R.id.txtJobName, "field 'txtJobName'", TextView.class);
    target.txtInvoiceFrom = Utils.findRequiredViewAsType(source, R.id.txtInvoiceFrom, "field 'txtInvoiceFrom'", TextView.class);
    target.txtInvoiceTo = Utils.findRequiredViewAsType(source, R.id.txtInvoiceTo, "field 'txtInvoiceTo'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoicePaymentDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    // Each field set in the constructor is set back to null here, so the activity stops
    // referencing those views.
    target.backButton = null;
    target.addButton = null;
    target.txtHeader = null;
    target.txtSubHeading = null;
    target.txtShowHide = null;
    target.rlHide = null;
    target.btnNext = null;
    target.editAccountHolderName = null;
    target.editSortCode = null;
    target.editAccountNo = null;
    target.editBankName = null;
    target.editSwiftCode = null;
    target.editIBAN = null;
    target.editVat = null;
    target.txtSubTotalText = null;
    target.txtSubTotalValue = null;
    target.txtDiscountText = null;
    target.txtDiscountValue = null;
    target.txtTaxText = null;
    target.txtTaxValue = null;
    target.txtTotalText = null;
    target.txtTotalValue = null;
    target.rlTransparent = null;
    target.txtJobName = null;
    target.txtInvoiceFrom = null;
    target.txtInvoiceTo = null;
  }
}
