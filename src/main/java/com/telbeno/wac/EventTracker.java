/*
 * Forwards app events to Firebase Analytics and AppsFlyer, but only when a string resource read
 * through the stored context is contained in a fixed server URL literal. Callers first give the
 * shared instance an Android context with setContext, then call logEvent with an enum constant, a
 * map for AppsFlyer and an optional Bundle for Firebase Analytics. The Firebase Analytics client
 * is built lazily on the first logEvent and reused after that. The context, by contrast, is read
 * again on every call, both for the resource check and for the AppsFlyer call. The nested enum
 * fixes which event names can be sent, and each constant's string, not its Java name, is what both
 * services receive.
 */
package com.telbeno.wac;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

/**
 * Process-wide tracker that sends each event to both Firebase Analytics and AppsFlyer. Callers share the
 * single eagerly created instance, so the context set by one caller is used by all.
 */
public class EventTracker {
    /**
     * Created when the class loads, before any context exists. setContext must run before the
     * first logEvent call.
     */
    public static EventTracker instance = new EventTracker();

    /**
     * Null until setContext is called. logEvent reads it without a check, so an unset context
     * makes the production check throw a NullPointerException.
     */
    private Context context;
    /**
     * Null until the first logEvent call, because ensureClient fills it there. After that it is
     * never reset, so every later event goes through the same client object.
     */
    private FirebaseAnalytics analyticsClient;

    /**
     * Builds the Firebase Analytics client once, from whatever context is set at that moment. A later
     * setContext changes the context used for the production check and AppsFlyer, but the client
     * keeps its original context.
     */
    private void ensureClient(){
        // The null test makes creation a one-time step. Repeated logEvent calls therefore reuse
        // the client instead of asking Firebase Analytics for it again.
        if (analyticsClient == null){
            analyticsClient = FirebaseAnalytics.getInstance(context);
        }
    }

    /**
     * Only replaces the stored reference. The client built earlier by ensureClient keeps its own
     * context, while the resource lookup and the AppsFlyer call in logEvent use whatever context
     * is stored at the moment they run.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Sends one event under event.eventName. If bundle is null, only the name goes to Firebase Analytics;
     * otherwise the bundle goes with it. AppsFlyer always receives event_value instead, so a
     * caller wanting parameters in both services must fill both. The client is created before the
     * production check, so it exists even when nothing is sent.
     */
    public void logEvent(AnalyticsEvent event, Map<String, Object> event_value, Bundle bundle) {
        // Runs before the production check, so even a build that sends nothing still creates the
        // Firebase Analytics client on the first call.
        ensureClient();

        // Events are only reported when the configured build targets the production server
        if ("https://api.payroll-app.example".contains(context.getString(R.string.check_production))){
            // With a null bundle the event reaches Firebase Analytics with only its name and no
            // parameters. Parameters for AppsFlyer come from event_value, not from this bundle.
            if (bundle == null){
                // The string passed here comes from the enum constant's eventName field. For
                // example, SHARE_ROTA_WITH_FRIENDS is sent as share_rota_with_friends, not as its
                // upper-case constant name.
                analyticsClient.logEvent(event.eventName, null);
            } else {
                analyticsClient.logEvent(event.eventName, bundle);
            }
            // Runs for both bundle branches, so every event sent to Firebase Analytics is also sent to
            // AppsFlyer under the same name.
            AppsFlyerLib.getInstance().logEvent(context, event.eventName, event_value);

        }
     }

    /**
     * Each constant pairs a Java identifier with the exact event name string sent to both
     * services. Callers choose a constant, and logEvent reads its eventName, which keeps event
     * names limited to this fixed set.
     */
    public enum AnalyticsEvent {
        /**
         * Most constants in this block repeat their own Java name as their string, so the reported
         * name and the code identifier read the same.
         */
        A04_log_in_privacy_policy_clicked("A04_log_in_privacy_policy_clicked"),
        A05_log_interms_and_conditions_clicked("A05_log_interms_and_conditions_clicked"),
        A10_user_welcome("A10_user_welcome"),
        A17_user_workplace_step_1_skip_location("A17_user_workplace_step_1_skip_location"),
        A18_user_workplace_step_2("A18_user_workplace_step_2"),
        A19_user_workplace_step_3("A19_user_workplace_step_3"),
        A20_user_workplace_step_4_date("A20_user_workplace_step_4_date"),
        A21_user_workplace_step_4_monthly("A21_user_workplace_step_4_monthly"),
        A22_user_workplace_step_4_fortnightly("A22_user_workplace_step_4_fortnightly"),
        A23A_user_workplace_step_4_weekly("A23A_user_workplace_step_4_weekly"),
        A23B_user_workplace_step_4_end_of_project("A23B_user_workplace_step_4_end_of_project"),
        A25_user_workplace_added_completed("A25_user_workplace_added_completed"),

