/*
 * Fills the view fields of a MoneyManagerPayDayActivity from a root view and clears them again,
 * following butterknife's Unbinder contract. The constructor resolves each resource id under
 * source, checks the view's class and assigns it to the activity field of the same name. unbind()
 * reverses this by nulling the same fields. The binding keeps the activity as its only state, so
 * the constructor must run before unbind(), and unbind() works once.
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

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.CircularRingProgressView;

public class MoneyManagerPayDayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind(); null means the bindings are gone.
   */
  private MoneyManagerPayDayActivity target;

  /**
   * The activity's content must already be inflated under source, or the first missing id aborts
   * construction with an exception naming that field. Assignments happen in order, so on failure
   * only the fields above the failing line are set.
   */
  public MoneyManagerPayDayActivity_ViewBinding(MoneyManagerPayDayActivity target, View source) {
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
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.txtWorkplaceName = Utils.findRequiredViewAsType(source, R.id.txtWorkplaceName, "field 'txtWorkplaceName'", TextView.class);
    // Typed lookup against the sliding-up panel library's layout class, so the view under
    // month_sliding_layout must be that class or a subclass, or the lookup fails.
    target.monthSlidingLayout = Utils.findRequiredViewAsType(source, R.id.month_sliding_layout, "field 'monthSlidingLayout'", SlidingUpPanelLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    MoneyManagerPayDayActivity target = this.target;
    // Guards against a repeated call: the reference was nulled by the first call, so the second
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding is marked finished even while fields
    // are still being reset.
    this.target = null;

    // Each assignment releases one view reference; all twenty fields bound above are reset here,
    // so none keeps pointing at an old layout.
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
    target.monthSlidingLayout = null;
    target.imgBack = null;
  }
}
