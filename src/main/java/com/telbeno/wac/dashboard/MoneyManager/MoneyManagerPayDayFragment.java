/*
 * Shows a payday card, a money summary (allowance, money out, free money, money per day and a
 * ring) and a two-section bill list, all filled from two separate network requests. onCreateView
 * binds views and listeners, logs analytics, then calls refreshData, which rebuilds the list
 * adapter and, when online, starts loadPayDayDetail and loadMoneyDetail. Their callbacks pass
 * successful bodies to showPayDayDetail and showMoneyDetail. showPayDayDetail stores workplace id,
 * name, amount, allowance and pay date in fields that a payday card click later forwards to the
 * details screen, and it sets the shared SessionState.isOnboardingDone flag. After the fragment
 * has been stopped once, onResume either reloads or, when that flag is false, replaces itself with
 * MoneyManagerFragment; a confirmed delete in the adapter also triggers a reload.
 */
package com.telbeno.wac.dashboard.MoneyManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.PayDayDetailsFromMoneyManagerActivity;
import com.telbeno.wac.model.PayDayDetailResponse;
import com.telbeno.wac.model.money.MoneyDetailResponse;
import com.telbeno.wac.moneymanager.ReOccuringCalendarActivity;
import com.telbeno.wac.utils.custom.CircularRingProgressView;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.stickyheader.StickyHeaderDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.moneylist.MoneyAdapter;
import app.moneylist.MoneyItem;
import app.moneylist.ViewTypes;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import ui.PaydayFormatter;

/**
 * Fragment to show Pay day details
 */
public class MoneyManagerPayDayFragment extends Fragment implements View.OnClickListener,MoneyAdapter.OnDeleteListener{
    @BindView(R.id.pay_day_card_heading_tv)
    TextView payDayCardHeadingTv;
    @BindView(R.id.txt_workplace_name)
    TextView txtWorkplaceName;
    @BindView(R.id.pay_day_amount_tv)
    TextView payDayAMountTv;
    @BindView(R.id.pay_day_workplace_name_tv)
    TextView payDayWorkplaceNameTv;
    @BindView(R.id.pay_day_card)
    CardView payDayCard;
    /**
     * Copied from the last payday response in showPayDayDetail; a payday card click passes them as
     * extras, so a tap before that response arrives sends nulls. totalAmount is reset to null when
     * the response has no total_amount.
     */
    String workplaceId;
    String workplaceName;
    String totalAmount;
    String allowance;

