/*
 * Runs the track-hours screen for one shift. On creation it either starts a new track hour (WAC
 * in) or reloads the running one (check in). It then keeps a work timer, two break timers and a
 * countdown to the shift end updating on the main thread, using Handlers and a CountDownTimer.
 * Starting a break, ending a break and WAC out go to the workplace API, and each successful reply
 * switches which timer runs and which button rows are visible. WAC out may first upload stored
 * location fixes to Firestore, then ends the track hour through one of three end calls and opens
 * the shift-complete screen. Much of the state lives in SessionState and AppPreferences, including
 * pending-action flags that are replayed once a track hour has been applied.
 */
package com.telbeno.wac.dashboard;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.geotracking.StickyNotificationService;
import com.telbeno.wac.model.trackhours.CheckInResponse;
import com.telbeno.wac.model.trackhours.ShiftBreakResponse;
import com.telbeno.wac.model.trackhours.TrackHourResponse;
import com.telbeno.wac.utils.custom.recordbutton.RecordButton;
import com.telbeno.wac.widgets.RotaMediumWidget;
import com.telbeno.wac.widgets.RotaSmallWidget;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.tracking.TrackedLocation;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import com.telbeno.wac.utils.custom.recordbutton.RecordListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows and drives one track hour. It implements View.OnClickListener, but its onClick handles no
 * view id. The buttons work through the anonymous listeners set up in onCreateView.
 */
public class TrackHoursFragment extends Fragment implements View.OnClickListener {

