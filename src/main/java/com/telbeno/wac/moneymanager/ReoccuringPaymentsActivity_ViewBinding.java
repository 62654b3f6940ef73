package com.telbeno.wac.moneymanager;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.WrapContentListView;

import binding.ViewFinder;

/**
 * Binds every view field of ReoccuringPaymentsActivity from the inflated layout in one pass. The
 * fields are assigned from this class, so they must stay non-private in the activity.
 */
public class ReoccuringPaymentsActivity_ViewBinding implements Unbinder {
  private ReoccuringPaymentsActivity target;

  public ReoccuringPaymentsActivity_ViewBinding(ReoccuringPaymentsActivity target,
      View source) {
    this.target = target;

    // Each lookup ties a layout id to a field and its expected widget type. A renamed id or
    // changed widget class in the layout must be mirrored here.
    target.headingTv = ViewFinder.findRequiredViewAsType(source, R.ViewIds.heading_tv, "field 'headingTv'", TextView.class);
    target.itemLv = ViewFinder.findRequiredViewAsType(source, R.ViewIds.item_wrap_lv, "field 'itemLv'", WrapContentListView.class);
    target.imageIcon = ViewFinder.findRequiredViewAsType(source, R.ViewIds.image_icon, "field 'imageIcon'", ImageView.class);
    target.addLayout = ViewFinder.findRequiredViewAsType(source, R.ViewIds.add_layout, "field 'addLayout'", RelativeLayout.class);
    target.doneButton = ViewFinder.findRequiredViewAsType(source, R.ViewIds.button_done, "field 'doneButton'", Button.class);
    target.datLayout = ViewFinder.findRequiredViewAsType(source, R.ViewIds.data_layout, "field 'datLayout'", LinearLayout.class);
    target.buttonLayout = ViewFinder.findRequiredViewAsType(source, R.ViewIds.button_layout, "field 'buttonLayout'", RelativeLayout.class);
    target.shimmerViewContainer = ViewFinder.findRequiredViewAsType(source, R.ViewIds.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    target.imgBack = ViewFinder.findRequiredViewAsType(source, R.ViewIds.imgBack, "field 'imgBack'", ImageView.class);
  }
}
