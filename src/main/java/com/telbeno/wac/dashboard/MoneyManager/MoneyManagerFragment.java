/*
 * Shows a budget screen. It fetches a money summary and the latest payday detail from the
 * workplace API, then fills the allowance, money-out, free-money and per-day labels and the ring
 * gauge. It also turns up to three bill groups into header and row items for the list adapter.
 * refreshData rebuilds the adapter and starts both requests; it runs when the view is created, on
 * every resume after the fragment has once been stopped, and when the adapter reports a confirmed
 * delete. Results reach the UI only through the Retrofit callbacks. These store values in fields
 * that the menu dialog and the payday card later pass on as Intent extras, so a tap that comes
 * before the responses sends null or earlier values.
 */
package com.telbeno.wac.dashboard.MoneyManager;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.PayDayDetailsActivity;
import com.telbeno.wac.model.PayDayDetailResponse;
import com.telbeno.wac.model.money.MoneyDetailResponse;
import com.telbeno.wac.moneymanager.AddOneOffActivity;
import com.telbeno.wac.moneymanager.ReOccuringCalendarActivity;
import com.telbeno.wac.moneymanager.ReoccuringPaymentsActivity;
import com.telbeno.wac.moneymanager.UpdateAllowanceActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;
import com.telbeno.wac.utils.custom.CircularRingProgressView;


import app.common.AppPreferences;
import app.common.SessionState;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;

import app.stickyheader.StickyHeaderDecoration;

import app.moneylist.MoneyItem;
import app.moneylist.MoneyManagerAdapter;
import app.moneylist.ViewTypes;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the add icon, the calendar icon and the payday card, and as the
 * adapter's delete listener, which reloads everything.
 */
public class MoneyManagerFragment extends Fragment implements View.OnClickListener, MoneyManagerAdapter.OnDeleteListener {

    @BindView(R.id.pay_day_card)
    CardView payDayCard;

    @BindView(R.id.add_iv)
    ImageView addIv;

    @BindView(R.id.calendar_iv)
    ImageView calendarIv;

    @BindView(R.id.total_money_out_tv)
    TextView totalMoneyOutTv;


    @BindView(R.id.allowance_tv)
    TextView allowanceTv;

    @BindView(R.id.free_money_tv)
    TextView freeMoneyTv;

    @BindView(R.id.money_per_day_tv)
    TextView moneyPerDayTv;

    @BindView(R.id.pay_amount_tv)
    TextView payDayAMountTv;

    @BindView(R.id.pay_wrk_name_tv)
    TextView payDayWorkplaceNameTv;

    @BindView(R.id.center_card)
    CardView centerCard;

    /**
     * Holds the bill list; setupRecyclerView gives it a new adapter on every refresh.
     */
    @BindView(R.id.rcycler_view_ll)
    RecyclerView recyclerView;

    /**
     * The ring gauge shows free money as a percentage of the allowance; its "percent" property is
     * also the target of the tap animation in onCreateView.
     */
    @BindView(R.id.crpv)
    CircularRingProgressView crpv;

    @BindView(R.id.next_payday_tv)
    TextView nextPayDayTv;

    @BindView(R.id.pay_day_date_tv)
    TextView nextPayDayDate;

    /**
     * Its clickability is switched by populateMoneyDetails: clickable only when the account has no
     * workplaces, so that the "Tap to add a job" text leads to the workplace setup screen.
     */
    @BindView(R.id.workplace_layout)
    LinearLayout workplacelayout;

    @BindView(R.id.last_title_tv)
    TextView descriptionTv;

    private LinearLayoutManager layoutManager;

    private MoneyManagerAdapter listAdapter;
    private StickyHeaderDecoration swipeHelper;
    private FirebaseAnalytics analytics;
    private SlidingUpPanelLayout slidingPanel;
    /**
     * Filled by populateMoneyDetails from the money summary, and read only when the
     * update-allowance option of the menu dialog starts its activity.
     */
    String allowance = null;
    String workplaceName, payAmount;
    /**
     * workplaceId through payDayWorkplaceName (except workplaceName) come from the payday-detail
     * response, and go out as extras when the payday card is tapped.
     */
    String workplaceId;
    /**
     * Day count as text; it is set only when a next pay date exists and workplaces are added, so
     * otherwise it keeps an earlier value or stays null.
     */
    String daysUntilPayDay = null;
    String savedAllowance;
    String payDayDate, payDayWorkplaceName;
    /**
     * Set on the first stop and never cleared. The first onResume after onCreateView therefore
     * skips a second load, while every later resume reloads.
     */
    private boolean wasStopped = false;

