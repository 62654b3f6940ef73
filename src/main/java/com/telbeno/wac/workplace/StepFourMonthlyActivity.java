/*
 * Collects a monthly pay schedule as a weekday plus a week of the month, and sends it as the
 * workplace payment detail for the workplace id read in onCreate. onCreate fills the day spinner
 * from a fixed seven-day list, wires the week toggle and both buttons, and logs start events
 * through Firebase, EventTracker and AnalyticsManager. The spinner and toggle listeners update
 * selectedDay or the two week fields, and each refreshes the summary line through
 * showSelectedText. Next shows a progress dialog and calls submitWorkplace. Its asynchronous
 * callback dismisses the dialog and then opens StepFiveActivity, shows error dialogs, or opens the
 * server-down screen.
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
import com.google.gson.Gson;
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
 * Fourth onboarding step for a monthly schedule. The user picks a weekday and which week of the
 * month. Both go to updateWorkplacePaymentDetailer under SessionState.activeWorkplaceId, and
 * StepFiveActivity opens on success.
 */
public class StepFourMonthlyActivity extends WacBaseActivity implements View.OnClickListener{
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTV;
    @BindView(R.id.day_spinner)
    Spinner daySpinner;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.final_tv)
    TextView finalTv;
    @BindView(R.id.week_month_toggle)
    SingleSelectToggleGroup weekMonthToggle;
    /**
     * Firebase instance used for both the start event in onCreate and the end event after a
     * successful submit.
     */
    private FirebaseAnalytics analytics;
    /**
     * Payload for AnalyticsManager. If a put throws, the exception is swallowed and the object
     * keeps only the keys set before it.
     */
    private JSONObject extras;
    private Map<String, Object> params;
    private Bundle bundleParams;

    /**
     * Filled by loadDays. The spinner adapter gets fresh copies of these entries rather than the
     * entries themselves.
     */
    public ArrayList<DayModel> days = null;
    DaySpinnerAdapter dayAdapter;
    /**
     * Stays null until the spinner reports a selection. While it is null, showSelectedText writes
     * nothing, and JSONObject.put with a null value leaves the "day" key out of the request.
     */
    String selectedDay = null;
    /**
     * Ordinal label shown in the summary text ("1st", "2nd", "3rd" or "last"). selectedWeekNumber
     * below holds the value sent as "week".
     */
    String selectedWeekOfMonth = null;
    String selectedWeekNumber = null;
    /**
     * Path key passed to putWorkplacePaymentDetailer.
     */
    String requestKey = null;

    /**
     * Next shows the progress dialog before submitting. submitWorkplace's callbacks and its
     * NullPointerException handler dismiss it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                AppUtils.showProgressDialog(StepFourMonthlyActivity.this);
                submitWorkplace();
                break;

        }
    }

    /**
     * setContentView must run before ButterKnife.bind so the bound ids can be found. bind must run
     * before loadDays, which sets the adapter on daySpinner. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
     * needed for setStatusBarColor to take effect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_four_monthly);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

        ButterKnife.bind(this);

        // Same values as the radio1 case, so the summary and the request carry a week before the
        // toggle is touched.
        selectedWeekOfMonth = "1st";
        selectedWeekNumber = "1";
        // Read once here. Later changes to SessionState.activeWorkplaceId do not reach this
        // screen's request.
        requestKey = SessionState.activeWorkplaceId;
        // Both singletons get this context before the logEvent and trackEvent calls further down.
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: OB WP S4 Monthly", null);

        // Device id and stored user id. The end event after a successful submit sends the same two
        // keys.
        Bundle bundle1 = new Bundle();
        bundle1.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle1.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("ob_wp_add_s_4_monthly_start",
                bundle1);

        try {
            extras = new JSONObject();
            extras.put("industry_type", SessionState.selectedWorkplaceName);
            extras.put("job_type", SessionState.selectedRotaId);
        } catch (Exception e) {

        }
        // The same two values go out in three shapes: a map and a Bundle for
        // EventTracker.logEvent, and extras for AnalyticsManager.
        params = new HashMap<>();
        params.put("job_type", SessionState.selectedRotaId );
        params.put("industry_type", SessionState.selectedWorkplaceName);

        bundleParams = new Bundle();
        bundleParams.putString("job_type", SessionState.selectedRotaId);
        bundleParams.putString("industry_type", SessionState.selectedWorkplaceName);

        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A21_user_workplace_step_4_monthly, params, bundleParams);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A21_user_workplace_step_4_monthly, extras);

        loadDays();
        weekMonthToggle.setOnCheckedChangeListener(new WeekSelectListener());
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes the seven-entry adapter. For pos 1 the title "Monday" becomes
                // selectedDay, and it is used both in the summary and in the request's "day"
                // field.
                DayModel ServiceArea = dayAdapter.getItem(pos);
                selectedDay = ServiceArea.getTitle();
                showSelectedText(selectedDay, selectedWeekOfMonth);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        actionTV.setVisibility(View.VISIBLE);
        // With the location step skipped the label is the fixed text "Step 3 of 4". Otherwise it
        // comes from hint_step_four.
        if (SessionState.locationStepSkipped) {
            actionTV.setText("Step 3 of 4");
        } else {
            actionTV.setText(getResources().getString(R.string.hint_step_four));
        }
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    /**
     * Maps each toggle id to a summary label and a request value. radio1 to radio3 give "1st"/"1",
     * "2nd"/"2" and "3rd"/"3", and radio4 gives "last" for both. Any other id leaves the fields
     * unchanged. Example: radio3 with Friday selected shows "That is the 3rd Friday of every
     * month." and later sends week "3".
     */
    private class WeekSelectListener implements SingleSelectToggleGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(
                SingleSelectToggleGroup group, int checkedId) {
            // Debug text, built but not used
            new StringBuilder().append("onCheckedChanged(): ").append(checkedId);
            switch (checkedId) {
                case R.id.radio1:

                    selectedWeekOfMonth = "1st";
                    selectedWeekNumber = "1";
                    showSelectedText(selectedDay, "1st");
                    break;
                case R.id.radio2:

                    selectedWeekOfMonth = "2nd";
                    selectedWeekNumber = "2";
                    showSelectedText(selectedDay, "2nd");
                    break;
                case R.id.radio3:

                    selectedWeekOfMonth = "3rd";
                    selectedWeekNumber = "3";
                    showSelectedText(selectedDay, "3rd");
                    break;
                case R.id.radio4:

                    selectedWeekOfMonth = "last";
                    selectedWeekNumber = "last";
                    showSelectedText(selectedDay, "last");
                    break;
            }
        }
    }

    /**
     * Writes the summary only when both parts are set. Otherwise the previous text stays. Example:
     * ("Tuesday", "last") gives "That is the last Tuesday of every month."
     */
    private void showSelectedText(String day, String week) {

        if (day != null && week != null) {
            finalTv.setText("That is the "+week+" "+day +" of every month.");
        }
    }
    /**
     * Builds a JSON object with date, date_type and pay_date fixed to "nil", plus the chosen week
     * and day. It sends that JSON and SessionState.chosenPaymentIntervalId as two text/plain parts
     * under requestKey. The call is enqueued, so the result arrives only through the callback.
     */
    private void submitWorkplace() {

        try {
            WorkplaceApi apiService = ApiClient2.getClient(this).create(WorkplaceApi.class);
            final JSONObject json = new JSONObject();
            json.put("date", "nil");
            json.put("date_type", "nil");
            json.put("pay_date", "nil");
            json.put("week", selectedWeekNumber);
            json.put("day", selectedDay);

            // Debug text, built but not used
            new StringBuilder().append("json-val").append(json.toString());
            // The interval id goes out as its own text/plain part. It is read from SessionState at
            // submit time, not captured in onCreate.
            RequestBody contentType = RequestBody.create(MediaType.parse("text/plain"), SessionState.chosenPaymentIntervalId);
            RequestBody jsonBody = RequestBody
                    .create(MediaType.parse("text/plain"), json.toString());

            apiService.putWorkplacePaymentDetailer(requestKey, contentType, jsonBody).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    // Transport failure, with no HTTP response at all. The user lands on the
                    // server-down screen.
                    AppUtils.dismissProgressDialog();
                    openServerDownScreen();

                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A 500 goes to the server-down screen before any body or error-body checks.
                    if (response.code() == 500) {
                        openServerDownScreen();
                        return;
                    }
                    // A non-2xx response shows the errors of its error body. A missing body, or an
                    // error body that can't be read, opens the server-down screen.
                    WorkplaceResponse errorResponse = response.isSuccessful() ? null : parseErrorBody(response);
                    // Three outcomes: a 2xx with a body goes to the success-flag check; a non-2xx
                    // whose error body parsed shows a status error; a 2xx with no body goes to the
                    // server-down screen.
                    if (response.body() != null || errorResponse != null) {
                        if (response.isSuccessful()) {
                            // Debug text, built but not used
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            // The body's success flag decides the outcome, not the HTTP status. If
                            // the flag is false, errors and notice are shown and the user stays on
                            // this screen.
                            if (response.body().getSuccess()) {

                                Bundle bundle1 = new Bundle();
                                bundle1.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
                                bundle1.putString("user_id", AppPreferences.getStringValue(StepFourMonthlyActivity.this, PrefKeys.userId));

                                analytics.logEvent("ob_wp_add_s_4_monthly_end",
                                        bundle1);

                                // Sets the shared flag to true before moving on. The weekly screen
                                // sets the same flag to false.
                                SessionState.isBreakPaid = true;
                                // This activity is not finished, so going back from
                                // StepFiveActivity returns here.
                                startActivity(new Intent(StepFourMonthlyActivity.this, StepFiveActivity.class));

                            } else {

                                ErrorDialogs.showErrors(StepFourMonthlyActivity.this, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            // Shows the HTTP code with the errors parsed from the error body.
                            // errorResponse is non-null on this path because of the check above.
                            ErrorDialogs.showStatusError(StepFourMonthlyActivity.this, response.code(), errorResponse.getErrors());
                        }
                    } else {
                        openServerDownScreen();
                    }

                }
            });
        } catch (NullPointerException NullPoint) {
            // Handles a NullPointerException thrown while building or enqueueing the request. It
            // closes the dialog and shows the error dialog with no errors or notice.
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(StepFourMonthlyActivity.this, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the error body as JSON into a WorkplaceResponse. Any exception, such as a null error
     * body or malformed JSON, returns null, and the caller then opens the server-down screen. Gson
     * also returns null for empty input.
     */
    private WorkplaceResponse parseErrorBody(Response<WorkplaceResponse> response) {
        try {
            return new Gson().fromJson(response.errorBody().charStream(), WorkplaceResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts the server-down screen on top, leaving this activity in the back stack.
     */
    private void openServerDownScreen() {
        startActivity(new Intent(StepFourMonthlyActivity.this, ServerDownMessageActivity.class));

    }

    /**
     * Copies id, code and title into new DayModel objects in an array of the same length. An empty
     * list gives an empty spinner with no selection.
     */
    private void setupDaySpinner(ArrayList<DayModel> servicesList) {
        DayModel[] listItems = new DayModel[servicesList.size()];

        for (int i = 0; i < servicesList.size(); i++) {
            listItems[i] = new DayModel();
            listItems[i].setId((servicesList.get(i).getId()));
            listItems[i].setCode((servicesList.get(i).getCode()));
            listItems[i].setTitle((servicesList.get(i).getTitle()));
        }
        dayAdapter = new DaySpinnerAdapter(this, R.layout.ms__list_item, listItems);
        daySpinner.setAdapter(dayAdapter);
    }

    /**
     * Seven fixed entries from Sunday (id 1) to Saturday (id 7). This screen reads back only the
     * title.
     */
    private void loadDays() {
        days = new ArrayList<DayModel>();
        DayModel d = new DayModel();
        d.setId(1);
        d.setTitle("Sunday");
        d.setCode("code1");
        days.add(d);

        DayModel d1 = new DayModel();
        d1.setId(2);
        d1.setTitle("Monday");
        d1.setCode("code2");
        days.add(d1);

        DayModel d2 = new DayModel();
        d2.setId(3);
        d2.setTitle("Tuesday");
        d2.setCode("code3");
        days.add(d2);

        DayModel d3 = new DayModel();
        d3.setId(4);
        d3.setTitle("Wednesday");
        d3.setCode("code4");
        days.add(d3);

        DayModel d4 = new DayModel();
        d4.setId(5);
        d4.setTitle("Thursday");
        d4.setCode("code5");
        days.add(d4);

        DayModel d5 = new DayModel();
        d5.setId(6);
        d5.setTitle("Friday");
        d5.setCode("code6");
        days.add(d5);

        DayModel d6 = new DayModel();
        d6.setId(7);
        d6.setTitle("Saturday");
        d6.setCode("code7");
        days.add(d6);

        setupDaySpinner(days);


    }

    /**
     * Finishes directly without calling super. The on-screen back button also comes through here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
