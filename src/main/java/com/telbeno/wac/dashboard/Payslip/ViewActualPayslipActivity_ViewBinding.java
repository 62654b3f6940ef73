package com.telbeno.wac.dashboard.Payslip;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.telbeno.wac.R;

/**
 * Sets the activity's pdfView, backButton and menuButton fields from their layout ids when
 * ButterKnife.bind runs in onCreate.
 */
public class ViewActualPayslipActivity_ViewBinding implements Unbinder {
  private ViewActualPayslipActivity target;

  public ViewActualPayslipActivity_ViewBinding(ViewActualPayslipActivity target, View source) {
    this.target = target;

    target.pdfView = l2.a_2.c(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.backButton = l2.a_2.c(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.menuButton = l2.a_2.c(source, R.id.menu_button, "field 'menuButton'", ImageView.class);
  }
}
