/*
 * Binds the invoice row's views into InvoiceListAdapter.ViewHolder by looking up each id in the
 * row view, and clears those fields again on unbind.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class InvoiceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvoiceListAdapter.ViewHolder target;

  public InvoiceListAdapter$ViewHolder_ViewBinding(InvoiceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has a different type, so a
    // layout change fails here rather than at first use.
    target.imgFolder = Utils.findRequiredViewAsType(source, R.id.imgFolder, "field 'imgFolder'", ImageView.class);
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.imgMenu, "field 'imgMenu'", ImageView.class);
    target.txtInvoiceDate = Utils.findRequiredViewAsType(source, R.id.txtInvoiceDate, "field 'txtInvoiceDate'", TextView.class);
    target.txtInvoiceName = Utils.findRequiredViewAsType(source, R.id.txtInvoiceName, "field 'txtInvoiceName'", TextView.class);
    target.rlFolder = Utils.findRequiredViewAsType(source, R.id.rlFolder, "field 'rlFolder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InvoiceListAdapter.ViewHolder target = this.target;
    // A second unbind is rejected because target was already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFolder = null;
    target.imgMenu = null;
    target.txtInvoiceDate = null;
    target.txtInvoiceName = null;
    target.rlFolder = null;
  }
}
