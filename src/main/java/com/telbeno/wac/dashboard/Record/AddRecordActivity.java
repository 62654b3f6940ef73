/*
 * Screen for entering a work record by hand: a workplace, a WAC in time, a WAC out time and
 * optional breaks, which are then posted to the server. The workplace picker and the break screen
 * are started for a result, and their data comes back through SessionState, where
 * selectedWorkplaceId and recordBreaks are shared with those screens. The two date-time pickers
 * fill both a local "dd/MM/yyyy hh:mm a" string and an ISO string for each end. Saving runs in
 * order: the sync check, then the three required fields, then WAC in must not come after WAC out,
 * then submitRecord. On success the three payloads filled by trackRecordAdded are sent to the
 * trackers, and the record details screen opens.
 */
package com.telbeno.wac.dashboard.Record;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.RecordDetailsActivityNew;
import com.telbeno.wac.dashboard.TrackHour.AddWorkPlaceTrackHourActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.trackhours.ShiftBreak;
import com.telbeno.wac.model.trackhours.TrackHourResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AddRecordActivity extends WacBaseActivity implements View.OnClickListener {
    /**
     * onActivityResult compares the returned result code, not the request code, with 1010 and
     * 2020. Only a child screen that finishes with one of these values as its result code updates
     * this screen.
     */
    private final int workPlaceRequestCode = 1010;
    private final int breakRequestCode = 2020;
    /**
     * Last dates chosen in each picker. They are reused as the starting dates when a picker is
     * opened again.
     */
    private Date wacInDate = null, wacOutDate = null;
    int pendingBreakCount = 0;
    boolean isBreakSelectionChanged = false;
    private boolean isSaveInProgress = false;
    /**
     * Times in dateTimeFormat, such as "09:00 AM" with its day in front. They are compared on save
     * and sent as wac_in_at and temp_wac_out_at.
     */
    String wacInLocalTime = null, wacOutLocalTime = null;
    SimpleDateFormat dateFormat, timeFormat, dateTimeFormat;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.break_layout)
    LinearLayout breakLayout;
    @BindView(R.id.break_tv)
    TextView breakTv;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.wac_in_layout)
    LinearLayout wacInLayout;
    @BindView(R.id.wac_out_layout)
    LinearLayout wacOutLayout;
    @BindView(R.id.work_place_name_layout)
    LinearLayout workPlaceNameLayout;
    @BindView(R.id.wac_in_time_tv)
    TextView wacInTimeTv;
    @BindView(R.id.wac_in_date_tv)
    TextView wacInDateTv;
    @BindView(R.id.wac_in_error_tv)
    TextView wacInErrorTv;
    @BindView(R.id.wac_out_error_tv)
    TextView wacOutErrorTv;
    @BindView(R.id.wac_out_date_tv)
    TextView wacOutDateTv;
    @BindView(R.id.wac_out_time_tv)
    TextView wacOutTimeTv;
    @BindView(R.id.work_place_name_error_tv)
    TextView workPlaceNameErrorTv;
    @BindView(R.id.work_place_name_tv)
    TextView workPlaceNameTv;
    @BindView(R.id.button_save)
    Button saveButton;
    /**
     * ISO 8601 forms of the chosen times, with a zone offset. The break screen can only be opened
     * when both are set.
     */
    String wacInIsoTime, wacOutIsoTime;
    SingleDateAndTimePickerDialog.Builder datePicker;
    /**
     * Breaks handed to the break screen through SessionState.activeShiftBreaks when
     * SessionState.isRecordPaid is false.
     */
    ArrayList<ShiftBreak> shiftBreaks = new ArrayList<>();
    private final Activity activity = this;
    /**
     * Set by the workplace result or preselection and by the two pickers. The save button checks
     * them before anything is submitted.
     */
    boolean isWorkPlaceSelected = false;
    boolean isWacInSelected = false;
    boolean isWacOutSelected = false;
    /**
     * The same event data in three shapes: a Map and a Bundle for EventTracker, and a JSONObject
     * for AnalyticsManager. All three are rebuilt by trackRecordAdded.
     */
    private Bundle analyticsBundle;
    private Map<String, Object> analyticsParams;
    private FirebaseAnalytics firebaseAnalytics;
    private JSONObject analyticsJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        ButterKnife.bind(this);
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
        timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Record Add", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(activity.getContentResolver(), "android_id"));
        bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
        firebaseAnalytics.logEvent("record_add_show", bundle);
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
        actionTv.setText("Record");
        dayTv.setText("Add Record");
        addButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);
        breakLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        workPlaceNameLayout.setOnClickListener(this);
        wacInLayout.setOnClickListener(this);
        wacOutLayout.setOnClickListener(this);
        // Shared break state is reset on each entry, so breaks or a paid flag left by an earlier
        // record are not carried into this one.
        SessionState.recordBreaks = new ArrayList<>();
        SessionState.isRecordPaid = false;
        // With a single workplace it is preselected
        if (SessionState.workplaceList != null && !SessionState.workplaceList.isEmpty() && SessionState.workplaceList.size() == 1) {
            isWorkPlaceSelected = true;
            SessionState.selectedWorkplaceId = SessionState.workplaceList.get(0).getId();
            workPlaceNameErrorTv.setVisibility(View.GONE);
            workPlaceNameTv.setText(SessionState.workplaceList.get(0).getName());
        }
    }

    /**
     * Fills the three analytics payloads with the same eight fields from the saved track hour. The
     * Map and Bundle steps run outside the try, so they rely on the workplace, its industry and
     * its job being non-null. Only the JSONObject writes are guarded, and an exception there
     * leaves that payload partly filled.
     */
    private void trackRecordAdded(TrackHourResponse trackHourResponse) {
        this.analyticsParams = new HashMap();
        this.analyticsBundle = new Bundle();
        this.analyticsJson = new JSONObject();
        this.analyticsParams.put("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
        this.analyticsParams.put("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
        this.analyticsParams.put("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
        this.analyticsParams.put("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
        this.analyticsParams.put("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
        this.analyticsParams.put("is_tracked", Boolean.valueOf(trackHourResponse.getTrack_hour().isIs_tracking()));
        this.analyticsParams.put("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());
        this.analyticsParams.put("job_type", trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
        this.analyticsBundle.putString("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
        this.analyticsBundle.putString("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
        this.analyticsBundle.putString("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
        this.analyticsBundle.putString("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
        this.analyticsBundle.putString("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
        this.analyticsBundle.putString("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());
        this.analyticsBundle.putString("job_type", trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
        this.analyticsBundle.putBoolean("is_tracked", trackHourResponse.getTrack_hour().isIs_tracking());
        try {
            this.analyticsJson.put("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
            this.analyticsJson.put("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
            this.analyticsJson.put("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
            this.analyticsJson.put("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
            this.analyticsJson.put("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
            this.analyticsJson.put("is_tracked", trackHourResponse.getTrack_hour().isIs_tracking());
            this.analyticsJson.put("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());
            this.analyticsJson.put("job_type", trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (resultCode == workPlaceRequestCode) {
            isWorkPlaceSelected = true;
            SessionState.selectedWorkplaceId = resultIntent.getStringExtra("work_place_id");
            workPlaceNameErrorTv.setVisibility(View.GONE);
            workPlaceNameTv.setText(resultIntent.getStringExtra("work_place_name"));
        } else if (resultCode == breakRequestCode) {
            // Total break time in minutes
            long breakSum = 0;
            // The count comes from the returned extra, while the sum walks
            // SessionState.recordBreaks. A count of 0 or a missing extra shows "0 Mins" whatever
            // the list holds.
            if (Integer.valueOf(resultIntent.getIntExtra("record_break_size", 0)) > 0) {
                for (int i = 0; i < SessionState.recordBreaks.size(); i++) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    try {
                        // A break from 10:00 AM to 10:45 AM on the same day gives 2,700,000 ms.
                        // Dividing by 60000 truncates that to 45 minutes, so leftover seconds are
                        // dropped. A break whose times fail to parse is logged and adds nothing to
                        // the sum.
                        long diff = sdf.parse(SessionState.recordBreaks.get(i).getEnd_time()).getTime() - sdf.parse(SessionState.recordBreaks.get(i).getStart_time()).getTime();
                        long seconds = diff / 1000 % 60;
                        diff /= 60000;
                        breakSum += diff;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                breakTv.setText(String.valueOf(breakSum) + " Mins");
                return;
            }
            breakTv.setText("0 Mins");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.break_layout:
                // The break screen gets the two ISO times as its limits. The WAC in time is passed
                // in SessionState.workplaceInputName and the WAC out time in recordWacOutTime.
                if (wacInIsoTime != null && wacOutIsoTime != null) {
                    SessionState.workplaceInputName = wacInIsoTime;
                    SessionState.recordWacOutTime = wacOutIsoTime;
                    // For a paid record the breaks already in recordBreaks are edited; otherwise
                    // the local shiftBreaks list is handed over.
                    if (SessionState.isRecordPaid) {
                        SessionState.activeShiftBreaks = SessionState.recordBreaks;
                    } else {
                        SessionState.activeShiftBreaks = shiftBreaks;
                    }
                    SessionState.isRecordEdited = false;
                    openBreakScreen();
                    return;
                }
                AppUtils.showMessageDialog(activity, "Please enter WAC in and WAC out time", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                return;
            case R.id.button_save:
                try {
                    // A pending sync blocks saving before any field checks.
                    if (AppPreferences.isSyncRequired(activity)) {
                        AppUtils.checkFeaturePopup(activity, "Blocked");
                    } else if (!isWorkPlaceSelected || !isWacInSelected || !isWacOutSelected) {
                        // Only the first missing field gets its error shown, in the order
                        // workplace, WAC in, WAC out. The next press shows the next missing one.
                        if (!isWorkPlaceSelected) {
                            workPlaceNameErrorTv.setVisibility(View.VISIBLE);
                        } else if (!isWacInSelected) {
                            wacInErrorTv.setVisibility(View.VISIBLE);
                        } else if (!isWacOutSelected) {
                            wacOutErrorTv.setVisibility(View.VISIBLE);
                        }
                    } else if (dateTimeFormat.parse(wacInLocalTime).compareTo(dateTimeFormat.parse(wacOutLocalTime)) <= 0) {
                        System.out.println("earlier");
                        submitRecord();
                    } else {
                        AppUtils.showMessageDialog(activity, "WAC in should be less than WAC out", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });
                    }
                    return;
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.wac_in_layout:
                // The in picker sets isRecordFromNotification once a time is picked. After that,
                // reopening starts at the last chosen WAC in instead of now.
                if (SessionState.isRecordFromNotification && wacInDate != null) {
                    showWacInPicker(wacInDate);
                    return;
                }
                showWacInPicker(Calendar.getInstance().getTime());
                return;
            case R.id.wac_out_layout:
                // The WAC out picker starts at the last chosen WAC out. If none is chosen it
                // starts at the WAC in, and if that is also unset it starts at now.
                if (SessionState.isRecordFromDashboard && wacOutDate != null) {
                    showWacOutPicker(wacOutDate);
                } else if (wacInDate != null) {
                    showWacOutPicker(wacInDate);
                } else {
                    showWacOutPicker(Calendar.getInstance().getTime());
                }
                return;
            case R.id.work_place_name_layout:
                openWorkPlacePicker();
                return;
            case R.id.back_button:
                // The shared entry flags are cleared before leaving, so the next opening of this
                // screen starts from the current time.
                SessionState.isRecordFromNotification = false;
                SessionState.isRecordFromDashboard = false;
                SessionState.isRecordPaid = false;
                onBackPressed();
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void openBreakScreen() {
        startActivityForResult(new Intent(activity, AddRecordBreakActivity.class), breakRequestCode);
    }

    private void openWorkPlacePicker() {
        // The same code is stored in SessionState and used as the request code. onActivityResult
        // reacts only when the workplace screen returns 1010 as its result code.
        SessionState.workplacePickerResultCode = workPlaceRequestCode;
        startActivityForResult(new Intent(activity, AddWorkPlaceTrackHourActivity.class), workPlaceRequestCode);
    }

    /**
     * Sends the record as a form map of bracketed keys and handles the reply asynchronously. The
     * progress dialog shown first is dismissed in both Retrofit callbacks.
     */
    private void submitRecord() {
        AppUtils.showProgressDialog(activity);
        try {
            Map<String, String> recordMap = new HashMap();
            recordMap.put("track_hour[workplace_id]", SessionState.selectedWorkplaceId);
            // WAC out goes under temp_wac_out_at, while WAC in goes under wac_in_at. Both use the
            // local "dd/MM/yyyy hh:mm a" form, not the ISO strings.
            recordMap.put("track_hour[temp_wac_out_at]", wacOutLocalTime);
            recordMap.put("track_hour[wac_in_at]", wacInLocalTime);
            if (SessionState.recordBreaks != null && SessionState.recordBreaks.size() > 0) {
                for (int i = 0; i < SessionState.recordBreaks.size(); i++) {
                    // Only breaks with a non-empty id get an id entry, so the server can match
                    // existing breaks while new ones carry only times. getId() must not be null
                    // here.
                    if (SessionState.recordBreaks.get(i).getId().length() > 0) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("track_hour[shift_breaks_attributes]");
                        sb.append("[");
                        sb.append(i);
                        sb.append("][");
                        sb.append(SessionState.recordBreaks.get(i).getId());
                        sb.append("]");
                        sb.toString();
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("track_hour[shift_breaks_attributes]");
                        sb2.append("[");
                        sb2.append(i);
                        sb2.append("][");
                        sb2.append(SessionState.recordBreaks.get(i).getStart_time());
                        sb2.append("]");
                        sb2.toString();
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("track_hour[shift_breaks_attributes");
                        sb3.append("][");
                        sb3.append(i);
                        sb3.append("][");
                        sb3.append(SessionState.recordBreaks.get(i).getEnd_time());
                        sb3.append("]");
                        sb3.toString();
                        recordMap.put("track_hour[shift_breaks_attributes][" + i + "][id]", SessionState.recordBreaks.get(i).getId());
                    } else {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("track_hour[shift_breaks_attributes]");
                        sb4.append("[");
                        sb4.append(i);
                        sb4.append("][");
                        sb4.append(SessionState.recordBreaks.get(i).getStart_time());
                        sb4.append("]");
                        sb4.toString();
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append("track_hour[shift_breaks_attributes");
                        sb5.append("][");
                        sb5.append(i);
                        sb5.append("][");
                        sb5.append(SessionState.recordBreaks.get(i).getEnd_time());
                        sb5.append("]");
                        sb5.toString();
                    }
                    // The list position is the index. For i = 0 this writes keys such as
                    // "track_hour[shift_breaks_attributes][0][start_time]", and is_paid_break is
                    // written as "true" or "false".
                    recordMap.put("track_hour[shift_breaks_attributes][" + i + "][start_time]", SessionState.recordBreaks.get(i).getStart_time());
                    recordMap.put("track_hour[shift_breaks_attributes][" + i + "][end_time]", SessionState.recordBreaks.get(i).getEnd_time());
                    recordMap.put("track_hour[shift_breaks_attributes][" + i + "][is_paid_break]", String.valueOf(SessionState.recordBreaks.get(i).isIs_paid_break()));
                }
            }
            StringBuilder sb6 = new StringBuilder();
            sb6.append(recordMap);
            sb6.append("");
            ApiClient2.getInstance(activity).create(WorkplaceApi.class).addRecord(recordMap).enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onResponse(Call<TrackHourResponse> apiCall, Response<TrackHourResponse> apiResponse) {
                    AppUtils.dismissProgressDialog();
                    // The body is checked before the status, so any response without a parsed body
                    // gets the generic error dialog.
                    if (apiResponse.body() == null) {
                        ErrorDialogs.showErrorDialog(activity, null, null);
                    } else if (apiResponse.isSuccessful()) {
                        if (apiResponse.body().getSuccess()) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("");
                            stringBuilder.append(new Gson().toJson(apiResponse.body()));
                            stringBuilder.toString();
                            // On success the shared flags are reset and the event is logged to
                            // each tracker. The new track hour id is left in
                            // SessionState.openRecordId before RecordDetailsActivityNew starts,
                            // and this screen is finished.
                            SessionState.isRecordFromNotification = false;
                            SessionState.isRecordFromDashboard = false;
                            SessionState.isRecordPaid = false;
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(activity.getContentResolver(), "android_id"));
                            bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
                            firebaseAnalytics.logEvent("record_added", bundle);
                            // This must run before the two tracker calls below, because they read
                            // the fields it fills.
                            trackRecordAdded(apiResponse.body());
                            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C06_user_record_add_record, analyticsParams, analyticsBundle);
                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C06_user_record_add_record, analyticsJson);
                            SessionState.openRecordId = apiResponse.body().getTrack_hour().getId();
                            activity.startActivity(new Intent(activity, RecordDetailsActivityNew.class));
                            finish();
                            return;
                        }
                        // The server answered but reported failure, so its own errors and notice
                        // are shown and the screen stays open for another try.
                        ErrorDialogs.showErrorDialog(activity, apiResponse.body().getErrors(), apiResponse.body().getNotice());
                    } else {
                        AppUtils.dismissProgressDialog();
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("");
                        stringBuilder2.append(apiResponse.errorBody());
                        stringBuilder2.toString();
                        ErrorDialogs.showApiErrorDialog(activity, apiResponse.errorBody(), apiResponse.body().getErrors());
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> apiCall, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(throwable.getMessage());
                    sb.toString();
                    ErrorDialogs.showErrorDialog(activity, null, null);
                }
            });
        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * The picker opens at the given date with one-minute steps. A selection fills the time and
     * date labels, both time strings and wacInDate. It also sets isRecordFromNotification so the
     * next opening starts from that choice. The ISO pattern uses the default locale and time zone,
     * so the offset written is the device's own.
     */
    private void showWacInPicker(final Date date) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        (this.datePicker = new SingleDateAndTimePickerDialog.Builder(this).backgroundColor(Color.WHITE).mainColor(getResources().getColor(R.color.colorPrimary)).defaultDate(date).minutesStep(1).title("WAC IN").titleTextColor(getResources().getColor(R.color.white)).listener(new SingleDateAndTimePickerDialog.Listener() {
            @Override
            public void onDateSelected(Date date) {
                wacInTimeTv.setText(timeFormat.format(date));
                wacInDateTv.setText(dateFormat.format(date));
                wacInLocalTime = dateTimeFormat.format(date);
                wacInErrorTv.setVisibility(View.GONE);
                isWacInSelected = true;
                wacInIsoTime = sdf.format(date);
                wacInDate = date;
                SessionState.isRecordFromNotification = true;
            }
        })).display();
    }

    /**
     * Works like the WAC in picker but writes the WAC out fields. It also sets
     * isRecordFromDashboard, which makes onClick reopen it at this date. Choosing a time here does
     * not check it against WAC in; that check happens only on save.
     */
    private void showWacOutPicker(final Date date) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        (this.datePicker = new SingleDateAndTimePickerDialog.Builder(this).backgroundColor(Color.WHITE).mainColor(getResources().getColor(R.color.colorPrimary)).defaultDate(date).minutesStep(1).title("WAC Out").titleTextColor(getResources().getColor(R.color.white)).listener(new SingleDateAndTimePickerDialog.Listener() {
            @Override
            public void onDateSelected(Date date) {
                wacOutIsoTime = sdf.format(date);
                wacOutTimeTv.setText(timeFormat.format(date));
                wacOutDateTv.setText(dateFormat.format(date));
                wacOutLocalTime = dateTimeFormat.format(date);
                isWacOutSelected = true;
                wacOutErrorTv.setVisibility(View.GONE);
                SessionState.isRecordFromDashboard = true;
                wacOutDate = date;
            }
        })).display();
    }
}
