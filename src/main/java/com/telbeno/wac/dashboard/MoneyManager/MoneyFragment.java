/*
 * Shows the allowance entry screen with a countdown to the next pay date, and sends the entered
 * allowance to the server. onCreateView binds the views, fills the currency and any subscription
 * prefill from SessionState, logs analytics and calls loadData, which checks the network and runs
 * loadMoneyDetails; its callback reveals the content hidden behind a shimmer and passes the
 * response to showPayDayInfo. AmountTextWatcher keeps amountValid current, and the Next button
 * calls submitAmount only while it is true, opening ReoccuringPaymentsActivity on success. After
 * any onStop, onResume either swaps in another money manager fragment while a sync runs or returns
 * to the shimmer and reloads.
 */
package com.telbeno.wac.dashboard.MoneyManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.appevents.AppEventsLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.R;
import com.telbeno.wac.model.currency.Currency;
import com.telbeno.wac.model.money.MoneyDetailResponse;
import com.telbeno.wac.moneymanager.ReoccuringPaymentsActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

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

import app.network.ApiClient2;
import app.network.WorkplaceApi;

public class MoneyFragment extends Fragment implements View.OnClickListener {


    public ArrayList<Currency> currencies = null;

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

    /**
     * Despite its name this is a TextView; it carries the day count or one of the payday messages
     * written by showPayDayInfo.
     */
    @BindView(R.id.days_count_tv)
    TextView daysCountButton;

    @BindView(R.id.you_have_tv)
    TextView youHaveTv;

    @BindView(R.id.amount_error_tv)
    TextView amountErrorTv;

    @BindView(R.id.input_amount)
    EditText amountET;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    @BindView(R.id.card_layout)
    LinearLayout cardLayout;

    @BindView(R.id.body_layout)
    LinearLayout bodyLayout;

    @BindView(R.id.currency_tv)
    TextView currencyTv;

    @BindView(R.id.day_workplace_tv)
    TextView workPLaceTv;

    @BindView(R.id.work_place_name_layout)
    LinearLayout workPLaceNameLayout;

    @BindView(R.id.MoneymanagerFirstDescriptionId)
    TextView MoneymanagerFirstDescription;

    @BindView(R.id.MoneymanagerSecondDescriptionId)
    TextView MoneymanagerSecondDescription;
    /**
     * Updated by AmountTextWatcher on every edit and set directly by the subscription prefill in
     * onCreateView; onClick submits only while it is true.
     */
    private boolean amountValid = false;
    /**
     * Becomes true at the first onStop and is not reset, so the initial onResume after
     * onCreateView does nothing extra while every later resume redirects or reloads.
     */
    private boolean wasStopped = false;
    private final int requestCode = 1010;
    private FirebaseAnalytics analytics;
    String nextPayDateText = null;
    String selectedDate = null;


