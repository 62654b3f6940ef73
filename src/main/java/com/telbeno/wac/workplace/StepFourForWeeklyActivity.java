/*
 * Lets the user pick one of the 28 days ending today from a grid and submits it as the weekly
 * payment detail of the active workplace. onCreate binds the views, logs screen-start analytics
 * and calls init. init fills dayItems with blank padding entries followed by one entry per day,
 * then attaches DayAdapter to the grid. Tapping a dated cell stores its dd/MM/yyyy value in
 * selectedDate, highlights the cell and sets dateSelected, and Next is refused until then.
 * submitWeekly sends the date through WorkplaceApi and opens StepFiveActivity on success, while
 * errors open dialogs or the server-down screen.
 */
package com.telbeno.wac.workplace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.ServerDownMessageActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.WorkPlaceFourWeekly;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;


import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The selection is held as three linked values that the grid click handler always sets together:
 * selectedDate (sent to the server), selectedPosition (the highlighted cell) and dateSelected (the
 * gate for Next).
 */
public class StepFourForWeeklyActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTV;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.final_tv)
    TextView finalTv;

    @BindView(R.id.day_error_tv)
    TextView dayErrorTv;
    @BindView(R.id.gridView1)
    GridView gridView;

    @BindView(R.id.month_tv)
    TextView monthTv;


    int pendingCount = 0;
    String industryId = null;
    String selectedDate = null;
    private boolean isReady = false;
    private Map<String, Object> analyticsParams;
    private Bundle analyticsBundle;

    private JSONObject industryJobJson;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Stays false until a dated cell is tapped; while it is false, onClick shows dayErrorTv
     * instead of submitting.
     */
    boolean dateSelected = false;

    String[] dayNumbers = {
            "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20",
            "21", "22", "23", "24", "25",
            "26", "27", "28", "29", "30", "31"};

    /**
     * Grid contents in display order, padding entries first and then one entry per day. The
     * adapter and the click handler both index this list by grid position, so its order must match
     * the cells.
     */
    ArrayList<WorkPlaceFourWeekly> dayItems = null;

    List<WorkPlaceFourWeekly> weekList;

    /**
     * Finds the active workplace in SessionState.workplaceList by id and copies its industry and
     * job names. With no id, no list or no match it returns an empty object. An exception during
     * the lookup, such as a null industry, is swallowed and leaves whatever keys were already put.
     */
    private JSONObject buildIndustryJobJson() {
        JSONObject data = new JSONObject();
        if (industryId != null) {
            if (SessionState.workplaceList != null) {
                for (int i = 0; i < SessionState.workplaceList.size(); i++) {
                    if (industryId.equals(SessionState.workplaceList.get(i).getId())) {
                        try {
                            data.put("industry_type", SessionState.workplaceList.get(i).getIndustry().getName());
                            data.put("job_type", SessionState.workplaceList.get(i).getJob().getName());

                        } catch (Exception e) {

                        }
                        // Stops at the first matching id, even if the put calls above failed.
                        break;
                    }
                }
            }

        }
        return data;
    }

    /**
     * Parses an ISO yyyy-MM-dd string and returns the full month name in the device's default
     * locale, so any date in March gives March in an English locale. An unparsable string throws
     * ParseException back to init.
     */
    private static String monthName(String dateInString) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(dateInString);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        return month_date.format(cal.getTime());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_four_for_weekly);
        Window window = getWindow();
        // Drawing the system bar background and dropping translucency are both needed for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        // Must follow setContentView, because the binding searches the inflated layout; every view
        // field used below is null until then.
        ButterKnife.bind(this);
        // Both analytics contexts are set before the first events below are logged.
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);


        // The start event takes its industry and job names from SessionState. A JSON failure
        // leaves the object partly filled and is ignored.
        try {
            industryJobJson = new JSONObject();
            industryJobJson.put("industry_type", SessionState.workplaceIndustryName);
            industryJobJson.put("job_type", SessionState.workplaceJobName);
        } catch (Exception e) {

        }
        analyticsParams = new HashMap<>();
        analyticsParams.put("job_type", SessionState.workplaceJobName);
        analyticsParams.put("industry_type", SessionState.workplaceIndustryName);

        analyticsBundle = new Bundle();
        analyticsBundle.putString("job_type", SessionState.workplaceJobName);
        analyticsBundle.putString("industry_type", SessionState.workplaceIndustryName);

        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A23A_user_workplace_step_4_weekly,analyticsParams,analyticsBundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A23A_user_workplace_step_4_weekly,industryJobJson);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: OB WP S4 4 weekly", null);
        Bundle params = new Bundle();
        // The start event carries the device's ANDROID_ID and the stored user id.
        params.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        firebaseAnalytics.logEvent("ob_wp_add_s_4_4_weekly_start", params);

        actionTV.setVisibility(View.VISIBLE);
        // The step counter shows three steps instead of four when the location step was skipped.
        if (SessionState.locationStepSkipped) {
            actionTV.setText("Step 3 of 4");
        } else {
            actionTV.setText(getResources().getString(R.string.hint_step_four));
        }
        AnalyticsManager.instance.setContext(this);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Captured once at creation, so the request path uses the workplace that was active when
        // this screen opened.
        industryId = SessionState.activeWorkplaceId;
        // init fills dayItems and attaches the adapter; the click listener below indexes dayItems,
        // so it relies on this call having run.
        init();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Padding cells have no date, so taps on them are ignored and change no state.
                if (dayItems.get(position) != null && dayItems.get(position).getDate() != null) {
                    // The stored value is the dd/MM/yyyy form, while the cell label is the day
                    // number without a leading zero (5 rather than 05).
                    selectedDateFull = dayItems.get(position).getDate_full();
                    selectedView = (TextView) v;
                    dateSelected = true;
                    dayErrorTv.setVisibility(View.GONE);
                    selectedView.setBackground(getResources().getDrawable(R.drawable.circle_primary_bg));
                    selectedView.setTextColor(getResources().getColor(R.color.white));
                    selectedDate = selectedDateFull;
                    finalTv.setVisibility(View.VISIBLE);
                    // showFinalDate expects the dd/MM/yyyy form stored just above.
                    showFinalDate(selectedDate);

                    // reset the previously highlighted cell
                    previousView = (TextView) gridView.getChildAt(selectedPosition - gridView.getFirstVisiblePosition());
                    // -1 means no cell has been highlighted yet; a cell scrolled off screen has no
                    // child, and a second tap on the same cell keeps its highlight.
                    if (selectedPosition != -1 && selectedPosition != position && previousView != null) {
                        previousView.setSelected(false);
                        // Restores the same white background and dark text that getView gives a
                        // fresh cell.
                        previousView.setBackgroundColor(Color.parseColor("#ffffff"));
                        previousView.setTextColor(Color.parseColor("#040404"));
                    }

                    // Recorded after the reset so the comparison above still sees the old
                    // position.
                    selectedPosition = position;


                }
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                // Without a tapped date, Next only reveals dayErrorTv; no request is made and no
                // analytics are sent.
                if (dateSelected) {
                    // The dialog is dismissed by submitWeekly's response callbacks or by its
                    // NullPointerException handler.
                    AppUtils.showProgressDialog(this);



                    // only report to these services when running against the production API
                    if("https://api.shiftapp.example".contains(getString(R.string.check_production))) {
                        FirebaseAnalytics logger = FirebaseAnalytics.getInstance(this);
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                        logger.logEvent("F38_4_weekly_payment_mode_applied", bundle);

                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                        AppsFlyerLib.getInstance().logEvent(this, "F38_4_weekly_payment_mode_applied", eventValue);
                    }
                    // Unlike the start event, this event looks up its industry and job names from
                    // the workplace list by id.
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F38_4_weekly_payment_mode_applied,buildIndustryJobJson());

                    Bundle params = new Bundle();
                    params.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                    params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

                    firebaseAnalytics.logEvent("payment_mode_4_weekly_chosen", params);

                    // Runs only after every analytics call above has been made.
                    submitWeekly();
                } else {
                    dayErrorTv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.back_button:
                // The back arrow shares the hardware back path, which finishes the activity.
                onBackPressed();
                break;

        }
    }

    /**
     * Builds one plain TextView per grid position from dayItems. getCount includes the padding
     * entries, so padding cells occupy grid slots ahead of the first date.
     */
    private class DayAdapter extends BaseAdapter {
        Context context;

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A fresh TextView is built on each call and convertView is ignored, so a rebuilt cell
            // always starts unhighlighted.
            TextView textView = new TextView(context);
            new StringBuilder().append("").append(dayItems.get(position));
            new StringBuilder().append("--").append(position);

            textView.setText(dayItems.get(position).getDate());
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.parseColor("#ffffff"));
            textView.setTextColor(Color.parseColor("#040404"));

            // GridView.LayoutParams takes pixels, so each cell is 100 by 100 pixels regardless of
            // screen density.
            GridView.LayoutParams layoutParams = new GridView.LayoutParams(100, 100);
            textView.setLayoutParams(layoutParams);
            return textView;
        }


        public DayAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return dayItems.size();

        }

        @Override
        public Object getItem(int position) {
            return dayItems;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Builds the calendar. It takes today at midnight, steps back 28 days, pads dayItems according
     * to that day's weekday, and then appends one entry for each following day up to today before
     * attaching the adapter.
     */
    private void init() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sfNew = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sfDate = new SimpleDateFormat("dd");
        SimpleDateFormat sfMonth = new SimpleDateFormat("MM");

        Date date = new Date();
        System.out.println(sf.format(date));

        try {
            // Formatting and re-parsing with yyyy-MM-dd strips the time of day, so todayDate is
            // midnight.
            Date todayDate = sf.parse(sf.format(date));
            Calendar cal = Calendar.getInstance();
            cal.setTime(todayDate);
            int weekDay;
            int days = 28; // 4 weeks

            // Stepping back 28 days from today's midnight gives beforeDate, the day before the
            // first listed date.
            cal.add(Calendar.DAY_OF_YEAR, -days);
            Date beforeDate = cal.getTime();
            String beforeFormatDate = sf.format(beforeDate);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(beforeDate);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
            weekDay = cal1.get(Calendar.DAY_OF_WEEK);

            new StringBuilder().append("today's date - ").append(sf.format(date));
            new StringBuilder().append("before date - ").append(beforeFormatDate).append("   --> ").append(weekDay);

            dayItems = new ArrayList<>();
            // empty leading cells so the first date falls under its weekday column
            switch (weekDay) {
                case 1:
                    dayItems.add(new WorkPlaceFourWeekly());
                    break;
                case 2:
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    break;
                case 3:
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    break;
                case 4:
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    break;
                case 5:
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    break;
                case 6:
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    break;
                case 7:
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    dayItems.add(new WorkPlaceFourWeekly());
                    break;
            }


            // One month name is shown when beforeDate and today share a month; otherwise both
            // names are joined as start/today, such as February/March.
            if (monthName(sf.format(date)).equalsIgnoreCase(monthName(sf.format(beforeDate)))) {
                monthTv.setText(monthName(sf.format(date)));
            } else {
                monthTv.setText(monthName(sf.format(beforeDate)) + "/" + monthName(sf.format(date)));
            }


            // beforeCal is yesterday at the current time of day while c starts at midnight. Any
            // time after midnight, the loop stops once today is added and records the 28 days from
            // 27 days ago through today.
            Calendar beforeCal = Calendar.getInstance();
            beforeCal.setTime(date);
            beforeCal.add(Calendar.DATE, -1);

            ArrayList<Integer> monthsList = new ArrayList<>();


            Calendar c = Calendar.getInstance();
            c.setTime(beforeDate);
            while (c.before(beforeCal)) {
                // Incrementing before recording means beforeDate itself is never listed.
                c.add(Calendar.DATE, 1);
                System.out.println(c.getTime());
                monthsList.add(Integer.parseInt(sfMonth.format(c.getTime())));

                new StringBuilder().append("Dates ").append(sf.format(c.getTime())).append("-->")
                        .append(sfDate.format(c.getTime())).append("-->").append(sfMonth.format(c.getTime()));
                WorkPlaceFourWeekly fourWeekly = new WorkPlaceFourWeekly();
                // Parsing dd as an integer drops the leading zero for the label, so 05 becomes 5.
                fourWeekly.setDate(String.valueOf(Integer.parseInt(sfDate.format(c.getTime()))));
                // date_full keeps the dd/MM/yyyy form, which is later sent to the server and shown
                // in finalTv.
                fourWeekly.setDate_full(sfNew.format(c.getTime()));
                dayItems.add(fourWeekly);
            }
            new StringBuilder().append("Mnths sizw").append(dayItems.size());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        weekList = new ArrayList<>(dayItems);
        // The adapter is attached last so getCount sees the complete list.
        gridView.setAdapter(new DayAdapter(this));
    }

    /**
     * Adapter position of the highlighted cell, kept across taps so the previous highlight can be
     * cleared.
     */
    int selectedPosition = -1;
    TextView previousView;
    String selectedDateFull;
    TextView selectedView;


    /**
     * Sends the chosen date as a two-part request: the field name from SessionState.updateField
     * and a JSON text. The JSON's only real value is date in dd/MM/yyyy form; the other payment
     * keys hold the literal nil.
     */
    private void submitWeekly() {
        try {
            WorkplaceApi api = ApiClient2.getClient(this).create(WorkplaceApi.class);
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("date", String.valueOf(selectedDate));
            jsonObject.put("pay_date", "nil");
            jsonObject.put("week", "nil");
            jsonObject.put("day", "nil");
            jsonObject.put("date_type", "nil");

            new StringBuilder().append("json-val").append(jsonObject.toString());

            // Both parts are sent as text/plain bodies, and industryId in the call below selects
            // which workplace is updated.
            RequestBody field = RequestBody.create(MediaType.parse("text/plain"), SessionState.updateField);
            RequestBody json = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());

            api.putWorkplacePaymentDetailer(industryId, field, json).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(Call<WorkplaceResponse> call, final Response<WorkplaceResponse> response) {


                    AppUtils.dismissProgressDialog();

                    // A 500 goes straight to the server-down screen without any body being read.
                    if (response.code() == 500) {
                        openServerDownMessage();
                        return;
                    }
                    // Only an unsuccessful response has its error body parsed. For a success
                    // errorResponse stays null, so the check below then requires a non-null body.
                    WorkplaceResponse errorResponse = response.isSuccessful() ? null : parseErrorBody(response);
                    if (response.body() != null || errorResponse != null) {
                        if (response.isSuccessful()) {
                            Gson gson = new Gson();


                            new StringBuilder().append("--").append(gson.toJson(response.body()));
                            // The body is non-null here, because a successful response reaches
                            // this branch only through the body check.
                            if (response.body().getSuccess()) {
                                // Sets SessionState.isBreakPaid and then opens StepFiveActivity;
                                // this screen stays on the back stack because it is not finished.
                                SessionState.isBreakPaid = true;
                                startActivity(new Intent(StepFourForWeeklyActivity.this, StepFiveActivity.class));
                            } else {
                                // A successful HTTP reply with success false still carries errors
                                // and a notice, which are shown in a dialog.
                                ErrorDialogs.showErrors(StepFourForWeeklyActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            // errorResponse is non-null here: Retrofit gives no body for an
                            // unsuccessful response, so reaching this branch required the parse to
                            // succeed.
                            ErrorDialogs.showStatusError(StepFourForWeeklyActivity.this, response.code(), errorResponse.getErrors());
                        }
                    } else {
                        // A missing body, or an error body that can't be read, is handled like a
                        // network failure and opens the server-down screen.
                        openServerDownMessage();
                    }
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    // A transport failure dismisses the dialog and opens the server-down screen,
                    // the same as an unreadable reply.
                    AppUtils.dismissProgressDialog();
                    openServerDownMessage();
                }
            });
        } catch (NullPointerException e) {
            // A NullPointerException raised while building or sending the request dismisses the
            // progress dialog and shows a generic error dialog with no messages.
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(StepFourForWeeklyActivity.this, null, null);
        } catch (JSONException e) {
            // A JSONException from the put calls is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Any exception while reading or decoding the error body, including a missing body, yields
     * null, which onResponse treats like a missing body.
     */
    private WorkplaceResponse parseErrorBody(Response<WorkplaceResponse> response) {
        try {
            return new Gson().fromJson(response.errorBody().charStream(), WorkplaceResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Day-of-month suffix. 11, 12 and 13 take th before the last-digit rule is applied, so 12
     * gives th while 21 gives st and 22 gives nd.
     */
    private String ordinalSuffix(int n) {
        if (n >= 11 && n <= 13)
            return "th";
        switch (n % 10) {

            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Expects the dd/MM/yyyy value from the grid. The day number and its suffix come first, then
     * the text AppUtils.formatMonthYear returns; day 3 gives That was the 3rd followed by that
     * text.
     */
    private void showFinalDate(String date) {
        Integer day = Integer.parseInt(AppUtils.getDayOfMonthFromSlashDate(date));
        String dateVal = AppUtils.formatMonthYear(AppUtils.convertDmyToIso(date));
        finalTv.setText("That was the " + day + ordinalSuffix(day) + " " + dateVal);
    }

    /**
     * Opens the server-down screen on top without finishing this activity, so going back returns
     * to the date grid.
     */
    private void openServerDownMessage() {

        startActivity(new Intent(StepFourForWeeklyActivity.this, ServerDownMessageActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass, so only this screen closes.
        finish();
    }
}
