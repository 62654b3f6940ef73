/*
 * Fills RotaEditActivity's view fields from its layout. For each id it finds the view under the
 * source root and casts it to the field's type, so a missing id or a mismatched widget type stops
 * binding with an error. Most views come in seven parallel sets, indexed 0 to 6: a day label, a
 * date label, a switch, and a text input layout with its edit text. The rest are the header
 * controls, the edit and auto-fill buttons with the auto-fill layout, and the shimmer container
 * that AutoFillCallback stops and hides.
 */
package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class RotaEditActivity_ViewBinding implements Unbinder {
  private RotaEditActivity target;

  /**
   * source must already hold every id below. Binding stops at the first id that cannot be found or
   * cast, leaving the fields after it unassigned.
   */
  public RotaEditActivity_ViewBinding(RotaEditActivity target, View source) {
    this.target = target;

    // Header controls: back button, title text, date text, and the left and right icon buttons.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.leftIconButton = Utils.findRequiredViewAsType(source, R.id.left_icon_button, "field 'leftIconButton'", ImageView.class);
    target.rightIconButton = Utils.findRequiredViewAsType(source, R.id.right_icon_button, "field 'rightIconButton'", ImageView.class);
    // Day labels; suffix N binds tv_day_N, and the same N indexes the date, switch and input views
    // below.
    target.tvDay0 = Utils.findRequiredViewAsType(source, R.id.tv_day_0, "field 'tvDay0'", TextView.class);
    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day_1, "field 'tvDay1'", TextView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day_2, "field 'tvDay2'", TextView.class);
    target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tv_day_3, "field 'tvDay3'", TextView.class);
    target.tvDay4 = Utils.findRequiredViewAsType(source, R.id.tv_day_4, "field 'tvDay4'", TextView.class);
    target.tvDay5 = Utils.findRequiredViewAsType(source, R.id.tv_day_5, "field 'tvDay5'", TextView.class);
    target.tvDay6 = Utils.findRequiredViewAsType(source, R.id.tv_day_6, "field 'tvDay6'", TextView.class);
    // Date labels, indexed like the day labels.
    target.tvDate0 = Utils.findRequiredViewAsType(source, R.id.tv_date_0, "field 'tvDate0'", TextView.class);
    target.tvDate1 = Utils.findRequiredViewAsType(source, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tv_date_2, "field 'tvDate2'", TextView.class);
    target.tvDate3 = Utils.findRequiredViewAsType(source, R.id.tv_date_3, "field 'tvDate3'", TextView.class);
    target.tvDate4 = Utils.findRequiredViewAsType(source, R.id.tv_date_4, "field 'tvDate4'", TextView.class);
    target.tvDate5 = Utils.findRequiredViewAsType(source, R.id.tv_date_5, "field 'tvDate5'", TextView.class);
    target.tvDate6 = Utils.findRequiredViewAsType(source, R.id.tv_date_6, "field 'tvDate6'", TextView.class);
    // One SwitchButton per day, indexed like the labels.
    target.switchButton0 = Utils.findRequiredViewAsType(source, R.id.switch_button_0, "field 'switchButton0'", SwitchButton.class);
    target.switchButton1 = Utils.findRequiredViewAsType(source, R.id.switch_button_1, "field 'switchButton1'", SwitchButton.class);
    target.switchButton2 = Utils.findRequiredViewAsType(source, R.id.switch_button_2, "field 'switchButton2'", SwitchButton.class);
    target.switchButton3 = Utils.findRequiredViewAsType(source, R.id.switch_button_3, "field 'switchButton3'", SwitchButton.class);
    target.switchButton4 = Utils.findRequiredViewAsType(source, R.id.switch_button_4, "field 'switchButton4'", SwitchButton.class);
    target.switchButton5 = Utils.findRequiredViewAsType(source, R.id.switch_button_5, "field 'switchButton5'", SwitchButton.class);
    target.switchButton6 = Utils.findRequiredViewAsType(source, R.id.switch_button_6, "field 'switchButton6'", SwitchButton.class);
    // Each ETLayoutN wraps ETN, and they are bound in pairs from input_layout_edit_text_N and
    // input_edit_text_N.
    target.ETLayout0 = Utils.findRequiredViewAsType(source, R.id.input_layout_edit_text_0, "field 'ETLayout0'", TextInputLayout.class);
    target.ET0 = Utils.findRequiredViewAsType(source, R.id.input_edit_text_0, "field 'ET0'", TextInputEditText.class);
    target.ETLayout1 = Utils.findRequiredViewAsType(source, R.id.input_layout_edit_text_1, "field 'ETLayout1'", TextInputLayout.class);
    target.ET1 = Utils.findRequiredViewAsType(source, R.id.input_edit_text_1, "field 'ET1'", TextInputEditText.class);
    target.ETLayout2 = Utils.findRequiredViewAsType(source, R.id.input_layout_edit_text_2, "field 'ETLayout2'", TextInputLayout.class);
    target.ET2 = Utils.findRequiredViewAsType(source, R.id.input_edit_text_2, "field 'ET2'", TextInputEditText.class);
    target.ETLayout3 = Utils.findRequiredViewAsType(source, R.id.input_layout_edit_text_3, "field 'ETLayout3'", TextInputLayout.class);
    target.ET3 = Utils.findRequiredViewAsType(source, R.id.input_edit_text_3, "field 'ET3'", TextInputEditText.class);
    target.ETLayout4 = Utils.findRequiredViewAsType(source, R.id.input_layout_edit_text_4, "field 'ETLayout4'", TextInputLayout.class);
    target.ET4 = Utils.findRequiredViewAsType(source, R.id.input_edit_text_4, "field 'ET4'", TextInputEditText.class);
    target.ETLayout5 = Utils.findRequiredViewAsType(source, R.id.input_layout_edit_text_5, "field 'ETLayout5'", TextInputLayout.class);
    target.ET5 = Utils.findRequiredViewAsType(source, R.id.input_edit_text_5, "field 'ET5'", TextInputEditText.class);
    target.ETLayout6 = Utils.findRequiredViewAsType(source, R.id.input_layout_edit_text_6, "field 'ETLayout6'", TextInputLayout.class);
    target.ET6 = Utils.findRequiredViewAsType(source, R.id.input_edit_text_6, "field 'ET6'", TextInputEditText.class);
    // Edit button, the auto-fill button and the layout holding it.
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", Button.class);
    target.autoFillLastWeekButton = Utils.findRequiredViewAsType(source, R.id.auto_fill_last_week_button, "field 'autoFillLastWeekButton'", Button.class);
    target.autoFillLastWeekLayout = Utils.findRequiredViewAsType(source, R.id.auto_fill_last_week_layout, "field 'autoFillLastWeekLayout'", LinearLayout.class);
    // AutoFillCallback stops and hides this container at the start of each reply it handles.
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    // Only the activity reference is cleared; the fields set above keep their views.
    target = null;
  }

}
