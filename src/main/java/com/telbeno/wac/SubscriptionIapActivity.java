/*
 * Shows the subscription plans fetched from the server, lets the user pick a monthly or yearly
 * plan and optionally a promo code, and sells the chosen plan through a Google Play Billing
 * client. On start, init opens the billing connection, and fetchSubscriptionDetails fills the plan
 * texts, the plan and package id fields and the product list through populatePlans; a valid promo
 * code overwrites the same fields with coupon prices through applyCoupon. Next queries product
 * details for the gathered product list and launches the purchase for the package id that matches
 * the selection and coupon state. A completed purchase is acknowledged, checked with
 * verifyPurchaseToken and registered with createSubscription, which sets
 * SessionState.isShiftPaused so that the next onResume shows the success dialog and moves on to
 * the subscription details screen. Analytics events go to Firebase throughout, and to Facebook and
 * AppsFlyer when the production check passes.
 */
package com.telbeno.wac;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.PurchasesUpdatedListener;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.facebook.appevents.AppEventsLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.appsflyer.AppsFlyerLib;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.subscription.CouponCode;
import com.telbeno.wac.model.subscription.Plan;
import com.telbeno.wac.model.subscription.Plans;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements View.OnClickListener for every button and layout wired in onCreate, and
 * PurchasesUpdatedListener, so purchase results from the billing client arrive in
 * onPurchasesUpdated.
 */
public class SubscriptionIapActivity extends WacBaseActivity implements View.OnClickListener, PurchasesUpdatedListener {

