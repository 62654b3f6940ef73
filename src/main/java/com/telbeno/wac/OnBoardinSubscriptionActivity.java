/*
 * Shows the onboarding subscription screen, where the user picks a one-week free trial, a monthly
 * plan or a yearly plan, optionally with a promo code. The choice then either registers the trial
 * with the server or buys a subscription through Google Play Billing. On creation the screen asks
 * the server for the user's status, which decides whether the free-trial tile is shown, and init
 * selects the yearly tile and fetches the plan list, whose package IDs fill packageIds and the
 * static PrefKeys fields. The Next button reads the selection flags and couponApplied to pick a
 * package ID for launchPurchaseFlow, which queries SKU details and opens the billing flow. Play
 * then reports back through onPurchasesUpdated, and acknowledgePurchases confirms each new
 * purchase and logs analytics. All network callbacks and billing listeners work on the shared
 * fields, so the views and billingClient must be set up in onCreate before any of them run.
 */
package com.telbeno.wac;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.subscription.CouponCode;
import com.telbeno.wac.model.subscription.Plan;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import com.facebook.appevents.AppEventsLogger;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for every tappable view and as the PurchasesUpdatedListener
 * handed over when billingClient is created, so both taps and Play purchase results arrive in this
 * one class and share its fields.
 */
public class OnBoardinSubscriptionActivity extends WacBaseActivity implements View.OnClickListener, PurchasesUpdatedListener {

    EditText inputCoupon;
    Button button_next;
    /**
     * Text views recoloured by the three select methods; each method sets every one of them, so
     * only the chosen tile shows white text on a filled background.
     */
    TextView applyButton, removeButton, havePromocodeTv, terms_and_conditions,monthly_heading_tv,monthly_tv,monthly_pay_tv,
            yearly_pay_tv,subscribe_tv,right_nowTv_yearly,saveText,monthly_pay_tv_discount,symbol1,symbol2,
            yearly_pay_tv_discount,right_nowTv,dont_worry,free_trial_tv,no_commitmentsTv,decide_in_a_wk_tv;
    RelativeLayout monthly_pay_layout, one_week_free_trial_layout,yearly_pay_layout;
    /**
     * Set true by showAppliedCoupon and false by the remove tap; the Next button uses it to choose
     * between the coupon package IDs and the regular ones.
     */
    boolean couponApplied = false;
    /**
     * After any select method runs, exactly one of these three flags is true; init calls
     * selectYearlyPlan, so yearly is the starting state.
     */
    private boolean freeTrialSelected = false;
    private boolean monthlySelected = false;
    private boolean yearlySelected = false;
    /**
     * Assigned together with selectedPlanId by the monthly and yearly selectors; the free-trial
     * selector leaves both unchanged.
     */
    String lastSelectedPlanId = null;
    RelativeLayout applyCouponLayout, appliedCouponLayout;
    TextView couponCodeTv, discountPercentageTv;
    /**
     * Rebuilt from scratch on every plan fetch and holds every plan in the response, including the
     * profile plans that populatePlans skips when filling the tiles.
     */
    private ArrayList<Plan> plans;
    /**
     * Armed by the first back press and cleared 2000 ms later by a posted runnable; a second press
     * while it is true closes the task.
     */
    boolean backPressedOnce = false;
    private FirebaseAnalytics analytics;

