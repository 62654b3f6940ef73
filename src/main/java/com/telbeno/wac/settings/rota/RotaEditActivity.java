/*
 * Lets a user edit one week of rota shifts, seven day slots each with a time-range field and a
 * day-off switch, and post the changes to the workplace API. buildWeekLabelForOffset and the
 * previous and next week builders fill the slot dates with fillWeekDays and then call fetchRota,
 * whose non-empty response reaches fillFromResponse after 200 ms. Slot state lives in parallel
 * numbered fields that onTimeSet, onCheckedChanged, the fill methods and resetFields write, and
 * submitRota reads. Week arrows check hasUnsavedChanges and may open showSaveDialog, after which
 * reloadWeek completes the recorded move or, once trySave has run, closes the screen.
 */
package com.telbeno.wac.settings.rota;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import timepicker.TimeRangePickerDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.rota.ui.TimeRange;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONObject;

/**
 * Serves as click, time-range and switch listener for its own views, so onClick, onTimeSet and
 * onCheckedChanged dispatch on view ids or on pickerTarget instead of using separate listener
 * objects. Slots are numbered 0 to 6 from the first shown day, and that day depends on
 * currentOffset and weekShift rather than on a fixed weekday.
 */
public class RotaEditActivity extends WacBaseActivity implements View.OnClickListener, TimeRangePickerDialog.OnTimeSetListener, SwitchButton.OnCheckedChangeListener {
    /**
     * The views below are injected by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call. Each slot N has a TextInputLayout, an edit field ETN and a switchButtonN,
     * plus a tvDayN and tvDateN header.
     */
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.left_icon_button)
    ImageView leftIconButton;
    @BindView(R.id.right_icon_button)
    ImageView rightIconButton;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;
    @BindView(R.id.input_edit_text_layout_0)
    TextInputLayout ETLayout0;
    /**
     * Shows slot 0's shift as a "start - end" text or as "Off". Tapping it opens the picker with
     * pickerTarget 1, and parseTimeRange reads this text back, so the text must keep the form
     * onTimeSet writes for the picker to open at the shown times.
     */
    @BindView(R.id.input_edit_text_0)
    TextInputEditText ET0;
    /**
     * Checked means the day is off. Its changes arrive in onCheckedChanged, which rewrites ET0 and
     * slot 0's day-off and change flags.
     */
    @BindView(R.id.switch_button_0)
    SwitchButton switchButton0;
    @BindView(R.id.input_edit_text_layout_1)
    TextInputLayout ETLayout1;
    @BindView(R.id.input_edit_text_1)
    TextInputEditText ET1;
    @BindView(R.id.switch_button_1)
    SwitchButton switchButton1;
    @BindView(R.id.input_edit_text_layout_2)
    TextInputLayout ETLayout2;
    @BindView(R.id.input_edit_text_2)
    TextInputEditText ET2;
    @BindView(R.id.switch_button_2)
    SwitchButton switchButton2;
    @BindView(R.id.input_edit_text_layout_3)
    TextInputLayout ETLayout3;
    @BindView(R.id.input_edit_text_3)
    TextInputEditText ET3;
    @BindView(R.id.switch_button_3)
    SwitchButton switchButton3;
    @BindView(R.id.input_edit_text_layout_4)
    TextInputLayout ETLayout4;
    @BindView(R.id.input_edit_text_4)
    TextInputEditText ET4;
    @BindView(R.id.switch_button_4)
    SwitchButton switchButton4;
    @BindView(R.id.input_edit_text_layout_5)
    TextInputLayout ETLayout5;
    @BindView(R.id.input_edit_text_5)
    TextInputEditText ET5;
    @BindView(R.id.switch_button_5)
    SwitchButton switchButton5;
    @BindView(R.id.input_edit_text_layout_6)
    TextInputLayout ETLayout6;
    @BindView(R.id.input_edit_text_6)
    TextInputEditText ET6;
    @BindView(R.id.switch_button_6)
    SwitchButton switchButton6;
    /**
     * Runs autoFillLastWeek only when AppPreferences reports that no sync is required; otherwise
     * onClick shows the Blocked popup.
     */
    @BindView(R.id.auto_fill_last_week_button)
    Button autoFillLastWeekButton;
    @BindView(R.id.auto_fill_last_week_layout)
    LinearLayout autoFillLastWeekLayout;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.tv_day_0)
    TextView tvDay0;
    @BindView(R.id.tv_day_1)
    TextView tvDay1;
    @BindView(R.id.tv_day_2)
    TextView tvDay2;
    @BindView(R.id.tv_day_3)
    TextView tvDay3;
    @BindView(R.id.tv_day_4)
    TextView tvDay4;
    @BindView(R.id.tv_day_5)
    TextView tvDay5;
    @BindView(R.id.tv_day_6)
    TextView tvDay6;
    @BindView(R.id.tv_date_0)
    TextView tvDate0;
    @BindView(R.id.tv_date_1)
    TextView tvDate1;
    @BindView(R.id.tv_date_2)
    TextView tvDate2;
    @BindView(R.id.tv_date_3)
    TextView tvDate3;
    @BindView(R.id.tv_date_4)
    TextView tvDate4;
    @BindView(R.id.tv_date_5)
    TextView tvDate5;
    @BindView(R.id.tv_date_6)
    TextView tvDate6;
    /**
     * Labelled Save in onCreate. Its tap runs trySave, which marks the screen as finishing before
     * anything is submitted.
     */
    @BindView(R.id.edit_button)
    Button editButton;
    /**
     * The activity itself, set in onCreate and passed to dialogs, preferences, analytics and the
     * API client.
     */
    Context context;
    /**
     * Slot 0's date as dd/MM/yyyy, written by fillWeekDays. onTimeSet puts it in front of the
     * stored start and end, and submitRota sends it both as rota[0][rota_date] and as start_date.
     */
    String dayDate0 = null;
    /**
     * Values sent as rota[0][start_time] and rota[0][end_time]. onTimeSet writes the day date, a
     * space, the unpadded 24-hour hour, two-digit minutes and AM or PM, so hour 14 minute 5 gives
     * "<dayDate0> 14:05PM"; the fill methods write them from AppUtils formatters instead.
     */
    String startDateTime0 = null;
    String endDateTime0 = null;
    /**
     * Dates of slots 1 to 6 in the same dd/MM/yyyy form as dayDate0; dayDate6 is also sent as
     * end_date.
     */
    String dayDate1 = null;
    String dayDate2 = null;
    String dayDate3 = null;
    String dayDate4 = null;
    String dayDate5 = null;
    String dayDate6 = null;
    /**
     * Start and end values for slots 1 to 6, built in the same way as startDateTime0 and
     * endDateTime0.
     */
    String startDateTime1 = null;
    String startDateTime2 = null;
    String startDateTime3 = null;
    String startDateTime4 = null;
    String startDateTime5 = null;
    String startDateTime6 = null;
    String endDateTime1 = null;
    String endDateTime2 = null;
    String endDateTime3 = null;
    String endDateTime4 = null;
    String endDateTime5 = null;
    String endDateTime6 = null;
    /**
     * Current switch state per slot. While true, submitRota sends empty start and end times for
     * that slot, and the field shows "Off" and is disabled.
     */
    boolean isDayOff0 = false;
    boolean isDayOff1 = false;
    boolean isDayOff2 = false;
    boolean isDayOff3 = false;
    boolean isDayOff4 = false;
    boolean isDayOff5 = false;
    boolean isDayOff6 = false;
    /**
     * Day-off state as last loaded by a fill method, or false after resetFields. onCheckedChanged
     * compares isDayOffN against it, so turning a switch back to its loaded state clears that
     * slot's dayChangedN.
     */
    boolean wasDayOff0 = false;
    boolean wasDayOff1 = false;
    boolean wasDayOff2 = false;
    boolean wasDayOff3 = false;
    boolean wasDayOff4 = false;
    boolean wasDayOff5 = false;
    boolean wasDayOff6 = false;
    /**
     * Set when a slot has something to send: a picked time, a checked day-off switch, or an entry
     * loaded by a fill. trySave submits only when at least one is true, and within submitRota it
     * decides whether start and end times are added.
     */
    boolean hasShiftChange0 = false;
    boolean hasShiftChange1 = false;
    boolean hasShiftChange2 = false;
    boolean hasShiftChange3 = false;
    boolean hasShiftChange4 = false;
    boolean hasShiftChange5 = false;
    boolean hasShiftChange6 = false;
    /**
     * Pending week move. The arrow handlers set these, fetchRota clears both as soon as a new week
     * starts loading, and reloadWeek reads them after a save or discard to finish the move that
     * the save dialog held up.
     */
    boolean movingForward = false;
    boolean movingBack = false;
    /**
     * While true the week arrows open showSaveDialog instead of moving. A picked time, a user
     * switch change that differs from the loaded state, and fillFromLastWeek set it; resetFields,
     * buildNextWeekLabel, fillFromResponse and a successful save clear it.
     */
    boolean hasUnsavedChanges = false;
    /**
     * While true onCheckedChanged ignores every switch callback. onCreate and fetchRota set it;
     * resetFields, fillFromResponse and the end of either fetch callback clear it.
     */
    boolean isLoading = false;
    /**
     * Slot dates as yyyy-MM-dd, written by fillWeekDays. The fill methods compare these with each
     * entry's rota date to find the slot an entry belongs to.
     */
    String isoDate0, isoDate1, isoDate2, isoDate3, isoDate4, isoDate5, isoDate6;
    /**
     * Last fetched response that had at least one rota entry. A fetch with an empty or absent list
     * leaves them as they were, so they can belong to an earlier week. The discard action refills
     * the form from originalResponse.
     */
    WorkplaceResponse originalResponse, savedResponse;
    /**
     * position comes from the position extra and is compared with Calendar.DAY_OF_WEEK, 1 for
     * Sunday to 7 for Saturday. currentOffset comes from the current_offset extra and is the
     * number of days from today to the first day of the starting week.
     */
    int position, currentOffset;
    /**
     * Days back from today to the most recent day whose DAY_OF_WEEK equals position, between 0 and
     * 6. The previous and next week builders subtract it from today to place their week.
     */
    int weekdayOffset;
    /**
     * First and last slot dates as dd/MM/yyyy, set by fillWeekDays. fetchRota sends them as the
     * requested range, and autoFillLastWeek derives the week before from weekStartDate.
     */
    String weekEndDate, weekStartDate;
    /**
     * Obtained in onCreate; the save, failure and auto-fill paths all log through it, so it has to
     * be set before any of them can run.
     */
    private FirebaseAnalytics analytics;

    /**
     * Parses a dd/MM/yyyy string and returns its day as two digits, so a day part of 7 comes back
     * as "07". A string that does not parse prints the stack trace and yields null.
     * SimpleDateFormat is lenient by default, so a day of 32 rolls into the next month instead of
     * failing.
     */
    public static String extractDay(String weekStartDate) {
        SimpleDateFormat _SDF_in = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat _SDF_out = new SimpleDateFormat("dd");
        String day = null;
        try {
            Date _date = _SDF_in.parse(weekStartDate);
            day = _SDF_out.format(_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return day;
    }

    /**
     * Same parse as extractDay but returns the month as two digits, "01" to "12", or null when the
     * text does not parse.
     */
    public static String extractMonth(String weekStartDate) {
        SimpleDateFormat _SDF_in = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat _SDF_out = new SimpleDateFormat("MM");
        String month = null;
        try {
            Date _date = _SDF_in.parse(weekStartDate);
            month = _SDF_out.format(_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return month;
    }

    /**
     * Returns the four-digit year of a dd/MM/yyyy string, or null when parsing fails.
     */
    public static String extractYear(String weekStartDate) {
        SimpleDateFormat _SDF_in = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat _SDF_out = new SimpleDateFormat("yyyy");
        String year = null;
        try {
            Date _date = _SDF_in.parse(weekStartDate);
            year = _SDF_out.format(_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return year;
    }

    /**
     * Opens a range picker in 24-hour mode whose initial start and end come from the target
     * field's current text through parseTimeRange. The result returns through onTimeSet, which
     * picks the slot from pickerTarget rather than from target, so callers must set pickerTarget
     * before calling this.
     */
    public void showTimePicker(TextInputEditText target) {
        TimeRangePickerDialog customWeekdayPicker = new TimeRangePickerDialog();
        customWeekdayPicker.configureDefaults();
        customWeekdayPicker.setUse24HourFormat(true);
        customWeekdayPicker.setCornerRadius(20);
        customWeekdayPicker.setStartTabText("Start");
        customWeekdayPicker.setEndTabText("End");
        customWeekdayPicker.setPositiveButtonText("Ok");
        customWeekdayPicker.setNegativeButtonText("Close");
        // onTimeSet copes with an end earlier than the start by putting the end on the next day.
        customWeekdayPicker.setRangeValidation(false);
        customWeekdayPicker.setHeaderColor(R.color.colorPrimary);
        customWeekdayPicker.setPickerHeaderColor(R.color.colorPrimary);
        customWeekdayPicker.setButtonTextColor(R.color.colorPrimaryDark);
        customWeekdayPicker.setMinutesEnabled(true);
        customWeekdayPicker.setStartTabIcon(R.drawable.ic_timer_black_24dp);
        customWeekdayPicker.setEndTabIcon(R.drawable.ic_timer_off_black_24dp);
        new StringBuilder().append("").append(pickerTarget);
        // TextUtils.isEmpty is true for both null and empty text, so a cleared field skips parsing
        // and opens at 00:00 to 16:00.
        if (!TextUtils.isEmpty(target.getText())) {
            TimeRange timeRange = parseTimeRange(target.getText().toString());
            // parseTimeRange returns null for text it cannot read, such as a field without AM or
            // PM markers; the same 00:00 to 16:00 default is used then.
            if (timeRange != null) {
                customWeekdayPicker.setInitialStartTime(timeRange.getStartHour(), timeRange.getStartMinute());
                customWeekdayPicker.setInitialEndTime(timeRange.getEndHour(), timeRange.getEndMinute());

            } else {
                customWeekdayPicker.setInitialStartTime(0, 0);
                customWeekdayPicker.setInitialEndTime(16, 0);
            }
        } else {
            customWeekdayPicker.setInitialStartTime(0, 0);
            customWeekdayPicker.setInitialEndTime(16, 0);
        }
        // Shown through the framework fragment manager with an empty tag.
        customWeekdayPicker.show(getFragmentManager(), "");
    }

    /**
     * Formats the picked range for display and stores the slot's start and end for submitRota.
     * Minutes are padded to two digits, each hour gets AM for 0 to 11 and PM otherwise, and the
     * hour itself stays in 24-hour form. An end earlier than the start is stored on the next day.
     * Every call sets hasUnsavedChanges, even when pickerTarget matches no case.
     */
    @Override
    public void onTimeSet(int hourStart, int minStart, int hourEnd, int minEnd, TimeRangePickerDialog.Selection selection) {
        hasUnsavedChanges = true;
        String endMin, startMin, stMeridiem, endMeridiem;
        // Pads 0 to 9 to two digits, so 5 becomes "05"; 10 to 59 are used as they are.
        if (minStart == 0)
            startMin = "00";
        else if (minStart == 1)
            startMin = "01";
        else if (minStart == 2)
            startMin = "02";
        else if (minStart == 3)
            startMin = "03";
        else if (minStart == 4)
            startMin = "04";
        else if (minStart == 5)
            startMin = "05";
        else if (minStart == 6)
            startMin = "06";
        else if (minStart == 7)
            startMin = "07";
        else if (minStart == 8)
            startMin = "08";
        else if (minStart == 9)
            startMin = "09";
        else
            startMin = "" + minStart;

        // The end minute is padded in the same way, so 0 becomes "00" and 45 stays "45".
        if (minEnd == 0)
            endMin = "00";
        else if (minEnd == 1)
            endMin = "01";
        else if (minEnd == 2)
            endMin = "02";
        else if (minEnd == 3)
            endMin = "03";
        else if (minEnd == 4)
            endMin = "04";
        else if (minEnd == 5)
            endMin = "05";
        else if (minEnd == 6)
            endMin = "06";
        else if (minEnd == 7)
            endMin = "07";
        else if (minEnd == 8)
            endMin = "08";
        else if (minEnd == 9)
            endMin = "09";
        else
            endMin = "" + minEnd;
        // Suffix for the stored strings only; the shown text comes from to12HourTime. Hour 0 gets
        // AM and hour 12 gets PM, but the hour is not converted, so 15:00 is stored as "15:00PM".
        if (hourStart >= 0 && hourStart < 12) {
            stMeridiem = "AM";
        } else {
            stMeridiem = "PM";
        }

        if (hourEnd >= 0 && hourEnd < 12) {
            endMeridiem = "AM";
        } else {
            endMeridiem = "PM";
        }
        // pickerTarget is 1-based: 1 is slot 0 with ET0 and dayDate0, up to 7 for slot 6. onClick
        // sets it just before opening the picker.
        switch (pickerTarget) {
            case 1:
                // Display text in 12-hour form, e.g. hour 9 with "30" gives "09:30 AM"; the stored
                // strings below keep the 24-hour hour.
                String startTime = to12HourTime(hourStart + ":" + startMin);
                String endTime = to12HourTime(hourEnd + ":" + endMin);

                ET0.setText(startTime + " - " + endTime);

                // Both times are reparsed as HH:mm only to compare them. They share one base day,
                // so the comparison is by time of day alone.
                SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
                Date startTimeNew = null;
                try {
                    startTimeNew = parseFormat.parse(hourStart + ":" + startMin);
                    Date endTimeNew = parseFormat.parse(hourEnd + ":" + endMin);

                    // End at or after the start means a same-day shift, e.g. 09:00 to 17:30 stores
                    // both values on dayDate0.
                    if (isNotBefore(startTimeNew, endTimeNew)) {
                        startDateTime0 = "" + dayDate0 + " " + hourStart + ":" + startMin + stMeridiem;
                        // An end hour of 0 can pass the check only after a start in the same
                        // midnight hour, e.g. 00:00 to 00:30, and nextDay moves that end to the
                        // following date.
                        if (hourEnd == 0)
                            endDateTime0 = "" + nextDay(dayDate0) + " " + hourEnd + ":" + endMin + endMeridiem;
                        else
                            endDateTime0 = "" + dayDate0 + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange0 = true;
                        // Marks slot 0 for submitRota, which writes only slots whose dayChanged
                        // flag is set.
                        dayChanged0 = true;


                    } else {
                        // End earlier than the start, e.g. 22:00 to 06:00: the start stays on
                        // dayDate0 and the end goes on the following date, computed below with
                        // Calendar.
                        new ArrayList<>();
                        SimpleDateFormat _SDF_O_curr = new SimpleDateFormat("dd/MM/yyyy");
                        Date date1 = null;
                        try {
                            date1 = _SDF_O_curr.parse(dayDate0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar cal_ = Calendar.getInstance();
                        cal_.setTime(date1);
                        // Adding one DAY_OF_YEAR rolls into the next month or year, so the last
                        // day of a month gives the first of the next.
                        cal_.add(Calendar.DAY_OF_YEAR, 1);
                        String nextFormated = _SDF_O_curr.format(cal_.getTime());

                        startDateTime0 = "" + dayDate0 + " " + hourStart + ":" + startMin + stMeridiem;
                        endDateTime0 = "" + nextFormated + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange0 = true;
                        dayChanged0 = true;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            // Slot 1 with ET1 and dayDate1. For example 23:15 to 01:00 takes the else branch
            // because 01:00 is earlier than 23:15, so the end is stored on the day after dayDate1.
            case 2:

                String startTime1 = to12HourTime(hourStart + ":" + startMin);
                String endTime1 = to12HourTime(hourEnd + ":" + endMin);

                ET1.setText(startTime1 + " - " + endTime1);

                SimpleDateFormat parseFormat1 = new SimpleDateFormat("HH:mm");
                try {
                    Date date1 = parseFormat1.parse(hourStart + ":" + startMin);
                    Date date2 = parseFormat1.parse(hourEnd + ":" + endMin);

                    if (isNotBefore(date1, date2)) {
                        startDateTime1 = "" + dayDate1 + " " + hourStart + ":" + startMin + stMeridiem;
                        if (hourEnd == 0)
                            endDateTime1 = "" + nextDay(dayDate1) + " " + hourEnd + ":" + endMin + endMeridiem;
                        else
                            endDateTime1 = "" + dayDate1 + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange1 = true;
                        dayChanged1 = true;


                    } else {
                        new ArrayList<>();
                        SimpleDateFormat _SDF_O_curr = new SimpleDateFormat("dd/MM/yyyy");
                        Date date1_ = null;
                        try {
                            date1_ = _SDF_O_curr.parse(dayDate1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar cal_ = Calendar.getInstance();
                        cal_.setTime(date1_);
                        cal_.add(Calendar.DAY_OF_YEAR, 1);
                        String nextFormated = _SDF_O_curr.format(cal_.getTime());

                        startDateTime1 = "" + dayDate1 + " " + hourStart + ":" + startMin + stMeridiem;
                        endDateTime1 = "" + nextFormated + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange1 = true;
                        dayChanged1 = true;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;

            // Slot 2. Equal times such as 08:00 to 08:00 count as not before, so both stored
            // values fall on dayDate2.
            case 3:
                String startTime2 = to12HourTime(hourStart + ":" + startMin);
                String endTime2 = to12HourTime(hourEnd + ":" + endMin);

                ET2.setText(startTime2 + " - " + endTime2);

                SimpleDateFormat parseFormat2 = new SimpleDateFormat("HH:mm");
                try {
                    Date date1 = parseFormat2.parse(hourStart + ":" + startMin);
                    Date date2 = parseFormat2.parse(hourEnd + ":" + endMin);

                    if (isNotBefore(date1, date2)) {
                        startDateTime2 = "" + dayDate2 + " " + hourStart + ":" + startMin + stMeridiem;
                        if (hourEnd == 0)
                            endDateTime2 = "" + nextDay(dayDate2) + " " + hourEnd + ":" + endMin + endMeridiem;
                        else
                            endDateTime2 = "" + dayDate2 + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange2 = true;
                        dayChanged2 = true;

                    } else {
                        new ArrayList<>();
                        SimpleDateFormat _SDF_O_curr = new SimpleDateFormat("dd/MM/yyyy");
                        Date date1_ = null;
                        try {
                            date1_ = _SDF_O_curr.parse(dayDate2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar cal_ = Calendar.getInstance();
                        cal_.setTime(date1_);
                        cal_.add(Calendar.DAY_OF_YEAR, 1);
                        String nextFormated = _SDF_O_curr.format(cal_.getTime());

                        startDateTime2 = "" + dayDate2 + " " + hourStart + ":" + startMin + stMeridiem;
                        endDateTime2 = "" + nextFormated + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange2 = true;
                        dayChanged2 = true;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            // Slot 3. A range of 00:00 to 00:00 passes the check with end hour 0, so its end is
            // stored on the day after dayDate3.
            case 4:
                String startTime3 = to12HourTime(hourStart + ":" + startMin);
                String endTime3 = to12HourTime(hourEnd + ":" + endMin);

                ET3.setText(startTime3 + " - " + endTime3);

                SimpleDateFormat parseFormat3 = new SimpleDateFormat("HH:mm");
                try {
                    Date date1 = parseFormat3.parse(hourStart + ":" + startMin);
                    Date date2 = parseFormat3.parse(hourEnd + ":" + endMin);

                    if (isNotBefore(date1, date2)) {
                        startDateTime3 = "" + dayDate3 + " " + hourStart + ":" + startMin + stMeridiem;
                        if (hourEnd == 0)
                            endDateTime3 = "" + nextDay(dayDate3) + " " + hourEnd + ":" + endMin + endMeridiem;
                        else
                            endDateTime3 = "" + dayDate3 + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange3 = true;
                        dayChanged3 = true;


                    } else {
                        new ArrayList<>();
                        SimpleDateFormat _SDF_O_curr = new SimpleDateFormat("dd/MM/yyyy");
                        Date date1_ = null;
                        try {
                            date1_ = _SDF_O_curr.parse(dayDate3);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar cal_ = Calendar.getInstance();
                        cal_.setTime(date1_);
                        cal_.add(Calendar.DAY_OF_YEAR, 1);
                        String nextFormated = _SDF_O_curr.format(cal_.getTime());

                        startDateTime3 = "" + dayDate3 + " " + hourStart + ":" + startMin + stMeridiem;
                        endDateTime3 = "" + nextFormated + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange3 = true;
                        dayChanged3 = true;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            // Slot 4. A range of 12:00 to 20:00 stores "12:00PM" and "20:00PM", both on dayDate4.
            case 5:
                String startTime4 = to12HourTime(hourStart + ":" + startMin);
                String endTime4 = to12HourTime(hourEnd + ":" + endMin);

                ET4.setText(startTime4 + " - " + endTime4);

                SimpleDateFormat parseFormat4 = new SimpleDateFormat("HH:mm");
                try {
                    Date date1 = parseFormat4.parse(hourStart + ":" + startMin);
                    Date date2 = parseFormat4.parse(hourEnd + ":" + endMin);

                    if (isNotBefore(date1, date2)) {
                        startDateTime4 = "" + dayDate4 + " " + hourStart + ":" + startMin + stMeridiem;
                        if (hourEnd == 0)
                            endDateTime4 = "" + nextDay(dayDate4) + " " + hourEnd + ":" + endMin + endMeridiem;
                        else
                            endDateTime4 = "" + dayDate4 + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange4 = true;
                        dayChanged4 = true;


                    } else {
                        new ArrayList<>();
                        SimpleDateFormat _SDF_O_curr = new SimpleDateFormat("dd/MM/yyyy");
                        Date date1_ = null;
                        try {
                            date1_ = _SDF_O_curr.parse(dayDate4);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar cal_ = Calendar.getInstance();
                        cal_.setTime(date1_);
                        cal_.add(Calendar.DAY_OF_YEAR, 1);
                        String nextFormated = _SDF_O_curr.format(cal_.getTime());

                        startDateTime4 = "" + dayDate4 + " " + hourStart + ":" + startMin + stMeridiem;
                        endDateTime4 = "" + nextFormated + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange4 = true;
                        dayChanged4 = true;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;

            // Slot 5. A range of 18:45 to 02:15 takes the else branch and stores the end on the
            // date after dayDate5.
            case 6:
                String startTime5 = to12HourTime(hourStart + ":" + startMin);
                String endTime5 = to12HourTime(hourEnd + ":" + endMin);

                ET5.setText(startTime5 + " - " + endTime5);

                SimpleDateFormat parseFormat5 = new SimpleDateFormat("HH:mm");
                try {
                    Date date1 = parseFormat5.parse(hourStart + ":" + startMin);
                    Date date2 = parseFormat5.parse(hourEnd + ":" + endMin);

                    if (isNotBefore(date1, date2)) {
                        startDateTime5 = "" + dayDate5 + " " + hourStart + ":" + startMin + stMeridiem;
                        if (hourEnd == 0)
                            endDateTime5 = "" + nextDay(dayDate5) + " " + hourEnd + ":" + endMin + endMeridiem;
                        else
                            endDateTime5 = "" + dayDate5 + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange5 = true;
                        dayChanged5 = true;


                    } else {
                        new ArrayList<>();
                        SimpleDateFormat _SDF_O_curr = new SimpleDateFormat("dd/MM/yyyy");
                        Date date1_ = null;
                        try {
                            date1_ = _SDF_O_curr.parse(dayDate5);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar cal_ = Calendar.getInstance();
                        cal_.setTime(date1_);
                        cal_.add(Calendar.DAY_OF_YEAR, 1);
                        String nextFormated = _SDF_O_curr.format(cal_.getTime());

                        startDateTime5 = "" + dayDate5 + " " + hourStart + ":" + startMin + stMeridiem;
                        endDateTime5 = "" + nextFormated + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange5 = true;
                        dayChanged5 = true;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            // Slot 6, the last shown day. An overnight end here is dated one day past weekEndDate,
            // outside the shown week.
            case 7:
                String startTime6 = to12HourTime(hourStart + ":" + startMin);
                String endTime6 = to12HourTime(hourEnd + ":" + endMin);

                ET6.setText(startTime6 + " - " + endTime6);

                SimpleDateFormat parseFormat6 = new SimpleDateFormat("HH:mm");
                try {
                    Date date1 = parseFormat6.parse(hourStart + ":" + startMin);
                    Date date2 = parseFormat6.parse(hourEnd + ":" + endMin);

                    if (isNotBefore(date1, date2)) {
                        startDateTime6 = "" + dayDate6 + " " + hourStart + ":" + startMin + stMeridiem;
                        if (hourEnd == 0)
                            endDateTime6 = "" + nextDay(dayDate6) + " " + hourEnd + ":" + endMin + endMeridiem;
                        else
                            endDateTime6 = "" + dayDate6 + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange6 = true;
                        dayChanged6 = true;


                    } else {
                        new ArrayList<>();
                        SimpleDateFormat _SDF_O_curr = new SimpleDateFormat("dd/MM/yyyy");
                        Date date1_ = null;
                        try {
                            date1_ = _SDF_O_curr.parse(dayDate6);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar cal_ = Calendar.getInstance();
                        cal_.setTime(date1_);
                        cal_.add(Calendar.DAY_OF_YEAR, 1);
                        String nextFormated = _SDF_O_curr.format(cal_.getTime());

                        startDateTime6 = "" + dayDate6 + " " + hourStart + ":" + startMin + stMeridiem;
                        endDateTime6 = "" + nextFormated + " " + hourEnd + ":" + endMin + endMeridiem;
                        hasShiftChange6 = true;
                        dayChanged6 = true;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;


        }
    }

    /**
     * True when the end equals or follows the start, so equal times count as a same-day range.
     * Both dates must be non-null.
     */
    boolean isNotBefore(Date startTimeNew, Date endTimeNew) {
        return !endTimeNew.before(startTimeNew);
    }

    /**
     * Converts "H:mm" text to "hh:mm AM" or "hh:mm PM", e.g. "14:05" gives "02:05 PM" and "0:30"
     * gives "12:30 AM". The replace calls make a locale that writes am or pm still yield
     * upper-case markers. The println writes both forms to standard output.
     */
    private String to12HourTime(String _24HourTime) {
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
        SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
        Date _24HourDt = null;
        try {
            _24HourDt = _24HourSDF.parse(_24HourTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(_24HourSDF.format(_24HourDt) + " = " + _12HourSDF.format(_24HourDt));
        return _12HourSDF.format(_24HourDt).replace("am", "AM").replace("pm", "PM");
    }

    /**
     * Reverse of to12HourTime, e.g. "02:05 PM" gives "14:05" and "12:10 AM" gives "00:10".
     * parseTimeRange uses it for the PM half of a field's text.
     */
    private String to24HourTime(String _12HourTime) {
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
        SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
        Date _24HourDt = null;
        try {
            _24HourDt = _12HourSDF.parse(_12HourTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(_12HourSDF.format(_24HourDt) + " = " + _24HourSDF.format(_24HourDt));
        return _24HourSDF.format(_24HourDt);
    }

    /**
     * Mirrors a switch onto its slot: checked shows "Off" and disables the field, unchecked
     * empties and re-enables it. Each case then sets dayChangedN by comparing the new state with
     * wasDayOffN, the state the form was loaded with. The whole switch is skipped while isLoading
     * is true, but the flag reset after it still runs.
     */
    @Override
    public void onCheckedChanged(SwitchButton v, boolean isChecked) {

        switch (v.getId()) {
            case R.id.switch_button_0:
                // Example for slot 0 loaded as a day off: unchecking sets dayChanged0 and
                // hasUnsavedChanges; checking it again clears dayChanged0 but leaves
                // hasUnsavedChanges true.
                if (!isLoading) {
                    if (isChecked) {
                        ET0.setText("Off");
                        ET0.setClickable(false);
                        ET0.setFocusable(false);
                        ET0.setEnabled(false);
                        isDayOff0 = true;
                        hasShiftChange0 = true;
                    } else {
                        ET0.setText("");
                        ET0.setClickable(false);
                        ET0.setFocusable(false);
                        ET0.setEnabled(true);
                        isDayOff0 = false;
                        // Unchecking clears hasShiftChange0, so a day switched back on is sent
                        // with only rota_date and is_day_off false until a time is picked.
                        hasShiftChange0 = false;
                    }

                    // A callback marked as programmatic never sets dayChanged0 here; the fill that
                    // caused it sets dayChanged0 itself afterwards.
                    if (!isSwitchProgrammatic && wasDayOff0 != isDayOff0) {
                        dayChanged0 = true;
                        hasUnsavedChanges = true;
                    } else dayChanged0 = false;
                }
                break;
            case R.id.switch_button_1:
                if (!isLoading) {
                    if (isChecked) {
                        ET1.setText("Off");
                        ET1.setClickable(false);
                        ET1.setFocusable(false);
                        ET1.setEnabled(false);
                        isDayOff1 = true;
                        hasShiftChange1 = true;
                    } else {
                        ET1.setText("");
                        ET1.setClickable(false);
                        ET1.setFocusable(false);
                        ET1.setEnabled(true);
                        isDayOff1 = false;
                        hasShiftChange1 = false;
                    }

                    // Example for slot 1 loaded as a working day: checking gives isDayOff1 true
                    // against wasDayOff1 false, so the slot is marked changed and sent as a day
                    // off.
                    if (!isSwitchProgrammatic && wasDayOff1 != isDayOff1) {
                        dayChanged1 = true;
                        hasUnsavedChanges = true;
                    } else dayChanged1 = false;

                }
                break;
            case R.id.switch_button_2:
                if (!isLoading) {
                    if (isChecked) {
                        ET2.setText("Off");
                        ET2.setClickable(false);
                        ET2.setFocusable(false);
                        ET2.setEnabled(false);
                        isDayOff2 = true;
                        hasShiftChange2 = true;
                    } else {
                        ET2.setText("");
                        ET2.setClickable(false);
                        ET2.setFocusable(false);
                        ET2.setEnabled(true);
                        isDayOff2 = false;
                        hasShiftChange2 = false;
                    }

                    // After resetFields every wasDayOffN is false, so on a week with no loaded
                    // entries any checked switch counts as a change.
                    if (!isSwitchProgrammatic && wasDayOff2 != isDayOff2) {
                        dayChanged2 = true;
                        hasUnsavedChanges = true;
                    } else dayChanged2 = false;
                }
                break;
            // Slot 3 follows the slot 0 rules; in every case both branches leave the field
            // non-clickable and non-focusable and differ only in its text and enabled state.
            case R.id.switch_button_3:
                if (!isLoading) {
                    if (isChecked) {
                        ET3.setText("Off");
                        ET3.setClickable(false);
                        ET3.setFocusable(false);
                        ET3.setEnabled(false);
                        isDayOff3 = true;
                        hasShiftChange3 = true;
                    } else {
                        ET3.setText("");
                        ET3.setClickable(false);
                        ET3.setFocusable(false);
                        ET3.setEnabled(true);
                        isDayOff3 = false;
                        hasShiftChange3 = false;
                    }
                    if (!isSwitchProgrammatic && wasDayOff3 != isDayOff3) {
                        dayChanged3 = true;
                        hasUnsavedChanges = true;
                    } else dayChanged3 = false;
                }
                break;
            case R.id.switch_button_4:
                if (!isLoading) {
                    if (isChecked) {
                        ET4.setText("Off");
                        ET4.setClickable(false);
                        ET4.setFocusable(false);
                        ET4.setEnabled(false);
                        isDayOff4 = true;
                        hasShiftChange4 = true;
                    } else {
                        ET4.setText("");
                        ET4.setClickable(false);
                        ET4.setFocusable(false);
                        ET4.setEnabled(true);
                        isDayOff4 = false;
                        hasShiftChange4 = false;
                    }
                    if (!isSwitchProgrammatic && wasDayOff4 != isDayOff4) {
                        dayChanged4 = true;
                        hasUnsavedChanges = true;
                    } else dayChanged4 = false;
                }
                break;
            case R.id.switch_button_5:
                if (!isLoading) {
                    if (isChecked) {
                        ET5.setText("Off");
                        ET5.setClickable(false);
                        ET5.setFocusable(false);
                        ET5.setEnabled(false);
                        isDayOff5 = true;
                        hasShiftChange5 = true;
                    } else {
                        ET5.setText("");
                        ET5.setClickable(false);
                        ET5.setFocusable(false);
                        ET5.setEnabled(true);
                        isDayOff5 = false;
                        hasShiftChange5 = false;
                    }
                    if (!isSwitchProgrammatic && wasDayOff5 != isDayOff5) {
                        dayChanged5 = true;
                        hasUnsavedChanges = true;
                    } else dayChanged5 = false;
                }
                break;
            case R.id.switch_button_6:
                if (!isLoading) {
                    if (isChecked) {
                        ET6.setText("Off");
                        ET6.setClickable(false);
                        ET6.setFocusable(false);
                        ET6.setEnabled(false);
                        isDayOff6 = true;
                        hasShiftChange6 = true;
                    } else {
                        ET6.setText("");
                        ET6.setClickable(false);
                        ET6.setFocusable(false);
                        ET6.setEnabled(true);
                        isDayOff6 = false;
                        hasShiftChange6 = false;
                    }
                    if (!isSwitchProgrammatic && wasDayOff6 != isDayOff6) {
                        dayChanged6 = true;
                        hasUnsavedChanges = true;
                    } else dayChanged6 = false;
                }
                break;
        }
        // Cleared after every callback, including ones ignored while isLoading is true. The flag
        // set by fillFromResponse therefore covers at most the next callback during the fill.
        isSwitchProgrammatic = false;
    }

    /**
     * dayChangedN choose which slots submitRota writes into the form body; onTimeSet, both fill
     * methods and user switch changes set them, and resetFields leaves them untouched.
     * isFinishing, set by trySave, makes reloadWeek close the screen instead of moving week.
     */
    boolean dayChanged0 = false,
            dayChanged1 = false,
            dayChanged2 = false,
            dayChanged3 = false,
            dayChanged4 = false,
            dayChanged5 = false,
            dayChanged6 = false, isFinishing = false, isSwitchProgrammatic = false;

    /**
     * 1-based slot of the last opened picker, 1 for slot 0 up to 7 for slot 6. It is 0 until a
     * field is tapped, and 0 matches no case in onTimeSet.
     */
    int pickerTarget = 0;

    /**
     * Returns the dd/MM/yyyy date one day after dAy, so the last day of a year gives the first day
     * of the next. If dAy does not parse, the calendar keeps the current time and the result is
     * tomorrow's date.
     */
    public String nextDay(String dAy) {
        SimpleDateFormat _SDF_O_curr1 = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();

        try {
            c.setTime(_SDF_O_curr1.parse(dAy));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // DATE arithmetic rolls across month and year ends.
        c.add(Calendar.DATE, 1);
        return _SDF_O_curr1.format(c.getTime());
    }

    /**
     * Writes seven consecutive days from cal_date into the header views and into dayDateN and
     * isoDateN, taking weekStartDate from the first and weekEndDate from the last. cal_date is
     * moved one day per step and ends seven days past where it began, which the label builders
     * undo by one day. It must run before fetchRota, which sends weekStartDate and weekEndDate.
     */
    public void fillWeekDays(Calendar cal_date) {

        for (int i = 0; i < 7; i++) {

            // EE gives the short weekday name in the default locale and dd the day of month shown
            // beneath it.
            DateFormat _SDF_day = new SimpleDateFormat("dd"); //for date of month
            DateFormat _SDF_dayName = new SimpleDateFormat("EE"); //for day of week name
            DateFormat _SDF_dayName_and_date = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat _SDF_date = new SimpleDateFormat("yyyy-MM-dd");

            if (i == 0) {
                tvDay0.setText(String.valueOf(_SDF_dayName.format(cal_date.getTime())));
                tvDate0.setText(String.valueOf(_SDF_day.format(cal_date.getTime())));
                dayDate0 = String.valueOf(_SDF_dayName_and_date.format(cal_date.getTime()));
                isoDate0 = String.valueOf(_SDF_date.format(cal_date.getTime()));
                weekStartDate = String.valueOf(_SDF_dayName_and_date.format(cal_date.getTime()));


            } else if (i == 1) {
                tvDay1.setText(String.valueOf(_SDF_dayName.format(cal_date.getTime())));
                tvDate1.setText(String.valueOf(_SDF_day.format(cal_date.getTime())));
                dayDate1 = String.valueOf(_SDF_dayName_and_date.format(cal_date.getTime()));
                isoDate1 = String.valueOf(_SDF_date.format(cal_date.getTime()));
            } else if (i == 2) {
                tvDay2.setText(String.valueOf(_SDF_dayName.format(cal_date.getTime())));
                tvDate2.setText(String.valueOf(_SDF_day.format(cal_date.getTime())));
                dayDate2 = String.valueOf(_SDF_dayName_and_date.format(cal_date.getTime()));
                isoDate2 = String.valueOf(_SDF_date.format(cal_date.getTime()));
            } else if (i == 3) {
                tvDay3.setText(String.valueOf(_SDF_dayName.format(cal_date.getTime())));
                tvDate3.setText(String.valueOf(_SDF_day.format(cal_date.getTime())));
                dayDate3 = String.valueOf(_SDF_dayName_and_date.format(cal_date.getTime()));
                isoDate3 = String.valueOf(_SDF_date.format(cal_date.getTime()));
            } else if (i == 4) {
                tvDay4.setText(String.valueOf(_SDF_dayName.format(cal_date.getTime())));
                tvDate4.setText(String.valueOf(_SDF_day.format(cal_date.getTime())));
                dayDate4 = String.valueOf(_SDF_dayName_and_date.format(cal_date.getTime()));
                isoDate4 = String.valueOf(_SDF_date.format(cal_date.getTime()));
            } else if (i == 5) {
                tvDay5.setText(String.valueOf(_SDF_dayName.format(cal_date.getTime())));
                tvDate5.setText(String.valueOf(_SDF_day.format(cal_date.getTime())));
                dayDate5 = String.valueOf(_SDF_dayName_and_date.format(cal_date.getTime()));
                isoDate5 = String.valueOf(_SDF_date.format(cal_date.getTime()));
            } else if (i == 6) {
                tvDay6.setText(String.valueOf(_SDF_dayName.format(cal_date.getTime())));
                tvDate6.setText(String.valueOf(_SDF_day.format(cal_date.getTime())));
                dayDate6 = String.valueOf(_SDF_dayName_and_date.format(cal_date.getTime()));
                isoDate6 = String.valueOf(_SDF_date.format(cal_date.getTime()));
                weekEndDate = String.valueOf(_SDF_dayName_and_date.format(cal_date.getTime()));
            }
            // Moving the shared calendar here is what carries each later slot one day on, so a
            // week can span two months.
            cal_date.add(Calendar.DATE, 1);
        }
    }

    /**
     * Dispatches taps by view id. Day fields set pickerTarget and open the picker; week arrows
     * move only while hasUnsavedChanges is false and otherwise record the direction and open
     * showSaveDialog; auto-fill and Save show the Blocked popup when AppPreferences says a sync is
     * required.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.auto_fill_last_week_button:
                // When a sync is required no request is made and the form is left unchanged.
                if(!AppPreferences.isSyncRequired(context))
                    autoFillLastWeek();
                else
                    AppUtils.checkFeaturePopup(context,"Blocked");
                break;
            case R.id.input_edit_text_1:
                pickerTarget = 2;
                showTimePicker(ET1);
                break;
            case R.id.input_edit_text_0:
                pickerTarget = 1;
                showTimePicker(ET0);
                break;
            case R.id.input_edit_text_2:
                pickerTarget = 3;
                showTimePicker(ET2);
                break;
            case R.id.input_edit_text_3:
                pickerTarget = 4;
                showTimePicker(ET3);
                break;
            case R.id.input_edit_text_4:
                pickerTarget = 5;
                showTimePicker(ET4);
                break;
            case R.id.input_edit_text_5:
                pickerTarget = 6;
                showTimePicker(ET5);
                break;
            case R.id.input_edit_text_6:
                pickerTarget = 7;
                showTimePicker(ET6);
                break;
            case R.id.right_icon_button:
                // movingBack is cleared so that a later save or discard completes only the forward
                // move.
                movingForward = true;
                movingBack = false;
                if (!hasUnsavedChanges) {
                    resetFields();
                    // weekShift counts weeks from the starting week; when the increment lands on
                    // 0, as from -1, the starting week is rebuilt with buildWeekLabelForOffset,
                    // and any other value goes through buildNextWeekLabel.
                    if (++weekShift == 0) {
                        // Only this builder reapplies currentOffset; the other two place the week
                        // from weekdayOffset and weekShift.
                        dateTv.setText(buildWeekLabelForOffset(Calendar.getInstance(), position));
                    } else {
                        dateTv.setText(buildNextWeekLabel(Calendar.getInstance()));
                    }
                } else
                    showSaveDialog();

                break;
            case R.id.left_icon_button:
                // movingForward is not cleared here; only fetchRota clears it when a load begins.
                movingBack = true;
                if (!hasUnsavedChanges) {

                    // Moving back is allowed only while weekShift is above 0, e.g. from 2 to 1. At
                    // 0 or below a hint dialog appears and the week stays as it is.
                    if (weekShift > 0) {
                        resetFields();
                        weekShift--;
                        dateTv.setText(buildPreviousWeekLabel(Calendar.getInstance()));
                    } else
                        AppUtils.showMessageDialog(context, getResources().getString(R.string.hint_rota_previous_week), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                } else
                    showSaveDialog();

                break;

            case R.id.edit_button:
                // trySave sets isFinishing, so a successful save started here closes the screen
                // through reloadWeek.
                if(!AppPreferences.isSyncRequired(context))
                    trySave();
                else
                    AppUtils.checkFeaturePopup(context,"Blocked");
                break;

        }
    }

    /**
     * Rows of the save dialog, looked up again each time showSaveDialog inflates its layout.
     */
    TextView saveTv, discardTv, cancelTv;

    /**
     * Asks what to do with unsaved edits before a week move. Save submits the rota and its success
     * path calls reloadWeek; discard refills from originalResponse and calls reloadWeek at once;
     * cancel only closes the dialog and leaves hasUnsavedChanges and the moving flags as they
     * were.
     */
    private void showSaveDialog() {
        View view = getLayoutInflater().inflate(R.layout.custom_save_rota_dialog, null);
        saveTv = view.findViewById(R.id.save_tv);
        discardTv = view.findViewById(R.id.discard_tv);
        cancelTv = view.findViewById(R.id.cancel_tv);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The empty positive and negative buttons carry no actions; the three rows of the custom
        // view do the work, and an outside tap closes the dialog the same way cancel does.
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null)
                .setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // submitRota is called without the hasShiftChanges check that trySave makes, so
                // with no changed slot the form holds only start_date and end_date.
                submitRota();
            }
        });
        discardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // originalResponse stays null until some fetch returns at least one entry; in that
                // case discard only closes the dialog and both the edits and the pending move
                // remain.
                if (originalResponse != null) {
                    // fillFromResponse matches entries by the shown dates, so a response kept from
                    // another week fills no slot. reloadWeek then performs the pending move, or
                    // finishes if isFinishing is set.
                    fillFromResponse(originalResponse);
                    reloadWeek();
                }

            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Loads the rota for weekStartDate to weekEndDate and shows it. A response with at least one
     * entry resets the form at once and fills it 200 ms later; an empty list only resets. Error
     * replies show a dialog, and a type of 460 or 426 is handed to AppUtils without resetting or
     * filling the form.
     */
    private void fetchRota() {

        // isLoading stays true from here until the fetch fails or its response is handled, so
        // switch callbacks fired while the week is being replaced are ignored.
        isLoading = true;
        // Clearing both here means a move recorded before the save dialog is dropped once any new
        // load begins.
        movingForward = false;
        movingBack = false;
        try {
            // Retrofit's enqueue runs the call off the main thread and, on Android, delivers both
            // callbacks on the main thread, so the view updates inside them are safe to make
            // directly.
            ApiClient2.getInstance(context)
                    .create(WorkplaceApi.class)
                    .getWorkplaceDetailForRequest(SessionState.workplaceId, weekStartDate, weekEndDate, "rota")
                    .enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                            isLoading = false;
                            // No resetFields or fill will run for this load, so isLoading is
                            // cleared here to let switch taps work again.
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            new StringBuilder().append("").append(t.getMessage());
                            ErrorDialogs.showError(context, null, null);
                        }

                        @Override
                        public void onResponse(Call<WorkplaceResponse> call, final Response<WorkplaceResponse> response) {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            // A null body falls to the else branch at the end and shows the
                            // generic error.
                            if (null != response.body()) {
                                if (!response.isSuccessful()) {
                                    shimmerViewContainer.stopShimmer();
                                    shimmerViewContainer.setVisibility(View.GONE);
                                    ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                                } else {
                                    // A success flag of false shows the server's errors and notice
                                    // and leaves the form unchanged.
                                    if (!response.body().getSuccess()) {
                                        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                    } else {

                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));

                                        if (response.body().getType() != null) {
                                            // Both type checks ignore case and come before any
                                            // rota handling, so these replies neither fill nor
                                            // reset the form.
                                            if (response.body().getType().equalsIgnoreCase("460")) {
                                                AppUtils.refreshPopupState(context);
                                            } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                AppUtils.showForceUpdate(context);
                                            } else {
                                                try {
                                                    // The body is turned back into JSON only to test for
                                                    // the rota key. Gson omits null fields by default,
                                                    // so a null rota list fails has("rota") and the form
                                                    // is neither reset nor filled. A missing workplace
                                                    // or rota_detail object throws JSONException, which
                                                    // the catch below prints.
                                                    JSONObject jsonObj = new JSONObject(new Gson().toJson(response.body()));
                                                    if (jsonObj.getJSONObject("workplace")
                                                            .getJSONObject("rota_detail")
                                                            .has("rota")) {
                                                        if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                                                            // The fill runs 200 ms later through a main-thread
                                                            // Handler, after this callback has already set
                                                            // isLoading to false, so switch changes made by the
                                                            // fill reach onCheckedChanged.
                                                            resetFields();
                                                            final Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Both fields refer to the same response object;
                                                                    // only originalResponse is read again, by the
                                                                    // discard action.
                                                                    savedResponse = response.body();
                                                                    originalResponse = response.body();
                                                                    fillFromResponse(response.body());
                                                                }
                                                            }, 200);

                                                        } else {
                                                            resetFields();

                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }


                                            }
                                        } else {
                                            // With no type field the reply gets the same handling
                                            // as the default type branch above.
                                            try {
                                                JSONObject jsonObj = new JSONObject(new Gson().toJson(response.body()));
                                                if (jsonObj.getJSONObject("workplace")
                                                        .getJSONObject("rota_detail")
                                                        .has("rota")) {
                                                    if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                                                        resetFields();
                                                        final Handler handler = new Handler();
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                savedResponse = response.body();
                                                                originalResponse = response.body();
                                                                fillFromResponse(response.body());
                                                            }
                                                        }, 200);

                                                    } else {
                                                        resetFields();

                                                    }
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } else
                                ErrorDialogs.showError(context, null, null);
                            // Paths that neither reset nor fill the form leave it set otherwise.
                            isLoading = false;
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Submits only when hasShiftChanges finds at least one slot with a value; otherwise nothing is
     * sent and no message appears. isFinishing is set first and is never cleared, so after any
     * Save tap the next reloadWeek, from a save or a discard, finishes the activity.
     */
    private void trySave() {
        isFinishing = true;


        new StringBuilder().append("--").append(hasShiftChange0).append(hasShiftChange1)
                .append(hasShiftChange2).append(hasShiftChange3).append(hasShiftChange4)
                .append(hasShiftChange5).append(hasShiftChange6).append("--")
                .append(hasUnsavedChanges);
        if (hasShiftChanges()) {
            new StringBuilder().append("-0-").append(dayDate0).append(hasShiftChange0);
            new StringBuilder().append("-1-").append(dayDate1).append(hasShiftChange1);
            new StringBuilder().append("-2-").append(dayDate2).append(hasShiftChange2);
            new StringBuilder().append("-3-").append(dayDate3).append(hasShiftChange3);
            new StringBuilder().append("-4-").append(dayDate4).append(hasShiftChange4);
            new StringBuilder().append("-5-").append(dayDate5).append(hasShiftChange5);
            new StringBuilder().append("-6-").append(dayDate6).append(hasShiftChange6);
            submitRota();
        }
    }

    // True when any day of the week has been touched
    private boolean hasShiftChanges() {
        return hasShiftChange0 || hasShiftChange1 || hasShiftChange2 || hasShiftChange3
                || hasShiftChange4 || hasShiftChange5 || hasShiftChange6;
    }

    /**
     * Completes what a save or discard held up: finish when isFinishing is set, otherwise repeat
     * the arrow move recorded in movingBack or movingForward. With neither flag set it does
     * nothing; with both set, the back move runs first and the forward move after it, each
     * starting its own fetch.
     */
    private void reloadWeek() {

        if (!isFinishing) {
            if (movingBack) {
                if (weekShift > 0) {
                    resetFields();
                    weekShift--;
                    dateTv.setText(buildPreviousWeekLabel(Calendar.getInstance()));
                } else
                    AppUtils.showMessageDialog(context, getResources().getString(R.string.hint_rota_previous_week), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            }
            if (movingForward) {
                resetFields();
                if (++weekShift == 0) {
                    dateTv.setText(buildWeekLabelForOffset(Calendar.getInstance(), position));
                } else {
                    dateTv.setText(buildNextWeekLabel(Calendar.getInstance()));
                }
            }
        } else
            finish();

    }

    /**
     * Posts the changed slots as a multipart form. Only slots with dayChangedN set appear, under
     * their fixed index, so indexes can have gaps, e.g. only rota[1] and rota[4]. A day-off slot
     * sends empty times, and start_date and end_date always cover the shown week. Success clears
     * hasUnsavedChanges and calls reloadWeek; failures show an error, and all except a null body
     * also log rota_save_failure.
     */
    private void submitRota() {
        AppUtils.showProgressDialog(context);

        try {
            MultipartBody.Builder _fb = new MultipartBody.Builder();
            _fb.setType(MultipartBody.FORM);
            if (dayChanged0) {
                // hasShiftChange0 governs only the two time fields; rota_date and is_day_off are
                // added for every changed slot, so a day switched back on without a picked time is
                // sent with only its date and is_day_off false.
                if (hasShiftChange0)
                    if (isDayOff0) {
                        _fb.addFormDataPart("rota[0][start_time]", "");
                        _fb.addFormDataPart("rota[0][end_time]", "");
                    } else {
                        _fb.addFormDataPart("rota[0][start_time]", startDateTime0);
                        _fb.addFormDataPart("rota[0][end_time]", endDateTime0);
                    }
                // rota_date is the dd/MM/yyyy date from fillWeekDays, and is_day_off is sent as
                // the text "true" or "false".
                _fb.addFormDataPart("rota[0][rota_date]", dayDate0);
                _fb.addFormDataPart("rota[0][is_day_off]", String.valueOf(isDayOff0));
            }
            if (dayChanged1) {
                if (hasShiftChange1)
                    if (isDayOff1) {
                        _fb.addFormDataPart("rota[1][start_time]", "");
                        _fb.addFormDataPart("rota[1][end_time]", "");
                    } else {
                        _fb.addFormDataPart("rota[1][start_time]", startDateTime1);
                        _fb.addFormDataPart("rota[1][end_time]", endDateTime1);
                    }
                _fb.addFormDataPart("rota[1][rota_date]", dayDate1);
                _fb.addFormDataPart("rota[1][is_day_off]", String.valueOf(isDayOff1));
            }
            if (dayChanged2) {
                if (hasShiftChange2)
                    if (isDayOff2) {
                        _fb.addFormDataPart("rota[2][start_time]", "");
                        _fb.addFormDataPart("rota[2][end_time]", "");
                    } else {
                        _fb.addFormDataPart("rota[2][start_time]", startDateTime2);
                        _fb.addFormDataPart("rota[2][end_time]", endDateTime2);
                    }
                _fb.addFormDataPart("rota[2][rota_date]", dayDate2);
                _fb.addFormDataPart("rota[2][is_day_off]", String.valueOf(isDayOff2));
            }
            if (dayChanged3) {
                if (hasShiftChange3)
                    if (isDayOff3) {
                        _fb.addFormDataPart("rota[3][start_time]", "");
                        _fb.addFormDataPart("rota[3][end_time]", "");
                    } else {
                        _fb.addFormDataPart("rota[3][start_time]", startDateTime3);
                        _fb.addFormDataPart("rota[3][end_time]", endDateTime3);
                    }
                _fb.addFormDataPart("rota[3][rota_date]", dayDate3);
                _fb.addFormDataPart("rota[3][is_day_off]", String.valueOf(isDayOff3));
            }
            if (dayChanged4) {
                if (hasShiftChange4)
                    if (isDayOff4) {
                        _fb.addFormDataPart("rota[4][start_time]", "");
                        _fb.addFormDataPart("rota[4][end_time]", "");
                    } else {
                        _fb.addFormDataPart("rota[4][start_time]", startDateTime4);
                        _fb.addFormDataPart("rota[4][end_time]", endDateTime4);
                    }
                _fb.addFormDataPart("rota[4][rota_date]", dayDate4);
                _fb.addFormDataPart("rota[4][is_day_off]", String.valueOf(isDayOff4));
            }
            if (dayChanged5) {
                if (hasShiftChange5)
                    if (isDayOff5) {
                        _fb.addFormDataPart("rota[5][start_time]", "");
                        _fb.addFormDataPart("rota[5][end_time]", "");
                    } else {
                        _fb.addFormDataPart("rota[5][start_time]", startDateTime5);
                        _fb.addFormDataPart("rota[5][end_time]", endDateTime5);
                    }
                _fb.addFormDataPart("rota[5][rota_date]", dayDate5);
                _fb.addFormDataPart("rota[5][is_day_off]", String.valueOf(isDayOff5));
            }
            if (dayChanged6) {
                if (hasShiftChange6)
                    if (isDayOff6) {
                        _fb.addFormDataPart("rota[6][start_time]", "");
                        _fb.addFormDataPart("rota[6][end_time]", "");
                    } else {
                        _fb.addFormDataPart("rota[6][start_time]", startDateTime6);
                        _fb.addFormDataPart("rota[6][end_time]", endDateTime6);
                    }
                _fb.addFormDataPart("rota[6][rota_date]", dayDate6);
                _fb.addFormDataPart("rota[6][is_day_off]", String.valueOf(isDayOff6));
            }

            // Added even when no slot is included, so every request carries the week's range.
            _fb.addFormDataPart("start_date", dayDate0);
            _fb.addFormDataPart("end_date", dayDate6);
            MultipartBody _mbody = _fb.build();
            ApiClient2.getInstance(context)
                    .create(WorkplaceApi.class)
                    .createWorkplaceRota(
                        SessionState.workplaceId,
                        _mbody
                    )
                    .enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                            // Network or conversion failure: the progress dialog closes, the
                            // generic error shows, and a failure event is logged with the device,
                            // user and workplace ids.
                            AppUtils.dismissProgressDialog();

                            ErrorDialogs.showError(context, null, null);

                            Bundle bundles = new Bundle();
                            bundles.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundles.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            bundles.putString("work_place_id", SessionState.workplaceId);
                            analytics.logEvent("rota_save_failure", bundles);
                        }

                        @Override
                        public void onResponse(Call<WorkplaceResponse> call, final Response<WorkplaceResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (null != response.body()) {
                                if (!response.isSuccessful()) {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                                    Bundle bundles = new Bundle();
                                    bundles.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    bundles.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                    bundles.putString("work_place_id", SessionState.workplaceId);
                                    analytics.logEvent("rota_save_failure", bundles);

                                } else {

                                    new StringBuilder().append("--")
                                            .append(new Gson().toJson(response.body()));

                                    // Clearing hasUnsavedChanges first means that when reloadWeek
                                    // has no move to make, the arrows work again without the save
                                    // dialog.
                                    if (response.body().getSuccess()) {

                                        hasUnsavedChanges = false;
                                        reloadWeek();
                                        Bundle bundles = new Bundle();
                                        bundles.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                        bundles.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                        bundles.putString("work_place_id", SessionState.workplaceId);
                                        analytics.logEvent("rota_save", bundles);
                                        // The notice is concatenated onto an empty string, so a
                                        // null notice shows the text "null".
                                        Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();

                                    } else {

                                        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());

                                        Bundle bundles = new Bundle();
                                        bundles.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                        bundles.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                        bundles.putString("work_place_id", SessionState.workplaceId);
                                        analytics.logEvent("rota_save_failure", bundles);

                                    }
                                }
                            } else
                                ErrorDialogs.showError(context, null, null);
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Reads a "start - end" field text back into hours and minutes for the picker, e.g. "09:30 AM
     * - 05:15 PM" gives 9:30 and 17:15. AM halves only lose the marker, PM halves go through
     * to24HourTime. Any failure, such as a half without a marker, text without a hyphen or a
     * non-numeric part, is caught and null returned; the range object is built only after both
     * halves parse.
     */
    private TimeRange parseTimeRange(String timerange) {
        TimeRange tr = null;
        try {
            // Splitting on the hyphen leaves spaces around each half; the parts are trimmed before
            // parseInt.
            String[] tempTime = timerange.split("-");
            // tempTime[0] is the start half and tempTime[1] the end half; further hyphen-separated
            // pieces are ignored.
            String startTime = tempTime[0];
            String endTime = tempTime[1];
            String st, et;

            new StringBuilder().append(" -ST- ").append(startTime).append(" -ET- ").append(endTime);

            if (startTime.contains("AM")) {
                String temp = startTime.replace("AM", "");
                // Only text that trims to exactly 12:00 becomes 00:00, so "12:45 AM" keeps hour 12
                // and the picker opens at 12:45 rather than 00:45.
                if (temp.trim().equalsIgnoreCase("12:00"))
                    temp = "00:00";
                st = temp;
            }
            else if (startTime.contains("am")) {
                String temp = startTime.replace("am", "");
                if (temp.trim().equalsIgnoreCase("12:00"))
                    temp = "00:00";
               st = temp;
            }
            else if (startTime.contains("PM")) {
               // to24HourTime gives HH:mm text, e.g. "05:15 PM" becomes "17:15".
               st =  to24HourTime(startTime);
            }
            else if (startTime.contains("pm")) {
                st= to24HourTime(startTime);
            }
            else
                st = null;
            new StringBuilder().append(" -data- ").append(st);
          // st is null when the start half had no marker; the resulting NullPointerException ends
          // parsing through the catch below.
          String[]  startParts = st.split(":");

            new StringBuilder().append("hour- ").append(startParts[0]).append(" -min- ").append(startParts[1]);
            if (endTime.contains("AM")) {
                String temp = endTime.replace("AM", "");
                if (temp.trim().equalsIgnoreCase("12:00"))
                    temp = "00:00";
                et = temp;
            }
            else if (endTime.contains("am")) {
                String temp = endTime.replace("am", "");
                if (temp.trim().equalsIgnoreCase("12:00"))
                    temp = "00:00";
                et = "" + temp;
            }
            else if (endTime.contains("PM")) {
                et = to24HourTime(endTime);
            }
            else if (endTime.contains("pm")) {
                et = to24HourTime(endTime);
            }
            else
                et = null;

            new StringBuilder().append(" -end data- ").append(et);
          String[]  endParts = et.split(":");
            new StringBuilder().append("hour- ").append(endParts[0]).append(" -min- ").append(endParts[1]);
            tr = new TimeRange();
            // Each trimmed part is parsed as a decimal integer, so "09" gives 9 and "17" gives 17.
            tr.setStartHour(Integer.parseInt(startParts[0].trim()));
            tr.setStartMinute(Integer.parseInt(startParts[1].trim()));
            tr.setEndHour(Integer.parseInt(endParts[0].trim()));
            tr.setEndMinute(Integer.parseInt(endParts[1].trim()));
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // A null result tells showTimePicker to open at its 00:00 to 16:00 default.
        return tr;
    }

    /**
     * Empties every slot, unchecks the switches and clears hasUnsavedChanges and isLoading. Each
     * wasDayOffN is cleared before its setChecked, so a switch callback that runs during the reset
     * compares equal states and clears dayChangedN rather than setting it. dayChangedN and the
     * stored start and end strings are left as they are.
     */
    final void resetFields() {

        ET0.setText("");
        ET0.setClickable(false);
        ET0.setFocusable(false);
        ET0.setEnabled(true);
        isDayOff0 = false;
        wasDayOff0 = false;
        hasShiftChange0 = false;
        switchButton0.setChecked(false);
        ET1.setText("");
        ET1.setClickable(false);
        ET1.setFocusable(false);
        ET1.setEnabled(true);
        isDayOff1 = false;
        wasDayOff1 = false;
        hasShiftChange1 = false;
        switchButton1.setChecked(false);
        ET2.setText("");
        ET2.setClickable(false);
        ET2.setFocusable(false);
        ET2.setEnabled(true);
        isDayOff2 = false;
        wasDayOff2 = false;
        hasShiftChange2 = false;
        switchButton2.setChecked(false);
        ET3.setText("");
        ET3.setClickable(false);
        ET3.setFocusable(false);
        ET3.setEnabled(true);
        isDayOff3 = false;
        wasDayOff3 = false;
        hasShiftChange3 = false;
        switchButton3.setChecked(false);
        ET4.setText("");
        ET4.setClickable(false);
        ET4.setFocusable(false);
        ET4.setEnabled(true);
        isDayOff4 = false;
        wasDayOff4 = false;
        hasShiftChange4 = false;
        switchButton4.setChecked(false);
        ET5.setText("");
        ET5.setClickable(false);
        ET5.setFocusable(false);
        ET5.setEnabled(true);
        isDayOff5 = false;
        wasDayOff5 = false;
        hasShiftChange5 = false;
        switchButton5.setChecked(false);
        ET6.setText("");
        ET6.setClickable(false);
        ET6.setFocusable(false);
        ET6.setEnabled(true);
        isDayOff6 = false;
        wasDayOff6 = false;
        hasShiftChange6 = false;
        switchButton6.setChecked(false);
        // Cleared last, so while the switches above change isLoading keeps its earlier value, and
        // during a fetch their callbacks are still ignored.
        hasUnsavedChanges = false;
        isLoading = false;
    }

    /**
     * Copies each rota entry into the slot whose isoDate matches its rota date, ignoring case.
     * Entries outside the shown week are skipped, and a later entry for the same date overwrites
     * an earlier one. Every filled slot gets hasShiftChangeN and dayChangedN set and wasDayOffN
     * set to the loaded state, so a later save sends loaded days again. Slots with no entry keep
     * what resetFields left.
     */
    private void fillFromResponse(final WorkplaceResponse body) {
        // Set before any setChecked call. onCheckedChanged clears it after the first callback it
        // receives, and the end of this method clears it too, so at most one switch callback
        // during a fill skips marking its day changed.
        isSwitchProgrammatic = true;
        // Slot dates in slot order, so the index j of a match below is the slot number.
        List<String> dataString = new ArrayList<>();

        dataString.add(isoDate0);
        dataString.add(isoDate1);
        dataString.add(isoDate2);
        dataString.add(isoDate3);
        dataString.add(isoDate4);
        dataString.add(isoDate5);
        dataString.add(isoDate6);

        // Each entry is compared with all seven dates, so the work is seven string comparisons per
        // entry.
        for (int i = 0; i < body.getWorkplace().getRota_detail().getRota().size(); i++) {
            for (int j = 0; j < dataString.size(); j++) {
                if (dataString.get(j).equalsIgnoreCase(body.getWorkplace().getRota_detail().getRota().get(i).getRota_date())) {
                    if (j == 0 && dataString.get(0).equalsIgnoreCase(body.getWorkplace().getRota_detail().getRota().get(i).getRota_date())) {

                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            // setChecked comes before wasDayOff0 is updated, so a callback running
                            // here compares against the old value; the dayChanged0 and
                            // hasUnsavedChanges assignments below override what it decided.
                            switchButton0.setChecked(true);
                            ET0.setText("Off");
                            ET0.setClickable(false);
                            ET0.setFocusable(false);
                            ET0.setEnabled(false);
                            isDayOff0 = true;
                            wasDayOff0 = true;
                            hasShiftChange0 = true;
                            hasUnsavedChanges = false;
                            dayChanged0 = true;

                        } else {
                            switchButton0.setChecked(false);
                            ET0.setClickable(false);
                            ET0.setFocusable(false);
                            ET0.setEnabled(true);
                            isDayOff0 = false;
                            wasDayOff0 = false;
                            hasShiftChange0 = true;
                            hasUnsavedChanges = false;
                            dayChanged0 = true;
                            // The stored values combine AppUtils' date and time formatting of the
                            // entry's timestamps; submitRota sends them back unchanged if the day
                            // is not edited.
                            startDateTime0 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime0 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            // parseTimeRange must be able to read this text for the picker to open
                            // at these times; when it cannot, the picker starts at 00:00 to 16:00.
                            ET0.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }
                    }

                    // Slots 1 to 6 repeat slot 0's handling with their own views and fields.
                    if (j == 1) {

                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton1.setChecked(true);
                            ET1.setText("Off");
                            ET1.setClickable(false);
                            ET1.setFocusable(false);
                            ET1.setEnabled(false);
                            isDayOff1 = true;
                            wasDayOff1 = true;
                            hasShiftChange1 = true;
                            hasUnsavedChanges = false;
                            dayChanged1 = true;
                        } else {
                            switchButton1.setChecked(false);
                            ET1.setClickable(false);
                            ET1.setFocusable(false);
                            ET1.setEnabled(true);
                            isDayOff1 = false;
                            wasDayOff1 = false;
                            hasShiftChange1 = true;
                            hasUnsavedChanges = false;
                            dayChanged1 = true;
                            startDateTime1 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime1 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            ET1.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }

                    }
                    if (j == 2) {


                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton2.setChecked(true);
                            ET2.setText("Off");
                            ET2.setClickable(false);
                            ET2.setFocusable(false);
                            ET2.setEnabled(false);
                            isDayOff2 = true;
                            wasDayOff2 = true;
                            hasShiftChange2 = true;
                            hasUnsavedChanges = false;
                            dayChanged2 = true;
                        } else {
                            switchButton2.setChecked(false);
                            ET2.setClickable(false);
                            ET2.setFocusable(false);
                            ET2.setEnabled(true);
                            isDayOff2 = false;
                            wasDayOff2 = false;
                            hasShiftChange2 = true;
                            hasUnsavedChanges = false;
                            dayChanged2 = true;
                            startDateTime2 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime2 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            ET2.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }
                    }
                    if (j == 3) {


                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton3.setChecked(true);
                            ET3.setText("Off");
                            ET3.setClickable(false);
                            ET3.setFocusable(false);
                            ET3.setEnabled(false);
                            isDayOff3 = true;
                            wasDayOff3 = true;
                            hasShiftChange3 = true;
                            hasUnsavedChanges = false;
                            dayChanged3 = true;
                        } else {
                            switchButton3.setChecked(false);
                            ET3.setClickable(false);
                            ET3.setFocusable(false);
                            ET3.setEnabled(true);
                            isDayOff3 = false;
                            wasDayOff3 = false;
                            hasShiftChange3 = true;
                            hasUnsavedChanges = false;
                            dayChanged3 = true;
                            startDateTime3 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime3 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            ET3.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }

                    }
                    if (j == 4) {

                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton4.setChecked(true);
                            ET4.setText("Off");
                            ET4.setClickable(false);
                            ET4.setFocusable(false);
                            ET4.setEnabled(false);
                            isDayOff4 = true;
                            wasDayOff4 = true;
                            hasShiftChange4 = true;
                            hasUnsavedChanges = false;
                            dayChanged4 = true;
                        } else {
                            switchButton4.setChecked(false);
                            ET4.setClickable(false);
                            ET4.setFocusable(false);
                            ET4.setEnabled(true);
                            isDayOff4 = false;
                            wasDayOff4 = false;
                            hasShiftChange4 = true;
                            hasUnsavedChanges = false;
                            dayChanged4 = true;
                            startDateTime4 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime4 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            ET4.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }
                    }
                    if (j == 5) {

                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton5.setChecked(true);
                            ET5.setText("Off");
                            ET5.setClickable(false);
                            ET5.setFocusable(false);
                            ET5.setEnabled(false);
                            isDayOff5 = true;
                            wasDayOff5 = true;
                            hasShiftChange5 = true;
                            hasUnsavedChanges = false;
                            dayChanged5 = true;
                        } else {
                            switchButton5.setChecked(false);
                            ET5.setClickable(false);
                            ET5.setFocusable(false);
                            ET5.setEnabled(true);
                            isDayOff5 = false;
                            wasDayOff5 = false;
                            hasShiftChange5 = true;
                            hasUnsavedChanges = false;
                            dayChanged5 = true;
                            startDateTime5 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime5 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            ET5.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }

                    }
                    if (j == 6) {

                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton6.setChecked(true);
                            ET6.setText("Off");
                            ET6.setClickable(false);
                            ET6.setFocusable(false);
                            ET6.setEnabled(false);
                            isDayOff6 = true;
                            wasDayOff6 = true;
                            hasShiftChange6 = true;
                            hasUnsavedChanges = false;
                            dayChanged6 = true;
                        } else {
                            switchButton6.setChecked(false);
                            ET6.setClickable(false);
                            ET6.setFocusable(false);
                            ET6.setEnabled(true);
                            isDayOff6 = false;
                            wasDayOff6 = false;
                            hasShiftChange6 = true;
                            hasUnsavedChanges = false;
                            dayChanged6 = true;
                            startDateTime6 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime6 = AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()) + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            ET6.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }
                    }

                }
            }
        }
        // Reasserted after the loop because switch callbacks fired during the fill can set
        // hasUnsavedChanges.
        hasUnsavedChanges = false;
        isLoading = false;
        isSwitchProgrammatic = false;
    }

    /**
     * Copies the previous week's entries onto the shown week: each slot's date minus seven days is
     * matched against the entries' rota dates. Working-day entries keep their times of day while
     * their start and end dates move forward seven days, so an overnight shift stays overnight.
     * Slots are not reset first, so days without an entry last week keep their current content,
     * and the method ends with hasUnsavedChanges true so the copy must be saved or discarded.
     */
    final void fillFromLastWeek(final WorkplaceResponse body, String start_date, String end_date) {
        List<String> dataString = new ArrayList<String>();
        // newMonthN hold the yyyy-MM-dd date seven days before isoDateN, the same weekday one week
        // earlier.
        String newMonth0, newMonth1, newMonth2, newMonth3, newMonth4, newMonth5, newMonth6;
        SimpleDateFormat _SDF_O_curr = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat _SDF_NEW = new SimpleDateFormat("dd/MM/yyyy");
        Date isoDateNew0 = null;
        try {
            isoDateNew0 = _SDF_O_curr.parse(isoDate0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal_ = Calendar.getInstance();
        cal_.setTime(isoDateNew0);
        // Subtracting seven days of DAY_OF_YEAR rolls back across month and year starts.
        cal_.add(Calendar.DAY_OF_YEAR, -7);
        newMonth0 = _SDF_O_curr.format(cal_.getTime());

        Date isoDateNew1 = null;
        try {
            isoDateNew1 = _SDF_O_curr.parse(isoDate1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal_1 = Calendar.getInstance();
        cal_1.setTime(isoDateNew1);
        cal_1.add(Calendar.DAY_OF_YEAR, -7);
        newMonth1 = _SDF_O_curr.format(cal_1.getTime());

        Date isoDateNew2 = null;
        try {
            isoDateNew2 = _SDF_O_curr.parse(isoDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal_2 = Calendar.getInstance();
        cal_2.setTime(isoDateNew2);
        cal_2.add(Calendar.DAY_OF_YEAR, -7);
        newMonth2 = _SDF_O_curr.format(cal_2.getTime());

        Date isoDateNew3 = null;
        try {
            isoDateNew3 = _SDF_O_curr.parse(isoDate3);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal_3 = Calendar.getInstance();
        cal_3.setTime(isoDateNew3);
        cal_3.add(Calendar.DAY_OF_YEAR, -7);
        newMonth3 = _SDF_O_curr.format(cal_3.getTime());

        Date isoDateNew4 = null;
        try {
            isoDateNew4 = _SDF_O_curr.parse(isoDate4);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal_4 = Calendar.getInstance();
        cal_4.setTime(isoDateNew4);
        cal_4.add(Calendar.DAY_OF_YEAR, -7);
        newMonth4 = _SDF_O_curr.format(cal_4.getTime());

        Date isoDateNew5 = null;
        try {
            isoDateNew5 = _SDF_O_curr.parse(isoDate5);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal_5 = Calendar.getInstance();
        cal_5.setTime(isoDateNew5);
        cal_5.add(Calendar.DAY_OF_YEAR, -7);
        newMonth5 = _SDF_O_curr.format(cal_5.getTime());

        Date isoDateNew6 = null;
        try {
            isoDateNew6 = _SDF_O_curr.parse(isoDate6);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal_6 = Calendar.getInstance();
        cal_6.setTime(isoDateNew6);
        cal_6.add(Calendar.DAY_OF_YEAR, -7);
        newMonth6 = _SDF_O_curr.format(cal_6.getTime());
        // dataString is filled in slot order, so the index j of a match is the slot to fill.
        dataString.add(newMonth0);
        dataString.add(newMonth1);
        dataString.add(newMonth2);
        dataString.add(newMonth3);
        dataString.add(newMonth4);
        dataString.add(newMonth5);
        dataString.add(newMonth6);

        for (int i = 0; i < body.getWorkplace().getRota_detail().getRota().size(); i++) {
            for (int j = 0; j < dataString.size(); j++) {
                // Rota dates are compared as yyyy-MM-dd text, ignoring case, the same form as
                // isoDateN.
                if (dataString.get(j).equalsIgnoreCase(body.getWorkplace().getRota_detail().getRota().get(i).getRota_date())) {

                    if (j == 0) {
                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton0.setChecked(true);
                            ET0.setText("Off");
                            ET0.setClickable(false);
                            ET0.setFocusable(false);
                            ET0.setEnabled(false);
                            isDayOff0 = true;
                            // wasDayOff0 takes last week's state, so a later switch toggle is
                            // compared with the copied state rather than with what the server
                            // holds for the shown week.
                            wasDayOff0 = true;
                            hasShiftChange0 = true;
                            hasUnsavedChanges = false;
                            dayChanged0 = true;

                        } else {
                            switchButton0.setChecked(false);

                            ET0.setClickable(false);
                            ET0.setFocusable(false);
                            ET0.setEnabled(true);
                            isDayOff0 = false;

                            wasDayOff0 = false;
                            hasShiftChange0 = true;
                            hasUnsavedChanges = false;
                            dayChanged0 = true;
                            Date bsStart = null;
                            Date bsEnd = null;
                            try {
                                // formatRotaDmyFromTimestamp's output is parsed as dd/MM/yyyy
                                // here; text that does not parse prints the ParseException and
                                // leaves the date null.
                                bsStart = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
                                bsEnd = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Calendar cal1_ = Calendar.getInstance();
                            cal1_.setTime(bsStart);
                            // Seven days are added to both dates, so an entry running from 22:00
                            // one Monday to 06:00 the next Tuesday becomes the shown Monday to the
                            // shown Tuesday with the same times.
                            cal1_.add(Calendar.DAY_OF_YEAR, 7);
                            String newStart = _SDF_NEW.format(cal1_.getTime());

                            Calendar cal1Ed_ = Calendar.getInstance();
                            cal1Ed_.setTime(bsEnd);
                            cal1Ed_.add(Calendar.DAY_OF_YEAR, 7);
                            String newEnd = _SDF_NEW.format(cal1Ed_.getTime());


                            startDateTime0 = newStart + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime0 = newEnd + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());
                            new StringBuilder().append("").append(newStart).append(" ").append(startDateTime0);
                            ET0.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }

                    }
                    // Slots 1 to 6 repeat slot 0's copy logic with their own views and fields.
                    if (j == 1) {

                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton1.setChecked(true);
                            ET1.setText("Off");
                            ET1.setClickable(false);
                            ET1.setFocusable(false);
                            ET1.setEnabled(false);
                            isDayOff1 = true;
                            wasDayOff1 = true;
                            hasShiftChange1 = true;
                            hasUnsavedChanges = false;
                            dayChanged1 = true;
                        } else {
                            switchButton1.setChecked(false);

                            ET1.setClickable(false);
                            ET1.setFocusable(false);
                            ET1.setEnabled(true);
                            isDayOff1 = false;

                            wasDayOff1 = false;
                            hasShiftChange1 = true;
                            hasUnsavedChanges = false;
                            dayChanged1 = true;
                            Date bsStart1 = null;
                            Date bsEnd1 = null;
                            try {
                                bsStart1 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
                                bsEnd1 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Calendar cal1_1 = Calendar.getInstance();
                            cal1_1.setTime(bsStart1);
                            cal1_1.add(Calendar.DAY_OF_YEAR, 7);
                            String new1Start = _SDF_NEW.format(cal1_1.getTime());

                            Calendar cal1Ed_11 = Calendar.getInstance();
                            cal1Ed_11.setTime(bsEnd1);
                            cal1Ed_11.add(Calendar.DAY_OF_YEAR, 7);
                            String new1End = _SDF_NEW.format(cal1Ed_11.getTime());


                            startDateTime1 = new1Start + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime1 = new1End + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());
                            ET1.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }

                    }
                    if (j == 2) {
                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton2.setChecked(true);
                            ET2.setText("Off");
                            ET2.setClickable(false);
                            ET2.setFocusable(false);
                            ET2.setEnabled(false);
                            isDayOff2 = true;
                            wasDayOff2 = true;
                            hasShiftChange2 = true;
                            hasUnsavedChanges = false;
                            dayChanged2 = true;
                        } else {
                            switchButton2.setChecked(false);
                            ET2.setClickable(false);
                            ET2.setFocusable(false);
                            ET2.setEnabled(true);
                            isDayOff2 = false;
                            hasShiftChange2 = true;
                            wasDayOff2 = false;
                            hasUnsavedChanges = false;
                            dayChanged2 = true;
                            Date bsStart2 = null;
                            Date bsEnd2 = null;
                            try {
                                bsStart2 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
                                bsEnd2 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Calendar cal1_2 = Calendar.getInstance();
                            cal1_2.setTime(bsStart2);
                            cal1_2.add(Calendar.DAY_OF_YEAR, 7);
                            String new1Start = _SDF_NEW.format(cal1_2.getTime());

                            Calendar cal1Ed_12 = Calendar.getInstance();
                            cal1Ed_12.setTime(bsEnd2);
                            cal1Ed_12.add(Calendar.DAY_OF_YEAR, 7);
                            String new1End = _SDF_NEW.format(cal1Ed_12.getTime());
                            startDateTime2 = new1Start + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime2 = new1End + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            ET2.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }
                    }
                    if (j == 3) {
                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton3.setChecked(true);
                            ET3.setText("Off");
                            ET3.setClickable(false);
                            ET3.setFocusable(false);
                            ET3.setEnabled(false);
                            isDayOff3 = true;
                            wasDayOff3 = true;
                            hasShiftChange3 = true;
                            hasUnsavedChanges = false;
                            dayChanged3 = true;
                        } else {
                            switchButton3.setChecked(false);
                            ET3.setClickable(false);
                            ET3.setFocusable(false);
                            ET3.setEnabled(true);
                            isDayOff3 = false;

                            wasDayOff3 = false;
                            hasShiftChange3 = true;
                            hasUnsavedChanges = false;
                            dayChanged3 = true;
                            Date bsStart3 = null;
                            Date bsEnd3 = null;
                            try {
                                bsStart3 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
                                bsEnd3 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Calendar cal1_3 = Calendar.getInstance();
                            cal1_3.setTime(bsStart3);
                            cal1_3.add(Calendar.DAY_OF_YEAR, 7);
                            String new1Start = _SDF_NEW.format(cal1_3.getTime());

                            Calendar cal1Ed_13 = Calendar.getInstance();
                            cal1Ed_13.setTime(bsEnd3);
                            cal1Ed_13.add(Calendar.DAY_OF_YEAR, 7);
                            String new1End = _SDF_NEW.format(cal1Ed_13.getTime());


                            startDateTime3 = new1Start + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime3 = new1End + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            ET3.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }

                    }
                    if (j == 4) {
                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton4.setChecked(true);
                            ET4.setText("Off");
                            ET4.setClickable(false);
                            ET4.setFocusable(false);
                            ET4.setEnabled(false);
                            isDayOff4 = true;
                            wasDayOff4 = true;
                            hasShiftChange4 = true;
                            hasUnsavedChanges = false;
                            dayChanged4 = true;
                        } else {
                            switchButton4.setChecked(false);
                            ET4.setClickable(false);
                            ET4.setFocusable(false);
                            ET4.setEnabled(true);
                            isDayOff4 = false;
                            wasDayOff4 = false;
                            hasShiftChange4 = true;
                            hasUnsavedChanges = false;
                            dayChanged4 = true;
                            Date bsStart4 = null;
                            Date bsEnd4 = null;
                            try {
                                bsStart4 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
                                bsEnd4 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Calendar cal1_4 = Calendar.getInstance();
                            cal1_4.setTime(bsStart4);
                            cal1_4.add(Calendar.DAY_OF_YEAR, 7);
                            String new1Start = _SDF_NEW.format(cal1_4.getTime());

                            Calendar cal1Ed_14 = Calendar.getInstance();
                            cal1Ed_14.setTime(bsEnd4);
                            cal1Ed_14.add(Calendar.DAY_OF_YEAR, 7);
                            String new1End = _SDF_NEW.format(cal1Ed_14.getTime());


                            startDateTime4 = new1Start + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime4 = new1End + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            ET4.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }
                    }
                    if (j == 5) {

                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton5.setChecked(true);
                            ET5.setText("Off");
                            ET5.setClickable(false);
                            ET5.setFocusable(false);
                            ET5.setEnabled(false);
                            isDayOff5 = true;
                            wasDayOff5 = true;
                            hasShiftChange5 = true;
                            hasUnsavedChanges = false;
                            dayChanged5 = true;
                        } else {
                            switchButton5.setChecked(false);
                            ET5.setClickable(false);
                            ET5.setFocusable(false);
                            ET5.setEnabled(true);
                            isDayOff5 = false;
                            wasDayOff5 = false;
                            hasShiftChange5 = true;
                            hasUnsavedChanges = false;
                            dayChanged5 = true;

                            Date bsStart5 = null;
                            Date bsEnd5 = null;
                            try {
                                bsStart5 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
                                bsEnd5 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Calendar cal1_5 = Calendar.getInstance();
                            cal1_5.setTime(bsStart5);
                            cal1_5.add(Calendar.DAY_OF_YEAR, 7);
                            String new1Start = _SDF_NEW.format(cal1_5.getTime());

                            Calendar cal1Ed_15 = Calendar.getInstance();
                            cal1Ed_15.setTime(bsEnd5);
                            cal1Ed_15.add(Calendar.DAY_OF_YEAR, 7);
                            String new1End = _SDF_NEW.format(cal1Ed_15.getTime());


                            startDateTime5 = new1Start + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime5 = new1End + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            ET5.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }

                    }
                    if (j == 6) {
                        if (body.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
                            switchButton6.setChecked(true);
                            ET6.setText("Off");
                            ET6.setClickable(false);
                            ET6.setFocusable(false);
                            ET6.setEnabled(false);
                            isDayOff6 = true;
                            wasDayOff6 = true;
                            hasShiftChange6 = true;
                            hasUnsavedChanges = false;
                            dayChanged6 = true;
                        } else {
                            switchButton6.setChecked(false);

                            ET6.setClickable(false);
                            ET6.setFocusable(false);
                            ET6.setEnabled(true);
                            isDayOff6 = false;
                            wasDayOff6 = false;
                            hasShiftChange6 = true;
                            hasUnsavedChanges = false;
                            dayChanged6 = true;
                            Date bsStart6 = null;
                            Date bsEnd6 = null;
                            try {
                                bsStart6 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
                                bsEnd6 = _SDF_NEW.parse(AppUtils.formatRotaDmyFromTimestamp(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Calendar cal1_6 = Calendar.getInstance();
                            cal1_6.setTime(bsStart6);
                            cal1_6.add(Calendar.DAY_OF_YEAR, 7);
                            String new1Start = _SDF_NEW.format(cal1_6.getTime());

                            Calendar cal1Ed_16 = Calendar.getInstance();
                            cal1Ed_16.setTime(bsEnd6);
                            cal1Ed_16.add(Calendar.DAY_OF_YEAR, 7);
                            String new1End = _SDF_NEW.format(cal1Ed_16.getTime());


                            startDateTime6 = new1Start + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time());
                            endDateTime6 = new1End + " " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time());

                            ET6.setText(AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getStart_time()) + " - " + AppUtils.formatTimeHm(body.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));

                        }
                    }
                }

            }

        }
        // Set after the loop so the copied week counts as edited even though each branch above
        // clears it; it is true even when no entry matched.
        hasUnsavedChanges = true;

        // analytics: autofill_from_last_week
        Bundle bundles = new Bundle();
        bundles.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundles.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        bundles.putString("work_place_id", SessionState.workplaceId);
        analytics.logEvent("autofill_from_last_week", bundles);
    }

    /**
     * Weeks away from the starting week, first taken from the set_val extra. The right arrow
     * increments it; the left arrow decrements it only while it is above 0.
     */
    int weekShift = 0;

    /**
     * Rebuilds the starting week and returns its label. It derives weekdayOffset for the other two
     * builders, but places this week at today plus currentOffset days. It then fills the slots and
     * starts fetchRota for the new range. calendar is reset to the current time first, so its
     * incoming value does not matter.
     */
    public String buildWeekLabelForOffset(final Calendar calendar, int _position) {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        autoFillLastWeekLayout.setVisibility(View.VISIBLE);
        Date date = new Date();
        new StringBuilder().append("date-->").append(date);
        calendar.setTime(date);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        new StringBuilder().append("day_of_week").append(day_of_week);
        int diff;
        // Example with today a Wednesday (4) and _position 2: diff is -2 and weekdayOffset 2. With
        // today a Sunday (1) and _position 2: 2 - 1 is above 0, so diff is 1 - 7 = -6 and
        // weekdayOffset 6. For _position 1 to 7 the result stays within 0 to 6.
        if (_position - day_of_week > 0)
            diff = (_position - day_of_week) - 7;
        else
            diff = _position - day_of_week;
        new StringBuilder().append("else").append(diff).append(day_of_week);
        // Stored negated so that weekdayOffset counts days back from today.
        weekdayOffset = -diff;

        // The week start is today plus currentOffset, whatever diff was.
        calendar.add(Calendar.DAY_OF_YEAR, currentOffset);
        Date weekStart = calendar.getTime();
        fillWeekDays(calendar);

        // fillWeekDays left calendar one day past the week, so stepping back one day gives the last day.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date weekEnd = calendar.getTime();
        DateFormat df = new SimpleDateFormat("dd MMM");
        String dayStart = df.format(weekStart);
        String dayEnd = df.format(weekEnd);
        // Characters 3 to 5 of "dd MMM" are the month; when both ends share it the start is cut to
        // its day, giving "dd - dd MMM", otherwise "dd MMM - dd MMM".
        String monthStart = dayStart.substring(3, 6);
        String monthEnd = dayEnd.substring(3, 6);
        if (monthStart.equals(monthEnd)) {
            dayStart = dayStart.substring(0, 2);
        }
        String weekLabel = dayStart + " - " + dayEnd;
        // Called after fillWeekDays so the request uses this week's weekStartDate and weekEndDate;
        // the label is returned while the fetch is still running.
        fetchRota();

        return weekLabel;


    }


    /**
     * Builds the week reached after the caller's decrement of weekShift and returns its label. The
     * start is today minus weekdayOffset plus weekShift times seven days, e.g. weekdayOffset 2 and
     * weekShift 1 give today plus 5. currentOffset plays no part here.
     */
    public String buildPreviousWeekLabel(final Calendar calendar) {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        // Calendar.add treats DAY_OF_WEEK as a day count, so this moves whole days across weeks
        // and months.
        calendar.add(Calendar.DAY_OF_WEEK, -weekdayOffset + (weekShift * 7));
        Date weekStart = calendar.getTime();
        fillWeekDays(calendar);

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date weekEnd = calendar.getTime();
        DateFormat df = new SimpleDateFormat("dd MMM");
        String dayStart = df.format(weekStart);
        String dayEnd = df.format(weekEnd);
        String monthStart = dayStart.substring(3, 6);
        String monthEnd = dayEnd.substring(3, 6);
        if (monthStart.equals(monthEnd)) {
            dayStart = dayStart.substring(0, 2);
        }
        String weekLabel = dayStart + " - " + dayEnd;
        fetchRota();
        return weekLabel;

    }

    /**
     * Builds the week after a forward move and returns its label, clearing hasUnsavedChanges and
     * showing the auto-fill row before fetchRota starts.
     */
    public String buildNextWeekLabel(final Calendar calendar) {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        hasUnsavedChanges = false;
        autoFillLastWeekLayout.setVisibility(View.VISIBLE);
        int writeWeekShift;
        // Offset from today in days, e.g. weekdayOffset 3 and weekShift 2 give 2 * 7 - 3 = 11;
        // with weekShift 0 it is 7 - 3 = 4.
        if (weekShift != 0)
            writeWeekShift = -weekdayOffset + (weekShift * 7);
        else
            writeWeekShift = -weekdayOffset + 7;
        calendar.add(Calendar.DAY_OF_WEEK, writeWeekShift);
        Date weekStart = calendar.getTime();
        fillWeekDays(calendar);

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date weekEnd = calendar.getTime();
        DateFormat df = new SimpleDateFormat("dd MMM");
        String dayStart = df.format(weekStart);
        String dayEnd = df.format(weekEnd);
        String monthStart = dayStart.substring(3, 6);
        String monthEnd = dayEnd.substring(3, 6);
        if (monthStart.equals(monthEnd)) {
            dayStart = dayStart.substring(0, 2);
        }
        String weekLabel = dayStart + " - " + dayEnd;
        fetchRota();
        return weekLabel;

    }


    /**
     * Reads position, current_offset, set_val, start_date and name from the intent extras as
     * strings; a missing extras bundle or a non-numeric value throws before the first week is
     * built. Logs the screen and the rota_edit events, builds the first week, which starts its
     * fetch, and attaches the listeners afterwards; the fetch result arrives only after onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rota_edit);
        ButterKnife.bind(this);
        context = this;
        // Integer.parseInt throws NumberFormatException for text that is not a whole number,
        // ending onCreate here.
        position = Integer.parseInt(getIntent().getExtras().getString("position"));
        // Integer.valueOf returns a boxed value that is unboxed into the int field, the same
        // result as parseInt.
        currentOffset = Integer.valueOf(getIntent().getExtras().getString("current_offset"));
        weekShift = Integer.parseInt(getIntent().getExtras().getString("set_val"));
        // Switch callbacks are ignored from here until the first fetch completes.
        isLoading = true;

        String get_Day = extractDay(getIntent().getExtras().getString("start_date"));
        String get_Month = extractMonth(getIntent().getExtras().getString("start_date"));
        String get_Year = extractYear(getIntent().getExtras().getString("start_date"));

        analytics = FirebaseAnalytics.getInstance(this);

        analytics.setCurrentScreen(this, "CurrentScreen: Rota Edit " ,null);

        Bundle bundles = new Bundle();
        bundles.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundles.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        bundles.putString("work_place_id", SessionState.workplaceId);
        analytics.logEvent("rota_edit", bundles);

        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F26_user_profile_rota_edit, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F26_user_profile_rota_edit,null,null);
        actionTv.setText("Rota" + " - " + getIntent().getExtras().getString("name"));
        backButton.setOnClickListener(this);
        editButton.setText("Save");
        editButton.setOnClickListener(this);
        // The first week is built here, after the views are bound, so fillWeekDays can write the
        // headers and fetchRota can send the range.
        dateTv.setText(buildWeekLabelForOffset(Calendar.getInstance(), position));
        leftIconButton.setOnClickListener(this);
        rightIconButton.setOnClickListener(this);
        ET0.setOnClickListener(this);
        ET1.setOnClickListener(this);
        ET2.setOnClickListener(this);
        ET3.setOnClickListener(this);
        ET4.setOnClickListener(this);
        ET5.setOnClickListener(this);
        ET6.setOnClickListener(this);
        switchButton0.setOnCheckedChangeListener(this);
        switchButton1.setOnCheckedChangeListener(this);
        switchButton2.setOnCheckedChangeListener(this);
        switchButton3.setOnCheckedChangeListener(this);
        switchButton4.setOnCheckedChangeListener(this);
        switchButton5.setOnCheckedChangeListener(this);
        switchButton6.setOnCheckedChangeListener(this);
        autoFillLastWeekButton.setOnClickListener(this);
    }


    /**
     * Stops the shimmer animation while the screen is hidden; onResume restarts it even when the
     * container is GONE.
     */
    @Override
    public void onPause() {
        shimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerViewContainer.startShimmer();
    }

    /**
     * Only calls the default handler, so leaving by back discards unsaved edits without showing
     * the save dialog.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Requests the seven days before the shown week and hands the result, with that range, to
     * AutoFillCallback. The range runs from weekStartDate minus seven calendar days to
     * weekStartDate minus one calendar day, both as dd/MM/yyyy.
     */
    private void autoFillLastWeek() {

        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);

        SimpleDateFormat _SDF_O_curr = new SimpleDateFormat("dd/MM/yyyy");

        Date _date_ = null, _date_1 = null;
        try {
            // weekStartDate is parsed into two separate dates so the two calendars below start
            // from the same day; c1 goes back seven days and c2 one day, so a week starting on a
            // Monday requests the previous Monday to Sunday.
            _date_1 = _SDF_O_curr.parse(weekStartDate);
            _date_ = _SDF_O_curr.parse(weekStartDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(_date_1);
        c1.add(Calendar.DAY_OF_YEAR, -7);
        Date _new_date_ = c1.getTime();

        Calendar c2 = Calendar.getInstance();
        c2.setTime(_date_);
        c2.add(Calendar.DAY_OF_YEAR, -1);

        Date enddate = c2.getTime();
        String sfld = _SDF_O_curr.format(_new_date_);
        String efld = _SDF_O_curr.format(enddate);

        try {
            ApiClient2
                    .getInstance(context)
                    .create(WorkplaceApi.class)
                    .getWorkplaceDetailForRequest(SessionState.workplaceId, sfld, efld, "rota")
                    .enqueue(new AutoFillCallback(this, sfld, efld));
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }


    }
}
