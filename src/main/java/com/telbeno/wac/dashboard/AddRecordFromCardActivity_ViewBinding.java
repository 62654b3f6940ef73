/*
 * Binds the add-record screen's view fields to the views of its inflated layout, and later
 * releases them. The constructor looks up each required view under the given root by resource id,
 * checks its class and stores it straight into the activity's fields. unbind() reverses this once
 * and leaves the fields null. The binding holds the activity in target between the two calls, so
 * unbind() must follow construction and must run only once.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class AddRecordFromCardActivity_ViewBinding implements Unbinder {
   /**
    * Holds the bound activity from construction until unbind(). Null afterwards marks the bindings
    * as cleared.
    */
   private AddRecordFromCardActivity target;

   /**
    * Must run after a layout containing every listed id has been inflated under source, because
    * each lookup is required. A missing id, or a view of another class, makes the lookup fail, and
    * the quoted field description names the field in the error.
    */
   public AddRecordFromCardActivity_ViewBinding(AddRecordFromCardActivity target, View source) {
      this.target = target;

      target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
      target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
      target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
      target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
      target.breakLayout = Utils.findRequiredViewAsType(source, R.id.break_layout, "field 'breakLayout'", LinearLayout.class);
      target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.work_place_name_tv, "field 'workPlaceNameTv'", TextView.class);
      target.wacInLayout = Utils.findRequiredViewAsType(source, R.id.wac_in_layout, "field 'wacInLayout'", LinearLayout.class);
      target.wacInTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_in_time_tv, "field 'wacInTimeTv'", TextView.class);
      target.wacInDateTv = Utils.findRequiredViewAsType(source, R.id.wac_in_date_tv, "field 'wacInDateTv'", TextView.class);
      target.wacOutLayout = Utils.findRequiredViewAsType(source, R.id.wac_out_layout, "field 'wacOutLayout'", LinearLayout.class);
      target.wacOutTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_out_time_tv, "field 'wacOutTimeTv'", TextView.class);
      target.wacOutDateTv = Utils.findRequiredViewAsType(source, R.id.wac_out_date_tv, "field 'wacOutDateTv'", TextView.class);
      target.breakTv = Utils.findRequiredViewAsType(source, R.id.break_tv, "field 'breakTv'", TextView.class);
      target.wacOutErrorTv = Utils.findRequiredViewAsType(source, R.id.wac_out_error_tv, "field 'wacOutErrorTv'", TextView.class);
      target.wacInErrorTv = Utils.findRequiredViewAsType(source, R.id.wac_in_error_tv, "field 'wacInErrorTv'", TextView.class);
      // The id is spelled workplace_name_error_tv while the field says workPlaceName, so a layout
      // edit must keep the id as written here.
      target.workPlaceNameErrorTv = Utils.findRequiredViewAsType(source, R.id.workplace_name_error_tv, "field 'workPlaceNameErrorTv'", TextView.class);
      target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
      target.workPlaceNameLayout = Utils.findRequiredViewAsType(source, R.id.work_place_name_layout, "field 'workPlaceNameLayout'", LinearLayout.class);
   }

   @Override
   public void unbind() {
      // Copies target to a local before clearing the field, so a second call hits the
      // IllegalStateException instead of touching the activity again.
      AddRecordFromCardActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Nulls all 18 references assigned in the constructor, one for one, so the activity keeps no
      // views of a discarded layout.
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
