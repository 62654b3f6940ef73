/*
 * Shows a money summary screen backed by two independent Retrofit requests that run side by side
 * whenever the screen is (re)loaded. The money-detail response fills the allowance, money-out,
 * free-money and per-day labels, the progress ring, and a sectioned bill list handed to the
 * adapter. The payday-detail response only caches the payday card's fields, which are later passed
 * as extras to the payday details screen. Loading happens through init() from onCreate, from
 * onResume after any onStop, and from onDeleteConfirmed, which the adapter can reach because this
 * activity is its delete listener. Click handlers read fields that the responses fill in, so a tap
 * before a response arrives passes null extras.
 */
package com.telbeno.wac.dashboard.MoneyManager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.PayDayDetailsActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.PayDayDetailResponse;
import com.telbeno.wac.model.money.MoneyDetailResponse;
import com.telbeno.wac.moneymanager.AddOneOffActivity;
import com.telbeno.wac.moneymanager.ReOccuringCalendarActivity;
import com.telbeno.wac.moneymanager.ReoccuringPaymentsActivity;
import com.telbeno.wac.moneymanager.UpdateAllowanceActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;
import com.telbeno.wac.utils.custom.CircularRingProgressView;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.moneylist.MoneyItem;
import app.moneylist.MoneyManagerAdapter;
import app.moneylist.ViewTypes;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import app.stickyheader.StickyHeaderDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's delete callback so that a confirmed delete in the list reloads every
 * figure on the screen, not just the list rows.
 */
public class MoneyManagerActivity extends WacBaseActivity implements View.OnClickListener, MoneyManagerAdapter.OnDeleteListener {

    private LinearLayoutManager layoutManager;
    private StickyHeaderDecoration adapterHelper;
    @BindView(R.id.add_iv)
    ImageView addIv;
    @BindView(R.id.allowance_tv)
    TextView allowanceTv;
    /**
     * Raw allowance string from the money detail response, passed unchanged as the "allowance"
     * extra when the update-allowance option is picked.
     */
    String allowanceAmount;
    /**
     * Set only when the response has a next pay date that parses and workplaces are added;
     * otherwise it keeps its earlier value, or null before any load.
     */
    String workplaceName;
    /**
     * This and the three fields below it, plus payDayWorkplaceName, are written only by a
     * payday-detail response that has a payday_detail object. A failed or empty response leaves
     * their previous values in place.
     */
    String workPlaceId;
    String amount;
    String allowance;
    String payDayDate;
    String payDayWorkplaceName;
    private Context context;
    @BindView(R.id.calendar_iv)
    ImageView calendarIv;

    @BindView(R.id.center_card)
    CardView centerCard;

    @BindView(R.id.crpv)
    CircularRingProgressView crpv;