        /**
         * Constants are grouped by the letter prefix of their name, and each group is separated by
         * a blank line. Only the string value reaches the analytics services.
         */
        B02_user_dashboard_earnings_card("B02_user_dashboard_earnings_card"),
        B03_user_dashboard_money_manager_card("B03_user_dashboard_money_manager_card"),
        B05_user_dashboard_claim_welcome_gift_card("B05_user_dashboard_claim_welcome_gift_card"),
        B06_user_dashboard_subscription_card("B06_user_dashboard_subscription_card"),
        B07_user_dashboard_rotum_card("B07_user_dashboard_rotum_card"),
        B08_user_dashboard_pay_day_card("B08_user_dashboard_pay_day_card"),
        C01_user_record_monthly("C01_user_record_monthly"),
        C02_user_record_weekly("C02_user_record_weekly"),
        C03_user_record_export("C03_user_record_export"),
        C05_user_record_rota_details("C05_user_record_rota_details"),
        C06_user_record_add_record("C06_user_record_add_record"),

        /**
         * Adding a new event means adding a constant here with its string. No other change in this
         * class is needed, because logEvent handles every constant the same way.
         */
        D01_user_track_hours_before_wac_in("D01_user_track_hours_before_wac_in"),
        D03_user_track_hours_waced_in("D03_user_track_hours_waced_in"),
        D04_user_track_hours_start_break("D04_user_track_hours_start_break"),
        D05_user_track_hours_end_break("D05_user_track_hours_end_break"),
        D07_user_track_hours_after_waced_out("D07_user_track_hours_after_waced_out"),
        D08_user_track_hours_undo_wac_out("D08_user_track_hours_undo_wac_out"),
        D09_user_track_hours_delete_record("D09_user_track_hours_delete_record"),
        D11_user_track_hours_record_add_notes("D11_user_track_hours_record_add_notes"),
        D12_user_track_hours_record_save("D12_user_track_hours_record_save"),
        D13_user_track_hours_record_edit("D13_user_track_hours_record_edit"),

        E02_user_money_manager_onboarding_recurring_payments("E02_user_money_manager_onboarding_recurring_payments"),
        E03_user_money_manager_add_recurring_payment("E03_user_money_manager_add_recurring_payment"),
        E04_user_money_manager_select_icon("E04_user_money_manager_select_icon"),
        E05_user_money_manager_edit_recurring_payment("E05_user_money_manager_edit_recurring_payment"),
        E06_user_money_manager_delete_recurring_payment("E06_user_money_manager_delete_recurring_payment"),
        E08_user_money_manager_add_one_off("E08_user_money_manager_add_one_off"),
        E09_user_money_manager_edit_one_off("E09_user_money_manager_edit_one_off"),
        E10_user_money_manager_delete_one_off("E10_user_money_manager_delete_one_off"),
        E11_user_money_manager_recurring_calendar("E11_user_money_manager_recurring_calendar"),
        E12_user_money_manager_view_recurring_payments("E12_user_money_manager_view_recurring_payments"),
        E13_user_money_manager_pay_day_card("E13_user_money_manager_pay_day_card"),

