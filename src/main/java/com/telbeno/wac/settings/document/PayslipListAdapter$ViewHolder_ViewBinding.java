/*
 * Connects the five annotated view fields of one payslip grid cell holder to the views of its item
 * layout, and clears them on unbind. Each lookup throws an exception naming the field if the view
 * is missing or has another type, so the item layout must contain every one of these ids.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class PayslipListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayslipListAdapter.ViewHolder target;

  /**
   * Runs once for each new holder, looking up the folder icon, menu icon, date text, name text and
   * clickable folder area under source.
   */
  public PayslipListAdapter$ViewHolder_ViewBinding(PayslipListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgFolder = Utils.findRequiredViewAsType(source, R.id.imgFolder, "field 'imgFolder'", ImageView.class);
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.imgMenu, "field 'imgMenu'", ImageView.class);
    target.txtPaySlipDate = Utils.findRequiredViewAsType(source, R.id.txtPaySlipDate, "field 'txtPaySlipDate'", TextView.class);
    target.txtPaySlipName = Utils.findRequiredViewAsType(source, R.id.txtPaySlipName, "field 'txtPaySlipName'", TextView.class);
    target.rlFolder = Utils.findRequiredViewAsType(source, R.id.rlFolder, "field 'rlFolder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PayslipListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means this binding no longer keeps the holder reachable while its
    // fields are cleared.
    this.target = null;

    target.imgFolder = null;
    target.imgMenu = null;
    target.txtPaySlipDate = null;
    target.txtPaySlipName = null;
    target.rlFolder = null;
  }
}
