/*
 * Runs the onboarding subscription screen. It loads monthly and yearly plans from the server,
 * shows them with or without a promo-code discount, lets the user pick one, and sells it through
 * the Play Billing client. onCreate binds views and calls init, which connects the billing client
 * and requests plans; the response goes to applyPlansWithCoupon or applyPlansWithoutCoupon, which
 * fill the plan ids, the PrefKeys package ids and productList. Tapping Next queries product
 * details for productList and launches the flow for the chosen package. onPurchasesUpdated then
 * acknowledges the purchase, and the acknowledgement callback sends the token through
 * verifyUserAndSubscribe and subscribeToPlan before openNextScreen leaves. Selection, coupon and
 * routing state live in instance fields shared by the click handler and the network callbacks.
 */
package com.telbeno.wac;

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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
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
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.model.subscription.Plan;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;
import com.telbeno.wac.subscription.VideoPlayerActivity;
import com.telbeno.wac.workplace.WorkDetailsActivity;

import app.common.PrefKeys;
import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.telbeno.wac.subscription.OfferPagerAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.TypefaceSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the plan boxes, Next, promo and terms views, and implements
 * PurchasesUpdatedListener so purchase results reach onPurchasesUpdated.
 */
public class OnboardingSubscriptionNewActivity extends WacBaseActivity implements View.OnClickListener, PurchasesUpdatedListener {

