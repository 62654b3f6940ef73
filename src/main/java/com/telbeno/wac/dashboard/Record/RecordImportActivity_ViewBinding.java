/*
 * Binds the views of the record import screen into a RecordImportActivity's fields by id and
 * clears them again on unbind. The constructor must run on the inflated content before the
 * activity uses any of these fields, and unbind may be called only once.
 */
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
 * Follows the same Unbinder contract as the fragment binding: its only state is the target
 * reference, which becomes null after unbind.
 */
public class RecordImportActivity_ViewBinding implements Unbinder {
  private RecordImportActivity target;

  /**
   * Each call uses ButterKnife's findRequiredViewAsType through the fully qualified Utils name. A
   * missing id or a wrong view type throws IllegalStateException naming the field, and the
   * activity keeps only the fields bound before the failure.
   */
  public RecordImportActivity_ViewBinding(RecordImportActivity target, View source) {
    this.target = target;

    target.backButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.txtFileName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtFileName, "field 'txtFileName'", TextView.class);
    target.txtError = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
    target.txtSuccess = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtSuccess, "field 'txtSuccess'", TextView.class);
    // backButton, addButton, imgUpload and imgXls are all bound as plain ImageView, so any
    // ImageView subclass in the layout satisfies them.
    target.addButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.txtJobName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtJobName, "field 'txtJobName'", TextView.class);
    target.imgUpload = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgUpload, "field 'imgUpload'", ImageView.class);
    target.imgXls = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgXls, "field 'imgXls'", ImageView.class);
    target.btnImport = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnImport, "field 'btnImport'", Button.class);
    target.llDownloadSample = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llDownloadSample, "field 'llDownloadSample'", LinearLayout.class);
    target.llUpload = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llUpload, "field 'llUpload'", LinearLayout.class);
    // The layout must declare a LottieAnimationView here and an androidx CardView for cvSuccess,
    // otherwise the type check fails while binding.
    target.animationView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.cvSuccess = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cvSuccess, "field 'cvSuccess'", CardView.class);
    target.txtImportFileName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtImportFileName, "field 'txtImportFileName'", TextView.class);
    target.txtImportSuccess = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtImportSuccess, "field 'txtImportSuccess'", TextView.class);
    target.txtImportError = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtImportError, "field 'txtImportError'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before nulling the fields makes a repeat unbind throw rather than run twice.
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
