/*
 * Binds the activity's pdfView, backButton and menuButton fields to their layout views with
 * ButterKnife when the activity calls ButterKnife.bind. Views are looked up by id and cast to
 * their types, and a missing view fails at bind time. unbind clears the fields and the stored
 * target, so a second call throws IllegalStateException.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.telbeno.wac.R;

public class ViewActualPayslipActivity_ViewBinding implements Unbinder {
  private ViewActualPayslipActivity target;

  public ViewActualPayslipActivity_ViewBinding(ViewActualPayslipActivity target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.menuButton = Utils.findRequiredViewAsType(source, R.id.menu_button, "field 'menuButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewActualPayslipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the null check above.
    this.target = null;

    target.pdfView = null;
    target.backButton = null;
    target.menuButton = null;
  }
}
