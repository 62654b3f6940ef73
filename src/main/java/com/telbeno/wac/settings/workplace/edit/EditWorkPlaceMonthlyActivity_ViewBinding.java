/*
 * Binds eleven views of the monthly layout into EditWorkPlaceMonthlyActivity and clears them
 * again. They are the header controls, the day spinner, the summary text, the week toggle group
 * and its four radio buttons. Each lookup casts the view to its field's type, and the quoted field
 * name labels the error raised when the view is missing or has another type.
 */
package com.telbeno.wac.settings.workplace.edit;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;

public class EditWorkPlaceMonthlyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null, which also marks the bindings as cleared.
   */
  private EditWorkPlaceMonthlyActivity target;

  public EditWorkPlaceMonthlyActivity_ViewBinding(EditWorkPlaceMonthlyActivity target,
      View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.daySpinner = Utils.findRequiredViewAsType(source, R.id.day_spinner, "field 'daySpinner'", Spinner.class);
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
    // The group is bound separately from its four radio buttons. The activity listens on the group
    // and calls check on it with the radio ids.
    target.weekMonthToggle = Utils.findRequiredViewAsType(source, R.id.week_month_toggle, "field 'weekMonthToggle'", SingleSelectToggleGroup.class);
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    target.radio3 = Utils.findRequiredViewAsType(source, R.id.radio3, "field 'radio3'", RadioButton.class);
    target.radio4 = Utils.findRequiredViewAsType(source, R.id.radio4, "field 'radio4'", RadioButton.class);
  }

  @Override
  public void unbind() {
    EditWorkPlaceMonthlyActivity target = this.target;
    // Calling unbind twice throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, so the activity no longer holds these views after
    // unbind.
    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.nextButton = null;
    target.daySpinner = null;
    target.finalTv = null;
    target.weekMonthToggle = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
    target.radio4 = null;
  }
}
