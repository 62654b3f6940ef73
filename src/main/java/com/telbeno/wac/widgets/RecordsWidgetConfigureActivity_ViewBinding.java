/*
 * Connects the configure activity's view fields to views looked up by id under a source view, and
 * later clears them. The constructor looks up each required view with its expected type and
 * assigns it straight to the activity's package-visible fields. unbind nulls those fields and its
 * own target reference, so a second call returns immediately.
 */
package com.telbeno.wac.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

public class RecordsWidgetConfigureActivity_ViewBinding implements Unbinder {
  private RecordsWidgetConfigureActivity target;

  public RecordsWidgetConfigureActivity_ViewBinding(RecordsWidgetConfigureActivity target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. The quoted field name identifies
    // which field failed when a lookup does not succeed.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
    target.rotaRecyclerView = Utils.findRequiredViewAsType(source, R.id.rota_recycler_view, "field 'rotaRecyclerView'", RecyclerView.class);
    target.noWorkPlaceLayout = Utils.findRequiredViewAsType(source, R.id.no_work_place_layout, "field 'noWorkPlaceLayout'", LinearLayout.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    RecordsWidgetConfigureActivity target = this.target;
    // A null target means unbind already ran. Clearing this.target before nulling the fields is
    // what turns repeat calls into no-ops.
    if (target == null) {
      return;
    }
    this.target = null;

    target.backButton = null;
    target.actionTv = null;
    target.cameraButton = null;
    target.rotaRecyclerView = null;
    target.noWorkPlaceLayout = null;
    target.shimmerViewContainer = null;
  }
}
