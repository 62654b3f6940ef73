/*
 * Links the view fields of a MoneyManagerPayDayFragment to views in an inflated layout and unlinks
 * them later through butterknife's Unbinder. The constructor finds each id under the root, checks
 * its class and stores it in the fragment. unbind() nulls every field it set and forgets the
 * fragment. The stored fragment reference is the only shared state, so unbind() is valid once and
 * only after construction.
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

public class MoneyManagerPayDayFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null after unbind(), which marks the bindings as cleared.
   */
  private MoneyManagerPayDayFragment target;

  /**
   * source is normally the fragment's inflated root. Every id listed must be present with a
   * compatible class, or construction stops with an exception whose message carries the field
   * description. Because lookups go in order, a failure partway leaves only the earlier fields
   * filled.
   */
  public MoneyManagerPayDayFragment_ViewBinding(MoneyManagerPayDayFragment target, View source) {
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
    target.payDayCardHeadingTv = Utils.findRequiredViewAsType(source, R.id.payDayCardHeadingTv, "field 'payDayCardHeadingTv'", TextView.class);
    // top_layout must be a LinearLayout or subclass; another layout class at that id makes the
    // typed lookup fail.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.txtWorkplaceName = Utils.findRequiredViewAsType(source, R.id.txtWorkplaceName, "field 'txtWorkplaceName'", TextView.class);
  }

  @Override
  public void unbind() {
    MoneyManagerPayDayFragment target = this.target;
    // Rejects a second unbind(): the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen fields bound in the constructor are reset here, so the fragment keeps no
    // references into its old view tree.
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
    target.payDayCardHeadingTv = null;
    target.topLayout = null;
    target.txtWorkplaceName = null;
  }
}
