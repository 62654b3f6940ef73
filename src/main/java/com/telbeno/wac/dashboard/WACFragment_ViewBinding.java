/*
 * Binds WACFragment's @BindView fields to views in an inflated layout and clears them again. The
 * constructor looks up each id in source and assigns the view to the matching field on target.
 * Utils.findRequiredViewAsType throws an exception naming the field when a view is absent or of
 * another type, so every id must exist in the layout with that widget class. unbind sets each
 * field to null and drops the target.
 */
package com.telbeno.wac.dashboard;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout;
import com.telbeno.wac.R;

public class WACFragment_ViewBinding implements Unbinder {
  private WACFragment target;

  /**
   * ButterKnife.bind in WACFragment.onCreateView constructs this, and it must run before the
   * fragment touches any of these fields.
   */
  public WACFragment_ViewBinding(WACFragment target, View source) {
    this.target = target;

    target.yesButton = Utils.findRequiredViewAsType(source, R.id.yes_fab_btn, "field 'yesButton'", FloatingActionLayout.class);
    target.topHeaderLayout = Utils.findRequiredViewAsType(source, R.id.top_header_layout, "field 'topHeaderLayout'", RelativeLayout.class);
    target.workPlaceLayout = Utils.findRequiredViewAsType(source, R.id.work_place_layout, "field 'workPlaceLayout'", LinearLayout.class);
    target.noWorkPlaceLayout = Utils.findRequiredViewAsType(source, R.id.no_work_place_layout, "field 'noWorkPlaceLayout'", LinearLayout.class);
    target.workPlaceUnknownShiftLayout = Utils.findRequiredViewAsType(source, R.id.work_place_unknown_shift_layout, "field 'workPlaceUnknownShiftLayout'", LinearLayout.class);
    target.addWorkPlaceButton = Utils.findRequiredViewAsType(source, R.id.add_workspace_btn, "field 'addWorkPlaceButton'", Button.class);
    target.changeWorkPlaceUnknownButton = Utils.findRequiredViewAsType(source, R.id.change_workplace_unknown_shift_button, "field 'changeWorkPlaceUnknownButton'", Button.class);
    target.changeWorkplaceButton = Utils.findRequiredViewAsType(source, R.id.change_workplace_button, "field 'changeWorkplaceButton'", Button.class);
    target.updateRotaTv = Utils.findRequiredViewAsType(source, R.id.update_rota_tv, "field 'updateRotaTv'", TextView.class);
    target.readyToWACTv = Utils.findRequiredViewAsType(source, R.id.ready_to_wac_tv, "field 'readyToWACTv'", TextView.class);
    target.workPlaceName = Utils.findRequiredViewAsType(source, R.id.work_place_name_tv, "field 'workPlaceName'", TextView.class);
    target.nextShiftStartInTv = Utils.findRequiredViewAsType(source, R.id.next_shift_start_in_tv, "field 'nextShiftStartInTv'", TextView.class);
    target.workPlaceNameUnknownShift = Utils.findRequiredViewAsType(source, R.id.work_place_name_unknown_shift_tv, "field 'workPlaceNameUnknownShift'", TextView.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    WACFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws; each binding may be unbound
    // at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds its views, and any later use of these fields sees
    // null.
    target.yesButton = null;
    target.topHeaderLayout = null;
    target.workPlaceLayout = null;
    target.noWorkPlaceLayout = null;
    target.workPlaceUnknownShiftLayout = null;
    target.addWorkPlaceButton = null;
    target.changeWorkPlaceUnknownButton = null;
    target.changeWorkplaceButton = null;
    target.updateRotaTv = null;
    target.readyToWACTv = null;
    target.workPlaceName = null;
    target.nextShiftStartInTv = null;
    target.workPlaceNameUnknownShift = null;
    target.shimmerViewContainer = null;
  }
}
