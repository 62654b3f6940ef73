/*
 * Collects the pay cut-off day for a workplace, either as a fixed day from 1 to 31 or as the last
 * day or last working day of the month, then saves it with the chosen pay interval. A RecyclerView
 * backed by CutOffDateAdapter shows the 31 days and reports taps to onItemSelected. A separate
 * button opens a dialog for the two month-end choices. The two paths share dateType, selectedDate,
 * dateSelected and SessionState.lastDaySelected, and submitDate reads the flag to decide whether a
 * day number is sent. After a successful save, step five opens through a result launcher. When
 * step five returns code 1000, this screen finishes with 1000 too, so the result travels back
 * through each step.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.WorkPlaceFourWeekly;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.settings.workplace.edit.CutOffDateAdapter;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import androidx.activity.result.contract.ActivityResultContracts;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Day taps arrive through onItemSelected; the back, Next and last-day buttons arrive through
 * onClick.
 */
public class WorkPlaceStepFourDateActivityNew extends WacBaseActivity implements View.OnClickListener,CutOffDateAdapter.OnItemClickListener {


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

    /**
     * The adapter owns the highlighted position; the dialog's choice handlers set it to -1 to
     * clear the grid.
     */
    CutOffDateAdapter dayAdapter;

    List<String> dayList;
    String selectedDay;

    /**
     * Holds "fixed", "last" or "last_working". It is sent as date_type and picks the branch in
     * updateFinalText.
     */
    String dateType=null;
    
    int unusedCount=0;
    String authHeader=null;
    /**
     * Keeps the last tapped day even after a month-end choice; submitDate clears it when
     * SessionState.lastDaySelected is set.
     */
    String selectedDate=null;
    private boolean pendingFlag=false;
    boolean dateSelected=false;
    private FirebaseAnalytics analytics;
    int selectedPosition=-1;
    /**
     * Only the 31 day numbers are listed here; the month-end choices come from the button and its
     * dialog.
     */
    String[] days = new String[]{"1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21",
            "22", "23", "24", "25", "26", "27", "28",
            "29","30","31"};
    @BindView(R.id.buttonLastDayId)
    Button buttonLastDay;

    private ActivityResultLauncher<Intent> resultLauncher;


    /**
     * Passed to the adapter as -1, so no day starts highlighted.
     */
    int initialSelection=-1;
    ArrayList<WorkPlaceFourWeekly> weeklyItems =null;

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
        authHeader = SessionState.activeWorkplaceId;
        dateType="fixed";
        dayList = new ArrayList<>(Arrays.asList(days));


        analytics = FirebaseAnalytics.getInstance(WorkPlaceStepFourDateActivityNew.this);
        analytics.setCurrentScreen(this, "CurrentScreen: User WP S4 Date", null );
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("user_wp_add_s_4_date_start", params);
        // Each day is wrapped in a WorkPlaceFourWeekly in array order, so list position p holds
        // day p+1.
        weeklyItems =new ArrayList<>();
        for (String singleDate:days){
            WorkPlaceFourWeekly single=new WorkPlaceFourWeekly();
            single.setDate(singleDate);
            weeklyItems.add(single);
        }
        dayAdapter = new CutOffDateAdapter(WorkPlaceStepFourDateActivityNew.this, weeklyItems,initialSelection);
        dayAdapter.setOnItemClickListener(WorkPlaceStepFourDateActivityNew.this);
        rvCalender.setAdapter(dayAdapter);


