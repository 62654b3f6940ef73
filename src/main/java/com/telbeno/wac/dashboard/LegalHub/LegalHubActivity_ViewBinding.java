/*
 * Finds the seven views LegalHubActivity uses inside its content view and assigns them to the
 * activity's fields. unbind sets them back to null and may run only once.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class LegalHubActivity_ViewBinding implements Unbinder {
  private LegalHubActivity target;

  public LegalHubActivity_ViewBinding(LegalHubActivity target, View source) {
    this.target = target;

    target.action_tv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'action_tv'", TextView.class);
    // The field imgCam is bound to the id cam_button. Renaming either one means changing this line
    // and the activity's annotation together.
    target.imgCam = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'imgCam'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'imgBack'", ImageView.class);
    target.llDisputeYourPay = Utils.findRequiredViewAsType(source, R.id.llDisputeYourPay, "field 'llDisputeYourPay'", LinearLayout.class);
    target.llBasicRights = Utils.findRequiredViewAsType(source, R.id.llBasicRights, "field 'llBasicRights'", LinearLayout.class);
    target.llDocumentsPortal = Utils.findRequiredViewAsType(source, R.id.llDocumentsPortal, "field 'llDocumentsPortal'", LinearLayout.class);
    target.llContactUs = Utils.findRequiredViewAsType(source, R.id.llContactUs, "field 'llContactUs'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LegalHubActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any LegalHubActivity code that touches these seven fields sees null.
    target.action_tv = null;
    target.imgCam = null;
    target.imgBack = null;
    target.llDisputeYourPay = null;
    target.llBasicRights = null;
    target.llDocumentsPortal = null;
    target.llContactUs = null;
  }
}
