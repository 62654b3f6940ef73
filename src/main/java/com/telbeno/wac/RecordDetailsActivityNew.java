/*
 * Shows one tracked-hours record, loaded by the id in SessionState.openRecordId, and lets the user
 * complete its wac out, edit its hours, add notes, tips or overtime, view its breaks or delete it.
 * onCreate binds the views, sends clicks to onClick, logs a screen event and calls init, which
 * fetches the record and hands it to bindTrackHour to fill every label. Child screens get the
 * current record as the "track_hour" extra through resultLauncher. On RESULT_OK they return an
 * updated one as "track_hours", which is bound again. State passes to and from other screens
 * through static SessionState fields such as the open record id, the break list and record flags.
 */
package com.telbeno.wac;

import com.facebook.appevents.AppEventsLogger;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.dashboard.AddNotesActivity;
import com.telbeno.wac.dashboard.AddTipsOvertimeActivity;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.EditPayActivity;
import com.telbeno.wac.dashboard.EditWorkHoursActivity;
import com.telbeno.wac.dashboard.ShowBreakActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.trackhours.OvertimeDetails;
import com.telbeno.wac.model.trackhours.ShiftBreak;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourResponse;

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
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Every click listener set in onCreate is served by one onClick switch on the view id. The
 * PopupMenu listener method answers only the delete item.
 */
public class RecordDetailsActivityNew extends WacBaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {


    /**
     * ButterKnife fills these view fields during the bind call in onCreate. They are null until
     * then, so any use must come after it.
     */
    @BindView(R.id.foot_steps_layout)
    LinearLayout footStepsLayout;
    @BindView(R.id.notes_tv)
    TextView notesTv;
    @BindView(R.id.menu_delete_button)
    ImageButton menuDeleteButton;
    @BindView(R.id.button_delete)
    TextView deleteButton;
    @BindView(R.id.edit_button)
    Button editButton;
    @BindView(R.id.add_tips_overtime_tv)
    TextView addTipsOvertimeTv;
    @BindView(R.id.earning_description_tv)
    TextView earningDescriptionTv;
    @BindView(R.id.tips_earning_description_tv)
    TextView tipsEarningDescriptionTv;
    @BindView(R.id.total_earning_tv)
    TextView totalEarningTv;
    @BindView(R.id.tips_overtime_earning_tv)
    TextView tipsOvertimeEarningTv;
    @BindView(R.id.beak_count_tv)
    TextView breakCountTv;
    @BindView(R.id.break_total_time_tv)
    TextView breakTotalTimeTv;
    @BindView(R.id.break_type_tv)
    TextView breakTypeTv;
    @BindView(R.id.add_notes_tv)
    TextView addNotesTv;
    /**
     * Tapping this layout opens EditPayActivity with a plain start, so nothing from that screen is
     * bound back here.
     */
    @BindView(R.id.tipsLayoutId)
    LinearLayout tipsLayout;
    /**
     * Shown in place of addTipsOvertimeTv when tips or overtime earning is other than "0.00".
     * Tapping either one opens AddTipsOvertimeActivity.
     */
    @BindView(R.id.llTipsOvertime)
    LinearLayout llTipsOvertime;
    @BindView(R.id.wac_in_date_tv)
    TextView wacInDateTv;
    @BindView(R.id.wac_out_date_tv)
    TextView wacOutDateTv;
    @BindView(R.id.wac_in_time_tv)
    TextView wacInTimeTv;
    @BindView(R.id.wac_out_time_tv)
    TextView wacOutTimeTv;
    @BindView(R.id.work_place_name_tv)
    TextView workPlaceNameTv;

    /**
     * Shows the total break time in whole minutes, and opens the break list when tapped.
     */
    @BindView(R.id.break_details_tv_one)
    TextView breakHoursTv;

    /**
     * timerTv holds the hours and minutes of the payable time, and secondsTv the remaining
     * seconds. bindTrackHour fills both.
     */
    @BindView(R.id.timer_tv)
    TextView timerTv;
    @BindView(R.id.seconds_tv)
    TextView secondsTv;
    @BindView(R.id.time_description_tv)
    TextView timeDescriptionTv;


    /**
     * Copied from the record's map images on each bind.
     */
    String mapMessage;
    String mapImageUrl;

