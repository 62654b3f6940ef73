/*
 * Binds the views of RotaShowActivity's layout into that activity's fields and clears them again.
 * The constructor looks up each view by resource id and casts it to the field's type. unbind()
 * must be called at most once, after the constructor has run. It drops the activity reference and
 * nulls every field it assigned, so the activity no longer holds those views.
 */
package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class RotaShowActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind(), and that null is how a second
   * unbind() call is detected.
   */
  private RotaShowActivity target;

  /**
   * Every lookup is required: if the layout given as source lacks one of these ids, or has one
   * with an incompatible type, Utils reports an error using the quoted field description, so this
   * constructor suits only a layout that contains all of them.
   */
  public RotaShowActivity_ViewBinding(RotaShowActivity target, View source) {
    this.target = target;

    // Header views are bound first; each assignment stands alone, so the order of these lookups
    // carries no meaning.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.leftIconButton = Utils.findRequiredViewAsType(source, R.id.left_icon_button, "field 'leftIconButton'", ImageView.class);
    target.rightIconButton = Utils.findRequiredViewAsType(source, R.id.right_icon_button, "field 'rightIconButton'", ImageView.class);
    // Seven day labels, numbered 0 to 6, one per row of the week; each suffix matches the id
    // suffix, so tvDay3 comes from tv_day_3.
    target.tvDay0 = Utils.findRequiredViewAsType(source, R.id.tv_day_0, "field 'tvDay0'", TextView.class);
    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day_1, "field 'tvDay1'", TextView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day_2, "field 'tvDay2'", TextView.class);
    target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tv_day_3, "field 'tvDay3'", TextView.class);
    target.tvDay4 = Utils.findRequiredViewAsType(source, R.id.tv_day_4, "field 'tvDay4'", TextView.class);
    target.tvDay5 = Utils.findRequiredViewAsType(source, R.id.tv_day_5, "field 'tvDay5'", TextView.class);
    target.tvDay6 = Utils.findRequiredViewAsType(source, R.id.tv_day_6, "field 'tvDay6'", TextView.class);
    // Start and end time labels are bound in pairs per day index, 0 through 6; the start fields
    // keep the activity's spelling startTIme, which must match the target's field names exactly.
    target.startTIme0 = Utils.findRequiredViewAsType(source, R.id.start_time_0, "field 'startTIme0'", TextView.class);
    target.endTime0 = Utils.findRequiredViewAsType(source, R.id.end_time_0, "field 'endTime0'", TextView.class);
    target.startTIme1 = Utils.findRequiredViewAsType(source, R.id.start_time_1, "field 'startTIme1'", TextView.class);
    target.endTime1 = Utils.findRequiredViewAsType(source, R.id.end_time_1, "field 'endTime1'", TextView.class);
    target.startTIme2 = Utils.findRequiredViewAsType(source, R.id.start_time_2, "field 'startTIme2'", TextView.class);
    target.endTime2 = Utils.findRequiredViewAsType(source, R.id.end_time_2, "field 'endTime2'", TextView.class);
    target.startTIme3 = Utils.findRequiredViewAsType(source, R.id.start_time_3, "field 'startTIme3'", TextView.class);
    target.endTime3 = Utils.findRequiredViewAsType(source, R.id.end_time_3, "field 'endTime3'", TextView.class);
    target.startTIme4 = Utils.findRequiredViewAsType(source, R.id.start_time_4, "field 'startTIme4'", TextView.class);
    target.endTime4 = Utils.findRequiredViewAsType(source, R.id.end_time_4, "field 'endTime4'", TextView.class);
    target.startTIme5 = Utils.findRequiredViewAsType(source, R.id.start_time_5, "field 'startTIme5'", TextView.class);
    target.endTime5 = Utils.findRequiredViewAsType(source, R.id.end_time_5, "field 'endTime5'", TextView.class);
    target.startTIme6 = Utils.findRequiredViewAsType(source, R.id.start_time_6, "field 'startTIme6'", TextView.class);
    target.endTime6 = Utils.findRequiredViewAsType(source, R.id.end_time_6, "field 'endTime6'", TextView.class);
    // One arrow image per day row, using the same 0 to 6 indexing as the day and time labels.
    target.arrow0 = Utils.findRequiredViewAsType(source, R.id.arrow_0, "field 'arrow0'", ImageView.class);
    target.arrow1 = Utils.findRequiredViewAsType(source, R.id.arrow_1, "field 'arrow1'", ImageView.class);
    target.arrow2 = Utils.findRequiredViewAsType(source, R.id.arrow_2, "field 'arrow2'", ImageView.class);
    target.arrow3 = Utils.findRequiredViewAsType(source, R.id.arrow_3, "field 'arrow3'", ImageView.class);
    target.arrow4 = Utils.findRequiredViewAsType(source, R.id.arrow_4, "field 'arrow4'", ImageView.class);
    target.arrow5 = Utils.findRequiredViewAsType(source, R.id.arrow_5, "field 'arrow5'", ImageView.class);
    target.arrow6 = Utils.findRequiredViewAsType(source, R.id.arrow_6, "field 'arrow6'", ImageView.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    // Two separate edit views are bound: editButton is an ImageView from edit_button, and editBtn
    // is a Button from button_edit; the ids and types differ and must not be swapped.
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", ImageView.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.button_edit, "field 'editBtn'", Button.class);
  }

  @Override
  public void unbind() {
    RotaShowActivity target = this.target;
    // Guards against a repeated unbind: the first call clears target, so a second call fails here
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is reset to null, so the activity no longer refers to the
    // views after unbinding.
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
    target.startTIme0 = null;
    target.endTime0 = null;
    target.startTIme1 = null;
    target.endTime1 = null;
    target.startTIme2 = null;
    target.endTime2 = null;
    target.startTIme3 = null;
    target.endTime3 = null;
    target.startTIme4 = null;
    target.endTime4 = null;
    target.startTIme5 = null;
    target.endTime5 = null;
    target.startTIme6 = null;
    target.endTime6 = null;
    target.arrow0 = null;
    target.arrow1 = null;
    target.arrow2 = null;
    target.arrow3 = null;
    target.arrow4 = null;
    target.arrow5 = null;
    target.arrow6 = null;
    target.shimmerViewContainer = null;
    target.editButton = null;
    target.editBtn = null;
  }
}
