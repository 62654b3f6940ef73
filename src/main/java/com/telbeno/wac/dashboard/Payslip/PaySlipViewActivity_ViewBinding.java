/*
 * Looks up the back button, gross amount text, settings button and pager of a PaySlipViewActivity
 * by resource id when constructed, and clears them in unbind. Each lookup requires the view to
 * exist with the stated type.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class PaySlipViewActivity_ViewBinding implements Unbinder {
  private PaySlipViewActivity target;

  public PaySlipViewActivity_ViewBinding(PaySlipViewActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageButton.class);
    target.txtGrossAmount = Utils.findRequiredViewAsType(source, R.id.txtGrossAmount, "field 'txtGrossAmount'", TextView.class);
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.settingButton, "field 'settingButton'", ImageButton.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
  }

  /**
   * Nulling target before clearing the fields makes a repeated unbind return early; after it, the
   * activity's view fields are all null.
   */
  @Override
  public void unbind() {
    PaySlipViewActivity target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.backButton = null;
    target.txtGrossAmount = null;
    target.settingButton = null;
    target.viewpager = null;
  }
}
