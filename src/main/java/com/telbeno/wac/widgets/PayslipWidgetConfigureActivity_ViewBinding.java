/*
 * Binds the six @BindView fields of PayslipWidgetConfigureActivity. The constructor looks up each
 * id in the source view and casts it, failing if a view is missing or of the wrong type, and
 * unbind clears the fields again.
 */
package com.telbeno.wac.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class PayslipWidgetConfigureActivity_ViewBinding implements Unbinder {
    private PayslipWidgetConfigureActivity target;

    public PayslipWidgetConfigureActivity_ViewBinding(PayslipWidgetConfigureActivity target, View source) {
        this.target = target;

        // Each lookup passes its field's name, so a failure message says which binding broke.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
        target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
        target.rotaRecyclerView = Utils.findRequiredViewAsType(source, R.id.rota_recycler_view, "field 'rotaRecyclerView'", RecyclerView.class);
        target.noWorkPlaceLayout = Utils.findRequiredViewAsType(source, R.id.no_work_place_layout, "field 'noWorkPlaceLayout'", LinearLayout.class);
        target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    }

  @Override
  public void unbind() {
    PayslipWidgetConfigureActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views after unbinding.
    target.backButton = null;
    target.actionTv = null;
    target.cameraButton = null;
    target.rotaRecyclerView = null;
    target.noWorkPlaceLayout = null;
    target.shimmerViewContainer = null;
  }
}
