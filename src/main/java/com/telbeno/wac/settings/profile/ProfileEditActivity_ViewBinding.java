/*
 * Connects the profile edit form's views to fields of ProfileEditActivity: toolbar controls, the
 * save button, text inputs with their layouts, gender controls, the currency spinner and the
 * email-consent checkbox. The constructor resolves each view once by resource ID from the supplied
 * root and writes it straight into the activity's field, so the activity can use it after binding
 * without its own lookups. unbind reverses this and must be called at most once.
 */
package com.telbeno.wac.settings.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;

import net.igenius.customcheckbox.CustomCheckBox;

import butterknife.internal.Utils;

public class ProfileEditActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how a second unbind is
     * detected.
     */
    private ProfileEditActivity target;

    /**
     * Every view is required: if the layout lacks an ID, or the ID resolves to a class other than
     * the one given, the lookup throws with a message naming the field, so no field is left null
     * here.
     */
    public ProfileEditActivity_ViewBinding(ProfileEditActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
        // The save button is looked up under the ID button_next, not an ID matching the field
        // name, so renaming either side means changing this line.
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'saveButton'", Button.class);
        target.genderToggle = Utils.findRequiredViewAsType(source, R.id.gender_toggle, "field 'genderToggle'", SingleSelectToggleGroup.class);
        target.dobLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_dob, "field 'dobLayout'", TextInputLayout.class);
        target.inputLayoutGender = Utils.findRequiredViewAsType(source, R.id.input_layout_gender, "field 'inputLayoutGender'", TextInputLayout.class);
        // Text inputs are bound alongside their TextInputLayout wrappers, so the text and the
        // wrapping layout are reachable as separate fields.
        target.dobET = Utils.findRequiredViewAsType(source, R.id.input_dob, "field 'dobET'", TextInputEditText.class);
        target.inputGender = Utils.findRequiredViewAsType(source, R.id.inputGender, "field 'inputGender'", TextInputEditText.class);
        target.inputCurrency = Utils.findRequiredViewAsType(source, R.id.inputCurrency, "field 'inputCurrency'", TextInputEditText.class);
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'nameLayout'", TextInputLayout.class);
        target.nameET = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'nameET'", TextInputEditText.class);
        target.preferredNameLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_preferred_name, "field 'preferredNameLayout'", TextInputLayout.class);
        target.preferredNameET = Utils.findRequiredViewAsType(source, R.id.input_preferred_name, "field 'preferredNameET'", TextInputEditText.class);
        target.emailLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'emailLayout'", TextInputLayout.class);
        target.emailET = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailET'", TextInputEditText.class);
        target.declarationTv = Utils.findRequiredViewAsType(source, R.id.declaration_tv, "field 'declarationTv'", TextView.class);
        target.declarationCheckBox = Utils.findRequiredViewAsType(source, R.id.declaration_check_box, "field 'declarationCheckBox'", CustomCheckBox.class);
        target.currencySpinner = Utils.findRequiredViewAsType(source, R.id.currency_spinner, "field 'currencySpinner'", Spinner.class);
        target.maleRd = Utils.findRequiredViewAsType(source, R.id.male_rd, "field 'maleRd'", RadioButton.class);
        target.femaleRd = Utils.findRequiredViewAsType(source, R.id.female_rd, "field 'femaleRd'", RadioButton.class);
        target.othersRd = Utils.findRequiredViewAsType(source, R.id.others_rd, "field 'othersRd'", RadioButton.class);
        target.genderErrorTv = Utils.findRequiredViewAsType(source, R.id.gender_error_tv, "field 'genderErrorTv'", TextView.class);
        target.PhoneLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_phone, "field 'PhoneLayout'", TextInputLayout.class);
        target.phoneET = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'phoneET'", TextInputEditText.class);
    }

    @Override
    public void unbind() {
        ProfileEditActivity target = this.target;
        // Reading target into a local and nulling the field first means a repeated call fails fast
        // instead of clearing an activity twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing every view reference keeps the binding from holding on to the view hierarchy;
        // any later use of these fields by the activity sees null.
        target.backButton = null;
        target.dayTv = null;
        target.addButton = null;
        target.saveButton = null;
        target.genderToggle = null;
        target.dobLayout = null;
        target.inputLayoutGender = null;
        target.dobET = null;
        target.inputGender = null;
        target.inputCurrency = null;
        target.nameLayout = null;
        target.nameET = null;
        target.preferredNameLayout = null;
        target.preferredNameET = null;
        target.emailLayout = null;
        target.emailET = null;
        target.declarationTv = null;
        target.declarationCheckBox = null;
        target.currencySpinner = null;
        target.maleRd = null;
        target.femaleRd = null;
        target.othersRd = null;
        target.genderErrorTv = null;
        target.PhoneLayout = null;
        target.phoneET = null;
    }
}