    /**
     * Builds one request from the trimmed amount text: the allowance update, or, when a
     * subscription is active, the payday-card update with a true flag in its place. The caller has
     * already shown a progress dialog, and each callback path dismisses it first.
     */
    private void submitAmount() {
        try {

            WorkplaceApi workplaceApiInterface = ApiClient2.getClient(getActivity()).create(WorkplaceApi.class);
            Call<MoneyDetailResponse> payDayDetail = workplaceApiInterface.updateMoneyDetailAllowance(amountET.getText().toString().trim());
            if (SessionState.isSubscriptionActive) {
                payDayDetail = workplaceApiInterface.updateRecordDetailFromPaydayCard(amountET.getText().toString().trim(), true);
            }

            // Retrofit delivers these callbacks on the main thread once the request ends, by which
            // time the fragment may already be detached.
            payDayDetail.enqueue(new Callback<MoneyDetailResponse>() {
                @Override
                public void onFailure(Call<MoneyDetailResponse> call, Throwable throwable) {

                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(getActivity(), null, null);

                }

                @Override
                public void onResponse(Call<MoneyDetailResponse> call,
                                       Response<MoneyDetailResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // Retrofit leaves body() null for any non-2xx status, so such replies reach
                    // the generic error dialog in the outer else.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // A successful subscription update swaps isSubscriptionActive for
                                // isSubscriptionChecked, which onResume reads to pick
                                // MoneyManagerFragment over MoneyManagerPayDayFragment and then
                                // clears.
                                if(SessionState.isSubscriptionActive){
                                    SessionState.isSubscriptionActive=false;
                                    SessionState.isSubscriptionChecked=true;
                                }
                                SessionState.isAdShown = false;
                                // A fragment the user has already left opens nothing.
                                if (isAdded()) {
                                    startActivity(new Intent(getActivity(), ReoccuringPaymentsActivity.class));
                                }
                            } else {
                                ErrorDialogs.showErrors(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(getActivity(), response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(getActivity(), null, null);
                    }
                }
            });

        } catch (NullPointerException e) {
            // A NullPointerException while building or enqueueing the request is only printed, and
            // no callback runs.
            System.out.print("Caught the NullPointerException");
        }
    }

    /**************************************************************************************************
     Calling PayDay Details API to show pay details
     **************************************************************************************************/
    private void loadMoneyDetails() {
        // Both callbacks first stop the shimmer and show the card, body and Next button, undoing
        // the loading state that onResume sets before reloading, so the screen is revealed whether
        // or not the request succeeds.
        try {

            WorkplaceApi workplaceApiInterface = ApiClient2.getClient(getActivity()).create(WorkplaceApi.class);
            Call<MoneyDetailResponse> payDayDetail;
            payDayDetail = workplaceApiInterface.moneyDetail();
            payDayDetail.enqueue(new Callback<MoneyDetailResponse>() {
                @Override
                public void onFailure(Call<MoneyDetailResponse> call, Throwable throwable) {

                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    bodyLayout.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    ErrorDialogs.showErrors(getActivity(), null, null);

                }

                @Override
                public void onResponse(Call<MoneyDetailResponse> call,
                                       Response<MoneyDetailResponse> response) {

                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    bodyLayout.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // A successful body whose type equals one of two codes is handed
                                // to AppUtils, for a popup refresh or a forced update, and the
                                // card is not filled; any other type, or none, goes to
                                // showPayDayInfo.
                                if (response.body() != null && response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(getActivity());
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(getActivity());
                                    } else {
                                        showPayDayInfo(response.body());
                                    }
                                } else {
                                    showPayDayInfo(response.body());
                                }
                            } else {
                                ErrorDialogs.showErrors(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            cardLayout.setVisibility(View.VISIBLE);
                            bodyLayout.setVisibility(View.VISIBLE);
                            nextButton.setVisibility(View.VISIBLE);
                            ErrorDialogs.showResponseErrors(getActivity(), response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(getActivity(), null, null);
                    }
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**************************************************************************************************
     //Pay Day information
     **************************************************************************************************/
    private void showPayDayInfo(MoneyDetailResponse response) {
        // Fills the header from a successful response: with workplaces added it shows the
        // workplace name and a day count or payday message, otherwise it hides the header and
        // offers the add-workplace button. A JSONException from the JSON check below is only
        // printed, leaving the views as already set.
        try {
            //Check if work places are added or not
            if (response.isIs_workplaces_added()) {
                dayHeader.setVisibility(View.VISIBLE);
                dayHeaderDesTv.setText("until you get paid");
                addWorkplaceButton.setVisibility(View.GONE);
                workPLaceNameLayout.setVisibility(View.VISIBLE);
                workPLaceTv.setText(response.getMoney_detail().getPayslip_workplace_name());

                // The response is turned back into JSON only to ask whether money_detail has a
                // next_pay_date1 key; Gson drops null fields by default, so a missing or null date
                // takes the '- Days' branch instead of reaching the parser.
                String jsonStrs = new Gson().toJson(response);
                JSONObject jSon = new JSONObject(jsonStrs);

                if (jSon.getJSONObject("money_detail").has("next_pay_date1")) {
                    SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd MM yyyy");
                    String nextPayDate = response.getMoney_detail().getNext_pay_date1();

                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");

                    // Today is formatted and parsed again so that both dates are midnight in the
                    // default time zone and the gap depends on the calendar dates alone.
                    String checkDate = dateFormat1.format(new Date());

                    try {

                        Date date5 = dateFormat1.parse(checkDate);

                        Date date6 = dateFormat1.parse(nextPayDate);

                        // The gap in milliseconds goes through AppUtils.roundToWholeDays and
                        // TimeUnit then truncates it to days; a 172,800,000 ms gap gives 2, and
                        // the same gap negated gives -2.
                        long difference = AppUtils.roundToWholeDays(date6.getTime() - date5.getTime());

                        System.out.println("Days: " + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
                        long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                        // Only `days` is made absolute; a date 3 days past and one 3 days ahead
                        // both give 3. The counts written in the countdown branch below use the
                        // signed difference instead.
                        if (days < 0) {
                            days = (-1) * days;


                        }

                        // Needed only by the 'Payday for' message; string concatenation there
                        // keeps the span's text and drops its styling.
                        SpannableString date_with_suffix = PaydayFormatter.INSTANCE.formatDayWithSuffix(response.getMoney_detail().getLast_pay_date());

                        // Onboarded with a pay date today or past: 0 days gives the payday message,
                        // 1 to 7 days gives "recently had a payday", and anything else shows the
                        // last pay date. Otherwise, as for an upcoming pay date: the day count is
                        // shown with "until you get paid".
                        if (SessionState.isOnboardingDone && difference <= 0) {
                            if (days == 0) {

                                youHaveTv.setVisibility(View.GONE);
                                daysCountButton.setText("YASSS… it’s payday!");
                                dayHeaderDesTv.setVisibility(View.GONE);

                            } else if (days >= 1 && days <= 7) {
                                youHaveTv.setVisibility(View.GONE);
                                dayHeaderDesTv.setVisibility(View.GONE);
                                daysCountButton.setText("You’ve recently had a payday!");

                            } else {
                                youHaveTv.setVisibility(View.GONE);
                                dayHeaderDesTv.setVisibility(View.GONE);
                                daysCountButton.setText("Payday for " + date_with_suffix);
                            }
                        } else {

                            // Reached when onboarding is not done or the date is ahead. Zero shows
                            // the payday text; otherwise a gap of 1 day gives '1 Day', 5 days
                            // gives '5 Days', and, before onboarding, a date 3 days past gives '-3
                            // Days'.
                            if (days == 0) {

                                youHaveTv.setVisibility(View.GONE);
                                daysCountButton.setText("YASSS… it’s payday!");
                                dayHeaderDesTv.setVisibility(View.GONE);

                            } else {

                                youHaveTv.setVisibility(View.VISIBLE);
                                dayHeaderDesTv.setVisibility(View.VISIBLE);
                                if (TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) == 1) {
                                    daysCountButton.setText(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) + " Day");
                                } else {
                                    daysCountButton.setText(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) + " Days");
                                }

                            }
                        }


                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // Without a next pay date the count becomes a dash, while the header and
                    // workplace name set above stay.
                    daysCountButton.setText("- Days");
                }
            } else {
                // No workplaces: the header is hidden and the add-workplace button shown, and the
                // count and workplace views keep whatever they held.
                dayHeader.setVisibility(View.GONE);
                dayHeaderDesTv.setText("No active paydays.");
                addWorkplaceButton.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**************************************************************************************************
     Fragment Life Cycle
     **************************************************************************************************/

    @Override
    public void onClick(View v) {
        // Both buttons show the 'Blocked' feature popup instead of acting while AppPreferences
        // reports a sync is required.
        switch (v.getId()) {
            case R.id.add_workplace_button:
                if (!AppPreferences.isSyncRequired(getActivity())) {
                    SessionState.workplaceSearchQuery = "backfrom_recordFragment";
                    startActivity(new Intent(getActivity(), WorkPlaceStepOneActivity.class));
                } else {
                    AppUtils.checkFeaturePopup(getActivity(), "Blocked");
                }
                break;

            case R.id.button_next:
                if (!AppPreferences.isSyncRequired(getActivity())) {
                    // Unless the subscription prefill set it, an untouched field leaves
                    // amountValid false, so a first tap on Next runs validation to show the
                    // allowance error instead of submitting.
                    if (amountValid) {
                        // Shown here and dismissed by submitAmount's callbacks.
                        AppUtils.showProgressDialog(getActivity());
                        submitAmount();
                    } else {
                        AppUtils.validateInputView(getActivity(), amountET, amountErrorTv, getString(R.string.please_enter_an_allowance), new ArrayList<>());
                    }
                } else {
                    AppUtils.checkFeaturePopup(getActivity(), "Blocked");
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money, container, false);
        // Must run before any view field is used; it fills every @BindView field through
        // MoneyFragment_ViewBinding.
        ButterKnife.bind(this, view);
        nextButton.setOnClickListener(this);

        addWorkplaceButton.setOnClickListener(this);

        // Both singletons get the activity here, before the trackEvent call below and before
        // showPayDayInfo calls formatDayWithSuffix.
        AnalyticsManager.instance.setContext(getActivity());

        PaydayFormatter.INSTANCE.setContext(getActivity());

        // The font is loaded from assets/fonts on each view creation and applied only to the
        // workplace name.
        Typeface myCustomFont = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));

        workPLaceTv.setTypeface(myCustomFont);
        // The saved currency_symbol is stored in SessionState.countryCode and shown beside the
        // amount in both branches below.
        SessionState.countryCode = AppPreferences.getStringValue(getActivity(), "currency_symbol");


        // With an active subscription the two descriptions and the amount come from SessionState;
        // the amount watcher is attached only further down, so this setText triggers no validation
        // and amountValid is set true directly.
        if(SessionState.isSubscriptionActive){
            MoneymanagerFirstDescription.setText(SessionState.allowanceDescription);
            MoneymanagerSecondDescription.setText(SessionState.allowanceButtonText);
            currencyTv.setText(SessionState.countryCode);
            amountET.setText(SessionState.pendingDeepLink);
            amountValid = true;
        }else{
            currencyTv.setText(SessionState.countryCode);
        }


        SessionState.appVersion = AppPreferences.getStringValue(getActivity(), "app_version");
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "CurrentScreen: Money Manager Initial", null);
        Bundle bundle = new Bundle();

        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The recurring_payment_first_show event is tagged with the device's ANDROID_ID and the
        // stored user id.
        bundle.putString("device_id", android_id);
        bundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
        analytics.logEvent("recurring_payment_first_show", bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E01_user_money_manager_onboarding, null);

        // The extra AppEventsLogger and AppsFlyer events are sent only when the literal URL contains
        // the check_production string resource.
        if ("https://api.moneymanager.example".contains(getString(R.string.check_production))) {
            AppEventsLogger eventLog = AppEventsLogger.newLogger(getActivity());
            Bundle bundleb4 = new Bundle();
            bundleb4.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
            eventLog.logEvent("E01_user_money_manager_onboarding", bundleb4);
            Map<String, Object> MapAF = new HashMap<String, Object>();
            MapAF.put("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
            AppsFlyerLib.getInstance().logEvent(getActivity(), "E01_user_money_manager_onboarding", MapAF);
        }


        // Attached after the prefill above, so only later edits are validated.
        AmountTextWatcher amountTextWatcher = new AmountTextWatcher(amountET);
        amountET.addTextChangedListener(amountTextWatcher);

        // First load; onResume repeats it only after the fragment has been stopped.
        loadData();

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped on the first resume, since onCreateView has already started a load.
        if (wasStopped) {
            // While a sync is in progress this fragment is replaced in frame_container: by
            // MoneyManagerFragment before onboarding is done or right after a subscription update
            // succeeded, whose flag is cleared here, and by MoneyManagerPayDayFragment otherwise.
            if (SessionState.isSyncInProgress) {
                if (SessionState.isOnboardingDone) {
                    if(SessionState.isSubscriptionChecked){
                        FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
                        SessionState.isSubscriptionChecked=false;
                        fragmentManager.replace(R.id.frame_container, new MoneyManagerFragment());
                        fragmentManager.commit();
                    }else {
                        FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentManager.replace(R.id.frame_container, new MoneyManagerPayDayFragment());
                        fragmentManager.commit();
                    }
                } else {
                    FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.frame_container, new MoneyManagerFragment());
                    fragmentManager.commit();
                }
            } else {
                // Otherwise the content is hidden behind the shimmer again until loadMoneyDetails'
                // callbacks reveal it.
                shimmerViewContainer.setVisibility(View.VISIBLE);
                shimmerViewContainer.startShimmer();
                cardLayout.setVisibility(View.GONE);
                bodyLayout.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                loadData();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }


    /**
     * Offline, only a dismiss-only dialog is shown and no request is made, so a shimmer already
     * started by onResume keeps running.
     */
    public void loadData() {
        if (ErrorDialogs.isNetworkAvailable(getActivity())) {
            loadMoneyDetails();
        } else {
            AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Focus at Amount
     */
    public void requestAmountFocus(View view) {
        // The soft keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Text watcher to monitor amount and change errors accordingly
     */
    private class AmountTextWatcher implements TextWatcher {

        /**
         * Cleared and given a single empty string before every check, unlike the empty list
         * onClick passes to validateInputView.
         */
        ArrayList<String> errors = new ArrayList<>();
        /**
         * Its id selects the case in afterTextChanged, so the watcher acts only when attached to
         * input_amount.
         */
        private View view;

        private AmountTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // After each edit a failing amount clears amountValid and pulls focus back to the
            // field with the keyboard; a passing one sets it.
            switch (view.getId()) {
                case R.id.input_amount:
                    errors.clear();
                    errors.add("");
                    if (!AppUtils.validateInputView(getActivity(), amountET, amountErrorTv, getString(R.string.please_enter_an_allowance), errors)) {
                        amountValid = false;
                        requestAmountFocus(amountET);
                    } else {
                        amountValid = true;

                    }
                    break;
            }
        }
    }
}
