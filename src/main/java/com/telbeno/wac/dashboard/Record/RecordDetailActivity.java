/*
 * Displays one work-hour record. onCreate logs a screen event and, when the network is available,
 * starts the fetch. The fetch callback hands the record to showTrackHour, which fills every view,
 * stores the record in the trackHour field and writes several SessionState values (hasNotes,
 * activeShiftBreaks, the day label and workplace id). The trackHour field then gates the follow-up
 * screens: each one is opened with the record, and a returned record is passed back through
 * showTrackHour. Deletion goes from a confirmation dialog to a delete call, and on success the
 * activity closes.
 */
package com.telbeno.wac.dashboard.Record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.dashboard.AddNotesActivity;
import com.telbeno.wac.dashboard.AddTipsOvertimeActivity;
import com.telbeno.wac.dashboard.EditWorkHoursActivity;
import com.telbeno.wac.dashboard.ShowBreakActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.trackhours.OvertimeDetails;
import com.telbeno.wac.model.trackhours.ShiftBreak;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourResponse;
import com.telbeno.wac.EventTracker;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Shows one track-hour record fetched by SessionState.openRecordId, and launches the edit, notes,
 * breaks and tips/overtime screens through one result launcher. Each of those returns the updated
 * record, which is rendered again.
 */
