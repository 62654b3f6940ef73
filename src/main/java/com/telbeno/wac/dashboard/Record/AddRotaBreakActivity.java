/*
 * Lets the user view and edit the breaks of one shift and hands the edited list back to the
 * calling screen as an activity result. Shift bounds, existing breaks, a read-only flag and
 * overtime rules arrive as intent extras; they must be read before init builds the list adapter
 * and computes the shift length. Regular breaks get start and end times from pickers bounded by
 * the shift, while quick breaks carry a duration in seconds taken from fixed buttons or an hour
 * and minute dialog. Overtime marking is checked against a budget summed from the overtime rules,
 * and overtimeUsedSeconds is adjusted as breaks are marked, edited or removed. Saving validates
 * the breaks, checks regular ones against the shift bounds, then returns the kept breaks and the
 * ids of removed stored breaks.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.rotaBreak.RotaBreaks;
import com.telbeno.wac.model.trackhours.AppliedOvertimeRules;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import androidx.appcompat.content.res.AppCompatResources;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MultipartBody;

public class AddRotaBreakActivity extends WacBaseActivity implements View.OnClickListener, BreakListAdapter.BreakChangeListener {

    @BindView(R.id.txtBreak15Min)
    TextView txtBreak15Min;
    @BindView(R.id.txtBreak30Min)
    TextView txtBreak30Min;
    @BindView(R.id.txtBreakCustom)
    TextView txtBreakCustom;
    @BindView(R.id.txtBreak1Hour)
    TextView txtBreak1Hour;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.button_save)
    Button saveButton;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.btnAddBreak)
    ImageView btnAddBreak;
    @BindView(R.id.llTopBtnLayout)
    LinearLayout llTopBtnLayout;
    @BindView(R.id.recyclerViewBreaks)
    RecyclerView recyclerViewBreaks;
    /**
     * Working list of breaks. readIntentExtras may replace it with the list from the intent before
     * init hands it to the adapter, and every change to it here is followed by
     * notifyDataSetChanged.
     */
    ArrayList<RotaBreaks> breaks = new ArrayList<>();
    /**
     * Removed breaks that already had a server id (id > 0). They are only collected here; only
     * their ids are returned.
     */
    ArrayList<RotaBreaks> removedBreaks = new ArrayList<>();
    /**
     * String ids of removed stored breaks, returned as "removedBreakList" and appended to the form
     * after the kept breaks with a destroy flag.
     */
    ArrayList<String> removedBreakIds = new ArrayList<>();
    /**
     * The three formatters are created in init and used by the picker callbacks for a display
     * time, a display date and the API string that breakOverlapsShift later parses with the same
     * pattern.
     */
    SimpleDateFormat timeFormat;
    SimpleDateFormat dayDateFormat;
    SimpleDateFormat apiDateTimeFormat;
    Context context = AddRotaBreakActivity.this;
    private SingleDateAndTimePickerDialog.Builder dateTimePicker;
    private Activity activity = AddRotaBreakActivity.this;
    private String shiftStartTime;
    private String shiftEndTime;
    /**
     * shiftSeconds is set once in init from the shift bounds; totalBreakSeconds is recomputed from
     * scratch on each validation.
     */
    private int shiftSeconds = 0, totalBreakSeconds = 0;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Built in init with readOnly and hasOvertimeRules, so both flags must be final by then; it
     * reports row actions back through onBreakChanged.
     */
    BreakListAdapter breaksAdapter;
    /**
     * True when opened with "fromRotaView" set; init then hides every add control, and Save only
     * goes back.
     */
    boolean readOnly = false;
    ArrayList<AppliedOvertimeRules> overtimeRules;
    /**
     * Overtime budget and amount used, in seconds. The limit is the sum of the rules' total times,
     * and used is the sum of the durations of breaks flagged as overtime.
     */
    int overtimeLimitSeconds = 0, overtimeUsedSeconds = 0;
    /**
     * Set only when at least one overtime rule is passed; without it quick breaks are never
     * offered as overtime.
     */
    boolean hasOvertimeRules = false;

    private final int startYear = 2020;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before init, because init reads breaks, readOnly,
        // hasOvertimeRules and both shift times.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rota_break);
        ButterKnife.bind(this);
        bindClickListeners();
        readIntentExtras();
        trackPageLoad();
        init();
    }


    private void trackPageLoad() {
        // Logs the screen name and a page load event tagged with the device's Android id and the
        // stored user id.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Record Add Break", null);

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
        firebaseAnalytics.logEvent("record_add_break_page_load", bundle);
    }

    private boolean validateBreaks() {

        // Refreshes totalBreakSeconds so the shift length check below sees the current durations.
        computeTotalBreakTime();

        boolean isValid = false;

        // A regular break is valid only with both API start and end strings set; the first one
        // missing either ends the loop with false. Quick breaks only need a duration, which every
        // quick break already has.
        for (int i = 0; i < breaks.size(); i++) {
            if (breaks.get(i).getBreakType().equalsIgnoreCase("regular")) {
                if (breaks.get(i).getStartTimeForApi() != null && breaks.get(i).getEndTimeForApi() != null) {
                    isValid = true;
                } else {
                    isValid = false;
                    break;
                }
            } else {
                isValid = true;
            }
        }

        // An empty list has nothing to check and counts as valid.
        if (breaks.size() == 0) {
            isValid = true;
        }

        // This check runs last and overrides the loop. Example: an 8 hour shift gives 28800
        // seconds, so breaks of 900 and 1800 seconds (2700 total) pass, but breaks adding up to
        // 30000 seconds show the popup and fail.
        if (totalBreakSeconds > shiftSeconds) {
            showInfoPopup("The total break time cannot be more than the total shift time.");
            return false;
        }

        return isValid;
    }

    /**
     * Returns true as soon as any regular break starts before the shift starts, ends before the
     * shift starts, ends after the shift ends, or starts after it ends. Quick breaks have no times
     * and are skipped.
     */
    private boolean breakOverlapsShift() {
        if (breaks.size() > 0) {
            for (int i = 0; i < breaks.size(); i++) {
                if (breaks.get(i).getBreakType().equalsIgnoreCase("regular")) {

                    String x = breaks.get(i).getStartTime() + "--" + AppUtils.formatDateTimeAmPm(shiftStartTime) + "--" + AppUtils.formatDateTimeAmPm(shiftEndTime);

                    // Both API strings are non-null here because confirmAndSave runs only after
                    // validateBreaks has passed, and parse would throw on a null string.
                    String getBreakStartTimeString = breaks.get(i).getStartTimeForApi();
                    String getShiftStartTimeString = AppUtils.formatDateTimeAmPm(shiftStartTime);
                    // Parses both sides with the same English am/pm pattern the pickers write, so
                    // comparisons are at minute precision. A string that fails to parse leaves its
                    // date null, and every check that needs it is skipped.
                    SimpleDateFormat formatterStart = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
                    Date date1 = null;
                    Date date2 = null;

                    try {
                        date1 = formatterStart.parse(getBreakStartTimeString);

                        if (!TextUtils.isEmpty(getShiftStartTimeString))
                            date2 = formatterStart.parse(getShiftStartTimeString);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    System.out.println(date1);

                    // Break starts before the shift starts.
                    if (date1 != null && date2 != null) {
                        if (date1.compareTo(date2) < 0) {
                            return true;
                        }
                    }

                    String getBreakEndTimeString = breaks.get(i).getEndTimeForApi();

                    Date date3 = null;

                    try {
                        date3 = formatterStart.parse(getBreakEndTimeString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    System.out.println(date3);

                    // Break ends before the shift starts.
                    if (date3 != null && date2 != null) {
                        if (date3.compareTo(date2) < 0) {
                            return true;
                        }
                    }

                    // The shift end is parsed only once the checks against the shift start have
                    // passed.
                    String getShiftEndTimeString = AppUtils.formatDateTimeAmPm(shiftEndTime);
                    Date date4 = null;

                    try {
                        date3 = formatterStart.parse(getBreakEndTimeString);

                        if (!TextUtils.isEmpty(getShiftEndTimeString))
                            date4 = formatterStart.parse(getShiftEndTimeString);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    System.out.println(date3);

                    // Break ends after the shift ends.
                    if (date3 != null && date4 != null) {
                        if (date3.compareTo(date4) > 0) {
                            return true;
                        }
                    }

                    // Start later than end, such as 02:00 PM to 01:00 PM on the same day.
                    if (date1 != null && date3 != null) {
                        if (date1.compareTo(date3) > 0) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Builds a multipart form in nested attributes style, then returns the breaks, their count and
     * the removed ids to the caller and closes the screen.
     */
    private void submitBreaks() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Kept breaks take indexes 0 to size - 1. An id part is added only for breaks already
        // stored (id > 0), so new breaks carry no id.
        if (breaks.size() > 0) {
            for (int i = 0; i < breaks.size(); i++) {

                if (breaks.get(i).getId() > 0) {
                    builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][id]", String.valueOf(breaks.get(i).getId()));
                }

                // Regular breaks send start and end times; quick breaks send their duration in
                // seconds as break_time.
                if (breaks.get(i).getBreakType().equalsIgnoreCase("regular")) {
                    builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][start_time]", breaks
                            .get(i).getStartTimeForApi());
                    builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][end_time]", breaks
                            .get(i).getEndTimeForApi());
                } else {
                    builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][break_time]", String.valueOf(breaks.get(i).getTotalBreakTime()));
                }

                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][is_paid_break]", String.valueOf(breaks.get(i).getIsPaidBreak()));

            }
        }

        // Removed ids are placed after the kept breaks so indexes never collide. Example: two kept
        // breaks use 0 and 1, so one removed id goes to index 2 with _destroy set to "true".
        if (removedBreakIds != null && removedBreakIds.size() > 0) {
            for (int i = 0; i < removedBreakIds.size(); i++) {
                int position = breaks.size() + i;
                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + position + "][id]", removedBreakIds.get(i));
                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + position + "][_destroy]", "true");
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
        firebaseAnalytics.logEvent("rota_add_beak_save", bundle);


        // The caller gets the edited list itself plus the removed ids; removed RotaBreaks objects
        // are not returned.
        Intent intent = new Intent();
        intent.putExtra("record_break_size", breaks.size());
        intent.putParcelableArrayListExtra("breakList", breaks);
        intent.putStringArrayListExtra("removedBreakList", removedBreakIds);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void init() {
        // The display formats use the device locale, while the API format is fixed to English so
        // "AM" and "PM" parse the same on every device.
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        apiDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);

        // The adapter gets readOnly and hasOvertimeRules as they stand now, so both must be set
        // before this call.
        breaksAdapter = new BreakListAdapter(breaks, context, readOnly, hasOvertimeRules);
        recyclerViewBreaks.setAdapter(breaksAdapter);
        breaksAdapter.setListener(this);
        // Read-only mode hides the quick break buttons, the add button and the action label.
        if (readOnly) {
            llTopBtnLayout.setVisibility(View.GONE);
            btnAddBreak.setVisibility(View.GONE);
            actionTv.setVisibility(View.GONE);
        }

        // A trailing "Z" is rewritten as "+0000" so the pattern's zone field can parse it
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            // Shift length in seconds, used by validateBreaks. Example: 2023-05-01T09:00:00.000Z
            // to 17:00 the same day gives 28,800,000 ms, which is 28800 seconds. Both extras must
            // be present and in this form, or the screen fails here.
            Date startDate = originalFormat.parse(shiftStartTime.replaceAll("Z$", "+0000"));
            Date endDate = originalFormat.parse(shiftEndTime.replaceAll("Z$", "+0000"));
            long diff = endDate.getTime() - startDate.getTime();
            shiftSeconds = (int) (diff / 1000);
        } catch (ParseException e) {
            throw new RuntimeException(e);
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

    private void readIntentExtras() {
        // Each extra is optional; without it the field keeps its default.
        if (getIntent().hasExtra("fromRotaView")) {
            readOnly = getIntent().getBooleanExtra("fromRotaView", false);
        }
        if (getIntent().hasExtra("shiftStartTime") && getIntent().hasExtra("shiftEndTime")) {
            shiftStartTime = getIntent().getStringExtra("shiftStartTime");
            shiftEndTime = getIntent().getStringExtra("shiftEndTime");
        }
        if (getIntent().hasExtra("breakList")) {
            ArrayList<RotaBreaks> breaksArrayList = getIntent().getParcelableArrayListExtra("breakList");
            // An empty or missing list becomes a fresh ArrayList. Overtime usage is only summed
            // when there are incoming breaks to sum.
            if (breaksArrayList == null || getIntent().getParcelableArrayListExtra("breakList").isEmpty()) {
                breaks = new ArrayList<>();

            } else {
                breaks = getIntent().getParcelableArrayListExtra("breakList");
                computeOvertimeUsed();
            }
        } else {
            breaks = new ArrayList<>();
        }
        // A present but empty rules list leaves hasOvertimeRules false and the limit at 0.
        if (getIntent().hasExtra("overTimeRules")) {
            overtimeRules = getIntent().getParcelableArrayListExtra("overTimeRules");
            if (overtimeRules.size() > 0) {
                this.hasOvertimeRules = true;
            }
            computeOvertimeLimit();
        }
    }

    /**
     * Adds the durations of breaks already flagged as overtime to overtimeUsedSeconds. It does not
     * reset first, so it is meant to run once, on the incoming list.
     */
    private void computeOvertimeUsed() {
        if (breaks != null && breaks.size() > 0) {
            for (int i = 0; i < breaks.size(); i++) {
                if (breaks.get(i).isOvertime())
                    overtimeUsedSeconds += breaks.get(i).getTotalBreakTime();
            }
        }
    }

    /**
     * Counts every break's getTotalBreakTime, regular and quick, and resets first so repeated
     * validations do not pile up.
     */
    private void computeTotalBreakTime() {
        totalBreakSeconds = 0;
        if (breaks.size() > 0) {
            for (int i = 0; i < breaks.size(); i++) {
                totalBreakSeconds += breaks.get(i).getTotalBreakTime();
            }
        }
    }

    /**
     * Adds up the rules' total times into the overtime budget without resetting, so it is meant to
     * run once per screen.
     */
    private void computeOvertimeLimit() {
        if (overtimeRules != null && overtimeRules.size() > 0) {
            for (int i = 0; i < overtimeRules.size(); i++) {
                overtimeLimitSeconds += overtimeRules.get(i).getTotalTime();
            }
        }
    }

    /**
     * New breaks always start unpaid. A fixed-length quick break with overtime rules is not added
     * yet; showOvertimeConfirm adds it on Yes or No. A custom quick break (0 seconds) is added
     * right away, then the duration dialog opens for the last index as a new break.
     */
    private void addBreak(String breakType, boolean isCustomTimeChecked, int totalBreakTime) {
        RotaBreaks breaks1 = new RotaBreaks();
        breaks1.setBreakType(breakType);
        breaks1.setIsPaidBreak(false);
        breaks1.setTotalBreakTime(totalBreakTime);
        breaks1.setCustomTime(isCustomTimeChecked);

        if (breakType.equalsIgnoreCase("quick_break") && !isCustomTimeChecked) {
            // The -1 position is never read, because a non-null break makes the confirm dialog
            // take the pending break path.
            if (hasOvertimeRules)
                showOvertimeConfirm(breaks1, -1);
            else {
                breaks1.setOvertime(false);
                breaks.add(breaks1);
                breaksAdapter.notifyDataSetChanged();
            }
        } else {
            breaks.add(breaks1);
            breaksAdapter.notifyDataSetChanged();
            // Regular breaks are added with 0 seconds and no dialog; their times are set later
            // through the start and end pickers.
            if (breakType.equalsIgnoreCase("quick_break") && totalBreakTime == 0)
                showBreakDurationDialog(breaks.size() - 1, 0, true);
        }
    }

    /**
     * The end picker is limited to the shift window and opens at the shift end. An empty or
     * unparseable shift bound falls back to the current time.
     */
    private void showEndTimePicker(final int position) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date startDate;
        Date endDate;
        Calendar calendar = Calendar.getInstance();

        try {
            startDate = !TextUtils.isEmpty(shiftStartTime) ?
                    originalFormat.parse(shiftStartTime.replaceAll("Z$", "+0000")) : calendar.getTime();

            endDate = !TextUtils.isEmpty(shiftEndTime) ? originalFormat.parse(shiftEndTime.replaceAll("Z$",
                    "+0000")) : calendar.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            startDate = calendar.getTime();
            endDate = calendar.getTime();
        }

        dateTimePicker = new SingleDateAndTimePickerDialog.Builder(activity)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(endDate)
                .minDateRange(startDate)
                .maxDateRange(endDate)
                .displayDays(false)
                .minutesStep(1)
                .title("Break end time")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Stores four forms of the chosen time: HH:mm for the row, a day date, the
                        // English API string checked on save, and the raw Date.
                        breaks.get(position).setEndTimeToShow(timeFormat.format(date));
                        breaks.get(position).setEndDate(dayDateFormat.format(date));
                        breaks.get(position).setSelectedEndDateForApi(apiDateTimeFormat.format(date));
                        breaks.get(position).setSelectedEndDateForDb(date);

                        breaksAdapter.notifyDataSetChanged();

                    }
                });
        dateTimePicker.display();
    }

    /**
     * Mirrors showEndTimePicker but opens at the shift start and writes the start fields of the
     * break.
     */
    private void showStartTimePicker(final int position) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date startDate;
        Date endDate;
        Calendar calendar = Calendar.getInstance();

        try {
            startDate = !TextUtils.isEmpty(shiftStartTime) ?
                    originalFormat.parse(shiftStartTime.replaceAll("Z$", "+0000")) : calendar.getTime();

            endDate = !TextUtils.isEmpty(shiftEndTime) ? originalFormat.parse(shiftEndTime.replaceAll("Z$",
                    "+0000")) : calendar.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            startDate = calendar.getTime();
            endDate = calendar.getTime();
        }

        dateTimePicker = new SingleDateAndTimePickerDialog.Builder(activity)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(startDate)
                .minDateRange(startDate)
                .maxDateRange(endDate)
                .displayDays(false)
                .curved()
                .minutesStep(1)
                .title("Break start time")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        breaks.get(position).setStartTimeTOShow(timeFormat.format(date));
                        breaks.get(position).setStartDate(dayDateFormat.format(date));
                        breaks.get(position).setSelectedStartDateForApi(apiDateTimeFormat.format(date));
                        breaks.get(position).setSelectedStartDateForDb(date);

                        breaksAdapter.notifyDataSetChanged();
                    }
                });
        dateTimePicker.display();
    }

    /**
     * Called by the adapter for row actions and dispatched by the id of the view touched; position
     * indexes breaks as the adapter shows them.
     */
    @Override
    public void onBreakChanged(View view, int position, boolean isChecked) {

        switch (view.getId()) {
            case R.id.switch_button:
                breaks.get(position).setIsPaidBreak(isChecked);
                break;
            case R.id.start_layout:
                showStartTimePicker(position);
                break;
            case R.id.end_layout:
                showEndTimePicker(position);
                break;
            case R.id.txtRemove:
                // Only breaks with a server id are recorded for deletion; a break that was never
                // saved just disappears.
                if (removedBreaks == null) {
                    removedBreaks = new ArrayList<>();
                }
                if (breaks.get(position).getId() > 0) {
                    removedBreakIds.add(String.valueOf(breaks.get(position).getId()));
                    removedBreaks.add(breaks.get(position));
                }
                // Gives back this break's overtime seconds before removal so the budget stays in
                // step with the flagged breaks.
                if (breaks.get(position).isOvertime())
                    overtimeUsedSeconds -= breaks.get(position).getTotalBreakTime();
                breaks.remove(position);
                breaksAdapter.notifyDataSetChanged();
                break;
            // Tapping the title reopens the duration dialog with the current seconds as an
            // existing break.
            case R.id.txtTitle:
                showBreakDurationDialog(position, breaks.get(position).getTotalBreakTime(), false);
                break;
            case R.id.overtimeSwitch:
                // The break's own seconds are taken off first so the check below does not count it
                // twice when it was already flagged.
                if (breaks.get(position).isOvertime())
                    overtimeUsedSeconds -= breaks.get(position).getTotalBreakTime();
                if (isChecked) {
                    // Fits only if the break alone and the new total both stay within the budget.
                    // Example: limit 3600, used 1800; a 1800 second break makes 3600 and is
                    // accepted, a 2700 second break makes 4500 and is refused.
                    if (overtimeLimitSeconds >= breaks.get(position).getTotalBreakTime() && overtimeLimitSeconds >= overtimeUsedSeconds + breaks.get(position).getTotalBreakTime()) {
                        overtimeUsedSeconds += breaks.get(position).getTotalBreakTime();
                        breaks.get(position).setOvertime(true);
                    } else {
                        showInfoPopup(getString(R.string.break_overtime_validation_text));
                        breaks.get(position).setOvertime(false);
                        // Refreshing the list resets the switch that the user turned on.
                        breaksAdapter.notifyDataSetChanged();
                    }
                } else {
                    breaks.get(position).setOvertime(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.btnAddBreak:
                // An empty regular break, to be filled through the time pickers.
                addBreak("regular", false, 0);
                break;

            case R.id.button_save:

                if (readOnly) {
                    onBackPressed();
                } else {
                    if (validateBreaks()) {
                        // The button is disabled before confirmAndSave so a second tap can't save
                        // twice; confirmAndSave enables it again only when an overlap blocks the
                        // save.
                        saveButton.setEnabled(false);
                        saveButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.disabled_button));
                        confirmAndSave();
                    }
                }
                break;

            case R.id.txtBreak15Min:
                // Quick break durations are in seconds: 900, 1800 and 3600.
                addBreak("quick_break", false, 15 * 60);
                break;

            case R.id.txtBreak30Min:
                addBreak("quick_break", false, 30 * 60);
                break;

            case R.id.txtBreak1Hour:
                addBreak("quick_break", false, 60 * 60);
                break;

            case R.id.txtBreakCustom:
                // A custom quick break starts at 0 seconds, which makes addBreak open the duration
                // dialog.
                addBreak("quick_break", true, 0);
                break;

        }
    }

    private void confirmAndSave() {
        // Regular breaks outside the shift block saving; dismissing the message brings back the
        // enabled button and its normal background.
        if (breakOverlapsShift()) {
            AppUtils.showMessageDialog(activity, "Break time overlaps WAC in / WAC out time", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    saveButton.setEnabled(true);
                    saveButton.setBackground(getResources().getDrawable(R.drawable.on_boarding_gradient_button));

                }
            });

        } else {
            submitBreaks();
        }
    }

    // ==========================  Custom Dialogs ==================================


    private void cancelOvertimeConfirm(AlertDialog dialog, RotaBreaks updatedBreak, int position, View v) {
        // No on the overtime prompt. A null break means an existing row, which stays non-overtime;
        // otherwise the pending new break is added as non-overtime.
        dialog.dismiss();
        if (updatedBreak == null)
            breaks.get(position).setOvertime(false);
        else {
            updatedBreak.setOvertime(false);
            breaks.add(updatedBreak);
        }
        breaksAdapter.notifyDataSetChanged();
    }

    /**
     * Yes/No prompt with two modes: a non-null updatedBreak is a new break not yet in the list,
     * and a null one means the existing break at position. Touching outside closes it without
     * running either handler, so a pending new break is then not added.
     */
    private void showOvertimeConfirm(RotaBreaks updatedBreak, int position) {

        View customLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        final TextView txtOk = (TextView) customLayout.findViewById(R.id.txtOk);
        TextView txtCancel = (TextView) customLayout.findViewById(R.id.txtCancel);
        TextView txtInformationText = (TextView) customLayout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = (TextView) customLayout.findViewById(R.id.txtInfoHeading);
        txtInformationText.setText(getString(R.string.rota_break_overtime_confirm));
        txtInfoHeading.setVisibility(View.GONE);
        txtInformationText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avenir_next_bold.ttf"));
        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setTextColor(getColor(R.color.colorPrimary));
        txtOk.setText("Yes");
        txtCancel.setText("No");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton(
                        "", null)
                .setView(customLayout);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same budget rule as the overtime switch, applied to the existing break at
                // position.
                if (updatedBreak == null) {
                    if (overtimeLimitSeconds >= breaks.get(position).getTotalBreakTime() && overtimeLimitSeconds >= overtimeUsedSeconds + breaks.get(position).getTotalBreakTime()) {
                        overtimeUsedSeconds += breaks.get(position).getTotalBreakTime();
                        breaks.get(position).setOvertime(true);
                    } else {
                        breaks.get(position).setOvertime(false);
                        showInfoPopup(getString(R.string.break_overtime_validation_text));
                    }
                } else {
                    // The pending break is added whether or not it fits; it is only flagged as
                    // overtime and counted when it stays within the budget.
                    if (overtimeLimitSeconds >= updatedBreak.getTotalBreakTime() && overtimeLimitSeconds >= overtimeUsedSeconds + updatedBreak.getTotalBreakTime()) {
                        updatedBreak.setOvertime(true);
                        overtimeUsedSeconds += updatedBreak.getTotalBreakTime();
                    } else {
                        updatedBreak.setOvertime(false);
                        showInfoPopup(getString(R.string.break_overtime_validation_text));
                    }
                    breaks.add(updatedBreak);
                }
                breaksAdapter.notifyDataSetChanged();
            }
        });

        txtCancel.setOnClickListener((v) -> {
            cancelOvertimeConfirm(dialog, updatedBreak, position, v);
        });


    }

    /**
     * Shows msg as HTML with clickable links in the shared information layout; OK or a touch
     * outside closes it.
     */
    private void showInfoPopup(String msg) {
        View customLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        final TextView txtOk = (TextView) customLayout.findViewById(R.id.txtOk);
        TextView txtInformationText = (TextView) customLayout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = (TextView) customLayout.findViewById(R.id.txtInfoHeading);
        txtInformationText.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
        txtInformationText.setMovementMethod(LinkMovementMethod.getInstance());
        txtInformationText.setLinkTextColor(Color.parseColor("#3366CC"));
        txtInfoHeading.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton(
                        "", null)
                .setView(customLayout);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Hour and minute dialog for a quick break's duration. oldSeconds fills the wheels and is what
     * an existing overtime break gives back to the budget; isNewBreak picks the confirm prompt
     * instead of a silent recheck.
     */
    private void showBreakDurationDialog(int position, int oldSeconds, boolean isNewBreak) {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_add_break_time_dialog, null);
        WheelHourPicker hours = (WheelHourPicker) dialogView.findViewById(R.id.spinnerHour);
        WheelMinutePicker minutes = (WheelMinutePicker) dialogView.findViewById(R.id.spinnerMinutes);
        minutes.setStepSizeMinutes(1);
        if (oldSeconds > 0) {
            // Example: 5400 seconds opens as 1 hour and 30 minutes. Any leftover seconds below a
            // minute are dropped.
            int oldHours = oldSeconds / 3600;
            int oldMinutes = (oldSeconds % 3600) / 60;
            minutes.setDefault(oldMinutes + "");
            hours.setDefault(oldHours + "");
        } else {
            minutes.setDefault("00");
            hours.setDefault("00");
        }
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Example: 1 hour and 15 minutes is 3600 + 900 = 4500 seconds, stored on the break
                // at once.
                int totalSeconds = hours.getCurrentHour() * 60 * 60 + minutes.getCurrentMinute() * 60;
                breaks.get(position).setTotalBreakTime(totalSeconds);
                if (!hasOvertimeRules) {
                    breaks.get(position).setOvertime(false);
                    breaksAdapter.notifyDataSetChanged();
                    return;
                }
                // A new break goes through the confirm prompt. An existing break that isn't
                // flagged just keeps the new duration, and its overtime usage is unchanged.
                if (isNewBreak)
                    showOvertimeConfirm(null, position);
                else {
                    if (breaks.get(position).isOvertime()) {
                        // Swaps the old duration for the new one in the budget. Example: limit
                        // 3600, used 2700 with this break at 900; changing it to 1800 drops used
                        // to 1800, and 1800 + 1800 = 3600 fits, so used ends at 3600.
                        overtimeUsedSeconds = overtimeUsedSeconds - oldSeconds;
                        if (overtimeLimitSeconds >= breaks.get(position).getTotalBreakTime() && overtimeLimitSeconds >= overtimeUsedSeconds + breaks.get(position).getTotalBreakTime()) {
                            breaks.get(position).setTotalBreakTime(totalSeconds);
                            overtimeUsedSeconds += totalSeconds;
                        } else {
                            // Too long for the budget: the new duration stays, but the break loses
                            // its overtime flag, and its old seconds are already taken off the
                            // total.
                            breaks.get(position).setTotalBreakTime(totalSeconds);
                            breaks.get(position).setOvertime(false);
                            showInfoPopup(getString(R.string.break_overtime_validation_text));
                        }
                        breaksAdapter.notifyDataSetChanged();
                    }
                }

            }
        })
                .setNegativeButton("", null)
                .setView(dialogView);
        Dialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    // =========================== Custom Dialogs ==================================
}
