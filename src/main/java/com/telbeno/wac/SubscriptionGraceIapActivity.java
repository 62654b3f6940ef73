/*
 * Drives a subscription purchase screen. It loads the plans from the server, lets the user pick a
 * monthly or yearly plan and optionally apply a promo code, then buys the matching store product
 * through Google Play Billing. init() starts two asynchronous jobs at once: a BillingClient
 * connection and the plan request. The plan request fills the plan ids, the price labels,
 * packageIds and the static package ids on PrefKeys. Pressing next uses those values to query
 * product details and launch the billing flow. Results come back through onPurchasesUpdated, which
 * acknowledges completed purchases; a success dialog appears in onResume while
 * SessionState.isShiftPaused is set.
 */
package com.telbeno.wac;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.subscription.CouponCode;
import com.telbeno.wac.model.subscription.Plan;
import com.telbeno.wac.model.subscription.Plans;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.facebook.appevents.AppEventsLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is both the click listener for every interactive view and the
 * PurchasesUpdatedListener that receives billing flow outcomes.
 */
public class SubscriptionGraceIapActivity extends WacBaseActivity implements View.OnClickListener, PurchasesUpdatedListener {
    TextView dayTv;
    ImageView addButton;
    TextView monthlyDiscountTv,havePromocodeTv;
    TextView monthlyPayTv;
    TextView monthlyPlanTv;
    TextView yearlyDiscoutTv,couponCodeTv,discountPercentageTv;
    TextView yearlyPayTv;
    TextView yearlyPlanTv;
    TextView removeButton;
    Button nextButton;
    TextView monthlyDesPayTv;
    TextView yearlyDesPayTv, subscriptionDaysLeftTv;
    RelativeLayout monthlyPayLayout;
    RelativeLayout yearlyPayLayout, applyCouponLayout, appliedCouponLayout;
    ImageView backButton;
    TextView dateTv;
    TextView saveText;

    TextView sixMonthYearlyBox;

    TextView applyButton;
    EditText inputCoupon;

    /**
     * Server plan ids are filled by showSubscriptionPlans or applyCouponPlans. selectedPlanId and
     * selectedPlanType stay null until selectMonthlyPlan or selectYearlyPlan runs.
     */
    String yearlyPlanId = null, monthlyPlanId = null, selectedPlanId = null, selectedPlanType=null;
    /**
     * hasPlanSelected gates the next button. couponApplied decides whether the coupon package ids
     * or the regular package ids are bought.
     */
    boolean hasPlanSelected = false,couponApplied = false;

    /**
     * Exactly one of these flags is true after a plan is selected. The next button only tests
     * monthlySelected, so any other state buys the yearly package.
     */
    private boolean monthlySelected = false;
    private boolean yearlySelected = false;

