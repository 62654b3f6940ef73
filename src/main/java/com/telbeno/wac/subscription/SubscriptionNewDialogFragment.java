/*
 * Shows the subscription plans as a full-screen dialog, lets the user apply or remove a promo
 * code, and buys the chosen plan through Google Play Billing before recording it on the backend.
 * onViewCreated reads the arguments, wires the click listeners and calls fetchPlansIfConnected,
 * which creates the billing client and loads plans; the response goes to showOfferPlans or
 * showRegularPlans, which fill the two plan boxes, record plan and package ids and rebuild
 * productParams. The next button calls purchasePlan, which queries every product in productParams;
 * onSkuDetailsResponse keeps the one whose id matches and launchBillingFlow opens the Play sheet.
 * Play then reports back through onPurchasesUpdated, and the chain handlePurchases,
 * verifyPurchase, subscribePlan acknowledges, verifies and records the purchase. The steps share
 * the selected ids, couponApplied and the static package ids in PrefKeys, so plans must be loaded
 * before a purchase starts.
 */
package com.telbeno.wac.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;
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
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.model.subscription.Plan;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import app.common.ErrorDialogs;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.telbeno.wac.subscription.OfferPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view click is routed to the onClick switch by view id, and the fragment itself is handed
 * to the billing client as its purchases listener, so Play purchase results arrive in
 * onPurchasesUpdated.
 */
