/*
 * Binds the seven views of the fortnightly step-four screen into its activity's fields and later
 * clears them. The constructor looks up each id in source and casts the view to the field's type,
 * failing with the field's name if the view is missing or has another type. unbind may run only
 * once, because it clears the target before nulling the fields.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class WorkPlaceStepFourBiMonthlyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind.
   */
  private WorkPlaceStepFourBiMonthlyActivity target;

  /**
   * source must contain every id looked up here, including day_spinner, final_tv and
   * week_month_toggle.
   */
  public WorkPlaceStepFourBiMonthlyActivity_ViewBinding(WorkPlaceStepFourBiMonthlyActivity target,
      View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.daySpinner = Utils.findRequiredViewAsType(source, R.id.day_spinner, "field 'daySpinner'", Spinner.class);
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
    target.weekMonthToggle = Utils.findRequiredViewAsType(source, R.id.week_month_toggle, "field 'weekMonthToggle'", SingleSelectToggleGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WorkPlaceStepFourBiMonthlyActivity target = this.target;
    // A second unbind throws, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding no longer holds the
    // activity once unbind completes.
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.nextButton = null;
    target.daySpinner = null;
    target.finalTv = null;
    target.weekMonthToggle = null;
  }
}
