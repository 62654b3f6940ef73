/*
 * Connects the view fields of NewRecordExportActivity to the views under a given root, and
 * releases them again, as a ButterKnife Unbinder. The constructor looks up every field by id and
 * type in one pass, and unbind nulls the same fields. The two lists must therefore stay matched
 * whenever a view is added or removed.
 */
package com.telbeno.wac.dashboard.Record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class NewRecordExportActivity_ViewBinding implements Unbinder {
  private NewRecordExportActivity target;

  public NewRecordExportActivity_ViewBinding(NewRecordExportActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call casts to the field's declared type; the string argument
    // names the field in the failure message when the id is absent or the type differs.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.txtJobName = Utils.findRequiredViewAsType(source, R.id.txtJobName, "field 'txtJobName'", TextView.class);
    target.txtDateFrom = Utils.findRequiredViewAsType(source, R.id.txtDateFrom, "field 'txtDateFrom'", TextView.class);
    target.txtDateTo = Utils.findRequiredViewAsType(source, R.id.txtDateTo, "field 'txtDateTo'", TextView.class);
    // Every lookup from the first through txtPayPeriod is required, so any layout used with this
    // binder must hold all 28 ids.
    target.imgReportPdf = Utils.findRequiredViewAsType(source, R.id.imgReportPdf, "field 'imgReportPdf'", ImageView.class);
    target.imgReportExcel = Utils.findRequiredViewAsType(source, R.id.imgReportExcel, "field 'imgReportExcel'", ImageView.class);
    target.imgInvoicePdf = Utils.findRequiredViewAsType(source, R.id.imgInvoicePdf, "field 'imgInvoicePdf'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", Button.class);
    target.txtDownloadPdf = Utils.findRequiredViewAsType(source, R.id.txtDownloadPdf, "field 'txtDownloadPdf'", TextView.class);
    target.llInvoiceInfo = Utils.findRequiredViewAsType(source, R.id.llInvoiceInfo, "field 'llInvoiceInfo'", LinearLayout.class);
    target.llReportInfo = Utils.findRequiredViewAsType(source, R.id.llReportInfo, "field 'llReportInfo'", LinearLayout.class);
    // The three error TextViews are bound like any other field; binding only fills them and sets
    // nothing on them.
    target.txtJobError = Utils.findRequiredViewAsType(source, R.id.txtJobError, "field 'txtJobError'", TextView.class);
    target.txtDateFromError = Utils.findRequiredViewAsType(source, R.id.txtDateFromError, "field 'txtDateFromError'", TextView.class);
    target.txtDateToError = Utils.findRequiredViewAsType(source, R.id.txtDateToError, "field 'txtDateToError'", TextView.class);
    target.txtByPayday = Utils.findRequiredViewAsType(source, R.id.txtByPayday, "field 'txtByPayday'", TextView.class);
    target.txtByPayDate = Utils.findRequiredViewAsType(source, R.id.txtByPayDate, "field 'txtByPayDate'", TextView.class);
    // This group mixes LinearLayout, RecyclerView and CardView fields, and each cast uses the
    // class named in the last argument, so changing a view's type in the layout means changing it
    // here too.
    target.llPayPeriodTypes = Utils.findRequiredViewAsType(source, R.id.llPayPeriodTypes, "field 'llPayPeriodTypes'", LinearLayout.class);
    target.llPayPeriod = Utils.findRequiredViewAsType(source, R.id.llPayPeriod, "field 'llPayPeriod'", LinearLayout.class);
    target.llFromTo = Utils.findRequiredViewAsType(source, R.id.llFromTo, "field 'llFromTo'", LinearLayout.class);
    target.rvPayPeriod = Utils.findRequiredViewAsType(source, R.id.rvPayPeriod, "field 'rvPayPeriod'", RecyclerView.class);
    target.cvPayPeriodRv = Utils.findRequiredViewAsType(source, R.id.cvPayPeriodRv, "field 'cvPayPeriodRv'", CardView.class);
    target.txtPayPeriodError = Utils.findRequiredViewAsType(source, R.id.txtPayPeriodError, "field 'txtPayPeriodError'", TextView.class);
    target.txtPayDay = Utils.findRequiredViewAsType(source, R.id.txtPayDay, "field 'txtPayDay'", TextView.class);
    target.txtPayDayText = Utils.findRequiredViewAsType(source, R.id.txtPayDayText, "field 'txtPayDayText'", TextView.class);
    target.txtPayPeriodText = Utils.findRequiredViewAsType(source, R.id.txtPayPeriodText, "field 'txtPayPeriodText'", TextView.class);
    target.txtPayPeriod = Utils.findRequiredViewAsType(source, R.id.txtPayPeriod, "field 'txtPayPeriod'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local and then nulling the field makes a repeat call throw
    // IllegalStateException.
    NewRecordExportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, which drops the activity's references to
    // these views; code that uses them afterwards sees null.
    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.txtJobName = null;
    target.txtDateFrom = null;
    target.txtDateTo = null;
    target.imgReportPdf = null;
    target.imgReportExcel = null;
    target.imgInvoicePdf = null;
    target.btnShare = null;
    target.txtDownloadPdf = null;
    target.llInvoiceInfo = null;
    target.llReportInfo = null;
    target.txtJobError = null;
    target.txtDateFromError = null;
    target.txtDateToError = null;
    target.txtByPayday = null;
    target.txtByPayDate = null;
    target.llPayPeriodTypes = null;
    target.llPayPeriod = null;
    target.llFromTo = null;
    target.rvPayPeriod = null;
    target.cvPayPeriodRv = null;
    target.txtPayPeriodError = null;
    target.txtPayDay = null;
    target.txtPayDayText = null;
    target.txtPayPeriodText = null;
    target.txtPayPeriod = null;
  }
}