    BillingClient billingClient;
    /**
     * SKU IDs that launchPurchaseFlow asks Play about; populatePlans fills it, and both
     * populatePlans and showAppliedCoupon first replace it with a new empty list.
     */
    List<String> packageIds;
    /**
     * Server plan IDs captured from the monthly and yearly plans in populatePlans; the purchase
     * path reads the PrefKeys package IDs, not these.
     */
    String selectedPlanId,monthlyPlanId,yearlyPlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boardin_subscription);
        ButterKnife.bind(this);
        // Created before any tap or network callback can reach launchPurchaseFlow or
        // acknowledgePurchases, both of which use billingClient; this activity is passed in and
        // implements PurchasesUpdatedListener.
        billingClient = com.telbeno.wac.billing.StoreBilling.newClient(this, this);

        analytics = FirebaseAnalytics.getInstance(this);
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);

        //f33ac_user_onboarding_subscription_load
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33AC_user_onboarding_subscription_load,null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F33AC_user_onboarding_subscription_load,null,null);
        // The same bundle is reused below for the disabled-trial event, so both events carry
        // identical device and user IDs.
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

        analytics.logEvent("user_onboarding_subscription_load", bundle);


        // Set true on every load; onPurchasesUpdated sets it back to false once a purchase list
        // comes back with an OK result.
        AnalyticsManager.instance.setUserFlag("is_user_subscription_page_loaded",
                true);


        // The status call is asynchronous, so the check below reads the preference saved by an
        // earlier fetch; the callback later shows or hides the trial tile again from fresh server
        // data.
        fetchUserStatus();
        if ((AppPreferences.isLocationActive(this))){
            one_week_free_trial_layout.setVisibility(View.GONE);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33AD_user_onboarding_disabled_subscription_load,null);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F33AD_user_onboarding_disabled_subscription_load,null,null);
            analytics.logEvent("user_disabled_subscription_load", bundle);
        }

        // Starts empty; populatePlans fills it once plans arrive, so a purchase tapped before that
        // point queries no SKUs.
        packageIds = new ArrayList<>();
        monthly_pay_layout.setOnClickListener(this);
        one_week_free_trial_layout.setOnClickListener(this);
        yearly_pay_layout.setOnClickListener(this);
        button_next.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        havePromocodeTv.setOnClickListener(this);
        terms_and_conditions.setOnClickListener(this);
        // Must run after the views and listeners are in place, because it restyles the tiles and
        // starts the plan fetch whose callback writes into those views.
        init();
    }


    /**
     * Sends the code to the server and, when the body's success flag is true, shows it as applied
     * through showAppliedCoupon. A false flag or a non-2xx reply shows the invalid-coupon dialog
     * and logs a failure event, a transport failure shows the generic error dialog, and every path
     * first dismisses the progress dialog opened by the apply tap.
     */
    private void applyPromoCode(String promoCode) {

        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(this).create(WorkplaceApi.class);
            // Retrofit delivers these callbacks on the Android main thread, so they may touch
            // views directly.
            workplaceApi.getPlansAsPerCoupon(promoCode).enqueue(new Callback<CouponCode>() {
                @Override
                public void onFailure(Call<CouponCode> call, Throwable t) {
                    //stop loading animation
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(OnBoardinSubscriptionActivity.this, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(OnBoardinSubscriptionActivity.this, PrefKeys.userId));

                    analytics.logEvent("user_sub_promocode_failure", bundle);

                }

                @Override
                public void onResponse(Call<CouponCode> call, Response<CouponCode> response) {

                    //stop loading animation
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                // Exceptions from the logging or from showAppliedCoupon are
                                // printed and swallowed, so a malformed body cannot crash the
                                // activity.
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    bundle.putString("user_id", AppPreferences.getStringValue(OnBoardinSubscriptionActivity.this, PrefKeys.userId));

                                    analytics.logEvent("user_sub_promocode_applied", bundle);

                                    showAppliedCoupon(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {

                                AppUtils.showInvalidCouponDialog(OnBoardinSubscriptionActivity.this);

                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(OnBoardinSubscriptionActivity.this, PrefKeys.userId));
                                analytics.logEvent("user_sub_promocode_failure", bundle);
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            AppUtils.showInvalidCouponDialog(OnBoardinSubscriptionActivity.this);

                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(OnBoardinSubscriptionActivity.this, PrefKeys.userId));

                            analytics.logEvent("user_sub_promocode_failure", bundle);
                        }
                    } else {
                        ErrorDialogs.showError(OnBoardinSubscriptionActivity.this, null, null);
                    }


                }
            });
        } catch (NullPointerException e) {

            System.out.print("Caught the NullPointerException");

        }


    }


    /**
     * Posts the chosen plan code to the server; on a success flag it opens WelcomeActivity,
     * otherwise it shows the server's errors or a generic error dialog. This activity is not
     * finished here, so it stays on the back stack under the welcome screen.
     */
    private void startFreeTrial(String plan) {
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(this).create(WorkplaceApi.class);
            workplaceApi.updateInitialSubscriptionBuy(plan).enqueue(new Callback<Login>() {
                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    //stop loading animation
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(OnBoardinSubscriptionActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {

                    //stop loading animation
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {
                            new Gson().toJson(response.body());
                            if (response.body().getSuccess()) {
                                Intent intent = new Intent(OnBoardinSubscriptionActivity.this, WelcomeActivity.class);
                                startActivity(intent);
                            } else {
                                ErrorDialogs.showError(OnBoardinSubscriptionActivity.this, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            // showResponseError receives the HTTP status code along with the
                            // body's error list.
                            ErrorDialogs.showResponseError(OnBoardinSubscriptionActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(OnBoardinSubscriptionActivity.this, null, null);
                    }


                }
            });
        } catch (NullPointerException e) {

            System.out.print("Caught the NullPointerException");

        }

    }

    /**
     * Reads the current user from the server and stores two flags: the free-trial-disabled flag
     * under the location-active preference and the subscribed flag under the location-tracking
     * preference. The trial tile is then shown only when the first flag is false.
     */
    private void fetchUserStatus() {

        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(this).create(WorkplaceApi.class);
            workplaceApi.getUser().enqueue(new Callback<Login>() {
                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    //stop loading animation
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(OnBoardinSubscriptionActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {

                    //stop loading animation
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                AppPreferences.setLocationActive(OnBoardinSubscriptionActivity.this,response.body().getUser().isIs_free_trial_disbled());

                                AppPreferences.setLocationTracking(OnBoardinSubscriptionActivity.this,response.body().getUser().isIs_subscribed());

                                // Reads the preference back right after writing it, so the tile
                                // follows the fresh server value rather than the one checked in
                                // onCreate.
                                if ((AppPreferences.isLocationActive(OnBoardinSubscriptionActivity.this))){
                                    one_week_free_trial_layout.setVisibility(View.GONE);
                                }else{
                                    //free trial available
                                    one_week_free_trial_layout.setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                ErrorDialogs.showError(OnBoardinSubscriptionActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(OnBoardinSubscriptionActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(OnBoardinSubscriptionActivity.this, null, null);
                    }


                }
            });
        } catch (NullPointerException e) {

            System.out.print("Caught the NullPointerException");

        }

    }

    /**
     * Loads all plans. A success body whose type is "460" triggers refreshPopupState and one whose
     * type is "426" triggers showForceUpdate; in both cases the plans are not shown. Any other
     * type, or a missing one, goes to populatePlans.
     */
    private void fetchSubscriptionPlans() {
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(this).create(WorkplaceApi.class);
            workplaceApi.getAllSubscriptions().enqueue(new Callback<SubscriptionsResponse>() {
                @Override
                public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {
                    //stop loading animation
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(OnBoardinSubscriptionActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                    //stop loading animation
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                try {

                                    // The type is compared as a string without regard to case;
                                    // with a null type the plans are shown directly.
                                    if (response.body().getType() != null){
                                        if (response.body().getType().equalsIgnoreCase("460")){
                                            AppUtils.refreshPopupState(OnBoardinSubscriptionActivity.this);
                                        }else if (response.body().getType().equalsIgnoreCase("426")){
                                            AppUtils.showForceUpdate(OnBoardinSubscriptionActivity.this);
                                        }else{
                                            populatePlans(response.body());
                                        }
                                    }else {
                                        populatePlans(response.body());
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                ErrorDialogs.showError(OnBoardinSubscriptionActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(OnBoardinSubscriptionActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(OnBoardinSubscriptionActivity.this, null, null);
                    }


                }
            });
        } catch (NullPointerException e) {

            System.out.print("Caught the NullPointerException");

        }
    }


    private void logAcknowledgementStatus(List<Purchase> purchases) {
            int ac = 0;
            int unac = 0;
            for (Purchase purchase : purchases) {
                if (purchase.isAcknowledged()) {
                ac++;
            } else {
                unac++;
            }
        }
    }

    /**
     * A null list is passed over without work; otherwise the list is tallied by
     * logAcknowledgementStatus.
     */
    private void processPurchases(List<Purchase> purchasesResult) {
        if (purchasesResult != null) logAcknowledgementStatus(purchasesResult);
    }


    /**
     * Only an OK result is handled. A non-null purchase list shows a progress dialog and
     * acknowledges each purchase. Every other response code, including USER_CANCELED, falls out of
     * the switch with no action.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null result is ignored rather than treated as an error.
        if (billingResult == null) {
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                {
                    if (purchases == null) {
                    processPurchases(null);
                } else {
                    processPurchases(purchases);
                    AppUtils.showProgressDialog(this);

                    acknowledgePurchases(purchases);
                    // Clears the flag set in onCreate once a purchase list has come back
                    // successfully.
                    AnalyticsManager.instance.setUserFlag("is_user_subscription_page_loaded",
                            false);
                }
                return;
            }
        }
    }

    /**
     * Only purchases in the PURCHASED state that are not yet acknowledged are sent; pending and
     * already acknowledged purchases are skipped. Each acknowledgement is asynchronous, and its
     * listener fires the success analytics.
     */
    void acknowledgePurchases(List<Purchase> purchases) {
        for (final Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();


                        // getPurchaseTime returns milliseconds since the epoch, which is the unit
                        // Date takes; for example, a value of 0 formats as 01/01/1970 in a UTC
                        // time zone.
                        long seconds = purchase.getPurchaseTime();
                        Date expiryDate = new Date(seconds);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                        String formattedDate = sdf.format(expiryDate);

                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                        bundle.putString("user_id", AppPreferences.getStringValue(OnBoardinSubscriptionActivity.this, PrefKeys.userId));
                        analytics.logEvent("user_onboarding_start_subscription", bundle);
                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33AB_user_onboarding_start_subscription,null);
                        // The Facebook and AppsFlyer events are sent only when the
                        // check_production string resource occurs inside this fixed URL text. The
                        // same test guards the second block below and the free-trial event in
                        // onClick.
                        if ("https://api.staffapp.example".contains(getString(R.string.check_production))) {
                            AppEventsLogger eventLogger = AppEventsLogger.newLogger(OnBoardinSubscriptionActivity.this);
                            Bundle params = new Bundle();
                            params.putString("user_id", AppPreferences.getStringValue(OnBoardinSubscriptionActivity.this, PrefKeys.userId));
                            eventLogger.logEvent("F33AB_user_onboarding_start_subscription", params);
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("user_id", AppPreferences.getStringValue(OnBoardinSubscriptionActivity.this, PrefKeys.userId));
                            AppsFlyerLib.getInstance().logEvent(OnBoardinSubscriptionActivity.this, "F33AB_user_onboarding_start_subscription", eventValue);
                        }
                        analytics.logEvent("overall_subscription_success", bundle);


                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33ac_overall_subscription_success,null);
                        if ("https://api.staffapp.example".contains(getString(R.string.check_production))) {
                            AppEventsLogger eventLogger = AppEventsLogger.newLogger(OnBoardinSubscriptionActivity.this);
                            Bundle params = new Bundle();
                            params.putString("user_id", AppPreferences.getStringValue(OnBoardinSubscriptionActivity.this, PrefKeys.userId));
                            eventLogger.logEvent("f33ac_overall_subscription_success", params);
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("user_id", AppPreferences.getStringValue(OnBoardinSubscriptionActivity.this, PrefKeys.userId));
                            AppsFlyerLib.getInstance().logEvent(OnBoardinSubscriptionActivity.this, "f33ac_overall_subscription_success", eventValue);
                        }
                    }
                });
            }
        }
    }


    /**
     * A first back press shows a hint and arms backPressedOnce for 2000 ms, and a second press in
     * that window closes every activity in this task through finishAffinity. For example, presses
     * at 0 ms and 1500 ms close the app, while presses at 0 ms and 2500 ms just show the hint
     * twice, because the delayed runnable has already reset the flag.
     */
    @Override
    public void onBackPressed() {

        if (backPressedOnce) {
            finishAffinity();
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.hint_back_press_close), Toast.LENGTH_SHORT).show();
            // The no-argument Handler binds to the looper of the calling thread, which is the main
            // thread here because onBackPressed runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the billing client is not created on this screen, so it may still be null here
        if (billingClient != null && billingClient.isReady()) {
            // Releases the Play Billing connection when the screen is destroyed; a client that is
            // not ready is left alone.
            billingClient.endConnection();
        }
    }


    /**
     * Dispatches on view ID. Each view registered in onCreate has a case here, and any other ID
     * falls to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.apply_tv:
                // The input is trimmed first, so whitespace-only input counts as empty; "   "
                // shows the prompt and sends no request.
                if (inputCoupon.getText().toString().trim().length() <= 0) {
                    AppUtils.showMessageDialog(OnBoardinSubscriptionActivity.this, "Please enter a promo code", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                } else {

                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    //Find the currently focused view, so we can grab the correct window token from it.
                    View view = this.getCurrentFocus();
                    // Precondition: some view has focus when apply is tapped, normally the coupon
                    // field that was just typed into.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The progress dialog opened here is dismissed in every callback of
                    // applyPromoCode.
                    AppUtils.showProgressDialog(OnBoardinSubscriptionActivity.this);

                    // The trimmed text is sent, so " SAVE " reaches the server as "SAVE".
                    applyPromoCode(inputCoupon.getText().toString().trim());
                }


                break;

            case R.id.have_promocode_tv:
                Bundle bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                analytics.logEvent("user_sub_click_have_promocode", bundle);

                // Swaps the link for the entry row and hides any applied-coupon row, so only one
                // coupon area is visible at a time.
                havePromocodeTv.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);
                break;
            case R.id.remove_tv:
                bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

                analytics.logEvent("user_sub_promocode_removed", bundle);

                // Resets the coupon state and calls init, which reselects the yearly tile and
                // refetches plans, so packageIds is refilled with the regular package IDs.
                couponApplied = false;
                inputCoupon.setText("");
                appliedCouponLayout.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.GONE);
                havePromocodeTv.setVisibility(View.VISIBLE);
                init();
                break;
            case R.id.monthly_pay_layout:
                selectMonthlyPlan();
                break;
            case R.id.one_week_free_trial_layout:
                selectFreeTrial();
                break;


            case R.id.yearly_pay_layout:
                selectYearlyPlan();
                break;

            case R.id.terms_conditions_tv:
                Intent intent = new Intent(OnBoardinSubscriptionActivity.this, InAppBrowserActivity.class);
                // The page URL is whatever SessionState.workplaceFilterText holds at tap time.
                intent.putExtra("url", SessionState.workplaceFilterText);
                intent.putExtra("heading", "Terms & Conditions");
                startActivity(intent);
                break;

            case R.id.button_next:
                // With the trial tile selected the server call is made and no Play purchase
                // starts. Otherwise the package ID depends on the coupon flag and the monthly
                // flag, and any selection that is not monthly, in practice yearly, uses the yearly
                // ID. For example, an applied coupon with the monthly tile chosen gives
                // PrefKeys.monthlyCouponPackageId.
                if (freeTrialSelected){
                    // The two branches set SessionState.isDarkMode to opposite values before
                    // continuing.
                    SessionState.isDarkMode= true;

                    // The rota-reviewed preference is set only on the trial path; the paid path
                    // leaves it untouched.
                    AppPreferences.setRotaReviewed(this,true);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("device_id", Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                    bundle1.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                    analytics.logEvent("week_free_trial_selected", bundle1);

                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F36_week_free_trial_selected,null);
                    if ("https://api.staffapp.example".contains(getString(R.string.check_production))) {
                        AppEventsLogger.newLogger(this).logEvent("f36_week_free_trial_selected");
                        Map<String, Object> eventValue = new HashMap<>();
                        AppsFlyerLib.getInstance().logEvent(OnBoardinSubscriptionActivity.this, "f36_week_free_trial_selected", eventValue);
                    }
                    startFreeTrial("free_trial");
                }else {
                    SessionState.isDarkMode= false;

                    if (couponApplied){
                        if (monthlySelected){
                            launchPurchaseFlow(PrefKeys.monthlyCouponPackageId);
                        }else{
                            launchPurchaseFlow(PrefKeys.yearlyCouponPackageId);
                        }
                    }else {
                        if (monthlySelected){
                            launchPurchaseFlow(PrefKeys.monthlyPackageId);
                        }else{
                            launchPurchaseFlow(PrefKeys.yearlyPackageId);
                        }
                    }
                }
                break;


            default:
                break;
        }

    }

    /**
     * Queries Play for the subscription SKU details of every ID in packageIds and starts the
     * billing flow for the entry whose SKU equals id, ignoring case. The id must therefore be
     * among packageIds; with no match, nothing happens and no message is shown.
     */
    private void launchPurchaseFlow(String id) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(packageIds)
                .setType(BillingClient.SkuType.SUBS);

        // The query is asynchronous; the result and any billing flow arrive in the listener, after
        // this method has returned.
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult == null) {
                    return;
                }

                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();


                switch (responseCode) {
                    case BillingClient.BillingResponseCode.OK:
                        // A null list under an OK result is ignored silently.
                        if (skuDetailsList == null) {

                        } else {
                            for (SkuDetails skuDetails : skuDetailsList) {

                                String sku = skuDetails.getSku();
                                String skuPrice = skuDetails.getPrice();
                                String price = skuDetails.getOriginalPrice();
                                // Each matching entry launches a flow; with unique SKUs that means
                                // at most one.
                                if (sku.equalsIgnoreCase(id)) {
                                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

                                    billingClient.launchBillingFlow(OnBoardinSubscriptionActivity.this, purchaseParams);
                                }
                            }
                        }
                        break;
                    // Every non-OK code shows a toast with the numeric code followed directly by
                    // Play's debug message, with no separator between them.
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        Toast.makeText(OnBoardinSubscriptionActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        Toast.makeText(OnBoardinSubscriptionActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        Toast.makeText(OnBoardinSubscriptionActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        Toast.makeText(OnBoardinSubscriptionActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        Toast.makeText(OnBoardinSubscriptionActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        Toast.makeText(OnBoardinSubscriptionActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.ERROR:
                        Toast.makeText(OnBoardinSubscriptionActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        Toast.makeText(OnBoardinSubscriptionActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        Toast.makeText(OnBoardinSubscriptionActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        Toast.makeText(OnBoardinSubscriptionActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(OnBoardinSubscriptionActivity.this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });
    }


    /**
     * Resets the selection to yearly, then fetches plans when a network is available, showing a
     * progress dialog that the fetch callbacks dismiss. When offline it only shows the no-internet
     * message, and the tiles keep their current text.
     */
    private void init() {
        // Runs before the fetch, so on first load yearlyPlanId is still null and selectedPlanId
        // becomes null; the Next button does not read selectedPlanId.
        selectYearlyPlan();
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this);

            fetchSubscriptionPlans();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }


    }


    /**
     * Sets the trial flag and restyles all three tiles, filling the trial tile and outlining the
     * others. Unlike the plan selectors, it leaves selectedPlanId unchanged and labels the button
     * Continue instead of Subscribe.
     */
    private void selectFreeTrial() {
        monthlySelected = false;
        freeTrialSelected = true;
        yearlySelected = false;

       button_next.setText("Continue");
        yearly_pay_layout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        yearly_pay_tv.setTextColor(getColor(R.color.black));
        yearly_pay_tv_discount.setTextColor(getColor(R.color.black));
        subscribe_tv.setTextColor(getColor(R.color.black));
        symbol2.setTextColor(getColor(R.color.black));
        saveText.setTextColor(getColor(R.color.black));
        right_nowTv_yearly.setTextColor(getColor(R.color.light_green));

        monthly_heading_tv.setTextColor(getColor(R.color.black));
        monthly_pay_layout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        monthly_tv.setTextColor(getColor(R.color.black));
        monthly_pay_tv.setTextColor(getColor(R.color.black));
        dont_worry.setTextColor(getColor(R.color.black));
        symbol1.setTextColor(getColor(R.color.black));
        right_nowTv.setTextColor(getColor(R.color.light_green));
        monthly_pay_tv_discount.setTextColor(getColor(R.color.black));

       one_week_free_trial_layout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        free_trial_tv.setTextColor(getColor(R.color.white));
        no_commitmentsTv.setTextColor(getColor(R.color.white));
        decide_in_a_wk_tv.setTextColor(getColor(R.color.white));

    }


    /**
     * Sets the monthly flag, records monthlyPlanId, and fills the monthly tile while outlining the
     * yearly and trial tiles.
     */
    private void selectMonthlyPlan() {
        monthlySelected = true;
        freeTrialSelected = false;
        yearlySelected = false;
        // Chained assignment: both fields receive monthlyPlanId, which stays null until
        // populatePlans has seen a monthly plan.
        selectedPlanId = lastSelectedPlanId = monthlyPlanId;

        yearly_pay_layout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        yearly_pay_tv.setTextColor(getColor(R.color.black));
        yearly_pay_tv_discount.setTextColor(getColor(R.color.black));
        subscribe_tv.setTextColor(getColor(R.color.black));
        symbol2.setTextColor(getColor(R.color.black));
        saveText.setTextColor(getColor(R.color.black));
        right_nowTv_yearly.setTextColor(getColor(R.color.light_green));

        monthly_heading_tv.setTextColor(getColor(R.color.black));
        monthly_pay_layout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        monthly_tv.setTextColor(getColor(R.color.white));
        monthly_pay_tv.setTextColor(getColor(R.color.white));
        dont_worry.setTextColor(getColor(R.color.white));
        symbol1.setTextColor(getColor(R.color.white));
        right_nowTv.setTextColor(getColor(R.color.light_green));
        monthly_pay_tv_discount.setTextColor(getColor(R.color.white));

        one_week_free_trial_layout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        free_trial_tv.setTextColor(getColor(R.color.black));
        no_commitmentsTv.setTextColor(getColor(R.color.black));
        decide_in_a_wk_tv.setTextColor(getColor(R.color.black));
        button_next.setText("Subscribe");
    }

    /**
     * Sets the yearly flag, records yearlyPlanId, and fills the yearly tile while outlining the
     * others; init calls it on each load and after a coupon is removed.
     */
    private void selectYearlyPlan() {

        monthlySelected = false;
        freeTrialSelected = false;
        yearlySelected = true;
        selectedPlanId = lastSelectedPlanId = yearlyPlanId;
        button_next.setText("Subscribe");

        yearly_pay_layout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        yearly_pay_tv.setTextColor(getColor(R.color.white));
        yearly_pay_tv_discount.setTextColor(getColor(R.color.white));
        subscribe_tv.setTextColor(getColor(R.color.white));
        symbol2.setTextColor(getColor(R.color.white));
        saveText.setTextColor(getColor(R.color.white));
        right_nowTv_yearly.setTextColor(getColor(R.color.light_green));

        // monthly_heading_tv turns white here but black in the other two selectors.
        monthly_heading_tv.setTextColor(getColor(R.color.white));
        monthly_pay_layout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        monthly_tv.setTextColor(getColor(R.color.black));
        monthly_pay_tv.setTextColor(getColor(R.color.black));
        monthly_pay_tv_discount.setTextColor(getColor(R.color.black));
        symbol1.setTextColor(getColor(R.color.black));
        dont_worry.setTextColor(getColor(R.color.black));
        right_nowTv.setTextColor(getColor(R.color.light_green));

        one_week_free_trial_layout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        free_trial_tv.setTextColor(getColor(R.color.black));
        no_commitmentsTv.setTextColor(getColor(R.color.black));
        decide_in_a_wk_tv.setTextColor(getColor(R.color.black));
    }

    /**
     * Marks the coupon as applied, shows its code and percentage, and hides both the entry row and
     * the promo-code link. For example, code SAVE with percentage 20 shows "SAVE - " and "20% off
     * applied". packageIds is then replaced by an empty list, so launchPurchaseFlow queries no
     * SKUs until populatePlans runs again.
     */
    private void showAppliedCoupon(CouponCode data) {

        List<Plan> plans = new ArrayList<>();
        couponApplied = true;
        SessionState.lastSyncTime = data.getCoupon().getCode();
        appliedCouponLayout.setVisibility(View.VISIBLE);
        applyCouponLayout.setVisibility(View.GONE);
        havePromocodeTv.setVisibility(View.GONE);

        couponCodeTv.setText(data.getCoupon().getCode() + " - ");
        discountPercentageTv.setText(data.getCoupon().getPercentage() + "% off applied");

        packageIds = new ArrayList<>();

    }



    /**
     * Rebuilds packageIds and plans from the response, skips plans flagged for profiles, and fills
     * the tiles by plan code. The two paid codes each add their package ID to packageIds and copy
     * it into a static PrefKeys field that the Next button later reads. For example, a list with
     * free_plan, monthly_with_free_trial (package m1) and yearly_with_free_trial (package y1)
     * gives packageIds [m1, y1]; plans with other codes are ignored.
     */
    private void populatePlans(SubscriptionsResponse details) {
        packageIds = new ArrayList<>();
        plans = new ArrayList<>();
        // A null plan list throws here; the exception is caught in fetchSubscriptionPlans, which
        // leaves packageIds empty.
        plans.addAll(details.getSubscription_detail().getPlans());
        if (plans.size() == 0) {
        } else {

            for (int i = 0; i < plans.size(); i++) {
                // Plans whose for_profile is true are skipped entirely and never reach the tiles
                // or packageIds.
                if (plans.get(i).isFor_profile() == false) {
                    if (plans.get(i).getCode().equalsIgnoreCase("free_plan")) {

                        // The free plan only supplies the trial tile's text; it adds no package
                        // ID, because the trial goes through startFreeTrial, not Play.
                        free_trial_tv.setText(plans.get(i).getDuration_text());

                    }
                    else if (plans.get(i).getCode().equalsIgnoreCase("monthly_with_free_trial")) {

                        monthly_pay_tv_discount.setVisibility(View.GONE);
                        monthly_tv.setText(plans.get(i).getName());
                        // The price is set to 14sp and the discount line is hidden, so only the
                        // plain monthly price shows.
                        monthly_pay_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        packageIds.add(plans.get(i).getPackage_id());
                        // If two plans share this code, both package IDs are added, and the later
                        // one wins in PrefKeys and monthlyPlanId.
                        PrefKeys.monthlyPackageId = plans.get(i).getPackage_id();
                        monthly_pay_tv.setText(plans.get(i).getAmount_text() + " per month");
                        right_nowTv.setText(plans.get(i).getFree_trial_text());
                        monthlyPlanId=plans.get(i).getId();
                    } else if (plans.get(i).getCode().equalsIgnoreCase("yearly_with_free_trial")) {
                        yearly_pay_tv_discount.setVisibility(View.GONE);
                        yearly_pay_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        yearlyPlanId=plans.get(i).getId();
                        subscribe_tv.setText(plans.get(i).getName());
                        packageIds.add(plans.get(i).getPackage_id());
                        // The yearly ID stored here is what the Next button uses for any paid
                        // selection that is not monthly and has no coupon.
                        PrefKeys.yearlyPackageId = plans.get(i).getPackage_id();
                        saveText.setText("- "+plans.get(i).getSave_text());
                        yearly_pay_tv.setText(plans.get(i).getAmount_text() + " per year");
                        right_nowTv_yearly.setText(plans.get(i).getFree_trial_text());
                    }
                }
            }
        }


    }
}
