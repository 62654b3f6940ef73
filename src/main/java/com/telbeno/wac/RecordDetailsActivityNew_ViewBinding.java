/*
 * Fills twenty-five view fields of a RecordDetailsActivityNew from its layout and empties them
 * again on unbind. The constructor resolves each field by id under the given root view and casts
 * it to the type the field expects. Most are TextViews; the rest are a Button, an ImageButton and
 * three LinearLayouts. unbind nulls the held target first and then every bound field, and it
 * refuses a second call. The constructor and unbind must list the same fields, or a view stays
 * referenced after unbind.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RecordDetailsActivityNew_ViewBinding implements Unbinder {
  /**
   * The bound activity; null once unbind has run, which is what the guard in unbind checks.
   */
  private RecordDetailsActivityNew target;

  public RecordDetailsActivityNew_ViewBinding(RecordDetailsActivityNew target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in the message, when the id is absent from
    // source or the view is not of the given class. A layout without any one of these ids
    // therefore cannot be bound at all.
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", Button.class);
    target.notesTv = Utils.findRequiredViewAsType(source, R.id.notes_tv, "field 'notesTv'", TextView.class);
    target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.work_place_name_tv, "field 'workPlaceNameTv'", TextView.class);
    target.wacInTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_in_time_tv, "field 'wacInTimeTv'", TextView.class);
    target.wacOutTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_out_time_tv, "field 'wacOutTimeTv'", TextView.class);
    target.wacInDateTv = Utils.findRequiredViewAsType(source, R.id.wac_in_date_tv, "field 'wacInDateTv'", TextView.class);
    target.wacOutDateTv = Utils.findRequiredViewAsType(source, R.id.wac_out_date_tv, "field 'wacOutDateTv'", TextView.class);
    target.breakCountTv = Utils.findRequiredViewAsType(source, R.id.break_count_tv, "field 'breakCountTv'", TextView.class);
    target.breakTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.break_total_time_tv, "field 'breakTotalTimeTv'", TextView.class);
    target.totalEarningTv = Utils.findRequiredViewAsType(source, R.id.total_earning_tv, "field 'totalEarningTv'", TextView.class);
    target.earningDescriptionTv = Utils.findRequiredViewAsType(source, R.id.earning_description_tv, "field 'earningDescriptionTv'", TextView.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
    target.secondsTv = Utils.findRequiredViewAsType(source, R.id.seconds_tv, "field 'secondsTv'", TextView.class);
    target.footStepsLayout = Utils.findRequiredViewAsType(source, R.id.foot_steps_layout, "field 'footStepsLayout'", LinearLayout.class);
    // The id is button_delete, but the view is fetched as a TextView. The layout must supply a
    // TextView, or a subclass of it, under that id.
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", TextView.class);
    // Two delete controls are bound: the TextView above and this ImageButton from the menu id.
    target.menuDeleteButton = Utils.findRequiredViewAsType(source, R.id.menu_delete_button, "field 'menuDeleteButton'", ImageButton.class);
    // The id tipsLayoutId differs in style from the field name, so a search for tips_layout will
    // not find it.
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tipsLayoutId, "field 'tipsLayout'", LinearLayout.class);
    target.breakHoursTv = Utils.findRequiredViewAsType(source, R.id.break_hour_tv, "field 'breakHoursTv'", TextView.class);
    target.breakTypeTv = Utils.findRequiredViewAsType(source, R.id.break_type_tv, "field 'breakTypeTv'", TextView.class);
    target.addTipsOvertimeTv = Utils.findRequiredViewAsType(source, R.id.add_tips_overtime_tv, "field 'addTipsOvertimeTv'", TextView.class);
    target.tipsOvertimeEarningTv = Utils.findRequiredViewAsType(source, R.id.tips_overtime_earning_tv, "field 'tipsOvertimeEarningTv'", TextView.class);
    target.addNotesTv = Utils.findRequiredViewAsType(source, R.id.add_notes_tv, "field 'addNotesTv'", TextView.class);
    target.timeDescriptionTv = Utils.findRequiredViewAsType(source, R.id.time_description_tv, "field 'timeDescriptionTv'", TextView.class);
    target.tipsEarningDescriptionTv = Utils.findRequiredViewAsType(source, R.id.tips_earning_description_tv, "field 'tipsEarningDescriptionTv'", TextView.class);
    // The last binding in the constructor. unbind clears the same field last.
    target.llTipsOvertime = Utils.findRequiredViewAsType(source, R.id.llTipsOvertime, "field 'llTipsOvertime'", LinearLayout.class);
  }

    @Override
    public void unbind() {
        RecordDetailsActivityNew target = this.target;
        // A repeated unbind fails fast with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields keeps the guard above effective even if nulling a
        // field were interrupted.
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity no longer keeps its
        // views after unbind.
        target.editButton = null;
        target.notesTv = null;
        target.workPlaceNameTv = null;
        target.wacInTimeTv = null;
        target.wacOutTimeTv = null;
        target.wacInDateTv = null;
        target.wacOutDateTv = null;
        target.breakCountTv = null;
        target.breakTotalTimeTv = null;
        target.totalEarningTv = null;
        target.earningDescriptionTv = null;
        target.timerTv = null;
        target.secondsTv = null;
        target.footStepsLayout = null;
        target.deleteButton = null;
        target.menuDeleteButton = null;
        target.tipsLayout = null;
        target.breakHoursTv = null;
        target.breakTypeTv = null;
        target.addTipsOvertimeTv = null;
        target.tipsOvertimeEarningTv = null;
        target.addNotesTv = null;
        target.timeDescriptionTv = null;
        target.tipsEarningDescriptionTv = null;
        target.llTipsOvertime = null;
    }
}
