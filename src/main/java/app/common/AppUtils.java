/*
 * Static helpers shared by many screens, in three groups: conversion of dates, times, durations
 * and amounts to display text; checks on user input that write their result into error views; and
 * dialogs that gate features behind prompts, a grace period and SubscriptionIapActivity. Server
 * timestamps are parsed with their numeric offset and shown in the zone and language held in
 * SessionState, while plain yyyy-MM-dd and dd/MM/yyyy strings stay in the device zone and locale.
 * The gating path runs checkFeaturePopup, then checkGracePeriod, fetchGracePeriod,
 * showGracePeriodPopup and acceptGracePeriod, with a prompt counter kept in AppPreferences. Three
 * static fields carry state across calls: the one progress dialog, a flag that stops the grace
 * popup opening twice, and the analytics handle that fetchGracePeriod sets before the popup and
 * the accept call log through it. Most date helpers return null when their input is null or does
 * not parse.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.ForceUpdateActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.SubscriptionIapActivity;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.model.grace.GracePeriodResponse;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;
import com.telbeno.wac.subscription.SubscriptionNewDialogFragment;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient2;
import app.network.WorkplaceApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no instance state and every member is static. Methods that touch views or dialogs must run
 * on the main thread, and on Android the Retrofit callbacks used here are delivered there.
 */
public class AppUtils {
    /**
     * One progress dialog shared by every screen. The show methods build it only while it is null,
     * and dismissProgressDialog sets it back to null. So each show after a dismiss builds a new
     * dialog on the caller's context, while a second show before any dismiss reuses the dialog
     * built on the first caller's context.
     */
    private static Dialog progressDialog;
    /**
     * Set when the grace popup opens and cleared by either of its two buttons. While it is set,
     * showGracePeriodPopup does nothing, so repeated grace fetches put up at most one popup. Being
     * static, it outlives the screen that opened the popup.
     */
    private static boolean gracePopupShown = false;
    /**
     * Within this class it is assigned by fetchGracePeriod and by the add-job button in
     * showAddJobDialog. acceptGracePeriod and showGracePeriodPopup log through it without a null
     * check, so one of those must have run first. The grace path meets this, because the popup is
     * opened here only from fetchGracePeriod's response.
     */
    static FirebaseAnalytics analytics;


    /**
     * Accepts 7 to 11 characters that are not all letters. The letters test covers the whole
     * string, so 7700900123 passes at length 10, mixed input such as abc1234 also passes, and
     * abcdefgh fails. A null phone throws NullPointerException.
     */
    public static boolean isValidMobile(String phone) {
        if (!Pattern.matches("[a-zA-Z]+", phone) && phone.length() > 6 && phone.length() <= 11) {
            return true;
        }
        return false;
    }

    /**
     * Chooses between the blocked prompt and the grace-period check, using a counter kept in
     * AppPreferences. When the announcement has been seen and the stored count is above 3, control
     * goes to checkGracePeriod. Otherwise the blocked dialog shows and the counter is raised and
     * saved. Example: a stored count of 3 shows the dialog and saves 4, and the next call goes on
     * to checkGracePeriod.
     */
    public static void checkFeaturePopup(final Context context, String latest) {
        try {

            AppPreferences.getCount(context);

            // When the session counter reads 1 it is replaced by the stored count, so the
            // increment below continues from the saved value and not from 1.
            if (SessionState.popupCount == 1) {
                new StringBuilder().append("popup count ").append(SessionState.popupCount);
                SessionState.popupCount = AppPreferences.getCount(context);
            }

            // Both conditions are needed for the grace path. While the announcement is unseen, the
            // blocked dialog shows whatever the count is.
            if (AppPreferences.isAnnouncementSeen(context) && AppPreferences.getCount(context) > 3) {
                new StringBuilder().append("graceperiod popup check").append(AppPreferences.getCount(context));
                checkGracePeriod(context);
            } else {
                showBlockedDialog(context, "Blocked");
                // The counter grows only on this branch. The grace branch leaves it unchanged, so
                // once it is above 3 and the announcement has been seen, the stored value stays
                // where it is.
                SessionState.popupCount++;
                new StringBuilder().append("popupcount").append(SessionState.popupCount);
                AppPreferences.setCount(context, SessionState.popupCount);
            }
        } catch (NullPointerException ex) {
            System.out.print(" Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the custom_buy_subscription_dialog layout instead of the builder's own buttons.
     * Buttons with empty labels are not drawn, so the layout's two text views act as the buttons.
     * The cancel text only closes the dialog; the other text closes it and starts
     * SubscriptionIapActivity. The flow source is tracked after show, so a show that throws skips
     * the tracking.
     */
    public static void showBlockedDialog(final Context context, final String status) {
        LayoutInflater lf = LayoutInflater.from(context);
        View subView = lf.inflate(R.layout.custom_buy_subscription_dialog, null);
        final TextView yesTextView = (TextView) subView.findViewById(R.id.buy_subscription_tv);
        final TextView noTextView = (TextView) subView.findViewById(R.id.cancel_tv);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(subView);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        // Touching outside the dialog closes it, even though the builder set it as not cancelable.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();


        AnalyticsManager.instance.setContext(context);
        // The context is set on the shared AnalyticsManager instance before the source is tracked,
        // so the event goes through the current screen.
        AnalyticsManager.instance.trackSubscriptionFlowSource("source_of_subscription_flow", "Features blocked pop-up");

        noTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before the screen starts, so it is not left over the
                // caller when the user comes back.
                context.startActivity(new Intent(context, SubscriptionIapActivity.class));


            }
        });

    }


    /**
     * Returns the two-digit day of month of a full server timestamp: yyyy-MM-dd'T'HH:mm:ss.SSS
     * followed by Z or an offset such as +0530. A value without the dot and fraction, or without
     * any offset, does not parse, and the method returns null.
     */
    public static String getDayOfMonthFromIsoTimestamp(String date) {

        String day = null;
        // The input formatter has no zone set, but the parsed offset fixes the instant, so the
        // device zone plays no part in the parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            // SimpleDateFormat's Z letter reads numeric offsets such as +0000 but not the letter Z
            // itself, so a trailing Z is rewritten first. The $ anchor leaves any other Z in the
            // string alone. The other timestamp helpers do the same.
            date = date.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(date);
            SimpleDateFormat y_sdf = new SimpleDateFormat("dd", Locale.forLanguageTag(SessionState.localeTag));
            // The day is taken in the session zone, not in the input's own offset. T23:30:00.000Z
            // formatted for a zone one hour ahead of UTC gives the next day's number. An unknown
            // zone id falls back to GMT. A null zone id or localeTag ends in the
            // NullPointerException branch, and the method returns null.
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            day = y_sdf.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return day;
    }

