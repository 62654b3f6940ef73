/*
 * Connects the views of a layout to fields of a RotaEditSampleAllFieldsActivity, then later
 * disconnects them. The constructor looks up each view in source by its resource id and writes it
 * straight into the matching field of the activity, so each of those fields must be visible from
 * this package. The activity is kept in a field so that unbind can null the same set of fields.
 * Construction must come before unbind, and unbind may run only once.
 */
package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;

/**
 * Implements Unbinder, whose single unbind method is how callers release the views; an instance is
 * useful only between its constructor and that call.
 */
public class RotaEditSampleAllFieldsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; non-null from construction until unbind, then null,
   * which is how unbind detects a second call.
   */
  private RotaEditSampleAllFieldsActivity target;

  /**
   * Precondition: source must contain every id below, each with a view of the stated type. Each
   * lookup throws if the id is absent or the view has another type, so construction either fills
   * all fields or ends with an exception and no binding object.
   */
  public RotaEditSampleAllFieldsActivity_ViewBinding(RotaEditSampleAllFieldsActivity target,
      View source) {
    this.target = target;

    // The quoted text names the field and is used only in the error message when a lookup fails,
    // so it should be kept in step with the field name.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.leftIconButton = Utils.findRequiredViewAsType(source, R.id.left_icon_button, "field 'leftIconButton'", ImageView.class);
    target.rightIconButton = Utils.findRequiredViewAsType(source, R.id.right_icon_button, "field 'rightIconButton'", ImageView.class);
    // Seven day labels follow, with suffixes 0 to 6, and each id suffix matches the field suffix,
    // e.g. R.id.tv_day_3 goes to tvDay3; the date labels and switches below follow the same
    // pattern.
    target.tvDay0 = Utils.findRequiredViewAsType(source, R.id.tv_day_0, "field 'tvDay0'", TextView.class);
    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day_1, "field 'tvDay1'", TextView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day_2, "field 'tvDay2'", TextView.class);
    target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tv_day_3, "field 'tvDay3'", TextView.class);
    target.tvDay4 = Utils.findRequiredViewAsType(source, R.id.tv_day_4, "field 'tvDay4'", TextView.class);
    target.tvDay5 = Utils.findRequiredViewAsType(source, R.id.tv_day_5, "field 'tvDay5'", TextView.class);
    target.tvDay6 = Utils.findRequiredViewAsType(source, R.id.tv_day_6, "field 'tvDay6'", TextView.class);
    target.tvDate0 = Utils.findRequiredViewAsType(source, R.id.tv_date_0, "field 'tvDate0'", TextView.class);
    target.tvDate1 = Utils.findRequiredViewAsType(source, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tv_date_2, "field 'tvDate2'", TextView.class);
    target.tvDate3 = Utils.findRequiredViewAsType(source, R.id.tv_date_3, "field 'tvDate3'", TextView.class);
    target.tvDate4 = Utils.findRequiredViewAsType(source, R.id.tv_date_4, "field 'tvDate4'", TextView.class);
    target.tvDate5 = Utils.findRequiredViewAsType(source, R.id.tv_date_5, "field 'tvDate5'", TextView.class);
    target.tvDate6 = Utils.findRequiredViewAsType(source, R.id.tv_date_6, "field 'tvDate6'", TextView.class);
    target.switchButton0 = Utils.findRequiredViewAsType(source, R.id.switch_button_0, "field 'switchButton0'", SwitchButton.class);
    target.switchButton1 = Utils.findRequiredViewAsType(source, R.id.switch_button_1, "field 'switchButton1'", SwitchButton.class);
    target.switchButton2 = Utils.findRequiredViewAsType(source, R.id.switch_button_2, "field 'switchButton2'", SwitchButton.class);
    target.switchButton3 = Utils.findRequiredViewAsType(source, R.id.switch_button_3, "field 'switchButton3'", SwitchButton.class);
    target.switchButton4 = Utils.findRequiredViewAsType(source, R.id.switch_button_4, "field 'switchButton4'", SwitchButton.class);
    target.switchButton5 = Utils.findRequiredViewAsType(source, R.id.switch_button_5, "field 'switchButton5'", SwitchButton.class);
    target.switchButton6 = Utils.findRequiredViewAsType(source, R.id.switch_button_6, "field 'switchButton6'", SwitchButton.class);
    // The inputs come in pairs, a TextInputLayout and its TextInputEditText for each index 0 to 6,
    // e.g. input_layout_edit_text_2 goes to ETLayout2 and input_edit_text_2 goes to ET2; adding an
    // eighth row means adding both lookups here and both nulls in unbind.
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
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", Button.class);
    target.autoFillLastWeekButton = Utils.findRequiredViewAsType(source, R.id.auto_fill_last_week_button, "field 'autoFillLastWeekButton'", Button.class);
    target.autoFillLastWeekLayout = Utils.findRequiredViewAsType(source, R.id.auto_fill_last_week_layout, "field 'autoFillLastWeekLayout'", LinearLayout.class);
    // Looked up as ShimmerFrameLayout, so the view at this id must be that class or a subclass,
    // otherwise the lookup fails.
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the check and the clearing below work on one reference.
    RotaEditSampleAllFieldsActivity target = this.target;
    // A second call lands here because the first call set the field to null, so the caller must
    // unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so this binding drops its reference to the activity while
    // the local still lets the nulling below reach it.
    this.target = null;

    // Nulls the same fields the constructor set, in the same order; any field added to the
    // constructor needs a matching line here, or the activity keeps that view after unbind.
    target.backButton = null;
    target.actionTv = null;
    target.dateTv = null;
    target.leftIconButton = null;
    target.rightIconButton = null;
    target.tvDay0 = null;
    target.tvDay1 = null;
    target.tvDay2 = null;
    target.tvDay3 = null;
    target.tvDay4 = null;
    target.tvDay5 = null;
    target.tvDay6 = null;
    target.tvDate0 = null;
    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvDate3 = null;
    target.tvDate4 = null;
    target.tvDate5 = null;
    target.tvDate6 = null;
    target.switchButton0 = null;
    target.switchButton1 = null;
    target.switchButton2 = null;
    target.switchButton3 = null;
    target.switchButton4 = null;
    target.switchButton5 = null;
    target.switchButton6 = null;
    target.ETLayout0 = null;
    target.ET0 = null;
    target.ETLayout1 = null;
    target.ET1 = null;
    target.ETLayout2 = null;
    target.ET2 = null;
    target.ETLayout3 = null;
    target.ET3 = null;
    target.ETLayout4 = null;
    target.ET4 = null;
    target.ETLayout5 = null;
    target.ET5 = null;
    target.ETLayout6 = null;
    target.ET6 = null;
    target.editButton = null;
    target.autoFillLastWeekButton = null;
    target.autoFillLastWeekLayout = null;
    target.shimmerViewContainer = null;
  }
}
