/*
 * Lets the user choose the weekday on which a workplace's work week starts, and saves that choice
 * to the server. onCreate reads the workplace id, name and hourly pay from the intent, fills the
 * spinner with Sunday to Saturday, and preselects any start day already stored on a passed
 * workplace. Each spinner selection updates startDayCode, position and the summary line. Pressing
 * next checks the network, shows a progress dialog and sends the chosen code. A successful reply
 * that carries a rota updates and saves the cached workplace list, then either goes back or opens
 * NewRotaShowActivity, and refreshes home-screen widgets.
 */
package com.telbeno.wac.settings.rota;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.day.DayModel;
import com.telbeno.wac.model.day.DaySpinnerAdapter;
import com.telbeno.wac.model.workplace.RotaDetail;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.widgets.RecordsWidget;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RotaChooseStartDayActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.day_spinner)
    Spinner daySpinner;

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.cam_button)
    ImageView cameraButton;

    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.action_tv)
    TextView actionTv;

    @BindView(R.id.final_tv)
    TextView finalTv;

    /**
     * Holds copies of the entries in days in the same order, so spinner index i matches
     * days.get(i).
     */
    DaySpinnerAdapter adapter;
    /**
     * Sunday to Saturday with ids 1 to 7, built by populateDays.
     */
    public ArrayList<DayModel> days = null;
    /**
     * startDayCode stays null until the spinner reports a selection. position holds the chosen
     * day's id as text for NewRotaShowActivity. redirectFrom starts empty so the comparison in the
     * response handler has a value when no extra is given.
     */
    String startDayCode = null,name=null,position=null,workplaceId = null, redirectFrom = "";

    Workplace workplace;
    String hourlyPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rota_choose_start_day);
        ButterKnife.bind(this);
        // Any redirectFrom extra relabels the button Save; the value changeRotaWeek makes a
        // successful save go back instead of opening the rota screen.
        if (getIntent().hasExtra("redirectFrom"))
        {
            redirectFrom = getIntent().getExtras().getString("redirectFrom");
            nextButton.setText("Save");
        }
        // The "id" extra is stored in both SessionState.activeWorkplaceId and workplaceId.
        SessionState.activeWorkplaceId =  workplaceId = getIntent().getExtras().getString("id");
        name = getIntent().getExtras().getString("name");
        // hourlyPay is only forwarded to NewRotaShowActivity.
        hourlyPay = getIntent().getStringExtra("hourly_pay");
        actionTv.setText("Your work week");
        backButton.setOnClickListener(this);
        cameraButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(this);
        // days and adapter must exist before the listener fires and before selectDay reads days.
        populateDays();
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DayModel SelectedWeekStartDay = adapter.getItem(position);
                String endDay = "";
                // The week ends on the day before the start. Index 0 (Sunday) wraps to Saturday;
                // otherwise the previous entry is used, e.g. index 3 Wednesday gives Tuesday.
                if(position == 0){
                    endDay = "Saturday";
                }else{
                    endDay = adapter.getItem(position - 1).getTitle();
                }
                startDayCode = SelectedWeekStartDay.getCode();
                showWeekSummary(SelectedWeekStartDay.getTitle(),endDay);
                // Stores the day id (1 for Sunday to 7 for Saturday), not the spinner index.
                RotaChooseStartDayActivity.this.position = String.valueOf(SelectedWeekStartDay.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        if(getIntent().hasExtra("workplace"))
        {
            workplace = getIntent().getParcelableExtra("workplace");
            if(workplace != null && workplace.getRota_detail() != null &&
                    !TextUtils.isEmpty(workplace.getRota_detail().getWeek_start_day())){
                String day = workplace.getRota_detail().getWeek_start_day();
                // setSelection in selectDay goes through the listener above, which updates
                // startDayCode and the summary for the stored day.
                selectDay(day);
            }

        }
    }

    private void showWeekSummary(String day,String endday){
        // The summary stays hidden until both day names are known.
        if(day !=null && endday!=null) {
            finalTv.setVisibility(View.VISIBLE);
            finalTv.setText("Your work week starts on " + day + " & ends on " + endday);
        }
    }

    // open the rota screen of the workplace and close this one
    private void openRotaShow(){
        Intent intent = new Intent(this, NewRotaShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("workplace_id", workplaceId);
        bundle.putString("position", position);
        bundle.putString("hourly_pay", hourlyPay);
        intent.putExtras(bundle);
        // in_source is forwarded only when this screen received it.
        if(getIntent().hasExtra("in_source")) {
            intent.putExtra("in_source",getIntent().getStringExtra("in_source"));
        }
        startActivity(intent);
        // Finishing removes this picker, so going back from the rota screen skips it.
        finish();
    }

    private void submitRota()
    {
        try
        {
            // Without an id extra, the workplace selected elsewhere in the session is used.
            if(TextUtils.isEmpty(workplaceId)) {
                workplaceId = SessionState.selectedWorkplaceId;
            }
            WorkplaceApi workplaceAPI = ApiClient2.getClient(this).create(WorkplaceApi.class);
            Call<WorkplaceResponse> call = workplaceAPI.updateWeeklyRotaType(workplaceId,startDayCode);
            call.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t)
                {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(RotaChooseStartDayActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response)
                {
                    // Dismisses the progress dialog shown in onClick before any outcome is
                    // handled.
                    AppUtils.dismissProgressDialog();
                    if (response.body()!=null)
                    {
                        if (response.isSuccessful())
                        {
                            if (response.body().getSuccess())
                            {
                                try
                                {
                                    // Same re-parse as in AutoFillCallback. A reply without a rota
                                    // key only dismisses the progress dialog, and a missing
                                    // workplace or rota_detail lands in the JSONException catch.
                                    JSONObject jsonObj = new JSONObject(new Gson().toJson(response.body()));
                                    JSONObject workplaceObj = jsonObj.getJSONObject("workplace");
                                    JSONObject rotaDetailObj = workplaceObj.getJSONObject("rota_detail");
                                    if (rotaDetailObj.has("rota"))
                                    {
                                        // The session cache and saved preferences get the server's
                                        // rota detail before the screen is left.
                                        updateLocalRota(workplaceId, response.body().getWorkplace().getRota_detail());
                                        // performClick routes through onClick to onBackPressed,
                                        // which finishes this screen.
                                        if (redirectFrom.equalsIgnoreCase("changeRotaWeek"))
                                            backButton.performClick();
                                        else
                                            openRotaShow();
                                        // finish() in openRotaShow does not stop this method, so
                                        // widgets are still refreshed after navigating.
                                        updateWidgets();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else
                                ErrorDialogs.showErrorDialog(RotaChooseStartDayActivity.this,response.body().getErrors(), response.body().getNotice());
                        }
                        else
                        {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrorDialog(RotaChooseStartDayActivity.this, response.code(), response.body().getErrors());
                        }
                    }
                    else
                        ErrorDialogs.showErrorDialog(RotaChooseStartDayActivity.this, null, null);
                }
            });
        }
        catch (NullPointerException e)
        {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Copies id, code and title of each entry into a fresh array in the same order, keeping
     * spinner index i equal to days index i.
     */
    private void setupDaySpinner(ArrayList<DayModel> daysList) {
        int size = daysList.size();
        DayModel[] arr=new DayModel[size];
        for (int i = 0; i < daysList.size(); i++)
        {
            arr[i] = new DayModel();
            arr[i].setId(daysList.get(i).getId());
            arr[i].setCode(daysList.get(i).getCode());
            arr[i].setTitle(daysList.get(i).getTitle());
        }
        adapter = new DaySpinnerAdapter(this, R.layout.ms__list_item, arr);
        daySpinner.setAdapter(adapter);
    }

    /**
     * Builds seven entries whose id is the list index plus one and whose title and code are both
     * the English day name.
     */
    private void populateDays() {
        days  = new ArrayList<DayModel>();
        DayModel day1 = new DayModel();
        day1.setId(1);
        day1.setTitle("Sunday");
        day1.setCode("Sunday");
        days.add(day1);
        DayModel day3 = new DayModel();
        day3.setId(2);
        day3.setTitle("Monday");
        day3.setCode("Monday");
        days.add(day3);
        DayModel day31 = new DayModel();
        day31.setId(3);
        day31.setTitle("Tuesday");
        day31.setCode("Tuesday");
        days.add(day31);
        DayModel day32 = new DayModel();
        day32.setId(4);
        day32.setTitle("Wednesday");
        day32.setCode("Wednesday");
        days.add(day32);
        DayModel day33 = new DayModel();
        day33.setId(5);
        day33.setTitle("Thursday");
        day33.setCode("Thursday");
        days.add(day33);
        DayModel day34 = new DayModel();
        day34.setId(6);
        day34.setTitle("Friday");
        day34.setCode("Friday");
        days.add(day34);
        DayModel day35 = new DayModel();
        day35.setId(7);
        day35.setTitle("Saturday");
        day35.setCode("Saturday");
        days.add(day35);
        setupDaySpinner(days);
    }

    /**
     * Matches case-insensitively on code and converts id to a spinner index, e.g. "monday" has id
     * 2 and selects index 1. With no match, the spinner keeps its current selection.
     */
    private void selectDay(String weekstartday) {
        for(DayModel item:days) {
            if(item.getCode().equalsIgnoreCase(weekstartday)) {
                daySpinner.setSelection(item.getId() - 1);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(final View view)
    {
        switch (view.getId())
        {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // The progress dialog appears only when a network is available; offline, a message
                // dialog whose button just cancels it is shown and nothing is sent.
                if (ErrorDialogs.isNetworkAvailable(RotaChooseStartDayActivity.this))
                {
                    AppUtils.showProgressDialog(RotaChooseStartDayActivity.this);
                    submitRota();
                }
                else
                    AppUtils.showMessageDialog(this, getString(R.string.error_no_internet),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                break;
        }
    }

    /**
     * Every cached workplace whose id matches case-insensitively gets the new rota detail, and the
     * whole list is saved after each match. With no match, nothing is saved.
     */
    private void updateLocalRota(String workplaceId, RotaDetail rotaDetail)
    {
        for (int i=0; i<SessionState.workplaceList.size();i++)
        {
            if (SessionState.workplaceList.get(i).getId().equalsIgnoreCase(workplaceId))
            {
                SessionState.workplaceList.get(i).setRota_detail(rotaDetail);
                AppPreferences.saveWorkplaces(RotaChooseStartDayActivity.this, SessionState.workplaceList);
            }
        }
    }

    /**
     * Widgets are refreshed only when at least one RecordsWidget is placed, by calling onUpdate on
     * a new instance with this activity as the context.
     */
    private void updateWidgets()
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(RotaChooseStartDayActivity.this);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(RotaChooseStartDayActivity.this, RecordsWidget.class));
        if (appWidgetIds.length > 0)
        {
            new RecordsWidget().onUpdate(RotaChooseStartDayActivity.this, appWidgetManager, appWidgetIds);
        }
    }
}
