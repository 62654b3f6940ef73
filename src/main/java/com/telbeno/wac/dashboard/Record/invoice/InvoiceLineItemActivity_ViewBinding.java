/*
 * Binds the invoice line item screen's views to the fields of InvoiceLineItemActivity. The
 * constructor finds each view by id in the inflated root view and assigns it to the matching
 * field, and unbind later sets those fields back to null. The constructor must run before the
 * activity touches any of these views, and unbind works only once for each binding.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class InvoiceLineItemActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks a binding that has already
   * been unbound.
   */
  private InvoiceLineItemActivity target;

  /**
   * Any id that is missing from source, or a view of the wrong class, makes its lookup throw with
   * the quoted field name. That means all twenty of these views must exist in the layout.
   */
  public InvoiceLineItemActivity_ViewBinding(InvoiceLineItemActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'txtHeader'", TextView.class);
    // rvLineItem holds the editable rows, and nestedSv is the scroll view the activity scrolls so
    // that a newly added row comes into view.
    target.rvLineItem = Utils.findRequiredViewAsType(source, R.id.rvLineItem, "field 'rvLineItem'", RecyclerView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.nestedSv = Utils.findRequiredViewAsType(source, R.id.nestedSv, "field 'nestedSv'", NestedScrollView.class);
    target.txtJobName = Utils.findRequiredViewAsType(source, R.id.txtJobName, "field 'txtJobName'", TextView.class);
    target.txtInvoiceFrom = Utils.findRequiredViewAsType(source, R.id.txtInvoiceFrom, "field 'txtInvoiceFrom'", TextView.class);
    target.txtInvoiceTo = Utils.findRequiredViewAsType(source, R.id.txtInvoiceTo, "field 'txtInvoiceTo'", TextView.class);
    target.txtSubTotalText = Utils.findRequiredViewAsType(source, R.id.txtSubTotalText, "field 'txtSubTotalText'", TextView.class);
    target.txtSubTotalValue = Utils.findRequiredViewAsType(source, R.id.txtSubTotalValue, "field 'txtSubTotalValue'", TextView.class);
    target.txtDiscountText = Utils.findRequiredViewAsType(source, R.id.txtDiscountText, "field 'txtDiscountText'", TextView.class);
    target.txtDiscountValue = Utils.findRequiredViewAsType(source, R.id.txtDiscountValue, "field 'txtDiscountValue'", TextView.class);
    target.txtTaxText = Utils.findRequiredViewAsType(source, R.id.txtTaxText, "field 'txtTaxText'", TextView.class);
    target.txtTaxValue = Utils.findRequiredViewAsType(source, R.id.txtTaxValue, "field 'txtTaxValue'", TextView.class);
    target.txtTotalText = Utils.findRequiredViewAsType(source, R.id.txtTotalText, "field 'txtTotalText'", TextView.class);
    target.txtTotalValue = Utils.findRequiredViewAsType(source, R.id.txtTotalValue, "field 'txtTotalValue'", TextView.class);
    // The overlay rlTransparent, the label txtShowHide and the panel rlHide together form the
    // collapsible details section.
    target.rlTransparent = Utils.findRequiredViewAsType(source, R.id.rlTransparent, "field 'rlTransparent'", RelativeLayout.class);
    target.txtShowHide = Utils.findRequiredViewAsType(source, R.id.txtShowHide, "field 'txtShowHide'", TextView.class);
    target.rlHide = Utils.findRequiredViewAsType(source, R.id.rlHide, "field 'rlHide'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InvoiceLineItemActivity target = this.target;
    // The check comes before target is cleared, so a repeated unbind throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field is null, so the activity must not use these views again.
    target.backButton = null;
    target.addButton = null;
    target.txtHeader = null;
    target.rvLineItem = null;
    target.btnNext = null;
    target.nestedSv = null;
    target.txtJobName = null;
    target.txtInvoiceFrom = null;
    target.txtInvoiceTo = null;
    target.txtSubTotalText = null;
    target.txtSubTotalValue = null;
    target.txtDiscountText = null;
    target.txtDiscountValue = null;
    target.txtTaxText = null;
    target.txtTaxValue = null;
    target.txtTotalText = null;
    target.txtTotalValue = null;
    target.rlTransparent = null;
    target.txtShowHide = null;
    target.rlHide = null;
  }
}
