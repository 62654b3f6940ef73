/*
 * Runs the subscription purchase screen: it loads monthly and yearly plans from the backend,
 * optionally with a promo code, sells the chosen one through the Google Play Billing library, then
 * reports the purchase to the backend. The flow starts at onCreate and init, which start the
 * billing connection and call loadSubscriptionDetails. That call hands the plans to applyPlans or
 * applyNewUserPlans, which fill the plan boxes, billingProducts and the static PrefKeys package
 * ids. The next button then runs startPurchase, handleSkuDetails and launchBillingFlow, and Play
 * answers through onPurchasesUpdated, which leads to acknowledgePurchases, verifyAndSubscribe,
 * subscribeWithPlan and onSubscribedSuccess. Plans must load before a purchase can start, because
 * the product list and the selected plan and package ids all come from them.
 */
package com.telbeno.wac.subscription;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.InAppBrowserActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.model.subscription.Plan;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;

import com.telbeno.wac.subscription.OfferPagerAdapter;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionNewCodeActivity extends WacBaseActivity implements View.OnClickListener, PurchasesUpdatedListener {
    ImageView backButton;

    ImageView addButton;

    TextView txtHeading;

    TextView dayTv;

    RelativeLayout yearlyPayLayout;

    TextView yearlyPayTv;

    TextView yearlyPlanTv;

    TextView yearlyDiscoutTv;

    RelativeLayout monthlyPayLayout;

    TextView monthlyPriceForYearly;


    TextView monthlyPayTv;

    TextView monthlyPlanTv;

    TextView monthlyDiscountTv;

    Button nextButton;

    TextView txtSkip;

    TextView applyButton;

    EditText inputCoupon;

    RelativeLayout rlProgressBar;

    RelativeLayout applyCouponLayout;

    RelativeLayout appliedCouponLayout;

    TextView couponCodeTv;

    TextView discountPercentageTv;

    TextView removeButton;


    TextView havePromocodeTv;


    ConstraintLayout actionBarLayout;


    TextView txtOldSubscriptionSubHeading;

    TextView txtOldSubscriptionSubHeadingSecond;

    TextView txtTerms;


    LinearLayout llOldUserText;


    LinearLayout llNewUserText;

    ImageView imgBack;

    ImageView imgClose;

    RelativeLayout rlMain;
    ViewPager2 viewPagerOffer;

    TabLayout tabLayout;

    /**
     * Created in initBillingClient only when init finds a network; it stays null otherwise, which
     * is why onDestroy checks it before ending the connection.
     */
    BillingClient billingClient;


    /**
     * Backend plan ids for the two plan boxes. applyPlans and applyNewUserPlans fill them, and
     * selectMonthlyPlan or selectYearlyPlan copies one into selectedPlanId.
     */
    String yearlyPlanId = null;
    String monthlyPlanId = null;

    /**
     * Store product ids (the plan's package_id) for the two boxes. They are copied into
     * selectedPackageId, which is later sent to createSubscription.
     */
    String yearlyPackageId = null;
    String monthlyPackageId = null;
    /**
     * The current choice. These are read when the acknowledgement callback runs, not when the
     * purchase starts, and they change only in selectMonthlyPlan and selectYearlyPlan.
     */
    String selectedPlanId = null;
    String selectedPlanType = null;
    String selectedPackageId = null;
    /**
     * Gates the next button. It stays false until a plan box is tapped or a yearly plan is
     * auto-selected, so a tap before that only shows showSelectPlanError.
     */
    boolean planSelected = false;
    /**
     * True once applyPlans has shown a promo price. The next button then buys the PrefKeys coupon
     * package ids instead of the regular ones. applyNewUserPlans and the remove button set it back
     * to false.
     */
    boolean couponApplied = false;
    /**
     * Exactly one of these is true after a selection. The next button tests only monthlySelected,
     * so any other state buys the yearly package.
     */
    private boolean monthlySelected = false;
    private boolean yearlySelected = false;

    StaticDataResponse staticData;
    /**
     * One "subs" product per plan in the last loaded response. It is cleared and rebuilt on every
     * load, and startPurchase queries the whole list.
     */
    List<QueryProductDetailsParams.Product> billingProducts = new ArrayList<>();
    List<String> packageIds;

    /**
     * Sent as the "source" parameter of the view event logged in onCreate.
     */
    String source = "profile";
    /**
     * Passed to getAppSubscriptionForPlan. It starts empty and becomes "original" after the user
     * removes a coupon.
     */
    String couponState = "";

    /**
     * Set to this activity in onCreate, so the anonymous Retrofit callbacks and spans can use it.
     */
    private Context context;

    private FirebaseAnalytics firebaseAnalytics;


    /**
     * Walks every purchase from onPurchasesUpdated. Pending purchases and purchases that are
     * already acknowledged are skipped, so each completed purchase is acknowledged once here.
     */
    void acknowledgePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {

                    // Play identifies the purchase to acknowledge by its purchase token alone.
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    // The callback goes on to backend verification whatever response code the
                    // acknowledgement returns.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                            new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult_) {
                                    final int responseCode_ = billingResult_.getResponseCode();
                                    final String debugMessage_ = billingResult_.getDebugMessage();
                                    new StringBuilder().append("acknowledgePurchase: ").append(responseCode_).append(" ").append(debugMessage_);
                                    // Formats the purchase time (epoch milliseconds) in the
                                    // device's default time zone as a two-digit day, a two-digit
                                    // month and a four-digit year separated by slashes. That
                                    // string is sent as the plan date.
                                    long time = purchase.getPurchaseTime();
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                    Date resultDate = new Date(time);
                                    String strDate = sdf.format(resultDate);

                                    verifyAndSubscribe(purchase.getPurchaseToken(), strDate, selectedPlanId, selectedPackageId);
                                }
                            });

                }
            }

        }
    }

    /**
     * Sends the purchase token to the backend with the platform "android". Only a successful body
     * with success set leads on to subscribeWithPlan; every other outcome shows an error dialog.
     * The try covers only building and enqueuing the call, because the callbacks run later,
     * outside it.
     */
    private void verifyAndSubscribe(final String purchaseToken, final String planDate, final String planId, final String packageId) {
        try {
            ApiClient2.getClient(this).create(WorkplaceApi.class).verifyPurchaseToken(purchaseToken, "android").enqueue(new Callback<Login>() {
                @Override
                public void onFailure(Call<Login> call, Throwable t10) {
                    // Both the progress dialog and the rlProgressBar overlay shown by
                    // onPurchasesUpdated are hidden, so the screen becomes usable again after a
                    // network failure.
                    AppUtils.dismissProgressDialog();
                    rlProgressBar.setVisibility(View.GONE);
                    ErrorDialogs.showError(SubscriptionNewCodeActivity.this, null, null);

                }

                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                        if (response.body() != null) {
                            if (response.isSuccessful()) {
                                new StringBuilder().append("--").append((new Gson()).toJson(response.body()));
                                if (response.body().getSuccess()) {
                                    // The user flags returned by verification are stored before
                                    // the subscription call, so they are kept even if
                                    // createSubscription later fails.
                                    AppPreferences.setGeofenceActive(context, response.body().getUser().isOldUser());
                                    AppPreferences.setRecording(context, response.body().getUser().isLockedUser());
                                    new StringBuilder().append("plan-id: ").append(planId).append(" package-id: ").append(packageId);
                                    subscribeWithPlan(planId, planDate, packageId);
                                } else {
                                    ErrorDialogs.showError(SubscriptionNewCodeActivity.this, response.body().getErrors(), response.body().getNotice());
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                rlProgressBar.setVisibility(View.GONE);
                                ErrorDialogs.showResponseError(SubscriptionNewCodeActivity.this, response.code(), response.body().getErrors());
                            }
                        } else {
                            rlProgressBar.setVisibility(View.GONE);
                            ErrorDialogs.showError(SubscriptionNewCodeActivity.this, null, null);
                        }

                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    private void subscribeWithPlan(final String planId, final String planDate, String packageId) {
        // Records the subscription on the backend with the backend plan id, the formatted purchase
        // date and the store package id. Retrofit delivers these callbacks on the Android main
        // thread, so the views can be changed directly.
        ApiClient2.getClient(this).create(WorkplaceApi.class).createSubscription(planId, planDate, packageId).enqueue(new Callback<SubscriptionsResponse>() {
            @Override
            public void onFailure(Call<SubscriptionsResponse> call, Throwable t10) {
                rlProgressBar.setVisibility(View.GONE);
                ErrorDialogs.showError(SubscriptionNewCodeActivity.this, null, null);

            }

            @Override
            public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            rlProgressBar.setVisibility(View.GONE);
                            new StringBuilder().append("--").append((new Gson()).toJson(response.body()));
                            if (response.body().getSuccess()) {
                                // Session fields are set from the selection state at the moment
                                // the response arrives: couponApplied goes into isReportReady and
                                // selectedPlanId into reportFormat.
                                SessionState.isReportReady = couponApplied;
                                SessionState.reportFormat = selectedPlanId;
                                AppPreferences.setGeofenceActive(context, response.body().isOldUser());
                                AppPreferences.setRecording(context, response.body().isLockedUser());
                                // Marking the user as subscribed comes before onSubscribedSuccess,
                                // which may finish the activity and open the details screen.
                                AppPreferences.setSubscribed(SubscriptionNewCodeActivity.this, true);
                                SessionState.isShiftPaused = true;
                                onSubscribedSuccess();
                            } else {
                                ErrorDialogs.showError(SubscriptionNewCodeActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            rlProgressBar.setVisibility(View.GONE);
                            ErrorDialogs.showResponseError(SubscriptionNewCodeActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(SubscriptionNewCodeActivity.this, null, null);
                    }

            }
        });
    }

    private void init() {
        // Runs from onCreate and again when a coupon is removed. Without a network, only a message
        // dialog appears: no billing client is created and no plans are loaded.
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this);
            // The progress dialog shown just above stays up until a loadSubscriptionDetails
            // callback dismisses it.
            initBillingClient();
            loadSubscriptionDetails();
        } else
            AppUtils.showMessageDialog(SubscriptionNewCodeActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
    }

    private void applyCoupon(String couponCode) {
        try {
            // Asks the backend for the plans priced with the typed promo code; the second argument
            // is always an empty string. The progress dialog was shown by the apply button before
            // this call.
            ApiClient2.getClient(this).create(WorkplaceApi.class).getAppSubscriptionForPromo(couponCode, "").enqueue(new Callback<SubscriptionsResponse>() {
                @Override
                public void onFailure(Call<SubscriptionsResponse> call, Throwable t10) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t10.getMessage());
                    ErrorDialogs.showError(SubscriptionNewCodeActivity.this, null, null);

                }

                @Override
                public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        new StringBuilder().append("").append((new Gson()).toJson(response.body()));
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                    new StringBuilder().append("").append((new Gson()).toJson(response.body()));
                                try {
                                    // The same two preference writes as in
                                    // loadSubscriptionDetails, with values taken from the promo
                                    // response.
                                    AppPreferences.setFirstLaunch(context, response.body().isIs_family_plan_user());
                                    AppPreferences.setSelectedWorkplaceId(context, response.body().getOld_premium_users_count());
                                    // Passing false keeps the user's current box selection. Only
                                    // the displayed prices, the plan ids and the coupon package
                                    // ids are refreshed.
                                    applyPlans(response.body(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A response whose success flag is false, or an unsuccessful HTTP
                                // status, counts as an invalid coupon rather than a server error.
                                AppUtils.showInvalidCouponDialog(SubscriptionNewCodeActivity.this);
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            AppUtils.showInvalidCouponDialog(SubscriptionNewCodeActivity.this);
                        }
                    } else {
                        ErrorDialogs.showError(SubscriptionNewCodeActivity.this, null, null);
                    }

                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    private void loadSubscriptionDetails() {
        try {
            // Loads the plans to show. The response picks one of three paths: a type of "460" or
            // "426" opens a special dialog and leaves the plan area hidden, while any other type
            // shows the plans.
            ApiClient2.getClient(this).create(WorkplaceApi.class).getAppSubscriptionForPlan(couponState).enqueue(new Callback<SubscriptionsResponse>() {
                @Override
                public void onFailure(Call<SubscriptionsResponse> call, Throwable t10) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t10.getMessage());
                    ErrorDialogs.showError(SubscriptionNewCodeActivity.this, null, null);

                }

                @Override
                public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append((new Gson()).toJson(response.body()));
                                try {
                                    // A null type and any type other than the two special ones run
                                    // the same plan display code.
                                    if (response.body().getType() != null) {

                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(SubscriptionNewCodeActivity.this);
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(SubscriptionNewCodeActivity.this);
                                        } else {
                                            // rlMain becomes visible only on this path, so a
                                            // special-type response or a failure leaves the plan
                                            // area hidden.
                                            rlMain.setVisibility(View.VISIBLE);
                                            AppPreferences.setFirstLaunch(context, response.body().isIs_family_plan_user());
                                            AppPreferences.setSelectedWorkplaceId(context, response.body().getOld_premium_users_count());
                                            // Only the first plan is checked. If it carries a
                                            // promo code, the whole response is treated as an
                                            // offer; otherwise it is treated as regular pricing.
                                            if (response.body().getSubscription_detail().getPlans().get(0).getPromo_code() != null) {
                                                txtOldSubscriptionSubHeading.setText(getString(R.string.subscription_old_user_offer_heading, response.body().getSubscription_detail().getPlans().get(0).getPercentage()));

                                                // An offer heading filled with the first plan's
                                                // percentage, plus applyPlans with true, which also
                                                // auto-selects the yearly plan.
                                                applyPlans(response.body(), true);
                                            } else {
                                                // Regular pricing: no coupon state is kept, and the
                                                // yearly plan is selected by applyNewUserPlans.
                                                applyNewUserPlans(response.body());
                                            }
                                        }
                                    } else {
                                        // A missing type takes the same path as an unrecognised
                                        // one.
                                        rlMain.setVisibility(View.VISIBLE);
                                        AppPreferences.setFirstLaunch(context, response.body().isIs_family_plan_user());
                                        AppPreferences.setSelectedWorkplaceId(context, response.body().getOld_premium_users_count());
                                        if (response.body().getSubscription_detail().getPlans().get(0).getPromo_code() != null) {
                                            txtOldSubscriptionSubHeading.setText(getString(R.string.subscription_old_user_offer_heading, response.body().getSubscription_detail().getPlans().get(0).getPercentage()));

                                            applyPlans(response.body(), true);
                                        } else {
                                            applyNewUserPlans(response.body());
                                        }
                                    }

                                } catch (Exception e) {
                                    // An empty plan list makes get(0) throw; that exception is
                                    // caught and printed here, and the screen keeps whatever the
                                    // plan views held before.
                                    e.printStackTrace();
                                }


                            } else {
                                ErrorDialogs.showError(SubscriptionNewCodeActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(SubscriptionNewCodeActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(SubscriptionNewCodeActivity.this, null, null);
                    }

                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Step 2: launches the billing flow for the queried product whose id matches {@code sku}.
     */
    private void handleSkuDetails(String sku, BillingResult billingResult, List skuDetailsList) {
        // A response code of 0 is BillingResponseCode.OK. Every returned product whose id equals
        // sku starts a billing flow, and nothing happens if none matches. On failure the toast
        // joins the int code and the message with no separator, so code 6 with message "Error"
        // shows "6Error".
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        if (responseCode == 0) {
            new StringBuilder().append("onSkuDetailsResponse: ").append(responseCode).append(" ").append(debugMessage);
            for (Object skuDetails : skuDetailsList) {
                final ProductDetails skuDetails1 = ((ProductDetails) skuDetails);
                if (skuDetails1.getProductId().equals(sku)) {
                    launchBillingFlow((ProductDetails) skuDetails1);
                }
            }
        } else {
            Toast.makeText(this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the monthly box, puts the yearly box back to its outline style, and copies the monthly
     * ids into the selected fields. If the plans have not loaded yet, the copied ids are null.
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
        selectedPlanType = "monthly";

        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));

        yearlyPayTv.setTextColor(getColor(R.color.black));
        yearlyDiscoutTv.setTextColor(getColor(R.color.black));
        // monthlyPriceForYearly sits in the yearly box, where applyPlans and applyNewUserPlans put
        // the yearly save text, so it is recoloured together with that box.
        monthlyPriceForYearly.setTextColor(getColor(R.color.black));
        yearlyPlanTv.setTextColor(getColor(R.color.black));
        planSelected = true;
        nextButton.setAlpha(1f);
        nextButton.setEnabled(true);

    }

    /**
     * The mirror of selectMonthlyPlan. applyPlans and applyNewUserPlans assign the yearly ids
     * before calling it, so the selected fields get the fresh values.
     */
    private void selectYearlyPlan() {
        monthlySelected = false;
        yearlySelected = true;
        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        yearlyPayTv.setTextColor(getColor(R.color.white));
        yearlyDiscoutTv.setTextColor(getColor(R.color.white));
        monthlyPriceForYearly.setTextColor(getColor(R.color.white));
        yearlyPlanTv.setTextColor(getColor(R.color.white));

        selectedPlanId = yearlyPlanId;
        selectedPackageId = yearlyPackageId;
        selectedPlanType = "yearly";


        monthlyPayLayout.setBackground(getResources().getDrawable(R.drawable.subscription_box_purple_border));
        monthlyPayTv.setTextColor(getColor(R.color.black));
        monthlyDiscountTv.setTextColor(getColor(R.color.black));
        monthlyPlanTv.setTextColor(getColor(R.color.black));

        planSelected = true;
        nextButton.setAlpha(1f);
        nextButton.setEnabled(true);
    }

    /**
     * Despite its name, it opens nothing; it only logs the subscription view event, with the given
     * source, to both trackers. Each tracker gets the context before the event is sent.
     */
    public static void openSubscriptionView(Context context, String source) {

        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SP02_subscription_view,AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SP02_subscription_view, AppUtils.bundleToMap(bundle),bundle);
    }

    /**
     * Logs the subscribe-tapped event. onClick passes the store package id being bought as
     * plan_selected.
     */
    public static void trackSubscribeTapped(Context context, String plan_selected) {

        Bundle bundle = new Bundle();
        bundle.putString("plan_selected", plan_selected);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SP03_subscription_subscribed_tapped,AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SP03_subscription_subscribed_tapped, AppUtils.bundleToMap(bundle),bundle);
    }

    /**
     * Applies promo pricing. With a non-empty plan list it marks the coupon as applied, shows the
     * coupon row, and rebuilds billingProducts and the per-box texts; with a null or empty list it
     * only toasts the response's notice. When the flag is true, the yearly plan is also selected.
     * When it is false, selectedPlanId and selectedPackageId keep their earlier values.
     */
    private void applyPlans(SubscriptionsResponse response, boolean isMonthlySelected) {
        if (response.getSubscription_detail().getPlans() != null && !response.getSubscription_detail().getPlans().isEmpty()) {
                if (isMonthlySelected) {
                    for (Plan plan : response.getSubscription_detail().getPlans()) {
                        if (plan.getCode().equalsIgnoreCase("yearly")) {
                            yearlyPlanId = plan.getId();
                            yearlyPackageId = plan.getPackage_id();
                            selectYearlyPlan();
                        }
                    }
                }
                couponApplied = true;
                // The promo code and percentage come from the first plan only. A code of "SAVE20"
                // with percentage 20 shows "SAVE20 - " and "20% off applied".
                SessionState.promoCode = response.getSubscription_detail().getPlans().get(0).getPromo_code();
                appliedCouponLayout.setVisibility(View.VISIBLE);
                applyCouponLayout.setVisibility(View.GONE);
                havePromocodeTv.setVisibility(View.GONE);
                couponCodeTv.setText(response.getSubscription_detail().getPlans().get(0).getPromo_code() + " - ");
                discountPercentageTv.setText(response.getSubscription_detail().getPlans().get(0).getPercentage() + "% off applied");
                packageIds = new ArrayList<>();
                List<Plan> list = new ArrayList<>();

                if (response.getSubscription_detail().getPlans().size() > 0) {
                    list.addAll(response.getSubscription_detail().getPlans());
                    billingProducts.clear();

                    for (int i = 0; i < list.size(); i++) {

                        // Every plan is added as a subscription product, including plans whose
                        // code is neither yearly nor monthly. Those plans change no view.
                        billingProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId(list.get(i).getPackage_id()).setProductType("subs").build());
                        if (list.get(i).getCode().equalsIgnoreCase("yearly")) {
                            yearlyDiscoutTv.setVisibility(View.VISIBLE);

                            yearlyPayTv.setText(list.get(i).getAmount_text() + " / year");
                            yearlyDiscoutTv.setText(list.get(i).getOriginal_amount_text());
                            yearlyPlanTv.setText(list.get(i).getName());
                            monthlyPriceForYearly.setText(list.get(i).getSave_text());
                            yearlyPlanId = list.get(i).getId();
                            yearlyPackageId = list.get(i).getPackage_id();
                            packageIds.add(list.get(i).getPackage_id());
                            // The next button reads the coupon package ids stored here when
                            // couponApplied is true.
                            PrefKeys.yearlyCouponPackageId = list.get(i).getPackage_id();
                            // The original price is struck through. The flags are those of the
                            // price view with STRIKE_THRU_TEXT_FLAG added on top.
                            yearlyDiscoutTv.setPaintFlags(yearlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else if (list.get(i).getCode().equalsIgnoreCase("monthly")) {
                            monthlyDiscountTv.setVisibility(View.VISIBLE);
                            PrefKeys.monthlyCouponPackageId = list.get(i).getPackage_id();
                            packageIds.add(list.get(i).getPackage_id());
                            monthlyPayTv.setText(list.get(i).getAmount_text() + " / month");
                            monthlyPlanTv.setText(list.get(i).getName());
                            monthlyDiscountTv.setText(list.get(i).getOriginal_amount_text());
                            monthlyPlanId = list.get(i).getId();
                            monthlyPackageId = list.get(i).getPackage_id();
                            monthlyDiscountTv.setPaintFlags(monthlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        }
                    }
                }
        } else {
            Toast.makeText(context, response.getNotice(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows regular pricing. It clears the coupon state, selects the yearly plan, saves the user
     * status, and rebuilds billingProducts together with the regular PrefKeys package ids that the
     * next button buys when no coupon is applied.
     */
    private void applyNewUserPlans(SubscriptionsResponse response) {
        final List<Plan> list = new ArrayList<>();
        packageIds = new ArrayList<>();
        couponApplied = false;
        for (Plan plan : response.getSubscription_detail().getPlans()) {
            if (plan.getCode().equalsIgnoreCase("yearly")) {
                yearlyPlanId = plan.getId();
                yearlyPackageId = plan.getPackage_id();
                selectYearlyPlan();
            }
        }
        AppPreferences.saveString(SubscriptionNewCodeActivity.this, PrefKeys.userSubscriptionStatus, response.getSubscription_detail().getUser_status());
        if (response.getSubscription_detail().getPlans() != null && response.getSubscription_detail().getPlans().size() > 0) {
            list.addAll(response.getSubscription_detail().getPlans());
            billingProducts.clear();
            for (int i = 0; i < list.size(); i++) {
                billingProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId(list.get(i).getPackage_id()).setProductType("subs").build());
                if (list.get(i).getCode().equalsIgnoreCase("yearly")) {
                    packageIds.add(list.get(i).getPackage_id());
                    PrefKeys.yearlyPackageId = list.get(i).getPackage_id();
                    // The price text is set to 16sp, the original-price view is hidden, and
                    // setPaintFlags(0) removes every paint flag from the price view,
                    // strike-through included.
                    yearlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    monthlyPriceForYearly.setText(list.get(i).getSave_text());
                    yearlyPayTv.setText(list.get(i).getAmount_text() + " / year");
                    yearlyPlanTv.setText(list.get(i).getName());
                    yearlyPlanId = list.get(i).getId();
                    yearlyPackageId = list.get(i).getPackage_id();
                    monthlyPriceForYearly.setText(list.get(i).getSave_text());
                    yearlyDiscoutTv.setVisibility(View.GONE);
                    yearlyPayTv.setPaintFlags(0);

                } else if (list.get(i).getCode().equalsIgnoreCase("monthly")) {
                    monthlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    monthlyPayTv.setText(list.get(i).getAmount_text() + " / month");
                    monthlyPlanTv.setText(list.get(i).getName());
                    monthlyPlanId = list.get(i).getId();
                    monthlyPackageId = list.get(i).getPackage_id();
                    monthlyDiscountTv.setVisibility(View.GONE);
                    monthlyPayTv.setPaintFlags(0);
                    packageIds.add(list.get(i).getPackage_id());
                    PrefKeys.monthlyPackageId = list.get(i).getPackage_id();

                }
            }
        }
    }


    /**
     * The connection is started straight after the client is created. The plan query in
     * loadSubscriptionDetails runs alongside it, without waiting for it.
     */
    private void initBillingClient() {
        billingClient = com.telbeno.wac.billing.StoreBilling.newClient(this, this);
        startBillingConnection();
    }


    /**
     * The toast and the reset of isShiftPaused run before the branch. An account that AppUtils
     * reports as active just closes the screen; otherwise the subscription details screen opens
     * first.
     */
    private void onSubscribedSuccess() {
        Toast.makeText(context, "Subscribed successfully", Toast.LENGTH_SHORT).show();
        SessionState.isShiftPaused = false;
        if (AppUtils.isAccountActive(context)) {
        finish();
        } else {
            startActivity(new Intent(this, SubscriptionDetailsActivityIap.class));
            finish();
        }
    }

    /**
     * Step 3: launch the billing flow
     */
    void launchBillingFlow(ProductDetails skuDetails) {
        // Only the first subscription offer's token is used. That token is needed because these
        // products are of type "subs", and the result of the flow arrives in onPurchasesUpdated.
        ImmutableList<BillingFlowParams.ProductDetailsParams> products = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetails)
                        .setOfferToken(skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                        .build()
        );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(products)
                .build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }


    /**
     * One listener serves every tappable view, and the switch on the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.have_promocode_tv:
                havePromocodeTv.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);
                break;

            // Clears the coupon, shows the "have a promo code" link again, and reloads the plans
            // with couponState set to "original". A new billing client is also created, since init
            // always makes one.
            case R.id.remove_tv:
                couponApplied = false;
                inputCoupon.setText("");
                appliedCouponLayout.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.GONE);
                havePromocodeTv.setVisibility(View.VISIBLE);
                couponState = "original";
                init();
                break;

            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.terms_conditions_tv:
                Intent intent = new Intent(this, InAppBrowserActivity.class);
                // The url comes from SessionState.workplaceFilterText, unlike the terms span in
                // onCreate, which takes its url from the static data.
                intent.putExtra("url", SessionState.workplaceFilterText);
                intent.putExtra("heading", "Terms & Conditions");
                startActivity(intent);
                break;

            case R.id.monthly_pay_layout:
                selectMonthlyPlan();
                break;

            // The package id to buy depends on couponApplied, to pick coupon or regular ids, and
            // on monthlySelected, to pick monthly or yearly. For example, a coupon with monthly
            // selected buys PrefKeys.monthlyCouponPackageId.
            case R.id.button_next:
                if (planSelected) {
                    if (ErrorDialogs.isNetworkAvailable(SubscriptionNewCodeActivity.this)) {
                        if (couponApplied) {
                            if (monthlySelected) {
                                startPurchase(PrefKeys.monthlyCouponPackageId);
                                trackSubscribeTapped(context, PrefKeys.monthlyCouponPackageId);
                            } else {
                                startPurchase(PrefKeys.yearlyCouponPackageId);
                                trackSubscribeTapped(context, PrefKeys.yearlyCouponPackageId);
                            }
                        } else {
                            if (monthlySelected) {
                                startPurchase(PrefKeys.monthlyPackageId);
                                trackSubscribeTapped(context, PrefKeys.monthlyPackageId);
                            } else {
                                startPurchase(PrefKeys.yearlyPackageId);
                                trackSubscribeTapped(context, PrefKeys.yearlyPackageId);
                            }

                        }

                    } else
                        AppUtils.showMessageDialog(SubscriptionNewCodeActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                } else {
                    showSelectPlanError();
                }
                break;

            case R.id.apply_tv:
                // Input made only of spaces counts as empty. The keyboard is hidden before the
                // progress dialog appears, and the trimmed code is sent.
                if (inputCoupon.getText().toString().trim().length() > 0) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    AppUtils.showProgressDialog(SubscriptionNewCodeActivity.this);
                    applyCoupon(inputCoupon.getText().toString().trim());
                } else
                    AppUtils.showMessageDialog(SubscriptionNewCodeActivity.this, "Please enter a promo code", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                break;

            case R.id.yearly_pay_layout:
                selectYearlyPlan();
                break;
        }
    }



    /**
     * Builds the screen, logs analytics, wires the click listeners and starts init. It then sets
     * up the offer pager, the clickable terms link and the old-user or new-user heading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_iap);
        ButterKnife.bind(this);
        context = this;
        packageIds = new ArrayList<>();


        dayTv.setText("Subscription");
        addButton.setVisibility(View.GONE);
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Subscription Activity", null /* class override */);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);

        Bundle bundle = new Bundle();
        // The page-load event carries the device's ANDROID_ID and the stored user id.
        bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        firebaseAnalytics.logEvent("subscription_main_page_load", bundle);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        monthlyPayLayout.setOnClickListener(this);
        yearlyPayLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        havePromocodeTv.setOnClickListener(this);

        havePromocodeTv.setVisibility(View.VISIBLE);
        txtSkip.setVisibility(View.GONE);

        // The static data supplies the terms url that the span below opens when tapped.
        staticData = AppPreferences.getStaticData(context);
        if (SessionState.pendingSubscriptionRedirect) {
            SessionState.pendingSubscriptionRedirect = false;
        }
        init();

        // The tab strip only marks pages, because onConfigureTab leaves each tab unchanged.
        OfferPagerAdapter introSliderAdapter = new OfferPagerAdapter(SubscriptionNewCodeActivity.this);
        viewPagerOffer.setAdapter(introSliderAdapter);

        new TabLayoutMediator(tabLayout, viewPagerOffer,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {


                    }
                }

        ).attach();

        imgClose.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(this::onBackClicked);
        String fullText = getString(R.string.subscription_terms_desc);
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);

        ClickableSpan privacySpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InAppBrowserActivity.class);
                intent.putExtra("url", staticData.getCmsPages().getTerms_and_conditions().getUrl());
                intent.putExtra("heading", "Terms & Conditions");
                startActivity(intent);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        // The resource must contain "Terms.". The span covers those six characters, period
        // included. For example, in "Read our Terms." the index is 9 and the span covers 9 to 15.
        // Without that text, lastIndexOf returns -1 and setSpan throws.
        int startIndexOfLink = fullText.lastIndexOf("Terms.");
        ssb.setSpan(privacySpan, startIndexOfLink, startIndexOfLink + 6,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ssb.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfLink, startIndexOfLink + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtTerms.setText(ssb);
        // A ClickableSpan reacts to taps only when LinkMovementMethod is installed. The
        // transparent highlight hides the tap colour.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
        txtTerms.setHighlightColor(Color.TRANSPARENT);
        openSubscriptionView(context, source);

        // Accounts that are active and have background location active see the old-user heading,
        // which starts at "0" percent until loadSubscriptionDetails finds an offer.
        if (AppUtils.isAccountActive(context) && AppPreferences.isBackgroundLocationActive(context)) {
            llOldUserText.setVisibility(View.VISIBLE);
            llNewUserText.setVisibility(View.GONE);

            txtOldSubscriptionSubHeading.setText(getString(R.string.subscription_old_user_offer_heading, "0"));
            final SpannableString udata = new SpannableString(getString(R.string.subscription_old_user_offer_sub_heading));
            udata.setSpan(new UnderlineSpan(), 0, udata.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            txtOldSubscriptionSubHeadingSecond.setText(udata);

        } else {
            llNewUserText.setVisibility(View.VISIBLE);
            llOldUserText.setVisibility(View.GONE);
        }
        // The underlined sub-heading opens the promo video. The listener is set in both branches,
        // even when the old-user block is hidden.
        txtOldSubscriptionSubHeadingSecond.setOnClickListener(this::openPromoVideo);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The billing client is only created when the screen was opened with a network connection
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }


    /**
     * Purchase results from the billing flow arrive here. Only code 0 (OK) with a non-null list
     * leads anywhere: it shows the progress overlay that the verification callbacks later hide.
     * Cancellations and errors leave the screen unchanged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        new StringBuilder().append("onPurchasesUpdated: $responseCode $debugMessage").append(responseCode).append(" ").append(debugMessage);
        if (responseCode == 0 && purchases != null) {
            rlProgressBar.setVisibility(View.VISIBLE);
            acknowledgePurchases(purchases);
        }
    }


    /**
     * Step 1: getting Google Play SKU details of interest.
     */
    void startPurchase(String sku) {
        // The query asks for every product in billingProducts. handleSkuDetails then picks the one
        // whose id equals sku, so billingProducts must already hold the plans from a load.
        final QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(billingProducts)
                .build();
        billingClient.queryProductDetailsAsync(params, (billingResult, skuDetailsList) -> {
            handleSkuDetails(sku,billingResult,skuDetailsList);
        });
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void openPromoVideo(View view) {
        // The promo video is opened with no extras.
        startActivity(new Intent(context, VideoPlayerActivity.class));
    }

    private void showSelectPlanError() {
        // Shown when the next button is tapped before any plan box has been selected.
        AppUtils.showMessageDialog(SubscriptionNewCodeActivity.this, "Please select a plan for subscription", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void startBillingConnection() {
        // The listener reconnects by itself: after a disconnect it calls startBillingConnection
        // again and shows a toast.
        billingClient.startConnection(new BillingClientStateListener() {
            // When the query succeeds, this walks the purchases it returned.
            private static void logPurchases(BillingResult billingResult, List purchases) {
                if (billingResult.getResponseCode() == 0) {
                    new StringBuilder().append(purchases.size()).append(" size");
                    if (purchases.size() > 0) {
                        int index = 0;
                        for (Object purchase : purchases) {
                            final Purchase tempPurchase = ((Purchase) purchase);

                            tempPurchase.getOriginalJson();
                            new StringBuilder().append(" index").append(index);
                            index++;
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                startBillingConnection();
                Toast.makeText(SubscriptionNewCodeActivity.this, "Disconnected from the Client", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // After a successful setup, the user's existing subscription purchases are queried
                // and passed to logPurchases. Nothing here acknowledges or verifies them.
                if (billingResult.getResponseCode() == 0) {
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(), (billingResult2, purchases) -> logPurchases(billingResult2, purchases));
                }

            }
        });
    }

}
