/*
 * Assigns PermissionsActivity's seven annotated views from the inflated layout by id, checking
 * each one's type. Unbind nulls them all again, so the activity holds no view references
 * afterwards.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class PermissionsActivity_ViewBinding implements Unbinder {
    private PermissionsActivity target;

    /**
     * Runs when ButterKnife.bind is called in onCreate. A missing id or a wrong view type throws
     * here, before any listener is attached.
     */
    public PermissionsActivity_ViewBinding(PermissionsActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
        target.enableLocationIV = Utils.findRequiredViewAsType(source, R.id.enable_location_iv, "field 'enableLocationIV'", ImageView.class);
        target.enableLocationLayout = Utils.findRequiredViewAsType(source, R.id.enable_location_layout, "field 'enableLocationLayout'", RelativeLayout.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
        target.rlNotification = Utils.findRequiredViewAsType(source, R.id.rlNotification, "field 'rlNotification'", RelativeLayout.class);
        // The notification row and icon are required too, so the layout must contain both ids.
        target.enableNotificationIv = Utils.findRequiredViewAsType(source, R.id.enableNotificationIv, "field 'enableNotificationIv'", ImageView.class);
    }

  @Override
  public void unbind() {
    PermissionsActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target and later calls detect
    // that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here every bound field stays null until bind runs again.
    target.backButton = null;
    target.actionTV = null;
    target.enableLocationIV = null;
    target.enableLocationLayout = null;
    target.nextButton = null;
    target.rlNotification = null;
    target.enableNotificationIv = null;
  }
}
