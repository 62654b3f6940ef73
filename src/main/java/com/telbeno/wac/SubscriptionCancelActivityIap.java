/*
 * Shows the plans screen for a user whose subscription was cancelled, lets them pick the monthly
 * or yearly plan, optionally apply a promo code, and buy the chosen plan through the Play Billing
 * client. onCreate wires clicks and analytics, then init fetches plans from the backend;
 * showSubscriptionDetails fills the plan boxes and the skus list, and showAppliedCoupon replaces
 * both with discounted plans. Both handlers store package ids in static PrefKeys fields, which the
 * Next button picks from by couponApplied and monthlySelected and passes to launchPurchaseFlow.
 * That method queries details for the ids in skus and starts billing for the match, after which
 * onPurchasesUpdated logs and acknowledges the purchases.
 */
package com.telbeno.wac;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import android.app.Activity;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.subscription.CouponCode;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts both as the click listener for every control registered in onCreate and as the
 * PurchasesUpdatedListener handed to StoreBilling.newClient, which is how purchase results reach
 * onPurchasesUpdated.
 */
public class SubscriptionCancelActivityIap extends WacBaseActivity implements View.OnClickListener, PurchasesUpdatedListener {

    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.previous_plan_tv)
    TextView previousPlanTv;
    @BindView(R.id.subscription_days_left_tv)
    TextView subscriptionDaysLeftTv;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    /**
     * Shows the regular monthly price; once a coupon is applied it keeps the original price struck
     * through and monthlyDiscountTv shows the discounted one at the larger size.
     */
    @BindView(R.id.monthly_pay_tv)
    TextView monthlyPayTv;
    @BindView(R.id.monthly_discount_tv)
    TextView monthlyDiscountTv;
    @BindView(R.id.monthly_des_pay_tv)
    TextView monthlyDesPayTv;
    @BindView(R.id.monthly_plan_tv)
    TextView monthlyPlanTv;
    @BindView(R.id.yearly_pay_tv)
    TextView yearlyPayTv;
    /**
     * Hidden for regular pricing and shown by showAppliedCoupon with the discounted yearly amount,
     * while yearlyPayTv then holds the struck-through original.
     */
    @BindView(R.id.yearly_discout_tv)
    TextView yearlyDiscoutTv;
    @BindView(R.id.yearly_des_pay_tv)
    TextView yearlyDesPayTv;
    @BindView(R.id.yearly_plan_tv)
    TextView yearlyPlanTv;
    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.yearly_pay_layout)
    RelativeLayout yearlyPayLayout;
    @BindView(R.id.monthly_pay_layout)
    RelativeLayout monthlyPayLayout;
    /**
     * Promo entry row; onClick and showAppliedCoupon switch between it, appliedCouponLayout and
     * havePromocodeTv, leaving one of the three visible after each coupon action.
     */
    @BindView(R.id.apply_layout)
    RelativeLayout applyCouponLayout;
    @BindView(R.id.applied_coupon_layout)
    RelativeLayout appliedCouponLayout;
    /**
     * Offer badge for the yearly plan, shown only when the stored offer flag is set and hidden
     * again once a coupon is applied.
     */
    @BindView(R.id.six_month_yearly_box)
    TextView sixMonthYearlyBox;
    @BindView(R.id.have_promocode_tv)
    TextView havePromocodeTv;

    @BindView(R.id.input_coupon)
    EditText inputCoupon;
    @BindView(R.id.apply_tv)
    TextView applyButton;

    @BindView(R.id.coupon_code_tv)
    TextView couponCodeTv;
    @BindView(R.id.discount_percentage_tv)
    TextView discountPercentageTv;
    @BindView(R.id.remove_tv)
    TextView removeButton;

    private FirebaseAnalytics analytics;

    /**
     * Copied from monthlyPlanId or yearlyPlanId at the moment a select method runs, so it keeps
     * that value when those ids are replaced later.
     */
    String selectedPlanId = null;
    /**
     * Either "monthly" or "yearly"; null until a select method runs, and the Next handler reads it
     * only after planSelected is true, which the same methods set.
     */
    String selectedPeriod = null;

    /**
     * Backend plan ids, written by showSubscriptionDetails for regular pricing and overwritten by
     * showAppliedCoupon with the coupon plans' ids.
     */
    String yearlyPlanId = null;
    String monthlyPlanId = null;
    /**
     * Becomes true on the first selection, including the monthly preselection during a plans load,
     * and is not reset anywhere in this class.
     */
    boolean planSelected = false;
    /**
     * Chooses which pair of PrefKeys package ids the Next button buys: the coupon pair written by
     * showAppliedCoupon or the regular pair written by showSubscriptionDetails. Cleared by a plans
     * load and by removing the coupon.
     */
    boolean couponApplied = false;
    /**
     * Kept opposite to yearlySelected by the two select methods; the Next handler reads only
     * monthlySelected.
     */
    private boolean monthlySelected = false;
    private boolean yearlySelected = false;

    /**
     * Created in onCreate; its connection is ended in onDestroy only when the client reports it is
     * ready.
     */
    BillingClient billingClient;
    /**
     * Package ids sent in the SKU details query. Each plans load and each applied coupon replaces
     * it with a new list, so it holds at most the yearly and monthly id of the latest response.
     */
    List<String> skus;

    /**
     * Binds views, creates the billing client, registers click handling, records page-view
     * analytics and then starts the plans load. init has to stay last because its callbacks write
     * to bound views and use the analytics field set just above it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_cancel_iap);
        ButterKnife.bind(this);
        billingClient = com.telbeno.wac.billing.StoreBilling.newClient(this, this);

        AnalyticsManager.instance.setContext(this);
        AnalyticsManager.instance.setUserFlag("is_likely_to_know_about_subscription", true);
        dayTv.setText("Subscription");
        skus = new ArrayList<>();

        addButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        monthlyPayLayout.setOnClickListener(this);
        yearlyPayLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        havePromocodeTv.setOnClickListener(this);

        AssetManager assetManager = getApplicationContext().getAssets();
        // Analytics errors are caught and dropped so they cannot stop the screen from being built.
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("user_status", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userSubscriptionStatus));
            eventProperties.put("page_type", "cancelled subscription page");
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33_user_profile_subscription, eventProperties);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F33_user_profile_subscription, null, null);
        }catch (Exception ex){}
        // Demi-bold font read from the app assets under fonts/, applied to the end-date label and
        // the promo prompt.
        Typeface avenir = Typeface.createFromAsset(assetManager,
                String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));

        dateTv.setTypeface(avenir);
        havePromocodeTv.setTypeface(avenir);


        // Clears the shared isRotaDeleted flag if it was set; this screen reads it for nothing
        // else.
        if (SessionState.isRotaDeleted) {
            SessionState.isRotaDeleted = false;
        }
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Subscription", null);

        // Every Firebase event in this class carries the same two params: the device's ANDROID_ID
        // and the stored user id.
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
        analytics.logEvent("user_subscription_page_load", params);


        init();
    }

    /**
     * Loads plans behind a progress dialog only when a network is available; otherwise shows the
     * no-internet dialog and leaves the plan boxes as the layout defines them. Also called when a
     * coupon is removed, which reloads regular pricing.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(SubscriptionCancelActivityIap.this)) {
            AppUtils.showProgressDialog(SubscriptionCancelActivityIap.this);
            loadSubscription();
        } else {
            AppUtils.showMessageDialog(SubscriptionCancelActivityIap.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }


    }

    /**
     * Fetches all subscriptions asynchronously; both callbacks dismiss the progress dialog opened
     * by init. A successful body with type "460" refreshes the popup state, "426" shows the
     * force-update screen, and any other or absent type fills the screen through
     * showSubscriptionDetails.
     */
    private void loadSubscription() {
        try {
            ApiClient2.get(SubscriptionCancelActivityIap.this).create(WorkplaceApi.class)
                    .getAllSubscriptions()
                    .enqueue(new retrofit2.Callback<SubscriptionsResponse>() {
                        @Override
                        public void onFailure(retrofit2.Call<SubscriptionsResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(t.getMessage());
                            ErrorDialogs.showErrors(SubscriptionCancelActivityIap.this, null, null);
                        }

                        @Override
                        public void onResponse(retrofit2.Call<SubscriptionsResponse> call, retrofit2.Response<SubscriptionsResponse> response) {
                            AppUtils.dismissProgressDialog();

                            // A null body goes to the generic error dialog whatever the HTTP
                            // status was.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new com.google.gson.Gson().toJson(response.body()));
                                        // An exception thrown while filling the screen is caught
                                        // and printed, so the screen can be left partly filled.
                                        try {
                                            if (response.body().getType() != null) {
                                                if (response.body().getType().equalsIgnoreCase("460")) {
                                                    AppUtils.refreshPopupState(SubscriptionCancelActivityIap.this);
                                                } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                    AppUtils.showForceUpdate(SubscriptionCancelActivityIap.this);
                                                } else {
                                                    showSubscriptionDetails(response.body());
                                                }
                                            } else {
                                                showSubscriptionDetails(response.body());
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A well-formed response with success false shows the
                                        // server's errors and notice.
                                        ErrorDialogs.showErrors(SubscriptionCancelActivityIap.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    // Reached only with a non-null body and a status outside the
                                    // 2xx range.
                                    ErrorDialogs.showResponseError(SubscriptionCancelActivityIap.this, response.code(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showErrors(SubscriptionCancelActivityIap.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {

            System.out.print("Caught the NullPointerException");

        }
    }

    /**
     * Sends the trimmed promo code and, on success, logs the applied event and passes the
     * discounted plans to showAppliedCoupon. Network failure, success false and an HTTP error with
     * a body each show an error and log user_sub_promocode_failure; a null body shows the generic
     * error without that event.
     */
    private void applyCoupon(String payload) {
        try {
            ApiClient2.get(SubscriptionCancelActivityIap.this).create(WorkplaceApi.class)
                    .getPlansAsPerCoupon(payload)
                    .enqueue(new retrofit2.Callback<CouponCode>() {
                        @Override
                        public void onFailure(retrofit2.Call<CouponCode> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(t.getMessage());
                            ErrorDialogs.showErrors(SubscriptionCancelActivityIap.this, null, null);

                            Bundle params = new Bundle();
                            params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID));
                            params.putString("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
                            analytics.logEvent("user_sub_promocode_failure", params);

                        }

                        @Override
                        public void onResponse(retrofit2.Call<CouponCode> call, retrofit2.Response<CouponCode> response) {
                            AppUtils.dismissProgressDialog();

                            if (response.body() != null) {
                                new StringBuilder().append("").append(new com.google.gson.Gson().toJson(response.body()));
                                if (response.isSuccessful()) {
                                    if (response.body().isSuccess()) {
                                        new StringBuilder().append("").append(new com.google.gson.Gson().toJson(response.body()));
                                        try {

                                            // Logged before showAppliedCoupon runs, so the applied
                                            // event is sent even if filling the coupon plans then
                                            // throws and is caught below.
                                            Bundle params = new Bundle();
                                            params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                                    Settings.Secure.ANDROID_ID));
                                            params.putString("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
                                            analytics.logEvent("user_sub_promocode_applied", params);


                                            showAppliedCoupon(response.body());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ErrorDialogs.showErrors(SubscriptionCancelActivityIap.this, response.body().getErrors(), response.body().getNotice());

                                        Bundle params = new Bundle();
                                        params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                                Settings.Secure.ANDROID_ID));
                                        params.putString("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
                                        analytics.logEvent("user_sub_promocode_failure", params);
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseError(SubscriptionCancelActivityIap.this, response.code(), response.body().getErrors());

                                    Bundle params = new Bundle();
                                    params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                            Settings.Secure.ANDROID_ID));
                                    params.putString("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
                                    analytics.logEvent("user_sub_promocode_failure", params);
                                }
                            } else {
                                ErrorDialogs.showErrors(SubscriptionCancelActivityIap.this, null, null);
                            }
                        }


                    });
        } catch (NullPointerException e) {

            System.out.print("Caught the NullPointerException");

        }

    }

    /**
     * Fills the screen from the plans response by fixed list positions: index 0 gives the
     * preselected monthly id, index 2 is read as the yearly plan and index 1 as the monthly plan,
     * each used only if its code matches. Each match adds its package id to skus and stores it in
     * a static PrefKeys field, userPayType for yearly and userVerifiedAt for monthly, for the Next
     * button to buy.
     */
    private void showSubscriptionDetails(SubscriptionsResponse subscriptionsResponse) {
        // A fresh list drops any coupon package ids left by an earlier showAppliedCoupon, which
        // matters when plans reload after a coupon is removed.
        skus = new ArrayList<>();

        couponApplied = false;
        // selectMonthlyPlan copies this index 0 id into selectedPlanId; if index 1 is a matching
        // monthly plan, monthlyPlanId is replaced below but selectedPlanId keeps the index 0 value
        // until the next selection.
        monthlyPlanId = subscriptionsResponse.getSubscription_detail().getPlans().get(0).getId();
        selectMonthlyPlan();

        // Stores the six-month offer flag through setLocationEnabled; isLocationEnabled reads it
        // back below and in both select methods. The preselection just above therefore styled the
        // badge with the value stored by the previous load.
        AppPreferences.setLocationEnabled(SubscriptionCancelActivityIap.this, subscriptionsResponse.getSubscription_detail().isSix_month_subscription_extention_available());
        // Cached user status read as the user_status property in the analytics events of onCreate
        // and the Next handler.
        AppPreferences.commitString(SubscriptionCancelActivityIap.this, PrefKeys.userSubscriptionStatus, subscriptionsResponse.getSubscription_detail().getUser_status());

        // The end date is shown as day, abbreviated month and year taken from the ISO string; if
        // the day helper returns a padded value such as "05", parseInt makes it 5.
        int day = Integer.parseInt(AppUtils.getDayOfMonthFromIso(subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date()));
        dateTv.setText(day + " " + AppUtils.formatMonthAbbrevFromIso(subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date()) + " " + AppUtils.getYearFromIso(subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date()));
        previousPlanTv.setText(subscriptionsResponse.getSubscription_detail().getSubscription().getPlan().getName());
        subscriptionDaysLeftTv.setText(subscriptionsResponse.getSubscription_detail().getSubscription().getSubscription_days_left());
        if (subscriptionsResponse.getSubscription_detail().getPlans() != null && subscriptionsResponse.getSubscription_detail().getPlans().size() > 0) {
            if (subscriptionsResponse.getSubscription_detail().getPlans().get(2).getCode().equalsIgnoreCase("yearly")) {
                skus.add(subscriptionsResponse.getSubscription_detail().getPlans().get(2).getPackage_id());
                // Regular yearly package id, bought by Next when yearly is selected and no coupon
                // is applied.
                PrefKeys.userPayType = subscriptionsResponse.getSubscription_detail().getPlans().get(2).getPackage_id();
                yearlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                yearlyPayTv.setText(subscriptionsResponse.getSubscription_detail().getPlans().get(2).getAmount_text() + "/year");
                yearlyPlanTv.setText(subscriptionsResponse.getSubscription_detail().getPlans().get(2).getName());

                // Offer branch: counts whole days from today to the subscription end date and
                // shows a claim deadline two days shorter than that count.
                if (AppPreferences.isLocationEnabled(SubscriptionCancelActivityIap.this)) {

                    String dateStart = subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date();

                    // SimpleDateFormat.parse reads only the leading yyyy-MM-dd of the end date, so
                    // any time part after it is ignored and the difference covers whole days.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date dateobj = new Date();
                    System.out.println(dateFormat.format(dateobj));

                    new StringBuilder().append("dateStart - ").append(dateStart);
                    new StringBuilder().append("dateEnd - ").append(dateFormat.format(dateobj));

                    // Today is formatted and parsed back so its time of day is dropped before the
                    // subtraction.
                    String endDate = dateFormat.format(dateobj);

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date d1 = null;
                    Date d2 = null;

                    try {
                        d1 = format.parse(endDate);
                        d2 = format.parse(dateStart);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    //in milliseconds
                    long diff = d2.getTime() - d1.getTime();

                    // Integer division by the milliseconds in one day: an end date 10 days ahead
                    // gives 864,000,000 ms, days = 10 and daysWithDeduction = 8, shown as "Only 8
                    // days left to claim".
                    int days = (int) (diff / (24 * 60 * 60 * 1000));
                    int daysWithDeduction = days - 2;

                    new StringBuilder().append("Difference in number of days (2) : ").append(days);

                    sixMonthYearlyBox.setVisibility(View.VISIBLE);
                    yearlyDesPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                    // Singular wording only when exactly one day remains after the deduction, that
                    // is when the end date is 3 days ahead; zero or negative counts take the
                    // plural text.
                    if (daysWithDeduction == 1) {
                        yearlyDesPayTv.setText("Subscribe today and get your first 18 months for the price of 12. Only " +
                                daysWithDeduction+
                                " day left to claim. ");
                    } else {
                        yearlyDesPayTv.setText("Subscribe today and get your first 18 months for the price of 12. Only " +
                                daysWithDeduction+
                                " days left to claim. ");
                    }

                } else {
                    // Without the offer the badge is hidden and the yearly description goes back
                    // to the regular 14sp size.
                    sixMonthYearlyBox.setVisibility(View.GONE);
                    yearlyDesPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }

                // Clearing paint flags, hiding the discount label and the 18sp size set above undo
                // what showAppliedCoupon does, which matters when plans reload after a coupon is
                // removed.
                yearlyPlanId = subscriptionsResponse.getSubscription_detail().getPlans().get(2).getId();
                yearlyDiscoutTv.setVisibility(View.GONE);
                yearlyPayTv.setPaintFlags(0);
            }

            // The monthly plan at index 1 is used only if it is flagged for the profile and its
            // code is monthly.
            if (subscriptionsResponse.getSubscription_detail().getPlans().get(1).isFor_profile() && subscriptionsResponse.getSubscription_detail().getPlans().get(1).getCode().equalsIgnoreCase("monthly")) {
                monthlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                monthlyPayTv.setText(subscriptionsResponse.getSubscription_detail().getPlans().get(1).getAmount_text() + "/month");
                monthlyPlanTv.setText(subscriptionsResponse.getSubscription_detail().getPlans().get(1).getName());
                monthlyPlanId = subscriptionsResponse.getSubscription_detail().getPlans().get(1).getId();
                monthlyDiscountTv.setVisibility(View.GONE);
                monthlyPayTv.setPaintFlags(0);

                skus.add(subscriptionsResponse.getSubscription_detail().getPlans().get(1).getPackage_id());
                // Regular monthly package id, bought by Next when monthly is selected and no
                // coupon is applied.
                PrefKeys.userVerifiedAt = subscriptionsResponse.getSubscription_detail().getPlans().get(1).getPackage_id();
            }
        }
    }

    /**
     * Dispatches by view id for every control registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.monthly_pay_layout:
                selectMonthlyPlan();
                break;
            case R.id.yearly_pay_layout:
                selectYearlyPlan();
                break;
            case R.id.apply_tv:
                // Input that is blank after trimming shows a prompt instead of sending a request.
                if (inputCoupon.getText().toString().trim().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // Hides the keyboard from the focused window before the progress dialog and
                    // the coupon request.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    AppUtils.showProgressDialog(SubscriptionCancelActivityIap.this);
                    applyCoupon(inputCoupon.getText().toString().trim());
                } else {
                    AppUtils.showMessageDialog(SubscriptionCancelActivityIap.this, "Please enter a promo code", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                }
                break;
            case R.id.remove_tv:

                // Removing a coupon clears the field, hides both coupon rows, shows the promo
                // prompt again and reloads regular plans through init, which rebuilds skus, prices
                // and plan ids.
                Bundle params = new Bundle();
                params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                params.putString("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
                analytics.logEvent("user_sub_promocode_removed", params);

                couponApplied = false;
                inputCoupon.setText("");
                appliedCouponLayout.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.GONE);
                havePromocodeTv.setVisibility(View.VISIBLE);
                init();
                break;
            // Opens the promo entry row in place of the prompt and logs the click.
            case R.id.have_promocode_tv:
                params = new Bundle();
                params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                params.putString("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
                analytics.logEvent("user_sub_click_have_promocode", params);

                havePromocodeTv.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);
                break;
            case R.id.button_next:
                // planSelected is set by either select method, including the monthly preselection
                // in showSubscriptionDetails.
                if (planSelected) {
                    if (ErrorDialogs.isNetworkAvailable(SubscriptionCancelActivityIap.this)) {
                        params = new Bundle();
                        params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        params.putString("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
                        // Safe to dereference here because selectedPeriod is set in the same
                        // select methods that set planSelected.
                        if (selectedPeriod.equalsIgnoreCase("yearly")) {
                            analytics.logEvent("user_sub_plan_yearly_chosen", params);
                        } else {
                            analytics.logEvent("user_sub_plan_monthly_chosen", params);
                        }

                        params = new Bundle();
                        params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        params.putString("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
                        analytics.logEvent("user_subscription_next_clicked", params);

                        try {
                            JSONObject eventProperties = new JSONObject();
                            eventProperties.put("user_status", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userSubscriptionStatus));
                            eventProperties.put("page_type", "cancelled subscription page");
                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33B_user_subscription_next_clicked, eventProperties);
                        }catch (Exception ex){}

                        // With a coupon, the id comes from userActivityState for monthly or
                        // isLocationTracking for yearly, written by showAppliedCoupon; without
                        // one, from userVerifiedAt or userPayType, written by
                        // showSubscriptionDetails. Only an id present in skus can match a queried
                        // SKU and start a billing flow.
                        if(couponApplied){
                            if(monthlySelected){
                                launchPurchaseFlow(PrefKeys.userActivityState);
                            }else {
                                launchPurchaseFlow(PrefKeys.isLocationTracking);
                            }
                        }else {
                            if(monthlySelected){
                                launchPurchaseFlow(PrefKeys.userVerifiedAt);
                            }else {
                                launchPurchaseFlow(PrefKeys.userPayType);
                            }
                        }
                    } else {
                        AppUtils.showMessageDialog(SubscriptionCancelActivityIap.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                    }
                } else {
                    showSelectPlanError();
                }
                break;
        }
    }

    /**
     * Fills the monthly box and outlines the yearly one, copies monthlyPlanId into selectedPlanId
     * and marks a plan as selected. The yearly texts keep alpha 0.4 and 0.6 in both states, and
     * the offer badge is restyled only when the offer flag is stored.
     */
    private void selectMonthlyPlan() {
        monthlySelected = true;
        yearlySelected = false;
        monthlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        monthlyPayTv.setTextColor(getColor(R.color.white));
        monthlyDiscountTv.setTextColor(getColor(R.color.white));
        monthlyDesPayTv.setTextColor(getColor(R.color.white));
        monthlyPlanTv.setTextColor(getColor(R.color.white));
        selectedPlanId = monthlyPlanId;
        selectedPeriod = "monthly";
        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        yearlyPayTv.setTextColor(getColor(R.color.black));
        yearlyDiscoutTv.setTextColor(getColor(R.color.black));
        yearlyDesPayTv.setTextColor(getColor(R.color.black));
        yearlyDesPayTv.setAlpha(0.4f);
        yearlyPlanTv.setTextColor(getColor(R.color.black));
        yearlyPlanTv.setAlpha(0.6f);
        if (AppPreferences.isLocationEnabled(SubscriptionCancelActivityIap.this)) {
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_border));
            sixMonthYearlyBox.setTextColor(getColor(R.color.turquoise));
        }
        planSelected = true;
    }

    /**
     * Mirror of selectMonthlyPlan for yearly: the yearly box is filled, the monthly one outlined,
     * and the offer badge filled turquoise when the offer flag is stored.
     */
    private void selectYearlyPlan() {
        monthlySelected = false;
        yearlySelected = true;
        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        yearlyPayTv.setTextColor(getColor(R.color.white));
        yearlyDiscoutTv.setTextColor(getColor(R.color.white));
        yearlyDesPayTv.setTextColor(getColor(R.color.white));
        yearlyDesPayTv.setAlpha(0.4f);
        yearlyPlanTv.setTextColor(getColor(R.color.white));
        yearlyPlanTv.setAlpha(0.6f);
        selectedPlanId = yearlyPlanId;
        selectedPeriod = "yearly";
        if (AppPreferences.isLocationEnabled(SubscriptionCancelActivityIap.this)) {
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_full));
            sixMonthYearlyBox.setTextColor(getColor(R.color.colorPrimary));
        }
        monthlyPayLayout.setBackground(getResources().getDrawable(R.drawable.subscription_box_purple_border));
        monthlyPayTv.setTextColor(getColor(R.color.black));
        monthlyDiscountTv.setTextColor(getColor(R.color.black));
        monthlyDesPayTv.setTextColor(getColor(R.color.black));
        monthlyPlanTv.setTextColor(getColor(R.color.black));
        planSelected = true;
    }

    /**
     * Switches the screen to coupon pricing: the applied row shows the code and percentage, and by
     * fixed positions index 3 is read as yearly and index 2 as monthly when their codes match.
     * Each match shows the discounted amount over the struck-through original, replaces the plan
     * id and puts its package id into a fresh skus and into PrefKeys.isLocationTracking for yearly
     * or userActivityState for monthly.
     */
    private void showAppliedCoupon(CouponCode couponCode) {
        couponApplied = true;
        // The coupon code is also kept in the static SessionState.lastSyncTime field.
        SessionState.lastSyncTime = couponCode.getCoupon().getCode();
        // The offer badge stays hidden while a coupon is applied; removing the coupon reloads
        // plans, which shows it again if the offer flag is set.
        sixMonthYearlyBox.setVisibility(View.GONE);
        appliedCouponLayout.setVisibility(View.VISIBLE);
        applyCouponLayout.setVisibility(View.GONE);
        havePromocodeTv.setVisibility(View.GONE);
        couponCodeTv.setText(couponCode.getCoupon().getCode() + " - ");
        discountPercentageTv.setText(couponCode.getCoupon().getPercentage() + "% off applied");

        // A plan whose code does not match leaves its package id out of the new list, so no
        // billing flow can start for that period while the coupon is applied.
        skus = new ArrayList<>();

        if (couponCode.getPlans() != null && couponCode.getPlans().size() > 0) {
            if (couponCode.getPlans().get(3).getCode().equalsIgnoreCase("yearly")) {
                yearlyDiscoutTv.setVisibility(View.VISIBLE);
                yearlyDiscoutTv.setText(couponCode.getPlans().get(3).getAmount_text() + "/year");
                yearlyPayTv.setText(couponCode.getPlans().get(3).getOriginal_amount_text());
                // selectedPlanId is not updated here; it only changes on the next plan selection.
                yearlyPlanId = couponCode.getPlans().get(3).getId();
                skus.add(couponCode.getPlans().get(3).getPackage_id());
                PrefKeys.isLocationTracking = couponCode.getPlans().get(3).getPackage_id();
                // OR keeps the existing paint flags and adds strike-through;
                // showSubscriptionDetails later clears every flag with setPaintFlags(0).
                yearlyPayTv.setPaintFlags(yearlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                yearlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                yearlyDiscoutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            }
            if (couponCode.getPlans().get(2).getCode().equalsIgnoreCase("monthly")) {
                monthlyDiscountTv.setVisibility(View.VISIBLE);
                PrefKeys.userActivityState = couponCode.getPlans().get(2).getPackage_id();
                skus.add(couponCode.getPlans().get(2).getPackage_id());
                monthlyDiscountTv.setText(couponCode.getPlans().get(2).getAmount_text() + "/month");
                monthlyPayTv.setText(couponCode.getPlans().get(2).getOriginal_amount_text());
                monthlyPlanId = couponCode.getPlans().get(2).getId();
                monthlyPayTv.setPaintFlags(monthlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                monthlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                monthlyDiscountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }
    }

    /**
     * Ends the billing connection when the activity is destroyed, but only if the client reports
     * it is ready.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Only response code 0 is handled and every other code is ignored here. With a purchase list
     * it logs acknowledgement counts, opens a progress dialog and acknowledges the purchases; with
     * null only processPurchases runs, which skips null.
     */
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
        if (responseCode == null) {
            return;
        }
        int responseCode1 = responseCode.getResponseCode();
        String debugMessage = responseCode.getDebugMessage();
        new StringBuilder().append("onPurchasesUpdated: $responseCode $debugMessage").append(responseCode1).append(" ").append(debugMessage);
        if (responseCode1 == 0) {
            if (purchases == null) {
                processPurchases(null);
            } else {
                processPurchases(purchases);
                AppUtils.showProgressDialog(SubscriptionCancelActivityIap.this);
                acknowledgePurchases(purchases);
            }
        }
    }

    /**
     * Null lists are skipped; otherwise the list goes on to logAcknowledgementStatus.
     */
    private void processPurchases(List<Purchase> purchasesList) {
        if (purchasesList != null) {
            new StringBuilder().append("processPurchases: ").append(purchasesList.size()).append(" purchase(s)");
        }
        if (purchasesList != null)
            logAcknowledgementStatus(purchasesList);
    }

    /**
     * Counts acknowledged and unacknowledged purchases.
     */
    private void logAcknowledgementStatus(List<Purchase> purchasesList) {
        // Two counters built into the log text, e.g. three purchases with one acknowledged give
        // acknowledged=1 and unacknowledged=2.
        int aPurchase = 0;
        int naPurchase = 0;
        for (Purchase purchase : purchasesList) {
            if (purchase.isAcknowledged()) {
                aPurchase += 1;
            } else {
                naPurchase += 1;
            }
        }
        new StringBuilder().append("logAcknowledgementStatus: acknowledged=").append(aPurchase).append(" unacknowledged=").append(naPurchase);
    }

    /**
     * Queries subscription ("subs") details for every id in skus and launches the billing flow for
     * the detail whose sku equals skuId, ignoring case. Every non-zero response code shows a toast
     * of the code followed directly by the debug message, with no separator between them.
     */
    private void launchPurchaseFlow(final String skuId) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // skus has to already hold the package ids from the latest plans or coupon response; an
        // empty list leaves nothing to match.
        params.setSkusList(skus).setType("subs");

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                if (responseCode == null) {
                    return;
                }
                int responseCodeInt = responseCode.getResponseCode();
                String debugMessage = responseCode.getDebugMessage();
                // billing response codes; 0 means the query succeeded
                switch (responseCodeInt) {
                    case -2:
                        Toast.makeText(SubscriptionCancelActivityIap.this, responseCodeInt + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(SubscriptionCancelActivityIap.this, responseCodeInt + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        new StringBuilder().append("onSkuDetailsResponse: ").append(responseCodeInt).append(" ").append(debugMessage);
                        if (skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();
                                long priceAmountMicros = skuDetails.getPriceAmountMicros();
                                // A null skuId never matches, because equalsIgnoreCase returns
                                // false for a null argument.
                                if (sku.equalsIgnoreCase(skuId)) {
                                    BillingFlowParams billingParams = BillingFlowParams
                                            .newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();
                                    // This activity implements PurchasesUpdatedListener and was
                                    // passed to StoreBilling.newClient, so the outcome of this
                                    // flow is handled in onPurchasesUpdated.
                                    billingClient.launchBillingFlow(SubscriptionCancelActivityIap.this, billingParams);
                                }
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(SubscriptionCancelActivityIap.this, responseCodeInt + debugMessage, Toast.LENGTH_SHORT).show();
                        new StringBuilder().append("onSkuDetailsResponse: ").append(responseCodeInt).append(" ").append(debugMessage);
                        break;
                    case 2:
                        Toast.makeText(SubscriptionCancelActivityIap.this, responseCodeInt + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(SubscriptionCancelActivityIap.this, responseCodeInt + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(SubscriptionCancelActivityIap.this, responseCodeInt + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(SubscriptionCancelActivityIap.this, responseCodeInt + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        Toast.makeText(SubscriptionCancelActivityIap.this, responseCodeInt + debugMessage, Toast.LENGTH_SHORT).show();
                        new StringBuilder().append("onSkuDetailsResponse: ").append(responseCodeInt).append(" ").append(debugMessage);
                        break;
                    case 7:
                        Toast.makeText(SubscriptionCancelActivityIap.this, responseCodeInt + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        Toast.makeText(SubscriptionCancelActivityIap.this, responseCodeInt + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(SubscriptionCancelActivityIap.this, responseCodeInt + debugMessage, Toast.LENGTH_SHORT).show();
                        new StringBuilder().append("onSkuDetailsResponse: ").append(responseCodeInt).append(" ").append(debugMessage);
                        break;
                }
            }
        });
    }

    /**
     * Acknowledges every purchased item that is not acknowledged yet.
     */
    void acknowledgePurchases(List<Purchase> purchasesList) {
        // Each purchase with state 1 that is not yet acknowledged gets its own asynchronous
        // acknowledge request keyed by its purchase token; purchases already acknowledged are
        // skipped.
        for (Purchase purchase : purchasesList) {
            if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams =
                        com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        new StringBuilder().append("acknowledgePurchase: ").append(responseCode).append(" ").append(debugMessage);

                        long timeInMilliseconds = purchase.getPurchaseTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date resultdate = new Date(timeInMilliseconds);
                        sdf.format(resultdate);
                    }
                });
            }
        }
    }

    /**
     * Shown by the Next button when no plan has been selected.
     */
    private void showSelectPlanError() {
        AppUtils.showMessageDialog(SubscriptionCancelActivityIap.this, "Please select a plan for subscription", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    /**
     * When SessionState.isShiftPaused is set on returning to this screen, logs the
     * start-subscription event to Firebase, also to Facebook and AppsFlyer when the
     * check_production string is a substring of the literal base URL, and then shows the payment
     * hint.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(SessionState.isShiftPaused){
            Bundle params = new Bundle();
            params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            params.putString("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
            analytics.logEvent("user_profile_start_subscription", params);

            if ("https://api.companyapp.example".contains(getString(R.string.check_production))) {
                com.facebook.appevents.AppEventsLogger logger = com.facebook.appevents.AppEventsLogger.newLogger(this);
                Bundle params_ = new Bundle();
                params_.putString("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
                logger.logEvent("F33A_user_profile_start_subscription", params_);

                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("user_id", AppPreferences.getStringValue(SubscriptionCancelActivityIap.this, PrefKeys.userId));
                AppsFlyerLib.getInstance().logEvent(this, "F33A_user_profile_start_subscription", eventValue);
            }

            showPaymentHintAndExit();
        }

    }

    /**
     * The dialog button clears isShiftPaused before finishing, so a later onResume does not repeat
     * the hint, and then opens SubscriptionDetailsActivityIap.
     */
    private void showPaymentHintAndExit() {
        AppUtils.showMessageDialog(SubscriptionCancelActivityIap.this, getResources().getString(R.string.hint_payment_true), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SessionState.isShiftPaused = false;
                finish();
                Intent mainIntent = new Intent(SubscriptionCancelActivityIap.this, SubscriptionDetailsActivityIap.class);
                startActivity(mainIntent);
            }
        });
    }
}
