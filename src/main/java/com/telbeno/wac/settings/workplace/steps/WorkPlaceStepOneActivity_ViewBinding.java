/*
 * Connects the views of WorkPlaceStepOneActivity's layout to its bound fields and clears them
 * again. The constructor looks up each id in the given source view and casts it to the field's
 * type, in the same set as the activity's @BindView fields. unbind nulls those same fields and
 * drops the reference to the activity, so the views can be released.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

import net.igenius.customcheckbox.CustomCheckBox;

public class WorkPlaceStepOneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private WorkPlaceStepOneActivity target;

  /**
   * Each lookup is required: the string names the field in the error raised when its id is missing
   * from source or the view is of another type.
   */
  public WorkPlaceStepOneActivity_ViewBinding(WorkPlaceStepOneActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.industryACTV = Utils.findRequiredViewAsType(source, R.id.industry_actv, "field 'industryACTV'", EditText.class);
    target.jobTYpeACTV = Utils.findRequiredViewAsType(source, R.id.job_type_actv, "field 'jobTYpeACTV'", EditText.class);
    target.jobTypeLayout = Utils.findRequiredViewAsType(source, R.id.job_type_layout, "field 'jobTypeLayout'", LinearLayout.class);
    target.declarationTv = Utils.findRequiredViewAsType(source, R.id.declaration_tv, "field 'declarationTv'", TextView.class);
    target.declarationCheckBox = Utils.findRequiredViewAsType(source, R.id.declaration_check_box, "field 'declarationCheckBox'", CustomCheckBox.class);
    target.workPlaceLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_work_place, "field 'workPlaceLayout'", TextInputLayout.class);
    target.workPlaceET = Utils.findRequiredViewAsType(source, R.id.input_work_place, "field 'workPlaceET'", TextInputEditText.class);
    target.jobErrorTv = Utils.findRequiredViewAsType(source, R.id.job_error_tv, "field 'jobErrorTv'", TextView.class);
    target.industryErrorTv = Utils.findRequiredViewAsType(source, R.id.industry_error_tv, "field 'industryErrorTv'", TextView.class);
    target.industryExample = Utils.findRequiredViewAsType(source, R.id.industry_eg_tv, "field 'industryExample'", TextView.class);
    target.jobTitleExample = Utils.findRequiredViewAsType(source, R.id.job_title_eg_tv, "field 'jobTitleExample'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkPlaceStepOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, through the local copy, so the binding no longer
    // points at the activity afterwards.
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.nextButton = null;
    target.industryACTV = null;
    target.jobTYpeACTV = null;
    target.jobTypeLayout = null;
    target.declarationTv = null;
    target.declarationCheckBox = null;
    target.workPlaceLayout = null;
    target.workPlaceET = null;
    target.jobErrorTv = null;
    target.industryErrorTv = null;
    target.industryExample = null;
    target.jobTitleExample = null;
  }
}
