/*
 * Gathers the string names under which the app's values are saved and looked up, as public static
 * fields shared by all callers. Several later fields are set from earlier ones, so those names
 * give the same string and so the same entry. Fields with different strings are separate entries
 * even when their names look alike. A few fields start as null and are filled at run time, and
 * feedbackDirectory is a path built once when the class loads.
 */
package app.common;

import android.os.Environment;

public class PrefKeys {

    /**
     * None of these fields is final, so any code can reassign a name at run time and later readers
     * see the new string; values already saved under the old string are then no longer found
     * through this name.
     */
    public static String loggedStatus = "logged_status";
    public static String provider = "provider";
    public static String keyNewUser = "key_new_user";
    public static String keyFreeTrialDisabled = "key_free_trial_disabled";
    public static String keyUserSubscribed = "key_user_subscribed";
    public static String keyIsFreezed = "key_is_freezed";
    public static String keyPopupFreezedDate = "key_popup_freezed_date";
    public static String fireBaseToken = "fire_base_token";
    public static String watsappNumber = "watsapp_number";
    public static String emailId = "email_id";
    /**
     * user ("user") and userId ("user_id") are different strings, and the later USER field is
     * "is_user", a third one; a value stored under any of them is not returned for the others.
     */
    public static String user = "user";
    public static String userId = "user_id";
    /**
     * userName is "user_name" and USERNAME further down is "login_username", so these are two
     * entries; only USER_NAME shares this one.
     */
    public static String userName = "user_name";
    public static String oldUserOnboardingVideoUrl = "old_user_onboarding_vid_url";
    public static String userEmail = "user_email";
    public static String userReferralCode = "user_referral_code";

    public static String payDayStatus = "pay_day_status";

    /**
     * Each subscription key below is its own entry and nothing here links them, so changing one
     * status leaves every related entry as it was.
     */
    public static String userSubscriptionStatus = "user_subscription_status";
    public static String userSubscriptionFromSplashScreen = "user_subscription_from_splash_screen";
    public static String userSubscriptionPlan = "user_subscription_plan";
    public static String userSubscriptionGracePeriod = "user_subscription_grace_period";
    public static String userPaymentPlatform = "user_payment_platform";
    public static String userSubscriptionGracePeriodStartDate = "user_subscription_grace_period_start_date";
    public static String userSubscriptionShownInMenu = "user_subscription_shown_in_menu";
    public static String userStatus = "user_status";
    public static String userSixMonthSubscriptionExtensionAvailable = "user_six_month_subscription_extension_available";
    public static String userSubscriptionExtensionAvailable = "user_subscription_extension_available";
    public static String userSubscriptionExtensionAccepted = "user_subscription_extension_accepted";
    public static String trackHourId = "track_hour_id";
    public static String payDayHomeCard = "pay_day_home_card";

    public static String userRatingPopupCancelClicked = "user_rating_popup_cancel_clicked";
    public static String userRatingPopupCancelledDate = "user_rating_popup_cancelled_date";
    public static String userRatingPopupRateNowClicked = "user_rating_popup_rate_now_clicked";

    /**
     * locationTrackArraylist and tempLocationTrackArraylist each have a matching ...Available key
     * further down; the list and its flag are separate strings and are written and read
     * independently.
     */
    public static String locationTrackArraylist = "location_track_arraylist";
    public static String tempLocationTrackArraylist = "temp_location_track_arraylist";

    public static String keyWorkplaceList = "key_workplace_list";

    public static String locationTrackArraylistAvailable = "location_track_arraylist_available";

    public static String userPayableFromPlayStore = "user_payable_from_play_store";

    public static String keyUserAndroid = "key_user_android";

    public static String tempLocationTrackArraylistAvailable = "temp_location_track_arraylist_available";

    public static String workPlaceTrackingEndTime = "work_place_tracking_end_time";

    public static String workPlaceTrackingHasRota = "work_place_tracking_has_rota";

    public static String isWorkplaceAvailable = "is_workplace_available";

