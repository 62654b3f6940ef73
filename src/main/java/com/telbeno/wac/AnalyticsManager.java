/*
 * Routes the app's analytics through one shared instance to a lazily built Mixpanel client,
 * AppsFlyer, OneSignal, InsightsManager and AnalyticsTracker. Most public methods first run
 * ensureSdkInitialized. That builds the Mixpanel client once and then, on every call after terms
 * are accepted, identifies the stored user id with Mixpanel, AppsFlyer and InsightsManager.
 * trackEvent sends one enum event to three sinks, while the subscription, device and user-flag
 * methods write only to Mixpanel. The OneSignal methods link or unlink the stored user id and
 * email and report results only through OneSignal's verbose log.
 */
package com.telbeno.wac;

import android.content.Context;
import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.onesignal.OneSignal;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import app.common.AppPreferences;
import app.common.PrefKeys;

import app.ads.InsightsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single entry point for analytics. Each tracked event goes to the Mixpanel client, to
 * InsightsManager and to AnalyticsTracker. setContext must be called before anything else, because
 * every other method reads appContext.
 */
public class AnalyticsManager {
    /**
     * Each constant carries the exact string sent to every sink, and trackEvent reads that string
     * rather than the Java name. Most strings copy the constant name, but a few differ:
     * SHARE_ROTA_WITH_FRIENDS, for example, is sent as share_rota_with_friends.
     */
    public enum AnalyticsEvent {
        A02A_onboarding_screen_loaded("A02A_onboarding_screen_loaded"),
        A02B_onboarding_screen_1("A02B_onboarding_screen_1"),
        A02C_onboarding_screen_2("A02C_onboarding_screen_2"),
        A02D_onboarding_screen_3("A02D_onboarding_screen_3"),
        A02E_onboarding_screen_4("A02E_onboarding_screen_4"),
        A02_onboarding("A02_onboarding"),
        A03_log_in_clicked("A03_log_in_clicked"),
        A04_log_in_privacy_policy_clicked("A04_log_in_privacy_policy_clicked"),
        A05_log_interms_and_conditions_clicked("A05_log_interms_and_conditions_clicked"),
        A05A_log_in_page_loaded("A05A_log_in_page_loaded"),
        A06_login_user_mobile_number_success("A06_login_user_mobile_number_success"),
        A07_login_user_mobile_number_failure("A07_login_user_mobile_number_failure"),
        A07A_user_otp_screen_loaded("A07A_user_otp_screen_loaded"),
        A08_user_otp("A08_user_otp"),
        A08A_user_otp_failure("A08A_user_otp_failure"),
        A09_user_did_not_recieve_otp("A09_user_did_not_recieve_otp"),
        A10_user_welcome("A10_user_welcome"),
        A11A_user_profile_screen_one_loaded("A11A_user_profile_screen_one_loaded"),
        A11B_user_profile_screen_one_success("A11B_user_profile_screen_one_success"),
        A11C_user_profile_screen_one_failure("A11C_user_profile_screen_one_failure"),
        A11D_user_profile_screen_email_failure("A11D_user_profile_screen_email_failure"),
        A11E_user_profile_screen_two_loaded("A11E_user_profile_screen_two_loaded"),
        A11F_user_profile_screen_two_success("A11F_user_profile_screen_two_success"),
        A11G_user_profile_screen_two_failure("A11G_user_profile_screen_two_failure"),
        A11_user_profile("A11_user_profile"),
        A12_user_email_subscription_checked("A12_user_email_subscription_checked"),
        A13_user_permission_location("A13_user_permission_location"),
        A14_user_permission_notification("A14_user_permission_notification"),
        A15_user_work_place_details("A15_user_work_place_details"),
        A16_user_workplace_step_1("A16_user_workplace_step_1"),
        A16A_user_workplace_step_1_skip_button_clicked("A16A_user_workplace_step_1_skip_button_clicked"),
        A17_user_workplace_step_1_skip_location("A17_user_workplace_step_1_skip_location"),
        A18_user_workplace_step_2("A18_user_workplace_step_2"),
        A19_user_workplace_step_3("A19_user_workplace_step_3"),
        A20_user_workplace_step_4_date("A20_user_workplace_step_4_date"),
        A21_user_workplace_step_4_monthly("A21_user_workplace_step_4_monthly"),
        A22_user_workplace_step_4_fortnightly("A22_user_workplace_step_4_fortnightly"),
        A23_hourly_wage_calculator_applied("A23_hourly_wage_calculator_applied"),
        A23A_user_workplace_step_4_weekly("A23A_user_workplace_step_4_weekly"),
        A23B_user_workplace_step_4_end_of_project("A23B_user_workplace_step_4_end_of_project"),
        A24_user_workplace_step_5("A24_user_workplace_step_5"),
        A25_user_workplace_added_completed("A25_user_workplace_added_completed"),
        A26_user_thanks_message("A26_user_thanks_message"),
        B01_user_dashboard_next_shift_card("B01_user_dashboard_next_shift_card"),
        B03_user_dashboard_money_manager_card("B03_user_dashboard_money_manager_card"),
        B02_user_dashboard_earnings_card("B02_user_dashboard_earnings_card"),
        B04_user_dashboard_pay_slip_estimate_card("B04_user_dashboard_pay_slip_estimate_card"),
        B05_user_dashboard_claim_welcome_gift_card("B05_user_dashboard_claim_welcome_gift_card"),
        B06_user_dashboard_subscription_card("B06_user_dashboard_subscription_card"),
        B07_user_dashboard_rotum_card("B07_user_dashboard_rotum_card"),
        B08_user_dashboard_pay_day_card("B08_user_dashboard_pay_day_card"),
        B11_user_homepage_load("B11_user_homepage_load"),
        C01_user_record_monthly("C01_user_record_monthly"),
        C02_user_record_weekly("C02_user_record_weekly"),
        C03_user_record_export("C03_user_record_export"),
        C04_user_record_export_details("C04_user_record_export_details"),
        C05_user_record_rota_details("C05_user_record_rota_details"),
        C06_user_record_add_record("C06_user_record_add_record"),
        D01_user_track_hours_before_wac_in("D01_user_track_hours_before_wac_in"),
        D02_user_track_hours_wac_in("D02_user_track_hours_wac_in"),
        D03_user_track_hours_waced_in("D03_user_track_hours_waced_in"),
        D04_user_track_hours_start_break("D04_user_track_hours_start_break"),
        D05_user_track_hours_end_break("D05_user_track_hours_end_break"),
        D06_user_track_hours_wac_out("D06_user_track_hours_wac_out"),
        D07_user_track_hours_after_waced_out("D07_user_track_hours_after_waced_out"),
        D08_user_track_hours_undo_wac_out("D08_user_track_hours_undo_wac_out"),
        D09_user_track_hours_delete_record("D09_user_track_hours_delete_record"),
        D11_user_track_hours_record_add_notes("D11_user_track_hours_record_add_notes"),
        D12_user_track_hours_record_save("D12_user_track_hours_record_save"),
        D10_user_track_hours_record_edit("D10_user_track_hours_record_edit"),

