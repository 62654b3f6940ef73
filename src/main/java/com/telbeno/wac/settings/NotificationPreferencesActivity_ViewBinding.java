/*
 * Connects nine views of NotificationPreferencesActivity's layout to its package-visible fields
 * and later releases them. The constructor finds each id under the given root view, which must
 * already hold the inflated layout, and casts the view to the field's type. unbind sets the same
 * fields to null and may run only once per binding.
 */
package com.telbeno.wac.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;

public class NotificationPreferencesActivity_ViewBinding implements Unbinder {
  private NotificationPreferencesActivity target;

  public NotificationPreferencesActivity_ViewBinding(NotificationPreferencesActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent or the view has
    // another type, so a layout missing any of these nine views breaks binding.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
    target.locationSwitch = Utils.findRequiredViewAsType(source, R.id.switch_button_location, "field 'locationSwitch'", SwitchButton.class);
    target.notificationsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_button_notifications, "field 'notificationsSwitch'", SwitchButton.class);
    target.backgroundLocationSwitch = Utils.findRequiredViewAsType(source, R.id.switch_button_background_location, "field 'backgroundLocationSwitch'", SwitchButton.class);
    // The field named saveButton is bound to the button_next id, the same id onClick switches on.
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'saveButton'", Button.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.enableBackgroundLocationLayout = Utils.findRequiredViewAsType(source, R.id.enable_background_location_layout, "field 'enableBackgroundLocationLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NotificationPreferencesActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTv = null;
    target.cameraButton = null;
    target.locationSwitch = null;
    target.notificationsSwitch = null;
    target.backgroundLocationSwitch = null;
    target.saveButton = null;
    target.coordinatorLayout = null;
    target.enableBackgroundLocationLayout = null;
  }
}