    /**
     * Latitude and longitude sit under two keys, so a reader needs both entries to get one
     * position; currentLat and currentLng below are split the same way.
     */
    public static String workPlaceTrackingLat = "work_place_tracking_lat";

    public static String workPlaceTrackingLng = "work_place_tracking_lng";

    public static String userPrefName = "user_pref_name";

    public static String userVerifiedAt = "user_verified_at";

    public static String userPayType = "user_pay_type";
    public static String userActivityState = "user_activity_state";
    /**
     * isLocationTracking, isLocationTrackingStarted, the later locationTracking
     * ("location_tracking"), LOCATION_ACTIVE and LOCATION_ENABLED are five distinct strings; a
     * value written under one is not seen through the others.
     */
    public static String isLocationTracking = "is_location_tracking";
    public static String isLocationTrackingStarted = "is_location_tracking_started";
    public static String isWacedIn = "is_waced_in";
    public static String isWacedInPushed = "is_waced_in_pushed";
    public static String isWacedOutPushed = "is_waced_out_pushed";

    public static String isCurrentLocationTracked = "is_current_location_tracked";
    public static String currentLat = "current_lat";
    public static String currentLng = "current_lng";


    public static String privacyPolicy = "privacy_policy";
    public static String termsConditions = "terms_conditions";
    public static String basicEmployee = "basic_employee";
    public static String notifications = "notifications";
    /**
     * These three strings keep their capital letters, and keys match exactly, so
     * "review_externally" would name a different entry.
     */
    public static String reviewExternally = "Review_Externally";
    public static String externallyReviewed = "Externally_Reviewed";
    public static String internallyReviewed = "Internally_Reviewed";

    public static String overtimeNotification = "overtime_notification";

    public static String userSubscriptionBlocked = "user_subscription_blocked";

    public static String userSubscriptionBlockedNew = "user_subscription_blocked_new";

    /**
     * The eight slot fields have no initialiser and stay null until some code assigns them.
     */
    public static String firstKeySlot, secondKeySlot, thirdKeySlot, fourthKeySlot, fifthKeySlot, sixthKeySlot,
        seventhKeySlot, eighthKeySlot;

    public static String moneyManagerStatus = "money_manager_status";

    /**
     * Evaluated once, when PrefKeys is first loaded, from the external storage root followed by
     * "/wac/feedback"; any first use of any key in this class therefore triggers this Environment
     * call. Being final, the path cannot change afterwards.
     */
    public static final String feedbackDirectory =
        Environment.getExternalStorageDirectory().toString() + "/" + "wac" + "/feedback";

    /**
     * The extra space after static has no effect; these are ordinary mutable static fields like
     * the rest.
     */
    public static  String isFirstTimeComeOnHomePage = "is_first_time_come_on_home_page";

    public static String lifetimeFreeByDefault = "lifetime_free_by_default";

    public static String keyStaticData = "key_static_data";

    public static  String keyDeviceId = "key_device_id";

    /**
     * allPaySlip and allPaySlipList are distinct strings, as are keyWorkplaceList and
     * allWorkplaceHashmapList, so each pair names two independent entries.
     */
    public static  String allPaySlip = "all_pay_slip";

    public static  String allPaySlipList = "all_pay_slip_list";

    public static  String otpToken = "otp_token";

    public static  String countryCode = "country_code";

    public static  String referralCount = "referral_count";

    public static  String referCardClicked = "refer_card_clicked";

    public static  String allWorkplaceHashmapList = "all_workplace_hashmap_list";

    public static  String isBackgroundLocationPopupShown = "is_background_location_popup_shown";

    /**
     * The small and medium rota flags are separate keys; setting one leaves the other untouched.
     */
    public static  String isRotaSmallUpdatedByAlarm = "is_rota_small_updated_by_alarm";

    public static  String isRotaMediumUpdatedByAlarm = "is_rota_medium_updated_by_alarm";

    /**
     * Each popup has a shown flag and a separate ...Date key, so resetting the flag leaves the
     * stored date in place.
     */
    public static  String isLocationPopupShown = "is_location_popup_shown";

    public static  String isLocationGranted = "is_location_granted";

