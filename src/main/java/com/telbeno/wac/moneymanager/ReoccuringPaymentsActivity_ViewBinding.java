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

import butterknife.internal.Utils;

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
    target.headingTv = Utils.findRequiredViewAsType(source, R.ViewIds.heading_tv, "field 'headingTv'", TextView.class);
    target.itemLv = Utils.findRequiredViewAsType(source, R.ViewIds.item_wrap_lv, "field 'itemLv'", WrapContentListView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.ViewIds.image_icon, "field 'imageIcon'", ImageView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.ViewIds.add_layout, "field 'addLayout'", RelativeLayout.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.ViewIds.button_done, "field 'doneButton'", Button.class);
    target.datLayout = Utils.findRequiredViewAsType(source, R.ViewIds.data_layout, "field 'datLayout'", LinearLayout.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.ViewIds.button_layout, "field 'buttonLayout'", RelativeLayout.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.ViewIds.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.ViewIds.imgBack, "field 'imgBack'", ImageView.class);
  }
}
