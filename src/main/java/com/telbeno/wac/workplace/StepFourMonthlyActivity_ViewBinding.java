/*
 * Finds each bound id in the given view, stores it in the matching StepFourMonthlyActivity field,
 * and sets those fields back to null on unbind.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class StepFourMonthlyActivity_ViewBinding implements Unbinder {
  private StepFourMonthlyActivity target;

  public StepFourMonthlyActivity_ViewBinding(StepFourMonthlyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is of another
    // type. Its error message uses the quoted field description.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.daySpinner = Utils.findRequiredViewAsType(source, R.id.day_spinner, "field 'daySpinner'", Spinner.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
    target.weekMonthToggle = Utils.findRequiredViewAsType(source, R.id.week_month_toggle, "field 'weekMonthToggle'", SingleSelectToggleGroup.class);
  }

  @Override
  public void unbind() {
    StepFourMonthlyActivity target = this.target;
    // A second unbind throws. target is cleared before the fields so that a repeat call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTV = null;
    target.daySpinner = null;
    target.nextButton = null;
    target.finalTv = null;
    target.weekMonthToggle = null;
  }
}
