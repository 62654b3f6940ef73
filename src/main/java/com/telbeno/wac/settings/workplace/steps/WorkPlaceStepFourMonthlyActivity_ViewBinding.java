/*
 * Connects each view field of WorkPlaceStepFourMonthlyActivity to its view under the given root,
 * and later releases them. The constructor looks up seven views by id. A single unbind call clears
 * them, and a second call throws.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class WorkPlaceStepFourMonthlyActivity_ViewBinding implements Unbinder {
  private WorkPlaceStepFourMonthlyActivity target;

  public WorkPlaceStepFourMonthlyActivity_ViewBinding(WorkPlaceStepFourMonthlyActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws at once, naming the field, if the id is absent or the view has
    // another type, so a layout change fails at bind time rather than later as a null.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.daySpinner = Utils.findRequiredViewAsType(source, R.id.day_spinner, "field 'daySpinner'", Spinner.class);
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
    target.weekMonthToggle = Utils.findRequiredViewAsType(source, R.id.week_month_toggle, "field 'weekMonthToggle'", SingleSelectToggleGroup.class);
  }

  @Override
  public void unbind() {
    WorkPlaceStepFourMonthlyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind hits the check above and throws
    // instead of running twice.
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
