/*
 * Lets the user pick a pay cut-off day from a grid covering the last 28 days, then saves it as the
 * workplace's payment detail. onCreate binds the views, reads the active workplace id, logs a
 * start event and calls init. init fills calendarDays with leading blank cells plus one entry per
 * day and hands the list to CutOffDateAdapter, whose taps come back through onItemSelected. The
 * Next button needs a selected date; it logs analytics and calls submitWorkplace. On success step
 * five opens through activityLauncher, and a result code of 1000 from it finishes this screen with
 * the same code.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.WorkPlaceFourWeekly;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.settings.workplace.edit.CutOffDateAdapter;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for both the buttons and the calendar grid, so every tap lands in
 * onClick or onItemSelected.
 */
public class WorkPlaceStepFourForWeeklyActivity extends WacBaseActivity implements View.OnClickListener, CutOffDateAdapter.OnItemClickListener {


    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.month_tv)
    TextView monthTv;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.final_tv)
   TextView finalTv;
    @BindView(R.id.day_error_tv)
    TextView dayErrorTv;

    @BindView(R.id.rvCalender)
    RecyclerView rvCalender;

    /**
     * Built once in init over calendarDays, so a position reported by the adapter indexes
     * calendarDays directly.
     */
    CutOffDateAdapter calendarAdapter;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Collects the properties sent with the weekly-mode analytics event by scanning
     * SessionState.workplaceList for the entry whose id matches workplaceId and copying its
     * industry and job names. If the id or the list is null, or no entry matches, it returns an
     * empty object, so the event is still tracked without them.
     */
    private JSONObject buildWorkplaceJson() {
        JSONObject workplaceJSon=new JSONObject();
        if (workplaceId!=null && SessionState.workplaceList!=null) {
            for (int i = 0; i < SessionState.workplaceList.size(); i++) {
                if(SessionState.workplaceList.get(i).getId() == workplaceId) {
                    try {
                        workplaceJSon.put("industry_type", SessionState.workplaceList.get(i).getIndustry().getName());
                        workplaceJSon.put("job_type", SessionState.workplaceList.get(i).getJob().getName());
                        return workplaceJSon;
                    } catch (Exception ex) {
                        // whatever was filled in so far is still sent
                        return workplaceJSon;
                    }
                }
            }
            return workplaceJSon;
        }
        return workplaceJSon;
    }



    /**
     * Registered in onCreate and launched only after a successful save, to open step five; its
     * results arrive in onScheduleResult.
     */
    private ActivityResultLauncher<Intent> activityLauncher;


    int selectedIndex = 0;

    /**
     * Used both as the path value of the save request and as the key for finding the workplace in
     * buildWorkplaceJson.
     */
    String workplaceId = null;

    /**
     * dd/MM/yyyy text taken from the tapped cell's date_full, and what submitWorkplace sends as
     * "date". A tap that clears the selection does not reset it.
     */
    String selectedDate = null;

    private boolean initialized = false;

    /**
     * Gates the Next button: onItemSelected sets and clears it, and onClick refuses to submit
     * while it is false.
     */
    boolean dateSelected = false;

    int selectedPosition = -1;

    /**
     * Copy of calendarDays taken at the end of init.
     */
    List<WorkPlaceFourWeekly> weeks;

    String selectedDateFull;

    /**
     * Blank cells first, then one entry per listed day, in the same order as the grid.
     */
    ArrayList<WorkPlaceFourWeekly> calendarDays = null;

    /**
     * Stays -1 in this class and is passed unchanged to the adapter.
     */
    int startDayOffset = -1;

    /**
     * Parses a yyyy-MM-dd string in English and returns the full month name in the default locale.
     * init compares two of these names to build the month header.
     */
    private static String getMonthName(String date) throws ParseException {
        Date dateObj = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateObj);
        return new SimpleDateFormat("MMMM").format(calendar.getTime());
    }

    /**
     * Only result code 1000 from step five matters here. It calls finishWithResult so the same
     * code passes back to the screen that opened this one; any other code leaves this screen open.
     */
    private void onScheduleResult(ActivityResult result) {
        result.getData();
        int resultCode = result.getResultCode();
        switch (resultCode) {
            case 1000:
                finishWithResult();
                break;
        }
    }

    /**
     * Sends the payment detail as two text/plain parts: SessionState.chosenPaymentIntervalId and a
     * JSON string. In that JSON, "date" holds the selected dd/MM/yyyy date and every other field
     * holds the literal "nil". The caller has already shown a progress dialog, and each callback
     * path dismisses it.
     */
    private void submitWorkplace() {
        try {
            WorkplaceApi api = ApiClient2.getClient(this).create(WorkplaceApi.class);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", String.valueOf(selectedDate));
            jsonObject.put("pay_date", "nil");
            jsonObject.put("week", "nil");
            jsonObject.put("day", "nil");
            jsonObject.put("date_type", "nil");

            new StringBuilder().append("json-val").append(jsonObject.toString());

            final RequestBody id = RequestBody.create(MediaType.parse("text/plain"), SessionState.chosenPaymentIntervalId);
            RequestBody value = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());

            Call<WorkplaceResponse> call = api.putWorkplacePaymentDetailer(workplaceId, id, value);
            call.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            Gson gson = new Gson();
                            new StringBuilder().append("--").append(gson.toJson(response.body()));
                            // A body that reports success marks the break as paid and moves on to
                            // step five. A body that reports failure shows the server's errors and
                            // notice.
                            if (response.body().getSuccess()) {
                                SessionState.isBreakPaid=true;
                                activityLauncher.launch(new Intent(WorkPlaceStepFourForWeeklyActivity.this, WorkPlaceStepFiveActivity.class));
                            } else {
                                ErrorDialogs.showErrors(WorkPlaceStepFourForWeeklyActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(WorkPlaceStepFourForWeeklyActivity.this, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        // Without any body the user gets the generic error dialog.
                        ErrorDialogs.showErrors(WorkPlaceStepFourForWeeklyActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(WorkPlaceStepFourForWeeklyActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(WorkPlaceStepFourForWeeklyActivity.this, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects dd/MM/yyyy text. For a date whose day is 22, it shows "That was the 22nd " followed
     * by the month name that AppUtils returns.
     */
    private void showDateSummary(String date) {
        Integer day = Integer.parseInt(AppUtils.getDayOfMonthFromSlashDate(date));
        finalTv.setText("That was the "+day+getOrdinalSuffix(day)+" "+AppUtils.getMonthName(date));
    }

    /**
     * Builds the grid data. nextDate is today at midnight minus 28 days, and DAY_OF_WEEK numbers
     * Sunday as 1 through Saturday as 7; that number sets how many blank cells come first.
     */
    private void init() {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dateFormatForUI = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormatForDay = new SimpleDateFormat("dd");
        DateFormat diff = new SimpleDateFormat("MM");
        Date today = new Date();
        System.out.println(dateFormat.format(today));
        Date endDate = null;
        try {
            // Formatting and then parsing drops the time of day, so endDate and nextDate sit at
            // midnight.
            endDate = dateFormat.parse(dateFormat.format(today));
            final Calendar c = Calendar.getInstance();
            c.setTime(endDate);
            c.add(Calendar.DAY_OF_YEAR, -28);
            Date nextDate  = c.getTime();
            String mBeforeDate = dateFormat.format(nextDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(nextDate);
            int day = cal.get(Calendar.DAY_OF_WEEK);
            new StringBuilder().append("today's date - ").append(dateFormat.format(today));
            new StringBuilder().append("before date - ").append(mBeforeDate).append("   --> ").append(day);

            calendarDays = new ArrayList<>();
            // blank cells so the first listed day (the one after nextDate) falls under its weekday
            switch (day)
            {
                // For example, if nextDate is a Tuesday (3), three blanks are added and the first
                // listed day, a Wednesday, lands in the fourth cell.
                case 1:
                    calendarDays.add(new WorkPlaceFourWeekly());
                break;
                case 2:
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                break;
                case 3:
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    break;
                case 4:
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    break;
                case 5:
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    break;
                case 6:
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    break;
                case 7:
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    calendarDays.add(new WorkPlaceFourWeekly());
                    break;
            }

            // Shows one month name when nextDate and today share a month; otherwise both are
            // shown, e.g. nextDate in February and today in March gives "February/March".
            if(getMonthName(dateFormat.format(today)).equalsIgnoreCase(getMonthName(dateFormat.format(nextDate)))) {
                monthTv.setText(getMonthName(dateFormat.format(today)));
            } else {
                monthTv.setText(getMonthName(dateFormat.format(nextDate))+"/"+getMonthName(dateFormat.format(today)));
            }


            // ce is yesterday at the current time of day. c1 starts at nextDate's midnight and
            // steps forward before each entry is added, so entries run from nextDate plus one day
            // through today: 28 days. The last pass happens while c1 is yesterday's midnight,
            // which is before ce whenever the clock is past midnight.
            Calendar ce = Calendar.getInstance();
            ce.setTime(today);
            ce.add(Calendar.DATE,-1);
            ArrayList<Integer>  monthsList = new ArrayList<>();

            Calendar c1 = Calendar.getInstance();
            c1.setTime(nextDate);
            while (c1.before(ce)) {
                 c1.add(Calendar.DATE, 1);
                System.out.println(c1.getTime());
                monthsList.add(Integer.parseInt(diff.format(c1.getTime())));
                new StringBuilder().append("Dates ").append(dateFormat.format(c1.getTime())).append("-->")
                        .append(dateFormatForDay.format(c1.getTime())).append("-->").append(diff.format(c1.getTime()));

                WorkPlaceFourWeekly weekly=new WorkPlaceFourWeekly();
                // The date field holds the day without a leading zero ("05" becomes "5") for
                // display; date_full keeps dd/MM/yyyy for selection and submit.
                weekly.setDate(String.valueOf(Integer.parseInt(dateFormatForDay.format(c1.getTime()))));
                weekly.setDate_full(dateFormatForUI.format(c1.getTime()));
                calendarDays.add(weekly);
            }

            new StringBuilder().append("Mnths sizw").append(calendarDays.size());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        weeks = new ArrayList<>(calendarDays);
        calendarAdapter = new CutOffDateAdapter(this,calendarDays,startDayOffset);
        calendarAdapter.setOnItemClickListener(this);
        rvCalender.setAdapter(calendarAdapter);
    }

    /**
     * The date is read from the tapped cell before the branch, so it is stored either way. When
     * the adapter's third argument equals the position, the tap counts as clearing: Next is
     * blocked and the summary hidden. Otherwise the summary is shown and the missing-day prompt
     * removed.
     */
    @Override
    public void onItemSelected(View view, int position, int selectedDate) {
        selectedDateFull=calendarDays.get(position).getDate_full();
        this.selectedDate=calendarDays.get(position).getDate_full();

        if(selectedDate==position) {
            dateSelected=false;
            finalTv.setVisibility(View.GONE);
        } else {
            dateSelected=true;
            finalTv.setVisibility(View.VISIBLE);
            showDateSummary(this.selectedDate);
            if(dayErrorTv.getVisibility()==View.VISIBLE) {
                dayErrorTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Code 1000 is the same value onScheduleResult reacts to, so a chain of step screens closes
     * one after another.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        setResult(1000, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
    
            // Without a date only the error text appears and no request is made. The progress
            // dialog shown here is dismissed by submitWorkplace's callbacks.
            case R.id.button_next:
                if(dateSelected) {
                    AppUtils.showProgressDialog(this);
                    // The AppEventsLogger and AppsFlyer events fire only when the check_production
                    // string is contained in this fixed host text. The analytics below it fire
                    // every time.
                    if("https://api.service.example".contains(getString(R.string.check_production))) {
                    AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", AppPreferences.getStringValue(this,PrefKeys.userId));
                    eventLogger.logEvent("F12A_4_weekly_payment_mode_applied", bundle);

                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("user_id", AppPreferences.getStringValue(this,PrefKeys.userId));
                    AppsFlyerLib.getInstance().logEvent(this, "F12A_4_weekly_payment_mode_applied", eventValue);
                    }
                    // Tracked on every submit, with the industry and job of the matched workplace
                    // when found.
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F12A_4_weekly_payment_mode_applied,buildWorkplaceJson());
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(this,PrefKeys.userId));
                    firebaseAnalytics.logEvent("user_wp_add_s_4_4_weekly_end", bundle);
                    submitWorkplace();
                } else {
                    dayErrorTv.setVisibility(View.VISIBLE);
                }
            break;
        }
    }

    /**
     * ButterKnife.bind must run before init, which writes to monthTv and rvCalender. The launcher
     * is registered here because AndroidX requires registration before the activity is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_four_for_weekly);
        ButterKnife.bind(this);

        dayTv.setText("When?");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Read once here, so later changes to SessionState.activeWorkplaceId are not picked up by
        // this screen.
        workplaceId = SessionState.activeWorkplaceId;

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: User WP S4 4 weekly", null);

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this,PrefKeys.userId));
        firebaseAnalytics.logEvent("user_wp_add_s_4_4_weekly_start", bundle);
        // Set before any tracking, which happens later in onClick.
        AnalyticsManager.instance.setContext(this);
        init();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> WorkPlaceStepFourForWeeklyActivity.this.onScheduleResult(result));
    }

    /**
     * 11, 12 and 13 take "th"; other days go by their last digit, so 1 and 21 give "st", 22 gives
     * "nd", 3 gives "rd" and the rest "th".
     */
    private String getOrdinalSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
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
     * Finishes without calling setResult, so the caller gets a cancelled result rather than 1000.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
