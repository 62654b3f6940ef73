/*
 * Connects the views of a record detail layout to fields of RecordDetailActivity. The constructor
 * looks up each id under the given source view and assigns the result, checked against the
 * expected class, directly to the activity's fields, so those fields must stay non-private and
 * keep these names. ButterKnife's findRequiredViewAsType throws if an id is absent or the view has
 * another type, so a layout change that drops or retypes any of these views fails at bind time
 * rather than later. unbind only drops the held reference.
 */
package com.telbeno.wac.dashboard.Record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class RecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind has something to clear; it is set in the constructor and nulled in
   * unbind.
   */
  private RecordDetailActivity target;

  /**
   * Binding is eager, with one lookup per field in the order listed; the first missing view
   * throws, and the fields after it are left unassigned.
   */
  public RecordDetailActivity_ViewBinding(RecordDetailActivity target, View source) {
    this.target = target;

    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", Button.class);
    target.notesTv = Utils.findRequiredViewAsType(source, R.id.notes_tv, "field 'notesTv'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageButton.class);
    target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.work_place_name_tv, "field 'workPlaceNameTv'", TextView.class);
    target.wacInTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_in_time_tv, "field 'wacInTimeTv'", TextView.class);
    target.wacOutTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_out_time_tv, "field 'wacOutTimeTv'", TextView.class);
    target.wacInDateTv = Utils.findRequiredViewAsType(source, R.id.wac_in_date_tv, "field 'wacInDateTv'", TextView.class);
    target.wacOutDateTv = Utils.findRequiredViewAsType(source, R.id.wac_out_date_tv, "field 'wacOutDateTv'", TextView.class);
    // The field is breakCountTv and the id is break_count_tv. A rename on either side must be
    // matched here and in the activity.
    target.breakCountTv = Utils.findRequiredViewAsType(source, R.id.break_count_tv, "field 'breakCountTv'", TextView.class);
    target.breakTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.break_total_time_tv, "field 'breakTotalTimeTv'", TextView.class);
    target.totalEarningTv = Utils.findRequiredViewAsType(source, R.id.total_earning_tv, "field 'totalEarningTv'", TextView.class);
    target.earningDescriptionTv = Utils.findRequiredViewAsType(source, R.id.earning_description_tv, "field 'earningDescriptionTv'", TextView.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
    target.secondsTv = Utils.findRequiredViewAsType(source, R.id.seconds_tv, "field 'secondsTv'", TextView.class);
    target.footStepsLayout = Utils.findRequiredViewAsType(source, R.id.foot_steps_layout, "field 'footStepsLayout'", LinearLayout.class);
    // The button_delete id is bound as a TextView, so the layout may place a TextView or any
    // subclass of it, such as Button, there.
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", TextView.class);
    target.menuDeleteButton = Utils.findRequiredViewAsType(source, R.id.menu_delete_button, "field 'menuDeleteButton'", ImageButton.class);
    // This id is the camel-case tipsLayoutId, unlike most ids here, and the name in R must match
    // it exactly.
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tipsLayoutId, "field 'tipsLayout'", LinearLayout.class);
    target.breakHoursTv = Utils.findRequiredViewAsType(source, R.id.break_hour_tv, "field 'breakHoursTv'", TextView.class);
    target.breakTypeTv = Utils.findRequiredViewAsType(source, R.id.break_type_tv, "field 'breakTypeTv'", TextView.class);
    target.addTipsOvertimeTv = Utils.findRequiredViewAsType(source, R.id.add_tips_overtime_tv, "field 'addTipsOvertimeTv'", TextView.class);
    target.tipsOvertimeEarningTv = Utils.findRequiredViewAsType(source, R.id.tips_overtime_earning_tv, "field 'tipsOvertimeEarningTv'", TextView.class);
    target.addNotesTv = Utils.findRequiredViewAsType(source, R.id.add_notes_tv, "field 'addNotesTv'", TextView.class);
    target.timeDescriptionTv = Utils.findRequiredViewAsType(source, R.id.time_description_tv, "field 'timeDescriptionTv'", TextView.class);
    target.tipsEarningDescriptionTv = Utils.findRequiredViewAsType(source, R.id.tips_earning_description_tv, "field 'tipsEarningDescriptionTv'", TextView.class);
    target.llTipsOvertime = Utils.findRequiredViewAsType(source, R.id.llTipsOvertime, "field 'llTipsOvertime'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The activity's view fields stay assigned; only this binding's link to the activity is
    // cleared.
    this.target = null;
  }
}