    /**
     * Shows a blocking progress dialog and loads the money summary asynchronously. Retrofit
     * delivers the callbacks on the main thread, so they can update views directly. Only a
     * response that has a body, is successful and reports success is rendered; each other case
     * dismisses the dialog and shows an error.
     */
    private void requestMoneyDetails() {
        AppUtils.showProgressDialog(getActivity());
        try {
            ApiClient2.getClient(getActivity()).create(WorkplaceApi.class)
                    .moneyDetail().enqueue(new Callback<MoneyDetailResponse>() {
                @Override
                public void onFailure(Call<MoneyDetailResponse> call, Throwable t) {
                    // On a network or conversion failure, a generic error dialog is shown with no
                    // server messages.
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrors(getActivity(), null, null);
                }

                @Override
                public void onResponse(Call<MoneyDetailResponse> call, Response<MoneyDetailResponse> apiResponse) {
                    AppUtils.dismissProgressDialog();
                    if (apiResponse.body() != null) {
                        if (apiResponse.isSuccessful()) {
                            // The server can answer HTTP success with its own failure flag; in
                            // that case its errors and notice are shown instead of data.
                            if (apiResponse.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(apiResponse.body()));
                                populateMoneyDetails(apiResponse.body());
                            } else {
                                ErrorDialogs.showErrors(getActivity(), apiResponse.body().getErrors(),
                                        apiResponse.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(getActivity(), apiResponse.code(),
                                    apiResponse.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(getActivity(), null, null);
                    }


                }
            });
        }catch ( NullPointerException e) {

            System.out.print("Caught the NullPointerException");
        }
    }

    /** The payday card hands on the last payday's workplace, estimated pay, allowance and date. */
    private void requestPayDayDetail() {
        // Unlike the money request, this shows no progress dialog, and a failure is ignored, so
        // the five payday fields keep whatever they held before.
        ApiClient2.getClient(getActivity()).create(WorkplaceApi.class)
                .getPayDayDetail().enqueue(new Callback<PayDayDetailResponse>() {
            @Override
            public void onFailure(Call<PayDayDetailResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<PayDayDetailResponse> call, Response<PayDayDetailResponse> apiResponse) {
                // A response with no payday_detail leaves the fields untouched rather than
                // clearing them.
                if (apiResponse.body() != null && apiResponse.body().getPayday_detail() != null) {
                    workplaceId = apiResponse.body().getPayday_detail().getWorkplace_id();
                    payDayWorkplaceName = apiResponse.body().getPayday_detail().getWorkplace_name();
                    payAmount = apiResponse.body().getPayday_detail().getTotal_amount();
                    savedAllowance = apiResponse.body().getPayday_detail().getAllowance();
                    payDayDate = apiResponse.body().getPayday_detail().getPay_date();
                }
            }
        });
    }

    /**
     * Builds a fresh adapter, with this fragment as its delete listener, and attaches it. A
     * refresh starts from an empty list until the money response arrives.
     */
    private void setupRecyclerView() {
        listAdapter = new MoneyManagerAdapter();
        layoutManager = new LinearLayoutManager(getActivity());
        listAdapter = new MoneyManagerAdapter(this);
        recyclerView.setLayoutManager(layoutManager);

        swipeHelper = new StickyHeaderDecoration(listAdapter);
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Both requests start together and finish in any order. They write separate fields, so neither
     * depends on the other.
     */
    private void fetchMoneyDetails() {
        if (ErrorDialogs.isNetworkAvailable(getActivity())) {
            requestMoneyDetails();
            requestPayDayDetail();
        } else {
            String message = getString(R.string.error_no_internet);
            AppUtils.showMessageDialog(getActivity(), message, (thisDialog, which) -> thisDialog.cancel());
        }
    }


    /**
     * Renders one money summary. The model is serialised back to JSON so that key presence can be
     * tested: Gson leaves out null fields by default, so has(...) tells whether a field was set. A
     * missing money_detail object throws JSONException, which skips the rest, including the list
     * update.
     */
    private void populateMoneyDetails(MoneyDetailResponse model) {
        try {
            JSONObject object = new JSONObject(new Gson().toJson(model));
            // Stays 0 when there is no next pay date or the date fails to parse; the per-day
            // figure then divides by zero.
            long daysleft = 0L;
            if (object.getJSONObject("money_detail").has("next_pay_date1")) {
                SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");

                String inputString1 = model.getMoney_detail().getNext_pay_date1();

                // Today is formatted and parsed back through the same pattern to drop the time of
                // day. Both dates are then local midnights, and the difference is rounded to whole
                // days, as a clock change makes one day 23 or 25 hours long.
                // Example: a pay date five calendar days ahead gives 5.
                SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
                String todayDate = dates.format(new Date());
                try {
                    Date date1 = dates.parse(todayDate);
                    // next_pay_date1 must be in yyyy-MM-dd form. Any other form raises
                    // ParseException, which leaves daysleft at 0 and the payday texts as they
                    // were.
                    Date date2 = dates.parse(inputString1);
                    long difference = AppUtils.roundToWholeDays(date2.getTime() - date1.getTime());
                    // A pay date already past gives a negative count, which flows into both the
                    // label and the per-day figure.
                    daysleft = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                    new StringBuilder().append("Days: ").append(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
                    System.out.println("Days: " + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
                    // With workplaces, the day count and formatted date are shown and the job link
                    // is disabled. Without workplaces, the link is enabled and invites the user to
                    // add a job.
                    if (model.isIs_workplaces_added()) {
                        workplaceName = model.getMoney_detail().getPayslip_workplace_name();
                        // This runs after onCreateView has set the click listener (which makes the
                        // view clickable). Setting it false here is what stops taps, so the order
                        // matters.
                        workplacelayout.setClickable(false);
                        nextPayDayTv.setText("Next payday in " + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) + " days");
                        daysUntilPayDay = String.valueOf(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
                        nextPayDayDate.setText(AppUtils.formatDateDayMonthYear(model.getMoney_detail().getNext_pay_date1()));
                    } else {
                        workplacelayout.setClickable(true);
                        nextPayDayTv.setText("Tap to add a job");
                        nextPayDayDate.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // When no next pay date is known but workplaces exist, dash placeholders are
                // shown.
                if (model.isIs_workplaces_added()) {
                    nextPayDayTv.setText(" - Days");
                    nextPayDayDate.setText(" - ");
                    workplacelayout.setClickable(false);
                } else {
                    workplacelayout.setClickable(true);
                    nextPayDayTv.setText("Tap to add a job");
                    nextPayDayDate.setText("");
                }
            }

            // Kept for the update-allowance dialog option.
            allowance = model.getMoney_detail().getAllowance();


            // Amounts are shown as the session's currency prefix followed by the server's string
            // as is, with no number formatting.
            allowanceTv.setText(SessionState.countryCode+ model.getMoney_detail().getAllowance());
            totalMoneyOutTv.setText(SessionState.countryCode + model.getMoney_detail().getTotal_money_out());
            freeMoneyTv.setText(SessionState.countryCode + model.getMoney_detail().getFree_money());

            // The division is float by long, so it never throws. A zero day count gives "Infinity"
            // for positive free money, or "NaN" for zero free money, and the check below shows 0
            // per day for those. Example: free money "150" and 5 days left gives "30.00".
            String cal = String.format("%.2f", Float.parseFloat(model.getMoney_detail().getFree_money()) / Long.parseLong(String.valueOf(daysleft)));

            // The per-day line is hidden entirely for accounts without workplaces.
            if (!model.isIs_workplaces_added()) {
                moneyPerDayTv.setVisibility(View.GONE);
            } else {
                moneyPerDayTv.setVisibility(View.VISIBLE);
                if (!cal.equalsIgnoreCase("NaN") && !cal.equalsIgnoreCase("Infinity")) {
                    moneyPerDayTv.setText(SessionState.countryCode + cal + "/Day");
                } else {
                    moneyPerDayTv.setText(SessionState.countryCode + "0" + "/Day");
                }
            }

            // The gauge shows free money as a share of the allowance. Example: free "50" and
            // allowance "200" gives 5000 / 200 = 25 percent. Zero or negative results are set to
            // 0.
            float test = Float.parseFloat(model.getMoney_detail().getFree_money()) * 100;
            float percent = test / Float.parseFloat(model.getMoney_detail().getAllowance());

            if (percent <= 0) {
                crpv.setPercent(0);
            } else {
                crpv.setPercent(percent);
            }

            List<MoneyItem> itemsToDisplay = new ArrayList<>();

            // Each group key that is present adds a header, followed by one row per bill. A
            // present but empty group still adds a header, with false flags and a zero sum. An
            // absent key adds nothing.
            if (object.getJSONObject("money_detail").has("due_this_payday")) {
                float sum = 0;
                String title = "Bills due this pay period";
                // A pay-day count of 0 switches the titles from pay periods to months. The same
                // rule is used for all three groups.
                if (model.getNoOfPayDays() == 0) {
                    title = "Bills due this month";
                } else {
                    title = "Bills due this pay period";
                }

                // The total is summed first, because the header and every row carry it. Example:
                // amounts "12.50" and "7.50" give a sum of 20.0 on all three items.
                if (model.getMoney_detail().getDue_this_payday().size() > 0) {
                    new StringBuilder().append("").append(new Gson().toJson(model.getMoney_detail().getDue_this_payday()));
                    for (int i = 0; i < model.getMoney_detail().getDue_this_payday().size(); i++) {
                        sum = sum + Float.parseFloat(model.getMoney_detail().getDue_this_payday().get(i).getPay_amount());
                    }
                    new StringBuilder().append("The sum is --").append(sum);
                    itemsToDisplay.add(new MoneyItem(title, ViewTypes.TYPE_HEADER, "", "", "", "", true, true, sum, false, "", 0, 0));

                    for (int i = 0; i < model.getMoney_detail().getDue_this_payday().size(); i++) {
                        // An icon URL is read only when the raw JSON has a non-empty icon object;
                        // otherwise the row gets a null image. This avoids walking into an icon or
                        // images object that is absent.
                        if (object.getJSONObject("money_detail").getJSONArray("due_this_payday").getJSONObject(i).has("icon")) {
                            if (object.getJSONObject("money_detail").getJSONArray("due_this_payday").getJSONObject(i).getJSONObject("icon").length() > 0) {
                                itemsToDisplay.add(new MoneyItem(model.getMoney_detail().getDue_this_payday().get(i).getPay_name(), ViewTypes.TYPE_POST, model.getMoney_detail().getDue_this_payday().get(i).getPay_date(), model.getMoney_detail().getDue_this_payday().get(i).getPay_amount(), model.getMoney_detail().getDue_this_payday().get(i).getPay_service_provider(), model.getMoney_detail().getDue_this_payday().get(i).getIcon().getImages().getMedium(), true, true, sum, false, model.getMoney_detail().getDue_this_payday().get(i).getRecord_type(), Integer.parseInt(model.getMoney_detail().getDue_this_payday().get(i).getRecord_type_id()), 0));
                            } else {
                                itemsToDisplay.add(new MoneyItem(model.getMoney_detail().getDue_this_payday().get(i).getPay_name(), ViewTypes.TYPE_POST, model.getMoney_detail().getDue_this_payday().get(i).getPay_date(), model.getMoney_detail().getDue_this_payday().get(i).getPay_amount(), model.getMoney_detail().getDue_this_payday().get(i).getPay_service_provider(), null, true, true, sum, false, model.getMoney_detail().getDue_this_payday().get(i).getRecord_type(), Integer.parseInt(model.getMoney_detail().getDue_this_payday().get(i).getRecord_type_id()), 0));
                            }
                        } else {
                            itemsToDisplay.add(new MoneyItem(model.getMoney_detail().getDue_this_payday().get(i).getPay_name(), ViewTypes.TYPE_POST, model.getMoney_detail().getDue_this_payday().get(i).getPay_date(), model.getMoney_detail().getDue_this_payday().get(i).getPay_amount(), model.getMoney_detail().getDue_this_payday().get(i).getPay_service_provider(), null, true, true, sum, false, model.getMoney_detail().getDue_this_payday().get(i).getRecord_type(), Integer.parseInt(model.getMoney_detail().getDue_this_payday().get(i).getRecord_type_id()), 0));
                        }
                    }
                } else {
                    itemsToDisplay.add(new MoneyItem(title, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, 0, false, "", 0, 0));
                }
            }

            if (object.getJSONObject("money_detail").has("due_next_payday")) {
                float sum = 0;
                String title = "Bills due next pay period";

                if (model.getNoOfPayDays() == 0) {
                    title = "Bills due next month";
                } else {
                    title = "Bills due next pay period";
                }
                // When there is exactly one pay day, the next-period group is reduced to a bare
                // header with a zero sum and a last argument of 1, and its bills are not listed.
                if (model.getNoOfPayDays() == 1) {
                    itemsToDisplay.add(new MoneyItem(title, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, sum, false, "", 0, 1));
                } else if (model.getMoney_detail().getDue_next_payday().size() > 0) {
                    for (int i = 0; i < model.getMoney_detail().getDue_next_payday().size(); i++) {
                        sum = sum + Float.parseFloat(model.getMoney_detail().getDue_next_payday().get(i).getPay_amount());
                    }
                    new StringBuilder().append("The sum is --").append(sum);
                    itemsToDisplay.add(new MoneyItem(title, ViewTypes.TYPE_HEADER, "", "", "", "", true, true, sum, false, "", 0, 0));
                    for (int i = 0; i < model.getMoney_detail().getDue_next_payday().size(); i++) {
                        if (object.getJSONObject("money_detail").getJSONArray("due_next_payday").getJSONObject(i).has("icon")) {
                            if (object.getJSONObject("money_detail").getJSONArray("due_next_payday").getJSONObject(i).getJSONObject("icon").length() > 0) {
                                itemsToDisplay.add(new MoneyItem(model.getMoney_detail().getDue_next_payday().get(i).getPay_name(), ViewTypes.TYPE_POST, model.getMoney_detail().getDue_next_payday().get(i).getPay_date(), model.getMoney_detail().getDue_next_payday().get(i).getPay_amount(), model.getMoney_detail().getDue_next_payday().get(i).getPay_service_provider(), model.getMoney_detail().getDue_next_payday().get(i).getIcon().getImages().getMedium(), true, true, sum, false, model.getMoney_detail().getDue_next_payday().get(i).getRecord_type(), Integer.parseInt(model.getMoney_detail().getDue_next_payday().get(i).getRecord_type_id()), 0));
                            } else {
                                itemsToDisplay.add(new MoneyItem(model.getMoney_detail().getDue_next_payday().get(i).getPay_name(), ViewTypes.TYPE_POST, model.getMoney_detail().getDue_next_payday().get(i).getPay_date(), model.getMoney_detail().getDue_next_payday().get(i).getPay_amount(), model.getMoney_detail().getDue_next_payday().get(i).getPay_service_provider(), null, true, true, sum, false, model.getMoney_detail().getDue_next_payday().get(i).getRecord_type(), Integer.parseInt(model.getMoney_detail().getDue_next_payday().get(i).getRecord_type_id()), 0));
                            }
                        } else {
                            itemsToDisplay.add(new MoneyItem(model.getMoney_detail().getDue_next_payday().get(i).getPay_name(), ViewTypes.TYPE_POST, model.getMoney_detail().getDue_next_payday().get(i).getPay_date(), model.getMoney_detail().getDue_next_payday().get(i).getPay_amount(), model.getMoney_detail().getDue_next_payday().get(i).getPay_service_provider(), null, true, true, sum, false, model.getMoney_detail().getDue_next_payday().get(i).getRecord_type(), Integer.parseInt(model.getMoney_detail().getDue_next_payday().get(i).getRecord_type_id()), 0));
                        }
                    }
                } else {
                    itemsToDisplay.add(new MoneyItem(title, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, 0, false, "", 0, 0));
                }
            }

            // Passed bills get a header but no total. The header and the rows pass a zero sum and
            // true for the tenth argument, unlike the two due groups.
            if (object.getJSONObject("money_detail").has("dates_passed")) {
                float sum = 0;
                String title = "Bills passed this pay period";

                if (model.getNoOfPayDays() == 0) {
                    title = "Bills passed this month";
                } else {
                    title = "Bills passed this pay period";
                }
                if (model.getMoney_detail().getDates_passed().size() > 0) {
                    itemsToDisplay.add(new MoneyItem(title, ViewTypes.TYPE_HEADER, "", "", "", "", true, false, sum, true, "", 0, 0));
                    for (int i = 0; i < model.getMoney_detail().getDates_passed().size(); i++) {
                        if (object.getJSONObject("money_detail").getJSONArray("dates_passed").getJSONObject(i).has("icon")) {
                            if (object.getJSONObject("money_detail").getJSONArray("dates_passed").getJSONObject(i).getJSONObject("icon").length() > 0) {
                                itemsToDisplay.add(new MoneyItem(model.getMoney_detail().getDates_passed().get(i).getPay_name(), ViewTypes.TYPE_POST, model.getMoney_detail().getDates_passed().get(i).getPay_date(), model.getMoney_detail().getDates_passed().get(i).getPay_amount(), model.getMoney_detail().getDates_passed().get(i).getPay_service_provider(), model.getMoney_detail().getDates_passed().get(i).getIcon().getImages().getMedium(), true, false, 0, true, model.getMoney_detail().getDates_passed().get(i).getRecord_type(), Integer.parseInt(model.getMoney_detail().getDates_passed().get(i).getRecord_type_id()), 0));
                            } else {
                                itemsToDisplay.add(new MoneyItem(model.getMoney_detail().getDates_passed().get(i).getPay_name(), ViewTypes.TYPE_POST, model.getMoney_detail().getDates_passed().get(i).getPay_date(), model.getMoney_detail().getDates_passed().get(i).getPay_amount(), model.getMoney_detail().getDates_passed().get(i).getPay_service_provider(), null, true, false, 0, true, model.getMoney_detail().getDates_passed().get(i).getRecord_type(), Integer.parseInt(model.getMoney_detail().getDates_passed().get(i).getRecord_type_id()), 0));
                            }
                        } else {
                            itemsToDisplay.add(new MoneyItem(model.getMoney_detail().getDates_passed().get(i).getPay_name(), ViewTypes.TYPE_POST, model.getMoney_detail().getDates_passed().get(i).getPay_date(), model.getMoney_detail().getDates_passed().get(i).getPay_amount(), model.getMoney_detail().getDates_passed().get(i).getPay_service_provider(), null, true, false, 0, true, model.getMoney_detail().getDates_passed().get(i).getRecord_type(), Integer.parseInt(model.getMoney_detail().getDates_passed().get(i).getRecord_type_id()), 0));
                        }
                    }
                } else {
                    itemsToDisplay.add(new MoneyItem(title, ViewTypes.TYPE_HEADER, "", "", "", "", false, false, sum, true, "", 0, 0));
                }

            }

            // Hands the whole list to the adapter in order: due this period, due next period,
            // passed.
            listAdapter.submitList(itemsToDisplay);


        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }


    //DISPLAY DIALOG
    TextView updateAllowanceTv, addRecurringTv, addOneOffTv;
    /**
     * These views belong to the most recently shown menu dialog and are reassigned each time it
     * opens.
     */
    Button cancelButton;

    /**
     * Builds the add menu from a custom layout. The builder's buttons have empty labels and no
     * handlers, so the custom view's own options and cancel button drive the dialog. The later
     * setCanceledOnTouchOutside(true) makes it cancelable again, so a tap outside closes it.
     */
    private void showManagerDialog() {
        View view = getLayoutInflater().inflate(R.layout.custom_money_manager_dialog, null);
        updateAllowanceTv = (TextView) view.findViewById(R.id.update_allowance_tv);
        addRecurringTv = (TextView) view.findViewById(R.id.add_recurring_tv);
        addOneOffTv = (TextView) view.findViewById(R.id.add_one_off_tv);
        cancelButton = view.findViewById(R.id.button_cancel);

        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(false)
                .setPositiveButton( "", null)
                .setNegativeButton( "", null)
                .setView(view);
        final androidx.appcompat.app.AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Each option dismisses the dialog before starting its activity. This option passes the
        // allowance, day count and workplace name taken from the last money summary; these may be
        // null if no summary has loaded.
        updateAllowanceTv.setOnClickListener(view1 -> {
            dialog.dismiss();
            Intent intent = new Intent(getActivity(), UpdateAllowanceActivity.class);
            Bundle b = new Bundle();
            b.putString("allowance", allowance);
            b.putString("next_pay_day", daysUntilPayDay);
            b.putString("workplace_name", workplaceName);
            intent.putExtras(b);
            startActivity(intent);
        });

        addRecurringTv.setOnClickListener(view1 -> {
            dialog.dismiss();
            // Sets a session flag that this fragment never reads, then opens the
            // recurring-payments screen.
            SessionState.isAdShown = true;
            startActivity(new Intent(getActivity(), ReoccuringPaymentsActivity.class));
        });
        addOneOffTv.setOnClickListener(view1 -> {
            dialog.dismiss();
            startActivity(new Intent(getActivity(), AddOneOffActivity.class));

        });

        cancelButton.setOnClickListener(view12 -> {
            dialog.dismiss();
        });

    }

    @Override
    public void onClick(View view) {
        // The add menu and payday details are refused with a popup while a sync is required; the
        // calendar opens in every case.
        switch (view.getId()) {
            case R.id.add_iv:
                if (!AppPreferences.isSyncRequired(getActivity())) {
                    showManagerDialog();
                } else {
                    AppUtils.checkFeaturePopup(getActivity(), "Blocked");
                }
                break;
            case R.id.calendar_iv:
                startActivity(new Intent(getActivity(), ReOccuringCalendarActivity.class));
                break;
            case R.id.pay_day_card:
                if (!AppPreferences.isSyncRequired(getActivity())) {
                    // The payday screen gets the values from the last payday-detail response. If
                    // that request has not succeeded, the values are null, apart from the
                    // is_from_home flag.
                    Intent intent = new Intent(getActivity(), PayDayDetailsActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean("is_from_home", true);
                    b.putString("work_place_id", workplaceId);
                    b.putString("work_place_name", payDayWorkplaceName);
                    b.putString("amount", payAmount);
                    b.putString("allowance", savedAllowance);
                    b.putString("pay_day_date", payDayDate);
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    AppUtils.checkFeaturePopup(getActivity(), "Blocked");
                }

                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_money_manager, container, false);
        // Views must be bound before any listener or refresh below touches them.
        ButterKnife.bind(this, view);
        payDayCard.setOnClickListener(this);

        // Replays the gauge fill on tap: ObjectAnimator drives the view's percent setter from 0
        // back to its current value, linearly over one second.
        crpv.setOnClickListener(view1 -> {
            ObjectAnimator anim = ObjectAnimator.ofFloat(view1, "percent", 0,
                    ((CircularRingProgressView) view1).getPercent());
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(1000);
            anim.start();
        });

        slidingPanel = view.findViewById(R.id.month_sliding_layout);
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

        // Tapping the faded area outside the sliding panel collapses it.
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });


        addIv.setOnClickListener(this);
        calendarIv.setOnClickListener(this);
        // Loads data as soon as the view exists. The first onResume skips a second load because
        // wasStopped is still false.
        refreshData();

        SessionState.appVersion = AppPreferences.getStringValue(getActivity(), "app_version");
        // Logs a screen view and a show event carrying the device's secure Android ID and the
        // stored user id.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "CurrentScreen: Money Manager Show", null /* class override */);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
        analytics.logEvent("money_manager_show", bundle);

        workplacelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets a session query value before opening the first workplace setup step.
                SessionState.workplaceSearchQuery = "backfrom_recordFragment";

                Intent intent = new Intent(getActivity(), WorkPlaceStepOneActivity.class);
                startActivity(intent);
            }
        });
        // The panel's collapsed height is the screen height in pixels minus the value
        // AppUtils.dpToPx returns for 400. Example: a 1920 px tall screen and a result of 1200
        // gives 720 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        int devidedHeight = (int) AppUtils.dpToPx(getActivity(), 400);

        slidingPanel.setPanelHeight(height - devidedHeight);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after the fragment comes back from being stopped, for example on return from an
        // add or edit screen, so that changes appear.
        if (wasStopped) {
            refreshData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }

    /**
     * Public entry point that rebuilds the list and refetches both data sets. Callers are
     * onCreateView, onResume after a stop, and the adapter's delete confirmation.
     */
    public void refreshData() {
        setupRecyclerView();
        fetchMoneyDetails();
    }

    @Override
    public void onDeleteConfirmed() {
        refreshData();
    }

}
