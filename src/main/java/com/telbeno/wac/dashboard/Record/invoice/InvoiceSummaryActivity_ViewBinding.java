/*
 * Connects the 46 @BindView fields of InvoiceSummaryActivity to views in the decor view passed in
 * by ButterKnife.bind, and clears all of them again in unbind. Every lookup uses
 * findRequiredViewAsType, so construction fails with IllegalStateException, naming the field, at
 * the first id that is absent from the layout or whose view is not of the requested class. Because
 * a lookup can fail partway, fields assigned before the failing one keep their views while later
 * ones stay unassigned. Any field added to or removed from the activity needs a matching lookup
 * here and a matching null assignment in unbind.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class InvoiceSummaryActivity_ViewBinding implements Unbinder {
  /**
   * The summary activity being bound; null once unbind has run, and used to reject a second
   * unbind.
   */
  private InvoiceSummaryActivity target;

  public InvoiceSummaryActivity_ViewBinding(InvoiceSummaryActivity target, View source) {
    this.target = target;

    // The header ids back_button, add_button, day_tv and txtSubHeading are the same ones the
    // payment-detail screen binds, so both layouts must provide views with these ids and types.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'txtHeader'", TextView.class);
    target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.txtSubHeading, "field 'txtSubHeading'", TextView.class);
    // Typed as RecyclerView, so the view with this id must be a RecyclerView or a subclass of it;
    // the cast is checked here rather than when the field is first used.
    target.rvLineItem = Utils.findRequiredViewAsType(source, R.id.rvLineItem, "field 'rvLineItem'", RecyclerView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.imgEditImage = Utils.findRequiredViewAsType(source, R.id.imgEditImage, "field 'imgEditImage'", ImageView.class);
    target.txtAddLogo = Utils.findRequiredViewAsType(source, R.id.txtAddLogo, "field 'txtAddLogo'", TextView.class);
    target.txtInvoiceNo = Utils.findRequiredViewAsType(source, R.id.txtInvoiceNo, "field 'txtInvoiceNo'", TextView.class);
    target.txtInvoiceDate = Utils.findRequiredViewAsType(source, R.id.txtInvoiceDate, "field 'txtInvoiceDate'", TextView.class);
    target.txtInvoiceDueDate = Utils.findRequiredViewAsType(source, R.id.txtInvoiceDueDate, "field 'txtInvoiceDueDate'", TextView.class);
    target.imgEditInvoiceDetail = Utils.findRequiredViewAsType(source, R.id.imgEditInvoiceDetail, "field 'imgEditInvoiceDetail'", ImageView.class);
    target.txtNameCompanyFrom = Utils.findRequiredViewAsType(source, R.id.txtNameCompanyFrom, "field 'txtNameCompanyFrom'", TextView.class);
    target.txtAddressFrom = Utils.findRequiredViewAsType(source, R.id.txtAddressFrom, "field 'txtAddressFrom'", TextView.class);
    target.imgEditInvoiceFrom = Utils.findRequiredViewAsType(source, R.id.imgEditInvoiceFrom, "field 'imgEditInvoiceFrom'", ImageView.class);
    target.txtNameCompanyTo = Utils.findRequiredViewAsType(source, R.id.txtNameCompanyTo, "field 'txtNameCompanyTo'", TextView.class);
    target.txtAddressTo = Utils.findRequiredViewAsType(source, R.id.txtAddressTo, "field 'txtAddressTo'", TextView.class);
    target.imgEditInvoiceTo = Utils.findRequiredViewAsType(source, R.id.imgEditInvoiceTo, "field 'imgEditInvoiceTo'", ImageView.class);
    target.txtDiscount = Utils.findRequiredViewAsType(source, R.id.txtDiscount, "field 'txtDiscount'", TextView.class);
    target.txtTax = Utils.findRequiredViewAsType(source, R.id.txtTax, "field 'txtTax'", TextView.class);
    target.imgEditDeductions = Utils.findRequiredViewAsType(source, R.id.imgEditDeductions, "field 'imgEditDeductions'", ImageView.class);
    target.txtAccountHolderName = Utils.findRequiredViewAsType(source, R.id.txtAccountHolderName, "field 'txtAccountHolderName'", TextView.class);
    target.txtSortCode = Utils.findRequiredViewAsType(source, R.id.txtSortCode, "field 'txtSortCode'", TextView.class);
    target.txtAccountNo = Utils.findRequiredViewAsType(source, R.id.txtAccountNo, "field 'txtAccountNo'", TextView.class);
    target.txtBankName = Utils.findRequiredViewAsType(source, R.id.txtBankName, "field 'txtBankName'", TextView.class);
    target.txtSwiftCode = Utils.findRequiredViewAsType(source, R.id.txtSwiftCode, "field 'txtSwiftCode'", TextView.class);
    target.txtIban = Utils.findRequiredViewAsType(source, R.id.txtIban, "field 'txtIban'", TextView.class);
    target.txtVatNo = Utils.findRequiredViewAsType(source, R.id.txtVatNo, "field 'txtVatNo'", TextView.class);
    target.imgEditPaymentDetails = Utils.findRequiredViewAsType(source, R.id.imgEditPaymentDetails, "field 'imgEditPaymentDetails'", ImageView.class);
    // The totals ids from txtSubTotalText to txtTotalValue match the payment-detail screen's
    // bindings, with TextView as the required type for each.
    target.txtSubTotalText = Utils.findRequiredViewAsType(source, R.id.txtSubTotalText, "field 'txtSubTotalText'", TextView.class);
    target.txtSubTotalValue = Utils.findRequiredViewAsType(source, R.id.txtSubTotalValue, "field 'txtSubTotalValue'", TextView.class);
    target.txtDiscountText = Utils.findRequiredViewAsType(source, R.id.txtDiscountText, "field 'txtDiscountText'", TextView.class);
    target.txtDiscountValue = Utils.findRequiredViewAsType(source, R.id.txtDiscountValue, "field 'txtDiscountValue'", TextView.class);
    target.txtTaxText = Utils.findRequiredViewAsType(source, R.id.txtTaxText, "field 'txtTaxText'", TextView.class);
    target.txtTaxValue = Utils.findRequiredViewAsType(source, R.id.txtTaxValue, "field 'txtTaxValue'", TextView.class);
    target.txtTotalText = Utils.findRequiredViewAsType(source, R.id.txtTotalText, "field 'txtTotalText'", TextView.class);
    target.txtTotalValue = Utils.findRequiredViewAsType(source, R.id.txtTotalValue, "field 'txtTotalValue'", TextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", Button.class);
    target.txtDownloadPdf = Utils.findRequiredViewAsType(source, R.id.txtDownloadPdf, "field 'txtDownloadPdf'", TextView.class);
    target.imgEditLineItem = Utils.findRequiredViewAsType(source, R.id.imgEditLineItem, "field 'imgEditLineItem'", ImageView.class);
    // Required to be a LinearLayout; a layout that uses another ViewGroup for this id fails the
    // cast check during binding.
    target.llLineItem = Utils.findRequiredViewAsType(source, R.id.llLineItem, "field 'llLineItem'", LinearLayout.class);
    // txtJobName, txtInvoiceFrom and txtInvoiceTo are also bound on the payment-detail screen
    // under the same ids.
    target.txtJobName = Utils.findRequiredViewAsType(source, R.id.txtJobName, "field 'txtJobName'", TextView.class);
    target.txtInvoiceFrom = Utils.findRequiredViewAsType(source, R.id.txtInvoiceFrom, "field 'txtInvoiceFrom'", TextView.class);
    target.txtInvoiceTo = Utils.findRequiredViewAsType(source, R.id.txtInvoiceTo, "field 'txtInvoiceTo'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    // The requested type is the AndroidX NestedScrollView, so a framework ScrollView with this id
    // would fail the type check.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    InvoiceSummaryActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is cleared first; the local copy is then used to null each field.
    this.target = null;

    // Every field assigned in the constructor is reset to null in the same order, so the activity
    // no longer references any bound view.
    target.backButton = null;
    target.addButton = null;
    target.txtHeader = null;
    target.txtSubHeading = null;
    target.rvLineItem = null;
    target.imgLogo = null;
    target.imgEditImage = null;
    target.txtAddLogo = null;
    target.txtInvoiceNo = null;
    target.txtInvoiceDate = null;
    target.txtInvoiceDueDate = null;
    target.imgEditInvoiceDetail = null;
    target.txtNameCompanyFrom = null;
    target.txtAddressFrom = null;
    target.imgEditInvoiceFrom = null;
    target.txtNameCompanyTo = null;
    target.txtAddressTo = null;
    target.imgEditInvoiceTo = null;
    target.txtDiscount = null;
    target.txtTax = null;
    target.imgEditDeductions = null;
    target.txtAccountHolderName = null;
    target.txtSortCode = null;
    target.txtAccountNo = null;
    target.txtBankName = null;
    target.txtSwiftCode = null;
    target.txtIban = null;
    target.txtVatNo = null;
    target.imgEditPaymentDetails = null;
    target.txtSubTotalText = null;
    target.txtSubTotalValue = null;
    target.txtDiscountText = null;
    target.txtDiscountValue = null;
    target.txtTaxText = null;
    target.txtTaxValue = null;
    target.txtTotalText = null;
    target.txtTotalValue = null;
    target.btnShare = null;
    target.txtDownloadPdf = null;
    target.imgEditLineItem = null;
    target.llLineItem = null;
    target.txtJobName = null;
    target.txtInvoiceFrom = null;
    target.txtInvoiceTo = null;
    target.btnSave = null;
    target.scrollView = null;
  }
}
