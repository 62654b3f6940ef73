/*
 * Fills the six TextView fields of an InvoiceLineItemViewAdapter row holder from its layout by
 * resource id, and nulls them again on unbind under the ButterKnife Unbinder contract.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class InvoiceLineItemViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the fields were already released.
   */
  private InvoiceLineItemViewAdapter.ViewHolder target;

  public InvoiceLineItemViewAdapter$ViewHolder_ViewBinding(InvoiceLineItemViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView fails here, naming the field in the message.
    target.txtInvoiceTotalText = Utils.findRequiredViewAsType(source, R.id.txtInvoiceTotalText, "field 'txtInvoiceTotalText'", TextView.class);
    target.txtLineItemDescription = Utils.findRequiredViewAsType(source, R.id.txtLineItemDescription, "field 'txtLineItemDescription'", TextView.class);
    target.txtInvoiceQty = Utils.findRequiredViewAsType(source, R.id.txtInvoiceQty, "field 'txtInvoiceQty'", TextView.class);
    target.txtInvoiceTotal = Utils.findRequiredViewAsType(source, R.id.txtInvoiceTotal, "field 'txtInvoiceTotal'", TextView.class);
    target.txtLineItemDescriptionText = Utils.findRequiredViewAsType(source, R.id.txtLineItemDescriptionText, "field 'txtLineItemDescriptionText'", TextView.class);
    target.txtLineItemQuantityText = Utils.findRequiredViewAsType(source, R.id.txtLineItemQuantityText, "field 'txtLineItemQuantityText'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceLineItemViewAdapter.ViewHolder target = this.target;
    // Unbinding twice fails instead of acting on a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInvoiceTotalText = null;
    target.txtLineItemDescription = null;
    target.txtInvoiceQty = null;
    target.txtInvoiceTotal = null;
    target.txtLineItemDescriptionText = null;
    target.txtLineItemQuantityText = null;
  }
}