public class SubscriptionNewDialogFragment extends DialogFragment implements View.OnClickListener, PurchasesUpdatedListener {

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.day_tv)
    TextView dayTv;

    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.apply_tv)
    TextView applyButton;

    @BindView(R.id.remove_tv)
    TextView removeButton;

    @BindView(R.id.input_coupon)
    EditText inputCoupon;

    @BindView(R.id.have_promocode_tv)
    TextView havePromocodeTv;

    @BindView(R.id.apply_coupon_layout)
    RelativeLayout applyCouponLayout;

    @BindView(R.id.applied_coupon_layout)
    RelativeLayout appliedCouponLayout;

    @BindView(R.id.coupon_code_tv)
    TextView couponCodeTv;

    @BindView(R.id.discount_percentage_tv)
    TextView discountPercentageTv;

    @BindView(R.id.monthly_pay_layout)
    RelativeLayout monthlyPayLayout;

    @BindView(R.id.yearly_pay_layout)
    RelativeLayout yearlyPayLayout;

    @BindView(R.id.monthly_pay_tv)
    TextView monthlyPayTv;

    @BindView(R.id.monthly_discount_tv)
    TextView monthlyDiscountTv;

    /**
     * Shows the yearly plan's save text; it sits in the yearly box, so both select methods
     * recolour it with the yearly texts rather than the monthly ones.
     */
    @BindView(R.id.monthly_price_for_yearly)
    TextView monthlyPriceForYearly;

    @BindView(R.id.monthly_plan_tv)
    TextView monthlyPlanTv;

    @BindView(R.id.yearly_pay_tv)
    TextView yearlyPayTv;

    /**
     * Holds the original yearly price with a strike-through while a coupon is applied;
     * showRegularPlans hides it.
     */
    @BindView(R.id.yearly_discount_tv)
    TextView yearlyDiscoutTv;

    @BindView(R.id.yearly_plan_tv)
    TextView yearlyPlanTv;

    /**
     * Overlay shown while plans load and again from onPurchasesUpdated until subscribePlan
     * finishes or a failure hides it.
     */
    @BindView(R.id.rl_progress_bar)
    RelativeLayout rlProgressBar;

    @BindView(R.id.img_close)
    ImageView imgClose;

    @BindView(R.id.txt_header_2)
    TextView txtHeader2;

    @BindView(R.id.txt_skip)
    TextView txtSkip;
    @BindView(R.id.ll_header_1)
    LinearLayout llHeader1;

    /**
     * Backend plan ids and Play product ids for each period, written by showOfferPlans and
     * showRegularPlans; the select methods copy one pair into the selected fields.
     */
    String yearlyPlanId = null;
    String monthlyPlanId = null;
    String yearlyPackageId = null;
    String monthlyPackageId = null;
    /**
     * selectedPlanId and selectedPackageId are written only by selectMonthlyPlan and
     * selectYearlyPlan, and handlePurchases passes them to verifyPurchase and then subscribePlan.
     */
    String selectedPlanId = null;
    String selectedPlanType = null;
    String selectedPackageId = null;
    /**
     * Gates the next button in onClick; it is set to true only by the two select methods.
     */
    boolean planSelected = false;
    /**
     * Decides in onClick whether the coupon or the regular PrefKeys package id is bought;
     * showOfferPlans sets it, showRegularPlans and the remove button clear it.
     */
    boolean couponApplied = false;
    /**
     * The two select methods keep these flags opposite; the next button reads only
     * monthlySelected, so any state other than monthly buys the yearly product.
     */
    private boolean monthlySelected = false;
    private boolean yearlySelected = false;
    @BindView(R.id.viewpager_offer)
    ViewPager2 viewPagerOffer;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.terms_conditions_tv)
    TextView terms_conditions_tv;
    @BindView(R.id.txt_for_old_user)
    TextView txtDescriptionForOldUser;

    /**
     * Created by initBilling only when the network check in fetchPlansIfConnected passes; until
     * then it is null, which is why onDestroy checks it.
     */
    BillingClient billingClient;
    List<String> packageIds;
    StaticDataResponse staticData;
    /**
     * Products queried by purchasePlan, one "subs" entry per loaded plan; it is cleared and
     * refilled on every plan load so it always reflects the last response.
     */
    List<QueryProductDetailsParams.Product> productParams = new ArrayList<>();
    /**
     * Argument that changes the layout, the close behaviour, the exit after a successful
     * subscription and the analytics source; the value "old_user_flow" selects the existing-user
     * variant.
     */
    String source = "";
    /**
     * Sent to getAppSubscriptionForPromo by fetchPlans; it starts empty and becomes "original"
     * after the user removes a coupon.
     */
    String promoCode = "";
    @BindView(R.id.txt_terms)
    TextView txtTerms;
    @BindView(R.id.ll_old_user_text)
    LinearLayout llOldUserText;
    @BindView(R.id.ll_new_user_text)
    LinearLayout llNewUserText;
    @BindView(R.id.txt_old_subscription_sub_heading)
    TextView txtOldSubscriptionSubHeading;
    @BindView(R.id.txt_old_subscription_sub_heading_new)
    TextView txtOldSubscriptionSubHeadingSecond;

    /**
     * Optional listener notified from onCloseClicked before the flow-specific exit runs.
     */
    private CloseListener closeListener;
    private FirebaseAnalytics analytics;
    private Context context;
    /**
     * In the old-user flow, picks which premium-locked endpoint onCloseClicked calls.
     */
    private boolean newFlowForOldUser;

    /**
     * Last step of the purchase chain, reached from verifyPurchase: records the plan, purchase
     * date and Play product id on the backend. On success it updates session and preference flags
     * from the response and shows a toast, then either returns RESULT_OK with isPremiumLocked
     * false to the host activity and finishes it (old-user flow) or opens the subscription details
     * screen and dismisses the dialog. Backend errors go to ErrorDialogs.
     */
    private void subscribePlan(String plan_id, String purchase_date, String package_id) {
        ApiClient2.getClient(context).create(WorkplaceApi.class)
                .createSubscription(plan_id, purchase_date, package_id)
                .enqueue(new Callback<SubscriptionsResponse>() {
                    @Override
                    public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {
                        rlProgressBar.setVisibility(View.GONE);
                        ErrorDialogs.showError(context, null, null);
                    }

                    @Override
                    public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                        if (response.body() != null) {
                            if (response.isSuccessful()) {
                                rlProgressBar.setVisibility(View.GONE);
                                StringBuilder sb = new StringBuilder();
                                sb.append("--");
                                sb.append(new Gson().toJson(response.body()));

                                if (response.body().getSuccess()) {
                                    // The session and preference flags are written before any
                                    // navigation so the next screen reads the values taken from
                                    // this response.
                                    SessionState.isReportReady = couponApplied;
                                    SessionState.reportFormat = selectedPlanId;
                                    AppPreferences.setBiometricEnabled(context, true);
                                    SessionState.isShiftPaused = true;
                                    AppPreferences.setGeofenceActive(context, response.body().isOldUser());
                                    AppPreferences.setRecording(context, response.body().isLockedUser());

                                    // showSubscribedToast sets SessionState.isShiftPaused back to
                                    // false, so after this block the flag set two lines above ends
                                    // up false.
                                    showSubscribedToast();
                                    // The response arrives asynchronously, so the host activity
                                    // may already be gone or finishing; navigation is skipped in
                                    // that case.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        if (source.equalsIgnoreCase("old_user_flow")) {
                                            Intent intent = new Intent();
                                            intent.putExtra("isPremiumLocked", false);
                                            getActivity().setResult(Activity.RESULT_OK, intent);
                                            getActivity().finish();
                                        } else {
                                            startActivity(new Intent(getActivity(), SubscriptionDetailsActivityIap.class));
                                            dismiss();
                                        }
                                    }
                                } else {
                                    ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                }

                            } else {
                                rlProgressBar.setVisibility(View.GONE);
                                ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());

                            }
                        } else {
                            ErrorDialogs.showError(context, null, null);
                        }
                    }
                });
    }

    /**
     * Sends the typed code to the same endpoint fetchPlans uses. The caller has already shown the
     * AppUtils progress dialog, and each callback path dismisses it. A successful result saves two
     * preference values and shows the discounted plans; a backend failure flag or a non-2xx status
     * shows the invalid coupon dialog.
     */
    private void applyPromoCode(String promoCode) {
        try {
            ApiClient2.getClient(getActivity()).create(WorkplaceApi.class)
                    .getAppSubscriptionForPromo(promoCode, "")
                    .enqueue(new Callback<SubscriptionsResponse>() {
                        @Override
                        public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            StringBuilder sb = new StringBuilder();
                            sb.append("");
                            sb.append(t.getMessage());
                            ErrorDialogs.showError(getActivity(), null, null);
                        }

                        @Override
                        public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("");
                                sb.append(new Gson().toJson(response.body()));
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        StringBuilder sb2 = new StringBuilder();
                                        sb2.append("");
                                        sb2.append(new Gson().toJson(response.body()));
                                        try {
                                            AppPreferences.setFirstLaunch(context, response.body().isIs_family_plan_user());
                                            AppPreferences.setSelectedWorkplaceId(context, response.body().getOld_premium_users_count());
                                            // Passing false keeps the current box highlighted;
                                            // selectedPlanId and selectedPackageId are copied only
                                            // in the select methods, so they keep the ids from the
                                            // last tap until a box is selected again.
                                            showOfferPlans(response.body(), false);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {
                                        AppUtils.showInvalidCouponDialog(getActivity());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    AppUtils.showInvalidCouponDialog(getActivity());
                                }
                            } else {
                                ErrorDialogs.showError(getActivity(), null, null);
                            }
                        }
                    });


        } catch (NullPointerException e2) {
            // A NullPointerException while building or queuing the call is only printed.
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Loads the plans for the current promoCode. A response type equal to "460" calls
     * AppUtils.refreshPopupState and "426" calls AppUtils.showForceUpdate; any other type, or a
     * null type, shows the main layout, stores two preference values and picks offer or regular
     * plans. Any exception thrown while handling a successful body, such as an empty or null plan
     * list reaching get(0), is caught below and only printed.
     */
    private void fetchPlans() {
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class)
                    .getAppSubscriptionForPromo(promoCode, "")
                    .enqueue(new Callback<SubscriptionsResponse>() {
                        @Override
                        public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {
                            rlProgressBar.setVisibility(View.GONE);
                            StringBuilder sb = new StringBuilder();
                            sb.append("");
                            sb.append(t.getMessage());
                            ErrorDialogs.showError(context, null, null);
                        }

                        @Override
                        public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                            // The overlay is hidden before the body is inspected, so every
                            // response path ends with it hidden.
                            rlProgressBar.setVisibility(View.GONE);
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("");
                                        sb.append(new Gson().toJson(response.body()));
                                        try {

                                            if (response.body().getType() != null) {
                                                if (response.body().getType().equalsIgnoreCase("460")) {
                                                    AppUtils.refreshPopupState(context);

                                                } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                    AppUtils.showForceUpdate(context);

                                                } else {
                                                    rlMain.setVisibility(View.VISIBLE);

                                                    AppPreferences.setFirstLaunch(context, response.body().isIs_family_plan_user());
                                                    AppPreferences.setSelectedWorkplaceId(context, response.body().getOld_premium_users_count());

                                                    // The first plan's promo code stands for the whole
                                                    // list: if it is set, both headers get its
                                                    // percentage and showOfferPlans runs with true,
                                                    // which also preselects the yearly box.
                                                    if (response.body().getSubscription_detail().getPlans().get(0).getPromo_code() != null) {
                                                        txtHeader2.setText(getActivity().getString(R.string.onboarding_offer_text_for_old_user,
                                                                response.body().getSubscription_detail().getPlans().get(0).getPercentage()));

                                                        txtOldSubscriptionSubHeading.setText(getString(R.string.subscription_old_user_offer_heading, response.body().getSubscription_detail().getPlans().get(0).getPercentage()));

                                                        showOfferPlans(response.body(), true);
                                                    } else {
                                                        showRegularPlans(response.body());
                                                    }
                                                }
                                            } else {
                                                // Same handling as an unrecognised type in the
                                                // branch above.
                                                rlMain.setVisibility(View.VISIBLE);
                                                AppPreferences.setFirstLaunch(context, response.body().isIs_family_plan_user());
                                                AppPreferences.setSelectedWorkplaceId(context, response.body().getOld_premium_users_count());

                                                if (response.body().getSubscription_detail().getPlans().get(0).getPromo_code() != null) {
                                                    txtHeader2.setText(getActivity().getString(R.string.onboarding_offer_text_for_old_user, response.body().getSubscription_detail().getPlans().get(0).getPercentage()));
                                                    txtOldSubscriptionSubHeading.setText(getString(R.string.subscription_old_user_offer_heading, response.body().getSubscription_detail().getPlans().get(0).getPercentage()));
                                                    showOfferPlans(response.body(), true);
                                                } else {
                                                    showRegularPlans(response.body());

                                                }
                                            }
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {
                                        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    // rlProgressBar was already hidden at the top of onResponse;
                                    // this also closes any AppUtils progress dialog.
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                                }
                            } else {
                                rlProgressBar.setVisibility(View.GONE);
                                ErrorDialogs.showError(context, null, null);
                            }
                        }
                    });


        } catch (NullPointerException e2) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Only with a network connection does it show the overlay, build a new billing client and load
     * plans; otherwise it shows a message and leaves the current plans and client as they are.
     * Called from onViewCreated and from the remove-coupon button, and each call replaces
     * billingClient with a fresh client.
     */
    private void fetchPlansIfConnected() {
        if (ErrorDialogs.isNetworkAvailable(context)) {
            rlProgressBar.setVisibility(View.VISIBLE);
            initBilling();
            fetchPlans();
        } else {
            AppUtils.showMessageDialog(context, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Opens the dashboard and dismisses the dialog whatever the source is.
     */
    private void onSkipClicked(View view) {
        startActivity(new Intent(context, DashboardActivity.class));
        dismiss();
    }

    /**
     * Logs the dismissal, notifies the listener with true, then exits. In the old-user flow the
     * dialog is not dismissed here: the server call chosen by newFlowForOldUser finishes the host
     * activity when it succeeds. Every other source simply dismisses.
     */
    private void onCloseClicked(View view) {
        if (context != null)
            logSubscriptionDismissed(context, source);

        if (closeListener != null) {
            closeListener.onClose(true);
        }

        if (source.equalsIgnoreCase("old_user_flow")) {
            if (newFlowForOldUser) {
                finishOldUserFlow();
            } else {
                finishAlternateFlow();
            }
        } else {
            dismiss();
        }
    }

    /**
     * Receives details for every product in productParams and launches the billing flow for each
     * entry whose product id equals planId; if none matches, nothing happens. A non-OK result
     * shows a toast with the numeric response code followed directly by the debug message.
     */
    private void onSkuDetailsResponse(String planId, BillingResult billingResult, List<ProductDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            StringBuilder sb = new StringBuilder();
            sb.append("onSkuDetailsResponse: ");
            sb.append(responseCode);
            sb.append(" ");
            sb.append(debugMessage);
            for (ProductDetails skuDetails : skuDetailsList) {
                if (skuDetails.getProductId().equals(planId)) {
                    launchBillingFlow(skuDetails);
                }
            }
            return;
        }
        Toast.makeText(context, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts both values in the arguments bundle under the keys onViewCreated reads, so they survive
     * the fragment being recreated.
     */
    public static SubscriptionNewDialogFragment newInstance(String source, boolean newFlowForOldUser) {
        SubscriptionNewDialogFragment subscriptionDialogFragment = new SubscriptionNewDialogFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putBoolean("newFlowForOldUser", newFlowForOldUser);
        subscriptionDialogFragment.setArguments(args);
        return subscriptionDialogFragment;
    }

    /**
     * Calls setNewFlowPremiumLocked(true) behind a progress dialog; on success it returns
     * RESULT_OK with isPremiumLocked true and finishes the host activity, and failures show
     * ErrorDialogs and keep the screen open.
     */
    private void finishOldUserFlow() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class)
                    .setNewFlowPremiumLocked(true)
                    .enqueue(new Callback<Login>() {
                        @Override
                        public void onFailure(Call<Login> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, null, null);
                        }

                        @Override
                        public void onResponse(Call<Login> call, Response<Login> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    new Gson().toJson(response.body());
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("--");
                                    sb.append(new Gson().toJson(response.body()));

                                    if (response.body().getSuccess()) {
                                        Intent intent = new Intent();
                                        intent.putExtra("isPremiumLocked", true);
                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        getActivity().finish();
                                    } else {
                                        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                    }

                                } else {
                                    ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showError(context, null, null);
                            }
                        }
                    });

        } catch (NullPointerException e2) {
            AppUtils.dismissProgressDialog();
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Same as finishOldUserFlow but calls setPremiumLocked(true); both return the same result
     * extras to the host.
     */
    private void finishAlternateFlow() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class)
                    .setPremiumLocked(true)
                    .enqueue(new Callback<Login>() {
                        @Override
                        public void onFailure(Call<Login> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, null, null);
                        }

                        @Override
                        public void onResponse(Call<Login> call, Response<Login> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    new Gson().toJson(response.body());
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("--");
                                    sb.append(new Gson().toJson(response.body()));

                                    if (response.body().getSuccess()) {
                                        Intent intent = new Intent();
                                        intent.putExtra("isPremiumLocked", true);
                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        getActivity().finish();
                                    } else {
                                        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                    }

                                } else {
                                    ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showError(context, null, null);
                            }
                        }
                    });

        } catch (NullPointerException e2) {
            AppUtils.dismissProgressDialog();
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fills the monthly box (full purple background, white text), resets the yearly box to the
     * border style with black text, copies the monthly ids into the selected fields and enables
     * the next button. It does nothing while context is null, that is before onViewCreated has
     * run.
     */
    private void selectMonthlyPlan() {
        if (context != null) {
            monthlySelected = true;
            yearlySelected = false;
            monthlyPayLayout.setBackground(AppCompatResources.getDrawable(context, R.drawable.subscription_box_purple_full));
            monthlyPayTv.setTextColor(context.getColor(R.color.white));
            monthlyDiscountTv.setTextColor(context.getColor(R.color.white));
            monthlyPlanTv.setTextColor(context.getColor(R.color.white));
            selectedPlanId = monthlyPlanId;
            selectedPackageId = monthlyPackageId;
            selectedPlanType = "monthly";

            yearlyPayLayout.setBackground(AppCompatResources.getDrawable(context, R.drawable.subscription_box_purple_border));
            yearlyPayTv.setTextColor(context.getColor(R.color.black));
            yearlyDiscoutTv.setTextColor(context.getColor(R.color.black));
            // monthlyPriceForYearly sits in the yearly box, so it is reset together with the
            // yearly texts.
            monthlyPriceForYearly.setTextColor(context.getColor(R.color.black));
            yearlyPlanTv.setTextColor(context.getColor(R.color.black));

            planSelected = true;
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
        }

    }

    /**
     * Mirror of selectMonthlyPlan for the yearly box; showOfferPlans and showRegularPlans also
     * call it to preselect yearly.
     */
    private void selectYearlyPlan() {
        if (context != null) {
            monthlySelected = false;
            yearlySelected = true;
            yearlyPayLayout.setBackground(AppCompatResources.getDrawable(context, R.drawable.subscription_box_purple_full));
            yearlyPayTv.setTextColor(context.getColor(R.color.white));
            yearlyDiscoutTv.setTextColor(context.getColor(R.color.white));
            monthlyPriceForYearly.setTextColor(context.getColor(R.color.white));
            yearlyPlanTv.setTextColor(context.getColor(R.color.white));

            selectedPlanId = yearlyPlanId;
            selectedPackageId = yearlyPackageId;
            selectedPlanType = "yearly";

            monthlyPayLayout.setBackground(AppCompatResources.getDrawable(context, R.drawable.subscription_box_purple_border));
            monthlyPayTv.setTextColor(context.getColor(R.color.black));
            monthlyDiscountTv.setTextColor(context.getColor(R.color.black));
            monthlyPlanTv.setTextColor(context.getColor(R.color.black));

            planSelected = true;
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
        }
    }

    /**
     * Sends the close event to both trackers with the same bundle, as JSON to AnalyticsManager and
     * as a map to EventTracker. Old-user flow is reported as "existing_user_subscription" and any
     * other source as is. The context is set on both singletons before use. source must be
     * non-null because equalsIgnoreCase is called on it.
     */
    public static void logSubscriptionDismissed(Context context, String source) {
        Bundle eventParam = new Bundle();
        if (source.equalsIgnoreCase("old_user_flow")) {
            eventParam.putString("source", "existing_user_subscription");
        } else {
            eventParam.putString("source", source);
        }
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SP01_subscription_x_tapped,
                AppUtils.bundleToJson(eventParam));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SP01_subscription_x_tapped,
                AppUtils.bundleToMap(eventParam), eventParam);
    }

    /**
     * Same source mapping and dual tracking as logSubscriptionDismissed, for the screen-view
     * event; onViewCreated calls it once per view.
     */
    public static void logSubscriptionViewed(Context context, String source) {
        Bundle eventParam = new Bundle();
        if (source.equalsIgnoreCase("old_user_flow")) {
            eventParam.putString("source", "existing_user_subscription");
        } else {
            eventParam.putString("source", source);
        }
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SP02_subscription_view,
                AppUtils.bundleToJson(eventParam));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SP02_subscription_view,
                AppUtils.bundleToMap(eventParam), eventParam);
    }

    /**
     * Records the Play product id that the next button is about to buy under "plan_selected", sent
     * to both trackers.
     */
    public static void logPlanSelected(Context context, String planSelected) {
        Bundle eventParam = new Bundle();
        eventParam.putString("plan_selected", planSelected);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SP03_subscription_subscribed_tapped,
                AppUtils.bundleToJson(eventParam));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SP03_subscription_subscribed_tapped,
                AppUtils.bundleToMap(eventParam), eventParam);
    }

    /**
     * Runs only when source is "rota_or_record_added_third_time" and sends
     * updateRotaRecordPrompt(false) behind a progress dialog; a successful response changes
     * nothing on screen, and only failures are shown.
     */
    private void refreshLoginStatus() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class)
                    .updateRotaRecordPrompt(false)
                    .enqueue(new Callback<Login>() {
                        @Override
                        public void onFailure(Call<Login> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, null, null);
                        }

                        @Override
                        public void onResponse(Call<Login> call, Response<Login> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    new Gson().toJson(response.body());
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("--");
                                    sb.append(new Gson().toJson(response.body()));

                                    if (!response.body().getSuccess()) {
                                        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showError(context, null, null);
                            }
                        }
                    });

        } catch (NullPointerException e2) {
            AppUtils.dismissProgressDialog();
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * With a null or empty plan list it only toasts the response notice and changes no state.
     * Otherwise it marks the coupon as applied, shows the applied-coupon row built from the first
     * plan, and for each plan adds a product query and fills the matching box with discounted and
     * struck-through original prices. Coupon product ids go to PrefKeys.yearlyCouponPackageId and
     * monthlyCouponPackageId, which the next button buys while couponApplied is true. Plans whose
     * code is neither yearly nor monthly only add a product query.
     */
    private void showOfferPlans(SubscriptionsResponse response, boolean fromWelcomeDialog) {
        if (response.getSubscription_detail().getPlans() != null && !response.getSubscription_detail().getPlans().isEmpty()) {
            couponApplied = true;

            if (fromWelcomeDialog) {
                // Preselection runs before the loop below fills the box texts; selectYearlyPlan
                // only needs the yearly ids set just above it.
                for (Plan plan : response.getSubscription_detail().getPlans()) {

                    if (plan.getCode().equalsIgnoreCase("yearly")) {
                        yearlyPlanId = plan.getId();
                        yearlyPackageId = plan.getPackage_id();

                        selectYearlyPlan();
                    }
                }
            }

            // The first plan's promo code is stored in SessionState.lastSyncTime.
            SessionState.lastSyncTime = response.getSubscription_detail().getPlans().get(0).getPromo_code();
            appliedCouponLayout.setVisibility(View.VISIBLE);
            applyCouponLayout.setVisibility(View.GONE);
            havePromocodeTv.setVisibility(View.GONE);
            // For example promo code "SAVE20" with percentage 20 shows "SAVE20 - " followed by
            // "20% off applied".
            couponCodeTv.setText(response.getSubscription_detail().getPlans().get(0).getPromo_code() + " - ");
            discountPercentageTv.setText(response.getSubscription_detail().getPlans().get(0).getPercentage() + "% off applied");

            packageIds = new ArrayList<>();
            List<Plan> plans = new ArrayList<>();
            if (response.getSubscription_detail().getPlans().size() > 0) {
                plans.addAll(response.getSubscription_detail().getPlans());
                productParams.clear();
                for (int i = 0; i < plans.size(); i++) {
                    productParams.add(QueryProductDetailsParams.Product.newBuilder().setProductId(plans.get(i).getPackage_id()).setProductType("subs").build());
                    if (plans.get(i).getCode().equalsIgnoreCase("yearly")) {
                        yearlyDiscoutTv.setVisibility(View.VISIBLE);
                        yearlyPayTv.setText(plans.get(i).getAmount_text() + " / year");

                        yearlyDiscoutTv.setText(plans.get(i).getOriginal_amount_text());
                        monthlyPriceForYearly.setText(plans.get(i).getSave_text());

                        yearlyPlanTv.setText(plans.get(i).getName());
                        yearlyPlanId = plans.get(i).getId();
                        yearlyPackageId = plans.get(i).getPackage_id();
                        packageIds.add(plans.get(i).getPackage_id());
                        PrefKeys.yearlyCouponPackageId = plans.get(i).getPackage_id();
                        // The flags are taken from yearlyPayTv, not from this view, and
                        // strike-through is added; showRegularPlans clears yearlyPayTv's flags to
                        // 0, which then carries over here.
                        yearlyDiscoutTv.setPaintFlags(yearlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else if (plans.get(i).getCode().equalsIgnoreCase("monthly")) {
                        monthlyDiscountTv.setVisibility(View.VISIBLE);
                        PrefKeys.monthlyCouponPackageId = plans.get(i).getPackage_id();
                        packageIds.add(plans.get(i).getPackage_id());
                        monthlyPayTv.setText(plans.get(i).getAmount_text() + " / month");
                        monthlyDiscountTv.setText(plans.get(i).getOriginal_amount_text());
                        monthlyPlanTv.setText(plans.get(i).getName());
                        monthlyPlanId = plans.get(i).getId();
                        monthlyPackageId = plans.get(i).getPackage_id();

                        monthlyDiscountTv.setPaintFlags(monthlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    }

                }

            }

        } else {
            Toast.makeText(context, response.getNotice(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Shows plan prices without a discount: clears couponApplied, preselects the yearly plan,
     * saves two values from the subscription detail, then fills each box at 16sp with the
     * original-price views hidden. Regular product ids go to PrefKeys.yearlyPackageId and
     * monthlyPackageId, which the next button buys while no coupon is applied.
     */
    private void showRegularPlans(SubscriptionsResponse response) {
        List<Plan> plans = new ArrayList<>();
        packageIds = new ArrayList<>();
        couponApplied = false;

        // This loop runs before the null check below, so a null plan list throws here; in
        // fetchPlans that is caught by its catch-all.
        for (Plan plan : response.getSubscription_detail().getPlans()) {
            if (plan.getCode().equalsIgnoreCase("yearly")) {
                yearlyPlanId = plan.getId();
                yearlyPackageId = plan.getPackage_id();

                selectYearlyPlan();
            }
        }
        AppPreferences.setLocationEnabled(context, response.getSubscription_detail().isSix_month_subscription_extention_available());
        AppPreferences.commitString(context, PrefKeys.userSubscriptionStatus, response.getSubscription_detail().getUser_status());

        if (response.getSubscription_detail().getPlans() != null && response.getSubscription_detail().getPlans().size() > 0) {
            plans.addAll(response.getSubscription_detail().getPlans());
            productParams.clear();


            for (int i = 0; i < plans.size(); i++) {

                productParams.add(QueryProductDetailsParams.Product.newBuilder().setProductId(plans.get(i).getPackage_id()).setProductType("subs").build());
                if (plans.get(i).getCode().equalsIgnoreCase("yearly")) {
                    packageIds.add(plans.get(i).getPackage_id());
                    PrefKeys.yearlyPackageId = plans.get(i).getPackage_id();
                    yearlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    yearlyPayTv.setText(plans.get(i).getAmount_text() + " / year");
                    yearlyPlanTv.setText(plans.get(i).getName());

                    yearlyPlanId = plans.get(i).getId();
                    yearlyPackageId = plans.get(i).getPackage_id();

                    yearlyDiscoutTv.setVisibility(View.GONE);
                    // Setting 0 clears every paint flag, removing any strike-through left from an
                    // earlier load.
                    yearlyPayTv.setPaintFlags(0);
                    monthlyPriceForYearly.setText(plans.get(i).getSave_text());

                } else if (plans.get(i).getCode().equalsIgnoreCase("monthly")) {
                    monthlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    monthlyPayTv.setText(plans.get(i).getAmount_text() + " / month");
                    monthlyPlanTv.setText(plans.get(i).getName());

                    monthlyPlanId = plans.get(i).getId();
                    monthlyPackageId = plans.get(i).getPackage_id();

                    monthlyDiscountTv.setVisibility(View.GONE);
                    monthlyPayTv.setPaintFlags(0);
                    packageIds.add(plans.get(i).getPackage_id());
                    PrefKeys.monthlyPackageId = plans.get(i).getPackage_id();
                }

            }
        }
    }

    /**
     * The fragment is passed as the purchases listener, so results of flows launched on this
     * client come back to onPurchasesUpdated; the connection is started at once.
     */
    private void initBilling() {
        billingClient = com.telbeno.wac.billing.StoreBilling.newClient(context, SubscriptionNewDialogFragment.this);
        startBillingConnection();
    }

    /**
     * Besides the toast it clears SessionState.isShiftPaused.
     */
    private void showSubscribedToast() {
        Toast.makeText(context, "Subscribed successfully", Toast.LENGTH_SHORT).show();
        SessionState.isShiftPaused = false;
    }

    /**
     * Sends the Play purchase token with platform "android" to the backend; on success it saves
     * two flags from the returned user and moves on to subscribePlan. The overlay stays visible
     * through that chain and is hidden by subscribePlan or by the failure paths here.
     */
    private void verifyPurchase(String purchaseToken, String purchase_date, String plan_id, String package_id) {
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class)
                    .verifyPurchaseToken(purchaseToken, "android")
                    .enqueue(new Callback<Login>() {
                        @Override
                        public void onFailure(Call<Login> call, Throwable t) {
                            rlProgressBar.setVisibility(View.GONE);
                            ErrorDialogs.showError(context, null, null);
                        }

                        @Override
                        public void onResponse(Call<Login> call, Response<Login> response) {
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("--");
                                    sb.append(new Gson().toJson(response.body()));

                                    if (response.body().getSuccess()) {
                                        AppPreferences.setGeofenceActive(context, response.body().getUser().isOldUser());
                                        AppPreferences.setRecording(context, response.body().getUser().isLockedUser());
                                        StringBuilder stringBuilder = new StringBuilder();
                                        stringBuilder.append("plan-id: ");
                                        stringBuilder.append(plan_id);
                                        stringBuilder.append(" package-id: ");
                                        stringBuilder.append(package_id);
                                        subscribePlan(plan_id, purchase_date, package_id);
                                    } else {
                                        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                    }

                                } else {
                                    rlProgressBar.setVisibility(View.GONE);
                                    ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                                }
                            } else {
                                rlProgressBar.setVisibility(View.GONE);
                                ErrorDialogs.showError(context, null, null);
                            }
                        }
                    });

        } catch (NullPointerException e2) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Only purchases in the PURCHASED state that are not yet acknowledged are processed; pending
     * and already acknowledged ones are skipped. Each is acknowledged first, and the backend
     * verification starts from the acknowledge callback.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {


                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult acknowledgePurchaseResponseListener) {
                            int responseCode = acknowledgePurchaseResponseListener.getResponseCode();
                            String debugMessage = acknowledgePurchaseResponseListener.getDebugMessage();
                            StringBuilder sb = new StringBuilder();
                            sb.append("acknowledgePurchase: ");
                            sb.append(responseCode);
                            sb.append(" ");
                            sb.append(debugMessage);
                            // Purchase time in milliseconds is formatted as zero-padded day, month
                            // and four-digit year, separated by slashes, in the device's default
                            // time zone.
                            long purchaseTime = purchase.getPurchaseTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                            String purchaseDate = sdf.format(new Date(purchaseTime));
                            // The plan and package ids are read when the acknowledge callback
                            // fires, not when the purchase started, so they reflect the box
                            // selected at that moment.
                            verifyPurchase(purchase.getPurchaseToken(), purchaseDate, selectedPlanId, selectedPackageId);

                        }


                    });
                }
            }
        }
    }


    /**
     * Uses the offer token of the first subscription offer of the product. The flow is launched
     * only while the fragment is attached to an activity.
     */
    void launchBillingFlow(ProductDetails productDetails) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList
                .of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        if (getActivity() != null) {
            billingClient.launchBillingFlow(getActivity(), billingFlowParams);
        }
    }

    /**
     * Queries every product in productParams rather than just the chosen one; onSkuDetailsResponse
     * then keeps the entry whose id equals packageid. billingClient and productParams must already
     * be set up by a plan load.
     */
    void purchasePlan(String packageid) {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productParams)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (result, productDetailsList) -> onSkuDetailsResponse(packageid, result, productDetailsList));
    }

    /**
     * apply_tv: a non-blank trimmed code hides the keyboard, shows the progress dialog and calls
     * applyPromoCode, and a blank one shows a prompt. button_next: buys one of four PrefKeys
     * product ids chosen by couponApplied and monthlySelected, for example a coupon with the
     * yearly box selected buys PrefKeys.yearlyCouponPackageId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_tv:
                if (inputCoupon.getText().toString().trim().length() > 0) {
                    if (getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (getActivity().getCurrentFocus() != null)
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        AppUtils.showProgressDialog(context);
                        applyPromoCode(inputCoupon.getText().toString().trim());
                    }

                } else {
                    AppUtils.showMessageDialog(context, "Please enter a promo code", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                }
                break;

            case R.id.back_button:
                dismiss();
                break;

            case R.id.button_next:
                if (planSelected) {
                    if (ErrorDialogs.isNetworkAvailable(context)) {

                        if (couponApplied) {
                            if (monthlySelected) {
                                purchasePlan(PrefKeys.monthlyCouponPackageId);
                                logPlanSelected(context, PrefKeys.monthlyCouponPackageId);
                            } else {
                                purchasePlan(PrefKeys.yearlyCouponPackageId);
                                logPlanSelected(context, PrefKeys.yearlyCouponPackageId);
                            }
                        } else {
                            if (monthlySelected) {
                                purchasePlan(PrefKeys.monthlyPackageId);
                                logPlanSelected(context, PrefKeys.monthlyPackageId);
                            } else {
                                purchasePlan(PrefKeys.yearlyPackageId);
                                logPlanSelected(context, PrefKeys.yearlyPackageId);
                            }
                        }

                    } else {
                        AppUtils.showMessageDialog(context, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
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

            case R.id.have_promocode_tv:
                havePromocodeTv.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);
                break;

            case R.id.monthly_pay_layout:
                selectMonthlyPlan();
                break;

            case R.id.yearly_pay_layout:
                selectYearlyPlan();
                break;

            case R.id.remove_tv:
                // Removing a coupon hides both coupon rows, leaving only the promo link, and
                // reloads plans with promoCode "original".
                couponApplied = false;
                inputCoupon.setText("");
                appliedCouponLayout.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.GONE);
                havePromocodeTv.setVisibility(View.VISIBLE);
                promoCode = "original";
                fetchPlansIfConnected();
                break;

            case R.id.terms_conditions_tv:
                Intent intent = new Intent(context, InAppBrowserActivity.class);
                // The terms URL here comes from SessionState.workplaceFilterText, while the link
                // in txtTerms uses the static data URL.
                intent.putExtra("url", SessionState.workplaceFilterText);
                intent.putExtra("heading", "Terms & Conditions");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenBottomSheetDialogTheme);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The billing client is only created when the plans were fetched online
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Only an OK result with a non-null list starts processing; cancellation or an error leaves
     * the screen unchanged and shows nothing.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        StringBuilder sb = new StringBuilder();
        sb.append("onPurchasesUpdated: $responseCode $debugMessage");
        sb.append(responseCode);
        sb.append(" ");
        sb.append(debugMessage);

        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            rlProgressBar.setVisibility(View.VISIBLE);
            handlePurchases(list);
        }

    }

    /**
     * The dialog window is stretched to full width with height following its content.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Binds the views, reads the arguments, wires listeners, logs the page load, starts the plan
     * fetch, then sets up the offer pager, the terms link and the new or old user texts.
     * ButterKnife.bind must come first and context must be set before anything that uses it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The root view's own layout params are forced to match the parent in both directions, so
        // the view must already carry layout params when it reaches here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        context = getActivity();

        if (getArguments() != null) {
            if (getArguments().containsKey("source")) {
                source = getArguments().getString("source");

                if (source.equalsIgnoreCase("old_user_flow")) {
                    viewPagerOffer.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    llHeader1.setVisibility(View.GONE);
                    txtHeader2.setVisibility(View.VISIBLE);
                    // The header starts with a "0" percentage; fetchPlans replaces it when the
                    // first plan carries a promo code.
                    txtHeader2.setText(getActivity().getString(R.string.onboarding_offer_text_for_old_user, "0"));
                    txtDescriptionForOldUser.setVisibility(View.VISIBLE);
                }

                if (source.equalsIgnoreCase("rota_or_record_added_third_time")) {
                    refreshLoginStatus();
                }

            }

            if (getArguments().containsKey("newFlowForOldUser")) {
                newFlowForOldUser = getArguments().getBoolean("newFlowForOldUser", false);
            }
        }

        staticData = AppPreferences.getStaticData(context);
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
        terms_conditions_tv.setOnClickListener(this);
        havePromocodeTv.setVisibility(View.VISIBLE);

        if (SessionState.isRotaDeleted) {
            SessionState.isRotaDeleted = false;
        }

        if (getActivity() != null) {

            // The page-load event carries the device's ANDROID_ID, the stored user id and the
            // source.
            analytics = FirebaseAnalytics.getInstance(context);
            analytics.setCurrentScreen(getActivity(), "CurrentScreen: Subscription Dialog", null);
            AnalyticsManager.instance.setContext(context);
            EventTracker.instance.setContext(context);
            Bundle bundle = new Bundle();
            bundle.putString("device_id",
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            bundle.putString("source", source);
            analytics.logEvent("subscription_dialog_page_load", bundle);

        }

        // Plans load before the rest of the screen is set up, but the response is handled later on
        // the main thread, after this method returns.
        fetchPlansIfConnected();

        txtSkip.setOnClickListener(v -> onSkipClicked(v));

        if (getActivity() != null) {
            OfferPagerAdapter offerPagerAdapter = new OfferPagerAdapter(getActivity());
            viewPagerOffer.setAdapter(offerPagerAdapter);
            // The tab configuration is left empty, so the tabs carry no text and only track the
            // pager position.
            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPagerOffer,
                    new TabLayoutMediator.TabConfigurationStrategy() {
                        @Override
                        public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

                        }
                    }
            );
            tabLayoutMediator.attach();
        }
        imgClose.setOnClickListener(v -> onCloseClicked(v));

        String text2 = getString(R.string.subscription_terms_desc);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text2);

        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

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
        // The link covers the last "Terms." in the string. For example "Read our Terms." gives
        // spanStart 9 and spanEnd 15. If the string has no "Terms.", lastIndexOf returns -1 and
        // setSpan throws.
        int spanStart = text2.lastIndexOf("Terms.");
        int spanEnd = spanStart + "Terms.".length();

        spannableString.setSpan(span, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtTerms.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight hides the press colour.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
        txtTerms.setHighlightColor(Color.TRANSPARENT);

        if (context != null)
            logSubscriptionViewed(context, source);


        // Inactive accounts get the new-user texts. Active accounts get the old-user texts only
        // when the stored background-location flag is on, with a "0" percentage that fetchPlans
        // replaces for offer plans.
        if (!AppUtils.isAccountActive(context)) {
            llNewUserText.setVisibility(View.VISIBLE);
            llOldUserText.setVisibility(View.GONE);
        } else {
            if (AppPreferences.isBackgroundLocationActive(context)) {
                txtOldSubscriptionSubHeading.setText(getString(R.string.subscription_old_user_offer_heading, "0"));
                llOldUserText.setVisibility(View.VISIBLE);
                llNewUserText.setVisibility(View.GONE);
                SpannableString content = new SpannableString(getString(R.string.subscription_old_user_offer_sub_heading));
                // Underlines the whole sub-heading, which opens the video player when tapped.
                content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                txtOldSubscriptionSubHeadingSecond.setText(content);

            } else {
                llNewUserText.setVisibility(View.VISIBLE);
                llOldUserText.setVisibility(View.GONE);

            }

        }

        txtOldSubscriptionSubHeadingSecond.setOnClickListener(v -> openVideoPlayer(v));
    }

    private void openVideoPlayer(View view) {
        startActivity(new Intent(context, VideoPlayerActivity.class));
    }


    private void showSelectPlanError() {
        AppUtils.showMessageDialog(context, "Please select a plan for subscription", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    /**
     * The listener is a plain field, so it has to be set again if the fragment is recreated.
     */
    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public interface CloseListener {
        /**
         * onCloseClicked passes true.
         */
        void onClose(boolean fullClosed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it; the dialog attaches it.
        return inflater.inflate(R.layout.fragment_subscription_new_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Once setup succeeds it queries existing subscription purchases and only passes them to
     * logPurchases, so purchases already made are not acknowledged or verified here. A disconnect
     * starts the connection again on the same client and shows a toast.
     */
    public void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType("subs")
                                    .build(),
                            (result, purchases) -> logPurchases(result, purchases)
                    );

                }
            }

            // Walks the returned purchases and builds strings that are never shown or sent
            // anywhere.
            private static void logPurchases(BillingResult result, List<Purchase> purchases) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(purchases.size());
                    sb.append(" size");
                    if (purchases.size() > 0) {
                        int i = 0;
                        for (Purchase purchase : purchases) {
                            purchase.getProducts();
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(" index");
                            sb2.append(i);
                            i++;
                        }
                    }
                }
            }


            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects right away on every disconnect, with no delay or limit.
                startBillingConnection();
                Toast.makeText(context, "Disconnected from the Client", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
