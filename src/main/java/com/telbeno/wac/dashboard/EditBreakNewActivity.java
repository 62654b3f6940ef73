/*
 * Lets the user add, time, resize, flag and remove breaks for one shift, then checks them and
 * hands them back through shared SessionState fields. onCreate binds views, reads the TrackHour
 * and break list, then builds the formats, the adapter and the shift length. The adapter reports
 * row taps to onBreakChanged, which opens the start or end picker or the duration dialog; each
 * writes into the same shiftBreaks list the adapter shows. Overtime use is a running sum,
 * overtimeUsedSeconds, that each toggle, length edit and removal adjusts against the TrackHour's
 * totalOvertimeSeconds. Saving runs validateBreaks, then hasBreakOverlap, then saveBreaks, which
 * writes SessionState and finishes with the TrackHour as the result.
 */
package com.telbeno.wac.dashboard;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import app.common.SessionState;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.Record.BreakAdapter;
import com.telbeno.wac.model.trackhours.ShiftBreak;
import com.telbeno.wac.model.trackhours.TrackHour;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Edits the breaks of one tracked shift. Breaks come from SessionState.activeShiftBreaks, and the
 * shift bounds from SessionState.recordWacInTime (start) and recordWacOutTime (end).
 * Edited breaks go back through SessionState, and the TrackHour is returned as the result.
 */
