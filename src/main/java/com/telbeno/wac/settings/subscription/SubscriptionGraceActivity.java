/*
 * Shows the subscription plan picker: it loads the monthly and yearly plans from the server, lets
 * the user pick one, apply or remove a promo code, then requests a payment token and opens the
 * in-app payment browser. onCreate binds views and calls init, which fetches the plans;
 * showSubscriptionDetails fills the two plan cards, and showPromocodeDiscount later overwrites
 * them with discounted prices. The plan ids, the selected plan and the coupon flag are fields
 * shared by these callbacks and the click handler. onResume shows a payment confirmation dialog
 * when SessionState.isShiftPaused is set on return to this screen.
 */
package com.telbeno.wac.settings.subscription;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionGraceActivity extends com.telbeno.wac.dashboard.WacBaseActivity implements View.OnClickListener {


    /**
     * Server ids for the two plans, filled from the plans list in showSubscriptionDetails or
     * showPromocodeDiscount; they stay null until the first successful fetch.
     */
    String yearlyPlanId = null, monthlyPlanId = null;
    /**
     * Copied from one of the ids above when a card is tapped or auto-selected; selectedPlanCode is
     * "monthly" or "yearly" and chooses which analytics event the Next button logs.
     */
    String selectedPlanId = null, selectedPlanCode = null;
    /**
     * planSelected gates the Next button; couponApplied is set when a promo code succeeds and
     * cleared whenever the plain plan list is shown again.
     */
    boolean planSelected = false, couponApplied = false;

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_word)
    ImageView addButton;
    @BindView(R.id.monthly_plan_tv)
    TextView monthlyPlanTv;
    @BindView(R.id.monthly_pay_tv)
    TextView monthlyPayTv;
    @BindView(R.id.monthly_des_pay_tv)
    TextView monthlyDesPayTv;
    @BindView(R.id.monthly_pay_layout)
    RelativeLayout monthlyPayLayout;
    @BindView(R.id.yearly_plan_tv)
    TextView yearlyPlanTv;
    @BindView(R.id.yearly_pay_tv)
    TextView yearlyPayTv;
    @BindView(R.id.yearly_des_pay_tv)
    TextView yearlyDesPayTv;
    @BindView(R.id.yearly_pay_layout)
    RelativeLayout yearlyPayLayout;
    @BindView(R.id.have_promocode_tv)
    TextView havePromocodeTv;

    @BindView(R.id.apply_promocode_layout)
    RelativeLayout applyCouponLayout;
    @BindView(R.id.apply_tv)
    TextView applyButton;
    @BindView(R.id.input_coupon)
    EditText inputCoupon;
    @BindView(R.id.discount_percentage)
    TextView discountPercentageTv;
    @BindView(R.id.remove_tv)
    TextView removeButton;
    @BindView(R.id.promocode_discount_layout)
    RelativeLayout appliedCouponLayout;
    @BindView(R.id.coupon_code_tv)
    TextView couponCodeTv;
    @BindView(R.id.six_month_yearly_box)
    TextView sixMonthYearlyBox;

    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.subscription_days_left_tv)
    TextView subscriptionDaysLeftTv;
    @BindView(R.id.yearly_discount_tv)
    TextView yearlyDiscoutTv;
    @BindView(R.id.monthly_discount_tv)
    TextView monthlyDiscountTv;


    /**
     * Created in onCreate and used by every click and network callback below, so those handlers
     * assume onCreate has already run.
     */
    private FirebaseAnalytics analytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_grace);
        // Binding must come after setContentView; every @BindView field is null until this line,
        // and the listener setup below dereferences them.
        ButterKnife.bind(this);

        // The shared header layout is reused here: its title is set to "Subscription" and its add
        // button is hidden because this screen has nothing to add.
        dayTv.setText("Subscription");
        addButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);

        nextButton.setOnClickListener(this);
        monthlyPayLayout.setOnClickListener(this);
        yearlyPayLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        havePromocodeTv.setOnClickListener(this);


        // Loads the demi-bold font from the app assets and applies it to the end-date label and
        // the promo-code link.
        Typeface mTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        dateTv.setTypeface(mTypeFace);
        havePromocodeTv.setTypeface(mTypeFace);

        // Clears the isRotaDeleted session flag if it is set when this screen opens.
        if (SessionState.isRotaDeleted) {
            SessionState.isRotaDeleted = false;
        }

        // Obtain the Firebase Analytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Subscription", null);

        // Each analytics event in this class carries the same two parameters: the device's
        // ANDROID_ID and the stored user id.
        Bundle params1 = new Bundle();
        params1.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params1.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
        analytics.logEvent("user_subscription_page_load", params1);


        // Starts the plan fetch; the plan cards show only what the layout provides until
        // fetchSubscriptions returns.
        init();


    }

    /**
     * Asks the server for a new payment token and, on success, hands the selected plan and coupon
     * state to InAppPaymentBrowserActivity. It is called only from the Next button after a plan is
     * chosen, with the progress dialog already shown; every callback path dismisses that dialog.
     */
    private void fetchPaymentToken() {
        try {
            final Gson gson = new Gson();
            final retrofit2.Retrofit apiClient = ApiClient2.getClient(this);
            final WorkplaceApi api = apiClient.create(WorkplaceApi.class);
            final Call<NewTokenResponse> call = api.getNewToken();
            call.enqueue(new Callback<NewTokenResponse>() {
                @Override
                public void onFailure(Call<NewTokenResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String result = t.getMessage();
                    result = result + "";
                    ErrorDialogs.showApiErrorDialog(SubscriptionGraceActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<NewTokenResponse> call, Response<NewTokenResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // The body is checked first, then the HTTP status, then the success flag in
                    // the body; only when all three pass is the payment screen started, and every
                    // other path shows an error dialog instead.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String result = gson.toJson(response.body());
                                result = result + "";

                                try {


                                    // The coupon flag, chosen plan id and new token are stored in
                                    // static SessionState fields right before
                                    // InAppPaymentBrowserActivity is started; no extras are put on
                                    // the Intent.
                                    SessionState.isReportReady = couponApplied;
                                    SessionState.reportFormat = selectedPlanId;
                                    SessionState.shiftEndText = response.body().getToken();
                                    startActivity(new Intent(SubscriptionGraceActivity.this, InAppPaymentBrowserActivity.class));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The server answered but reported failure, so its own errors and
                                // notice are passed through to the dialog.
                                ErrorDialogs.showApiErrorDialog(SubscriptionGraceActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            // Non-2xx status with a body: shows the HTTP status message with the
                            // body's errors.
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiFailureDialog(SubscriptionGraceActivity.this, response.message(), response.body().getErrors());

                        }


                    } else {
                        ErrorDialogs.showApiErrorDialog(SubscriptionGraceActivity.this, null, null);
                    }


                }
            });

        } catch (NullPointerException exception) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Sends the trimmed code typed by the user to the coupon endpoint. On success the plan cards
     * are redrawn with discounted prices by showPromocodeDiscount; any failure, whether network,
     * HTTP or a false success flag, shows an error dialog and logs user_sub_promocode_failure,
     * except a null body, which shows the error dialog without logging.
     */
    private void applyPromocode(String promocode) {
        try {
            final Gson gson = new Gson();
            final retrofit2.Retrofit apiClient = ApiClient2.getClient(this);
            final WorkplaceApi api = apiClient.create(WorkplaceApi.class);
            final Call<PromocodeResponse> call = api.createCoupon(promocode);
            call.enqueue(new Callback<PromocodeResponse>() {
                @Override
                public void onFailure(Call<PromocodeResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String result = t.getMessage();
                    result = result + "";
                    ErrorDialogs.showApiErrorDialog(SubscriptionGraceActivity.this, null, null);

                    // A network failure is logged as the same promo-code failure event as a
                    // rejected code, so analytics does not tell the two apart.
                    Bundle params2 = new Bundle();
                    params2.putString("device_id", Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                    params2.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
                    analytics.logEvent("user_sub_promocode_failure", params2);


                }

                @Override
                public void onResponse(Call<PromocodeResponse> call, Response<PromocodeResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        String result = gson.toJson(response.body());
                        result = result + "";

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String successResult = gson.toJson(response.body());
                                successResult = successResult + "";

                                try {

                                    // The applied event is logged before the cards are redrawn; if
                                    // showPromocodeDiscount throws, the event is already sent and
                                    // the exception is only printed.
                                    Bundle params2 = new Bundle();
                                    params2.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                            Settings.Secure.ANDROID_ID));
                                    params2.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
                                    analytics.logEvent("user_sub_promocode_applied", params2);

                                    showPromocodeDiscount(response.body());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A rejected code keeps the previous prices and the apply layout
                                // visible, so the user can try another code.
                                ErrorDialogs.showApiErrorDialog(SubscriptionGraceActivity.this, response.body().getErrors(), response.body().getNotice());

                                Bundle params2 = new Bundle();
                                params2.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
                                params2.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
                                analytics.logEvent("user_sub_promocode_failure", params2);

                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiFailureDialog(SubscriptionGraceActivity.this, response.message(), response.body().getErrors());
                            Bundle params2 = new Bundle();
                            params2.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID));
                            params2.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
                            analytics.logEvent("user_sub_promocode_failure", params2);

                        }


                    } else {
                        ErrorDialogs.showApiErrorDialog(SubscriptionGraceActivity.this, null, null);
                    }


                }
            });

        } catch (NullPointerException exception) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Fetches the user's subscription details and plan list; called from init on start and again
     * after a promo code is removed. The response type field can send the user to a refresh popup
     * or a forced update instead of showing the plans.
     */
    private void fetchSubscriptions() {
        try {
            final Gson gson = new Gson();
            final retrofit2.Retrofit apiClient = ApiClient2.getClient(this);
            final WorkplaceApi api = apiClient.create(WorkplaceApi.class);
            final Call<SubscriptionsResponse> call = api.getAllSubscriptions();
            call.enqueue(new Callback<SubscriptionsResponse>() {
                @Override
                public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String result = t.getMessage();
                    result = result + "";
                    ErrorDialogs.showApiErrorDialog(SubscriptionGraceActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String result = gson.toJson(response.body());
                                result = result + "";

                                try {


                                    // A null type or any type other than "460" and "426" falls
                                    // through to showSubscriptionDetails; "460" calls
                                    // AppUtils.refreshPopupState and skips the plan display.
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(SubscriptionGraceActivity.this);
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            //showing force upgrade dialog
                                            AppUtils.showForceUpdate(SubscriptionGraceActivity.this);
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
                                ErrorDialogs.showApiErrorDialog(SubscriptionGraceActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiFailureDialog(SubscriptionGraceActivity.this, response.message(), response.body().getErrors());
                        }


                    } else {
                        ErrorDialogs.showApiErrorDialog(SubscriptionGraceActivity.this, null, null);
                    }


                }
            });

        } catch (NullPointerException exception) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Highlights the monthly card (filled purple, white text) and resets the yearly card to its
     * outline style, so exactly one card looks selected after each call. It also records the
     * monthly id as the selected plan.
     */
    private void selectMonthlyPlan() {
        monthlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        monthlyPayTv.setTextColor(getColor(R.color.white));
        monthlyDiscountTv.setTextColor(getColor(R.color.white));
        monthlyDesPayTv.setTextColor(getColor(R.color.white));
        monthlyDesPayTv.setAlpha(0.40f);
        monthlyPlanTv.setTextColor(getColor(R.color.white));
        monthlyPlanTv.setAlpha(0.60f);

        // Copies the id at the time of the tap; if the plans are reloaded later, monthlyPlanId
        // changes but selectedPlanId keeps the old value until a card is selected again.
        selectedPlanId = monthlyPlanId;
        selectedPlanCode = "monthly";

        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        yearlyPayTv.setTextColor(getColor(R.color.black));
        yearlyDiscoutTv.setTextColor(getColor(R.color.black));

        yearlyDesPayTv.setTextColor(getColor(R.color.black));
        yearlyDesPayTv.setAlpha(0.40f);
        yearlyPlanTv.setTextColor(getColor(R.color.black));
        yearlyPlanTv.setAlpha(0.60f);
        // The badge is restyled only when the six-month extension offer is on; here it switches to
        // the outline turquoise style, since the yearly card is not chosen.
        if (AppPreferences.isLocationEnabled(SubscriptionGraceActivity.this)) {
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_border));
            sixMonthYearlyBox.setTextColor(getColor(R.color.turquoise));
        }
        // Once true this flag is never reset in this class, so the Next button stays enabled after
        // the first selection, including the automatic one in showSubscriptionDetails.
        planSelected = true;
    }

    /**
     * Mirror of selectMonthlyPlan: fills the yearly card, outlines the monthly card, and records
     * the yearly id and code as the selection.
     */
    private void selectYearlyPlan() {

        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        yearlyPayTv.setTextColor(getColor(R.color.white));
        yearlyDiscoutTv.setTextColor(getColor(R.color.white));
        yearlyDesPayTv.setTextColor(getColor(R.color.white));
        yearlyDesPayTv.setAlpha(0.40f);
        yearlyPlanTv.setTextColor(getColor(R.color.white));
        yearlyPlanTv.setAlpha(0.60f);
        selectedPlanId = yearlyPlanId;
        selectedPlanCode = "yearly";
        // With the extension offer on, the badge takes the filled turquoise style to match the
        // chosen yearly card.
        if (AppPreferences.isLocationEnabled(SubscriptionGraceActivity.this)) {
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_full));
            sixMonthYearlyBox.setTextColor(getColor(R.color.colorPrimary));
        }


        monthlyPayLayout.setBackground(getResources().getDrawable(R.drawable.subscription_box_purple_border));
        monthlyPayTv.setTextColor(getColor(R.color.black));
        monthlyDiscountTv.setTextColor(getColor(R.color.black));
        monthlyDesPayTv.setTextColor(getColor(R.color.black));
        monthlyDesPayTv.setAlpha(0.40f);
        monthlyPlanTv.setTextColor(getColor(R.color.black));
        monthlyPlanTv.setAlpha(0.60f);
        planSelected = true;
    }

    /**
     * Applies a successful coupon: sets couponApplied, hides the badge and the input, shows the
     * code with its percentage, and redraws each card whose code matches. Index 0 is read as the
     * monthly plan and index 1 as the yearly plan. Original amounts are struck through and the
     * discounted pay amount is shown next to them.
     */
    private void showPromocodeDiscount(PromocodeResponse response) {
        couponApplied = true;
        // The coupon code is kept in SessionState.lastSyncTime; nothing else in this class reads
        // it back.
        SessionState.lastSyncTime = response.getCoupon().getCode();
        // The six-month badge is hidden whenever a coupon is applied, so the extension offer and a
        // coupon discount are never shown together.
        sixMonthYearlyBox.setVisibility(View.GONE);
        appliedCouponLayout.setVisibility(View.VISIBLE);
        applyCouponLayout.setVisibility(View.GONE);
        havePromocodeTv.setVisibility(View.GONE);
        couponCodeTv.setText(response.getCoupon().getCode() + " - ");
        // Example: a coupon with percentage 20 shows "20% off applied" after the code label "CODE
        // - ".
        discountPercentageTv.setText(response.getCoupon().getPercentage() + "% off applied");


        if (response.getPlans() != null) {
            if (response.getPlans().size() > 0) {
                if (response.getPlans().get(1).getCode().equalsIgnoreCase("yearly")) {
                    yearlyPayTv.setText(SessionState.countryCode + response.getPlans().get(1).getAmount());
                    yearlyPlanTv.setText(response.getPlans().get(1).getName());
                    yearlyDesPayTv.setText(response.getPlans().get(1).getText());
                    yearlyPlanId = response.getPlans().get(1).getId();
                    yearlyDiscoutTv.setVisibility(View.VISIBLE);
                    yearlyDiscoutTv.setText(SessionState.countryCode + response.getPlans().get(1).getDiscount().getPay_amount());
                    // OR-ing keeps the view's existing paint flags and adds strike-through;
                    // showSubscriptionDetails clears it again with setPaintFlags(0).
                    yearlyPayTv.setPaintFlags(yearlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                }
                if (response.getPlans().get(0).getCode().equalsIgnoreCase("monthly")) {
                    monthlyPayTv.setText(SessionState.countryCode + response.getPlans().get(0).getAmount());
                    monthlyPlanTv.setText(response.getPlans().get(0).getName());
                    monthlyDesPayTv.setText(response.getPlans().get(0).getText());
                    monthlyPlanId = response.getPlans().get(0).getId();
                    monthlyDiscountTv.setVisibility(View.VISIBLE);
                    monthlyDiscountTv.setText(SessionState.countryCode + response.getPlans().get(0).getDiscount().getPay_amount());
                    monthlyPayTv.setPaintFlags(monthlyPayTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                }
            }
        }


    }

    /**
     * Fills the screen from a successful plans response: end date, days left, and both plan cards
     * with undiscounted prices. It resets couponApplied, stores the extension-offer flag and the
     * user status in preferences, and auto-selects the monthly plan. Like showPromocodeDiscount,
     * it reads index 0 as monthly and index 1 as yearly.
     */
    private void showSubscriptionDetails(SubscriptionsResponse response) {
        couponApplied = false;
        // The monthly id is set before selectMonthlyPlan so that selectedPlanId gets a real id
        // rather than null on the first load.
        monthlyPlanId = response.getSubscription_detail().getPlans().get(0).getId();
        selectMonthlyPlan();
        // The extension flag is stored with setLocationEnabled and read back through
        // isLocationEnabled below and in both select methods, so it must be saved before the
        // yearly card is drawn.
        AppPreferences.setLocationEnabled(SubscriptionGraceActivity.this, response.getSubscription_detail().isSix_month_subscription_extention_available());

        AppPreferences.commitString(SubscriptionGraceActivity.this, PrefKeys.userSubscriptionStatus, response.getSubscription_detail().getUser_status());


        // The end date is shown as day, abbreviated month and year, each taken from the same ISO
        // string by the AppUtils helpers; parseInt turns the day into a number such as 7 rather
        // than "07".
        int day = Integer.parseInt(AppUtils.getDayOfMonthFromIso(response.getSubscription_detail().getSubscription().getEnd_date()));

        dateTv.setText(day + " " + AppUtils.formatMonthAbbrevFromIso(response.getSubscription_detail().getSubscription().getEnd_date()) + " " + AppUtils.getYearFromIso(response.getSubscription_detail().getSubscription().getEnd_date()));

        subscriptionDaysLeftTv.setText(response.getSubscription_detail().getSubscription().getSubscription_days_left());


        if (response.getSubscription_detail().getPlans() != null) {
            if (response.getSubscription_detail().getPlans().size() > 0) {
                if (response.getSubscription_detail().getPlans().get(1).getCode().equalsIgnoreCase("yearly")) {


                    yearlyPayTv.setText(SessionState.countryCode + response.getSubscription_detail().getPlans().get(1).getAmount());
                    yearlyPlanTv.setText(response.getSubscription_detail().getPlans().get(1).getName());

                    // With the extension offer on, the yearly description is replaced with a
                    // countdown to the end of the offer, in a smaller 10sp size; otherwise the
                    // server's own description is shown at 14sp with the badge hidden.
                    if (AppPreferences.isLocationEnabled(SubscriptionGraceActivity.this)) {
                        String dateStart = response.getSubscription_detail().getSubscription().getEnd_date();

                        // Today's date is formatted and parsed back with the same yyyy-MM-dd
                        // pattern so that both dates fall at midnight and their difference is a
                        // whole number of days.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = new Date();

                        System.out.println(simpleDateFormat.format(date));


                        String result = "dateStart - " + dateStart;
                        result = result + "";
                        result = "dateEnd - " + simpleDateFormat.format(date);
                        result = result + "";
                        String dateStop = simpleDateFormat.format(date);

                        // day calculation between today and the subscription end date
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                        Date d1 = null;
                        Date d2 = null;

                        try {
                            d1 = format.parse(dateStop);
                            d2 = format.parse(dateStart);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Milliseconds are divided by 86,400,000, one day. Example: an end date 10
                        // days after today gives 864,000,000 / 86,400,000 = 10, minus 2 gives 8
                        // and the text says "Only 8 days left to claim".
                        int diffInDays = (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
                        result = "Difference in number of days (2) : " + diffInDays;
                        result = result + "";
                        // days left to claim the yearly offer
                        diffInDays = diffInDays - 2;
                        sixMonthYearlyBox.setVisibility(View.VISIBLE);
                        yearlyDesPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        // Only an exact 1 uses the singular "day"; an end date 3 days away gives 3
                        // - 2 = 1 and so reads "Only 1 day left to claim".
                        if (diffInDays == 1) {
                            yearlyDesPayTv.setText("Subscribe today and get your first 18 months for the price of 12. Only " + diffInDays + " day left to claim. ");

                        } else {
                            yearlyDesPayTv.setText("Subscribe today and get your first 18 months for the price of 12. Only " + diffInDays + " days left to claim. ");

                        }
                    }else{
                        // The badge is hidden and the text size reset here because both may have
                        // been changed by an earlier load with the offer on.
                        sixMonthYearlyBox.setVisibility(View.GONE);
                        yearlyDesPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        yearlyDesPayTv.setText(response.getSubscription_detail().getPlans().get(1).getText());
                    }

                    // The yearly card is always shown without a discount here; hiding the discount
                    // label and clearing the paint flags undoes anything an earlier coupon drew.
                    yearlyPlanId = response.getSubscription_detail().getPlans().get(1).getId();
                    yearlyDiscoutTv.setVisibility(View.GONE);
                    // setPaintFlags(0) clears every paint flag, not just strike-through, leaving
                    // the plain rendering of the price.
                    yearlyPayTv.setPaintFlags(0);

                }
                // Same reset for the monthly card; a plan at index 0 whose code is not "monthly"
                // leaves the card as it was.
                if (response.getSubscription_detail().getPlans().get(0).getCode().equalsIgnoreCase("monthly")) {
                    monthlyPayTv.setText(SessionState.countryCode + response.getSubscription_detail().getPlans().get(0).getAmount());
                    monthlyPlanTv.setText(response.getSubscription_detail().getPlans().get(0).getName());
                    monthlyDesPayTv.setText(response.getSubscription_detail().getPlans().get(0).getText());
                    monthlyPlanId = response.getSubscription_detail().getPlans().get(0).getId();

                    monthlyDiscountTv.setVisibility(View.GONE);
                    monthlyPayTv.setPaintFlags(0);
                }

            }
        }
    }

    /**
     * Starts the plan fetch when a network is available, showing the progress dialog that each
     * fetchSubscriptions callback dismisses. Offline, it shows only a no-internet message, and
     * nothing is loaded until the user removes a promo code or opens the screen again.
     */
    private void init() {

        if (ErrorDialogs.isNetworkConnected(SubscriptionGraceActivity.this)) {
            AppUtils.showProgressDialog(SubscriptionGraceActivity.this);
            fetchSubscriptions();

        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

        }
    }




    /**
     * Single listener for all clickable views set up in onCreate, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.back_button: {
                onBackPressed();
                break;
            }

            case R.id.monthly_pay_layout: {
                selectMonthlyPlan();
                break;
            }
            case R.id.yearly_pay_layout: {
                selectYearlyPlan();
                break;
            }

            case R.id.button_next: {

                // Without a selected plan the user gets a prompt instead of a request; because
                // showSubscriptionDetails auto-selects monthly, this case occurs only before the
                // first successful load.
                if (planSelected) {
                    if (ErrorDialogs.isNetworkConnected(SubscriptionGraceActivity.this)) {
                        AppUtils.showProgressDialog(SubscriptionGraceActivity.this);


                        Bundle params = new Bundle();
                        params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        params.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
                        // The chosen plan event is logged before the generic next-clicked event,
                        // and both are logged before the token request is sent.
                        if (selectedPlanCode.equalsIgnoreCase("yearly")) {
                            analytics.logEvent("user_sub_plan_yearly_chosen", params);
                        } else {
                            analytics.logEvent("user_sub_plan_monthly_chosen", params);
                        }


                        Bundle params1 = new Bundle();
                        params1.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        params1.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
                        analytics.logEvent("user_subscription_next_clicked", params1);


                        // The progress dialog shown above is dismissed inside fetchPaymentToken's
                        // callbacks.
                        fetchPaymentToken();

                    } else {
                        AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                    }
                } else {
                    showSelectPlanError();
                }
                break;
            }
            case R.id.have_promocode_tv: {


                Bundle params2 = new Bundle();
                params2.putString("device_id", Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                params2.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
                analytics.logEvent("user_sub_click_have_promocode", params2);


                // Only swaps the link for the input layout; no request is made until the apply
                // button is tapped.
                havePromocodeTv.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.apply_tv: {
                // Surrounding whitespace is trimmed, so an input of only spaces counts as empty
                // and shows the prompt instead of calling the server.
                if (inputCoupon.getText().toString().trim().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the progress dialog appears; this uses the
                    // currently focused view's window token.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                    AppUtils.showProgressDialog(SubscriptionGraceActivity.this);

                    applyPromocode(inputCoupon.getText().toString().trim());


                } else {
                    AppUtils.showMessageDialog(this, "Please enter a promo code", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                }
                break;
            }
            // Removing a coupon clears the input, hides both coupon layouts, shows the link again,
            // and reloads the plans through init so the cards return to undiscounted prices and
            // couponApplied is reset.
            case R.id.remove_tv: {


                Bundle params3 = new Bundle();
                params3.putString("device_id", Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                params3.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
                analytics.logEvent("user_sub_promocode_removed", params3);


                inputCoupon.setText("");
                appliedCouponLayout.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.GONE);
                havePromocodeTv.setVisibility(View.VISIBLE);

                // The reload also auto-selects the monthly plan again, replacing any yearly choice
                // made before the coupon was removed.
                init();
                break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isShiftPaused is read as a flag set while the user was away from this screen; it
        // triggers the start-subscription analytics and the payment dialog.
        if (SessionState.isShiftPaused) {
            Bundle params = new Bundle();
            params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            params.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
            analytics.logEvent("user_profile_start_subscription", params);

            // The extra AppEventsLogger and AppsFlyer events are sent only when the check_production
            // string resource is a substring of this host string. The Firebase event above is
            // logged either way.
            if ("https://api.service.example".contains(getString(R.string.check_production))) {
                AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
                eventLogger.logEvent("F33A_user_profile_start_subscription", bundle);



                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("user_id", AppPreferences.getStringValue(SubscriptionGraceActivity.this, PrefKeys.userId));
                AppsFlyerLib.getInstance().logEvent((SubscriptionGraceActivity.this), "F33A_user_profile_start_subscription", eventValue);
            }

            // The dialog is shown each time onResume runs while the flag stays set; its button
            // clears the flag.
            showPaymentDialog();
        }


    }


    /**
     * Shows the payment message; its button clears isShiftPaused, closes this screen and opens
     * SubscriptionDetailActivity.
     */
    private void showPaymentDialog() {

        AppUtils.showMessageDialog(this, getResources().getString(R.string.hint_payment_true), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The flag is cleared before finish so that a later onResume of this screen cannot
                // show the dialog a second time.
                SessionState.isShiftPaused = false;
                finish();

                Intent subscriptionIntent = new Intent(SubscriptionGraceActivity.this, com.telbeno.wac.settings.subscription.SubscriptionDetailActivity.class);
                startActivity(subscriptionIntent);

            }
        });
    }


    /**
     * Prompt shown by the Next button when no plan has been selected yet; the dialog just closes.
     */
    private void showSelectPlanError() {

        AppUtils.showMessageDialog(this, "Please select a plan for subscription", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
    }

}