    /**
     * Loaded from preferences in onCreate. The terms link inside txtTerms reads its URL from this
     * object when tapped, so it must hold CMS pages by then.
     */
    StaticDataResponse staticData;
    /**
     * Set to this in onCreate before init runs, because the network callbacks, dialogs and intents
     * all use it.
     */
    private Context context;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.viewPagerOffer)
    ViewPager2 viewPagerOffer;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.txtSkip)
    TextView txtSkip;
    @BindView(R.id.txtHeading)
    TextView txtHeading;
    @BindView(R.id.txtSubscriptionSubHeading)
    TextView txtSubscriptionSubHeading;
    @BindView(R.id.txtSubscriptionSubHeadingSecond)
    TextView txtSubscriptionSubHeadingSecond;
    @BindView(R.id.txtOldSubscriptionSubHeading)
    TextView txtOldSubscriptionSubHeading;
    @BindView(R.id.txtOldSubscriptionSubHeadingSecond)
    TextView txtOldSubscriptionSubHeadingSecond;
    @BindView(R.id.llOldUserText)
    LinearLayout llOldUserText;
    @BindView(R.id.llNewUserText)
    LinearLayout llNewUserText;
    @BindView(R.id.txtTerms)
    TextView txtTerms;

    @BindView(R.id.day_tv)
    TextView dayTv;

    @BindView(R.id.terms_conditions_tv)
    TextView terms_conditions_tv;


    @BindView(R.id.monthly_pay_tv)
    TextView monthlyPayTv;
    @BindView(R.id.yearly_pay_tv)
    TextView yearlyPayTv;

    @BindView(R.id.monthly_pay_layout)
    RelativeLayout monthlyPayLayout;
    @BindView(R.id.yearly_pay_layout)
    RelativeLayout yearlyPayLayout;

    @BindView(R.id.yearly_discout_tv)
    TextView yearlyDiscoutTv;
    @BindView(R.id.monthly_discount_tv)
    TextView monthlyDiscountTv;

    @BindView(R.id.apply_coupon_layout)
    RelativeLayout applyCouponLayout;

    @BindView(R.id.applied_coupon_layout)
    RelativeLayout appliedCouponLayout;

    @BindView(R.id.coupon_code_tv)
    TextView couponCodeTv;
    @BindView(R.id.discount_percentage_tv)
    TextView discountPercentageTv;
    @BindView(R.id.input_coupon)
    EditText inputCoupon;

    @BindView(R.id.apply_tv)
    TextView applyButton;
    @BindView(R.id.remove_tv)
    TextView removeButton;
    @BindView(R.id.have_promocode_tv)
    TextView havePromocodeTv;

    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.rlMain)
    RelativeLayout rlMain;

    @BindView(R.id.monthly_plan_tv)
    TextView monthlyPlanTv;
    @BindView(R.id.yearly_plan_tv)
    TextView yearlyPlanTv;

    @BindView(R.id.monthly_price_for_yearly)
    TextView monthlyPriceForYearly;

    /**
     * Used only in onCreate, for the current-screen name and the page-load event.
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Server plan ids for each plan type. The select methods copy them into selectedPlanId, and
     * they stay null until a plans response includes a plan coded "yearly" or "monthly".
     */
    String yearlyPlanId = null, monthlyPlanId = null;
    /**
     * Store product ids for each plan type. selectedPackageId takes one of these, while Next reads
     * the PrefKeys copies instead.
     */
    String yearlyPackageId = null, monthlyPackageId = null;
    /**
     * Current choice. After a successful subscribe, selectedPlanId is saved to SessionState;
     * selectedPackageId is sent along with the purchase token.
     */
    String selectedPlanId = null, selectedPlanType = null;
    String selectedPackageId = null;
    /**
     * Gates Next. It stays false until a plan box is chosen, either by the user or by the
     * automatic yearly selection when plans load.
     */
    boolean planSelected = false;
    /**
     * True while a promo-discounted plan set is shown. Next then queries the coupon package ids
     * from PrefKeys, and subscribeToPlan copies the flag into SessionState.
     */
    boolean hasCoupon = false;
    /**
     * The select methods set exactly one of these to true. Next checks only monthlySelected and
     * treats every other state as yearly.
     */
    private boolean monthlySelected = false;
    private boolean yearlySelected = false;
    /**
     * Created in initBillingClient, so it is null when init found no network. onResume and
     * onDestroy check for that.
     */
    BillingClient billingClient;
    /**
     * Replaced with a fresh list on each plans render; it gets the package id of every plan coded
     * yearly or monthly.
     */
    List<String> packageIds;
    /**
     * Products sent to queryProductDetailsAsync. Every plans render rebuilds it from scratch with
     * one "subs" entry per plan, so one query covers both plan types and onSkuDetailsResponse
     * picks the one that was tapped.
     */
    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

    @BindView(R.id.imgClose)
    ImageView imgClose;

    /**
     * Source sent with plan and promo requests. applyPromoCode resets it to "onboarding", and
     * removing a coupon switches it to "original" before plans reload.
     */
    String subscriptionSource = "onboarding";
    String source;

    /**
     * Logs the close tap to both AnalyticsManager and EventTracker from one bundle, converted to
     * JSON for the first and to a map for the second; each tracker is given the context first. The
     * other two track methods follow the same pattern with their own event and key.
     */
    public static void trackCloseTapped(Context context, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);

        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SP01_subscription_x_tapped, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SP01_subscription_x_tapped, AppUtils.bundleToMap(bundle), bundle);
    }

    /**
     * Sent once from onCreate, after the views are set up.
     */
    public static void trackSubscriptionView(Context context, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);

        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SP02_subscription_view, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SP02_subscription_view, AppUtils.bundleToMap(bundle), bundle);
    }

    /**
     * The planSelected parameter holds a package id string and shadows the boolean field of the
     * same name. Next passes the same PrefKeys id it is about to query.
     */
    public static void trackSubscribedTapped(Context context, String planSelected) {
        Bundle bundle = new Bundle();
        bundle.putString("plan_selected", planSelected);

        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SP03_subscription_subscribed_tapped, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SP03_subscription_subscribed_tapped, AppUtils.bundleToMap(bundle), bundle);
    }

    /**
     * Shows a promo-discounted plan set: the applied-coupon row, discounted prices with
     * struck-through originals, and coupon package ids recorded in PrefKeys for Next.
     * isFromGetPlan is true for the initial plans load, where the yearly plan is also preselected;
     * a promo applied by the user passes false and keeps the current selection. A null or empty
     * plan list only toasts the response notice and leaves every field and view unchanged.
     */
    private void applyPlansWithCoupon(SubscriptionsResponse subscriptionResponse, boolean isFromGetPlan) {
        if (subscriptionResponse.getSubscription_detail().getPlans() != null && !subscriptionResponse.getSubscription_detail().getPlans().isEmpty()) {
            hasCoupon = true;

            if (isFromGetPlan) {
                for (Plan planResponse : subscriptionResponse.getSubscription_detail().getPlans()) {
                    // The ids are assigned before selectYearlyPlan because that method copies them
                    // into selectedPlanId and selectedPackageId at the moment it is called.
                    if (planResponse.getCode().equalsIgnoreCase("yearly")) {
                        yearlyPlanId = planResponse.getId();
                        yearlyPackageId = planResponse.getPackage_id();

                        selectYearlyPlan();
                    }
                }
            }

            // The first plan's promo code stands for the whole set: it is stored in
            // SessionState.lastSyncTime and shown in couponCodeTv. For example, code SAVE with
            // percentage 20 shows "SAVE - " and "20% off applied".
            SessionState.lastSyncTime = subscriptionResponse.getSubscription_detail().getPlans().get(0).getPromo_code();

            appliedCouponLayout.setVisibility(View.VISIBLE);
            applyCouponLayout.setVisibility(View.GONE);
            havePromocodeTv.setVisibility(View.GONE);
            couponCodeTv.setText(subscriptionResponse.getSubscription_detail().getPlans().get(0).getPromo_code() + " - ");
            discountPercentageTv.setText(subscriptionResponse.getSubscription_detail().getPlans().get(0).getPercentage() + "% off applied");

            // Both lists are rebuilt rather than appended to, so a promo applied after the initial
            // load does not keep products from the earlier plan set.
            packageIds = new ArrayList<>();
            ArrayList<Plan> plans = new ArrayList<>();
            productList.clear();
            if (subscriptionResponse.getSubscription_detail().getPlans().size() > 0) {
                plans.addAll(subscriptionResponse.getSubscription_detail().getPlans());

                for (int i = 0; i < plans.size(); i++) {

                    // Every plan becomes a subscription product, whatever its code; plans with
                    // other codes are queried but get no price box.
                    productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(plans.get(i).getPackage_id()).setProductType("subs").build());

                    if (plans.get(i).getCode().equalsIgnoreCase("yearly")) {
                        yearlyDiscoutTv.setVisibility(View.VISIBLE);
                        yearlyPayTv.setText(plans.get(i).getAmount_text() + " / year");
                        yearlyDiscoutTv.setText(plans.get(i).getOriginal_amount_text());
                        yearlyPlanTv.setText(plans.get(i).getName());
                        yearlyPlanId = plans.get(i).getId();
                        yearlyPackageId = plans.get(i).getPackage_id();
                        packageIds.add(plans.get(i).getPackage_id());
                        PrefKeys.yearlyCouponPackageId = plans.get(i).getPackage_id();
                        // Strike-through is ORed onto the paid-price view's flags and set on the
                        // original-price view, so the old price appears crossed out next to the
                        // discounted one.
                        yearlyDiscoutTv.setPaintFlags(yearlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        monthlyPriceForYearly.setText(plans.get(i).getSave_text());
                    } else if (plans.get(i).getCode().equalsIgnoreCase("monthly")) {

                        monthlyDiscountTv.setVisibility(View.VISIBLE);
                        PrefKeys.monthlyCouponPackageId = plans.get(i).getPackage_id();
                        packageIds.add(plans.get(i).getPackage_id());
                        monthlyPayTv.setText(plans.get(i).getAmount_text() + " / month");
                        monthlyPlanTv.setText(plans.get(i).getName());
                        monthlyDiscountTv.setText(plans.get(i).getOriginal_amount_text());
                        monthlyPlanId = plans.get(i).getId();
                        monthlyPackageId = plans.get(i).getPackage_id();
                        monthlyDiscountTv.setPaintFlags(monthlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                }
            }

        } else {
            Toast.makeText(context, subscriptionResponse.getNotice(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the regular price set: no discount labels, plain paint flags, and package ids saved to
     * the non-coupon PrefKeys fields that Next reads when hasCoupon is false. Unlike the coupon
     * path, it always preselects the yearly plan when one is present, and it also stores two
     * subscription-detail values in AppPreferences.
     */
    private void applyPlansWithoutCoupon(SubscriptionsResponse subscriptionResponse) {

        ArrayList<Plan> plans = new ArrayList<>();
        packageIds = new ArrayList<>();
        hasCoupon = false;

        for (Plan planResponse : subscriptionResponse.getSubscription_detail().getPlans()) {
            // Ids are set before selectYearlyPlan so that the selection it copies is already
            // filled when the rendering loop below runs.
            if (planResponse.getCode().equalsIgnoreCase("yearly")) {
                yearlyPlanId = planResponse.getId();
                yearlyPackageId = planResponse.getPackage_id();
                selectYearlyPlan();
            }
        }

        // Both preference writes happen on every regular render, before the plan list is checked
        // for null.
        AppPreferences.setLocationEnabled(this, subscriptionResponse.getSubscription_detail().isSix_month_subscription_extention_available());
        AppPreferences.saveString(this, PrefKeys.sixMonthsPopupDetails, subscriptionResponse.getSubscription_detail().getUser_status());
        productList.clear();
        if (subscriptionResponse.getSubscription_detail().getPlans() != null && subscriptionResponse.getSubscription_detail().getPlans().size() > 0) {
            plans.addAll(subscriptionResponse.getSubscription_detail().getPlans());

            for (int i = 0; i < plans.size(); i++) {
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(plans.get(i).getPackage_id()).setProductType("subs").build());

                if (plans.get(i).getCode().equalsIgnoreCase("yearly")) {
                    packageIds.add(plans.get(i).getPackage_id());
                    PrefKeys.yearlyPackageId = plans.get(i).getPackage_id();
                    // The 16sp size and zeroed paint flags undo any discount styling a coupon
                    // render left on the same views, for example after the user removes a coupon.
                    yearlyPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    yearlyPayTv.setText(plans.get(i).getAmount_text() + " / year");
                    yearlyPlanTv.setText(plans.get(i).getName());
                    yearlyPlanId = plans.get(i).getId();
                    yearlyPackageId = plans.get(i).getPackage_id();
                    yearlyDiscoutTv.setVisibility(View.GONE);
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
     * True when the initial load came with a promo code, so closing the screen first asks whether
     * to give up the offer. False after a regular load, or once the user applies a promo code.
     */
    boolean showPopupOnNext = true;
    /**
     * Chooses the destination in openNextScreen. Read from AppPreferences.isSyncInProgress in
     * onCreate, and set to true after a successful subscribe.
     */
    boolean isWorkUser = false;

    /**
     * Builds the client through StoreBilling.newClient with this activity, then connects. init
     * calls this on every run that has a network, including after a coupon is removed, so the
     * field then holds a new client.
     */
    private void initBillingClient() {

        billingClient = com.telbeno.wac.billing.StoreBilling.newClient(this, this);
        startBillingConnection();
    }

    /**
     * Asks the user to confirm leaving the initial offer. Back presses and outside taps cannot
     * close the dialog, so one of its two views must be pressed: the Cancel view, labelled with
     * the "yes" string, leaves through openNextScreen, and the Ok view, labelled "subscribe", only
     * closes the dialog so the user stays here.
     */
    private void showOfferPopup() {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView OkButton = dialogView.findViewById(R.id.txtOk);
        TextView CancelButton = dialogView.findViewById(R.id.txtCancel);
        TextView textMessage = dialogView.findViewById(R.id.txtInformationText);
        TextView heading = dialogView.findViewById(R.id.txtInfoHeading);
        heading.setVisibility(View.GONE);
        CancelButton.setVisibility(View.VISIBLE);
        CancelButton.setText(getString(R.string.yes));
        OkButton.setText(getString(R.string.subscribe));
        SpannableString str = new SpannableString("Are you sure you want to miss this one time 20% off welcome offer? You can cancel anytime.");
        Typeface mFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_bold.ttf"));
        // The bold font covers a fixed character range of the literal above. The offsets must be
        // recalculated whenever that text changes, and the range must stay within the string's
        // length or setSpan throws.
        str.setSpan(new TypefaceSpan(mFont), 35, 65, 0);
        textMessage.setText(str);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false).setPositiveButton("", null)
                .setNegativeButton("", null).setView(dialogView);
        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        CancelButton.setOnClickListener(view -> {
            dialog.dismiss();
            openNextScreen();
        });
        OkButton.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Called only from the subscribe success path, just before the screen closes.
     */
    private void showSubscribedToast() {
        Toast.makeText(context, "Subscribed successfully", Toast.LENGTH_SHORT).show();
        SessionState.isShiftPaused = false;
    }

    /**
     * First server step after an acknowledged purchase. It sends the purchase token to
     * verifyPurchaseToken; on a successful body it stores two user flags and continues with
     * subscribeToPlan, passing package_id as the product id. The progress dialog opened in
     * onPurchasesUpdated stays up across this hop; subscribeToPlan, onFailure or a non-successful
     * status here dismisses it. The catch covers only exceptions thrown while building and
     * enqueuing the call, because the callbacks run later, outside it.
     */
    private void verifyUserAndSubscribe(String token, String paidDate, String plan_id, String package_id) {
        try {

            ApiClient2.getClient(this).create(WorkplaceApi.class).verifyPurchaseToken(token, "android").enqueue(new Callback<Login>() {
                @Override
                public void onFailure(Call<Login> call, Throwable t) {

                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(OnboardingSubscriptionNewActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {

                    // The body is checked before the status, so a response without a body goes to
                    // the generic error dialog whatever its code.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            Gson gson = new Gson();
                            String responseStr = "--" + gson.toJson(response.body());
                            if (response.body().getSuccess()) {
                                AppPreferences.setGeofenceActive(context, response.body().getUser().isOldUser());
                                AppPreferences.setRecording(context, response.body().getUser().isLockedUser());

                                String finalResponseStr = "plan-id: " + plan_id + " package-id: " + package_id;
                                subscribeToPlan(token, paidDate, package_id);


                            } else {
                                ErrorDialogs.showErrors(OnboardingSubscriptionNewActivity.this, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(OnboardingSubscriptionNewActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(OnboardingSubscriptionNewActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Registers the purchase with the server through subscribe. On success it records the coupon
     * state and selected plan id in SessionState, marks the user as subscribed in preferences,
     * shows a toast, and opens the next screen. isWorkUser is set to true first, so that screen is
     * always WorkDetailsActivity. A success flag of false shows the server's errors and notice,
     * and the user stays here.
     */
    private void subscribeToPlan(String purchaseToken, String purchaseDate, String productId) {

        ApiClient2.getClient(this).create(WorkplaceApi.class).subscribe(purchaseToken, purchaseDate, productId).enqueue(new Callback<SubscriptionsResponse>() {
            @Override
            public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {

                AppUtils.dismissProgressDialog();
                ErrorDialogs.showErrors(OnboardingSubscriptionNewActivity.this, null, null);
            }

            @Override
            public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {

                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        AppUtils.dismissProgressDialog();
                        Gson gson = new Gson();
                        String responseStr = "--" + gson.toJson(response.body());
                        if (response.body().getSuccess()) {
                            SessionState.isReportReady = hasCoupon;
                            SessionState.reportFormat = selectedPlanId;
                            AppPreferences.setSubscribed(OnboardingSubscriptionNewActivity.this, true);
                            // The order fixes the final value: showSubscribedToast sets
                            // isShiftPaused back to false, so it ends false.
                            SessionState.isShiftPaused = true;
                            showSubscribedToast();
                            isWorkUser = true;
                            openNextScreen();

                        } else {
                            ErrorDialogs.showErrors(OnboardingSubscriptionNewActivity.this, response.body().getErrors(), response.body().getNotice());
                        }

                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showResponseErrors(OnboardingSubscriptionNewActivity.this, response.code(), response.body().getErrors());
                    }
                } else {
                    ErrorDialogs.showErrors(OnboardingSubscriptionNewActivity.this, null, null);
                }
            }
        });
    }

    /**
     * Starts loading. With a network it shows the progress dialog, builds and connects the billing
     * client and requests plans, and the plans callback dismisses the dialog. Without a network it
     * only shows a message, leaving billingClient null and rlMain not made visible. The
     * remove-coupon action runs it again to reload the regular plans.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(this)) {

            AppUtils.showProgressDialog(this);
            initBillingClient();
            loadSubscriptionPlans();
        } else {
            AppUtils.showMessageDialog(OnboardingSubscriptionNewActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Asks the server for the plan set priced with the given code and, on success, shows it
     * through applyPlansWithCoupon without changing the current selection. An unsuccessful status
     * and a success flag of false both show the invalid-coupon dialog. Both callbacks dismiss the
     * progress dialog opened by the apply tap as their first step.
     */
    private void applyPromoCode(String promoCodeId) {
        subscriptionSource = "onboarding";

        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).getAppSubscriptionForPromo(promoCodeId, subscriptionSource).enqueue(new Callback<SubscriptionsResponse>() {
                @Override
                public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {

                    AppUtils.dismissProgressDialog();
                    String finalResponseStr = "" + t.getMessage();
                    ErrorDialogs.showErrors(context, null, null);
                }

                @Override
                public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        Gson gson = new Gson();
                        String finalResponseStr = "" + gson.toJson(response.body());
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                finalResponseStr = "" + gson.toJson(response.body());
                                try {
                                    AppPreferences.setFirstLaunch(context, response.body().isIs_family_plan_user());
                                    AppPreferences.setSelectedWorkplaceId(context, response.body().getOld_premium_users_count());
                                    // A code applied by the user counts as accepted, so closing
                                    // the screen no longer asks about the offer.
                                    showPopupOnNext = false;
                                    applyPlansWithCoupon(response.body(), false);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                AppUtils.showInvalidCouponDialog(context);
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            AppUtils.showInvalidCouponDialog(context);
                        }
                    } else {
                        ErrorDialogs.showErrors(context, null, null);
                    }
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fetches the plan set for subscriptionSource. A response type of "460" calls
     * refreshPopupState and "426" calls showForceUpdate, and neither renders plans. Any other
     * type, or none, makes rlMain visible, stores two response values in preferences and renders.
     * The first plan's promo code picks the path: a code selects the coupon render with the close
     * prompt on, and null selects the regular render with it off.
     */
    private void loadSubscriptionPlans() {

        try {
            ApiClient2.getClient(this).create(WorkplaceApi.class).getAppSubscriptionForPlan(subscriptionSource).enqueue(new Callback<SubscriptionsResponse>() {
                @Override
                public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String finalResponseStr = "" + t.getMessage();
                    ErrorDialogs.showErrors(OnboardingSubscriptionNewActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Gson gson = new Gson();
                                String finalResponseStr = "" + gson.toJson(response.body());
                                try {
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(OnboardingSubscriptionNewActivity.this);
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(OnboardingSubscriptionNewActivity.this);
                                        } else {
                                            rlMain.setVisibility(View.VISIBLE);
                                            AppPreferences.setFirstLaunch(context, response.body().isIs_family_plan_user());
                                            AppPreferences.setSelectedWorkplaceId(context, response.body().getOld_premium_users_count());
                                            // Reads get(0), so an empty plan list throws here. The
                                            // catch below prints it and no plans are rendered,
                                            // although rlMain is already visible.
                                            if (response.body().getSubscription_detail().getPlans().get(0).getPromo_code() != null) {
                                                showPopupOnNext = true;
                                                applyPlansWithCoupon(response.body(), true);
                                            } else {
                                                showPopupOnNext = false;
                                                applyPlansWithoutCoupon(response.body());
                                            }
                                        }
                                    } else {
                                        // A null type renders exactly like an unrecognised one, so
                                        // the two blocks must be changed together.
                                        rlMain.setVisibility(View.VISIBLE);
                                        AppPreferences.setFirstLaunch(context, response.body().isIs_family_plan_user());
                                        AppPreferences.setSelectedWorkplaceId(context, response.body().getOld_premium_users_count());
                                        if (response.body().getSubscription_detail().getPlans().get(0).getPromo_code() != null) {
                                            showPopupOnNext = true;
                                            applyPlansWithCoupon(response.body(), true);
                                        } else {
                                            showPopupOnNext = false;
                                            applyPlansWithoutCoupon(response.body());
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrors(OnboardingSubscriptionNewActivity.this, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(OnboardingSubscriptionNewActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(OnboardingSubscriptionNewActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Leaves onboarding for WorkDetailsActivity when isWorkUser is true, otherwise for
     * DashboardActivity, and finishes this activity.
     */
    private void openNextScreen() {

        Intent dashboardIntent;
        if(isWorkUser){
            dashboardIntent =new Intent(context,WorkDetailsActivity.class);
        }else{
            dashboardIntent = new Intent(context, DashboardActivity.class);
        }
        // setFlags replaces all flags, so it must come before addFlags. CLEAR_TASK only takes
        // effect together with NEW_TASK, and the pair makes the destination the only activity of a
        // fresh task, so Back cannot return here.
        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dashboardIntent);
        finish();
    }

    /**
     * Logs the close tap, then either asks about the offer or leaves at once, depending on
     * showPopupOnNext.
     */
    private void onCloseClicked(View v) {
        trackCloseTapped(context, "onboarding");
        if (showPopupOnNext) {
            showOfferPopup();
        }else{
            openNextScreen();
        }
    }

    /**
     * Acknowledges owned but unacknowledged subscriptions found when the screen resumes. Unlike
     * the purchase-update path it never calls verifyUserAndSubscribe; acknowledgePurchase only
     * leads to a toast on success. Pending purchases and non-OK results are skipped.
     */
    private void onResumeQueryPurchases(BillingResult billingResult, List<Purchase> purchaseList) {

        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            for (Purchase purchase : purchaseList) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }
                }
            }
        }
    }


    /**
     * Receives details for the products in productList and launches the billing flow for the one
     * whose id equals the id chosen in onClick. If none matches, for example because that PrefKeys
     * id is still null when no plan of that code was rendered, nothing happens and no message
     * appears. A non-OK result toasts the code followed directly by the debug message: code 5 with
     * message "x" shows "5x".
     */
    private void onSkuDetailsResponse(final String id, BillingResult billingResult, List<ProductDetails> skuDetailsList) {

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        if (responseCode == BillingResponseCode.OK) {
            String finalResponseStr = "onSkuDetailsResponse: " + responseCode + " " + skuDetailsList.toString();

            for (ProductDetails skuDetails : skuDetailsList) {
                String finalResponseStr2 = "onSkuDetailsResponse: productDetails" + responseCode + " " + debugMessage;

                if (skuDetails.getProductId().equals(id)) {
                    String finalResponseStr3 = "onSkuDetailsResponse: productId" + responseCode + " " + debugMessage;
                    launchBillingFlow(skuDetails);
                }
            }
        } else {
            Toast.makeText(this, responseCode + debugMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives acknowledgements started from onResume. Only an OK result shows the premium toast;
     * all other results are silent.
     */
    private void onAcknowledgeResponse(BillingResult billingResult) {

        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            Toast.makeText(this, "You are a premium user now", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Highlights the monthly box and dims the yearly one, including monthlyPriceForYearly. It then
     * copies the monthly ids into the selection and enables Next. The ids are copied when the
     * method is called, so if it runs before a plans response they stay null.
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
        monthlyPriceForYearly.setTextColor(getColor(R.color.black));
        yearlyPlanTv.setTextColor(getColor(R.color.black));

        planSelected = true;
        // Next becomes fully opaque and enabled here; onClick still checks planSelected before
        // querying.
        nextButton.setAlpha(1f);
        nextButton.setEnabled(true);
    }

    /**
     * Queries details for the whole productList rather than only id, and passes id through so the
     * callback can pick the match. Only a plans render fills productList, and the query runs
     * asynchronously on billingClient, which must already be connected.
     */
    void querySkuDetails(String id) {

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    onSkuDetailsResponse(id, billingResult, productDetailsList);
                });
    }

    /**
     * Acknowledges a single purchase by its token and hands the result to onAcknowledgeResponse.
     * Only the onResume path uses it.
     */
    void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams params =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(params, billingResult -> {
            onAcknowledgeResponse(billingResult);
        });
    }

    /**
     * Handles purchases reported by onPurchasesUpdated. For each purchased, unacknowledged item it
     * acknowledges the token; the callback then formats the purchase time and sends the token, the
     * date and the current selection to verifyUserAndSubscribe. That call happens whatever
     * response code the acknowledgement returns. Items already acknowledged, or not yet in the
     * purchased state, are skipped.
     */
    void acknowledgePurchases(List<Purchase> list) {
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    // Acknowledge purchase and grant the item to the user
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            int responseCode = billingResult.getResponseCode();
                            String debugMessage = billingResult.getDebugMessage();
                            String finalResponseStr = "acknowledgePurchase: " + responseCode + " " + debugMessage;
                            long l = purchase.getPurchaseTime();
                            // Purchase time is in epoch milliseconds. It is formatted as
                            // day/month/four-digit year in the device's default time zone before
                            // being sent.
                            String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date(l));
                            verifyUserAndSubscribe(purchase.getPurchaseToken(), date, selectedPlanId, selectedPackageId);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // Next path: hasCoupon picks the coupon or the regular PrefKeys package ids, and
                // monthlySelected picks the type. For example, a coupon set with yearly chosen
                // queries PrefKeys.yearlyCouponPackageId and logs that same id. These static ids
                // are written during rendering, not taken from selectedPackageId.
                if (planSelected) {
                    if (ErrorDialogs.isNetworkAvailable(this)) {

                        if (hasCoupon) {
                            if (monthlySelected) {
                                querySkuDetails(PrefKeys.monthlyCouponPackageId);
                                trackSubscribedTapped(context, PrefKeys.monthlyCouponPackageId);
                            } else {
                                querySkuDetails(PrefKeys.yearlyCouponPackageId);
                                trackSubscribedTapped(context, PrefKeys.yearlyCouponPackageId);
                            }
                        } else {
                            if (monthlySelected) {
                                querySkuDetails(PrefKeys.monthlyPackageId);
                                trackSubscribedTapped(context, PrefKeys.monthlyPackageId);
                            } else {
                                querySkuDetails(PrefKeys.yearlyPackageId);
                                trackSubscribedTapped(context, PrefKeys.yearlyPackageId);
                            }
                        }
                    } else {
                        AppUtils.showMessageDialog(OnboardingSubscriptionNewActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                    }

                } else {
                    showSelectPlanError();
                }
                break;
            case R.id.monthly_pay_layout:
                selectMonthlyPlan();
                break;
            case R.id.yearly_pay_layout:
               selectYearlyPlan();
                break;
            case R.id.apply_tv:
                // The code is trimmed before the check and before sending, so input of only spaces
                // shows the prompt, and " ABC " is sent as "ABC".
                if (inputCoupon.getText().toString().trim().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    AppUtils.showProgressDialog(OnboardingSubscriptionNewActivity.this);
                    applyPromoCode(inputCoupon.getText().toString().trim());

                } else {
                    AppUtils.showMessageDialog(OnboardingSubscriptionNewActivity.this, "Please enter a promo code", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                }
                break;
            case R.id.remove_tv:
                // Removing a coupon clears hasCoupon, hides both coupon rows and shows the
                // promo-code link again, then reloads plans under the "original" source. init also
                // rebuilds the billing client.
                hasCoupon = false;
                inputCoupon.setText("");
                appliedCouponLayout.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.GONE);
                havePromocodeTv.setVisibility(View.VISIBLE);
                subscriptionSource = "original";
                init();
                break;

            // Swaps the promo-code link for the entry row and hides the applied row.
            case R.id.have_promocode_tv:
                havePromocodeTv.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);
                break;

            // This view opens SessionState.workplaceFilterText as its URL, while the terms link
            // inside txtTerms uses the CMS URL from staticData.
            case R.id.terms_conditions_tv:
                Intent intent = new Intent(context, InAppBrowserActivity.class);
                intent.putExtra("url", SessionState.workplaceFilterText);
                intent.putExtra("heading", "Terms & Conditions");
                startActivity(intent);

                break;
        }
    }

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
     * Order matters here. setContentView and ButterKnife.bind come before any view use, context is
     * set before init so the callbacks have it, and staticData is loaded before the terms span
     * that reads it on tap.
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

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Premium Onboarding", null);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);
        Bundle params = new Bundle();
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        params.putString("device_id", deviceId);
        String userId = AppPreferences.getStringValue(context, PrefKeys.userId);
        params.putString("user_id", userId);
        firebaseAnalytics.logEvent("subscription_new_onboarding_page_load", params);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        monthlyPayLayout.setOnClickListener(this);
        yearlyPayLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        havePromocodeTv.setOnClickListener(this);
        terms_conditions_tv.setOnClickListener(this);

        // Starting value for the destination choice; a successful subscribe later sets it to true.
        isWorkUser = AppPreferences.isSyncInProgress(this);
        txtSubscriptionSubHeadingSecond.setVisibility(View.VISIBLE);
        txtSubscriptionSubHeading.setText(getString(R.string.subscription_subheading_for_new_user));

        // Clears SessionState.isRotaDeleted if it was set, so it is always false after this.
        if (SessionState.isRotaDeleted) {
            SessionState.isRotaDeleted = false;
        }

        staticData = AppPreferences.getStaticData(context);

        // init only starts network work. The views configured below are filled in when the plans
        // callback returns on the main thread.
        init();

        txtSkip.setOnClickListener(this::onSkipClicked);

        // The adapter must be set before attach, because TabLayoutMediator reads it to create one
        // tab per page. The empty strategy leaves every tab without a label.
        OfferPagerAdapter viewPagerAdapter = new OfferPagerAdapter(this);
        viewPagerOffer.setAdapter(viewPagerAdapter);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPagerOffer,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    }
                });
        tabLayoutMediator.attach();

        imgClose.setOnClickListener(this::onCloseClicked);


        // The clickable span and the bold span both cover the last occurrence of "Terms." in the
        // string; in "See our Terms." that is characters 8 to 14. The resource must contain
        // "Terms.", because lastIndexOf returns -1 otherwise and setSpan rejects a negative start.
        String termsString = getString(R.string.subscription_terms_desc);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(termsString);
        ClickableSpan termsAndConditions = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

                Intent termsAndConditionsIntent = new Intent(context, InAppBrowserActivity.class);
                termsAndConditionsIntent.putExtra("url", staticData.getCmsPages().getTerms_and_conditions().getUrl());
                termsAndConditionsIntent.putExtra("heading", "Terms & Conditions");
                startActivity(termsAndConditionsIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(termsAndConditions, termsString.lastIndexOf("Terms."), termsString.lastIndexOf("Terms.") + "Terms.".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), termsString.lastIndexOf("Terms."), termsString.lastIndexOf("Terms.") + "Terms.".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTerms.setText(spannableString);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the selection colour that would otherwise show while the link is pressed.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
        txtTerms.setHighlightColor(Color.TRANSPARENT);

        trackSubscriptionView(context, source);

        // When both checks pass, the user sees the old-user heading, formatted with "0", and a
        // fully underlined second line that opens VideoPlayerActivity. Everyone else sees the
        // new-user text block.
        if (AppUtils.isAccountActive(context) && AppPreferences.isBackgroundLocationActive(context)) {
            txtOldSubscriptionSubHeading.setText(getString(R.string.subscription_old_user_offer_heading, "0"));
            llOldUserText.setVisibility(View.VISIBLE);
            llNewUserText.setVisibility(View.GONE);
            SpannableString spannableStringRequest = new SpannableString(getString(R.string.subscription_old_user_offer_sub_heading));
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableStringRequest.setSpan(underlineSpan, 0, spannableStringRequest.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            txtOldSubscriptionSubHeadingSecond.setText(spannableStringRequest);

        } else {
            llNewUserText.setVisibility(View.VISIBLE);
            llOldUserText.setVisibility(View.GONE);
        }

        txtOldSubscriptionSubHeadingSecond.setOnClickListener((view) -> openVideoPlayer(view));
    }

    /**
     * Shown when Next is tapped before any plan is selected.
     */
    private void showSelectPlanError() {
        AppUtils.showMessageDialog(OnboardingSubscriptionNewActivity.this, "Please select a plan for subscription", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
    }

    private void onSkipClicked(View view) {
        openNextScreen();
    }

    private void openVideoPlayer(View view) {
        Intent subscriptionVideoIntent = new Intent(context, VideoPlayerActivity.class);

        startActivity(subscriptionVideoIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The client is only created when the screen was opened with a connection.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * The billing client calls this after a launched flow. Only an OK result with a purchase list
     * continues, opening a progress dialog and passing the list to acknowledgePurchases;
     * cancellations and errors are ignored without a message.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String finalResponseStr = "onPurchasesUpdated: $responseCode $debugMessage" + responseCode + " " + debugMessage;

        if (responseCode == BillingResponseCode.OK && purchases != null) {
            AppUtils.showProgressDialog(OnboardingSubscriptionNewActivity.this);
            acknowledgePurchases(purchases);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // billingClient is null when init found no network in onCreate, so there is nothing to
        // query.
        if (billingClient == null) {
            return;
        }

        // when this activity is resumed, querying the purchases and check whether the subscriptions are active or not.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType("subs")
                        .build(),
                (billingResult, purchaseList) -> {
                    onResumeQueryPurchases(billingResult, purchaseList);
                });
    }

    /**
     * Builds flow params for one product using the offer token of its first subscription offer, so
     * the product must be a subscription with at least one offer. productList marks every product
     * as "subs". launchBillingFlow opens the purchase sheet over this activity, and the outcome
     * comes back through onPurchasesUpdated.
     */
    void launchBillingFlow(ProductDetails productDetails) {

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        String responseStr = "onSkuDetailsResponse: " + billingClient + " " + billingFlowParams.toString();
        billingClient.launchBillingFlow(
                this,
                billingFlowParams);
    }


    /**
     * Connects the current billingClient. A disconnect starts a new connection immediately and
     * shows a toast; a successful setup queries existing subscriptions only so the listener below
     * can walk the result.
     */
    public void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                startBillingConnection();
                Toast.makeText(OnboardingSubscriptionNewActivity.this, "Disconnected from the Client", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult1, purchaseList) -> logPurchasesResponse(billingResult1, purchaseList));
                }
            }

            // Walks the returned purchases, reading each one's JSON and counting an index into
            // local strings. It changes no fields and acknowledges nothing; owned purchases are
            // left to the onResume query.
            private static void logPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    String sizeStr = list.size() + " size";
                    if (list.size() > 0) {
                        int index = 0;
                        for (Purchase purchase : list) {
                            purchase.getOriginalJson();
                            String finalResponseStr = " index" + index;
                            index++;
                        }
                    }
                }
            }
        });
    }
}
