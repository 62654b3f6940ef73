/*
 * Connects an already inflated ReoccuringPaymentsActivity layout to the activity's view fields,
 * and later releases them. The constructor looks up nine views by id under source and assigns each
 * one, with its expected type, to a field on target. unbind sets the same fields back to null. The
 * constructor must run once, after the layout exists, and unbind at most once after that.
 */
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

public class ReoccuringPaymentsActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value is how a second unbind call is detected.
   */
  private ReoccuringPaymentsActivity target;

  public ReoccuringPaymentsActivity_ViewBinding(ReoccuringPaymentsActivity target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is not found under source or the view
    // is of another type; the quoted field name is used in that error message.
    target.headingTv = Utils.findRequiredViewAsType(source, R.id.heading_tv, "field 'headingTv'", TextView.class);
    target.itemLv = Utils.findRequiredViewAsType(source, R.id.item_wrap_lv, "field 'itemLv'", WrapContentListView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", RelativeLayout.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.button_done, "field 'doneButton'", Button.class);
    target.datLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'datLayout'", LinearLayout.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", RelativeLayout.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReoccuringPaymentsActivity target = this.target;
    // A repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headingTv = null;
    target.itemLv = null;
    target.imageIcon = null;
    target.addLayout = null;
    target.doneButton = null;
    target.datLayout = null;
    target.buttonLayout = null;
    target.shimmerViewContainer = null;
    target.imgBack = null;
  }
}
