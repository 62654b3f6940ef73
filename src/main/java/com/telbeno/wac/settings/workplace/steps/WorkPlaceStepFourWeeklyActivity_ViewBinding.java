/*
 * Attaches the six view fields of WorkPlaceStepFourWeeklyActivity to views found by id under the
 * given root. unbind nulls them out, and it can run only once.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class WorkPlaceStepFourWeeklyActivity_ViewBinding implements Unbinder {
  private WorkPlaceStepFourWeeklyActivity target;

  public WorkPlaceStepFourWeeklyActivity_ViewBinding(WorkPlaceStepFourWeeklyActivity target,
      View source) {
    this.target = target;

    // Each lookup throws straight away, with the field name in its message, when the id is missing
    // from the layout or points to a view of another type.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.daySpinner = Utils.findRequiredViewAsType(source, R.id.day_spinner, "field 'daySpinner'", Spinner.class);
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkPlaceStepFourWeeklyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, a second unbind finds null and throws.
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.nextButton = null;
    target.daySpinner = null;
    target.finalTv = null;
  }
}