public class RecordDetailActivity extends WacBaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.back_button)
    ImageButton backButton;
    @BindView(R.id.edit_button)
    Button editButton;
    @BindView(R.id.notes_tv)
    TextView notesTv;
    @BindView(R.id.foot_steps_layout)
    LinearLayout footStepsLayout;
    @BindView(R.id.button_delete)
    TextView deleteButton;

    @BindView(R.id.workplace_name_tv)
    TextView workPlaceNameTv;
    @BindView(R.id.wac_in_date_tv)
    TextView wacInDateTv;
    @BindView(R.id.wac_in_time_tv)
    TextView wacInTimeTv;
    @BindView(R.id.wac_out_time_tv)
    TextView wacOutTimeTv;
    @BindView(R.id.wac_out_date_tv)
    TextView wacOutDateTv;
    @BindView(R.id.timer_tv)
    TextView timerTv;
    @BindView(R.id.seconds_tv)
    TextView secondsTv;
    @BindView(R.id.time_description_tv)
    TextView timeDescriptionTv;

    @BindView(R.id.break_count_tv)
    TextView breakCountTv;
    @BindView(R.id.break_type_tv)
    TextView breakTypeTv;
    @BindView(R.id.break_total_time_tv)
    TextView breakTotalTimeTv;
    @BindView(R.id.break_hour_tv)
    TextView breakHoursTv;

    @BindView(R.id.total_earning_tv)
    TextView totalEarningTv;
    @BindView(R.id.earningDescriptionTv)
    TextView earningDescriptionTv;
    @BindView(R.id.tips_earning_description_tv)
    TextView tipsEarningDescriptionTv;
    @BindView(R.id.tipsLayout)
    LinearLayout tipsLayout;

    private boolean isStopped = false;
    boolean hasBreaks = false;
    private boolean isMapTracked;
    private boolean isMapTrackedPartially;
    String originalMapImage;
    String mapMessage;
    private boolean isTracking;

    @BindView(R.id.menu_delete_button)
    ImageButton menuDeleteButton;

    @BindView(R.id.add_notes_tv)
    TextView addNotesTv;
    /**
     * Shift start and end timestamps of the rendered record, set by showTrackHour. wacOutAt holds
     * the real clock-out for a Completed record and the temporary one otherwise, and
     * openShowBreaks copies both into SessionState.
     */
    String wacInAt;
    String wacOutAt;
    /**
     * Null until a record has been rendered. Every launch path checks it, so while offline or
     * before the fetch returns, those taps do nothing.
     */
    TrackHour trackHour;
    @BindView(R.id.add_tips_overtime_tv)
    TextView addTipsOvertimeTv;

    @BindView(R.id.llTipsOvertime)
    LinearLayout llTipsOvertime;
    @BindView(R.id.tips_overtime_earning_tv)
    TextView tipsOvertimeEarningTv;
    /**
     * A single launcher serves the edit, notes, breaks and tips/overtime screens. Its callback,
     * registered in onCreate, treats all their results the same way.
     */
    ActivityResultLauncher<Intent> resultLauncher;
    Context context;
    /**
     * Reassigned by each showDeleteDialog call to the views of that call's newly inflated dialog
     * layout.
     */
    TextView deleteTv, cancelTv;
    private FirebaseAnalytics firebaseAnalytics;
    private Map<String, Object> analyticsParams;
    private JSONObject trackHourJson;
    private Bundle analyticsBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        ButterKnife.bind(this);
        context = this;
        // Every tap on these views is routed to onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        notesTv.setOnClickListener(this);
        footStepsLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        menuDeleteButton.setOnClickListener(this);
        tipsLayout.setOnClickListener(this);
        addNotesTv.setOnClickListener(this);
        breakHoursTv.setOnClickListener(this);
        addTipsOvertimeTv.setOnClickListener(this);
        llTipsOvertime.setOnClickListener(this);

        // The record_show event carries the device ANDROID_ID and the stored user id. It is logged
        // once per creation, unlike the per-render event sent by logTrackHourEvent.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Record Detail", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        firebaseAnalytics.logEvent("record_show", bundle);
        // init runs before the launcher is registered. This works because the launcher is only
        // used from click handlers, and registration still happens inside onCreate, as the
        // Activity Result API requires.
        init();

        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled results, and results without a non-null "track_hours"
                        // parcelable, are ignored, so the screen keeps the record it already
                        // shows.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            if (intent != null && intent.hasExtra("track_hours") && intent.getParcelableExtra("track_hours") != null) {
                                trackHour = intent.getParcelableExtra("track_hours");
                                // Re-rendering also logs a fresh record event and refreshes the
                                // shared SessionState values from the returned record.
                                showTrackHour(trackHour);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the same eight record values three ways: a Map and a Bundle to EventTracker, and a
     * JSONObject to AnalyticsManager. The Bundle stores the break count as a string and is_tracked
     * as a boolean. It runs at the start of every showTrackHour, so the first render and each
     * returned result log one event each.
     */
    private void logTrackHourEvent(TrackHour trackHour) {
        analyticsParams = new HashMap<>();
        analyticsBundle = new Bundle();
        trackHourJson = new JSONObject();

        analyticsParams.put("wac_in_time", trackHour.getWac_in_at());
        analyticsParams.put("wac_out_time", trackHour.getWac_out_at());
        analyticsParams.put("extra_hours", trackHour.getExtra_time());
        analyticsParams.put("workplace_name", trackHour.getWorkplace().getName());
        analyticsParams.put("number_of_breaks", trackHour.getBreak_count());
        analyticsParams.put("is_tracked", trackHour.isIs_tracking());
        analyticsParams.put("industry_type", trackHour.getWorkplace().getIndustry().getName());
        analyticsParams.put("job_type", trackHour.getWorkplace().getJob().getName());

        analyticsBundle.putString("wac_in_time", trackHour.getWac_in_at());
        analyticsBundle.putString("wac_out_time", trackHour.getWac_out_at());
        analyticsBundle.putString("extra_hours", trackHour.getExtra_time());
        analyticsBundle.putString("workplace_name", trackHour.getWorkplace().getName());
        analyticsBundle.putString("number_of_breaks", trackHour.getBreak_count());
        analyticsBundle.putString("industry_type", trackHour.getWorkplace().getIndustry().getName());
        analyticsBundle.putString("job_type", trackHour.getWorkplace().getJob().getName());
        analyticsBundle.putBoolean("is_tracked", trackHour.isIs_tracking());

        // JSONObject.put can throw JSONException. Any exception here is swallowed, so a partly
        // filled object is still sent below.
        try {
            trackHourJson.put("wac_in_time", trackHour.getWac_in_at());
            trackHourJson.put("wac_out_time", trackHour.getWac_out_at());
            trackHourJson.put("extra_hours", trackHour.getExtra_time());
            trackHourJson.put("workplace_name", trackHour.getWorkplace().getName());
            trackHourJson.put("number_of_breaks", trackHour.getBreak_count());
            trackHourJson.put("is_tracked", trackHour.isIs_tracking());
            trackHourJson.put("industry_type", trackHour.getWorkplace().getIndustry().getName());
            trackHourJson.put("job_type", trackHour.getWorkplace().getJob().getName());
        } catch (Exception e) {

        }
        // Both trackers are given the context before their event calls.
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C05_user_record_rota_details, trackHourJson);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C05_user_record_rota_details, analyticsParams, analyticsBundle);
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * Edit and both notes entries show the "Blocked" popup instead while AppPreferences reports a
     * pending sync. Back, location info, breaks and tips/overtime do not check the sync state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.edit_button:
                if (!AppPreferences.isSyncRequired(context)) {
                    openEditWorkHours();
                } else {
                    AppUtils.checkFeaturePopup(context, "Blocked");
                }
                break;
            case R.id.foot_steps_layout:
                AppUtils.showLocationDisabledDialog(getString(R.string.location_disabling_info), this);

                break;
            case R.id.notes_tv:
                if (!AppPreferences.isSyncRequired(context)) {
                    openAddNotes();
                } else {
                    AppUtils.checkFeaturePopup(context, "Blocked");
                }
                break;
            case R.id.button_delete:
                // This button opens the confirmation directly; the overflow-menu path below adds
                // the sync check first.
                showDeleteDialog();
                break;
            case R.id.menu_delete_button:
                // Builds the menu by hand so MenuPopupHelper can force the item icons to show,
                // anchored to the tapped button.
                MenuBuilder popUp = new MenuBuilder(this);
                MenuInflater inflater = new MenuInflater(this);
                inflater.inflate(R.menu.menu_delete_complete, popUp);
                MenuPopupHelper menuHelper = new MenuPopupHelper(this, popUp, v);
                menuHelper.setForceShowIcon(true);
                popUp.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder popupMenu, MenuItem item) {
                        // Items other than delete return false, so the menu does not consume them.
                        if (item.getItemId() != R.id.delete) {
                            return false;
                        } else {
                            if (!AppPreferences.isSyncRequired(context)) {
                                showDeleteDialog();
                            } else {
                                AppUtils.checkFeaturePopup(context, "Blocked");
                            }
                        }
                        return true;

                    }

                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {

                    }
                });

                menuHelper.show();

                break;
            case R.id.add_notes_tv:
                // The D11 event is sent before the sync check, so it is logged even when the notes
                // screen is then blocked.
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D11_user_track_hours_record_add_notes, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D11_user_track_hours_record_add_notes, null, null);

                if (!AppPreferences.isSyncRequired(context)) {
                    openAddNotes();
                } else {
                    AppUtils.checkFeaturePopup(context, "Blocked");
                }
                break;
            case R.id.add_tips_overtime_tv:
            // The add link and the filled tips/overtime row open the same screen. showTrackHour
            // shows only one of the two at a time.
            case R.id.llTipsOvertime:

                if (trackHour != null) {
                    Intent intent = new Intent(context, AddTipsOvertimeActivity.class);
                    intent.putExtra("track_hour", trackHour);
                    resultLauncher.launch(intent);
                }

                break;
            case R.id.break_hour_tv:
                // Each of these break views leads to the same break list through openShowBreaks.
                openShowBreaks();
                break;
            case R.id.break_details_tv_one:
                openShowBreaks();
                break;
            case R.id.break_details_tv_two:
                openShowBreaks();
                break;
        }
    }

    /**
     * Deletes by the same SessionState.openRecordId used to fetch the record.
     */
    private void deleteRecord() {
        // The progress dialog is dismissed in both callbacks, so it stays up until the call
        // completes or fails.
        AppUtils.showProgressDialog(RecordDetailActivity.this);
        try {
            ApiClient2.getClient(RecordDetailActivity.this).create(WorkplaceApi.class).deleteTrackHour(SessionState.openRecordId).enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();

                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();

                    // The notice appears only when there is a body, the HTTP status is 2xx and the
                    // server's success flag is true. A false flag shows the server's errors with
                    // the status code, and other cases show a generic error.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {

                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(RecordDetailActivity.this.getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                firebaseAnalytics.logEvent("record_delete", bundle);
                                // Sets isWorkplaceSaved in shared state; init clears the same flag
                                // when this screen starts a fetch.
                                SessionState.isWorkplaceSaved = true;
                                Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                // Closes the detail screen once the server confirms the delete,
                                // since the record is gone.
                                finish();
                            } else {
                                ErrorDialogs.showResponseErrorDialog(context, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showErrorDialog(context, null, null);
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }
            });
        } catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
        }
    }

    private void openAddNotes() {
        // Same guard and launcher as the other open methods; the result callback renders whatever
        // record the notes screen returns.
        if (trackHour != null) {
            Intent intent = new Intent(context, AddNotesActivity.class);
            intent.putExtra("track_hour", trackHour);
            resultLauncher.launch(intent);
        }
    }

    /**
     * The shift bounds reach the break screen through SessionState rather than the intent. wacInAt
     * and wacOutAt are assigned in the same showTrackHour pass that sets trackHour, so the null
     * guard also ensures they are set.
     */
    private void openShowBreaks() {
        if (trackHour != null) {
            SessionState.breakStartTime = wacInAt;
            SessionState.recordWacOutTime = wacOutAt;
            SessionState.isRecordEdited = true;

            Intent intent = new Intent(context, ShowBreakActivity.class);
            intent.putExtra("track_hour", trackHour);
            resultLauncher.launch(intent);
        }
    }

    private void openEditWorkHours() {
        // The saved, deleted and syncing flags are set to false on every launch of the editor,
        // before the intent is built.
        if (trackHour != null) {
            SessionState.isRecordSaved = false;
            SessionState.isRecordDeleted = false;
            SessionState.isRecordSyncing = false;
            Intent intent = new Intent(context, EditWorkHoursActivity.class);
            intent.putExtra("track_hour", trackHour);
            resultLauncher.launch(intent);
        }
    }

    /**
     * Without a network, the fetch is skipped and only a message dialog appears, leaving the views
     * unfilled and trackHour null. With a network, the progress dialog shown here is dismissed by
     * fetchRecordDetail's callbacks.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(context)) {
            AppUtils.showProgressDialog(RecordDetailActivity.this);
            fetchRecordDetail();
            SessionState.isWorkplaceSaved = false;
        } else {
            AppUtils.showMessageDialog(context,
                    this.getString(R.string.error_no_internet),
                    (dialog, id) -> {
                        dialog.cancel();
                    });
        }
    }

    /**
     * Renders a record and refreshes shared SessionState values. It runs after the first fetch and
     * again for each returned result, so hasNotes and both notes labels are reset before being
     * decided again.
     */
    private void showTrackHour(TrackHour trackHour) {
        logTrackHourEvent(trackHour);
        this.trackHour = trackHour;
        SessionState.hasNotes = false;
        notesTv.setText("Add notes");
        addNotesTv.setText(getString(R.string.add_notes));
        // total_payable_time must be numeric text; otherwise parseDouble throws
        // NumberFormatException.
        double totalTime = Double.parseDouble(trackHour.getTotal_payable_time());
        // A Disabled workplace hides edit and menu delete, and nothing in this method shows them
        // again.
        if (trackHour.getWorkplace().getState().equalsIgnoreCase("Disabled")) {
            editButton.setVisibility(View.GONE);
            menuDeleteButton.setVisibility(View.GONE);
            notesTv.setClickable(false);
        }
        // The value is split as a count of seconds, with the remainder going to the Seconds label.
        // For example, 3725 gives 62 whole minutes, then 1 hour and 2 minutes with 5 seconds left,
        // shown as "1:02" and "05 Seconds". The int cast drops any fraction.
        int month = (int) totalTime;
        int dayMin = (month) / 60;
        int dayHour = dayMin / 60;
        int dSeconds = month % 60;
        int dMinute = dayMin % 60;
        timerTv.setText(String.format("%01d", dayHour) + ":" + String.format("%02d", dMinute));
        secondsTv.setText(String.format("%02d", dSeconds) + " Seconds");

        // Both SessionState values are overwritten on every render.
        SessionState.recordDayLabel = AppUtils.formatDateFullWeekday(trackHour.getWac_in_at());
        SessionState.activeWorkplaceId = trackHour.getWorkplace().getId();

        workPlaceNameTv.setText(trackHour.getWorkplace().getName());
        wacInTimeTv.setText(AppUtils.formatTimeHm(trackHour.getWac_in_at()));
        wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHour.getWac_out_at()));
        wacInDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHour.getWac_in_at()));
        // Only a Completed record uses wac_out_at for the out time and date. Any other state uses
        // temp_wac_out_at, and wacOutAt follows the same choice.
        if (trackHour.getState().equalsIgnoreCase("Completed")) {
            wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHour.getWac_out_at()));
            wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHour.getWac_out_at()));
            wacOutAt = trackHour.getWac_out_at();

        } else {
            wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHour.getTemp_wac_out_at()));
            wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHour.getTemp_wac_out_at()));
            wacOutAt = trackHour.getTemp_wac_out_at();
        }
        wacInAt = trackHour.getWac_in_at();
        originalMapImage = trackHour.getMap_images().getOriginal();
        isMapTracked = trackHour.getMap_images().isIs_tracked();
        isMapTrackedPartially = trackHour.getMap_images().isIs_tracked_partially();
        mapMessage = trackHour.getMap_images().getMessage();
        isTracking = trackHour.isIs_tracking();
        // hasNotes becomes true if the record has at least one document or non-empty notes text;
        // the two labels then switch to the view wording.
        if (trackHour.getTrack_hour_documents().size() > 0) {
            SessionState.hasNotes = true;
        }
        if (trackHour.getNotes() != null && trackHour.getNotes().length() > 0) {
            SessionState.hasNotes = true;
        }
        if (SessionState.hasNotes) {
            notesTv.setText("View notes");
            addNotesTv.setText(getString(R.string.view_notes));
        }
        // Only breaks in state Ended are copied, field by field, into new ShiftBreak objects. They
        // go into the list published as SessionState.activeShiftBreaks. The list is replaced on
        // every render, so it is empty when no break has ended.
        ArrayList<ShiftBreak> filteredBreakList = new ArrayList<>();
        if (trackHour.getShift_breaks().size() > 0) {
            for (int i = 0; i < trackHour.getShift_breaks().size(); i++) {
                if (trackHour.getShift_breaks().get(i).getState().equalsIgnoreCase("Ended")) {
                    ShiftBreak activeShiftBreak = new ShiftBreak();
                    activeShiftBreak.setId(trackHour.getShift_breaks().get(i).getId());
                    activeShiftBreak.setIs_paid_break(trackHour.getShift_breaks().get(i).isIs_paid_break());
                    activeShiftBreak.setTrack_hour_id(trackHour.getShift_breaks().get(i).getTrack_hour_id());
                    activeShiftBreak.setStart_time(trackHour.getShift_breaks().get(i).getStart_time());
                    activeShiftBreak.setEnd_time(trackHour.getShift_breaks().get(i).getEnd_time());
                    activeShiftBreak.setState(trackHour.getShift_breaks().get(i).getState());
                    filteredBreakList.add(activeShiftBreak);
                }
            }
            breakTypeTv.setVisibility(View.VISIBLE);
            // The paid label is built from every break, not only the ended ones collected above.
            breakTypeTv.setText(getBreakPaidStatus());
            hasBreaks = true;
        }

        SessionState.activeShiftBreaks = filteredBreakList;

        double minutes = Double.parseDouble(trackHour.getExtra_time());
        StringBuilder builder = new StringBuilder().append("number").append(minutes);
        int hour = (int) minutes;
        int day = hour / 60;
        int days = day / 60;
        int hours = hour % 60;
        int minute = day % 60;
        // A break count of exactly "0" shows "-"; any other string is shown as given.
        if (!"0".equals(trackHour.getBreak_count())) {
            breakCountTv.setText(trackHour.getBreak_count());
        } else {
            breakCountTv.setText("-");

        }
        // Shows total break time as whole minutes of a seconds value, with the int cast applied
        // before dividing: 930 gives "15 Mins". Only the exact string "0" shows "-".
        if (!"0".equals(trackHour.getTotal_break_time())) {
            double breakTime = Double.parseDouble(trackHour.getTotal_break_time());
            StringBuilder breakSeconds = new StringBuilder().append("number").append(breakTime);
            int breakMin = (int) breakTime / 60;
            breakTotalTimeTv.setText(breakMin + " Mins");
            breakHoursTv.setText(breakMin + " Mins");

        } else {
            breakTotalTimeTv.setText("-");
            breakHoursTv.setText("-");
        }
        // Earnings get the SessionState.countryCode prefix with no separator.
        totalEarningTv.setText(SessionState.countryCode + trackHour.getTotal_earning());
        // Reuses the hours and minutes from the payable-time split above.
        timeDescriptionTv.setText("for " + dayHour + " h " + dMinute + " m ");

        StringBuilder builderOne = new StringBuilder();
        builderOne.append("@ ");
        // With no overtime details, the rate is the base hourly pay. If the first detail spans the
        // whole shift (same start as wac_in_at, and end equal to wac_out_at or temp_wac_out_at),
        // only that detail's pay is shown. Otherwise the base pay comes first, followed by each
        // distinct overtime pay, slash separated. Leaving out the prefix, base 10.00 with overtime
        // pays 15.00, 15.00 and 20.00 gives "@ 10.00/15.00/20.00".
        if (trackHour.getOvertime_details().isEmpty()) {
            builderOne.append(SessionState.countryCode + trackHour.getHourly_pay());

        } else if (!trackHour.getOvertime_details().isEmpty()) {
            if (trackHour.getOvertime_details().get(0).getStartTime().equalsIgnoreCase(trackHour.getWac_in_at()) &&
                    (trackHour.getOvertime_details().get(0).getEndTime().equalsIgnoreCase(trackHour.getWac_out_at()) ||
                            trackHour.getOvertime_details().get(0).getEndTime().equalsIgnoreCase(trackHour.getTemp_wac_out_at()))) {
                builderOne.append(SessionState.countryCode + trackHour.getOvertime_details().get(0).getHourlyPay());
            } else {
                builderOne.append(SessionState.countryCode + trackHour.getHourly_pay());
                builderOne.append("/");
                List<OvertimeDetails> uniqueData = distinctOvertimeDetails(trackHour.getOvertime_details());
                for (int i = 0; i < uniqueData.size(); i++) {
                    // An empty pay is skipped, but its separator is still added when it is not the
                    // last entry.
                    if (!uniqueData.get(i).getHourlyPay().isEmpty()) {
                        builderOne.append(SessionState.countryCode + uniqueData.get(i).getHourlyPay());
                    }
                    if (i < uniqueData.size() - 1) {
                        builderOne.append("/");
                    }
                }
            }
        }

        earningDescriptionTv.setText(builderOne.toString());

        // The tip line shows only for a non-empty amount other than the exact text "0.00".
        if (!trackHour.getExtra_earning().isEmpty() && !trackHour.getExtra_earning().equalsIgnoreCase("0.00")) {
            tipsEarningDescriptionTv.setText("+" + SessionState.countryCode + trackHour.getExtra_earning() + " tip");

        } else {
            tipsEarningDescriptionTv.setText("");
        }

        // The add link shows only when both tip and overtime earnings are exactly "0.00".
        // Otherwise the row with their combined sum is shown instead.
        if (trackHour.getExtra_earning().equalsIgnoreCase("0.00") &&
                trackHour.getOvertimeEarning().equalsIgnoreCase("0.00")) {
            addTipsOvertimeTv.setVisibility(View.VISIBLE);
            llTipsOvertime.setVisibility(View.GONE);
        } else {
            addTipsOvertimeTv.setVisibility(View.GONE);
            llTipsOvertime.setVisibility(View.VISIBLE);
            tipsOvertimeEarningTv.setText("+" + SessionState.countryCode + formatTotalEarning(trackHour));

        }

    }

    // Sums overtime and tip earnings and formats the result with two decimals
    public String formatTotalEarning(TrackHour trackHour) {
        // Both strings must parse as numbers, or Double.valueOf throws NumberFormatException. The
        // pattern "##.00" forces two decimals but no leading integer digit: 12.5 plus 3 gives
        // "15.50", while 0.25 gives ".25".
        double amount1 = Double.valueOf(trackHour.getOvertimeEarning());
        Double amount2 = Double.valueOf(trackHour.getExtra_earning());
        double finalValue = amount1 + amount2;
        return new DecimalFormat("##.00").format(finalValue);
    }

    /**
     * Reads the trackHour field rather than a parameter, which is why showTrackHour assigns the
     * field before calling it. Breaks that are all paid give "Paid", all unpaid give "Unpaid", a
     * mix gives "Paid/Unpaid", and none gives the empty string. For example, paid then unpaid goes
     * from "Paid" to "Paid/Unpaid", and the value stays there.
     */
    public String getBreakPaidStatus() {
        String value = "";
        if (!trackHour.getShift_breaks().isEmpty()) {
            for (int i = 0; i < trackHour.getShift_breaks().size(); i++) {

                if (trackHour.getShift_breaks().get(i).isIs_paid_break()) {
                    if (value.equalsIgnoreCase("") || value.equalsIgnoreCase("Paid")) {
                        value = "Paid";
                    } else {
                        value = "Paid/Unpaid";
                    }
                } else {
                    if (value.equalsIgnoreCase("") || value.equalsIgnoreCase("Unpaid")) {
                        value = "Unpaid";
                    } else {
                        value = "Paid/Unpaid";
                    }
                }
            }
        }

        return value;
    }

    /**
     * Feeds the entries into a TreeSet whose comparator returns 0 when hourly pays match ignoring
     * case, and 1 otherwise. An entry judged equal to one it is compared with is not added. The
     * comparator always ranks a new entry after existing ones, so the returned list keeps
     * insertion order.
     */
    public List<OvertimeDetails> distinctOvertimeDetails(List<OvertimeDetails> sourceList) {
        TreeSet<OvertimeDetails> treeSet = new TreeSet<>(new Comparator<OvertimeDetails>() {
            @Override
            public int compare(OvertimeDetails overtimeDetails, OvertimeDetails t1) {
                return overtimeDetails.getHourlyPay().equalsIgnoreCase(t1.getHourlyPay()) ? 0 : 1;
            }
        });

        treeSet.addAll(sourceList);
        return new ArrayList<>(treeSet);
    }

    // Show Custom Dialog when click on delete records button
    private void showDeleteDialog() {
        // A fresh layout is inflated on each call, and deleteTv and cancelTv are rebound to its
        // views.
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_delete_record_dialog, null);
        deleteTv = dialogLayout.findViewById(R.id.delete_tv);
        cancelTv = dialogLayout.findViewById(R.id.cancel_tv);


        // The empty-label buttons add no visible action; the layout's own delete_tv and cancel_tv
        // views handle the choice. Tapping outside the dialog dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(RecordDetailActivity.this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(dialogLayout);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before deleteRecord shows its progress dialog; nothing is
                // deleted until this tap.
                dialog.dismiss();
                deleteRecord();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * The record is requested by SessionState.openRecordId.
     */
    private void fetchRecordDetail() {
        try {
            ApiClient2.getClient(RecordDetailActivity.this).create(WorkplaceApi.class).getTrackHour(SessionState.openRecordId).enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // The checks run in this order: body present, then HTTP status, then the
                    // server's success flag.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                // A successful body's type decides the outcome: "460" refreshes
                                // the popup state, "426" forces an update, and any other or
                                // missing type renders the record. Only that last path sets
                                // trackHour and enables the follow-up screens.
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460"))
                                        AppUtils.refreshPopupState(context);
                                    else if (response.body().getType().equalsIgnoreCase("426"))
                                        AppUtils.showForceUpdate(RecordDetailActivity.this);
                                    else
                                        showTrackHour(response.body().getTrack_hour());
                                } else
                                    showTrackHour(response.body().getTrack_hour());
                            } else {
                                // A false success flag shows the body's errors together with its
                                // notice.
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrorDialog(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }
            });
        } catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Listener for a PopupMenu: only the delete item is handled, and it opens the confirmation
     * without the sync check that the menu built in onClick applies.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.delete) {
            return false;
        } else {
            showDeleteDialog();
        }
        return true;
    }
}