        // registerForActivityResult has to be called before the activity is started, which is why
        // it sits in onCreate.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult);

    }

    /**
     * Code 1000 is the code finishWithResult sets. When step five returns it, this screen forwards
     * the same code to its own caller and closes.
     */
    private void handleActivityResult(ActivityResult result) {
        result.getData();
        if (result.getResultCode() == 1000) {
            finishWithResult();
        }
    }

    /**
     * Same rule as the other date screen: 13 gives "th", 23 gives "rd", 21 gives "st".
     */
    private String getOrdinalSuffix(int day) {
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

    /**
     * Called only from onItemSelected after dateType is set to "fixed", so the parse branch gets a
     * day number.
     */
    private void updateFinalText(String selectedDateString) {

        if (dateType.equalsIgnoreCase("last")) {
            finalTv.setText("That is last day of every month .");
        } else {
            Integer day = Integer.parseInt(selectedDateString);
            String suffix = getOrdinalSuffix(day);

            finalTv.setText("That is " + selectedDateString + suffix + " day of every month .");
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.back_button:
                onBackPressed();
                break;
            // The dialog receives the activity's own last-day button, footer and error views so
            // its handlers can restyle them.
            case R.id.buttonLastDayId:
                showLastDayDialog(WorkPlaceStepFourDateActivityNew.this,buttonLastDay,finalTv,dayErrorTv);
                break;
            case R.id.button_next:
                // dateSelected is set by a day tap or a dialog choice and cleared by re-tapping
                // the first-reported position.
                if (dateSelected){
                    AppUtils.showProgressDialog(WorkPlaceStepFourDateActivityNew.this);
                    submitDate();
                }else {
                    dayErrorTv.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    private void submitDate() {
        try {

            WorkplaceApi api = ApiClient2.getInstance(WorkPlaceStepFourDateActivityNew.this).create(WorkplaceApi.class);
            // A day picked before a month-end choice is still in selectedDate. For example, after
            // picking 15 and then "last working day", the flag is true, so "null" is sent with
            // date_type last_working instead of "15".
            if (SessionState.lastDaySelected)
                selectedDate=null;
            JSONObject json = new JSONObject();
            // String.valueOf turns a null selectedDate into the text "null".
            json.put("date", (String.valueOf(selectedDate)));
            json.put("date_type", dateType);
            // These three keys are always "nil", because this step supplies only the cut-off date.
            json.put("pay_date","nil");
            json.put("week","nil");
            json.put("day","nil");
            new StringBuilder().append("json-val").append(json.toString());

            new StringBuilder().append("GlobalValue.paymentIntervalChosen").append(SessionState.paymentIntervalChosen);

            // Both parts are sent as text/plain: the interval id from SessionState and the JSON as
            // a string.
            final RequestBody pay_interval = RequestBody
                    .create(MediaType.parse("text/plain"), SessionState.chosenPaymentIntervalId);
            final RequestBody cut_off_date_slot_obj = RequestBody
                    .create(MediaType.parse("text/plain"), json.toString());


            // Retrofit delivers these callbacks on the main thread on Android, so they can update
            // views and start activities.
            api.putWorkplacePaymentDetailer(authHeader, pay_interval, cut_off_date_slot_obj).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(WorkPlaceStepFourDateActivityNew.this, null,null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));

                            // A 2xx reply can still report failure through getSuccess, in which
                            // case its errors and notice are shown.
                            if (response.body().getSuccess()) {

                                Bundle params = new Bundle();
                                params.putString("device_id", Settings.Secure.getString(WorkPlaceStepFourDateActivityNew.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                                params.putString("user_id", AppPreferences.getStringValue(WorkPlaceStepFourDateActivityNew.this, PrefKeys.userId));

                                analytics.logEvent("user_wp_add_s_4_date_end", params);

                                SessionState.dateStepCompleted = true;
                                // The shared flag is cleared after a successful save so a later
                                // pass through this step starts without it.
                                SessionState.lastDaySelected=false;

                                // Launching through resultLauncher routes step five's result code
                                // into handleActivityResult.
                                resultLauncher.launch(new Intent(WorkPlaceStepFourDateActivityNew.this, WorkPlaceStepFiveActivity.class));

                            } else {
                                ErrorDialogs.showErrors(WorkPlaceStepFourDateActivityNew.this, response.body().getErrors(),response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(WorkPlaceStepFourDateActivityNew.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(WorkPlaceStepFourDateActivityNew.this, null,null);
                    }
                }
            });

        } catch (NullPointerException e) {
            // A NullPointerException while building the request closes the progress dialog and
            // shows the generic error.
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(WorkPlaceStepFourDateActivityNew.this, null, null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(View view, int position, int initialSelectedPos) {
        selectedDay=weeklyItems.get(position).getDate();

        dateType="fixed";
        selectedDate=selectedDay;
        SessionState.lastDaySelected=false;


        //reset last day button to unselected
        buttonLastDay.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_date_last_day));
        buttonLastDay.setTextColor(getResources().getColor(R.color.black));
        // The dialog handlers replace this label, so it is restored here.
        buttonLastDay.setText("Last day/working day of the month");

        // The footer text is set before the check below, so it is already filled when the footer
        // is shown. For example, day "2" gives "That is 2nd day of every month .".
        updateFinalText(selectedDate);

        // When the adapter reports the same position as initialSelectedPos, the pick is treated as
        // cleared. The footer hides, and Next shows the error again.
        if (initialSelectedPos==position){ //position identical
            dateSelected=false;
            finalTv.setVisibility(View.GONE);
        }else {
            dateSelected=true;
            finalTv.setVisibility(View.VISIBLE);
            if (dayErrorTv.getVisibility()==View.VISIBLE){
                dayErrorTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets code 1000 so the screen that launched this one can recognise it and close in the same
     * way.
     */
    public void finishWithResult() {
        // Prepare data intent
        Intent data = new Intent();
        setResult(1000,data);
        finish();
    }

    /**
     * Opens a dialog with three actions: last day, last working day and cancel. It restyles the
     * passed button, footer and error view to match the choice.
     */
    public void showLastDayDialog(final Context context, final Button button, final TextView outputTv, TextView errorTv) {
        SessionState.selectedDateType="fixed";

        // Inflate the dialog view
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_for_last_day_of_month, null);

        // This local buttonLastDay is the dialog's button and hides the field of the same name;
        // the activity's button arrives as the button parameter.
        Button buttonLastDay = dialogView.findViewById(R.id.buttonLastDayId);
        Button buttonLastWorkingDay = dialogView.findViewById(R.id.buttonLastWorkingDayId);
        TextView cancel = dialogView.findViewById(R.id.cancelId);


        // AlertDialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The built-in positive and negative buttons have empty labels; the choices come from the
        // buttons in the inflated layout.
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null)
                .setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Handle cancel button
        final String previousDateType = dateType;
        // The values are captured when the dialog opens, before either choice handler can change
        // them, so the cancel handler has them to put back.
        final boolean previousLastDaySelected = SessionState.lastDaySelected;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel keeps the date type and the shared flag from before the dialog opened.
                dateType = previousDateType;

                SessionState.lastDaySelected=previousLastDaySelected;

                dialog.dismiss();
            }
        });

        // Handle last day button
        buttonLastDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the activity's button, passed in as button, is restyled; the dialog's own
                // views are discarded on dismiss.
                button.setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
                button.setTextColor(context.getResources().getColor(R.color.white));
                button.setText("Last day of the month");
                // selectedDate is left as it is here; submitDate drops it because of the flag set
                // below.
                dateType = "last";
                // The footer is cleared instead of calling updateFinalText, so no day number is
                // parsed.
                outputTv.setText("");
                dateSelected=true;
                errorTv.setVisibility(View.GONE);
                SessionState.lastDaySelected=true;

                // Setting -1 and refreshing removes any day highlight in the list.
                dayAdapter.setSelectedPosition(-1);
                dayAdapter.notifyDataSetChanged();

                dialog.dismiss();
            }
        });

        // Handle last working day button
        buttonLastWorkingDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                button.setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
                button.setTextColor(context.getResources().getColor(R.color.white));
                button.setText("Last working day of the month");

                // Sent as date_type; like "last", it makes submitDate send the date as "null"
                // because the flag is set.
                dateType = "last_working";
                outputTv.setText("");
                dateSelected=true;
                SessionState.lastDaySelected=true;

                errorTv.setVisibility(View.GONE);
                dayAdapter.setSelectedPosition(-1);
                dayAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result, so the launching screen gets Android's default
        // RESULT_CANCELED rather than 1000.
        finish();
    }
}
