/*
 * Binds WeeklyRotaListingActivity's header, list, shimmer and empty-state views into its fields,
 * and clears them. The constructor requires every id to be present in the given layout, and
 * unbind() may be called only once.
 */
package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class WeeklyRotaListingActivity_ViewBinding implements Unbinder {
  private WeeklyRotaListingActivity target;

  /**
   * Each lookup is required and type-checked; a missing or mismatched view fails binding and names
   * the field in the message.
   */
  public WeeklyRotaListingActivity_ViewBinding(WeeklyRotaListingActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
    target.rotaRecyclerView = Utils.findRequiredViewAsType(source, R.id.rota_recycler_view, "field 'rotaRecyclerView'", RecyclerView.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    // The empty-list message view is bound like the others, so the layout must define
    // txtNoWeeklyRota even when a list is shown.
    target.txtNoWeeklyRota = Utils.findRequiredViewAsType(source, R.id.txtNoWeeklyRota, "field 'txtNoWeeklyRota'", TextView.class);
  }

  /**
   * A second call throws, because the first call has already cleared target; all six fields are
   * then nulled.
   */
  @Override
  public void unbind() {
    WeeklyRotaListingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTv = null;
    target.cameraButton = null;
    target.rotaRecyclerView = null;
    target.shimmerViewContainer = null;
    target.txtNoWeeklyRota = null;
  }
}