        F01_user_profile_show("F01_user_profile_show"),
        F02_user_profile_edit("F02_user_profile_edit"),
        F03_user_profile_workplace_list("F03_user_profile_workplace_list"),
        F05_user_profile_workplace_add_step_1("F05_user_profile_workplace_add_step_1"),
        F06_user_profile_workplace_add_step_1_skip_location("F06_user_profile_workplace_add_step_1_skip_location"),
        F07_user_profile_workplace_add_step_2("F07_user_profile_workplace_add_step_2"),
        F08_user_profile_workplace_add_step_3("F08_user_profile_workplace_add_step_3"),
        F09_user_profile_workplace_add_step_4_date("F09_user_profile_workplace_add_step_4_date"),
        F10_user_profile_workplace_add_step_4_fortnightly("F10_user_profile_workplace_add_step_4_fortnightly"),
        F11_user_profile_workplace_add_step_4_monthly("F11_user_profile_workplace_add_step_4_monthly"),
        F12_user_profile_workplace_add_step_4_weekly("F12_user_profile_workplace_add_step_4_weekly"),
        F12A_user_profile_workplace_add_step_4_end_of_project("F12A_user_profile_workplace_add_step_4_end_of_project"),
        F14_user_profile_workplace_edit("F14_user_profile_workplace_edit"),
        F15_user_profile_documents_list("F15_user_profile_documents_list"),
        F16_user_profile_documents_add_folder("F16_user_profile_documents_add_folder"),
        F18_user_profile_documents_files_view("F18_user_profile_documents_files_view"),
        F19_user_profile_documents_delete_files("F19_user_profile_documents_delete_files"),
        F20_user_profile_documents_delete_folder("F20_user_profile_documents_delete_folder"),
        F21_user_profile_documents_rename_folder("F21_user_profile_documents_rename_folder"),
        F22_user_profile_documents_file_share("F22_user_profile_documents_file_share"),
        F24_user_profile_rota_start("F24_user_profile_rota_start"),
        F25_user_profile_rota_show("F25_user_profile_rota_show"),
        F26_user_profile_rota_edit("F26_user_profile_rota_edit"),
        F27_user_profile_rota_autofill("F27_user_profile_rota_autofill"),
        F30_user_profile_send_feedback("F30_user_profile_send_feedback"),
        F31_user_profile_review("F31_user_profile_review"),
        F33_user_profile_subscription("F33_user_profile_subscription"),
        F33B_user_subscription_next_clicked("F33B_user_subscription_next_clicked"),
        F34_user_profile_payment_history("F34_user_profile_payment_history"),
        F35_user_profile_logout("F35_user_profile_logout"),
        F36_user_profile_privacy_policy("F36_user_profile_privacy_policy"),
        F34C_user_manage_subscription("F34C_user_manage_subscription"),
        F33AC_user_onboarding_subscription_load("F33AC_user_onboarding_subscription_load"),
        F33AD_user_onboarding_disabled_subscription_load("F33AD_user_onboarding_disabled_subscription_load"),
        F33AE_user_subscription_purchased_during_extra_30_days("F33AE_user_subscription_purchased_during_extra_30_days"),
        F37_user_profile_terms_and_conditions("F37_user_profile_terms_and_conditions"),
        F33AF_user_subscription_detected_by_restore("F33AF_user_subscription_detected_by_restore"),
        /**
         * These constants sit after the F group although they carry a C prefix. Their position in
         * the enum has no effect on the name sent, since logEvent only reads eventName.
         */
        C07_user_record_yearly("C07_user_record_yearly"),
        C08_user_selected_multiple_workplace("C08_user_selected_multiple_workplace"),
        C09_user_selected_multiple_workplace_yearly_view("C09_user_selected_multiple_workplace_yearly_view"),
        C10_user_selected_multiple_workplace_monthly_view("C10_user_selected_multiple_workplace_monthly_view"),
        C11_user_selected_multiple_workplace_weekly_view("C11_user_selected_multiple_workplace_weekly_view"),
        PW01_user_extended_date("PW01_user_extended_date"),
        PW02_user_ended_job("PW02_user_ended_job"),
        IN01_invoice_flow_started("IN01_invoice_flow_started"),
        IN02_invoice_detail_complete("IN02_invoice_detail_complete"),
        IN03_invoice_from_address_complete("IN03_invoice_from_address_complete"),
        IN04_invoice_to_address_complete("IN04_invoice_to_address_complete"),
        IN05_invoice_line_item_complete("IN05_invoice_line_item_complete"),
        IN06_invoice_deduction_complete("IN06_invoice_deduction_complete"),
        IN07_invoice_payment_detail_complete("IN07_invoice_payment_detail_complete"),
        IN08_invoice_summery_show("IN08_invoice_summery_show"),
        IN09_invoice_logo_added("IN09_invoice_logo_added"),
        IN10_invoice_flow_completed("IN10_invoice_flow_completed"),

