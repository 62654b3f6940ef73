/*
 * Fetches the ten views the listing screen's layout must contain and stores them in the activity's
 * fields, then nulls them all in unbind(). The source view must already hold the inflated layout,
 * and unbind() may run once.
 */
package com.telbeno.wac.settings.workplace;

import android.view.View;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

/**
 * Assigns this activity's view fields by id from the given root view, and clears them again in
 * unbind().
 */
public class WorkPlaceListingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(), which uses null to reject a second call.
   */
  private WorkPlaceListingActivity target;

  public WorkPlaceListingActivity_ViewBinding(WorkPlaceListingActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is absent or its view is not
    // of the given class. A layout mismatch therefore shows up when the binder is built.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.camera_button, "field 'cameraButton'", ImageView.class);
    // fab must be the Material FloatingActionButton, and shimmerViewContainer below must be
    // Facebook's ShimmerFrameLayout. A plain view under either id fails the type check.
    target.fab = Utils.findRequiredViewAsType(source, R.id.add_fab, "field 'fab'", FloatingActionButton.class);
    target.noWorkPlaceLayout = Utils.findRequiredViewAsType(source, R.id.no_work_place_layout, "field 'noWorkPlaceLayout'", LinearLayout.class);
    // Fetched as the AndroidX RecyclerView. A view of any other class under this id fails the type
    // check.
    target.rotaRecyclerView = Utils.findRequiredViewAsType(source, R.id.rotaRecyclerView, "field 'rotaRecyclerView'", RecyclerView.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'actionTv'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'imgMenu'", ImageView.class);
    target.imgPremiumAddJob = Utils.findRequiredViewAsType(source, R.id.img_premium_add_job, "field 'imgPremiumAddJob'", ImageView.class);
  }

  @Override
  public void unbind() {
    WorkPlaceListingActivity target = this.target;
    // Throws on a repeat call. The field is nulled right after, so only the first unbind() gets
    // past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, so the two lists must be kept in step.
    target.backButton = null;
    target.cameraButton = null;
    target.fab = null;
    target.noWorkPlaceLayout = null;
    target.rotaRecyclerView = null;
    target.shimmerViewContainer = null;
    target.actionTv = null;
    target.btnConfirm = null;
    target.imgMenu = null;
    target.imgPremiumAddJob = null;
  }
}