        /**
         * D10 and D13 both end in user_track_hours_record_edit, but their prefixes make them two
         * separate event strings, so picking one over the other changes which event is recorded.
         */
        D13_user_track_hours_record_edit("D13_user_track_hours_record_edit"),

        E01_user_money_manager_onboarding("E01_user_money_manager_onboarding"),
        E03_user_money_manager_add_recurring_payment("E03_user_money_manager_add_recurring_payment"),
        E02_user_money_manager_onboarding_recurring_payments("E02_user_money_manager_onboarding_recurring_payments"),
        E04_user_money_manager_select_icon("E04_user_money_manager_select_icon"),
        E05_user_money_manager_edit_recurring_payment("E05_user_money_manager_edit_recurring_payment"),
        E06_user_money_manager_delete_recurring_payment("E06_user_money_manager_delete_recurring_payment"),
        E07_user_money_manager_recurring_payments_submit("E07_user_money_manager_recurring_payments_submit"),
        E08_user_money_manager_add_one_off("E08_user_money_manager_add_one_off"),
        E09_user_money_manager_edit_one_off("E09_user_money_manager_edit_one_off"),
        E10_user_money_manager_delete_one_off("E10_user_money_manager_delete_one_off"),
        E11_user_money_manager_recurring_calendar("E11_user_money_manager_recurring_calendar"),
        E12_user_money_manager_view_recurring_payments("E12_user_money_manager_view_recurring_payments"),
        E13_user_money_manager_pay_day_card("E13_user_money_manager_pay_day_card"),
        E14_user_money_manager_frozen_money_manager("E14_user_money_manager_frozen_money_manager"),
        E15_user_money_manager_payday_update("E15_user_money_manager_payday_update"),

