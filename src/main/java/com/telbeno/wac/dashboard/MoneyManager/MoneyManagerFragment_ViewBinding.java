/*
 * Attaches a MoneyManagerFragment to its inflated layout and later detaches it, under
 * butterknife's Unbinder contract. The constructor looks up each view by resource id under the
 * given root and writes it into the fragment's matching field. unbind() nulls those same fields
 * and drops the fragment reference. Construction must come first, and unbind() may succeed only
 * once, because the held fragment reference is the only state that tracks the binding.
 */
package com.telbeno.wac.dashboard.MoneyManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.CircularRingProgressView;

public class MoneyManagerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); its null value is how a repeated unbind() is
   * detected.
   */
  private MoneyManagerFragment target;

  /**
   * source must already contain every listed id. Each lookup searches source's view tree and fails
   * with an exception naming the field from its description string when the id is absent or the
   * view is not of the requested class. Lookups run top to bottom, so a failure leaves earlier
   * fields assigned and later ones untouched.
   */
  public MoneyManagerFragment_ViewBinding(MoneyManagerFragment target, View source) {
    this.target = target;

    target.crpv = Utils.findRequiredViewAsType(source, R.id.crpv, "field 'crpv'", CircularRingProgressView.class);
    target.addIv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'addIv'", ImageView.class);
    target.calendarIv = Utils.findRequiredViewAsType(source, R.id.calendar_iv, "field 'calendarIv'", ImageView.class);
    target.centerCard = Utils.findRequiredViewAsType(source, R.id.center_card, "field 'centerCard'", CardView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.freeMoneyTv = Utils.findRequiredViewAsType(source, R.id.free_money_tv, "field 'freeMoneyTv'", TextView.class);
    target.moneyPerDayTv = Utils.findRequiredViewAsType(source, R.id.money_per_day_tv, "field 'moneyPerDayTv'", TextView.class);
    target.nextPayDayTv = Utils.findRequiredViewAsType(source, R.id.next_payday_tv, "field 'nextPayDayTv'", TextView.class);
    target.nextPayDayDate = Utils.findRequiredViewAsType(source, R.id.next_pay_day_date, "field 'nextPayDayDate'", TextView.class);
    target.allowanceTv = Utils.findRequiredViewAsType(source, R.id.allowance_tv, "field 'allowanceTv'", TextView.class);
    target.totalMoneyOutTv = Utils.findRequiredViewAsType(source, R.id.total_money_out_tv, "field 'totalMoneyOutTv'", TextView.class);
    target.payDayCard = Utils.findRequiredViewAsType(source, R.id.pay_day_card, "field 'payDayCard'", CardView.class);
    target.payDayAMountTv = Utils.findRequiredViewAsType(source, R.id.pay_day_amount_tv, "field 'payDayAMountTv'", TextView.class);
    target.payDayWorkplaceNameTv = Utils.findRequiredViewAsType(source, R.id.pay_day_work_place_name_tv, "field 'payDayWorkplaceNameTv'", TextView.class);
    target.workplacelayout = Utils.findRequiredViewAsType(source, R.id.workplacelayoutId, "field 'workplacelayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MoneyManagerFragment target = this.target;
    // A second call sees the cleared reference and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding views of the discarded layout.
    target.crpv = null;
    target.addIv = null;
    target.calendarIv = null;
    target.centerCard = null;
    target.descriptionTv = null;
    target.recyclerView = null;
    target.freeMoneyTv = null;
    target.moneyPerDayTv = null;
    target.nextPayDayTv = null;
    target.nextPayDayDate = null;
    target.allowanceTv = null;
    target.totalMoneyOutTv = null;
    target.payDayCard = null;
    target.payDayAMountTv = null;
    target.payDayWorkplaceNameTv = null;
    target.workplacelayout = null;
  }
}
