/*
 * Lets the user pick a week of the month (1st, 2nd, 3rd or Last) and a weekday for monthly pay,
 * shows the choice as a sentence, and saves it. onCreate fills the day spinner with seven weekdays
 * and attaches the listeners. When the incoming workplace's interval code is "monthly", it
 * restores the saved choice, and it registers the result launcher. On Next, a workplace whose
 * cut-off was ever set goes through a confirmation dialog to NewCutOffActivity; any other
 * workplace is sent straight to the server by saveWorkplace. Either path ends by returning the
 * updated workplace as RESULT_OK. The interval id and code and the active workplace id are read
 * from SessionState, and userInputsJson and isCalendarVisible are written there.
 */
package com.telbeno.wac.settings.workplace.edit;

import androidx.activity.result.contract.ActivityResultContracts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.NewCutOffActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.PaymentUserInputJson;
import com.telbeno.wac.model.day.DayModel;
import com.telbeno.wac.model.day.DaySpinnerAdapter;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;
import app.network.ApiClient;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WorkPlace Monthly Option Activity
 */
public class EditWorkPlaceMonthlyActivity extends WacBaseActivity implements View.OnClickListener {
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
    @BindView(R.id.radio1)
    RadioButton radio1;
    @BindView(R.id.radio2)
    RadioButton radio2;
    @BindView(R.id.radio3)
    RadioButton radio3;
    @BindView(R.id.radio4)
    RadioButton radio4;
    /**
     * Built by loadDayOptions. Its order fixes the spinner positions that findDayIndex returns;
     * the spinner itself holds copies of these models.
     */
    public ArrayList<DayModel> days = null;
    /**
     * Day title such as "Monday". It is null until the spinner reports a selection or
     * restoreWorkplaceSelection sets it, and updateSummaryText writes nothing while it is null.
     */
    String selectedDay = null;
    /**
     * Display form of the week ("1st", "2nd", "3rd", "Last"), used only in the summary sentence.
     */
    String selectedWeekLabel = null;
    /**
     * Value sent to the server for the week ("1", "2", "3" or "last"). It is always changed
     * together with selectedWeekLabel.
     */
    String selectedWeek = null;
    /**
     * Set in onCreate to the active workplace id from SessionState.
     */
    String paymentKey = null;
    DaySpinnerAdapter spinnerAdapter;
    /**
     * Workplace passed in by the interval screen. onClick reads its cut-off flag, and
     * showCutOffDialog changes its payment fields in place before handing it on.
     */
    Workplace workplace;
    /**
     * Registered in onCreate; the OK button of the cut-off dialog uses it to open
     * NewCutOffActivity, whose result reaches onWorkplaceResult.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Sends the selected week and day to the backend as the workplace's payment details and returns the updated workplace as the result
     */