    /**
     * Expects dd/MM/yyyy. The month name follows the device locale, unlike the timestamp helpers,
     * which use localeTag.
     */
    public static String getMonthName(String date) {
        String month_name = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat monthDate = new SimpleDateFormat("MMMM");
        try {
            // Parsing is lenient, so an out-of-range field rolls over. A day of 32 in month 01 is
            // read as the first day of month 02 and gives that month's name.
            Date d_date = sdf.parse(date);
            month_name = monthDate.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return month_name;
    }

    /**
     * Logs the tap first, then opens SubscriptionNewDialogFragment with the source
     * locked_feature_tapped and false as its second argument. context must be an
     * AppCompatActivity, or the cast throws ClassCastException. showHomepagePopup and
     * showRotaAddedPopup use the same FullscreenDialog tag.
     */
    public static void showLockedFeatureDialog(Context context, String feature) {
        logLockedFeatureTapped(context, feature);

        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        SubscriptionNewDialogFragment editNameDialogFragment = SubscriptionNewDialogFragment.newInstance("locked_feature_tapped", false
        );
        editNameDialogFragment.show(fm, "FullscreenDialog");
    }

    /**
     * Converts a full server timestamp to dd/MM/yyyy in the session zone. T23:30:00.000Z seen from
     * a zone one hour ahead of UTC gives the next day's date. Null input, a null localeTag or a
     * null zoneId all end in the NullPointerException branch and give null.
     */
    public static String formatDateDmy(String date) {

        String dmy = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            date = date.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(date);
            SimpleDateFormat y_sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            dmy = y_sdf.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dmy;
    }

    /**
     * Works like showLockedFeatureDialog with the source homepage_popup, but logs nothing first.
     * It also needs an AppCompatActivity.
     */
    public static void showHomepagePopup(final Context context) {

        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        SubscriptionNewDialogFragment editNameDialogFragment = SubscriptionNewDialogFragment.newInstance("homepage_popup", false
        );
        editNameDialogFragment.show(fm, "FullscreenDialog");
    }

    /**
     * Gives the same text as formatDateTimeAmPm for the same input. Here a ParseException falls to
     * the generic catch, and the result is still null.
     */
    public static String formatDateTimeDmy(String date) {

        String dateTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            date = date.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(date);
            // hh with a gives a 12-hour clock with the am/pm marker in localeTag. 13:05 in
            // the session zone shows as 01:05 with the pm marker.
            SimpleDateFormat y_sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            dateTime = y_sdf.format(d_date);
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Works like showHomepagePopup with the source rota_or_record_added_third_time.
     */
    public static void showRotaAddedPopup(final Context context) {

        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        SubscriptionNewDialogFragment editNameDialogFragment = SubscriptionNewDialogFragment.newInstance("rota_or_record_added_third_time", false
        );
        editNameDialogFragment.show(fm, "FullscreenDialog");
    }

    /**
     * Day of month from a dd/MM/yyyy string. Parse and format both use the device zone, so the day
     * is kept: an input of 05/03 with any year gives 05.
     */
    public static String getDayOfMonthFromSlashDate(String date) {

        String day = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        try {
            Date d_date = sdf.parse(date);
            SimpleDateFormat y_sdf = new SimpleDateFormat("dd");
            day = y_sdf.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return day;
    }

    /**
     * Shows the shared progress dialog over an Activity. mContext must be an Activity, or the cast
     * throws ClassCastException. A finishing activity gets nothing. A new dialog is built, not
     * cancelable, only when none exists. A BadTokenException, raised when the window can no longer
     * hold a dialog, is swallowed. Pair each call with dismissProgressDialog, which also resets
     * the shared reference.
     */
    public static void showProgressDialog(Context mContext) {

        // The builder is made on every call but is used only when no dialog exists yet.
        androidx.appcompat.app.AlertDialog.Builder progressDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(mContext);

        Activity activity = (Activity) mContext;
        if (!activity.isFinishing()) {

            if (progressDialog == null) {
                progressDialogBuilder.setView(R.layout.custom_progress);
                progressDialog = progressDialogBuilder.create();
                progressDialog.setCancelable(false);
                // The transparent window background lets the custom_progress layout show without
                // the default dialog frame.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (!activity.isFinishing()) {
                try {
                    progressDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    new StringBuilder().append("").append(e.getMessage());
                }

            }
        }

    }

    /**
     * Works like showProgressDialog, except the back key can cancel the dialog when cancelable is
     * true. The flag applies only when the dialog is built here. If a dialog already exists, it
     * keeps its earlier setting.
     */
    public static void showProgressDialogCancelable(Context mContext, boolean cancelable) {

        androidx.appcompat.app.AlertDialog.Builder progressDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(mContext);

        Activity activity = (Activity) mContext;
        if (!activity.isFinishing()) {

            if (progressDialog == null) {
                progressDialogBuilder.setView(R.layout.custom_progress);
                progressDialog = progressDialogBuilder.create();
                progressDialog.setCancelable(cancelable);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (!activity.isFinishing()) {
                try {
                    progressDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    new StringBuilder().append("").append(e.getMessage());
                }

            }
        }

    }


    /**
     * Day of month from yyyy-MM-dd, in the device zone, always two digits: a day written as 5
     * gives 05.
     */
    public static String getDayOfMonthFromIsoDate(String dateString) {
        String day = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date d_date = sdf.parse(dateString);
            SimpleDateFormat y_sdf = new SimpleDateFormat("dd");
            day = y_sdf.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return day;
    }

    /**
     * The abbreviation follows the device locale, not localeTag.
     */
    public static String getMonthAbbrevFromIsoDate(String dateString) {
        String month = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Lenient parsing reads month 13 as the first month of the following year, so the
            // abbreviation wraps instead of failing.
            Date d_date = sdf.parse(dateString);
            SimpleDateFormat y_sdf = new SimpleDateFormat("MMM");
            month = y_sdf.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return month;
    }


    /**
     * Two-digit month number from yyyy-MM-dd. A month written as 3 or as 03 gives 03 either way.
     */
    public static String getMonthNumber(String date) {
        String monthNumberString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthNumber = new SimpleDateFormat("MM");
        try {
            Date d_date = sdf.parse(date);
            monthNumberString = monthNumber.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return monthNumberString;
    }

    public static String getYearFromIsoDate(String date) {
        String year = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat yearNumber = new SimpleDateFormat("yyyy");
        try {
            // parse(String) reads only the leading text that matches, so a full timestamp passed
            // here still yields the year of its date part, read in the device zone.
            Date d_date = sdf.parse(date);
            year = yearNumber.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return year;
    }

    /**
     * Like the other timestamp helpers, it returns null when the fraction or the offset is
     * missing. The day is zero-padded, so the fifth of a month shows as 05.
     */
    public static String formatDateLongMonth(String date) {
        String dateString = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            date = date.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(date);
            // MMMM gives the full month name in localeTag, for the date as seen in the
            // session zone.
            SimpleDateFormat monthDateYear = new SimpleDateFormat("MMMM dd, yyyy", Locale.forLanguageTag(SessionState.localeTag));
            monthDateYear.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            dateString = monthDateYear.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateString;
    }

    /**
     * yyyy-MM-dd to the MMM dd, yyyy form with the device locale's short month name. Both sides
     * use the device zone, so the date does not move.
     */
    public static String formatDateShortMonth(String date) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthDateYear = new SimpleDateFormat("MMM dd, yyyy");
        try {
            Date d_date = sdf.parse(date);
            dateString = monthDateYear.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateString;
    }

    /**
     * Full server timestamp to weekday, day, month name and year, in localeTag and the session
     * zone. The pattern ends with a space, so the returned text has a trailing blank.
     */
    public static String formatDateFullWeekday(String date) {
        String dayMonthYear = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            date = date.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(date);
            SimpleDateFormat y_sdf = new SimpleDateFormat("EEEE dd MMMM yyyy ", Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            dayMonthYear = y_sdf.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dayMonthYear;
    }

    /**
     * yyyy-MM-dd to dd MMM yyyy in the device locale. Gives the same text as
     * formatDayMonthYearFromIso.
     */
    public static String formatDateDayMonthYear(String date) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthDateYear = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date d_date = sdf.parse(date);
            dateString = monthDateYear.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateString;
    }

    /**
     * yyyy-MM-dd to the day and short month, dropping the year. Gives the same output as
     * formatDayMonthFromIso.
     */
    public static String formatDateDayMonth(String date) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthDateYear = new SimpleDateFormat("dd MMM");
        try {
            Date d_date = sdf.parse(date);
            dateString = monthDateYear.format(d_date);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateString;
    }

    /**
     * Same result as getDayOfMonthFromIsoDate: the two-digit day of a yyyy-MM-dd value.
     */
    public static String getDayOfMonthFromIso(String dateStr) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dayDate = new SimpleDateFormat("dd");
        try {
            Date d_date = sdf.parse(dateStr);
            dateString = dayDate.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateString;
    }

    /**
     * Same result as getMonthAbbrevFromIsoDate, with the month name in the device locale.
     */
    public static String formatMonthAbbrevFromIso(String dateStr) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
        try {
            Date d_date = sdf.parse(dateStr);
            dateString = monthDate.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateString;
    }

    /**
     * yyyy-MM-dd to the full month name, a comma and the year, in the device locale.
     */
    public static String formatMonthYear(String date) {
        String monthYear = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM, yyyy");
        try {
            Date d_date = sdf.parse(date);
            monthYear = monthYearFormat.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return monthYear;
    }

    /**
     * Same result as getYearFromIsoDate.
     */
    public static String getYearFromIso(String dateStr) {
        String year = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat yearDate = new SimpleDateFormat("yyyy");
        try {
            Date d_date = sdf.parse(dateStr);

            year = yearDate.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return year;
    }


    /**
     * yyyy-MM-dd to day and short month. The zero-padded day comes first, as in 05 followed by the
     * month abbreviation.
     */
    public static String formatDayMonthFromIso(String dateStr) {
        String dayMonth = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
        try {
            Date d_date = sdf.parse(dateStr);

            dayMonth = dayMonthFormat.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dayMonth;
    }

    /**
     * yyyy-MM-dd to day, short month and year in the device locale and zone.
     */
    public static String formatDayMonthYearFromIso(String dateStr) {
        String dayMonth = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date d_date = sdf.parse(dateStr);

            dayMonth = dayMonthFormat.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dayMonth;
    }


    /**
     * Gives the same output as formatDateDmy and formatRotaDmyFromTimestamp. Here a ParseException
     * is caught by the generic branch, which also gives null.
     */
    public static String formatDmyFromTimestamp(String timestamp) {
        String dmy = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            timestamp = timestamp.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(timestamp);
            SimpleDateFormat y_sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            dmy = y_sdf.format(d_date);
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dmy;
    }

    /**
     * dd/MM/yyyy to dd MMM yyyy. Both sides use the device zone, so the day is kept.
     */
    public static String formatDayMonthYearFromDmy(String dateStr) {
        String dayMonth = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date d_date = sdf.parse(dateStr);

            dayMonth = dayMonthFormat.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dayMonth;
    }

    /**
     * dd/MM/yyyy to yyyy-MM-dd, both in the device zone so the day is kept. Returns null when the
     * input does not parse. For valid dates, convertIsoToDmy turns the result back into the same
     * text.
     */
    public static String convertDmyToIso(String dmy) {
        String iso = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat dateToIso = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d_date = sdf.parse(dmy);
            iso = dateToIso.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iso;
    }

    /**
     * yyyy-MM-dd to dd/MM/yyyy, the reverse of convertDmyToIso for valid dates.
     */
    public static String convertIsoToDmy(String iso) {
        String dmy = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat toDmy = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date d_date = sdf.parse(iso);
            dmy = toDmy.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dmy;
    }

    /**
     * dd/MM/yyyy to day and short month in the device locale.
     */
    public static String formatDayMonthFromDmy(String dateStr) {
        String dayMonth = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
        try {
            Date d_date = sdf.parse(dateStr);

            dayMonth = dayMonthFormat.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dayMonth;
    }

    /**
     * timestamp must be the full form ending in Z or a numeric offset. HH gives a 24-hour
     * clock in the session zone, so T23:30:00.000Z formatted for UTC+1 gives 00:30.
     */
    public static String formatTimeHm(String timestamp) {
        String time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            timestamp = timestamp.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(timestamp);
            SimpleDateFormat y_sdf = new SimpleDateFormat("HH:mm", Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            time = y_sdf.format(d_date);
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return time;
    }

    /**
     * Gives the same output as formatTimeHm for the same input.
     */
    public static String formatRotaTimeHm(String timestamp) {
        String time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            timestamp = timestamp.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(timestamp);
            SimpleDateFormat y_sdf = new SimpleDateFormat("HH:mm", Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            time = y_sdf.format(d_date);
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return time;
    }


    /**
     * Gives the same output as formatDmyFromTimestamp.
     */
    public static String formatRotaDmyFromTimestamp(String timestamp) {
        String dmy = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            timestamp = timestamp.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(timestamp);
            SimpleDateFormat y_sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            dmy = y_sdf.format(d_date);
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dmy;
    }

    /**
     * Works like formatTimeHm with seconds added: T09:05:07.000Z shown for UTC gives 09:05:07.
     */
    public static String formatTimeHms(String timestamp) {
        String time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            timestamp = timestamp.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(timestamp);
            SimpleDateFormat y_sdf = new SimpleDateFormat("HH:mm:ss", Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            time = y_sdf.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return time;
    }

    /**
     * Copies every Bundle entry into a JSONObject through JSONObject.wrap, which turns arrays and
     * collections into JSON arrays and keeps strings and numbers as they are. An entry whose put
     * throws JSONException, such as a NaN double, is left out without notice. A null bundle throws
     * NullPointerException.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();

        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
            }
        }
        return json;
    }

    /**
     * Copies each key using Bundle.getString, so only String values carry over. A key holding an
     * int or any other type maps to null. logLockedFeatureTapped passes a Bundle that holds only
     * strings.
     */
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<String, Object>();

        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            map.put(key, bundle.getString(key));
        }
        return map;
    }


    /**
     * Asks the server to grant the grace period and logs the outcome. Every callback path first
     * dismisses the shared progress dialog that the popup's accept button raised. A response with
     * success set logs the accept-success event. With success unset, the server's errors and
     * notice are shown and a failure event is logged. A failed call shows a generic error and logs
     * a failure. Events carry the device ANDROID_ID and the stored user id.
     */
    public static void acceptGracePeriod(final Context context) {
        try {
            // The try covers only building and enqueueing the call. Exceptions thrown later inside
            // the callbacks are outside it.
            ApiClient2.getInstance(context).create(WorkplaceApi.class).requestGracePeriod().enqueue(new Callback<SubscriptionsResponse>() {
                @Override
                public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                    dismissProgressDialog();
                    // A null body takes the generic error path, and no event is logged there,
                    // unlike the other failure paths.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new com.google.gson.Gson().toJson(response.body());
                            new StringBuilder().append("--").append(new com.google.gson.Gson().toJson(response.body()));


                            if (response.body().getSuccess()) {
                                Bundle params = new Bundle();
                                params.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                                params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                analytics.logEvent("user_grace_period_accept_success", params);
                            } else {
                                // When the server answers with success unset, its own errors and
                                // notice are passed on to the error dialog.
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());

                                Bundle params = new Bundle();
                                params.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                                params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                analytics.logEvent("user_grace_period_accept_failure", params);


                            }
                        } else {
                            dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                            Bundle params = new Bundle();
                            params.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                            params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            analytics.logEvent("user_grace_period_accept_failure", params);


                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {
                    dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                    Bundle params = new Bundle();
                    params.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                    analytics.logEvent("user_grace_period_accept_failure", params);
                }
            });
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * yyyy-MM-dd to day, full month name and year, in the device locale.
     */
    public static String formatDateFullMonth(String date) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthDateYear = new SimpleDateFormat("dd MMMM yyyy");
        try {
            Date d_date = sdf.parse(date);
            dateString = monthDateYear.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateString;
    }

    /**
     * Checks one text field and writes the result to its TextInputLayout, returning false on
     * failure. The value is trimmed first. An empty validateType list requires more than 5
     * characters and shows errorOptional in red. Otherwise the first recognised type in the list
     * decides the result, and a list with no recognised type passes. Failing types clear the
     * field's compound drawables, and passing types turn the error off.
     */
    public static boolean validateFieldByType(Context context, TextInputEditText editText, TextInputLayout textInputLayout,
                                              ArrayList<String> validateType, String errorOptional) {
        String value = editText.getText().toString().trim();

        if (validateType.size() == 0) {
            // Empty fails here, 1 to 5 characters fail on the last branch, and 6 or more pass:
            // abcde fails and abcdef passes.
            if (!(value.length() >= 0) || value.isEmpty()) {
                textInputLayout.setErrorTextColor(ColorStateList.valueOf(context.getResources().getColor(R.color.delete_red)));
                textInputLayout.setError(errorOptional);
                return false;
            } else if (value.length() > 5) {
                textInputLayout.setErrorEnabled(false);
                return true;

            } else {
                textInputLayout.setErrorTextColor(ColorStateList.valueOf(context.getResources().getColor(R.color.delete_red)));
                textInputLayout.setError(errorOptional);
                return false;
            }
        } else {
            // the first known type decides the result; unknown types are skipped
            for (String type : validateType) {

                switch (type) {
                    // A password passes whenever it is non-empty after trimming. No length or
                    // character rule is applied.
                    case "password":
                        //password validation
                        if (!(value.length() >= 0) || value.isEmpty()) {
                            textInputLayout.setError(context.getString(R.string.error_invalid_pwd));
                            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return false;
                        } else {
                            textInputLayout.setErrorEnabled(false);
                            return true;
                        }

                    // The email passes only when Patterns.EMAIL_ADDRESS matches it. Any exception
                    // during the check is printed and the field then passes.
                    case "email":
                        try {

                            if (value.isEmpty() || !isValidEmail(value)) {
                                textInputLayout.setError(context.getString(R.string.error_invalid_email_id));
                                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                return false;
                            } else {
                                textInputLayout.setErrorEnabled(false);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    // With errorOptional empty, a grey sample number appears in the error slot as
                    // guidance. The field still fails, only with a softer style than the red
                    // message.
                    case "mobile":
                        if (!isValidMobile(value)) {

                            if (TextUtils.isEmpty(errorOptional)) {
                                textInputLayout.setErrorTextColor(ColorStateList.valueOf(context.getResources().getColor(R.color.grey)));
                                textInputLayout.setError("eg. 7700900123");

                            } else {
                                textInputLayout.setErrorTextColor(ColorStateList.valueOf(context.getResources().getColor(R.color.delete_red)));
                                textInputLayout.setError(errorOptional);
                            }

                            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return false;
                        } else {
                            textInputLayout.setErrorEnabled(false);
                            return true;
                        }
                    // The address must be 10 to 220 characters long, both ends included: 9 or 221
                    // characters fail.
                    case "address":
                        if (value.length() < 10 || value.length() >= 221) {

                            textInputLayout.setError(context.getString(R.string.error_invalid_address));
                            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return false;
                        } else {
                            textInputLayout.setErrorEnabled(false);
                            return true;
                        }
                    // An empty OTP passes here, unlike in validateOtpView. 1 to 5 characters fail
                    // and 6 or more pass, with no check that they are digits.
                    case "otp":
                        if (!value.isEmpty()) {

                            if (value.length() > 0 && value.length() < 6) {

                                textInputLayout.setError(context.getString(R.string.error_invalid_otp));
                                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                return false;
                            } else {
                                textInputLayout.setErrorEnabled(false);
                                return true;
                            }
                        } else {
                            textInputLayout.setErrorEnabled(false);
                            return true;
                        }

                    // Only lengths 1 to 11 fail. An empty value, and any value of 12 or more
                    // characters, passes.
                    case "aadhaar":
                        if (value.length() > 0 && value.length() < 12 && !value.isEmpty() && !value.matches("")) {

                            textInputLayout.setError(context.getString(R.string.error_invalid_aadhar));
                            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return false;
                        } else {
                            textInputLayout.setErrorEnabled(false);
                            return true;
                        }

                    // Uses isValidZipCode, so any six characters pass, letters included.
                    case "zipCode":
                        if (!isValidZipCode(value)) {

                            textInputLayout.setError(context.getString(R.string.error_invalid_zip_code));
                            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return false;
                        } else {
                            textInputLayout.setErrorEnabled(false);
                            return true;
                        }

                    // An empty type string means the field is simply required: any non-empty value
                    // passes, and the error shown is errorOptional.
                    case "":
                        if (!(value.length() >= 0) || value.isEmpty()) {

                            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                                    0);
                            textInputLayout.setError(errorOptional);
                            return false;
                        } else {
                            textInputLayout.setErrorEnabled(false);
                            return true;

                        }

                    // An unknown type moves on to the next entry in the list.
                    default:
                        break;

                }
            }
        }
        // Reached only when the list holds no recognised type.
        return true;
    }

    /**
     * Full server timestamp to short weekday, short month and two-digit day, in localeTag and the
     * session zone.
     */
    public static String formatWeekdayMonthDay(String date) {
        String dayMonth = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            date = date.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(date);
            SimpleDateFormat y_sdf = new SimpleDateFormat("EEE MMM dd", Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            dayMonth = y_sdf.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dayMonth;
    }


    /**
     * The value is trimmed first. A blank value shows emptyMessage. Anything Double.parseDouble
     * accepts passes, including 1e3, -0.5, NaN, Infinity and 12d.
     */
    public static boolean validateInputView(Context context, EditText userInput,
                                            TextView errorHandlerTextView, String emptyMessage, ArrayList<String> inputType) {
        String value = userInput.getText().toString().trim();
        new StringBuilder().append("inside ").append(value.length());
        if ((value.length() >= 0) && value.isEmpty()) {
            new StringBuilder().append("inside if").append(value.length());
            errorHandlerTextView.setText(emptyMessage);
            errorHandlerTextView.setVisibility(View.VISIBLE);
            return false;
        } else {
            // No range check follows, so zero and negative numbers pass as long as they parse.
            boolean status = isNumeric(value);
            if (status) {

                new StringBuilder().append("inside else").append(value.length());
                errorHandlerTextView.setVisibility(View.GONE);
                return true;

            } else {
                // For a value that is not a number, the message is fixed English text, not
                // emptyMessage or a string resource.
                errorHandlerTextView.setText("Please enter correct value");
                errorHandlerTextView.setVisibility(View.VISIBLE);
                return false;

            }

        }
    }

    /**
     * Full server timestamp to dd MMM yyyy in localeTag and the session zone. Compare
     * formatDayMonthYearFromIso, which takes a date-only string and uses the device zone.
     */
    public static String formatDayMonthYearTimestamp(String date) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            date = date.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(date);
            SimpleDateFormat monthDateYear = new SimpleDateFormat("dd MMM yyyy", Locale.forLanguageTag(SessionState.localeTag));
            monthDateYear.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            dateString = monthDateYear.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dateString;

    }

    /**
     * Checks an OTP string and shows or hides errorHandlerTextView. An empty value after trimming
     * fails, and so do 1 to 5 characters, both with the same message. 6 or more characters pass
     * and hide the view. There is no digit check, and a null value throws NullPointerException.
     */
    public static boolean validateOtpView(Context context, String value,
                                          TextView errorHandlerTextView) {

        value = value.trim();
        new StringBuilder().append("inside else").append(value.length());
        if (!(value.length() == 0)) {
            if (value.length() > 0 && (value.length() < 6) && !(value.isEmpty())) {
                errorHandlerTextView.setText("Enter Valid OTP");
                errorHandlerTextView.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorHandlerTextView.setVisibility(View.GONE);
                return true;
            }


        } else {
            errorHandlerTextView.setText("Enter Valid OTP");
            errorHandlerTextView.setVisibility(View.VISIBLE);
            return false;

        }
    }

    /**
     * Parses with fromFormat in the device zone and default locale, then formats with toFormat in
     * the session zone and localeTag. A date-only value becomes midnight in the device zone, so
     * with a session zone behind the device zone it shows as the previous day. An invalid
     * fromFormat throws IllegalArgumentException to the caller, while an invalid toFormat is
     * caught and gives null.
     */
    public static String reformatDateWithLocale(String dateValue, String fromFormat, String toFormat) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat(fromFormat);
        try {
            Date d_date = sdf.parse(dateValue);
            SimpleDateFormat y_sdf = new SimpleDateFormat(toFormat, Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            dateString = y_sdf.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateString;
    }

    /**
     * Puts SessionState.countryCode in front of the amount, written with two decimals. 1234.5
     * gives the code followed by 1234.50, and any value at or below zero gives the code followed
     * by 0.00. There are no grouping separators, and the decimal mark follows the default locale.
     * A null amount throws NullPointerException when it is unboxed.
     */
    public static String formatCurrencyWithSymbol(Double amount) {

        if (amount <= 0.00) {
            return SessionState.countryCode + "0.00";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            return SessionState.countryCode + (decimalFormat.format(amount));
        }
    }

    /**
     * Both sides use the device zone and locale, so date-only input keeps its day. Month and
     * weekday names follow the device locale, not localeTag.
     */
    public static String reformatDate(String dateValue, String fromFormat, String toFormat) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat(fromFormat);
        SimpleDateFormat monthDateYear = new SimpleDateFormat(toFormat);
        try {
            Date d_date = sdf.parse(dateValue);
            dateString = monthDateYear.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateString;
    }

    /**
     * Two-decimal text for positive amounts and 0.00 for zero or less: 7 gives 7.00 and -3 gives
     * 0.00. DecimalFormat rounds half-even, and a null amount throws NullPointerException when it
     * is unboxed.
     */
    public static String formatAmount(Double amount) {
        String decimalString = "0.00";
        if (amount <= 0.00) {
            decimalString = "0.00";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalString = decimalFormat.format(amount);
        }
        return decimalString;
    }

    /**
     * Returns null when dateValue is null or does not parse. fromFormat is compiled outside the try,
     * so an invalid pattern reaches the caller. Parsing uses the device zone.
     */
    public static Date parseDate(String dateValue, String fromFormat) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(fromFormat);
        try {
            date = sdf.parse(dateValue);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return date;
    }

    /**
     * Worked example: 5430 seconds is 1 hour plus 30 minutes, that is 1.5 hours, shown as 1.5.
     * Leftover seconds are dropped, so 5459 also gives 1.5.
     */
    public static String formatHoursOneDecimal(int durationSeconds) {
        // whole hours plus whole minutes as a fraction of an hour
        float hours = durationSeconds / 3600 + durationSeconds % 3600 / 60 / 60.0F;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(hours);
    }

    /**
     * yyyy-MM-dd to dd/MM/yy, keeping only the last two digits of the year.
     */
    public static String formatDmyShortYear(String dateToFormat) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthDateYear = new SimpleDateFormat("dd/MM/yy");
        try {
            Date d_date = sdf.parse(dateToFormat);
            dateString = monthDateYear.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateString;
    }

    /**
     * Hours and zero-padded minutes from a count of seconds, dropping leftover seconds. 3725 gives
     * 1h 02m, 59 gives 0h 00m and 36000 gives 10h 00m. Hours are not padded and have no upper
     * limit.
     */
    public static String formatDuration(final int durationSeconds) {

        long hours, minutes;
        hours = durationSeconds / (3600);
        minutes = (durationSeconds / 60) % 60;

        String hoursText = "0h ";
        if (hours > 0) hoursText = hours + "h ";
        String minutesText = minutes < 10 ? "0" + minutes : minutes + "";
        return hoursText + minutesText + "m";


    }

    /**
     * Uses the same pattern and zone handling as formatDateTimeDmy.
     */
    public static String formatDateTimeAmPm(String date) {

        String dateTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            date = date.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(date);
            SimpleDateFormat y_sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            dateTime = y_sdf.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Two-decimal form of formatHoursOneDecimal: 5430 seconds gives 1.50, and 1200 seconds, which
     * is 20 minutes, gives 0.33.
     */
    public static String formatHoursTwoDecimals(int durationSeconds) {
        // whole hours plus whole minutes as a fraction of an hour
        float hours = durationSeconds / 3600 + durationSeconds % 3600 / 60 / 60.0F;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(hours);
    }

    /**
     * Title-cases the first character and lowercases all the others, with no regard for word
     * breaks: hELLO wORLD gives Hello world. Null and empty strings are returned unchanged.
     */
    public static String capitalizeFirst(String str) {

        if (str != null && !str.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            boolean nextTitleCase = true;

            for (char c : str.toCharArray()) {

                if (nextTitleCase) {
                    c = Character.toTitleCase(c);
                    nextTitleCase = false;
                } else {
                    c = Character.toLowerCase(c);
                }

                builder.append(c);
            }
            str = builder.toString();
        }

        return str;
    }

    /**
     * Title-cases the first character after each space character and lowercases the rest: hELLO
     * wORLD gives Hello World. Character.isSpaceChar covers Unicode space separators but not tab
     * or newline, so a letter after a tab is lowercased.
     */
    public static String capitalizeWords(String str) {

        if (str != null && !str.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            boolean nextTitleCase = true;

            for (char c : str.toCharArray()) {
                if (Character.isSpaceChar(c)) {
                    nextTitleCase = true;
                } else if (nextTitleCase) {
                    c = Character.toTitleCase(c);
                    nextTitleCase = false;
                } else {
                    c = Character.toLowerCase(c);
                }

                builder.append(c);
            }
            str = builder.toString();
        }

        return str;
    }

    /**
     * Epoch milliseconds of a full server timestamp. Any failure, including null input, returns 0
     * rather than null. The value is also printed to standard output.
     */
    public static Long parseToMillis(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        Date date = null;
        long millis = 0;
        try {
            date = formatter.parse(dateStr.replaceAll("Z$", "+0000"));
            millis = date.getTime();
            System.out.println("Date in milli :: " + millis);
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return millis;
    }

    /**
     * Two-decimal text from a numeric string: 3 gives 3.00 and 2.5 gives 2.50. Double.valueOf
     * throws NumberFormatException for non-numeric text and NullPointerException for null, and
     * neither is caught.
     */
    public static String formatTwoDecimals(String value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(Double.valueOf(value));
    }

    /**
     * EEE gives the abbreviated weekday in localeTag, taken in the session zone rather
     * than the input's offset.
     */
    public static String formatWeekdayShort(String date) {
        String day = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            date = date.replaceAll("Z$", "+0000");
            Date d_date = sdf.parse(date);
            SimpleDateFormat y_sdf = new SimpleDateFormat("EEE", Locale.forLanguageTag(SessionState.localeTag));
            y_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            day = y_sdf.format(d_date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return day;
    }

    /**
     * At least two integer digits and no decimals: 7 gives 07, 123 gives 123, and 7.6 rounds to
     * 08.
     */
    public static String formatTwoDigits(String value) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(Double.valueOf(value));
    }

    /**
     * Gives the same output as formatTwoDecimals. No percent sign is added.
     */
    public static String formatPercentTwoDecimals(String value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(Double.valueOf(value));
    }

    /**
     * Underscores become spaces, and every occurrence of rule is removed, case-sensitive.
     * max_hours_rule gives max hours with a trailing space, while Rule is left in place.
     */
    public static String cleanUnderscoreText(String lookupText) {
        return lookupText.replace("_", " ").replace("rule", "");
    }

    /**
     * Fetches grace-period details and opens the grace popup with them. It first sets the static
     * analytics field, which the popup and acceptGracePeriod log through. Every callback path
     * first dismisses the progress dialog raised by checkGracePeriod. With success set, the text
     * goes into SessionState.gracePeriodText before the popup opens. With success unset, the
     * server's errors and notice are shown. A null body or a failed call shows a generic error.
     */
    public static void fetchGracePeriod(final Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        try {
            // As in acceptGracePeriod, the try covers only building and enqueueing the call, not
            // the callbacks.
            ApiClient2.getInstance(context).create(WorkplaceApi.class).getGracePeriod().enqueue(new Callback<GracePeriodResponse>() {
                @Override
                public void onResponse(Call<GracePeriodResponse> call, Response<GracePeriodResponse> response) {
                    dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new com.google.gson.Gson().toJson(response.body()));
                                try {
                                    // Stored in SessionState before the popup call, because
                                    // showGracePeriodPopup reads the text from there. A null
                                    // grace_period object throws here, and the popup is then
                                    // skipped.
                                    SessionState.gracePeriodText = response.body().getGrace_period().getGrace_period_text();
                                    AppUtils.showGracePeriodPopup(context);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());

                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<GracePeriodResponse> call, Throwable t) {
                    dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            });
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Sends one locked-feature event to both AnalyticsManager and EventTracker, with
     * feature_tapped as its only parameter. The first gets it as JSON, the second as a map
     * together with the raw Bundle. Each shared instance gets the context before any event is
     * tracked.
     */
    public static void logLockedFeatureTapped(Context context, String feature_tapped) {
        Bundle params = new Bundle();
        params.putString("feature_tapped", feature_tapped);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.FL01_locked_feature_tapped, AppUtils.bundleToJson(params));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.FL01_locked_feature_tapped, AppUtils.bundleToMap(params), params);
    }

    /**
     * Shows a logout confirmation with the given listeners on its positive and negative buttons.
     * It is not cancelable, so it closes only through those buttons. Fonts and sizes are set in
     * onShow, because the buttons and the message view exist only once the dialog has been shown.
     */
    public static void showLogoutDialog(final Context context, DialogInterface.OnClickListener okOnClickListener, DialogInterface.OnClickListener cancelOnClickListener) {

        try {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.logout_message));
            builder.setPositiveButton(context.getString(R.string.logout), okOnClickListener);
            // The cancel label is uppercased using the default locale.
            builder.setNegativeButton(context.getString(R.string.cancel).toUpperCase(), cancelOnClickListener);
            builder.setCancelable(false);
            final androidx.appcompat.app.AlertDialog dialog = builder.create();

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button buttonOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button buttonCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    TextView messageTv = (TextView) dialog.findViewById(android.R.id.message);
                    messageTv.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_regular.ttf")));
                    messageTv.setTextSize(18);
                    buttonOk.setTextSize(14);
                    buttonCancel.setTextSize(14);
                }
            });
            dialog.show();

        } catch (NullPointerException ex) {
            System.out.print(" Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the grace-period window once the stored prompt count is above 3. At exactly 4 it saves
     * the current time as the window start, then measures whole days from that start to now.
     * Within 7 days it fetches grace details when online, with the progress dialog up, and shows a
     * no-internet message otherwise. After 7 days it shows the blocked dialog. Every outcome
     * except the no-internet one clears the auto-logout flag.
     */
    public static void checkGracePeriod(final Context context) {
        AppPreferences.getCount(context);
        new StringBuilder().append("popupcount ui utils").append(AppPreferences.getCount(context));

        // the grace period starts on the fourth popup
        if (AppPreferences.getCount(context) == 4) {
            // Saved as device-local text without milliseconds or zone. The reading below uses the
            // same pattern and zone, so the two agree.
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date();

            new StringBuilder().append("").append(dateFormat.format(date));
            AppPreferences.commitString(context, PrefKeys.userSubscriptionGracePeriodStartDate, dateFormat.format(date));


        }

        if (AppPreferences.getCount(context) >  3) {
            String start_date = AppPreferences.getStringValue(context, PrefKeys.userSubscriptionGracePeriodStartDate);

            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date();
            System.out.println(dateFormat.format(date));
            String end_date = dateFormat.format(date);

            new StringBuilder().append("dateStart - ").append(start_date);
            new StringBuilder().append("dateEnd - ").append(end_date);
            Date dateStart = null;
            Date dateEnd = null;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");


            try {
                dateStart = sdf.parse(start_date);
                dateEnd = sdf.parse(end_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Whole days, truncated: a start 7 days and 23 hours ago gives 7 and still falls
            // inside the window, while 8 days leads to the blocked dialog.
            int diff = (int) ((dateEnd.getTime() - dateStart.getTime()) / (1000 * 60 * 60 * 24));


            new StringBuilder().append("Difference in number of days (2) : ").append(diff);


            if (diff <= 7) {
                if (ErrorDialogs.isNetworkAvailable(context)) {
                    // This is the progress dialog that fetchGracePeriod's callbacks dismiss.
                    AppUtils.showProgressDialog(context);
                    fetchGracePeriod(context);
                    AppPreferences.setAutoLogout(context, false);
                } else {
                    AppUtils.showMessageDialog(context, context.getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                }


            } else {
                AppUtils.showBlockedDialog(context, "Blocked");
                AppPreferences.setAutoLogout(context, false);

            }
        }

    }

    /**
     * One-button message dialog. It is not cancelable, so it closes only through the OK button and
     * its listener. The message and button fonts come from assets and are applied in onShow, once
     * the views exist.
     */
    public static void showMessageDialog(final Context context, String message, DialogInterface.OnClickListener okOnClickListener) {

        try {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(R.string.action_ok), okOnClickListener);
            builder.setCancelable(false);
            final androidx.appcompat.app.AlertDialog dialog = builder.create();

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button buttonOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    TextView messageTv = (TextView) dialog.findViewById(android.R.id.message);
                    Typeface messageTypeFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                            String.format(Locale.US, "fonts/%s", "avenir_next_medium.ttf"));
                    Typeface buttonTypeFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                            String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));

                    messageTv.setTypeface(messageTypeFace);
                    buttonOk.setTypeface(buttonTypeFace);

                    messageTv.setTextSize(12);
                    buttonOk.setTextSize(14);
                }
            });
            dialog.show();

        } catch (NullPointerException ex) {
            System.out.print(" Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * A difference between two local midnights, rounded to whole days, as a clock change makes
     * one day 23 or 25 hours long.
     */
    public static long roundToWholeDays(long millis) {
        // Example: 23 hours and 25 hours both round to 1 day, 36 hours rounds to 2 days, and minus
        // 23 hours rounds to minus 1 day.
        return TimeUnit.DAYS.toMillis(Math.round(millis / (double) TimeUnit.DAYS.toMillis(1)));
    }

    /**
     * Closes the shared progress dialog if it is showing. The finally block always clears the
     * reference, so the next show builds a fresh dialog even when dismiss throws, for example when
     * the window is already gone. With no dialog present, the call only clears the reference.
     */
    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception exception) {
            // nothing
        } finally {
            progressDialog = null;
        }
    }

    /**
     * Shows the invalid-coupon layout, whose single OK text closes the dialog. A null context
     * shows nothing, and failures while inflating or showing are printed and swallowed.
     */
    public static void showInvalidCouponDialog(final Context context) {

        if (context != null) {
            try {
                LayoutInflater lfd = LayoutInflater.from(context);
                View subView = lfd.inflate(R.layout.custom_layout_for_invalid_coupon_code, null);
                final TextView okTextView = (TextView) subView.findViewById(R.id.ok_tv);


                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(subView);
                final androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                okTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });


            } catch (NullPointerException ex) {
                System.out.print("Caught the NullPointerException");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Hides the soft keyboard for whichever view in the activity has focus. The window token comes
     * from that view, so with no activity or no focused view nothing happens.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Logs the footstep-tracking event to both trackers with no parameters, then shows the
     * information layout with its heading made visible and the given message. The dialog ignores
     * the back key and touches outside it, so only the OK text closes it.
     */
    public static void showLocationDisabledDialog(String message, Activity activity) {


        AnalyticsManager.instance.setContext(activity);

        EventTracker.instance.setContext(activity);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.TR_footstep_tracking, null, null);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.TR_footstep_tracking, null);


        View view = activity.getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txt_ok = view.findViewById(R.id.txtOk);
        TextView txt_message = view.findViewById(R.id.txtInformationText);

        TextView txt_information_heading = view.findViewById(R.id.txtInfoHeading);
        txt_information_heading.setVisibility(View.VISIBLE);
        txt_message.setText(message);
        txt_information_heading.setText(activity.getString(R.string.location_disabling_heading));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(view);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Only the length is checked: any six characters pass, and a null zip throws
     * NullPointerException.
     */
    public static boolean isValidZipCode(String zip) {
        return zip.length() == 6;
    }

    /**
     * Reuses the custom_buy_subscription_dialog layout with new texts and colours to ask about
     * skipping workplace setup. Skip sets SessionState.isWorkplaceEmptyFlow before
     * DashboardActivity starts, so the flag is already set when that screen opens. Cancel only
     * closes the dialog. A null context shows nothing.
     */
    public static void showSkipWorkplaceDialog(final Context context) {
        if (context != null) {
            try {
                LayoutInflater lfd = LayoutInflater.from(context);
                View subView = lfd.inflate(R.layout.custom_buy_subscription_dialog, null);
                final TextView messageTextView = (TextView) subView.findViewById(R.id.message_tv);
                final TextView yestextView = (TextView) subView.findViewById(R.id.buy_subscription_tv);
                final TextView noTextView = (TextView) subView.findViewById(R.id.cancel_tv);
                // showBlockedDialog, this method and showAddJobDialog all look up the same ids in
                // one layout, so renaming those ids affects all three dialogs.
                messageTextView.setText(context.getResources().getString(R.string.skip_workplace));
                yestextView.setTextSize(15);
                yestextView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                noTextView.setTextColor(context.getResources().getColor(R.color.app_orange));
                yestextView.setText("Skip");
                noTextView.setText("Cancel");
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(subView);
                final androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                noTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });
                yestextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        AnalyticsManager.instance.setContext(context);
                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A15_user_work_place_details, null);

                        SessionState.isWorkplaceEmptyFlow = true;
                        context.startActivity(new Intent(context, DashboardActivity.class));

                    }
                });


            } catch (NullPointerException ex) {
                System.out.print("Caught the NullPointerException");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reuses the same layout to report that there are no active jobs. Add job closes the dialog
     * and then branches on AppPreferences.isDeviceRegistered. When it returns false the workplace
     * setup screen opens; when it returns true the call goes to checkFeaturePopup.
     */
    public static void showAddJobDialog(final Context context) {

        try {
            LayoutInflater lfd = LayoutInflater.from(context);
            View subView = lfd.inflate(R.layout.custom_buy_subscription_dialog, null);
            final TextView messageTextView = (TextView) subView.findViewById(R.id.message_tv);
            final TextView yestextView = (TextView) subView.findViewById(R.id.buy_subscription_tv);
            final TextView noTextView = (TextView) subView.findViewById(R.id.cancel_tv);

            messageTextView.setText("You currently have no active jobs.");
            yestextView.setText("Add job");
            noTextView.setText("Cancel");
            noTextView.setTextColor(context.getResources().getColor(R.color.turquoise));
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(subView);
            final androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            noTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            yestextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    //navigate to workplace activity
                    if (!AppPreferences.isDeviceRegistered(context)) {
                        // The events are sent only when the check_production string resource
                        // appears inside the fixed address string here. On this path the static
                        // analytics field is also assigned.
                        if ("https://api.backend.example".contains(context.getString(R.string.check_production))) {
                            com.facebook.appevents.AppEventsLogger logger = com.facebook.appevents.AppEventsLogger.newLogger(context);
                            Bundle eventParams = new Bundle();
                            eventParams.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            logger.logEvent("F04_user_profile_workplace_add", eventParams);
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            AppsFlyerLib.getInstance().logEvent(context, "F04_user_profile_workplace_add", eventValues);
                            Bundle params = new Bundle();
                            params.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                            params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            analytics = FirebaseAnalytics.getInstance(context);
                            analytics.logEvent("workplace_add_clicked", params);
                        }

                        // Set before WorkPlaceStepOneActivity starts, so the value is already in
                        // place when that screen opens.
                        SessionState.lastScreenName = "backfrom_recordFragment";
                        context.startActivity(new Intent(context, WorkPlaceStepOneActivity.class));
                    } else {
                        checkFeaturePopup(context, "Blocked");
                    }
                }
            });

        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the grace popup, and will not show it again until one of its buttons clears
     * gracePopupShown. The text comes from SessionState.gracePeriodText, which fetchGracePeriod
     * sets just before calling this. Opening logs a popup-open event. Close logs a cancel event
     * and dismisses. Accept dismisses and, when online, raises the progress dialog and calls
     * acceptGracePeriod; offline it shows a no-internet message.
     */
    public static void showGracePeriodPopup(final Context context) {

        if (!gracePopupShown) {
            LayoutInflater lfd = LayoutInflater.from(context);
            android.view.View subView = lfd.inflate(R.layout.custom_grace_period_subscription_dialog, null);
            TextView extraGracePeriod = (TextView) subView.findViewById(R.id.extra_grace_period_tv);
            TextView nextBillingDate = (TextView) subView.findViewById(R.id.next_billing_date_tv);
            Button activateButton = (Button) subView.findViewById(R.id.button_accept_popup);
            ImageView cancelButton = (ImageView) subView.findViewById(R.id.grace_period_popup_close_button);
            TextView descriptionText = (TextView) subView.findViewById(R.id.grace_period_des_tv);

            extraGracePeriod.setText(SessionState.gracePeriodText);
            descriptionText.setText("Feel free to send us some feedback from your Profile. Your experience with ExampleApp is really important to us.");


            gracePopupShown = true;
            // Uses the framework AlertDialog rather than the androidx one. Its buttons have empty
            // labels, so only the layout's own controls appear. It is not cancelable, so the back
            // key does nothing.
            AlertDialog.Builder alertadd = new AlertDialog.Builder(context);
            alertadd.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(subView);
            AlertDialog dialog = alertadd.create();
            dialog.show();

            Bundle params = new Bundle();
            params.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            // analytics must be non-null here. On this path fetchGracePeriod set it before opening
            // the popup.
            analytics.logEvent("user_grace_period_popup_open", params);

            // buttons click listeners
            cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    gracePopupShown = false;

                    Bundle params = new Bundle();
                    params.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                    analytics.logEvent("user_grace_period_popup_cancel", params);

                    dialog.dismiss();

                }
            });
            activateButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    gracePopupShown = false;
                    dialog.dismiss();
                    if (ErrorDialogs.isNetworkAvailable(context)) {
                        AppUtils.showProgressDialog(context);
                        // The request uses the clicked view's context, while the progress dialog
                        // above uses the original context.
                        acceptGracePeriod(v.getContext());
                    } else {
                        AppUtils.showMessageDialog(context, context.getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                    }

                }
            });

        }


    }

    /**
     * summaryView and dayErrorView must be non-null; selectedDayView may be null. Opening resets
     * paydayType to fixed. The two day buttons set last or last_working and both set
     * isPaydayLastDay, so paydayType is what tells them apart.
     */
    public static void showLastDayPicker(final Context context, Button lastDayButton,
                                         TextView selectedDayView, TextView summaryView, TextView dayErrorView) {

        // Reset before the dialog opens. A dialog closed by a touch outside therefore leaves
        // paydayType at fixed, while isPaydayLastDay and isPaydayDateSet keep their earlier
        // values.
        SessionState.paydayType = "fixed";
        View subView = LayoutInflater.from(context).inflate(R.layout.layout_for_last_day_of_month, null);

        Button buttonLastDay = subView.findViewById(R.id.buttonLastDayId);
        Button buttonLastWorkingDay = subView.findViewById(R.id.buttonLastWorkingDayId);
        TextView cancel = subView.findViewById(R.id.cancelId);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(subView);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets all three payday values in SessionState.
                SessionState.paydayType = "fixed";
                SessionState.isPaydayLastDay = false;
                SessionState.isPaydayDateSet = false;
                dialog.dismiss();
            }
        });
        buttonLastDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both choices restyle lastDayButton as filled and reset selectedDayView to white
                // with dark text. They differ only in the label and in paydayType.
                lastDayButton.setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
                lastDayButton.setTextColor(context.getResources().getColor(R.color.white));
                lastDayButton.setText("Last day of the month");
                SessionState.paydayType = "last";
                if (selectedDayView != null) {
                    selectedDayView.setBackgroundColor(Color.parseColor("#ffffff"));
                    selectedDayView.setTextColor(Color.parseColor("#040404"));

                }
                SessionState.isPaydayLastDay = true;
                summaryView.setText("");
                dayErrorView.setVisibility(View.GONE);
                SessionState.isPaydayDateSet = true;
                dialog.dismiss();

            }
        });
        buttonLastWorkingDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastDayButton.setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
                lastDayButton.setTextColor(context.getResources().getColor(R.color.white));
                lastDayButton.setText("Last working day of the month");
                SessionState.paydayType = "last_working";
                if (selectedDayView != null) {
                    selectedDayView.setBackgroundColor(Color.parseColor("#ffffff"));
                    selectedDayView.setTextColor(Color.parseColor("#040404"));
                }
                SessionState.isPaydayLastDay = true;
                summaryView.setText("");
                SessionState.isPaydayDateSet = true;
                dayErrorView.setVisibility(View.GONE);

                dialog.dismiss();
            }
        });

    }

    public static void refreshPopupState(Context context) {
    }

    /**
     * Returns whatever AppPreferences.isRecording returns, with nothing added.
     */
    public static boolean isSubscriptionActive(Context context) {
        return (AppPreferences.isRecording(context));
    }

    /**
     * Returns whatever AppPreferences.isGeofenceActive returns, with nothing added.
     */
    public static boolean isAccountActive(Context context) {
        return (AppPreferences.isGeofenceActive(context));
    }

    /**
     * True for anything Double.parseDouble accepts, including surrounding whitespace, exponents,
     * NaN and a trailing d or f. A null string throws NullPointerException, which is not caught.
     */
    public static boolean isNumeric(String strNum) {
        try {
            Double.parseDouble(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * False for null or empty text. Otherwise Patterns.EMAIL_ADDRESS must match the whole string.
     */
    public static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Multiplies by the display density: 16 dp at density 2.0 gives 32.0 px. The result is not
     * rounded.
     */
    public static float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * Starts ForceUpdateActivity with a plain Intent that carries no flags or extras.
     */
    public static void showForceUpdate(Context context) {
        Intent intent = new Intent(context, ForceUpdateActivity.class);
        context.startActivity(intent);
    }
}
