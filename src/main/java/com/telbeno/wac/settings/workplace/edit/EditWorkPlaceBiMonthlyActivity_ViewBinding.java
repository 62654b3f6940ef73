/*
 * Connects EditWorkPlaceBiMonthlyActivity's seven view fields to the inflated layout and later
 * clears them. The constructor looks up each view by id in source and casts it to the field's
 * type, and unbind nulls the same fields.
 */
package com.telbeno.wac.settings.workplace.edit;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;

public class EditWorkPlaceBiMonthlyActivity_ViewBinding implements Unbinder {
  private EditWorkPlaceBiMonthlyActivity target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing or the view has
   * another type.
   */
  public EditWorkPlaceBiMonthlyActivity_ViewBinding(EditWorkPlaceBiMonthlyActivity target,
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

  @Override
  @CallSuper
  public void unbind() {
    EditWorkPlaceBiMonthlyActivity target = this.target;
    // A second call fails, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