    private void saveWorkplace() {
        try {
            // For a monthly interval only week and day carry values, and the three date keys hold
            // the literal "nil", e.g.
            // {"date":"nil","date_type":"nil","pay_date":"nil","week":"last","day":"Friday"}.
            JSONObject userInputJsonObject = new JSONObject();
            userInputJsonObject.put("date", "nil");
            userInputJsonObject.put("date_type", "nil");
            userInputJsonObject.put("pay_date", "nil");
            userInputJsonObject.put("week", selectedWeek);
            userInputJsonObject.put("day", selectedDay);
            String json_value = "json-val" + userInputJsonObject.toString();
            // Stored in SessionState before the form is built, because the user_inputs_json part
            // below reads it back from there rather than from the local object.
            SessionState.userInputsJson = userInputJsonObject;
            SessionState.isCalendarVisible = true;
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // Both form parts depend on the interval id and code that the interval picker wrote to
            // SessionState. When workplaceIntervalCode is null, no part is added.
            if (SessionState.workplaceIntervalCode != null) {
                // workplaceIntervalId holds the interval id chosen in
                // EditWorkPlacePaymentIntervalActivity, e.g. "2" for monthly.
                builder.addFormDataPart("workplace[payment_detailer_attributes][payment_interval_id]", SessionState.workplaceIntervalId);
                builder.addFormDataPart("workplace[payment_detailer_attributes][user_inputs_json]", SessionState.userInputsJson.toString());
            }
            MultipartBody requestBody = builder.build();
            // Sends the form for the workplace whose id is SessionState.activeWorkplaceId. enqueue
            // runs the call in the background and delivers the result to the callback below.
            Call<WorkplaceResponse> call = ApiClient.getClient(EditWorkPlaceMonthlyActivity.this).create(WorkplaceApi.class).putWorkplace(SessionState.activeWorkplaceId, requestBody);
            call.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    // The progress dialog was opened in onClick before this method ran, so each
                    // callback path dismisses it.
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(EditWorkPlaceMonthlyActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // Three failure outcomes are kept apart: a missing body shows a generic error,
                    // a non-2xx status shows the errors for that status code, and a 2xx reply
                    // whose success flag is false shows the server's errors and notice.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            String json = "--" + new com.google.gson.Gson().toJson(response.body());
                            // Only a successful save returns the workplace. The interval screen
                            // that launched this activity forwards the same result and finishes
                            // too.
                            if (response.body().getSuccess()) {
                                Intent data = new Intent();
                                data.putExtra("workplace", response.body().getWorkplace());
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            } else {
                                ErrorDialogs.showErrors(EditWorkPlaceMonthlyActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(EditWorkPlaceMonthlyActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(EditWorkPlaceMonthlyActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException | IllegalStateException ne) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(EditWorkPlaceMonthlyActivity.this, null, null);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Handles the result of NewCutOffActivity. Only a result carrying a "workplace" extra is
     * passed on as RESULT_OK and closes this screen; otherwise the user stays here and can change
     * the choice.
     */
    private void onWorkplaceResult(ActivityResult result) {
        Intent data = result.getData();
        if (data != null && data.getParcelableExtra("workplace") != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_four_monthly);
        ButterKnife.bind(this);

        // Default week is the first week, so the summary can show as soon as a day is known.
        dayTv.setText("When?");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        selectedWeekLabel = "1st";
        selectedWeek = "1";
        paymentKey = SessionState.activeWorkplaceId;
        // Must run before restoreWorkplaceSelection and before the spinner listener fires, since
        // both rely on days and spinnerAdapter being set.
        loadDayOptions();
        weekMonthToggle.setOnCheckedChangeListener(new WeekToggleListener());
        // A Spinner also reports its first selection after layout, so selectedDay is normally
        // filled with the first entry, "Sunday", even if the user never touches it.
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DayModel selectedDayObj = spinnerAdapter.getItem(position);
                selectedDay = selectedDayObj.getTitle();
                updateSummaryText(selectedDay, selectedWeekLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action needed here
            }
        });
        if (getIntent().hasExtra("workplace") && getIntent().getParcelableExtra("workplace") != null) {
            workplace = getIntent().getParcelableExtra("workplace");
            // The saved week and day are restored only when the current interval code is
            // "monthly", compared without case; any other interval keeps the defaults set above.
            if (workplace != null && workplace.getPayment_detailer() != null && workplace.getPayment_detailer().getPayment_interval() != null
                    && workplace.getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("monthly")) {
                restoreWorkplaceSelection(workplace);
            }
        }
        // Registered during onCreate because the Activity Result API requires launchers to be
        // registered before the activity is started.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> onWorkplaceResult(result));
    }

    /**
     * Populates the day spinner with copies of the given day models.
     *
     * @param days Array list with model
     */
    private void setupDaySpinner(ArrayList<DayModel> days) {
        // Each entry is copied field by field (id, code, title) into a new DayModel, and the
        // adapter receives an array rather than the list.
        DayModel[] dayArray = new DayModel[days.size()];
        for (int i = 0; i < days.size(); i++) {
            dayArray[i] = new DayModel();
            dayArray[i].setId(days.get(i).getId());
            dayArray[i].setCode(days.get(i).getCode());
            dayArray[i].setTitle(days.get(i).getTitle());
        }
        spinnerAdapter = new DaySpinnerAdapter(EditWorkPlaceMonthlyActivity.this, R.layout.ms__list_item, dayArray);
        daySpinner.setAdapter(spinnerAdapter);
    }

    private void loadDayOptions() {
        // Seven fixed entries, Sunday to Saturday, with ids 1 to 7 and codes code1 to code7.
        // Spinner position 0 is Sunday and position 6 is Saturday.
        days = new ArrayList<>();
        DayModel day;
        day = new DayModel();
        day.setId(1);
        day.setTitle("Sunday");
        day.setCode("code1");
        days.add(day);
        day = new DayModel();
        day.setId(2);
        day.setTitle("Monday");
        day.setCode("code2");
        days.add(day);
        day = new DayModel();
        day.setId(3);
        day.setTitle("Tuesday");
        day.setCode("code3");
        days.add(day);
        day = new DayModel();
        day.setId(4);
        day.setTitle("Wednesday");
        day.setCode("code4");
        days.add(day);
        day = new DayModel();
        day.setId(5);
        day.setTitle("Thursday");
        day.setCode("code5");
        days.add(day);
        day = new DayModel();
        day.setId(6);
        day.setTitle("Friday");
        day.setCode("code6");
        days.add(day);
        day = new DayModel();
        day.setId(7);
        day.setTitle("Saturday");
        day.setCode("code7");
        days.add(day);
        setupDaySpinner(days);
    }



    /**
     * When a workplace exists and corresponding payment interval is "monthly", then the view is restored to the previously saved user input.
     *
     * @param workplace Workplace Object/Model
     */

    private void restoreWorkplaceSelection(Workplace workplace) {
        // Expects the payment detailer to carry user inputs, because both values are read from
        // them without a null check.
        String week = workplace.getPayment_detailer().getUser_inputs_json().getWeek();
        String day = workplace.getPayment_detailer().getUser_inputs_json().getDay();
        selectedWeek = week;
        selectedDay = day;
        // Maps the stored week value to its label and toggle button, e.g. "last" gives "Last" and
        // radio4. Any other value leaves the label and the toggle as they were.
        switch (week) {
            case "1":
                selectedWeekLabel = "1st";
                weekMonthToggle.check(R.id.radio1);
                break;
            case "2":
                selectedWeekLabel = "2nd";
                weekMonthToggle.check(R.id.radio2);
                break;
            case "3":
                selectedWeekLabel = "3rd";
                weekMonthToggle.check(R.id.radio3);
                break;
            case "last":
                selectedWeekLabel = "Last";
                weekMonthToggle.check(R.id.radio4);
                break;
        }
        // The title comparison ignores case, so a stored "friday" selects position 5 ("Friday").
        int dayIndex = findDayIndex(days, selectedDay);
        daySpinner.setSelection(dayIndex);
        updateSummaryText(selectedDay, selectedWeekLabel);
    }

    /**
     * Utility to find the index of a specific day in the list.
     */
    public int findDayIndex(ArrayList<DayModel> days, String targetTitle) {
        // Linear scan in list order that returns the first title matching targetTitle without
        // regard to case. A null targetTitle matches nothing.
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getTitle().equalsIgnoreCase(targetTitle)) {
                return i; // Return the index if found
            }
        }
        return -1; // Return -1 if not found
    }

    /**
     * Logic for managing cut-off details based on user interaction.
     */

    private void showCutOffDialog() {
        // Builds the dialog from a custom layout with its own OK and Cancel text views. The
        // AlertDialog's own buttons get empty labels, and the dialog cannot be dismissed by back
        // or an outside touch, so only those two views close it.
        LayoutInflater factory = getLayoutInflater();
        View alertDialogView = factory.inflate(R.layout.custom_popup_information, null);
        TextView okTv = alertDialogView.findViewById(R.id.txtOk);
        TextView cancelTv = alertDialogView.findViewById(R.id.txtCancel);
        TextView textView = alertDialogView.findViewById(R.id.txtInformationText);
        TextView headingTv = alertDialogView.findViewById(R.id.txtInfoHeading);
        cancelTv.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.cut_off_set_popup_text));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(alertDialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A Gson round trip makes a separate snapshot of the workplace before the lines
                // below change it. The snapshot is sent as "oldWorkplace".
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String serializedGson = gson.toJson(EditWorkPlaceMonthlyActivity.this.workplace);
                Workplace clonedObject = gson.fromJson(serializedGson, Workplace.class);
                try {
                    JSONObject userInputJsonObject = new JSONObject();
                    userInputJsonObject.put("date", "nil");
                    userInputJsonObject.put("date_type", "nil");
                    userInputJsonObject.put("pay_date", "nil");
                    userInputJsonObject.put("week", selectedWeek);
                    userInputJsonObject.put("day", selectedDay);
                    // SessionState gets the same JSON that saveWorkplace builds, while the
                    // workplace model gets empty strings in place of "nil" for the three date
                    // fields.
                    SessionState.userInputsJson = userInputJsonObject;
                    SessionState.isCalendarVisible = true;
                    PaymentUserInputJson paymentUserInputJson = new PaymentUserInputJson();
                    paymentUserInputJson.setDate_type("");
                    paymentUserInputJson.setDate("");
                    paymentUserInputJson.setDay(selectedDay);
                    paymentUserInputJson.setWeek(selectedWeek);
                    paymentUserInputJson.setPayDate("");
                    EditWorkPlaceMonthlyActivity.this.workplace.getPayment_detailer().setUser_inputs_json(paymentUserInputJson);
                    // The cut-off fields are cleared, and the interval code and id are replaced by
                    // those picked on the interval screen, so NewCutOffActivity starts from the
                    // new pay schedule.
                    EditWorkPlaceMonthlyActivity.this.workplace.setCut_off_day("");
                    EditWorkPlaceMonthlyActivity.this.workplace.setCutOffLwd("");
                    EditWorkPlaceMonthlyActivity.this.workplace.setCutOffType("");
                    EditWorkPlaceMonthlyActivity.this.workplace.getPayment_detailer().getPayment_interval().setCode(SessionState.workplaceIntervalCode);
                    EditWorkPlaceMonthlyActivity.this.workplace.getPayment_detailer().getPayment_interval().setId(SessionState.workplaceIntervalId);
                    // No save happens here. NewCutOffActivity receives the origin tag
                    // "payday_edit" together with the edited and the snapshot workplace, and its
                    // result goes to onWorkplaceResult.
                    resultLauncher.launch(new Intent(EditWorkPlaceMonthlyActivity.this, NewCutOffActivity.class).putExtra("come_from", "payday_edit").putExtra("workplace", EditWorkPlaceMonthlyActivity.this.workplace).putExtra("oldWorkplace", clonedObject));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED with no data
        // and ignores it.
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_button) {
            onBackPressed();
        } else if (id == R.id.button_next) {
            // Without a network only a message dialog is shown and nothing is saved or launched.
            if (ErrorDialogs.isNetworkAvailable(EditWorkPlaceMonthlyActivity.this)) {
                // A workplace whose cut-off was ever set must confirm through the dialog and
                // NewCutOffActivity instead of a direct save.
                if (workplace.isCutOffEverSet()) {
                    showCutOffDialog();
                } else {
                    // Opened here and closed in saveWorkplace's callbacks or its catch block.
                    AppUtils.showProgressDialog(EditWorkPlaceMonthlyActivity.this);
                    saveWorkplace();
                }
            } else {
                AppUtils.showMessageDialog(EditWorkPlaceMonthlyActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
            }
        }
    }

    /**
     * Listener implementation for handling toggle group checked state changes.
     */
    private class WeekToggleListener implements SingleSelectToggleGroup.OnCheckedChangeListener {
        /**
         * Each of the four buttons sets the label and server value as a pair and refreshes the
         * summary with that label; any other id changes nothing.
         */
        @Override
        public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
            String json_value = "onCheckedChanged(): " + checkedId;
            switch (checkedId) {
                case R.id.radio1:
                    selectedWeekLabel = "1st";
                    selectedWeek = "1";
                    updateSummaryText(selectedDay, "1st");
                    break;
                case R.id.radio2:
                    selectedWeekLabel = "2nd";
                    selectedWeek = "2";
                    updateSummaryText(selectedDay, "2nd");
                    break;
                case R.id.radio3:
                    selectedWeekLabel = "3rd";
                    selectedWeek = "3";
                    updateSummaryText(selectedDay, "3rd");
                    break;
                case R.id.radio4:
                    selectedWeekLabel = "Last";
                    selectedWeek = "last";
                    updateSummaryText(selectedDay, "Last");
                    break;
            }
        }
    }

    /**
     * Updates the summary text based on the selected week and day.
     */
    private void updateSummaryText(String day, String week) {
        // Writes nothing until both values are known. For example, day "Friday" and week "Last"
        // give "That is the Last Friday of every month."
        if (day != null && week != null) {
            finalTv.setText("That is the " + week + " " + day + " of every month.");
        }
    }



}
