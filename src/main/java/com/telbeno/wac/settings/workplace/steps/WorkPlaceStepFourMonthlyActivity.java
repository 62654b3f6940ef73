/*
 * Lets the user choose a monthly pay day as "the Nth weekday of every month" and saves it as the
 * workplace's payment detail. onCreate binds the views, sets the week to the first, fills the
 * spinner with the seven weekdays and wires the toggle group and spinner. Each change updates
 * selectedWeekNumber, selectedWeekLabel or selectedDay and refreshes the summary line through
 * updateSummary. Next submits those values with submitWorkplace; on success step five opens, and a
 * result of 1000 from it closes this screen with the same code.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.day.DayModel;
import com.telbeno.wac.model.day.DaySpinnerAdapter;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkPlaceStepFourMonthlyActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.week_month_toggle)
    SingleSelectToggleGroup weekMonthToggle;
    @BindView(R.id.day_spinner)
    Spinner daySpinner;
    @BindView(R.id.final_tv)
   TextView finalTv;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Used by the spinner listener to turn a position into the chosen DayModel.
     */
    DaySpinnerAdapter daySpinnerAdapter;

    private ActivityResultLauncher<Intent> activityLauncher;

    /**
     * Seven weekday models, numbered 1 for Sunday through 7 for Saturday.
     */
    public ArrayList<DayModel> days = null;

    /**
     * Weekday title sent as "day"; it stays null until the spinner reports a selection.
     */
    String selectedDay = null;

    /**
     * Label used only in the summary text, while selectedWeekNumber is the value sent as "week".
     * Both start as the first week in onCreate.
     */
    String selectedWeekLabel = null;

    String selectedWeekNumber = null;

    String workplaceId = null;

    /**
     * Only result code 1000 from step five is handled; it passes the same code back through
     * finishWithResult.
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
     * Sends the interval id and a JSON string holding the week number and the weekday title, with
     * "date", "date_type" and "pay_date" set to the literal "nil". If no day has been chosen,
     * org.json's put with a null value leaves the "day" key out.
     */
    private void submitWorkplace() {
        try {
            WorkplaceApi api = ApiClient2.getClient(this).create(WorkplaceApi.class);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", "nil");
            jsonObject.put("date_type", "nil");
            jsonObject.put("pay_date", "nil");
            jsonObject.put("week", selectedWeekNumber);
            jsonObject.put("day", selectedDay);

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
                            // The monthly end event is logged only once the server confirms the
                            // save.
                            if (response.body().getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(WorkPlaceStepFourMonthlyActivity.this,PrefKeys.userId));
                                firebaseAnalytics.logEvent("user_wp_add_s_4_monthly_end", bundle);
                                SessionState.isBreakPaid=true;
                                activityLauncher.launch(new Intent(WorkPlaceStepFourMonthlyActivity.this, WorkPlaceStepFiveActivity.class));
                            } else {
                                ErrorDialogs.showErrors(WorkPlaceStepFourMonthlyActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(WorkPlaceStepFourMonthlyActivity.this, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(WorkPlaceStepFourMonthlyActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(WorkPlaceStepFourMonthlyActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(WorkPlaceStepFourMonthlyActivity.this, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies id, code and title into a new array for the adapter, so later changes to the list
     * passed in do not reach the spinner.
     */
    private void populateDaySpinner(ArrayList<DayModel> jobList) {
        DayModel[] languageArray = new DayModel[jobList.size()];
        for (int i = 0; i < jobList.size(); i++) {
            languageArray[i] = new DayModel();
            languageArray[i].setId(jobList.get(i).getId());
            languageArray[i].setCode(jobList.get(i).getCode());
            languageArray[i].setTitle(jobList.get(i).getTitle());
        }
        daySpinnerAdapter = new DaySpinnerAdapter(this, R.layout.ms__list_item, languageArray);
        daySpinner.setAdapter(daySpinnerAdapter);
    }

    /**
     * The numbering and order match Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7), and the spinner
     * shows the days in that order.
     */
    private void loadDays() {
        days = new ArrayList<>();
        DayModel dayModel1 = new DayModel();
        dayModel1.setId(1);
        dayModel1.setTitle("Sunday");
        dayModel1.setCode("code1");
        days.add(dayModel1);
        DayModel dayModel2 = new DayModel();
        dayModel2.setId(2);
        dayModel2.setTitle("Monday");
        dayModel2.setCode("code2");
        days.add(dayModel2);
        DayModel dayModel3 = new DayModel();
        dayModel3.setId(3);
        dayModel3.setTitle("Tuesday");
        dayModel3.setCode("code3");
        days.add(dayModel3);
        DayModel dayModel4 = new DayModel();
        dayModel4.setId(4);
        dayModel4.setTitle("Wednesday");
        dayModel4.setCode("code4");
        days.add(dayModel4);
        DayModel dayModel5 = new DayModel();
        dayModel5.setId(5);
        dayModel5.setTitle("Thursday");
        dayModel5.setCode("code5");
        days.add(dayModel5);
        DayModel dayModel6 = new DayModel();
        dayModel6.setId(6);
        dayModel6.setTitle("Friday");
        dayModel6.setCode("code6");
        days.add(dayModel6);
        DayModel dayModel7 = new DayModel();
        dayModel7.setId(7);
        dayModel7.setTitle("Saturday");
        dayModel7.setCode("code7");
        days.add(dayModel7);
        populateDaySpinner(days);
        
    }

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
    
            // No check is made here; whatever week and day are current at the tap are sent.
            case R.id.button_next:
                AppUtils.showProgressDialog(this);
                submitWorkplace();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_four_monthly);
        ButterKnife.bind(this);

        dayTv.setText("When?");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // These defaults give the summary and the request a week before the toggle group reports
        // any change.
        selectedWeekLabel = "1st";
        selectedWeekNumber = "1";

        workplaceId = SessionState.activeWorkplaceId;

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: User WP S4 Monthly", null);

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this,PrefKeys.userId));
        firebaseAnalytics.logEvent("user_wp_add_s_4_monthly_start", bundle);

        loadDays();

        // Both listeners refresh the summary through updateSummary with the latest week and day.
        weekMonthToggle.setOnCheckedChangeListener(new WeekMonthCheckedListener());
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DayModel language = daySpinnerAdapter.getItem(position);
                selectedDay = language.getTitle();
                updateSummary(selectedDay, selectedWeekLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> WorkPlaceStepFourMonthlyActivity.this.onScheduleResult(result));
    }

    /**
     * Writes text only when both values are present. For example, "2nd" and "Friday" give "That is
     * the 2nd Friday of every month."
     */
    private void updateSummary(String selectedDay, String selectedWeek) {
        if(selectedDay!=null && selectedWeek!=null) {
            finalTv.setText("That is the "+selectedWeek+" "+selectedDay+" of every month.");
        }
    }

    /**
     * Maps each radio to a summary label and a sent value, e.g. radio3 gives "3rd" and "3", and
     * radio4 gives "Last" and "last". Any other ID leaves both values unchanged.
     */
    private class WeekMonthCheckedListener implements SingleSelectToggleGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
            new StringBuilder().append("onCheckedChanged(): ").append(checkedId);
            switch (checkedId) {
                case R.id.radio1:
                    selectedWeekLabel = "1st";
                    selectedWeekNumber = "1";
                    updateSummary(selectedDay, "1st");

                    break;
                case R.id.radio2:
                    selectedWeekLabel = "2nd";
                    selectedWeekNumber = "2";
                    updateSummary(selectedDay, "2nd");
                    break;
                case R.id.radio3:
                    selectedWeekLabel = "3rd";
                    selectedWeekNumber = "3";
                    updateSummary(selectedDay, "3rd");
                    break;
                case R.id.radio4:
                    selectedWeekLabel = "Last";
                    selectedWeekNumber = "last";
                    updateSummary(selectedDay, "Last");
                    break;
            }
        }
    }

    /**
     * Finishes without a result, so the caller sees a cancelled result rather than 1000.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