        F01_user_profile_show("F01_user_profile_show"),
        F02_user_profile_edit("F02_user_profile_edit"),
        F03_user_profile_workplace_list("F03_user_profile_workplace_list"),
        F04_user_profile_workplace_add("F04_user_profile_workplace_add"),
        F05_user_profile_workplace_add_step_1("F05_user_profile_workplace_add_step_1"),
        F06_user_profile_workplace_add_step_1_skip_location("F06_user_profile_workplace_add_step_1_skip_location"),
        F07_user_profile_workplace_add_step_2("F07_user_profile_workplace_add_step_2"),
        F08_user_profile_workplace_add_step_3("F08_user_profile_workplace_add_step_3"),
        F09_user_profile_workplace_add_step_4_date("F09_user_profile_workplace_add_step_4_date"),
        F10_user_profile_workplace_add_step_4_fortnightly("F10_user_profile_workplace_add_step_4_fortnightly"),
        F11_user_profile_workplace_add_step_4_monthly("F11_user_profile_workplace_add_step_4_monthly"),

        F12_user_profile_workplace_add_step_4_weekly("F12_user_profile_workplace_add_step_4_weekly"),
        F12A_user_profile_workplace_add_step_4_end_of_project("F12A_user_profile_workplace_add_step_4_end_of_project"),

        /**
         * This and F38_4_weekly_payment_mode_applied share a suffix but are distinct events, each
         * reported under its own prefixed string.
         */
        F12A_4_weekly_payment_mode_applied("F12A_4_weekly_payment_mode_applied"),

        F13_user_profile_workplace_add_step_5("F13_user_profile_workplace_add_step_5"),
        F13A_user_hourly_wage_calculator_applied("F13A_user_hourly_wage_calculator_applied"),
        F14_user_profile_workplace_edit("F14_user_profile_workplace_edit"),
        F15_user_profile_documents_list("F15_user_profile_documents_list"),
        F16_user_profile_documents_add_folder("F16_user_profile_documents_add_folder"),
        F17_user_profile_documents_add_file("F17_user_profile_documents_add_file"),
        F18_user_profile_documents_files_view("F18_user_profile_documents_files_view"),
        F19_user_profile_documents_delete_files("F19_user_profile_documents_delete_files"),
        F20_user_profile_documents_delete_folder("F20_user_profile_documents_delete_folder"),
        F21_user_profile_documents_rename_folder("F21_user_profile_documents_rename_folder"),
        F22_user_profile_documents_file_share("F22_user_profile_documents_file_share"),
        F23_user_profile_basic_employee_rights("F23_user_profile_basic_employee_rights"),
        F24_user_profile_rota_start("F24_user_profile_rota_start"),
        F25_user_profile_rota_show("F25_user_profile_rota_show"),
        F26_user_profile_rota_edit("F26_user_profile_rota_edit"),
        F27_user_profile_rota_autofill("F27_user_profile_rota_autofill"),
        F30_user_profile_send_feedback("F30_user_profile_send_feedback"),
        F31_user_profile_review("F31_user_profile_review"),
        F28_user_profile_permission_location("F28_user_profile_permission_location"),
        F29_user_profile_permission_notification("F29_user_profile_permission_notification"),
        F32_user_profile_recommend_friend("F32_user_profile_recommend_friend"),
        F33_user_profile_subscription("F33_user_profile_subscription"),
        F33A_user_profile_start_subscription("F33A_user_profile_start_subscription"),

