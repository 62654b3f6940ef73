package com.telbeno.wac.dashboard.Record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.telbeno.wac.R;

/**
 * Binds RecordImportActivity's view fields from source and clears them in unbind(). Each instance
 * allows one unbind(); a second call throws.
 */
public class RecordImportActivity_ViewBinding implements Unbinder {
  private RecordImportActivity target;

  /**
   * Each field set here is nulled in unbind(). Keep both lists matched, and keep each class
   * argument in step with the field's declared type.
   */
  public RecordImportActivity_ViewBinding(RecordImportActivity target, View source) {
    this.target = target;

    target.backButton = l2.a_2.c(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = l2.a_2.c(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.txtFileName = l2.a_2.c(source, R.id.txtFileName, "field 'txtFileName'", TextView.class);
    target.txtError = l2.a_2.c(source, R.id.txtError, "field 'txtError'", TextView.class);
    target.txtSuccess = l2.a_2.c(source, R.id.txtSuccess, "field 'txtSuccess'", TextView.class);
    target.addButton = l2.a_2.c(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.txtJobName = l2.a_2.c(source, R.id.txtJobName, "field 'txtJobName'", TextView.class);
    target.imgUpload = l2.a_2.c(source, R.id.imgUpload, "field 'imgUpload'", ImageView.class);
    target.imgXls = l2.a_2.c(source, R.id.imgXls, "field 'imgXls'", ImageView.class);
    target.btnImport = l2.a_2.c(source, R.id.btnImport, "field 'btnImport'", Button.class);
    target.llDownloadSample = l2.a_2.c(source, R.id.llDownloadSample, "field 'llDownloadSample'", LinearLayout.class);
    target.llUpload = l2.a_2.c(source, R.id.llUpload, "field 'llUpload'", LinearLayout.class);
    target.animationView = l2.a_2.c(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.cvSuccess = l2.a_2.c(source, R.id.cvSuccess, "field 'cvSuccess'", CardView.class);
    target.txtImportFileName = l2.a_2.c(source, R.id.txtImportFileName, "field 'txtImportFileName'", TextView.class);
    target.txtImportSuccess = l2.a_2.c(source, R.id.txtImportSuccess, "field 'txtImportSuccess'", TextView.class);
    target.txtImportError = l2.a_2.c(source, R.id.txtImportError, "field 'txtImportError'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared first so that a repeated unbind() hits the null check rather than nulling
    // the fields again.
    RecordImportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.txtFileName = null;
    target.txtError = null;
    target.txtSuccess = null;
    target.addButton = null;
    target.txtJobName = null;
    target.imgUpload = null;
    target.imgXls = null;
    target.btnImport = null;
    target.llDownloadSample = null;
    target.llUpload = null;
    target.animationView = null;
    target.cvSuccess = null;
    target.txtImportFileName = null;
    target.txtImportSuccess = null;
    target.txtImportError = null;
  }
}
