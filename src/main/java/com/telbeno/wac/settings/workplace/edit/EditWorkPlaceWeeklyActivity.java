/*
 * Lets the user pick the weekday of a weekly payment interval for the active workplace and saves
 * it. onCreate fills the spinner with the seven days from Sunday to Saturday. If the passed
 * workplace already has a weekly interval, its stored day is preselected. Choosing a day shows a
 * summary line. Next either submits the day directly through a multipart PUT or, when a cut-off
 * was ever set, asks for confirmation and opens the cut-off screen with both the edited and the
 * original workplace. Either path that returns an updated workplace finishes this screen with
 * RESULT_OK.
 */
package com.telbeno.wac.settings.workplace.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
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
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditWorkPlaceWeeklyActivity extends WacBaseActivity implements View.OnClickListener {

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

    @BindView(R.id.day_spinner)
    Spinner daySpinner;

    /**
     * Filled from the "workplace" extra. The next branch of onClick calls isCutOffEverSet on it,
     * so it must be set before next is tapped.
     */
    Workplace workplace;

    DaySpinnerAdapter adapter;

    /**
     * Built by loadDays in spinner order. restoreSelection looks up positions in it by title, so
     * it must be loaded first, as onCreate does.
     */
    public ArrayList<DayModel> days = null;

    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Holds the day's title, for example "Monday", not its id or code. This title is what is sent
     * as the "day" input.
     */
    String selectedDay = null;

    String workplaceId = null;

    /**
     * Submit selection
     */
    private void submitWorkplaceDay() {

        // Sends the same request shape as the end-date flow, but "day" carries the chosen title
        // and "date" is "nil". The caller must have shown the progress dialog.
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", "nil");
            jsonObject.put("date_type", "nil");
            jsonObject.put("pay_date", "nil");
            jsonObject.put("week", "nil");
            jsonObject.put("day", selectedDay);

            // SessionState is updated before the request is sent, whatever its outcome.
            SessionState.userInputsJson = jsonObject;

            SessionState.isCalendarVisible = true;

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // Both form parts are added only when SessionState.workplaceIntervalCode is non-null.
            if (SessionState.workplaceIntervalCode != null) {

                builder.addFormDataPart("workplace[payment_detailer_attributes][payment_interval_id]",
                        SessionState.workplaceIntervalId);

                builder.addFormDataPart("workplace[payment_detailer_attributes][user_inputs_json]",
                        SessionState.userInputsJson.toString());
            }

            // build() throws IllegalStateException when no part was added, which happens when
            // workplaceIntervalCode is null. The catch below shows the generic error for that
            // case.
            MultipartBody requestBody = builder.build();

            Call<WorkplaceResponse> api = ApiClient2.getClient(this).create(WorkplaceApi.class)
                    .putWorkplace(SessionState.activeWorkplaceId, requestBody);
            api.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {

                    AppUtils.dismissProgressDialog();

                    ErrorDialogs.showErrors(EditWorkPlaceWeeklyActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {

                    AppUtils.dismissProgressDialog();

                    // Retrofit returns a null body for non-2xx responses, so those responses fall
                    // to the generic error at the outer else.
                    if (response.body() != null) {

                        if (response.isSuccessful()) {

                            // The updated workplace returns to the caller as the "workplace"
                            // extra, and the screen closes.
                            if (response.body().getSuccess()) {

                                Intent intent = new Intent();
                                intent.putExtra("workplace", response.body().getWorkplace());
                                setResult(Activity.RESULT_OK, intent);
                                finish();

                            } else {

                                ErrorDialogs.showErrors(EditWorkPlaceWeeklyActivity.this,
                                        response.body().getErrors(), response.body().getNotice());
                            }
                        } else {

                            AppUtils.dismissProgressDialog();

                            ErrorDialogs.showApiError(EditWorkPlaceWeeklyActivity.this,
                                    response.errorBody(), response.body().getErrors());
                        }

                    } else {

                        ErrorDialogs.showErrors(EditWorkPlaceWeeklyActivity.this, null, null);
                    }
                }
            });

        } catch (NullPointerException | IllegalStateException e) {

            System.out.print("Caught the NullPointerException");

            AppUtils.dismissProgressDialog();

            ErrorDialogs.showErrors(EditWorkPlaceWeeklyActivity.this, null, null);

        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and every value
            // here is a string or null.
            throw new RuntimeException(e);
        }
    }

    /**
     * Show final layout once we have day selection
     *
     * @param selectedDay Selected day
     */
    private void showSelectedDay(String selectedDay) {

        // A null day leaves the summary untouched. "Monday", for example, gives "That is every
        // Monday of the week."
        if (selectedDay != null) {

            finalTv.setVisibility(View.VISIBLE);
            finalTv.setText("That is every " + selectedDay + " of the week.");
        }
    }

    /**
     * When user come from other screen
     */
    private void onWorkplaceResult(ActivityResult result) {

        Intent data = result.getData();

        if (data != null && data.getParcelableExtra("workplace") != null) {

            setResult(Activity.RESULT_OK, data);

            // We are done
            finish();
        }
    }

    /**
     * Setup spinner view to load with contents
     *
     * @param dayModelArrayList Day model array list
     */
    private void setupSpinner(ArrayList<DayModel> dayModelArrayList) {

        // Copies the id, code and title of each day into a new array for the adapter. Array
        // positions match list positions, and findDayIndex relies on that.
        DayModel[] dayModels = new DayModel[dayModelArrayList.size()];

        for (int i = 0; i < dayModelArrayList.size(); i++) {

            dayModels[i] = new DayModel();

            dayModels[i].setId(dayModelArrayList.get(i).getId());
            dayModels[i].setCode(dayModelArrayList.get(i).getCode());
            dayModels[i].setTitle(dayModelArrayList.get(i).getTitle());
        }

        adapter = new DaySpinnerAdapter(this,
                R.layout.ms__list_item, dayModels);
        daySpinner.setAdapter(adapter);

    }

    /**
     * Load day
     */
    private void loadDays() {

        // Ids run from 1 (Sunday) to 7 (Saturday), so a day's spinner position is its id minus
        // one.
        days = new ArrayList<>();

        DayModel day1 = new DayModel();
        day1.setId(1);
        day1.setTitle("Sunday");
        day1.setCode("code1");
        days.add(day1);

        DayModel day2 = new DayModel();
        day2.setId(2);
        day2.setTitle("Monday");
        day2.setCode("code2");
        days.add(day2);

        DayModel day3 = new DayModel();
        day3.setId(3);
        day3.setTitle("Tuesday");
        day3.setCode("code3");
        days.add(day3);

        DayModel day4 = new DayModel();
        day4.setId(4);
        day4.setTitle("Wednesday");
        day4.setCode("code4");
        days.add(day4);

        DayModel day5 = new DayModel();
        day5.setId(5);
        day5.setTitle("Thursday");
        day5.setCode("code5");
        days.add(day5);

        DayModel day6 = new DayModel();
        day6.setId(6);
        day6.setTitle("Friday");
        day6.setCode("code6");
        days.add(day6);

        DayModel day7 = new DayModel();
        day7.setId(7);
        day7.setTitle("Saturday");
        day7.setCode("code7");
        days.add(day7);

        setupSpinner(days);
    }

    /**
     * Reload day selection from workplace object
     *
     * @param workplace Workplace object
     */
    private void restoreSelection(Workplace workplace) {

        // Requires a non-null payment detailer and user inputs. onCreate checks the detailer and
        // interval before calling but not the user inputs.
        selectedDay = workplace.getPayment_detailer().getUser_inputs_json().getDay();

        // Titles match case-insensitively, so a stored "monday" selects Monday at position 1.
        int position = findDayIndex(days, selectedDay);
        daySpinner.setSelection(position);

        showSelectedDay(selectedDay);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * To show cutoff details for confirmation to user
     */
    private void showCutOffConfirmation() {

        // A custom layout sits inside an AlertDialog whose own buttons have empty labels. The
        // layout's OK and Cancel texts carry the actions, and back presses and outside taps cannot
        // dismiss the dialog.
        View view = getLayoutInflater().inflate(R.layout.custom_popup_information,
                null);

        TextView txtOk;
        TextView txtCancel;
        TextView txtInformationText;
        TextView txtInfoHeading;

        txtOk = view.findViewById(R.id.txtOk);
        txtCancel = view.findViewById(R.id.txtCancel);
        txtInformationText = view.findViewById(R.id.txtInformationText);
        txtInfoHeading = view.findViewById(R.id.txtInfoHeading);

        txtCancel.setVisibility(View.VISIBLE);
        txtInformationText.setText(getString(R.string.cut_off_set_popup_text));

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(view);

        AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                Gson gson = new Gson();
                // A Gson round trip makes a separate copy before the edits below. It is passed as
                // "oldWorkplace", so the next screen receives the unedited state.
                Workplace oldWorkplace = gson.fromJson(gson.toJson(workplace), Workplace.class);

                try {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("date", "nil");
                    jsonObject.put("date_type", "nil");
                    jsonObject.put("pay_date", "nil");
                    jsonObject.put("week", "nil");
                    jsonObject.put("day", selectedDay);

                    SessionState.userInputsJson = jsonObject;
                    SessionState.isCalendarVisible = true;

                    PaymentUserInputJson paymentUserInputJson = new PaymentUserInputJson();

                    // The model object uses empty strings where the JSON uses "nil".
                    paymentUserInputJson.setDate_type("");
                    paymentUserInputJson.setDate("");
                    paymentUserInputJson.setDay(selectedDay);
                    paymentUserInputJson.setWeek("");
                    paymentUserInputJson.setPayDate("");
                    workplace.getPayment_detailer().setUser_inputs_json(paymentUserInputJson);
                    // The cut-off fields are emptied before the workplace is handed to the cut-off
                    // screen.
                    workplace.setCut_off_day("");
                    workplace.setCutOffLwd("");
                    workplace.setCutOffType("");

                    // The interval code and id are taken from SessionState.workplaceIntervalCode and
                    // SessionState.workplaceIntervalId.
                    workplace.getPayment_detailer().getPayment_interval().setCode(SessionState.workplaceIntervalCode);
                    workplace.getPayment_detailer().getPayment_interval().setId(SessionState.workplaceIntervalId);

                    // No request is sent here. When NewCutOffActivity returns a workplace,
                    // onWorkplaceResult passes it on and closes this screen.
                    resultLauncher.launch(new Intent(EditWorkPlaceWeeklyActivity.this, NewCutOffActivity.class)
                                    .putExtra("come_from", "payday_edit")
                                    .putExtra("workplace", workplace)
                                    .putExtra("oldWorkplace", oldWorkplace));

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Find the index of the day with the given title
     *
     * @param daysList   Day lists
     * @param searchText Search
     * @return Integer index value
     */
    public int findDayIndex(ArrayList<DayModel> daysList, String searchText) {

        // Returns -1 when nothing matches or the list is empty, and the first match wins. A null
        // searchText never matches, because equalsIgnoreCase(null) is false.
        int index = -1;

        for (int i = 0; i < daysList.size(); i++) {

            if (daysList.get(i).getTitle().equalsIgnoreCase(searchText)) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.back_button) {

            onBackPressed();

        } else if (id == R.id.button_next) {

            // The network check comes first for both paths, including the one that only opens the
            // confirmation dialog.
            if (ErrorDialogs.isNetworkAvailable(this)) {

                // A workplace that ever had a cut-off goes through confirmation and the cut-off
                // screen instead of saving directly.
                if (workplace.isCutOffEverSet()) {
                    showCutOffConfirmation();

                } else {
                    AppUtils.showProgressDialog(this);
                    submitWorkplaceDay();
                }

            } else {

                AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), (dialog, which) -> dialog.cancel());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_four_weekly);
        ButterKnife.bind(this);

        dayTv.setText("When?");
        addButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        workplaceId = SessionState.activeWorkplaceId;

        // Days and the adapter must exist before the selection listener and restoreSelection below
        // use them.
        loadDays();

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                DayModel dayModel = adapter.getItem(position);
                // The title, not the id, becomes selectedDay.
                selectedDay = dayModel.getTitle();

                showSelectedDay(selectedDay);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (getIntent().hasExtra("workplace")) {

            if (getIntent().getParcelableExtra("workplace") != null) {

                workplace = getIntent().getParcelableExtra("workplace");

                if (workplace != null) {

                    if (workplace.getPayment_detailer() != null && workplace.getPayment_detailer().getPayment_interval() != null) {

                        // Only a stored weekly interval is restored. getCode() must be non-null at
                        // this point.
                        if (workplace.getPayment_detailer().getPayment_interval().getCode().
                                equalsIgnoreCase("weekly".toLowerCase())) {

                            restoreSelection(workplace);
                        }
                    }
                }
            }
        }

        // Registered in onCreate because the Activity Result API requires registration before the
        // activity reaches STARTED.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> { onWorkplaceResult(result); });
    }
}
