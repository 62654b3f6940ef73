/*
 * Attaches AutoFillLastWeekRotaActivity's eight view fields to views found under a root View, and
 * later detaches them through ButterKnife's Unbinder contract. The constructor writes each view
 * into the activity; unbind nulls the same eight fields and works only once.
 */
package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class AutoFillLastWeekRotaActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private AutoFillLastWeekRotaActivity target;

  public AutoFillLastWeekRotaActivity_ViewBinding(AutoFillLastWeekRotaActivity target, View source) {
    this.target = target;

    // If the id is missing under source or the view is not of the given class, ButterKnife throws
    // IllegalStateException naming the quoted field. Any later lookups then never run.
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.rvRotaShow = Utils.findRequiredViewAsType(source, R.id.rvRotaShow, "field 'rvRotaShow'", RecyclerView.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.imgInfo, "field 'imgInfo'", ImageView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.txtSubHeading, "field 'txtSubHeading'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txtCancel, "field 'txtCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    // The activity is copied to a local before the field is cleared, so its views can still be
    // nulled. A second call sees null and throws.
    AutoFillLastWeekRotaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmerViewContainer = null;
    target.backButton = null;
    target.rvRotaShow = null;
    target.imgInfo = null;
    target.txtHeading = null;
    target.txtSubHeading = null;
    target.btnSave = null;
    target.txtCancel = null;
  }
}
