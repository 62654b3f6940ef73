/*
 * Collects the day of the month on which a workplace's pay cycle is cut off, then saves it with
 * the chosen pay interval. A grid offers days 1 to 31 plus a "Last day of the month" entry.
 * Tapping a cell updates selectedDate, dateType, dateSelected and selectedPosition, and the footer
 * text. The Next button reads those fields, sends them with SessionState.chosenPaymentIntervalId
 * to the workplace API, and on success sets SessionState.dateStepCompleted and opens step five.
 * The tap handler's highlight and reset logic depends on the adapter drawing each cell fresh in
 * its default look.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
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
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkPlaceStepFourDateActivity extends WacBaseActivity implements View.OnClickListener {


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

    @BindView(R.id.gridView1)
    GridView gridView;

    List<String> dayList;
    String selectedDay;
    /**
     * selectedView is the cell just tapped; previousView is looked up from selectedPosition so the
     * old highlight can be undone.
     */
    TextView selectedView,previousView;

    /**
     * Holds either "fixed" or "last". It picks the branch in updateFinalText and is sent as
     * date_type.
     */
    String dateType=null;
    
    int unusedCount=0;
    /**
     * Holds SessionState.activeWorkplaceId, copied in onCreate, and is passed as the first
     * argument of the save call.
     */
    String authHeader=null;
    /**
     * Holds the day string for a fixed choice and is null for the last-day entry.
     */
    String selectedDate=null;
    private boolean pendingFlag=false;
    /**
     * Becomes true after the first tap on any cell, and Next refuses to submit until then.
     */
    boolean dateSelected=false;
    private FirebaseAnalytics analytics;
    /**
     * Stays -1 until the first tap; 31 means the last-day entry is highlighted.
     */
    int selectedPosition=-1;
    /**
     * There are 32 entries: index i holds day i+1 for i below 31, and index 31 holds the last-day
     * entry, which is why the click handler and the adapter test position == 31.
     */
    String[] days = new String[]{"1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21",
            "22", "23", "24", "25", "26", "27", "28",
            "29","30","31","Last day of the month"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_four_date);

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        dayTv.setText("When?");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The workplace id is read once here, so a later change in SessionState does not reach
        // this screen.
        authHeader = SessionState.activeWorkplaceId;
        dateType="fixed";
        dayList = new ArrayList<>(Arrays.asList(days));


        analytics = FirebaseAnalytics.getInstance(WorkPlaceStepFourDateActivity.this);
        // The start event and the end event in onResponse carry the same device_id and user_id
        // parameters.
        analytics.setCurrentScreen(this, "CurrentScreen: User WP S4 Date", null );
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("user_wp_add_s_4_date_start", params);

        // Cell text and positions come from the same days array that the click handler indexes.
        gridView.setAdapter(new DayGridAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedDay = parent.getItemAtPosition(position).toString();
                selectedView = (TextView) view;
                dateSelected=true;
                dayErrorTv.setVisibility(View.GONE);
                // Position 31 is the last-day entry: it gets the filled rounded drawable instead
                // of the circle.
                if (position==31){ //last day item clicked
                    dateType="last";
                    //set background
                    selectedView.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
                    selectedView.setTextColor(getResources().getColor(R.color.white));
                    // dateType is set before updateFinalText because that method branches on it.
                    // In the fixed branch, "" would make Integer.parseInt throw
                    // NumberFormatException.
                    selectedDate=null;
                    updateFinalText("");
                }else {

                    dateType="fixed";
                    // For example, tapping position 4 gives "5", and the footer reads "That is 5th
                    // day of every month .".
                    selectedDate=selectedDay;
                    selectedView.setBackground(getResources().getDrawable(R.drawable.circle_primary_bg));
                    selectedView.setTextColor(getResources().getColor(R.color.white));
                    updateFinalText(selectedDate);
                }
                // getChildAt takes an index among on-screen children, so the first visible
                // position is subtracted: with selectedPosition 20 and first visible 7 it reads
                // child 13. An out-of-range index, such as -1 on the first tap, yields null and
                // skips the reset.
                previousView = (TextView) gridView.getChildAt(selectedPosition - gridView.getFirstVisiblePosition());
                // Re-tapping the same cell skips the reset so its new highlight stays.
                if (selectedPosition != -1 && selectedPosition != position && previousView != null) {
                    previousView.setSelected(false);

                    //reset last selection background to normal
                    if (selectedPosition==31) { //check if it was a last item
                        previousView.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_date_last_day));
                        previousView.setTextColor(Color.parseColor("#040404"));
                    }else {
                        previousView.setBackgroundColor(Color.parseColor("#ffffff"));
                        previousView.setTextColor(Color.parseColor("#040404"));
                    }
                }
                // The position is stored only after the reset, because the lookup above needs the
                // old value.
                selectedPosition = position;
            }
        });



    }

    /**
     * Returns "th" for 11, 12 and 13 and otherwise goes by the last digit: 1 gives "st", 22 gives
     * "nd", 23 gives "rd", 31 gives "st" and 24 gives "th".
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
     * Expects dateType to be set already. In the fixed branch a non-numeric string throws
     * NumberFormatException.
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
            case R.id.button_next:
                if (dateSelected){
                    // The progress dialog opens before the request, and each callback path closes
                    // it.
                    AppUtils.showProgressDialog(WorkPlaceStepFourDateActivity.this);
                    submitDate();
                }else {
                    dayErrorTv.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    private void submitDate() {
        try {

            WorkplaceApi api = ApiClient2.getInstance(WorkPlaceStepFourDateActivity.this).create(WorkplaceApi.class);
            JSONObject json = new JSONObject();
            // For the last-day entry selectedDate is null, and String.valueOf turns it into the
            // text "null".
            json.put("date", (String.valueOf(selectedDate)));
            json.put("date_type", dateType);
            // The other keys are always sent as "nil", because this step supplies only the cut-off
            // date.
            json.put("pay_date","nil");
            json.put("week","nil");
            json.put("day","nil");
            new StringBuilder().append("json-val").append(json.toString());


            // Both parts are sent as text/plain: the interval id from SessionState and the JSON
            // object as a string.
            final RequestBody pay_interval = RequestBody
                    .create(MediaType.parse("text/plain"), SessionState.chosenPaymentIntervalId);
            final RequestBody cut_off_date_slot_obj = RequestBody
                    .create(MediaType.parse("text/plain"), json.toString());


            // The call is asynchronous, and on Android Retrofit delivers these callbacks on the
            // main thread, so they can touch views.
            api.putWorkplacePaymentDetailer(authHeader, pay_interval, cut_off_date_slot_obj).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(WorkPlaceStepFourDateActivity.this, null,null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A missing body goes to the generic error dialog at the end.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));

                            // A 2xx reply can still report failure through getSuccess, in which
                            // case its errors and notice are shown.
                            if (response.body().getSuccess()) {

                                Bundle params = new Bundle();
                                params.putString("device_id", Settings.Secure.getString(WorkPlaceStepFourDateActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                                params.putString("user_id", AppPreferences.getStringValue(WorkPlaceStepFourDateActivity.this, PrefKeys.userId));

                                analytics.logEvent("user_wp_add_s_4_date_end", params);

                                // This flag in shared SessionState lets other screens see that the
                                // date step is done.
                                SessionState.dateStepCompleted = true;

                                // Step five is started without finishing this screen, so going
                                // back returns here.
                                startActivity(new Intent(WorkPlaceStepFourDateActivity.this, WorkPlaceStepFiveActivity.class));

                            } else {
                                ErrorDialogs.showErrors(WorkPlaceStepFourDateActivity.this, response.body().getErrors(),response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(WorkPlaceStepFourDateActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(WorkPlaceStepFourDateActivity.this, null,null);
                    }
                }
            });

        } catch (NullPointerException e) {
            // A NullPointerException while building the request closes the progress dialog and
            // shows the generic error.
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(WorkPlaceStepFourDateActivity.this, null, null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class that reads the outer days array directly, so it and the click handler always
     * agree on positions.
     */
    private class  DayGridAdapter extends BaseAdapter {
        Context context;

        public DayGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return days.length;
        }

        @Override
        public Object getItem(int position) {
            return days[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new TextView is built on every call and convertView is ignored, so a cell scrolled
            // back into view starts in its default, unselected look.
            TextView textView = new TextView(context);
            new StringBuilder().append("").append(days[position]);
            new StringBuilder().append("--").append(position);
            textView.setText(days[position]);

            textView.setGravity(Gravity.CENTER);
            // The last-day entry is laid out 480 by 100 pixels, while day cells are 100 by 100.
            if (position==31){
                textView.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_date_last_day));
                textView.setTextColor(Color.parseColor("#040404"));
                textView.setLayoutParams(new AbsListView.LayoutParams(480, 100));

            }else{
                textView.setBackgroundColor(Color.parseColor("#ffffff"));
                textView.setTextColor(Color.parseColor("#040404"));
                textView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
            }


            return textView;
        }
    }
    @Override
    public void onBackPressed() {
        // Closes without setting a result.
        finish();
    }
}
