/*
 * Finds each required view in the activity's layout by id and assigns it to the matching field of
 * the target. The lookup fails with a message naming the field if a view is missing or has the
 * wrong type. unbind nulls those fields and drops the target reference; a second call throws
 * IllegalStateException.
 */
package com.telbeno.wac.settings.rota;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

public class WeeklyRotaViewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private WeeklyRotaViewActivity target;

  public WeeklyRotaViewActivity_ViewBinding(WeeklyRotaViewActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.rvRotaShow = Utils.findRequiredViewAsType(source, R.id.rvRotaShow, "field 'rvRotaShow'", RecyclerView.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.imgInfo, "field 'imgInfo'", ImageView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.txtSubHeading, "field 'txtSubHeading'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    WeeklyRotaViewActivity target = this.target;
    // Reading into a local first lets the field be cleared before the target's view fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.rvRotaShow = null;
    target.imgInfo = null;
    target.txtHeading = null;
    target.txtSubHeading = null;
    target.btnSave = null;
    target.shimmerViewContainer = null;
  }
}
