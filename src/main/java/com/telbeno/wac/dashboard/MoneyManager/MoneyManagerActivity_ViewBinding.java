/*
 * Connects MoneyManagerActivity's bound fields to the views of its layout and releases them again.
 * The constructor finds eighteen views by id, among them a CircularRingProgressView, a
 * RecyclerView, two CardViews and a SlidingUpPanelLayout, and assigns each to its field; unbind
 * nulls the same fields.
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

public class MoneyManagerActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind; null means the bindings were already
     * released.
     */
    private MoneyManagerActivity target;

    public MoneyManagerActivity_ViewBinding(MoneyManagerActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing or the view's type
        // differs, so the layout must provide all eighteen views before the activity can use any
        // of them.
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
        // The field workplacelayout is bound to the id workplacelayoutId; field names and ids need
        // not match, and only the quoted name in the message follows the field.
        target.workplacelayout = Utils.findRequiredViewAsType(source, R.id.workplacelayoutId, "field 'workplacelayout'", LinearLayout.class);
        target.monthSlidingLayout = Utils.findRequiredViewAsType(source, R.id.month_sliding_layout, "field 'monthSlidingLayout'", SlidingUpPanelLayout.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);

    }

  /**
   * Allowed once: the target is read and cleared first, so a repeat call sees null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    MoneyManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the activity holding no views from the released layout.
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
    target.monthSlidingLayout = null;
    target.imgBack = null;
  }
}