        F38_4_weekly_payment_mode_applied("F38_4_weekly_payment_mode_applied"),


        Purchase_token_for_testing("Purchase_token_for_testing"),
        F33B_user_subscription_next_clicked("F33B_user_subscription_next_clicked"),
        F34_user_profile_payment_history("F34_user_profile_payment_history"),
        F35_user_profile_logout("F35_user_profile_logout"),
        F36_user_profile_privacy_policy("F36_user_profile_privacy_policy"),
        F37_user_profile_terms_and_conditions("F37_user_profile_terms_and_conditions"),
        F34C_user_manage_subscription("F34C_user_manage_subscription"),

        F33AB_user_onboarding_start_subscription("F33AB_user_onboarding_start_subscription"),
        F33AC_user_onboarding_subscription_load("F33AC_user_onboarding_subscription_load"),
        F33AD_user_onboarding_disabled_subscription_load("F33AD_user_onboarding_disabled_subscription_load"),
        F33AE_user_subscription_purchased_during_extra_30_days("F33AE_user_subscription_purchased_during_extra_30_days"),
        F33AF_user_subscription_detected_by_restore("F33AF_user_subscription_detected_by_restore"),
        /**
         * Sent as f36_week_free_trial_selected, in lower case, though the constant starts with an
         * upper-case F. The next constant does the same, so a search by sent name must match the
         * case written in the string.
         */
        F36_week_free_trial_selected("f36_week_free_trial_selected"),
        F33ac_overall_subscription_success("f33ac_overall_subscription_success")

        ,C07_user_record_yearly("C07_user_record_yearly")
        ,C08_user_selected_multiple_workplace("C08_user_selected_multiple_workplace")
        ,C09_user_selected_multiple_workplace_yearly_view("C09_user_selected_multiple_workplace_yearly_view")
        ,C10_user_selected_multiple_workplace_monthly_view("C10_user_selected_multiple_workplace_monthly_view")
        ,C11_user_selected_multiple_workplace_weekly_view("C11_user_selected_multiple_workplace_weekly_view")
        ,PW01_user_extended_date("PW01_user_extended_date")
        ,PW02_user_ended_job("PW02_user_ended_job")
        ,IN01_invoice_flow_started("IN01_invoice_flow_started")
        ,IN02_invoice_detail_complete("IN02_invoice_detail_complete")
        ,IN03_invoice_from_address_complete("IN03_invoice_from_address_complete")
        ,IN04_invoice_to_address_complete("IN04_invoice_to_address_complete")
        ,IN05_invoice_line_item_complete("IN05_invoice_line_item_complete")
        ,IN06_invoice_deduction_complete("IN06_invoice_deduction_complete")
        ,IN07_invoice_payment_detail_complete("IN07_invoice_payment_detail_complete")
        ,IN08_invoice_summery_show("IN08_invoice_summery_show")
        ,IN09_invoice_logo_added("IN09_invoice_logo_added")
        ,IN10_invoice_flow_completed("IN10_invoice_flow_completed")

        ,TR02_record_manual_shift_saved("TR02_record_manual_shift_saved")

        ,TR_footstep_tracking("TR_footstep_tracking")

        ,PC01_payday_card_yes_tapped("PC01_payday_card_yes_tapped")
        ,PC01_payday_card_no_tapped("PC01_payday_card_no_tapped")

        ,RF03_user_tapped_on_invite_button("RF03_user_tapped_on_invite_button")
        ,RF04_user_tapped_on_refer_card_homepage("RF04_user_tapped_on_refer_card_homepage")

        ,CT01_cut_off_setup("CT01_cut_off_setup")
        ,CT02_multi_pay_cycle_save("CT02_multi_pay_cycle_save")

