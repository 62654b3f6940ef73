/*
 * Loads one shift record from the server through WorkplaceApi, shows its times, breaks, extra time
 * and earnings, and turns the user's save, cancel-WAC-out and delete choices into further
 * WorkplaceApi calls. onCreate, and any onResume after a stop, call init, which checks the
 * network, opens the progress dialog and calls fetchTrackHour. A successful load flows into
 * populateTrackHour, which fills the views and copies record details into static SessionState
 * fields for other screens. Edit, cancel, delete and notes are allowed only while
 * AppPreferences.isSyncRequired is false, and cancel and delete also need a confirmation dialog.
 * Each successful change logs the record's details, gathered by storeTrackHourParams, to several
 * trackers, sets SessionState outcome flags, and then finishes or moves to the dashboard.
 */
package com.telbeno.wac.dashboard;

import com.facebook.appevents.AppEventsLogger;

import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Summary screen for a shift after the temporary WAC out. It loads the record keyed by
 * SessionState.openRecordId and lets the user save (complete) it, cancel the WAC out, delete it,
 * edit it, or open its breaks, notes and tips. Every server call here uses that same
 * openRecordId, so it must be set before this screen opens.
 */
public class ShiftCompleteActivity extends WacBaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Fields annotated with BindView stay null until ButterKnife.bind runs in onCreate, so no code
     * may touch them before that call.
     */
    @BindView(R.id.break_details_tv_one)
    TextView breakDetailsTvOne;

    @BindView(R.id.break_details_tv_two)
    TextView breakDetailsTvTwo;

    @BindView(R.id.button_save)
    Button saveButton;

    @BindView(R.id.timer_tv)
    TextView timerTv;

    @BindView(R.id.workplace_name_tv)
    TextView workPlaceNameTv;

    @BindView(R.id.wac_in_date_tv)
    TextView wacInDateTv;

    @BindView(R.id.wac_in_time_tv)
    TextView wacInTimeTv;

    @BindView(R.id.wac_out_date_tv)
    TextView wacOutDateTv;

    @BindView(R.id.wac_out_time_tv)
    TextView wacOutTimeTv;

    @BindView(R.id.extra_hours_tv)
    TextView extraHoursTv;

    @BindView(R.id.break_count_tv)
    TextView breakCountTv;

    @BindView(R.id.break_total_time_tv)
    TextView breakTotalTimeTv;

    @BindView(R.id.total_earning_tv)
    TextView totalEarningTv;

    @BindView(R.id.seconds_tv)
    TextView secondsTv;

    @BindView(R.id.earning_description_tv)
    TextView earningDescriptionTv;

    /**
     * Looked up from the dialog layout each time showCancelWacDialog runs, not bound by
     * ButterKnife, because the view lives in the dialog and not in the activity layout.
     */
    TextView cancelDialogMessageTv;

    @BindView(R.id.edit_button)
    ImageButton editButton;
    @BindView(R.id.notes_tv)
    TextView notesTv;

    /**
     * Set by showDeleteRecordDialog from a freshly inflated layout on each open, so only the
     * latest dialog's views are held.
     */
    TextView deleteDialogYesTv, deleteDialogNoTv;
    /**
     * Stays false until the first onStop, so the onResume right after onCreate does not load the
     * record a second time; after any stop, every resume refetches.
     */
    private boolean resumeRefresh = false;
    /**
     * Set true by populateTrackHour when the server returns any breaks, including breaks not yet
     * ended; no code in this class sets it back to false.
     */
    boolean hasBreaks = false;
    TextView cancelDialogYesTv, cancelDialogNoTv;

    /**
     * The record from the latest successful load. It is null until populateTrackHour runs, and it
     * is the object the tips screen receives.
     */
    TrackHour trackHour;
    @BindView(R.id.tipsLayoutId)
    LinearLayout tipsLayout;
    /**
     * Created in onCreate. The success branches of the three change requests use it to log their
     * named events.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * jsonParams, bundleParams and paramsMap hold the same eight key/value pairs in the three
     * shapes the trackers accept. storeTrackHourParams rebuilds all three, so they always describe
     * the last response passed to it.
     */
    private JSONObject jsonParams;
    private Bundle bundleParams;
    private Map<String, Object> paramsMap;
    /**
     * isTracked, isTrackedPartially and isTracking copy the map-image and tracking flags of the
     * loaded record. populateTrackHour refreshes them, together with mapImageUrl and
     * locationMessage, on every load.
     */
    private boolean isTracked = false;
    private boolean isTrackedPartially = false;
    private boolean isTracking = false;

    String mapImageUrl;

    String locationMessage;

    /**
     * Builds the eight analytics parameters from a response's track hour, once for each of the
     * three shapes. Every value is read through getTrack_hour() and its workplace, job and
     * industry, so the response must carry all of those objects.
     */
    private void storeTrackHourParams(TrackHourResponse trackHourResponse) {
        paramsMap = new HashMap<>();
        jsonParams = new JSONObject();
        bundleParams = new Bundle();

        paramsMap.put("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
        paramsMap.put("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
        paramsMap.put("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
        paramsMap.put("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
        paramsMap.put("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
        paramsMap.put("is_tracked", trackHourResponse.getTrack_hour().isIs_tracking());
        paramsMap.put("job_type", trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
        paramsMap.put("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());

        // Bundle values are typed: is_tracked goes in as a boolean and the other seven as strings,
        // so all three shapes use matching key names.
        bundleParams.putString("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
        bundleParams.putString("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
        bundleParams.putString("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
        bundleParams.putString("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
        bundleParams.putString("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
        bundleParams.putBoolean("is_tracked", trackHourResponse.getTrack_hour().isIs_tracking());
        bundleParams.putString("job_type", trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
        bundleParams.putString("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());
        // JSONObject.put declares the checked JSONException, which is why this try exists. If one
        // put fails, the later keys are missing from jsonParams, while paramsMap and bundleParams
        // are already complete.
        try {
            jsonParams.put("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
            jsonParams.put("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
            jsonParams.put("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
            jsonParams.put("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
            jsonParams.put("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
            jsonParams.put("is_tracked", trackHourResponse.getTrack_hour().isIs_tracking());
            jsonParams.put("job_type", trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
            jsonParams.put("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());
        } catch (Exception e) {
            //ignore
        }
    }
    @BindView(R.id.foot_steps_layout)
    LinearLayout footStepsLayout;

    /**
     * Marks that the screen has left the foreground. The next onResume then reloads the record,
     * which the edit, notes, tips or breaks screens may have changed.
     */
    @Override
    public void onStop() {
        super.onStop();
        resumeRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the first resume, because onCreate has just called init.
        if (resumeRefresh) {
            init();
        }
    }

    /**
     * Routes a PopupMenu selection by item id. Edit opens the editor, delete and cancel open their
     * confirmation dialogs, and unmatched ids return false so the menu handles them.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit:
                startActivity(new Intent(this, EditWorkHoursActivity.class));
                return true;
            case R.id.delete:
                openDeleteDialog();
                return true;
            case R.id.cancel:
                openCancelWacDialog();
                return true;
            default:
                return false;
        }
    }

    /**
     * Binds views first, then wires listeners and analytics context, records whether location is
     * available, and calls init last, because populateTrackHour writes into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_complete);
        ButterKnife.bind(this);
        AnalyticsManager.instance.setContext(this);
        editButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        breakDetailsTvOne.setOnClickListener(this);
        breakDetailsTvTwo.setOnClickListener(this);
        notesTv.setOnClickListener(this);
        footStepsLayout.setOnClickListener(this);
        tipsLayout.setOnClickListener(this);
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);
        // The D07 event goes to both trackers, with no parameters, every time this screen is
        // created.
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D07_user_track_hours_after_waced_out, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D07_user_track_hours_after_waced_out, null,null);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Names this activity as the current screen for Firebase screen reports.
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Temp WAC out ", null);
        // Any non-empty provider list counts as location enabled. Other screens read the result
        // through SessionState.
        String mode_of_location = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (mode_of_location != null && !mode_of_location.isEmpty()) {
            SessionState.isLocationEnabled = true;
        } else {
            SessionState.isLocationEnabled = false;
        }
        init();
    }

    /**
     * Starting point for every load and reload. With a network it opens the progress dialog that
     * fetchTrackHour's callbacks close. Without one it only shows the no-internet message and
     * leaves the views as they were; a resume after a later stop tries again.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this);
            fetchTrackHour();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Asks the server to undo the WAC out for the current openRecordId. The progress dialog is
     * opened here and closed in every callback branch.
     */
    private void cancelWacOut() {
        AppUtils.showProgressDialog(this);
        try {
            WorkplaceApi wc = ApiClient2.getClient(this).create(WorkplaceApi.class);
            // updateTrackHoursActionType is the same call completeRecord makes; only the action
            // string, "cancel" here, differs.
            wc.updateTrackHoursActionType(SessionState.openRecordId, "cancel").enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // Success needs a non-null body, a 2xx status and the body's own success flag.
                    // A false flag goes to showErrorForCode with the server's errors, and the
                    // other cases show the generic error.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // Drops the stored temporary location track list, because the WAC
                                // out it belonged to has been undone.
                                AppPreferences.removePref(ShiftCompleteActivity.this, PrefKeys.tempLocationTrackArraylist);
                                // The Firebase event carries the device's ANDROID_ID and the
                                // stored user id.
                                Bundle mBundle = new Bundle();
                                mBundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                mBundle.putString("user_id", AppPreferences.getStringValue(ShiftCompleteActivity.this, PrefKeys.userId));
                                firebaseAnalytics.logEvent("undo_wac_out", mBundle);
                                // Fills the three parameter shapes from the cancel response before
                                // the D08 events read them.
                                storeTrackHourParams(response.body());
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D08_user_track_hours_undo_wac_out, jsonParams);
                                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D08_user_track_hours_undo_wac_out, paramsMap, bundleParams);
                                Toast.makeText(ShiftCompleteActivity.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                // Leaves the outcome in SessionState for the screen that reads it
                                // after finish(): wacOutCancelled is true and recordDeleted is
                                // false.
                                SessionState.wacOutCancelled = true;
                                SessionState.recordDeleted = false;
                                finish();

                            } else {
                                ErrorDialogs.showErrorForCode(ShiftCompleteActivity.this, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, null, null);
                        }
                    } else {
                        ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, null, null);
                    }
                }
            });
        }
        catch(NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Deletes the record for SessionState.openRecordId once the user has confirmed. Like
     * cancelWacOut, it opens the progress dialog itself and every callback branch closes it. On
     * success it clears the synced and shift-tracking preferences, logs D09 with the details of
     * the deleted record, sets the outcome flags and finishes.
     */
    private void deleteRecord() {
        AppUtils.showProgressDialog(this);
        try {
            WorkplaceApi wc1 = ApiClient2.getClient(this).create(WorkplaceApi.class);
            // Deletion uses its own endpoint keyed by openRecordId rather than the action-type
            // call.
            wc1.deleteTrackHour(SessionState.openRecordId).enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Toast.makeText(ShiftCompleteActivity.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                // Marks local data as unsynced and shift tracking as stopped, the
                                // same two preference writes completeRecord makes on success.
                                AppPreferences.setDataSynced(ShiftCompleteActivity.this, false);
                                AppPreferences.setShiftTrackingStarted(ShiftCompleteActivity.this, false);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                mBundle.putString("user_id", AppPreferences.getStringValue(ShiftCompleteActivity.this, PrefKeys.userId));
                                firebaseAnalytics.logEvent("wac_out_delete", mBundle);
                                jsonParams = new JSONObject();
                                paramsMap = new HashMap<>();
                                bundleParams = new Bundle();
                                storeTrackHourParams(response.body());
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D09_user_track_hours_delete_record, jsonParams);
                                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D09_user_track_hours_delete_record, paramsMap, bundleParams);
                                // recordDeleted true, wacOutCancelled false and isTempWacOut false
                                // are the outcome flags left for the next screen.
                                SessionState.recordDeleted = true;
                                SessionState.wacOutCancelled = false;
                                SessionState.isTempWacOut = false;
                                finish();
                            } else {
                                ErrorDialogs.showErrorForCode(ShiftCompleteActivity.this, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, null, null);
                        }
                    } else {
                        ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, null, null);
                    }
                }
            });
        }
        catch(NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Back always opens DashboardActivity and finishes this screen, instead of returning to the
     * screen that launched it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }

    /**
     * Shows the delete confirmation; nothing is sent until the user taps its yes option.
     */
    private void openDeleteDialog() {
        showDeleteRecordDialog();
    }

    /**
     * Shows the cancel-WAC-out confirmation; nothing is sent until the user taps Yes.
     */
    private void openCancelWacDialog() {
        showCancelWacDialog();
    }

    /**
     * Sets breaksFromShiftComplete before starting ShowBreakActivity, so that screen can tell
     * where it was opened from. The ended breaks that populateTrackHour stored in
     * SessionState.shiftBreaks are available to it.
     */
    private void openBreakDetails() {
        SessionState.breaksFromShiftComplete = true;
        startActivity(new Intent(this, ShowBreakActivity.class));

    }

    /**
     * Builds the edit popup from menu_shift_complete with MenuBuilder and MenuPopupHelper,
     * anchored to the tapped view, because this pair allows setForceShowIcon so the items show
     * their icons. Edit, cancel and delete each run only while AppPreferences.isSyncRequired is
     * false. Otherwise the same Blocked feature popup appears, and the item still counts as
     * handled.
     */
    private void showEditMenu(View v) {
        MenuBuilder popup = new MenuBuilder(this);
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.menu_shift_complete, popup);
        MenuPopupHelper popupMenu = new MenuPopupHelper(this, popup, v);
        popupMenu.setForceShowIcon(true);
        popup.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.edit:
                        if (!AppPreferences.isSyncRequired(ShiftCompleteActivity.this)) {
                            try {
                                // The edit event uses the jobName and industryName that
                                // populateTrackHour stored. A JSON error only skips this event.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("job_type", SessionState.jobName);
                                jsonObject.put("industry_type", SessionState.industryName);
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D10_user_track_hours_record_edit, jsonObject);
                            } catch (Exception e) {
                            }
                            // only report to the extra trackers on the production build
                            if ("https://api.timesheet.example".contains(getString(R.string.check_production))) {
                                AppEventsLogger mEventLogger = AppEventsLogger.newLogger(ShiftCompleteActivity.this);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("user_id", AppPreferences.getStringValue(ShiftCompleteActivity.this, PrefKeys.userId));
                                mEventLogger.logEvent("D10_user_track_hours_record_edit", mBundle);
                                Map<String, Object> mEventValue = new HashMap<>();
                                mEventValue.put("user_id", AppPreferences.getStringValue(ShiftCompleteActivity.this, PrefKeys.userId));
                                AppsFlyerLib.getInstance().logEvent(ShiftCompleteActivity.this, "D10_user_track_hours_record_edit", mEventValue);
                            }
                            // Resets the three edit-change flags before each editor launch, so
                            // values left by an earlier edit session do not carry into this one.
                            SessionState.editWacInChanged = false;
                            SessionState.editWacOutChanged = false;
                            SessionState.editBreaksChanged = false;
                            Intent i = new Intent(ShiftCompleteActivity.this, EditWorkHoursActivity.class);
                            startActivity(i);
                        } else {
                            AppUtils.checkFeaturePopup(ShiftCompleteActivity.this, "Blocked");
                        }
                        // Returning true in each gated case, blocked or not, tells the menu the
                        // selection was consumed.
                        return true;
                    case R.id.cancel:
                        if (!AppPreferences.isSyncRequired(ShiftCompleteActivity.this)) {
                            openCancelWacDialog();
                        } else {
                            AppUtils.checkFeaturePopup(ShiftCompleteActivity.this, "Blocked");
                        }
                        return true;

                    case R.id.delete:
                        if (!AppPreferences.isSyncRequired(ShiftCompleteActivity.this)) {
                            openDeleteDialog();
                        } else {
                            AppUtils.checkFeaturePopup(ShiftCompleteActivity.this, "Blocked");
                        }
                        return true;
                    default:
                        return false;
                }

            }

            // Required by MenuBuilder.Callback; this menu takes no action on mode changes.
            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });
        popupMenu.show();
    }

    /**
     * Dispatches taps by view id for the views registered in onCreate. Both break labels lead to
     * the same screen, and the notes, tips, save and footsteps entries each start their own flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.break_details_tv_one:
                openBreakDetails();
                break;

            case R.id.break_details_tv_two:
                openBreakDetails();
                break;

            case R.id.notes_tv:
                // The notes event is logged before the sync check, so it is sent even when the tap
                // ends in the Blocked popup.
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D11_user_track_hours_record_add_notes, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D11_user_track_hours_record_add_notes, null, null);
                if (!AppPreferences.isSyncRequired(ShiftCompleteActivity.this)) {
                    openAddNotes();
                } else {
                    AppUtils.checkFeaturePopup(ShiftCompleteActivity.this, "Blocked");
                }
                break;

            case R.id.edit_button:
                showEditMenu(v);
                break;

            case R.id.tipsLayoutId:
                Intent trackHourIntent = new Intent(this, AddTipsOvertimeActivity.class);
                // Passes the last loaded TrackHour under the key track_hour; if no load has
                // finished yet, trackHour is still null.
                trackHourIntent.putExtra("track_hour", trackHour);
                startActivity(trackHourIntent);
                break;

            case R.id.button_save:
                // The progress dialog is opened here rather than in completeRecord, and
                // completeRecord's callbacks close it.
                AppUtils.showProgressDialog(this);
                completeRecord();
                break;

            case R.id.foot_steps_layout:
                // The footsteps area only explains location tracking in a dialog; it starts no
                // request.
                AppUtils.showLocationDisabledDialog(getString(R.string.location_disabling_info), this);
                break;

        }

    }

    /**
     * Opens the notes screen; onClick calls this only when no sync is pending.
     */
    private void openAddNotes() {
        startActivity(new Intent(this, AddNotesActivity.class));
    }

    /**
     * Sends the complete action for SessionState.openRecordId and, on success, returns to the
     * dashboard with extras that say which popups to show. It does not call finish(). With
     * FLAG_ACTIVITY_CLEAR_TOP, a DashboardActivity already in the task is brought forward and the
     * activities above it, this one included, are closed.
     */
    private void completeRecord() {
        try {
            WorkplaceApi wc2 = ApiClient2.getClient(this).create(WorkplaceApi.class);
            // Same endpoint as the cancel path, with the action "complete".
            wc2.updateTrackHoursActionType(SessionState.openRecordId, "complete").enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {

                    if (response.body() != null) {
                        if (response.isSuccessful()) {

                            if (response.body().getSuccess()) {
                                // Every branch of this callback closes the progress dialog itself,
                                // because the dismiss calls sit inside the branches and not at the
                                // top of onResponse.
                                TrackHourResponse trackHourResponse = response.body();
                                AppUtils.dismissProgressDialog();
                                Toast.makeText(ShiftCompleteActivity.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                AppPreferences.setDataSynced(ShiftCompleteActivity.this, false);
                                AppPreferences.setShiftTrackingStarted(ShiftCompleteActivity.this, false);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                mBundle.putString("user_id", AppPreferences.getStringValue(ShiftCompleteActivity.this, PrefKeys.userId));
                                firebaseAnalytics.logEvent("wac_out_completed", mBundle);
                                jsonParams = new JSONObject();
                                bundleParams = new Bundle();
                                paramsMap = new HashMap<>();
                                storeTrackHourParams(response.body());
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D12_user_track_hours_record_save, jsonParams);
                                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D12_user_track_hours_record_save, paramsMap, bundleParams);
                                // Cleared because the record has now been saved through the
                                // complete action.
                                SessionState.isTempWacOut = false;
                                Intent i = new Intent(ShiftCompleteActivity.this, DashboardActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Bundle extras = new Bundle();
                                extras.putBoolean("isShowRecordFragment", true);
                                extras.putBoolean("isFromNotification", false);
                                // isShowPremiumPopup copies the response's subscription flag and
                                // isShowReviewPopup copies the record's rating flag.
                                // isShowRecordFragment is always true on this path.
                                extras.putBoolean("isShowPremiumPopup", response.body().isShow_subscription_popup());

                                if (trackHourResponse.getTrack_hour().isShowRatingPopup()) {
                                    extras.putBoolean("isShowReviewPopup", true);
                                } else {
                                    extras.putBoolean("isShowReviewPopup", false);
                                }
                                i.putExtras(extras);
                                startActivity(i);
                            } else {
                                AppUtils.dismissProgressDialog();
                                // A false success flag shows the server's own errors and notice;
                                // transport or status failures get the generic message.
                                ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, null, null);
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, null, null);
                    }
                }
            });
        }
        catch(NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Copies one loaded record into the views and into SessionState. It first resets hasNotes and
     * the notes label, so a reload after notes were removed goes back to Add notes. It then
     * formats total payable time, extra time and break time from seconds values, keeps only ended
     * breaks for the break screen, and builds the earnings line from the same hours and minutes
     * the timer shows.
     */
    private void populateTrackHour(TrackHourResponse trackHourResponse) {
        trackHour = trackHourResponse.getTrack_hour();
        SessionState.trackHourLoaded = true;
        SessionState.hasNotes = false;
        this.notesTv.setText("Add notes");
        // Total payable time arrives as a numeric string and is read as seconds. Example: "5025.7"
        // is cast to 5025 before each division, giving mins 83, hours 1, minutes 23 and seconds
        // 45, shown as 1:23 and 45 Seconds. Fractions are dropped, not rounded.
        double totalTime = Double.parseDouble(trackHourResponse.getTrack_hour().getTotal_payable_time());
        int mins = (int) totalTime / 60;
        int hours = mins / 60;
        int seconds = (int) totalTime % 60;
        int minutes = mins % 60;
        // %01d does not limit the hours, so 12 hours shows as 12:05, while minutes always take two
        // digits.
        String timerText = String.format("%01d", hours) + ":" + String.format("%02d", minutes);
        timerTv.setText(timerText);
        String secondsText = String.format("%02d", seconds) + " Seconds";
        secondsTv.setText(secondsText);
        // These SessionState values are written for other screens. jobName and industryName are
        // also read by the edit analytics in showEditMenu.
        SessionState.shiftDate = AppUtils.formatDateFullWeekday(trackHourResponse.getTrack_hour().getWac_in_at());
        SessionState.workplaceId = trackHourResponse.getTrack_hour().getWorkplace().getId();
        SessionState.industryName = trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName();
        SessionState.jobName = trackHourResponse.getTrack_hour().getWorkplace().getJob().getName();
        workPlaceNameTv.setText(trackHourResponse.getTrack_hour().getWorkplace().getName());
        wacInTimeTv.setText(AppUtils.formatTimeHm(trackHourResponse.getTrack_hour().getWac_in_at()));
        // A record in the Completed state shows its final WAC out time, and any other state shows
        // the temporary one. The WAC out date below always comes from the temporary timestamp.
        if (trackHourResponse.getTrack_hour().getState().equalsIgnoreCase("Completed")) {
            wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHourResponse.getTrack_hour().getWac_out_at()));
        } else {
            wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHourResponse.getTrack_hour().getTemp_wac_out_at()));
        }
        wacInDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHourResponse.getTrack_hour().getWac_in_at()));
        wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHourResponse.getTrack_hour().getTemp_wac_out_at()));

        // getMap_images() must be present, because five values are read from it.
        mapImageUrl = trackHourResponse.getTrack_hour().getMap_images().getOriginal();
        isTracked = trackHourResponse.getTrack_hour().getMap_images().isIs_tracked();
        isTrackedPartially = trackHourResponse.getTrack_hour().getMap_images().isIs_tracked_partially();
        locationMessage = trackHourResponse.getTrack_hour().getMap_images().getMessage();
        isTracking = trackHourResponse.getTrack_hour().isIs_tracking();

        new StringBuilder().append("location message").append(locationMessage);

        new StringBuilder().append("location tracked ").append(isTracked);

        new StringBuilder().append("is tracking").append(isTracking);

        // Attached documents alone are enough to count as notes, and so is any non-empty notes
        // text.
        if (trackHourResponse.getTrack_hour().getTrack_hour_documents().size() > 0) {
            SessionState.hasNotes = true;
        }

        if (trackHourResponse.getTrack_hour().getNotes() != null) {
            if (trackHourResponse.getTrack_hour().getNotes().length() > 0) {
                SessionState.hasNotes = true;
            }
        }
        if (SessionState.hasNotes) {
            this.notesTv.setText("View notes");
        }

        // sb replaces SessionState.shiftBreaks on every load. When no break has ended, the shared
        // list becomes empty instead of keeping older entries.
        ArrayList<ShiftBreak> sb = new ArrayList<>();

        // Each ended break is copied field by field into a new ShiftBreak. Breaks in any other
        // state are left out, but hasBreaks is still set.
        if (trackHourResponse.getTrack_hour().getShift_breaks().size() > 0) {
            // copy only the breaks that have already ended
            for (int i = 0; i < trackHourResponse.getTrack_hour().getShift_breaks().size(); i++) {
                if (trackHourResponse.getTrack_hour().getShift_breaks().get(i).getState().equalsIgnoreCase("Ended")) {
                    ShiftBreak shiftBreak = new ShiftBreak();
                    shiftBreak.setId(trackHourResponse.getTrack_hour().getShift_breaks().get(i).getId());
                    shiftBreak.setIs_paid_break(trackHourResponse.getTrack_hour().getShift_breaks().get(i).isIs_paid_break());
                    shiftBreak.setTrack_hour_id(trackHourResponse.getTrack_hour().getShift_breaks().get(i).getTrack_hour_id());
                    shiftBreak.setStart_time(trackHourResponse.getTrack_hour().getShift_breaks().get(i).getStart_time());
                    shiftBreak.setEnd_time(trackHourResponse.getTrack_hour().getShift_breaks().get(i).getEnd_time());
                    shiftBreak.setState(trackHourResponse.getTrack_hour().getShift_breaks().get(i).getState());
                    sb.add(shiftBreak);
                }
            }
            hasBreaks = true;
        }

        SessionState.shiftBreaks = sb;
        // Extra time is parsed the same way as total payable time, and extraHours holds the
        // truncated seconds value. Example: "7260" gives extraMins 121, extraHrs 2 and extraMin 1,
        // shown as 02:01 hrs.
        double extraHoursTime = Double.parseDouble(trackHourResponse.getTrack_hour().getExtra_time());
        new StringBuilder().append("number").append(extraHoursTime);
        int extraHours = (int) extraHoursTime;
        int extraMins = extraHours / 60;
        int extraHrs = extraMins / 60;
        int extraSecs = extraHours % 60;
        int extraMin = extraMins % 60;
        String extraHourTime = String.format("%02d", extraHrs) + ":" + String.format("%02d", extraMin) + " hrs";
        extraHoursTv.setText(extraHourTime);

        // The break count is compared with the string "0"; any other string, even "00", is shown
        // as it is.
        if (!"0".equals(trackHourResponse.getTrack_hour().getBreak_count())) {
            breakCountTv.setText(trackHourResponse.getTrack_hour().getBreak_count());
        } else {
            breakCountTv.setText("-");
        }

        // Total break time is also in seconds but is shown as whole minutes only: "1830" becomes
        // 30 Mins and "89" becomes 1 Mins.
        if (!"0".equals(trackHourResponse.getTrack_hour().getTotal_break_time())) {
            double breakTime = Double.parseDouble(trackHourResponse.getTrack_hour().getTotal_break_time());
            new StringBuilder().append("number").append(breakTime);
            int breakEMins = (int) breakTime / 60;
            breakTotalTimeTv.setText(breakEMins + " Mins");
        } else {
            breakTotalTimeTv.setText("-");
        }

        // Total earning and hourly pay are shown exactly as the server sends them, prefixed by
        // SessionState.currencySymbol, with no rounding here.
        totalEarningTv.setText(SessionState.currencySymbol + trackHourResponse.getTrack_hour().getTotal_earning());

        // Reuses hours and minutes from the timer, so the description matches it. With 5025
        // seconds and a pay of 15 it reads "for 1 hours 23 mins  @ ", then the symbol and 15/hour.
        String summaryText = "for " + hours + " hours " + minutes + " mins  @ " + SessionState.currencySymbol + trackHourResponse.getTrack_hour().getHourly_pay() + "/hour";
        earningDescriptionTv.setText(summaryText);
    }

    /**
     * Builds the confirmation from custom_delete_record_dialog and relabels its message and both
     * options for the cancel case. The actions live on the layout's own views, so their listeners
     * are attached after show(). Yes dismisses the dialog and then calls cancelWacOut; No only
     * dismisses it.
     */
    private void showCancelWacDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_delete_record_dialog, null);

        cancelDialogYesTv = (TextView) dialogLayout.findViewById(R.id.delete_tv);
        cancelDialogNoTv = (TextView) dialogLayout.findViewById(R.id.cancel_tv);
        cancelDialogMessageTv = (TextView) dialogLayout.findViewById(R.id.message_tv);
        cancelDialogMessageTv.setText("Are you sure you want to cancel the WAC out?");
        cancelDialogYesTv.setText("Yes");
        cancelDialogNoTv.setText("No");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        // Back does not close the dialog, but a tap outside it does, and the record is left
        // untouched.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        cancelDialogYesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelWacOut();
            }
        });

        cancelDialogNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same layout as the cancel confirmation but keeps the message and labels the layout
     * defines. Yes dismisses the dialog and calls deleteRecord; No only dismisses it.
     */
    private void showDeleteRecordDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_delete_record_dialog, null);

        deleteDialogYesTv = (TextView) dialogLayout.findViewById(R.id.delete_tv);
        deleteDialogNoTv = (TextView) dialogLayout.findViewById(R.id.cancel_tv);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        deleteDialogYesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteRecord();
            }
        });

        deleteDialogNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the track hour for the current openRecordId. The caller opens the progress dialog,
     * and each callback closes it.
     */
    private void fetchTrackHour() {
        // A NullPointerException thrown while building the client or enqueueing is caught and
        // printed here. The catch does not cover the callbacks, which run later.
        try {
            WorkplaceApi wc = ApiClient2.getClient(this).create(WorkplaceApi.class);
            // Retrofit runs the request off the main thread and delivers these callbacks on the
            // main thread, so they can update the views.
            wc.getTrackHour(SessionState.openRecordId).enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(throwable.getMessage());
                    ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {

                            if (response.body().getSuccess()) {

                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                // The response's type string decides what happens. "460" calls
                                // refreshPopupState and "426" calls showForceUpdate, and neither
                                // fills the views. Any other type, or no type, goes to
                                // populateTrackHour.
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(ShiftCompleteActivity.this);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(ShiftCompleteActivity.this);
                                    } else {
                                        populateTrackHour(response.body());
                                    }
                                } else {
                                    populateTrackHour(response.body());
                                }
                            } else {
                                // A false success flag shows the server's errors and notice and
                                // leaves the previous values on screen.
                                ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorForCode(ShiftCompleteActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorMessages(ShiftCompleteActivity.this, null, null);
                    }
                }
            });
        }
        catch(NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }
}
