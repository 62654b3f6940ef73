/*
 * Attaches ShiftCompleteActivityNew's view fields to the views under a root view, and detaches
 * them again. The constructor stores the activity, then fills each field by id with a class check.
 * unbind copies and clears the stored activity before nulling the same fields, so a second call
 * throws IllegalStateException. Compared with ShiftCompleteActivity_ViewBinding, it drops the two
 * break detail text views and extraHoursTv. It adds break hour and break type labels, tips,
 * overtime, hourly wage and other-amount rows and text views, and premium image views.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ShiftCompleteActivityNew_ViewBinding implements Unbinder {
  private ShiftCompleteActivityNew target;

  /**
   * Every id bound here must be present under source with a compatible class. The lookups run in
   * order, and the first failure throws an exception quoting the field description, leaving that
   * field and all later ones unset. findViewById also finds views hidden with GONE, so a row that
   * is not shown must still exist in the layout.
   */
  public ShiftCompleteActivityNew_ViewBinding(ShiftCompleteActivityNew target, View source) {
    this.target = target;

    // editButton is typed ImageButton and saveButton below is a plain Button, so the layout must
    // keep those controls as classes compatible with ImageButton and Button respectively.
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", ImageButton.class);
    // Several field names differ from their ids: saveButton is button_save, breakCountTv is
    // break_count_tv, tipsLayout is tipsLayoutId and breakHoursTv is break_hour_tv. Search by the
    // id, not the field name, when matching against the layout.
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    target.notesTv = Utils.findRequiredViewAsType(source, R.id.notes_tv, "field 'notesTv'", TextView.class);
    target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.work_place_name_tv, "field 'workPlaceNameTv'", TextView.class);
    // The in and out values are split across separate time and date text views, four required
    // lookups in all.
    target.wacInTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_in_time_tv, "field 'wacInTimeTv'", TextView.class);
    target.wacOutTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_out_time_tv, "field 'wacOutTimeTv'", TextView.class);
    target.wacInDateTv = Utils.findRequiredViewAsType(source, R.id.wac_in_date_tv, "field 'wacInDateTv'", TextView.class);
    target.wacOutDateTv = Utils.findRequiredViewAsType(source, R.id.wac_out_date_tv, "field 'wacOutDateTv'", TextView.class);
    target.breakCountTv = Utils.findRequiredViewAsType(source, R.id.break_count_tv, "field 'breakCountTv'", TextView.class);
    target.breakTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.break_total_time_tv, "field 'breakTotalTimeTv'", TextView.class);
    target.totalEarningTv = Utils.findRequiredViewAsType(source, R.id.total_earning_tv, "field 'totalEarningTv'", TextView.class);
    target.earningDescriptionTv = Utils.findRequiredViewAsType(source, R.id.earning_description_tv, "field 'earningDescriptionTv'", TextView.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
    target.footStepsLayout = Utils.findRequiredViewAsType(source, R.id.foot_steps_layout, "field 'footStepsLayout'", LinearLayout.class);
    target.secondsTv = Utils.findRequiredViewAsType(source, R.id.seconds_tv, "field 'secondsTv'", TextView.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tipsLayoutId, "field 'tipsLayout'", LinearLayout.class);
    target.breakHoursTv = Utils.findRequiredViewAsType(source, R.id.break_hour_tv, "field 'breakHoursTv'", TextView.class);
    target.breakTypeTv = Utils.findRequiredViewAsType(source, R.id.break_type_tv, "field 'breakTypeTv'", TextView.class);
    // addTipsOvertimeTv, tipsOvertimeEarningTv and the ids from llTipsOvertime onward are written
    // in camel case and equal their field names. The snake_case ids around them differ from their
    // fields in spelling style.
    target.addTipsOvertimeTv = Utils.findRequiredViewAsType(source, R.id.addTipsOvertimeTv, "field 'addTipsOvertimeTv'", TextView.class);
    target.tipsOvertimeEarningTv = Utils.findRequiredViewAsType(source, R.id.tipsOvertimeEarningTv, "field 'tipsOvertimeEarningTv'", TextView.class);
    target.addNotesTv = Utils.findRequiredViewAsType(source, R.id.add_notes_tv, "field 'addNotesTv'", TextView.class);
    target.timeDescriptionTv = Utils.findRequiredViewAsType(source, R.id.time_description_tv, "field 'timeDescriptionTv'", TextView.class);
    target.tipsEarningDescriptionTv = Utils.findRequiredViewAsType(source, R.id.tips_earning_description_tv, "field 'tipsEarningDescriptionTv'", TextView.class);
    // llTipsOvertime, llHourlyWage, llAddExtraEarning, llOvertimeRate, llOther and the two value
    // layouts at the end are all bound as LinearLayout. Switching any of them to another container
    // class needs this class argument and the activity's field type changed together.
    target.llTipsOvertime = Utils.findRequiredViewAsType(source, R.id.llTipsOvertime, "field 'llTipsOvertime'", LinearLayout.class);
    target.llHourlyWage = Utils.findRequiredViewAsType(source, R.id.llHourlyWage, "field 'llHourlyWage'", LinearLayout.class);
    target.txtHourlyWage = Utils.findRequiredViewAsType(source, R.id.txtHourlyWage, "field 'txtHourlyWage'", TextView.class);
    target.txtOvertime = Utils.findRequiredViewAsType(source, R.id.txtOvertime, "field 'txtOvertime'", TextView.class);
    target.txtOtherAmount = Utils.findRequiredViewAsType(source, R.id.txtOtherAmount, "field 'txtOtherAmount'", TextView.class);
    target.llAddExtraEarning = Utils.findRequiredViewAsType(source, R.id.llAddExtraEarning, "field 'llAddExtraEarning'", LinearLayout.class);
    // The premium image fields come in two sets: the plain imgPremiumAddTips, imgPremiumAddedTips,
    // imgPremiumOvertime and imgPremiumOther here, and three WithValue counterparts further down.
    // Each is its own id, so the layout must supply all of them as ImageView.
    target.imgPremiumAddTips = Utils.findRequiredViewAsType(source, R.id.imgPremiumAddTips, "field 'imgPremiumAddTips'", ImageView.class);
    target.imgPremiumAddedTips = Utils.findRequiredViewAsType(source, R.id.imgPremiumAddedTips, "field 'imgPremiumAddedTips'", ImageView.class);
    target.imgPremiumOvertime = Utils.findRequiredViewAsType(source, R.id.imgPremiumOvertime, "field 'imgPremiumOvertime'", ImageView.class);
    target.imgPremiumOther = Utils.findRequiredViewAsType(source, R.id.imgPremiumOther, "field 'imgPremiumOther'", ImageView.class);
    target.txtOtherHeading = Utils.findRequiredViewAsType(source, R.id.txtOtherHeading, "field 'txtOtherHeading'", TextView.class);
    target.txtOvertimeHeading = Utils.findRequiredViewAsType(source, R.id.txtOvertimeHeading, "field 'txtOvertimeHeading'", TextView.class);
    target.txtExtraEarningHeading = Utils.findRequiredViewAsType(source, R.id.txtExtraEarningHeading, "field 'txtExtraEarningHeading'", TextView.class);
    // llOvertimeRate and llOther are bound separately from llOvertimeValue and llOtherValue at the
    // end, so each pair is two distinct containers in the layout.
    target.llOvertimeRate = Utils.findRequiredViewAsType(source, R.id.llOvertimeRate, "field 'llOvertimeRate'", LinearLayout.class);
    target.llOther = Utils.findRequiredViewAsType(source, R.id.llOther, "field 'llOther'", LinearLayout.class);
    target.imgPremiumAddedTipsWithValue = Utils.findRequiredViewAsType(source, R.id.imgPremiumAddedTipsWithValue, "field 'imgPremiumAddedTipsWithValue'", ImageView.class);
    target.imgPremiumOvertimeWithValue = Utils.findRequiredViewAsType(source, R.id.imgPremiumOvertimeWithValue, "field 'imgPremiumOvertimeWithValue'", ImageView.class);
    target.imgPremiumOtherWithValue = Utils.findRequiredViewAsType(source, R.id.imgPremiumOtherWithValue, "field 'imgPremiumOtherWithValue'", ImageView.class);
    target.llOvertimeValue = Utils.findRequiredViewAsType(source, R.id.llOvertimeValue, "field 'llOvertimeValue'", LinearLayout.class);
    target.llOtherValue = Utils.findRequiredViewAsType(source, R.id.llOtherValue, "field 'llOtherValue'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The activity is copied into a local and cleared before any field is touched. The guard that
    // follows then throws IllegalStateException on a repeated call, while this first call still
    // reaches the activity through the local.
    ShiftCompleteActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset here, including the premium and WithValue image
    // views. A binding added above without a matching null here would stay referenced by the
    // activity after unbind.
    target.editButton = null;
    target.saveButton = null;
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
    target.footStepsLayout = null;
    target.secondsTv = null;
    target.tipsLayout = null;
    target.breakHoursTv = null;
    target.breakTypeTv = null;
    target.addTipsOvertimeTv = null;
    target.tipsOvertimeEarningTv = null;
    target.addNotesTv = null;
    target.timeDescriptionTv = null;
    target.tipsEarningDescriptionTv = null;
    target.llTipsOvertime = null;
    target.llHourlyWage = null;
    target.txtHourlyWage = null;
    target.txtOvertime = null;
    target.txtOtherAmount = null;
    target.llAddExtraEarning = null;
    target.imgPremiumAddTips = null;
    target.imgPremiumAddedTips = null;
    target.imgPremiumOvertime = null;
    target.imgPremiumOther = null;
    target.txtOtherHeading = null;
    target.txtOvertimeHeading = null;
    target.txtExtraEarningHeading = null;
    target.llOvertimeRate = null;
    target.llOther = null;
    target.imgPremiumAddedTipsWithValue = null;
    target.imgPremiumOvertimeWithValue = null;
    target.imgPremiumOtherWithValue = null;
    target.llOvertimeValue = null;
    target.llOtherValue = null;
  }
}
