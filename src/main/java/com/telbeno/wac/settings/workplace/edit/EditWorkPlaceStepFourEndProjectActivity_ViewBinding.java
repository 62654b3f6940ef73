/*
 * Binds the views of the end-project layout onto the activity's package-visible fields and clears
 * them again. The constructor looks up each required view by id and expected type, and the lookup
 * fails if a view is absent. unbind nulls the same six fields and may run only once.
 */
package com.telbeno.wac.settings.workplace.edit;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

/**
 * <p>This class contains all butterknife-injected Views & Layouts from layout file
 * 'activity_work_place_step_four_end_project.xml'
 * for easy to all layout elements.</p>
 *
 */
public class EditWorkPlaceStepFourEndProjectActivity_ViewBinding implements Unbinder {
  private EditWorkPlaceStepFourEndProjectActivity target;

  public EditWorkPlaceStepFourEndProjectActivity_ViewBinding(EditWorkPlaceStepFourEndProjectActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType checks both the id and the class, so a layout change to either breaks
    // binding at startup.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
    target.endProjectDatePickerEditText = Utils.findRequiredViewAsType(source, R.id.end_project_date_picker_text, "field 'endProjectDatePickerEditText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    EditWorkPlaceStepFourEndProjectActivity target = this.target;
    // Nulling target before clearing the fields makes a second unbind call throw at this check
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.nextButton = null;
    target.finalTv = null;
    target.endProjectDatePickerEditText = null;
  }
}
