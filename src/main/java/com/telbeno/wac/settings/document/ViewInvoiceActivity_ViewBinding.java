/*
 * Fills ViewInvoiceActivity's three view fields from the inflated layout by id, and nulls them
 * again on unbind.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ViewInvoiceActivity_ViewBinding implements Unbinder {
  private ViewInvoiceActivity target;

  public ViewInvoiceActivity_ViewBinding(ViewInvoiceActivity target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.menuButton = Utils.findRequiredViewAsType(source, R.id.menu_button, "field 'menuButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewInvoiceActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.backButton = null;
    target.menuButton = null;
  }
}
