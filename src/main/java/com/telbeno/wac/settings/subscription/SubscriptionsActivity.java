/*
 * Shows the subscription plans screen and starts the payment for the chosen plan. onCreate binds
 * the views, makes the activity the click listener for seven of them, logs analytics and calls
 * init, which fetches subscription details; the response then fills dates, hours, earnings and the
 * monthly and yearly boxes. Tapping a box restyles both boxes and records selectedPlanId and
 * selectedPlanCode. Next requires planSelected, logs events and calls fetchPaymentToken, which
 * passes the plan id, promo flag and token to InAppPaymentBrowserActivity through static
 * SessionState fields. On resume, a true SessionState.isShiftPaused brings up a success dialog
 * that opens SubscriptionDetailActivity.
 */
package com.telbeno.wac.settings.subscription;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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

public class SubscriptionsActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.day_tv)
    TextView dayTv;

    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.date_tv)
    TextView dateTv;

    @BindView(R.id.pay_tv)
    TextView payTv;

    @BindView(R.id.hours_tv)
    TextView hoursTv;

    @BindView(R.id.top_text_tv)
    TextView topTextTv;

    @BindView(R.id.monthly_pay_layout)
    RelativeLayout monthlyPayLayout;

    @BindView(R.id.monthly_pay_tv)
    TextView monthlyPayTv;

    @BindView(R.id.monthly_discount_pay_tv)
    TextView monthlyDiscountTv;

    @BindView(R.id.monthly_pay_des_tv)
    TextView monthlyDesPayTv;

    @BindView(R.id.yearly_pay_layout)
    RelativeLayout yearlyPayLayout;

    @BindView(R.id.yearly_pay_tv)
    TextView yearlyPayTv;

    @BindView(R.id.yearly_discount_pay_tv)
    TextView yearlyDiscoutTv;

    @BindView(R.id.yearly_pay_des_tv)
    TextView yearlyDesPayTv;

    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.monthly_plan_tv)
    TextView monthlyPlanTv;

    @BindView(R.id.yearly_plan_tv)
    TextView yearlyPlanTv;

    @BindView(R.id.six_month_yearly_box)
    TextView sixMonthYearlyBox;


    @BindView(R.id.have_promocode_tv)
    TextView havePromocodeTv;

    @BindView(R.id.apply_coupon_layout)
    RelativeLayout applyCouponLayout;

    @BindView(R.id.applied_coupon_layout)
    RelativeLayout appliedCouponLayout;

    @BindView(R.id.apply_tv)
    TextView applyButton;

    @BindView(R.id.coupon_code_tv)
    TextView couponCodeTv;

    @BindView(R.id.discount_percentage_tv)
    TextView discountPercentageTv;

    @BindView(R.id.remove_tv)
    TextView removeButton;

    @BindView(R.id.input_coupon)
    EditText inputCoupon;

    /**
     * Plan ids come from the plan list at index 2 (yearly) and index 1 (monthly); selectedPlanId
     * copies one of them at the moment a plan box is chosen, so it is null if the choice came
     * before the details arrived.
     */
    String yearlyPlanId = null;
    String monthlyPlanId = null;
    String selectedPlanId = null;
    /**
     * Either "monthly" or "yearly"; set together with selectedPlanId and read on Next to pick the
     * analytics event.
     */
    String selectedPlanCode = null;

    /**
     * planSelected is set true only by the two select methods and gates the Next button;
     * promoApplied is reset to false on every details load and handed on as
     * SessionState.isReportReady.
     */
    boolean planSelected = false;
    boolean promoApplied = false;

    /**
     * Created in onCreate; onClick and onResume both log through it, so both depend on onCreate
     * having run.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Requests a new payment token and, on success, opens InAppPaymentBrowserActivity. Plan id,
     * promo flag and token travel in static SessionState fields, not Intent extras. The caller
     * shows a progress dialog first, because both callbacks dismiss it.
     */
    private void fetchPaymentToken() {
        try {
            ApiClient2.getInstance(SubscriptionsActivity.this)
                    .create(WorkplaceApi.class)
                    .getNewToken()
                    .enqueue(new Callback<NewTokenResponse>() {
                        @Override
                        public void onResponse(Call<NewTokenResponse> call, Response<NewTokenResponse> response) {
                            // Dismissed before any branch, so the dialog shown by the Next handler
                            // closes on every outcome.
                            AppUtils.dismissProgressDialog();

                            // Branch order: a null body gives a generic API error, a non-2xx
                            // status gives a server error, and a false success flag gives the API
                            // error with the server's errors and notice.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        try {
                                            // Set before startActivity so the values are in place
                                            // when the payment screen starts; the plan id is null
                                            // if a plan was chosen before the details loaded.
                                            SessionState.reportFormat = selectedPlanId;
                                            SessionState.isReportReady=promoApplied;
                                            SessionState.shiftEndText=response.body().getToken();
                                            Intent subscriptionIntent=new Intent(SubscriptionsActivity.this, InAppPaymentBrowserActivity.class);
                                            startActivity(subscriptionIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ErrorDialogs.showApiError(SubscriptionsActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showServerError(SubscriptionsActivity.this, response.message(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showApiError(SubscriptionsActivity.this, null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<NewTokenResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(t.getMessage());
                            ErrorDialogs.showApiError(SubscriptionsActivity.this, null, null);
                        }
                    });
        } catch (NullPointerException exception) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Loads the subscription details and routes the response by its type: "460" calls
     * refreshPopupState, "426" calls showForceUpdate, and anything else, including a null type,
     * fills the screen. The caller shows the progress dialog that the callbacks dismiss.
     */
    private void fetchSubscriptionDetails() {
        try {
            ApiClient2.getInstance(SubscriptionsActivity.this)
                    .create(WorkplaceApi.class)
                    .getAllSubscriptions()
                    .enqueue(new Callback<SubscriptionsResponse>() {
                        @Override
                        public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                            AppUtils.dismissProgressDialog();

                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        try {
                                            // Example: type "426" in any letter case opens the
                                            // force-update prompt and leaves the plan boxes
                                            // unfilled.
                                            if(response.body().getType()!=null){
                                                if(response.body().getType().equalsIgnoreCase("460")){
                                                    AppUtils.refreshPopupState(SubscriptionsActivity.this);
                                                } else if(response.body().getType().equalsIgnoreCase("426")) {
                                                    AppUtils.showForceUpdate(SubscriptionsActivity.this);
                                                }else {
                                                    bindSubscriptionDetails(response.body());
                                                }
                                           } else{
                                                bindSubscriptionDetails(response.body());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ErrorDialogs.showApiError(SubscriptionsActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showServerError(SubscriptionsActivity.this, response.message(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showApiError(SubscriptionsActivity.this, null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(t.getMessage());
                            ErrorDialogs.showApiError(SubscriptionsActivity.this, null, null);
                        }
                    });
        } catch (NullPointerException exception) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Styles the monthly box as chosen (filled purple, white text) and the yearly box as unchosen
     * (bordered, black text). The description and plan-name alpha values stay at 0.4 and 0.6 in
     * both states, so only the colours change. The monthly plan id is copied as it stands at the
     * time of the call.
     */
    private void selectMonthlyPlan() {
        monthlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        monthlyPayTv.setTextColor(getColor(R.color.white));
        monthlyDiscountTv.setTextColor(getColor(R.color.white));
        monthlyDesPayTv.setTextColor(getColor(R.color.white));
        monthlyDesPayTv.setAlpha(0.4f);
        monthlyPlanTv.setTextColor(getColor(R.color.white));
        monthlyPlanTv.setAlpha(0.6f);
        selectedPlanId = monthlyPlanId;
        selectedPlanCode = "monthly";

        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        yearlyPayTv.setTextColor(getColor(R.color.black));
        yearlyDiscoutTv.setTextColor(getColor(R.color.black));
        yearlyDesPayTv.setTextColor(getColor(R.color.black));
        yearlyDesPayTv.setAlpha(0.4f);
        yearlyPlanTv.setTextColor(getColor(R.color.black));
        yearlyPlanTv.setAlpha(0.6f);
        // This preference is the one bindSubscriptionDetails stores from
        // isSix_month_subscription_extention_available; the badge is only restyled when it is
        // true, because otherwise the badge is hidden.
        if(AppPreferences.isLocationEnabled(this)){
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_border));
            sixMonthYearlyBox.setTextColor(getColor(R.color.turquoise));
        }

        planSelected = true;
    }

    /**
     * Mirror of selectMonthlyPlan: the yearly box is filled and the monthly box bordered. When the
     * stored flag is true, the badge also switches to its filled turquoise style.
     */
    private void selectYearlyPlan() {
        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        yearlyPayTv.setTextColor(getColor(R.color.white));
        yearlyDiscoutTv.setTextColor(getColor(R.color.white));
        yearlyDesPayTv.setTextColor(getColor(R.color.white));
        yearlyDesPayTv.setAlpha(0.4f);
        yearlyPlanTv.setTextColor(getColor(R.color.white));
        yearlyPlanTv.setAlpha(0.6f);
        selectedPlanId = yearlyPlanId;
        selectedPlanCode = "yearly";

        if(AppPreferences.isLocationEnabled(this)){
            sixMonthYearlyBox.setBackground(getDrawable(R.drawable.subscription_box_turquoise_full));
            sixMonthYearlyBox.setTextColor(getColor(R.color.colorPrimary));
        }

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
     * Fills the screen from a details response. The monthly plan is read at index 1 and the yearly
     * plan at index 2; index 0 is never read. A list with fewer than three entries throws from
     * get, and fetchSubscriptionDetails catches that.
     */
    private void bindSubscriptionDetails(SubscriptionsResponse body) {
        promoApplied = false;
        // Assigned before selectMonthlyPlan so the preselection stores a real id rather than null;
        // it is assigned again below once the plan code has been checked.
        monthlyPlanId = body.getSubscription_detail().getPlans().get(1).getId();
        selectMonthlyPlan();





        // Stores the extension flag that the yearly-box branch below and both select methods read
        // back through isLocationEnabled.
        AppPreferences.setLocationEnabled(this,body.getSubscription_detail().isSix_month_subscription_extention_available());
        AppPreferences.commitString(SubscriptionsActivity.this, PrefKeys.userSubscriptionStatus,body.getSubscription_detail().getUser_status());

        // The status was stored just above and is read back here; only "expired", in any letter
        // case, replaces the heading text, and any other status keeps the layout's text.
        if(AppPreferences.getStringValue(this,PrefKeys.userSubscriptionStatus).equalsIgnoreCase("expired")){
           topTextTv.setText("Your free trial ended on");
       }

        // The end date is split into day, abbreviated month and year by AppUtils helpers; parseInt
        // drops a leading zero, so a day of "05" is shown as 5.
        int day = Integer.parseInt(AppUtils.getDayOfMonthFromIso(body.getSubscription_detail().getSubscription().getEnd_date()));
        dateTv.setText(day + " " + AppUtils.formatMonthAbbrevFromIso(body.getSubscription_detail().getSubscription().getEnd_date()) + " " + AppUtils.getYearFromIso(body.getSubscription_detail().getSubscription().getEnd_date()));

        // Tracked minutes are shown as whole hours.
        double number = Double.parseDouble(body.getSubscription_detail().getTrack_hours());
        new StringBuilder().append("number").append(number);
        // The cast truncates toward zero, and a value too large for int becomes Integer.MAX_VALUE;
        // for example, 7250.9 becomes 7250.
        long minutes = (int) number;
        long hourInMins;
        long days = 0;
        long remHours = 0;

        // Trace for 7250: days = 7250 / 60 = 120 and hourInMins = 120 / 60 = 2, so the text shows
        // "2". Any value under 3600 shows "0", because the displayed figure is the parsed value
        // divided by 3600 with integer division.
        days = minutes / 60;
        hourInMins = days / 60;

        if (days > 0) {
            remHours = minutes % 60;
        }

        if (hourInMins > 0) {
            remHours = days % 60;
        }
        // Only hourInMins is displayed; remHours is computed above but not shown anywhere.
        String hoursString = String.valueOf(hourInMins);

        hoursTv.setText("" + hoursString);

        // The earnings line puts a space after the country code, while the plan prices below join
        // the code and amount without one.
        payTv.setText(SessionState.countryCode + " " + body.getSubscription_detail().getTotal_earning());

        // Each box is filled only when its plan's code matches, ignoring case. If the entry at
        // index 2 is not "yearly", the yearly box keeps its previous text and yearlyPlanId stays
        // as it was, which is null on the first load.
        if (body.getSubscription_detail().getPlans() != null) {
            if (body.getSubscription_detail().getPlans().size() > 0) {
                if (body.getSubscription_detail().getPlans().get(2).getCode().equalsIgnoreCase("yearly")) {
                    yearlyPayTv.setText(SessionState.countryCode + body.getSubscription_detail().getPlans().get(2).getAmount());
                    yearlyPlanTv.setText(body.getSubscription_detail().getPlans().get(2).getName());


                    // With the extension flag set, the yearly description becomes a countdown
                    // built from the subscription end date and today's date.
                    if(AppPreferences.isLocationEnabled(this)){
                        String dateStart = body.getSubscription_detail().getSubscription().getEnd_date();
                        // Today is formatted and parsed back so that both Dates fall at midnight
                        // in the default time zone; parse reads only the leading yyyy-MM-dd part
                        // of the end date and ignores any text after it.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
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

                        // Whole days by integer division of milliseconds by 86,400,000. For
                        // example, an end date ten days ahead gives 864,000,000 / 86,400,000 = 10.
                        // A span that contains a 23-hour daylight-saving day falls just short and
                        // rounds down by one.
                        int difference = (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));

                        new StringBuilder().append("Difference in number of days (2) : ").append(difference);

                        // The displayed count is two less than the gap: a gap of 10 shows "Only 8
                        // days left", a gap of 3 gives 1 and the singular text, and a gap of 2 or
                        // less gives 0 or a negative number with the plural text.
                        int dayNumber=difference-2;

                        sixMonthYearlyBox.setVisibility(View.VISIBLE);
                        // The smaller 10sp size fits the longer offer text; the other branch sets
                        // 14sp again, so a reload where the flag has turned false restores the
                        // size.
                        yearlyDesPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                        if(dayNumber==1){
                            yearlyDesPayTv.setText("Subscribe today and get your first 18 months for the price of 12. Only "+dayNumber+" day left to claim. ");
                        }else {
                            yearlyDesPayTv.setText("Subscribe today and get your first 18 months for the price of 12. Only "+dayNumber+" days left to claim. ");
                        }
                    }else {
                        // Without the extension flag, the badge is hidden and the description
                        // comes from the plan's own text.
                        sixMonthYearlyBox.setVisibility(View.GONE);
                        yearlyDesPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        yearlyDesPayTv.setText(body.getSubscription_detail().getPlans().get(2).getText());
                    }




                    yearlyPlanId = body.getSubscription_detail().getPlans().get(2).getId();
                    yearlyDiscoutTv.setVisibility(View.GONE);
                    // setPaintFlags(0) clears every paint flag on the price text, including
                    // strike-through, so the price shows as plain text while the discount view is
                    // hidden.
                    yearlyPayTv.setPaintFlags(0);
                }

                if (body.getSubscription_detail().getPlans().get(1).getCode().equalsIgnoreCase("monthly")) {
                    // The country code is joined directly to the amount; for example, "GBP" and
                    // "4.99" become "GBP4.99".
                    monthlyPayTv.setText(SessionState.countryCode + body.getSubscription_detail().getPlans().get(1).getAmount());
                    monthlyPlanTv.setText(body.getSubscription_detail().getPlans().get(1).getName());
                    monthlyDesPayTv.setText(body.getSubscription_detail().getPlans().get(1).getText());
                    monthlyPlanId = body.getSubscription_detail().getPlans().get(1).getId();
                    monthlyDiscountTv.setVisibility(View.GONE);
                    monthlyPayTv.setPaintFlags(0);
                }
            }
        }

    }


    /**
     * Shows the progress dialog only when a network call will follow, since the callbacks are what
     * dismiss it. Offline, the user only gets a dismissible message and nothing is loaded. It is
     * called on create and again when a promo code is removed.
     */
    private void init() {
        if (ErrorDialogs.isInternetAvailable(SubscriptionsActivity.this)) {
            AppUtils.showProgressDialog(SubscriptionsActivity.this);
            fetchSubscriptionDetails();
        } else {
            AppUtils.showMessageDialog(SubscriptionsActivity.this,
                    getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }
    }


    /**
     * Handles the seven views given this listener in onCreate, switching on the view id.
     */
    @Override
    public void onClick(View v) {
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
            // Logs the tap with the device's ANDROID_ID and the stored user id, then swaps the
            // promo link for the entry row and keeps the applied-code row hidden.
            case R.id.have_promocode_tv:

                Bundle bundlePromocode = new Bundle();
                bundlePromocode.putString("device_id", Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                bundlePromocode.putString("user_id", AppPreferences.getStringValue(SubscriptionsActivity.this, PrefKeys.userId));
                firebaseAnalytics.logEvent("user_sub_click_have_promocode", bundlePromocode);

                havePromocodeTv.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);
                break;

            // Clears the entered code, hides both coupon rows and shows the link again. It then
            // reloads through init, whose response resets promoApplied and selects the monthly
            // plan again.
            case R.id.remove_tv:

                Bundle bundleRemovePromocode = new Bundle();
                bundleRemovePromocode.putString("device_id", Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                bundleRemovePromocode.putString("user_id", AppPreferences.getStringValue(SubscriptionsActivity.this, PrefKeys.userId));
                firebaseAnalytics.logEvent("user_sub_promocode_removed", bundleRemovePromocode);

                inputCoupon.setText("");
                appliedCouponLayout.setVisibility(View.GONE);
                applyCouponLayout.setVisibility(View.GONE);
                havePromocodeTv.setVisibility(View.VISIBLE);
                init();
                break;


            // Input that is blank after trimming, such as spaces only, counts as empty and gets
            // the prompt; otherwise the soft keyboard is hidden from the currently focused view's
            // window.
            case R.id.apply_tv:
                if (inputCoupon.getText().toString().trim().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    AppUtils.showMessageDialog(SubscriptionsActivity.this,
                            "Please enter a promo code",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                }
                break;

            // The progress dialog shown here is closed by fetchPaymentToken's callbacks, so every
            // path that shows it must go on to that call. The analytics steps run before the
            // request.
            case R.id.button_next:
                if(planSelected) {
                    if (ErrorDialogs.isInternetAvailable(SubscriptionsActivity.this)) {
                        AppUtils.showProgressDialog(SubscriptionsActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        bundle.putString("user_id", AppPreferences.getStringValue(SubscriptionsActivity.this, PrefKeys.userId));
                        // selectedPlanCode cannot be null here because both select methods set it
                        // together with planSelected.
                        if (selectedPlanCode.equalsIgnoreCase("yearly")) {
                            firebaseAnalytics.logEvent("user_sub_plan_yearly_chosen", bundle);
                        } else {
                            firebaseAnalytics.logEvent("user_sub_plan_monthly_chosen", bundle);
                        }

                        // Any exception from building the properties or tracking is swallowed, so
                        // an analytics failure cannot stop the payment request that follows.
                        try {
                            JSONObject eventProperties = new JSONObject();
                            eventProperties.put("user_status", AppPreferences.getStringValue(SubscriptionsActivity.this,PrefKeys.userSubscriptionStatus));
                            eventProperties.put("page_type", "Subscription page");
                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33B_user_subscription_next_clicked, eventProperties);
                        } catch (Exception e) {

                        }

                        Bundle bundleSubscriptionNext = new Bundle();
                        bundleSubscriptionNext.putString("device_id", Settings.Secure.getString(this.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        bundleSubscriptionNext.putString("user_id", AppPreferences.getStringValue(SubscriptionsActivity.this, PrefKeys.userId));
                        firebaseAnalytics.logEvent("user_subscription_next_clicked", bundleSubscriptionNext);

                        fetchPaymentToken();
                    } else {
                        AppUtils.showMessageDialog(SubscriptionsActivity.this,
                                getString(R.string.error_no_internet),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                    }
                }else {
                    showSelectPlanError();
                }
                break;
        }
    }

    /**
     * ButterKnife.bind must come right after setContentView and before any view is used. init only
     * starts an asynchronous load, so the "unsubscribed_user" preselection below runs while
     * monthlyPlanId is still null; the response later selects monthly again with the loaded id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptions);
        ButterKnife.bind(this);

        dayTv.setText("Subscription");
        addButton.setVisibility(View.GONE);


        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        monthlyPayLayout.setOnClickListener(this);
        yearlyPayLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        havePromocodeTv.setOnClickListener(this);

        // The font is loaded from the assets folder at fonts/avenir_next_demi_bold.ttf;
        // createFromAsset throws if that file is missing.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
                String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));


        dateTv.setTypeface(typeface);
        hoursTv.setTypeface(typeface);
        payTv.setTypeface(typeface);
        havePromocodeTv.setTypeface(typeface);

        // This only clears the shared flag; nothing else here depends on its earlier value.
        if (SessionState.isRotaDeleted) {
            SessionState.isRotaDeleted = false;
        }


        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(SubscriptionsActivity.this, "CurrentScreen: Subscription", null /* class override */);

        // The context is set before the flag and the flow-source tracking calls that follow.
        AnalyticsManager.instance.setContext(this);
        AnalyticsManager.instance.setUserFlag("is_likely_to_know_about_subscription", true);
        AnalyticsManager.instance.trackSubscriptionFlowSource("F33AA_source_of_subscription_flow", "Subscription page");

        Bundle bundleProfilePage = new Bundle();
        bundleProfilePage.putString("device_id", Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundleProfilePage.putString("user_id", AppPreferences.getStringValue(SubscriptionsActivity.this, PrefKeys.userId));
        firebaseAnalytics.logEvent("user_subscription_page_load", bundleProfilePage);

        init();

        if(!TextUtils.isEmpty(SessionState.breakNote)) {
            if (SessionState.breakNote.equals("unsubscribed_user")) {
                selectMonthlyPlan();
            }
        }

    }

    /**
     * Runs after onCreate on every return to the screen, so firebaseAnalytics is already set. The
     * flag is cleared only when the success dialog's button is tapped, so resuming again before
     * that logs the events and shows the dialog again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (SessionState.isShiftPaused == true) {
            Bundle bundleStartSubscription = new Bundle();
            bundleStartSubscription.putString("device_id", Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundleStartSubscription.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
            firebaseAnalytics.logEvent("user_profile_start_subscription", bundleStartSubscription);

            // The extra AppEventsLogger and AppsFlyer events fire only when the check_production
            // string is contained in the fixed base string.
            if ("https://api.shiftpay.example".contains(this.getString(R.string.check_production))) {
                AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
                Bundle bundleEventLogger = new Bundle();
                bundleEventLogger.putString("user_id", AppPreferences.getStringValue(SubscriptionsActivity.this, PrefKeys.userId));
                eventLogger.logEvent("F33A_user_profile_start_subscription", bundleEventLogger);

                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("user_id", AppPreferences.getStringValue(SubscriptionsActivity.this, PrefKeys.userId));
                AppsFlyerLib.getInstance().logEvent(this, "F33A_user_profile_start_subscription", eventValues);
            }
            showPaymentSuccessDialog();
        }
    }

    /**
     * The button clears SessionState.isShiftPaused before leaving, so a later resume of any new
     * instance does not show the dialog again. This activity then finishes and
     * SubscriptionDetailActivity is started in its place.
     */
    private void showPaymentSuccessDialog() {
        AppUtils.showMessageDialog(SubscriptionsActivity.this,
                getResources().getString(R.string.hint_payment_true),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SessionState.isShiftPaused = false;
                        finish();
                        Intent intent = new Intent(SubscriptionsActivity.this, SubscriptionDetailActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Shown when Next is tapped while planSelected is still false; the dialog's button only closes
     * it.
     */
    private void showSelectPlanError() {
        AppUtils.showMessageDialog(SubscriptionsActivity.this,
                "Please select a plan for subscription",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    }
}
