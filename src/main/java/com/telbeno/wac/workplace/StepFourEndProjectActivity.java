/*
 * Asks for an end-of-project date and sends it to the server. Tapping the date text opens a date
 * picker that starts no earlier than today. Each pick updates the shown date, the dd/MM/yyyy
 * string kept for submission, and a duration line counted from when the picker opened. The next
 * button acts only after a pick: it shows a progress dialog, posts the date through the same
 * workplace payment call used by the day-of-month step, and logs the chosen date. Success moves on
 * to StepFiveActivity, and other outcomes show an error dialog or the server-down screen.
 */
package com.telbeno.wac.workplace;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.ServerDownMessageActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StepFourEndProjectActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;
     @BindView(R.id.action_tv)TextView actionTV;
    DatePickerDialog datePicker;
    @BindView(R.id.end_project_date_picker_text)
    TextView endProjectDatePickerEditText;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.final_tv)
    TextView finalTv;
    /**
     * Last picked date, with the month stored 1-based; a day of 0 means nothing has been picked
     * yet.
     */
    int selectedDay = 0;
    int selectedMonth = 0;
    int selectedYear = 0;
    /**
     * Set to this in onCreate. initAnalytics and the API client read it, so it must be set before
     * they run.
     */
    private Context context;
    private FirebaseAnalytics analytics;
    private String sessionToken;
    private Bundle eventBundle;
    @BindView(R.id.skipTextId)
    TextView skipText;

    /**
     * Picked date as dd/MM/yyyy, sent as the JSON date.
     */
    private String selectedDate = null;
    private boolean dateSelected = false;
      /**
       * Fills eventBundle with the device and user ids for the success event, and points Firebase
       * and both trackers at this screen.
       */
      private void initAnalytics() {

        eventBundle = new Bundle();
        eventBundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        eventBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: OB WP S4 End Project", null);

        // context is this same activity, so these calls repeat the ones above.
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);



    }

    /**
     * Sends the date with date_type and the other fields as "nil", next to the interval id, keyed
     * by sessionToken. Reply handling matches the day-of-month step, except that success sets only
     * isBreakPaid.
     */
    private void submitEndDate(String dateSelected) {
        WorkplaceApi workplaceApi;
        try {
            workplaceApi = ApiClient2.getClient(context).create(WorkplaceApi.class);


            JSONObject json = new JSONObject();
            json.put("date", dateSelected);
            json.put("date_type", "nil");
            json.put("pay_date", "nil");
            json.put("week", "nil");
            json.put("day", "nil");

            new StringBuilder().append("json-val").append(json.toString());

            RequestBody _jobTypeId = RequestBody.create(MediaType.parse("text/plain"), SessionState.chosenPaymentIntervalId);
            RequestBody _dateObj = RequestBody.create(MediaType.parse("text/plain"), json.toString());


            workplaceApi.putWorkplacePaymentDetailer(sessionToken, _jobTypeId, _dateObj).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {

                    AppUtils.dismissProgressDialog();

                    // A 500 goes straight to server-down before the body is read.
                    if(response.code()==500){
                        openServerDownMessage();
                        return;
                    }

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().getSuccess()) {
                                // Success logs the end event with the ids gathered in
                                // initAnalytics.
                                analytics.logEvent("ob_wp_add_s_4_monthly_end", eventBundle);
                                SessionState.isBreakPaid = true;
                            startActivity(new Intent(context, StepFiveActivity.class));
                        } else {
                            ErrorDialogs.showResponseErrors(context, response.body().getErrors(), response.body().getNotice());
                        }} else {
                            AppUtils.dismissProgressDialog();
                            // A non-2xx reply with a body shows the status code and the body's
                            // errors.
                            ErrorDialogs.showServerError(context, response.code(),response.body().getErrors());
                        }
                    } else {
                        // A reply without a body is treated as an outage.
                        openServerDownMessage();
                    }
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    // Transport failures close the dialog and open the server-down screen.
                    AppUtils.dismissProgressDialog();
                    openServerDownMessage();
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(StepFourEndProjectActivity.this, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens at the last picked date, or at today while selectedDay is still 0.
     */
    private void showDatePicker() {


        final Calendar today = Calendar.getInstance();
        // Captured before onDateSet reuses today, so the duration is measured from when the picker
        // opened.
        final Date now = today.getTime();
        int initialDay = selectedDay;
        int initialMonth;
        int initialYear;
        if (initialDay == 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            initialDay = cal.get(Calendar.DAY_OF_MONTH);
            initialMonth = cal.get(Calendar.MONTH);
            initialYear = cal.get(Calendar.YEAR);
        } else {
            // Converts back to the 0-based month the dialog expects; a stored 3 becomes 2.
            initialMonth = selectedMonth - 1;
            initialYear = selectedYear;
        }
        datePicker = new DatePickerDialog(context, R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                SimpleDateFormat monthName = new SimpleDateFormat("MMM");
/**
 *to assign selected values to corresponding variables
 */
                today.set(year, month, day);
                // today now holds the picked date, so the month name comes from the pick.
                String monthDescription = monthName.format(today.getTime());
                endProjectDatePickerEditText.setText(day+getDaySuffix(day) + " " + monthDescription + " " + year);
                dateSelected = true;
                selectedDay = day;
                // Stored 1-based, while the dialog reports 0-based months.
                selectedMonth = month + 1;
                selectedYear = year;

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                selectedDate = dateFormat.format(today.getTime());
                Date endDate = null;
                try {
                    // Reparsing the formatted text gives the picked date at midnight, which
                    // showDuration compares with now by calendar day.
                    endDate = dateFormat.parse(selectedDate);
                    showDuration(endDate,now);

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        }, initialYear, initialMonth, initialDay);
        // The earliest pickable date is the current moment less one second, which keeps today
        // available and rules out past days.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        Calendar minDateCal = Calendar.getInstance();
        minDateCal.add(Calendar.YEAR, -13);
        minDateCal.set(minDateCal.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        datePicker.show();
        // Dialog buttons exist only after show, so their colors are set afterwards.
        datePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));

    }

    /**
     * Uses the device's default time zone, so the local calendar day is kept.
     */
    public LocalDate toLocalDate( Date dateToConvert ) {
        return dateToConvert.toInstant()
                .atZone( ZoneId.systemDefault() )
                .toLocalDate();
    }
    /**
     * Builds text from Period.between, skipping parts that are not positive and using the singular
     * for 1. A gap of 0 years, 1 month and 0 days gives "1 month from today", and 1 year, 2 months
     * and 3 days gives "1 year 2 months 3 days from today".
     */
    public void showDuration(Date endDate,Date startDate) {
        LocalDate start=toLocalDate(startDate);
        LocalDate end= toLocalDate(endDate);

        Period period = Period.between(start, end);


        System.out.println(period.getYears() + " years and " + period.getMonths()
                        + period.getDays());
        StringBuilder sb=new StringBuilder();
sb.append("");
// Ends true only when no part is positive; the years branch sets it, and any positive month or day
// count clears it, so a pick of the current day shows "Today".
boolean noVal=false;
        if(period.getYears()>0){
            noVal=false;
            sb.append(period.getYears());
            if(period.getYears()==1){
                sb.append(" year ");
            }else
            {
                sb.append(" years ");
            }
        }else
        {
            noVal=true;
        }

        if(period.getMonths()>0){
            noVal=false;
            sb.append(period.getMonths());
            if(period.getMonths()==1){
                sb.append(" month ");
            }else
            {
                sb.append(" months ");
            }
        }
        if(period.getDays()>0){
            noVal=false;
            sb.append(period.getDays());
            if(period.getDays()==1){
                sb.append(" day ");
            }else
            {
                sb.append(" days ");
            }
        }



        if(noVal){
            sb.append("Today");
        }else {
            sb.append("from today");
        }

finalTv.setText(sb);

    }
    /**
     * Posts the date to Firebase, and the same bundle is converted for AnalyticsManager and
     * EventTracker.
     */
    public void logDateSelected(String dateSelected) {

        Bundle bundle = new Bundle();
        bundle.putString("date_selected", dateSelected);
        analytics.logEvent("user_workplace_step_4_end_of_project", bundle);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A23B_user_workplace_step_4_end_of_project, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A23B_user_workplace_step_4_end_of_project,AppUtils.bundleToMap( bundle),bundle);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.end_project_date_picker_text:

                showDatePicker();
                break;
            case R.id.button_next:
                // Without a pick nothing happens and no error appears. Submission and logging both
                // run at once; logDateSelected does not wait for the server reply.
                if(dateSelected){
                    AppUtils.showProgressDialog(context);
                    submitEndDate(selectedDate);
                    logDateSelected(selectedDate);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_four_end_project);
        // Binding comes first because actionTV is used next.
        ButterKnife.bind(this);
          context=this;

        actionTV.setVisibility(View.VISIBLE);

        if (SessionState.locationStepSkipped) {
            actionTV.setText("Step 3 of 4");
        } else {
            actionTV.setText(getResources().getString(R.string.hint_step_four));
        }

        endProjectDatePickerEditText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // initAnalytics reads context, which is set above.
        initAnalytics();
        // Read once, so later changes to activeWorkplaceId are not used by the submit.
        sessionToken = SessionState.activeWorkplaceId;
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showSkipWorkplaceDialog(context);
            }
        });

    }
    /**
     * Same ordinal rule as the day-of-month step: 2 gives "nd", 11 gives "th" and 21 gives "st".
     */
    private String getDaySuffix(int day) {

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
     * Opens the server-down screen on top, leaving this one in the back stack.
     */
    private void openServerDownMessage(){
        Intent intent=new Intent(this, ServerDownMessageActivity.class);
        startActivity(intent);
    }
}
