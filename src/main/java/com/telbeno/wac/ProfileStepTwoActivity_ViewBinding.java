/*
 * Copies thirteen views of a ProfileStepTwoActivity layout into that activity's fields, and later
 * clears them. The constructor looks each view up by id under the given root view and casts it to
 * the field's type, so every id must exist in that layout. unbind then nulls the same fields and
 * the held target. unbind may run only once per binding.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;

public class ProfileStepTwoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value here marks the bindings as already cleared.
   */
  private ProfileStepTwoActivity target;

  public ProfileStepTwoActivity_ViewBinding(ProfileStepTwoActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the exception that ButterKnife's Utils throws when the id
    // is missing under source or the view has another type. A layout change that drops or retypes
    // any of these ids therefore fails here, before the activity uses the field.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.genderToggle = Utils.findRequiredViewAsType(source, R.id.gender_toggle, "field 'genderToggle'", SingleSelectToggleGroup.class);
    target.dobLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_dob, "field 'dobLayout'", TextInputLayout.class);
    target.inputLayoutGender = Utils.findRequiredViewAsType(source, R.id.input_layout_gender, "field 'inputLayoutGender'", TextInputLayout.class);
    target.dobET = Utils.findRequiredViewAsType(source, R.id.input_dob, "field 'dobET'", TextInputEditText.class);
    target.inputGender = Utils.findRequiredViewAsType(source, R.id.inputGender, "field 'inputGender'", TextInputEditText.class);
    target.maleRd = Utils.findRequiredViewAsType(source, R.id.male_rd, "field 'maleRd'", RadioButton.class);
    target.femaleRd = Utils.findRequiredViewAsType(source, R.id.female_rd, "field 'femaleRd'", RadioButton.class);
    target.othersRd = Utils.findRequiredViewAsType(source, R.id.others_rd, "field 'othersRd'", RadioButton.class);
    target.genderErrorTv = Utils.findRequiredViewAsType(source, R.id.gender_error_tv, "field 'genderErrorTv'", TextView.class);
    // The currency spinner and the inputCurrency text field are bound separately. Both ids must be
    // in the same layout.
    target.currencySpinner = Utils.findRequiredViewAsType(source, R.id.currency_spinner, "field 'currencySpinner'", Spinner.class);
    target.inputCurrency = Utils.findRequiredViewAsType(source, R.id.inputCurrency, "field 'inputCurrency'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    ProfileStepTwoActivity target = this.target;
    // A second unbind call fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the guard above sees null on any later
    // call.
    this.target = null;

    // The fields are nulled in the same order they were bound. A field added to the constructor
    // also needs a line here, or its view stays referenced after unbind.
    target.backButton = null;
    target.nextButton = null;
    target.genderToggle = null;
    target.dobLayout = null;
    target.inputLayoutGender = null;
    target.dobET = null;
    target.inputGender = null;
    target.maleRd = null;
    target.femaleRd = null;
    target.othersRd = null;
    target.genderErrorTv = null;
    target.currencySpinner = null;
    target.inputCurrency = null;
  }
}
