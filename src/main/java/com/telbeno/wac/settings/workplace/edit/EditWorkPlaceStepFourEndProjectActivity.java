/*
 * Lets the user pick a project end date for the active workplace and saves it to the server.
 * Tapping the date text opens a date picker. Its callback shows the chosen date, stores it as
 * dd/MM/yyyy in selectedDate and shows how far ahead it is through showElapsedPeriod. The next
 * button submits only once a date has been picked and the network is available. submitEndDate then
 * writes the user inputs into SessionState and sends a multipart PUT; on success it hands the
 * updated workplace back to the caller as RESULT_OK and finishes. Opening the screen also logs an
 * analytics start event.
 */
package com.telbeno.wac.settings.workplace.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;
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

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditWorkPlaceStepFourEndProjectActivity extends WacBaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate before logScreenStart runs. The date picker and the
     * preference lookup both read it, so they only work after that assignment.
     */
    private Context context;

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.day_tv)
    TextView dayTv;

    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.final_tv)
    TextView finalTv;

    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.end_project_date_picker_text)
    TextView endProjectDatePickerEditText;

    DatePickerDialog datePickerDialog;

    /**
     * Holds the last picked date, with the month stored 1-based (January is 1). A selectedDay of 0
     * means nothing has been picked yet, which makes showDatePicker open on today.
     */
    int selectedDay = 0;
    int selectedMonth = 0;
    int selectedYear = 0;

    private String workplaceId;

    /**
     * Holds the picked date in dd/MM/yyyy form, for example day 5 of the third month gives
     * "05/03/" followed by the year. This string is sent as the "date" user input.
     */
    private String selectedDate = null;

    /**
     * Gates the next button. It stays false until the picker callback runs, so onClick never calls
     * submitEndDate with a null date.
     */
    private boolean dateSelected = false;

    private String paymentIntervalId;

    private ActivityResultLauncher<Intent> resultLauncher;

    private FirebaseAnalytics firebaseAnalytics;
    private Bundle eventParams;

    /**
     * Submit selection
     */
    private void submitEndDate(String endDate) {

        // Builds the user-inputs JSON with only "date" filled and every other key set to the
        // literal "nil", then sends it together with the interval id as multipart form fields. The
        // caller must already have shown the progress dialog; both callbacks and the first catch
        // dismiss it.
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", endDate);
            jsonObject.put("date_type", "nil");
            jsonObject.put("pay_date", "nil");
            jsonObject.put("week", "nil");
            jsonObject.put("day", "nil");

            // SessionState is assigned before the request is sent, so it holds the new inputs even
            // if the request later fails.
            SessionState.userInputsJson = jsonObject;

            SessionState.isCalendarVisible = true;

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // Both form parts are added only when SessionState.workplaceIntervalCode is non-null. The
            // interval id part carries SessionState.workplaceIntervalId.
            if (SessionState.workplaceIntervalCode != null) {

                builder.addFormDataPart("workplace[payment_detailer_attributes][payment_interval_id]",
                        SessionState.workplaceIntervalId);

                builder.addFormDataPart("workplace[payment_detailer_attributes][user_inputs_json]",
                        SessionState.userInputsJson.toString());
            }

            // OkHttp's build() throws IllegalStateException when no part was added, which happens
            // when workplaceIntervalCode is null. The catch below turns that into the generic
            // error dialog.
            MultipartBody requestBody = builder.build();

            // The workplace is addressed by SessionState.activeWorkplaceId, not by the workplaceId
            // extra.
            Call<WorkplaceResponse> api = ApiClient2.getClient(this).create(WorkplaceApi.class)
                    .putWorkplace(SessionState.activeWorkplaceId, requestBody);
            // The request runs asynchronously. The screen finishes only inside the success branch
            // of onResponse.
            api.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {

                    AppUtils.dismissProgressDialog();

                    ErrorDialogs.showErrors(EditWorkPlaceStepFourEndProjectActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {

                    AppUtils.dismissProgressDialog();

                    // Retrofit gives a null body for non-2xx responses, so those responses reach
                    // the generic error in the outer else.
                    if (response.body() != null) {

                        if (response.isSuccessful()) {

                            // A 2xx response can still report failure through getSuccess(). In
                            // that case the server's errors and notice are shown and the screen
                            // stays open.
                            if (response.body().getSuccess()) {

                                Intent intent = new Intent();
                                // The updated workplace goes back to the launching screen as the
                                // "workplace" extra.
                                intent.putExtra("workplace", response.body().getWorkplace());
                                setResult(Activity.RESULT_OK, intent);
                                SessionState.isBreakEdited = false;
                                finish();

                            } else {

                                ErrorDialogs.showErrors(EditWorkPlaceStepFourEndProjectActivity.this,
                                        response.body().getErrors(), response.body().getNotice());
                            }
                        } else {

                            AppUtils.dismissProgressDialog();

                            ErrorDialogs.showApiError(EditWorkPlaceStepFourEndProjectActivity.this,
                                    response.errorBody(), response.body().getErrors());
                        }

                    } else {

                        ErrorDialogs.showErrors(EditWorkPlaceStepFourEndProjectActivity.this, null, null);
                    }
                }
            });

        } catch (NullPointerException | IllegalStateException e) {

            // This catch handles a null value hit while building the request and the empty-body
            // IllegalStateException from build(). It closes the progress dialog and shows the
            // generic error.
            System.out.print("Caught the NullPointerException");

            AppUtils.dismissProgressDialog();

            ErrorDialogs.showErrors(EditWorkPlaceStepFourEndProjectActivity.this, null, null);

        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and only string
            // values are put here.
            throw new RuntimeException(e);
        }
    }

    /**
     * Log workplace screen start to analytics
     */
    private void logScreenStart() {

        //Analytics work
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: User WP S4 EndProject", null);

        eventParams = new Bundle();

        // The start event carries the device's ANDROID_ID and the user id saved in preferences,
        // which is read through context.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        eventParams.putString("device_id", androidId);
        eventParams.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        firebaseAnalytics.logEvent("user_wp_add_s_4_end_project_start", eventParams);
    }

    /**
     * Pass an updated workplace from a launched screen back to the caller
     */
    private void onWorkplaceResult(ActivityResult result) {

        Intent data = result.getData();

        // Forwards the child's result unchanged only when it carries a non-null "workplace" extra.
        // A cancelled or empty result leaves this screen open.
        if (data != null && data.getParcelableExtra("workplace") != null) {

            setResult(Activity.RESULT_OK, data);

            // We are done
            finish();
        }
    }

    /**
     * Show date picker for the end project date
     */
    private void showDatePicker() {

        // The picker callback reuses c to build the chosen date. currentDate is captured here, so
        // the elapsed period is measured from when the dialog was opened.
        java.util.Calendar c = java.util.Calendar.getInstance();
        Date currentDate = c.getTime();

        int mDay;
        int mMonth;
        int mYear;


        // With no earlier pick the dialog opens on today; otherwise it reopens on the last picked
        // date.
        if (selectedDay == 0) {

            java.util.Calendar now = java.util.Calendar.getInstance();
            now.setTime(currentDate);

            mDay = now.get(java.util.Calendar.DAY_OF_MONTH);
            mMonth = now.get(java.util.Calendar.MONTH);
            mYear = now.get(java.util.Calendar.YEAR);


        } else {

            mDay = selectedDay;
            // DatePickerDialog months are 0-based while selectedMonth is stored 1-based. For
            // example, a stored 3 opens the dialog on month index 2.
            mMonth = selectedMonth - 1;
            mYear = selectedYear;
        }

        datePickerDialog = new DatePickerDialog(context, R.style.CustomDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int year, final int month, final int dayOfMonth) {

                        // MMM gives the short month name in the default locale. Combined with the
                        // suffix, day 21 is shown as "21st" followed by the month name and the
                        // year.
                        SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
                        c.set(year, month, dayOfMonth);
                        String monthName = monthDate.format(c.getTime());

                        endProjectDatePickerEditText.setText(String.valueOf(dayOfMonth +
                                getDayOfMonthSuffix(dayOfMonth) + " " + monthName + " " + year));

                        dateSelected = true;

                        selectedDay = dayOfMonth;
                        selectedMonth = month + 1;
                        selectedYear = year;

                        // The dd/MM/yyyy string is parsed straight back into a Date at midnight of
                        // the picked day. toLocalDate later drops the time of day anyway.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        selectedDate = sdf.format(c.getTime());

                        try {

                            Date selectedDate = sdf.parse(EditWorkPlaceStepFourEndProjectActivity.this.selectedDate);
                            showElapsedPeriod(selectedDate, currentDate);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);

        // The minimum is set one second before now, so today itself stays selectable while earlier
        // days are blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        Calendar clear = Calendar.getInstance();
        clear.add(java.util.Calendar.YEAR, -13);
        clear.set(clear.get(java.util.Calendar.YEAR), 11, 31);
        // getButton returns null until the dialog is shown, so the button colours are applied
        // after show().
        datePickerDialog.show();

        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.colorPrimary));

        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.colorPrimary));

    }

    @RequiresApi(Build.VERSION_CODES.O)
    public LocalDate toLocalDate(Date dateToConvert) {
        return dateToConvert.toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDate();
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public void showElapsedPeriod(Date selectedDate, Date currentDate) {

        // Period.between counts whole years, then months, then days from today to the picked day.
        // For example, one year, two months and three days ahead gives "That is 1 year 2 months 3
        // days from today".
        Period p = Period.between(toLocalDate(currentDate), toLocalDate(selectedDate));

        System.out.println(p.getYears() + " years and " + p.getMonths() + p.getDays());

        StringBuilder finalText = new StringBuilder();

        finalText.append("That is ");
        // isToday ends true only when years, months and days are all zero. That happens when the
        // picked day is today, and the text reads "That is today".
        boolean isToday;

        if (p.getYears() > 0) {

            finalText.append(p.getYears());

            if (p.getYears() == 1) {
                finalText.append(" year ");

            } else {
                finalText.append(" years ");
            }

            isToday = false;

        } else {

            isToday = true;
        }

        if (p.getMonths() > 0) {

            finalText.append(p.getMonths());

            if (p.getMonths() == 1) {
                finalText.append(" month ");

            } else {
                finalText.append(" months ");
            }

            isToday = false;
        }

        if (p.getDays() > 0) {

            finalText.append(p.getDays());

            if (p.getDays() == 1) {
                finalText.append(" day ");

            } else {
                finalText.append(" days ");
            }
            isToday = false;
        }

        if (isToday) {

            finalText.append("today");

        } else {

            finalText.append("from today");
        }

        finalTv.setText(finalText);
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.back_button) {

            onBackPressed();

        } else if (id == R.id.button_next) {

            // Without a picked date, tapping next does nothing.
            if (dateSelected) {

                if (ErrorDialogs.isNetworkAvailable(this)) {

                    // The progress dialog shown here is closed by submitEndDate's callbacks or by
                    // its first catch.
                    AppUtils.showProgressDialog(this);
                    submitEndDate(selectedDate);

                } else {

                    AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), (dialog, which) -> dialog.cancel());
                }
            }
        } else if (id == R.id.end_project_date_picker_text) {

            showDatePicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_four_end_project);
        ButterKnife.bind(this);
        context = this;

        dayTv.setText("When?");
        addButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        endProjectDatePickerEditText.setOnClickListener(this);

        // Log workplace screen start
        logScreenStart();

        // Both extras are optional; a missing one leaves its field null.
        if (getIntent().hasExtra("workplaceId")) {
            workplaceId = getIntent().getStringExtra("workplaceId");
        }

        if (getIntent().hasExtra("paymentIntervalId")) {
            paymentIntervalId = getIntent().getStringExtra("paymentIntervalId");
        }

        // Registered in onCreate because the Activity Result API requires registration before the
        // activity reaches STARTED.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> { onWorkplaceResult(result); });

    }

    /**
     * Ordinal suffix for a day of month
     *
     * @param day Day of month
     * @return Text
     */
    private String getDayOfMonthSuffix(final int day) {
        // 11, 12 and 13 take "th" before the last-digit rule applies. So 11 gives 11th, while 21,
        // 22 and 23 give 21st, 22nd and 23rd.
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
