/*
 * Connects the phone-number change screen's nine view fields to views in its layout and later
 * releases them. The constructor finds each view by id under the given root and checks it against
 * the field's type, failing if a view is missing or of another class. unbind clears the target
 * reference and every field, and can succeed only once.
 */
package com.telbeno.wac.settings.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.Unbinder;

import com.google.android.material.textview.MaterialTextView;
import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.countrycodepicker.CountryCodePicker;

public class PhoneNoChangeActivity_ViewBinding implements Unbinder {
  private PhoneNoChangeActivity target;

  /**
   * The quoted field descriptions name the field in the error raised when a required view cannot
   * be found or has the wrong class.
   */
  public PhoneNoChangeActivity_ViewBinding(PhoneNoChangeActivity target, View source) {
    this.target = target;

    target.backButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.txtOldPhoneNo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtOldPhoneNo, "field 'txtOldPhoneNo'", MaterialTextView.class);
    target.countryCodePicker = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.countryCodeHolder, "field 'countryCodePicker'", CountryCodePicker.class);
    target.editNewPhoneNo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editNewPhoneNo, "field 'editNewPhoneNo'", AppCompatEditText.class);
    target.editOtp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editOtp, "field 'editOtp'", MaskedEditText.class);
    target.txtResendOtp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtResendOtp, "field 'txtResendOtp'", MaterialTextView.class);
    target.btnUpdate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
  }

  @Override
  public void unbind() {
    PhoneNoChangeActivity target = this.target;
    // A second call throws here, because the first call sets the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's references to its views.
    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.txtOldPhoneNo = null;
    target.countryCodePicker = null;
    target.editNewPhoneNo = null;
    target.editOtp = null;
    target.txtResendOtp = null;
    target.btnUpdate = null;
  }
}
