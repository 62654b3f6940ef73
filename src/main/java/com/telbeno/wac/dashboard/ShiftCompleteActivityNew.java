/*
 * Loads one track-hour record from the server by SessionState.openRecordId, shows its times,
 * breaks and earnings, and sends the user's complete, undo, delete and hourly-wage actions back to
 * the server. onCreate binds the views, copies SessionState.trackHourId into openRecordId, calls
 * init (which styles the premium views and, when a network is available, starts fetchTrackHour)
 * and registers the result launcher. A successful fetch hands the record to bindTrackHour, which
 * keeps it in the trackHour field and writes several SessionState fields that the logging code and
 * the launched edit screens read. Child screens started through activityLauncher can return an
 * updated record, which is bound again with shouldCheckOvertime turned off. Each network call is
 * an asynchronous Retrofit call whose callback dismisses the shared progress dialog and then
 * updates this screen, leaves it or shows an error dialog.
 */
package com.telbeno.wac.dashboard;

import com.facebook.appevents.AppEventsLogger;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import androidx.appcompat.widget.AppCompatEditText;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.tracking.TrackedLocation;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.AppliedOvertimeRules;
import com.telbeno.wac.model.trackhours.ShiftBreak;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourResponse;
import com.telbeno.wac.widgets.RecordsWidget;
import com.telbeno.wac.widgets.RotaMediumWidget;
import com.telbeno.wac.widgets.RotaSmallWidget;
import com.telbeno.wac.widgets.RotaWeekWidget;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Summary screen for a record that has been WACed out but not yet completed. It shows the times,
 * breaks and earnings of the record whose id is SessionState.openRecordId. From here the user can
 * complete the WAC out, undo it, delete the record, or edit its details, notes, tips and hourly
 * wage.
 */
