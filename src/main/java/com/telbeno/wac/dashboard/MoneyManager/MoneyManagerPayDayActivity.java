/*
 * Runs the money manager pay day screen. It shows a pay day card with the next payment and
 * workplace, and a summary of allowance, money out, free money and money per day with a ring
 * gauge. Below that is a sticky-header list of bills already passed and bills due. onCreate wires
 * clicks, logs screen analytics and calls init, which builds the RecyclerView adapter and then
 * loadData, which enqueues two Retrofit requests. Their callbacks feed populatePayDayDetails and
 * populateMoneyDetails, which fill the views and the fields read later by the pay day card click.
 * init runs again from onResume after a stop and from onDeleteConfirmed after a list deletion.
 */
package com.telbeno.wac.dashboard.MoneyManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.PayDayDetailResponse;
import com.telbeno.wac.model.money.MoneyDetailResponse;
import com.telbeno.wac.moneymanager.ReOccuringCalendarActivity;
import com.telbeno.wac.utils.custom.CircularRingProgressView;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.moneylist.MoneyAdapter;
import app.moneylist.MoneyItem;
import app.moneylist.ViewTypes;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import app.stickyheader.StickyHeaderDecoration;

import ui.PaydayFormatter;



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

/**
 * Listens for clicks on its own header views and for deletions from the adapter, so both taps and
 * deletes come back into this activity.
 */
public class MoneyManagerPayDayActivity extends WacBaseActivity implements View.OnClickListener, MoneyAdapter.OnDeleteListener {

    @BindView(R.id.img_back) ImageView imgBack;
    /**
     * Stays false until the first onStop, so the onResume right after onCreate does not load a
     * second time. Once true it stays true for the life of the activity.
     */
    private boolean wasStopped = false;
    /**
     * Allowance text taken from the money response, kept apart from the pay day response's
     * allowance field below.
     */
    String moneyAllowance = null;
    private MoneyAdapter moneyAdapter;
    private StickyHeaderDecoration decoration;
    private LinearLayoutManager layoutManager;
    private FirebaseAnalytics firebaseAnalytics;

    @BindView(R.id.add_iv) ImageView addIv;
    @BindView(R.id.calendar_iv) ImageView calendarIv;

    @BindView(R.id.center_card) CardView centerCard;

    @BindView(R.id.pay_day_card_heading_tv) TextView payDayCardHeadingTv;
    @BindView(R.id.txt_workplace_name) TextView txtWorkplaceName;
    @BindView(R.id.pay_day_workplace_name_tv) TextView payDayWorkplaceNameTv;
    @BindView(R.id.pay_day_amount_tv) TextView payDayAMountTv;

    @BindView(R.id.pay_day_card) CardView payDayCard;

    @BindView(R.id.crpv) CircularRingProgressView crpv;
    @BindView(R.id.next_pay_day_tv) TextView nextPayDayTv;
    @BindView(R.id.next_pay_day_date) TextView nextPayDayDate;

    @BindView(R.id.allowance_tv) TextView allowanceTv;
    @BindView(R.id.total_money_out_tv) TextView totalMoneyOutTv;
    @BindView(R.id.free_money_tv) TextView freeMoneyTv;
    @BindView(R.id.money_per_day_tv) TextView moneyPerDayTv;

    @BindView(R.id.top_layout) LinearLayout topLayout;
    @BindView(R.id.payDay_month_sliding_layout) SlidingUpPanelLayout monthSlidingLayout;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    private Context context;
    /**
     * These strings are filled by populatePayDayDetails and forwarded as extras when the pay day
     * card is tapped. They stay null until the pay day response has been handled.
     */
    String workPlaceId;
    String workplaceName;
    String amount;
    String allowance;
    String nextPayDay;
    @BindView(R.id.main_description_tv) TextView descriptionTv;

    /**
     * Whole days until next_pay_date1 as text, for example "5", which is also shown with " Days"
     * appended.
     */
    String daysToNextPay = null;

