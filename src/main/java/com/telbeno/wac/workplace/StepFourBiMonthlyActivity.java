/*
 * Runs the fortnightly pay-day step of adding a workplace: the user picks a weekday and whether it
 * falls this week or next, and Next sends both to the server. onCreate binds the views and logs
 * the screen visit to three analytics paths, each tagged with the session's industry and job
 * names. It then fills the spinner with seven fixed days and installs the listeners. The spinner
 * and toggle callbacks write the shared fields selectedDay, selectionType and selectionLower and
 * refresh a summary line. submitWorkplace reads selectedDay and selectionLower, so their last
 * values are what gets sent. A successful reply opens StepFiveActivity; failures open a
 * server-down screen or error dialogs.
 */
package com.telbeno.wac.workplace;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.ServerDownMessageActivity;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the click listener for both the back and next buttons, and onClick tells
 * them apart by view id.
 */
public class StepFourBiMonthlyActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv) TextView actionTV;
    @BindView(R.id.day_spinner) Spinner daySpinner;
    @BindView(R.id.button_next) Button nextButton;
    @BindView(R.id.final_tv) TextView finalTv;
    @BindView(R.id.week_month_toggle)
    SingleSelectToggleGroup weekMonthToggle;

    /**
     * Master list of days built by loadDays; the spinner is given copies of these entries, not
     * these objects.
     */
    public ArrayList<DayModel> days = null;
    DaySpinnerAdapter spinnerAdapter;
    /**
     * Title of the day the spinner last reported, and the value sent as "day"; it stays null until
     * the spinner reports a selection.
     */
    String selectedDay = null;
    /**
     * The capitalised form ("This" or "Next") only picks the summary text, while selectionLower
     * holds the same choice in lower case for the request's "week" field.
     */
    String selectionType = null;
    String selectionLower =null;
    /**
     * Copied from SessionState in onCreate and passed as the first argument of the payment-details
     * call.
     */
    String requestType = null;

    private FirebaseAnalytics analytics;
    /**
     * The same industry and job pair is held in three shapes, one for each analytics API that
     * takes it.
     */
    private JSONObject industryJobJson = null;
    private Map<String, Object> industryJobMap = null;
    private Bundle industryJobBundle = null;

    @Override
    public void onBackPressed() {
        // Closes only this activity; the back button in the layout routes here too.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_four_bi_monthly);
        //change status bar color
        Window window = this.getWindow();
        // Drawing the system bar background and clearing the translucent flag are both needed for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        // Must follow setContentView, because binding looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);

        // Point the shared trackers at this activity before the screen-visit events below are
        // logged.
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);

        // industry and job type attached to the screen events
        try{
            // put declares the checked JSONException, hence the try. Any exception is swallowed,
            // and the object is still passed to trackEvent below.
            industryJobJson = new JSONObject();
            industryJobJson.put("industry_type", SessionState.workplaceIndustryName);
            industryJobJson.put("job_type", SessionState.workplaceJobName);
        }catch(Exception e){ }

        industryJobMap = new HashMap<>();
        industryJobMap.put("job_type", SessionState.workplaceJobName);
        industryJobMap.put("industry_type", SessionState.workplaceIndustryName);

        industryJobBundle = new Bundle();
        industryJobBundle.putString("job_type", SessionState.workplaceJobName);
        industryJobBundle.putString("industry_type", SessionState.workplaceIndustryName);

        // log screen visit
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A22_user_workplace_step_4_fortnightly,industryJobMap, industryJobBundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A22_user_workplace_step_4_fortnightly, industryJobJson);

        this.analytics = FirebaseAnalytics.getInstance(StepFourBiMonthlyActivity.this);
        this.analytics.setCurrentScreen(this, "CurrentScreen: OB WP S4 Fortnightly", null);
        Bundle bundle = new Bundle();
        // Each Firebase event here carries the device's Android ID and the stored user id.
        bundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(StepFourBiMonthlyActivity.this, PrefKeys.userId));
        analytics.logEvent("ob_wp_add_s_4_fortnightly_start", bundle);

        // Default to the current week, so tapping Next without touching the toggle sends "this".
        selectionType = "This";
        selectionLower = "this";

        requestType = SessionState.workplaceRequestType;

        loadDays();
        //toggle listener for this / next week
        weekMonthToggle.setOnCheckedChangeListener(new WeekToggleListener());

        // Listener for spinner selection
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                // The adapter holds the copied days in loadDays order, so position 0 is Sunday and
                // 6 is Saturday. Only the title is kept, not the id or code.
                DayModel daySelected = spinnerAdapter.getItem(position);
                selectedDay = daySelected.getTitle();
                showFinalText(selectedDay, selectionType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        actionTV.setVisibility(View.VISIBLE);
        // With reduced steps the label is the literal "Step 3 of 4"; otherwise it comes from the
        // string resource.
        if (SessionState.reducedSteps) {
            actionTV.setText("Step 3 of 4");
        }
        else
        {
            actionTV.setText(getResources().getString(R.string.hint_step_four));
        }

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /*
   Toggle Listener for this / next week buttons (Single Select Toggle)
     */
    private class WeekToggleListener implements SingleSelectToggleGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
            String msg = "onCheckedChanged(): " + checkedId;
            // Checked ids other than radio1 and radio2 change nothing. Each branch sets both forms
            // of the choice together, so the display and request values always agree.
            switch (checkedId){
                case R.id.radio1:
                    selectionType = "This";
                    selectionLower = "this";
                    //showing final text
                    showFinalText(selectedDay,selectionType);
                    break;
                case R.id.radio2:
                    selectionType = "Next";
                    selectionLower = "next";
                    showFinalText(selectedDay, selectionType);
                    break;
            }

        }
    }

    /**
     * Shows the summary only once both a day and a week choice exist; with a null day the view
     * keeps its layout visibility. The text uses only the day, e.g. "That is the every other
     * Monday".
     */
    private void showFinalText(String periodType, String selectValue){
        if (periodType != null && selectValue !=null){
            finalTv.setVisibility(View.VISIBLE);
            if (selectValue.equalsIgnoreCase("Next")){
                finalTv.setText("That is the every other " + periodType);
            }else{
                finalTv.setText("That is the every other " + periodType);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // The progress dialog shown here is dismissed by the response and failure
                // callbacks.
                AppUtils.showProgressDialog(this);
                submitWorkplace();
                break;
        }
    }


    /**
     * Builds the pay-schedule payload and sends it together with the session job title as two
     * text/plain parts. enqueue returns at once, and the result is handled later in the callbacks.
     */
    private  void submitWorkplace(){
        try {
            WorkplaceApi modalsClient = ApiClient2.getInstance(StepFourBiMonthlyActivity.this).create(WorkplaceApi.class);
            JSONObject requestObject = new JSONObject();
            // This schedule is given by week and day alone; the three date fields carry the
            // literal string "nil".
            requestObject.put("date", "nil");
            requestObject.put("date_type", "nil");
            requestObject.put("pay_date", "nil");
            requestObject.put("week", selectionLower);
            // If no day has been chosen, selectedDay is null, and JSONObject.put with a null value
            // removes the key, so "day" is left out of the payload.
            requestObject.put("day", selectedDay);

            String jsonString = "json-val" + requestObject.toString();

            RequestBody jobTitle = RequestBody.create(MediaType.parse("text/plain"), SessionState.jobTitle);
            RequestBody workInfo = RequestBody.create(MediaType.parse("text/plain"), requestObject.toString());

            modalsClient.putWorkplacePaymentDetailer(requestType, jobTitle, workInfo).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable arg) {
                    // Show Server Down message
                    AppUtils.dismissProgressDialog();
                    openServerDownMessage();
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> r) {
                    AppUtils.dismissProgressDialog();
                    // A non-2xx response has no body, so its error JSON is read from errorBody
                    // into the same WorkplaceResponse shape; a parse failure yields null.
                    WorkplaceResponse errorResponse = r.isSuccessful() ? null : parseErrorBody(r);
                    // Status 500 goes straight to the server-down screen, before either body is
                    // examined.
                    if (r.code() == 500) {
                        openServerDownMessage();
                    }
                    else  if (r.body() != null || errorResponse != null){
                        if (r.isSuccessful()) {
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String json = gson.toJson(r.body());

                            String instaResp = "--" + json;

                            // A 2xx reply can still report failure through its success flag; in
                            // that case its errors and notice are shown in a dialog.
                            if (r.body().getSuccess()){
                                Bundle bundleStepFour = new Bundle();
                                bundleStepFour.putString("device_id", Settings.Secure.getString(StepFourBiMonthlyActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundleStepFour.putString("user_id", AppPreferences.getStringValue(StepFourBiMonthlyActivity.this, PrefKeys.userId));
                                analytics.logEvent("ob_wp_add_s_4_fortnightly_end", bundleStepFour);
                                // The workplace flag is cleared before moving on. This screen is
                                // not finished, so it stays below step five.
                                SessionState.workplaceFlag = false;
                                startActivity(new Intent(StepFourBiMonthlyActivity.this, StepFiveActivity.class));
                            }
                            else {
                                ErrorDialogs.showErrors(StepFourBiMonthlyActivity.this, r.body().getErrors(), r.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            // For any other non-2xx code, the dialog is chosen from the status
                            // code and the parsed error list.
                            ErrorDialogs.showStatusErrors(StepFourBiMonthlyActivity.this, r.code(), errorResponse.getErrors());
                        }
                    }else {
                        openServerDownMessage();
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(StepFourBiMonthlyActivity.this, null, null);
        } catch (JSONException e) {
            // put declares this exception; it is logged and nothing is sent.
            e.printStackTrace();
        }
    }
    /**
     * Any failure, whether in reading the stream or in parsing, returns null instead of throwing,
     * so callers must treat null as "no usable error body".
     */
    private WorkplaceResponse parseErrorBody(Response<WorkplaceResponse> r) {
        try {
            return new com.google.gson.Gson().fromJson(r.errorBody().charStream(), WorkplaceResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    //builds the fixed list of week days
    private void loadDays() {
        // Ids 1 to 7 run from Sunday to Saturday with codes code1 to code7. The title is what the
        // spinner shows and what the request sends.
        days = new ArrayList<>();

        DayModel sunday = new DayModel();
        sunday.setId(1);
        sunday.setTitle("Sunday");
        sunday.setCode("code1");
        days.add(sunday);

        DayModel monday = new DayModel();
        monday.setId(2);
        monday.setTitle("Monday");
        monday.setCode("code2");
        days.add(monday);

        DayModel tuesday = new DayModel();
        tuesday.setId(3);
        tuesday.setTitle("Tuesday");
        tuesday.setCode("code3");
        days.add(tuesday);

        DayModel wednesday = new DayModel();
        wednesday.setId(4);
        wednesday.setTitle("Wednesday");
        wednesday.setCode("code4");
        days.add(wednesday);

        DayModel thursday = new DayModel();
        thursday.setId(5);
        thursday.setTitle("Thursday");
        thursday.setCode("code5");
        days.add(thursday);

        DayModel friday = new DayModel();
        friday.setId(6);
        friday.setTitle("Friday");
        friday.setCode("code6");
        days.add(friday);

        DayModel saturday = new DayModel();
        saturday.setId(7);
        saturday.setTitle("Saturday");
        saturday.setCode("code7");
        days.add(saturday);

        // Rebuilds the spinner adapter from the list just built.
        setupDaySpinner(days);
    }

    /**
     * Copies each day into a fresh DayModel array because the adapter takes an array; later edits
     * to the days list never reach the spinner.
     */
    private void setupDaySpinner(ArrayList<DayModel> days) {
        DayModel[] daysArray = new DayModel[days.size()];
        for(int i=0; i<days.size(); i++) {
            daysArray[i] = new DayModel();
            daysArray[i].setId(days.get(i).getId());
            daysArray[i].setCode(days.get(i).getCode());
            daysArray[i].setTitle(days.get(i).getTitle());
        }
        spinnerAdapter = new DaySpinnerAdapter(this, R.layout.ms__list_item, daysArray);
        daySpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Opens the server-down screen on top of this one without finishing it, so going back returns
     * here.
     */
    private void openServerDownMessage() {
        Intent serverDownActivity = new Intent(StepFourBiMonthlyActivity.this, ServerDownMessageActivity.class);
        startActivity(serverDownActivity);
    }
}