    /**
     * Fine location and external storage permissions, held in one static array shared by all
     * instances.
     */
    private static String[] requiredPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.stopButton)
    RecordButton stopButton;


    /**
     * Work time of the current run in milliseconds. timerTask recomputes it on each pass as now
     * minus wacInMillis minus nonPayableBreakMillis.
     */
    long workedMillis = 0;
    /**
     * Milliseconds left until the shift end. It is set from shift_end_at when a track hour is
     * applied and overwritten on every countdown tick.
     */
    private long countDownMillis;
    /**
     * Elapsed time of the running break. Both breakCounterTask and breakTimerTask write it, and
     * each measures from breakStartMillis.
     */
    long breakElapsedMillis = 0;
    /**
     * Base values that the three timer tasks add to their live amounts. A nonzero base shifts the
     * shown total by that many milliseconds.
     */
    long baseWorkMillis = 0;
    long baseBreakMillis = 0;
    long basePausedMillis = 0;
    /**
     * Latest totals computed by the timer tasks, kept in fields so the last computed value stays
     * available between passes.
     */
    long totalWorkMillis = 0;
    long totalBreakMillis = 0;
    long totalPausedMillis = 0;
    /**
     * Extra seconds added only to the shown work time, not to totalWorkMillis.
     * refreshTrackingState sets it to 4 when it starts a new track hour; the check-in path leaves
     * it unchanged.
     */
    int offsetSeconds = 0;
    private boolean stopped = false;

    /**
     * Starts a break. Its listener in onCreateView checks the sync state and the network before
     * calling startBreak.
     */
    @BindView(R.id.pauseButton)
    ImageButton pauseButton;

    /**
     * Ends a break through resumeAfterBreak, without the sync check the pause button makes.
     */
    @BindView(R.id.playButton)
    ImageButton playButton;

    /**
     * Break total in whole minutes. It is filled from total_break_time when a track hour is
     * applied, and from invisibleBreakTv's text when a break ends.
     */
    @BindView(R.id.breakTv)
    TextView breakTv;

    @BindView(R.id.workplaceNameTv)
    TextView workplaceNameTv;

    /**
     * WAC in time, formatted by AppUtils.formatTimeHm from wac_in_at.
     */
    @BindView(R.id.wacInTimeTv)
    TextView wacInTimeTv;

    /**
     * Hours and minutes of work, or of the running break while one is active. secondsTv holds the
     * seconds part.
     */
    @BindView(R.id.timerTv)
    TextView timerTv;

    @BindView(R.id.secondsTv)
    TextView secondsTv;

    /**
     * The pause rows are shown during a break and the playing rows while working. Every state
     * change sets all four rows together, so only one pair is visible.
     */
    @BindView(R.id.pauseTrButton)
    TableRow pauseTrButton;

    @BindView(R.id.playingTrButton)
    TableRow playingTrButton;

    @BindView(R.id.pauseTrText)
    TableRow pauseTrText;

    @BindView(R.id.playingTrText)
    TableRow playingTrText;

    /**
     * Time left to the shift end as hh:mm, or " -- : -- " when the track hour has no shift_end_at.
     */
    @BindView(R.id.textViewCountDown)
    TextView textViewCountDown;

    /**
     * Shift day with its start and end times when the track hour has a shift start; otherwise
     * today's date.
     */
    @BindView(R.id.scheduleTimeTv)
    TextView scheduleTimeTv;

    @BindView(R.id.cardViewLayout)
    CardView cardViewLayout;

    @BindView(R.id.relativeLayoutOne)
    RelativeLayout relativeLayoutOne;

    @BindView(R.id.relativeLayoutTwo)
    RelativeLayout relativeLayoutTwo;

    /**
     * Live break minutes, written by breakCounterTask on every pass. endBreak copies its final
     * text into breakTv.
     */
    @BindView(R.id.invisibleBreakTv)
    TextView invisibleBreakTv;

    /**
     * Locale-formatted date and time at which the work timer was last started, by
     * refreshTrackingState or applyCheckInResponse.
     */
    String startTimeText;
    /**
     * There is one Handler per repeating task. Each is created on the thread that builds the
     * fragment and uses that thread's looper. Removing a task from its own Handler is what stops
     * it.
     */
    private Handler timerHandler = new Handler();
    private Handler breakCounterHandler = new Handler();
    private Handler breakTimerHandler = new Handler();

    /**
     * Start of the work timer in epoch milliseconds. It is the current time for a new WAC in, or
     * the server's wac_in_at on check in.
     */
    private long wacInMillis = 0;
    /**
     * Break start in epoch milliseconds, parsed from the start_time the server sends for the
     * break.
     */
    private long breakStartMillis = 0;
    /**
     * Amount timerTask subtracts from work time. It is zero for a new WAC in and is parsed from
     * total_non_payable_break_time on check in.
     */
    private long nonPayableBreakMillis = 0;
    /**
     * Only one countdown runs at a time: startCountdown cancels this one before replacing it, and
     * onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * WAC in and break start times as strings from the server, used in the analytics payloads.
     * Both stay null until a reply has filled them.
     */
    private String wacInAt;
    private String breakStartAt;

    private final long tickInterval = 1;
    /**
     * Set true once startCountdown has started a timer.
     */
    private boolean countingDown = false;
    /**
     * initialized marks that refreshTrackingState has run since the last onStop. tooltipShown
     * limits the hold tooltip to one per press. checkInFlag is sent as text with createTrackHour.
     */
    boolean checkInFlag = false, initialized = false, tooltipShown = false;

    /**
     * Source of the current break: trackScreenSource when this screen starts the break, or the
     * active break's in_source on check in. It is sent as in_source with the break analytics
     * events.
     */
    String inSource = "";
    String defaultSource = "wac_button";

    /**
     * Firebase Analytics handle, obtained in onCreateView and used for every Firebase event logged
     * here.
     */
    private FirebaseAnalytics analytics;
    /**
     * Holds device_id and user_id and is attached to every Firebase event logged here. It is built
     * once in onCreateView.
     */
    private Bundle analyticsBundle;
    /**
     * Rebuilt by buildAnalyticsParams each time the pause button is tapped.
     */
    private Map<String, Object> mapParams;
    private Bundle bundleParams;
    private JSONObject jsonParams;

    /**
     * Hold tooltip shown over stopButton, kept in a field so onRelease can dismiss it.
     */
    SimpleTooltip toolTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated and bound before anything else, because refreshTrackingState and
        // the listeners below write to the bound fields.
        View rootView = inflater.inflate(R.layout.fragment_track_hours, container, false);
        ButterKnife.bind(this, rootView);
        // Both trackers receive the activity as their context before the screen event is logged
        // through them.
        EventTracker.instance.setContext(getActivity());
        AnalyticsManager.instance.setContext(getActivity());

        // The screen event is sent to both trackers with no parameters.
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D03_user_track_hours_waced_in, null, null);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D03_user_track_hours_waced_in, null);


        // setCurrentScreen records this screen name against the activity in Firebase Analytics.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "CurrentScreen: Track Hours", null);

        analyticsBundle = new Bundle();
        // If getActivity() returns null, the NullPointerException is caught and the bundle is left
        // without one or both ids. Later events are still logged with that bundle.
        try {
            analyticsBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            analyticsBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.USER_ID));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Loads fonts/avenir_book.ttf from the app assets for the large hours:minutes label.
        // Locale.US keeps the formatted path independent of the device locale.
        Typeface tf = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),
                String.format(Locale.US, "fonts/%s", "avenir_book.ttf"));
        timerTv.setTypeface(tf);

        SessionState.appVersion = AppPreferences.getStringValue(getActivity(), "app_version");

        // Starts or reloads the track hour now and sets initialized. Because of that flag, the
        // onResume that follows creation does not load it a second time.
        refreshTrackingState();

        // Handles press, hold and release of stopButton. A hold shows a tooltip asking the user to
        // hold longer, and the release sends the WAC out.
        stopButton.setRecordListener(new RecordListener() {

            SimpleTooltip.Builder tooltipBuilder = new SimpleTooltip.Builder(getActivity());

            // A release always attempts the WAC out, whether or not the hold tooltip was shown.
            @Override
            public void onRelease() {
                // Cleared so that the next press can show the tooltip again.
                tooltipShown = false;

                if (toolTip != null && toolTip.isShowing()) {
                    toolTip.dismiss();
                }

                wacOut();
            }

            @Override
            public void onHold() {
                // onHold may fire several times during one press. The flag limits the tooltip to
                // the first call until onPress or onRelease clears it.
                if (!tooltipShown) {
                    tooltipShown = true;
                    // Built with getContext(), anchored above stopButton, using the custom tooltip
                    // layout and a transparent overlay.
                    toolTip = new SimpleTooltip.Builder(getContext())
                            .anchorView(stopButton)
                            .text("Please hold the button longer to WAC out")
                            .gravity(Gravity.TOP)
                            .backgroundColor(getResources().getColor(R.color.pressed_bg)).contentView(R.layout.tooltip_custom, R.id.tv_text)
                            .maxWidth(getResources().getDimension(R.dimen.tool_tip))
                            .animated(true)
                            .highlightShape(1)
                            .transparentOverlay(true)
                            .build();
                    toolTip.show();
                }


            }

            @Override
            public void onPress() {
                // Each new press starts with no tooltip shown.
                tooltipShown = false;
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the analytics containers from wacInAt and breakStartAt before anything
                // else, even when the break turns out to be blocked.
                buildAnalyticsParams();

                // When a sync is required, no break is started and the "Blocked" feature popup is
                // shown instead.
                if (!AppPreferences.isSyncRequired(getActivity())) {

                    // The break layout is shown before the request is sent. startBreak sets the
                    // same layout again on success.
                    playingTrButton.setVisibility(View.GONE);
                    playingTrText.setVisibility(View.GONE);
                    pauseTrButton.setVisibility(View.VISIBLE);
                    pauseTrText.setVisibility(View.VISIBLE);

                    // Without a network, the no-internet dialog is shown and no request is made.
                    if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                        AppUtils.showProgressDialog(getActivity());
                        startBreak();
                    } else {
                        AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                    }

                } else {
                    AppUtils.checkFeaturePopup(getActivity(), "Blocked");
                }
            }
        });


        // Ending a break goes straight to resumeAfterBreak, which does its own network check.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeAfterBreak();
            }
        });


        return rootView;

    }

    /**
     * Recomputes and shows the work time, then reposts itself with no delay. It therefore runs on
     * every pass of the handler's looper until timerHandler.removeCallbacks stops it.
     */
    private Runnable timerTask = new Runnable() {

        @Override
        public void run() {
            // Each pass derives the value from System.currentTimeMillis rather than counting
            // passes, so late or skipped passes cause no drift.
            workedMillis = System.currentTimeMillis() - wacInMillis - nonPayableBreakMillis;
            totalWorkMillis = baseWorkMillis + workedMillis;
            long totalMillis = totalWorkMillis;
            // Worked example: totalMillis 3,725,000 plus offsetSeconds 4 gives 3,729 s. That is 62
            // total minutes, so 1 hour, 2 minutes and 9 seconds, shown as "1:02" and "09 Seconds".
            int totalSeconds = (int) (totalMillis / 1000) + offsetSeconds;
            int totalMinutes = totalSeconds / 60;
            int hours = totalMinutes / 60;
            int seconds = totalSeconds % 60;
            int minutes = totalMinutes % 60;
            int milliSeconds = (int) (totalMillis % 1000);

            // %01d leaves hours unpadded and unbounded, so 12 hours shows as "12:00". Minutes in
            // the 0 to 59 range always take two digits.
            String timerStringMinutes = String.format("%01d", hours) + ":" + String.format("%02d", minutes);
            String timerStringSeconds = String.format("%02d", seconds) + " Seconds";


            timerTv.setText(timerStringMinutes);
            secondsTv.setText(timerStringSeconds);

            // Delay and update the label again
            timerHandler.postDelayed(this, 0);
        }
    };

    /**
     * Keeps the running break total in minutes on invisibleBreakTv and in seconds in
     * SessionState.breakTotalSeconds. It reposts itself with no delay until it is removed.
     */
    private Runnable breakCounterTask = new Runnable() {

        @Override
        public void run() {
            breakElapsedMillis = System.currentTimeMillis() - breakStartMillis;
            if (SessionState.takenBreakSeconds > 0) {
                // takenBreakSeconds holds break seconds already taken in this track hour, from
                // total_break_time or from the last counter value. It is added on top of the
                // running break. Example: 600 s already taken plus 150,000 ms elapsed is 750,000
                // ms, or 750 s, shown as "12 Mins".
                totalBreakMillis = baseBreakMillis + breakElapsedMillis + TimeUnit.SECONDS.toMillis(SessionState.takenBreakSeconds);
            } else {
                totalBreakMillis = baseBreakMillis + breakElapsedMillis;
            }
            long totalMillis = totalBreakMillis;
            // Whole seconds only; the millisecond remainder is dropped. Minutes are not wrapped
            // into hours, so 125 minutes shows as "125 Mins".
            int totalSeconds = (int) (totalMillis / 1000);
            int minutes = totalSeconds / 60;
            int milliSeconds = (int) (totalMillis % 1000);
            String timerStringMinutes = String.format("%02d", minutes) + " Mins";
            // The running total in seconds is kept in breakTotalSeconds. startBreak copies it into
            // takenBreakSeconds, so a later break continues from it.
            SessionState.breakTotalSeconds = totalSeconds;
            invisibleBreakTv.setText(timerStringMinutes);
            breakCounterHandler.postDelayed(this, 0);
        }
    };

    /**
     * Shows the running break on the main timer labels, in the same format as timerTask. Wherever
     * this task is posted, timerTask is removed just before, so the two do not both write timerTv.
     */
    private Runnable breakTimerTask = new Runnable() {

        @Override
        public void run() {
            breakElapsedMillis = System.currentTimeMillis() - breakStartMillis;
            // Counts only from breakStartMillis plus basePausedMillis, without takenBreakSeconds,
            // so it shows the current break. Example: a break that started 95,000 ms ago shows
            // "0:01" and "35 Seconds".
            totalPausedMillis = basePausedMillis + breakElapsedMillis;
            long totalMillis = totalPausedMillis;
            int totalSeconds = (int) (totalMillis / 1000);
            int totalMinutes = totalSeconds / 60;
            int hours = totalMinutes / 60;
            int seconds = totalSeconds % 60;
            int minutes = totalMinutes % 60;
            int milliSeconds = (int) (totalMillis % 1000);
            String timerStringMinutes = String.format("%01d", hours) + ":" + String.format("%02d", minutes);
            String timerStringSeconds = String.format("%02d", seconds) + " Seconds";
            timerTv.setText(timerStringMinutes);
            secondsTv.setText(timerStringSeconds);
            // Delay and update the label again
            breakTimerHandler.postDelayed(this, 0);
        }
    };

    /**
     * Starts a WAC out. When stored data is marked synced, the Firestore upload runs first and
     * leads into wacOutRequest. Otherwise wacOutRequest is sent directly when a network is
     * available.
     */
    private void wacOut() {
        // Skipped when the fragment is no longer attached, because every branch below needs the
        // activity for preferences or dialogs.
        if (getActivity() != null && isAdded()) {
            // This branch shows the progress dialog without checking the network.
            // syncFirestoreTrackHour checks the network only just before the API call.
            if (AppPreferences.isDataSynced(getActivity())) {
                AppUtils.showProgressDialog(getActivity());
                syncFirestoreTrackHour();
            } else if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                AppUtils.showProgressDialog(getActivity());
                wacOutRequest();
            } else {
                AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
            }
        }
    }

    /**
     * Marks the track hour as no longer tracking on the server, then opens the shift-complete
     * screen. wacOutRequest calls it when the ended track hour is not tracking.
     */
    private void navigateToShiftComplete() {
        try {
            ApiClient2
                    .getClient(getActivity())
                    .create(WorkplaceApi.class)
                    .updateTrackHoursTracking(false, SessionState.trackHourId)
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            // Only a non-null body with a 2xx status goes on to the next screen.
                            // Every other outcome dismisses the progress dialog and shows the
                            // generic error.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    AppUtils.dismissProgressDialog();

                                    // The activity may be gone by the time the reply arrives, so
                                    // the screen is opened only if one is still attached.
                                    if (getActivity() != null)
                                        startActivity(new Intent(getActivity(), ShiftCompleteActivityNew.class));

                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrors(getActivity(), null, null);
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrors(getActivity(), null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(getActivity(), null, null);
                        }
                    });

        } catch (Exception e) {
            // Any exception thrown while building or enqueuing the call is dropped here without a
            // message.
            e.getMessage();
        }
    }

    /**
     * Rebuilds three parallel containers, a map, a Bundle and a JSONObject, from wacInAt and
     * breakStartAt. Both strings can be null before a track hour or break has been applied.
     * org.json removes a key that is put with a null value, while Bundle and HashMap keep the
     * null.
     */
    private void buildAnalyticsParams() {
        mapParams = new HashMap<>();
        bundleParams = new Bundle();
        jsonParams = new JSONObject();

        mapParams.put("wac_in_time", wacInAt);
        mapParams.put("wac_out_time", breakStartAt);

        bundleParams.putString("wac_in_time", wacInAt);
        bundleParams.putString("wac_out_time", breakStartAt);

        // Wrapped because org.json declares JSONException. A failure leaves jsonParams only partly
        // filled.
        try {
            jsonParams.put("wac_in_time", wacInAt);
            jsonParams.put("job_type", breakStartAt);
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new track hour for the active workplace and optional rota, sending checkInFlag as
     * "true" or "false" together with the screen source. On success the reply is applied to the
     * screen and the home-screen widgets are refreshed.
     */
    private void wacIn() {


        try {
            ApiClient2
                    .getClient(getActivity())
                    .create(WorkplaceApi.class)
                    .createTrackHour(SessionState.activeWorkplaceId, SessionState.checkInRotaId, String.valueOf(checkInFlag), SessionState.wacScreenSource)
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    // A 2xx reply with success false is a rejection from the
                                    // server, and its errors and notice are shown as sent.
                                    if (response.body().getSuccess()) {
                                        // trackHourInSource is updated only after the server reports
                                        // success.
                                        SessionState.trackHourInSource = SessionState.wacScreenSource;

                                        if (response.body().getType() != null) {
                                            // Type "460" refreshes the popup state and "426" shows
                                            // the forced-update screen; in both cases the track
                                            // hour in the reply is not applied. Any other type, or
                                            // no type, is treated as a started track hour.
                                            if (response.body().getType().equalsIgnoreCase("460")) {
                                                AppUtils.refreshPopupState(getActivity());

                                            } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                AppUtils.showForceUpdate(getActivity());

                                            } else {
                                                // Setting isOfflineMode here makes the next
                                                // refreshTrackingState call checkIn, which reloads
                                                // this track hour instead of creating another one.
                                                SessionState.isOfflineMode = true;
                                                applyTrackHourResponse(response.body());
                                                // Only this branch stores wacInAt. The branch for a
                                                // null type leaves it as it was.
                                                wacInAt = response.body().getTrack_hour().getWac_in_at();
                                                analytics.logEvent("wac_in", analyticsBundle);
                                                // A null checkInRotaId means the WAC in was made
                                                // without a rota, and that decides which event name
                                                // is logged.
                                                if (SessionState.checkInRotaId == null) {
                                                    analytics.logEvent("waced_in_without_rota", analyticsBundle);
                                                } else {
                                                    analytics.logEvent("waced_in_with_rota", analyticsBundle);
                                                }
                                            }
                                        } else {

                                            SessionState.isOfflineMode = true;
                                            applyTrackHourResponse(response.body());
                                            analytics.logEvent("wac_in", analyticsBundle);

                                            if (SessionState.checkInRotaId == null) {
                                                analytics.logEvent("waced_in_without_rota", analyticsBundle);
                                            } else {
                                                analytics.logEvent("waced_in_with_rota", analyticsBundle);
                                            }

                                        }

                                        // Runs after any successful reply, including the 460 and
                                        // 426 types.
                                        updateWidgets();
                                    } else {
                                        ErrorDialogs.showErrors(getActivity(), response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    ErrorDialogs.showErrors(getActivity(), null, null);
                                }

                            } else {
                                ErrorDialogs.showErrors(getActivity(), null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            ErrorDialogs.showErrors(getActivity(), null, null);
                        }
                    });

        } catch (NullPointerException e)

        {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Pads a value below 10 with one leading zero: 7 gives "07", 12 gives "12" and 125 gives
     * "125".
     */
    private String twoDigits(long number) {
        return (number < 10 ? "0" + number : "" + number);
    }

    /**
     * Writes the user and track hour documents to Firestore. When location notifications are
     * pending and fixes are stored, it also uploads those fixes into the track hour document and
     * continues to wacOutRequest only after that write succeeds. Without pending fixes it
     * continues to wacOutRequest directly.
     */
    private void syncFirestoreTrackHour() {

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        String userId = AppPreferences.getStringValue(getActivity(), PrefKeys.USER_ID);
        String tackHourId = AppPreferences.getStringValue(getActivity(), PrefKeys.trackHourId);

        //store user
        Map<String, Object> user = new HashMap<>();
        user.put("user_id", userId);
        // Both set calls are sent without listeners, so neither one gates the WAC out.
        db.collection("users").document(userId).set(user);

        //store trackhour
        Map<String, Object> trackHour = new HashMap<>();
        trackHour.put("track_hour_id", tackHourId);
        // The document path is users/{userId}/track_hours/{trackHourId}. The id is read from
        // preferences, where applyTrackHourResponse and applyCheckInResponse store it.
        db.collection("users").document(userId).collection("track_hours").document(tackHourId).set(trackHour);

        List<Map<String, Object>> trackList = new ArrayList<>();
        List<JSONObject> jsonValues = new ArrayList<JSONObject>();
        // Location fixes saved under tempLocationTrackArraylist. The list may be null when nothing
        // was stored.
        List<TrackedLocation> locationsList = AppPreferences.getBreakList(getActivity(), PrefKeys.tempLocationTrackArraylist);

        if (AppPreferences.isNotificationsPending(getActivity()) && locationsList != null) {
            // Each fix becomes a map with lat, lng, accuracy and timestamp, kept in stored order.
            for (int p = 0; p < locationsList.size(); p++) {

                TrackedLocation loc = locationsList.get(p);
                Map<String, Object> tracks = new HashMap<>();
                tracks.put("lat", loc.getLatitude());
                tracks.put("lng", loc.getLongitude());
                tracks.put("accuracy", loc.getAccuracy());
                tracks.put("timestamp", loc.getTime());
                trackList.add(tracks);
            }

            //store track list
            Map<String, Object> track = new HashMap<>();
            track.put("track_hour_id", tackHourId);
            track.put("data", trackList);

            // update() writes track_hour_id and the whole data array into the existing document,
            // replacing any earlier data field.
            db.collection("users").document(userId).collection("track_hours")
                    .document(tackHourId)
                    .update(track)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The success listener may run after the fragment has been detached.
                            if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                                wacOutRequest();
                            } else {
                                // getString throws IllegalStateException when the fragment is no
                                // longer attached to a context, and this catch absorbs it.
                                try {
                                    AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // On a failed write the WAC out is not sent, and the toast asks the
                            // user to try again.
                            Log.w("TrackHour", "Error writing document", e);
                            Toast.makeText(getActivity(), "Please WAC Out Again", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {

            // With no pending fixes, the WAC out goes straight to the API when a network is
            // available.
            if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                wacOutRequest();
            } else {
                AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }
        }

    }

    /**
     * Sends the WAC out for SessionState.trackHourId and, on success, stops the sticky
     * notification service. It then ends the track hour through navigateToShiftComplete when the
     * track hour is not tracking. Otherwise it uses endTrackHourWithFlags or endTrackHourSimple,
     * depending on the stored location fixes. Each of those calls opens the shift-complete screen
     * on success.
     */
    private void wacOutRequest() {

        try {
            ApiClient2
                    .getClient(getActivity())
                    .create(WorkplaceApi.class)
                    .wacOut(SessionState.trackHourId)
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            if (response.body() != null) {
                                if (response.isSuccessful()) {

                                    if (response.body().getSuccess()) {

                                        // The sticky notification service is stopped only while
                                        // the activity is still alive.
                                        if (getActivity() != null && !getActivity().isFinishing())
                                            getActivity().stopService(new Intent(getActivity(), StickyNotificationService.class));

                                        // The id from the reply replaces the stored one before the
                                        // end calls below, which all send
                                        // SessionState.trackHourId.
                                        SessionState.trackHourId = response.body().getTrack_hour().getId();
                                        Gson gson = new Gson();
                                        String tokenJson = gson.toJson(response.body());
                                        analytics.logEvent("wac_out", analyticsBundle);

                                        // The end call is chosen as follows. When tracking is off,
                                        // navigateToShiftComplete runs. With no pending
                                        // notifications, no stored list or an empty list,
                                        // endTrackHourSimple runs. With exactly one fix,
                                        // endTrackHourWithFlags gets true, false, false. With two
                                        // or more fixes it gets true, the scan result and true.
                                        if (response.body().getTrack_hour().isIs_tracking()) {

                                            List<TrackedLocation> tempList = new ArrayList<>();
                                            if (AppPreferences.isNotificationsPending(getActivity())) {
                                                if (AppPreferences.getBreakList(getActivity(), PrefKeys.tempLocationTrackArraylist) != null) {
                                                    // The stored list is read twice, and the copy in
                                                    // tempList is the one that gets scanned.
                                                    tempList.addAll(AppPreferences.getBreakList(getActivity(), PrefKeys.tempLocationTrackArraylist));

                                                    if (tempList.size() != 0) {
                                                        if (tempList.size() > 1) {

                                                            // Scans neighbouring fixes in order, taking the
                                                            // earlier index's time minus the later one's. The
                                                            // first pair that differs by at least 60 sets
                                                            // isLoggedIn true and stops the scan. A pair with a
                                                            // missing time or a smaller gap sets it false, and
                                                            // the scan goes on. Example: times 200, 100, 90 give
                                                            // 100 on the first pair, so true; times 100, 90, 80
                                                            // give 10 and 10, so false.
                                                            for (int i = 0; i < tempList.size() - 1; i++) {
                                                                if (tempList.get(i).getTime() != null
                                                                        && tempList.get(i + 1).getTime() != null) {
                                                                    if (tempList.get(i).getTime() - tempList.get(i + 1).getTime() >= 60) {
                                                                        SessionState.isLoggedIn = true;
                                                                        break;
                                                                    } else {
                                                                        SessionState.isLoggedIn = false;
                                                                    }
                                                                } else {
                                                                    SessionState.isLoggedIn = false;
                                                                }

                                                            }
                                                            // The scan result is sent as the second flag, with
                                                            // tracking and the third flag set true.
                                                            endTrackHourWithFlags(true, SessionState.isLoggedIn, true);
                                                        } else {
                                                            // A single fix has no pair to compare, so both later
                                                            // flags are sent as false.
                                                            endTrackHourWithFlags(true, false, false);
                                                        }
                                                    } else {
                                                        endTrackHourSimple();
                                                    }
                                                } else {
                                                    endTrackHourSimple();
                                                }
                                            } else {
                                                endTrackHourSimple();
                                            }

                                        } else {
                                            navigateToShiftComplete();
                                        }

                                    } else {
                                        AppUtils.dismissProgressDialog();
                                        // A 2xx reply with success false dismisses the dialog and
                                        // shows the server's errors and notice.
                                        ErrorDialogs.showErrors(getActivity(), response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrors(getActivity(), null, null);
                                }
                            } else {
                                ErrorDialogs.showErrors(getActivity(), null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(getActivity(), null, null);
                        }
                    });

        } catch (NullPointerException e)

        {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Sends updateTrackHoursLocation with true and false for the current track hour. A 2xx reply
     * with a body opens the shift-complete screen; any other outcome dismisses the progress dialog
     * and shows the generic error.
     */
    private void endTrackHourSimple() {
        try {

            ApiClient2
                    .getClient(getActivity())
                    .create(WorkplaceApi.class)
                    .updateTrackHoursLocation(true, false, SessionState.trackHourId)
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            if (response.body() != null) {
                                if (response.isSuccessful()) {

                                    AppUtils.dismissProgressDialog();

                                    // This catch covers a NullPointerException from startActivity.
                                    // Exceptions thrown while building the call are dropped by the
                                    // outer catch.
                                    try {
                                        startActivity(new Intent(getActivity(), ShiftCompleteActivityNew.class));
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrors(getActivity(), null, null);
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrors(getActivity(), null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(getActivity(), null, null);
                        }
                    });

        } catch (Exception e) {
        }
    }

    /**
     * Same reply handling as endTrackHourSimple, but sends the three flags chosen in wacOutRequest
     * through updateTrackHoursPartially.
     */
    private void endTrackHourWithFlags(boolean isTracking, boolean isContinuous, boolean isLogged) {
        try {

            ApiClient2
                    .getClient(getActivity())
                    .create(WorkplaceApi.class)
                    .updateTrackHoursPartially(isTracking, isContinuous, isLogged, SessionState.trackHourId)
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            if (response.body() != null) {
                                if (response.isSuccessful()) {

                                    AppUtils.dismissProgressDialog();

                                    try {
                                        startActivity(new Intent(getActivity(), ShiftCompleteActivityNew.class));
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrors(getActivity(), null, null);
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrors(getActivity(), null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(getActivity(), null, null);
                        }
                    });

        } catch (Exception e) {
        }
    }

    /**
     * Applies a track hour returned by createTrackHour. It starts the sticky notification service,
     * stores ids and the workplace location, fills the labels, starts the shift-end countdown and
     * sets the work or break layout. It then replays any pending break or WAC out action. The work
     * timer was already started by refreshTrackingState before the request.
     */
    private void applyTrackHourResponse(TrackHourResponse response) {
        // The service is started only while the activity is alive, with the track hour passed as
        // an extra. ContextCompat calls startForegroundService on API 26 and later, and
        // startService below that.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent(getActivity(), StickyNotificationService.class);
            intent.putExtra("trackHour", response.getTrack_hour());
            ContextCompat.startForegroundService(getActivity(), intent);
        }


        // trackHourId set here is sent with every later break and WAC out request.
        SessionState.trackHourId = response.getTrack_hour().getId();
        SessionState.isPremiumUser = response.getTrack_hour().isIs_tracking();
        SessionState.selectedRotaId = response.getTrack_hour().getWorkplace().getJob().getName();
        SessionState.selectedWorkplaceName = response.getTrack_hour().getWorkplace().getIndustry().getName();

        // The id is also saved to preferences, where syncFirestoreTrackHour reads it.
        AppPreferences.commitString(getActivity(), PrefKeys.trackHourId, response.getTrack_hour().getId());

        // Workplace coordinates are saved only when the workplace has a non-empty address_id;
        // otherwise the previously saved values stay.
        if (response.getTrack_hour().getWorkplace().getAddress_id() != null &&
                response.getTrack_hour().getWorkplace().getAddress_id().length() > 0) {
            AppPreferences.commitString(getActivity(), PrefKeys.workPlaceTrackingLat, response.getTrack_hour().getWorkplace().getAddress().getLat());
            AppPreferences.commitString(getActivity(), PrefKeys.workPlaceTrackingLng, response.getTrack_hour().getWorkplace().getAddress().getLng());
        }
        // Marks shift tracking as started and clears the session-active flag if it was set.
        AppPreferences.setShiftTrackingStarted(getActivity(), true);
        if (AppPreferences.isSessionActive(getActivity())) {
            AppPreferences.setSessionActive(getActivity(), false);
        }

        SessionState.isLocationGranted = false;


        // A track hour already in state "Ended", in any letter case, goes straight to the
        // shift-complete screen. That skips the labels, countdown and layout, but the pending
        // actions below still run.
        if (response.getTrack_hour().getState().equalsIgnoreCase("Ended")) {
            startActivity(new Intent(getActivity(), ShiftCompleteActivityNew.class));
        } else {

            workplaceNameTv.setText(response.getTrack_hour().getWorkplace().getName());
            if (response.getTrack_hour().getTotal_break_time() != "0") {
                // total_break_time is taken as whole seconds. Example: "754" gives takenBreakSeconds
                // 754 and shows "12 mins".
                SessionState.takenBreakSeconds = Integer.parseInt(response.getTrack_hour().getTotal_break_time());
                double number = Double.parseDouble((response.getTrack_hour().getTotal_break_time()));
                int minutes = (int) number / 60;
                SessionState.breakTotalSeconds = (int) number;
                breakTv.setText(String.valueOf(minutes) + " mins");
            }

            String time = AppUtils.formatTimeHm(response.getTrack_hour().getWac_in_at());
            wacInTimeTv.setText(time);
            try {
                JSONObject jsonObject = null;

                // The reply is turned back into JSON only to test which shift fields are present.
                // Gson leaves out null fields by default, so has() is true here only when the
                // shift time has a value.
                Gson gson = new Gson();
                String json = gson.toJson(response);
                jsonObject = new JSONObject(json);

                if (jsonObject.getJSONObject("track_hour").has("shift_start_at")) {
                    scheduleTimeTv.setText(AppUtils.formatWeekdayMonthDay(response.getTrack_hour().getShift_start_at())
                            + " - " + AppUtils.formatTimeHm(response.getTrack_hour().getShift_start_at()) + " - " + AppUtils.formatTimeHm(response.getTrack_hour().getShift_end_at()));
                } else {
                    // Without a shift start, today's date is shown with the pattern EEE MMM dd:
                    // short weekday name, short month name and two-digit day.
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdfDate = new SimpleDateFormat("d");
                    String strDate = sdfDate.format(new Date());
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd");
                    String currentDateTimeString = sdf.format(new Date());
                    scheduleTimeTv.setText(currentDateTimeString);
                }
                if (jsonObject.getJSONObject("track_hour").has("shift_end_at")) {
                    long timeStamp = AppUtils.parseToMillis(response.getTrack_hour().getShift_end_at());

                    // Milliseconds from now to the shift end. Example: an end 5,430,000 ms away
                    // starts the countdown at "01:30 hrs". An end already past gives a value of
                    // zero or less.
                    countDownMillis = (timeStamp - System.currentTimeMillis());
                    // Ticks every millisecond. The end time is also saved to preferences and the
                    // rota is marked synced.
                    startCountdown(countDownMillis, 1);
                    AppPreferences.setRotaSynced(getActivity(), true);
                    AppPreferences.commitString(getActivity(), PrefKeys.workPlaceTrackingEndTime, String.valueOf(timeStamp));
                } else {
                    textViewCountDown.setText(" -- : -- ");
                    AppPreferences.setRotaSynced(getActivity(), false);
                }


                // With an active break, only the break id and the break layout are restored here.
                // This method does not start the break timers.
                if (response.getTrack_hour().getActive_shift_break() != null) {
                    SessionState.lastScreenName = response.getTrack_hour().getActive_shift_break().getId();
                    playingTrButton.setVisibility(View.GONE);
                    playingTrText.setVisibility(View.GONE);
                    pauseTrButton.setVisibility(View.VISIBLE);
                    pauseTrText.setVisibility(View.VISIBLE);


                } else {
                    pauseTrButton.setVisibility(View.GONE);
                    pauseTrText.setVisibility(View.GONE);
                    playingTrButton.setVisibility(View.VISIBLE);
                    playingTrText.setVisibility(View.VISIBLE);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        // Pending actions are replayed in a fixed order: end break, then WAC out, then start
        // break. Each flag is cleared before its action runs, so each action runs once per
        // setting.
        if (SessionState.pendingEndBreak) {
            SessionState.pendingEndBreak = false;
            resumeAfterBreak();
        }
        if (SessionState.pendingWacOut) {
            SessionState.pendingWacOut = false;
            wacOut();
        }

        if (SessionState.pendingStartBreak) {
            SessionState.pendingStartBreak = false;
            startBreak();
        }
    }

    /**
     * Applies the reply of checkIn, which reloads the running track hour. Unlike
     * applyTrackHourResponse, it restarts the work timer from the server's wac_in_at. When a break
     * is active it also restores the break state and starts both break tasks. Nothing happens when
     * the reply has no track hour.
     */
    private void applyCheckInResponse(CheckInResponse response) {
        if (response.getTrack_hour() != null) {
            // The server's in_source replaces trackHourInSource only when the reply includes one.
            if (response.getTrack_hour().getInSource() != null) {
                SessionState.trackHourInSource = response.getTrack_hour().getInSource();
            }
            SessionState.trackHourId = response.getTrack_hour().getId();

            AppPreferences.commitString(getActivity(), PrefKeys.trackHourId, response.getTrack_hour().getId());
            SessionState.isPremiumUser = response.getTrack_hour().isIs_tracking();
            String channel = SessionState.trackHourId;

            if (response.getTrack_hour().getWorkplace().getAddress_id() != null &&
                    response.getTrack_hour().getWorkplace().getAddress_id().length() > 0) {
                AppPreferences.commitString(getActivity(), PrefKeys.workPlaceTrackingLat, response.getTrack_hour().getWorkplace().getAddress().getLat());
                AppPreferences.commitString(getActivity(), PrefKeys.workPlaceTrackingLng, response.getTrack_hour().getWorkplace().getAddress().getLng());
            }
            AppPreferences.setShiftTrackingStarted(getActivity(), true);
            if (AppPreferences.isSessionActive(getActivity())) {
                AppPreferences.setSessionActive(getActivity(), false);
            }
            // An ended track hour opens the shift-complete screen, with a NullPointerException
            // from startActivity caught.
            if (response.getTrack_hour().getState().equalsIgnoreCase("Ended")) {
                try {
                    startActivity(new Intent(getActivity(), ShiftCompleteActivityNew.class));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {

                // The workplace name is read from the reply's top-level workplace, not from the
                // track hour.
                workplaceNameTv.setText(response.getWorkplace().getName());
                if (response.getTrack_hour().getTotal_break_time() != "0") {
                    SessionState.takenBreakSeconds = Integer.parseInt(response.getTrack_hour().getTotal_break_time());
                    double number = Double.parseDouble((response.getTrack_hour().getTotal_break_time()));
                    int minutes = (int) number / 60;
                    SessionState.breakTotalSeconds = (int) number;
                    breakTv.setText(String.valueOf(minutes) + " mins");
                }

                // Work time is measured from the server's WAC in time, so a reload shows the time
                // since the real start. Example: wac_in_at one hour ago with no non-payable break
                // shows "1:00", plus any offsetSeconds in the seconds label.
                wacInMillis = AppUtils.parseToMillis(response.getTrack_hour().getWac_in_at());
                nonPayableBreakMillis = AppUtils.parseToMillis(response.getTrack_hour().getTotal_non_payable_break_time());
                startTimeText = DateFormat.getDateTimeInstance().format(new Date());

                String time = AppUtils.formatTimeHm(response.getTrack_hour().getWac_in_at());
                wacInTimeTv.setText(time);

                // timerTask is removed before posting so only one copy keeps rescheduling.
                timerHandler.removeCallbacks(timerTask);
                timerHandler.postDelayed(timerTask, 0);

                try {
                    JSONObject jsonObject = null;
                    Gson gson = new Gson();
                    String json = gson.toJson(response);
                    jsonObject = new JSONObject(json);

                    if (jsonObject.getJSONObject("track_hour").has("shift_start_at")) {
                        scheduleTimeTv.setText(AppUtils.formatWeekdayMonthDay(response.getTrack_hour().getShift_start_at())
                                + " - " + AppUtils.formatTimeHm(response.getTrack_hour().getShift_start_at())
                                + " - " + AppUtils.formatTimeHm(response.getTrack_hour().getShift_end_at()));
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdfDate = new SimpleDateFormat("d");
                        String strDate = sdfDate.format(new Date());
                        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd");
                        String currentDateTimeString = sdf.format(new Date());
                        scheduleTimeTv.setText(currentDateTimeString);
                    }

                    if (jsonObject.getJSONObject("track_hour").has("shift_end_at")) {
                        long timeStamp = AppUtils.parseToMillis(response.getTrack_hour().getShift_end_at());
                        countDownMillis = timeStamp - System.currentTimeMillis();
                        AppPreferences.setRotaSynced(getActivity(), true);
                        AppPreferences.commitString(getActivity(), PrefKeys.workPlaceTrackingEndTime, String.valueOf(timeStamp));
                        startCountdown(countDownMillis, 1);
                    } else {
                        textViewCountDown.setText(" -- : -- ");
                        AppPreferences.setRotaSynced(getActivity(), false);
                    }

                    // Restores an active break. in_source, the WAC in and break start strings and
                    // the break start time are set from the reply. The work timer is stopped, and
                    // the two break tasks are started from the server's start time.
                    if (response.getTrack_hour().getActive_shift_break() != null) {
                        if (response.getTrack_hour().getActive_shift_break().getInSource() != null) {
                            inSource= response.getTrack_hour().getActive_shift_break().getInSource();
                        }
                        SessionState.lastScreenName = response.getTrack_hour().getActive_shift_break().getId();
                        playingTrButton.setVisibility(View.GONE);
                        playingTrText.setVisibility(View.GONE);
                        pauseTrButton.setVisibility(View.VISIBLE);
                        pauseTrText.setVisibility(View.VISIBLE);

                        wacInAt = response.getTrack_hour().getWac_in_at();
                        breakStartAt = response.getTrack_hour().getActive_shift_break().getStart_time();

                        breakStartMillis = AppUtils.parseToMillis(response.getTrack_hour().getActive_shift_break().getStart_time());

                        // All three tasks are removed before the two break tasks are posted, so a
                        // repeated check in never leaves duplicate copies rescheduling themselves.
                        timerHandler.removeCallbacks(timerTask);
                        breakCounterHandler.removeCallbacks(breakCounterTask);
                        breakTimerHandler.removeCallbacks(breakTimerTask);
                        breakCounterHandler.postDelayed(breakCounterTask, 0);
                        breakTimerHandler.postDelayed(breakTimerTask, 0);
                    } else {
                        pauseTrButton.setVisibility(View.GONE);
                        pauseTrText.setVisibility(View.GONE);
                        playingTrButton.setVisibility(View.VISIBLE);
                        playingTrText.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Same replay order as in applyTrackHourResponse, but here it runs only when the reply
            // has a track hour.
            if (SessionState.pendingEndBreak) {
                SessionState.pendingEndBreak = false;
                resumeAfterBreak();
            }
            if (SessionState.pendingWacOut) {
                SessionState.pendingWacOut = false;
                wacOut();
            }
            if (SessionState.pendingStartBreak) {
                SessionState.pendingStartBreak = false;
                startBreak();
            }

        }
    }

    /**
     * Fetches the current track hour behind a progress dialog and hands a successful reply to
     * applyCheckInResponse. Types 460 and 426 are handled the same way as in wacIn.
     */
    private void checkIn() {

        AppUtils.showProgressDialog(getActivity());
        try {
            ApiClient2
                    .getClient(getActivity())
                    .create(WorkplaceApi.class)
                    .checkIn()
                    .enqueue(new Callback<CheckInResponse>() {
                        @Override
                        public void onResponse(Call<CheckInResponse> call, Response<CheckInResponse> response) {
                            // The dialog is dismissed as soon as any reply arrives, before the
                            // body is checked.
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        Gson gson = new Gson();
                                        String tokenJson = gson.toJson(response.body());

                                        if (response.body().getType() != null) {
                                            if (response.body().getType().equalsIgnoreCase("460")) {
                                                AppUtils.refreshPopupState(getActivity());

                                            } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                AppUtils.showForceUpdate(getActivity());

                                            } else {
                                                applyCheckInResponse(response.body());
                                            }
                                        } else {
                                            applyCheckInResponse(response.body());

                                        }


                                    } else {
                                        ErrorDialogs.showErrors(getActivity(), response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    // A reply without a 2xx status shows the API error for that
                                    // status code.
                                    ErrorDialogs.showApiError(getActivity(), response.code(), response.body().getErrors());
                                }

                            } else {
                                ErrorDialogs.showErrors(getActivity(), null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<CheckInResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            String message = "" + t.getMessage();
                            ErrorDialogs.showErrors(getActivity(), null, null);
                        }
                    });
        } catch (NullPointerException e)

        {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Sends the current track hour id and trackScreenSource as the break's source. The break
     * layout was already shown by the caller.
     */
    private void startBreak() {
        try {
            ApiClient2
                    .getClient(getActivity())
                    .create(WorkplaceApi.class)
                    .startBreak(SessionState.trackHourId, SessionState.trackScreenSource)
                    .enqueue(new Callback<ShiftBreakResponse>() {
                        @Override
                        public void onResponse(Call<ShiftBreakResponse> call, Response<ShiftBreakResponse> response) {
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        AppUtils.dismissProgressDialog();
                                        // From here the break belongs to this screen. Its source
                                        // is trackScreenSource, its id goes into lastScreenName
                                        // for endBreak, and the break-started preference is set.
                                        inSource =  SessionState.trackScreenSource;
                                        AppPreferences.setBreakStarted(getActivity(), true);
                                        SessionState.lastScreenName = response.body().getShift_break().getId();
                                        SessionState.takenBreakSeconds = SessionState.breakTotalSeconds;
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            // Switches the sticky notification to its break state
                                            // through a new StickyNotificationService instance,
                                            // with the activity as context.
                                            new StickyNotificationService().updateBreakStatus(true, getActivity());
                                        }
                                        //Adding shift break start firebase event
                                        analytics.logEvent("break_start", analyticsBundle);

                                        // The counters start from the server's start_time rather
                                        // than from the tap, so any request delay is already
                                        // counted.
                                        breakStartMillis = AppUtils.parseToMillis(response.body().getShift_break().getStart_time());
                                        // The work timer stops, and the two break tasks take over
                                        // the labels.
                                        timerHandler.removeCallbacks(timerTask);
                                        breakCounterHandler.postDelayed(breakCounterTask, 0);
                                        breakTimerHandler.postDelayed(breakTimerTask, 0);

                                        playingTrButton.setVisibility(View.GONE);
                                        playingTrText.setVisibility(View.GONE);
                                        pauseTrButton.setVisibility(View.VISIBLE);
                                        pauseTrText.setVisibility(View.VISIBLE);
                                        // Builds the analytics payload three ways, with in_source,
                                        // wac_in_time and the displayed break start. Any exception
                                        // is swallowed, so a failure here does not undo the break
                                        // state set above.
                                        try {
                                            JSONObject jsonParam = new JSONObject();
                                            jsonParam.put("in_source", inSource);
                                            jsonParam.put("wac_in_time", wacInAt);
                                            jsonParam.put("break_start_time", response.body().getShift_break().getStart_time_display());

                                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D04_user_track_hours_start_break, jsonParam);

                                            Map<String, Object> map = new HashMap<>();
                                            map.put("in_source", inSource);
                                            map.put("wac_in_time", wacInAt);
                                            map.put("break_start_time", response.body().getShift_break().getStart_time_display());

                                            Bundle bundle = new Bundle();
                                            bundle.putString("wac_in_time", wacInAt);
                                            bundle.putString("in_source", inSource);
                                            bundle.putString("break_start_time", response.body().getShift_break().getStart_time_display());

                                            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D04_user_track_hours_start_break, map, bundle);

                                        } catch (Exception ex) {

                                        }

                                    } else {
                                        AppUtils.dismissProgressDialog();
                                        ErrorDialogs.showErrors(getActivity(), response.body().getErrors(), response.body().getNotice());

                                    }

                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrors(getActivity(), null, null);
                                }
                            } else {
                                ErrorDialogs.showErrors(getActivity(), null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ShiftBreakResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(getActivity(), null, null);

                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Public entry point for ending a break, also called when a pending end-break is replayed. The
     * working layout is shown first, before the network check, and endBreak is sent only when a
     * network is available.
     */
    public void resumeAfterBreak() {
        pauseTrButton.setVisibility(View.GONE);
        pauseTrText.setVisibility(View.GONE);
        playingTrButton.setVisibility(View.VISIBLE);
        playingTrText.setVisibility(View.VISIBLE);
        if (ErrorDialogs.isNetworkAvailable(getActivity())) {
            AppUtils.showProgressDialog(getActivity());
            endBreak();
        } else {
            AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
        }
    }

    /**
     * Ends the break whose id is in lastScreenName for the current track hour. On success it
     * clears the break-started preference, sets breakTv to the last live minutes and logs
     * analytics. It then stops both break tasks, restarts the work timer and switches the sticky
     * notification back to working.
     */
    private void endBreak() {
        try {
            ApiClient2
                    .getClient(getActivity())
                    .create(WorkplaceApi.class)
                    .endBreak(SessionState.trackHourId, SessionState.lastScreenName)
                    .enqueue(new Callback<ShiftBreakResponse>() {
                        @Override
                        public void onResponse(Call<ShiftBreakResponse> call, Response<ShiftBreakResponse> response) {
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        AppUtils.dismissProgressDialog();
                                        AppPreferences.setBreakStarted(getActivity(), false);
                                        analytics.logEvent("break_end", analyticsBundle);
                                        // The last value breakCounterTask wrote becomes the shown
                                        // break total, for example "12 Mins".
                                        breakTv.setText(invisibleBreakTv.getText().toString().trim());
                                        try {
                                            JSONObject jsonParam = new JSONObject();
                                            jsonParam.put("in_source", inSource);
                                            jsonParam.put("out_source", SessionState.trackScreenSource);
                                            jsonParam.put("wac_in_time", wacInAt);
                                            jsonParam.put("break_start_time", response.body().getShift_break().getStart_time_display());
                                            jsonParam.put("break_end_time", response.body().getShift_break().getEnd_time_display());

                                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D05_user_track_hours_end_break, jsonParam);

                                        } catch (Exception ex) {

                                        }

                                        Map<String, Object> map = new HashMap<>();
                                        map.put("in_source", inSource);
                                        map.put("out_source", SessionState.trackScreenSource);
                                        map.put("wac_in_time", wacInAt);
                                        map.put("break_start_time", response.body().getShift_break().getStart_time_display());
                                        map.put("break_end_time", response.body().getShift_break().getEnd_time_display());

                                        Bundle bundle = new Bundle();
                                        bundle.putString("wac_in_time", wacInAt);
                                        bundle.putString("in_source", inSource);
                                        bundle.putString("out_source", SessionState.trackScreenSource);
                                        bundle.putString("break_start_time", response.body().getShift_break().getStart_time_display());
                                        bundle.putString("break_end_time", response.body().getShift_break().getEnd_time_display());

                                        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D05_user_track_hours_end_break, map, bundle);

                                        // Both break tasks are removed before timerTask is
                                        // reposted, so only the work timer keeps running.
                                        // timerTask is removed first as well, so no duplicate copy
                                        // is left.
                                        breakCounterHandler.removeCallbacks(breakCounterTask);
                                        breakTimerHandler.removeCallbacks(breakTimerTask);
                                        timerHandler.removeCallbacks(timerTask);
                                        timerHandler.postDelayed(timerTask, 0);

                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            new StickyNotificationService().updateBreakStatus(false, getActivity());
                                        }

                                    } else {
                                        AppUtils.dismissProgressDialog();
                                        ErrorDialogs.showErrors(getActivity(), response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrors(getActivity(), null, null);
                                }
                            } else {
                                ErrorDialogs.showErrors(getActivity(), null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ShiftBreakResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(getActivity(), null, null);

                        }
                    });
        } catch (NullPointerException e)

        {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Replaces any running countdown with a new CountDownTimer of intiialTime milliseconds that
     * ticks every tickTime milliseconds and shows the time left as hh:mm.
     */
    private void startCountdown(long intiialTime, long tickTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // CountDownTimer calls onFinish at once when the start time is zero or less, so a shift
        // end that has already passed shows "00:00 hrs".
        countDownTimer = new CountDownTimer(intiialTime, tickTime) {
            public void onTick(long millisUntilFinished) {
                countDownMillis = millisUntilFinished;
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                // Minutes and seconds are truncated to the 0-59 range once a larger unit is present
                if (minutes > 0) {
                    seconds = seconds % 60;
                }
                if (hours > 0) {
                    minutes = minutes % 60;
                }
                // Seconds are computed but not shown. Example: 5,430,000 ms gives 5,430 s, 90
                // minutes and 1 hour; the minutes wrap to 30, so the label shows "01:30 hrs".
                String formattedTime = twoDigits(hours) + ":" + twoDigits(minutes) + " hrs";
                textViewCountDown.setText(formattedTime);
            }

            public void onFinish() {

                textViewCountDown.setText("00:00 hrs");
            }
        }.start();
        countingDown = true;
    }

    /**
     * Redraws the app's medium and small home-screen widgets by calling each provider's onUpdate
     * directly with the widget ids currently placed. A provider with no placed widgets is skipped.
     */
    private void updateWidgets() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());
            int[] mediumWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getActivity(), RotaMediumWidget.class));
            if (mediumWidgetIds.length > 0) {
                new RotaMediumWidget().onUpdate(getActivity(), appWidgetManager, mediumWidgetIds);
            }
            int[] smallWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getActivity(), RotaSmallWidget.class));
            if (smallWidgetIds.length > 0) {
                new RotaSmallWidget().onUpdate(getActivity(), appWidgetManager, smallWidgetIds);
            }
        }
    }

    /**
     * Stops all three self-reposting tasks and the countdown. Without this they would keep running
     * and writing to the views of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissProgressDialog();
        timerHandler.removeCallbacks(timerTask);
        breakCounterHandler.removeCallbacks(breakCounterTask);
        breakTimerHandler.removeCallbacks(breakTimerTask);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Dismisses any progress dialog when the screen leaves the foreground. A request still in
     * flight may dismiss it again when its reply arrives.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.dismissProgressDialog();

    }

    /**
     * While a workplace is being added, the screen is replaced by WACFragment. While one is being
     * edited, the track hour is reloaded. Otherwise it is reloaded only when initialized is false,
     * which happens after onStop. The first resume after onCreateView is skipped because
     * refreshTrackingState has just run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SessionState.isAddingWorkplace) {
            FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.frame_container, new WACFragment());
            mFragmentTransaction.commit();
        } else {
            if (SessionState.isEditingWorkplace) {
                refreshTrackingState();
            }
        }


        // After the editing branch, initialized is already true because refreshTrackingState sets
        // it, so the reload does not happen twice.
        if (!SessionState.isEditingWorkplace && !SessionState.isAddingWorkplace && !initialized) {
            refreshTrackingState();        }
    }

    /**
     * Loads the track hour. With isOfflineMode set it calls checkIn to reload the running one.
     * Otherwise it starts the local work timer at once and calls wacIn to create a new one.
     * Without a network it only shows the no-internet dialog.
     */
    public void refreshTrackingState() {

        // Set before any branch, so a resume while the request is pending does not start a second
        // load.
        initialized = true;

        // Both workplace flags are consumed here, so onResume acts on each of them only once.
        SessionState.isEditingWorkplace = false;
        SessionState.isAddingWorkplace = false;
        if (SessionState.isOfflineMode) {
            if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                checkIn();
            } else {
                AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
            }
        } else {
            if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                // The timer starts from the current time before the server replies, so the count
                // appears at once. wacIn's reply does not change this start time.
                wacInMillis = System.currentTimeMillis();
                nonPayableBreakMillis = 0;
                startTimeText = DateFormat.getDateTimeInstance().format(new Date());
                // Adds four seconds to the shown count from the first pass, so the labels start at
                // "0:00" and "04 Seconds".
                offsetSeconds = 4;
                timerHandler.removeCallbacks(timerTask);
                timerHandler.postDelayed(timerTask, 0);
                // wacIn is sent only after the local timer is running. Its reply then fills the
                // labels, countdown and layout through applyTrackHourResponse.
                wacIn();
            } else {
                AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
            }
        }

    }

    /**
     * Clearing initialized makes the next onResume reload the track hour.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        initialized = false;
    }

    /**
     * No case is handled, so any click routed here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
