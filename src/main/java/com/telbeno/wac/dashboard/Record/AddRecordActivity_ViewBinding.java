/*
 * Binds the views of the add-record screen into the fields of an AddRecordActivity, and can
 * release them again. The constructor looks up each view by resource id in the given source view,
 * checks that it is the expected widget type, and stores it on the target. unbind() later sets
 * those same fields to null. A binding can be cleared only once; a second unbind() throws.
 */
package com.telbeno.wac.dashboard.Record;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

public class AddRecordActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind() runs; a null value here means the bindings have already
     * been cleared.
     */
    private AddRecordActivity target;

    /**
     * source is the root view that is searched. Each lookup throws if the id is missing or the
     * view is of another class. The quoted field name is used in that error message.
     */
    public AddRecordActivity_ViewBinding(AddRecordActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source,
                R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = Utils.findRequiredViewAsType(source,
                R.id.day_tv, "field 'dayTv'", TextView.class);
        target.actionTv = Utils.findRequiredViewAsType(source,
                R.id.action_tv, "field 'actionTv'", TextView.class);
        target.addButton = Utils.findRequiredViewAsType(source,
                R.id.add_button, "field 'addButton'", ImageView.class);
        target.breakLayout = Utils.findRequiredViewAsType(source,
                R.id.break_layout, "field 'breakLayout'", LinearLayout.class);
        target.workPlaceNameTv = Utils.findRequiredViewAsType(source,
                R.id.work_place_name_tv, "field 'workPlaceNameTv'", TextView.class);
        target.wacInLayout = Utils.findRequiredViewAsType(source,
                R.id.wac_in_layout, "field 'wacInLayout'", LinearLayout.class);
        target.wacInTimeTv = Utils.findRequiredViewAsType(source,
                R.id.wac_in_time_tv, "field 'wacInTimeTv'", TextView.class);
        target.wacInDateTv = Utils.findRequiredViewAsType(source,
                R.id.wac_in_date_tv, "field 'wacInDateTv'", TextView.class);
        target.wacOutLayout = Utils.findRequiredViewAsType(source,
                R.id.wac_out_layout, "field 'wacOutLayout'", LinearLayout.class);
        target.wacOutTimeTv = Utils.findRequiredViewAsType(source,
                R.id.wac_out_time_tv, "field 'wacOutTimeTv'", TextView.class);
        target.wacOutDateTv = Utils.findRequiredViewAsType(source,
                R.id.wac_out_date_tv, "field 'wacOutDateTv'", TextView.class);
        target.breakTv = Utils.findRequiredViewAsType(source,
                R.id.break_tv, "field 'breakTv'", TextView.class);
        target.wacOutErrorTv = Utils.findRequiredViewAsType(source,
                R.id.wac_out_error_tv, "field 'wacOutErrorTv'", TextView.class);
        target.wacInErrorTv = Utils.findRequiredViewAsType(source,
                R.id.wac_in_error_tv, "field 'wacInErrorTv'", TextView.class);
        target.workPlaceNameErrorTv = Utils.findRequiredViewAsType(source,
                R.id.workplace_name_error_tv, "field 'workPlaceNameErrorTv'", TextView.class);
        // The requested class must match the widget in the layout: here Button, while back_button
        // and add_button are read as ImageView.
        target.saveButton = Utils.findRequiredViewAsType(source,
                R.id.button_save, "field 'saveButton'", Button.class);
        target.workPlaceNameLayout = Utils.findRequiredViewAsType(source,
                R.id.work_place_name_layout, "field 'workPlaceNameLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying to a local variable lets this.target be cleared first while the fields stay
        // reachable through the local.
        AddRecordActivity target = this.target;
        // This makes a repeated unbind() fail with an exception instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null drops the activity's references to the views. This list must
        // match the constructor's assignments, or any field left out keeps holding its view.
        target.backButton = null;
        target.dayTv = null;
        target.actionTv = null;
        target.addButton = null;
        target.breakLayout = null;
        target.workPlaceNameTv = null;
        target.wacInLayout = null;
        target.wacInTimeTv = null;
        target.wacInDateTv = null;
        target.wacOutLayout = null;
        target.wacOutTimeTv = null;
        target.wacOutDateTv = null;
        target.breakTv = null;
        target.wacOutErrorTv = null;
        target.wacInErrorTv = null;
        target.workPlaceNameErrorTv = null;
        target.saveButton = null;
        target.workPlaceNameLayout = null;
    }
}