        ,QR01_records_calendar_date_tapped("QR01_records_calendar_date_tapped")
        ,A41_record_added("A41_record_added")
        ,QR02_upload_excel("QR02_upload_excel")
        ,QR03_sample_excel_downloaded("QR03_sample_excel_downloaded")
        ,HM01_homepage_rota_no_data_card_tapped("HM01_homepage_rota_no_data_card_tapped")
        ,HM02_homepage_record_no_data_card_tapped("HM02_homepage_record_no_data_card_tapped")
        ,SA01_support_article_tapped("SA01_support_article_tapped")
        ,TX07_payslip_view("TX07_payslip_view")
        ,TX09_doesnt_match("TX09_doesnt_match")
        ,TX10_export_shift_report("TX10_export_shift_report")
        ,F39_rota_show("F39_rota_show")
        ,homepage_help_popup("homepage_help_popup")
        ,SHARE_ROTA_WITH_FRIENDS("share_rota_with_friends")
        ,C12_user_record_daily("C12_user_record_daily")
        ,C13_user_record_paycycle("C13_user_record_paycycle")
        ,C14_user_record_custom("C14_user_record_custom")

        ,extra_earnings_saved("extra_earnings_saved")
        ,records_extra_earning("records_extra_earning")
        ,overtime_rule_set("overtime_rule_set")
        ,profile_screen("profile_screen")

         ,F38_user_faq_tapped("F38_user_faq_tapped")
        ,PH01_phone_number_changed_successfully("PH01_phone_number_changed_successfully")

         ,HR01_hourly_wage_changed_for_shift("HR01_hourly_wage_changed_for_shift")

        ,TX13_payslip_net_pay_incorrect_tapped("TX13_payslip_net_pay_incorrect_tapped")
        ,MP01_get_on_this_opened("MP01_get_on_this_opened")
        ,MP02_marketplace_tapped("MP02_marketplace_tapped")
        ,MP03_prize_draw_tapped("MP03_prize_draw_tapped")

        ,SP01_subscription_x_tapped("SP01_subscription_x_tapped")
        ,SP02_subscription_view("SP02_subscription_view")
        ,SP03_subscription_subscribed_tapped("SP03_subscription_subscribed_tapped")
        ,FL01_locked_feature_tapped("FL01_locked_feature_tapped")
        ,LH01_legal_hub_opened("LH01_legal_hub_opened")
        ,LH02_dispute_started("LH02_dispute_started")
        ,LH03_marked_resolved("LH03_marked_resolved")
        ,LH04_cancelled_dispute("LH04_cancelled_dispute")
        ,LH05_undo_dispute("LH05_undo_dispute")
        ,SP11_existing_user_explainer_flow("SP11_existing_user_explainer_flow")
        ,DP02_discount_popup_claim_tapped("DP02_discount_popup_claim_tapped")
        ,DP03_discount_popup_cross_tapped("DP03_discount_popup_cross_tapped")
        ,Test_mixpanel_refer("Test_mixpanel_refer")
        ;

        /**
         * The string passed to Mixpanel, InsightsManager and AnalyticsTracker. It is set once by
         * the constructor, and within this class only trackEvent reads it.
         */
        private String eventName;

        /**
         * Enum constructors run once per constant when the enum class loads, so every constant has
         * its name set before any event can be tracked.
         */
        AnalyticsEvent(String name) {
            eventName = name;
        }
    }

    /**
     * Eagerly created instance used by all callers. Because the fields below live on it, a context
     * or Mixpanel client set up through one caller is seen by every other caller.
     */
    public static AnalyticsManager instance = new AnalyticsManager();
    /**
     * The context stored here when the first ensureSdkInitialized call runs is the one the
     * Mixpanel client is built with. A later setContext changes preference reads and SDK start
     * calls, but it does not rebuild that client.
     */
    private Context appContext;

    /**
     * Null until the first ensureSdkInitialized call, then reused for the life of the instance.
     * setExternalUserId dereferences it directly, which is why refresh initializes first.
     */
    private MixpanelAPI analytics;

