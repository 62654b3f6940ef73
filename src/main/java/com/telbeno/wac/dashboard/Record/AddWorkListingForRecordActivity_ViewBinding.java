/*
 * Connects the view fields of AddWorkListingForRecordActivity to the views under a given root, and
 * later releases them, as a ButterKnife Unbinder. The constructor assigns every field at once, and
 * unbind sets each of them back to null.
 */
package com.telbeno.wac.dashboard.Record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class AddWorkListingForRecordActivity_ViewBinding implements Unbinder {
  private AddWorkListingForRecordActivity target;

  public AddWorkListingForRecordActivity_ViewBinding(AddWorkListingForRecordActivity target,
      View source) {
    this.target = target;

    // Each lookup finds a view by id and casts it to the field's type. A missing view or a wrong
    // type makes binding fail, so the layout must contain all nine ids.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imgSelectAll = Utils.findRequiredViewAsType(source, R.id.imgSelectAll, "field 'imgSelectAll'", ImageView.class);
    target.txtSelectMultipleWorkplace = Utils.findRequiredViewAsType(source, R.id.txtSelectMultipleWorkplace, "field 'txtSelectMultipleWorkplace'", TextView.class);
    target.rlSelectWorkplace = Utils.findRequiredViewAsType(source, R.id.rlSelectWorkplace, "field 'rlSelectWorkplace'", RelativeLayout.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call throw IllegalStateException instead of
    // running again.
    AddWorkListingForRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code that uses them must run before
    // unbind.
    target.backButton = null;
    target.actionTv = null;
    target.cameraButton = null;
    target.recyclerView = null;
    target.imgSelectAll = null;
    target.txtSelectMultipleWorkplace = null;
    target.rlSelectWorkplace = null;
    target.btnDone = null;
    target.shimmerViewContainer = null;
  }
}
