/*
 * Binds every view field the workplace list activity declares by looking up its id in the given
 * root view. unbind nulls those fields so the activity stops holding the views. Each instance
 * binds one activity once and can be unbound exactly once.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

/**
 * Holds the activity only between construction and unbind. A null target marks the binding as
 * already released.
 */
public class InvoiceWorkplaceListActivity_ViewBinding implements Unbinder {
  private InvoiceWorkplaceListActivity target;

  public InvoiceWorkplaceListActivity_ViewBinding(InvoiceWorkplaceListActivity target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type throws right away, naming the
    // field in the message, instead of leaving a null field for later code to hit.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    // The header text field is bound to the day_tv id, not to an id matching its own name.
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'txtHeader'", TextView.class);
    target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.txtSubHeading, "field 'txtSubHeading'", TextView.class);
    target.txtShowHide = Utils.findRequiredViewAsType(source, R.id.txtShowHide, "field 'txtShowHide'", TextView.class);
    target.rvWorkplaceList = Utils.findRequiredViewAsType(source, R.id.rvWorkplaceList, "field 'rvWorkplaceList'", RecyclerView.class);
    target.rvDeletedWorkplaceList = Utils.findRequiredViewAsType(source, R.id.rvDeletedWorkplaceList, "field 'rvDeletedWorkplaceList'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.imgShowHide = Utils.findRequiredViewAsType(source, R.id.imgShowHide, "field 'imgShowHide'", ImageView.class);
    target.rlShowHide = Utils.findRequiredViewAsType(source, R.id.rlShowHide, "field 'rlShowHide'", RelativeLayout.class);
    target.llDeletedWorkplace = Utils.findRequiredViewAsType(source, R.id.llDeletedWorkplace, "field 'llDeletedWorkplace'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvoiceWorkplaceListActivity target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is cleared, so the views can be collected even while the activity object is
    // still referenced.
    target.backButton = null;
    target.addButton = null;
    target.txtHeader = null;
    target.txtSubHeading = null;
    target.txtShowHide = null;
    target.rvWorkplaceList = null;
    target.rvDeletedWorkplaceList = null;
    target.llEmpty = null;
    target.imgShowHide = null;
    target.rlShowHide = null;
    target.llDeletedWorkplace = null;
    target.llMain = null;
  }
}
