/*
 * Lets the user pick one weekday for a weekly payment interval, sends it to the workplace API and,
 * on success, opens WorkPlaceStepFiveActivity. onCreate binds the views, fills the spinner through
 * loadDays and registers activityLauncher. Spinner selections set selectedDay and the summary
 * text, and the next button shows a progress dialog and calls submitWorkplace. Its asynchronous
 * callback dismisses the dialog, then either logs analytics and launches the next step or shows an
 * error. When the next step returns code 1000, finishWithResult passes that code on to this
 * screen's caller.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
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

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkPlaceStepFourWeeklyActivity extends WacBaseActivity implements  View.OnClickListener {


    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.day_tv)
    TextView dayTv;

    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.day_spinner)
    Spinner daySpinner;

    @BindView(R.id.final_tv)
    TextView finalTv;

    /**
     * Built by setupDaySpinner and read by the selection listener to map a position back to its
     * DayModel.
     */
    DaySpinnerAdapter spinnerAdapter;

    private FirebaseAnalytics analytics;

    /**
     * Filled with seven fixed days by loadDays; the adapter gets copies of these entries, not the
     * list itself.
     */
    public ArrayList<DayModel> dayList = null;

    /**
     * Title of the chosen day, null until the spinner reports a selection; submitWorkplace sends
     * it as the "day" value.
     */
    String selectedDay = null;
    /**
     * Copied from SessionState.activeWorkplaceId in onCreate and passed first to the update call.
     */
    String authToken = null;

    /**
     * Registered in onCreate and used only after a successful update to open step five; the result
     * it gets back goes to handleActivityResult.
     */
    private ActivityResultLauncher<Intent> activityLauncher;

    /**
     * A null day leaves the summary as it was; "Tuesday", for example, shows "That is every
     * Tuesday of the week."
     */
    private void showFinalText(String selectedDay){
        if(selectedDay != null){
            finalTv.setVisibility(View.VISIBLE);
            finalTv.setText("That is every " +  selectedDay + " of the week.");
        }
    }

    private void handleActivityResult(ActivityResult result) {
        result.getData();
        int resultCode = result.getResultCode();
        // Only result code 1000 closes this screen too; any other code leaves the user on this
        // step.
        if (resultCode == 1000) {
            finishWithResult();
        }
    }

    /**
     * The request is built from selectedDay and SessionState.chosenPaymentIntervalId and then
     * enqueued; the callback dismisses the progress dialog that onClick showed before doing
     * anything else.
     */
    private void submitWorkplace(){
        try{
            WorkplaceApi api =
                    ApiClient2.getClient(this)
                            .create(WorkplaceApi.class);

            // Every field except day is sent as the literal text "nil", so only the weekday
            // carries a value on this weekly step.
            JSONObject jParams = new JSONObject();
            jParams.put("date", "nil");
            jParams.put("date_type", "nil");
            jParams.put("pay_date", "nil");
            jParams.put("week", "nil");
            jParams.put("day", selectedDay);


            // Both parts are plain text: the first names the payment interval to replace, and the
            // second is the JSON text, for example with "day":"Monday" and the other four fields
            // "nil".
            RequestBody idToReplace = RequestBody.create(MediaType.parse("text/plain"), SessionState.chosenPaymentIntervalId);
            RequestBody param = RequestBody.create(MediaType.parse("text/plain"), jParams.toString());



            api.putWorkplacePaymentDetailer(authToken, idToReplace, param).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(WorkPlaceStepFourWeeklyActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // Success needs a non-null body, an HTTP success status and the success flag
                    // in the body; each level that fails shows a different error dialog.
                    if(response.body() != null){
                        if(response.isSuccessful()){
                            if(response.body().getSuccess()){
                                Bundle params1 = new Bundle();
                                params1.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
                                params1.putString("user_id",  AppPreferences.getStringValue(WorkPlaceStepFourWeeklyActivity.this, PrefKeys.userId));
                                analytics.logEvent("user_wp_add_s_4_weekly_end", params1);
                                SessionState.isBreakPaid = false;
                                // Launched through activityLauncher so that step five's result
                                // comes back to handleActivityResult.
                                activityLauncher.launch(new Intent(WorkPlaceStepFourWeeklyActivity.this, WorkPlaceStepFiveActivity.class));
                            }else {
                                ErrorDialogs.showErrorDialog(WorkPlaceStepFourWeeklyActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        }else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpErrorDialog(WorkPlaceStepFourWeeklyActivity.this, response.code(), response.body().getErrors());
                        }

                    }else {
                        ErrorDialogs.showErrorDialog(WorkPlaceStepFourWeeklyActivity.this, null, null);
                    }
                }
            });
        }catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrorDialog(WorkPlaceStepFourWeeklyActivity.this, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void setupDaySpinner(ArrayList<DayModel> days){
        // Copies the id, code and title of each day into a new array for the adapter; an empty
        // list gives an empty spinner.
        DayModel[] daysArray = new DayModel[days.size()];
        for (int i = 0; i<days.size(); i++){
            daysArray[i] = new DayModel();
            daysArray[i].setId(days.get(i).getId());
            daysArray[i].setCode(days.get(i).getCode());
            daysArray[i].setTitle(days.get(i).getTitle());
        }
        spinnerAdapter = new DaySpinnerAdapter(WorkPlaceStepFourWeeklyActivity.this, R.layout.ms__list_item, daysArray);
        daySpinner.setAdapter(spinnerAdapter);
    }


    private void loadDays(){
        // Ids run 1 to 7 from Sunday to Saturday. Only the title is read later, so spinner
        // position 1 sets selectedDay to "Monday".
        dayList = new ArrayList<>();
        DayModel day1 = new DayModel();
        day1.setId(1);
        day1.setTitle("Sunday");
        day1.setCode("code1");
        dayList.add(day1);

        DayModel day2 = new DayModel();
        day2.setId(2);
        day2.setTitle("Monday");
        day2.setCode("code2");
        dayList.add(day2);

        DayModel day3 = new DayModel();
        day3.setId(3);
        day3.setTitle("Tuesday");
        day3.setCode("code3");
        dayList.add(day3);

        DayModel day4 = new DayModel();
        day4.setId(4);
        day4.setTitle("Wednesday");
        day4.setCode("code4");
        dayList.add(day4);

        DayModel day5 = new DayModel();
        day5.setId(5);
        day5.setTitle("Thursday");
        day5.setCode("code5");
        dayList.add(day5);

        DayModel day6 = new DayModel();
        day6.setId(6);
        day6.setTitle("Friday");
        day6.setCode("code6");
        dayList.add(day6);

        DayModel day7 = new DayModel();
        day7.setId(7);
        day7.setTitle("Saturday");
        day7.setCode("code7");
        dayList.add(day7);

        setupDaySpinner(dayList);

    }

    /**
     * 1000 is the same code handleActivityResult checks, so a caller that runs the same check
     * closes as well and the step chain unwinds.
     */
    public void finishWithResult(){
        Intent intent = new Intent();
        setResult(1000, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // Shown here, and dismissed in submitWorkplace's callbacks or its null-pointer
                // handler.
                AppUtils.showProgressDialog(WorkPlaceStepFourWeeklyActivity.this);
                submitWorkplace();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_work_place_step_four_weekly);
        // Needs the layout set first, because it looks up each bound view by id inside it.
        ButterKnife.bind(this);

        dayTv.setText("When?");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        authToken = SessionState.activeWorkplaceId;

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: User WP S4 Weekly", null /* class override */);
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.putString("user_id",  AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("user_wp_add_s_4_weekly_start", params);

        // Must run after binding because it sets the adapter on daySpinner; the listener that
        // reads spinnerAdapter is attached after it.
        loadDays();

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DayModel day = spinnerAdapter.getItem(position);
                selectedDay = day.getTitle();
                showFinalText(selectedDay);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Done in onCreate because the activity result API needs registration before the activity
        // is started.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (resultCode) -> handleActivityResult(resultCode)
        );

    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