    public static  String isBackgroundLocationGranted = "is_background_location_granted";

    public static String isLocationPopupShownDate = "is_location_popup_shown_date";

    public static String isBackgroundLocationPopupShownDate = "is_background_location_popup_shown_date";

    public static String isNotificationPermissionDenied = "is_notification_permission_denied";

    public static String includeWorkplaceOnboardingFlow = "include_workplace_onboarding_flow";

    public static String keyCurrencyList = "key_currency_list";

    public static String recordViewType = "record_view_type";

    /**
     * The start and end of the custom range are two entries, so a reader has to fetch both and
     * cannot get them in one lookup.
     */
    public static String customStartDate = "custom_start_date";

    public static String customEndDate = "custom_end_date";

    public static String recordPageWorkplaceIds = "record_page_workplace_ids";

    public static String isOldUser = "is_old_user";

    public static String isLockedUser = "is_locked_user";

    public static String launchedDate = "launched_date";

    public static String referCardCloseClicked = "refer_card_close_clicked";

    public static String paymentActionCardOpened = "payment_action_card_opened";

    public static String paymentFailedCardOpened = "payment_failed_card_opened";

    public static String premiumUpgradeCardOpened = "premium_upgrade_card_opened";

    public static String premiumUpgradeOfferCardOpened = "premium_upgrade_offer_card_opened";

    public static String isOldUserInFreeTrail = "is_old_user_in_free_trail";

    public static String isOldUserFamilyPlanCount = "is_old_user_family_plan_count";

    public static String isFamilyPlanUser = "is_family_plan_user";

    public static String premiumOnboardingUrl = "premium_onboarding_url";

    public static String missingShiftCardOpened = "missing_shift_card_opened";

