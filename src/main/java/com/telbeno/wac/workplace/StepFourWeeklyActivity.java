/*
 * Collects a weekly pay schedule as a single weekday and sends it as the workplace payment detail
 * for the workplace id read in onCreate. onCreate logs a Firebase start event, fills the day
 * spinner from a fixed seven-day list, and wires the buttons. Each spinner selection updates
 * selectedDay and the summary text. Next shows a progress dialog and calls submitWorkplace. Its
 * callback either opens StepFiveActivity, shows the body's errors, or opens the server-down
 * screen.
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

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StepFourWeeklyActivity extends WacBaseActivity implements View.OnClickListener{
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTV;
    @BindView(R.id.day_spinner)
    Spinner daySpinner;
    @BindView(R.id.final_tv)
    TextView finalTv;
    @BindView(R.id.button_next)
    Button nextButton;
    private FirebaseAnalytics analytics;
    /**
     * Filled by loadDays. The spinner adapter gets copies of these entries rather than the entries
     * themselves.
     */
    public ArrayList<DayModel> days = null;
    DaySpinnerAdapter dayAdapter;
    /**
     * Stays null until the spinner reports a selection. A null value leaves the "day" key out of
     * the JSON, because JSONObject.put with null adds nothing.
     */
    String selectedDay = null;
    /**
     * Path key for the PUT, set once in onCreate.
     */
    String requestKey = null;

    /**
     * The progress dialog shown here is dismissed by submitWorkplace's callbacks or its
     * NullPointerException handler.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                AppUtils.showProgressDialog(StepFourWeeklyActivity.this);
                submitWorkplace();
                break;

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content is set before ButterKnife.bind, and bind runs before loadDays sets the spinner
        // adapter. Only Firebase logging happens here, with no EventTracker or AnalyticsManager
        // calls.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_four_weekly);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

        ButterKnife.bind(this);

        // Read once here. Later changes to SessionState.activeWorkplaceId do not reach this
        // screen's request.
        requestKey = SessionState.activeWorkplaceId;
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: OB WP S4 Weekly", null);

        Bundle bundle1 = new Bundle();
        bundle1.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle1.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("ob_wp_add_s_4_weekly_start",
                bundle1);

        loadDays();

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes the seven-entry adapter. For pos 4, "Thursday" becomes selectedDay
                // and the summary reads "That is every Thursday of the week."
                DayModel ServiceArea = dayAdapter.getItem(pos);
                selectedDay = ServiceArea.getTitle();
                showWeekText(selectedDay);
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
     * Starts the server-down screen on top, leaving this activity in the back stack.
     */
    private void openServerDownScreen() {
        startActivity(new Intent(StepFourWeeklyActivity.this, ServerDownMessageActivity.class));

    }

    /**
     * Same request shape as the monthly step, except that "week" is fixed to "nil" and only "day"
     * varies. It is sent with SessionState.chosenPaymentIntervalId under requestKey.
     */
    private void submitWorkplace() {

        try {
            WorkplaceApi apiService = ApiClient2.getClient(this).create(WorkplaceApi.class);
            final JSONObject json = new JSONObject();
            json.put("date", "nil");
            json.put("date_type", "nil");
            json.put("pay_date", "nil");
            json.put("week", "nil");
            json.put("day", selectedDay);

            // Debug text, built but not used
            new StringBuilder().append("json-val").append(json.toString());
            RequestBody contentType = RequestBody.create(MediaType.parse("text/plain"), SessionState.chosenPaymentIntervalId);
            RequestBody jsonBody = RequestBody
                    .create(MediaType.parse("text/plain"), json.toString());

            apiService.putWorkplacePaymentDetailer(requestKey, contentType, jsonBody).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    openServerDownScreen();

                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A 500 goes to the server-down screen before any body checks.
                    if (response.code() == 500) {
                        openServerDownScreen();
                        return;
                    }
                    // Unlike the monthly step, any non-2xx other than 500 goes straight to the
                    // server-down screen, with no error-body parsing.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            // The body's success flag decides. If it is false, errors and notice
                            // are shown and the user stays here.
                            if (response.body().getSuccess()) {

                                Bundle bundle1 = new Bundle();
                                bundle1.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
                                bundle1.putString("user_id", AppPreferences.getStringValue(StepFourWeeklyActivity.this, PrefKeys.userId));

                                analytics.logEvent("ob_wp_add_s_4_weekly_end",
                                        bundle1);

                                // Sets the shared flag to false. The monthly screen sets it to
                                // true.
                                SessionState.isBreakPaid = false;
                                startActivity(new Intent(StepFourWeeklyActivity.this, StepFiveActivity.class));

                            } else {

                                ErrorDialogs.showErrors(StepFourWeeklyActivity.this, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            openServerDownScreen();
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
            ErrorDialogs.showErrors(StepFourWeeklyActivity.this, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies id, code and title into a new array of the same length. An empty list gives an empty
     * spinner.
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
     * Seven fixed entries from Sunday (id 1) to Saturday (id 7). Only the title is read back.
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
     * Receives the selected day title. It makes finalTv visible only once a non-null day arrives,
     * so before that the text view keeps its layout visibility.
     */
    private void showWeekText(String week) {

        if (week != null) {
            finalTv.setVisibility(View.VISIBLE);
            finalTv.setText("That is every "+week +" of the week.");
        }
    }

    /**
     * Finishes directly without calling super. The on-screen back button also routes here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