    @BindView(R.id.description_tv)
    TextView descriptionTv;
    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.free_money_tv)
    TextView freeMoneyTv;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.money_per_day_tv)
    TextView moneyPerDayTv;
    private MoneyManagerAdapter moneyAdapter;

    @BindView(R.id.monthSlidingLayout)
    SlidingUpPanelLayout monthSlidingLayout;

    @BindView(R.id.next_pay_day)
    TextView nextPayDayDate;

    @BindView(R.id.next_pay_day_tv)
    TextView nextPayDayTv;

    @BindView(R.id.pay_day_amount_tv)
    TextView payDayAMountTv;

    @BindView(R.id.pay_day_card)
    CardView payDayCard;

    @BindView(R.id.pay_day_workplace_name_tv)
    TextView payDayWorkplaceNameTv;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.total_money_out)
    TextView totalMoneyOutTv;

    @BindView(R.id.workplace_layout1)
    LinearLayout workplacelayout;

    /**
     * These four dialog views are reassigned every time the add menu is built, so they always
     * refer to the dialog that is currently open.
     */
    TextView updateAllowanceTv;
    TextView addRecurringTv;
    TextView addOneOffTv;
    Button cancelButton;

    /**
     * Day count as text, or null until a parsed next pay date arrives for a user with workplaces.
     * It is sent as the "next_pay_day" extra.
     */
    String nextPayDay = null;
    /**
     * Lets onResume tell the first resume after onCreate, which must not reload because onCreate
     * already called init, from later resumes. The flag is never cleared, so after the first stop
     * every later resume reloads.
     */
    private boolean wasStopped = false;

    /**
     * Shows a progress dialog, then dismisses it in every callback branch before deciding what to
     * show. A null body gives a generic error dialog. A non-2xx response with a body gives the
     * HTTP error dialog. A 2xx response whose success flag is false shows the server's errors and
     * notice. Only a successful response reaches populateMoneyDetails.
     */
    private void loadMoneyDetail() {
        AppUtils.showProgressDialog(this.context);
        try {
            // The try around this covers only creating the client and enqueueing. The callbacks
            // run later, outside it.
            ApiClient2.getClient(this.context).create(WorkplaceApi.class).moneyDetail().enqueue(new Callback<MoneyDetailResponse>() {
                @Override
                public void onFailure(Call<MoneyDetailResponse> apiCall, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(throwable.getMessage());
                    // Nulls here make ErrorDialogs show its default error content for a transport
                    // failure.
                    ErrorDialogs.showErrorDialog(MoneyManagerActivity.this.context, null, null);
                }

                @Override
                public void onResponse(Call<MoneyDetailResponse> apiCall, Response<MoneyDetailResponse> apiResponse) {
                    AppUtils.dismissProgressDialog();
                    if (apiResponse.body() != null) {
                        if (apiResponse.isSuccessful()) {
                            if (apiResponse.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(apiResponse.body()));
                                // Retrofit on Android delivers callbacks on the main thread, so
                                // populateMoneyDetails can update views directly.
                                MoneyManagerActivity.this.populateMoneyDetails(apiResponse.body());
                                return;
                            }
                            ErrorDialogs.showErrorDialog(MoneyManagerActivity.this.context, apiResponse.body().getErrors(), apiResponse.body().getNotice());
                            return;
                        }
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showHttpErrorDialog(MoneyManagerActivity.this.context, apiResponse.code(), apiResponse.body().getErrors());
                        return;
                    }
                    ErrorDialogs.showErrorDialog(MoneyManagerActivity.this.context, null, null);
                }
            });
        } catch (NullPointerException unused) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /** The payday card hands on the last payday's workplace, estimated pay, allowance and date. */
    private void loadPayDayDetail() {
        // Runs at the same time as loadMoneyDetail, with no progress dialog and no ordering
        // between the two responses.
        ApiClient2.getClient(this.context).create(WorkplaceApi.class).getPayDayDetail().enqueue(new Callback<PayDayDetailResponse>() {
            @Override
            public void onFailure(Call<PayDayDetailResponse> apiCall, Throwable throwable) {
            }

            @Override
            public void onResponse(Call<PayDayDetailResponse> apiCall, Response<PayDayDetailResponse> apiResponse) {
                // Both the body and its payday_detail must be non-null. Otherwise none of the
                // cached fields change, so stale values from an earlier load survive a reload.
                if (apiResponse.body() != null && apiResponse.body().getPayday_detail() != null) {
                    MoneyManagerActivity.this.workPlaceId = apiResponse.body().getPayday_detail().getWorkplace_id();
                    MoneyManagerActivity.this.payDayWorkplaceName = apiResponse.body().getPayday_detail().getWorkplace_name();
                    MoneyManagerActivity.this.payDayWorkplaceNameTv.setText(MoneyManagerActivity.this.payDayWorkplaceName);
                    MoneyManagerActivity.this.amount = apiResponse.body().getPayday_detail().getTotal_amount();
                    MoneyManagerActivity.this.allowance = apiResponse.body().getPayday_detail().getAllowance();
                    MoneyManagerActivity.this.payDayDate = apiResponse.body().getPayday_detail().getPay_date();
                }
            }
        });
    }

    /**
     * Runs on every init, so each reload sets a fresh, empty adapter, and the list stays blank
     * until the money-detail response submits items.
     */
    private void initRecyclerView() {
        this.moneyAdapter = new MoneyManagerAdapter();
        this.layoutManager = new LinearLayoutManager(this.context);
        // Passing this activity makes onDeleteConfirmed the adapter's delete callback.
        this.moneyAdapter = new MoneyManagerAdapter(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapterHelper = new StickyHeaderDecoration(this.moneyAdapter);
        this.recyclerView.setAdapter(this.moneyAdapter);
    }

    private void fetchIfOnline() {
        // When online, both requests are fired together. When offline, only a dismissible message
        // appears and the views keep their previous content.
        if (ErrorDialogs.isNetworkAvailable(this.context)) {
            loadMoneyDetail();
            loadPayDayDetail();
        } else {
            AppUtils.showMessageDialog(this.context, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
        }
    }

    /**
     * Turns the money detail into label text, the ring percentage and a flat list of header and
     * row items, in this order: due this period, due next period, passed. A section appears only
     * when its key is present.
     */
    private void populateMoneyDetails(MoneyDetailResponse moneyDetailResponse) {
        long daysToPayday = 0;
        try {
            // Re-serialising with a default Gson omits null fields, so has(key) on this JSON means
            // the model field is non-null. This is how an absent next pay date, section list or
            // icon is detected. If "money_detail" itself is missing, getJSONObject throws
            // JSONException and nothing on screen is updated.
            JSONObject responseJson = new JSONObject(new Gson().toJson(moneyDetailResponse));
            if (responseJson.getJSONObject("money_detail").has("next_pay_date1")) {
                new SimpleDateFormat("dd MM yyyy");
                String next_pay_date1 = moneyDetailResponse.getMoney_detail().getNext_pay_date1();
                // Formatting today to yyyy-MM-dd and parsing it back drops the time of day, so
                // both parsed values are local midnights. For example, a pay date three days ahead
                // differs by 3 × 86,400,000 ms, which DAYS.convert turns into 3.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String today = simpleDateFormat.format(new Date());
                try {
                    // Whole days from today until the next payday
                    long todayMillis = simpleDateFormat.parse(today).getTime();
                    long millisToPayday = AppUtils.roundToWholeDays(simpleDateFormat.parse(next_pay_date1).getTime() - todayMillis);
                    long days = TimeUnit.DAYS.convert(millisToPayday, TimeUnit.MILLISECONDS);
                    // daysToPayday stays 0 if the parse fails or next_pay_date1 is absent, and the
                    // per-day figure below relies on that.
                    daysToPayday = days;
                    new StringBuilder().append("Days: ").append(days);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Days: ");
                    sb.append(days);
                    System.out.println(sb.toString());
                    // The day count and date are shown only when the user has workplaces.
                    // Otherwise the row invites adding a job and becomes tappable.
                    if (moneyDetailResponse.isIs_workplaces_added()) {
                        this.workplaceName = moneyDetailResponse.getMoney_detail().getPayslip_workplace_name();
                        // setOnClickListener in onCreate marks this view clickable. This call runs
                        // later, from the response callback, so for users with workplaces the tap
                        // to add a job is turned off.
                        this.workplacelayout.setClickable(false);
                        this.nextPayDayTv.setText("Next payday in " + days + " days");
                        this.nextPayDay = String.valueOf(days);
                        this.nextPayDayDate.setText(AppUtils.formatDateDayMonthYear(moneyDetailResponse.getMoney_detail().getNext_pay_date1()));
                    } else {
                        this.workplacelayout.setClickable(true);
                        this.nextPayDayTv.setText("Tap to add a job");
                        this.nextPayDayDate.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                if (moneyDetailResponse.isIs_workplaces_added()) {
                    this.nextPayDayTv.setText(" - Days");
                    this.nextPayDayDate.setText(" - ");
                    this.workplacelayout.setClickable(false);
                } else {
                    this.workplacelayout.setClickable(true);
                    this.nextPayDayTv.setText("Tap to add a job");
                    this.nextPayDayDate.setText("");
                }
                daysToPayday = 0;
            }
            this.allowanceAmount = moneyDetailResponse.getMoney_detail().getAllowance();
            // SessionState.countryCode is prepended as-is to each amount string. The amounts are
            // shown exactly as the server sent them.
            this.allowanceTv.setText(SessionState.countryCode + moneyDetailResponse.getMoney_detail().getAllowance());
            this.totalMoneyOutTv.setText(SessionState.countryCode + moneyDetailResponse.getMoney_detail().getTotal_money_out());
            this.freeMoneyTv.setText(SessionState.countryCode + moneyDetailResponse.getMoney_detail().getFree_money());
            // Free money spread over the days left until payday
            String perDayText = String.format("%.2f", Float.valueOf(Float.parseFloat(moneyDetailResponse.getMoney_detail().getFree_money()) / Long.parseLong(String.valueOf(daysToPayday))));
            // The per-day label is hidden for users without workplaces, even though perDayText was
            // already computed.
            if (!moneyDetailResponse.isIs_workplaces_added()) {
                this.moneyPerDayTv.setVisibility(View.GONE);
            } else {
                this.moneyPerDayTv.setVisibility(View.VISIBLE);
                // Float division by zero never throws. With 0 days, 300 free money gives
                // "Infinity" and 0 gives "NaN", and both are shown as 0/Day. 300 over 12 days
                // gives "25.00/Day". String.format uses the default locale, so the decimal
                // separator can differ.
                if (!perDayText.equalsIgnoreCase("NaN") && !perDayText.equalsIgnoreCase("Infinity")) {
                    this.moneyPerDayTv.setText(SessionState.countryCode + perDayText + "/Day");
                } else {
                    this.moneyPerDayTv.setText(SessionState.countryCode + "0/Day");
                }
            }
            // Free money as a percentage of the allowance. For example, 150 free of 600 gives 25.
            // Negative results are clamped to 0 for the ring, but values above 100 are passed on
            // unchanged.
            float freePercent = (Float.parseFloat(moneyDetailResponse.getMoney_detail().getFree_money()) * 100.0f) / Float.parseFloat(moneyDetailResponse.getMoney_detail().getAllowance());
            // Accumulates only in the next-period branch, and stays 0 when that branch is skipped
            // or shows a header only.
            float nextPeriodTotal = 0.0f;
            if (freePercent <= 0.0f) {
                this.crpv.setPercent(0.0f);
            } else {
                this.crpv.setPercent(freePercent);
            }
            List<MoneyItem> moneyItems = new ArrayList<>();
            if (responseJson.getJSONObject("money_detail").has("due_this_payday")) {
                // A pay-day count of 0 switches the headings to monthly wording. Any other count,
                // including 1, uses pay-period wording.
                String thisPeriodHeading = moneyDetailResponse.getNoOfPayDays() == 0 ? "Bills due this month" : "Bills due this pay period";
                if (moneyDetailResponse.getMoney_detail().getDue_this_payday().size() > 0) {
                    new StringBuilder().append("").append(new Gson().toJson(moneyDetailResponse.getMoney_detail().getDue_this_payday()));
                    // The total is summed before the header is added because the header, and every
                    // row under it, carries this section total. Every pay_amount must parse as a
                    // float.
                    float thisPeriodTotal = 0.0f;
                    for (int i = 0; i < moneyDetailResponse.getMoney_detail().getDue_this_payday().size(); i++) {
                        thisPeriodTotal += Float.parseFloat(moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i).getPay_amount());
                    }
                    new StringBuilder().append("The sum is --").append(thisPeriodTotal);
                    moneyItems.add(new MoneyItem(thisPeriodHeading, ViewTypes.TYPE_HEADER, "", "", "", "", true, true, thisPeriodTotal, false, "", 0, 0));
                    for (int i2 = 0; i2 < moneyDetailResponse.getMoney_detail().getDue_this_payday().size(); i2++) {
                        // Gson writes list elements in order, so entry i2 of the raw JSON array is
                        // the same bill as get(i2). The medium icon URL is used only when the icon
                        // object has at least one non-null field; otherwise the row gets a null
                        // image.
                        if (responseJson.getJSONObject("money_detail").getJSONArray("due_this_payday").getJSONObject(i2).has("icon")) {
                            if (responseJson.getJSONObject("money_detail").getJSONArray("due_this_payday").getJSONObject(i2).getJSONObject("icon").length() > 0) {
                                // record_type_id must be an integer string, because it is parsed
                                // with Integer.parseInt.
                                moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_name(), ViewTypes.TYPE_POST, moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_date(), moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_amount(), moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_service_provider(), moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getIcon().getImages().getMedium(), true, true, thisPeriodTotal, false, moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getRecord_type(), Integer.valueOf(Integer.parseInt(moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getRecord_type_id())), 0));
                            } else {
                                moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_name(), ViewTypes.TYPE_POST, moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_date(), moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_amount(), moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_service_provider(), null, true, true, thisPeriodTotal, false, moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getRecord_type(), Integer.valueOf(Integer.parseInt(moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getRecord_type_id())), 0));
                            }
                        } else {
                            moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_name(), ViewTypes.TYPE_POST, moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_date(), moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_amount(), moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getPay_service_provider(), null, true, true, thisPeriodTotal, false, moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getRecord_type(), Integer.valueOf(Integer.parseInt(moneyDetailResponse.getMoney_detail().getDue_this_payday().get(i2).getRecord_type_id())), 0));
                        }
                    }
                } else {
                    // An empty list still shows the heading, with zero total, so the section stays
                    // visible.
                    moneyItems.add(new MoneyItem(thisPeriodHeading, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, 0.0f, false, "", 0, 0));
                }
            }
            if (responseJson.getJSONObject("money_detail").has("due_next_payday")) {
                String nextPeriodHeading = moneyDetailResponse.getNoOfPayDays() == 0 ? "Bills due next month" : "Bills due next pay period";
                // With exactly one pay day, the next-period section is a single header with a last
                // argument of 1. Its bills are neither summed nor listed, whatever the list holds.
                if (moneyDetailResponse.getNoOfPayDays() == 1) {
                    moneyItems.add(new MoneyItem(nextPeriodHeading, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, 0.0f, false, "", 0, 1));
                } else if (moneyDetailResponse.getMoney_detail().getDue_next_payday().size() > 0) {
                    for (int i3 = 0; i3 < moneyDetailResponse.getMoney_detail().getDue_next_payday().size(); i3++) {
                        nextPeriodTotal += Float.parseFloat(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i3).getPay_amount());
                    }
                    new StringBuilder().append("The sum is --").append(nextPeriodTotal);
                    moneyItems.add(new MoneyItem(nextPeriodHeading, ViewTypes.TYPE_HEADER, "", "", "", "", true, true, nextPeriodTotal, false, "", 0, 0));
                    for (int i4 = 0; i4 < moneyDetailResponse.getMoney_detail().getDue_next_payday().size(); i4++) {
                        if (responseJson.getJSONObject("money_detail").getJSONArray("due_next_payday").getJSONObject(i4).has("icon")) {
                            if (responseJson.getJSONObject("money_detail").getJSONArray("due_next_payday").getJSONObject(i4).getJSONObject("icon").length() > 0) {
                                moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_name(), ViewTypes.TYPE_POST, moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_date(), moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_amount(), moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_service_provider(), moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getIcon().getImages().getMedium(), true, true, nextPeriodTotal, false, moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getRecord_type(), Integer.valueOf(Integer.parseInt(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getRecord_type_id())), 0));
                            } else {
                                moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_name(), ViewTypes.TYPE_POST, moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_date(), moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_amount(), moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_service_provider(), null, true, true, nextPeriodTotal, false, moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getRecord_type(), Integer.valueOf(Integer.parseInt(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getRecord_type_id())), 0));
                            }
                        } else {
                            moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_name(), ViewTypes.TYPE_POST, moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_date(), moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_amount(), moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getPay_service_provider(), null, true, true, nextPeriodTotal, false, moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getRecord_type(), Integer.valueOf(Integer.parseInt(moneyDetailResponse.getMoney_detail().getDue_next_payday().get(i4).getRecord_type_id())), 0));
                        }
                    }
                } else {
                    moneyItems.add(new MoneyItem(nextPeriodHeading, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, 0.0f, false, "", 0, 0));
                }
            }
            // Passed bills get a header and rows with a zero total and the opposite flags from the
            // due sections, so no sum is shown for them.
            if (responseJson.getJSONObject("money_detail").has("dates_passed")) {
                String passedHeading = moneyDetailResponse.getNoOfPayDays() == 0 ? "Bills passed this month" : "Bills passed this pay period";
                if (moneyDetailResponse.getMoney_detail().getDates_passed().size() > 0) {
                    moneyItems.add(new MoneyItem(passedHeading, ViewTypes.TYPE_HEADER, "", "", "", "", true, false, 0.0f, true, "", 0, 0));
                    for (int i5 = 0; i5 < moneyDetailResponse.getMoney_detail().getDates_passed().size(); i5++) {
                        if (responseJson.getJSONObject("money_detail").getJSONArray("dates_passed").getJSONObject(i5).has("icon")) {
                            if (responseJson.getJSONObject("money_detail").getJSONArray("dates_passed").getJSONObject(i5).getJSONObject("icon").length() > 0) {
                                moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_name(), ViewTypes.TYPE_POST, moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_date(), moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_amount(), moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_service_provider(), moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getIcon().getImages().getMedium(), true, false, 0.0f, true, moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getRecord_type(), Integer.valueOf(Integer.parseInt(moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getRecord_type_id())), 0));
                            } else {
                                moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_name(), ViewTypes.TYPE_POST, moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_date(), moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_amount(), moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_service_provider(), null, true, false, 0.0f, true, moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getRecord_type(), Integer.valueOf(Integer.parseInt(moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getRecord_type_id())), 0));
                            }
                        } else {
                            moneyItems.add(new MoneyItem(moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_name(), ViewTypes.TYPE_POST, moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_date(), moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_amount(), moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getPay_service_provider(), null, true, false, 0.0f, true, moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getRecord_type(), Integer.valueOf(Integer.parseInt(moneyDetailResponse.getMoney_detail().getDates_passed().get(i5).getRecord_type_id())), 0));
                        }
                    }
                } else {
                    moneyItems.add(new MoneyItem(passedHeading, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, 0.0f, true, "", 0, 0));
                }
            }
            // Replaces the adapter's whole list. This runs only when no JSONException was thrown
            // above.
            this.moneyAdapter.submitList(moneyItems);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Inflates the menu view first so its four options can be wired to the dialog. Each option
     * dismisses the dialog before starting its screen, and touching outside also closes it.
     */
    private void showAddMenuDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.custom_money_manager_dialog, null);
        this.updateAllowanceTv = (TextView) inflate.findViewById(R.id.update_allowance_tv);
        this.addRecurringTv = (TextView) inflate.findViewById(R.id.add_recurring_tv);
        this.addOneOffTv = (TextView) inflate.findViewById(R.id.add_one_off_tv);
        this.cancelButton = (Button) inflate.findViewById(R.id.button_cancel);
        final AlertDialog dialog = new AlertDialog.Builder(this.context).setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(inflate).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        this.updateAllowanceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(MoneyManagerActivity.this.context, UpdateAllowanceActivity.class);
                Bundle bundle = new Bundle();
                // These extras come from the last money-detail load and can be null if it has not
                // completed or did not set them.
                bundle.putString("allowance", MoneyManagerActivity.this.allowanceAmount);
                bundle.putString("next_pay_day", MoneyManagerActivity.this.nextPayDay);
                bundle.putString("workplace_name", MoneyManagerActivity.this.workplaceName);
                intent.putExtras(bundle);
                MoneyManagerActivity.this.startActivity(intent);
            }
        });
        this.addRecurringTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SessionState.isAdShown = true;
                MoneyManagerActivity.this.startActivity(new Intent(MoneyManagerActivity.this.context, ReoccuringPaymentsActivity.class));
            }
        });
        this.addOneOffTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MoneyManagerActivity.this.startActivity(new Intent(MoneyManagerActivity.this.context, AddOneOffActivity.class));
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The adapter must exist before fetching, because a money-detail response calls submitList on
     * moneyAdapter.
     */
    private void init() {
        initRecyclerView();
        fetchIfOnline();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add_iv) {
            if (!AppPreferences.isSyncRequired(this.context)) {
                showAddMenuDialog();
            } else {
                AppUtils.checkFeaturePopup(this.context, "Blocked");
            }
        } else if (id == R.id.calendar_iv) {
            startActivity(new Intent(this.context, ReOccuringCalendarActivity.class));
        } else if (id != R.id.pay_day_card) {
        } else {
            if (!AppPreferences.isSyncRequired(this.context)) {
                // Every extra comes from the last payday-detail response, so they are null if that
                // request has not yet succeeded.
                Intent intent = new Intent(this.context, PayDayDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_home", true);
                bundle.putString("work_place_id", this.workPlaceId);
                bundle.putString("work_place_name", this.payDayWorkplaceName);
                bundle.putString("amount", this.amount);
                bundle.putString("allowance", this.allowance);
                bundle.putString("pay_day_date", this.payDayDate);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }
            AppUtils.checkFeaturePopup(this.context, "Blocked");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // ButterKnife.bind must run before any bound view is used below, and context must be set
        // before init, because every helper reads this.context.
        super.onCreate(bundle);
        setContentView(R.layout.activity_money_manager);
        ButterKnife.bind(this);
        this.context = this;
        this.payDayCard.setOnClickListener(this);
        this.crpv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ObjectAnimator drives the view's setPercent setter through the "percent"
                // property. This replays the ring from 0 up to its current value over one second.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "percent", 0.0f, ((CircularRingProgressView) view).getPercent());
                ofFloat.setInterpolator(new LinearInterpolator());
                ofFloat.setDuration(1000L);
                ofFloat.start();
            }
        });
        this.monthSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float f) {
                new StringBuilder().append("onPanelSlide, offset ").append(f);
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                new StringBuilder().append("onPanelStateChanged ").append(newState);
            }
        });
        // Tapping the faded area outside the panel collapses the sliding panel.
        this.monthSlidingLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoneyManagerActivity.this.monthSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        this.addIv.setOnClickListener(this);
        this.calendarIv.setOnClickListener(this);
        // Starts the first load. Network callbacks run only after onCreate returns, so the
        // listeners set below are already in place when responses arrive.
        init();
        SessionState.appVersion = AppPreferences.getStringValue(this.context, "app_version");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
        this.mFirebaseAnalytics = firebaseAnalytics;
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Money Manager Show", null);
        Bundle bundle2 = new Bundle();
        // The analytics event carries the device's Android ID and the stored user id.
        bundle2.putString("device_id", Settings.Secure.getString(this.context.getContentResolver(), "android_id"));
        bundle2.putString("user_id", AppPreferences.getStringValue(this.context, PrefKeys.userId));
        this.mFirebaseAnalytics.logEvent("money_manager_show", bundle2);
        // This view is clickable only while the user has no workplaces, because
        // populateMoneyDetails turns clicking off otherwise.
        this.workplacelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionState.workplaceSearchQuery = "backfrom_recordFragment";
                Intent intent = new Intent(MoneyManagerActivity.this.context, WorkPlaceStepOneActivity.class);
                MoneyManagerActivity.this.startActivity(intent);
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The panel height is the screen height minus 400 dp. For example, if 400 dp is 1200 px on
        // a 1920 px tall display, the collapsed panel is 720 px.
        this.monthSlidingLayout.setPanelHeight(displayMetrics.heightPixels - ((int) AppUtils.dpToPx(this.context, 400.0f)));
        this.imgBack.setOnClickListener(view -> onBackClicked(view));
    }

    @Override
    public void onResume() {
        // Reloads only after a stop, so the first resume that follows onCreate does not send
        // duplicate requests.
        super.onResume();
        if (this.wasStopped) {
            init();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the screen was left, so that changes made on screens opened from here are
        // picked up on return.
        this.wasStopped = true;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onDeleteConfirmed() {
        init();
    }
}