    // Keys of the AppPreferences helpers.
    public static String ANNOUNCEMENT_SEEN = "announcement_seen";
    /**
     * From here on, names that share a string with an earlier field are assigned from that field;
     * the others are new strings with entries of their own.
     */
    public static String AUTO_LOGOUT = "auto_logout";
    public static String BACKGROUND_LOCATION_ACTIVE = "background_location_active";
    public static String BACKGROUND_POPUP_TIMESTAMP = "background_popup_timestamp";
    public static String BACKGROUND_SYNC_ON = "background_sync_on";
    public static String BIOMETRIC_ENABLED = "biometric_enabled";
    public static String CHECKED_IN = "checked_in";
    public static String COMPANY_LINKED = "company_linked";
    /**
     * CURRENCY copies keyCurrencyList's string when the class initialises, which works because
     * keyCurrencyList is declared earlier; reassigning keyCurrencyList later does not change
     * CURRENCY.
     */
    public static String CURRENCY = keyCurrencyList;
    public static String DATA_SYNCED = "data_synced";
    public static String EXPIRY_DATE = "expiry_date";
    /**
     * FIRST_LAUNCH ("first_launch") is separate from FIRST_LAUNCH_COUNTER and LAUNCH_COUNT_UPDATED
     * at the end of the class.
     */
    public static String FIRST_LAUNCH = "first_launch";
    public static String GEOFENCE_ACTIVE = "geofence_active";
    public static String GUIDE_SHOWN_ONCE = "guide_shown_once";
    public static String HOME_SEEN = "home_seen";
    public static String INTRO_SEEN = "intro_seen";
    public static String IS_DEVICE_REGISTERED = "is_device_registered";
    public static String IS_PIN_SET = "is_pin_set";
    public static String IS_ROTA_LOADED = "is_rota_loaded";
    public static String LAST_OPENED_WORKPLACE = "last_opened_workplace";
    public static String LOCATION_ACTIVE = "location_active";
    public static String LOCATION_ENABLED = "location_enabled";
    public static String MEMBERSHIP = "membership";
    public static String NOTIFICATIONS_PENDING = "notifications_pending";
    public static String NOTIFICATION_ENABLED = "notification_enabled";
    public static String OBJECT_JSON = "object_json";
    public static String OFFLINE_MODE = "offline_mode";
    public static String OVERLAY_SHOWN = "overlay_shown";
    public static String PAYSLIP_NOTIFIED = "payslip_notified";
    public static String PENDING = "pending";
    /**
     * PENDING_SYNC, DATA_SYNCED, ROTA_SYNCED, SYNC_ALLOWED, SYNC_IN_PROGRESS, SYNC_PENDING_ON and
     * BACKGROUND_SYNC_ON are all different strings, so each sync state is stored and cleared on
     * its own.
     */
    public static String PENDING_SYNC = "pending_sync";
    public static String POPUP_SHOWN = "popup_shown";
    public static String POPUP_TIMESTAMP = "popup_timestamp";
    public static String PRIVACY_ACCEPTED = "privacy_accepted";
    public static String PROMO_DISMISSED = "promo_dismissed";
    public static String PROMO_SHOWN = "promo_shown";
    public static String RECORDING_LIST_ITEM = "recording_list_item";
    public static String RECORDING_TIMER = "recording_timer";
    public static String REMINDER_SHOWN = "reminder_shown";
    public static String ROTA_REVIEWED = "rota_reviewed";
    public static String ROTA_SYNCED = "rota_synced";
    public static String SELECTED_WORKPLACE_ID = "selected_workplace_id";
    public static String SESSION_ACTIVE = "session_active";
    public static String SESSION_TOKEN_KEY = "session_token";
    public static String SET_SUBSCRIBE = "set_subscribe";
    public static String SKIP_LOGIN = "skip_login";
    /**
     * STATIC_DATA, and WORKPLACES below, alias keyStaticData and keyWorkplaceList in the same way,
     * so both names of each pair read and write one entry.
     */
    public static String STATIC_DATA = keyStaticData;
    public static String SYNC_ALLOWED = "sync_allowed";
    public static String SYNC_IN_PROGRESS = "sync_in_progress";
    public static String SYNC_PENDING_ON = "sync_pending_on";
    public static String TERMS_ACCEPTED = "terms_accepted";
    public static String TIMESHEET_REVIEWED = "timesheet_reviewed";
    public static String TOKEN_VALID = "token_valid";
    public static String TRIAL_STARTED = "trial_started";
    public static String TUTORIAL_DONE = "tutorial_done";
    public static String USER = "is_user";
    public static String USERNAME = "login_username";
    /**
     * Shares "user_name" with userName, copied at class initialisation.
     */
    public static String USER_NAME = userName;
    public static String WORKPLACES = keyWorkplaceList;
    public static String locationTracking = "location_tracking";
    public static String set_Location = "set_location";
    public static String set_Notify = "set_notify";

    // Keys and values that other screens read under these names.
    public static String USER_ID = userId;
    /**
     * userIdKey and USER_ID both copy userId, so all three names share "user_id"; deviceId and
     * userStatusKey likewise take keyDeviceId's and userStatus's strings.
     */
    public static String userIdKey = userId;
    public static String deviceId = keyDeviceId;
    public static String userStatusKey = userStatus;
    /** Play product ids of the plans, set from the plan list the backend sends. */
    public static String monthlyPackageId, yearlyPackageId, couponMonthlyPackageId, couponYearlyPackageId,
        monthlyCouponPackageId, yearlyCouponPackageId;
    // Keys of the AppPreferences helpers that the sign-in, splash and rating screens call.
    public static String LOGIN_COMPLETED = "login_completed";
    /**
     * LOGGED_OUT is a separate flag from LOGIN_COMPLETED above, so setting one does not clear the
     * other.
     */
    public static String LOGGED_OUT = "logged_out";
    public static String DASHBOARD_LOADED = "dashboard_loaded";
    public static String RECORDS_LOADED = "records_loaded";
    public static String DIALOG_SHOWN = "dialog_shown";
    /**
     * The two launch counters are independent entries, each read and written on its own.
     */
    public static String FIRST_LAUNCH_COUNTER = "first_launch_counter";
    public static String SECOND_LAUNCH_COUNTER = "second_launch_counter";
    public static String LAUNCH_COUNT_UPDATED = "launch_count_updated";
    public static String sixMonthsPopupDetails = "six_months_popup_details";
}