        /**
         * Here the string sent differs from the constant name in more than letter case. Anything
         * that looks up this event in a report must use the quoted string.
         */
        C04_user_record_export_details("C04_user record_export_details"),
        TR02_record_manual_shift_saved("TR02_record_manual_shift_saved"),

        /**
         * Like every constant, this one only supplies a name. Any parameters come from the map and
         * bundle the caller passes to logEvent.
         */
        TR_footstep_tracking("TR_footstep_tracking"),

        PC01_payday_card_yes_tapped("PC01_payday_card_yes_tapped"),
        PC01_payday_card_no_tapped("PC01_payday_card_no_tapped"),
        RF03_user_tapped_on_invite_button("RF03_user_tapped_on_invite_button"),
        RF04_user_tapped_on_refer_card_homepage("RF04_user_tapped_on_refer_card_homepage"),
        CT01_cut_off_setup("CT01_cut_off_setup"),
        CT02_multi_pay_cycle_save("CT02_multi_pay_cycle_save"),
        QR01_records_calendar_date_tapped("QR01_records_calendar_date_tapped"),
        A41_record_added("A41_record_added"),
        QR02_upload_excel("QR02_upload_excel"),
        QR03_sample_excel_downloaded("QR03_sample_excel_downloaded"),
        HM01_homepage_rota_no_data_card_tapped("HM01_homepage_rota_no_data_card_tapped"),
        HM02_homepage_record_no_data_card_tapped("HM02_homepage_record_no_data_card_tapped"),
        SA01_support_article_tapped("SA01_support_article_tapped"),
        TX07_payslip_view("TX07_payslip_view"),
        TX09_doesnt_match("TX09_doesnt_match"),
        TX10_export_shift_report("TX10_export_shift_report"),
        F39_rota_show("F39_rota_show"),
        homepage_help_popup("homepage_help_popup"),
        /**
         * The constant name is upper case while the string sent is lower case. Reports will show
         * the lower-case form.
         */
        SHARE_ROTA_WITH_FRIENDS("share_rota_with_friends"),
        C12_user_record_daily("C12_user_record_daily"),
        C13_user_record_paycycle("C13_user_record_paycycle"),
        C14_user_record_custom("C14_user_record_custom"),
        extra_earnings_saved("extra_earnings_saved"),
        records_extra_earning("records_extra_earning"),
        overtime_rule_set("overtime_rule_set"),
        profile_screen("profile_screen"),
        F38_user_faq_tapped("F38_user_faq_tapped"),
        PH01_phone_number_changed_successfully("PH01_phone_number_changed_successfully"),
        HR01_hourly_wage_changed_for_shift("HR01_hourly_wage_changed_for_shift"),
        TX13_payslip_net_pay_incorrect_tapped("TX13_payslip_net_pay_incorrect_tapped"),
        MP01_get_on_this_opened("MP01_get_on_this_opened"),
        MP02_marketplace_tapped("MP02_marketplace_tapped"),
        MP03_prize_draw_tapped("MP03_prize_draw_tapped"),
        SP01_subscription_x_tapped("SP01_subscription_x_tapped"),
        SP02_subscription_view("SP02_subscription_view"),
        SP03_subscription_subscribed_tapped("SP03_subscription_subscribed_tapped"),
        FL01_locked_feature_tapped("FL01_locked_feature_tapped"),
        LH01_legal_hub_opened("LH01_legal_hub_opened"),
        LH02_dispute_started("LH02_dispute_started"),
        LH03_marked_resolved("LH03_marked_resolved"),
        LH04_cancelled_dispute("LH04_cancelled_dispute"),
        LH05_undo_dispute("LH05_undo_dispute"),
        SP11_existing_user_explainer_flow("SP11_existing_user_explainer_flow"),
        DP02_discount_popup_claim_tapped("DP02_discount_popup_claim_tapped"),
        DP03_discount_popup_cross_tapped("DP03_discount_popup_cross_tapped"),
        /**
         * Also lower case in the string sent. This constant ends the list, so the semicolon that
         * closes the constant list follows it.
         */
        CUSTOMER_ID_SET("customer_id_set");

        /**
         * Although private, logEvent reads this field directly. That works because a private
         * member of a nested type can be accessed from its enclosing class.
         */
        private String eventName;
        /**
         * Enum constructors are implicitly private, so the only way to get an event name is one of
         * the constants declared above.
         */
        AnalyticsEvent(String eventName) {
            this.eventName = eventName;
        }
    }
}
