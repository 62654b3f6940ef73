/*
 * Connects RotaListingActivity's view fields to views looked up by id under a root view, and
 * clears them again on unbind. The constructor fills each field once, and unbind nulls the same
 * set of fields.
 */
package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

public class RotaListingActivity_ViewBinding implements Unbinder {
  private RotaListingActivity target;

  /**
   * Each lookup is required: Utils.findRequiredViewAsType throws if the id is missing or the view
   * has the wrong type, and the message names the field.
   */
  public RotaListingActivity_ViewBinding(RotaListingActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.btnShareRota = Utils.findRequiredViewAsType(source, R.id.btnShareRota, "field 'btnShareRota'", TextView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
    target.rotaRecyclerView = Utils.findRequiredViewAsType(source, R.id.rota_recycler_view, "field 'rotaRecyclerView'", RecyclerView.class);
    target.noWorkPlaceLayout = Utils.findRequiredViewAsType(source, R.id.no_work_place_layout, "field 'noWorkPlaceLayout'", LinearLayout.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    target.imgPremium = Utils.findRequiredViewAsType(source, R.id.imgPremium, "field 'imgPremium'", ImageView.class);
    target.rlRotaShare = Utils.findRequiredViewAsType(source, R.id.rlRotaShare, "field 'rlRotaShare'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RotaListingActivity target = this.target;
    // The target reference is cleared before the fields, so a second unbind call fails with
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTv = null;
    target.btnShareRota = null;
    target.cameraButton = null;
    target.rotaRecyclerView = null;
    target.noWorkPlaceLayout = null;
    target.shimmerViewContainer = null;
    target.imgPremium = null;
    target.rlRotaShare = null;
  }
}
