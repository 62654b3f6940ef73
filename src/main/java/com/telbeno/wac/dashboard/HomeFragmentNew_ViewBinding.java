/*
 * Fills the view fields of a HomeFragmentNew instance from an inflated view hierarchy and later
 * clears them again, following butterknife's Unbinder contract. The constructor is the only place
 * the fields are set: it looks up one id after another under the given root view, casts each match
 * to the field's declared type and stores it directly into the fragment. unbind is the counterpart
 * and may be called at most once per instance; it clears the stored target first and then nulls
 * every field the constructor set. The two methods share only the target reference, which is
 * non-null from construction until the first unbind.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.WrapContentViewPager;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

// Looks up the views of the layout and assigns them to the fields of HomeFragmentNew.
public class HomeFragmentNew_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled and cleared. The constructor sets it once; unbind resets
   * it to null and uses that null value to reject a second call.
   */
  private HomeFragmentNew target;

  /**
   * The caller passes the fragment and the root of its inflated layout, and every lookup below
   * searches beneath source, so source must contain all these ids. The fragment's fields are
   * assigned directly, so they must be visible from this package.
   */
  public HomeFragmentNew_ViewBinding(HomeFragmentNew target, View source) {
    // Stored before any lookup. If a later lookup throws, the exception escapes the constructor,
    // so no caller ever receives a half-built binding.
    this.target = target;

    // Each findRequiredViewAsType call finds the id under source and casts the view to the given
    // class. A missing id or a view of another class raises IllegalStateException, and its message
    // quotes the field text, so that text matters only for diagnostics. Lookups run in order, so a
    // failure leaves earlier fields assigned and later ones unchanged.
    target.motivationMessageTv = Utils.findRequiredViewAsType(source, R.id.motivation_message_tv, "field 'motivationMessageTv'", TextView.class);
    target.subscriptionTopText = Utils.findRequiredViewAsType(source, R.id.subscription_top_text, "field 'subscriptionTopText'", TextView.class);
    target.subscriptionMiddleText = Utils.findRequiredViewAsType(source, R.id.subscription_middle_text, "field 'subscriptionMiddleText'", TextView.class);
    target.subscriptionBottomText = Utils.findRequiredViewAsType(source, R.id.subscription_bottom_text, "field 'subscriptionBottomText'", TextView.class);
    // nextShiftValueYes and nextShiftValueNo bind the ids ending in _true and _false, and the
    // earnings and bills pairs below follow the same scheme. The field names say Yes/No while the
    // layout ids say true/false.
    target.nextShiftValueYes = Utils.findRequiredViewAsType(source, R.id.next_shift_value_true, "field 'nextShiftValueYes'", LinearLayout.class);
    target.nextShiftValueNo = Utils.findRequiredViewAsType(source, R.id.next_shift_value_false, "field 'nextShiftValueNo'", LinearLayout.class);
    target.nextShiftWorkPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.next_shift_workplace_name_tv, "field 'nextShiftWorkPlaceNameTv'", TextView.class);
    target.earningValueYes = Utils.findRequiredViewAsType(source, R.id.earnings_value_true, "field 'earningValueYes'", LinearLayout.class);
    target.earningValueNo = Utils.findRequiredViewAsType(source, R.id.earnings_value_false, "field 'earningValueNo'", LinearLayout.class);
    // Field names and ids differ here: earningAmountTv binds R.id.amount_tv and earningHourTv
    // binds R.id.time_tv. Renaming either field leaves the lookup unchanged, but renaming the id
    // in the layout requires changing the R.id reference here.
    target.earningAmountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'earningAmountTv'", TextView.class);
    target.earningHourTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'earningHourTv'", TextView.class);
    target.billsValueYes = Utils.findRequiredViewAsType(source, R.id.bills_value_true, "field 'billsValueYes'", LinearLayout.class);
    target.billsValueNo = Utils.findRequiredViewAsType(source, R.id.bills_value_false, "field 'billsValueNo'", LinearLayout.class);
    // billsCountTv binds the generic R.id.bills_tv; of this pair, only billsAmountTv carries
    // "amount" in its id.
    target.billsCountTv = Utils.findRequiredViewAsType(source, R.id.bills_tv, "field 'billsCountTv'", TextView.class);
    target.billsAmountTv = Utils.findRequiredViewAsType(source, R.id.bills_amount_tv, "field 'billsAmountTv'", TextView.class);
    // These containers are cast to CardView. If the layout replaces any of them with another view
    // class, the cast fails at bind time with IllegalStateException, not later when the fragment
    // uses the field.
    target.nextShiftCardView = Utils.findRequiredViewAsType(source, R.id.next_shift_card, "field 'nextShiftCardView'", CardView.class);
    target.subscriptionCardView = Utils.findRequiredViewAsType(source, R.id.subscription_card, "field 'subscriptionCardView'", CardView.class);
    target.earningsCardView = Utils.findRequiredViewAsType(source, R.id.earnings_card, "field 'earningsCardView'", CardView.class);
    target.billsCard = Utils.findRequiredViewAsType(source, R.id.bills_card, "field 'billsCard'", CardView.class);
    target.claimGiftCardView = Utils.findRequiredViewAsType(source, R.id.claim_gift_card, "field 'claimGiftCardView'", CardView.class);
    target.claimCardGiftSubscription = Utils.findRequiredViewAsType(source, R.id.claim_gift_card_subscription, "field 'claimCardGiftSubscription'", CardView.class);
    // These containers are cast to LinearLayout, and the cast is checked at runtime. The view in
    // the layout must therefore be a LinearLayout or a subclass of it.
    target.nextShiftLayout = Utils.findRequiredViewAsType(source, R.id.next_shift_layout, "field 'nextShiftLayout'", LinearLayout.class);
    target.subscriptionLayout = Utils.findRequiredViewAsType(source, R.id.subscription_layout, "field 'subscriptionLayout'", LinearLayout.class);
    target.earningsLayout = Utils.findRequiredViewAsType(source, R.id.earnings_layout, "field 'earningsLayout'", LinearLayout.class);
    target.billsLayout = Utils.findRequiredViewAsType(source, R.id.bills_layout, "field 'billsLayout'", LinearLayout.class);
    target.claimGiftLayout = Utils.findRequiredViewAsType(source, R.id.claim_gift_layout, "field 'claimGiftLayout'", LinearLayout.class);
    // Field names in this class mix camelCase and underscore styles. Each name must equal the
    // fragment's declared field exactly, so an underscore name cannot be changed here alone.
    target.claim_gift_layout_subscription = Utils.findRequiredViewAsType(source, R.id.claim_gift_layout_subscription, "field 'claim_gift_layout_subscription'", LinearLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.billHeadingTv = Utils.findRequiredViewAsType(source, R.id.bill_heading_tv, "field 'billHeadingTv'", TextView.class);
    target.duplicatingLayout = Utils.findRequiredViewAsType(source, R.id.duplicating_layout, "field 'duplicatingLayout'", LinearLayout.class);
    target.subscriptionCardIcon = Utils.findRequiredViewAsType(source, R.id.subscription_icon, "field 'subscriptionCardIcon'", ImageView.class);
    target.welcome_gift_bottom_text = Utils.findRequiredViewAsType(source, R.id.welcome_gift_bottom_text, "field 'welcome_gift_bottom_text'", TextView.class);
    target.welcome_gift_top_text = Utils.findRequiredViewAsType(source, R.id.welcome_gift_top_text, "field 'welcome_gift_top_text'", TextView.class);
    target.welcome_gift_mid_text = Utils.findRequiredViewAsType(source, R.id.welcome_gift_mid_text, "field 'welcome_gift_mid_text'", TextView.class);
    // recordTitle is a TextView, but recordIcon and wacinIcon below are cast to CardView despite
    // their names. The fragment therefore receives card containers for those two fields.
    target.recordTitle = Utils.findRequiredViewAsType(source, R.id.recordTitle, "field 'recordTitle'", TextView.class);
    target.recordIcon = Utils.findRequiredViewAsType(source, R.id.recordIcon, "field 'recordIcon'", CardView.class);
    target.wacinIcon = Utils.findRequiredViewAsType(source, R.id.wacinIcon, "field 'wacinIcon'", CardView.class);
    target.tempDegreesTv = Utils.findRequiredViewAsType(source, R.id.temperature_degree_tv, "field 'tempDegreesTv'", TextView.class);
    // tempIcon is cast to TextView, not ImageView, so the view at R.id.temperature_icon must be a
    // TextView or a subclass for binding to succeed.
    target.tempIcon = Utils.findRequiredViewAsType(source, R.id.temperature_icon, "field 'tempIcon'", TextView.class);
    target.subscriptionCardCloseButton = Utils.findRequiredViewAsType(source, R.id.subscription_close_button, "field 'subscriptionCardCloseButton'", ImageView.class);
    target.close_button_for_random_card = Utils.findRequiredViewAsType(source, R.id.close_button_for_random_card, "field 'close_button_for_random_card'", ImageView.class);
    target.top_text_tv = Utils.findRequiredViewAsType(source, R.id.top_text_tv, "field 'top_text_tv'", TextView.class);
    // midTextTv binds R.id.midTextId, a camelCase id among mostly snake_case ones. A search of the
    // layout for the field name midTextTv will not find this view.
    target.midTextTv = Utils.findRequiredViewAsType(source, R.id.midTextId, "field 'midTextTv'", TextView.class);
    target.random_card = Utils.findRequiredViewAsType(source, R.id.random_card, "field 'random_card'", CardView.class);
    target.new_record_card = Utils.findRequiredViewAsType(source, R.id.new_record_card, "field 'new_record_card'", CardView.class);
    target.record_layout_new = Utils.findRequiredViewAsType(source, R.id.record_layout_new, "field 'record_layout_new'", LinearLayout.class);
    target.rota_layout_new = Utils.findRequiredViewAsType(source, R.id.rota_layout_new, "field 'rota_layout_new'", LinearLayout.class);
    target.rota_card_new = Utils.findRequiredViewAsType(source, R.id.rota_card_new, "field 'rota_card_new'", CardView.class);
    target.txtWacInOrOut = Utils.findRequiredViewAsType(source, R.id.txt_wac_in_or_out, "field 'txtWacInOrOut'", TextView.class);
    // addRecordButton is cast to ImageButton, the only ImageButton binding in this constructor.
    target.addRecordButton = Utils.findRequiredViewAsType(source, R.id.add_record_button, "field 'addRecordButton'", ImageButton.class);
    // Both pagers are cast to the project's WrapContentViewPager, so the layout must declare that
    // class or a subclass at viewPagerPayslip and smallViewPagerPayslip. A plain ViewPager at
    // either id would fail the cast.
    target.viewPagerPayslip = Utils.findRequiredViewAsType(source, R.id.viewPagerPayslip, "field 'viewPagerPayslip'", WrapContentViewPager.class);
    target.smallViewPagerPayslip = Utils.findRequiredViewAsType(source, R.id.smallViewPagerPayslip, "field 'smallViewPagerPayslip'", WrapContentViewPager.class);
    // WormDotsIndicator comes from the viewpagerdotsindicator library. This class only stores it
    // and connects it to neither pager.
    target.dotIndicator = Utils.findRequiredViewAsType(source, R.id.dotIndicator, "field 'dotIndicator'", WormDotsIndicator.class);
    target.llRotaStep = Utils.findRequiredViewAsType(source, R.id.llRotaStep, "field 'llRotaStep'", LinearLayout.class);
    target.llRotaDetails = Utils.findRequiredViewAsType(source, R.id.llRotaDetails, "field 'llRotaDetails'", LinearLayout.class);
    target.llRotaCard = Utils.findRequiredViewAsType(source, R.id.llRotaCard, "field 'llRotaCard'", LinearLayout.class);
    target.txtRotaData = Utils.findRequiredViewAsType(source, R.id.txtRotaData, "field 'txtRotaData'", TextView.class);
    target.llPayslipCard = Utils.findRequiredViewAsType(source, R.id.llPayslipCard, "field 'llPayslipCard'", LinearLayout.class);
    target.llPaySlipStep = Utils.findRequiredViewAsType(source, R.id.llPaySlipStep, "field 'llPaySlipStep'", LinearLayout.class);
    target.llRecordCard = Utils.findRequiredViewAsType(source, R.id.llRecordCard, "field 'llRecordCard'", LinearLayout.class);
    target.llRecordStep = Utils.findRequiredViewAsType(source, R.id.llRecordStep, "field 'llRecordStep'", LinearLayout.class);
    target.llRecordDetail = Utils.findRequiredViewAsType(source, R.id.llRecordDetail, "field 'llRecordDetail'", LinearLayout.class);
    target.txtRecordAmount = Utils.findRequiredViewAsType(source, R.id.txtRecordAmount, "field 'txtRecordAmount'", TextView.class);
    // rlMoneyManagerBills is one of five RelativeLayout bindings here. The others are
    // rlReferFriend, rlBackendInfo, rlPremiumUpgrade and rlPaymentFailed.
    target.rlMoneyManagerBills = Utils.findRequiredViewAsType(source, R.id.rlMoneyManagerBills, "field 'rlMoneyManagerBills'", RelativeLayout.class);
    target.txtUpdateAllowance = Utils.findRequiredViewAsType(source, R.id.txtUpdateAllowance, "field 'txtUpdateAllowance'", TextView.class);
    target.wacPaySlipCard = Utils.findRequiredViewAsType(source, R.id.wac_pay_slip_card, "field 'wacPaySlipCard'", CardView.class);
    // These two layouts use field names identical to their ids. In contrast, the
    // nextShiftValueYes/No pair above binds next_shift_value_true and next_shift_value_false.
    target.next_shift_value_true_without_record_added = Utils.findRequiredViewAsType(source, R.id.next_shift_value_true_without_record_added, "field 'next_shift_value_true_without_record_added'", LinearLayout.class);
    target.next_shift_value_false_without_record_added = Utils.findRequiredViewAsType(source, R.id.next_shift_value_false_without_record_added, "field 'next_shift_value_false_without_record_added'", LinearLayout.class);
    target.llPaySlipJobNotFound = Utils.findRequiredViewAsType(source, R.id.llPaySlipJobNotFound, "field 'llPaySlipJobNotFound'", LinearLayout.class);
    target.cvReferFriend = Utils.findRequiredViewAsType(source, R.id.cvReferFriend, "field 'cvReferFriend'", CardView.class);
    target.rlReferFriend = Utils.findRequiredViewAsType(source, R.id.rlReferFriend, "field 'rlReferFriend'", RelativeLayout.class);
    target.initialPaySlipCard = Utils.findRequiredViewAsType(source, R.id.initialPaySlipCard, "field 'initialPaySlipCard'", CardView.class);
    target.initialPaySlipLayout = Utils.findRequiredViewAsType(source, R.id.initialPaySlipLayout, "field 'initialPaySlipLayout'", LinearLayout.class);
    target.llSetLivePaySlip = Utils.findRequiredViewAsType(source, R.id.llSetLivePaySlip, "field 'llSetLivePaySlip'", LinearLayout.class);
    target.llInitialPaySlipJObNotFound = Utils.findRequiredViewAsType(source, R.id.llInitialPaySlipJObNotFound, "field 'llInitialPaySlipJObNotFound'", LinearLayout.class);
    target.txtPaySlipWorkPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.txtPaySlipWorkPlaceNameTv, "field 'txtPaySlipWorkPlaceNameTv'", TextView.class);
    target.llServerDown = Utils.findRequiredViewAsType(source, R.id.llServerDown, "field 'llServerDown'", LinearLayout.class);
    target.llAllLayouts = Utils.findRequiredViewAsType(source, R.id.llAllLayouts, "field 'llAllLayouts'", LinearLayout.class);
    // Five banner groups follow: backend info, premium upgrade, payment failed, payment take
    // action and premium upgrade offer. Each is made of a CardView, big and small ImageViews,
    // title, description and tap-here TextViews, and a close ImageView. Only the first three also
    // bind a RelativeLayout.
    target.backendInfoCard = Utils.findRequiredViewAsType(source, R.id.backendInfoCard, "field 'backendInfoCard'", CardView.class);
    target.imgBigBackendInfo = Utils.findRequiredViewAsType(source, R.id.imgBigBackendInfo, "field 'imgBigBackendInfo'", ImageView.class);
    target.imgSmallBackendInfo = Utils.findRequiredViewAsType(source, R.id.imgSmallBackendInfo, "field 'imgSmallBackendInfo'", ImageView.class);
    target.txtTitleBackendInfo = Utils.findRequiredViewAsType(source, R.id.txtTitleBackendInfo, "field 'txtTitleBackendInfo'", TextView.class);
    target.txtDesBackendInfo = Utils.findRequiredViewAsType(source, R.id.txtDesBackendInfo, "field 'txtDesBackendInfo'", TextView.class);
    target.imgCloseBackendInfo = Utils.findRequiredViewAsType(source, R.id.imgCloseBackendInfo, "field 'imgCloseBackendInfo'", ImageView.class);
    target.txtTapHereBackendInfo = Utils.findRequiredViewAsType(source, R.id.txtTapHereBackendInfo, "field 'txtTapHereBackendInfo'", TextView.class);
    target.rlBackendInfo = Utils.findRequiredViewAsType(source, R.id.rlBackendInfo, "field 'rlBackendInfo'", RelativeLayout.class);
    // The premium upgrade ids differ from the premium upgrade offer ids further down only by the
    // Offer suffix. A layout edit that drops the suffix from one of them would make both fields
    // resolve to the same view.
    target.premiumUpgradeCard = Utils.findRequiredViewAsType(source, R.id.premiumUpgradeCard, "field 'premiumUpgradeCard'", CardView.class);
    target.rlPremiumUpgrade = Utils.findRequiredViewAsType(source, R.id.rlPremiumUpgrade, "field 'rlPremiumUpgrade'", RelativeLayout.class);
    target.imgClosePremiumUpgrade = Utils.findRequiredViewAsType(source, R.id.imgClosePremiumUpgrade, "field 'imgClosePremiumUpgrade'", ImageView.class);
    target.imgBigPremiumUpgrade = Utils.findRequiredViewAsType(source, R.id.imgBigPremiumUpgrade, "field 'imgBigPremiumUpgrade'", ImageView.class);
    target.imgSmallPremiumUpgrade = Utils.findRequiredViewAsType(source, R.id.imgSmallPremiumUpgrade, "field 'imgSmallPremiumUpgrade'", ImageView.class);
    target.txtTitlePremiumUpgrade = Utils.findRequiredViewAsType(source, R.id.txtTitlePremiumUpgrade, "field 'txtTitlePremiumUpgrade'", TextView.class);
    target.txtDesPremiumUpgrade = Utils.findRequiredViewAsType(source, R.id.txtDesPremiumUpgrade, "field 'txtDesPremiumUpgrade'", TextView.class);
    target.txtTapHerePremiumUpgrade = Utils.findRequiredViewAsType(source, R.id.txtTapHerePremiumUpgrade, "field 'txtTapHerePremiumUpgrade'", TextView.class);
    target.paymentFailedCard = Utils.findRequiredViewAsType(source, R.id.paymentFailedCard, "field 'paymentFailedCard'", CardView.class);
    target.rlPaymentFailed = Utils.findRequiredViewAsType(source, R.id.rlPaymentFailed, "field 'rlPaymentFailed'", RelativeLayout.class);
    target.imgClosePaymentFailed = Utils.findRequiredViewAsType(source, R.id.imgClosePaymentFailed, "field 'imgClosePaymentFailed'", ImageView.class);
    target.imgBigPaymentFailed = Utils.findRequiredViewAsType(source, R.id.imgBigPaymentFailed, "field 'imgBigPaymentFailed'", ImageView.class);
    target.imgSmallPaymentFailed = Utils.findRequiredViewAsType(source, R.id.imgSmallPaymentFailed, "field 'imgSmallPaymentFailed'", ImageView.class);
    target.txtTitlePaymentFailed = Utils.findRequiredViewAsType(source, R.id.txtTitlePaymentFailed, "field 'txtTitlePaymentFailed'", TextView.class);
    target.txtDesPaymentFailed = Utils.findRequiredViewAsType(source, R.id.txtDesPaymentFailed, "field 'txtDesPaymentFailed'", TextView.class);
    target.txtTapHerePaymentFailed = Utils.findRequiredViewAsType(source, R.id.txtTapHerePaymentFailed, "field 'txtTapHerePaymentFailed'", TextView.class);
    // The payment take action group binds no RelativeLayout, unlike the payment failed group just
    // before it.
    target.paymentTakeActionCard = Utils.findRequiredViewAsType(source, R.id.paymentTakeActionCard, "field 'paymentTakeActionCard'", CardView.class);
    target.imgBigPaymentTakeAction = Utils.findRequiredViewAsType(source, R.id.imgBigPaymentTakeAction, "field 'imgBigPaymentTakeAction'", ImageView.class);
    target.imgSmallPaymentTakeAction = Utils.findRequiredViewAsType(source, R.id.imgSmallPaymentTakeAction, "field 'imgSmallPaymentTakeAction'", ImageView.class);
    target.txtTitlePaymentTakeAction = Utils.findRequiredViewAsType(source, R.id.txtTitlePaymentTakeAction, "field 'txtTitlePaymentTakeAction'", TextView.class);
    target.txtDesPaymentTakeAction = Utils.findRequiredViewAsType(source, R.id.txtDesPaymentTakeAction, "field 'txtDesPaymentTakeAction'", TextView.class);
    target.imgClosePaymentTakeAction = Utils.findRequiredViewAsType(source, R.id.imgClosePaymentTakeAction, "field 'imgClosePaymentTakeAction'", ImageView.class);
    target.txtTapHerePaymentTakeAction = Utils.findRequiredViewAsType(source, R.id.txtTapHerePaymentTakeAction, "field 'txtTapHerePaymentTakeAction'", TextView.class);
    // The premium upgrade offer group mirrors the premium upgrade group but without a
    // RelativeLayout. Its ids all end in Offer, which keeps them apart from the ids above.
    target.premiumUpgradeOfferCard = Utils.findRequiredViewAsType(source, R.id.premiumUpgradeOfferCard, "field 'premiumUpgradeOfferCard'", CardView.class);
    target.imgBigPremiumUpgradeOffer = Utils.findRequiredViewAsType(source, R.id.imgBigPremiumUpgradeOffer, "field 'imgBigPremiumUpgradeOffer'", ImageView.class);
    target.imgSmallPremiumUpgradeOffer = Utils.findRequiredViewAsType(source, R.id.imgSmallPremiumUpgradeOffer, "field 'imgSmallPremiumUpgradeOffer'", ImageView.class);
    target.txtTitlePremiumUpgradeOffer = Utils.findRequiredViewAsType(source, R.id.txtTitlePremiumUpgradeOffer, "field 'txtTitlePremiumUpgradeOffer'", TextView.class);
    target.txtDesPremiumUpgradeOffer = Utils.findRequiredViewAsType(source, R.id.txtDesPremiumUpgradeOffer, "field 'txtDesPremiumUpgradeOffer'", TextView.class);
    target.imgClosePremiumUpgradeOffer = Utils.findRequiredViewAsType(source, R.id.imgClosePremiumUpgradeOffer, "field 'imgClosePremiumUpgradeOffer'", ImageView.class);
    target.txtTapHerePremiumUpgradeOffer = Utils.findRequiredViewAsType(source, R.id.txtTapHerePremiumUpgradeOffer, "field 'txtTapHerePremiumUpgradeOffer'", TextView.class);
    // Uses findRequiredView instead of findRequiredViewAsType, so no cast is made and any View
    // class at R.id.emptyMarginView is accepted. It still throws IllegalStateException if the id
    // is absent.
    target.emptyMarginView = Utils.findRequiredView(source, R.id.emptyMarginView, "field 'emptyMarginView'");
    // imgProfile and imgReferClose are ImageViews. imgReferClose is bound here, apart from
    // cvReferFriend and rlReferFriend bound earlier.
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    target.imgReferClose = Utils.findRequiredViewAsType(source, R.id.imgReferClose, "field 'imgReferClose'", ImageView.class);
    target.txtBottomText = Utils.findRequiredViewAsType(source, R.id.txtBottomText, "field 'txtBottomText'", TextView.class);
    target.txtRotaDesWithoutFullPage = Utils.findRequiredViewAsType(source, R.id.txtRotaDesWithoutFullPage, "field 'txtRotaDesWithoutFullPage'", TextView.class);
    target.txtPaySlipNoJobHeading = Utils.findRequiredViewAsType(source, R.id.txtPaySlipNoJobHeading, "field 'txtPaySlipNoJobHeading'", TextView.class);
    // Last lookup. Each required lookup either returns a view or throws, so once this returns,
    // every field assigned in this constructor holds a non-null view.
    target.txtPaySlipNoJobDesc = Utils.findRequiredViewAsType(source, R.id.txtPaySlipNoJobDesc, "field 'txtPaySlipNoJobDesc'", TextView.class);
  }

  /**
   * Releases the fragment's view references so it keeps no pointer to these views once unbound.
   * The method cannot be run twice on the same binding.
   */
  @Override
  public void unbind() {
    // Copied into a local so that this.target can be cleared before the field writes while the
    // writes still reach the fragment.
    HomeFragmentNew target = this.target;
    // A second call finds target already null and throws IllegalStateException, so each
    // constructed binding may be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields. From here on, this binding holds no reference to the fragment,
    // and any further unbind call is rejected.
    this.target = null;

    // Each field the constructor assigned is set back to null here, in the same order. A field
    // added to the constructor needs a matching line in this list, or its view stays referenced
    // after unbind.
    target.motivationMessageTv = null;
    target.subscriptionTopText = null;
    target.subscriptionMiddleText = null;
    target.subscriptionBottomText = null;
    target.nextShiftValueYes = null;
    target.nextShiftValueNo = null;
    target.nextShiftWorkPlaceNameTv = null;
    target.earningValueYes = null;
    target.earningValueNo = null;
    target.earningAmountTv = null;
    target.earningHourTv = null;
    target.billsValueYes = null;
    target.billsValueNo = null;
    target.billsCountTv = null;
    target.billsAmountTv = null;
    target.nextShiftCardView = null;
    target.subscriptionCardView = null;
    target.earningsCardView = null;
    target.billsCard = null;
    target.claimGiftCardView = null;
    target.claimCardGiftSubscription = null;
    target.nextShiftLayout = null;
    target.subscriptionLayout = null;
    target.earningsLayout = null;
    target.billsLayout = null;
    target.claimGiftLayout = null;
    target.claim_gift_layout_subscription = null;
    target.dateTv = null;
    target.billHeadingTv = null;
    target.duplicatingLayout = null;
    target.subscriptionCardIcon = null;
    target.welcome_gift_bottom_text = null;
    target.welcome_gift_top_text = null;
    target.welcome_gift_mid_text = null;
    target.recordTitle = null;
    target.recordIcon = null;
    target.wacinIcon = null;
    target.tempDegreesTv = null;
    target.tempIcon = null;
    target.subscriptionCardCloseButton = null;
    target.close_button_for_random_card = null;
    target.top_text_tv = null;
    target.midTextTv = null;
    target.random_card = null;
    target.new_record_card = null;
    target.record_layout_new = null;
    target.rota_layout_new = null;
    target.rota_card_new = null;
    target.txtWacInOrOut = null;
    target.addRecordButton = null;
    target.viewPagerPayslip = null;
    target.smallViewPagerPayslip = null;
    target.dotIndicator = null;
    target.llRotaStep = null;
    target.llRotaDetails = null;
    target.llRotaCard = null;
    target.txtRotaData = null;
    target.llPayslipCard = null;
    target.llPaySlipStep = null;
    target.llRecordCard = null;
    target.llRecordStep = null;
    target.llRecordDetail = null;
    target.txtRecordAmount = null;
    target.rlMoneyManagerBills = null;
    target.txtUpdateAllowance = null;
    target.wacPaySlipCard = null;
    target.next_shift_value_true_without_record_added = null;
    target.next_shift_value_false_without_record_added = null;
    target.llPaySlipJobNotFound = null;
    target.cvReferFriend = null;
    target.rlReferFriend = null;
    target.initialPaySlipCard = null;
    target.initialPaySlipLayout = null;
    target.llSetLivePaySlip = null;
    target.llInitialPaySlipJObNotFound = null;
    target.txtPaySlipWorkPlaceNameTv = null;
    target.llServerDown = null;
    target.llAllLayouts = null;
    target.backendInfoCard = null;
    target.imgBigBackendInfo = null;
    target.imgSmallBackendInfo = null;
    target.txtTitleBackendInfo = null;
    target.txtDesBackendInfo = null;
    target.imgCloseBackendInfo = null;
    target.txtTapHereBackendInfo = null;
    target.rlBackendInfo = null;
    target.premiumUpgradeCard = null;
    target.rlPremiumUpgrade = null;
    target.imgClosePremiumUpgrade = null;
    target.imgBigPremiumUpgrade = null;
    target.imgSmallPremiumUpgrade = null;
    target.txtTitlePremiumUpgrade = null;
    target.txtDesPremiumUpgrade = null;
    target.txtTapHerePremiumUpgrade = null;
    target.paymentFailedCard = null;
    target.rlPaymentFailed = null;
    target.imgClosePaymentFailed = null;
    target.imgBigPaymentFailed = null;
    target.imgSmallPaymentFailed = null;
    target.txtTitlePaymentFailed = null;
    target.txtDesPaymentFailed = null;
    target.txtTapHerePaymentFailed = null;
    target.paymentTakeActionCard = null;
    target.imgBigPaymentTakeAction = null;
    target.imgSmallPaymentTakeAction = null;
    target.txtTitlePaymentTakeAction = null;
    target.txtDesPaymentTakeAction = null;
    target.imgClosePaymentTakeAction = null;
    target.txtTapHerePaymentTakeAction = null;
    target.premiumUpgradeOfferCard = null;
    target.imgBigPremiumUpgradeOffer = null;
    target.imgSmallPremiumUpgradeOffer = null;
    target.txtTitlePremiumUpgradeOffer = null;
    target.txtDesPremiumUpgradeOffer = null;
    target.imgClosePremiumUpgradeOffer = null;
    target.txtTapHerePremiumUpgradeOffer = null;
    // emptyMarginView is cleared the same way as the cast fields; the different lookup method in
    // the constructor makes no difference here.
    target.emptyMarginView = null;
    target.imgProfile = null;
    target.imgReferClose = null;
    target.txtBottomText = null;
    target.txtRotaDesWithoutFullPage = null;
    target.txtPaySlipNoJobHeading = null;
    // After this last write, the fragment's bound fields are all null. Fragment code that reads
    // them after unbind sees null and must check for it or avoid the access.
    target.txtPaySlipNoJobDesc = null;
  }
}
