/*
 * Lets the user pick a weekday and "this" or "next" week for a fortnightly pay schedule, sends the
 * choice to the server and opens step five. onCreate inflates the layout, binds the views and then
 * runs init, which fills a fixed Sunday–Saturday list into the spinner and wires the listeners,
 * and initLaunchers. The spinner and toggle write the shared fields selectedDay, weekLabel and
 * weekLabelLower and refresh the summary line. Pressing next shows a progress dialog, and
 * submitWorkplace sends those fields with the chosen payment interval id. On success it starts
 * step five, and when step five returns code 1000 this activity finishes with the same code.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.annotation.SuppressLint;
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

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.day.DayModel;
import com.telbeno.wac.model.day.DaySpinnerAdapter;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkPlaceStepFourBiMonthlyActivity extends WacBaseActivity implements View.OnClickListener {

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
    @BindView(R.id.week_month_toggle)
    SingleSelectToggleGroup weekMonthToggle;
    /**
     * Set in setupDaySpinner. The spinner listener reads it by position, so loadDays must run
     * before any selection arrives.
     */
    DaySpinnerAdapter adapter;

    /**
     * Holds the seven weekday models that loadDays builds. setupDaySpinner copies them into an
     * array for the adapter.
     */
    public ArrayList<DayModel> days=null;
    /**
     * selectedDay stays null until the spinner reports an item. weekLabel drives the summary text
     * and weekLabelLower is sent as "week". init starts both at "This"/"this", matching radio1.
     * authToken goes with the request.
     */
    String selectedDay=null,weekLabel=null,weekLabelLower,authToken=null;
    /**
     * Registered in onCreate, because the Activity Result API requires registration before the
     * activity is started. It routes step five's result to handleActivityResult.
     */
    private ActivityResultLauncher<Intent> activityLauncher;
    private FirebaseAnalytics analytics;
    /**
     * bind must come before init, because init dereferences the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_four_bi_monthly);

        ButterKnife.bind(this);
        init();
        initLaunchers();
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and not 1000.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }
    /**
     * The lint suppression covers reading Settings.Secure.ANDROID_ID for the analytics parameters.
     */
    @SuppressLint("HardwareIds")
    private void init(){
        dayTv.setText("When?");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        weekLabel="This";
        weekLabelLower="this";
        // Used as the authorisation value in the update request.
        authToken = SessionState.pendingDeepLink;
        //initializing Firebase analytics
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: "+ "UWP S4 Fortnightly", null /* class override */);
        Bundle params = new Bundle();
        params.putString("device_id",Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id",AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("uwp_add_s_4_fortnightly_start",params);

        // The spinner is filled before its listener is attached a few lines below.
        loadDays();
        weekMonthToggle.setOnCheckedChangeListener(new WeekMonthChangeListener());

        // A Spinner usually reports its first item once it is laid out, so selectedDay normally
        // becomes "Sunday" before the user touches it.
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's copied array, in loadDays order; position 0 gives
                // "Sunday".
                DayModel dayModel = adapter.getItem(position);
                selectedDay = dayModel.getTitle();
                updateFinalText(selectedDay,weekLabel);
            }

            // selectedDay keeps its previous value here.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initLaunchers(){

        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(result));
    }

    /**
     * Only result code 1000 is passed up the chain. Any other code, such as a back press in step
     * five, leaves this screen open.
     */
    private void handleActivityResult(ActivityResult result) {
        result.getData();
        if(result.getResultCode() == 1000){
            finishWithResult();
        }
    }

    /**
     * Builds a JSON string with date, date_type and pay_date fixed to "nil", plus the chosen week
     * and day, and sends it as text/plain with the payment interval id. If selectedDay is still
     * null, JSONObject.put removes the "day" key, so the key is omitted.
     */
    private void submitWorkplace(){
        try {
            WorkplaceApi services = ApiClient2.getInstance(this).create(WorkplaceApi.class);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", "nil");
            jsonObject.put("date_type", "nil");
            jsonObject.put("pay_date", "nil");
            jsonObject.put("week", weekLabelLower);
            jsonObject.put("day", selectedDay);

            new StringBuilder().append("json-val").append(jsonObject.toString());
            // The "name" part carries SessionState.chosenPaymentIntervalId, which is set by an
            // earlier step.
            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), SessionState.chosenPaymentIntervalId);
            RequestBody extraDetails = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());

            // enqueue runs the request asynchronously, and Retrofit delivers the callbacks on the
            // main thread, so they can touch views and start activities.
            Call<WorkplaceResponse> call = services.putWorkplacePaymentDetailer(authToken,name, extraDetails);
            call.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(WorkPlaceStepFourBiMonthlyActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if(response.body() != null) {
                        if(response.isSuccessful()) {
                            new StringBuilder().append("--").append(new com.google.gson.Gson().toJson(response.body()));
                            if(response.body().getSuccess()) {
                                //saving Firebase Analytics
                                Bundle params = new Bundle();
                                params.putString("device_id",Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                params.putString("user_id",AppPreferences.getStringValue(WorkPlaceStepFourBiMonthlyActivity.this, PrefKeys.userId));
                                analytics.logEvent("uwp_add_s_4_fortnightly_end",params);
                                // Resets the break-paid flag before step five runs.
                                SessionState.isBreakPaid = false;
                                // Launches through activityLauncher so that step five's result
                                // comes back to handleActivityResult.
                                activityLauncher.launch(new Intent(WorkPlaceStepFourBiMonthlyActivity.this, WorkPlaceStepFiveActivity.class));
                            }else{
                                ErrorDialogs.showErrors(WorkPlaceStepFourBiMonthlyActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        }else{
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorsForCode(WorkPlaceStepFourBiMonthlyActivity.this, response.code(), response.body().getErrors());
                        }
                    }else{
                        ErrorDialogs.showErrors(WorkPlaceStepFourBiMonthlyActivity.this, null, null);
                    }
                }
            });
        }catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(WorkPlaceStepFourBiMonthlyActivity.this, null, null);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the id, code and title of each item into new DayModel objects, so the adapter does
     * not share the list's instances. An empty list gives an empty spinner.
     */
    private void setupDaySpinner(ArrayList<DayModel> items) {
        DayModel[] _items = new DayModel[items.size()];
        for (int i = 0; i < items.size(); i++) {
            _items[i] = new DayModel();
            _items[i].setId(items.get(i).getId());
            _items[i].setCode(items.get(i).getCode());
            _items[i].setTitle(items.get(i).getTitle());
        }
        adapter = new DaySpinnerAdapter(this, R.layout.ms__list_item, _items);
        daySpinner.setAdapter(adapter);
    }

    /**
     * Builds ids 1–7 for Sunday through Saturday, with codes code1–code7. The insertion order is
     * the spinner order.
     */
    private void loadDays() {
        days = new ArrayList<>();
        DayModel dayModel = new DayModel();
        dayModel.setId(1);
        dayModel.setTitle("Sunday");
        dayModel.setCode("code1");
        days.add(dayModel);

        DayModel dayModel1 = new DayModel();
        dayModel1.setId(2);
        dayModel1.setTitle("Monday");
        dayModel1.setCode("code2");
        days.add(dayModel1);

        DayModel dayModel2 = new DayModel();
        dayModel2.setId(3);
        dayModel2.setTitle("Tuesday");
        dayModel2.setCode("code3");
        days.add(dayModel2);

        DayModel dayModel3 = new DayModel();
        dayModel3.setId(4);
        dayModel3.setTitle("Wednesday");
        dayModel3.setCode("code4");
        days.add(dayModel3);

        DayModel dayModel4 = new DayModel();
        dayModel4.setId(5);
        dayModel4.setTitle("Thursday");
        dayModel4.setCode("code5");
        days.add(dayModel4);

        DayModel dayModel5 = new DayModel();
        dayModel5.setId(6);
        dayModel5.setTitle("Friday");
        dayModel5.setCode("code6");
        days.add(dayModel5);

        DayModel dayModel6 = new DayModel();
        dayModel6.setId(7);
        dayModel6.setTitle("Saturday");
        dayModel6.setCode("code7");
        days.add(dayModel6);
        setupDaySpinner(days);
    }

    /**
     * Shows the line only once both a day and a week label exist. For example, day "Friday" gives
     * "That is the every other Friday"; the "Next" and "This" branches produce the same sentence.
     */
    private void updateFinalText(String day, String week) {
        if(day!=null&&week!=null){
            finalTv.setVisibility(View.VISIBLE);
            if(week.equalsIgnoreCase("Next")){
                finalTv.setText("That is the every other "+day);
            }else{
                finalTv.setText("That is the every other "+day);
            }
        }
    }

    /**
     * Returns 1000 to the previous step, which lets each step in the chain close itself in turn.
     */
    public void finishWithResult() {
        Intent returnIntent = new Intent();
        setResult(1000, returnIntent);
        finish();
    }

    /**
     * The progress dialog shown for next is dismissed in submitWorkplace's callbacks or its
     * null-pointer handler.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                AppUtils.showProgressDialog(WorkPlaceStepFourBiMonthlyActivity.this);
                submitWorkplace();
                break;
        }
    }

    /**
     * radio1 sets the "This"/"this" labels and radio2 sets "Next"/"next". Any other id leaves the
     * labels unchanged, and each change refreshes the summary line.
     */
    private class WeekMonthChangeListener implements SingleSelectToggleGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
            new StringBuilder().append("onCheckedChanged(): ").append(checkedId);
            switch(checkedId) {
                case R.id.radio1:
                    weekLabel="This";
                    weekLabelLower="this";
                    updateFinalText(selectedDay,weekLabel);
                    break;
                case R.id.radio2:
                    weekLabel="Next";
                    weekLabelLower="next";
                    updateFinalText(selectedDay,weekLabel);
                    break;

                default:
                    break;
            }
        }
    }
}
