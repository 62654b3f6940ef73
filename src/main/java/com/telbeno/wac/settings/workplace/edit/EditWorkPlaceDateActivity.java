/*
 * Lets the user pick which day of the month a workplace's pay date falls on: a fixed day from 1 to
 * 31 in a grid, or the last day or last working day from a dialog. Grid taps, dialog buttons and
 * the prefill from the incoming workplace all write the shared fields dateType, date and
 * dateValid, and the Next button reads them. If a cut-off was ever set, Next asks for confirmation
 * and passes an edited workplace to NewCutOffActivity, whose returned workplace is handed back to
 * the caller. Otherwise it PUTs the choice to the server and returns the server's workplace. Both
 * paths also write the choice into SessionState.
 */
package com.telbeno.wac.settings.workplace.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.NewCutOffActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.PaymentUserInputJson;
import com.telbeno.wac.model.WorkPlaceFourWeekly;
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

/**
 * Serves as the click listener for the back, next and last-day buttons and as the grid's item
 * listener.
 */
public class EditWorkPlaceDateActivity extends WacBaseActivity implements View.OnClickListener, CutOffDateAdapter.OnItemClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.final_tv)
    TextView finalTv;
    @BindView(R.id.day_error_tv)
    TextView dayErrorTv;
    @BindView(R.id.rvCalender)
    RecyclerView rvCalender;
    @BindView(R.id.buttonLastDayId)
    Button buttonLastDay;
    /**
     * Holds "fixed", "last" or "last_working"; this is sent as "date_type" and selects the text in
     * updateFinalText.
     */
    String dateType = null;
    String selectedDate;
    int dayIndex = 0;
    Workplace workplace;
    String apiUrl = null;
    /**
     * Day label sent as "date"; set by a grid tap or by prefill, and left unchanged when a
     * last-day option is picked.
     */
    String date = null;
    private boolean hasChanged = false;
    CutOffDateAdapter adapter;
    /**
     * Gates Next: while false, Next shows dayErrorTv instead of saving.
     */
    boolean dateValid = false;
    /**
     * Labels for the grid; index i holds day i + 1, e.g. index 14 is "15".
     */
    String[] dayChoices = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * -1 tells the adapter that no cell starts selected.
     */
    int initialPosition = -1;
    /**
     * Built from dayChoices in the same order, so a grid position maps directly to its day label.
     */
    ArrayList<WorkPlaceFourWeekly> weeklyDays = null;
    /**
     * Registered in onCreate and launched by showCutOffConfirmation; results go to handleResult.
     */
    private ActivityResultLauncher<Intent> resultLauncher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_work_place_step_four_date);
        ButterKnife.bind(this);

        dayTv.setText("When?");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        buttonLastDay.setOnClickListener(this);
        apiUrl = SessionState.activeWorkplaceId;
        // Starts as "fixed" with no date and dateValid false, so Next reports an error until a
        // choice is made or prefilled.
        dateType = "fixed";
        weeklyDays = new ArrayList<>();


        for (String day : this.dayChoices) {
            WorkPlaceFourWeekly weeklyDay = new WorkPlaceFourWeekly();
            weeklyDay.setDate(day);
            weeklyDays.add(weeklyDay);
        }

        // The adapter shares weeklyDays, so positions it reports index this list.
        this.adapter = new CutOffDateAdapter(this,this.weeklyDays, this.initialPosition);
        this.adapter.setOnItemClickListener(this);
        rvCalender.setAdapter(this.adapter);

        // The Activity Result API requires registration before the activity is started, so this
        // stays in onCreate.
        this.resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result->handleResult(result));

        // Prefill runs only for a non-null "workplace" extra; without one, workplace stays null
        // and nothing is preselected.
        if (getIntent().hasExtra("workplace")) {
            if (getIntent().getParcelableExtra("workplace") != null) {
                workplace = getIntent().getParcelableExtra("workplace");
                populateFromWorkplace(workplace);
            }
        }
    }


    /**
     * Saves the date directly, used only when no cut-off was ever set. userInputsJson is assigned
     * before the form reads it, so these steps must keep their order.
     */
    private void submitWorkplaceDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The payload carries the chosen date and type; the other three keys get the literal
            // "nil".
            jsonObject.put("date", String.valueOf(date));
            jsonObject.put("date_type", (dateType));
            jsonObject.put("pay_date", "nil");
            jsonObject.put("week", "nil");
            jsonObject.put("day", "nil");

            SessionState.userInputsJson = jsonObject;
            SessionState.userInputsDateType = dateType;
            SessionState.isCalendarVisible = true;

            MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Both form parts are added only when SessionState.workplaceIntervalCode is non-null.
            if (SessionState.workplaceIntervalCode != null) {
                requestBuilder.addFormDataPart("workplace[payment_detailer_attributes][payment_interval_id]", SessionState.workplaceIntervalId);
                requestBuilder.addFormDataPart("workplace[payment_detailer_attributes][user_inputs_json]",SessionState.userInputsJson.toString());
            }

            MultipartBody requestBody = requestBuilder.build();

            // PUT to the active workplace; onClick shows the progress dialog before calling this,
            // and each callback path dismisses it.
            ApiClient2.getClient(this).create(WorkplaceApi.class).putWorkplace(SessionState.activeWorkplaceId, requestBody).enqueue(new Callback<WorkplaceResponse>() {

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable th) {

                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(EditWorkPlaceDateActivity.this, null, null);

                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // On success the server's workplace goes back to the caller with
                            // RESULT_OK, and isBreakEdited is cleared.
                            if (response.body().getSuccess()) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("workplace", response.body().getWorkplace());
                                setResult(RESULT_OK, returnIntent);
                                SessionState.isBreakEdited = false;
                                finish();
                            } else {
                                ErrorDialogs.showErrorDialog(EditWorkPlaceDateActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrorDialog(EditWorkPlaceDateActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        // A null body, successful or not, gets the generic error dialog.
                        ErrorDialogs.showErrorDialog(EditWorkPlaceDateActivity.this, null, null);
                    }

                }
            });
        } catch (NullPointerException | IllegalStateException n) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrorDialog(EditWorkPlaceDateActivity.this, null, null);
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and crashes instead of showing
            // a dialog.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the progress dialog from outliving the screen when the user leaves mid-request.
        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * "last" and "last_working" ignore the argument, so callers pass "". Otherwise the date is
     * parsed as an int, e.g. "22" gives "That is 22nd day of every month."; non-numeric input
     * throws NumberFormatException.
     */
    private void updateFinalText(String date) {
        if (dateType.equalsIgnoreCase("last")) {
            finalTv.setText("That is last day of every month.");
        } else if(dateType.equalsIgnoreCase("last_working")) {
            finalTv.setText("That is last working day of every month.");
        }else{
            Integer dateValue = Integer.parseInt(date);
            finalTv.setText("That is " + date + this.ordinalSuffix(dateValue) + " day of every month.");
        }
    }

    private String ordinalSuffix(int day) {
        // The teens are checked before the last digit: 11, 12 and 13 give "th", while 21 gives
        // "st", 22 "nd", 23 "rd" and 30 "th".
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
    public void onItemSelected(View selectedView, int position, int previousSelectedPosition) {
        // A tap always switches to "fixed" and restores the last-day button to its unselected
        // look, even when it deselects.
        this.selectedDate = this.weeklyDays.get(position).getDate();
        this.date = this.weeklyDays.get(position).getDate();
        this.dateType = "fixed";
        buttonLastDay.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_date_last_day));
        buttonLastDay.setTextColor(getResources().getColor(R.color.black));
        buttonLastDay.setText("Last day/working day of the month");
        updateFinalText(this.selectedDate);
        this.date = this.selectedDate;


        // Tapping the already selected day clears the selection
        if (previousSelectedPosition == position) {
            // The date fields keep the tapped day, but with dateValid false Next shows the error
            // instead.
            this.dateValid = false;
            finalTv.setVisibility(View.GONE);
        } else {
            this.dateValid = true;
            finalTv.setVisibility(View.VISIBLE);

            if (dayErrorTv.getVisibility() == View.VISIBLE) {

                dayErrorTv.setVisibility(View.GONE);

            }
        }


    }

    /**
     * Linear, case-insensitive search that returns the first match and skips null dates, e.g. "15"
     * gives 14 and "32" gives -1.
     */
    public int findDateIndex(ArrayList<WorkPlaceFourWeekly> dayModelList, String givenDate) {
        for (int i = 0; i < dayModelList.size(); i++) {
            WorkPlaceFourWeekly dayModel = dayModelList.get(i);
            if (dayModel.getDate() != null && dayModel.getDate().equalsIgnoreCase(givenDate)) {
                return i;
            }
        }
        return -1; // Return -1 if the date is not found
    }

    private void populateFromWorkplace(Workplace workplace) {
        // Reads the saved date and date_type from the workplace's payment user inputs. The local
        // dateType shadows the field, which only changes inside a matching branch.
        String cutOffDayType = workplace.getPayment_detailer().getUser_inputs_json().getDate();
        String dateType = workplace.getPayment_detailer().getUser_inputs_json().getDate_type();
            if (dateType.equalsIgnoreCase("fixed")) {
                int dateIndex = findDateIndex(this.weeklyDays, cutOffDayType);
                // A fixed date outside 1 to 31 selects nothing and leaves dateValid false; an
                // unrecognised type also changes nothing.
                if (dateIndex >= 0) {
                    this.adapter.setSelectedPosition(dateIndex);
                    adapter.notifyDataSetChanged();
                    this.date = this.weeklyDays.get(dateIndex).getDate();
                    finalTv.setVisibility(View.VISIBLE);

                    this.dateType = "fixed";
                    buttonLastDay.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_date_last_day));
                    buttonLastDay.setTextColor(getResources().getColor(R.color.black));
                    buttonLastDay.setText("Last day/working day of the month");
                    updateFinalText(this.date);
                    dateValid = true;
                }
            } else if (dateType.equalsIgnoreCase("last")) {
                buttonLastDay.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
                buttonLastDay.setTextColor(getResources().getColor(R.color.white));
                buttonLastDay.setText("Last day of the month"); // "Last day of the month". will be shown to user on UI.
                this.dateType = "last";
                dateValid = true;
                // For last-day types the grid keeps no selection and the summary text is cleared.
                finalTv.setText("");
                dayErrorTv.setVisibility(View.GONE);
                SessionState.isBreakEdited = true;
            }else if(dateType.equalsIgnoreCase("last_working")){
                buttonLastDay.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
                buttonLastDay.setTextColor(getResources().getColor(R.color.white));
                buttonLastDay.setText("Last working day of the month");
                this.dateType = "last_working";
                dateValid = true;
                finalTv.setText("");
                SessionState.isBreakEdited = true;
                dayErrorTv.setVisibility(View.GONE);
            }
    }


    /**
     * Called with the activity's own views, so the buttons below restyle the screen's last-day
     * button.
     */
    public void showLastDayDialog(Context context, Button buttonLastDay, TextView finalTv, TextView dayErrorTv) {
        // Written every time the dialog opens, whichever option is chosen later.
        SessionState.selectedWorkplaceCode = "fixed";
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.layout_for_last_day_of_month, null);

        Button buttonLastDay1 = dialogView.findViewById(R.id.buttonLastDayId);
        Button buttonLastWorkingDay = dialogView.findViewById(R.id.buttonLastWorkingDayId);
        TextView cancelId = dialogView.findViewById(R.id.cancelId);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // The builder buttons have empty labels; the layout's own buttons and cancel text do the
        // work. Back is blocked, but a touch outside dismisses without running any handler below.
        alertDialog
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogView);

        final AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();



        // Captured when the dialog opens; the handlers below only change dateType when they also
        // dismiss.
        final String previousDateType = this.dateType;
        cancelId.setOnClickListener(v -> {
            // Cancel keeps the date type that was in place before the dialog opened.
            this.dateType = previousDateType;
            SessionState.isBreakEdited = false;
            alert.dismiss();
        });


        buttonLastDay1.setOnClickListener(v -> {

            buttonLastDay.setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
            buttonLastDay.setTextColor(context.getResources().getColor(R.color.white));
            buttonLastDay.setText("Last day of the month"); // "Last day of the month". will be shown to user on UI.
            this.dateType = "last";
            updateFinalText("");
            dateValid = true;
            dayErrorTv.setVisibility(View.GONE);
            SessionState.isBreakEdited = true;
            // Clears the grid selection so a fixed day and a last-day option never show together.
            this.adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            alert.dismiss();
        });

        buttonLastWorkingDay.setOnClickListener(v -> {
            buttonLastDay.setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
            buttonLastDay.setTextColor(context.getResources().getColor(R.color.white));
            buttonLastDay.setText("Last working day of the month");
            this.dateType = "last_working";
            updateFinalText("");
            dateValid = true;
            SessionState.isBreakEdited = true;
            dayErrorTv.setVisibility(View.GONE);
            this.adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            alert.dismiss();
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id among the three registered buttons.
        switch (view.getId()){
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.buttonLastDayId:
                showLastDayDialog(EditWorkPlaceDateActivity.this, buttonLastDay, finalTv, dayErrorTv);
                break;
            case R.id.button_next:
                if(this.dateValid){
                    if (ErrorDialogs.isNetworkAvailable(EditWorkPlaceDateActivity.this))
                    {
                        // A workplace with a cut-off ever set goes through confirmation and the
                        // cut-off screen; otherwise the date is saved here directly.
                        if(workplace.isCutOffEverSet()){
                            showCutOffConfirmation();
                        }
                        else {
                            AppUtils.showProgressDialog(EditWorkPlaceDateActivity.this);
                            submitWorkplaceDate();
                        }
                    }
                    else{
                        // Offline: a message dialog is shown and nothing is saved.
                        AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                    }
                }
                else{
                    this.dayErrorTv.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    // Passes the workplace returned by the cut-off screen back to the caller
    private void handleResult(ActivityResult result) {
        Intent data = result.getData();
        // Returns only when the cut-off screen sends back a workplace; otherwise this screen stays
        // open.
        if (data != null) {
            if (data.getParcelableExtra("workplace") != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void showCutOffConfirmation() {
        View text = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = text.findViewById(R.id.txtOk);
        TextView txtCancel = text.findViewById(R.id.txtCancel);
        TextView txtInformationText = text.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = text.findViewById(R.id.txtInfoHeading);

        // Shows cancel alongside OK so the user can back out.
        txtCancel.setVisibility(View.VISIBLE);
        txtInformationText.setText(getString(R.string.cut_off_set_popup_text));

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditWorkPlaceDateActivity.this);
        alertDialog
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(text);

        final AlertDialog dialog = alertDialog.create();
        // With both cancel flags off, only OK or cancel closes this dialog.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        txtCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        txtOk.setOnClickListener(v -> {
            dialog.dismiss();
            // Deep copy of the workplace before it is modified
            Gson gson  = new Gson();
            // The JSON round trip through Gson yields an independent copy, so oldWorkplace keeps
            // the values from before the edits below.
            Workplace oldWorkplace = gson.fromJson(gson.toJson(workplace),Workplace.class);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("date", String.valueOf(date));
                jsonObject.put("date_type", (dateType));
                jsonObject.put("pay_date", "nil");
                jsonObject.put("week", "nil");
                jsonObject.put("day", "nil");

                SessionState.userInputsJson = jsonObject;
                SessionState.userInputsDateType = dateType;
                SessionState.isCalendarVisible = true;

                // Mirrors the JSON payload, but with empty strings where the payload has "nil".
                PaymentUserInputJson paymentUserInputJson=new PaymentUserInputJson();
                paymentUserInputJson.setDate_type(dateType);
                paymentUserInputJson.setDate(date);
                paymentUserInputJson.setDay("");
                paymentUserInputJson.setWeek("");
                paymentUserInputJson.setPayDate("");
                workplace.getPayment_detailer().setUser_inputs_json(paymentUserInputJson);
                // The three cut-off fields are blanked before the workplace goes to the cut-off
                // screen.
                workplace.setCut_off_day("");
                workplace.setCutOffLwd("");
                workplace.setCutOffType("");

                // The same SessionState values the direct save sends, with workplaceIntervalId used as
                // the interval id.
                workplace.getPayment_detailer().getPayment_interval().setCode(SessionState.workplaceIntervalCode);
                workplace.getPayment_detailer().getPayment_interval().setId(SessionState.workplaceIntervalId);
                // The edited and original workplaces go out with come_from "payday_edit"; the
                // result comes back through handleResult.
                resultLauncher.launch(new Intent(EditWorkPlaceDateActivity.this, NewCutOffActivity.class)
                        .putExtra("come_from", "payday_edit").putExtra("workplace",workplace)
                        .putExtra("oldWorkplace",oldWorkplace));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        });

    }
}