    /**
     * Rebuilt on each pay day card tap; the fields only hold the last event payload.
     */
    private JSONObject paydayEventParams;
    private Map<String, Object> paydayEventMap;
    private Bundle paydayEventBundle;

    /**
     * Shows a progress dialog and enqueues the pay day request. The callback dismisses the dialog
     * and either passes a successful body to populatePayDayDetails or shows an error dialog.
     * Retrofit on Android runs callbacks on the main thread, so the populate method can touch
     * views directly.
     */
    private void fetchPayDayDetail() {
        AppUtils.showProgressDialog(context);
        try
        {
            // The try covers only building the client and enqueueing. Code inside the callbacks
            // runs later on another call stack and is outside this catch.
            ApiClient2.getClient(context).create(WorkplaceApi.class).getPayDayDetail().enqueue(new Callback<PayDayDetailResponse>() {

                @Override
                public void onFailure(Call<PayDayDetailResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<PayDayDetailResponse> call, Response<PayDayDetailResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A missing body gives a generic error dialog. A body with success false shows
                    // the server's errors and notice. A non-2xx status goes to showApiErrorDialog
                    // with the HTTP code.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                populatePayDayDetails(response.body());
                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiErrorDialog(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }

                }
            });
        }
        catch(NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Follows the same request pattern as fetchPayDayDetail, for the money summary. It is enqueued
     * right after that request with its own progress dialog, and the two callbacks can arrive in
     * either order because each fills different views.
     */
    private void fetchMoneyDetail() {
        AppUtils.showProgressDialog(context);
        try
        {
            ApiClient2.getClient(context).create(WorkplaceApi.class).moneyDetail().enqueue(new Callback<MoneyDetailResponse>() {

                @Override
                public void onFailure(Call<MoneyDetailResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<MoneyDetailResponse> call, Response<MoneyDetailResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // Special response types take precedence over showing the details
                                if (response.body().getType() != null) {
                                    // The type is compared ignoring case. "460" refreshes the
                                    // popup state and "426" starts the force update flow, and in
                                    // those two cases the money details are not drawn. Any other
                                    // type, or no type, leads to populateMoneyDetails.
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(context);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(context);
                                    } else {
                                        populateMoneyDetails(response.body());
                                    }
                                } else {
                                    populateMoneyDetails(response.body());
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiErrorDialog(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }

                }
            });
        }
        catch(NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Creates the layout manager, the adapter with this activity as its delete listener, and a
     * StickyHeaderDecoration built from that adapter. It then attaches them to the RecyclerView.
     * Because init calls this on every reload, each reload starts from a new, empty adapter.
     */
    private void setupRecyclerView() {
        moneyAdapter = new MoneyAdapter();
        layoutManager = new LinearLayoutManager(context);
        moneyAdapter = new MoneyAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        decoration = new StickyHeaderDecoration(moneyAdapter);
        recyclerView.setAdapter(moneyAdapter);
    }

    /**
     * Checks connectivity separately before each request. Online, both requests are enqueued back
     * to back. Offline, the no-internet message dialog is shown once per request.
     */
    private void loadData() {
        if (ErrorDialogs.isInternetAvailable(context)) {
            fetchPayDayDetail();
        } else {
            AppUtils.showMessageDialog(context, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        if (ErrorDialogs.isInternetAvailable(context)) {
            fetchMoneyDetail();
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
     * Serialises the response back to JSON with Gson so that has() can tell which fields arrived,
     * because Gson leaves out null fields by default. When payday_detail is present, the card is
     * shown, the trial and onboarding flags are set, and the day count is worked out. The texts go
     * through PaydayFormatter, and the workplace values are cached for the card click.
     */
    private void populatePayDayDetails(PayDayDetailResponse paydayDetailResponse) {
        try {
            JSONObject workplaceObject = new JSONObject(new Gson().toJson(paydayDetailResponse));
            if (workplaceObject.has("payday_detail")) {

                if (paydayDetailResponse.getPayday_detail() != null) {

                    payDayCard.setVisibility(View.VISIBLE);
                    AppPreferences.setTrialStarted(context, true);
                    SessionState.isOnboardingDone = true;
                    // Today is formatted and reparsed with the same pattern, so it drops its time
                    // of day just as the pay date has none. The millisecond gap is passed through
                    // roundToWholeDays and then truncated to days by TimeUnit: a pay date 3 days
                    // ahead gives 259,200,000 ms, which becomes 3.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String currentDateandTime = sdf.format(new Date());
                    Date date1 = sdf.parse(paydayDetailResponse.getPayday_detail().getPay_date());
                    Date date2 = sdf.parse(currentDateandTime);
                    long diff = AppUtils.roundToWholeDays(date1.getTime() - date2.getTime());

                    System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                    long diffInDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    // Negated so past and future pay days both give a positive count: 3 days ago
                    // and 3 days ahead both pass 3 to PaydayFormatter.
                    if (diffInDays < 0) {
                        diffInDays = diffInDays * -1;
                    }
                    String payDay = paydayDetailResponse.getPayday_detail().getPay_date();
                    SpannableString workplaceNameSpan = new SpannableString(paydayDetailResponse.getPayday_detail().getWorkplace_name());
                    // has("total_amount") is true only when the amount is non-null. Otherwise
                    // "0.00" is shown after the currency prefix, and amount is set to null so the
                    // card click forwards no amount.
                    if (workplaceObject.getJSONObject("payday_detail").has("total_amount")) {
                        payDayAMountTv.setText("");
                        // The currency prefix and amount are bolded over their full length.
                        // payDayAMountTv is cleared and is not passed to the formatter, which gets
                        // the other three text views.
                        SpannableString amountString = new SpannableString(SessionState.countryCode + paydayDetailResponse.getPayday_detail().getTotal_amount());
                        amountString.setSpan(new StyleSpan(Typeface.BOLD), 0, amountString.length(), 0);
                        amount = paydayDetailResponse.getPayday_detail().getTotal_amount();
                        PaydayFormatter.INSTANCE.setPaydayMessage(diffInDays, txtWorkplaceName, amountString, payDayCardHeadingTv, payDayWorkplaceNameTv, workplaceNameSpan, payDay);
                    }  else {
                        payDayAMountTv.setText("");
                        SpannableString amountString = new SpannableString(SessionState.countryCode + "0.00");
                        amountString.setSpan(new StyleSpan(Typeface.BOLD), 0, amountString.length(), 0);
                        amount = null;
                        PaydayFormatter.INSTANCE.setPaydayMessage(diffInDays, txtWorkplaceName, amountString, payDayCardHeadingTv, payDayWorkplaceNameTv, workplaceNameSpan, payDay);
                    }

                    // SessionState.workplaceId is read outside this activity, while the local
                    // copies feed the pay day card extras.
                    SessionState.workplaceId = paydayDetailResponse.getPayday_detail().getWorkplace_id();
                    workPlaceId = paydayDetailResponse.getPayday_detail().getWorkplace_id();
                    workplaceName = paydayDetailResponse.getPayday_detail().getWorkplace_name();
                    allowance = paydayDetailResponse.getPayday_detail().getAllowance();
                    nextPayDay = paydayDetailResponse.getPayday_detail().getPay_date();
                } else {
                    payDayCard.setVisibility(View.GONE);
                }
            } else {
                // With no payday_detail key, onboarding is marked not done, and the next onResume
                // after a stop opens MoneyManagerActivity.
                SessionState.isOnboardingDone = false;
            }

        } catch (JSONException e) {
            // JSON and date parse failures are only printed, and the card keeps whatever it showed
            // before.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the response says workplaces were added. It fills the next pay date and
     * day count, the allowance, money out and free money texts, the per-day amount and the ring
     * gauge. It then builds the list: a header and one row per passed bill, then a header and one
     * row per due bill, submitting the list after each section.
     */
    private void populateMoneyDetails(MoneyDetailResponse moneyResponse) {
        try {
            if (moneyResponse.isIs_workplaces_added()) {
                JSONObject workplaceObject = new JSONObject(new Gson().toJson(moneyResponse));

                // Stays 0 when next_pay_date1 is absent or fails to parse, which makes the per-day
                // division below give Infinity or NaN.
                long daysCount = 0;
                if (workplaceObject.getJSONObject("money_detail").has("next_pay_date1")) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy");
                    String strDate = moneyResponse.getMoney_detail().getNext_pay_date1();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String currentDateandTime = sdf.format(new Date());
                    try {
                        Date date2 = sdf.parse(currentDateandTime);
                        // next_pay_date1 is parsed as yyyy-MM-dd. Unlike on the pay day card, a
                        // past date is not made positive here, so a date 2 days ago shows "-2
                        // Days".
                        long diff = AppUtils.roundToWholeDays(sdf.parse(strDate).getTime() - date2.getTime());
                        daysCount = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                        System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                        daysToNextPay = String.valueOf(daysCount);
                        nextPayDayDate.setText(AppUtils.formatDateDayMonthYear (strDate));
                        nextPayDayTv.setText(daysToNextPay + " Days");
                    } catch (ParseException ex) {
                        // A parse failure leaves daysCount at 0 and the two day texts as they
                        // were.
                        ex.printStackTrace();
                    }
                } else {
                    // Placeholder texts used when no next pay date was sent.
                    nextPayDayTv.setText(" - Days");
                    nextPayDayDate.setText(" - ");
                }
                moneyAllowance = moneyResponse.getMoney_detail().getAllowance();
                allowanceTv.setText(SessionState.countryCode + moneyResponse.getMoney_detail().getAllowance());
                totalMoneyOutTv.setText(SessionState.countryCode + moneyResponse.getMoney_detail().getTotal_money_out());
                freeMoneyTv.setText(SessionState.countryCode + moneyResponse.getMoney_detail().getFree_money());
                // free_money must be numeric text. It is divided as a float by daysCount, so a
                // zero count never throws: 300 over 10 days gives 30.00, 300 over 0 gives
                // Infinity, and 0 over 0 gives NaN.
                float moneyPerDay = Float.parseFloat(moneyResponse.getMoney_detail().getFree_money()) / Long.parseLong(String.valueOf(daysCount));
                // Formatted with the default locale, so the decimal separator follows the device
                // settings.
                String result = String.format("%.2f", moneyPerDay);
                // %.2f prints Infinity and NaN as those words, and both are replaced by 0 per day.
                if (result.equalsIgnoreCase("NaN") || result.equalsIgnoreCase("Infinity")) {
                    moneyPerDayTv.setText(SessionState.countryCode + "0" + "/Day");
                } else {
                    moneyPerDayTv.setText(SessionState.countryCode + result + "/Day");
                }
                // Share of the allowance still free, in percent: 250 free of a 1000 allowance
                // gives 25. Zero or negative results, such as from negative free money, set the
                // gauge to 0.
                float percentage = (Float.parseFloat(moneyResponse.getMoney_detail().getFree_money()) * 100) / Float.parseFloat(moneyResponse.getMoney_detail().getAllowance());
                if (percentage <= 0) {
                    crpv.setPercent(0);
                } else {
                    crpv.setPercent(percentage);
                }
                List<MoneyItem> items = new ArrayList<>();

                // The header says pay period when the user has both pay days and month otherwise.
                // An empty passed list still gets a header, built with false instead of true in
                // its first flag.
                if (workplaceObject.getJSONObject("money_detail").has("dates_passed")) {
                    String passedHeader = null;
                    if (moneyResponse.isHas_both_paydays()) {
                        passedHeader = "Bills passed this pay period";
                    } else {
                        passedHeader = "Bills passed this month";
                    }
                    if (moneyResponse.getMoney_detail().getDates_passed().size() > 0) {
                        items.add(new MoneyItem(passedHeader, ViewTypes.TYPE_HEADER, "", "", "", "", true, false, 0, true, "", 0, moneyResponse.getNoOfPayDays()));
                        // A bill row takes its image from icon.images.medium only when the
                        // serialised bill has a non-empty icon object; otherwise the image is
                        // null, so an absent icon is never dereferenced. record_type_id must be
                        // integer text.
                        for (int j = 0; j < moneyResponse.getMoney_detail().getDates_passed().size(); j++) {
                            if (workplaceObject.getJSONObject("money_detail").getJSONArray("dates_passed").getJSONObject(j).has("icon")) {
                                if (workplaceObject.getJSONObject("money_detail").getJSONArray("dates_passed").getJSONObject(j).getJSONObject("icon").length() > 0) {
                                    items.add(new MoneyItem(moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_name(), ViewTypes.TYPE_POST, moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_date(), moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_amount(), moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_service_provider(), moneyResponse.getMoney_detail().getDates_passed().get(j).getIcon().getImages().getMedium(), true, false, 0, true, moneyResponse.getMoney_detail().getDates_passed().get(j).getRecord_type(), Integer.parseInt(moneyResponse.getMoney_detail().getDates_passed().get(j).getRecord_type_id()), moneyResponse.getNoOfPayDays()));
                                } else {
                                    items.add(new MoneyItem(moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_name(), ViewTypes.TYPE_POST, moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_date(), moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_amount(), moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_service_provider(), null, true, false, 0, true, moneyResponse.getMoney_detail().getDates_passed().get(j).getRecord_type(), Integer.parseInt(moneyResponse.getMoney_detail().getDates_passed().get(j).getRecord_type_id()), moneyResponse.getNoOfPayDays()));
                                }
                            } else {
                                items.add(new MoneyItem(moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_name(), ViewTypes.TYPE_POST, moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_date(), moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_amount(), moneyResponse.getMoney_detail().getDates_passed().get(j).getPay_service_provider(), null, true, false, 0, true, moneyResponse.getMoney_detail().getDates_passed().get(j).getRecord_type(), Integer.parseInt(moneyResponse.getMoney_detail().getDates_passed().get(j).getRecord_type_id()), moneyResponse.getNoOfPayDays()));
                            }
                        }
                    } else {
                        items.add(new MoneyItem(passedHeader, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, 0, true, "", 0, moneyResponse.getNoOfPayDays()));
                    }
                    // A copy is submitted so that later appends for the due section do not change
                    // the list already handed over. The due section then submits the passed rows
                    // together with its own.
                    moneyAdapter.submitList(new ArrayList<>(items));
                }

                if (workplaceObject.getJSONObject("money_detail").has("due_next_payday")) {
                    String dueHeader = null;
                    if (moneyResponse.isHas_both_paydays()) {
                        dueHeader = "Bills due next pay period";
                    } else {
                        dueHeader = "Bills due next month";
                    }
                    // All due amounts are totalled first because the header and every due row
                    // carry the same sum: amounts 40.5 and 59.5 give 100.0. Each pay_amount must
                    // be numeric text.
                    float sum = 0;
                    if (moneyResponse.getMoney_detail().getDue_next_payday().size() > 0) {
                        for (int i = 0; i < moneyResponse.getMoney_detail().getDue_next_payday().size(); i++) {
                            float fdelta = Float.parseFloat(moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_amount());
                            sum = sum + fdelta;
                        }
                        // The due header has true in its second flag, carries the sum, and has
                        // false in the fourth position, where passed rows have true.
                        items.add(new MoneyItem(dueHeader, ViewTypes.TYPE_HEADER, "", "", "", "", true, true, sum, false, "", 0, moneyResponse.getNoOfPayDays()));
                        for (int i = 0; i < moneyResponse.getMoney_detail().getDue_next_payday().size(); i++) {
                            if (workplaceObject.getJSONObject("money_detail").getJSONArray("due_next_payday").getJSONObject(i).has("icon")) {
                                if (workplaceObject.getJSONObject("money_detail").getJSONArray("due_next_payday").getJSONObject(i).getJSONObject("icon").length() > 0) {
                                    items.add(new MoneyItem(moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_name(), ViewTypes.TYPE_POST, moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_date(), moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_amount(), moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_service_provider(), moneyResponse.getMoney_detail().getDue_next_payday().get(i).getIcon().getImages().getMedium(), true, true, sum, false, moneyResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type(), Integer.parseInt(moneyResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type_id()), moneyResponse.getNoOfPayDays()));
                                } else {
                                    items.add(new MoneyItem(moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_name(), ViewTypes.TYPE_POST, moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_date(), moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_amount(), moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_service_provider(), null, true, true, sum, false, moneyResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type(), Integer.parseInt(moneyResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type_id()), moneyResponse.getNoOfPayDays()));
                                }
                            } else {
                                items.add(new MoneyItem(moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_name(), ViewTypes.TYPE_POST, moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_date(), moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_amount(), moneyResponse.getMoney_detail().getDue_next_payday().get(i).getPay_service_provider(), null, true, true, sum, false, moneyResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type(), Integer.parseInt(moneyResponse.getMoney_detail().getDue_next_payday().get(i).getRecord_type_id()), moneyResponse.getNoOfPayDays()));
                            }
                        }
                    } else {
                        // An empty due section gets a header with both leading flags false and a
                        // sum of 0.
                        items.add(new MoneyItem(dueHeader, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, 0, false, "", 0, moneyResponse.getNoOfPayDays()));
                    }
                    moneyAdapter.submitList(new ArrayList<>(items));
                }
            }
        } catch (JSONException e) {
            // JSON failures are only printed, and any section already submitted stays on screen.
            e.printStackTrace();
        }

    }

    /**
     * Order matters: the adapter must exist before loadData, because the callbacks submit lists to
     * moneyAdapter.
     */
    private void init() {
        setupRecyclerView();
        loadData();
    }

    /**
     * Handles the pay day card, the add icon, the top layout and the calendar icon. The first
     * three check isSyncRequired and show the blocked feature popup instead when it is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_day_card:
                if (!AppPreferences.isSyncRequired(context)) {
                    EventTracker.instance.setContext(context);
                    AnalyticsManager.instance.setContext(context);

                    // Sends the cached next pay date to both trackers. Any exception is swallowed,
                    // so a tracking failure does not stop the navigation below.
                    try{
                        paydayEventParams = new JSONObject();
                        paydayEventParams.put("payday_date", nextPayDay);
                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E13_user_money_manager_pay_day_card, paydayEventParams);

                        paydayEventMap = new HashMap<>();
                        paydayEventMap.put("payday_date", nextPayDay);
                        paydayEventBundle = new Bundle();
                        paydayEventBundle.putString("payday_date", nextPayDay);
                        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E13_user_money_manager_pay_day_card, paydayEventMap, paydayEventBundle);

                    } catch (Exception ex) {}
                    // Extras come from the fields filled by populatePayDayDetails, and
                    // is_from_home is always true from this screen.
                    Intent i = new Intent(context, PayDayDetailsFromMoneyManagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_home", true);
                    bundle.putString("work_place_id", workPlaceId);
                    bundle.putString("work_place_name", workplaceName);
                    bundle.putString("amount", amount);
                    bundle.putString("allowance", allowance);
                    bundle.putString("pay_day_date", nextPayDay);
                    i.putExtras(bundle);
                    startActivity(i);
                } else {
                    AppUtils.checkFeaturePopup(context, "Blocked");
                }
                break;
            // Both views show the same hint dialog.
            case R.id.add_iv:
            case R.id.top_layout:
                if (!AppPreferences.isSyncRequired(context)) {
                    AppUtils.showMessageDialog(context, getResources().getString(R.string.hint_pay_day_money_manager_clickable), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                } else {
                    AppUtils.checkFeaturePopup(context, "Blocked");
                }
                break;
            // The calendar opens without the sync check.
            case R.id.calendar_iv:
                Intent intent = new Intent(context, ReOccuringCalendarActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Views are bound with ButterKnife before any view field is used, and context is set before
     * PaydayFormatter and the fetches use it. Analytics is logged before init, so the screen
     * events go out even if loading then fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_manager_pay_day);
        ButterKnife.bind(this);
        context = this;
        PaydayFormatter.INSTANCE.setContext(this);
        payDayCard.setOnClickListener(this);

        PaydayFormatter.INSTANCE.setContext(context);


        // The slide callbacks are empty; tapping the faded area collapses the panel.
        monthSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
        monthSlidingLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        addIv.setOnClickListener(this);
        calendarIv.setOnClickListener(this);
        topLayout.setOnClickListener(this);

        SessionState.appVersion = AppPreferences.getStringValue(context, "app_version");

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Money Manager Frozen", null);
        Bundle params = new Bundle();
        // The screen event carries the device's ANDROID_ID and the stored user id.
        params.putString("device_id", Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        firebaseAnalytics.logEvent("user_money_manager_frozen", params);

        // These events are only sent from production builds
        if ("https://api.payday.example".contains(getString(R.string.check_production))) {
            // This block runs only when the check_production string is found inside the fixed
            // string above. It sends one event name to Firebase and AppsFlyer with the user id.
            FirebaseAnalytics bundleCustomLogger = FirebaseAnalytics.getInstance(context);
            Bundle mixpnaelBundle = new Bundle();
            mixpnaelBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            bundleCustomLogger.logEvent("E14_user_money_manager_frozen_money_manager", mixpnaelBundle);

            Map<String, Object> eventValue6 = new HashMap<String, Object>();
            eventValue6.put("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            AppsFlyerLib.getInstance().logEvent(context, "E14_user_money_manager_frozen_money_manager", eventValue6);
        }
        AnalyticsManager.instance.setContext(context);
        // Runs before init starts any request. Parse or JSON errors are swallowed, so a failed
        // event cannot stop onCreate.
        try {
            JSONObject campaignProperties = new JSONObject();
            if (nextPayDay != null) {
                campaignProperties.put("last_payday_date", "" + new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(nextPayDay));
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E14_user_money_manager_frozen_money_manager, campaignProperties);
            } else {
                campaignProperties.put("last_payday_date", "");
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E14_user_money_manager_frozen_money_manager, campaignProperties);
            }
        } catch (Exception ex1) {
        }

        // Called after all listeners and analytics are set up.
        init();


        // Sets the panel height to the screen height minus 400 dp: if 400 dp is 1100 px on a 2000
        // px screen, the panel gets 900 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int tabHeight = (int) AppUtils.dpToPx(context,400);
        monthSlidingLayout.setPanelHeight(height-tabHeight);
        imgBack.setOnClickListener(this::onBackClicked);
    }

    /**
     * Skips the first resume. After a stop it reloads everything, or it starts
     * MoneyManagerActivity when onboarding is flagged not done, without finishing this activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wasStopped) {
            if (SessionState.isOnboardingDone == false) {
                Intent mainIntent = new Intent(this, MoneyManagerActivity.class);
                startActivity(mainIntent);
            } else {
                init();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the next onResume should reload the screen.
        wasStopped = true;
    }

    /**
     * Called by the adapter after a deletion. It reloads the whole screen, rebuilding the adapter
     * and fetching both responses again.
     */
    @Override
    public void onDeleteConfirmed() {
        init();
    }


    /**
     * Target of the back arrow's method reference; it hands off to the standard back handling.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }
}
