/*
 * Attaches ShiftCompleteActivity's view fields to views under a root view, and detaches them. The
 * constructor keeps the activity, then fills every field through an id lookup that also verifies
 * the class. unbind clears the kept activity before nulling the same fields, which makes a second
 * unbind throw IllegalStateException. It is the smaller of the two shift-complete bindings. It has
 * the two break detail text views and extraHoursTv, which ShiftCompleteActivityNew_ViewBinding
 * lacks, and none of the tips, overtime or premium views.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ShiftCompleteActivity_ViewBinding implements Unbinder {
  private ShiftCompleteActivity target;

  /**
   * A missing id or a view of another class under source throws an exception naming the quoted
   * field, and the fields after it stay unset.
   */
  public ShiftCompleteActivity_ViewBinding(ShiftCompleteActivity target, View source) {
    this.target = target;

    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", ImageButton.class);
    // saveButton is bound to button_save and breakCountTv to break_count_tv. The ids, not the
    // field names, must match the layout.
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    // The two break detail views are separate required ids, so the layout must define both.
    target.breakDetailsTvOne = Utils.findRequiredViewAsType(source, R.id.break_details_tv_one, "field 'breakDetailsTvOne'", TextView.class);
    target.breakDetailsTvTwo = Utils.findRequiredViewAsType(source, R.id.break_details_tv_two, "field 'breakDetailsTvTwo'", TextView.class);
    target.notesTv = Utils.findRequiredViewAsType(source, R.id.notes_tv, "field 'notesTv'", TextView.class);
    target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.work_place_name_tv, "field 'workPlaceNameTv'", TextView.class);
    target.wacInTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_in_time_tv, "field 'wacInTimeTv'", TextView.class);
    target.wacOutTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_out_time_tv, "field 'wacOutTimeTv'", TextView.class);
    target.extraHoursTv = Utils.findRequiredViewAsType(source, R.id.extra_hours_tv, "field 'extraHoursTv'", TextView.class);
    target.wacInDateTv = Utils.findRequiredViewAsType(source, R.id.wac_in_date_tv, "field 'wacInDateTv'", TextView.class);
    target.wacOutDateTv = Utils.findRequiredViewAsType(source, R.id.wac_out_date_tv, "field 'wacOutDateTv'", TextView.class);
    target.breakCountTv = Utils.findRequiredViewAsType(source, R.id.break_count_tv, "field 'breakCountTv'", TextView.class);
    target.breakTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.break_total_time_tv, "field 'breakTotalTimeTv'", TextView.class);
    target.totalEarningTv = Utils.findRequiredViewAsType(source, R.id.total_earning_tv, "field 'totalEarningTv'", TextView.class);
    target.earningDescriptionTv = Utils.findRequiredViewAsType(source, R.id.earning_description_tv, "field 'earningDescriptionTv'", TextView.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
    target.footStepsLayout = Utils.findRequiredViewAsType(source, R.id.foot_steps_layout, "field 'footStepsLayout'", LinearLayout.class);
    target.secondsTv = Utils.findRequiredViewAsType(source, R.id.seconds_tv, "field 'secondsTv'", TextView.class);
    // tipsLayout is looked up under tipsLayoutId, an id whose name differs from the field.
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tipsLayoutId, "field 'tipsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target right after copying it makes the next line's check reject any later
    // call, while this call keeps working through the local copy.
    ShiftCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once nulled, these fields read as null in the activity, so view access after unbind throws
    // NullPointerException.
    target.editButton = null;
    target.saveButton = null;
    target.breakDetailsTvOne = null;
    target.breakDetailsTvTwo = null;
    target.notesTv = null;
    target.workPlaceNameTv = null;
    target.wacInTimeTv = null;
    target.wacOutTimeTv = null;
    target.extraHoursTv = null;
    target.wacInDateTv = null;
    target.wacOutDateTv = null;
    target.breakCountTv = null;
    target.breakTotalTimeTv = null;
    target.totalEarningTv = null;
    target.earningDescriptionTv = null;
    target.timerTv = null;
    target.footStepsLayout = null;
    target.secondsTv = null;
    target.tipsLayout = null;
  }
}