    /**
     * Does nothing until terms are accepted, so until then no identify, AppsFlyer start or
     * InsightsManager setup happens. After that it runs on every ensureSdkInitialized call and
     * repeats the identify and start calls each time.
     */
    private void initAppsFlyer() {
        if (AppPreferences.isTermsAccepted(appContext)) {
            // The id is read fresh on each run, so a user id stored after login is picked up by
            // the next tracked call without rebuilding the manager.
            String id = AppPreferences.getStringValue(appContext, PrefKeys.userId);

            // Needs analytics to be non-null. ensureSdkInitialized creates it before calling this
            // method, so calling initAppsFlyer on its own before that would fail once terms are
            // accepted. The event identity and the People profile both get the same id.
            analytics.identify(id);
            analytics.getPeople().identify(id);
            AppsFlyerLib.getInstance().start(appContext.getApplicationContext());
            // Reads the Mixpanel distinct id after the identify calls above, so AppsFlyer and
            // Mixpanel are keyed to the same value. Moving this line above the identify calls
            // would tag AppsFlyer with whatever id Mixpanel held before.
            AppsFlyerLib.getInstance().setCustomerUserId(analytics.getDistinctId());
            AppsFlyerLib.getInstance().start(appContext);


            // InsightsManager receives the stored user id directly rather than the Mixpanel
            // distinct id, and the application context rather than appContext itself.
            InsightsManager.initialize(appContext.getApplicationContext(), "YOUR_INSIGHTS_APP_KEY", id);
        }
    }

    /**
     * Builds the Mixpanel client only on the first call, but runs initAppsFlyer every time. For
     * example, after terms are accepted, three trackEvent calls create one client but identify the
     * user and start AppsFlyer three times.
     */
    private void ensureSdkInitialized() {
        if (analytics == null) {
            analytics = MixpanelAPI.getInstance(appContext, "YOUR_PROJECT_TOKEN", true);
        }
        initAppsFlyer();
    }

