/*
 * Lets the user choose a day of the month for a workplace date and sends it to the server. A
 * 31-cell grid of day numbers and a last-day button feed selectedDate and dateType, and the
 * summary line finalTv is rebuilt on each pick. The next button sends nothing until a day is
 * marked chosen; then it shows a progress dialog and calls submitWorkplaceDate, which posts the
 * date as JSON with the session token and SessionState.chosenPaymentIntervalId. The reply leads to
 * StepFiveActivity, to an error dialog, or to the server-down screen.
 */
package com.telbeno.wac.workplace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.ServerDownMessageActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.date.DateModel;
import com.telbeno.wac.model.date.DateSpinnerAdapter;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bound view fields stay null until ButterKnife.bind runs in onCreate, so any use of them before
 * that call fails.
 */
public class StepFourDateActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;
     @BindView(R.id.action_tv)TextView actionTV;
    @BindView(R.id.date_spinner)
    Spinner dateSpinner;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.skipTextId)
    TextView skipText;
    @BindView(R.id.final_tv)
    TextView finalTv;
    @BindView(R.id.declaration_tv)
    TextView declarationTv;
    @BindView(R.id.declaration_check_box)
    AnimCheckBox declarationCheckBox;
    public ArrayList<DateModel> dayModels = null;
    /**
     * Sent as date_type. It starts as "fixed" and is set back to "fixed" on each grid tap. It may
     * be replaced by SessionState.selectedWorkplaceCode when next is tapped, and showDayText
     * treats "last" in any case as the last-day wording.
     */
    String dateType = null;
    int selectedId = 0;
    String sessionToken = null;
    /**
     * Day chosen in the grid as its text, "1" to "31", or the spinner entry's title; sent as the
     * JSON date.
     */
    String selectedDate = null;
    private FirebaseAnalytics analytics;
    private boolean dateChanged = false;
    /**
     * Gate for submission: a grid tap sets it, and next forces it true when
     * SessionState.hasPendingSync is set.
     */
    boolean dateSelected = false;
    DateSpinnerAdapter spinnerAdapter;
    private JSONObject industryJobJson;
    @BindView(R.id.gridView1)
    GridView gridView;
    List<String> dayList;
    String selectedDayText;
    TextView selectedDayView;
    TextView previousDayView;
    /**
     * Grid position of the last tapped day, or -1 before any tap; the next tap uses it to find and
     * reset that cell.
     */
    int selectedPosition=-1;
    @BindView(R.id.day_error_tv)
    TextView dayErrorTv;
    @BindView(R.id.buttonLastDayId)
    Button buttonLastDay;

    /**
     * Texts shown in the grid and returned by DayAdapter.getItem, so a tapped cell yields its own
     * day number as a string.
     */
    String[] dayNumbers = new String[]{"1","2","3", "4", "5","6", "7","8"
            , "9","10", "11","12", "13","14", "15","16"
            , "17","18", "19","20", "21","22", "23","24"
            , "25","26", "27","28", "29","30", "31"};


    /**
     * Needs a non-null dateType, and unless that is "last", dateVal must parse as a whole number.
     * For "22" the suffix is "nd", which gives "That is 22nd day of every month."
     */
    private void showDayText(String dateVal) {
        if (dateType.equalsIgnoreCase("last")) {
            finalTv.setText("That is last day of every month .");
        } else {
            int day=Integer.parseInt(dateVal);
            finalTv.setText("That is " + dateVal+ getDaySuffix(day)+" day of every month.");
        }
    }
    /**
     * Sends date, date_type and three "nil" fields as one JSON text part next to the interval id
     * part, with sessionToken as the first argument. The call is asynchronous, and each callback
     * path closes the progress dialog that onClick opened.
     */
    private void submitWorkplaceDate() {


        WorkplaceApi workplaceApi;
        try {

            workplaceApi = ApiClient2.getClient(this).create(WorkplaceApi.class);

            JSONObject json = new JSONObject();

            // String.valueOf turns a null selectedDate into the text "null".
            json.put("date", String.valueOf(selectedDate));
            json.put("date_type", dateType);
            json.put("pay_date", "nil");
            json.put("week", "nil");
            json.put("day", "nil");

            new StringBuilder().append("json-val").append(json.toString());

            // Both parts are plain-text bodies, so the JSON travels as a string.
            RequestBody _jobTypeId = RequestBody.create(MediaType.parse("text/plain"), SessionState.chosenPaymentIntervalId);
            RequestBody _dateObj = RequestBody.create(MediaType.parse("text/plain"), json.toString());
            workplaceApi.putWorkplacePaymentDetailer(sessionToken, _jobTypeId, _dateObj).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {

                    AppUtils.dismissProgressDialog();

                    // A 500 goes straight to the server-down screen before the body is read.
                    if(response.code()==500){
                        openServerDownMessage();
                        return;
                    }
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            // The body's success flag decides between moving on and showing the
                            // server's errors and notice.
                            if (response.body().getSuccess()) {
                            Bundle bundleVal = new Bundle();
                            bundleVal.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundleVal.putString("user_id", AppPreferences.getStringValue(StepFourDateActivity.this, PrefKeys.userId));

                            analytics.logEvent("ob_wp_add_s_4_date_end", bundleVal);

                            // Flags left in SessionState for later steps are set before
                            // StepFiveActivity opens on top of this screen, which is not finished.
                            SessionState.isBreakPaid = true;
                            SessionState.isBreakEdited = false;
                            startActivity(new Intent(StepFourDateActivity.this, StepFiveActivity.class));
                        } else {
                            ErrorDialogs.showResponseErrors(StepFourDateActivity.this, response.body().getErrors(), response.body().getNotice());
                        }} else {
                            AppUtils.dismissProgressDialog();
                            // A non-2xx reply that still has a body shows the status code together
                            // with the body's errors.
                            ErrorDialogs.showServerError(StepFourDateActivity.this, response.code(),response.body().getErrors());
                        }
                    } else {
                        // A reply with no body is handled like a server outage.
                        openServerDownMessage();
                    }
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    // Network or conversion failures close the dialog and open the server-down
                    // screen.
                    AppUtils.dismissProgressDialog();
                    openServerDownMessage();
                }
            });
        } catch (NullPointerException e) {
            // A failure before enqueue sends no request; the dialog closes and an error is shown.
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(StepFourDateActivity.this, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen, and the last-day button hands the views it updates to
        // AppUtils.showLastDayPicker. Next runs the checks below.
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.buttonLastDayId:
                AppUtils.showLastDayPicker(StepFourDateActivity.this,buttonLastDay,selectedDayView,finalTv,dayErrorTv);
                break;
            case R.id.button_next:
                // With a pending sync the day check is bypassed, so a submit can go out before any
                // grid tap.
                if(SessionState.hasPendingSync){
                    dateSelected=true;
                }
                // A workplace code waiting in SessionState overrides dateType once and is then
                // cleared, so a later tap keeps the current dateType.
                if(!TextUtils.isEmpty(SessionState.selectedWorkplaceCode)){
                    dateType=SessionState.selectedWorkplaceCode;
                    SessionState.selectedWorkplaceCode=null;
                }
                if(dateSelected){
                    AppUtils.showProgressDialog(this);
                    submitWorkplaceDate();
                }else{
                    // Without a chosen day only the error text is shown, and nothing is sent.
                    dayErrorTv.setVisibility(View.VISIBLE);
                }


                break;
        }

    }
    /**
     * Parameters for the step-four start event, built once in onCreate.
     */
    private Bundle eventBundle;
    private Map<String, Object> eventParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_four_date);
        // The status bar color only applies when system bar backgrounds are drawn and translucency
        // is off, so both flags change first.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        // Must come before every use of a bound view below.
        ButterKnife.bind(this);
        EventTracker.instance.setContext(this);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: OB WP S4 Date", null);
        Bundle bundleVal = new Bundle();
        bundleVal.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundleVal.putString("user_id", AppPreferences.getStringValue(StepFourDateActivity.this, PrefKeys.userId));
        analytics.logEvent("ob_wp_add_s_4_date_start", bundleVal);

        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);
        // Exceptions while building the JSON are dropped, which can leave industryJobJson partly
        // filled.
        try {
             industryJobJson = new JSONObject();
            industryJobJson.put("industry_type",SessionState.selectedWorkplaceName);
            industryJobJson.put("job_type",SessionState.selectedRotaId);
        }catch (Exception ignored){}


         eventParams = new HashMap<>();
        eventParams.put("job_type", SessionState.selectedRotaId);
        eventParams.put("industry_type", SessionState.selectedWorkplaceName);

         eventBundle = new Bundle();

        eventBundle.putString("job_type", SessionState.selectedRotaId);
        eventBundle.putString("industry_type", SessionState.selectedWorkplaceName);

        // The same two values go out three ways: as a map and a bundle to EventTracker, and as
        // JSON to AnalyticsManager.
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A20_user_workplace_step_4_date, eventParams,eventBundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A20_user_workplace_step_4_date,industryJobJson);


        skipText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            AppUtils.showSkipWorkplaceDialog(StepFourDateActivity.this);
                                        }
                                    });

        buttonLastDay.setOnClickListener(this);
        // Read once here, so later changes to SessionState.activeWorkplaceId are not seen by the
        // submit.
        sessionToken = SessionState.activeWorkplaceId;
        // Default type, so a submit with no other input sends "fixed".
        dateType = "fixed";
        dayList = new ArrayList<>(Arrays.asList(dayNumbers));
        gridView.setAdapter(new DayAdapter(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item is the day text from DayAdapter.getItem, so position 0 gives "1".
                selectedDayText=parent.getItemAtPosition(position).toString();
                selectedDayView=(TextView)v;
                dateSelected=true;
                dayErrorTv.setVisibility(View.GONE);
                dateType = "fixed";
                // Marks the tapped cell and returns the last-day button to its unselected look and
                // label, so only one choice appears active.
                selectedDayView.setBackground(getResources().getDrawable(R.drawable.circle_primary_bg));
                selectedDayView.setTextColor(getResources().getColor(R.color.white));
                buttonLastDay.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_date_last_day));
                buttonLastDay.setTextColor(getResources().getColor(R.color.black));
                buttonLastDay.setText("Last day/working day of the month");
                // Stores the day and rewrites the summary. dateType is "fixed" here, so
                // showDayText takes its number path.
                showDayText(selectedDate = selectedDayText);
                // Looked up before selectedPosition is updated, so this is the previous tap's
                // view. With -1, or off screen, it is null, and the check below skips it.
                previousDayView=(TextView) gridView.getChildAt(selectedPosition - gridView.getFirstVisiblePosition()); /*--get the previous view--*/

                /*---reset the previous day's colors unless the same day was tapped again---*/
                if (selectedPosition != -1 && selectedPosition != position && previousDayView != null) {
                    previousDayView.setSelected(false); /*--one at a time--*/
                    previousDayView.setBackgroundColor(Color.parseColor("#ffffff"));
                    previousDayView.setTextColor(Color.parseColor("#040404"));
                }
                // Saved after the reset, so the next tap treats this one as the previous cell.
                selectedPosition = position;

            }

        });

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Takes the spinner entry's id and title as the choice and refreshes the summary
                // from the title.
                DateModel dateVal = spinnerAdapter.getItem(pos);
                selectedId = dateVal.getId();
                selectedDate = dateVal.getTitle();
                showDayText(selectedDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        actionTV.setVisibility(View.VISIBLE);

        // Shows "Step 3 of 4" when the location step was skipped, and the step-four resource text
        // otherwise.
        if (SessionState.locationStepSkipped) {
            actionTV.setText("Step 3 of 4");
        } else {
            actionTV.setText(getResources().getString(R.string.hint_step_four));
        }

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Supplies one cell per entry of dayNumbers and uses the position as the item id.
     */
    private class DayAdapter extends BaseAdapter {
        Context context;
        public DayAdapter(Context c) {
            context = c;
        }
        public int getCount() {
            return dayNumbers.length;
        }
        public Object getItem(int i) {
            return dayNumbers[i];
        }
        public long getItemId(int i) {
            return i;
        }
        /**
         * Each call makes a new 100 by 100 pixel TextView in the default white and dark colors and
         * ignores the recycled view. A highlight set in the click handler is therefore lost
         * whenever the grid asks for that cell again.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView tv = new TextView(context);
            new StringBuilder().append("").append(dayNumbers[i]);
            new StringBuilder().append("--").append(i);
            tv.setText(dayNumbers[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(Color.parseColor("#ffffff"));
            tv.setTextColor(Color.parseColor("#040404"));
            tv.setLayoutParams(new GridView.LayoutParams(100, 100));
            return tv;

        }
    }
    /**
     * Opens ServerDownMessageActivity on top; this screen stays in the back stack.
     */
    private void openServerDownMessage(){
        Intent intent=new Intent(this, ServerDownMessageActivity.class);
        startActivity(intent);
    }

    /**
     * Ordinal suffix for a day number. 11 to 13 give "th", and other days follow the last digit,
     * so 1 gives "st", 12 gives "th", 23 gives "rd" and 30 gives "th".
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
    @Override
    public void onBackPressed(){
        finish();

    }
}