public class EditBreakNewActivity extends WacBaseActivity implements View.OnClickListener, BreakAdapter.BreakActionListener {
    @BindView(R.id.dayTv)
    TextView dayTv;
    @BindView(R.id.actionTv)
    TextView actionTv;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.btnAddBreak)
    ImageView btnAddBreak;
    @BindView(R.id.recyclerViewBreaks)
    RecyclerView recyclerViewBreaks;
    @BindView(R.id.txtBreak30Min)
    TextView txtBreak30Min;
    @BindView(R.id.txtBreak15Min)
    TextView txtBreak15Min;
    @BindView(R.id.txtBreak1Hour)
    TextView txtBreak1Hour;
    @BindView(R.id.txtBreakCustom)
    TextView txtBreakCustom;
    @BindView(R.id.button_save)
    Button saveButton;
    /**
     * Read from the intent extra "track_hour" and returned unchanged under the key "track_hours"
     * in finishWithResult.
     */
    TrackHour trackHour;
    /**
     * When the session list is non-empty this is that same list object, so every add, edit and
     * removal here changes SessionState.activeShiftBreaks too; it stays null when the intent has
     * no "track_hour" extra.
     */
    ArrayList<ShiftBreak> shiftBreaks;
    /**
     * Removed breaks that carried a server id; saveBreaks uses their start times when a removal
     * has happened.
     */
    ArrayList<ShiftBreak> removedBreaks = new ArrayList<>();
    /**
     * Ids of removed breaks, collected only for breaks whose id is non-empty, and published to
     * SessionState on save.
     */
    ArrayList<String> removedBreakIds = new ArrayList<>();
    Context context = this;
    private final Activity activity = this;
    SingleDateAndTimePickerDialog.Builder dateTimePicker;
    SimpleDateFormat timeFormat;
    SimpleDateFormat displayDateFormat;
    SimpleDateFormat selectedDateTimeFormat;
    BreakAdapter breakAdapter;
    private FirebaseAnalytics analytics;
    private String shiftStartTime;
    private String shiftEndTime;
    private final int minYear = 2020;
    /**
     * Shift length in whole seconds, set once in init; validateBreaks rejects a save whose summed
     * break seconds exceed it, e.g. in 09:00 and out 17:30 gives 30600.
     */
    private int shiftDurationSeconds = 0;
    /**
     * Recomputed from scratch by sumBreakTimes on every save attempt.
     */
    private int totalBreakSeconds = 0;
    /**
     * Overtime budget in seconds from the TrackHour; a break may be flagged overtime only if
     * overtimeUsedSeconds plus its seconds stays within this.
     */
    int totalOvertimeSeconds = 0;

    /**
     * Sum of seconds of breaks flagged overtime; seeded by sumOvertimeBreaks, then kept in step by
     * onBreakChanged, confirmOvertimeBreak and showBreakDurationDialog.
     */
    int overtimeUsedSeconds = 0;
    /**
     * True only when the TrackHour has a non-empty list of applied overtime rules; it decides
     * whether the adapter shows overtime and whether quick breaks ask for overtime confirmation.
     */
    boolean hasOvertimeRules = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_break_new);
        ButterKnife.bind(this);
        // Views must be bound before listeners are attached, and loadFromIntent must run before
        // init because init hands shiftBreaks and hasOvertimeRules to the adapter.
        bindClickListeners();
        loadFromIntent();
        initAnalytics();
        init();
    }

    private void init() {
        dayTv.setText(SessionState.recordDayLabel);
        actionTv.setText("Edit Break");
        // The three formats fill a break's display time, display date and API string; the API
        // pattern uses an English locale so its AM/PM text matches what hasBreakOverlap parses.
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        selectedDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
        // Cleared on entry; a removal in onBreakChanged sets it true, and saveBreaks reads it to
        // decide whether to strip breaks sharing a removed break's start time.
        SessionState.isRecordApproved = false;
        breakAdapter = new BreakAdapter(shiftBreaks, context, hasOvertimeRules);
        recyclerViewBreaks.setAdapter(breakAdapter);
        breakAdapter.setListener(this);
        // The pattern letter Z takes a numeric offset, so a trailing "Z" is rewritten to "+0000"
        // first, e.g. "...T09:00:00.000Z" becomes "...T09:00:00.000+0000".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            Date d1 = formatter.parse(SessionState.recordWacInTime.replaceAll("Z$", "+0000"));
            Date d2 = formatter.parse(SessionState.recordWacOutTime.replaceAll("Z$", "+0000"));
            long diffShift = d2.getTime() - d1.getTime();
            // Milliseconds divided by 1000 and truncated; a parse failure is rethrown unchecked,
            // so a bad in or out time stops the screen from starting.
            shiftDurationSeconds = (int) (diffShift / 1000);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    private void initAnalytics() {
        // Logs the page load with the device's ANDROID_ID and the stored user id.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Break Edit", null /* class override */);
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("record_edit_break_page_load", params);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        btnAddBreak.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        txtBreak15Min.setOnClickListener(this);
        txtBreak30Min.setOnClickListener(this);
        txtBreak1Hour.setOnClickListener(this);
        txtBreakCustom.setOnClickListener(this);
    }

    private void loadFromIntent() {
        // Nothing is loaded without the "track_hour" extra, which leaves trackHour and shiftBreaks
        // null.
        if (getIntent().hasExtra("track_hour")) {
            try {
                trackHour = getIntent().getParcelableExtra("track_hour");
                this.totalOvertimeSeconds = trackHour.getTotalOvertime();
                if (trackHour.getAppliedOvertimeRules() != null && trackHour.getAppliedOvertimeRules().size() > 0) {
                    hasOvertimeRules = true;
                }
            } catch (Exception e) {
                System.out.print("Caught the NullPointerException");
            }
            // Shares the session list rather than copying it, and seeds the overtime sum only when
            // there are breaks to sum.
            if (SessionState.activeShiftBreaks != null && !SessionState.activeShiftBreaks.isEmpty()) {
                shiftBreaks = SessionState.activeShiftBreaks;
                sumOvertimeBreaks();
            } else {
                shiftBreaks = new ArrayList<>();
            }
        }
    }

    /**
     * Adds up seconds of breaks already flagged overtime, e.g. overtime breaks of 900 and 1800
     * seconds give 2700; it runs only on load, and later changes adjust the sum step by step
     * instead.
     */
    private void sumOvertimeBreaks() {
        if (shiftBreaks != null && shiftBreaks.size() > 0) {
            for (ShiftBreak shiftBreak : shiftBreaks) {
                if (shiftBreak.isOvertime()) {
                    overtimeUsedSeconds = overtimeUsedSeconds + shiftBreak.getBreakTime();
                }
            }
        }
    }

    private void sumBreakTimes() {
        // Reset first so repeated save attempts do not pile up; every break counts, paid or
        // unpaid, overtime or not.
        totalBreakSeconds = 0;
        if (shiftBreaks.size() > 0) {
            for (ShiftBreak shiftBreak : shiftBreaks) {
                totalBreakSeconds +=  shiftBreak.getBreakTime();
            }
        }
    }

    /**
     * SessionState.editableShiftBreaks gets the list even when it is empty, so a record saved with
     * no breaks does not keep an earlier record's list.
     * SessionState.removedBreakIds gets the removed ids, or null when none were removed.
     */
    private void saveBreaks() {
        SessionState.editableShiftBreaks = shiftBreaks;
        if (!removedBreakIds.isEmpty()) {
            SessionState.removedBreakIds = removedBreakIds;
        } else {
            SessionState.removedBreakIds = null;
        }
        // After a removal, for each removed regular break, remaining breaks whose start_time
        // equals its start_time are also dropped; Objects.equals treats two null start times as
        // equal.
        if (SessionState.isRecordApproved) {
            if (!removedBreaks.isEmpty()) {
                for (int i = 0; i < removedBreaks.size(); i++) {
                    if (removedBreaks.get(i).getBreakType().equalsIgnoreCase("regular")) {
                        for (int j = 0; j < shiftBreaks.size(); j++) {
                            if (Objects.equals(shiftBreaks.get(j).getStart_time(), removedBreaks.get(i).getStart_time())) {
                                shiftBreaks.remove(shiftBreaks.get(j));
                            }
                        }
                    }
                }
                SessionState.editableShiftBreaks = shiftBreaks;
            }
        }
        // Marks the record as syncing before the screen closes.
        SessionState.isRecordSyncing = true;
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("record_edit_break", params);
        finishWithResult();
    }

    /**
     * Returns true only when each regular break has both API start and end strings and the summed
     * break seconds do not exceed the shift; quick breaks never block on missing times.
     */
    private boolean validateBreaks() {
        boolean canSave = false;
        boolean result = false;
        sumBreakTimes();
        // A regular break needs both a start and an end time
        for (int i = 0; shiftBreaks.size() > i ; i++) {
            if (shiftBreaks.get(i).getBreakType().equalsIgnoreCase("regular")) {
                if (shiftBreaks.get(i).getStartTimeForApi() == null || shiftBreaks.get(i).getEndTimeForApi() == null ) {
                    canSave = false;
                    break;
                }
            }
            // Set true after each break that passes; the first regular break lacking a time leaves
            // it false and stops the loop.
            canSave = true;
        }
        // An empty list has nothing to check and may be saved.
        if (shiftBreaks.isEmpty()) {
            canSave = true;
        }
        // Equal totals pass; e.g. a 28800-second shift with breaks of 1800 and 3600 totals 5400
        // and passes, while 30000 seconds of breaks shows the toast and returns false.
        if (totalBreakSeconds > shiftDurationSeconds) {
            showToast("Break time is greater than Shift time. Please reduce some break time");
        } else {
            result = canSave;
        }
        return result;
    }

    // True when a regular break starts before the shift, ends outside the shift or ends before it starts
    private boolean hasBreakOverlap() {

        if (shiftBreaks.size() > 0) {
            for (int i = 0; i < shiftBreaks.size(); i++) {
                if (shiftBreaks.get(i).getBreakType().equalsIgnoreCase("regular")) {
                    Date breakStartDate = null;
                    Date breakEndDate = null;
                    Date shiftStartDate = null;
                    Date shiftEndDate = null;
                    new StringBuilder().append("").append(shiftBreaks.get(i).getStart_time()).append("--")
                            .append(AppUtils.formatDateTimeAmPm(shiftStartTime)).append("--")
                            .append(AppUtils.formatDateTimeAmPm(shiftEndTime));
                    // Break times are read from the API strings and shift bounds are reformatted,
                    // then both are parsed with one English "dd/MM/yyyy hh:mm a" pattern, so
                    // checks work to the minute.
                    String shiftStartTime_ = shiftBreaks.get(i).getStartTimeForApi();
                    String rotaStartTime = AppUtils.formatDateTimeAmPm(SessionState.recordWacInTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
                    // A parse failure only prints; a null date skips the checks that need it
                    // rather than counting as an overlap.
                    try {
                        breakStartDate = sdf.parse(shiftStartTime_);
                        if(!TextUtils.isEmpty(rotaStartTime))
                            shiftStartDate = sdf.parse(rotaStartTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    System.out.println(breakStartDate);
                    // Each test uses a strict compare, so a break starting exactly at the shift
                    // start is accepted.
                    if(breakStartDate != null && shiftStartDate != null && breakStartDate.compareTo(shiftStartDate) < 0)
                        return true;

                    shiftStartTime_ = shiftBreaks.get(i).getEndTimeForApi();
                    try {
                        breakEndDate = sdf.parse(shiftStartTime_);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    System.out.println(breakEndDate);

                    // A break ending before the shift begins lies wholly outside it.
                    if(breakEndDate != null && shiftStartDate != null && breakEndDate.compareTo(shiftStartDate) < 0)
                        return true;
                    String shiftEndTime_ = AppUtils.formatDateTimeAmPm(SessionState.recordWacOutTime);

                    try {
                        breakEndDate = sdf.parse(shiftStartTime_);
                        if(!TextUtils.isEmpty(shiftEndTime_))
                            shiftEndDate = sdf.parse(shiftEndTime_);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    System.out.println(breakEndDate);
                    // E.g. a shift 09:00 to 17:00 with a break 16:45 to 17:15 ends after the shift
                    // end and returns true.
                    if(breakEndDate != null && shiftEndDate != null && breakEndDate.compareTo(shiftEndDate) > 0)
                        return true;
                    // A break whose start falls after its own end is reported the same way.
                    if(breakStartDate != null && breakEndDate != null && breakStartDate.compareTo(breakEndDate) > 0)
                        return true;
                }
            }
        }
        return false;

    }



    /**
     * New breaks start unpaid, with their preset length in seconds (900, 1800 or 3600 for presets,
     * 0 otherwise) and a flag saying whether the user must enter a length.
     */
    private void addBreak(String type, boolean timeInputRequired, int paidBreakTime) {
        ShiftBreak shiftBreak = new ShiftBreak();
        shiftBreak.setBreakType(type);
        shiftBreak.setIs_paid_break(false);
        shiftBreak.setBreakTime(paidBreakTime);
        shiftBreak.setCustomTime(timeInputRequired);
        // A preset quick break under overtime rules is not added yet: confirmOvertimeBreak gets it
        // with index -1 and appends it itself on either answer.
        if (type.equalsIgnoreCase("quick_break") && !timeInputRequired) {
            if (hasOvertimeRules) {
                confirmOvertimeBreak(shiftBreak, -1);
            } else {
                shiftBreak.setOvertime(false);
                shiftBreaks.add(shiftBreak);
                breakAdapter.notifyDataSetChanged();
            }
        } else {
            // Regular and custom quick breaks are added at once; regular breaks get their times
            // later from the pickers.
            shiftBreaks.add(shiftBreak);
            breakAdapter.notifyDataSetChanged();
            // A custom quick break has no length yet, so the duration dialog opens on the new last
            // row, with continueOvertime true so overtime confirmation follows the chosen length.
            if (type.equalsIgnoreCase("quick_break") && paidBreakTime == 0) {
                showBreakDurationDialog(shiftBreaks.size() - 1, 0, true);
            }
        }

    }

    /**
     * Receives row taps from the adapter; index is the row's position in shiftBreaks.
     */
    @Override
    public void onBreakChanged(View view, int index, boolean isChecked) {
        switch (view.getId()) {
            case R.id.start_layout:
                showStartTimePicker(index);
                break;
            case R.id.end_layout:
                showEndTimePicker(index);
                break;
            case R.id.switch_button:
                shiftBreaks.get(index).setIs_paid_break(isChecked);
                break;
            case R.id.txtTitle:
                // The current seconds are passed so the dialog can preselect them and can take the
                // old length out of the overtime sum.
                showBreakDurationDialog(index, shiftBreaks.get(index).getBreakTime(), false);
                break;
            case R.id.txtRemove:
                if (removedBreaks == null) {
                    removedBreaks = new ArrayList<>();
                }
                // Only breaks with an id are recorded for removal; a break added in this session
                // simply leaves the list.
                if (!TextUtils.isEmpty(shiftBreaks.get(index).getId())) {
                    removedBreakIds.add(shiftBreaks.get(index).getId());
                    removedBreaks.add(shiftBreaks.get(index));
                }
                // An overtime break's seconds go back to the budget before the row is dropped.
                if (shiftBreaks.get(index).isOvertime()) {
                    overtimeUsedSeconds -= shiftBreaks.get(index).getBreakTime();
                }
                shiftBreaks.remove(index);
                breakAdapter.notifyDataSetChanged();
                // Tells saveBreaks that a removal happened.
                SessionState.isRecordApproved = true;
                break;
            case R.id.overtimeSwitch:
                // The break's current share is taken out first and added back only if it fits, so
                // re-checking a flagged break is not counted twice; e.g. budget 3600, used 1800
                // including this 900 break: 900 after subtracting, 900+900 fits, 1800 again.
                if (shiftBreaks.get(index).isOvertime()) {
                    overtimeUsedSeconds = overtimeUsedSeconds - shiftBreaks.get(index).getBreakTime();
                }
                if (isChecked) {
                    if (totalOvertimeSeconds >= shiftBreaks.get(index).getBreakTime()
                            && totalOvertimeSeconds >= overtimeUsedSeconds + shiftBreaks.get(index).getBreakTime()) {
                        overtimeUsedSeconds += shiftBreaks.get(index).getBreakTime();
                        shiftBreaks.get(index).setOvertime(true);
                    } else {
                        // Over budget: the flag is cleared and the list refreshed so the switch
                        // redraws as off.
                        showInfoDialog(getString(R.string.break_overtime_validation_text));
                        shiftBreaks.get(index).setOvertime(false);
                        breakAdapter.notifyDataSetChanged();
                    }
                } else {
                    shiftBreaks.get(index).setOvertime(false);
                }
                break;
        }

    }

    /**
     * Handles "No" in the overtime confirmation; declining refuses only overtime, so a pending new
     * break is still appended, and an existing row at index just loses its overtime flag.
     */
    private void cancelOvertimeBreak(AlertDialog alertDialog, ShiftBreak shiftBreak, int index, View view) {
        alertDialog.dismiss();
        if (shiftBreak == null) {
            shiftBreaks.get(index).setOvertime(false);
        } else {
            shiftBreak.setOvertime(false);
            shiftBreaks.add(shiftBreak);
        }
        breakAdapter.notifyDataSetChanged();
    }

    public void finishWithResult() {
        Intent intent = new Intent();
        // Only the TrackHour travels in the result intent; the edited breaks are published through
        // SessionState in saveBreaks.
        intent.putExtra("track_hours", trackHour);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_save:
                // Save is disabled before the overlap check so repeated taps cannot save twice;
                // the overlap dialog turns it back on, while a failed validation leaves it
                // enabled.
                if (validateBreaks()) {
                    saveButton.setEnabled(false);
                    saveButton.setBackground(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.disabled_button));
                    checkOverlapAndSave();
                }
                break;
            case R.id.btnAddBreak:
                addBreak("regular", false, 0);
                break;
            case R.id.txtBreakCustom:
                // A custom quick break starts at 0 seconds and asks for its length.
                addBreak("quick_break", true, 0);
                break;
            case R.id.txtBreak30Min:
                addBreak("quick_break", false, 1800);
                break;
            case R.id.txtBreak1Hour:
                addBreak("quick_break", false, 3600);
                break;
            case R.id.txtBreak15Min:
                addBreak("quick_break", false, 900);
                break;
        }
    }

    /**
     * The picker is bounded to the shift's in and out times and starts at the out time; an empty
     * or unparseable bound falls back to now, which can shrink the range to one instant.
     */
    private void showEndTimePicker(int index) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date breakStartTime = null;
        Date shiftEndTime = null;
        Calendar cal = Calendar.getInstance();
        try {
            if (!TextUtils.isEmpty(SessionState.recordWacInTime)) {
                breakStartTime = formatter.parse(SessionState.recordWacInTime.replaceAll("Z$", "+0000"));
            } else {
                breakStartTime = cal.getTime();
            }
            if (!TextUtils.isEmpty(SessionState.recordWacOutTime)) {
                shiftEndTime = formatter.parse(SessionState.recordWacOutTime.replaceAll("Z$", "+0000"));
            } else {
                shiftEndTime = cal.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            breakStartTime = cal.getTime();
            shiftEndTime = cal.getTime();
        }

        this.dateTimePicker = new SingleDateAndTimePickerDialog.Builder(activity)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(shiftEndTime)
                .minDateRange(breakStartTime)
                .maxDateRange(shiftEndTime)
                .displayDays(false)
                .minutesStep(1)
                .title("Break end time")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // The picked end as epoch milliseconds.
                        long diff = date.getTime();
                        // When the break has a start_time string and no picked start yet, its
                        // display, API and Date start fields are rebuilt from that string before
                        // the length is computed.
                        if (shiftBreaks.get(index).getStart_time() != null
                                && shiftBreaks.get(index).getSelectedStartDateForDb() == null) {
                            String strValue = shiftBreaks.get(index).getStart_time();
                            Date calDate = null;
                            try {
                                calDate = formatter.parse(strValue.replaceAll("Z$", "+0000"));
                                shiftBreaks.get(index).setStartTime(timeFormat.format(calDate));
                                shiftBreaks.get(index).setStartDate(displayDateFormat.format(calDate));
                                shiftBreaks.get(index).setSelectedStartDateForApi(selectedDateTimeFormat.format(calDate));
                                shiftBreaks.get(index).setSelectedStartDateForDb(calDate);
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        // Length is end minus start in truncated seconds, e.g. start 12:00 and end
                        // 12:45 give 2700; a negative length returns early, leaving the break's
                        // end and length as they were.
                        if (shiftBreaks.get(index).getSelectedStartDateForDb() != null) {
                            // get difference in seconds
                            long diffInSeconds = diff - shiftBreaks.get(index).getSelectedStartDateForDb().getTime();
                            int totalSeconds = (int) (diffInSeconds / 1000);
                            if (totalSeconds < 0) {
                                return;
                            }
                            shiftBreaks.get(index).setBreakTime(totalSeconds);
                        }
                        // The end is kept as display time, display date, the English API string
                        // read by validateBreaks and hasBreakOverlap, and a Date used for later
                        // length computations.
                        shiftBreaks.get(index).setEndTime(timeFormat.format(date));
                        shiftBreaks.get(index).setEndDate(displayDateFormat.format(date));
                        shiftBreaks.get(index).setSelectedEndDateForApi(selectedDateTimeFormat.format(date));
                        shiftBreaks.get(index).setSelectedEndDateForDb(date);
                        breakAdapter.notifyDataSetChanged();


                    }

                });
        this.dateTimePicker.display();
    }

    /**
     * Mirrors showEndTimePicker but opens as a bottom sheet and starts at the shift's in time.
     */
    private void showStartTimePicker(int index) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date breakStartTime = null;
        Date breakEndTime = null;
        Calendar cal = Calendar.getInstance();
        try {
            if (!TextUtils.isEmpty(SessionState.recordWacInTime)) {
                breakStartTime = formatter.parse(SessionState.recordWacInTime.replaceAll("Z$", "+0000"));
            } else {
                breakStartTime = cal.getTime();
            }
            if (!TextUtils.isEmpty(SessionState.recordWacOutTime)) {
                breakEndTime = formatter.parse(SessionState.recordWacOutTime.replaceAll("Z$", "+0000"));
            } else {
                breakEndTime = cal.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            breakStartTime = cal.getTime();
            breakEndTime = cal.getTime();
        }
        this.dateTimePicker = new SingleDateAndTimePickerDialog.Builder(activity)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(breakStartTime)
                .minDateRange(breakStartTime)
                .maxDateRange(breakEndTime)
                .displayDays(false)
                .bottomSheet()
                .minutesStep(1)
                .title("Break start time")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        long time = date.getTime();
                        // When the break has an end_time string and no picked end yet, its end
                        // fields are rebuilt from that string before the length is computed.
                        if (shiftBreaks.get(index).getEnd_time() != null
                                && shiftBreaks.get(index).getSelectedEndDateForDb() == null) {
                            String strValue = shiftBreaks.get(index).getEnd_time();
                            Date calDate = null;
                            try {
                                calDate = formatter.parse(strValue.replaceAll("Z$", "+0000"));
                                shiftBreaks.get(index).setEndTime(timeFormat.format(calDate));
                                shiftBreaks.get(index).setEndDate(displayDateFormat.format(calDate));
                                shiftBreaks.get(index).setSelectedEndDateForApi(selectedDateTimeFormat.format(calDate));
                                shiftBreaks.get(index).setSelectedEndDateForDb(calDate);
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        // Length is stored end minus the picked start; e.g. end 13:00 with a
                        // picked start of 13:10 gives -600, so the pick is ignored.
                        if (shiftBreaks.get(index).getSelectedEndDateForDb() != null) {
                            // get difference in seconds
                            long diffInSeconds = shiftBreaks.get(index).getSelectedEndDateForDb().getTime() - time;

                            int totalSeconds = (int) (diffInSeconds / 1000);
                            if (totalSeconds < 0) {
                                return;
                            }
                            shiftBreaks.get(index).setBreakTime(totalSeconds);
                        }
                        shiftBreaks.get(index).setStartTime(timeFormat.format(date));
                        shiftBreaks.get(index).setStartDate(displayDateFormat.format(date));
                        shiftBreaks.get(index).setSelectedStartDateForApi(selectedDateTimeFormat.format(date));
                        shiftBreaks.get(index).setSelectedStartDateForDb(date);
                        breakAdapter.notifyDataSetChanged();
                    }

                });
        this.dateTimePicker.display();
    }
    /**
     * Shows the message as HTML with clickable links; the back key does not close it, only OK or a
     * touch outside.
     */
    private void showInfoDialog(String message) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.custom_popup_information, null);
        TextView txtOk = dialogView.findViewById(R.id.txtOk);
        TextView txtInformationText = dialogView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = dialogView.findViewById(R.id.txtInfoHeading);
        txtInformationText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        txtInformationText.setMovementMethod(LinkMovementMethod.getInstance());
        txtInformationText.setLinkTextColor(Color.parseColor("#3366CC"));
        txtInfoHeading.setVisibility(View.GONE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Works in two modes: with shiftBreak null it judges the existing row at index, otherwise it
     * judges a new break not yet in the list (index -1) and appends it. Touching outside dismisses
     * without running either listener, so a pending new break is then not added.
     */
    private void confirmOvertimeBreak(ShiftBreak shiftBreak, int index) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.custom_popup_information, null);
        TextView txtOk = dialogView.findViewById(R.id.txtOk);
        TextView txtCancel = dialogView.findViewById(R.id.txtCancel);
        TextView txtInformationText = dialogView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = dialogView.findViewById(R.id.txtInfoHeading);
        txtInformationText.setText(getString(R.string.rota_break_overtime_confirm));
        txtInfoHeading.setVisibility(View.GONE);
        txtInformationText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avenir_next_bold.ttf"));
        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setTextColor(getColor(R.color.colorPrimary));
        txtOk.setText("Yes");
        txtCancel.setText("No");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (shiftBreak == null) {
                    // A break fits only if used plus its seconds stays within the budget; e.g.
                    // budget 3600, used 2700 and a 1800 break gives 4500, so it stays non-overtime
                    // and the info dialog explains why.
                    if (totalOvertimeSeconds >= shiftBreaks.get(index).getBreakTime() &&
                            totalOvertimeSeconds >= overtimeUsedSeconds + shiftBreaks.get(index).getBreakTime()) {
                        overtimeUsedSeconds += shiftBreaks.get(index).getBreakTime();
                        shiftBreaks.get(index).setOvertime(true);
                    } else {
                        shiftBreaks.get(index).setOvertime(false);
                        showInfoDialog(getString(R.string.break_overtime_validation_text));
                    }
                } else {
                    if (totalOvertimeSeconds >= shiftBreak.getBreakTime() &&
                            totalOvertimeSeconds >= overtimeUsedSeconds + shiftBreak.getBreakTime()) {
                        shiftBreak.setOvertime(true);
                        overtimeUsedSeconds += shiftBreak.getBreakTime();
                    } else {
                        shiftBreak.setOvertime(false);
                        showInfoDialog(getString(R.string.break_overtime_validation_text));
                    }
                    // The new break is appended whichever way the budget check went.
                    shiftBreaks.add(shiftBreak);
                }
                breakAdapter.notifyDataSetChanged();

            }
        });
        txtCancel.setOnClickListener(v -> cancelOvertimeBreak(alertDialog, shiftBreak, index, v));
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    private void showBreakDurationDialog(int index, int seconds, boolean continueOvertime) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.custom_add_break_time_dialog, null);
        // Find views inside the dialogView
        WheelHourPicker spinnerHour = dialogView.findViewById(R.id.spinnerHour);
        WheelMinutePicker spinnerMinutes = dialogView.findViewById(R.id.spinnerMinutes);
        spinnerMinutes.setStepSizeMinutes(1);
        // Existing seconds split into wheel defaults, e.g. 5400 gives 1 hour and 30 minutes;
        // leftover seconds below a minute are dropped.
        if (seconds > 0) {
            int hoursPassed = seconds / 3600;
            int minutesPassed = (seconds % 3600) / 60;
            spinnerMinutes.setDefault(minutesPassed + "");
            spinnerHour.setDefault(hoursPassed + "");
        } else {
            spinnerMinutes.setDefault("00");
            spinnerHour.setDefault("00");
        }

        // Create the dialog builder
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Chosen length in seconds, e.g. 1 hour 15 minutes gives 4500, written before any
                // overtime check.
                int totalSeconds = spinnerHour.getCurrentHour() * 60 * 60 + spinnerMinutes.getCurrentMinute() * 60;
                shiftBreaks.get(index).setBreakTime(totalSeconds);
                // Without overtime rules the break is plainly non-overtime and nothing more is
                // checked.
                if (!hasOvertimeRules) {
                    shiftBreaks.get(index).setOvertime(false);
                    breakAdapter.notifyDataSetChanged();
                    return;
                }
                // A new custom quick break goes on to the overtime confirmation now that its
                // length is known.
                if (continueOvertime) {
                    confirmOvertimeBreak(null, index);
                } else if (shiftBreaks.get(index).isOvertime()) {
                    overtimeUsedSeconds = overtimeUsedSeconds - seconds;
                    if (totalOvertimeSeconds >= shiftBreaks.get(index).getBreakTime() &&
                            totalOvertimeSeconds >= overtimeUsedSeconds + shiftBreaks.get(index).getBreakTime()) {
                        shiftBreaks.get(index).setBreakTime(totalSeconds);
                        overtimeUsedSeconds = overtimeUsedSeconds + totalSeconds;
                    } else {
                        shiftBreaks.get(index).setBreakTime(totalSeconds);
                        shiftBreaks.get(index).setOvertime(false);
                        showInfoDialog(getString(R.string.break_overtime_validation_text));
                    }
                    breakAdapter.notifyDataSetChanged();
                }
            }
        }).setNeutralButton("", null).setView(dialogView);
        Dialog dalog = dialogBuilder.create();
        dalog.setCanceledOnTouchOutside(true);
        dalog.show();

    }

    /**
     * On overlap the message dialog, once closed, re-enables save and restores its normal
     * background; otherwise the breaks are saved and the screen finishes.
     */
    private void checkOverlapAndSave() {
        if (hasBreakOverlap()) {
            String message = "Break time overlaps WAC in / WAC out time";
            AppUtils.showMessageDialog(activity, message, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    saveButton.setEnabled(true);
                    saveButton.setBackground(getResources().getDrawable(R.drawable.on_boarding_gradient_button));

                }
            });
        } else {
            saveBreaks();
        }
    }

}
