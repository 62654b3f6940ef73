/*
 * Binds LoginActivity's eight view fields from a layout root and later clears them. The
 * constructor must run before the activity touches those fields, and unbind works once per
 * binding.
 */
package com.telbeno.wac.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.countrycodepicker.CountryCodePicker;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each lookup throws, naming the field, if the id is missing from source or the view has another
   * type, so a layout mismatch fails here rather than on first use.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_mobile, "field 'mobileLayout'", TextInputLayout.class);
    target.mobileET = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'mobileET'", TextInputEditText.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.termsAndConditionsTv = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions_tv, "field 'termsAndConditionsTv'", TextView.class);
    target.privacyPolicyTv = Utils.findRequiredViewAsType(source, R.id.privacy_policy_tv, "field 'privacyPolicyTv'", TextView.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.countryCodeHolder, "field 'countryCodePicker'", CountryCodePicker.class);
    target.txtContactUs = Utils.findRequiredViewAsType(source, R.id.txtContactUs, "field 'txtContactUs'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating; afterwards
    // every bound field is null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.mobileLayout = null;
    target.mobileET = null;
    target.nextButton = null;
    target.termsAndConditionsTv = null;
    target.privacyPolicyTv = null;
    target.countryCodePicker = null;
    target.txtContactUs = null;
  }
}
