/*
 * Holds the whole body of the home screen reply as Gson builds it from JSON. It contains status
 * values (success, notice, type, errors), user and subscription data, payslip and payday data,
 * counts, yes/no flags, and a set of nested card and popup objects. Gson fills each field from the
 * key in its @SerializedName and calls no setter, so the accessors only matter to code that reads
 * a reply or builds one by hand. Nothing here checks that fields agree with each other. For
 * example, workplace_count and have_workplace come from separate keys and are kept exactly as
 * sent.
 */
package com.telbeno.wac.model.home;

import com.telbeno.wac.model.User;
import com.telbeno.wac.model.subscription.SubscriptionDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeResponse {

    @SerializedName("subscription_detail")
    @Expose
    private SubscriptionDetail subscription_detail;
    /**
     * The single payslip under "pay_slip" and the list under "all_payslips_4" are separate keys.
     * Nothing here links one to the other, and either can be null when its key is absent.
     */
    @SerializedName("pay_slip")
    @Expose
    private PaySlip pay_slip;
    @SerializedName("all_payslips_4")
    @Expose
    private ArrayList<PaySlip> pay_slip_list;

    /**
     * A missing or null count leaves 0, which looks the same as a real count of zero.
     */
    @SerializedName("workplace_count")
    @Expose
    private int workplace_count;
    @SerializedName("have_workplace")
    @Expose
    private boolean have_workplace;
    /**
     * Each of these primitive flags reads false when its key is missing or null, as well as when
     * the server sends false. A quoted "true" is also read as true.
     */
    @SerializedName("is_record_added")
    @Expose
    private boolean is_record_added;
    @SerializedName("is_record_ever_added")
    @Expose
    private boolean is_record_ever_added;
    @SerializedName("is_rota_added")
    @Expose
    private boolean is_rota_added;

    @SerializedName("is_rota_ever_added")
    @Expose
    private boolean is_rota_ever_added;
    @SerializedName("is_cutoff_ever_set")
    @Expose
    private boolean is_cutoff_ever_set;

    /**
     * A nested holder for further popup lists. It is null when "homescreen_popups_others" is
     * absent, so callers reading its list must check for null at both levels.
     */
    @SerializedName("homescreen_popups_others")
    @Expose
    private HomeScreenPopupsOthers homescreenPopupsOthers;

    @SerializedName("is_tax_detail_ever_set")
    @Expose
    private boolean is_tax_detail_ever_set;

    /**
     * This flag and its two popup texts come from separate keys. Nothing here requires the texts
     * to be present when the flag is true, so either text may be null.
     */
    @SerializedName("life_time_free_popup")
    @Expose
    private boolean life_time_free_popup;

    @SerializedName("is_homescreen_in_full_view")
    @Expose
    private boolean is_homescreen_in_full_view;

    @SerializedName("money_detail_completed")
    @Expose
    private boolean money_detail_completed;

    @SerializedName("is_family_plan_user")
    @Expose
    private boolean is_family_plan_user;

    /**
     * Null when the key is missing, and its own fields may also be null.
     */
    @SerializedName("earnings")
    @Expose
    private Earnings earnings;

    @SerializedName("life_time_free_popup_text_one")
    @Expose
    private String life_time_free_popup_text_one;

    @SerializedName("life_time_free_popup_text_two")
    @Expose
    private String life_time_free_popup_text_two;

    /**
     * For a JSON array, Gson creates a new ArrayList that keeps the entries in JSON order. An
     * empty array gives an empty list, while a missing key leaves null.
     */
    @SerializedName("due_this_payday")
    @Expose
    private ArrayList<DueThisPayday> due_this_payday;

    /**
     * Declared as Object, so Gson chooses the type from the JSON. An object becomes a map, an
     * array a list, a string a String, a number a Double, and true or false a Boolean.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("notice")
    @Expose
    private String notice;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("payday_detail")
    @Expose
    private PayDay payday_detail;
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * Null when the reply has no "next_shift" key.
     */
    @SerializedName("next_shift")
    @Expose
    private NextShift next_shift;
    @SerializedName("motivation_message")
    @Expose
    private String motivation_message;
    @SerializedName("welcome_gift")
    @Expose
    private WelcomeGift welcome_gift;

    /**
     * Popup entries in JSON order. The list may be null or empty.
     */
    @SerializedName("homescreen_popups")
    @Expose
    private ArrayList<HomeScreenPopups> homeScreenPopups;
    @SerializedName("help_wac_campaign_flag")
    @Expose
    private boolean helpWacCampaignFlag;
    @SerializedName("welcome_gift_card")
    @Expose
    private WelcomeGiftCard welcome_gift_card;
    /**
     * These five card slots share the HomePageCardData shape. Each is filled only from its own key
     * and is null when that key is missing.
     */
    @SerializedName("subscription_take_action_card")
    @Expose
    private HomePageCardData subscriptionTakeActionCard;
    @SerializedName("subscription_payment_failed_card")
    @Expose
    private HomePageCardData subscriptionPaymentFailedCard;
    @SerializedName("premium_launch_card")
    @Expose
    private HomePageCardData premiumLaunchCard;
    @SerializedName("premium_launch_50_pc_card")
    @Expose
    private HomePageCardData premiumLaunch50PcCard;

    /**
     * Renaming this field or its accessors leaves the JSON mapping unchanged, because Gson takes
     * the key from the annotation above it rather than from the Java name.
     */
    @SerializedName("premium_launch_20_pc_card")
    @Expose
    private HomePageCardData premiumLaunch25PcCard;

    /**
     * The end date is kept as raw text, and no date format is parsed or checked here.
     */
    @SerializedName("premium_launch_offer_end_date")
    @Expose
    private String premiumLaunchOfferEndDate;

    @SerializedName("prize_draw_card")
    @Expose
    private PrizeDrawCards prizeDrawCards;

    @SerializedName("track_hour_changes_card")
    @Expose
    private TrackHourChangesCard track_hour_changes_card;

    @SerializedName("updates_pop_up_flag")
    @Expose
    private boolean updatesPopUpFlag;

    @SerializedName("payslip_update_pop_up_flag")
    @Expose
    private boolean payslipUpdatePopUpFlag;

    /**
     * Kept as a string even though it holds a count. Gson also accepts a JSON number here and
     * stores its text, so 120 becomes "120".
     */
    @SerializedName("old_premium_users_count")
    @Expose
    private String old_premium_users_count;

    /**
     * Unlike the other flags, this uses the Boolean wrapper, so a reply without "success" leaves
     * null. Unboxing it directly, for example in an if test, then throws a NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it is seen by
     * every later reader of this reply.
     */
    public ArrayList<DueThisPayday> getDue_this_payday() {
        return due_this_payday;
    }

    public Earnings getEarnings() {
        return earnings;
    }

    /**
     * The runtime type depends on the JSON, so callers must check it with instanceof before
     * casting.
     */
    public Object getErrors() {
        return errors;
    }

    public ArrayList<HomeScreenPopups> getHomeScreenPopups() {
        return homeScreenPopups;
    }

    public HomeScreenPopupsOthers getHomeScreenPopupsOthers() {
        return homescreenPopupsOthers;
    }

    public String getLife_time_free_popup_text_one() {
        return life_time_free_popup_text_one;
    }

    public String getLife_time_free_popup_text_two() {
        return life_time_free_popup_text_two;
    }

    public String getMotivation_message() {
        return motivation_message;
    }

    public NextShift getNext_shift() {
        return next_shift;
    }

    public String getNotice() {
        return notice;
    }

    public String getOld_premium_users_count() {
        return old_premium_users_count;
    }

    public PaySlip getPay_slip() {
        return pay_slip;
    }

    public ArrayList<PaySlip> getPay_slip_list() {
        return pay_slip_list;
    }

    public PayDay getPayday_detail() {
        return payday_detail;
    }

    public HomePageCardData getPremiumLaunch25PcCard() {
        return premiumLaunch25PcCard;
    }

    public HomePageCardData getPremiumLaunch50PcCard() {
        return premiumLaunch50PcCard;
    }

    public HomePageCardData getPremiumLaunchCard() {
        return premiumLaunchCard;
    }

    public String getPremiumLaunchOfferEndDate() {
        return premiumLaunchOfferEndDate;
    }

    public PrizeDrawCards getPrizeDrawCards() {
        return prizeDrawCards;
    }

    public HomePageCardData getSubscriptionPaymentFailedCard() {
        return subscriptionPaymentFailedCard;
    }

    public HomePageCardData getSubscriptionTakeActionCard() {
        return subscriptionTakeActionCard;
    }

    public SubscriptionDetail getSubscription_detail() {
        return subscription_detail;
    }

    /**
     * May return null. Compare with Boolean.TRUE.equals(...) to treat a missing value as false.
     */
    public Boolean getSuccess() {
        return success;
    }

    public TrackHourChangesCard getTrackHourChangesCard() {
        return track_hour_changes_card;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public WelcomeGift getWelcome_gift() {
        return welcome_gift;
    }

    public WelcomeGiftCard getWelcome_gift_card() {
        return welcome_gift_card;
    }

    public int getWorkplace_count() {
        return workplace_count;
    }

    public boolean isHave_workplace() {
        return have_workplace;
    }

    public boolean isHelpWacCampaignFlag() {
        return helpWacCampaignFlag;
    }

    public boolean isIs_cutoff_ever_set() {
        return is_cutoff_ever_set;
    }

    public boolean isIs_family_plan_user() {
        return is_family_plan_user;
    }

    public boolean isIs_homescreen_in_full_view() {
        return is_homescreen_in_full_view;
    }

    public boolean isIs_record_added() {
        return is_record_added;
    }

    public boolean isIs_record_ever_added() {
        return is_record_ever_added;
    }

    public boolean isIs_rota_added() {
        return is_rota_added;
    }

    public boolean isIs_rota_ever_added() {
        return is_rota_ever_added;
    }

    public boolean isIs_tax_detail_ever_set() {
        return is_tax_detail_ever_set;
    }

    public boolean isLife_time_free_popup() {
        return life_time_free_popup;
    }

    public boolean isMoney_detail_completed() {
        return money_detail_completed;
    }

    public boolean isPayslipUpdatePopUpFlag() {
        return payslipUpdatePopUpFlag;
    }

    public boolean isUpdatesPopUpFlag() {
        return updatesPopUpFlag;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getDue_this_payday.
     */
    public void setDue_this_payday(ArrayList<DueThisPayday> due_this_payday) {
        this.due_this_payday = due_this_payday;
    }

    public void setEarnings(Earnings earnings) {
        this.earnings = earnings;
    }

    /**
     * Accepts any object. When Gson serializes this reply, it writes the value according to its
     * runtime type.
     */
    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setHave_workplace(boolean have_workplace) {
        this.have_workplace = have_workplace;
    }

    public void setHelpWacCampaignFlag(boolean helpWacCampaignFlag) {
        this.helpWacCampaignFlag = helpWacCampaignFlag;
    }

    public void setHomeScreenPopups(ArrayList<HomeScreenPopups> homeScreenPopups) {
        this.homeScreenPopups = homeScreenPopups;
    }

    public void setHomeScreenPopupsOthers(HomeScreenPopupsOthers homescreenPopupsOthers) {
        this.homescreenPopupsOthers = homescreenPopupsOthers;
    }

    public void setIs_cutoff_ever_set(boolean is_cutoff_ever_set) {
        this.is_cutoff_ever_set = is_cutoff_ever_set;
    }

    public void setIs_family_plan_user(boolean is_family_plan_user) {
        this.is_family_plan_user = is_family_plan_user;
    }

    public void setIs_homescreen_in_full_view(boolean is_homescreen_in_full_view) {
        this.is_homescreen_in_full_view = is_homescreen_in_full_view;
    }

    public void setIs_record_added(boolean is_record_added) {
        this.is_record_added = is_record_added;
    }

    public void setIs_record_ever_added(boolean is_record_ever_added) {
        this.is_record_ever_added = is_record_ever_added;
    }

    public void setIs_rota_added(boolean is_rota_added) {
        this.is_rota_added = is_rota_added;
    }

    public void setIs_rota_ever_added(boolean is_rota_ever_added) {
        this.is_rota_ever_added = is_rota_ever_added;
    }

    public void setIs_tax_detail_ever_set(boolean is_tax_detail_ever_set) {
        this.is_tax_detail_ever_set = is_tax_detail_ever_set;
    }

    public void setLife_time_free_popup(boolean life_time_free_popup) {
        this.life_time_free_popup = life_time_free_popup;
    }

    public void setLife_time_free_popup_text_one(String life_time_free_popup_text_one) {
        this.life_time_free_popup_text_one = life_time_free_popup_text_one;
    }

    public void setLife_time_free_popup_text_two(String life_time_free_popup_text_two) {
        this.life_time_free_popup_text_two = life_time_free_popup_text_two;
    }

    public void setMoney_detail_completed(boolean money_detail_completed) {
        this.money_detail_completed = money_detail_completed;
    }

    public void setMotivation_message(String motivation_message) {
        this.motivation_message = motivation_message;
    }

    public void setNext_shift(NextShift next_shift) {
        this.next_shift = next_shift;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOld_premium_users_count(String old_premium_users_count) {
        this.old_premium_users_count = old_premium_users_count;
    }

    public void setPay_slip(PaySlip pay_slip) {
        this.pay_slip = pay_slip;
    }

    /**
     * Stores the given list itself, so the reply and the caller share the same list.
     */
    public void setPay_slip_list(ArrayList<PaySlip> pay_slip_list) {
        this.pay_slip_list = pay_slip_list;
    }

    public void setPayday_detail(PayDay payday_detail) {
        this.payday_detail = payday_detail;
    }

    public void setPayslipUpdatePopUpFlag(boolean payslipUpdatePopUpFlag) {
        this.payslipUpdatePopUpFlag = payslipUpdatePopUpFlag;
    }

    public void setPremiumLaunch25PcCard(HomePageCardData premiumLaunch25PcCard) {
        this.premiumLaunch25PcCard = premiumLaunch25PcCard;
    }

    public void setPremiumLaunch50PcCard(HomePageCardData premiumLaunch50PcCard) {
        this.premiumLaunch50PcCard = premiumLaunch50PcCard;
    }

    public void setPremiumLaunchCard(HomePageCardData premiumLaunchCard) {
        this.premiumLaunchCard = premiumLaunchCard;
    }

    public void setPremiumLaunchOfferEndDate(String premiumLaunchOfferEndDate) {
        this.premiumLaunchOfferEndDate = premiumLaunchOfferEndDate;
    }

    public void setPrizeDrawCards(PrizeDrawCards prizeDrawCards) {
        this.prizeDrawCards = prizeDrawCards;
    }

    public void setSubscriptionPaymentFailedCard(HomePageCardData subscriptionPaymentFailedCard) {
        this.subscriptionPaymentFailedCard = subscriptionPaymentFailedCard;
    }

    public void setSubscriptionTakeActionCard(HomePageCardData subscriptionTakeActionCard) {
        this.subscriptionTakeActionCard = subscriptionTakeActionCard;
    }

    public void setSubscription_detail(SubscriptionDetail subscription_detail) {
        this.subscription_detail = subscription_detail;
    }

    /**
     * Passing null stores null. Gson leaves a null field out when serializing unless
     * serializeNulls is enabled.
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTrackHourChangesCard(TrackHourChangesCard track_hour_changes_card) {
        this.track_hour_changes_card = track_hour_changes_card;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatesPopUpFlag(boolean updatesPopUpFlag) {
        this.updatesPopUpFlag = updatesPopUpFlag;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setWelcome_gift(WelcomeGift welcome_gift) {
        this.welcome_gift = welcome_gift;
    }

    public void setWelcome_gift_card(WelcomeGiftCard welcome_gift_card) {
        this.welcome_gift_card = welcome_gift_card;
    }

    /**
     * No range check is made, so a negative count is stored as given.
     */
    public void setWorkplace_count(int workplace_count) {
        this.workplace_count = workplace_count;
    }

}
