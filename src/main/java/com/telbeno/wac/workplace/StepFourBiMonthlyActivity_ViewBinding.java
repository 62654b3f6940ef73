/*
 * Binds StepFourBiMonthlyActivity's six views from the given source view into its fields and
 * clears them again on unbind. Each lookup is required and typed, so a missing id or a view of
 * another class fails at bind time, naming the quoted field.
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

public class StepFourBiMonthlyActivity_ViewBinding implements Unbinder {
  private StepFourBiMonthlyActivity target;

  public StepFourBiMonthlyActivity_ViewBinding(StepFourBiMonthlyActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'",
        ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.daySpinner = Utils.findRequiredViewAsType(source, R.id.day_spinner, "field 'daySpinner'", Spinner.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
    target.weekMonthToggle = Utils.findRequiredViewAsType(source, R.id.week_month_toggle, "field 'weekMonthToggle'", SingleSelectToggleGroup.class);
  }

  @Override
  public void unbind() {
    StepFourBiMonthlyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared first, so a later unbind hits the null check above and throws.
    this.target = null;

    // Nulls the same six fields the constructor set; keep the two lists in step.
    target.backButton = null;
    target.actionTV = null;
    target.daySpinner = null;
    target.nextButton = null;
    target.finalTv = null;
    target.weekMonthToggle = null;
  }
}