    /**
     * Links OneSignal to the stored email and user id, then writes that same user id onto the
     * Mixpanel People profile. The completion handler only logs and changes no state here.
     */
    private void setExternalUserId() {
        String id = AppPreferences.getStringValue(appContext, PrefKeys.userId);
        String email = AppPreferences.getStringValue(appContext, PrefKeys.userEmail);

        OneSignal.setEmail(email);
        OneSignal.setExternalUserId(id, new OneSignal.OSExternalUserIdUpdateCompletionHandler() {
            @Override
            public void onSuccess(JSONObject results) {
                // The push and email sections are checked in separate try blocks, so a bad push
                // entry does not stop the email status from being logged. Each status is logged
                // only when both its section and its success flag are present.
                try {
                    if (results.has("push") && results.getJSONObject("push").has("success")) {
                        boolean internalSuccess = results.getJSONObject("push").getBoolean("success");
                        OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id for push status: " + internalSuccess);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (results.has("email") && results.getJSONObject("email").has("success")) {
                        boolean internalSuccess = results.getJSONObject("email").getBoolean("success");
                        OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id for email status: " + internalSuccess);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(OneSignal.ExternalIdError error) {
                // Failures go only to OneSignal's verbose log, so nothing reaches the caller when
                // linking fails.
                OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id done with error: " + error.toString());
            }
        });
        // Runs right after the OneSignal request is issued, not inside its callback, so the
        // Mixpanel property is set even if linking later fails. The value is the app's own user
        // id.
        analytics.getPeople().set("$onesignal_user_id", id);
    }

    /**
     * Initializes the SDKs before the OneSignal link, because setExternalUserId uses analytics
     * without creating it. Each call re-reads the stored id and email, so calling it again after
     * they change relinks both.
     */
    public void refresh() {
        ensureSdkInitialized();
        setExternalUserId();
    }

    /**
     * A null properties object selects the name-only calls, so Mixpanel and InsightsManager get no
     * payload at all. A non-null object goes to both unchanged. AnalyticsTracker runs last and
     * always gets the same arguments, null included.
     */
    public void trackEvent(AnalyticsEvent event, JSONObject properties) {
        ensureSdkInitialized();
        if (properties == null) {
            analytics.track(event.eventName);
            InsightsManager.notifyRoute(event.eventName);
        } else {
            analytics.track(event.eventName, properties);
            InsightsManager.notifyRouteData(event.eventName, properties);
        }
        AnalyticsTracker.instance.trackEvent(event, properties);
    }

    /**
     * Only one property name is recognized, and any other string falls through the switch and
     * sends nothing, though SDK initialization still runs. The event goes to Mixpanel only, not to
     * InsightsManager or AnalyticsTracker.
     */
    public void trackSubscriptionFlowSource(String property, String value) {
        ensureSdkInitialized();
        switch (property) {
            case "F33AA_source_of_subscription_flow":
                try {
                    JSONObject object = new JSONObject();
                    // The From value is this fixed text for every call that reaches this case.
                    object.put("From", "Expired user pop-up");
                    analytics.track("F33AA_source_of_subscription_flow", object);
                } catch (Exception e) {
                    String message = e.getMessage();
                }
                break;
        }
    }

    /**
     * Registers the values as Mixpanel super properties, which Mixpanel adds to each later event
     * from this client. For example, a device whose release string is 14 would add os_version 14
     * to every tracked event. They go to Mixpanel only.
     */
    public void sendDeviceInfo() {
        ensureSdkInitialized();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("device_brand", manufacturer);
            eventProperties.put("device_model", model);
            eventProperties.put("os_version", osVersion);
            // An exception while building the object is swallowed by the empty catch, so
            // registration is then skipped for this call without any sign to the caller.
            analytics.registerSuperProperties(eventProperties);
        } catch (Exception e) {
        }
    }

    /**
     * Writes only seven property names, each to a People property of the same name with the given
     * boolean, and ignores any other name. For example, setUserFlag("profile_completion", true)
     * sets profile_completion to true, while a misspelled key silently does nothing.
     */
    public void setUserFlag(String property, boolean value) {
        ensureSdkInitialized();
        switch (property) {
            case "enabled_location":
                analytics.getPeople().set("enabled_location", value);
                break;
            case "enabled_push_notification":
                analytics.getPeople().set("enabled_push_notification", value);
                break;
            case "copy_from_last_week_used":
                analytics.getPeople().set("copy_from_last_week_used", value);
                break;
            case "workplace_added_during_onboarding":
                analytics.getPeople().set("workplace_added_during_onboarding", value);
                break;
            case "profile_completion":
                analytics.getPeople().set("profile_completion", value);
                break;
            case "is_user_subscription_page_loaded":
                analytics.getPeople().set("is_user_subscription_page_loaded", value);
                break;
            case "is_likely_to_know_about_subscription":
                analytics.getPeople().set("is_likely_to_know_about_subscription", value);
                break;
        }
    }

    /**
     * Stores the context and hands the same one to AnalyticsTracker, so both classes work from the
     * same context. It does not create the Mixpanel client; that waits for the first method that
     * calls ensureSdkInitialized.
     */
    public void setContext(Context applicationContext) {
        appContext = applicationContext;
        AnalyticsTracker.instance.setContext(applicationContext);
    }

    /**
     * Unlinks only the OneSignal external id. It skips SDK initialization, reads no preferences,
     * and leaves the Mixpanel identity and the $onesignal_user_id People property as they were.
     */
    public void removeExternalUserId() {
        OneSignal.removeExternalUserId(new OneSignal.OSExternalUserIdUpdateCompletionHandler() {
            @Override
            public void onSuccess(JSONObject results) {
                // The whole results object is logged first. The push and email checks below then
                // each run in their own try block, so one malformed section does not hide the
                // other.
                OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Remove external user id done with results: " + results.toString());

                try {
                    if (results.has("push") && results.getJSONObject("push").has("success")) {
                        boolean internalSuccess = results.getJSONObject("push").getBoolean("success");
                        OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Remove external user id for push status: " + internalSuccess);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (results.has("email") && results.getJSONObject("email").has("success")) {
                        boolean internalSuccess = results.getJSONObject("email").getBoolean("success");
                        OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Remove external user id for email status: " + internalSuccess);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(OneSignal.ExternalIdError error) {
                OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Remove external user id done with error: " + error.toString());
            }
        });
    }

    /**
     * Same as refresh without the OneSignal link: it creates the Mixpanel client if needed and,
     * once terms are accepted, identifies the user and starts AppsFlyer and InsightsManager.
     */
    public void init() {
        ensureSdkInitialized();
    }
}
