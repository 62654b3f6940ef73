/*
 * Shows a prefilled form for adding a worked-hours record from a rota entry, lets the user adjust
 * the WAC in and WAC out times and the breaks, and posts the record to the server. onCreate fills
 * the form from intent extras. onClick sends taps to the date pickers, the break screen, save or
 * back. onActivityResult totals break minutes, and submitRecord sends the form and opens the
 * details screen on success. Shared state travels through SessionState: the workplace id, the
 * break lists, the times handed to the break screen and the id of the created record. Each time is
 * kept twice: as an ISO-style string that seeds the pickers, and as a dd/MM/yyyy hh:mm a string
 * used for validation and for the request.
 */
package com.telbeno.wac.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.RecordDetailsActivityNew;
import com.telbeno.wac.dashboard.Record.AddRecordBreakActivity;
import com.telbeno.wac.model.trackhours.ShiftBreak;
import com.telbeno.wac.model.trackhours.TrackHourResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The activity is its own View.OnClickListener, so a single switch on the view id in onClick
 * serves every view registered in onCreate.
 */
public class AddRecordFromCardActivity extends WacBaseActivity implements View.OnClickListener {


    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.work_place_name_layout)
    LinearLayout workPlaceNameLayout;
    @BindView(R.id.work_place_name_tv)
    TextView workPlaceNameTv;

    /**
     * These error labels are made visible by the save branch of onClick when a value is missing,
     * and hidden again once the matching value is chosen.
     */
    @BindView(R.id.work_place_name_error_tv)
    TextView workPlaceNameErrorTv;
    @BindView(R.id.wac_in_error_tv)
    TextView wacInErrorTv;
    @BindView(R.id.wac_out_error_tv)
    TextView wacOutErrorTv;
    /**
     * Shows the total break length as "N Mins". Only the break branch of onActivityResult writes
     * it.
     */
    @BindView(R.id.break_tv)
    TextView breakTv;
    @BindView(R.id.button_save)
    Button saveButton;
    @BindView(R.id.break_layout)
    LinearLayout breakLayout;

    @BindView(R.id.wac_in_layout)
    LinearLayout wacInLayout;
    @BindView(R.id.wac_in_date_tv)
    TextView wacInDateTv;
    @BindView(R.id.wac_in_time_tv)
    TextView wacInTimeTv;

    @BindView(R.id.wac_out_layout)
    LinearLayout wacOutLayout;
    @BindView(R.id.wac_out_date_tv)
    TextView wacOutDateTv;
    @BindView(R.id.wac_out_time_tv)
    TextView wacOutTimeTv;

    /**
     * dateTimeFormat writes wacInAt and wacOutAt and parses them back on save. timeFormat and
     * dateFormat only fill the visible labels.
     */
    SimpleDateFormat dateFormat;
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateTimeFormat;

    /**
     * Assigned to the newest instance in onCreate.
     */
    static AddRecordFromCardActivity instance;


    /**
     * onActivityResult compares the child's resultCode, not the requestCode, against this value
     * and breakRequestCode. The screen that returns therefore chooses the branch through the
     * result code it sets.
     */
    private final int workPlaceRequestCode = 1010;

    private final int breakRequestCode = 2020;

    /**
     * Read from the "rotum_id" extra and sent as track_hour[rotum_id].
     */
    String  rotumId = null;
    boolean isPending = false;
    private boolean isLoading = false;
    /**
     * Hold the times in the dd/MM/yyyy hh:mm a pattern of dateTimeFormat. They are compared on
     * save and sent as wac_in_at and temp_wac_out_at.
     */
    String wacInAt = null;
    String wacOutAt = null;


    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Stays empty in this class. It becomes SessionState.activeShiftBreaks when
     * SessionState.isRecordPaid is false.
     */
    ArrayList<ShiftBreak> shiftBreaks = new ArrayList<>();
    SingleDateAndTimePickerDialog.Builder pickerDialog;
    /**
     * All three are set to true in onCreate because the extras supply every value. The pickers and
     * the workplace result set them again.
     */
    boolean workPlaceSelected = false;
    boolean wacInSelected = false;
    boolean wacOutSelected = false;
    /**
     * Raw extras kept as received. wacInTime and wacOutTime start from the same values but are
     * replaced each time a picker confirms.
     */
    String initialStartTime = null;
    String initialEndTime = null;
    /**
     * ISO-style strings in the yyyy-MM-dd'T'HH:mm:ss.SSSZ pattern. They seed the pickers and are
     * handed to the break screen.
     */
    String wacInTime;
    String wacOutTime;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        ButterKnife.bind(this);
        instance = this;


        // dateTimeFormat is fixed to Locale.ENGLISH, so the am/pm text in wacInAt and wacOutAt
        // does not depend on the device language when save parses it back. The two label formats
        // follow the device locale.
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
        timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd MMM,yyyy", Locale.getDefault());
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Records the screen name and a record_add_show_from_missed_rota event carrying the
        // device's ANDROID_ID and the stored user id.
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Record Add From Card", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        firebaseAnalytics.logEvent("record_add_show_from_missed_rota", bundle);

        actionTv.setText("Record");
        dayTv.setText("Add Record");
        addButton.setVisibility(View.GONE);

        saveButton.setOnClickListener(this);
        breakLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Expects the extras work_place_name, start_time, end_time and rotum_id. start_time and
        // end_time are each read twice: one copy stays as the initial value and the other is
        // edited by the pickers.
        workPlaceNameTv.setText(getIntent().getExtras().getString("work_place_name"));
        initialStartTime = getIntent().getExtras().getString("start_time");
        initialEndTime = getIntent().getExtras().getString("end_time");
        rotumId = getIntent().getExtras().getString("rotum_id");
        wacInTime = getIntent().getExtras().getString("start_time");
        wacOutTime = getIntent().getExtras().getString("end_time");
        // The form starts fully filled, so save can submit without the user touching any field.
        workPlaceSelected = true;
        wacInSelected = true;
        wacOutSelected = true;


        // The labels and the wacInAt and wacOutAt strings are all derived from the raw extras
        // through AppUtils helpers.
        wacInTimeTv.setText(AppUtils.formatTimeHm(initialStartTime));
        wacInDateTv.setText(AppUtils.formatDayMonthYearTimestamp(initialStartTime));
        wacOutTimeTv.setText(AppUtils.formatTimeHm(initialEndTime));
        wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(initialEndTime));
        wacInAt = AppUtils.formatDateTimeDmy(initialStartTime);
        wacOutAt = AppUtils.formatDateTimeDmy(initialEndTime);

        // The time rows become clickable only after their values and labels are in place.
        wacInLayout.setOnClickListener(this);
        wacOutLayout.setOnClickListener(this);


    }


    /**
     * The break screen reads its input from SessionState. The break_layout branch of onClick fills
     * that state before calling here, and the screen's result comes back to onActivityResult.
     */
    private void openBreakActivity(  ) {
        Intent intent = new Intent(this, AddRecordBreakActivity.class);
        startActivityForResult(intent, breakRequestCode);
    }

    /**
     * Only delegates to super. Nothing is refreshed on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }




    /**
     * Shows a progress dialog, builds a form map with track_hour[...] keys and posts it
     * asynchronously through WorkplaceApi.addRecord. Every callback path dismisses the dialog. It
     * is called only from the save branch of onClick, after the times have been checked.
     */
    private void submitRecord() {

        AppUtils.showProgressDialog(AddRecordFromCardActivity.this);

        try {
            Map<String, String> body = new HashMap<>();

            // The workplace id is taken from SessionState.activeWorkplaceId, which the workplace
            // branch of onActivityResult also overwrites.
            body.put("track_hour[workplace_id]", SessionState.activeWorkplaceId);
            // The out time is sent under temp_wac_out_at, while the in time uses wac_in_at.
            body.put("track_hour[rotum_id]", rotumId);
            body.put("track_hour[temp_wac_out_at]", wacOutAt);
            body.put("track_hour[wac_in_at]", wacInAt);

            // Breaks come from SessionState.recordBreaks, not from the shiftBreaks field. The list
            // position gives the index, so keys are 0-based and contiguous. For example, two
            // breaks produce [0][start_time], [0][end_time], [0][is_paid_break] and the same three
            // keys for [1].
            if (SessionState.recordBreaks != null && SessionState.recordBreaks.size() > 0) {
                for (int i = 0; i < SessionState.recordBreaks.size(); i++) {
                    String shiftBreakStartTimeId = "";
                    // A [i][id] key is added only for breaks whose id is non-empty. Breaks with an
                    // empty id send just their times and paid flag.
                    if (SessionState.recordBreaks.get(i).getId().length() > 0) {
                        shiftBreakStartTimeId = "track_hour[shift_breaks_attributes][" + i + "][" + SessionState.recordBreaks.get(i).getId() + "]";
                        String shiftBreakStartTime = "track_hour[shift_breaks_attributes][" + i + "][" + SessionState.recordBreaks.get(i).getStart_time() + "]";
                        String shiftBreakEndTime = "track_hour[shift_breaks_attributes][" + i + "][" + SessionState.recordBreaks.get(i).getEnd_time() + "]";
                        body.put("track_hour[shift_breaks_attributes][" + i + "][id]", SessionState.recordBreaks.get(i).getId());
                    } else {
                        String shiftBreakStartTime = "track_hour[shift_breaks_attributes][" + i + "][" + SessionState.recordBreaks.get(i).getStart_time() + "]";
                        String shiftBreakEndTime = "track_hour[shift_breaks_attributes][" + i + "][" + SessionState.recordBreaks.get(i).getEnd_time() + "]";
                    }

                    body.put("track_hour[shift_breaks_attributes][" + i + "][start_time]", SessionState.recordBreaks.get(i).getStart_time());
                    body.put("track_hour[shift_breaks_attributes][" + i + "][end_time]", SessionState.recordBreaks.get(i).getEnd_time());
                    // The paid flag is sent as the text "true" or "false".
                    body.put("track_hour[shift_breaks_attributes][" + i + "][is_paid_break]", String.valueOf(SessionState.recordBreaks.get(i).isIs_paid_break()));

                }

            }
            body.toString();
            // Retrofit on Android delivers these callbacks on the main thread, so they can touch
            // views and start activities directly.
            ApiClient2.getClient(this).create(WorkplaceApi.class)
                    .addRecord(body)
                    .enqueue(new Callback<TrackHourResponse>() {
                        // A network or conversion failure shows the generic error dialog with no
                        // errors and no notice.
                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {

                            AppUtils.dismissProgressDialog();
                            StringBuilder sb = new StringBuilder();
                            sb.append("").append(t.getMessage());
                            ErrorDialogs.showErrors(AddRecordFromCardActivity.this, null, null);

                        }

                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    // Only this path logs record_added and leaves the form. Every
                                    // other path keeps the form open so the user can retry.
                                    if (response.body().getSuccess()) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("").append(new Gson().toJson(response.body()));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                                Settings.Secure.ANDROID_ID));
                                        bundle.putString("user_id", AppPreferences.getStringValue(AddRecordFromCardActivity.this, PrefKeys.userId));
                                        firebaseAnalytics.logEvent("record_added", bundle);

                                        // The new track hour id is handed to
                                        // RecordDetailsActivityNew through
                                        // SessionState.openRecordId, so it must be set before
                                        // that activity starts. finish() keeps this form out of
                                        // the back stack.
                                        SessionState.openRecordId = response.body().getTrack_hour().getId();
                                        Intent intent = new Intent(AddRecordFromCardActivity.this, RecordDetailsActivityNew.class);
                                        startActivity(intent);
                                        finish();


                                    } else {
                                        // The server answered with success false. Its errors and
                                        // notice are shown in a dialog.
                                        ErrorDialogs.showErrors(AddRecordFromCardActivity.this,response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    // A non-2xx status is reported through showCodeErrors together
                                    // with the status code.
                                    AppUtils.dismissProgressDialog();
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("").append(response.code());
                                    ErrorDialogs.showCodeErrors(AddRecordFromCardActivity.this, response.code(), response.body().getErrors());
                                }
                            } else {
                                // With no parsed body, only the generic error dialog is shown.
                                ErrorDialogs.showErrors(AddRecordFromCardActivity.this, null, null);
                            }

                        }
                    });


        } catch (NullPointerException e) {
            // YOU ALREADY KNOW THIS EXCEPTION, IT IS THROWN WHEN YOU ATTEMPT TO REFERENCE A NULL VALUE.

            System.out.print("Caught the NullPointerException");

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The workplace branch stores the chosen id in SessionState.activeWorkplaceId, which
        // submitRecord later sends, and updates the name label.
        if (resultCode == workPlaceRequestCode) {
            workPlaceSelected = true;
            SessionState.activeWorkplaceId = data.getStringExtra("work_place_id");
            workPlaceNameErrorTv.setVisibility(View.GONE);
            workPlaceNameTv.setText(data.getStringExtra("work_place_name"));


        } else if (resultCode == breakRequestCode) {
            // The record_break_size extra only decides whether to total the breaks. The totals
            // themselves iterate over SessionState.recordBreaks, as left by the break screen.
            long sum = 0;
            Integer breakSize = data.getIntExtra("record_break_size", 0);
            if(breakSize>0){
                for (int i = 0; i < SessionState.recordBreaks.size(); i++) {
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
                    try {
                        Date date1 = format.parse(SessionState.recordBreaks.get(i).getStart_time());
                        Date date2 = format.parse(SessionState.recordBreaks.get(i).getEnd_time());

                        long difference = date2.getTime() - date1.getTime();
                        long seconds = difference / 1000 % 60;
                        // The difference is converted to whole minutes and added to the sum. For
                        // example, a break from 12:00 PM to 12:45 PM gives 2,700,000 ms, which is
                        // 45 minutes. Two such breaks show "90 Mins".
                        long minutes = difference / (60 * 1000);
                        sum += minutes;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                breakTv.setText( String.valueOf(sum) + " Mins");
            }else {
                // When the break screen reports no breaks, the label is reset to "0 Mins".
                breakTv.setText("0 Mins");
            }




        }


    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.button_save:
                try {
                    // While the user is checked in, saving is refused and the "Blocked" feature
                    // popup is shown instead.
                    if (!AppPreferences.isCheckedIn(AddRecordFromCardActivity.this)) {
                        if (workPlaceSelected && wacInSelected && wacOutSelected) {
                            Date wacInDate = dateTimeFormat.parse(wacInAt);
                            Date wacOutDate = dateTimeFormat.parse(wacOutAt);
                            // Equal in and out times pass, because compareTo returns 0. For
                            // example, in at 09:00 AM and out at 05:00 PM submits, while the
                            // reverse shows the message dialog.
                            if (wacInDate.compareTo(wacOutDate) <= 0) {
                                System.out.println("earlier");
                                submitRecord();

                            } else {
                                AppUtils.showMessageDialog(AddRecordFromCardActivity.this, "WAC in should be less than WAC out", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                            }
                        } else {

                            // Only the first missing field's error is shown, checked in the order
                            // workplace, WAC in, WAC out.
                            if (!workPlaceSelected) {
                                workPlaceNameErrorTv.setVisibility(View.VISIBLE);
                            } else if (!wacInSelected) {
                                wacInErrorTv.setVisibility(View.VISIBLE);
                            } else if (!wacOutSelected) {
                                wacOutErrorTv.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        AppUtils.checkFeaturePopup(AddRecordFromCardActivity.this, "Blocked");
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.break_layout:
                // The break screen needs both times. They are passed through
                // SessionState.recordWacInTime and SessionState.recordWacOutTime.
                if (wacInTime != null && wacOutTime != null) {
                    SessionState.recordWacInTime = wacInTime;
                    SessionState.recordWacOutTime = wacOutTime;
                    if (SessionState.isRecordPaid) {
                        SessionState.activeShiftBreaks = SessionState.recordBreaks;
                    } else {
                        SessionState.activeShiftBreaks = shiftBreaks;
                    }
                    SessionState.isRecordEdited = false;
                    openBreakActivity();

                } else {
                    AppUtils.showMessageDialog(AddRecordFromCardActivity.this, "Please enter WAC in and WAC out time", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                }
                break;

            case R.id.wac_in_layout:

                // A trailing "Z" in wacInTime is rewritten as "+0000", because SimpleDateFormat's
                // Z pattern letter parses numeric offsets such as +0000 but not the letter Z.
                final SimpleDateFormat output = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                SimpleDateFormat dayFormat = null;
                SimpleDateFormat monthFormat = null;
                SimpleDateFormat yearFormat = null;

                SimpleDateFormat hourFormat = null;
                SimpleDateFormat minuteFormat = null;
                SimpleDateFormat amOrPmFormat = null;
                String wacInDay = null, wacInMonth = null, wacInYear = null, wacInHour = null, wacInMin = null, wacInAmOrPm = null;
                Date wacInDate = null;
                try {

                    wacInDate = output.parse(wacInTime.replaceAll("Z$", "+0000"));

                    System.out.println(wacInDate);

                    // Each field is printed in the locale named by SessionState.localeTag and the
                    // zone named by SessionState.zoneId. The digits are then loaded into a
                    // device-zone Calendar, so the picker opens on that zone's wall-clock time
                    // rather than on the same instant.
                    dayFormat = new SimpleDateFormat("dd", Locale.forLanguageTag(SessionState.localeTag));
                    monthFormat = new SimpleDateFormat("MM", Locale.forLanguageTag(SessionState.localeTag));
                    yearFormat = new SimpleDateFormat("yyyy", Locale.forLanguageTag(SessionState.localeTag));
                    // KK gives the hour of the half-day, 00 to 11. For example, 13:05 in the
                    // session zone yields hour "01", minute "05" and marker PM.
                    hourFormat = new SimpleDateFormat("KK", Locale.forLanguageTag(SessionState.localeTag));
                    minuteFormat = new SimpleDateFormat("mm", Locale.forLanguageTag(SessionState.localeTag));
                    amOrPmFormat = new SimpleDateFormat("a", Locale.forLanguageTag(SessionState.localeTag));
                    dayFormat.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    monthFormat.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    yearFormat.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    hourFormat.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    minuteFormat.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    amOrPmFormat.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    wacInDay = dayFormat.format(wacInDate);
                    wacInMonth = monthFormat.format(wacInDate);
                    wacInYear = yearFormat.format(wacInDate);
                    wacInHour = hourFormat.format(wacInDate);
                    wacInMin = minuteFormat.format(wacInDate);

                    // The marker is compared case-insensitively. "AM" maps to 0, which is
                    // Calendar.AM. Any other text maps to 1, which is Calendar.PM.
                    if (amOrPmFormat.format(wacInDate).equalsIgnoreCase("AM")) {
                        wacInAmOrPm = "0";
                    } else {
                        wacInAmOrPm = "1";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // The Calendar uses the device zone. Only the listed fields are overwritten, so
                // seconds and milliseconds keep the current clock's values. Tracing the example
                // above, HOUR 1 with AM_PM 1 gives 13:05 on the device clock.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(wacInDay));
                calendar.set(Calendar.MONTH, Integer.parseInt(wacInMonth) - 1);
                calendar.set(Calendar.YEAR, Integer.parseInt(wacInYear));
                calendar.set(Calendar.HOUR, Integer.parseInt(wacInHour));
                calendar.set(Calendar.MINUTE, Integer.parseInt(wacInMin));
                calendar.set(Calendar.AM_PM, Integer.parseInt(wacInAmOrPm));
                Date wacInTimenew = calendar.getTime();

                // The picker opens on the converted wall-clock time and steps one minute at a
                // time.
                pickerDialog = new SingleDateAndTimePickerDialog.Builder(AddRecordFromCardActivity.this)
                        .backgroundColor(Color.WHITE)
                        .mainColor(getResources().getColor(R.color.colorPrimary))
                        .defaultDate(wacInTimenew)
                        .minutesStep(1)
                        .title("WAC IN")
                        .titleTextColor(getResources().getColor(R.color.white))
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            // A confirmed date updates both labels and wacInAt, hides the error
                            // and marks the field chosen. It also rewrites wacInTime through the
                            // output format with the device zone's offset, so the next opening and
                            // the break screen start from the chosen time.
                            @Override
                            public void onDateSelected(Date date) {
                                wacInTimeTv.setText(timeFormat.format(date));
                                wacInDateTv.setText(dateFormat.format(date));
                                wacInAt = dateTimeFormat.format(date);
                                wacInErrorTv.setVisibility(View.GONE);
                                wacInSelected = true;
                                wacInTime = output.format(date);

                            }
                        });
                pickerDialog.display();


                break;

            case R.id.wac_out_layout:
                // Same conversion as the WAC in branch, applied to wacOutTime. The picker's result
                // updates the out fields instead.
                final SimpleDateFormat output2 = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                SimpleDateFormat dayFormat2 = null, monthFormat2 = null, yearFormat2 = null, hourFormat2 = null, minuteFormat2 = null, amOrPmFormat2 = null;
                String wacOutDay = null, wacOutMonth = null, wacOutYear = null, wacOutHour = null, wacOutMin = null, wacOutAmOrPm = null;
                Date wacOutDate = null;
                try {

                    wacOutDate = output2.parse(wacOutTime.replaceAll("Z$", "+0000"));

                    System.out.println(wacOutDate);

                    dayFormat2 = new SimpleDateFormat("dd", Locale.forLanguageTag(SessionState.localeTag));
                    monthFormat2 = new SimpleDateFormat("MM", Locale.forLanguageTag(SessionState.localeTag));
                    yearFormat2 = new SimpleDateFormat("yyyy", Locale.forLanguageTag(SessionState.localeTag));
                    hourFormat2 = new SimpleDateFormat("KK", Locale.forLanguageTag(SessionState.localeTag));
                    minuteFormat2 = new SimpleDateFormat("mm", Locale.forLanguageTag(SessionState.localeTag));
                    amOrPmFormat2 = new SimpleDateFormat("a", Locale.forLanguageTag(SessionState.localeTag));
                    dayFormat2.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    monthFormat2.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    yearFormat2.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    hourFormat2.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    minuteFormat2.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    amOrPmFormat2.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                    wacOutDay = dayFormat2.format(wacOutDate);
                    wacOutMonth = monthFormat2.format(wacOutDate);
                    wacOutYear = yearFormat2.format(wacOutDate);
                    wacOutHour = hourFormat2.format(wacOutDate);
                    wacOutMin = minuteFormat2.format(wacOutDate);

                    if (amOrPmFormat2.format(wacOutDate).equalsIgnoreCase("AM")) {
                        wacOutAmOrPm = "0";
                    } else {
                        wacOutAmOrPm = "1";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(Calendar.DAY_OF_MONTH, Integer.parseInt(wacOutDay));
                calendar2.set(Calendar.MONTH, Integer.parseInt(wacOutMonth) - 1);
                calendar2.set(Calendar.YEAR, Integer.parseInt(wacOutYear));
                calendar2.set(Calendar.HOUR, Integer.parseInt(wacOutHour));
                calendar2.set(Calendar.MINUTE, Integer.parseInt(wacOutMin));
                calendar2.set(Calendar.AM_PM, Integer.parseInt(wacOutAmOrPm));
                Date wacOutTimeNew = calendar2.getTime();

                pickerDialog = new SingleDateAndTimePickerDialog.Builder(AddRecordFromCardActivity.this)
                        .backgroundColor(Color.WHITE)
                        .mainColor(getResources().getColor(R.color.colorPrimary))
                        .defaultDate(wacOutTimeNew)
                        .minutesStep(1)
                        .title("WAC OUT")
                        .titleTextColor(getResources().getColor(R.color.white))
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                // wacOutTime is replaced here, so the break screen and the next
                                // opening of this picker see the newly chosen time.
                                wacOutTime = output2.format(date);
                                wacOutTimeTv.setText(timeFormat.format(date));
                                wacOutDateTv.setText(dateFormat.format(date));
                                wacOutAt = dateTimeFormat.format(date);
                                wacOutSelected = true;
                                wacOutErrorTv.setVisibility(View.GONE);

                            }
                        });
                pickerDialog.display();
                break;


            // Clears the three session flags describing where this record screen was opened from
            // and whether it is paid, so the next record screen does not inherit them.
            case R.id.back_button:
                SessionState.isRecordFromNotification = false;
                SessionState.isRecordFromDashboard = false;
                SessionState.isRecordPaid=false;
                onBackPressed();
                break;
        }


    }

    /**
     * Only delegates to super. No form state is saved when the activity leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