    TextView deleteDialogTv;
    TextView cancelDialogTv;
    /**
     * The record now on screen. It is null until the first successful fetch or returned result,
     * and each open method checks it before launching a child screen.
     */
    TrackHour trackHour;
    /**
     * Registered in onCreate. Every child screen that can change the record is started through it,
     * so its result can be bound again.
     */
    ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Raw timestamp strings of the bound record. For a Completed record wacOutTime is the wac-out
     * time, otherwise the temporary wac-out time. openShowBreaks hands both to SessionState.
     */
    String wacOutTime, wacInTime;
    /**
     * Set true on a bind when the record has any breaks, ended or not. A later bind never sets it
     * back to false.
     */
    boolean hasBreaks = false;
    boolean isBusy = false;
    /**
     * These three flags mirror the record's map-image and tracking flags and are refreshed on
     * every bind.
     */
    private boolean isTracked = false;
    private boolean isTrackedPartially = false;
    private boolean isTracking = false;

    private boolean stopped = false;

    /**
     * The same eight analytics values in three forms, one for each event API, all rebuilt by
     * fillRecordParams.
     */
    private Bundle recordBundle;
    private JSONObject jsonParams;
    private Map<String, Object> params;

    Context activityContext;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Creates all three payloads afresh and fills them from the same eight track-hour values, so
     * nothing from an earlier record is kept. The workplace, its job and its industry must be
     * non-null, or the first put that reaches them throws. is_tracked comes from the record's
     * tracking flag and is stored as a boolean in the Bundle, while the other Bundle values are
     * strings.
     */
    private void fillRecordParams(TrackHourResponse trackHourResponse) {
        params = new HashMap<>();
        jsonParams = new JSONObject();
        recordBundle = new Bundle();
        params.put("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
        params.put("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
        params.put("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
        params.put("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
        params.put("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
        params.put("is_tracked", trackHourResponse.getTrack_hour().isIs_tracking());
        params.put("job_type",trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
        params.put("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());
        recordBundle.putString("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
        recordBundle.putString("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
        recordBundle.putString("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
        recordBundle.putString("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
        recordBundle.putString("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
        recordBundle.putBoolean("is_tracked", trackHourResponse.getTrack_hour().isIs_tracking());
        recordBundle.putString("job_type",trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
        recordBundle.putString("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());

        // JSONObject.put declares a checked exception. If one is thrown, the keys after it are
        // left out of jsonParams, while the map and Bundle are already complete.
        try {
            jsonParams.put("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
            jsonParams.put("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
            jsonParams.put("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
            jsonParams.put("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
            jsonParams.put("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
            jsonParams.put("is_tracked", trackHourResponse.getTrack_hour().isIs_tracking());
            jsonParams.put("job_type",trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
            jsonParams.put("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());

        } catch (Exception ignored){

        }
    }

    /**
     * Starts the load only when the network is up, and fetchTrackHour's callbacks dismiss the
     * progress dialog shown here. isWorkplaceSaved is cleared here and set true again only by a
     * successful delete.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(RecordDetailsActivityNew.this)) {
            AppUtils.showProgressDialog(this);
            fetchTrackHour();
            SessionState.isWorkplaceSaved = false;
        } else {
            // Without a network the record is never fetched. The views keep their layout text and
            // trackHour stays null, so the screens that need it do not open.
            AppUtils.showMessageDialog(
                    RecordDetailsActivityNew.this,
                    getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }
    }

    /**
     * Deletes the record with id openRecordId, the same id fetchTrackHour loads. On success it
     * marks the workplace as saved and finishes; on any error it stays open and shows a dialog.
     */
    private void deleteRecord() {
        // Both callbacks dismiss this dialog first, before any result branch runs.
        AppUtils.showProgressDialog(RecordDetailsActivityNew.this);
        try {
            ApiClient2.getClient(RecordDetailsActivityNew.this)
                    .create(WorkplaceApi.class)
                    .deleteTrackHour(SessionState.openRecordId)
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorDialog(RecordDetailsActivityNew.this, null, null);
                        }

                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            AppUtils.dismissProgressDialog();
                            // Retrofit gives a null body for a non-2xx response, so such a
                            // response normally ends in the outer else with the generic error
                            // dialog.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {

                                        Bundle bundle = new Bundle();
                                        // The event carries the device's ANDROID_ID and the stored
                                        // user id, the same pair used by the other Firebase events
                                        // here.
                                        bundle.putString("device_id", android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                                        bundle.putString("user_id", AppPreferences.getStringValue(RecordDetailsActivityNew.this, PrefKeys.userId));
                                        firebaseAnalytics.logEvent("record_delete", bundle);

                                        // Set before finish, so the screen that resumes next can
                                        // see that a record was removed.
                                        SessionState.isWorkplaceSaved = true;
                                        Toast.makeText(RecordDetailsActivityNew.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        // A false success flag passes the HTTP code and the server
                                        // errors to the API error dialog, and the screen stays
                                        // open.
                                        ErrorDialogs.showApiErrorDialog(RecordDetailsActivityNew.this, response.code(), response.body().getErrors());
                                    }
                                } else {
                                    ErrorDialogs.showErrorDialog(RecordDetailsActivityNew.this, null, null);
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(RecordDetailsActivityNew.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }


    }

    /**
     * The record goes out under "track_hour". The result callback in onCreate reads the updated
     * record under "track_hours".
     */
    private void openAddNotes() {
        if (trackHour != null) {
            resultLauncher.launch(new Intent(this, AddNotesActivity.class)
                    .putExtra("track_hour", trackHour));
        }
    }

    /**
     * The break screen reads the shift's in and out times from SessionState, so they are set
     * before launch. wacOutTime is the temporary out time when the record is not Completed.
     */
    private void openShowBreaks() {
        if (trackHour != null) {
            SessionState.recordWacInTime = wacInTime;
            SessionState.recordWacOutTime = wacOutTime;
            SessionState.isRecordEdited = true;
            resultLauncher.launch(new Intent(this, ShowBreakActivity.class)
                    .putExtra("track_hour", trackHour));
        }
    }

    private void openEditWorkHours() {
        if (trackHour != null) {
            try {
                // Built with JSONObject puts, which declare a checked exception. Any failure in
                // building or sending this event is ignored, so the edit screen still opens.
                JSONObject localEventProps = new JSONObject();
                localEventProps.put("job_type", SessionState.selectedRotaId);
                localEventProps.put("industry_type", SessionState.selectedWorkplaceName);
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D10_user_track_hours_record_edit, localEventProps);
            } catch (Exception ignored) {
            }
            String baseUrl = "https://api.tracker.example";
            String awsUrl = getString(R.string.check_production);

            // Third-party event logging only when the base URL matches the production check
            if (baseUrl.contains(awsUrl)) {
                AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                eventLogger.logEvent("D10_user_track_hours_record_edit", bundle);

                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                AppsFlyerLib.getInstance().logEvent(this, "D10_user_track_hours_record_edit", eventValues);

            }
            // These three flags are cleared before launch, so the edit screen starts with no
            // leftover sync, save or delete state.
            SessionState.isRecordSyncing = false;
            SessionState.isRecordSaved = false;
            SessionState.isRecordDeleted = false;
            resultLauncher.launch(new Intent(this, EditWorkHoursActivity.class)
                    .putExtra("track_hour", trackHour));
        }
    }

    /**
     * Completes the wac out of the record with id openRecordId. The caller shows the progress
     * dialog before calling this.
     */
    private void completeWacOut() {
        // Unlike deleteRecord, each response branch dismisses the progress dialog itself, and the
        // success branch does so before the toast.
        try {
            ApiClient2.getClient(RecordDetailsActivityNew.this)
                    .create(WorkplaceApi.class)
                    .updateTrackHoursActionType(SessionState.openRecordId, "complete")
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorDialog(RecordDetailsActivityNew.this, null, null);
                        }

                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        TrackHourResponse trackHourResponse = response.body();
                                        AppUtils.dismissProgressDialog();
                                        Toast.makeText(RecordDetailsActivityNew.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                        // The stored shift-tracking flag is cleared once the
                                        // server confirms the wac out.
                                        AppPreferences.setShiftTrackingStarted(RecordDetailsActivityNew.this, false);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("device_id", android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                                        bundle.putString("user_id", AppPreferences.getStringValue(RecordDetailsActivityNew.this, PrefKeys.userId));
                                        firebaseAnalytics.logEvent("wac_out_completed", bundle);
                                        jsonParams = new JSONObject();
                                        recordBundle = new Bundle();
                                        params = new HashMap<>();
                                        // The event payloads are built from the completed record
                                        // in the response, not from the one on screen.
                                        fillRecordParams(response.body());
                                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D12_user_track_hours_record_save, jsonParams);
                                        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D12_user_track_hours_record_save
                                                                                                                                          ,
                                                params,
                                                recordBundle);

                                        // This screen is not finished here. If a DashboardActivity
                                        // is already in the task, CLEAR_TOP closes the activities
                                        // above it, this one included, and the dashboard gets the
                                        // extras below.
                                        Intent intent = new Intent(RecordDetailsActivityNew.this, DashboardActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putBoolean("isShowRecordFragment", true);
                                        bundle2.putBoolean("isFromNotification", false);

                                        // The review flag copies the record's rating-popup flag,
                                        // and the premium flag below copies the response's
                                        // subscription-popup flag.
                                        if (trackHourResponse.getTrack_hour().isShowRatingPopup()) {
                                            bundle2.putBoolean("isShowReviewPopup", true);
                                        } else {
                                            bundle2.putBoolean("isShowReviewPopup", false);
                                        }
                                        bundle2.putBoolean("isShowPremiumPopup", response.body().isShow_subscription_popup());
                                        intent.putExtras(bundle2);
                                        startActivity(intent);

                                    } else {
                                        // A false success flag shows the server's errors and
                                        // notice. The shift-tracking flag and the screen stay as
                                        // they were.
                                        AppUtils.dismissProgressDialog();
                                        ErrorDialogs.showErrorDialog(RecordDetailsActivityNew.this, response.body().getErrors(), response.body().getNotice());

                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrorDialog(RecordDetailsActivityNew.this, null, null);
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrorDialog(RecordDetailsActivityNew.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }


    }

    /**
     * Copies one record into every label, setting trackHour first because getBreakTypeLabel reads
     * that field. It also stores the break list, day label and workplace id in SessionState.
     * total_payable_time, extra_time and total_break_time must parse as numbers. The workplace,
     * map images, documents, breaks and overtime details must be non-null, or the bind throws
     * partway through.
     */
    private void bindTrackHour(TrackHour REportResponseData) {
        trackHour = REportResponseData;
        // isMapReady is reset here and set true when the record has documents or notes. It decides
        // between the Add notes and View notes labels.
        SessionState.isMapReady = false;
        notesTv.setText("Add notes");
        addNotesTv.setText(getString(R.string.add_notes));
        double totalSecs = Double.parseDouble(REportResponseData.getTotal_payable_time());
        // A Disabled workplace hides the edit and menu buttons and makes the notes label
        // unclickable. A later bind does not show them again.
        if (REportResponseData.getWorkplace().getState().equalsIgnoreCase("Disabled")) {
            editButton.setVisibility(View.GONE);
            menuDeleteButton.setVisibility(View.GONE);
            notesTv.setClickable(false);
        }
        // total_payable_time is in seconds, and the fraction is dropped. Example: 9045.7 gives
        // 9045 s, 150 min and 2 h, leaving 45 s and 30 min, so the screen shows "02:30" and "45
        // Seconds". Hours of 100 or more print all their digits.
        int seconds = (int) totalSecs;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds %= 60;
        minutes %= 60;
        timerTv.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes));
        secondsTv.setText(String.format("%02d", seconds) + " Seconds");

        SessionState.recordDayLabel = AppUtils.formatDateFullWeekday(REportResponseData.getWac_in_at());
        SessionState.activeWorkplaceId = REportResponseData.getWorkplace().getId();
        workPlaceNameTv.setText(REportResponseData.getWorkplace().getName());
        wacInTimeTv.setText(AppUtils.formatTimeHm(REportResponseData.getWac_in_at()));
        wacOutTimeTv.setText(AppUtils.formatTimeHm(REportResponseData.getWac_out_at()));
        wacInDateTv.setText(AppUtils.formatDayMonthYearTimestamp(REportResponseData.getWac_in_at()));
        // Only a Completed record shows its real wac-out time and date. Any other state shows the
        // temporary wac-out values, which replace the out time set just above.
        if (REportResponseData.getState().equalsIgnoreCase("Completed")) {
            wacOutTimeTv.setText(AppUtils.formatTimeHm(REportResponseData.getWac_out_at()));
            wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(REportResponseData.getWac_out_at()));
            wacOutTime = REportResponseData.getWac_out_at();
        } else {
            wacOutTimeTv.setText(AppUtils.formatTimeHm(REportResponseData.getTemp_wac_out_at()));
            wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(REportResponseData.getTemp_wac_out_at()));
            wacOutTime = REportResponseData.getTemp_wac_out_at();
        }
        wacInTime = REportResponseData.getWac_in_at();
        mapImageUrl = REportResponseData.getMap_images().getOriginal();
        isTracked = REportResponseData.getMap_images().isIs_tracked();
        isTrackedPartially = REportResponseData.getMap_images().isIs_tracked_partially();
        mapMessage = REportResponseData.getMap_images().getMessage();
        isTracking = REportResponseData.isIs_tracking();

        // Either documents or non-empty notes count as existing content and switch the label to
        // View notes.
        if (REportResponseData.getTrack_hour_documents().size() > 0) {
            SessionState.isMapReady = true;
        }
        if (REportResponseData.getNotes() != null && REportResponseData.getNotes().length() > 0) {
            SessionState.isMapReady = true;
        }
        if (SessionState.isMapReady) {
            notesTv.setText("View notes");
            addNotesTv.setText(getString(R.string.view_notes));
        }

        // Only breaks in state Ended are copied into the list stored in SessionState. The list is
        // replaced on every bind and is empty when no break has ended.
        ArrayList<ShiftBreak> shiftBreaks = new ArrayList<>();

        if (REportResponseData.getShift_breaks().size() > 0) {
            for (int i = 0; i < REportResponseData.getShift_breaks().size(); i++) {
                if (REportResponseData.getShift_breaks().get(i).getState().equalsIgnoreCase("Ended")) {
                    ShiftBreak shiftBreak = new ShiftBreak();
                    shiftBreak.setId(REportResponseData.getShift_breaks().get(i).getId());
                    shiftBreak.setIs_paid_break(REportResponseData.getShift_breaks().get(i).isIs_paid_break());
                    shiftBreak.setTrack_hour_id(REportResponseData.getShift_breaks().get(i).getTrack_hour_id());
                    shiftBreak.setStart_time(REportResponseData.getShift_breaks().get(i).getStart_time());
                    shiftBreak.setEnd_time(REportResponseData.getShift_breaks().get(i).getEnd_time());
                    shiftBreak.setState(REportResponseData.getShift_breaks().get(i).getState());

                    shiftBreaks.add(shiftBreak);
                }

            }
            // The type label and hasBreaks are set whenever the record has any break, even if none
            // has ended.
            breakTypeTv.setVisibility(View.VISIBLE);
            breakTypeTv.setText(getBreakTypeLabel());
            hasBreaks = true;
        }
        SessionState.activeShiftBreaks = shiftBreaks;
        double number3 = Double.parseDouble(REportResponseData.getExtra_time());
        new StringBuilder()
                .append("number")
                .append(number3);

        int seconds2 = (int) number3;
        int minutes2 = seconds2 / 60;
        int hours2 = minutes2 / 60;
        seconds2 %= 60;
        minutes2 %= 60;
        // Counts and totals arrive as strings. Only an exact "0" is shown as "-".
        if (!"0".equals(REportResponseData.getBreak_count())) {
            breakCountTv.setText(REportResponseData.getBreak_count());

        } else {
            breakCountTv.setText("-");

        }
        if (!"0".equals(REportResponseData.getTotal_break_time())) {
            double number2 = Double.parseDouble(REportResponseData.getTotal_break_time());
            new StringBuilder()
                    .append("number")
                    .append(number2);
            // The cast happens before the division, so whole seconds are divided by 60 and the
            // remainder is dropped. Example: 150.9 s gives 150 / 60 = 2, shown as "2 Mins".
            int minutes3 = (int) number2 / 60;
            breakTotalTimeTv.setText(minutes3 + " Mins");
            breakHoursTv.setText(minutes3 + " Mins");

        } else {
            breakTotalTimeTv.setText("-");
            breakHoursTv.setText("-");
        }


        // SessionState.countryCode is placed directly in front of each amount as its prefix.
        totalEarningTv.setText(SessionState.countryCode + REportResponseData.getTotal_earning());
        timeDescriptionTv.setText("for " + hours + " h " + minutes + " m ");
        StringBuilder desc = new StringBuilder();
        desc.append("@ ");
        // With no overtime, the rate is just the hourly pay. If the first overtime entry starts at
        // wac-in and ends at the wac-out or temporary wac-out time, it covers the whole shift and
        // only its rate is shown. Otherwise the base rate comes first, then each distinct overtime
        // rate, joined by "/". Example with prefix "$": hourly 10.00 and overtime rates 15.00,
        // 15.00, 20.00 give "@ $10.00/$15.00/$20.00".
        if (REportResponseData.getOvertime_details().isEmpty()) {
            desc.append(SessionState.countryCode + REportResponseData.getHourly_pay());
        } else {
            if (!REportResponseData.getOvertime_details().isEmpty()) {
                if (REportResponseData.getOvertime_details().get(0).getStartTime().equalsIgnoreCase(REportResponseData.getWac_in_at()) &&
                        (REportResponseData.getOvertime_details().get(0).getEndTime().equalsIgnoreCase(REportResponseData.getWac_out_at()) ||
                                REportResponseData.getOvertime_details().get(0).getEndTime().equalsIgnoreCase(REportResponseData.getTemp_wac_out_at()))) {
                    desc.append(SessionState.countryCode + REportResponseData.getOvertime_details().get(0).getHourlyPay());
                } else {
                    desc.append(SessionState.countryCode + REportResponseData.getHourly_pay());
                    desc.append("/");
                    List<OvertimeDetails> payableDetails = getDistinctOvertime(REportResponseData.getOvertime_details());
                    for (int i = 0; i < payableDetails.size(); i++) {
                        if (!payableDetails.get(i).getHourlyPay().isEmpty()) {
                            desc.append(SessionState.countryCode + payableDetails.get(i).getHourlyPay());
                        }
                        if (i < payableDetails.size() - 1) {
                            desc.append("/");
                        }
                    }
                }
            }
        }
        earningDescriptionTv.setText(desc.toString());
        // The tip line is set only for a non-empty value other than "0.00". In any other case it
        // is cleared, so a rebound record without a tip shows none.
        if (!REportResponseData.getExtra_earning().isEmpty() && !REportResponseData.getExtra_earning().equalsIgnoreCase("0.00")) {
            tipsEarningDescriptionTv.setText("+" + SessionState.countryCode + REportResponseData.getExtra_earning() + " tip");
        } else {
            tipsEarningDescriptionTv.setText("");
        }
        // The add prompt shows only when tips and overtime both equal "0.00". Otherwise the row
        // shows their sum.
        if (REportResponseData.getExtra_earning().equalsIgnoreCase("0.00") && REportResponseData.getOvertimeEarning().equalsIgnoreCase("0.00")) {
            addTipsOvertimeTv.setVisibility(View.VISIBLE);
            llTipsOvertime.setVisibility(View.GONE);
        } else {
            addTipsOvertimeTv.setVisibility(View.GONE);
            llTipsOvertime.setVisibility(View.VISIBLE);
            tipsOvertimeEarningTv.setText("+" + SessionState.countryCode +
                    formatTipsOvertimeTotal(REportResponseData));
        }
    }

    /**
     * Builds the confirm dialog from a custom layout whose delete and cancel labels act as its
     * buttons. Tapping outside closes it without deleting, and delete closes it before calling
     * deleteRecord.
     */
    private void showDeleteDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_delete_record_dialog, null);
        deleteDialogTv = dialogView.findViewById(R.id.delete_tv);
        cancelDialogTv = dialogView.findViewById(R.id.cancel_tv);
        final AlertDialog.Builder permDialogBuilder = new AlertDialog.Builder(RecordDetailsActivityNew.this);
        permDialogBuilder.setCancelable(false);
        permDialogBuilder.setPositiveButton("", null);
        permDialogBuilder.setNeutralButton("", null);
        permDialogBuilder.setView(dialogView);
        final AlertDialog dialog = permDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        deleteDialogTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteRecord();
            }
        });
        cancelDialogTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the record with id openRecordId. Response type "460" goes to refreshPopupState and
     * "426" to showForceUpdate, and neither binds the record. Any other type, or no type, binds
     * it.
     */
    private void fetchTrackHour() {
        try {
            ApiClient2.getClient(RecordDetailsActivityNew.this)
                    .create(WorkplaceApi.class)
                    .getTrackHour(SessionState.openRecordId)
                    .enqueue(new Callback<TrackHourResponse>() {
                        // A transport failure shows the generic error dialog and binds nothing, so
                        // the screen keeps its earlier content.
                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder
                                    .append("")
                                    .append(t.getMessage());
                            ErrorDialogs.showErrorDialog(RecordDetailsActivityNew.this, null, null);
                        }

                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            // The dialog is dismissed first, so each branch below only decides
                            // what to show.
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        if (response.body().getType() != null) {
                                            if (response.body().getType().equalsIgnoreCase("460")) {
                                                AppUtils.refreshPopupState(RecordDetailsActivityNew.this);
                                            } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                AppUtils.showForceUpdate(RecordDetailsActivityNew.this);
                                            } else {
                                                TrackHourResponse trackHourResponse = response.body();
                                                TrackHour trackHour = trackHourResponse.getTrack_hour();
                                                bindTrackHour(trackHour);
                                            }
                                        } else {
                                            TrackHourResponse trackHourResponse = response.body();
                                            TrackHour trackHour = trackHourResponse.getTrack_hour();
                                            bindTrackHour(trackHour);
                                        }
                                    } else {
                                        // A false success flag shows the server's errors and
                                        // notice and leaves the screen as it was.
                                        ErrorDialogs.showErrorDialog(RecordDetailsActivityNew.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    // Reached only when a non-2xx response still carries a body,
                                    // whose errors go to the dialog with the HTTP code.
                                    ErrorDialogs.showApiErrorDialog(RecordDetailsActivityNew.this, response.code(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(RecordDetailsActivityNew.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Adds overtime and tip earnings as doubles and formats the sum with two decimals in the
     * default locale, rounding half-even. Example: 12.50 and 5.00 give "17.50". A value below one
     * has no leading zero, so 0.5 gives ".50". Both strings must parse as numbers.
     */
    public String formatTipsOvertimeTotal(TrackHour trackHour) {
        double grandTotal = Double.valueOf(trackHour.getOvertimeEarning()) + Double.valueOf(trackHour.getExtra_earning());
        DecimalFormat decimalFormat = new DecimalFormat("##.00");

        return decimalFormat.format(grandTotal);
    }

    /**
     * Folds over every break of trackHour, ended or not. All paid gives "Paid", all unpaid gives
     * "Unpaid", and any mix gives "Paid/Unpaid", which no later break changes. Example: paid,
     * unpaid, paid gives Paid, then Paid/Unpaid, then Paid/Unpaid. With no breaks it returns an
     * empty string, and trackHour must be set before the call.
     */
    public String getBreakTypeLabel() {
        String type = "";
        if (!trackHour.getShift_breaks().isEmpty()) {
            for (int i = 0; i < trackHour.getShift_breaks().size(); i++) {
                if (trackHour.getShift_breaks().get(i).isIs_paid_break()) {
                    if (type.equalsIgnoreCase("") || type.equalsIgnoreCase("Paid")) {
                        type = "Paid";
                    } else {
                        type = "Paid/Unpaid";
                    }
                } else {
                    if (type.equalsIgnoreCase("") || type.equalsIgnoreCase("Unpaid")) {
                        type = "Unpaid";
                    } else {
                        type = "Paid/Unpaid";
                    }
                }
            }
        }
        return type;
    }

    /**
     * Completing the wac out, the notes actions, and the menu's edit and delete each check
     * AppPreferences.isSyncRequired first. When a sync is pending, they show the "Blocked" feature
     * popup instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The edit button opens no editor. It completes the wac out, and the progress dialog
            // that completeWacOut relies on is shown here.
            case R.id.edit_button:
                if (!AppPreferences.isSyncRequired(this)) {
                    AppUtils.showProgressDialog(RecordDetailsActivityNew.this);
                    completeWacOut();
                } else {
                    AppUtils.checkFeaturePopup(this, "Blocked");
                }
                break;
            case R.id.llTipsOvertime:
            case R.id.add_tips_overtime_tv:
                if (trackHour != null) {
                    resultLauncher.launch(new Intent(this, AddTipsOvertimeActivity.class)
                            .putExtra("track_hour", trackHour));
                }
                break;
            // Logs the add-notes events, then falls through, so it opens notes under the same sync
            // check as the notes label.
            case R.id.add_notes_tv:
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D11_user_track_hours_record_add_notes, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D11_user_track_hours_record_add_notes, null, null);
                // falls through
            case R.id.notes_tv:
                if (!AppPreferences.isSyncRequired(this)) {
                    openAddNotes();
                } else {
                    AppUtils.checkFeaturePopup(this, "Blocked");
                }
                break;
            // Each of these break ids opens the break list through openShowBreaks, which marks the
            // record as edited in SessionState first.
            case R.id.break_details_tv_one:
            case R.id.break_details_tv_two:
            case R.id.break_hour_tv:
                openShowBreaks();
                break;
            // Builds the popup from the edit-and-delete menu with icons forced on. The callback
            // below handles the chosen item, and each item runs its own sync check.
            case R.id.menu_delete_button:
                MenuBuilder popupMenu = new MenuBuilder(RecordDetailsActivityNew.this);
                MenuInflater menuInflater = new MenuInflater(RecordDetailsActivityNew.this);
                menuInflater.inflate(R.menu.menu_edit_and_delete, popupMenu);
                MenuPopupHelper optionsMenu = new MenuPopupHelper(RecordDetailsActivityNew.this, popupMenu, view);
                optionsMenu.setForceShowIcon(true);
                popupMenu.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.edit:
                                if (!AppPreferences.isSyncRequired(RecordDetailsActivityNew.this)) {
                                    openEditWorkHours();
                                } else {
                                    AppUtils.checkFeaturePopup(RecordDetailsActivityNew.this, "Blocked");
                                }
                                return true;

                            case R.id.delete:
                                if (!AppPreferences.isSyncRequired(RecordDetailsActivityNew.this)) {
                                    showDeleteDialog();
                                } else {
                                    AppUtils.checkFeaturePopup(RecordDetailsActivityNew.this, "Blocked");
                                }

                                return true;

                            default:
                                return false;
                        }
                    }

                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {

                    }
                });
                optionsMenu.show();
                break;
            case R.id.button_delete:
                showDeleteDialog();
                break;
            // Shows an information dialog about location being disabled, with no change to the
            // record.
            case R.id.foot_steps_layout:
                AppUtils.showLocationDisabledDialog(getString(R.string.location_disabling_info), RecordDetailsActivityNew.this);
                break;
            case R.id.tipsLayoutId:
                startActivity(new Intent(RecordDetailsActivityNew.this, EditPayActivity.class));
                break;
        }
    }

    /**
     * The views are bound before listeners are set, because the fields are null until ButterKnife
     * fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_details_new);
        ButterKnife.bind(this);

        editButton.setOnClickListener(RecordDetailsActivityNew.this);
        notesTv.setOnClickListener(RecordDetailsActivityNew.this);
        footStepsLayout.setOnClickListener(RecordDetailsActivityNew.this);
        deleteButton.setOnClickListener(RecordDetailsActivityNew.this);
        menuDeleteButton.setOnClickListener(RecordDetailsActivityNew.this);
        tipsLayout.setOnClickListener(RecordDetailsActivityNew.this);
        addNotesTv.setOnClickListener(RecordDetailsActivityNew.this);
        breakHoursTv.setOnClickListener(RecordDetailsActivityNew.this);
        addTipsOvertimeTv.setOnClickListener(RecordDetailsActivityNew.this);
        llTipsOvertime.setOnClickListener(RecordDetailsActivityNew.this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Record Detail", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(RecordDetailsActivityNew.this, PrefKeys.userId));
        firebaseAnalytics.logEvent("record_show", bundle);
        // Retrofit delivers the fetch result on the main thread after this method returns, so the
        // record is bound once resultLauncher below is registered.
        init();


        activityContext = this;
        // registerForActivityResult must be called before the activity is started, so it stays in
        // onCreate. On RESULT_OK, an updated record in the "track_hours" extra replaces trackHour
        // and is bound again. Any other result leaves the screen as it was.
        resultLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                if (data.hasExtra("track_hours")) {
                                    if (data.getParcelableExtra("track_hours") != null) {
                                        trackHour = data.getParcelableExtra("track_hours");
                                        bindTrackHour(trackHour);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Only the delete item is handled here, opening the same confirm dialog. Any other item
     * returns false, so the click is not consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.delete:
                showDeleteDialog();
                return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Equal rates that follow one another always collapse to the first. The comparator returns 1
     * for any unequal pair, so each kept entry goes after all earlier ones and the list keeps
     * input order. Equality is a case-insensitive string compare, so "15.0" and "15.00" are both
     * kept.
     */
    public List<OvertimeDetails> getDistinctOvertime(List<OvertimeDetails> to) {
        // Entries whose hourly pay compares equal are dropped by the set
        Comparator<OvertimeDetails> c = new Comparator<OvertimeDetails>() {
            @Override
            public int compare(OvertimeDetails o1, OvertimeDetails o2) {
                if (o1.getHourlyPay().equalsIgnoreCase(o2.getHourlyPay()))
                    return 0;
                return 1;
            }
        };

        Set<OvertimeDetails> s = new TreeSet<OvertimeDetails>(c);
        s.addAll(to);

        return new ArrayList<OvertimeDetails>(s);
    }
}
