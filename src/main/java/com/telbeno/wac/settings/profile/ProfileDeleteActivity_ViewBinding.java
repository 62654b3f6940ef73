/*
 * Attaches the delete-account screen's views to fields of ProfileDeleteActivity and detaches them
 * again. The constructor looks each view up by resource ID in the given root and assigns it.
 * unbind releases every reference and may run only once per binding.
 */
package com.telbeno.wac.settings.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ProfileDeleteActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the binding as already released.
   */
  private ProfileDeleteActivity target;

  /**
   * Each lookup is required: a missing ID or a view of the wrong class makes the lookup throw with
   * a message naming the field, so the layout must contain all eight views.
   */
  public ProfileDeleteActivity_ViewBinding(ProfileDeleteActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.deleteReasonSpinner = Utils.findRequiredViewAsType(source, R.id.deleteReasonSpinner, "field 'deleteReasonSpinner'", Spinner.class);
    target.txtCountryCode = Utils.findRequiredViewAsType(source, R.id.txtCountryCode, "field 'txtCountryCode'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileDeleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.btnSubmit = null;
    target.deleteReasonSpinner = null;
    target.txtCountryCode = null;
    target.txtPhone = null;
    target.txtEmail = null;
  }
}
