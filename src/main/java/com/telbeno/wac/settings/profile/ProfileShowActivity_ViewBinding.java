/*
 * Connects the views in ProfileShowActivity's layout to that activity's fields, and clears them
 * again. The constructor looks up each id under the given root view with ButterKnife's
 * Utils.findRequiredViewAsType. That call fails with a message naming the field if the view is
 * missing or has another type. unbind sets each of the same 24 fields back to null. The binding
 * must be made before the activity uses these fields, and unbind may run only once per binding.
 */
package com.telbeno.wac.settings.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;

import net.igenius.customcheckbox.CustomCheckBox;

public class ProfileShowActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private ProfileShowActivity activity;

  /**
   * Each field is filled from the view with the matching id, so renaming an id in the layout means
   * changing it here too.
   */
  public ProfileShowActivity_ViewBinding(ProfileShowActivity activity, View view) {
    this.activity = activity;
    activity.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageView.class);
    activity.dayTv = Utils.findRequiredViewAsType(view, R.id.day_tv, "field 'dayTv'", TextView.class);
    activity.addButton = Utils.findRequiredViewAsType(view, R.id.add_button, "field 'addButton'", ImageView.class);
    // editButton is bound to the button_next id, not to an id named after the field.
    activity.editButton = Utils.findRequiredViewAsType(view, R.id.button_next, "field 'editButton'", Button.class);
    activity.genderToggle = Utils.findRequiredViewAsType(view, R.id.gender_toggle, "field 'genderToggle'", SingleSelectToggleGroup.class);
    activity.dobLayout = Utils.findRequiredViewAsType(view, R.id.input_layout_dob, "field 'dobLayout'", TextInputLayout.class);
    activity.dobET = Utils.findRequiredViewAsType(view, R.id.input_dob, "field 'dobET'", TextInputEditText.class);
    // The gender and currency values have input fields bound here, separate from genderToggle and
    // currencySpinner.
    activity.inputGender = Utils.findRequiredViewAsType(view, R.id.inputGender, "field 'inputGender'", TextInputEditText.class);
    activity.inputCurrency = Utils.findRequiredViewAsType(view, R.id.inputCurrency, "field 'inputCurrency'", TextInputEditText.class);
    activity.nameLayout = Utils.findRequiredViewAsType(view, R.id.input_layout_name, "field 'nameLayout'", TextInputLayout.class);
    activity.nameET = Utils.findRequiredViewAsType(view, R.id.input_name, "field 'nameET'", TextInputEditText.class);
    activity.preferredNameLayout = Utils.findRequiredViewAsType(view, R.id.input_layout_preferred_name, "field 'preferredNameLayout'", TextInputLayout.class);
    activity.preferredNameET = Utils.findRequiredViewAsType(view, R.id.input_preferred_name, "field 'preferredNameET'", TextInputEditText.class);
    activity.emailLayout = Utils.findRequiredViewAsType(view, R.id.input_layout_email, "field 'emailLayout'", TextInputLayout.class);
    activity.emailET = Utils.findRequiredViewAsType(view, R.id.input_email, "field 'emailET'", TextInputEditText.class);
    activity.declarationTv = Utils.findRequiredViewAsType(view, R.id.declaration_tv, "field 'declarationTv'", TextView.class);
    activity.declarationCheckBox = Utils.findRequiredViewAsType(view, R.id.declaration_check_box, "field 'declarationCheckBox'", CustomCheckBox.class);
    // currencySpinner is bound as a plain TextView.
    activity.currencySpinner = Utils.findRequiredViewAsType(view, R.id.currency_spinner, "field 'currencySpinner'", TextView.class);
    activity.maleRd = Utils.findRequiredViewAsType(view, R.id.male_rd, "field 'maleRd'", RadioButton.class);
    activity.femaleRd = Utils.findRequiredViewAsType(view, R.id.female_rd, "field 'femaleRd'", RadioButton.class);
    activity.othersRd = Utils.findRequiredViewAsType(view, R.id.others_rd, "field 'othersRd'", RadioButton.class);
    activity.txtDeleteAccount = Utils.findRequiredViewAsType(view, R.id.txtDeleteAccount, "field 'txtDeleteAccount'", TextView.class);
    activity.PhoneLayout = Utils.findRequiredViewAsType(view, R.id.input_layout_phone, "field 'PhoneLayout'", TextInputLayout.class);
    activity.phoneET = Utils.findRequiredViewAsType(view, R.id.input_phone, "field 'phoneET'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    ProfileShowActivity activity = this.activity;
    // A second unbind throws instead of nulling the fields again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so even if clearing stopped partway, a repeat call would
    // still be refused.
    this.activity = null;

    // Every field set in the constructor is cleared here; a new binding needs a matching null line
    // so the activity doesn't keep views alive after unbinding.
    activity.backButton = null;
    activity.dayTv = null;
    activity.addButton = null;
    activity.editButton = null;
    activity.genderToggle = null;
    activity.dobLayout = null;
    activity.dobET = null;
    activity.inputGender = null;
    activity.inputCurrency = null;
    activity.nameLayout = null;
    activity.nameET = null;
    activity.preferredNameLayout = null;
    activity.preferredNameET = null;
    activity.emailLayout = null;
    activity.emailET = null;
    activity.declarationTv = null;
    activity.declarationCheckBox = null;
    activity.currencySpinner = null;
    activity.maleRd = null;
    activity.femaleRd = null;
    activity.othersRd = null;
    activity.txtDeleteAccount = null;
    activity.PhoneLayout = null;
    activity.phoneET = null;
  }
}
