/*
 * Fills each view field of an InvoiceDetailsActivity by finding its id in the given view tree and
 * casting it to TextView or ImageView; a lookup fails when a view is absent or of another type.
 * unbind only drops the reference to the activity, and a second call throws IllegalStateException.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

public class InvoiceDetailsActivity_ViewBinding implements Unbinder {
  private InvoiceDetailsActivity target;

  public InvoiceDetailsActivity_ViewBinding(InvoiceDetailsActivity target, View view) {
    this.target = target;

    // The string argument only names the field in the error raised when the view is missing or has
    // the wrong type.
    target.taxNumber = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.taxIdTv, "field 'taxNumber'", TextView.class);
    target.addressTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.addressTvId, "field 'addressTv'", TextView.class);
    target.gmailTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.gmailIdTv, "field 'gmailTv'", TextView.class);
    target.invoiceTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.invoiceIdTv, "field 'invoiceTv'", TextView.class);
    target.dateTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.dateTvId, "field 'dateTv'", TextView.class);
    target.description = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.descriptionId, "field 'description'", TextView.class);
    target.servicePeriod = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.servicePeriodId, "field 'servicePeriod'", TextView.class);
    target.amount = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.amountId, "field 'amount'", TextView.class);
    target.vat = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.vatId, "field 'vat'", TextView.class);
    target.subTotal = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.subTotalId, "field 'subTotal'", TextView.class);
    target.totalAmount = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.totalAmountId, "field 'totalAmount'", TextView.class);
    // logo is the only field bound as an ImageView.
    target.logo = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.logoId, "field 'logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A null target marks that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
