/*
 * Binds the five views RaiseGrievanceActivity uses from its content view to its fields, and sets
 * them back to null on unbind, which may happen only once.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class RaiseGrievanceActivity_ViewBinding implements Unbinder {
  private RaiseGrievanceActivity target;

  public RaiseGrievanceActivity_ViewBinding(RaiseGrievanceActivity target, View source) {
    this.target = target;

    target.action_tv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'action_tv'", TextView.class);
    target.txtSendMail = Utils.findRequiredViewAsType(source, R.id.txtSendMail, "field 'txtSendMail'", TextView.class);
    // The imgCam field is bound to the id cam_button, and the activity hides this view in init.
    target.imgCam = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'imgCam'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'imgBack'", ImageView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
  }

  @Override
  public void unbind() {
    RaiseGrievanceActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action_tv = null;
    target.txtSendMail = null;
    target.imgCam = null;
    target.imgBack = null;
    target.btnDone = null;
  }
}
