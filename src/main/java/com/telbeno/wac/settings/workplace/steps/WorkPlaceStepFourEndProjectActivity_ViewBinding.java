/*
 * Looks up each view the activity marks with @BindView in the given root view and assigns it to
 * the matching field, then clears those fields on unbind. Each lookup is given the field's name to
 * use in its error when a required view is absent.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class WorkPlaceStepFourEndProjectActivity_ViewBinding implements Unbinder {
  private WorkPlaceStepFourEndProjectActivity target;

  public WorkPlaceStepFourEndProjectActivity_ViewBinding(WorkPlaceStepFourEndProjectActivity target,
      View view) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(view, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(view, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(view, R.id.button_next, "field 'nextButton'", Button.class);
    target.finalTv = Utils.findRequiredViewAsType(view, R.id.final_tv, "field 'finalTv'", TextView.class);
    target.endProjectDatePickerEditText = Utils.findRequiredViewAsType(view, R.id.end_project_date_picker_text, "field 'endProjectDatePickerEditText'", TextView.class);
  }

  // Releases the bound views
  @Override
  public void unbind() {
    WorkPlaceStepFourEndProjectActivity target = this.target;
    // A second unbind finds target already null and returns. Otherwise target is cleared first, so
    // the binding no longer holds the activity.
    if (target == null) {
      return;
    }
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.nextButton = null;
    target.finalTv = null;
    target.endProjectDatePickerEditText = null;
  }
}
