/*
 * Wires five views of the OTP screen into fields of an OTPActivity and later clears them. The
 * constructor looks up each view by id inside the given root view and stores it on the target.
 * unbind nulls the same fields and the stored target, so each binding can be unbound only once.
 */
package com.telbeno.wac.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class OTPActivity_ViewBinding implements Unbinder {
  private OTPActivity target;

  public OTPActivity_ViewBinding(OTPActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class; the quoted text names the field in that error message.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.otpET = Utils.findRequiredViewAsType(source, R.id.input_otp, "field 'otpET'", MaskedEditText.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.otpErrorTv = Utils.findRequiredViewAsType(source, R.id.otp_error_tv, "field 'otpErrorTv'", TextView.class);
  }

  @Override
  public void unbind() {
    OTPActivity target = this.target;
    // A second unbind call finds target already null and throws here instead of silently clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTV = null;
    target.otpET = null;
    target.nextButton = null;
    target.otpErrorTv = null;
  }
}
