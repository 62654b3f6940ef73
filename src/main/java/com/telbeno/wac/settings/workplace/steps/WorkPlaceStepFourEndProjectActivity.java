/*
 * Collects a project end date for a workplace being set up, shows how far off it is, and sends it
 * to the server before moving on. Tapping the date text opens a picker that stores the pick as
 * day, month and year fields and as a dd/MM/yyyy string, and sets dateSelected. The next button
 * submits that string only once dateSelected is true. On success the screen finishes if it was
 * opened with a comeFrom extra, and otherwise launches step five. When step five returns result
 * code 1000, that code is passed back to this screen's caller and this screen closes.
 */
package com.telbeno.wac.settings.workplace.steps;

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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import androidx.activity.result.contract.ActivityResultContracts;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import okhttp3.RequestBody;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkPlaceStepFourEndProjectActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.day_tv)
    TextView dayTv;

    @BindView(R.id.add_button)
    ImageView addButton;


    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.final_tv)
    TextView finalTv;

    @BindView(R.id.end_project_date_picker_text)
    TextView endProjectDatePickerEditText;

    /**
     * Set to this activity in onCreate. The API client, preferences, dialogs and the picker all
     * take it.
     */
    private Context context;
    private FirebaseAnalytics firebaseAnalytics;
    private Bundle analyticsBundle;
    private String workplaceId;
    private String paymentIntervalId;
    /**
     * True whenever the launching intent carries a comeFrom extra, whatever its value. On success
     * it makes the screen close instead of opening step five.
     */
    private boolean comeFrom;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    DatePickerDialog datePickerDialog;
    /**
     * 0 in selectedDay means nothing has been picked yet. selectedMonth is kept 1-based, with
     * January as 1, while the picker works with 0-based months.
     */
    int selectedDay = 0;
    int selectedMonth = 0;
    int selectedYear = 0;
    /**
     * The dd/MM/yyyy form of the picked date, which is the value sent as the end date. It stays
     * null until a date is picked.
     */
    private String selectedDateString = null;
    private boolean dateSelected = false;




    /**
     * Logs the screen and a start event tagged with the device's ANDROID_ID and the stored user
     * id, then hands this activity to both analytics singletons. It must run after context is set,
     * because the user id lookup reads it.
     */
    private void initAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: User WP S4 EndProject", null);
        analyticsBundle = new Bundle();
        analyticsBundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        firebaseAnalytics.logEvent("user_wp_add_s_4_end_project_start", analyticsBundle);
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);
    }

    /**
     * Only result code 1000 from the launched step is acted on, and it is forwarded to this
     * screen's caller. Any other result leaves this screen open.
     */
    private void handleActivityResult(ActivityResult activityResult) {
        Intent intent = activityResult.getData();
        if (activityResult.getResultCode() == 1000) {
            finishWithResult();
        }
    }

    /**
     * Sends the end date in a JSON text part whose other fields all hold the literal string nil,
     * together with paymentIntervalId, for the workplace named by workplaceId. For example,
     * picking 5 March 2025 puts "05/03/2025" in the date field. The progress dialog opened by
     * onClick is dismissed on every callback path.
     */
    private void submitEndDate(String endDate) {

        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(context).create(WorkplaceApi.class);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", endDate);
            jsonObject.put("date_type", "nil");
            jsonObject.put("pay_date", "nil");
            jsonObject.put("week", "nil");
            jsonObject.put("day", "nil");

            "json-val".concat(jsonObject.toString());
            RequestBody paymentInterval = RequestBody.create(MediaType.parse("text/plain"), paymentIntervalId);
            // Both parts go as text/plain strings, so the JSON travels as plain text rather than
            // as a JSON media type.
            RequestBody json = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());

            // The request is queued asynchronously, so this method returns before the outcome is
            // known. All follow-up work happens in the callbacks.
            workplaceApi.putWorkplacePaymentDetailer(workplaceId, paymentInterval, json).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(context, null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {

                    AppUtils.dismissProgressDialog();
                    // A missing body, whatever the status code, falls through to the generic error
                    // dialog.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            "--".concat(new Gson().toJson(response.body()));
                            // On success this sets SessionState.isBreakPaid and logs the
                            // monthly-end event. It then either returns to the caller or opens
                            // step five, whose result comes back through handleActivityResult.
                            if (response.body().getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                firebaseAnalytics.logEvent("user_wp_add_s_4_monthly_end", bundle);
                                SessionState.isBreakPaid = true;
                                if (comeFrom) {
                                    finish();
                                } else {
                                    activityResultLauncher.launch(new Intent(context, WorkPlaceStepFiveActivity.class));
                                }
                            } else {
                                // The server answered but reported failure, so its own errors and
                                // notice are shown.
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorsWithCode(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(context, null, null);
                    }
                }
            });

        } catch (NullPointerException ne) {
            // A NullPointerException while building or queuing the request closes the progress
            // dialog and shows the generic error, so the screen is not left blocked behind the
            // dialog.
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(context, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a date picker that starts at the last picked date, or at today on first use, and
     * blocks earlier days. A pick fills the date text, updates the stored fields and string, and
     * refreshes the duration line, which is measured from the moment the picker opened.
     */
    private void showDatePicker() {

        // The listener captures this calendar and reuses it to build the picked date, so the time
        // of day from when the picker opened carries into the picked date.
        Calendar calendar = Calendar.getInstance();

        // Get current date
        Date currentDate = calendar.getTime();

        // Start from the previously picked date, or from today
        int year, month, dayOfMonth;
        if (selectedDay == 0) {
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.setTime(currentDate);
            dayOfMonth = newCalendar.get(Calendar.DAY_OF_MONTH);
            month = newCalendar.get(Calendar.MONTH);
            year = newCalendar.get(Calendar.YEAR);
        } else {
            dayOfMonth = selectedDay;
            // Turns the stored 1-based month back into the picker's 0-based month; for example,
            // selectedMonth 3 (March) becomes 2.
            month = selectedMonth - 1;
            year = selectedYear;
        }
        datePickerDialog = new DatePickerDialog(context, R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                // MMM gives the short month name in the device's default locale, such as Mar.
                SimpleDateFormat format = new SimpleDateFormat("MMM");

                calendar.set(pickedYear, pickedMonth, pickedDay);

                // Format the picked month as its short name
                String formattedDate = format.format(calendar.getTime());

                // Shows the day with its ordinal suffix, then the short month and the year;
                // picking 22 March 2025 shows 22nd Mar 2025.
                endProjectDatePickerEditText.setText(pickedDay + getDaySuffix(pickedDay) + " " + formattedDate + " " + pickedYear);
                dateSelected = true;
                selectedDay = pickedDay;
                selectedMonth = pickedMonth + 1;
                selectedYear = pickedYear;
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                selectedDateString = formatter.format(calendar.getTime());
                Date selectedDate = null;
                try {
                    // Parsing the string back gives midnight of the picked day, so the duration
                    // compares whole calendar days.
                    selectedDate = formatter.parse(selectedDateString);
                    showDurationText(selectedDate, currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, year, month, dayOfMonth);

        // Only today and later dates can be picked
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);


        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.YEAR, -13);
        int calendar1Month = 11;

        calendar1.set(calendar1.get(Calendar.YEAR), calendar1Month, 31);

        // The button colours can only be set after show(), because getButton returns null until
        // the dialog has been created.
        datePickerDialog.show();
        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Reads the Date's instant in the device's time zone, so a late-evening time still maps to
     * that local day.
     */
    public LocalDate toLocalDate(Date dateToConvert) {
        return dateToConvert.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public void finishWithResult() {
        Intent returnIntent = new Intent();
        // 1000 is the same code handleActivityResult looks for, so a caller handling results that
        // way closes as well.
        setResult(1000, returnIntent);
        finish();
    }

    /**
     * Builds the line under the picker from the calendar gap between the picked date and the start
     * date. Parts that are zero are skipped, and a count of one takes the singular word. For
     * example, from 10 Jan 2025 to 25 Mar 2026 the Period is 1 year, 2 months and 15 days, shown
     * as "1 year 2 months 15 days from today". The same day on both sides gives "Today".
     */
    public void showDurationText(Date thresholdDate, Date initialDate) {
        LocalDate initialLocalDate = toLocalDate(initialDate);
        LocalDate thresholdLocalDate = toLocalDate(thresholdDate);
        Period period = Period.between(initialLocalDate, thresholdLocalDate);
        System.out.println(period.getYears() + " years and " + period.getMonths() + period.getDays());
        StringBuilder durationBuilder = new StringBuilder();
        durationBuilder.append("");
        boolean isEmpty = true;
        if (period.getYears() > 0) {
            durationBuilder.append(period.getYears());
            if (period.getYears() == 1) {
                durationBuilder.append(" year ");
            } else {
                durationBuilder.append(" years ");
            }
            isEmpty = false;
        }
        if (period.getMonths() > 0) {
            durationBuilder.append(period.getMonths());
            if (period.getMonths() == 1) {
                durationBuilder.append(" month ");
            } else {
                durationBuilder.append(" months ");
            }
            isEmpty = false;
        }
        if (period.getDays() > 0) {
            durationBuilder.append(period.getDays());
            if (period.getDays() == 1) {
                durationBuilder.append(" day ");
            } else {
                durationBuilder.append(" days ");
            }
            isEmpty = false;
        }
        if (isEmpty) {
            durationBuilder.append("Today");
        } else {
            durationBuilder.append("from today");
        }
        // Each unit word ends with a space, so "from today" follows directly, as in "3 days from
        // today".
        finalTv.setText(durationBuilder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // Next does nothing until a date has been picked. The progress dialog opened here
                // is closed by submitEndDate's callbacks.
                if (dateSelected) {
                    AppUtils.showProgressDialog(context);
                    submitEndDate(selectedDateString);
                    // Tracking runs as soon as the request is queued, whether or not the server
                    // later accepts the date.
                    trackEndDateSelected(selectedDateString);
                }
                break;
            case R.id.end_project_date_picker_text:
                showDatePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before any of them is touched, and context is set before initAnalytics
        // reads preferences with it. The result launcher is registered during creation, as the
        // Activity Result API requires.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_four_end_project);
        ButterKnife.bind(this);
        context = this;
        dayTv.setText("When?");
        addButton.setVisibility(View.GONE);


        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        endProjectDatePickerEditText.setOnClickListener(this);
        initAnalytics();

        // Without a workplaceId extra, the id falls back to SessionState.activeWorkplaceId.
        if (getIntent().hasExtra("workplaceId")) {
            workplaceId = getIntent().getStringExtra("workplaceId");
        } else {
            workplaceId = SessionState.activeWorkplaceId;
        }

        // This is read only when the extra is present; otherwise paymentIntervalId stays null.
        if (getIntent().hasExtra("paymentIntervalId")) {
            paymentIntervalId = getIntent().getStringExtra("paymentIntervalId");
        }
        if (getIntent().hasExtra("comeFrom")) {
            comeFrom = true;
        }
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    handleActivityResult(result);
                });

    }

    /**
     * Sends one event, keyed date_selected with the dd/MM/yyyy string, to Firebase and to both
     * in-app trackers. Those trackers take the bundle converted to JSON and to a map.
     */
    public void trackEndDateSelected(String endDate) {
        Bundle logEventBundle = new Bundle();
        logEventBundle.putString("date_selected", endDate);


        firebaseAnalytics.logEvent("workplace_add_step_4_end_of_project", logEventBundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F12A_user_profile_workplace_add_step_4_end_of_project, AppUtils.bundleToJson(logEventBundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F12A_user_profile_workplace_add_step_4_end_of_project, AppUtils.bundleToMap(logEventBundle), logEventBundle);

    }

    /**
     * The teens 11 to 13 take "th" before the last-digit rule applies. So 11 gives 11th, while 21
     * gives 21st, 22 gives 22nd and 23 gives 23rd.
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
}