    /**
     * Replaced by a new client on every init call, and its connection starts at once; onDestroy
     * ends the connection only if the client reports ready.
     */
    BillingClient billingClient;
    /**
     * populatePlans writes the plan and package ids for both plans, and applyCoupon writes them
     * again, so after a coupon they hold the coupon plan's ids.
     */
    String yearlyPlanId = null;
    String monthlyPlanId = null;
    String yearlyPackageId = null;
    String monthlyPackageId = null;
    /**
     * Copied from the monthly or yearly ids only inside selectMonthlyPlan and selectYearlyPlan, so
     * later changes to those ids reach these fields only when a plan is selected again;
     * selectedPlanCode is "monthly" or "yearly" after any selection.
     */
    String selectedPlanId = null;
    String selectedPlanCode = null;
    String selectedPackageId = null;
    /**
     * The view fields below are bound by ButterKnife.bind in onCreate and must exist in
     * activity_subscription_iap.
     */
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.daytv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.top_text_tv)
    TextView topTextTv;
    @BindView(R.id.no_commitments_tv)
    TextView noCommitmentsTv;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.hours_tv)
    TextView hoursTv;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.monthly_pay_layout)
    RelativeLayout monthlyPayLayout;
    @BindView(R.id.yearly_pay_layout)
    RelativeLayout yearlyPayLayout;
    @BindView(R.id.yearly_pay_tv)
    TextView yearlyPayTv;
    @BindView(R.id.monthly_pay_tv)
    TextView monthlyPayTv;
    @BindView(R.id.yearly_discount_tv)
    TextView yearlyDiscoutTv;
    @BindView(R.id.monthly_discount_tv)
    TextView monthlyDiscountTv;
    @BindView(R.id.save_tv)
    TextView saveText;
    @BindView(R.id.discount_percentage_tv)
    TextView discountPercentageTv;
    @BindView(R.id.input_coupon)
    EditText inputCoupon;
    @BindView(R.id.apply_tv)
    TextView applyButton;
    @BindView(R.id.coupon_code_tv)
    TextView couponCodeTv;
    @BindView(R.id.remove_tv)
    TextView removeButton;
    @BindView(R.id.have_promocode_tv)
    TextView havePromocodeTv;
    @BindView(R.id.applied_coupon_layout)
    RelativeLayout appliedCouponLayout;
    @BindView(R.id.apply_coupon_layout)
    RelativeLayout applyCouponLayout;
    @BindView(R.id.terms_conditions_tv)
    TextView terms_conditions_tv;
    @BindView(R.id.monthly_plan_tv)
    TextView monthlyPlanTv;
    @BindView(R.id.yearly_plan_tv)
    TextView yearlyPlanTv;
    /**
     * Visible only when the six-month extension flag is set, and styled with the turquoise border
     * or the turquoise fill depending on which plan is selected.
     */
    @BindView(R.id.six_month_yearly_box)
    TextView sixMonthYearlyBox;
    /**
     * Package ids of the monthly and yearly plans loaded last; populatePlans and applyCoupon each
     * start it as a new list.
     */
    List<String> planPackageIds;
    /**
     * Products sent to queryProductDetailsAsync; populatePlans and applyCoupon append to it and
     * nothing in this class clears it, so after a coupon it holds both regular and coupon
     * products.
     */
    List<QueryProductDetailsParams.Product> productDetailParams = new ArrayList<>();
    /**
     * Each select method sets one of the two flags and clears the other; the Next handler reads
     * only monthlySelected and treats false as yearly.
     */
    private boolean monthlySelected = false;
    private boolean yearlySelected = false;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Guards the Next button; it stays false until selectMonthlyPlan or selectYearlyPlan runs, and
     * both of them also set selectedPlanCode.
     */
    boolean planSelected = false;
    /**
     * True from a successful applyCoupon until the remove action or the next populatePlans; on
     * Next it picks the coupon package ids, and after a successful subscription it is copied into
     * SessionState.isReportReady.
     */
    boolean couponApplied = false;

    /**
     * Binds the views, wires the click handlers, sets the bold font on the three summary values
     * and logs the page load, then calls init to start the billing connection and the plan fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_iap);
        ButterKnife.bind(this);
        planPackageIds = new ArrayList<>();

        dayTv.setText("Subscription");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        monthlyPayLayout.setOnClickListener(this);
        yearlyPayLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        havePromocodeTv.setOnClickListener(this);
        terms_conditions_tv.setOnClickListener(this);

        // The font is loaded once from the app assets and shared by the date, hours and pay texts.
        Typeface bold = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US,
                "fonts/%s", "avenir_next_demi_bold.ttf"));

        dateTv.setTypeface(bold);
        hoursTv.setTypeface(bold);
        payTv.setTypeface(bold);
        // Consumed on arrival: the session flag goes back to false once this screen opens.
        if (SessionState.subscriptionScreenRequested) {
            SessionState.subscriptionScreenRequested = false;
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // A null class override keeps the activity's own class name for the Firebase screen.
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Subscription", null /* class override */);
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setUserFlag("is_likely_to_know_about_subscription", true);
        AnalyticsManager.instance.trackSubscriptionFlowSource("source_of_subscription_flow", "Subscription page");
        Bundle bundle = new Bundle();
        // Each Firebase bundle in this class carries the device's ANDROID_ID and the stored user
        // id.
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        firebaseAnalytics.logEvent("user_subscription_page_load", bundle);
        init();
        // The plan ids may still be null here, because fetchSubscriptionDetails is asynchronous;
        // populatePlans selects the monthly plan again once the ids arrive.
        if (!TextUtils.isEmpty(SessionState.userStatus)) {
            if (SessionState.userStatus.equals("unsubscribed_user")) {
                selectMonthlyPlan();
            }
        }
    }

    /**
     * Ends the billing connection when the activity is destroyed; a client that never became ready
     * is left as it is.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Called by the billing client after launchBillingFlow. Only an OK result is handled, so a
     * cancelled or failed purchase leaves the screen unchanged and shows no message.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingClientObserver", "onPurchasesUpdated: $responseCode $debugMessage" + responseCode + " " + debugMessage);
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // An OK result without a purchase list reaches only processPurchases, which does
            // nothing for null.
            if (purchases == null) {
                processPurchases(null);
            } else {
                // The progress dialog opened here stays up through the server calls, until a
                // dismissing branch in verifyLoginAndSubscribe or verifySubscription closes it.
                AppUtils.showProgressDialog(this);
                processPurchases(purchases);
                // Acknowledgement also starts the server verification chain for each new purchase.
                acknowledgePurchases(purchases);
            }
        }
    }

    /**
     * Does two jobs: if a subscription was just registered, it reports success and shows the
     * success dialog; then, when a billing client exists, it queries the owned subscriptions again
     * so that any purchased but unacknowledged one gets acknowledged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // verifySubscription sets this flag before it opens the order history page, so coming back
        // to this activity lands here; the success dialog's button clears the flag.
        if (SessionState.isShiftPaused) {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
            firebaseAnalytics.logEvent("user_profile_start_subscription", bundle);
            // Facebook and AppsFlyer events are sent only when the check_production string
            // resource is contained in the fixed API base string.
            if ("https://api.service.example".contains(getString(R.string.check_production))) {
                AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
                Bundle rudderEventBundle = new Bundle();
                rudderEventBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                eventLogger.logEvent("F33A_user_profile_start_subscription", rudderEventBundle);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                AppsFlyerLib.getInstance().logEvent(SubscriptionIapActivity.this, "F33A_user_profile_start_subscription", eventValue);
            }
            firebaseAnalytics.logEvent("overall_subscription_success", bundle);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33ac_overall_subscription_success, null);
            if ("https://api.service.example".contains(getString(R.string.check_production))) {
                AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
                Bundle rudderEventBundle = new Bundle();
                rudderEventBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                eventLogger.logEvent("f33ac_overall_subscription_success", rudderEventBundle);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                AppsFlyerLib.getInstance().logEvent(SubscriptionIapActivity.this, "f33ac_overall_subscription_success", eventValue);
            }
            showSubscriptionSuccessDialog();
        }

        if (billingClient != null) {
            // The "subs" type limits the query to subscription purchases; the billing callback
            // hands the result to onQueryPurchases.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                    (billingResult, list) -> onQueryPurchases(billingResult, list)
            );
        }
    }


    /**
     * Acknowledges each owned subscription that is in PURCHASED state and not yet acknowledged;
     * pending purchases and non-OK results are skipped. The lambda passes a raw List, which is
     * cast to Purchase items here.
     */
    private void onQueryPurchases(BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the view ids registered in onCreate; any other id matches no case and does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // Without a selected plan, only a dialog is shown; without a network, a
                // no-internet dialog is shown and no billing call is made.
                if (planSelected) {
                    if (ErrorDialogs.isNetworkAvailable(this)) {
                        Bundle bundle = new Bundle();

                        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                        // Both select methods set selectedPlanCode, so it is non-null once
                        // planSelected is true.
                        if (selectedPlanCode.equalsIgnoreCase("yearly")) {
                            firebaseAnalytics.logEvent("user_sub_plan_yearly_chosen", bundle);
                        } else {
                            firebaseAnalytics.logEvent("user_sub_plan_monthly_chosen", bundle);
                        }

                        Bundle bundle1 = new Bundle();
                        bundle1.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                        bundle1.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                        firebaseAnalytics.logEvent("user_subscription_next_clicked", bundle1);

                        // Picks the package id stored in PrefKeys: coupon ids come from
                        // applyCoupon and regular ids from populatePlans. For example, a coupon
                        // with the yearly plan selected uses PrefKeys.yearlyCouponPackageId.
                        if (couponApplied) {
                            if (monthlySelected) {
                                querySkuAndLaunch(PrefKeys.monthlyCouponPackageId);
                            } else {
                                querySkuAndLaunch(PrefKeys.yearlyCouponPackageId);
                            }
                        } else {
                            if (monthlySelected) {
                                querySkuAndLaunch(PrefKeys.monthlyPackageId);
                            } else {
                                querySkuAndLaunch(PrefKeys.yearlyPackageId);
                            }
                        }
                    } else {
                        AppUtils.showMessageDialog(this, getString(R.string.error_no_internet),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                    }
                } else {
                    showPlanRequiredDialog();
                }
                break;
            case R.id.monthly_pay_layout:
                selectMonthlyPlan();
                break;
            case R.id.yearly_pay_layout:
                selectYearlyPlan();
                break;
            case R.id.apply_tv:
                // The text is trimmed, so a code made only of spaces counts as empty and brings up
                // the prompt instead of a request.
                String couponCode = inputCoupon.getText().toString().trim();
                if (couponCode.length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard from the focused view before the request starts.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    AppUtils.showProgressDialog(this);
                    applyPromoCode(inputCoupon.getText().toString().trim());
                } else {
                    AppUtils.showMessageDialog(this, "Please enter a promo code",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                }
                break;
            case R.id.remove_tv:
                Bundle bundle2 = new Bundle();
                bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle2.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                firebaseAnalytics.logEvent("user_sub_promocode_removed", bundle2);
                // Removing the coupon resets the coupon state and calls init, which fetches the
                // regular plans again; populatePlans then restores the plain prices, clears the
                // strike-through and discount lines, and selects the monthly plan again.
                couponApplied = false;
                inputCoupon.setText("");
                appliedCouponLayout.setVisibility(View.GONE);
                // Hides both coupon layouts and shows only the have-promo-code link, which is the
                // state before that link is tapped.
                applyCouponLayout.setVisibility(View.GONE);
                havePromocodeTv.setVisibility(View.VISIBLE);
                init();
                break;

            case R.id.have_promocode_tv:
                Bundle bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                firebaseAnalytics.logEvent("user_sub_click_have_promocode", bundle);
                // Shows the coupon input in place of the link; the applied-code row stays hidden
                // until applyCoupon succeeds.
                havePromocodeTv.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);
                break;

            case R.id.terms_conditions_tv:
                Intent browserIntent = new Intent(this, InAppBrowserActivity.class);
                // The terms page address is read from SessionState.workplaceFilterText and opened
                // in the in-app browser.
                browserIntent.putExtra("url", SessionState.workplaceFilterText);
                browserIntent.putExtra("heading", "Terms & Conditions");
                startActivity(browserIntent);
                break;
        }
    }

    /**
     * Opens a new billing connection and requests the plans behind a progress dialog, which the
     * fetch callbacks dismiss; without a network nothing starts and only a dialog is shown.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this);
            initBillingClient();
            fetchSubscriptionDetails();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }
    }

    /**
     * StoreBilling.newClient receives this activity twice, as context and as listener, and the
     * connection starts right away.
     */
    private void initBillingClient() {
        billingClient = com.telbeno.wac.billing.StoreBilling.newClient(this, this);
        startBillingConnection();
    }

    /**
     * Starts the connection asynchronously; the setup result and any disconnect arrive at the
     * listener below.
     */
    public void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Each disconnect starts a new connection attempt at once, with a fresh listener,
                // and shows a toast.
                startBillingConnection();
                Toast.makeText(SubscriptionIapActivity.this, "Disconnected from the Client", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Log.d("BillingClientObserver", "onBillingSetupFinished: " + responseCode + " " + debugMessage);
                // Only an OK setup reaches onBillingReady; other codes are only logged.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    onBillingReady();
                }
            }

        });
    }


    public void onBillingReady() {
        billingClient.isReady();
    }

    /**
     * Acknowledges one purchase found by the owned-purchase query in onResume. Unlike
     * acknowledgePurchases it does not contact the server, and a successful acknowledgement only
     * shows a toast.
     */
    void acknowledgePurchase(Purchase purchase) {

        String purchaseTime = String.valueOf(purchase.getPurchaseTime());
        String purchaseOrderId = purchase.getOrderId();

        Log.d("PURCHASE TIME", "Purchase Time: " + purchaseTime);
        Log.d("PURCHASE OrderID", "Purchase OrderID: " + purchaseOrderId);


        // purchase.getPurchaseToken() is what is sent as the purchase token here and to the server.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, result -> onPremiumPurchaseAcknowledged(result));
    }

    /**
     * Acknowledges each purchased, unacknowledged item from onPurchasesUpdated. In the
     * acknowledgement callback it logs the response, sends the success analytics and starts server
     * verification with that purchase's token and date and the selected plan and package ids.
     * Items already acknowledged or not in PURCHASED state get no acknowledgement and no server
     * call.
     */
    void acknowledgePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            int responseCode = billingResult.getResponseCode();
                            String debugMessage = billingResult.getDebugMessage();
                            Log.d("BillingClientObserver", "acknowledgePurchase: " + responseCode + " " + debugMessage);
                            long purchaseTime = purchase.getPurchaseTime();


                            // Purchase time is in epoch milliseconds; it is formatted in the
                            // device's default time zone as two-digit day, two-digit month and
                            // four-digit year separated by slashes, and this string is what
                            // createSubscription receives.
                            String purchaseDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date(purchaseTime));

                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(SubscriptionIapActivity.this, PrefKeys.userId));
                            firebaseAnalytics.logEvent("user_profile_start_subscription", bundle);
                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33A_user_profile_start_subscription, null);
                            if ("https://api.service.example".contains(getString(R.string.check_production))) {
                                AppEventsLogger eventLogger = AppEventsLogger.newLogger(SubscriptionIapActivity.this);
                                Bundle rudderEventBundle = new Bundle();
                                rudderEventBundle.putString("user_id", AppPreferences.getStringValue(SubscriptionIapActivity.this, PrefKeys.userId));
                                eventLogger.logEvent("F33A_user_profile_start_subscription", rudderEventBundle);

                                Map<String, Object> eventValue = new HashMap();
                                eventValue.put("user_id", AppPreferences.getStringValue(SubscriptionIapActivity.this, PrefKeys.userId));
                                AppsFlyerLib.getInstance().logEvent(SubscriptionIapActivity.this, "F33A_user_profile_start_subscription", eventValue);
                            }
                            firebaseAnalytics.logEvent("overall_subscription_success", bundle);
                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33ac_overall_subscription_success, null);

                            if ("https://api.service.example".contains(getString(R.string.check_production))) {
                                AppEventsLogger eventLogger = AppEventsLogger.newLogger(SubscriptionIapActivity.this);
                                Bundle rudderEventBundle = new Bundle();
                                rudderEventBundle.putString("user_id", AppPreferences.getStringValue(SubscriptionIapActivity.this, PrefKeys.userId));
                                eventLogger.logEvent("f33ac_overall_subscription_success", rudderEventBundle);

                                Map<String, Object> eventValue = new HashMap();
                                eventValue.put("user_id", AppPreferences.getStringValue(SubscriptionIapActivity.this, PrefKeys.userId));
                                AppsFlyerLib.getInstance().logEvent(SubscriptionIapActivity.this, "f33ac_overall_subscription_success", eventValue);
                            }
                            // selectedPlanId and selectedPackageId are read when this callback
                            // runs, not when the purchase flow was launched.
                            verifyLoginAndSubscribe(purchase.getPurchaseToken(), purchaseDate, selectedPlanId, selectedPackageId);
                        }
                    });
                }
            }
        }
    }

    /**
     * Success only shows a toast; other response codes are ignored.
     */
    private void onPremiumPurchaseAcknowledged(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Toast.makeText(this, "You are a premium user now", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts acknowledged and unacknowledged purchases and only logs them; for example, three
     * purchases with two acknowledged log acknowledged=2 unacknowledged=1.
     */
    private void logAcknowledgementStatus(List<Purchase> purchases) {
        int acknowledged = 0;
        int unacknowledged = 0;
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                acknowledged++;
            } else {
                unacknowledged++;
            }
        }
        Log.d("BillingClientObserver", "logAcknowledgementStatus: acknowledged=" + acknowledged + " unacknowledged=" + unacknowledged);

    }

    /**
     * Only logs the purchase count and the acknowledgement split; null input does nothing.
     */
    private void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            Log.d("BillingClientObserver", "processPurchases: " + purchases.size() + " purchase(s)");
        }
        if (purchases != null) {
            logAcknowledgementStatus(purchases);
        }
    }

    /**
     * Gives the monthly box the filled style with white text, resets the yearly box to the
     * bordered style with black text, and copies the current monthly ids into the selected fields.
     */
    private void selectMonthlyPlan() {
        monthlySelected = true;
        yearlySelected = false;
        monthlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        monthlyPayTv.setTextColor(getColor(R.color.white));
        monthlyDiscountTv.setTextColor(getColor(R.color.white));
        monthlyPlanTv.setTextColor(getColor(R.color.white));
        selectedPlanId = monthlyPlanId;
        selectedPackageId = monthlyPackageId;
        selectedPlanCode = "monthly";


        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        yearlyPayTv.setTextColor(getColor(R.color.black));
        yearlyDiscoutTv.setTextColor(getColor(R.color.black));
        saveText.setTextColor(getColor(R.color.black));
        yearlyPlanTv.setTextColor(getColor(R.color.black));

        // The six-month box follows the selection only while the extension flag stored by
        // populatePlans is set; otherwise its style is left untouched.
        if (AppPreferences.isLocationEnabled(this)) {
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_border));
            sixMonthYearlyBox.setTextColor(getColor(R.color.turquoise));
        }
        planSelected = true;
    }

    /**
     * Mirror of selectMonthlyPlan for the yearly box, including its save text, and it fills the
     * six-month box under the same flag.
     */
    private void selectYearlyPlan() {
        monthlySelected = false;
        yearlySelected = true;
        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        yearlyPayTv.setTextColor(getColor(R.color.white));
        yearlyDiscoutTv.setTextColor(getColor(R.color.white));
        saveText.setTextColor(getColor(R.color.white));
        yearlyPlanTv.setTextColor(getColor(R.color.white));
        selectedPlanId = yearlyPlanId;
        selectedPackageId = yearlyPackageId;
        selectedPlanCode = "yearly";

        if (AppPreferences.isLocationEnabled(this)) {
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_full));
            sixMonthYearlyBox.setTextColor(getColor(R.color.colorPrimary));
        }

        monthlyPayLayout.setBackground(getResources().getDrawable(R.drawable.subscription_box_purple_border));
        monthlyPayTv.setTextColor(getColor(R.color.black));
        monthlyDiscountTv.setTextColor(getColor(R.color.black));
        monthlyPlanTv.setTextColor(getColor(R.color.black));
        planSelected = true;
    }

    /**
     * Receives a successful coupon response: stores the code in SessionState and swaps the input
     * for the applied-code row. Then, for each coupon plan coded yearly or monthly, it shows the
     * discounted amount, strikes through the original amount, and replaces that plan's ids and its
     * PrefKeys coupon package id. Plans with other codes only add a product to
     * productDetailParams, and a null or empty plan list leaves the prices and ids unchanged.
     */
    private void applyCoupon(CouponCode couponCode) {
        couponApplied = true;
        SessionState.appliedCouponCode = couponCode.getCoupon().getCode();
        appliedCouponLayout.setVisibility(View.VISIBLE);
        applyCouponLayout.setVisibility(View.GONE);
        havePromocodeTv.setVisibility(View.GONE);
        couponCodeTv.setText(couponCode.getCoupon().getCode() + " - ");
        // For a percentage of 20 this shows "20% off applied".
        discountPercentageTv.setText(couponCode.getCoupon().getPercentage() + "% off applied");
        planPackageIds = new ArrayList<>();
        ArrayList<Plans> list = new ArrayList<>();
        if (couponCode.getPlans() != null && couponCode.getPlans().size() > 0) {
            list.addAll(couponCode.getPlans());
            for (int i = 0; i < list.size(); i++) {
                productDetailParams.add(QueryProductDetailsParams.Product.newBuilder().setProductId(list.get(i).getPackage_id()).setProductType(BillingClient.ProductType.SUBS).build());
                // Codes compare case-insensitively, so "Yearly" and "YEARLY" take this branch too.
                if (list.get(i).getCode().equalsIgnoreCase("yearly")) {
                    yearlyDiscoutTv.setVisibility(View.VISIBLE);
                    yearlyDiscoutTv.setText(list.get(i).getAmount_text() + " per year");
                    yearlyPayTv.setText(list.get(i).getOriginal_amount_text());
                    saveText.setText("- " + list.get(i).getSave_text());
                    yearlyPlanId = list.get(i).getId();
                    yearlyPackageId = list.get(i).getPackage_id();
                    planPackageIds.add(list.get(i).getPackage_id());
                    PrefKeys.yearlyCouponPackageId = list.get(i).getPackage_id();
                    // OR-ing keeps the view's existing paint flags and adds strike-through;
                    // populatePlans later clears all flags by setting 0.
                    yearlyPayTv.setPaintFlags(yearlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The struck original price shrinks to 14sp and the discounted line is 16sp;
                    // populatePlans sets the regular price back to 16sp.
                    yearlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    yearlyDiscoutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else if (list.get(i).getCode().equalsIgnoreCase("monthly")) {
                    monthlyDiscountTv.setVisibility(View.VISIBLE);
                    PrefKeys.monthlyCouponPackageId = list.get(i).getPackage_id();
                    planPackageIds.add(list.get(i).getPackage_id());
                    monthlyDiscountTv.setText(list.get(i).getAmount_text() + " per month");
                    monthlyPayTv.setText(list.get(i).getOriginal_amount_text());
                    monthlyPlanId = list.get(i).getId();
                    monthlyPackageId = list.get(i).getPackage_id();
                    monthlyPayTv.setPaintFlags(monthlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    monthlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    monthlyDiscountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        }
    }

    /**
     * First server step after acknowledgement: sends the purchase token with the platform
     * "android" to verifyPurchaseToken and, when the body reports success, passes the plan id,
     * purchase date and package id on to verifySubscription.
     */
    private void verifyLoginAndSubscribe(String purchaseToken, String purchaseDate, String planId, String packageId) {
        try {
            Call<Login> call = ApiClient2.getInstance(this).create(WorkplaceApi.class)
                    .verifyPurchaseToken(purchaseToken, "android");
            call.enqueue(new Callback<Login>() {
                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(SubscriptionIapActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    // A null body shows the generic error dialog.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            Log.d("--", "--" + new Gson().toJson(response.body()));
                            if (response.body().getSuccess()) {
                                verifySubscription(planId, purchaseDate, packageId);
                            } else {
                                // A successful HTTP response whose body reports failure shows the
                                // server's errors and notice, and the chain stops here.
                                ErrorDialogs.showErrors(SubscriptionIapActivity.this, response.body().getErrors(), response.body()
                                        .getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(SubscriptionIapActivity.this, response.code(), response
                                    .body().getErrors());
                        }

                    } else {
                        ErrorDialogs.showErrors(SubscriptionIapActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Second server step: registers the subscription with createSubscription for the plan id,
     * purchase date and package id. On success it records the coupon and plan state in
     * SessionState, marks the user as subscribed in preferences, raises isShiftPaused for onResume
     * and opens the Play order history in a separate task.
     */
    private void verifySubscription(String planId, String purchaseDate, String packageId) {
        Call<SubscriptionsResponse> call = ApiClient2.getInstance(this).create(WorkplaceApi.class)
                .createSubscription(planId, purchaseDate, packageId);
        call.enqueue(new Callback<SubscriptionsResponse>() {
            @Override
            public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showErrors(SubscriptionIapActivity.this, null, null);
            }

            @Override
            public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        AppUtils.dismissProgressDialog();
                        Log.d("--", "--" + new Gson().toJson(response.body()));
                        if (response.body().getSuccess()) {
                            // SessionState.isReportReady receives couponApplied, and
                            // SessionState.reportFormat receives the selected plan id.
                            SessionState.isReportReady = couponApplied;
                            SessionState.reportFormat = selectedPlanId;
                            AppPreferences.setSubscribed(SubscriptionIapActivity.this, true);
                            // Set before leaving, so the next onResume shows the success dialog.
                            SessionState.isShiftPaused = true;
                            // Open the Play Store order history
                            try {
                                String url = "https://play.google.com/store/account/orderhistory";
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // NO_HISTORY keeps the viewer out of the back stack, and
                                // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task, so
                                // going back returns to this activity and runs onResume.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException ignored) {

                            }
                        } else {
                            ErrorDialogs.showErrors(SubscriptionIapActivity.this, response.body().getErrors(), response.body()
                                    .getNotice());
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showResponseError(SubscriptionIapActivity.this, response.code(), response
                                .body().getErrors());
                    }

                } else {
                    ErrorDialogs.showErrors(SubscriptionIapActivity.this, null, null);
                }
            }
        });
    }

    /**
     * Confirming clears isShiftPaused so later resumes do not show the dialog again, then closes
     * this screen and opens the subscription details screen.
     */
    private void showSubscriptionSuccessDialog() {
        AppUtils.showMessageDialog(SubscriptionIapActivity.this, getResources().getString(R.string.hint_payment_true),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SessionState.isShiftPaused = false;
                        finish();
                        Intent intent = new Intent(SubscriptionIapActivity.this, SubscriptionDetailsActivityIap.class);
                        startActivity(intent);
                    }
                });
    }

    private void showPlanRequiredDialog() {
        AppUtils.showMessageDialog(SubscriptionIapActivity.this, "Please select a plan for subscription",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * Asks getPlansAsPerCoupon for the plans priced with the code. A success response goes to
     * applyCoupon; a network failure, an unsuccessful response or a body reporting failure shows
     * an error or invalid-coupon dialog and logs user_sub_promocode_failure.
     */
    private void applyPromoCode(String code) {
        try {
            Call<CouponCode> call = ApiClient2.getInstance(this).create(WorkplaceApi.class)
                    .getPlansAsPerCoupon(code);
            call.enqueue(new Callback<CouponCode>() {
                @Override
                public void onFailure(Call<CouponCode> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    Log.d("--", "" + t.getMessage());
                    ErrorDialogs.showErrors(SubscriptionIapActivity.this, null, null);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle2.putString("user_id", AppPreferences.getStringValue(SubscriptionIapActivity.this, PrefKeys.userId));
                    firebaseAnalytics.logEvent("user_sub_promocode_failure", bundle2);
                }

                @Override
                public void onResponse(Call<CouponCode> call, Response<CouponCode> response) {
                    // The progress dialog opened by the apply click is dismissed before any branch
                    // runs.
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        Log.d("--", "" + new Gson().toJson(response.body()));
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                Log.d("--", "" + new Gson().toJson(response.body()));
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    bundle.putString("user_id", AppPreferences.getStringValue(SubscriptionIapActivity.this, PrefKeys.userId));
                                    firebaseAnalytics.logEvent("user_sub_promocode_applied", bundle);
                                    // Exceptions thrown while applying are printed, and any views
                                    // already changed keep their new state.
                                    applyCoupon(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AppUtils.showInvalidCouponDialog(SubscriptionIapActivity.this);
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle2.putString("user_id", AppPreferences.getStringValue(SubscriptionIapActivity.this, PrefKeys.userId));
                                firebaseAnalytics.logEvent("user_sub_promocode_failure", bundle2);
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            AppUtils.showInvalidCouponDialog(SubscriptionIapActivity.this);
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle2.putString("user_id", AppPreferences.getStringValue(SubscriptionIapActivity.this, PrefKeys.userId));
                            firebaseAnalytics.logEvent("user_sub_promocode_failure", bundle2);
                        }

                    } else {
                        ErrorDialogs.showErrors(SubscriptionIapActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Queries the product details of all known plans and launches the purchase flow
     * for the product with the given package id.
     */
    void querySkuAndLaunch(String purchasePackageId) {
        // Every product gathered so far is queried, not only the requested one;
        // onSkuDetailsResponse picks out the match.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productDetailParams).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, list) -> onSkuDetailsResponse(purchasePackageId, billingResult, list));
    }

    /**
     * Launches the purchase flow for each returned product whose id equals the requested package
     * id, and does nothing when none matches. A non-OK result shows a toast with the code followed
     * directly by the message, so code 3 with message "X" shows "3X".
     */
    private void onSkuDetailsResponse(String purchasePackageId, BillingResult billingResult, List productDetails) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d("BillingClientObserver", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);

            for (ProductDetails skuDetails : (List<ProductDetails>) productDetails) {
                if (skuDetails.getProductId().equals(purchasePackageId)) {
                    launchBillingFlow(skuDetails);
                }

            }
        } else {
            Toast.makeText(this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Buys the product with its first subscription offer, so the product needs at least one offer
     * for get(0) to succeed; the result arrives in onPurchasesUpdated.
     */
    void launchBillingFlow(ProductDetails skuDetails) {
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuDetails)
                                .setOfferToken(skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build()
                );

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Requests all subscription data. A success response with type "460" calls refreshPopupState,
     * type "426" calls showForceUpdate, and any other or null type fills the screen through
     * populatePlans; any exception while handling the body is caught and printed.
     */
    private void fetchSubscriptionDetails() {
        try {
            Call<SubscriptionsResponse> call = ApiClient2.getInstance(this).create(WorkplaceApi.class)
                    .getAllSubscriptions();
            call.enqueue(new Callback<SubscriptionsResponse>() {
                @Override
                public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    Log.d("--", "" + t.getMessage());
                    ErrorDialogs.showErrors(SubscriptionIapActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Log.d("--", "" + new Gson().toJson(response.body()));
                                try {
                                    // The type is compared case-insensitively and only when
                                    // present; a null type goes straight to populatePlans.
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(SubscriptionIapActivity.this);
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(SubscriptionIapActivity.this);
                                        } else {
                                            populatePlans(response.body());
                                        }
                                    } else {
                                        populatePlans(response.body());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrors(SubscriptionIapActivity.this, response.body().getErrors(), response.body()
                                        .getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(SubscriptionIapActivity.this, response.code(), response
                                    .body().getErrors());
                        }

                    } else {
                        ErrorDialogs.showErrors(SubscriptionIapActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fills the screen and the plan state from the subscription response and clears the coupon
     * state. The default monthly ids come from the second entry of the plan list before the loop,
     * so the monthly plan can be selected at once; a list with fewer than two entries throws, and
     * fetchSubscriptionDetails catches and prints that. The loop then overwrites the ids and texts
     * for each for_profile plan coded yearly or monthly.
     */
    private void populatePlans(SubscriptionsResponse subscriptionsResponse) {
        ArrayList<Plan> list = new ArrayList<>();
        planPackageIds = new ArrayList<>();
        couponApplied = false;

        monthlyPlanId = subscriptionsResponse.getSubscription_detail().getPlans().get(1).getId();
        monthlyPackageId = subscriptionsResponse.getSubscription_detail().getPlans().get(1).getPackage_id();
        selectMonthlyPlan();
        // The six-month extension availability is stored under the location-enabled preference,
        // which the select methods and the yearly branch below read.
        AppPreferences.setLocationEnabled(this, subscriptionsResponse.getSubscription_detail().isSix_month_subscription_extention_available());
        AppPreferences.saveString(this, PrefKeys.userSubscriptionStatus, subscriptionsResponse.getSubscription_detail().getUser_status());
        // Heading choice: an expired paying user gets the subscription_ended string and a
        // resubscribe note, an expired status alone says the last plan ended, and any other status
        // says the free trial will end.
        if (AppPreferences.getStringValue(this, PrefKeys.userSubscriptionStatus).equalsIgnoreCase("expired") && subscriptionsResponse.getSubscription_detail().isIs_paying_user()) {
            topTextTv.setText(getString(R.string.subscription_ended));
            noCommitmentsTv.setText("Resubscribe now. No commitment. Cancel anytime.");

        } else if (AppPreferences.getStringValue(this, PrefKeys.userSubscriptionStatus).equalsIgnoreCase("expired")) {
            topTextTv.setText("Your last plan ended on");
        } else {
            topTextTv.setText("Your free trial will end on");
        }
        // The day is parsed to an int, so a day text of "05" shows as 5, followed by the month
        // abbreviation and the year of the end date.
        int date = Integer.parseInt(AppUtils.getDayOfMonthFromIso(subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date()));
        dateTv.setText(date + " " + AppUtils.formatMonthAbbrevFromIso(subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date()) + " " + AppUtils.getYearFromIso(subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date()));
        // track_hours is turned into whole hours by integer division by 60 twice: 7325 gives 7325
        // / 60 = 122 and 122 / 60 = 2, so 2 is shown; the int cast drops any fraction first.
        double time_number = Double.parseDouble(subscriptionsResponse.getSubscription_detail().getTrack_hours());
        Log.d("--", "number" + time_number);
        long number_of_hours = ((int) time_number / 60) / 60;
        int number_of_minutes = (int) time_number / 60;
        if (number_of_minutes > 0) {
            int remainingSeconds = (int) time_number % 60;
        }
        if (number_of_hours > 0) {
            int remainingMinutes = number_of_minutes % 60;
        }
        hoursTv.setText(String.valueOf(number_of_hours));
        // The earnings text is the session country code, a space and the total earning.
        payTv.setText(SessionState.countryCode + " " + subscriptionsResponse.getSubscription_detail().getTotal_earning());
        if (subscriptionsResponse.getSubscription_detail().getPlans() != null && subscriptionsResponse
                .getSubscription_detail().getPlans().size() > 0) {
            list.addAll(subscriptionsResponse.getSubscription_detail().getPlans());
            for (int i = 0; i < list.size(); i++) {
                // Only plans flagged for_profile are used, and each one is added to
                // productDetailParams as a subscription product whatever its code.
                if (list.get(i).isFor_profile()) {
                    productDetailParams.add(QueryProductDetailsParams.Product.newBuilder().setProductId(list.get(i).getPackage_id()).setProductType(BillingClient.ProductType.SUBS).build());
                    if (list.get(i).getCode().equalsIgnoreCase("yearly")) {
                        planPackageIds.add(list.get(i).getPackage_id());
                        PrefKeys.yearlyPackageId = list.get(i).getPackage_id();
                        yearlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        saveText.setText("- " + list.get(i).getSave_text());
                        yearlyPayTv.setText(list.get(i).getAmount_text() + " " + list.get(i).getText());
                        yearlyPlanTv.setText(list.get(i).getName());
                        yearlyPlanId = list.get(i).getId();
                        yearlyPackageId = list.get(i).getPackage_id();
                        // When the extension flag is set, the days from today to the end date are
                        // computed and the six-month box is shown; otherwise the box is hidden.
                        if (AppPreferences.isLocationEnabled(this)) {
                            String dateStart = subscriptionsResponse.getSubscription_detail().getSubscription().getEnd_date();
                            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date date2 = new Date();
                            System.out.println(sdf.format(date2));
                            Log.d("--", "dateStart - " + dateStart);
                            Log.d("--", "dateEnd - " + sdf.format(date2));
                            String dateEnd = sdf.format(date2);
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            Date d1 = null;
                            Date d2 = null;

                            // Both dates are parsed with the same yyyy-MM-dd format, so each is
                            // midnight of its day and the difference is in whole days: an end date
                            // ten days after today gives 864000000 ms / 86400000 = 10.
                            try {
                                d2 = format.parse(dateEnd);
                                d1 = format.parse(dateStart);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Days left until the current plan ends
                            int diffInDays = (int) ((d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24));
                            Log.d("--", "Difference in number of days (2) : " + diffInDays);
                            sixMonthYearlyBox.setVisibility(View.VISIBLE);

                        } else {
                            sixMonthYearlyBox.setVisibility(View.GONE);
                        }
                        // Regular prices carry no discount line and no strike-through; setting
                        // paint flags to 0 removes the strike-through that applyCoupon may have
                        // added.
                        yearlyDiscoutTv.setVisibility(View.GONE);
                        yearlyPayTv.setPaintFlags(0);

                    } else if (list.get(i).getCode().equalsIgnoreCase("monthly")) {
                        monthlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        monthlyPayTv.setText(list.get(i).getAmount_text() + " " + list.get(i).getText());
                        monthlyPlanTv.setText(list.get(i).getName());
                        monthlyPlanId = list.get(i).getId();
                        monthlyPackageId = list.get(i).getPackage_id();
                        monthlyDiscountTv.setVisibility(View.GONE);
                        monthlyPayTv.setPaintFlags(0);
                        planPackageIds.add(list.get(i).getPackage_id());
                        // PrefKeys.monthlyPackageId is what the Next button buys when no coupon is
                        // applied; the yearly branch sets PrefKeys.yearlyPackageId the same way.
                        PrefKeys.monthlyPackageId = list.get(i).getPackage_id();
                    }
                }

            }


        }
    }
}
