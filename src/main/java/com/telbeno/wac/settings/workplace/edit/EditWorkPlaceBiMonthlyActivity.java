/*
 * Lets the user pick a week ("this" or "next") and a weekday for a workplace's fortnightly pay
 * schedule, then saves it. onCreate binds the views and fills a fixed Sunday-to-Saturday spinner.
 * If the intent carries a workplace whose interval code is "fortnightly", it restores that
 * workplace's stored week and day. The toggle and spinner listeners keep weekLabel, weekValue and
 * selectedDay current and redraw the summary line. On Next, a workplace that ever had a cut-off
 * goes through a confirm popup to NewCutOffActivity, whose returned workplace becomes this
 * activity's result; any other workplace is saved directly by updateWorkplace.
 */
package com.telbeno.wac.settings.workplace.edit;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.NewCutOffActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.PaymentUserInputJson;
import com.telbeno.wac.model.day.DayModel;
import com.telbeno.wac.model.day.DaySpinnerAdapter;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.SessionState;
import app.common.ErrorDialogs;
import app.common.AppUtils;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditWorkPlaceBiMonthlyActivity  extends WacBaseActivity implements View.OnClickListener {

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
     * The seven weekdays built by loadDays, in spinner order; indexOfDay searches this list to
     * turn a stored day title into a spinner position.
     */
    public ArrayList<DayModel> days = null;

    /**
     * Title of the chosen weekday, such as "Monday", set by the spinner or restored from the
     * workplace, and sent as the "day" input.
     */
    String selectedDay = null;

    /**
     * weekLabel is the capitalised form ("This"/"Next") matched by showFinalText, while weekValue
     * is the lowercase form sent as the "week" input; the toggle listener always changes both
     * together.
     */
    String weekLabel = null;
    String weekValue = null;
    String authToken = null;
    DaySpinnerAdapter spinnerAdapter;

    /**
     * Workplace passed in by the caller; onClick reads its cut-off flag, and the popup edits it
     * and forwards it to NewCutOffActivity.
     */
    Workplace workplace;
    /**
     * Registered in onCreate; its results are handled by onCutOffResult.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> cutOffLauncher;


    /**
     * Sends the chosen week and day as a multipart update for the workplace named by
     * SessionState.activeWorkplaceId. Every callback path dismisses the progress dialog that
     * onClick showed. The date fields are sent as the literal string "nil", not as JSON null.
     */
    private void updateWorkplace() {
        try {
            // Payment user inputs sent as user_inputs_json
            JSONObject jsonBody = new JSONObject();

            jsonBody.put("date", "nil");
            jsonBody.put("date_type", "nil");
            jsonBody.put("pay_date", "nil");
            // weekValue is "this" or "next" from the toggle, or whatever week string a restored
            // workplace held.
            jsonBody.put("week", weekValue);
            jsonBody.put("day", selectedDay);


            new StringBuilder().append("json-val").append(jsonBody.toString());
            // Stored in SessionState so the form part below can read it back; the popup path
            // stores the same JSON.
            SessionState.userInputsJson = jsonBody;
            SessionState.isCalendarVisible = true;

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // Both parts are added only when SessionState.workplaceIntervalCode is set. The interval
            // id part is taken from SessionState.workplaceIntervalId.
            if (SessionState.workplaceIntervalCode != null) {
                builder.addFormDataPart("workplace[payment_detailer_attributes][payment_interval_id]", SessionState.workplaceIntervalId);
                builder.addFormDataPart("workplace[payment_detailer_attributes][user_inputs_json]", SessionState.userInputsJson.toString());
            }



            MultipartBody mparts = builder.build();
            WorkplaceApi workplaceApi = ApiClient2.getClient(this).create(WorkplaceApi.class);
            Call<WorkplaceResponse> callUpdateWorkplace = workplaceApi.putWorkplace(SessionState.activeWorkplaceId, mparts);
            // The request runs asynchronously, so this method returns before either callback runs
            // and the progress dialog stays up until then.
            callUpdateWorkplace.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(EditWorkPlaceBiMonthlyActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // response.body() is null-checked first because both branches below call methods
                    // on it, including the error branch.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            // An HTTP success can still report failure in the body, in which case
                            // the server's errors and notice are shown and the activity stays
                            // open.
                            if (response.body().getSuccess()) {

                                Intent intent = new Intent();
                                // The updated workplace goes back to the caller with RESULT_OK,
                                // and the activity closes.
                                intent.putExtra("workplace", response.body().getWorkplace());
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ErrorDialogs.showErrorDialog(EditWorkPlaceBiMonthlyActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            // A non-2xx status code is passed on together with any errors the body
                            // carried.
                            ErrorDialogs.showResponseErrorDialog(EditWorkPlaceBiMonthlyActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(EditWorkPlaceBiMonthlyActivity.this, null, null);
                    }
                }
            });


        }catch (NullPointerException | IllegalStateException e){
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrorDialog(EditWorkPlaceBiMonthlyActivity.this, null, null);
        } catch (JSONException e) {
            // JSONException is checked, so it is wrapped and rethrown unchecked rather than
            // reported to the user.
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the summary line only when both a day and a heading are known; with either null, the
     * line keeps its previous text and visibility. Example: day "Friday" gives "That is the every
     * other Friday".
     */
    private void showFinalText(String day, String heading) {
        if (day != null && heading != null) {
            finalTv.setVisibility(View.VISIBLE);
            if (heading.equalsIgnoreCase("Next")) {
                finalTv.setText("That is the every other " + day);
            } else {
                finalTv.setText("That is the every other " + day);
            }

        }
    }

    /**
     * The result from NewCutOffActivity is forwarded unchanged as this activity's result only when
     * it carries a non-null "workplace" extra; otherwise this screen stays open for another try.
     */
    private void onCutOffResult(ActivityResult result) {
        Intent data = result.getData();
        // Handle the Intent
        if (data != null) {
            if (data.getParcelableExtra("workplace") != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_four_bi_monthly);
        ButterKnife.bind(this);
        dayTv.setText("When?");

        // The add button from the shared layout has no role on this screen.
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // These defaults match the radio1 case of WeekToggleListener, so a new schedule starts on
        // "this" week.
        weekLabel = "This";
        weekValue = "this";
        authToken = SessionState.activeWorkplaceId;

        // Must run before populateFromWorkplace, because indexOfDay reads days, and the spinner
        // needs its adapter before a selection can be set.
        loadDays();
        weekMonthToggle.setOnCheckedChangeListener(new WeekToggleListener());

        // Selections made by setSelection in populateFromWorkplace also arrive here, so
        // selectedDay is taken from whichever spinner item ends up chosen.
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DayModel spDay = spinnerAdapter.getItem(position);
                selectedDay = spDay.getTitle();
                showFinalText(selectedDay, weekLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Stored week and day are restored only for an interval code equal to "fortnightly",
        // ignoring case; workplaces with any other interval keep the defaults above.
        if (getIntent().hasExtra("workplace")) {
            if (getIntent().getParcelableExtra("workplace") != null) {
                workplace = getIntent().getParcelableExtra("workplace");
                if (workplace != null && workplace.getPayment_detailer() != null && workplace.getPayment_detailer().getPayment_interval() != null){
                    if (workplace.getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("fortnightly")){
                        populateFromWorkplace(workplace);
                    }
                }

            }


        }
        // Registration happens during onCreate because AndroidX requires launchers to be
        // registered before the activity is started.
        cutOffLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onCutOffResult(result));

    }

    /**
     * Expects the workplace to have a payment detailer with user inputs. A week other than "this"
     * or "next" is still kept in weekValue, but it leaves weekLabel and the toggle unchanged.
     */
    private void populateFromWorkplace(Workplace workplace) {
        String week = workplace.getPayment_detailer().getUser_inputs_json().getWeek();
        String day = workplace.getPayment_detailer().getUser_inputs_json().getDay();


        weekValue = week;
        selectedDay = day;
        switch (week) {
            case "this":
                weekLabel = "This";
                weekMonthToggle.check(R.id.radio1);
                break;
            case "next":
                weekLabel = "Next";
                weekMonthToggle.check(R.id.radio2);
                break;


        }

        // Converts the stored title to a position; for example, "wednesday" matches "Wednesday" at
        // index 3.
        daySpinner.setSelection(indexOfDay(days, selectedDay));
        showFinalText(selectedDay, weekLabel);


    }

    /**
     * Asks the user to confirm before changing a schedule that already has a cut-off. The dialog
     * cannot be cancelled by back or by an outside touch, so only Cancel or OK closes it, and only
     * OK goes on to the cut-off screen.
     */
    private void showCutOffPopup() {
        View view = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = view.findViewById(R.id.txtOk);
        TextView txtCancel = view.findViewById(R.id.txtCancel);
        TextView txtInfoText = view.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = view.findViewById(R.id.txtInfoHeading);
        txtCancel.setVisibility(View.VISIBLE);
        txtInfoText.setText(getString(R.string.cut_off_set_popup_text));
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(false).setPositiveButton("", null).setNegativeButton("", null)
                .setView(view);


        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Gson gson = new Gson();
                // The Gson round trip yields a separate object before any edits below, so
                // oldWorkplace keeps the values as they were before the change.
                String json = gson.toJson(workplace);

                // Deserialise it to a new object
                Workplace oldWorkplace = gson.fromJson(json, Workplace.class);

                JSONObject jsonBody = new JSONObject();

                try {
                    jsonBody.put("date", "nil");
                    jsonBody.put("date_type", "nil");
                    jsonBody.put("pay_date", "nil");
                    jsonBody.put("week", weekValue);
                    jsonBody.put("day", selectedDay);

                    SessionState.userInputsJson = jsonBody;
                    SessionState.isCalendarVisible = true;

                    // The model copy uses empty strings where the JSON sent to the server uses
                    // "nil".
                    PaymentUserInputJson paymentUserInputJson = new PaymentUserInputJson();
                    paymentUserInputJson.setDate_type("");
                    paymentUserInputJson.setDate("");
                    paymentUserInputJson.setDay(selectedDay);
                    paymentUserInputJson.setWeek(weekValue);
                    paymentUserInputJson.setPayDate("");

                    // Clears every cut-off field and the pay cycle on the in-memory workplace, so
                    // NewCutOffActivity starts with no cut-off.
                    workplace.getPayment_detailer().setUser_inputs_json(paymentUserInputJson);
                    workplace.setCut_off_day("");
                    workplace.setCutOffLwd("");
                    workplace.setCutOffType("");
                    workplace.setPayCycle(null);
                    // Interval code and id come from SessionState, as in the update request,
                    // rather than from the workplace itself.
                    workplace.getPayment_detailer().getPayment_interval().setCode(SessionState.workplaceIntervalCode);
                    workplace.getPayment_detailer().getPayment_interval().setId(SessionState.workplaceIntervalId);

                    // The result of this launch comes back through cutOffLauncher to
                    // onCutOffResult.
                    cutOffLauncher.launch(new Intent(EditWorkPlaceBiMonthlyActivity.this, NewCutOffActivity.class)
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
     * Linear scan returning the index of the first title that matches, ignoring case, or -1 when
     * none does; a null dayTitle never matches and so gives -1.
     */
    public int indexOfDay(ArrayList<DayModel> contactArray, String dayTitle) {

        for (int i = 0; i < contactArray.size(); i++) {

            if (contactArray.get(i).getTitle().equalsIgnoreCase(dayTitle)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies id, code and title into a new array for the adapter, so spinner position i always
     * holds the same day as days.get(i), which indexOfDay relies on.
     */
    private void setupDaySpinner(ArrayList<DayModel> days) {
        DayModel spDays[] = new DayModel[days.size()];

        for (int i = 0; i < days.size(); i++) {

            spDays[i] = new DayModel();
            spDays[i].setId(days.get(i).getId());
            spDays[i].setCode(days.get(i).getCode());
            spDays[i].setTitle(days.get(i).getTitle());


        }
        spinnerAdapter = new DaySpinnerAdapter(this, R.layout.ms__list_item, spDays);
        daySpinner.setAdapter(spinnerAdapter);

    }

    /**
     * Fixed order from Sunday (id 1) to Saturday (id 7), so each day's spinner position equals its
     * id minus 1.
     */
    private void loadDays() {
        days = new ArrayList<>();
        DayModel sundayDayModel = new DayModel();
        sundayDayModel.setId(1);
        sundayDayModel.setTitle("Sunday");
        sundayDayModel.setCode("code1");
        days.add(sundayDayModel);
        DayModel mondayDayModel = new DayModel();
        mondayDayModel.setId(2);
        mondayDayModel.setTitle("Monday");
        mondayDayModel.setCode("code2");
        days.add(mondayDayModel);
        DayModel tuesdayDayModel = new DayModel();
        tuesdayDayModel.setId(3);
        tuesdayDayModel.setTitle("Tuesday");
        tuesdayDayModel.setCode("code3");
        days.add(tuesdayDayModel);
        DayModel wednesdayDayModel = new DayModel();
        wednesdayDayModel.setId(4);
        wednesdayDayModel.setTitle("Wednesday");
        wednesdayDayModel.setCode("code4");
        days.add(wednesdayDayModel);
        DayModel thursdayDayModel = new DayModel();
        thursdayDayModel.setId(5);
        thursdayDayModel.setTitle("Thursday");
        thursdayDayModel.setCode("code5");
        days.add(thursdayDayModel);
        DayModel fridayDayModel = new DayModel();
        fridayDayModel.setId(6);
        fridayDayModel.setTitle("Friday");
        fridayDayModel.setCode("code6");
        days.add(fridayDayModel);
        DayModel saturdayDayModel = new DayModel();
        saturdayDayModel.setId(7);
        saturdayDayModel.setTitle("Saturday");
        saturdayDayModel.setCode("code7");
        days.add(saturdayDayModel);

        setupDaySpinner(days);

    }

    /**
     * Finishes without calling setResult, so the caller sees RESULT_CANCELED and no workplace.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // The connectivity check comes first; offline, only a message dialog is shown and
                // nothing is sent.
                if (ErrorDialogs.isNetworkAvailable(EditWorkPlaceBiMonthlyActivity.this)) {
                    if (workplace.isCutOffEverSet()) {
                        showCutOffPopup();
                    } else {
                        // The progress dialog is shown here and dismissed by updateWorkplace's
                        // callbacks or its catch block.
                        AppUtils.showProgressDialog(this);
                        updateWorkplace();
                    }

                } else {
                    AppUtils.showMessageDialog(EditWorkPlaceBiMonthlyActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                }
                break;
            default:
                break;

        }
    }


    /**
     * Maps radio1 to "this" week and radio2 to "next" week; any other id leaves the state
     * unchanged.
     */
    private class WeekToggleListener implements
            SingleSelectToggleGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
            new StringBuilder().append("onCheckedChanged(): ").append(checkedId);
            switch (checkedId) {
                case R.id.radio1:
                    weekLabel = "This";
                    weekValue = "this";
                    showFinalText(selectedDay, "This");
                    break;
                case R.id.radio2:
                    weekLabel = "Next";
                    weekValue = "next";
                    showFinalText(selectedDay, "Next");
                    break;

            }
        }
    }

}
