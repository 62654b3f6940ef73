/*
 * Binds the workplace folder row's views into InvoiceWorkplaceListAdapter.ViewHolder by id, and
 * nulls them on unbind.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class InvoiceWorkplaceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvoiceWorkplaceListAdapter.ViewHolder target;

  public InvoiceWorkplaceListAdapter$ViewHolder_ViewBinding(
      InvoiceWorkplaceListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the row layout lacks the id or holds a different view
    // type.
    target.imgFolder = Utils.findRequiredViewAsType(source, R.id.imgFolder, "field 'imgFolder'", ImageView.class);
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.imgMenu, "field 'imgMenu'", ImageView.class);
    target.txtFolderName = Utils.findRequiredViewAsType(source, R.id.txtFolderName, "field 'txtFolderName'", TextView.class);
    target.llFolder = Utils.findRequiredViewAsType(source, R.id.llFolder, "field 'llFolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvoiceWorkplaceListAdapter.ViewHolder target = this.target;
    // A repeated unbind is rejected, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFolder = null;
    target.imgMenu = null;
    target.txtFolderName = null;
    target.llFolder = null;
  }
}
