/*
 * Finds each view the home dashboard fragment uses inside a given root view and stores it in the
 * matching field of that fragment, then clears those fields again on unbind. The constructor does
 * every lookup at once, so the fragment's fields are ready as soon as the binding object exists.
 * unbind must come after construction and may run only once. The bound views are the dashboard
 * cards (next shift, subscription, earnings, bills, pay slip, gift, pay day and random), one
 * layout per card, paired "true"/"false" layouts for several cards, and the text and icon views
 * that carry values.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

/**
 * Keeps the fragment from construction until unbind. A null target is the only marker that the
 * bindings were already cleared.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which reads it to tell a first call from a
   * repeat.
   */
  private HomeFragment target;

  /**
   * Each lookup searches source's view tree by id and checks the found view against the given
   * class. If an id is absent or the view has another type, the library throws
   * IllegalStateException, and the quoted field description appears in the message. A layout that
   * drops or retypes any of these ids therefore fails here, not later when the field is used.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Lookups run top to bottom, and the first one that throws stops the constructor, so fields
    // after it are never assigned.
    target.motivationMessageTv = Utils.findRequiredViewAsType(source, R.id.motivation_message_tv, "field 'motivationMessageTv'", TextView.class);
    target.subscriptionTopText = Utils.findRequiredViewAsType(source, R.id.subscription_top_text, "field 'subscriptionTopText'", TextView.class);
    target.subscriptionMiddleText = Utils.findRequiredViewAsType(source, R.id.subscription_middle_text, "field 'subscriptionMiddleText'", TextView.class);
    target.subscriptionBottomText = Utils.findRequiredViewAsType(source, R.id.subscription_bottom_text, "field 'subscriptionBottomText'", TextView.class);
    // Card values come as two layouts under ids ending "_true" and "_false", bound to Yes and No
    // fields. The same pairing repeats for earnings, bills and pay slip.
    target.nextShiftValueYes = Utils.findRequiredViewAsType(source, R.id.next_shift_value_true, "field 'nextShiftValueYes'", LinearLayout.class);
    target.nextShiftValueNo = Utils.findRequiredViewAsType(source, R.id.next_shift_value_false, "field 'nextShiftValueNo'", LinearLayout.class);
    // Several ids here are short and general (days_tv, amount_tv, time_tv, bills_tv). A lookup
    // returns the first matching view in source's tree, so each of these must be unique within the
    // layout.
    target.nextShiftDaysTv = Utils.findRequiredViewAsType(source, R.id.days_tv, "field 'nextShiftDaysTv'", TextView.class);
    target.nextShiftWorkPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.next_shift_workplace_name_tv, "field 'nextShiftWorkPlaceNameTv'", TextView.class);
    target.earningValueYes = Utils.findRequiredViewAsType(source, R.id.earnings_value_true, "field 'earningValueYes'", LinearLayout.class);
    target.earningValueNo = Utils.findRequiredViewAsType(source, R.id.earnings_value_false, "field 'earningValueNo'", LinearLayout.class);
    target.earningAmountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'earningAmountTv'", TextView.class);
    target.earningHourTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'earningHourTv'", TextView.class);
    target.billsValueYes = Utils.findRequiredViewAsType(source, R.id.bills_value_true, "field 'billsValueYes'", LinearLayout.class);
    target.billsValueNo = Utils.findRequiredViewAsType(source, R.id.bills_value_false, "field 'billsValueNo'", LinearLayout.class);
    target.billsCountTv = Utils.findRequiredViewAsType(source, R.id.bills_tv, "field 'billsCountTv'", TextView.class);
    target.billsAmountTv = Utils.findRequiredViewAsType(source, R.id.bills_amount_tv, "field 'billsAmountTv'", TextView.class);
    target.billsDescriptionTv = Utils.findRequiredViewAsType(source, R.id.bills_des_tv, "field 'billsDescriptionTv'", TextView.class);
    target.wacPaySlipValueYes = Utils.findRequiredViewAsType(source, R.id.wac_pay_slip_value_true, "field 'wacPaySlipValueYes'", LinearLayout.class);
    target.wacPaySlipValueNo = Utils.findRequiredViewAsType(source, R.id.wac_pay_slip_value_false, "field 'wacPaySlipValueNo'", LinearLayout.class);
    target.wacPaySlipAmountTv = Utils.findRequiredViewAsType(source, R.id.wac_pay_slip_amount_tv, "field 'wacPaySlipAmountTv'", TextView.class);
    target.wacPaySlipDesTv = Utils.findRequiredViewAsType(source, R.id.wac_pay_slip_des_tv, "field 'wacPaySlipDesTv'", TextView.class);
    // One CardView per dashboard card is bound from here. Each card's LinearLayout is then bound
    // separately under its own id.
    target.nextShiftCardView = Utils.findRequiredViewAsType(source, R.id.next_shift_card, "field 'nextShiftCardView'", CardView.class);
    target.subscriptionCardView = Utils.findRequiredViewAsType(source, R.id.subscription_card, "field 'subscriptionCardView'", CardView.class);
    target.earningsCardView = Utils.findRequiredViewAsType(source, R.id.earnings_card, "field 'earningsCardView'", CardView.class);
    target.billsCard = Utils.findRequiredViewAsType(source, R.id.bills_card, "field 'billsCard'", CardView.class);
    target.wacPaySlipCard = Utils.findRequiredViewAsType(source, R.id.wac_pay_slip_card, "field 'wacPaySlipCard'", CardView.class);
    target.claimGiftCardView = Utils.findRequiredViewAsType(source, R.id.claim_gift_card, "field 'claimGiftCardView'", CardView.class);
    target.claimCardGiftSubscription = Utils.findRequiredViewAsType(source, R.id.claim_gift_card_subscription, "field 'claimCardGiftSubscription'", CardView.class);
    target.nextShiftLayout = Utils.findRequiredViewAsType(source, R.id.next_shift_layout, "field 'nextShiftLayout'", LinearLayout.class);
    target.subscriptionLayout = Utils.findRequiredViewAsType(source, R.id.subscription_layout, "field 'subscriptionLayout'", LinearLayout.class);
    target.earningsLayout = Utils.findRequiredViewAsType(source, R.id.earnings_layout, "field 'earningsLayout'", LinearLayout.class);
    target.billsLayout = Utils.findRequiredViewAsType(source, R.id.bills_layout, "field 'billsLayout'", LinearLayout.class);
    target.wacPaySlipLayout = Utils.findRequiredViewAsType(source, R.id.wac_pay_slip_layout, "field 'wacPaySlipLayout'", LinearLayout.class);
    target.claimGiftLayout = Utils.findRequiredViewAsType(source, R.id.claim_gift_layout, "field 'claimGiftLayout'", LinearLayout.class);
    // Field names mix naming styles (claim_gift_layout_subscription, top_text_tv, random_card).
    // Each assignment writes that exact field of HomeFragment, so the names must match its
    // declarations as they stand.
    target.claim_gift_layout_subscription = Utils.findRequiredViewAsType(source, R.id.claim_gift_layout_subscription, "field 'claim_gift_layout_subscription'", LinearLayout.class);
    target.payDayCard = Utils.findRequiredViewAsType(source, R.id.pay_day_card, "field 'payDayCard'", CardView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.payDayAMountTv = Utils.findRequiredViewAsType(source, R.id.pay_day_amount_tv, "field 'payDayAMountTv'", TextView.class);
    target.payDayWorkplaceNameTv = Utils.findRequiredViewAsType(source, R.id.pay_day_work_place_name_tv, "field 'payDayWorkplaceNameTv'", TextView.class);
    target.billHeadingTv = Utils.findRequiredViewAsType(source, R.id.bill_heading_tv, "field 'billHeadingTv'", TextView.class);
    // The id payDayCardHeadingTv is camelCase, unlike most ids here, so the layout must declare it
    // with exactly that spelling.
    target.payDayCardHeadingTv = Utils.findRequiredViewAsType(source, R.id.payDayCardHeadingTv, "field 'payDayCardHeadingTv'", TextView.class);
    target.duplicatingLayout = Utils.findRequiredViewAsType(source, R.id.duplicating_layout, "field 'duplicatingLayout'", LinearLayout.class);
    target.subscriptionCardIcon = Utils.findRequiredViewAsType(source, R.id.subscription_icon, "field 'subscriptionCardIcon'", ImageView.class);
    target.welcome_gift_bottom_text = Utils.findRequiredViewAsType(source, R.id.welcome_gift_bottom_text, "field 'welcome_gift_bottom_text'", TextView.class);
    target.welcome_gift_top_text = Utils.findRequiredViewAsType(source, R.id.welcome_gift_top_text, "field 'welcome_gift_top_text'", TextView.class);
    target.tempDegreesTv = Utils.findRequiredViewAsType(source, R.id.temperature_degree_tv, "field 'tempDegreesTv'", TextView.class);
    // tempIcon is checked as a TextView, not an ImageView, so the view under temperature_icon must
    // be a TextView or a subclass, or the lookup throws.
    target.tempIcon = Utils.findRequiredViewAsType(source, R.id.temperature_icon, "field 'tempIcon'", TextView.class);
    target.subscriptionCardCloseButton = Utils.findRequiredViewAsType(source, R.id.subscription_close_button, "field 'subscriptionCardCloseButton'", ImageView.class);
    target.close_button_for_random_card = Utils.findRequiredViewAsType(source, R.id.close_button_for_random_card, "field 'close_button_for_random_card'", ImageView.class);
    target.top_text_tv = Utils.findRequiredViewAsType(source, R.id.top_text_tv, "field 'top_text_tv'", TextView.class);
    target.midTextTv = Utils.findRequiredViewAsType(source, R.id.midTextId, "field 'midTextTv'", TextView.class);
    // Last lookup. The constructor completes only if all of the lookups before it succeeded.
    target.random_card = Utils.findRequiredViewAsType(source, R.id.random_card, "field 'random_card'", CardView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Makes unbind one-shot. The first call nulls this.target, so any later call finds null and
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding stops referencing the fragment before its fields are cleared.
    this.target = null;

    // Fields are nulled in the order they were bound. This list must cover every assignment in the
    // constructor, or an omitted field keeps its view referenced after unbind.
    target.motivationMessageTv = null;
    target.subscriptionTopText = null;
    target.subscriptionMiddleText = null;
    target.subscriptionBottomText = null;
    target.nextShiftValueYes = null;
    target.nextShiftValueNo = null;
    target.nextShiftDaysTv = null;
    target.nextShiftWorkPlaceNameTv = null;
    target.earningValueYes = null;
    target.earningValueNo = null;
    target.earningAmountTv = null;
    target.earningHourTv = null;
    target.billsValueYes = null;
    target.billsValueNo = null;
    target.billsCountTv = null;
    target.billsAmountTv = null;
    target.billsDescriptionTv = null;
    target.wacPaySlipValueYes = null;
    target.wacPaySlipValueNo = null;
    target.wacPaySlipAmountTv = null;
    target.wacPaySlipDesTv = null;
    target.nextShiftCardView = null;
    target.subscriptionCardView = null;
    target.earningsCardView = null;
    target.billsCard = null;
    target.wacPaySlipCard = null;
    target.claimGiftCardView = null;
    target.claimCardGiftSubscription = null;
    target.nextShiftLayout = null;
    target.subscriptionLayout = null;
    target.earningsLayout = null;
    target.billsLayout = null;
    target.wacPaySlipLayout = null;
    target.claimGiftLayout = null;
    target.claim_gift_layout_subscription = null;
    target.payDayCard = null;
    target.dateTv = null;
    target.payDayAMountTv = null;
    target.payDayWorkplaceNameTv = null;
    target.billHeadingTv = null;
    target.payDayCardHeadingTv = null;
    target.duplicatingLayout = null;
    target.subscriptionCardIcon = null;
    target.welcome_gift_bottom_text = null;
    target.welcome_gift_top_text = null;
    target.tempDegreesTv = null;
    target.tempIcon = null;
    target.subscriptionCardCloseButton = null;
    target.close_button_for_random_card = null;
    target.top_text_tv = null;
    target.midTextTv = null;
    target.random_card = null;
  }
}
