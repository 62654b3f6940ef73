/*
 * Connects six views of a LegalActivity's layout to its fields. The constructor finds each view by
 * id under the given root view and casts it, and unbind later sets the same fields to null.
 */
package com.telbeno.wac.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class LegalActivity_ViewBinding implements Unbinder {
  private LegalActivity target;

  public LegalActivity_ViewBinding(LegalActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from source or
    // the view has a different class, so the layout must contain all six views.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
    target.termsAndConditionsTv = Utils.findRequiredViewAsType(source, R.id.terms_conditions_tv, "field 'termsAndConditionsTv'", TextView.class);
    target.privacyPolicyTv = Utils.findRequiredViewAsType(source, R.id.privacy_policy_tv, "field 'privacyPolicyTv'", TextView.class);
    target.basicEmployeeRightsTv = Utils.findRequiredViewAsType(source, R.id.basic_employee_rights_tv, "field 'basicEmployeeRightsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LegalActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTv = null;
    target.cameraButton = null;
    target.termsAndConditionsTv = null;
    target.privacyPolicyTv = null;
    target.basicEmployeeRightsTv = null;
  }
}