    @BindView(R.id.total_money_out_tv)
    TextView totalMoneyOutTv;
    @BindView(R.id.free_money_tv)
    TextView freeMoneyTv;
    @BindView(R.id.money_per_day_tv)
    TextView moneyPerDayTv;
    @BindView(R.id.centerCard)
    CardView centerCard;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.calendar_iv)
    ImageView calendarIv;
    @BindView(R.id.next_pay_day_date)
    TextView nextPayDayDate;
    @BindView(R.id.allowance_tv)
    TextView allowanceTv;
    @BindView(R.id.crpv)
    CircularRingProgressView crpv;
    @BindView(R.id.descriptionTv)
    TextView descriptionTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.add_iv)
    ImageView addIv;
    /**
     * Day count from the money response, kept as text for the next payday label; it stays null
     * when next_pay_date1 is missing.
     */
    String daysUntilPayDay = null;
    @BindView(R.id.next_pay_day_tv)
    TextView nextPayDayTv;
    /**
     * Set in onStop and never cleared, so onResume skips the first resume, which onCreateView
     * already covers, and acts on every resume after the first stop.
     */
    private boolean wasStopped=false;
    /**
     * Allowance from the money response, kept apart from allowance, which comes from the payday
     * response.
     */
    String moneyAllowance=null;

    /**
     * Holds the raw pay_date string exactly as received; showPayDayDetail parses the same value
     * with the yyyy-MM-dd pattern.
     */
    String payDate;//recording pay date for use in event tracking
    private SlidingUpPanelLayout slidingPanel;

    /**
     * Tracking payload holders rebuilt on each payday card tap; they keep only the last tap's
     * values.
     */
    private JSONObject eventJson;
    private Map<String, Object> eventMap;
    private Bundle bundle;
    private FirebaseAnalytics analytics;

    /**
     * Replaced on each refreshData, so list state never carries over between reloads;
     * showMoneyDetail submits to whichever adapter is current when its response arrives.
     */
    private MoneyAdapter adapter;
    private StickyHeaderDecoration decor;

    /**
     * Shows the progress dialog, then sends the payday request; every callback path dismisses it.
     * A success body goes to showPayDayDetail, a body with success false shows its own errors and
     * notice, and a transport failure or empty body shows the generic error dialog with no
     * details.
     */
    private void loadPayDayDetail() {
        AppUtils.showProgressDialog(getActivity());
        try {
            ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class).getPayDayDetail().enqueue(new Callback<PayDayDetailResponse>() {
                @Override
                public void onFailure(Call<PayDayDetailResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrors(getActivity(), null, null);

                }

                @Override
                public void onResponse(Call<PayDayDetailResponse> call, Response<PayDayDetailResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // Only a non-null body reaches the success checks; with no body the generic
                    // error dialog is shown.
                    if(response.body()!=null){
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                showPayDayDetail(response.body());
                            } else {
                                ErrorDialogs.showErrors(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            // A non-success reply that still carries a body shows its HTTP code
                            // together with the body's errors.
                            ErrorDialogs.showResponseError(getActivity(), response.code(), response.body().getErrors());
                        }

                    }else {
                        ErrorDialogs.showErrors(getActivity(), null, null);
                    }

                }
            });


        } catch (NullPointerException exception) {
            System.out.print("Caught the NullPointerException");
        }

    }


    /**
     * loads all the details of money manager
     *
     */
    private void loadMoneyDetail() {
        // Same flow and error handling as loadPayDayDetail, except that a success body's type is
        // checked before anything is rendered.
        AppUtils.showProgressDialog(getActivity());
        try {
            ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class).moneyDetail().enqueue(new Callback<MoneyDetailResponse>() {
                @Override
                public void onFailure(Call<MoneyDetailResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrors(getActivity(), null, null);

                }

                @Override
                public void onResponse(Call<MoneyDetailResponse> call, Response<MoneyDetailResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if(response.body()!=null){
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));

                                // A type of "460" calls AppUtils.refreshPopupState and "426" calls
                                // AppUtils.showForceUpdate, and neither renders the money views;
                                // any other type, or none at all, goes to showMoneyDetail.
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(getActivity());
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(getActivity());
                                    } else {
                                        showMoneyDetail(response.body());
                                    }
                                } else {
                                    showMoneyDetail(response.body());
                                }

                            } else {
                                // A body with success false shows the server's own errors and
                                // notice instead of updating any view.
                                ErrorDialogs.showErrors(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(getActivity(), response.code(), response.body().getErrors());
                        }

                    }else {
                        ErrorDialogs.showErrors(getActivity(), null, null);
                    }


                }
            });


        } catch (NullPointerException exception) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Refresh data of the money list
     */
    private void refreshData() {
        // The new adapter must be attached before the requests start, because showMoneyDetail
        // submits its items to the adapter field when the response arrives.
        setupRecyclerView();
        loadDataIfOnline();
    }

    /**
     * Setup money adapter to money recycler view
     */

    private void setupRecyclerView() {
        adapter = new MoneyAdapter();

        mLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter gets this fragment as its OnDeleteListener, which is how onDeleteConfirmed
        // is reached and both requests are repeated.
        adapter=new MoneyAdapter(this);
        recyclerView.setLayoutManager(mLayoutManager);
        decor = new StickyHeaderDecoration(adapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * load api for data to populate in the list views
     *
     */
    private void loadDataIfOnline() {
        // Each request has its own network check, so when offline the no-internet dialog is shown
        // twice, once per request. Both requests can be in flight together; their callbacks fill
        // different views, so the order they finish in does not matter.
        if (ErrorDialogs.isNetworkAvailable(getActivity())) {
            loadPayDayDetail();
        } else {
            AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener()

                    {
                        @Override
                        public void onClick (DialogInterface dialog,int which){
                        dialog.cancel();
                    }
                    });

        }
        if (ErrorDialogs.isNetworkAvailable(getActivity())) {
            loadMoneyDetail();
        } else {
            AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }
    }

    /**
     * Function to handle PayDay data on recieving response from Api
     *
     * @param payDayResponse :- Response from API call
     */
    private void showPayDayDetail(PayDayDetailResponse payDayResponse) {
        try {
            // Gson omits null fields by default, so after this round trip the has() checks below
            // report whether a model field was set, not merely declared.
            JSONObject object = new JSONObject(new Gson().toJson(payDayResponse));
            if (object.has("payday_detail"))
            {
                if(payDayResponse.getPayday_detail()!=null) {
                    payDayCard.setVisibility(View.VISIBLE);
                    // A returned payday detail marks the trial as started and onboarding as done;
                    // onResume reads SessionState.isOnboardingDone to decide whether to stay on
                    // this screen.
                    AppPreferences.setTrialStarted(getActivity(), true);

                    SessionState.isOnboardingDone = true;
                    // Today is formatted and parsed again with the same pattern, so both dates sit
                    // at local midnight; the millisecond difference is then passed through
                    // AppUtils.roundToWholeDays before it is converted.
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();

                    String todate = myFormat.format(date);       //Todays date
                    SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date payDayDate = isoDateFormat.parse(payDayResponse.getPayday_detail().getPay_date());//Payday date
                    Date todayDate = isoDateFormat.parse(todate);
                    final long diff = AppUtils.roundToWholeDays(payDayDate.getTime() - todayDate.getTime());
                    final TimeUnit timeUnit = TimeUnit.DAYS;
                    timeUnit.convert(diff, TimeUnit.MILLISECONDS);
                    new StringBuilder().append("Days: ").append(timeUnit.convert(diff, TimeUnit.MILLISECONDS));
                    System.out.println("Days: " + timeUnit.convert(diff, TimeUnit.MILLISECONDS));
                    // TimeUnit.DAYS.convert truncates toward zero: a pay date two days ahead gives
                    // 172,800,000 ms and so 2, and a pay date three days back gives -3.
                    long daysToGo = timeUnit.convert(diff, TimeUnit.MILLISECONDS);
                    long noOfDays = 0;
                    // The formatter gets the absolute count, so -3 becomes 3; whether the date is
                    // past or future can only come from date_string, which is passed alongside.
                    if (daysToGo < 0) {
                        noOfDays = daysToGo * -1;
                    } else {
                        noOfDays = daysToGo;
                    }
                    String date_string = payDayResponse.getPayday_detail().getPay_date();
                    SpannableString paydayWorkplace = new SpannableString(payDayResponse.getPayday_detail().getWorkplace_name());

                    // Without total_amount the card shows the currency prefix with 0.00 and
                    // totalAmount becomes null, so the details screen receives a null amount. In
                    // both branches the bold StyleSpan covers the whole text, from 0 to its
                    // length.
                    if (object.getJSONObject("payday_detail").has("total_amount")) {
                        // The amount view is cleared in both branches. The card texts are left to
                        // PaydayFormatter, which receives the views, day count, amount span,
                        // workplace span and raw date.
                        payDayAMountTv.setText("");
                        SpannableString paydayAmount = new SpannableString(SessionState.countryCode + payDayResponse.getPayday_detail().getTotal_amount());
                        paydayAmount.setSpan(new StyleSpan(Typeface.BOLD), 0, paydayAmount.length(), 0);
                        totalAmount = payDayResponse.getPayday_detail().getTotal_amount();
                        PaydayFormatter.INSTANCE.setPaydayMessage(noOfDays, txtWorkplaceName, paydayAmount, payDayCardHeadingTv, payDayWorkplaceNameTv, paydayWorkplace, date_string);

                    } else {
                        payDayAMountTv.setText("");
                        SpannableString paydayAmount = new SpannableString(SessionState.countryCode + "0.00");
                        paydayAmount.setSpan(new StyleSpan(Typeface.BOLD), 0, paydayAmount.length(), 0);
                        totalAmount = null;
                        PaydayFormatter.INSTANCE.setPaydayMessage(noOfDays, txtWorkplaceName, paydayAmount, payDayCardHeadingTv, payDayWorkplaceNameTv, paydayWorkplace, date_string);

                    }

                    // The workplace id is kept in the shared SessionState as well as in this
                    // fragment's field.
                    SessionState.workplaceId = payDayResponse.getPayday_detail().getWorkplace_id();

                    workplaceId = payDayResponse.getPayday_detail().getWorkplace_id();
                    workplaceName = payDayResponse.getPayday_detail().getWorkplace_name();
                    allowance=payDayResponse.getPayday_detail().getAllowance();
                    payDate = payDayResponse.getPayday_detail().getPay_date();
                }else {
                    payDayCard.setVisibility(View.GONE);
                }
            }
            else
            {
                // When the key is absent, onboarding is marked not done, so the next onResume
                // after a stop swaps in MoneyManagerFragment.
                SessionState.isOnboardingDone=false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Function to handle MoneyDetail data on recieving response from Api
     *
     * @param moneyDetailResponse :- Response from API call
     */
    private void showMoneyDetail(MoneyDetailResponse moneyDetailResponse) {

        try {
            // Nothing is rendered when no workplace has been added; the summary views keep
            // whatever they showed before.
            if (moneyDetailResponse.isIs_workplaces_added()) {
                JSONObject object = new JSONObject(new Gson().toJson(moneyDetailResponse));

                // Stays 0 when next_pay_date1 is missing or fails to parse, which later turns
                // money per day into 0.
                long noOfDays = 0;
                if (object.getJSONObject("money_detail").has("next_pay_date1")) {
                    SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MM yyyy");
                    String next_pay_date = moneyDetailResponse.getMoney_detail().getNext_pay_date1();
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

                    Date date = new Date();
                    String todayDate = myFormat.format(date);

                    try {
                        Date currentDate = myFormat.parse(todayDate);
                        Date payDayDate = myFormat.parse(next_pay_date);

                        // Same midnight-to-midnight day count as in showPayDayDetail, but the sign
                        // is kept: five days ahead shows "5 Days", and a past date shows a
                        // negative count.
                        final long diff = AppUtils.roundToWholeDays(payDayDate.getTime() - currentDate.getTime());
                        final TimeUnit timeUnit = TimeUnit.DAYS;
                        timeUnit.convert(diff, TimeUnit.MILLISECONDS);

                        new StringBuilder().append("Days: ").append(timeUnit.convert(diff, TimeUnit.MILLISECONDS));
                        System.out.println("Days: " + timeUnit.convert(diff, TimeUnit.MILLISECONDS));
                        long daysToGo = timeUnit.convert(diff, TimeUnit.MILLISECONDS);
                        noOfDays = daysToGo;
                        daysUntilPayDay = String.valueOf(daysToGo);
                        nextPayDayTv.setText(daysUntilPayDay + " " + "Days");
                        nextPayDayDate.setText(AppUtils.convertIsoToDmy(next_pay_date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Without a next pay date, both labels show a dash placeholder.
                    nextPayDayTv.setText(" - " + "Days");
                    nextPayDayDate.setText(" - ");
                }


                moneyAllowance=moneyDetailResponse.getMoney_detail().getAllowance();
                // Money values are shown as the raw server strings prefixed with
                // SessionState.countryCode; only money per day is calculated here.
                allowanceTv.setText("" + SessionState.countryCode + moneyDetailResponse.getMoney_detail().getAllowance());
                totalMoneyOutTv.setText("" + SessionState.countryCode + moneyDetailResponse.getMoney_detail().getTotal_money_out());
                freeMoneyTv.setText("" + SessionState.countryCode + moneyDetailResponse.getMoney_detail().getFree_money());
                // Free money is divided by the days left, as float division because noOfDays is
                // widened: "50" over 10 days gives 5.0, shown as 5.00/Day. A missing or
                // non-numeric free_money throws here, and only JSONException is caught below.
                Float moneyPerDay = Float.parseFloat(moneyDetailResponse.getMoney_detail().getFree_money()) / Long.parseLong(String.valueOf(noOfDays));
                String val1 = String.format("%.2f", moneyPerDay);
                // With zero days, 50/0 gives positive Infinity and 0/0 gives NaN. String.format
                // renders these as "Infinity" and "NaN", and either one is shown as 0 per day.
                if (val1.equalsIgnoreCase("NaN") || val1.equalsIgnoreCase("Infinity")) {
                    moneyPerDayTv.setText("" + SessionState.countryCode + "0" + "/" + "Day");

                } else {
                    moneyPerDayTv.setText("" + SessionState.countryCode + val1 + "/" + "Day");
                }
                // The ring shows free money as a percentage of the allowance: 50 free out of 200
                // gives 25. Zero or negative results are clamped to 0; there is no upper clamp
                // here.
                float value = (Float.parseFloat(moneyDetailResponse.getMoney_detail().getFree_money()) * 100) / Float.parseFloat(moneyDetailResponse.getMoney_detail().getAllowance());
                if (value <= 0) {
                    crpv.setPercent(0f);
                } else {
                    crpv.setPercent(value);
                }

                // Both sections are collected in one list
                List<MoneyItem> moneyItems = new ArrayList<>();
                // Each section is added only when its key is in the JSON. A section always starts
                // with a header, whose first flag is true when rows follow and false when the
                // section is empty.
                if (object.getJSONObject("money_detail").has("dates_passed")) {
                    String headerText = "";
                    // The header text depends on has_both_paydays: it says pay period when that is
                    // true and month otherwise.
                    if (moneyDetailResponse.isHas_both_paydays()) {
                        headerText = "Bills passed this pay period";
                    } else {
                        headerText = "Bills passed this month";
                    }
                    if (moneyDetailResponse.getMoney_detail().getDates_passed().size() > 0) {
                        moneyItems.add(new MoneyItem(headerText, ViewTypes.TYPE_HEADER, "", "", "", "", true, false, 0f, true, "",0,moneyDetailResponse.getNoOfPayDays()));
                        for (int i = 0; i < moneyDetailResponse.getMoney_detail().getDates_passed().size(); i++) {
                            // The nested getIcon().getImages().getMedium() chain is read only when
                            // the JSON has a non-empty icon object; otherwise the row gets a null
                            // image.
                            if (object.getJSONObject("money_detail").getJSONArray("dates_passed").getJSONObject(i).has("icon")) {
                                if (object.getJSONObject("money_detail").getJSONArray("dates_passed").getJSONObject(i).getJSONObject("icon").length() > 0) {
                                    // Each row copies name, date, amount, provider and record type
                                    // from the same index of the model list. record_type_id goes
                                    // through Integer.parseInt, so a non-numeric id throws a
                                    // NumberFormatException out of this method.
                                    moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_name(), ViewTypes.TYPE_POST
                                            , moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_date(),
                                            moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_amount(),
                                            moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_service_provider(),
                                            moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getIcon().getImages().getMedium(),
                                            true, false, 0f, true,moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getRecord_type(),Integer.parseInt(moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getRecord_type_id()),moneyDetailResponse.getNoOfPayDays()));
                                } else {
                                    moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_name(), ViewTypes.TYPE_POST
                                            , moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_date(),
                                            moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_amount(),
                                            moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_service_provider(),
                                            null,
                                            true, false, 0f, true,moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getRecord_type(),Integer.parseInt(moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getRecord_type_id()),moneyDetailResponse.getNoOfPayDays()));
                                }

                            } else {
                                moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_name(), ViewTypes.TYPE_POST
                                        , moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_date(),
                                        moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_amount(),
                                        moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getPay_service_provider(),
                                        null,
                                        true, false, 0f, true,moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getRecord_type(),Integer.parseInt(moneyDetailResponse.getMoney_detail().getDates_passed().get(i).getRecord_type_id()),moneyDetailResponse.getNoOfPayDays()));
                            }
                        }

                    } else {
                        moneyItems.add(new MoneyItem(headerText, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, 0f, true, "",0,moneyDetailResponse.getNoOfPayDays()));
                    }
                    // A fresh copy is submitted, so the adapter never holds the list that keeps
                    // growing below. If neither key is present, nothing is submitted and the new
                    // adapter stays empty.
                    adapter.submitList(new ArrayList<>(moneyItems));
                }

                // The due amounts are totalled before any due item is created, so the header and
                // every due row carry the same total; amounts 20.50 and 30 give 50.5.
                float sum = 0f;
                if (object.getJSONObject("money_detail").has("due_next_payday")) {
                    String headerText = "";
                    if (moneyDetailResponse.isHas_both_paydays()) {
                        headerText = "Bills due next pay period";
                    } else {
                        headerText = "Bills due next month";
                    }
                    // Due items pass true, true, sum, false where passed items pass true, false,
                    // 0f, true; an empty due section's header carries false, false and 0f.
                    if (moneyDetailResponse.getMoney_detail().getDue_next_payday().size() > 0) {
                        for (int count = 0; count < moneyDetailResponse.getMoney_detail().getDue_next_payday().size(); count++) {
                            sum = sum + Float.parseFloat(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(count).getPay_amount());
                        }
                        new StringBuilder().append("The sum is --").append(sum);
                        moneyItems.add(new MoneyItem(headerText, ViewTypes.TYPE_HEADER, "", "", "", "", true, true, sum, false, "",0,moneyDetailResponse.getNoOfPayDays()));
                        for (int i = 0; i < moneyDetailResponse.getMoney_detail().getDue_next_payday().size(); i++) {
                            if (object.getJSONObject("money_detail").getJSONArray("due_next_payday").getJSONObject(i).has("icon")) {
                                if (object.getJSONObject("money_detail").getJSONArray("due_next_payday").getJSONObject(i).getJSONObject("icon").length() > 0) {
                                    moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_name(), ViewTypes.TYPE_POST
                                            , moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_date(),
                                            moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_amount(),
                                            moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_service_provider(),
                                            moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getIcon().getImages().getMedium(),
                                            true, true, sum, false,moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type(),Integer.parseInt(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type_id()),moneyDetailResponse.getNoOfPayDays()));
                                } else {
                                    moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_name(), ViewTypes.TYPE_POST
                                            , moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_date(),
                                            moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_amount(),
                                            moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_service_provider(),
                                            null,
                                            true, true, sum, false,moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type(),Integer.parseInt(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type_id()),moneyDetailResponse.getNoOfPayDays()));
                                }

                            } else {
                                moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_name(), ViewTypes.TYPE_POST
                                        , moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_date(),
                                        moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_amount(),
                                        moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getPay_service_provider(),
                                        null,
                                        true, true, sum, false,moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type(),Integer.parseInt(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type_id()),moneyDetailResponse.getNoOfPayDays()));
                            }
                        }

                    } else {
                        moneyItems.add(new MoneyItem(headerText, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, 0f, false, "",0,moneyDetailResponse.getNoOfPayDays()));
                    }
                    // When both keys exist, this submission holds both sections and replaces the
                    // earlier passed-only list.
                    adapter.submitList(new ArrayList<>(moneyItems));

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the top layout, add icon, calendar icon and payday card, all
        // registered in onCreateView.
        switch (v.getId()) {

            case R.id.top_layout:
            case R.id.add_iv:
                // When no sync is required, a hint dialog is shown; otherwise
                // AppUtils.checkFeaturePopup is called with "Blocked". The payday card uses the
                // same gate.
                if(!AppPreferences.isSyncRequired(getActivity())) {
                    AppUtils.showMessageDialog(getActivity(), getResources().getString(R.string.hint_pay_day_money_manager_clickable),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            });
                }else {
                    AppUtils.checkFeaturePopup(getActivity(), "Blocked");
                }
                break;

            // The calendar opens without extras and without the sync check.
            case R.id.calendar_iv:
                Intent calIntent=new Intent(getActivity(), ReOccuringCalendarActivity.class);
                startActivity(calIntent);
                break;

                case R.id.pay_day_card:
                    if (!AppPreferences.isSyncRequired(getActivity())) {

                    // Both trackers get the current activity before any event is sent. Tracking
                    // errors are swallowed, so they never stop the navigation below.
                    EventTracker.instance.setContext(getActivity());
                    AnalyticsManager.instance.setContext(getActivity());
                    try {
                        eventJson = new JSONObject();
                        // payDate is null if the payday response has not arrived yet, and the
                        // events then carry a null date.
                        eventJson.put("payday_date", payDate);
                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E13_user_money_manager_pay_day_card  , eventJson);
                        eventMap = new HashMap<>();
                        eventMap.put("payday_date", payDate);

                        bundle = new Bundle();
                        bundle.putString("payday_date", payDate);

                        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E13_user_money_manager_pay_day_card, eventMap, bundle);

                    } catch (Exception ignored) {
                    }

                    Intent intent = new Intent(getActivity(), PayDayDetailsFromMoneyManagerActivity.class);
                    // This local bundle shadows the bundle field: the field holds the tracking
                    // parameters, and this one holds the extras for the details screen.
                    Bundle bundle = new Bundle();
                    // is_from_home is always true here. The other extras are the values stored by
                    // showPayDayDetail; amount is null when that response had no total_amount.
                    bundle.putBoolean("is_from_home", true);
                    bundle.putString("work_place_id", workplaceId);
                    bundle.putString("work_place_name", workplaceName);
                    bundle.putString("amount", totalAmount);
                    bundle.putString("allowance", allowance);
                    bundle.putString("pay_day_date",payDate);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    }else {
                    AppUtils.checkFeaturePopup(getActivity(), "Blocked");
                    }
                break;


            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be bound before any listener is set or refreshData runs, because both use the
        // bound fields.
        View view = inflater.inflate(R.layout.fragment_money_manager_pay_day, container, false);
        ButterKnife.bind(this, view);
        // PaydayFormatter gets the activity before showPayDayDetail asks it to write the payday
        // texts.
        PaydayFormatter.INSTANCE.setContext(getActivity());
        payDayCard.setOnClickListener(this);

        PaydayFormatter.INSTANCE.setContext(getActivity());


        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.month_sliding_layout);

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                new StringBuilder().append("onPanelSlide, offset ").append(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                new StringBuilder().append("onPanelStateChanged ").append(newState);
            }
        });
        // Tapping the faded area collapses the sliding panel.
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        addIv.setOnClickListener(this);
        calendarIv.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        SessionState.appVersion = AppPreferences.getStringValue(getActivity(), "app_version");
        // On every view creation, Firebase gets the screen name and a user_money_manager_frozen
        // event with the device ANDROID_ID and the stored user id.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "CurrentScreen: Money Manager Frozen", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.USER_ID));
        analytics.logEvent("user_money_manager_frozen", bundle);
        // The Facebook and AppsFlyer events are sent only when the fixed host string in this check
        // contains the check_production string resource.
        if ("https://api.moneyapp.example".contains(getString(R.string.check_production))) {
            AppEventsLogger eventLogger = AppEventsLogger.newLogger(getActivity());
            Bundle parameters = new Bundle();
            parameters.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.USER_ID));
            eventLogger.logEvent("E14_user_money_manager_frozen_money_manager", parameters);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.USER_ID));
            AppsFlyerLib.getInstance().logEvent(getActivity(),"E14_user_money_manager_frozen_money_manager", eventValue);
        }

            AnalyticsManager.instance.setContext(getActivity());
            try {
                JSONObject eventJson = new JSONObject();
                // On first creation payDate is still null, because only showPayDayDetail sets it,
                // after the request started below returns; the event then carries an empty
                // last_payday_date. Any parse or tracking exception is ignored.
                if (payDate != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    eventJson.put("last_payday_date", "" + sdf.parse(payDate));
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E14_user_money_manager_frozen_money_manager  , eventJson);                 } else {
                    eventJson.put("last_payday_date", "");
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E14_user_money_manager_frozen_money_manager  , eventJson);
                }
            } catch (Exception ignored) {
            }

        // Loading starts after listeners and analytics are set up; the data arrives
        // asynchronously, after the view has been returned.
        refreshData();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int paddingPixels = (int) AppUtils.dpToPx(getActivity(), 400);
        // The panel height is the screen height minus 400 dp: on a 1920 px screen at 3 px per dp
        // that is 1920 - 1200 = 720 px. A screen shorter than 400 dp gives a negative value.
        slidingPanel.setPanelHeight(height - paddingPixels);
        return view;
    }
    /**
     * Replaced on each setupRecyclerView together with the adapter.
     */
    private LinearLayoutManager mLayoutManager;
    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation does nothing, since onCreateView already loaded. After
        // any stop, returning either repeats both requests or, when SessionState.isOnboardingDone
        // is false, replaces this fragment in frame_container with MoneyManagerFragment.
        if(wasStopped){
            if (!SessionState.isOnboardingDone) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, new MoneyManagerFragment());
                transaction.commit();

            }
            else {
                refreshData();
            }


        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the next onResume must refresh or swap; the flag is never reset.
        wasStopped=true;
    }
    @Override
    public void onDeleteConfirmed() {
        refreshData();
    }



}
