/*
 * Shows the plan picker for a cancelled subscription. It loads the end date, days left, previous
 * plan and the monthly and yearly offers from the server, and lets the user apply or remove a
 * promo code before going on to payment. onCreate binds the views, makes this activity the click
 * listener for seven of them, and calls init to fetch subscriptions. showSubscriptionDetails fills
 * both plan boxes and preselects monthly; showAppliedCoupon swaps in discounted prices. Next needs
 * a selected plan, requests a payment token, and passes the plan id, promo flag and token to
 * InAppPaymentBrowserActivity through static SessionState fields.
 */
package com.telbeno.wac.settings.subscription;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.NewTokenResponse;
import com.telbeno.wac.model.subscription.PromocodeResponse;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.facebook.appevents.AppEventsLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so one onClick switch, keyed on view id, serves every view that
 * onCreate registers.
 */
public class SubscriptionCancelActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.dayTv)
    TextView dayTv;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.addButton)
    ImageView addButton;

    /**
     * Monthly box views: selectMonthlyPlan and selectYearlyPlan restyle them, and
     * showSubscriptionDetails or showAppliedCoupon fill their text.
     */
    @BindView(R.id.monthly_pay_layout)
    RelativeLayout monthlyPayLayout;
    @BindView(R.id.monthlyPayTv)
    TextView monthlyPayTv;
    @BindView(R.id.monthlyDiscountTv)
    TextView monthlyDiscountTv;
    @BindView(R.id.monthlyDesPayTv)
    TextView monthlyDesPayTv;
    @BindView(R.id.monthlyPlanTv)
    TextView monthlyPlanTv;

    /**
     * Yearly box views, styled and filled by the same methods as the monthly box. yearlyDiscoutTv
     * shows the discounted price only after a coupon applies.
     */
    @BindView(R.id.yearly_pay_layout)
    RelativeLayout yearlyPayLayout;
    @BindView(R.id.yearlyPayTv)
    TextView yearlyPayTv;
    @BindView(R.id.yearlyDiscoutTv)
    TextView yearlyDiscoutTv;
    @BindView(R.id.yearlyDesPayTv)
    TextView yearlyDesPayTv;
    @BindView(R.id.yearlyPlanTv)
    TextView yearlyPlanTv;

    /**
     * Coupon views: each handler that touches applyCouponLayout, appliedCouponLayout and
     * havePromocodeTv leaves exactly one of the three visible.
     */
    @BindView(R.id.apply_tv)
    TextView applyButton;
    @BindView(R.id.remove_tv)
    TextView removeButton;
    @BindView(R.id.inputCoupon)
    EditText inputCoupon;
    @BindView(R.id.applyCouponLayout)
    RelativeLayout applyCouponLayout;
    @BindView(R.id.appliedCouponLayout)
    RelativeLayout appliedCouponLayout;
    @BindView(R.id.couponCodeTv)
    TextView couponCodeTv;
    @BindView(R.id.discountPercentageTv)
    TextView discountPercentageTv;
    @BindView(R.id.have_promocode_tv)
    TextView havePromocodeTv;
    @BindView(R.id.previousPlanTv)
    TextView previousPlanTv;
    @BindView(R.id.subscriptionDaysLeftTv)
    TextView subscriptionDaysLeftTv;
    /**
     * Visible only when showSubscriptionDetails finds the stored six-month flag true. It is hidden
     * when that flag is false and again once a coupon is applied.
     */
    @BindView(R.id.sixMonthYearlyBox)
    TextView sixMonthYearlyBox;

    /**
     * selectedPlanId and selectedPlanCode change only in selectMonthlyPlan and selectYearlyPlan.
     * yearlyPlanId and monthlyPlanId come from the server responses, and both stay null until a
     * response fills them.
     */
    String selectedPlanId = null, selectedPlanCode = null, yearlyPlanId = null, monthlyPlanId = null;
    /**
     * planSelected gates the Next button and, once set to true by either select method, is never
     * set back to false. promoApplied is true after a coupon succeeds and false after each
     * subscriptions reload.
     */
    boolean planSelected = false, promoApplied = false;
    /**
     * Assigned in onCreate before init or any listener can run. Every Firebase event in this class
     * goes through it.
     */
    private FirebaseAnalytics analytics;

    /**
     * Requests a payment token for the plan chosen with Next; the progress dialog shown by the
     * caller is dismissed on every callback path. On success it moves to the in-app payment
     * screen.
     */
    private void fetchPaymentToken() {
        try {
            // The NullPointerException catch covers only building and enqueueing the call. The
            // callbacks run later, so exceptions thrown inside them are not caught here.
            ApiClient2.getInstance(this)
                    .create(WorkplaceApi.class)
                    .getNewToken()
                    .enqueue(new Callback<NewTokenResponse>() {
                        @Override
                        public void onResponse(Call<NewTokenResponse> apiCall,
                                               Response<NewTokenResponse> response) {
                            // Dismissed before any branch, so an error dialog never shows on top
                            // of the progress dialog.
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    // Success needs three checks in order: a non-null body, an
                                    // HTTP success status and the body's own success flag.
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        try {
                                            // These static fields receive the selected plan id,
                                            // the promo flag and the new token before
                                            // startActivity. The next screen therefore starts with
                                            // this plan's values already in place.
                                            SessionState.selectedWorkplaceName = selectedPlanId;
                                            SessionState.isReportReady = promoApplied;
                                            SessionState.shiftEndText = response.body().getToken();
                                            startActivity(new Intent(SubscriptionCancelActivity.this,
                                                    InAppPaymentBrowserActivity.class));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The server answered but reported failure, so its errors
                                        // and notice are shown as sent.
                                        ErrorDialogs.showApiError(SubscriptionCancelActivity.this,
                                                response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showHttpError(SubscriptionCancelActivity.this, response.message(),
                                            response.body().getErrors());
                                }
                            } else {
                                // A null body gives the generic error dialog with no details.
                                ErrorDialogs.showApiError(SubscriptionCancelActivity.this, null, null);
                            }
                        }

                        // Called for network or conversion failures, where no response exists. It
                        // shows the same generic error as a null body.
                        @Override
                        public void onFailure(Call<NewTokenResponse> apiCall, Throwable throwable) {
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(throwable.getMessage());
                            ErrorDialogs.showApiError(SubscriptionCancelActivity.this, null, null);
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Sends the trimmed code from the apply button to the coupon endpoint. On success it logs an
     * applied event and redraws prices through showAppliedCoupon; on a false flag, an HTTP error
     * or a network failure it shows an error and logs a failure event.
     */
    private void applyPromocode(String couponCode) {
        try {
            ApiClient2.getInstance(this)
                    .create(WorkplaceApi.class)
                    .createCoupon(couponCode)
                    .enqueue(new Callback<PromocodeResponse>() {
                        @Override
                        public void onResponse(Call<PromocodeResponse> apiCall,
                                               Response<PromocodeResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));

                                        try {
                                            // Each analytics bundle carries the ANDROID_ID and the
                                            // stored user id under the same two keys as the other
                                            // events in this class.
                                            Bundle bundle5 = new Bundle();
                                            bundle5.putString("device_id",
                                                    Settings.Secure.getString(getContentResolver(),
                                                            Settings.Secure.ANDROID_ID));
                                            bundle5.putString("user_id",
                                                    AppPreferences.getStringValue(SubscriptionCancelActivity.this,
                                                            PrefKeys.userId));
                                            analytics.logEvent("user_sub_promocode_applied", bundle5);
                                            // Runs after the event is logged. Any exception from
                                            // redrawing, such as a plans list that is too short,
                                            // is caught and printed, and the coupon views stay as
                                            // they were.
                                            showAppliedCoupon(response.body());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The server rejected the code. Its errors are shown and a
                                        // failure event is logged, with the current prices left
                                        // unchanged.
                                        ErrorDialogs.showApiError(SubscriptionCancelActivity.this,
                                                response.body().getErrors(), response.body().getNotice());

                                        Bundle bundle5 = new Bundle();
                                        bundle5.putString("device_id",
                                                Settings.Secure.getString(getContentResolver(),
                                                        Settings.Secure.ANDROID_ID));
                                        bundle5.putString("user_id",
                                                AppPreferences.getStringValue(SubscriptionCancelActivity.this,
                                                        PrefKeys.userId));
                                        analytics.logEvent("user_sub_promocode_failure", bundle5);
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showHttpError(SubscriptionCancelActivity.this, response.message(),
                                            response.body().getErrors());

                                    Bundle bundle5 = new Bundle();
                                    bundle5.putString("device_id",
                                            Settings.Secure.getString(getContentResolver(),
                                                    Settings.Secure.ANDROID_ID));
                                    bundle5.putString("user_id",
                                            AppPreferences.getStringValue(SubscriptionCancelActivity.this,
                                                    PrefKeys.userId));
                                    analytics.logEvent("user_sub_promocode_failure", bundle5);
                                }
                            } else {
                                // A null body shows the generic error but, unlike the other
                                // failure paths, logs no failure event.
                                ErrorDialogs.showApiError(SubscriptionCancelActivity.this, null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<PromocodeResponse> apiCall, Throwable throwable) {
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(throwable.getMessage());
                            ErrorDialogs.showApiError(SubscriptionCancelActivity.this, null, null);

                            // A network failure shows the generic error and also counts as a promo
                            // failure for analytics.
                            Bundle bundle5 = new Bundle();
                            bundle5.putString("device_id",
                                    Settings.Secure.getString(getContentResolver(),
                                            Settings.Secure.ANDROID_ID));
                            bundle5.putString("user_id",
                                    AppPreferences.getStringValue(SubscriptionCancelActivity.this,
                                            PrefKeys.userId));
                            analytics.logEvent("user_sub_promocode_failure", bundle5);
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fetches the subscription details shown on this screen; init calls it on create and after a
     * coupon is removed. The type field in a successful body decides between two app-wide handlers
     * in AppUtils and normal display.
     */
    private void loadSubscriptions() {
        try {
            ApiClient2.getInstance(this)
                    .create(WorkplaceApi.class)
                    .getAllSubscriptions()
                    .enqueue(new Callback<SubscriptionsResponse>() {
                        @Override
                        public void onResponse(Call<SubscriptionsResponse> apiCall,
                                               Response<SubscriptionsResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        try {
                                            // Type "460" calls AppUtils.refreshPopupState and
                                            // "426" calls AppUtils.showForceUpdate; neither of
                                            // these paths fills the plan boxes. Any other or null
                                            // type falls through to showSubscriptionDetails.
                                            if (response.body().getType() != null) {
                                                if (response.body().getType().equalsIgnoreCase("460")) {
                                                    AppUtils.refreshPopupState(SubscriptionCancelActivity.this);
                                                } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                    AppUtils.showForceUpdate(SubscriptionCancelActivity.this);
                                                } else {
                                                    showSubscriptionDetails(response.body());
                                                }
                                            } else {
                                                showSubscriptionDetails(response.body());
                                            }
                                        } catch (Exception e) {
                                            // Exceptions thrown while filling the screen are
                                            // printed here. The progress dialog is already gone,
                                            // so the screen stays as it was.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ErrorDialogs.showApiError(SubscriptionCancelActivity.this,
                                                response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showHttpError(SubscriptionCancelActivity.this, response.message(),
                                            response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showApiError(SubscriptionCancelActivity.this, null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<SubscriptionsResponse> apiCall, Throwable throwable) {
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(throwable.getMessage());
                            ErrorDialogs.showApiError(SubscriptionCancelActivity.this, null, null);
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Marks the monthly box as chosen: filled purple background with white text. The yearly box
     * gets the border style with black text. Both boxes keep alpha 0.4 on the description and 0.6
     * on the plan name.
     */
    private void selectMonthlyPlan() {
        monthlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        monthlyPayTv.setTextColor(getColor(R.color.white));
        monthlyDiscountTv.setTextColor(getColor(R.color.white));
        monthlyDesPayTv.setTextColor(getColor(R.color.white));
        monthlyDesPayTv.setAlpha(0.4f);
        monthlyPlanTv.setTextColor(getColor(R.color.white));
        monthlyPlanTv.setAlpha(0.6f);
        // Copies whatever monthlyPlanId holds now; a later change to monthlyPlanId reaches
        // selectedPlanId only through another call of this method.
        selectedPlanId = monthlyPlanId;
        selectedPlanCode = "monthly";

        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        yearlyPayTv.setTextColor(getColor(R.color.black));
        yearlyDiscoutTv.setTextColor(getColor(R.color.black));
        yearlyDesPayTv.setTextColor(getColor(R.color.black));
        yearlyDesPayTv.setAlpha(0.4f);
        yearlyPlanTv.setTextColor(getColor(R.color.black));
        yearlyPlanTv.setAlpha(0.6f);
        // Restyles the six-month badge only when the stored flag is true; otherwise it keeps its
        // current look.
        if (AppPreferences.isLocationEnabled(SubscriptionCancelActivity.this)) {
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_border));
            sixMonthYearlyBox.setTextColor(getColor(R.color.turquoise));
        }
        // Makes Next go on to payment instead of showing the select-plan error.
        planSelected = true;
    }

    /**
     * Mirror of selectMonthlyPlan with the roles swapped. It also fills the six-month badge, since
     * that badge goes with the yearly plan.
     */
    private void selectYearlyPlan() {
        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        yearlyPayTv.setTextColor(getColor(R.color.white));
        yearlyDiscoutTv.setTextColor(getColor(R.color.white));
        yearlyDesPayTv.setTextColor(getColor(R.color.white));
        yearlyDesPayTv.setAlpha(0.4f);
        yearlyPlanTv.setTextColor(getColor(R.color.white));
        yearlyPlanTv.setAlpha(0.6f);
        // As with the monthly case, this copies the current yearlyPlanId at the moment of
        // selection.
        selectedPlanId = yearlyPlanId;
        selectedPlanCode = "yearly";
        if (AppPreferences.isLocationEnabled(SubscriptionCancelActivity.this)) {
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_full));
            sixMonthYearlyBox.setTextColor(getColor(R.color.colorPrimary));
        }
        // Loads the same drawable as the getDrawable calls elsewhere, through the Resources
        // object.
        monthlyPayLayout.setBackground(getResources().getDrawable(R.drawable.subscription_box_purple_border));
        monthlyPayTv.setTextColor(getColor(R.color.black));
        monthlyDiscountTv.setTextColor(getColor(R.color.black));
        monthlyDesPayTv.setTextColor(getColor(R.color.black));
        monthlyDesPayTv.setAlpha(0.4f);
        monthlyPlanTv.setTextColor(getColor(R.color.black));
        monthlyPlanTv.setAlpha(0.6f);
        planSelected = true;
    }

    /**
     * Redraws the screen for a coupon that the server accepted. It sets promoApplied, stores the
     * code in SessionState.lastSyncTime, hides the badge and the entry views, and shows the
     * original amounts struck through with the discounted pay amounts beside them.
     */
    private void showAppliedCoupon(PromocodeResponse promocodeResponse) {
        promoApplied = true;
        SessionState.lastSyncTime = promocodeResponse.getCoupon().getCode();
        sixMonthYearlyBox.setVisibility(View.GONE);
        appliedCouponLayout.setVisibility(View.VISIBLE);
        applyCouponLayout.setVisibility(View.GONE);
        havePromocodeTv.setVisibility(View.GONE);
        // For a coupon code "ABC" at 20 percent, the two views read "ABC - " and "20% off
        // applied".
        couponCodeTv.setText(promocodeResponse.getCoupon().getCode() + " - ");
        discountPercentageTv.setText(promocodeResponse.getCoupon().getPercentage() + "% off applied");
        if (promocodeResponse.getPlans() != null) {
            // The plans list must hold at least three entries, since indexes 2 and 1 are read once
            // the list is non-empty. Each box is updated only when its entry's code matches,
            // ignoring case.
            if (promocodeResponse.getPlans().size() > 0) {
                if (promocodeResponse.getPlans().get(2).getCode().equalsIgnoreCase("yearly")) {
                    // SessionState.countryCode is placed in front of every amount shown.
                    yearlyPayTv.setText(SessionState.countryCode + promocodeResponse.getPlans().get(2).getAmount());
                    yearlyPlanTv.setText(promocodeResponse.getPlans().get(2).getName());
                    yearlyDesPayTv.setText(promocodeResponse.getPlans().get(2).getText());
                    // Only the id field changes here. selectedPlanId keeps its old value until the
                    // user taps a plan box again or a reload preselects monthly.
                    yearlyPlanId = promocodeResponse.getPlans().get(2).getId();
                    yearlyDiscoutTv.setVisibility(View.VISIBLE);
                    yearlyDiscoutTv
                            .setText(SessionState.countryCode + promocodeResponse.getPlans().get(2).getDiscount().getPay_amount());
                    // ORing in STRIKE_THRU_TEXT_FLAG keeps the existing paint flags;
                    // showSubscriptionDetails later clears the strike by setting the flags to 0.
                    yearlyPayTv.setPaintFlags(yearlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                if (promocodeResponse.getPlans().get(1).getCode().equalsIgnoreCase("monthly")) {
                    monthlyPayTv.setText(SessionState.countryCode + promocodeResponse.getPlans().get(1).getAmount());
                    monthlyPlanTv.setText(promocodeResponse.getPlans().get(1).getName());
                    monthlyDesPayTv.setText(promocodeResponse.getPlans().get(1).getText());
                    monthlyPlanId = promocodeResponse.getPlans().get(1).getId();
                    monthlyDiscountTv.setVisibility(View.VISIBLE);
                    monthlyDiscountTv
                            .setText(SessionState.countryCode + promocodeResponse.getPlans().get(1).getDiscount().getPay_amount());
                    monthlyPayTv.setPaintFlags(monthlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        }
    }

    /**
     * Fills the screen from a fresh subscriptions response and resets the coupon state. It
     * preselects monthly, stores the six-month flag and the user status, writes the end date,
     * previous plan and days left, and fills both plan boxes without discounts.
     */
    private void showSubscriptionDetails(SubscriptionsResponse subscriptionsResponse) {
        promoApplied = false;
        // selectedPlanId takes this index-1 id through selectMonthlyPlan below. It is the same
        // monthly entry that fills the monthly box further down.
        monthlyPlanId = subscriptionsResponse.getSubscription_detail().getPlans().get(1).getId();
        // Runs before the six-month flag below is stored, so its badge styling reads the value
        // saved by an earlier load.
        selectMonthlyPlan();
        // Every later isLocationEnabled check in this class reads the value stored here, so the
        // badge and the countdown text depend on the server's six-month flag.
        AppPreferences.setLocationEnabled(SubscriptionCancelActivity.this, subscriptionsResponse.getSubscription_detail().isSix_month_subscription_extention_available());
        // The stored status is read back as user_status for the AnalyticsManager events in
        // onCreate and on Next.
        AppPreferences.commitString(SubscriptionCancelActivity.this,PrefKeys.userSubscriptionStatus,subscriptionsResponse.getSubscription_detail().getUser_status());

        // Integer.parseInt turns a day string such as "05" into 5, so the date shows no leading
        // zero.
        int day = Integer.parseInt(AppUtils
                .getDayOfMonthFromIso(subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date()));
        // Day, short month name and year from the same end date are joined with spaces into one
        // label.
        dateTv.setText(day + " " + AppUtils.formatMonthAbbrevFromIso(
                subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date())
                + " " + AppUtils
                .getYearFromIso(subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date()));
        previousPlanTv.setText(subscriptionsResponse.getSubscription_detail().getSubscription().getPlan().getName());
        subscriptionDaysLeftTv.setText(subscriptionsResponse.getSubscription_detail().getSubscription().getSubscription_days_left());

        if (subscriptionsResponse.getSubscription_detail().getPlans() != null) {
            if (subscriptionsResponse.getSubscription_detail().getPlans().size() > 0) {
                if (subscriptionsResponse.getSubscription_detail().getPlans().get(2).getCode()
                        .equalsIgnoreCase("yearly")) {
                    yearlyPayTv.setText(SessionState.countryCode + subscriptionsResponse.getSubscription_detail().getPlans().get(2).getAmount());
                    yearlyPlanTv.setText(subscriptionsResponse.getSubscription_detail().getPlans().get(2).getName());


                    // With the six-month offer, the yearly description becomes a countdown text in
                    // 10sp; without it, the server's text shows in 14sp.
                    if(AppPreferences.isLocationEnabled(SubscriptionCancelActivity.this)) {
                        // Despite the names, startDate and dateStop hold the subscription end
                        // date, while endDate and dateStart hold today's date. After parsing, d1
                        // is the end date and d2 is today.
                        String startDate= subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date();
                        String endDate= null;
                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = new Date();
                        System.out.println(sdf.format(date));
                        new StringBuilder().append("dateStart - ").append(startDate);
                        new StringBuilder().append("dateEnd - ").append(sdf.format(date));

                        // Formatting today as yyyy-MM-dd and parsing it back drops the time of
                        // day, so both dates become midnight in the default time zone.
                        endDate = sdf.format(date);

                        String dateStart = endDate;
                        String dateStop = startDate;

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


                        Date d1 = null;
                        Date d2 = null;

                        try {
                            // DateFormat.parse(String) stops once the pattern is matched, so any
                            // time part after the date in the end-date string is ignored.
                            d2 = format.parse(dateStart);
                            d1 = format.parse(dateStop);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The result is positive when the end date is after today and negative
                        // once it has passed.
                        long diff = d1.getTime() - d2.getTime();

                        // The divisor is 86,400,000 ms per day. With an end date 10 days after
                        // today, diff is 864,000,000 and diffInDays is 10; a fraction of a day is
                        // cut off by the long division.
                        int diffInDays = (int) ((diff / (1000 * 60 * 60 * 24)));

                        new StringBuilder().append("Difference in number of days (2) : ").append(diffInDays);
                        // Two days come off the count before display, so 10 days to the end date
                        // reads as 8 days left to claim.
                        diffInDays=diffInDays-2;

                        sixMonthYearlyBox.setVisibility(View.VISIBLE);
                        yearlyDesPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                        // Only a count of exactly 1 uses the singular "day"; every other value, 0
                        // and negatives included, uses "days".
                        if(diffInDays == 1) {
                            yearlyDesPayTv.setText("Subscribe today and get your first 18 months for the price of 12. Only "+diffInDays+" day left to claim. ");
                        } else {
                            yearlyDesPayTv.setText("Subscribe today and get your first 18 months for the price of 12. Only "+diffInDays+" days left to claim. ");
                        }
                    } else {
                        // With no offer, the badge is hidden and the description returns to the
                        // server's yearly text at 14sp.
                        sixMonthYearlyBox.setVisibility(View.GONE);
                        yearlyDesPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        yearlyDesPayTv.setText(subscriptionsResponse.getSubscription_detail().getPlans().get(2).getText());
                    }

                    // The id is set on both branches, so the yearly box can be selected whether or
                    // not the offer shows.
                    yearlyPlanId = subscriptionsResponse.getSubscription_detail().getPlans().get(2).getId();
                    yearlyDiscoutTv.setVisibility(View.GONE);
                    // Setting 0 clears every paint flag, which removes the strike-through left by
                    // a coupon applied earlier.
                    yearlyPayTv.setPaintFlags(0);
                }

                if (subscriptionsResponse.getSubscription_detail().getPlans().get(1).getCode()
                        .equalsIgnoreCase("monthly")) {
                    monthlyPayTv.setText(SessionState.countryCode + subscriptionsResponse.getSubscription_detail().getPlans().get(1).getAmount());
                    monthlyPlanTv.setText(subscriptionsResponse.getSubscription_detail().getPlans().get(1).getName());
                    monthlyDesPayTv.setText(subscriptionsResponse.getSubscription_detail().getPlans().get(1).getText());
                    // Reassigns the index-1 id read at the start of the method, so selectedPlanId
                    // and monthlyPlanId match after a reload.
                    monthlyPlanId = subscriptionsResponse.getSubscription_detail().getPlans().get(1).getId();
                    // The discount view is hidden and the strike cleared, so a removed coupon
                    // leaves no discounted price on screen.
                    monthlyDiscountTv.setVisibility(View.GONE);
                    monthlyPayTv.setPaintFlags(0);
                }
            }
        }
    }

    /**
     * Loads subscriptions when a network is available, showing the progress dialog first; each
     * load callback dismisses that dialog. Offline, it shows a message that only closes itself,
     * and the screen stays unfilled.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this);
            loadSubscriptions();
        } else {
            AppUtils.showMessageDialog(SubscriptionCancelActivity.this, getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }
    }

    /**
     * Handles every registered view. Next is the only path to payment; the coupon handlers switch
     * between the three coupon views; the plan boxes change the selection.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // planSelected is false only before subscriptions load, because
                // showSubscriptionDetails preselects monthly.
                if (planSelected) {
                    if (ErrorDialogs.isNetworkAvailable(this)) {
                        AppUtils.showProgressDialog(this);
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("device_id", Settings.Secure
                                .getString(SubscriptionCancelActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                        bundle5.putString("user_id",
                                AppPreferences.getStringValue(SubscriptionCancelActivity.this, PrefKeys.userId));
                        // selectedPlanCode is set by both select methods, so it is non-null
                        // whenever planSelected is true.
                        if (selectedPlanCode.equalsIgnoreCase("yearly"))
                            analytics.logEvent("user_sub_plan_yearly_chosen", bundle5);
                        else
                            analytics.logEvent("user_sub_plan_monthly_chosen", bundle5);

                        Bundle bundle6 = new Bundle();
                        bundle6.putString("device_id", Settings.Secure
                                .getString(SubscriptionCancelActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                        bundle6.putString("user_id",
                                AppPreferences.getStringValue(SubscriptionCancelActivity.this, PrefKeys.userId));
                        analytics.logEvent("user_subscription_next_clicked", bundle6);

                        // JSONObject.put declares JSONException, hence the try; a failure skips
                        // only this event, and the payment request still goes out.
                        try {
                            JSONObject properties = new JSONObject();
                            properties.put("user_status",AppPreferences.getStringValue(SubscriptionCancelActivity.this,PrefKeys.userSubscriptionStatus));
                            properties.put("page_type", "cancelled subscription page");
                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33B_user_subscription_next_clicked, properties);
                        } catch (Exception exception) {

                        }

                        // Called after all events are logged. The progress dialog opened above
                        // stays up until the token callback dismisses it.
                        fetchPaymentToken();
                    } else {
                        AppUtils.showMessageDialog(SubscriptionCancelActivity.this, getString(R.string.error_no_internet),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                    }
                } else {
                    // Reached only before any plan was selected, which means subscriptions have
                    // not loaded yet.
                    showSelectPlanError();
                }

                break;
            case R.id.remove_tv:
                // Declared in this case but in the scope of the whole switch, so the
                // have_promocode_tv case below assigns it again instead of declaring a new one.
                Bundle bundle5 = new Bundle();
                bundle5.putString("device_id",
                        Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle5.putString("user_id",
                        AppPreferences.getStringValue(SubscriptionCancelActivity.this, PrefKeys.userId));
                analytics.logEvent("user_sub_promocode_removed", bundle5);

                // Clears the typed code and hides both coupon layouts, leaving only the
                // have-promocode prompt.
                inputCoupon.setText("");
                appliedCouponLayout.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.GONE);
                havePromocodeTv.setVisibility(View.VISIBLE);
                // A reload through showSubscriptionDetails resets promoApplied and restores the
                // undiscounted prices and ids; offline, the discounted prices stay on screen.
                init();
                break;
            case R.id.apply_tv:
                // Whitespace-only input counts as empty and gets the prompt instead of a request.
                if (inputCoupon.getText().toString().trim().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard through the window token of the focused view before the
                    // progress dialog appears.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    AppUtils.showProgressDialog(SubscriptionCancelActivity.this);
                    applyPromocode(inputCoupon.getText().toString().trim());
                } else {
                    AppUtils.showMessageDialog(SubscriptionCancelActivity.this, "Please enter a promo code",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                }
                break;

            case R.id.have_promocode_tv:
                // Reuses the bundle5 variable declared in the remove_tv case with a fresh Bundle.
                bundle5 = new Bundle();
                bundle5.putString("device_id",
                        Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle5.putString("user_id",
                        AppPreferences.getStringValue(SubscriptionCancelActivity.this, PrefKeys.userId));
                analytics.logEvent("user_sub_click_have_promocode", bundle5);
                // Opens the code entry: the prompt and the applied layout are hidden, and the
                // entry layout is shown.
                havePromocodeTv.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);

                break;

            // Tapping a box only changes the selection and styling; no request is sent until Next.
            case R.id.monthly_pay_layout:
                selectMonthlyPlan();
                break;

            case R.id.yearly_pay_layout:
                selectYearlyPlan();
                break;

        }
    }

    /**
     * Sets up the screen in order: bind views, set analytics context and flag, register listeners,
     * log page events, set the font, then load data. Assigning analytics before init matters
     * because onResume and the handlers use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_cancel);
        // Must run before any bound view is touched below.
        ButterKnife.bind(this);
        // The context is set before the user flag and the events that follow.
        AnalyticsManager.instance.setContext(this);
        AnalyticsManager.instance.setUserFlag("is_likely_to_know_about_subscription",true);

        dayTv.setText("Subscription");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        monthlyPayLayout.setOnClickListener(this);
        yearlyPayLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        havePromocodeTv.setOnClickListener(this);
        // The application context's assets supply the font file below.
        AssetManager am = getApplicationContext().getAssets();

        try {
            JSONObject properties = new JSONObject();
            properties.put("user_status",AppPreferences.getStringValue(SubscriptionCancelActivity.this,PrefKeys.userSubscriptionStatus));
            properties.put("page_type", "cancelled subscription page");
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33_user_profile_subscription, properties);
        } catch (Exception exception) {

        }

        // Locale.US keeps the formatted asset path the same under any device locale; the result is
        // fonts/avenir_next_demi_bold.ttf.
        Typeface typeface = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        dateTv.setTypeface(typeface);
        havePromocodeTv.setTypeface(typeface);
        // Any true value of this static flag is reset to false when the screen opens.
        if (SessionState.isRotaDeleted)
            SessionState.isRotaDeleted = false;
        // setCurrentScreen gives this activity the screen name "CurrentScreen: Subscription" in
        // Firebase.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Subscription", null /* class override */);
        Bundle bundle5 = new Bundle();
        bundle5.putString("device_id",
                Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle5.putString("user_id",
                AppPreferences.getStringValue(SubscriptionCancelActivity.this, PrefKeys.userId));
        analytics.logEvent("user_subscription_page_load", bundle5);
        // Runs last, so listeners and analytics are ready before any response arrives.
        init();
    }

    /**
     * Each time the screen returns to the foreground while SessionState.isShiftPaused is true, it
     * logs the start event and offers the detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SessionState.isShiftPaused) {
            Bundle bundle5 = new Bundle();
            bundle5.putString("device_id",
                    Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
            bundle5.putString("user_id",
                    AppPreferences.getStringValue(SubscriptionCancelActivity.this, PrefKeys.userId));
            analytics.logEvent("user_profile_start_subscription", bundle5);

            // The extra AppEventsLogger and AppsFlyer events fire only when the check_production
            // string resource is contained in this fixed string.
            if("https://api.company.example".contains(getString(R.string.check_production))) {
                // The same event name goes to the Facebook AppEventsLogger and to AppsFlyer, each
                // with the stored user id.
                AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
                Bundle properties = new Bundle();
                properties.putString("user_id",AppPreferences.getStringValue(SubscriptionCancelActivity.this,PrefKeys.userId));
                eventLogger.logEvent("F33A_user_profile_start_subscription",properties);

                Map<String,Object> values = new HashMap<>();
                values.put("user_id",AppPreferences.getStringValue(SubscriptionCancelActivity.this,PrefKeys.userId));
                AppsFlyerLib.getInstance().logEvent(this, "F33A_user_profile_start_subscription",values);
            }

            // The dialog is shown only after all events are logged.
            openSubscriptionDetail();
        }
    }

    /**
     * Shows a message whose button leaves this screen for SubscriptionDetailActivity.
     */
    private void openSubscriptionDetail() {
        AppUtils
                .showMessageDialog(SubscriptionCancelActivity.this, getResources().getString(R.string.hint_payment_true),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is cleared before leaving, so a later onResume does not
                                // show the dialog again.
                                SessionState.isShiftPaused = false;
                                finish();
                                Intent intent =
                                        new Intent(SubscriptionCancelActivity.this, SubscriptionDetailActivity.class);
                                startActivity(intent);
                            }
                        });
    }

    /**
     * Shown when Next is pressed before any plan is selected; its button only closes the dialog.
     */
    private void showSelectPlanError() {
        AppUtils.showMessageDialog(SubscriptionCancelActivity.this, "Please select a plan for subscription",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    }
}
