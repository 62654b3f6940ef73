/*
 * Edits one work-hours record. It shows the record's workplace, in and out times, break minutes
 * and earnings, lets the user change them through date pickers and child screens, and sends the
 * changes to the server. The record comes either as a "track_hour" intent extra or is fetched by
 * SessionState.openRecordId. bindTrackHour fills the views and the time fields from it, and each
 * child screen's "track_hours" result is bound again. Static SessionState fields carry the flags
 * that keep picked times across rebinds, the edited break list and the workplace id. The back
 * paths and a successful save end in returnResult, which hands the current record back and
 * finishes.
 */
package com.telbeno.wac.dashboard;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.dashboard.TrackHour.AddWorkPlaceTrackHourActivity;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick method handles every tappable area, because the activity registers itself as the
 * listener for each of them.
 */
public class EditWorkHoursActivity extends WacBaseActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these view fields in onCreate, so they are null until
     * ButterKnife.bind(this) has run.
     */
    @BindView(R.id.work_place_name_tv)
    TextView workPlaceNameTv;
    @BindView(R.id.work_place_name_layout)
    LinearLayout workPlaceNameLayout;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.notes_tv)
    TextView addNotesTv;
    @BindView(R.id.wac_in_time_tv)
    TextView wacInTimeTv;
    @BindView(R.id.wac_out_time_tv)
    TextView wacOutTimeTv;
    @BindView(R.id.wac_in_date_tv)
    TextView wacInDateTv;
    @BindView(R.id.wac_out_date_tv)
    TextView wacOutDateTv;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.wac_in_layout)
    LinearLayout wacInLayout;
    @BindView(R.id.wac_out_layout)
    LinearLayout wacOutLayout;
    @BindView(R.id.button_save)
    Button saveButton;
    @BindView(R.id.break_layout)
    LinearLayout breakLayout;
    @BindView(R.id.earnings_layout)
    LinearLayout earningsLayout;
    @BindView(R.id.break_tv)
    TextView breakTv;
    @BindView(R.id.earnings_tv)
    TextView earningsTv;

    /**
     * wacInAt and wacOutAt hold the times in the record's timestamp form. The picker handlers
     * parse them with "yyyy-MM-dd'T'HH:mm:ss.SSSZ", and neither picker opens unless both are
     * non-empty.
     */
    String wacInAt;
    String wacOutAt;

    /**
     * Holds the activity itself, used for dialogs, intents, preferences and the API client.
     */
    Context context;
    /**
     * The record being edited. It is replaced by bindTrackHour, by child-screen results and by the
     * save response. It is passed to every child screen and returned by returnResult, so it is
     * null only if no record was ever bound.
     */
    TrackHour trackHour;
    /**
     * Writes wacInIso and wacOutIso, and the save check parses them back with this same format.
     * Both sides must therefore stay in one pattern.
     */
    SimpleDateFormat dateTimeFormat;
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateFormat;
    /**
     * The request code for the workplace picker. onActivityResult compares it with the result
     * code.
     */
    private final int REQUEST_CODE = 1010;
    /**
     * Holds the latest picker builder. Each tap on an in or out area builds a fresh one.
     */
    SingleDateAndTimePickerDialog.Builder datePickerBuilder;
    /**
     * Registered in onCreate. It receives the results of the notes, breaks and earnings screens.
     */
    ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Set to true only in bindTrackHour, when the record's state is "Completed". submitUpdate uses
     * it to choose between the wac_out_at and temp_wac_out_at keys.
     */
    boolean isCompleted = false;
    private boolean isStopped = false;

    private FirebaseAnalytics analytics;

    /**
     * The in and out times in "dd/MM/yyyy hh:mm a" form, as sent on save. They stay null until a
     * record is bound or a time is picked, and save does nothing while either is empty.
     */
    String wacInIso = null;
    String wacOutIso = null;
    /**
     * The record's ended breaks, rebuilt by getEndedShiftBreaks on each non-syncing bind. They are
     * handed to the break screen when SessionState.isRecordSyncing is false.
     */
    ArrayList<ShiftBreak> shiftBreaks = new ArrayList<>();

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    static EditWorkHoursActivity activeInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_work_hours);
        // Binding must come before any view field is touched. The listener setup and bindTrackHour
        // below both depend on it.
        ButterKnife.bind(this);
        activeInstance = this;
        context = this;

        // All three formats use the device time zone, and all but dateTimeFormat the device locale.
        // dateTimeFormat is 12-hour with an English marker, as the record's own times come in and
        // are sent; timeFormat is 24-hour.
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd MMM,yyyy", Locale.getDefault());

        // The shared header gets this screen's title, and its add action is hidden here.
        actionTv.setText("Edit WAC Record");
        addButton.setVisibility(View.GONE);
        // Every tap below lands in onClick, which dispatches on the view id.
        saveButton.setOnClickListener(this);
        breakLayout.setOnClickListener(this);
        earningsLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addNotesTv.setOnClickListener(this);
        workPlaceNameLayout.setOnClickListener(this);
        wacInLayout.setOnClickListener(this);
        wacOutLayout.setOnClickListener(this);

        // The screen view and a "record_edit" event carrying the device id and stored user id are
        // logged once for each creation.
        analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Record Edit", null);

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        analytics.logEvent("record_edit", bundle);

        // Initialize AnalyticsManager
        AnalyticsManager.instance.setContext(this);

        // Both trackers get this activity as their context before submitUpdate logs the edit event
        // through them.
        EventTracker.instance.setContext(this);

        // When the caller passes the record, it is bound without a network call. Otherwise init
        // fetches it. An exception while reading the extra also falls back to a fetch, while
        // bindTrackHour catches its own errors.
        if (getIntent().hasExtra("track_hour")) {
            try {
                trackHour = getIntent().getParcelableExtra("track_hour");
                bindTrackHour(trackHour);
            } catch (Exception nullPointer) {
                System.out.print("Caught the NullPointerException");
                init();
            }
        } else {
            init();
        }


        // Only a RESULT_OK result with a non-null "track_hours" extra replaces the record and
        // rebinds it. Any other result leaves the screen as it is.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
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
     * With a network, the progress dialog is shown here and fetchTrackHour's callbacks dismiss it.
     * Without one, only a message dialog appears and no record is loaded, so the taps that need
     * trackHour do nothing.
     */
    public void init() {
        if (ErrorDialogs.isNetworkAvailable(context)) {
            AppUtils.showProgressDialog(context);
            fetchTrackHour();
        } else {
            AppUtils.showMessageDialog(context, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }

    }

    /**
     * Receives results for activities started with startActivityForResult, which here is the
     * workplace picker from openWorkPlacePicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is taken when resultCode equals REQUEST_CODE (1010). The chosen
        // workplace id goes into SessionState.activeWorkplaceId, which submitUpdate sends as
        // workplace_id.
        if (resultCode == REQUEST_CODE) {
            SessionState.activeWorkplaceId = data.getStringExtra("work_place_id");
            workPlaceNameTv.setText(data.getStringExtra("work_place_name"));
        }

    }

    /**
     * Ids not matched by a case fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_place_name_layout:
                openWorkPlacePicker();
                break;
            case R.id.notes_tv:
                openAddNotes();
                break;
            case R.id.button_save:
                // Save first parses both times back with dateTimeFormat and blocks only when in is
                // strictly after out. For example, in "09:00 PM" and out "08:00 AM" on the same
                // day gives compareTo > 0 and shows the dialog, while equal times pass. A
                // ParseException only prints a stack trace, so nothing is sent and no dialog
                // appears.
                if (!TextUtils.isEmpty(wacInIso) && !TextUtils.isEmpty(wacOutIso)) {
                    try {
                        if (dateTimeFormat.parse(wacInIso).compareTo(dateTimeFormat.parse(wacOutIso)) > 0) {
                            AppUtils.showMessageDialog(this, "WAC in should be less than WAC out", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                        } else {
                            System.out.println("earlier");
                            // The progress dialog shown here is dismissed by submitUpdate's
                            // callbacks.
                            AppUtils.showProgressDialog(context);
                            submitUpdate();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.back_button:
                // Leaving by back clears the three flags. A later bind then reads its times from
                // the record rather than from the SessionState copies.
                SessionState.isRecordSaved = false;
                SessionState.isRecordDeleted = false;
                SessionState.isRecordSyncing = false;
                returnResult();
                break;
            case R.id.wac_in_layout:
                // Both stored times are parsed, but only the in time is used to seed this picker.
                if (!TextUtils.isEmpty(wacOutAt) && !TextUtils.isEmpty(wacInAt)) {
                    // The Z pattern letter reads a numeric offset, not a literal "Z". So a
                    // trailing "Z" is rewritten first: "…T09:30:00.000Z" becomes
                    // "…T09:30:00.000+0000". This formatter uses the device time zone, so
                    // iso.format later writes the device's own offset.
                    SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    try {
                        Date date = iso.parse(wacInAt.replaceAll("Z$", "+0000"));
                        Date endDate = iso.parse(wacOutAt.replaceAll("Z$", "+0000"));
                        System.out.println(date);
                        // These formatters read the stored instant in the localeTag locale and
                        // the zoneId time zone. The fields are then copied into a Calendar
                        // in the device zone, so the picker opens on that zone's wall-clock time
                        // rather than the device's own.
                        SimpleDateFormat sdfDate = new SimpleDateFormat("dd", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat sdfHr = new SimpleDateFormat("hh", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat sdfMin = new SimpleDateFormat("mm", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat sdfAmPm = new SimpleDateFormat("a", Locale.forLanguageTag(SessionState.localeTag));

                        sdfDate.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        sdfMonth.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        sdfYear.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        sdfHr.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        sdfMin.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        sdfAmPm.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));

                        String currentMonth = sdfMonth.format(date);
                        String currentDate = sdfDate.format(date);
                        String currentYear = sdfYear.format(date);
                        String currentHr = sdfHr.format(date);
                        String currentMinute = sdfMin.format(date);
                        String amPm = sdfAmPm.format(date);

                        String currentEndMonth = sdfMonth.format(endDate);
                        String currentEndDate = sdfDate.format(endDate);
                        String currentEndYear = sdfYear.format(endDate);
                        String currentEndHr = sdfHr.format(endDate);
                        String currentEndMinute = sdfMin.format(endDate);
                        String endAmPm = sdfAmPm.format(endDate);

                        int amPmInt;
                        int endAmPmInt;
                        // Any marker other than "AM" (ignoring case) counts as PM, so this depends
                        // on the marker text the localeTag locale produces.
                        if (amPm.equalsIgnoreCase("AM")) {
                            amPmInt = 0;
                        } else {
                            amPmInt = 1;
                        }

                        if (endAmPm.equalsIgnoreCase("AM")) {
                            endAmPmInt = 0;
                        } else {
                            endAmPmInt = 1;
                        }

                        // Calendar.getInstance starts at the current instant in the device zone.
                        // Seconds and milliseconds keep their current values, since only the
                        // fields below are set. HOUR takes 0 to 11, so "% 12" turns the "12" that
                        // hh prints into 0. For example, 12:15 PM becomes HOUR 0, MINUTE 15, AM_PM
                        // 1.
                        Calendar mStartCal = Calendar.getInstance();
                        mStartCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(currentDate));
                        mStartCal.set(Calendar.MONTH, Integer.parseInt(currentMonth) - 1);
                        mStartCal.set(Calendar.YEAR, Integer.parseInt(currentYear));
                        mStartCal.set(Calendar.HOUR, Integer.parseInt(currentHr) % 12);
                        mStartCal.set(Calendar.MINUTE, Integer.parseInt(currentMinute));
                        mStartCal.set(Calendar.AM_PM, amPmInt);

                        Calendar mEndCal = Calendar.getInstance();
                        mEndCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(currentEndDate));
                        mEndCal.set(Calendar.MONTH, Integer.parseInt(currentEndMonth) - 1);
                        mEndCal.set(Calendar.YEAR, Integer.parseInt(currentEndYear));
                        mEndCal.set(Calendar.HOUR, Integer.parseInt(currentEndHr));
                        mEndCal.set(Calendar.MINUTE, Integer.parseInt(currentEndMinute));
                        mEndCal.set(Calendar.AM_PM, endAmPmInt);

                        // fromDate only positions the picker. The date the user picks is taken
                        // as-is by the listener.
                        Date fromDate = mStartCal.getTime();
                        mEndCal.getTime();

                        // The picker shows date and time with one-minute steps and no day column.
                        // The listener runs only when the user confirms a date.
                        datePickerBuilder = new SingleDateAndTimePickerDialog.Builder(this)
                                .backgroundColor(Color.WHITE)
                                .mainColor(getResources().getColor(R.color.colorPrimary))
                                .displayDays(false)
                                .defaultDate(fromDate)
                                .minutesStep(1)
                                .title("WAC in at")
                                .titleTextColor(getResources().getColor(R.color.white))
                                .listener(new SingleDateAndTimePickerDialog.Listener() {
                                    @Override
                                    public void onDateSelected(Date date) {
                                        // A pick updates four forms of the in time: the 24-hour
                                        // label, the date label, wacInIso for saving, and wacInAt
                                        // for reopening the pickers and for the copy made before
                                        // the break screen.
                                        wacInTimeTv.setText(timeFormat.format(date));
                                        wacInDateTv.setText(dateFormat.format(date));
                                        wacInIso = dateTimeFormat.format(date);
                                        wacInAt = iso.format(date);
                                        // This flag makes bindTrackHour take the in time from
                                        // SessionState.recordWacInTime rather than from the
                                        // record, so an edited time survives the rebind that
                                        // follows the break screen.
                                        SessionState.isRecordSaved = true;
                                    }
                                });
                        datePickerBuilder.display();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.wac_out_layout:
                // Mirrors the in-time branch with the roles swapped: the out time seeds the
                // picker, and the in time is parsed second.
                if (!TextUtils.isEmpty(wacOutAt) && !TextUtils.isEmpty(wacInAt)) {
                    SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    try {
                        Date date = iso.parse(wacOutAt.replaceAll("Z$", "+0000"));
                        Date endDate = iso.parse(wacInAt.replaceAll("Z$", "+0000"));
                        System.out.println(date);
                        SimpleDateFormat sdfDate = new SimpleDateFormat("dd", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat sdfHr = new SimpleDateFormat("hh", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat sdfMin = new SimpleDateFormat("mm", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat sdfAmPm = new SimpleDateFormat("a", Locale.forLanguageTag(SessionState.localeTag));

                        sdfDate.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        sdfMonth.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        sdfYear.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        sdfHr.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        sdfMin.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        sdfAmPm.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));

                        String currentMonth = sdfMonth.format(date);
                        String currentDate = sdfDate.format(date);
                        String currentYear = sdfYear.format(date);
                        String currentHr = sdfHr.format(date);
                        String currentMinute = sdfMin.format(date);
                        String amPm = sdfAmPm.format(date);

                        String currentEndMonth = sdfMonth.format(endDate);
                        String currentEndDate = sdfDate.format(endDate);
                        String currentEndYear = sdfYear.format(endDate);
                        String currentEndHr = sdfHr.format(endDate);
                        String currentEndMinute = sdfMin.format(endDate);
                        String endAmPm = sdfAmPm.format(endDate);

                        int amPmInt;
                        int endAmPmInt;
                        if (amPm.equalsIgnoreCase("AM")) {
                            amPmInt = 0;
                        } else {
                            amPmInt = 1;
                        }

                        if (endAmPm.equalsIgnoreCase("AM")) {
                            endAmPmInt = 0;
                        } else {
                            endAmPmInt = 1;
                        }

                        Calendar mStartCal = Calendar.getInstance();
                        mStartCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(currentDate));
                        mStartCal.set(Calendar.MONTH, Integer.parseInt(currentMonth) - 1);
                        mStartCal.set(Calendar.YEAR, Integer.parseInt(currentYear));
                        mStartCal.set(Calendar.HOUR, Integer.parseInt(currentHr) % 12);
                        mStartCal.set(Calendar.MINUTE, Integer.parseInt(currentMinute));
                        mStartCal.set(Calendar.AM_PM, amPmInt);

                        Calendar mEndCal = Calendar.getInstance();
                        mEndCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(currentEndDate));
                        mEndCal.set(Calendar.MONTH, Integer.parseInt(currentEndMonth) - 1);
                        mEndCal.set(Calendar.YEAR, Integer.parseInt(currentEndYear));
                        mEndCal.set(Calendar.HOUR, Integer.parseInt(currentEndHr));
                        mEndCal.set(Calendar.MINUTE, Integer.parseInt(currentEndMinute));
                        mEndCal.set(Calendar.AM_PM, endAmPmInt);

                        Date fromDate = mStartCal.getTime();
                        mEndCal.getTime();

                        datePickerBuilder = new SingleDateAndTimePickerDialog.Builder(this)
                                .backgroundColor(Color.WHITE)
                                .mainColor(getResources().getColor(R.color.colorPrimary))
                                .displayDays(false)
                                .defaultDate(fromDate)
                                .minutesStep(1)
                                .title("WAC out at")
                                .titleTextColor(getResources().getColor(R.color.white))
                                .listener(new SingleDateAndTimePickerDialog.Listener() {
                                    @Override
                                    public void onDateSelected(Date date) {
                                        // A pick updates the out labels, wacOutIso for saving and
                                        // wacOutAt, in the same forms as the in-time listener.
                                        wacOutTimeTv.setText(timeFormat.format(date));
                                        wacOutDateTv.setText(dateFormat.format(date));
                                        wacOutIso = dateTimeFormat.format(date);
                                        wacOutAt = iso.format(date);
                                        // This is the wac-out counterpart of isRecordSaved:
                                        // bindTrackHour then reads the out time from
                                        // SessionState.recordWacOutTime.
                                        SessionState.isRecordDeleted = true;
                                    }
                                });
                        datePickerBuilder.display();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.break_layout:
                // The current times are copied into SessionState so a later bindTrackHour can
                // restore them when isRecordSaved or isRecordDeleted is set. The break list given
                // to the editor is the already edited SessionState.editableShiftBreaks while
                // syncing, and otherwise this screen's ended breaks.
                SessionState.recordWacInTime = wacInAt;
                SessionState.recordWacOutTime = wacOutAt;
                SessionState.isRecordEdited = false;
                if (SessionState.isRecordSyncing) {
                    SessionState.activeShiftBreaks = SessionState.editableShiftBreaks;
                } else {
                    SessionState.activeShiftBreaks = shiftBreaks;
                }
                openEditBreaks();
                break;
            case R.id.earnings_layout:
                // Without a loaded record the tap does nothing. Otherwise the earnings screen's
                // result comes back through resultLauncher's callback.
                if (trackHour != null) {
                    resultLauncher.launch(new Intent(context, AddTipsOvertimeActivity.class)
                            .putExtra("track_hour", trackHour));
                }
                break;
        }
    }
    
    /**
     * Returns a new list containing only shift breaks that have ended.
     */
    private ArrayList<ShiftBreak> getEndedShiftBreaks(TrackHour trackHour) {
        // Each kept break is a new ShiftBreak filled field by field, so later edits to this list's
        // items do not change the items inside trackHour. Breaks whose state is anything other
        // than "Ended" (ignoring case) are skipped, and an empty source gives an empty list.
        ArrayList<ShiftBreak> endedBreaks = new ArrayList<>();
        
        if (!trackHour.getShift_breaks().isEmpty()) {
            for (int i = 0; i < trackHour.getShift_breaks().size(); i++) {
                // Only add shift breaks that have ended
                if (trackHour.getShift_breaks().get(i).getState().equalsIgnoreCase("Ended")) {
                    ShiftBreak shiftBreak = new ShiftBreak();
                    shiftBreak.setId(trackHour.getShift_breaks().get(i).getId());
                    shiftBreak.setIs_paid_break(trackHour.getShift_breaks().get(i).isIs_paid_break());
                    shiftBreak.setTrack_hour_id(trackHour.getShift_breaks().get(i).getTrack_hour_id());
                    shiftBreak.setStart_time(trackHour.getShift_breaks().get(i).getStart_time());
                    shiftBreak.setEnd_time(trackHour.getShift_breaks().get(i).getEnd_time());
                    // The display start and end are filled from the raw start and end times, not
                    // from any display getter.
                    shiftBreak.setStart_time_display(trackHour.getShift_breaks().get(i).getStart_time());
                    shiftBreak.setEnd_time_display(trackHour.getShift_breaks().get(i).getEnd_time());
                    shiftBreak.setState(trackHour.getShift_breaks().get(i).getState());
                    shiftBreak.setBreakType(trackHour.getShift_breaks().get(i).getBreakType());
                    shiftBreak.setBreakTime(trackHour.getShift_breaks().get(i).getBreakTime());
                    shiftBreak.setOvertime(trackHour.getShift_breaks().get(i).isOvertime());
                    
                    endedBreaks.add(shiftBreak);
                }
            }
        }
        
        return endedBreaks;
    }

    /**
     * Does nothing until a record is loaded. The notes result returns through resultLauncher and
     * is rebound.
     */
    private void openAddNotes() {
        if (trackHour != null) {
            resultLauncher.launch(new Intent(context, AddNotesActivity.class)
                    .putExtra("track_hour", trackHour));
        }
    }

    /**
     * Does nothing until a record is loaded. The break editor's result returns through
     * resultLauncher and is rebound.
     */
    private void openEditBreaks() {
        if (trackHour != null) {
            resultLauncher.launch(new Intent(context, EditBreakNewActivity.class)
                    .putExtra("track_hour", trackHour));
        }
    }

    private void openWorkPlacePicker() {
        // REQUEST_CODE is also left in SessionState.workplacePickerResultCode before the picker starts.
        SessionState.workplacePickerResultCode = REQUEST_CODE;
        // Started with startActivityForResult, so its result arrives in onActivityResult rather
        // than in resultLauncher's callback.
        startActivityForResult(new Intent(context, AddWorkPlaceTrackHourActivity.class), REQUEST_CODE);
    }

    /**
     * Loads the record asynchronously. Retrofit on Android runs these callbacks on the main
     * thread, so they can touch views directly. Both callbacks dismiss the progress dialog that
     * init showed.
     */
    private void fetchTrackHour() {
        try {
            WorkplaceApi trackHoursApi = ApiClient2.getClient(context).create(WorkplaceApi.class);

            // The record to load and update is identified by SessionState.openRecordId.
            Call<TrackHourResponse> trackHourDataCall = trackHoursApi.getTrackHour(SessionState.openRecordId);
            trackHourDataCall.enqueue(new Callback<TrackHourResponse>() {

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    
                                        AppUtils.dismissProgressDialog();
                                        // A null body gives only the generic error dialog, and
                                        // nothing is bound.
                                        if (response.body() != null) {
                                            if (response.isSuccessful()) {
                                                if (response.body().getSuccess()) {
                                                    if (response.body().getType() != null) {
                                                        // A response type of "460" calls refreshPopupState
                                                        // and "426" calls showForceUpdate. Neither binds the
                                                        // record. Any other type, or none, binds it.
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
                                                    // When success is false, the server's errors and
                                                    // notice are shown and the screen stays unbound.
                                                    ErrorDialogs.showErrors(context, response.body().getErrors(),
                                                            response.body().getNotice());
                                                }
                                            } else {
                                                AppUtils.dismissProgressDialog();
                                                ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                                            }
                                        } else {
                                            ErrorDialogs.showErrors(context, null, null);
                                        }
                                    
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable e) {
                                        AppUtils.dismissProgressDialog();
                                        ErrorDialogs.showErrors(context, null, null);
                }


            });
        } catch (NullPointerException nullPointer) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fills the views and time fields from the record, taking the in or out time from SessionState
     * instead when the matching flag is set. Everything runs inside one try, so an exception at
     * any step leaves the later views and fields as they were.
     */
    private void bindTrackHour(TrackHour trackHour) {
        // The record is stored before any view work, so the child-screen taps still have it even
        // if binding stops partway.
        this.trackHour = trackHour;

        try {
            dayTv.setText(AppUtils.formatDateFullWeekday(trackHour.getWac_in_at()));
            SessionState.recordDayLabel = AppUtils.formatDateFullWeekday(trackHour.getWac_in_at());
            // isCompleted is only ever turned on here, never back off.
            if (trackHour.getState().equalsIgnoreCase("Completed")) {
                isCompleted = true;
            }

            workPlaceNameTv.setText(trackHour.getWorkplace().getName());

            // submitUpdate sends SessionState.activeWorkplaceId as the workplace id, so it is reset
            // to the bound record's workplace here until the picker changes it.
            SessionState.activeWorkplaceId = trackHour.getWorkplace().getId();
            if (SessionState.isRecordSaved) {
                wacInAt = SessionState.recordWacInTime;
                wacInTimeTv.setText(AppUtils.formatTimeHm(SessionState.recordWacInTime));
                wacInDateTv.setText(AppUtils.formatDayMonthYearTimestamp(SessionState.recordWacInTime));
                wacInIso = AppUtils.formatDateTimeDmy(SessionState.recordWacInTime);
            } else {
                wacInAt = trackHour.getWac_in_at();
                wacInTimeTv.setText(AppUtils.formatTimeHm(trackHour.getWac_in_at()));
                wacInDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHour.getWac_in_at()));
                wacInIso = AppUtils.formatDateTimeDmy(trackHour.getWac_in_at());
            }

            if (SessionState.isRecordDeleted) {
                wacOutAt = SessionState.recordWacOutTime;
                wacOutTimeTv.setText(AppUtils.formatTimeHm(SessionState.recordWacOutTime));
                wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(SessionState.recordWacOutTime));
                wacOutIso = AppUtils.formatDateTimeDmy(SessionState.recordWacOutTime);
            } else {
                // The out time comes from wac_out_at for a completed record and from
                // temp_wac_out_at otherwise. This matches the key submitUpdate picks through
                // isCompleted.
                if (trackHour.getState().equalsIgnoreCase("Completed")) {
                    wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHour.getWac_out_at()));
                    wacOutAt = trackHour.getWac_out_at();
                    wacOutIso = AppUtils.formatDateTimeDmy(trackHour.getWac_out_at());
                    wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHour.getWac_out_at()));
                } else {
                    wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHour.getTemp_wac_out_at()));
                    wacOutAt = trackHour.getTemp_wac_out_at();
                    wacOutIso = AppUtils.formatDateTimeDmy(trackHour.getTemp_wac_out_at());
                    wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHour.getTemp_wac_out_at()));
                }
            }

            
            // While syncing, the label sums the edited breaks, dividing each getBreakTime by 60
            // and cutting it to a whole number before adding. For example, values 90 and 150 give
            // 1 + 2, so the label reads "3 Mins". A null or empty list shows "0 Mins".
            if (SessionState.isRecordSyncing) {
                long totalBreakTime = 0;
                long breakMinutes;
                if (SessionState.editableShiftBreaks != null) {
                    if (!SessionState.editableShiftBreaks.isEmpty()) {
                        for (int i = 0; i < SessionState.editableShiftBreaks.size(); i++) {
                            totalBreakTime = totalBreakTime + (long) (SessionState.editableShiftBreaks.get(i).getBreakTime() /
                                    60);
                        }
                        breakMinutes = totalBreakTime;
                        breakTv.setText(String.valueOf(breakMinutes) + " Mins");
                    } else {
                        breakTv.setText("0" + " Mins");
                    }
                } else {
                    breakTv.setText("0" + " Mins");
                }
            } else {
                // Only store ended shift breaks
                shiftBreaks = getEndedShiftBreaks(trackHour);
                SessionState.activeShiftBreaks = shiftBreaks;
                double breakt = Double.parseDouble(trackHour.getTotal_break_time());
                // The cast applies before the division, so "125.7" becomes 125, then 125 / 60 = 2,
                // and the label reads "2 Mins".
                int breakTime = (int) breakt / 60;
                breakTv.setText(breakTime + " Mins");
            }

            // The hourly pay and extra earning are published in SessionState.
            SessionState.recordHourlyPay = trackHour.getHourly_pay();
            SessionState.breakStartTime = SessionState.countryCode;
            SessionState.recordExtraEarning = trackHour.getExtra_earning();

            // The earnings label puts SessionState.countryCode directly in front of the record's
            // total earning, with no separator.
            earningsTv.setText(SessionState.countryCode + trackHour.getTotal_earning());
        } catch (NullPointerException nullPointer) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception nullPointer) {
            nullPointer.printStackTrace();
        }
    }

    /**
     * Builds the update as a flat map of bracketed nested keys and sends it for
     * SessionState.openRecordId. The in and out times always go in dateTimeFormat's form, and
     * break entries are added only while SessionState.isRecordSyncing is true.
     */
    private void submitUpdate() {
        try {
            WorkplaceApi trackHoursApi = ApiClient2.getClient(context).create(WorkplaceApi.class);
            HashMap<String, String> params = new HashMap<>();
            int newIndex = 0;
            // The workplace id is the bound record's, unless the workplace picker has replaced it
            // in SessionState.
            params.put("track_hour[workplace_id]", SessionState.activeWorkplaceId);
            if (isCompleted) {
                params.put("track_hour[wac_out_at]", wacOutIso);
            } else {
                params.put("track_hour[temp_wac_out_at]", wacOutIso);
            }
            params.put("track_hour[wac_in_at]", wacInIso);
            if (SessionState.isRecordSyncing) {
                // Breaks removed in the editor are sent first with _destroy, the edited ones follow after them
                if (SessionState.removedBreakIds != null && !SessionState.removedBreakIds.isEmpty()) {
                    for (int i = 0; i < SessionState.removedBreakIds.size(); i++) {
                        int destroyIndex = i;
                        newIndex = SessionState.removedBreakIds.size() + i;
                        params.put("track_hour[shift_breaks_attributes][" + destroyIndex + "][id]", SessionState.removedBreakIds.get(i));
                        params.put("track_hour[shift_breaks_attributes][" + destroyIndex + "][_destroy]", "true");
                    }
                }
                if (SessionState.editableShiftBreaks != null && !SessionState.editableShiftBreaks.isEmpty()) {
                    for (int j = 0; j < SessionState.editableShiftBreaks.size(); j++) {
                        // The id key is sent only for breaks that have an id. A break without one
                        // goes without an id key.
                        if (!TextUtils.isEmpty(SessionState.editableShiftBreaks.get(j).getId())) {
                            if (!SessionState.editableShiftBreaks.get(j).getId().isEmpty()) {
                                params.put("track_hour[shift_breaks_attributes][" + newIndex + "][id]", SessionState.editableShiftBreaks.get(j).getId());
                            }
                        }
                        // A "quick_break" sends only its total_break_time, taken from
                        // getBreakTime. Every other type sends start and end times from the API
                        // getters instead.
                        if (!TextUtils.isEmpty(SessionState.editableShiftBreaks.get(j).getBreakType()) &&
                                SessionState.editableShiftBreaks.get(j).getBreakType().equalsIgnoreCase("quick_break")) {
                            params.put("track_hour[shift_breaks_attributes][" + newIndex + "][total_break_time]", String.valueOf(SessionState.editableShiftBreaks.get(j).getBreakTime()));
                        } else {
                            params.put("track_hour[shift_breaks_attributes][" + newIndex + "][start_time]", SessionState.editableShiftBreaks.get(j).getStartTimeForApi());
                            params.put("track_hour[shift_breaks_attributes][" + newIndex + "][end_time]", SessionState.editableShiftBreaks.get(j).getEndTimeForApi());
                        }
                        // The paid, type and overtime fields go as text for every edited break.
                        // String.valueOf turns a null break type into "null".
                        params.put("track_hour[shift_breaks_attributes][" + newIndex + "][is_paid_break]", String.valueOf(SessionState.editableShiftBreaks.get(j).isIs_paid_break()));
                        params.put("track_hour[shift_breaks_attributes][" + newIndex + "][break_type]", String.valueOf(SessionState.editableShiftBreaks.get(j).getBreakType()));
                        params.put("track_hour[shift_breaks_attributes][" + newIndex + "][is_overtime]", String.valueOf(SessionState.editableShiftBreaks.get(j).isOvertime()));
                        newIndex = newIndex + 1;
                    }
                }
            }
            params.toString();

            Call<TrackHourResponse> trackHourDataCall;
            
            // The update targets the same SessionState.openRecordId that fetchTrackHour loads.
            trackHourDataCall = trackHoursApi.updateTrackHourFields(SessionState.openRecordId, params);
            trackHourDataCall.enqueue(new Callback<TrackHourResponse>() {

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    
                                        AppUtils.dismissProgressDialog();
                                        if (response.body() != null) {
                                            if (response.isSuccessful()) {
                                                // On success the edit flags and removed ids are
                                                // cleared, so the next edit starts fresh. The save
                                                // is logged to all three trackers, and the server's
                                                // copy of the record becomes the one handed back.
                                                if (response.body().getSuccess()) {
                                                    SessionState.isRecordSaved = false;
                                                    SessionState.isRecordDeleted = false;
                                                    SessionState.isRecordSyncing = false;
                                                    SessionState.removedBreakIds = null;
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                                    bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                                    analytics.logEvent("record_save", bundle);
                                                    
                                                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D13_user_track_hours_record_edit, null, null);
                                                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D13_user_track_hours_record_edit, null);
                                                    
                                                    trackHour = response.body().getTrack_hour();
                                                    returnResult();
                                                } else {
                                                    ErrorDialogs.showErrors(context, response.body().getErrors(),
                                                            response.body().getNotice());
                                                }
                                            } else {
                                                AppUtils.dismissProgressDialog();
                                                ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                                            }
                                        } else {
                                            ErrorDialogs.showErrors(context, null, null);
                                        }
                                    
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable e) {
                                        AppUtils.dismissProgressDialog();
                                        ErrorDialogs.showErrors(context, null, null);
                }


            });
        } catch (NullPointerException nullPointer) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Always reports RESULT_OK with the current record under "track_hours", the same key this
     * screen reads from its own child screens, and then finishes.
     */
    public void returnResult() {

        Intent intent = new Intent();
        intent.putExtra("track_hours", trackHour);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onBackPressed() {
        // Like the back button, this path clears the SessionState edit flags.
        SessionState.isRecordSaved = false;
        SessionState.isRecordDeleted = false;
        SessionState.isRecordSyncing = false;
        returnResult();
    }

    @Override
    public void onStop() {
        // Records that the activity has stopped before passing the call to the base class.
        isStopped = true;
        super.onStop();
    }
}
