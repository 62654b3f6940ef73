/*
 * Looks up eighteen views of the job report screen inside a given root view and stores each one in
 * the matching field of a GenerateJobReportActivity. unbind later sets all of those fields back to
 * null. The constructor needs a root that already contains every id listed. unbind may be called
 * only once for each binding object.
 */
package com.telbeno.wac.dashboard.LegalHub;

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

public class GenerateJobReportActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private GenerateJobReportActivity target;

  /**
   * source is the root that is searched. Each lookup is by id beneath it, so it must hold every id
   * used below, not just some of them.
   */
  public GenerateJobReportActivity_ViewBinding(GenerateJobReportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field from the quoted text, when an id is missing
    // or the view has another type. So a layout change that drops or retypes any of these ids
    // fails here, when the binding is built, rather than at first use.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.imgReportPdf = Utils.findRequiredViewAsType(source, R.id.imgReportPdf, "field 'imgReportPdf'", ImageView.class);
    target.imgReportExcel = Utils.findRequiredViewAsType(source, R.id.imgReportExcel, "field 'imgReportExcel'", ImageView.class);
    target.btnAttachDownload = Utils.findRequiredViewAsType(source, R.id.btnAttachDownload, "field 'btnAttachDownload'", Button.class);
    target.txtJobError = Utils.findRequiredViewAsType(source, R.id.txtJobError, "field 'txtJobError'", TextView.class);
    target.txtJobName = Utils.findRequiredViewAsType(source, R.id.txtJobName, "field 'txtJobName'", TextView.class);
    target.txtPayPeriod = Utils.findRequiredViewAsType(source, R.id.txtPayPeriod, "field 'txtPayPeriod'", TextView.class);
    target.txtPayDay = Utils.findRequiredViewAsType(source, R.id.txtPayDay, "field 'txtPayDay'", TextView.class);
    target.txtPayDayText = Utils.findRequiredViewAsType(source, R.id.txtPayDayText, "field 'txtPayDayText'", TextView.class);
    target.txtPayPeriodText = Utils.findRequiredViewAsType(source, R.id.txtPayPeriodText, "field 'txtPayPeriodText'", TextView.class);
    target.txtPayPeriodLabel = Utils.findRequiredViewAsType(source, R.id.txtPayPeriodLabel, "field 'txtPayPeriodLabel'", TextView.class);
    target.txtPayPeriodError = Utils.findRequiredViewAsType(source, R.id.txtPayPeriodError, "field 'txtPayPeriodError'", TextView.class);
    target.rvPayPeriod = Utils.findRequiredViewAsType(source, R.id.rvPayPeriod, "field 'rvPayPeriod'", RecyclerView.class);
    target.cvPayPeriodRv = Utils.findRequiredViewAsType(source, R.id.cvPayPeriodRv, "field 'cvPayPeriodRv'", CardView.class);
    target.llPayPeriod = Utils.findRequiredViewAsType(source, R.id.llPayPeriod, "field 'llPayPeriod'", LinearLayout.class);
    target.llReportInfo = Utils.findRequiredViewAsType(source, R.id.llReportInfo, "field 'llReportInfo'", LinearLayout.class);
  }

  /**
   * Reverses the constructor. It must not run before the constructor has finished and must not run
   * twice.
   */
  @Override
  public void unbind() {
    GenerateJobReportActivity target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This reference is cleared before the fields, so the binding no longer holds the activity
    // once unbind returns.
    this.target = null;

    // After this point, activity code that reads any of these eighteen fields gets null.
    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.imgReportPdf = null;
    target.imgReportExcel = null;
    target.btnAttachDownload = null;
    target.txtJobError = null;
    target.txtJobName = null;
    target.txtPayPeriod = null;
    target.txtPayDay = null;
    target.txtPayDayText = null;
    target.txtPayPeriodText = null;
    target.txtPayPeriodLabel = null;
    target.txtPayPeriodError = null;
    target.rvPayPeriod = null;
    target.cvPayPeriodRv = null;
    target.llPayPeriod = null;
    target.llReportInfo = null;
  }
}
