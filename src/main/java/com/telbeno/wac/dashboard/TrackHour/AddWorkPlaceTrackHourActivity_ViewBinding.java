/*
 * Connects an AddWorkPlaceTrackHourActivity's view fields to the views under a layout root and
 * clears them again. The constructor looks up each id and type under source, and unbind nulls the
 * same fields once.
 */
package com.telbeno.wac.dashboard.TrackHour;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

public class AddWorkPlaceTrackHourActivity_ViewBinding implements Unbinder {
  private AddWorkPlaceTrackHourActivity target;

  public AddWorkPlaceTrackHourActivity_ViewBinding(AddWorkPlaceTrackHourActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or its view has another type.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
    target.rotaRecyclerView = Utils.findRequiredViewAsType(source, R.id.rota_recycler_view, "field 'rotaRecyclerView'", RecyclerView.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    AddWorkPlaceTrackHourActivity target = this.target;
    // A second unbind call throws here, because the first call cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so reading them afterwards gives null.
    target.backButton = null;
    target.actionTv = null;
    target.cameraButton = null;
    target.rotaRecyclerView = null;
    target.shimmerViewContainer = null;
  }
}
