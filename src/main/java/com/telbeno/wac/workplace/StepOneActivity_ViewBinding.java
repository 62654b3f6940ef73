/*
 * Ties StepOneActivity's view fields to the layout views by id and clears them again. The
 * constructor looks up each id under source through findRequiredViewAsType, which fails if a view
 * is missing or has the wrong type. unbind nulls the same fields and works once per binding.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

import net.igenius.customcheckbox.CustomCheckBox;

public class StepOneActivity_ViewBinding implements Unbinder {
  private StepOneActivity target;

  public StepOneActivity_ViewBinding(StepOneActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class)

    ;
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class)

    ;
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class)

    ;
    target.industryACTV = Utils.findRequiredViewAsType(source, R.id.industry_actv, "field 'industryACTV'", EditText.class)

    ;
    target.jobTYpeACTV = Utils.findRequiredViewAsType(source, R.id.job_type_actv, "field 'jobTYpeACTV'", EditText.class)

    ;
    target.jobTypeLayout = Utils.findRequiredViewAsType(source, R.id.job_type_layout, "field 'jobTypeLayout'", LinearLayout.class)

    ;
    target.declarationTv = Utils.findRequiredViewAsType(source, R.id.declaration_tv, "field 'declarationTv'", TextView.class)

    ;
    target.declarationCheckBox = Utils.findRequiredViewAsType(source, R.id.declaration_check_box, "field 'declarationCheckBox'", CustomCheckBox.class)

    ;
    target.workPlaceLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_work_place, "field 'workPlaceLayout'", TextInputLayout.class)

    ;
    target.workPlaceET = Utils.findRequiredViewAsType(source, R.id.input_work_place, "field 'workPlaceET'", TextInputEditText.class)

    ;
    target.jobErrorTv = Utils.findRequiredViewAsType(source, R.id.job_error_tv, "field 'jobErrorTv'", TextView.class)

    ;
    target.industryErrorTv = Utils.findRequiredViewAsType(source, R.id.industry_error_tv, "field 'industryErrorTv'", TextView.class)

    ;
    target.industryExample = Utils.findRequiredViewAsType(source, R.id.industry_eg_tv, "field 'industryExample'", TextView.class)

    ;
    target.jobTitleExample = Utils.findRequiredViewAsType(source, R.id.job_title_eg_tv, "field 'jobTitleExample'", TextView.class)

    ;
    target.skipText = Utils.findRequiredViewAsType(source, R.id.skipTextId, "field 'skipText'", TextView.class)

    ;
  }

  @Override
  public void unbind() {
    StepOneActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws IllegalStateException
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTV = null;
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
    target.skipText = null;
  }
}
