/*
 * Links each view field of SettingsActivity to the view with the matching id in a layout, and
 * later clears those fields. The constructor looks up every id under source and assigns the view
 * straight into the target's package-visible field. unbind nulls the same twelve fields so the
 * activity no longer holds its views.
 */
package com.telbeno.wac.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * findRequiredViewAsType looks up the id and casts the view to the given class. The quoted
     * field text names the field in the error raised when the view is missing or of another type,
     * so a layout lacking any of these ids cannot be bound.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.txtOvertime = Utils.findRequiredViewAsType(source, R.id.txtOvertime, "field 'txtOvertime'", TextView.class);
        target.action_tv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'action_tv'", TextView.class);
        target.imgCam = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'imgCam'", ImageView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'imgBack'", ImageView.class);
        target.llProfile = Utils.findRequiredViewAsType(source, R.id.llProfile, "field 'llProfile'", LinearLayout.class);
        target.llJob = Utils.findRequiredViewAsType(source, R.id.llJob, "field 'llJob'", LinearLayout.class);
        target.llRota = Utils.findRequiredViewAsType(source, R.id.llRota, "field 'llRota'", LinearLayout.class);
        target.llOvertime = Utils.findRequiredViewAsType(source, R.id.llOvertime, "field 'llOvertime'", LinearLayout.class);
        target.llPermission = Utils.findRequiredViewAsType(source, R.id.llPermission, "field 'llPermission'", LinearLayout.class);
        target.imgPremium = Utils.findRequiredViewAsType(source, R.id.imgPremium, "field 'imgPremium'", ImageView.class);
        target.txtOvertimeDesc = Utils.findRequiredViewAsType(source, R.id.txtOvertimeDesc, "field 'txtOvertimeDesc'", TextView.class);
        target.imgOvertime = Utils.findRequiredViewAsType(source, R.id.imgOvertime, "field 'imgOvertime'", ImageView.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // this.target is cleared before the fields, so a second unbind call finds null and throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtOvertime = null;
        target.action_tv = null;
        target.imgCam = null;
        target.imgBack = null;
        target.llProfile = null;
        target.llJob = null;
        target.llRota = null;
        target.llOvertime = null;
        target.llPermission = null;
        target.imgPremium = null;
        target.txtOvertimeDesc = null;
        target.imgOvertime = null;
    }
}
