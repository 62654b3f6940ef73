/*
 * Connects StepFourDateActivity's view fields to its layout. The constructor looks up each view in
 * source by its id and assigns it to the matching activity field, and unbind sets the same fields
 * back to null. Utils.findRequiredViewAsType throws, naming the field, when a view is missing or
 * has another type, so the layout must hold every id used here.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class StepFourDateActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private StepFourDateActivity target;

  public StepFourDateActivity_ViewBinding(StepFourDateActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.dateSpinner = Utils.findRequiredViewAsType(source, R.id.date_spinner, "field 'dateSpinner'", Spinner.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.declarationTv = Utils.findRequiredViewAsType(source, R.id.declaration_tv, "field 'declarationTv'", TextView.class);
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
    target.declarationCheckBox = Utils.findRequiredViewAsType(source, R.id.declaration_check_box, "field 'declarationCheckBox'", AnimCheckBox.class);
    target.dayErrorTv = Utils.findRequiredViewAsType(source, R.id.day_error_tv, "field 'dayErrorTv'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", GridView.class);
    target.skipText = Utils.findRequiredViewAsType(source, R.id.skipTextId, "field 'skipText'", TextView.class);
    target.buttonLastDay = Utils.findRequiredViewAsType(source, R.id.buttonLastDayId, "field 'buttonLastDay'", Button.class);
  }

  @Override
  public void unbind() {
    StepFourDateActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity.
    this.target = null;

    target.backButton = null;
    target.actionTV = null;
    target.dateSpinner = null;
    target.nextButton = null;
    target.declarationTv = null;
    target.finalTv = null;
    target.declarationCheckBox = null;
    target.dayErrorTv = null;
    target.gridView = null;
    target.skipText = null;
    target.buttonLastDay = null;
  }
}
