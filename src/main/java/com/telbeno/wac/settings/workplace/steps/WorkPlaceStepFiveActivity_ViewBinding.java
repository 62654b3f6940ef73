/*
 * Binds the step-five screen's views into the activity's fields and later clears them. The
 * constructor looks up each view by its layout id in source and casts it to the field's declared
 * type. findRequiredViewAsType raises an error that names the field when a view is missing or has
 * another type. After construction, unbind may run only once: it drops the target reference first
 * and then nulls every field, so a second call throws IllegalStateException.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class WorkPlaceStepFiveActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private WorkPlaceStepFiveActivity target;

  /**
   * source must be the inflated view tree that holds all nineteen ids. Lookups run in order, so a
   * missing view stops binding at that field and leaves the fields before it set.
   */
  public WorkPlaceStepFiveActivity_ViewBinding(WorkPlaceStepFiveActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.hourlyWagesTv = Utils.findRequiredViewAsType(source, R.id.hourly_wages_tv, "field 'hourlyWagesTv'", TextView.class);
    target.taxCodeTv = Utils.findRequiredViewAsType(source, R.id.tax_code_tv, "field 'taxCodeTv'", TextView.class);
    target.ninTv = Utils.findRequiredViewAsType(source, R.id.nin_tv, "field 'ninTv'", TextView.class);
    target.currencySpinner = Utils.findRequiredViewAsType(source, R.id.currency_spinner, "field 'currencySpinner'", Spinner.class);
    target.taxNinLayout = Utils.findRequiredViewAsType(source, R.id.tax_nin_layout, "field 'taxNinLayout'", LinearLayout.class);
    // The view at this id must be the com.suke.widget SwitchButton, or the typed lookup fails.
    target.calculateDeductionsToggle = Utils.findRequiredViewAsType(source, R.id.calculate_deductions_toggle_button, "field 'calculateDeductionsToggle'", SwitchButton.class);
    target.taxCodeLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_tax_code, "field 'taxCodeLayout'", TextInputLayout.class);
    target.taxCodeET = Utils.findRequiredViewAsType(source, R.id.input_tax_code, "field 'taxCodeET'", TextInputEditText.class);
    target.ninLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_nin, "field 'ninLayout'", TextInputLayout.class);
    target.ninET = Utils.findRequiredViewAsType(source, R.id.input_nin, "field 'ninET'", TextInputEditText.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
    target.amountErrorTv = Utils.findRequiredViewAsType(source, R.id.amount_error_tv, "field 'amountErrorTv'", TextView.class);
    // amountET is a plain EditText, while taxCodeET and ninET are TextInputEditText, so each
    // layout view must match its own declared type.
    target.amountET = Utils.findRequiredViewAsType(source, R.id.input_amount, "field 'amountET'", EditText.class);
    target.calculateHourlyTv = Utils.findRequiredViewAsType(source, R.id.calculate_hourly_tv, "field 'calculateHourlyTv'", TextView.class);
    target.onSalaryLayout = Utils.findRequiredViewAsType(source, R.id.on_salary_layout, "field 'onSalaryLayout'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version so the activity's fields are still
   * cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    WorkPlaceStepFiveActivity target = this.target;
    // A null target means unbind has already run, so the second call fails fast and does not touch
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding no longer holds the
    // activity even though it keeps the local copy until the method returns.
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.nextButton = null;
    target.hourlyWagesTv = null;
    target.taxCodeTv = null;
    target.ninTv = null;
    target.currencySpinner = null;
    target.taxNinLayout = null;
    target.calculateDeductionsToggle = null;
    target.taxCodeLayout = null;
    target.taxCodeET = null;
    target.ninLayout = null;
    target.ninET = null;
    target.currencyTv = null;
    target.amountErrorTv = null;
    target.amountET = null;
    target.calculateHourlyTv = null;
    target.onSalaryLayout = null;
  }
}
