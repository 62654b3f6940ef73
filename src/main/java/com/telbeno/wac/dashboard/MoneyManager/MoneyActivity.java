/*
 * Runs the allowance screen: it fetches the money detail, swaps a shimmer placeholder for the
 * content and fills a payday card, then takes an allowance amount and submits it. onCreate binds
 * views, wires clicks, prefills from SessionState when a subscription is active, logs analytics
 * and calls init, which loads details only when online. loadMoneyDetails passes a good response to
 * showPayday. submitMoney sends the amount and on success opens ReoccuringPaymentsActivity. Static
 * SessionState flags carry state across screens: submitMoney sets them, and onResume reads them
 * after the activity has been stopped to either redirect or reload.
 */
package com.telbeno.wac.dashboard.MoneyManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.currency.Currency;
import com.telbeno.wac.model.money.MoneyDetailResponse;
import com.telbeno.wac.moneymanager.ReoccuringPaymentsActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;


import ui.PaydayFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.top_header_layout)
    RelativeLayout topHeaderLayout;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.day_header)
    RelativeLayout dayHeader;
    @BindView(R.id.day_header_des_tv)
    TextView dayHeaderDesTv;
    @BindView(R.id.add_workplace_button)
    Button addWorkplaceButton;
    @BindView(R.id.days_count_tv)
    TextView daysCountButton;
    @BindView(R.id.you_have_tv) TextView youHaveTv;
    @BindView(R.id.amount_error_tv)
    TextView amountErrorTv;
    @BindView(R.id.input_amount)
    EditText amountET;
    @BindView(R.id.shimmer_view_container) ShimmerFrameLayout shimmerViewContainer;
    @BindView(R.id.card_layout) LinearLayout cardLayout;
    @BindView(R.id.body_layout) LinearLayout bodyLayout;
    @BindView(R.id.currency_tv) TextView currencyTv;
    @BindView(R.id.day_workplace_tv) TextView workPLaceTv;
    @BindView(R.id.work_place_name_layout) LinearLayout workPLaceNameLayout;
    @BindView(R.id.MoneymanagerFirstDescriptionId) TextView MoneymanagerFirstDescription;
    @BindView(R.id.MoneymanagerSecondDescriptionId) TextView MoneymanagerSecondDescription;
    @BindView(R.id.imgBack) ImageView imgBack;

    private Context context;
    public ArrayList<Currency> currencies = null;
    /**
     * Set by AmountTextWatcher on each edit, or directly in onCreate for a prefilled subscription
     * amount. The next button submits only while it is true.
     */
    private boolean amountValid = false;
    /**
     * Becomes true in onStop, so onResume acts only on a return to the screen and not on the first
     * resume after onCreate.
     */
    private boolean stopped = false;
    private final int requestCode = 1010;
    private FirebaseAnalytics analytics;
    String pendingNote = null;
    String pendingAmount = null;

    /**
     * The caller shows the progress dialog before this runs, and each callback branch dismisses
     * it. Both calls are built, but only one is enqueued.
     */
    private void submitMoney() {
        try {
            WorkplaceApi workplaceApi = ApiClient2.getInstance(context).create(WorkplaceApi.class);

            Call<MoneyDetailResponse> moneyDetailResponseApiCall =  workplaceApi.updateMoneyDetailAllowance(amountET.getText().toString().trim());

            // With an active subscription the amount goes through the payday-card endpoint with
            // true. Otherwise the plain allowance update is sent.
            Call<MoneyDetailResponse> apiCall = SessionState.isSubscriptionActive
                    ? workplaceApi.updateRecordDetailFromPaydayCard(amountET.getText().toString().trim(), true)
                    : moneyDetailResponseApiCall;


            apiCall.enqueue(new Callback<MoneyDetailResponse>() {
                @Override
                public void onResponse(Call<MoneyDetailResponse> call, final Response<MoneyDetailResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new Gson().toJson(response.body());
                                // Clearing isSubscriptionActive and setting isSubscriptionChecked
                                // sends the later onResume redirect to MoneyManagerActivity
                                // instead of MoneyManagerPayDayActivity.
                                if (SessionState.isSubscriptionActive){
                                    SessionState.isSubscriptionActive = false;
                                    SessionState.isSubscriptionChecked = true;
                                }
                                SessionState.isAdShown = false;

                                Intent intent = new Intent(context, ReoccuringPaymentsActivity.class);
                                startActivity(intent);
                            }else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(),response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        // With no parsed body there are no errors or notice to show, so the dialog
                        // gets nulls.
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }

                }

                @Override
                public void onFailure(Call<MoneyDetailResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String result = "" + t.getMessage();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Runs from init, which onCreate calls and onResume calls on a reload. Whatever the result,
     * the callbacks hide the shimmer and reveal the card, body and next button, so the screen
     * never stays on the placeholder.
     */
    private void loadMoneyDetails() {
        try {
            WorkplaceApi workplaceApi = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            Call<MoneyDetailResponse> call=workplaceApi.moneyDetail();
            call.enqueue(new Callback<MoneyDetailResponse>() {
                @Override
                public void onResponse(Call<MoneyDetailResponse> call, final Response<MoneyDetailResponse> response) {

                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    bodyLayout.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);


                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                           if (response.body().getSuccess()) {
                               new Gson().toJson(response.body());
                               String response_type = response.body().getType();
                               if (response_type != null) {
                                   // Particular type codes go to AppUtils popup helpers instead of
                                   // the payday card. A missing or other type shows the card.
                                   if (response_type.equalsIgnoreCase("460")) {
                                       AppUtils.refreshPopupState(context);
                                   }  else if (response_type.equalsIgnoreCase("426")) {
                                       AppUtils.showForceUpdate(context);
                                   } else {
                                       showPayday(response.body());
                                   }
                               }else {
                                   showPayday(response.body());
                               }
                           }else {
                               ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                           }
                        }else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            cardLayout.setVisibility(View.VISIBLE);
                            bodyLayout.setVisibility(View.VISIBLE);
                            nextButton.setVisibility(View.VISIBLE);
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    }else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }

                }

                @Override
                public void onFailure(Call<MoneyDetailResponse> call, Throwable t) {

                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    bodyLayout.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);

                    String result = "" + t.getMessage();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Takes the day count from today to money_detail.next_pay_date1. Without workplaces it shows
     * the add-workplace button and the "No active paydays." text. A JSONException only prints a
     * stack trace and leaves the views as they were.
     */
    private void showPayday(MoneyDetailResponse body) {
        try {
            boolean workplaces_added = body.isIs_workplaces_added();
            if (workplaces_added) {
                dayHeader.setVisibility(View.VISIBLE);
                dayHeaderDesTv.setText("until you get paid");
                addWorkplaceButton.setVisibility(View.GONE);
                workPLaceNameLayout.setVisibility(View.VISIBLE);
                workPLaceTv.setText(body.getMoney_detail().getPayslip_workplace_name());


                // The body is turned back into JSON only to test for the key. The default Gson
                // leaves out null fields, so the key exists only when next_pay_date1 has a value.
                JSONObject jsonObject = new JSONObject(new Gson().toJson(body));
                JSONObject money_detail_json = jsonObject.getJSONObject("money_detail");
                if (money_detail_json.has("next_pay_date1")) {
                    SimpleDateFormat dates = new SimpleDateFormat("dd MM yyyy");

                    String startdate = body.getMoney_detail().getNext_pay_date1();
                    String endDate1;

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Today is formatted and then parsed with the same pattern, so it becomes
                    // midnight and both dates compare as whole days.
                    String date = dateFormat.format(new Date());
                    endDate1 = date; // Date as String
                    Date createdDate1 = null;
                    Date createdDate = null;

                    String formatedDate1 = startdate;
                    try {
                        createdDate = dateFormat.parse(endDate1);
                        createdDate1 = dateFormat.parse(formatedDate1);

                        // different keeps its sign: positive for an upcoming pay date, zero or
                        // negative for today or a past one. The branches below test it to tell
                        // these cases apart.
                        long different = AppUtils.roundToWholeDays(createdDate1.getTime() - createdDate.getTime());

                        System.out.println("Days: " + TimeUnit.DAYS.convert(different, TimeUnit.MILLISECONDS));

                        long days = TimeUnit.DAYS.convert(different, TimeUnit.MILLISECONDS);
                        // Past and future pay dates give the same count from here on. A pay date
                        // three days ago gives -3, which becomes 3.
                        if (days < 0) {
                            days = days * -1;
                        }
                        // Built for every case but used only in the "Payday for" text.
                        SpannableString s1 = PaydayFormatter.INSTANCE.formatDayWithSuffix(body.getMoney_detail().getLast_pay_date());


                        // After onboarding, with a pay date today or past: 0 days shows the payday
                        // text, 1–7 days shows "recently had a payday", and anything more shows
                        // "Payday for " plus the last pay date formatted with a suffix. An upcoming
                        // pay date shows the count of days below.
                        if (SessionState.isOnboardingDone && different <= 0){
                            if (days == 0){
                                youHaveTv.setVisibility(View.GONE);
                                daysCountButton.setText("YASSS… it’s payday!");
                                dayHeaderDesTv.setVisibility(View.GONE);
                            }else if (days >= 1 && days <= 7){
                                youHaveTv.setVisibility(View.GONE);
                                dayHeaderDesTv.setVisibility(View.GONE);
                                daysCountButton.setText("You’ve recently had a payday!");
                            }else {
                                youHaveTv.setVisibility(View.GONE);
                                dayHeaderDesTv.setVisibility(View.GONE);
                                daysCountButton.setText("Payday for "+ (s1));
                            }

                        }else {

                            // This branch takes an upcoming pay date, or any date when onboarding
                            // isn't done. Five days ahead gives days = 5 and "5 Days"; exactly one
                            // gives "1 Day". "You have" and the header text are shown around the
                            // count.
                            if (days==0){
                                youHaveTv.setVisibility(View.GONE);
                                daysCountButton.setText("YASSS… it’s payday!");
                                dayHeaderDesTv.setVisibility(View.GONE);
                            }else {
                                youHaveTv.setVisibility(View.VISIBLE);
                                dayHeaderDesTv.setVisibility(View.VISIBLE);
                                if (TimeUnit.DAYS.convert(different, TimeUnit.MILLISECONDS)==1){
                                    daysCountButton.setText(TimeUnit.DAYS.convert(different, TimeUnit.MILLISECONDS) +" Day");
                                }else {
                                    daysCountButton.setText(TimeUnit.DAYS.convert(different, TimeUnit.MILLISECONDS)+" Days");
                                }
                            }

                        }

                    } catch (ParseException exception) {
                        exception.printStackTrace();
                    }
                }else {
                    // With no next pay date the count shows as "- Days".
                    daysCountButton.setText("- Days");
                }
            }else {
                dayHeader.setVisibility(View.GONE);
                dayHeaderDesTv.setText("No active paydays.");
                addWorkplaceButton.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, only a dismissable dialog is shown and no request is made.
     */
    public void init() {
        if (ErrorDialogs.isOnline(context)) {
            loadMoneyDetails();
        } else {
                AppUtils.showMessageDialog(context, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_workplace_button:
                // Both buttons are blocked while a sync is required, and show the "Blocked"
                // feature popup instead.
                if (!AppPreferences.isSyncRequired(context)) {
                    // Set before starting the workplace flow so that flow can tell it was opened
                    // from here.
                    SessionState.workplaceSearchQuery =  "backfrom_"+ "recordFragment";
                    startActivity(new Intent(context, WorkPlaceStepOneActivity.class));
                } else {
                    AppUtils.checkFeaturePopup(context, "Blocked");
                }
                break;
            case R.id.button_next:
                if (!AppPreferences.isSyncRequired(context)) {
                    // If the amount is not valid, the field is validated again with an empty error
                    // list so the message appears under it.
                    if (amountValid) {
                        AppUtils.showProgressDialog(context);
                        submitMoney();
                    }else {
                        AppUtils.validateInputView(context, amountET, amountErrorTv, getString(R.string.please_enter_an_allowance), new ArrayList<String>());
                    }
                } else {
                    AppUtils.checkFeaturePopup(context, "Blocked");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        ButterKnife.bind(this);
        context = this;

        nextButton.setOnClickListener(this);
        addWorkplaceButton.setOnClickListener(this);

        AnalyticsManager.instance.setContext(context);
        PaydayFormatter.INSTANCE.setContext(context);
        // The font is loaded from the app's assets. The file must exist under fonts/, or
        // createFromAsset fails.
        Typeface face = Typeface.createFromAsset((context.getApplicationContext()).getAssets(),
                String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        workPLaceTv.setTypeface(face);
        // The stored currency symbol also goes into SessionState.countryCode, which both branches
        // below show in currencyTv.
        String currencySymbol = AppPreferences.getStringValue(context, "currency_symbol");
        SessionState.countryCode = currencySymbol;
        if (SessionState.isSubscriptionActive){
            MoneymanagerFirstDescription.setText(SessionState.allowanceDescription);
            MoneymanagerSecondDescription.setText(SessionState.allowanceButtonText);
            currencyTv.setText(SessionState.countryCode);
            amountET.setText(SessionState.pendingDeepLink);
            // The watcher is added only later in onCreate, so this setText runs no validation.
            // amountValid is set by hand so the prefilled amount can be submitted.
            amountValid = true;
        }else {
            currencyTv.setText(SessionState.countryCode);
        }
        String pay = AppPreferences.getStringValue(context, "app_version");
        SessionState.appVersion = pay;


        // Initialize the Firebase instance
        analytics = FirebaseAnalytics.getInstance(context);

        // Call setCurrentScreen to notify the library of the screen transition
        analytics.setCurrentScreen(this, "CurrentScreen: Money Manager Initial", null /* class override */);

        // Create a Bundle object and put any parameters you want to track
        Bundle params = new Bundle();
        // Each screen view is logged with the device's ANDROID_ID and the stored user id.
        params.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

        // Log the event with the specified parameters
        analytics.logEvent("recurring_payment_first_show", params);

        //Firebase Analytics Ends Here
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E01_user_money_manager_onboarding, null);

        // Log onboarding events only against the production host
        if ("https://api.moneyapp.example".contains(getString(R.string.check_production))) {
            FirebaseAnalytics log = FirebaseAnalytics.getInstance(context);
            Bundle params2 = new Bundle();
            params2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            log.logEvent("E01_user_money_manager_onboarding", params2);

            //AppsFlyer
            Map<String, Object> eventValues = new HashMap<java.lang.String, Object>();
            eventValues.put("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            AppsFlyerLib.getInstance().logEvent(context, "E01_user_money_manager_onboarding", eventValues);
        }
        // Added after any prefill above, so only the user's edits set amountValid.
        amountET.addTextChangedListener(new AmountTextWatcher(amountET));

        init();

        // The back arrow behaves like the system back action.
        imgBack.setOnClickListener(this::onBackClicked);
    }

    /**
     * Amount Text Watcher
     */
    private class AmountTextWatcher implements TextWatcher {

        private View watchedView;
        ArrayList<String> errors = new ArrayList<>();

        private AmountTextWatcher(View view) {
            this.watchedView = view;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Each edit checks the amount again and stores the result in amountValid. The switch acts
         * only when the watched view is the amount field.
         */
        @Override public void afterTextChanged(Editable s) {
            // Validation on Amount
            switch (this.watchedView.getId()) {
                case R.id.input_amount:
                    // The list is cleared and one empty entry added on each edit, so entries from
                    // earlier edits never build up.
                    errors.clear();
                    errors.add("");
                    if (!AppUtils.validateInputView(context, amountET, amountErrorTv, getString(R.string.please_enter_an_allowance),errors)) {
                        amountValid = false;
                        // A failed check brings focus back to the field and keeps the keyboard
                        // open.
                        requestFocus(amountET);
                    } else {
                        amountValid = true;
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A return after a stop either leaves this screen or reloads it. While a sync is in
        // progress: with onboarding done and isSubscriptionChecked set, the flag is cleared and
        // MoneyManagerActivity opens; with onboarding done and no check,
        // MoneyManagerPayDayActivity opens; without onboarding, MoneyManagerActivity opens. Each
        // route finishes this activity.
        if(stopped) {
            if(SessionState.isSyncInProgress) {
                if (SessionState.isOnboardingDone){
                    if (SessionState.isSubscriptionChecked) {
                        SessionState.isSubscriptionChecked = false;
                        startActivity(new Intent(this, MoneyManagerActivity.class));
                        finish();
                    }else {
                        startActivity(new Intent(this, MoneyManagerPayDayActivity.class));
                        finish();
                    }

                }else {
                    startActivity(new Intent(this, MoneyManagerActivity.class));
                    finish();
                }
            }
            else {
                // The placeholder returns and the content is hidden until the callbacks of
                // loadMoneyDetails reveal it again.
                shimmerViewContainer.setVisibility(View.VISIBLE);
                shimmerViewContainer.startShimmer();
                cardLayout.setVisibility(View.GONE);
                bodyLayout.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                init();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    public void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
}
