/*
 * Wires the views of the StepFiveActivity layout into the activity's fields and later clears them.
 * The constructor looks up each view by its layout id inside the given source view, casts it to
 * the field's type and stores it straight on the target. unbind nulls the same fields. The binder
 * holds the target only between these two calls, so each binding can be unbound once.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class StepFiveActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private StepFiveActivity target;

  public StepFiveActivity_ViewBinding(StepFiveActivity target, View source) {
    this.target = target;

    // Every lookup is required: findRequiredViewAsType throws if the id is absent from source or
    // the view has another type, and the quoted field name goes into the message. A layout change
    // that drops or retypes a view therefore fails at bind time instead of leaving a null field.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'",
        ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.hourlyWagesTv = Utils.findRequiredViewAsType(source, R.id.hourly_wages_tv, "field 'hourlyWagesTv'", TextView.class);
    target.taxCodeTv = Utils.findRequiredViewAsType(source, R.id.tax_code_tv, "field 'taxCodeTv'", TextView.class);
    target.ninTv = Utils.findRequiredViewAsType(source, R.id.nin_tv, "field 'ninTv'", TextView.class);
    target.currencySpinner = Utils.findRequiredViewAsType(source, R.id.currency_spinner, "field 'currencySpinner'", Spinner.class);
    target.taxNinLayout = Utils.findRequiredViewAsType(source, R.id.tax_nin_layout, "field 'taxNinLayout'", LinearLayout.class);
    target.calculateDeductionsToggle = Utils.findRequiredViewAsType(source, R.id.calculate_deductions_toggle_button, "field 'calculateDeductionsToggle'", SwitchButton.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.taxCodeLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_tax_code, "field 'taxCodeLayout'", TextInputLayout.class);
    target.taxCodeET = Utils.findRequiredViewAsType(source, R.id.input_tax_code, "field 'taxCodeET'", TextInputEditText.class);
    target.ninLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_nin, "field 'ninLayout'", TextInputLayout.class);
    target.ninET = Utils.findRequiredViewAsType(source, R.id.input_nin, "field 'ninET'", TextInputEditText.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
    target.amountErrorTv = Utils.findRequiredViewAsType(source, R.id.amount_error_tv, "field 'amountErrorTv'", TextView.class);
    // amountET is a plain EditText, while the tax code and NIN inputs are Material text fields,
    // each wrapped in its own TextInputLayout bound above.
    target.amountET = Utils.findRequiredViewAsType(source, R.id.input_amount, "field 'amountET'", EditText.class);
    target.calculateHourlyTv = Utils.findRequiredViewAsType(source, R.id.calculate_hourly_tv, "field 'calculateHourlyTv'", TextView.class);
    target.onSalaryLayout = Utils.findRequiredViewAsType(source, R.id.on_salary_layout, "field 'onSalaryLayout'", RelativeLayout.class);
    target.skipText = Utils.findRequiredViewAsType(source, R.id.skipTextId, "field 'skipText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copy the target to a local before clearing the field, so the nulling below still reaches the
    // activity.
    StepFiveActivity target = this.target;
    // A second call throws, so unbind must run at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here so the activity no longer points at the
    // views. A field added to the constructor needs a matching line in this list.
    target.backButton = null;
    target.actionTV = null;
    target.hourlyWagesTv = null;
    target.taxCodeTv = null;
    target.ninTv = null;
    target.currencySpinner = null;
    target.taxNinLayout = null;
    target.calculateDeductionsToggle = null;
    target.nextButton = null;
    target.taxCodeLayout = null;
    target.taxCodeET = null;
    target.ninLayout = null;
    target.ninET = null;
    target.currencyTv = null;
    target.amountErrorTv = null;
    target.amountET = null;
    target.calculateHourlyTv = null;
    target.onSalaryLayout = null;
    target.skipText = null;
  }
}
