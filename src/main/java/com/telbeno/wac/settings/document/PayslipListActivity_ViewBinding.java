/*
 * Connects the five annotated view fields of the list activity to their views under a given root,
 * and clears them again on unbind. Each lookup throws an exception naming the field if the view
 * with that id is missing or has another type.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class PayslipListActivity_ViewBinding implements Unbinder {
  private PayslipListActivity target;

  /**
   * Looks up each field by its resource id under source and casts it to the declared widget type.
   * The header field is read from the view whose id is day_tv.
   */
  public PayslipListActivity_ViewBinding(PayslipListActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'txtHeader'", TextView.class);
    target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.txtSubHeading, "field 'txtSubHeading'", TextView.class);
    target.rvPayslipList = Utils.findRequiredViewAsType(source, R.id.rvPayslipList, "field 'rvPayslipList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PayslipListActivity target = this.target;
    // unbind works only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding no longer holds the activity while
    // its fields are cleared.
    this.target = null;

    target.backButton = null;
    target.addButton = null;
    target.txtHeader = null;
    target.txtSubHeading = null;
    target.rvPayslipList = null;
  }
}