    private FirebaseAnalytics analytics;
    /**
     * These are the store product ids passed to querySkuDetailsAsync. Each plan or coupon response
     * rebuilds the list, so it only ever holds the products of the most recent response.
     */
    List<String> packageIds ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_grace_iap);
        // Binding needs the layout set on the line above, because ButterKnife looks views up in
        // the inflated content.
        ButterKnife.bind(this);
        // Starting with an empty list keeps launchPurchaseFlow from receiving null if next is
        // pressed before any plan response arrives.
        packageIds = new ArrayList<>();

        dayTv.setText("Subscription");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        monthlyPayLayout.setOnClickListener(this);
        yearlyPayLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        havePromocodeTv.setOnClickListener(this);

        // Typeface.createFromAsset throws at runtime if the font file is absent from assets, so
        // the asset name must match the bundled file exactly.
        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
                String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));

        dateTv.setTypeface(tf);
        havePromocodeTv.setTypeface(tf);

        // Entering this screen clears this session-wide flag.
        if (SessionState.isRotaDeleted)
            SessionState.isRotaDeleted = false;
        // Every analytics event in this class carries the same pair of values: the Android device
        // id and the stored user id.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Subscription", null);
        Bundle userBundle = new Bundle();
        userBundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        userBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("user_subscription_page_load", userBundle);


        // The views and listeners must be ready before init, because the plan callback writes to
        // the views directly.
        init();
    }

    /**
     * Starts billing and the plan request together, behind one progress dialog that the plan
     * callbacks dismiss. Each call makes a new BillingClient and replaces the field, and the
     * coupon remove button calls it again.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            /* Call webservice */
            AppUtils.showProgressDialog(this);
            startBillingConnection();
            loadSubscriptionDetails();

        } else {
            // When offline, only a dismissible message is shown; nothing is loaded and nothing
            // retries later.
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
    }


    /**
     * API to load subscription details
     */
    private void loadSubscriptionDetails() {
        // The Retrofit callbacks run later on the main thread, so this try block only covers
        // building and enqueuing the call, not the response handling.
        try {
            ApiClient2.getClient(this)
                    .create(WorkplaceApi.class)
                    .getAllSubscriptions()
                    .enqueue(new Callback<SubscriptionsResponse>() {
                        @Override
                        public void onResponse(Call<SubscriptionsResponse> call,
                                               Response<SubscriptionsResponse> response) {
                            // The dialog is dismissed first, so every path out of the callback
                            // leaves the screen usable.
                            AppUtils.dismissProgressDialog();
                            // A null body, as well as a transport failure, ends in the generic
                            // error dialog shown with null errors.
                            if (response.body() != null) {
                                /* Success response */
                                if (!response.isSuccessful()) {
                                    /* API error */
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseError
                                            (SubscriptionGraceIapActivity.this, response.code(), response.body().getErrors());
                                } else {
                                    /* Success response */
                                    if (response.body().getSuccess()) {
                                        /* data is ok and proceed with logic */
                                        new StringBuilder()
                                                .append("")
                                                .append(new Gson().toJson(response.body()));
                                        try {
                                            // Type values are compared as strings. "460" and "426"
                                            // each hand off to an AppUtils routine and skip plan
                                            // rendering; a null or any other type renders the
                                            // plans.
                                            if(response.body().getType()!=null){
                                                if(response.body().getType().equalsIgnoreCase("460")){
                                                    AppUtils.refreshPopupState(SubscriptionGraceIapActivity.this);
                                                }else if(response.body().getType().equalsIgnoreCase("426")){
                                                    AppUtils.showForceUpdate(SubscriptionGraceIapActivity.this);
                                                }else{
                                                    showSubscriptionPlans(response.body());
                                                }
                                            }else{
                                                showSubscriptionPlans(response.body());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        /* Errors exists*/
                                        ErrorDialogs.showErrors(
                                                SubscriptionGraceIapActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                }
                            } else {
                                ErrorDialogs.showErrors(SubscriptionGraceIapActivity.this, null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            new StringBuilder()
                                    .append("")
                                    .append(t.getMessage());
                            ErrorDialogs.showErrors(SubscriptionGraceIapActivity.this, null, null);
                        }
                    });
        } catch (NullPointerException npe) {
            // Only an exception raised while the request is being built or enqueued reaches this
            // catch.
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Purchases
     **/

    BillingClient billingClient;

    /**
     * Queries details for every id in packageIds, then starts the purchase for the one whose
     * product id equals packageName, ignoring case. If packageName is absent from the results,
     * nothing happens and no message appears. If packageIds does not contain it, for example after
     * a coupon response replaced the list, it is not returned either.
     */
    private void launchPurchaseFlow(String packageName) {

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        // "subs" is the subscription product type in this billing library, so only subscription
        // products are returned.
        params.setSkusList(packageIds).setType("subs");

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                if (billingResult == null) {
                    return;
                }
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                // Codes follow BillingClient.BillingResponseCode, where 0 is OK. Every other code
                // shows a toast of the number followed directly by the debug message, so code 3
                // with message "x" reads "3x".
                switch (responseCode) {
                    case (-2):
                        Toast.makeText(SubscriptionGraceIapActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case (-1):
                        Toast.makeText(SubscriptionGraceIapActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case (0):
                        new StringBuilder().append("onSkuDetailsResponse: ").append(responseCode).append(" ").append(debugMessage);
                        // OK with a null list ends without launching anything.
                        if (skuDetails == null) {
                            break;
                        }
                        for (SkuDetails skuDetailsObject : skuDetails) {

                            String sku = skuDetailsObject.getSku();
                            String price = skuDetailsObject.getPrice();
                            long priceAmountMicros = skuDetailsObject.getPriceAmountMicros();

                            if (sku.equalsIgnoreCase(packageName)) {
                                // retrieve a value for "skuDetails" by calling querySkuDetailsAsync()
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsObject)
                                        .build();
                                // The returned result is not inspected. The outcome of the
                                // purchase arrives later through onPurchasesUpdated.
                                BillingResult responseCode1 = billingClient.launchBillingFlow(SubscriptionGraceIapActivity.this, billingFlowParams);
                            }

                        }
                        break;
                    case (1):
                        Toast.makeText(SubscriptionGraceIapActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        new StringBuilder().append("onSkuDetailsResponse: ").append(responseCode).append(" ").append(debugMessage);
                        break;
                    case (2):
                        Toast.makeText(SubscriptionGraceIapActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case (3):
                        Toast.makeText(SubscriptionGraceIapActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case (4):
                        Toast.makeText(SubscriptionGraceIapActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case (5):
                        Toast.makeText(SubscriptionGraceIapActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case (6):
                        Toast.makeText(SubscriptionGraceIapActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        new StringBuilder().append("onSkuDetailsResponse: ").append(responseCode).append(" ").append(debugMessage);
                        break;
                    case (7):
                        Toast.makeText(SubscriptionGraceIapActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case (8):
                        Toast.makeText(SubscriptionGraceIapActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(SubscriptionGraceIapActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        new StringBuilder().append("onSkuDetailsResponse: ").append(responseCode).append(" ").append(debugMessage);
                        break;
                }
            }
        });
    }

    /**
     * Play refunds subscription purchases that are not acknowledged. Only purchases in state 1
     * (PURCHASED) that are not yet acknowledged are sent; pending ones are left alone.
     */
    void acknowledgePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        new StringBuilder().append("acknowledgePurchase: ").append(responseCode).append(" ").append(debugMessage);
                        // The listener reads the loop's purchase, which it can capture because an
                        // enhanced-for variable is effectively final.
                        long time = purchase.getPurchaseTime();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        simpleDateFormat.format(new Date(time));
                    }
                };

                // Each eligible purchase gets its own asynchronous acknowledge call, and each call
                // has its own listener.
                this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);

            }
        }
    }


    /**
     * Marks the monthly box as selected in both state and styling, and restyles the yearly box as
     * unselected. selectedPlanId is copied from monthlyPlanId, so it is null if no plan id has
     * been loaded yet.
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
        selectedPlanType = "monthly";


        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        yearlyPayTv.setTextColor(getColor(R.color.black));
        yearlyDiscoutTv.setTextColor(getColor(R.color.black));
        yearlyDesPayTv.setTextColor(getColor(R.color.black));
        saveText.setTextColor(getColor(R.color.black));
        yearlyPlanTv.setTextColor(getColor(R.color.black));
        // This preference holds the server's six-month extension flag, written in
        // showSubscriptionPlans. The extra box is only restyled when that flag is set.
        if(AppPreferences.isLocationEnabled(this)){
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_border));
            sixMonthYearlyBox.setTextColor(getColor(R.color.turquoise));
        }

        hasPlanSelected = true;
    }

    /**
     * Mirror of selectMonthlyPlan: the yearly box becomes the filled one and the monthly box goes
     * back to a border with black text.
     */
    private void selectYearlyPlan() {
        monthlySelected = false;
        yearlySelected = true;
        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        yearlyPayTv.setTextColor(getColor(R.color.white));
        yearlyDiscoutTv.setTextColor(getColor(R.color.white));
        saveText.setTextColor(getColor(R.color.white));
        yearlyDesPayTv.setTextColor(getColor(R.color.white));
        yearlyPlanTv.setTextColor(getColor(R.color.white));
        selectedPlanId = yearlyPlanId;
        selectedPlanType = "yearly";
        // When the six-month offer exists, its box turns filled along with the yearly plan,
        // because the offer applies to yearly.
        if(AppPreferences.isLocationEnabled(this)){
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_full));
            sixMonthYearlyBox.setTextColor(getColor(R.color.colorPrimary));
        }

        monthlyPayLayout.setBackground(getResources().getDrawable(R.drawable.subscription_box_purple_border));
        monthlyPayTv.setTextColor(getColor(R.color.black));
        monthlyDiscountTv.setTextColor(getColor(R.color.black));
        monthlyDesPayTv.setTextColor(getColor(R.color.black));
        monthlyPlanTv.setTextColor(getColor(R.color.black));


        hasPlanSelected = true;
    }


    @Override
    public void onClick(View v) {
        // Views are told apart by id, so each listener registered in onCreate must have a case
        // here, or its clicks do nothing.
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.monthly_pay_layout:
                selectMonthlyPlan();
                break;
            case R.id.yearly_pay_layout:
                selectYearlyPlan();
                break;
            case R.id.button_next:
                // hasPlanSelected becomes true once a plan response is rendered, because
                // showSubscriptionPlans preselects monthly. The error shows only before any plan
                // is selected.
                if (hasPlanSelected) {
                    if (ErrorDialogs.isNetworkAvailable(this)) {
                        Bundle userBundle = new Bundle();
                        userBundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                        userBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                        // selectedPlanType is non-null here, because the select methods set it
                        // together with hasPlanSelected.
                        if (selectedPlanType.equalsIgnoreCase("yearly")){
                            analytics.logEvent("user_sub_plan_yearly_chosen", userBundle);
                        } else {
                            analytics.logEvent("user_sub_plan_monthly_chosen", userBundle);
                        }

                        Bundle userBundle1 = new Bundle();
                        userBundle1.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                        userBundle1.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                        analytics.logEvent("user_subscription_next_clicked", userBundle1);

                        // Picks one of four static package ids. For example, a coupon with monthly
                        // not selected buys PrefKeys.yearlyCouponPackageId. Coupon ids are only
                        // filled after applyCouponPlans, and regular ids after
                        // showSubscriptionPlans.
                        if(couponApplied){
                            if(monthlySelected){
                                launchPurchaseFlow(PrefKeys.monthlyCouponPackageId);
                            }else{
                                launchPurchaseFlow(PrefKeys.yearlyCouponPackageId);
                            }
                        }else{
                            if(monthlySelected){
                                launchPurchaseFlow(PrefKeys.monthlyPackageId);
                            }else{
                                launchPurchaseFlow(PrefKeys.yearlyPackageId);
                            }
                        }

                    } else {
                        AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                    }
                } else {
                    showSelectPlanError();
                }
                break;
            case R.id.apply_tv:
                // Whitespace-only input counts as empty and gets the prompt instead of a request.
                if(inputCoupon.getText().toString().trim().length()>0){

                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    // The keyboard is hidden through the window token of the focused view,
                    // normally the coupon field the user just typed in.
                    inputManager.hideSoftInputFromWindow(
                            this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The applyCoupon callbacks dismiss this dialog on every path.
                    AppUtils.showProgressDialog(this);
                    applyCoupon(inputCoupon.getText().toString().trim());
                } else {
                    AppUtils.showMessageDialog(this, "Please enter a promo code", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                }
                break;
            case R.id.remove_tv:
                Bundle userBundle = new Bundle();
                userBundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                userBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                analytics.logEvent("user_sub_promocode_removed", userBundle);
                // Removing a coupon clears its state and hides both coupon layouts, then init
                // reloads the full plan list. The reload restores regular prices, rebuilds
                // packageIds and preselects monthly again.
                couponApplied = false;
                inputCoupon.setText("");
                appliedCouponLayout.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.GONE);
                havePromocodeTv.setVisibility(View.VISIBLE);
                init();
                break;

            // Swaps the promo link for the input layout. A code is only sent when the apply button
            // is pressed.
            case R.id.have_promocode_tv:
                Bundle userBundles = new Bundle();
                userBundles.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                userBundles.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                analytics.logEvent("user_sub_click_have_promocode", userBundles);
                havePromocodeTv.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is ended only when the client exists and is ready; a client still
        // connecting is left as is.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult == null) {
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        new StringBuilder().append("onPurchasesUpdated: $responseCode $debugMessage").append(responseCode).append(" ").append(debugMessage);


        if (responseCode == 0) {
            // An OK result can carry a null list. It is passed on for logging only and nothing is
            // acknowledged.
            if (purchases == null) {
                processPurchases(null);
            } else {
                processPurchases(purchases);
                // The progress dialog is shown before the asynchronous acknowledge calls are made.
                AppUtils.showProgressDialog(this);
                acknowledgePurchases(purchases);
            }
        }
    }

    /**
     * Logging only: purchase count and acknowledgement tally. A null list does nothing.
     */
    private void processPurchases(List<Purchase> allPurchases) {
        if (allPurchases != null)
            new StringBuilder().append("processPurchases: ").append(allPurchases.size()).append(" purchase(s)");
        if (allPurchases != null)
            logAcknowledgementStatus(allPurchases);
    }

    /**
     * Counts acknowledged and unacknowledged purchases in one pass. For example, three purchases
     * with one acknowledged give 1 and 2.
     */
    private void logAcknowledgementStatus(List<Purchase> allPurchases) {
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : allPurchases) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        new StringBuilder().append("logAcknowledgementStatus: acknowledged=").append(ack_yes).append(" unacknowledged=").append(ack_no);
    }


    private void startBillingConnection() {
        // The activity is passed both as context and as the update listener it implements. This is
        // the only place billingClient is assigned.
        billingClient = com.telbeno.wac.billing.StoreBilling.newClient(this, this);

        // Connecting is asynchronous. The setup result is only logged, and a disconnect is not
        // retried. A purchase attempted before setup finishes gets a non-OK code from the details
        // query, and that code is shown as a toast.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                new StringBuilder().append("onBillingSetupFinished: ").append(responseCode).append(" ").append(debugMessage);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Sends the trimmed code to the server. On success the returned coupon plans replace the
     * regular ones. Every failure path logs the same promo-code failure event after showing its
     * error.
     */
    private void applyCoupon(String text) {
        try {
            ApiClient2.getClient(this)
                    .create(WorkplaceApi.class)
                    .getPlansAsPerCoupon(text)
                    .enqueue(new Callback<CouponCode>() {
                        @Override
                        public void onResponse(Call<CouponCode> call,
                                               Response<CouponCode> response) {
                            // The progress dialog started by the apply button is dismissed before
                            // any branch runs.
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                new StringBuilder()
                                        .append("")
                                        .append(new Gson().toJson(response.body()));
                                /* Success response */
                                if (!response.isSuccessful()) {
                                    /* API error */
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseError
                                            (SubscriptionGraceIapActivity.this, response.code(), response.body().getErrors());
                                    Bundle userBundle4 = new Bundle();
                                    userBundle4.putString("device_id", Settings.Secure.getString(SubscriptionGraceIapActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                                    userBundle4.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceIapActivity.this, PrefKeys.userId));
                                    analytics.logEvent("user_sub_promocode_failure", userBundle4);
                                } else {
                                    /* Success response */
                                    if (response.body().isSuccess()) {
                                        /* data is ok and proceed with logic */
                                        new StringBuilder()
                                                .append("")
                                                .append(new Gson().toJson(response.body()));
                                        try {


                                            Bundle userBundle2 = new Bundle();
                                            userBundle2.putString("device_id", Settings.Secure.getString(SubscriptionGraceIapActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                                            userBundle2.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceIapActivity.this, PrefKeys.userId));
                                            analytics.logEvent("user_sub_promocode_applied", userBundle2);
                                            // The success event is logged before the plans are
                                            // applied, so it is recorded even if applyCouponPlans
                                            // throws and the exception is only printed.
                                            applyCouponPlans(response.body());

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        /* Errors exists*/
                                        ErrorDialogs.showErrors(
                                                SubscriptionGraceIapActivity.this, response.body().getErrors(), response.body().getNotice());

                                        Bundle userBundle3 = new Bundle();
                                        userBundle3.putString("device_id", Settings.Secure.getString(SubscriptionGraceIapActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                                        userBundle3.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceIapActivity.this, PrefKeys.userId));
                                        analytics.logEvent("user_sub_promocode_failure", userBundle3);
                                    }
                                }
                            } else {
                                ErrorDialogs.showErrors(SubscriptionGraceIapActivity.this, null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<CouponCode> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            // A transport failure shows the generic error dialog with null errors.
                            new StringBuilder()
                                    .append("")
                                    .append(t.getMessage());
                            ErrorDialogs.showErrors(SubscriptionGraceIapActivity.this, null, null);

                            Bundle userBundle1 = new Bundle();
                            userBundle1.putString("device_id", Settings.Secure.getString(SubscriptionGraceIapActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                            userBundle1.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceIapActivity.this, PrefKeys.userId));
                            analytics.logEvent("user_sub_promocode_failure", userBundle1);

                        }
                    });

        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (SessionState.isShiftPaused) {
            Bundle userBundle1 = new Bundle();
            userBundle1.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
            userBundle1.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
            analytics.logEvent("user_profile_start_subscription", userBundle1);

            // Extra event logging only on the production server
            if("https://api.subscriptions.example".contains(getString(R.string.check_production))){
                AppEventsLogger mEventLogger = AppEventsLogger.newLogger(this);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                mEventLogger.logEvent("F33A_user_profile_start_subscription", bundle);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                AppsFlyerLib.getInstance().logEvent(this, "F33A_user_profile_start_subscription", eventValue);
            }

            showPaymentSuccessDialog();
        }
    }

    /**
     * Show payment success dialog box
     */
    private void showPaymentSuccessDialog() {
        AppUtils.showMessageDialog(this, getResources().getString(R.string.hint_payment_true), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SessionState.isShiftPaused = false;
                finish();
                Intent intent = new Intent(SubscriptionGraceIapActivity.this, SubscriptionDetailsActivityIap.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Switches the screen to coupon pricing. packageIds then holds only the coupon products, and
     * couponApplied makes the next button buy them. The coupon code is stored in
     * SessionState.lastSyncTime. The six-month box is hidden whatever its stored flag.
     */
    private void applyCouponPlans(CouponCode body) {

        packageIds = new ArrayList<>();
        couponApplied = true;

        SessionState.lastSyncTime = body.getCoupon().getCode();
        sixMonthYearlyBox.setVisibility(View.GONE);
        appliedCouponLayout.setVisibility(View.VISIBLE);
        applyCouponLayout.setVisibility(View.GONE);
        havePromocodeTv.setVisibility(View.GONE);
        couponCodeTv.setText(body.getCoupon().getCode() + " - ");
        discountPercentageTv.setText(body.getCoupon().getPercentage() + "% off applied");

        final ArrayList<Plans> list = new ArrayList<>();
        if (body.getPlans() != null && body.getPlans().size() > 0) {
            list.addAll(body.getPlans());
            for (int i = 0; i < list.size(); i++) {

                // Plans are matched by code, ignoring case; any code other than yearly or monthly
                // is ignored. The original price gets a strike-through beside the discounted
                // amount.
                if (list.get(i).getCode().equalsIgnoreCase("yearly")) {
                    yearlyDiscoutTv.setVisibility(View.VISIBLE);
                    yearlyDiscoutTv.setText(body.getPlans().get(i).getAmount_text() + " per year");
                    yearlyPayTv.setText(body.getPlans().get(i).getOriginal_amount_text());
                    // The plan ids are replaced, but selectedPlanId keeps its earlier value until
                    // the user taps a plan box again.
                    yearlyPlanId = body.getPlans().get(i).getId();
                    saveText.setText("- "+body.getPlans().get(i).getSave_text());
                    packageIds.add(body.getPlans().get(i).getPackage_id());
                    PrefKeys.yearlyCouponPackageId = body.getPlans().get(i).getPackage_id();
                    yearlyPayTv.setPaintFlags(yearlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    yearlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    yearlyDiscoutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else if (list.get(i).getCode().equalsIgnoreCase("monthly")) {
                    monthlyDiscountTv.setVisibility(View.VISIBLE);
                    PrefKeys.monthlyCouponPackageId = list.get(i).getPackage_id();
                    packageIds.add(list.get(i).getPackage_id());
                    monthlyDiscountTv.setText(list.get(i).getAmount_text() + " per month");
                    monthlyPayTv.setText(list.get(i).getOriginal_amount_text());
                    monthlyPlanId = list.get(i).getId();
                    monthlyPayTv.setPaintFlags(monthlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    monthlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    monthlyDiscountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        }
    }

    /**
     * Renders the regular plans. The state is reset to no coupon, and monthly is preselected using
     * the id of the first plan, before the loop finds the real monthly plan. The six-month flag
     * and user status are saved for later reads.
     */
    private void showSubscriptionPlans(SubscriptionsResponse body) {

        packageIds = new ArrayList<>();
        couponApplied = false;

        monthlyPlanId = body.getSubscription_detail().getPlans().get(0).getId();
        selectMonthlyPlan();

        AppPreferences.setLocationEnabled(this,body.getSubscription_detail().isSix_month_subscription_extention_available());
        AppPreferences.saveString(this, PrefKeys.userStatus,body.getSubscription_detail().getUser_status());


        // If the helper returns a zero-padded day such as "05", parseInt turns it into 5 for
        // display. A non-numeric value throws, and the exception ends up in the caller's catch.
        int dateNumber = Integer.parseInt(AppUtils.getDayOfMonthFromIso(body.getSubscription_detail().getSubscription().getEnd_date()));

        dateTv.setText(dateNumber + " " + AppUtils.formatMonthAbbrevFromIso(body.getSubscription_detail().getSubscription().getEnd_date())
                + " " + AppUtils.getYearFromIso(body.getSubscription_detail().getSubscription().getEnd_date()));

        // The days-left text is shown as the server sent it.
        subscriptionDaysLeftTv.setText(body.getSubscription_detail().getSubscription().getSubscription_days_left());
        final ArrayList<Plan> list = new ArrayList<>();
        if (body.getSubscription_detail().getPlans() != null && body.getSubscription_detail().getPlans().size() > 0) {
            list.addAll(body.getSubscription_detail().getPlans());
            for (int i=0; i<list.size(); i++) {
                // Plans without the for_profile flag are skipped entirely, so their package ids
                // are never offered.
                if (list.get(i).isFor_profile())   {
                    if (list.get(i).getCode().equalsIgnoreCase("yearly")) {
                        packageIds.add(list.get(i).getPackage_id());
                        PrefKeys.yearlyPackageId = list.get(i).getPackage_id();
                        yearlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        saveText.setText("- "+list.get(i).getSave_text());
                        yearlyPayTv.setText(list.get(i).getAmount_text() + " " + list.get(i).getText());
                        yearlyPlanTv.setText(list.get(i).getName());
                        yearlyPlanId = list.get(i).getId();
                    } else if (list.get(i).getCode().equalsIgnoreCase("monthly"))   {
                        monthlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        monthlyPayTv.setText(list.get(i).getAmount_text() + " " + list.get(i).getText());
                        monthlyPlanTv.setText(list.get(i).getName());
                        monthlyPlanId = list.get(i).getId();
                        monthlyDiscountTv.setVisibility(View.GONE);
                        // Clearing all paint flags removes a strike-through left by an earlier
                        // coupon view.
                        monthlyPayTv.setPaintFlags(0);
                        packageIds.add(list.get(i).getPackage_id());
                        PrefKeys.monthlyPackageId = list.get(i).getPackage_id();
                    }
                }
            }
            // Only the plan at index 2 is checked here, not the yearly plan the loop matched.
            if (body.getSubscription_detail().getPlans().get(2).getCode().equalsIgnoreCase("yearly")){
                if(AppPreferences.isLocationEnabled(this)){
                    String dateStart = body.getSubscription_detail().getSubscription().getEnd_date();
                    // Today is formatted and parsed again with the same day-only pattern as the
                    // end date. That drops the time of day, so the subtraction below gives whole
                    // days.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    System.out.println(dateFormat.format(date));

                    new StringBuilder().append("dateStart - ").append(dateStart);
                    new StringBuilder().append("dateEnd - ").append(dateFormat.format(date));
                    String dateStop = dateFormat.format(date);

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    Date d1 = null;
                    Date d2 = null;

                    try {
                        d1 = format.parse(dateStop);
                        d2 = format.parse(dateStart);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Get msec from each, and subtract.
                    int diffInDays = (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
                    // Two days are subtracted before display, so 10 becomes 8, and an end date 3
                    // days away shows 1.
                    int daysLeft = diffInDays - 2;
                    new StringBuilder().append("Difference in number of days (2) : ").append(diffInDays);
                    sixMonthYearlyBox.setVisibility(View.VISIBLE);

                    yearlyDesPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                    // Exactly 1 uses the singular "day"; any other count, zero or negative
                    // included, uses "days".
                    if(daysLeft == 1){
                        yearlyDesPayTv.setText("Subscribe today and get your first 18 months for the price of 12. Only " + daysLeft + " day left to claim. ");
                    } else {
                        yearlyDesPayTv.setText("Subscribe today and get your first 18 months for the price of 12. Only " + daysLeft + " days left to claim. ");
                    }
                } else {
                    // Without the six-month flag the offer box is hidden and the description keeps
                    // its normal size.
                    sixMonthYearlyBox.setVisibility(View.GONE);
                    yearlyDesPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                // The yearly discount label and strike-through are cleared here only when the
                // check above matched yearly.
                yearlyDiscoutTv.setVisibility(View.GONE);
                yearlyPayTv.setPaintFlags(0);
            }

        }
    }

    /**
     * Shown only when next is pressed before any plan is selected.
     */
    private void showSelectPlanError() {
        AppUtils.showMessageDialog(this, "Please select a plan for subscription", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

}
