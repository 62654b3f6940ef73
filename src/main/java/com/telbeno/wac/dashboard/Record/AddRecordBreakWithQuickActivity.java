/*
 * Lets the user edit the breaks of one worked shift and hands the edited list back to the calling
 * screen. The shift's in and out times, an overtime allowance and any existing breaks arrive as
 * intent extras. Regular breaks get start and end times from date-time pickers limited to the
 * shift, while quick breaks carry only a duration in seconds. Row actions from BreakAdapter come
 * back through onBreakChanged, and each duration or flag change updates overtimeUsedSeconds,
 * refusing the overtime flag when the flagged total would pass overtimeSeconds. Saving runs
 * validateBreaks, then hasBreakOverlapWithShift, then saveBreakResult, which puts the lists in the
 * result intent and finishes.
 */
package com.telbeno.wac.dashboard.Record;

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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.trackhours.ShiftBreak;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import app.common.SessionState;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import androidx.appcompat.content.res.AppCompatResources;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MultipartBody;

public class AddRecordBreakWithQuickActivity extends WacBaseActivity implements BreakAdapter.BreakActionListener, View.OnClickListener {
    /**
     * Created in init. timeFormat and dateFormat fill the row display fields, and
     * apiDateTimeFormat builds the "dd/MM/yyyy hh:mm a" strings that hasBreakOverlapWithShift and
     * saveBreakResult read back through getStartTimeForApi and getEndTimeForApi.
     */
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateFormat;
    SimpleDateFormat apiDateTimeFormat;
    @BindView(R.id.recyclerViewBreaks)
    RecyclerView recyclerViewBreaks;
    @BindView(R.id.button_save)
    Button saveButton;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.btnAddBreak)
    ImageView btnAddBreak;
    @BindView(R.id.txtBreak15Min)
    TextView txtBreak15Min;
    @BindView(R.id.txtBreak30Min)
    TextView txtBreak30Min;
    @BindView(R.id.txtBreak1Hour)
    TextView txtBreak1Hour;
    @BindView(R.id.txtBreakCustom)
    TextView txtBreakCustom;
    @BindView(R.id.actionTv)
    TextView actionTv;
    @BindView(R.id.dayTv)
    TextView dayTv;
    private FirebaseAnalytics analytics;
    /**
     * Passed to setResult in saveBreakResult, so the caller receives 2020 as the result code
     * rather than RESULT_OK.
     */
    private final int resultCode = 2020;
    Context context = this;
    private final Activity activity = this;
    /**
     * Stays null until readIntentExtras runs, which always replaces it with a list. The adapter is
     * built on this same list object, so every add or remove here must be followed by
     * notifyDataSetChanged.
     */
    ArrayList<ShiftBreak> breaks = null;
    /**
     * Only breaks that already had a server id are recorded here when removed, as whole objects
     * and as ids. Breaks created on this screen are simply dropped.
     */
    ArrayList<ShiftBreak> removedBreaks = new ArrayList<>();
    ArrayList<String> removedBreakIds = new ArrayList<>();
    BreakAdapter breakAdapter;
    private String wacIn;
    private String wacOut;
    SingleDateAndTimePickerDialog.Builder pickerDialog;

    /**
     * Length of the shift in seconds, set once in init. validateBreaks compares totalBreakSeconds
     * against it.
     */
    private int shiftSeconds = 0;
    private int totalBreakSeconds = 0;
    /**
     * overtimeSeconds is the allowance from the intent. overtimeUsedSeconds is the running sum of
     * durations of breaks flagged as overtime. Each overtime check tests the new duration against
     * both the allowance alone and the allowance minus what is already used.
     */
    int overtimeSeconds = 0;
    int overtimeUsedSeconds = 0;
    boolean hasAppliedOvertimeRules = false;

    /**
     * The order matters. readIntentExtras must fill breaks, wacIn and wacOut before init builds
     * the adapter and parses the shift times. trackPageLoad must set analytics before
     * saveBreakResult logs to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record_break_with_quick);
        ButterKnife.bind(this);
        bindClickListeners();
        readIntentExtras();
        trackPageLoad();
        init();
    }

    /**
     * A single click handler serves the toolbar buttons and the quick-add buttons. The quick-add
     * buttons differ only in the break type, the custom flag and the preset duration they pass to
     * addBreak.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_save:
                if (validateBreaks()){
                    // The save button is disabled before the overlap check so a second tap cannot
                    // save twice. Only the overlap error dialog turns it back on; a failed
                    // validateBreaks leaves it enabled.
                    saveButton.setEnabled(false);
                    saveButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.disabled_button));
                    saveWithOverlapCheck();
                }
                break;
            case R.id.btnAddBreak:
                // A regular break starts with zero seconds and no times. Its duration is set once
                // both start and end are picked.
                addBreak("regular", false, 0);
                break;
            // The presets are in seconds: 900 is 15 minutes, 1800 is 30 minutes and 3600 is one
            // hour.
            case R.id.txtBreak15Min:
                addBreak("quick_break", false, 900);
                break;
            case R.id.txtBreak30Min:
                addBreak("quick_break", false, 1800);
                break;
            case R.id.txtBreak1Hour:
                addBreak("quick_break", false, 3600);
                break;
            case R.id.txtBreakCustom:
                // A custom quick break starts at zero. addBreak then opens the hour and minute
                // picker for it.
                addBreak("quick_break", true, 0);
                break;
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        btnAddBreak.setOnClickListener(this);
        txtBreak15Min.setOnClickListener(this);
        txtBreak30Min.setOnClickListener(this);
        txtBreak1Hour.setOnClickListener(this);
        txtBreakCustom.setOnClickListener(this);
    }

    /**
     * Parses the shift in and out strings with a numeric-offset pattern and stores their
     * difference in seconds. For example, in at 09:00 and out at 17:30 gives 30600. wacIn and
     * wacOut must both be present and parsable; a ParseException is rethrown as a
     * RuntimeException.
     */
    private void init() {
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        apiDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
        breakAdapter = new BreakAdapter(breaks, context, hasAppliedOvertimeRules);
        recyclerViewBreaks.setAdapter(breakAdapter);
        breakAdapter.setListener(this);
        SimpleDateFormat wacInParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            // The Z pattern letter of SimpleDateFormat accepts a numeric offset such as +0000 but
            // not a literal trailing Z. The replacement turns UTC strings into a form it can
            // parse.
            Date wacInDate = wacInParser.parse(wacIn.replaceAll("Z$", "+0000"));
            Date wacOutDate = wacInParser.parse(wacOut.replaceAll("Z$", "+0000"));
            long diffInMs = wacOutDate.getTime() - wacInDate.getTime();
            shiftSeconds = (int) (diffInMs / 1000);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * The overtime allowance and the overtime-rules flag are read only when both shift times are
     * present; otherwise they keep their defaults of 0 and false.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("wacIn") && getIntent().hasExtra("wacOut")) {
            wacIn = getIntent().getStringExtra("wacIn");
            wacOut = getIntent().getStringExtra("wacOut");
            overtimeSeconds = getIntent().getIntExtra("overTime", 0);
            hasAppliedOvertimeRules = getIntent().getBooleanExtra("hasAppliedOvertimeRules", false);
        }
        if (getIntent().hasExtra("breakList")) {
            ArrayList<ShiftBreak> breaksData = getIntent().getParcelableArrayListExtra("breakList");
            // Only a non-empty incoming list is kept, and only then are the durations of its
            // overtime-flagged breaks added to overtimeUsedSeconds. A missing or empty list
            // becomes a fresh empty list.
            if (breaksData != null && !getIntent().getParcelableArrayListExtra("breakList").isEmpty()) {
                breaks = getIntent().getParcelableArrayListExtra("breakList");
                sumOvertimeBreaks();
            } else {
                breaks = new ArrayList<>();
            }
        } else {
            breaks = new ArrayList<>();
        }

    }

    /**
     * Opens a picker for the break end. It defaults to the shift out time and is limited to the in
     * to out range. If either shift time is missing or unparsable, the current time is used for
     * both bounds.
     */
    private void showEndTimePicker(final int position) {
        SimpleDateFormat sdfIso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Calendar cal = Calendar.getInstance();
        Date defaultStart;
        Date allowedEnd;
        try {
            defaultStart = !TextUtils.isEmpty(wacIn) ? sdfIso.parse(wacIn.replaceAll("Z$", "+0000")) : cal.getTime();
            allowedEnd = !TextUtils.isEmpty(wacOut) ? sdfIso.parse(wacOut.replaceAll("Z$", "+0000")) : cal.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            defaultStart = cal.getTime();
            allowedEnd = cal.getTime();
        }

        pickerDialog = new SingleDateAndTimePickerDialog.Builder(activity)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(allowedEnd)
                .minDateRange(defaultStart)
                .maxDateRange(allowedEnd)
                .displayDays(false)
                .minutesStep(1)
                .title("Break end time")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // The break's ISO start string is parsed again first so its display fields
                        // and Date form are refilled. This matters for breaks loaded from the
                        // intent, which may hold only the ISO string.
                        long endMs = date.getTime();
                        if (breaks.get(position).getStart_time() != null) {
                            String start = breaks.get(position).getStart_time();
                            try {
                                Date startDate = sdfIso.parse(start.replaceAll("Z$", "+0000"));
                                breaks.get(position).setStartTime(timeFormat.format(startDate));
                                breaks.get(position).setStartDate(dateFormat.format(startDate));
                                breaks.get(position).setSelectedStartDateForApi(apiDateTimeFormat.format(startDate));
                                breaks.get(position).setSelectedStartDateForDb(startDate);
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        // The duration is computed only when a start exists. For example, a start
                        // at 10:00 and an end picked at 10:45 gives 2700 seconds. An end before
                        // the start returns early, so neither the end nor the duration is stored.
                        if (breaks.get(position).getSelectedStartDateForDb() != null) {
                            long startMs = breaks.get(position).getSelectedStartDateForDb().getTime();
                            int diffSeconds = (int) ((endMs - startMs) / 1000);
                            if (diffSeconds < 0) {
                                return;
                            }
                            // This must run before setBreakTime, because it refunds the break's
                            // old duration from overtimeUsedSeconds before testing the new one.
                            updateOvertimeForDuration(position, diffSeconds);
                            breaks.get(position).setBreakTime(diffSeconds);
                        }
                        // The end is stored in several forms: ISO for later reparsing, display
                        // strings for the row, the API string for overlap checks and the form
                        // body, and a Date for duration maths. sdfIso writes the device's own
                        // offset, not a literal Z.
                        breaks.get(position).setEnd_time(sdfIso.format(date));
                        breaks.get(position).setEndTime(timeFormat.format(date));
                        breaks.get(position).setEndDate(dateFormat.format(date));
                        breaks.get(position).setSelectedEndDateForApi(apiDateTimeFormat.format(date));
                        breaks.get(position).setSelectedEndDateForDb(date);
                        breakAdapter.notifyDataSetChanged();
                    }
                });
        pickerDialog.display();
    }


    /**
     * Mirrors showEndTimePicker for the break start, but shows as a bottom sheet and defaults to
     * the shift in time.
     */
    private void showStartTimePicker(final int position) {
        SimpleDateFormat sdfIso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Calendar cal = Calendar.getInstance();
        Date defaultStart;
        Date allowedEnd;
        try {
            defaultStart = !TextUtils.isEmpty(wacIn) ? sdfIso.parse(wacIn.replaceAll("Z$", "+0000")) : cal.getTime();
            allowedEnd = !TextUtils.isEmpty(wacOut) ? sdfIso.parse(wacOut.replaceAll("Z$", "+0000")) : cal.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            defaultStart = cal.getTime();
            allowedEnd = cal.getTime();
        }

        pickerDialog = new SingleDateAndTimePickerDialog.Builder(activity)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(defaultStart)
                .minDateRange(defaultStart)
                .maxDateRange(allowedEnd)
                .displayDays(false)
                .bottomSheet()
                .minutesStep(1)
                .title("Break start time")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // The existing end is reparsed so its Date form is present. The duration
                        // is then end minus the picked start; a negative result returns before
                        // anything is stored.
                        long startMs = date.getTime();
                        // If end time already exists, validate and compute break time
                        if (breaks.get(position).getEnd_time() != null) {
                            String end = breaks.get(position).getEnd_time();
                            try {
                                Date endDate = sdfIso.parse(end.replaceAll("Z$", "+0000"));
                                breaks.get(position).setEndTime(timeFormat.format(endDate));
                                breaks.get(position).setEndDate(dateFormat.format(endDate));
                                breaks.get(position).setSelectedEndDateForApi(apiDateTimeFormat.format(endDate));
                                breaks.get(position).setSelectedEndDateForDb(endDate);
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        if (breaks.get(position).getSelectedEndDateForDb() != null) {
                            long endMs = breaks.get(position).getSelectedEndDateForDb().getTime();
                            long diff = endMs - startMs;
                            int diffSeconds = (int) (diff / 1000);
                            if (diffSeconds < 0) {
                                return;
                            }
                            // As in the end picker, the overtime refund and recheck must see the
                            // old duration, so it runs before setBreakTime.
                            updateOvertimeForDuration(position, diffSeconds);
                            breaks.get(position).setBreakTime(diffSeconds);
                        }
                        breaks.get(position).setStart_time(sdfIso.format(date));
                        breaks.get(position).setStartTime(timeFormat.format(date));
                        breaks.get(position).setStartDate(dateFormat.format(date));
                        breaks.get(position).setSelectedStartDateForApi(apiDateTimeFormat.format(date));
                        breaks.get(position).setSelectedStartDateForDb(date);
                        breakAdapter.notifyDataSetChanged();
                    }
                });
        pickerDialog.display();
    }

    /**
     * New breaks are unpaid. A preset quick break under overtime rules is not added here:
     * showOvertimeConfirm adds it once the user answers, with -1 as an unused position. All other
     * breaks are appended at once.
     */
    private void addBreak(String breakType, boolean isCustomTime, int breakTime) {
        ShiftBreak shiftBreak = new ShiftBreak();
        shiftBreak.setBreakType(breakType);
        shiftBreak.setIs_paid_break(false);
        shiftBreak.setBreakTime(breakTime);
        shiftBreak.setCustomTime(isCustomTime);
        if (breakType.equalsIgnoreCase("quick_break") && !isCustomTime) {
            if (hasAppliedOvertimeRules) {
                showOvertimeConfirm(shiftBreak, -1);
            } else {
                shiftBreak.setOvertime(false);
                breaks.add(shiftBreak);
                breakAdapter.notifyDataSetChanged();
            }
        } else {
            breaks.add(shiftBreak);
            breakAdapter.notifyDataSetChanged();
            // Only a custom quick break reaches this point with zero seconds. Its row is the last
            // one in the list, so that index is passed to the duration picker.
            if (breakType.equalsIgnoreCase("quick_break") && breakTime == 0) {
                showBreakDurationPicker(breaks.size() - 1, 0, true);
            }
        }
    }

    /**
     * Edits a break's duration in hours and minutes. existingSeconds seeds the wheels; for
     * example, 5400 shows 1 hour and 30 minutes. Tapping outside the dialog closes it without
     * running OK, which leaves the duration unchanged.
     */
    private void showBreakDurationPicker(final int position, int existingSeconds, boolean isQuickBreak) {
        View popupView = getLayoutInflater().inflate(R.layout.custom_add_break_time_dialog, null);
        final WheelHourPicker hourPicker = popupView.findViewById(R.id.spinnerHour);
        final WheelMinutePicker minutePicker = popupView.findViewById(R.id.spinnerMinutes);
        minutePicker.setStepSizeMinutes(1);
        if (existingSeconds > 0) {
            int h = existingSeconds / 3600;
            int m = (existingSeconds % 3600) / 60;
            minutePicker.setDefault(m + "");
            hourPicker.setDefault(h + "");
        } else {
            minutePicker.setDefault("00");
            hourPicker.setDefault("00");
        }

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Converts the wheels to seconds; for example, 1 hour and 15 minutes gives 4500.
                // The duration is stored before any overtime check, so the checks below read the
                // new value.
                int totalSeconds = hourPicker.getCurrentHour() * 60 * 60 + minutePicker.getCurrentMinute() * 60;
                breaks.get(position).setBreakTime(totalSeconds);
                if (!hasAppliedOvertimeRules) {
                    breaks.get(position).setOvertime(false);
                    breakAdapter.notifyDataSetChanged();
                } else {
                    // A new custom quick break asks whether it counts as overtime. An existing
                    // overtime break being edited instead has its old duration refunded and the
                    // new one rechecked.
                    if (isQuickBreak) {
                        showOvertimeConfirm(null, position);
                    } else {
                        if (breaks.get(position).isOvertime()) {
                            overtimeUsedSeconds = overtimeUsedSeconds - existingSeconds;
                            // Example: an allowance of 3600 with 1800 used, of which this break's
                            // old 900 is part. After the refund, 900 is used. A new value of 1200
                            // gives 2100, which is within 3600, so the flag stays and 1200 is
                            // added. A failed check clears the flag and leaves the refund in
                            // place.
                            if (overtimeSeconds >= breaks.get(position).getBreakTime() && overtimeSeconds >= overtimeUsedSeconds + breaks.get(position).getBreakTime()) {
                                breaks.get(position).setBreakTime(totalSeconds);
                                overtimeUsedSeconds = overtimeUsedSeconds + totalSeconds;
                            } else {
                                breaks.get(position).setBreakTime(totalSeconds);
                                breaks.get(position).setOvertime(false);
                                showInfoPopup(getString(R.string.break_overtime_validation_text));
                            }
                            breakAdapter.notifyDataSetChanged();
                        } else {
                            breakAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        dialogBuilder.setNeutralButton("", null);
        dialogBuilder.setView(popupView);
        Dialog breakTimeDialog = dialogBuilder.create();
        breakTimeDialog.setCanceledOnTouchOutside(true);
        breakTimeDialog.show();
    }

    /**
     * If a regular break falls outside the shift, shows an error whose OK button turns the save
     * button back on. Otherwise the result is saved.
     */
    private void saveWithOverlapCheck() {
        if (hasBreakOverlapWithShift()) {
            AppUtils.showMessageDialog(activity, "Break time overlaps WAC in / WAC out time", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    saveButton.setEnabled(true);
                    saveButton.setBackground(getResources().getDrawable(R.drawable.on_boarding_gradient_button));
                }
            });
        } else {
            saveBreakResult();
        }
    }

    /**
     * Only regular breaks are checked. A break counts as bad if it starts before shift in, ends
     * before shift in, ends after shift out, or starts after it ends. The API strings have minute
     * precision, so equal minutes are not flagged. validateBreaks has already made sure both API
     * times of each regular break are non-null.
     */
    private boolean hasBreakOverlapWithShift() {
        if (breaks.size() > 0) {
            for (int i = 0; i < breaks.size(); i++) {
                if (breaks.get(i).getBreakType().equalsIgnoreCase("regular")) {
                    String log = "";
                    log += breaks.get(i).getStart_time() + "--" + AppUtils.formatDateTimeAmPm(wacIn) + "--" + AppUtils.formatDateTimeAmPm(wacOut);
                    String breakStartDateTime = breaks.get(i).getStartTimeForApi();
                    String shiftInDateTime = AppUtils.formatDateTimeAmPm(wacIn);
                    // AppUtils.formatDateTimeAmPm output is parsed with the same "dd/MM/yyyy hh:mm
                    // a" pattern as the break strings, so both sides are compared as Dates. A
                    // parse failure leaves that Date null, and each comparison that needs it is
                    // skipped.
                    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
                    java.util.Date inStart = null;
                    java.util.Date inShiftIn = null;
                    try {
                        inStart = formatter.parse(breakStartDateTime);
                        if (!TextUtils.isEmpty(shiftInDateTime)) {
                            inShiftIn = formatter.parse(shiftInDateTime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    System.out.println(inStart);
                    if (inStart != null && inShiftIn != null && inStart.compareTo(inShiftIn) < 0) {
                        return true;
                    }
                    String breakEndDateTime = breaks.get(i).getEndTimeForApi();
                    java.util.Date inEnd = null;
                    try {
                        inEnd = formatter.parse(breakEndDateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    System.out.println(inEnd);
                    if (inEnd != null && inShiftIn != null && inEnd.compareTo(inShiftIn) < 0) {
                        return true;
                    }
                    String shiftOutDateTime = AppUtils.formatDateTimeAmPm(wacOut);
                    java.util.Date inShiftOut = null;
                    try {
                        inEnd = formatter.parse(breakEndDateTime);
                        if (!TextUtils.isEmpty(shiftOutDateTime)) {
                            inShiftOut = formatter.parse(shiftOutDateTime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    System.out.println(inEnd);
                    if (inEnd != null && inShiftOut != null && inEnd.compareTo(inShiftOut) > 0) {
                        return true;
                    }
                    if (inStart != null && inEnd != null && inStart.compareTo(inEnd) > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Form keys are indexed per break, and a regular break sends start and end while a quick break
     * sends only break_time in seconds. Removed ids follow after the current breaks, each marked
     * with _destroy. For example, two kept breaks and one removed id put the removed one at index
     * 2.
     */
    private void saveBreakResult() {
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        mBuilder.setType(MultipartBody.FORM);
        if (!breaks.isEmpty()) {
            for (int i = 0; i < breaks.size(); i++) {
                if (!TextUtils.isEmpty(breaks.get(i).getId()) && !breaks.get(i).getId().isEmpty()) {
                    mBuilder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][id]", breaks.get(i).getId());
                }
                if (breaks.get(i).getBreakType().equalsIgnoreCase("regular")) {
                    mBuilder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][start_time]", breaks.get(i).getStartTimeForApi());
                    mBuilder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][end_time]", breaks.get(i).getEndTimeForApi());
                } else {
                    mBuilder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][break_time]", String.valueOf(breaks.get(i).getBreakTime()));
                }
                mBuilder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][is_paid_break]", String.valueOf(breaks.get(i).isIs_paid_break()));
            }
        }
        if (!removedBreakIds.isEmpty()) {
            for (int i = 0; i < removedBreakIds.size(); i++) {
                int index = breaks.size() + i;
                mBuilder.addFormDataPart("track_hour[shift_breaks_attributes][" + index + "][id]", removedBreakIds.get(i));
                mBuilder.addFormDataPart("track_hour[shift_breaks_attributes][" + index + "][_destroy]", "true");
            }
        }

        // For an approved record, any break whose ISO start equals that of a removed regular break
        // is also taken out of the list that is returned.
        if (SessionState.isRecordApproved) {
            if (!removedBreaks.isEmpty()) {
                for (int j = 0; j < removedBreaks.size(); j++) {
                    if (removedBreaks.get(j).getBreakType().equalsIgnoreCase("regular")) {
                        for (int i = 0; i < breaks.size(); i++) {
                            if (Objects.equals(breaks.get(i).getStart_time(), removedBreaks.get(j).getStart_time())) {
                                breaks.remove(breaks.get(i));
                            }
                        }
                    }
                }
            }
        }
        // Logs the save with the device id and the stored user id, as trackPageLoad does on load.
        Bundle bundle = new Bundle();
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        bundle.putString("device_id", android_id);
        bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
        analytics.logEvent("record_add_beak_save", bundle);
        Intent intent = new Intent();
        // The caller receives the final breaks, their count and the removed breaks that had server
        // ids.
        intent.putExtra("record_break_size", breaks.size());
        intent.putParcelableArrayListExtra("breakList", breaks);
        intent.putParcelableArrayListExtra("removedBreakList", removedBreaks);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * First totals all break durations. Then it fails if any regular break lacks an API start or
     * end, or if the total is longer than the shift; the second case shows a popup. For example, a
     * 30600-second shift with breaks of 1800 and 3600 passes, since 5400 is within it. An empty
     * list counts as filled.
     */
    private boolean validateBreaks() {
        sumBreakTimes();
        boolean isValid = false;
        boolean isBreaksFilled = false;
        for (int i = 0; i < breaks.size(); i++) {
            // A quick break only needs a duration, so it always counts as filled. One incomplete
            // regular break stops the loop with the result false.
            if (breaks.get(i).getBreakType().equalsIgnoreCase("regular")) {
                if (breaks.get(i).getStartTimeForApi() == null || breaks.get(i).getEndTimeForApi() == null) {
                    isBreaksFilled = false;
                    break;
                } else {
                    isBreaksFilled = true;
                }
            } else {
                isBreaksFilled = true;
            }
        }

        if (breaks.size() == 0) {
            isBreaksFilled = true;
        }
        if (totalBreakSeconds > shiftSeconds) {
            showInfoPopup("The total break time cannot be more than the total shift time.");
        } else {
            isValid = isBreaksFilled;
        }
        return isValid;
    }

    /**
     * Shows the message as HTML with clickable links, hides the title, and closes on OK or on a
     * tap outside.
     */
    private void showInfoPopup(String errorMessage) {
        View popupView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        final TextView ok = popupView.findViewById(R.id.txtOk);
        TextView heading = popupView.findViewById(R.id.txtInformationText);
        TextView txtTitle = popupView.findViewById(R.id.txtInfoHeading);
        heading.setText(Html.fromHtml(errorMessage, Html.FROM_HTML_MODE_LEGACY));
        heading.setMovementMethod(LinkMovementMethod.getInstance());
        heading.setLinkTextColor(Color.parseColor("#3366CC"));
        txtTitle.setVisibility(View.GONE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(popupView);
        final AlertDialog teacherConfirmationDialog = dialogBuilder.create();
        teacherConfirmationDialog.setCanceledOnTouchOutside(true);
        teacherConfirmationDialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                teacherConfirmationDialog.dismiss();
            }
        });
    }

    /**
     * Sets the analytics field that saveBreakResult later uses, then logs the page load.
     */
    private void trackPageLoad() {
        analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Record Add Break", null);
        Bundle bundle = new Bundle();
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        bundle.putString("device_id", android_id);
        bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
        analytics.logEvent("record_add_break_page_load", bundle);
    }

    /**
     * Resets before summing, so repeated saves do not count the same breaks twice.
     */
    private void sumBreakTimes() {
        totalBreakSeconds = 0;
        if (breaks.size() > 0) {
            for (ShiftBreak breakItem : breaks) {
                totalBreakSeconds += breakItem.getBreakTime();
            }
        }

    }

    /**
     * Adds to the current overtimeUsedSeconds without resetting it. It runs once, for the list
     * loaded from the intent.
     */
    private void sumOvertimeBreaks() {
        if (breaks != null && breaks.size() > 0) {
            for (ShiftBreak breakItem : breaks) {
                if (breakItem.isOvertime()) {
                    overtimeUsedSeconds += breakItem.getBreakTime();
                }
            }
        }
    }

    /**
     * Refunds the break's stored duration if it is flagged as overtime, then keeps the flag only
     * if newSeconds fits the allowance on its own and together with what is already used. A break
     * that is not flagged is left alone.
     */
    private void updateOvertimeForDuration(int position, int newSeconds) {
        ShiftBreak shiftBreak = breaks.get(position);
        if (shiftBreak.isOvertime()) {
            overtimeUsedSeconds = overtimeUsedSeconds - shiftBreak.getBreakTime();
            // Example: an allowance of 2700 with 1800 used by other breaks. A new duration of 900
            // gives 2700, so the flag stays; 1000 would give 2800, so the flag is cleared and a
            // popup is shown.
            if (overtimeSeconds >= newSeconds && overtimeSeconds >= overtimeUsedSeconds + newSeconds) {
                overtimeUsedSeconds = overtimeUsedSeconds + newSeconds;
            } else {
                shiftBreak.setOvertime(false);
                showInfoPopup(getString(R.string.break_overtime_validation_text));
            }
        }
    }

    /**
     * Dispatches row events from BreakAdapter by the id of the clicked view. isOn carries the
     * state of the paid or overtime switch.
     */
    @Override
    public void onBreakChanged(View v, int position, boolean isOn) {
        switch (v.getId()) {
            case R.id.txtTitle:
                showBreakDurationPicker(position, breaks.get(position).getBreakTime(), false);
                break;
            case R.id.txtRemove:
                if (removedBreaks == null) {
                    removedBreaks = new ArrayList<>();
                }
                // Only breaks with a server id are kept for deletion. Removing a flagged break
                // returns its duration to the overtime allowance before it leaves the list.
                if (!TextUtils.isEmpty(breaks.get(position).getId())) {
                    removedBreakIds.add(breaks.get(position).getId());
                    removedBreaks.add(breaks.get(position));
                }

                if (breaks.get(position).isOvertime()) {
                    overtimeUsedSeconds = overtimeUsedSeconds - breaks.get(position).getBreakTime();
                }
                breaks.remove(position);
                breakAdapter.notifyDataSetChanged();
                break;
            case R.id.end_layout:
                showEndTimePicker(position);
                break;
            // Only changes the paid flag; the switch already shows the new state, so the list is
            // not refreshed.
            case R.id.switch_button:
                breaks.get(position).setIs_paid_break(isOn);
                break;
            case R.id.overtimeSwitch:
                // The refund comes first so that switching on an already flagged break does not
                // count its duration twice.
                if (breaks.get(position).isOvertime()) {
                    overtimeUsedSeconds = overtimeUsedSeconds - breaks.get(position).getBreakTime();
                }
                if (isOn) {
                    if (overtimeSeconds >= breaks.get(position).getBreakTime() && overtimeSeconds >= overtimeUsedSeconds + breaks.get(position).getBreakTime()) {
                        overtimeUsedSeconds = overtimeUsedSeconds + breaks.get(position).getBreakTime();
                        breaks.get(position).setOvertime(true);
                    } else {
                        showInfoPopup(getString(R.string.break_overtime_validation_text));
                        breaks.get(position).setOvertime(false);
                        // A refused request clears the flag and refreshes the list so the switch
                        // shows off again.
                        breakAdapter.notifyDataSetChanged();
                    }
                } else {
                    breaks.get(position).setOvertime(false);
                }
                break;
            case R.id.start_layout:
                showStartTimePicker(position);
                break;
        }
    }

    /**
     * Asks whether a break is overtime, in two modes. A non-null shiftBreak is a new preset quick
     * break that either answer adds to the list. A null shiftBreak with a position is a break
     * already in the list. On Yes the flag is set only if the duration fits the remaining
     * allowance.
     */
    private void showOvertimeConfirm(ShiftBreak shiftBreak, int position) {
        View popupView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        final TextView ok = popupView.findViewById(R.id.txtOk);
        final TextView cancel = popupView.findViewById(R.id.txtCancel);
        TextView heading = popupView.findViewById(R.id.txtInformationText);
        TextView txtTitle = popupView.findViewById(R.id.txtInfoHeading);
        heading.setText(getString(R.string.rota_break_overtime_confirm));
        txtTitle.setVisibility(View.GONE);

        // Loads the bold font from the app's assets for the question text.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/avenir_next_bold.ttf");
        heading.setTypeface(face);
        cancel.setVisibility(View.VISIBLE);
        cancel.setTextColor(getColor(R.color.colorPrimary));
        ok.setText("Yes");
        cancel.setText("No");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(popupView);
        final AlertDialog teacherConfirmationDialog = dialogBuilder.create();
        teacherConfirmationDialog.setCanceledOnTouchOutside(true);
        teacherConfirmationDialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                teacherConfirmationDialog.dismiss();
                // The existing break's duration is added to overtimeUsedSeconds only when the flag
                // is set. A refused request leaves the used total unchanged.
                if (shiftBreak == null) {
                    if (overtimeSeconds >= breaks.get(position).getBreakTime() && overtimeSeconds >= overtimeUsedSeconds + breaks.get(position).getBreakTime()) {
                        overtimeUsedSeconds = overtimeUsedSeconds + breaks.get(position).getBreakTime();
                        breaks.get(position).setOvertime(true);
                    } else {
                        breaks.get(position).setOvertime(false);
                        showInfoPopup(getString(R.string.break_overtime_validation_text));
                    }
                } else {
                    if (overtimeSeconds >= shiftBreak.getBreakTime() && overtimeSeconds >= overtimeUsedSeconds + shiftBreak.getBreakTime()) {
                        shiftBreak.setOvertime(true);
                        overtimeUsedSeconds = overtimeUsedSeconds + shiftBreak.getBreakTime();
                    } else {
                        shiftBreak.setOvertime(false);
                        showInfoPopup(getString(R.string.break_overtime_validation_text));
                    }
                    // The new break is added whether or not the overtime check passed; it is
                    // unflagged if the check failed.
                    breaks.add(shiftBreak);
                }
                breakAdapter.notifyDataSetChanged();
            }
        });

        // A tap outside the dialog dismisses it without either handler, so a new preset break
        // passed in is not added in that case.
        cancel.setOnClickListener(v -> onOvertimeDismissed(teacherConfirmationDialog, shiftBreak, position, v));
    }

    /**
     * Handles No: the break is marked as not overtime, and a new preset break is still appended.
     * overtimeUsedSeconds is left unchanged.
     */
    private void onOvertimeDismissed(AlertDialog confirmationDialog, ShiftBreak shiftBreak, int position, View v) {
        confirmationDialog.dismiss();
        if (shiftBreak == null) {
            breaks.get(position).setOvertime(false);
        } else {
            shiftBreak.setOvertime(false);
            breaks.add(shiftBreak);
        }
        breakAdapter.notifyDataSetChanged();
    }
}