public class ShiftCompleteActivityNew extends WacBaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.edit_button)
    ImageButton editButton;
    @BindView(R.id.break_count_tv)
    TextView breakCountTv;
    @BindView(R.id.break_hour_tv)
    TextView breakHoursTv;
    @BindView(R.id.earning_description_tv)
    TextView earningDescriptionTv;
    @BindView(R.id.button_save)
    Button saveButton;
    @BindView(R.id.time_description_tv)
    TextView timeDescriptionTv;
    @BindView(R.id.timer_tv)
    TextView timerTv;
    @BindView(R.id.seconds_tv)
    TextView secondsTv;
    @BindView(R.id.total_earning_tv)
    TextView totalEarningTv;
    @BindView(R.id.break_type_tv)
    TextView breakTypeTv;
    @BindView(R.id.work_place_name_tv)
    TextView workPlaceNameTv;
    @BindView(R.id.wac_in_date_tv)
    TextView wacInDateTv;
    @BindView(R.id.wac_in_time_tv)
    TextView wacInTimeTv;
    @BindView(R.id.wac_out_date_tv)
    TextView wacOutDateTv;
    @BindView(R.id.wac_out_time_tv)
    TextView wacOutTimeTv;

    /**
     * The overtime, other and tips views below are restyled first by init, from the subscription
     * state alone, and then by applyPremiumVisibility once the record's lock flag is known.
     */
    @BindView(R.id.llOvertimeRate)
    LinearLayout llOvertimeRate;
    @BindView(R.id.llHourlyWage)
    LinearLayout llHourlyWage;
    @BindView(R.id.txtHourlyWage)
    TextView txtHourlyWage;
    @BindView(R.id.txtOvertime)
    TextView txtOvertime;
    @BindView(R.id.llOtherValue)
    LinearLayout llOtherValue;
    @BindView(R.id.txtOtherHeading)
    TextView txtOtherHeading;
    @BindView(R.id.llOther)
    LinearLayout llOther;
    @BindView(R.id.imgPremiumOther)
    ImageView imgPremiumOther;

    @BindView(R.id.llOvertimeValue)
    LinearLayout llOvertimeValue;
    @BindView(R.id.txtOvertimeHeading)
    TextView txtOvertimeHeading;
    @BindView(R.id.imgPremiumOvertime)
    ImageView imgPremiumOvertime;
    @BindView(R.id.imgPremiumOvertimeWithValue)
    ImageView imgPremiumOvertimeWithValue;

    @BindView(R.id.notes_tv)
    TextView notesTv;
    /**
     * Set each time the matching dialog is built, so they always point at the views of the most
     * recently shown delete or cancel dialog.
     */
    TextView dialogDeleteTv;
    TextView dialogCancelTv;
    TextView cancelDialogYesTv;
    TextView cancelDialogNoTv;
    TextView cancelDialogMessageTv;

    @BindView(R.id.tipsEarningDescriptionTv)
    TextView tipsEarningDescriptionTv;

    @BindView(R.id.tipsOvertimeEarningTv)
    TextView tipsOvertimeEarningTv;

    @BindView(R.id.tipsLayout)
    LinearLayout tipsLayout;

    @BindView(R.id.foot_steps_layout)
    LinearLayout footStepsLayout;

    @BindView(R.id.add_notes_tv)
    TextView addNotesTv;

    @BindView(R.id.breakTotalTimeTv)
    TextView breakTotalTimeTv;

    @BindView(R.id.txtOtherAmount)
    TextView txtOtherAmount;

    @BindView(R.id.imgPremiumOtherWithValue)
    ImageView imgPremiumOtherWithValue;

    @BindView(R.id.llTipsOvertime)
    LinearLayout llTipsOvertime;

    @BindView(R.id.llAddExtraEarning)
    LinearLayout llAddExtraEarning;

    @BindView(R.id.imgPremiumAddTips)
    ImageView imgPremiumAddTips;

    @BindView(R.id.imgPremiumAddedTipsWithValue)
    ImageView imgPremiumAddedTipsWithValue;

    @BindView(R.id.imgPremiumAddedTips)
    ImageView imgPremiumAddedTips;

    @BindView(R.id.txtExtraEarningHeading)
    TextView txtExtraEarningHeading;

    @BindView(R.id.addTipsOvertimeTv)
    TextView addTipsOvertimeTv;

    /**
     * Null until fetchTrackHour succeeds; the click handlers that launch child screens or open the
     * wage dialog check it for null first.
     */
    TrackHour trackHour;
    boolean hasBreaks = false;
    ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Assigned to this activity in onCreate before init runs, because init and every network
     * callback use it for dialogs, toasts and preferences.
     */
    Context context;
    /**
     * These map-related fields are filled by bindTrackHour from the record's map images and
     * tracking flag.
     */
    String originalMapUrl;
    private FirebaseAnalytics analytics;
    /**
     * Filled by saveTrackHourData and read right after it by the complete, undo and delete
     * callbacks, which pass them to AnalyticsManager and EventTracker.
     */
    private JSONObject trackDataJson;
    private Bundle trackDataBundle;
    private Map<String, Object> trackDataMap;
    private boolean stopped = false;
    private boolean isTracked = false;
    private boolean isTrackedPartially = false;
    private boolean isTracking = false;
    String locationMessage;
    /**
     * Starts true so the first bind can raise the weekly-rule overtime alert; showWeekRuleDialog
     * and the child-screen result handler set it false, so later binds skip the check.
     */
    boolean shouldCheckOvertime = true;

    /**
     * Asks the server to complete the record in SessionState.openRecordId. The caller shows the
     * progress dialog first, and every branch of the callback dismisses it. On success the
     * checked-in and tracking flags are cleared, several analytics events are sent, the widgets
     * refresh and the dashboard opens on the record list.
     */
    private void completeWacOut() {
        try {

            // The try only covers building and enqueuing the call; the callbacks run later on
            // their own, so an exception thrown inside them is not caught by this block.
            WorkplaceApi apiService = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            Call<TrackHourResponse> call = apiService.updateTrackHoursActionType(SessionState.openRecordId, "complete");
            call.enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    // A null body or a non-2xx response gives a generic error dialog. A body whose
                    // success flag is false shows the server's own errors and notice instead.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {

                                TrackHourResponse trackHourResponse = response.body();
                                AppUtils.dismissProgressDialog();
                                Toast.makeText(context, "WAC out successful", Toast.LENGTH_SHORT).show();
                                // Clearing these two flags marks the user as no longer checked in
                                // and stops the shift-tracking state before the dashboard is
                                // opened.
                                AppPreferences.setCheckedIn(context, false);
                                AppPreferences.setShiftTrackingStarted(context, false);
                                logWacOutEvent();
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle1.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                analytics.logEvent("wac_out_completed", bundle1);

                                trackDataJson = new JSONObject();
                                trackDataBundle = new Bundle();
                                trackDataMap = new HashMap<>();
                                // saveTrackHourData must run before the next two calls, since they
                                // read the JSON, map and bundle fields it fills from this
                                // response.
                                saveTrackHourData(response.body());
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D12_user_track_hours_record_save, trackDataJson);
                                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D12_user_track_hours_record_save, trackDataMap, trackDataBundle);
                                // Offline mode is switched off and the home-screen widgets are
                                // redrawn so they reflect the completed record.
                                SessionState.isOfflineMode = false;
                                refreshWidgets();
                                logRecordAdded();
                                // With FLAG_ACTIVITY_CLEAR_TOP, if a DashboardActivity is already
                                // in the task, the activities above it, this one included, are
                                // closed and that instance receives the intent.
                                Intent in = new Intent(context, DashboardActivity.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Bundle extras = new Bundle();
                                extras.putBoolean("isShowRecordFragment", true);
                                extras.putBoolean("isFromNotification", false);
                                // isShowReviewPopup mirrors the completed record's rating-popup
                                // flag, and isShowPremiumPopup mirrors the response's
                                // subscription-popup flag; both travel to DashboardActivity as
                                // extras.
                                if (trackHourResponse.getTrack_hour().isShowRatingPopup()) {
                                    extras.putBoolean("isShowReviewPopup", true);
                                } else {
                                    extras.putBoolean("isShowReviewPopup", false);
                                }
                                extras.putBoolean("isShowPremiumPopup", response.body().isShow_subscription_popup());
                                in.putExtras(extras);
                                startActivity(in);
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorDialog(context, null, null);
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);

                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Reports the extra-earnings amount as one event to three sinks: Firebase Analytics directly,
     * AnalyticsManager as JSON and EventTracker as a map plus the same bundle. bindTrackHour calls
     * it on every bind that shows the tips and overtime row.
     */
    private void saveExtraEarnings(String extraEarnings) {
        Bundle bundle = new Bundle();
        bundle.putString("earnings", extraEarnings);
        analytics.logEvent("extra_earnings_saved", bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.extra_earnings_saved, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.extra_earnings_saved, AppUtils.bundleToMap(bundle), bundle);
    }

    /**
     * Both singletons get this activity as their context before logging. The type and in_source
     * values are fixed at "single_wac".
     */
    private void logRecordAdded() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "single_wac");
        bundle.putString("in_source", "single_wac");
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A41_record_added, AppUtils.bundleToMap(bundle), bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A41_record_added, AppUtils.bundleToJson(bundle));

    }

    /**
     * Sends the WAC-out event to AnalyticsManager, and in production also to the Facebook and
     * AppsFlyer loggers, using the source and workplace fields held in SessionState.
     */
    private void logWacOutEvent() {

        try {
            JSONObject eventObject = new JSONObject();
            // in_source and out_source take trackHourInSource and wacScreenSource as they are. A
            // JSON failure skips only this first event, not the block below.
            eventObject.put("in_source", SessionState.trackHourInSource);
            eventObject.put("out_source", SessionState.wacScreenSource);
            // bindTrackHour stores the job name in selectedRotaId and the industry name in
            // selectedWorkplaceName, so job_type and industry_type carry those names.
            eventObject.put("job_type", SessionState.selectedRotaId);
            eventObject.put("industry_type", SessionState.selectedWorkplaceName);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D06_user_track_hours_wac_out, eventObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Third-party event logging only runs against the production server
        if ("https://api.timesheet.example".contains(getString(R.string.check_production))) {

            AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
            Bundle firebaseAppsFlyerBundle = new Bundle();
            firebaseAppsFlyerBundle.putString("in_source", SessionState.trackHourInSource);
            firebaseAppsFlyerBundle.putString("out_source", SessionState.wacScreenSource);
            firebaseAppsFlyerBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
            eventLogger.logEvent("D06_user_track_hours_wac_out", firebaseAppsFlyerBundle);
            Map<String, Object> values = new HashMap<>();
            values.put("in_source", SessionState.trackHourInSource);
            values.put("out_source", SessionState.wacScreenSource);
            values.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
            AppsFlyerLib.getInstance().logEvent(this, "D06_user_track_hours_wac_out", values);

        }
    }

    /**
     * Writes one record onto the whole screen. It is called after the initial fetch, after an
     * hourly-wage update and when a child screen returns a record. The field is assigned first
     * because buildBreakTypeLabel reads this.trackHour rather than a parameter.
     */
    private void bindTrackHour(TrackHour trackHour) {
        this.trackHour = trackHour;
        applyPremiumVisibility(trackHour);
        // isMapReady is reset here and set true again below only when the record has documents or
        // non-empty notes; in this method it decides between the add-notes and view-notes labels.
        SessionState.isLocationGranted = true;
        SessionState.isMapReady = false;
        addNotesTv.setText(getString(R.string.add_notes));
        // Total payable time is a seconds string, parsed as a double and truncated. "5025.7"
        // becomes 5025, giving 1 hour, 23 minutes and 45 seconds, shown as "1:23" and "45
        // Seconds". A non-numeric string makes parseDouble throw.
        double number = Double.parseDouble(trackHour.getTotal_payable_time());
        int i_number = (int) number;
        int hours = (i_number / 60) / 60;
        int secs = i_number % 60;
        int minutes = (i_number / 60) % 60;
        // "%01d" adds no padding, so 12 hours shows as "12"; minutes and seconds are always padded
        // to two digits.
        timerTv.setText(String.format("%01d", hours) + ":" + String.format("%02d", minutes));
        secondsTv.setText(String.format("%02d", secs) + " Seconds");

        // These SessionState fields are shared: logWacOutEvent and the edit-menu event read the
        // industry and job names stored here.
        SessionState.recordDayLabel = AppUtils.formatDateFullWeekday(trackHour.getWac_in_at());
        SessionState.activeWorkplaceId = trackHour.getWorkplace().getId();
        SessionState.selectedWorkplaceName = trackHour.getWorkplace().getIndustry().getName();
        SessionState.selectedRotaId = trackHour.getWorkplace().getJob().getName();

        workPlaceNameTv.setText(trackHour.getWorkplace().getName());
        wacInTimeTv.setText(AppUtils.formatTimeHm(trackHour.getWac_in_at()));
        // The WAC-out time uses wac_out_at only when the state is "Completed" (case ignored) and
        // temp_wac_out_at otherwise, while the WAC-out date below always uses temp_wac_out_at.
        if (trackHour.getState().equalsIgnoreCase("Completed")) {
            wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHour.getWac_out_at()));
        } else {
            wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHour.getTemp_wac_out_at()));
        }
        wacInDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHour.getWac_in_at()));
        wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHour.getTemp_wac_out_at()));
        // getMap_images() must not be null, since four fields are read from it in a row.
        originalMapUrl = trackHour.getMap_images().getOriginal();
        isTracked = trackHour.getMap_images().isIs_tracked();
        isTrackedPartially = trackHour.getMap_images().isIs_tracked_partially();
        locationMessage = trackHour.getMap_images().getMessage();
        isTracking = trackHour.isIs_tracking();
        new StringBuilder().append("location message").append(locationMessage);
        new StringBuilder().append("location tracked ").append(isTracked);
        new StringBuilder().append("is tracking").append(isTracking);
        // Either attached documents or notes with at least one character switch the notes link to
        // its view-notes text.
        if (trackHour.getTrack_hour_documents().size() > 0) {
            SessionState.isMapReady = true;
        }
        if (trackHour.getNotes() != null) {
            if (trackHour.getNotes().length() > 0) {
                SessionState.isMapReady = true;
            }
        }
        if (SessionState.isMapReady) {
            addNotesTv.setText(getString(R.string.view_notes));
        }

        // Only breaks in the "Ended" state are copied, each into a new ShiftBreak, and the list
        // replaces SessionState.activeShiftBreaks on every bind; a record with no breaks leaves an
        // empty list there.
        ArrayList<ShiftBreak> mList = new ArrayList<>();
        if (trackHour.getShift_breaks().size() > 0) {
            for (int i = 0; i < trackHour.getShift_breaks().size(); i++) {
                if (trackHour.getShift_breaks().get(i).getState().equalsIgnoreCase("Ended")) {
                    ShiftBreak workBreak = new ShiftBreak();
                    workBreak.setId(trackHour.getShift_breaks().get(i).getId());
                    workBreak.setIs_paid_break(trackHour.getShift_breaks().get(i).isIs_paid_break());
                    workBreak.setTrack_hour_id(trackHour.getShift_breaks().get(i).getTrack_hour_id());
                    workBreak.setStart_time(trackHour.getShift_breaks().get(i).getStart_time());
                    workBreak.setEnd_time(trackHour.getShift_breaks().get(i).getEnd_time());
                    workBreak.setState(trackHour.getShift_breaks().get(i).getState());
                    workBreak.setBreakType(trackHour.getShift_breaks().get(i).getBreakType());
                    workBreak.setBreakTime(trackHour.getShift_breaks().get(i).getBreakTime());
                    mList.add(workBreak);
                }
            }

            breakTypeTv.setVisibility(View.VISIBLE);
            // The label comes from buildBreakTypeLabel, which looks at every break on the record,
            // ended or not, while the list above holds only ended ones.
            breakTypeTv.setText(buildBreakTypeLabel());
            hasBreaks = true;
        }
        SessionState.activeShiftBreaks = mList;

        double extra_time_number = Double.parseDouble(trackHour.getExtra_time());
        new StringBuilder().append("number").append(extra_time_number);
        int i_extra_time_number = (int) extra_time_number;
        int i_extra_time_hours = (i_extra_time_number / 60) / 60;
        int i_extra_time_secs = i_extra_time_number % 60;
        int i_extra_time_minutes = (i_extra_time_number / 60) % 60;

        // Only the exact string "0" shows "-"; any other count string is shown as given.
        if (!"0".equals(trackHour.getBreak_count())) {
            breakCountTv.setText(trackHour.getBreak_count());
        } else {
            breakCountTv.setText("-");
        }

        // The seconds are divided by 60 with the remainder dropped, so "150" shows "2 Mins". Only
        // the exact string "0" shows "-"; "0.0" would be parsed and show "0 Mins".
        if (!"0".equals(trackHour.getTotal_break_time())) {
            double number_total_break_time = Double.parseDouble(trackHour.getTotal_break_time());
            new StringBuilder().append("number").append(number_total_break_time);
            int i_number_total_break_time = (int) number_total_break_time;
            int i_number_hours = (i_number_total_break_time / 60);
            breakHoursTv.setText(i_number_hours + " Mins");
        } else {
            breakHoursTv.setText("-");
        }
        // Amounts on this screen are shown as SessionState.countryCode followed by the server's
        // string, with no formatting of the number here.
        totalEarningTv.setText(SessionState.countryCode + trackHour.getTotal_earning());
        // Hours are unpadded and minutes use DecimalFormat "00": 3725 seconds gives hours 1 and
        // minutes 2, shown as "for 1h 02m ".
        timeDescriptionTv.setText("for " + hours + "h " + new DecimalFormat("00").format(minutes) + "m ");

        StringBuilder descriptionBuilder = new StringBuilder();
        // Rates are joined with "/". An empty rate adds no prefix or value but still gets its
        // separator, so rates "12.00", "" and "18.00" with prefix C give "C12.00//C18.00". A null
        // or empty list gives C followed by "0.00".
        if (trackHour.getOvertimeRates() != null && !trackHour.getOvertimeRates().isEmpty()) {
            for (int i = 0; i < trackHour.getOvertimeRates().size(); i++) {
                if (!trackHour.getOvertimeRates().get(i).isEmpty()) {
                    descriptionBuilder.append(SessionState.countryCode).append(trackHour.getOvertimeRates().get(i));
                }
                if (i < trackHour.getOvertimeRates().size() - 1) {
                    descriptionBuilder.append("/");
                }
            }
        } else {
            descriptionBuilder.append(SessionState.countryCode).append("0.00");
        }
        earningDescriptionTv.setText(descriptionBuilder.toString());

        // An empty extra earning or exactly "0.00" both show the prefix followed by "0.00"; any
        // other string is shown as it came.
        if (!trackHour.getExtra_earning().isEmpty() && !trackHour.getExtra_earning().equalsIgnoreCase("0.00")) {
            txtOtherAmount.setText(SessionState.countryCode + trackHour.getExtra_earning());
        } else {
            txtOtherAmount.setText(SessionState.countryCode + "0.00");
        }

        // Zero is detected by exact string comparison with "0.00", and an empty extra earning
        // also counts as zero. Any other spelling of zero (such as "0" or "0.0") counts as an
        // amount and shows the tips/overtime row.
        if ((trackHour.getExtra_earning().isEmpty() || trackHour.getExtra_earning().equalsIgnoreCase("0.00")) && trackHour.getOvertimeEarning().equalsIgnoreCase("0.00")) {
            // The "add" prompt replaces the amount row only when both extra and overtime earnings
            // count as zero by the checks above.
            llAddExtraEarning.setVisibility(View.VISIBLE);
            llTipsOvertime.setVisibility(View.GONE);
        } else {
            llAddExtraEarning.setVisibility(View.GONE);
            llTipsOvertime.setVisibility(View.VISIBLE);

            // The shown amount is the sum of overtime and extra earning, so both strings must be
            // numeric for this branch, as computeTipsAndOvertime requires.
            String extraEarning = computeTipsAndOvertime(trackHour);
            tipsOvertimeEarningTv.setText("+" + SessionState.countryCode + extraEarning);

            // This logs an event on every bind that reaches this branch, including rebinds after
            // editing, not only when the user saves earnings.
            saveExtraEarnings(extraEarning);
        }

        // txtOvertime gets the same joined rate string as earningDescriptionTv.
        txtHourlyWage.setText(SessionState.countryCode + trackHour.getHourly_pay());
        txtOvertime.setText(descriptionBuilder.toString());

        // When the check runs and the record has a weekly rule, showWeekRuleDialog turns the flag
        // off, so the alert appears at most once per visit unless nothing clears it first.
        if (shouldCheckOvertime) {
            checkWeekRuleOvertime(trackHour);
        }
    }

    /**
     * Builds a confirmation dialog from the delete-record layout, overriding its message and
     * button texts. "Yes" closes the dialog and starts cancelWacOut; "No" only closes it.
     */
    private void showCancelWacOutDialog() {
        View promptsView = getLayoutInflater().inflate(R.layout.custom_delete_record_dialog, null);

        cancelDialogYesTv = (TextView) promptsView.findViewById(R.id.delete_tv);
        cancelDialogNoTv = (TextView) promptsView.findViewById(R.id.cancel_tv);
        cancelDialogMessageTv = (TextView) promptsView.findViewById(R.id.message_tv);
        cancelDialogMessageTv.setText("Are you sure you want to cancel the WAC out?");
        cancelDialogYesTv.setText("Yes");
        cancelDialogNoTv.setText("No");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false).setPositiveButton("", null)
                .setNeutralButton("", null).setView(promptsView);
        final AlertDialog dialog1 = alertDialogBuilder.create();
        // A touch outside closes the dialog without any action, the same as "No".
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();

        cancelDialogYesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                cancelWacOut();
            }
        });

        cancelDialogNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }

    /**
     * Uses the delete-record layout with its own texts. The delete view closes the dialog and
     * calls deleteRecord; the cancel view and a touch outside only close it.
     */
    private void showDeleteRecordDialog() {
        View promptsView = getLayoutInflater().inflate(R.layout.custom_delete_record_dialog, null);

        dialogDeleteTv = (TextView) promptsView.findViewById(R.id.delete_tv);
        dialogCancelTv = (TextView) promptsView.findViewById(R.id.cancel_tv);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false).setPositiveButton("", null)
                .setNeutralButton("", null).setView(promptsView);
        final AlertDialog dialog1 = alertDialogBuilder.create();
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();

        dialogDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                deleteRecord();
            }
        });

        dialogCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }

    /**
     * Dialog for changing this record's hourly wage. It is shown only when trackHour is set, since
     * it reads the current pay from it.
     */
    private void showHourlyWageDialog() {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.custom_popup_hourly_wage_edit, null);

        TextView txtUpdate = (TextView) promptsView.findViewById(R.id.txtUpdate);
        TextView txtCancel = (TextView) promptsView.findViewById(R.id.txtCancel);
        TextView txtCurrency = (TextView) promptsView.findViewById(R.id.txtCurrency);

        AppCompatEditText editHourlyWage = (AppCompatEditText) promptsView.findViewById(R.id.editHourlyWage);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(promptsView);
        final AlertDialog dialog = alertDialogBuilder.create();
        // Both flags are off, so only the Update and Cancel views can close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // With a current wage the field is prefilled with it and the currency prefix is set;
        // otherwise the field starts empty and the prefix keeps its layout text and colour.
        if (!TextUtils.isEmpty(trackHour.getHourly_pay())) {
            editHourlyWage.setText(trackHour.getHourly_pay());
            txtCurrency.setText(SessionState.countryCode);
            txtCurrency.setTextColor(context.getColor(R.color.app_black));
            editHourlyWage.setTextColor(context.getColor(R.color.app_black));
        }

        // Only afterTextChanged does work: the currency prefix turns black while the field holds
        // text and returns to the hint colour when it is emptied.
        editHourlyWage.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    txtCurrency.setTextColor(context.getColor(R.color.app_black));
                } else {
                    txtCurrency.setTextColor(context.getColor(R.color.invoiceHintTextColor));
                }
            }
        });

        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // An empty field closes the dialog without a request. Any other text is sent as
                // typed, with no parsing or range check here.
                if (!TextUtils.isEmpty(editHourlyWage.getText())) {
                    updateHourlyWage(editHourlyWage.getText().toString());
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the record in SessionState.openRecordId. The caller shows the progress dialog, and the
     * callback dismisses it before any branch runs.
     */
    private void fetchTrackHour() {
        try {
            WorkplaceApi apiService = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            Call<TrackHourResponse> call = apiService.getTrackHour(SessionState.openRecordId);
            call.enqueue(new Callback<TrackHourResponse>() {

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new com.google.gson.Gson().toJson(response.body()));


                                // Two response type strings are handled specially: "460" calls
                                // AppUtils.refreshPopupState and "426" calls
                                // AppUtils.showForceUpdate, and neither binds the record. Any
                                // other type, or none, binds it.
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {

                                        AppUtils.refreshPopupState(context);

                                    } else if (response.body().getType().equalsIgnoreCase("426")) {

                                        AppUtils.showForceUpdate(context);

                                    } else {

                                        bindTrackHour(response.body().getTrack_hour());
                                    }
                                } else {

                                    bindTrackHour(response.body().getTrack_hour());
                                }

                            } else {
                                // A body with the success flag false shows the server's errors and
                                // notice, and the screen stays without data.
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiErrorDialog(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Shows a one-button information dialog with the weekly-rule overtime text. The flag is
     * cleared at once, so any later bind skips the check even before the user taps OK.
     */
    private void showWeekRuleDialog() {
        shouldCheckOvertime = false;
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.custom_popup_information, null);

        TextView txtUpdate = (TextView) promptsView.findViewById(R.id.txtOk);
        TextView txtCancel = (TextView) promptsView.findViewById(R.id.txtCancel);
        TextView txtInformationTextView = (TextView) promptsView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = (TextView) promptsView.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.VISIBLE);
        // Only the OK view remains; the dialog cannot be cancelled by back or outside touch, so
        // tapping OK is the only way to close it.
        txtCancel.setVisibility(View.GONE);
        txtInformationTextView.setText(getString(R.string.weekly_rule_applied_text));
        txtInfoHeading.setText(getString(R.string.overtime_alert));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(promptsView);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        txtUpdate.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Sends the new hourly wage for trackHour.getId() and, on success, binds the record the server
     * returns, which carries the recalculated earnings.
     */
    private void updateHourlyWage(String hourlyWage) {
        AppUtils.showProgressDialogCancelable(context, false);
        try {
            WorkplaceApi apiService = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            HashMap<String, String> map = new HashMap<>();
            // The wage goes in a single form field under the key track_hour[hourly_pay], as the
            // text the user typed.
            map.put("track_hour[hourly_pay]", hourlyWage);
            map.toString();
            Call<TrackHourResponse> call = apiService.updateTrackHourFields(trackHour.getId(), map);
            call.enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // The returned record replaces the field before bindTrackHour
                                // runs. shouldCheckOvertime is left as it is, so the weekly-rule
                                // alert can still appear if it has not yet been shown.
                                trackHour = response.body().getTrack_hour();
                                bindTrackHour(trackHour);
                                // The logged amount is the typed text, not the value read back
                                // from the server.
                                logHourlyWageChanged(hourlyWage);
                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(response.code());
                            ErrorDialogs.showApiErrorDialog(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(context, null, null);

                }
            });
        } catch (NullPointerException e) {
            AppUtils.dismissProgressDialog();
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Redraws four kinds of home-screen widget. For each provider class it asks AppWidgetManager
     * for the ids of placed instances and calls onUpdate directly on a new provider object; with
     * none placed the id array is empty.
     */
    private void refreshWidgets() {
        int[] appWidgetIds;
        AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(this);

        ComponentName thisWidget = new ComponentName(this, RotaMediumWidget.class);
        appWidgetIds = appwidgetmanager.getAppWidgetIds(thisWidget);
        new RotaMediumWidget().onUpdate(context, appwidgetmanager, appWidgetIds);
        ComponentName smallWidget = new ComponentName(this, RotaSmallWidget.class);
        int smallWidgetIds[] = appwidgetmanager.getAppWidgetIds(smallWidget);
        new RotaSmallWidget().onUpdate(context, appwidgetmanager, smallWidgetIds);
        ComponentName weekWidget = new ComponentName(this, RotaWeekWidget.class);
        int weekWidgetIds[] = appwidgetmanager.getAppWidgetIds(weekWidget);
        new RotaWeekWidget().onUpdate(context, appwidgetmanager, weekWidgetIds);


        ComponentName ourWidget = new ComponentName(context, RecordsWidget.class);
        int ourWidgetIds[] = appwidgetmanager.getAppWidgetIds(ourWidget);
        new RecordsWidget().onUpdate(context, appwidgetmanager, ourWidgetIds);

    }

    /**
     * Copies eight values from the response's record into the map, bundle and JSON fields,
     * creating all three again on every call. The response must contain a record with a workplace,
     * job and industry.
     */
    private void saveTrackHourData(TrackHourResponse trackHourResponse) {
        trackDataMap = new HashMap<>();
        trackDataJson = new JSONObject();
        trackDataBundle = new Bundle();

        trackDataMap.put("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
        trackDataMap.put("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
        trackDataMap.put("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
        trackDataMap.put("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
        trackDataMap.put("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
        // is_tracked takes the record's isIs_tracking value, not the is_tracked flag of its map
        // images.
        trackDataMap.put("is_tracked", trackHourResponse.getTrack_hour().isIs_tracking());
        trackDataMap.put("job_type", trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
        trackDataMap.put("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());

        trackDataBundle.putString("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
        trackDataBundle.putString("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
        trackDataBundle.putString("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
        trackDataBundle.putString("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
        trackDataBundle.putString("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
        trackDataBundle.putBoolean("is_tracked", trackHourResponse.getTrack_hour().isIs_tracking());
        trackDataBundle.putString("job_type", trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
        trackDataBundle.putString("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());

        // A JSONException is ignored, so the JSON may be left partly filled while the map and
        // bundle are complete.
        try {
            trackDataJson.put("wac_in_time", trackHourResponse.getTrack_hour().getWac_in_at());
            trackDataJson.put("wac_out_time", trackHourResponse.getTrack_hour().getWac_out_at());
            trackDataJson.put("number_of_breaks", trackHourResponse.getTrack_hour().getBreak_count());
            trackDataJson.put("extra_hours", trackHourResponse.getTrack_hour().getExtra_time());
            trackDataJson.put("workplace_name", trackHourResponse.getTrack_hour().getWorkplace().getName());
            trackDataJson.put("is_tracked", trackHourResponse.getTrack_hour().isIs_tracking());
            trackDataJson.put("job_type", trackHourResponse.getTrack_hour().getWorkplace().getJob().getName());
            trackDataJson.put("industry_type", trackHourResponse.getTrack_hour().getWorkplace().getIndustry().getName());
        } catch (Exception e) {
        }

    }

    /**
     * Sets the premium styling from the subscription state alone, then starts the first fetch.
     * applyPremiumVisibility later refines the styling once the record's lock flag is known.
     */
    private void init() {

        // With an active subscription this shows the same lock icons and hidden values as
        // applyPremiumVisibility's locked case until the record arrives.
        if (AppUtils.isSubscriptionActive(context)) {
            imgPremiumAddedTips.setVisibility(View.VISIBLE);
            imgPremiumAddTips.setVisibility(View.VISIBLE);
            imgPremiumOther.setVisibility(View.VISIBLE);
            imgPremiumOvertime.setVisibility(View.VISIBLE);
            tipsOvertimeEarningTv.setVisibility(View.GONE);
            txtOvertime.setVisibility(View.GONE);
            txtOtherAmount.setVisibility(View.GONE);
            addTipsOvertimeTv.setTextColor(getColor(R.color.premiumColor));
            txtOvertimeHeading.setTextColor(getColor(R.color.premiumColor));
            txtOvertimeHeading.setAlpha(1f);
            txtOtherHeading.setTextColor(getColor(R.color.premiumColor));
            txtOtherHeading.setAlpha(1f);
            txtExtraEarningHeading.setTextColor(getColor(R.color.premiumColor));
        } else {
            imgPremiumAddedTips.setVisibility(View.GONE);
            imgPremiumAddTips.setVisibility(View.GONE);
            imgPremiumOther.setVisibility(View.GONE);
            imgPremiumOvertime.setVisibility(View.GONE);
            tipsOvertimeEarningTv.setVisibility(View.VISIBLE);
            txtOvertime.setVisibility(View.VISIBLE);
            txtOtherAmount.setVisibility(View.VISIBLE);
            addTipsOvertimeTv.setTextColor(getColor(R.color.turquoise));
            tipsOvertimeEarningTv.setTextColor(getColor(R.color.turquoise));
            txtOvertimeHeading.setTextColor(getColor(R.color.app_black));
            txtOvertimeHeading.setAlpha(0.6f);
            txtOtherHeading.setTextColor(getColor(R.color.app_black));
            txtOtherHeading.setAlpha(0.6f);
            txtExtraEarningHeading.setTextColor(getColor(R.color.turquoise));
        }

        // With no network only a message dialog appears; no fetch starts, trackHour stays null,
        // and the handlers that need it do nothing.
        if (ErrorDialogs.isNetworkAvailable(context)) {
            AppUtils.showProgressDialog(context);
            fetchTrackHour();
        } else {
            AppUtils.showMessageDialog(context, getString(R.string.error_no_internet)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }
    }


    /**
     * Back always opens a new DashboardActivity and finishes this screen instead of simply
     * returning to the previous one.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(this, DashboardActivity.class);
        startActivity(in);
        finish();
    }

    /**
     * Routes taps on the views registered in onCreate. Actions that launch a child screen use
     * activityLauncher, so a returned record is bound again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.foot_steps_layout:
                AppUtils.showLocationDisabledDialog(getString(R.string.location_disabling_info), this);
                break;

            case R.id.edit_button:
                showOptionsMenu(view);
                break;

            // The progress dialog is shown here because completeWacOut does not show one itself.
            case R.id.button_save:
                AppUtils.showProgressDialog(context);
                completeWacOut();
                break;

            case R.id.add_notes_tv:
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D11_user_track_hours_record_add_notes, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D11_user_track_hours_record_add_notes, null, null);
                // Notes cannot be opened while a sync is required; AppUtils.checkFeaturePopup is
                // shown with "Blocked" instead.
                if (!AppPreferences.isSyncRequired(context)) {
                    openAddNotes();
                } else {
                    AppUtils.checkFeaturePopup(context, "Blocked");
                }
                break;

            case R.id.break_hour_tv:
                openShowBreaks();
                break;

            case R.id.llTipsOvertime:
            case R.id.llAddExtraEarning:
                // With an active subscription a locked record shows the locked-feature dialog and
                // an unlocked one opens the tips screen; without a subscription the tips screen
                // opens directly. A null trackHour does nothing in every case.
                if (AppUtils.isSubscriptionActive(context)) {
                    if (trackHour != null) {
                        if (trackHour.isSubscriptionLocked()) {
                            AppUtils.showLockedFeatureDialog(context, "records_deatils_extra_earnings");
                        } else {
                            if (trackHour != null) {
                                Intent in = new Intent(context, AddTipsOvertimeActivity.class);
                                in.putExtra("track_hour", trackHour);
                                activityLauncher.launch(in);
                            }
                        }
                    }
                } else {
                    if (trackHour != null) {
                        Intent in = new Intent(context, AddTipsOvertimeActivity.class);
                        in.putExtra("track_hour", trackHour);
                        activityLauncher.launch(in);
                    }
                }
                break;

            case R.id.llHourlyWage:
                if (trackHour != null) {
                    showHourlyWageDialog();
                }
                break;

            // These two rows react only when a subscription is active, where they show the
            // locked-feature dialog; otherwise the tap does nothing.
            case R.id.llOvertimeRate:
                if (AppUtils.isSubscriptionActive(context)) {
                    AppUtils.showLockedFeatureDialog(context, "records_details_overtime_rates");
                }
                break;

            case R.id.llOther:
                if (AppUtils.isSubscriptionActive(context)) {
                    AppUtils.showLockedFeatureDialog(context, "records_details_other");
                }
                break;
        }
    }

    /**
     * Activity setup. The order matters: the layout must be set before ButterKnife.bind, and
     * context and openRecordId must be set before init, which starts the fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_complete_new);
        ButterKnife.bind(this);
        context = this;
        // TrackHoursFragment keeps the ended shift in trackHourId; this screen and the edit screens
        // it opens address the record by openRecordId.
        SessionState.openRecordId = SessionState.trackHourId;
        AnalyticsManager.instance.setContext(this);
        editButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        notesTv.setOnClickListener(this);
        footStepsLayout.setOnClickListener(this);
        tipsLayout.setOnClickListener(this);
        addNotesTv.setOnClickListener(this);
        breakHoursTv.setOnClickListener(this);
        llAddExtraEarning.setOnClickListener(this);
        llTipsOvertime.setOnClickListener(this);
        llHourlyWage.setOnClickListener(this);
        llOvertimeRate.setOnClickListener(this);
        llOther.setOnClickListener(this);

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(this);
        // Records that the user has reached this screen after WACing out, once per creation of the
        // activity.
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D07_user_track_hours_after_waced_out, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D07_user_track_hours_after_waced_out, null, null);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Temp WAC out ", null);

        String providerLocationPermission = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (providerLocationPermission != null) {
            SessionState.isPremiumUser = true;
        } else {
            SessionState.isPremiumUser = false;
        }

        // init runs before the launcher is registered, but the launcher is still ready before any
        // click, because both happen in onCreate, before the screen can be touched.
        init();

        // Screens opened from here hand back the updated track hour
        activityLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Results are used only with RESULT_OK and an intent carrying a non-null
                // "track_hours" extra. The key ends in an s, while the screens are started with
                // "track_hour".
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        if (data.hasExtra("track_hours")) {
                            if (data.getParcelableExtra("track_hours") != null) {
                                // The flag is cleared before binding so a returned record never
                                // raises the weekly-rule alert again.
                                shouldCheckOvertime = false;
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
     * Adds overtime earning and extra earning. An empty extra earning counts as zero; otherwise
     * both strings must parse as numbers, or Double.valueOf throws.
     */
    public String computeTipsAndOvertime(TrackHour trackHour) {
        double number1 = Double.valueOf(trackHour.getOvertimeEarning());
        double number2 = trackHour.getExtra_earning().isEmpty() ? 0 : Double.valueOf(trackHour.getExtra_earning());
        double tipsOvertimeEarning = number1 + number2;
        // The pattern "##.00" always shows two decimals but no forced integer digit: 10.5 gives
        // "10.50", while 0.5 gives ".50".
        DecimalFormat format = new DecimalFormat("##.00");
        return format.format(tipsOvertimeEarning);
    }



    /**
     * Logs the typed wage as the amount to Firebase Analytics, AnalyticsManager and EventTracker.
     */
    public void logHourlyWageChanged(String amount) {
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        analytics.logEvent("HR01_hourly_wage_changed_for_shift", bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.HR01_hourly_wage_changed_for_shift, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.HR01_hourly_wage_changed_for_shift, AppUtils.bundleToMap(bundle), bundle);
    }


    /**
     * Menu handling for the PopupMenu interface. Unlike the menu callback in showOptionsMenu, it
     * checks no sync state and starts EditWorkHoursActivity with no record extra and outside the
     * launcher.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit:
                startActivity(new Intent(context, EditWorkHoursActivity.class));
                return true;
            case R.id.delete:
                requestDeleteRecord();
                return true;
            case R.id.cancel:
                requestCancelWacOut();
                return true;
            default:
                return false;
        }
    }

    /**
     * Reduces all breaks of this.trackHour to one label. Paid then paid stays "Paid", and paid
     * then unpaid becomes "Paid/Unpaid", which then never changes. No breaks give an empty string.
     */
    public String buildBreakTypeLabel() {
        String breakTypeLabel = "";
        if (!trackHour.getShift_breaks().isEmpty()) {
            for (int i = 0; i < trackHour.getShift_breaks().size(); i++) {
                if (trackHour.getShift_breaks().get(i).isIs_paid_break()) {
                    // The label may switch to a single type only when it is still empty or already
                    // holds that same type; any mix ends as "Paid/Unpaid".
                    if (breakTypeLabel.equalsIgnoreCase("") || breakTypeLabel.equalsIgnoreCase("Paid")) {
                        breakTypeLabel = "Paid";
                    } else {
                        breakTypeLabel = "Paid/Unpaid";
                    }
                } else {
                    if (breakTypeLabel.equalsIgnoreCase("") || breakTypeLabel.equalsIgnoreCase("Unpaid")) {
                        breakTypeLabel = "Unpaid";
                    } else {
                        breakTypeLabel = "Paid/Unpaid";
                    }
                }
            }
        }
        return breakTypeLabel;

    }

    private void requestCancelWacOut() {
        showCancelWacOutDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    private void requestDeleteRecord() {
        showDeleteRecordDialog();
    }

    /**
     * Undoes the WAC out so the record goes back to running. Saved location points are merged
     * before the server call, and on success the screen closes with the record marked as edited.
     */
    private void cancelWacOut() {
        AppUtils.showProgressDialog(context);

        // Merge the stored and temporary location points before undoing the WAC out
        ArrayList<TrackedLocation> mList = new ArrayList<>();
        // Points from the stored list are copied only while isNotificationsPending is true; each
        // is rebuilt as a new TrackedLocation with the same five values.
        if (AppPreferences.isNotificationsPending(context)) {

            if (AppPreferences.getBreakList(context, PrefKeys.locationTrackArraylist) != null && AppPreferences.getBreakList(context, PrefKeys.locationTrackArraylist).size() > 0) {
                for (int i = 0; i < AppPreferences.getBreakList(context, PrefKeys.locationTrackArraylist).size(); i++) {
                    new StringBuilder().append("shift complete page 1111--").append(AppPreferences.getBreakList(context, PrefKeys.locationTrackArraylist).get(i).getLatitude());
                    TrackedLocation workBreak = new TrackedLocation();
                    workBreak.setAccuracy(AppPreferences.getBreakList(context, PrefKeys.locationTrackArraylist).get(i).getAccuracy());
                    workBreak.setLatitude(AppPreferences.getBreakList(context, PrefKeys.locationTrackArraylist).get(i).getLatitude());
                    workBreak.setLongitude(AppPreferences.getBreakList(context, PrefKeys.locationTrackArraylist).get(i).getLongitude());
                    workBreak.setTime(AppPreferences.getBreakList(context, PrefKeys.locationTrackArraylist).get(i).getTime());
                    workBreak.setTimestamp(AppPreferences.getBreakList(context, PrefKeys.locationTrackArraylist).get(i).getTimestamp());
                    mList.add(workBreak);
                }
            }
            new StringBuilder().append("middle--").append(mList.size());
        }

        // Temporary points are appended after the stored ones, and the merged list is written back
        // only in this branch. With only the first flag set, the list is read and the stored
        // preference is left unchanged.
        if (AppPreferences.isTimesheetReviewed(context)) {
            if (AppPreferences.getBreakList(context, PrefKeys.tempLocationTrackArraylist) != null && AppPreferences.getBreakList(context, PrefKeys.tempLocationTrackArraylist).size() > 0) {
                for (int i = 0; i < AppPreferences.getBreakList(context, PrefKeys.tempLocationTrackArraylist).size(); i++) {
                    new StringBuilder().append("shift complete page--").append(AppPreferences.getBreakList(context, PrefKeys.tempLocationTrackArraylist).get(i).getLatitude());
                    TrackedLocation workBreak = new TrackedLocation();
                    workBreak.setAccuracy(AppPreferences.getBreakList(context, PrefKeys.tempLocationTrackArraylist).get(i).getAccuracy());
                    workBreak.setLatitude(AppPreferences.getBreakList(context, PrefKeys.tempLocationTrackArraylist).get(i).getLatitude());
                    workBreak.setLongitude(AppPreferences.getBreakList(context, PrefKeys.tempLocationTrackArraylist).get(i).getLongitude());
                    workBreak.setTime(AppPreferences.getBreakList(context, PrefKeys.tempLocationTrackArraylist).get(i).getTime());
                    workBreak.setTimestamp(AppPreferences.getBreakList(context, PrefKeys.tempLocationTrackArraylist).get(i).getTimestamp());
                    mList.add(workBreak);
                }
            }
            new StringBuilder().append("end--").append(mList.size());
            AppPreferences.saveBreakList(context, PrefKeys.locationTrackArraylist, mList);
        }

        try {
            WorkplaceApi apiService = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            // The action string "cancel" goes through updateTrackHours, a different endpoint
            // method from the one completeWacOut uses with "complete".
            Call<TrackHourResponse> call = apiService.updateTrackHours(SessionState.openRecordId, "cancel");
            call.enqueue(new Callback<TrackHourResponse>() {

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // The temporary location list is removed only after the server
                                // accepts the undo, so a failed call keeps it.
                                AppPreferences.removePref(context, PrefKeys.tempLocationTrackArraylist);
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle1.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                analytics.logEvent("undo_wac_out", bundle1);
                                saveTrackHourData(response.body());
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D08_user_track_hours_undo_wac_out, trackDataJson);
                                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D08_user_track_hours_undo_wac_out, trackDataMap, trackDataBundle);
                                Toast.makeText(context, "WAC out cancelled", Toast.LENGTH_SHORT).show();

                                // These flags are left for other screens, and finish returns to
                                // the previous screen instead of opening the dashboard.
                                SessionState.isRecordEdited = true;
                                SessionState.isRecordDeleted = false;
                                finish();
                            } else {
                                ErrorDialogs.showApiErrorDialog(context, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showErrorDialog(context, null, null);
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Deletes the record on the server. On success the checked-in and tracking flags are cleared,
     * the widgets refresh and the screen closes.
     */
    private void deleteRecord() {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi apiService = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            Call<TrackHourResponse> call = apiService.deleteTrackHour(SessionState.openRecordId);
            call.enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // The toast shows the server's notice text.
                                Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                AppPreferences.setCheckedIn(context, false);
                                AppPreferences.setShiftTrackingStarted(context, false);

                                Bundle bundle1 = new Bundle();
                                bundle1.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle1.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                analytics.logEvent("wac_out_delete", bundle1);

                                trackDataJson = new JSONObject();
                                trackDataMap = new HashMap<>();
                                trackDataBundle = new Bundle();

                                saveTrackHourData(response.body());
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D09_user_track_hours_delete_record, trackDataJson);
                                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D09_user_track_hours_delete_record, trackDataMap, trackDataBundle);

                                // The record is marked deleted and not edited in SessionState for
                                // other screens to read, offline mode is cleared and the widgets
                                // are redrawn before the screen closes.
                                SessionState.isRecordDeleted = true;
                                SessionState.isRecordEdited = false;
                                SessionState.isOfflineMode = false;
                                refreshWidgets();
                                finish();
                            } else {
                                ErrorDialogs.showApiErrorDialog(context, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showErrorDialog(context, null, null);
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Shows the weekly-rule alert when any applied rule has the type "week_rule", case ignored;
     * the loop stops at the first match, so at most one dialog opens per call.
     */
    private void checkWeekRuleOvertime(TrackHour trackHour) {
        if (trackHour.getAppliedOvertimeRules() != null && trackHour.getAppliedOvertimeRules().size() > 0) {
            for (AppliedOvertimeRules rule : trackHour.getAppliedOvertimeRules()) {
                if (rule.getOvertimeRuleType().equalsIgnoreCase("week_rule")) {
                    showWeekRuleDialog();
                    break;
                }
            }
        }
    }

    /**
     * Opens the notes screen with the current record through the launcher, so notes saved there
     * come back and are bound. Nothing happens while trackHour is null.
     */
    private void openAddNotes() {
        if (trackHour != null) {
            Intent in = new Intent(context, AddNotesActivity.class);
            in.putExtra("track_hour", trackHour);
            activityLauncher.launch(in);
        }
    }

    private void openShowBreaks() {

        // The breaks-viewed flag is set even when trackHour is null and no screen opens.
        SessionState.isBreaksViewed = true;
        if (trackHour != null) {
            Intent in = new Intent(context, ShowBreakActivity.class);
            in.putExtra("track_hour", trackHour);
            activityLauncher.launch(in);
        }
    }

    /**
     * Shows the edit, delete and cancel menu anchored to the tapped view. MenuPopupHelper is used
     * so setForceShowIcon can show the menu icons. Each item is blocked with the "Blocked" popup
     * while a sync is required.
     */
    private void showOptionsMenu(View view) {
        MenuBuilder menuBuilder = new MenuBuilder(this);
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.menu_shift_complete, menuBuilder);
        MenuPopupHelper popup = new MenuPopupHelper(this, menuBuilder, view);
        popup.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.edit) {

                    // Edit sends the D10 event with job and industry names from SessionState, then
                    // opens the edit screen through the launcher so the changed record comes back
                    // and is bound.
                    if (!AppPreferences.isSyncRequired(context)) {
                        try {
                            JSONObject eventObject = new JSONObject();
                            eventObject.put("job_type", SessionState.selectedRotaId);
                            eventObject.put("industry_type", SessionState.selectedWorkplaceName);
                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D10_user_track_hours_record_edit, eventObject);
                        } catch (Exception e) {
                        }

                        if ("https://api.timesheet.example".contains(getString(R.string.check_production))) {

                            AppEventsLogger eventLogger = AppEventsLogger.newLogger(ShiftCompleteActivityNew.this.context);
                            Bundle firebaseAppsFlyerBundle = new Bundle();
                            firebaseAppsFlyerBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            eventLogger.logEvent("D10_user_track_hours_record_edit", firebaseAppsFlyerBundle);
                            Map<String, Object> values = new HashMap<>();
                            values.put("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            AppsFlyerLib.getInstance().logEvent(ShiftCompleteActivityNew.this.context, "D10_user_track_hours_record_edit", values);

                        }

                        // These three editing flags are reset before the edit screen opens, so it
                        // starts with none of them set.
                        SessionState.isEditingWorkplace = false;
                        SessionState.isRecordSaved = false;
                        SessionState.isHoursEdited = false;
                        if (trackHour != null) {
                            Intent in = new Intent(context, EditWorkHoursActivity.class);
                            in.putExtra("track_hour", trackHour);
                            activityLauncher.launch(in);
                        }
                    } else {
                        AppUtils.checkFeaturePopup(ShiftCompleteActivityNew.this.context, "Blocked");
                    }
                    return true;
                } else if (id == R.id.delete) {

                    // Delete and cancel only open their confirmation dialogs here; the server
                    // calls happen after the user confirms.
                    if (!AppPreferences.isSyncRequired(context)) {
                        requestDeleteRecord();
                    } else {
                        AppUtils.checkFeaturePopup(ShiftCompleteActivityNew.this.context, "Blocked");
                    }
                    return true;
                } else if (id == R.id.cancel) {
                    if (!AppPreferences.isSyncRequired(context)) {
                        requestCancelWacOut();
                    } else {
                        AppUtils.checkFeaturePopup(ShiftCompleteActivityNew.this.context, "Blocked");
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });
        popup.show();
    }

    /**
     * Applies one of three styles. Without a subscription, amounts show in normal colours with no
     * lock icons. With a subscription and a locked record, lock icons show and the amounts and
     * value rows are hidden. With a subscription and an unlocked record, the value rows show
     * dimmed amounts with their with-value icons. The no-subscription branch leaves the with-value
     * icons and value rows as they were.
     */
    public void applyPremiumVisibility(TrackHour trackHour){
        if (!AppUtils.isSubscriptionActive(context)) {
            imgPremiumAddedTips.setVisibility(View.GONE);
            imgPremiumAddTips.setVisibility(View.GONE);
            imgPremiumOther.setVisibility(View.GONE);
            imgPremiumOvertime.setVisibility(View.GONE);
            tipsOvertimeEarningTv.setVisibility(View.VISIBLE);
            txtOvertime.setVisibility(View.VISIBLE);
            txtOtherAmount.setVisibility(View.VISIBLE);
            addTipsOvertimeTv.setTextColor(getColor(R.color.turquoise));
            tipsOvertimeEarningTv.setTextColor(getColor(R.color.turquoise));
            txtOvertimeHeading.setTextColor(getColor(R.color.app_black));
            txtOvertimeHeading.setAlpha(0.6f);
            txtOtherHeading.setTextColor(getColor(R.color.app_black));
            txtOtherHeading.setAlpha(0.6f);
            txtExtraEarningHeading.setTextColor(getColor(R.color.turquoise));
        } else {
            // trackHour must be non-null here; bindTrackHour always passes the record it has just
            // stored.
            if (trackHour.isSubscriptionLocked()) {
                imgPremiumAddedTips.setVisibility(View.VISIBLE);
                imgPremiumAddTips.setVisibility(View.VISIBLE);
                imgPremiumOther.setVisibility(View.VISIBLE);
                imgPremiumOvertime.setVisibility(View.VISIBLE);
                tipsOvertimeEarningTv.setVisibility(View.GONE);
                txtOvertime.setVisibility(View.GONE);
                txtOtherAmount.setVisibility(View.GONE);
                addTipsOvertimeTv.setTextColor(getColor(R.color.premiumColor));
                txtOvertimeHeading.setTextColor(getColor(R.color.premiumColor));
                txtOvertimeHeading.setAlpha(1f);
                txtOtherHeading.setTextColor(getColor(R.color.premiumColor));
                txtOtherHeading.setAlpha(1f);
                txtExtraEarningHeading.setTextColor(getColor(R.color.premiumColor));
                imgPremiumOvertimeWithValue.setVisibility(View.GONE);
                imgPremiumAddedTipsWithValue.setVisibility(View.GONE);
                imgPremiumOtherWithValue.setVisibility(View.GONE);
                llOtherValue.setVisibility(View.GONE);
                llOvertimeValue.setVisibility(View.GONE);
            } else {
                // In this unlocked state the add-tips icon stays visible while the other plain
                // lock icons are hidden, and the amounts are shown at 0.4 alpha.
                imgPremiumAddedTips.setVisibility(View.GONE);
                imgPremiumAddTips.setVisibility(View.VISIBLE);
                imgPremiumOther.setVisibility(View.GONE);
                imgPremiumOvertime.setVisibility(View.GONE);
                addTipsOvertimeTv.setTextColor(getColor(R.color.premiumColor));
                txtOvertimeHeading.setTextColor(getColor(R.color.premiumColor));
                txtOvertimeHeading.setAlpha(1f);
                txtOtherHeading.setTextColor(getColor(R.color.premiumColor));
                txtOtherHeading.setAlpha(1f);
                txtExtraEarningHeading.setTextColor(getColor(R.color.premiumColor));
                imgPremiumOvertimeWithValue.setVisibility(View.VISIBLE);
                imgPremiumAddedTipsWithValue.setVisibility(View.VISIBLE);
                imgPremiumOtherWithValue.setVisibility(View.VISIBLE);
                txtOvertime.setVisibility(View.VISIBLE);
                txtOtherAmount.setVisibility(View.VISIBLE);
                tipsOvertimeEarningTv.setVisibility(View.VISIBLE);
                txtOvertime.setTextColor(getColor(R.color.app_black));
                txtOvertime.setAlpha(0.4f);
                txtOtherAmount.setTextColor(getColor(R.color.app_black));
                txtOtherAmount.setAlpha(0.4f);
                tipsOvertimeEarningTv.setTextColor(getColor(R.color.app_black));
                tipsOvertimeEarningTv.setAlpha(0.4f);
                llOtherValue.setVisibility(View.VISIBLE);
                llOvertimeValue.setVisibility(View.VISIBLE);
            }
        }
    }
}
