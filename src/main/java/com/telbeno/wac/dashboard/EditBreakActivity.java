/*
 * Lets the user add, remove and edit the breaks of one work record and checks them against its WAC
 * in and WAC out times. onCreate fills duplicatingLayout with a row per break in
 * SessionState.activeShiftBreaks, and the add button appends blank rows. Each row's start and end
 * areas open a date-time picker that writes the chosen time into the row's text views in several
 * formats. The rows hold the edited state: saving reads them into ShiftBreak objects and runs
 * hasBreakOverlap. If that passes, submitBreaks publishes the kept breaks and removed ids to
 * SessionState and the screen finishes with RESULT_OK.
 */
package com.telbeno.wac.dashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.ShiftBreak;
import com.telbeno.wac.model.trackhours.TrackHour;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import app.common.SessionState;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen whose state lives mostly in the inflated rows of duplicatingLayout and in static
 * SessionState fields; the list fields below are filled during row removal and save, and read by
 * submitBreaks.
 */
public class EditBreakActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.add_button)
    ImageView addButton;

    /**
     * Holds one duplicate_item_break row per break, in display order; each row carries
     * value-holding text views (id, _db and _display times) that save reads back, so the rows
     * themselves are the source of the saved list.
     */
    @BindView(R.id.duplicating_layout)
    LinearLayout duplicatingLayout;

    @BindView(R.id.button_save)
    Button saveButton;

    /**
     * Header label taken from SessionState.recordDayLabel in onCreate; actionTv below gets the
     * fixed screen title.
     */
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.action_tv)
    TextView actionTv;

    /**
     * Rebuilt on every start or end tap, so it only refers to the most recent picker shown.
     */
    SingleDateAndTimePickerDialog.Builder timePicker;
    /**
     * Gives the row's visible time; HH is the 24-hour field, so 2:30 PM shows as 14:30.
     */
    SimpleDateFormat timeFormat;
    /**
     * Visible date written by the pickers, such as 12 Oct 2017 in an English locale.
     */
    SimpleDateFormat dateFormat;
    /**
     * Writes the _db value that hasBreakOverlap later parses with the same pattern; Locale.ENGLISH
     * keeps the marker as AM or PM so that parse matches whatever the device language is.
     */
    SimpleDateFormat dateTimeFormat;
    /**
     * Rebuilt from the rows on each save tap; null until the first save.
     */
    ArrayList<ShiftBreak> shiftBreaks = null;
    /**
     * Loaded breaks the user removed; only created in a loaded row's remove handler, so it stays
     * null unless such a row was removed.
     */
    ArrayList<ShiftBreak> removedBreaks = null;
    private FirebaseAnalytics analytics;
    /**
     * Ids of loaded breaks removed on this screen; created in loadDuplicatingBreaks, so it is
     * non-null once onCreate has run.
     */
    ArrayList<String> removedBreakIds = null;
    /**
     * Record passed in by the caller and handed back by returnResult; stays null if the intent
     * carries no track_hour extra.
     */
    TrackHour trackHour;


    /**
     * Binds the views, sets up formats and analytics, then builds one row per existing break; the
     * bind must come first because every later step touches bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_break);
        ButterKnife.bind(this);
        dayTv.setText(SessionState.recordDayLabel);
        actionTv.setText("Edit Break");
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Formats are created here, before any row exists, because the picker listeners of every
        // row read them.
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
        // isRecordApproved is a shared static flag; clearing it here means submitBreaks only
        // filters removed breaks when a loaded row was removed during this visit.
        SessionState.isRecordApproved = false;

        // analytics is kept in a field because submitBreaks logs its own event with it.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Break Edit", null);
        Bundle bundle = new Bundle();
        // The event carries the device's Settings.Secure.ANDROID_ID and the stored user id.
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(EditBreakActivity.this, PrefKeys.userId));
        analytics.logEvent("record_edit_break_page_load", bundle);
        // Runs after ButterKnife.bind so duplicatingLayout exists, and before any click can add
        // rows, so loaded breaks always come first in the layout.
        loadDuplicatingBreaks();
        // The record is only carried through; a failed read is caught, leaving trackHour null,
        // which returnResult then passes back.
        if (getIntent().hasExtra("track_hour")) {
            try {
                trackHour = getIntent().getParcelableExtra("track_hour");
            } catch (Exception e) {
                System.out.print("Caught the NullPointerException");
            }
        }
    }

    /**
     * Dispatches the back, add and save buttons; row-level controls get their own listeners when
     * the rows are built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            // Appends an empty row for a new break; it has no id, no times and an unset paid
            // switch until the user fills them.
            case R.id.add_button: {
                View addRow = ((LayoutInflater) this.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.duplicate_item_break, null);
                // Adding at the current child count puts the row last.
                duplicatingLayout.addView(addRow, duplicatingLayout.getChildCount());
                TextView removeTv = (TextView) addRow.findViewById(R.id.remove_tv);
                TextView startTimeTv = (TextView) addRow.findViewById(R.id.duplicate_start_time_tv);
                TextView startDateTv = (TextView) addRow.findViewById(R.id.duplicate_start_date_tv);
                TextView endTimeTv = (TextView) addRow.findViewById(R.id.duplicate_end_time_tv);
                TextView endDateTv = (TextView) addRow.findViewById(R.id.duplicate_end_date_tv);
                SwitchButton switchButton = (SwitchButton) addRow.findViewById(R.id.switch_button);
                LinearLayout endLayout = (LinearLayout) addRow.findViewById(R.id.end_layout);
                LinearLayout startLayout = (LinearLayout) addRow.findViewById(R.id.start_layout);
                TextView title_tv = (TextView) addRow.findViewById(R.id.title_tv);
                TextView start_date_db = (TextView) addRow.findViewById(R.id.duplicate_start_date_db);
                TextView end_date_db = (TextView) addRow.findViewById(R.id.duplicate_end_date_db);
                TextView idTv=(TextView)addRow.findViewById(R.id.id_tv) ;
                TextView duplicateStartDate=(TextView)addRow.findViewById(R.id.duplicate_start_date_display) ;
                TextView duplicateEndDate=(TextView)addRow.findViewById(R.id.duplicate_end_date_display) ;
                TextView paid_break_tv = (TextView) addRow.findViewById(R.id.paid_break_tv);
                // An empty id marks the break as new, which submitBreaks tells apart from loaded
                // breaks by id length.
                idTv.setText("");
                 // Counted after the add, so with two rows already present the new title is Break
                 // 3.
                 title_tv.setText("Break " + duplicatingLayout.getChildCount());
                // Keeps the label beside the switch in step with its state; save reads the switch
                // itself, not the label.
                switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        if(isChecked) {
                            paid_break_tv.setText("This is a paid break");
                        }else {
                            paid_break_tv.setText("This is an unpaid break");
                        }
                    }
                });
                // Opens a picker preset to the record's WAC in time and writes the chosen start
                // time into this row.
                startLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // times look like 2017-10-12T14:54:00.000Z
                        SimpleDateFormat simpleDateFormat =
                                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                        // date receives the WAC in time and dateStart the WAC out time.
                        Date date = null;
                        Date dateStart = null;
                        try {
                            // SimpleDateFormat's Z letter takes a numeric offset, not a literal Z,
                            // so a trailing Z is rewritten first: "2017-10-12T14:54:00.000Z"
                            // becomes "2017-10-12T14:54:00.000+0000". Only a Z at the very end is
                            // replaced. The WAC in and out times are read as in hasBreakOverlap.
                            date = simpleDateFormat.parse(SessionState.recordWacInTime.replaceAll("Z$", "+0000"));
                            dateStart = simpleDateFormat.parse(SessionState.recordWacOutTime.replaceAll("Z$", "+0000"));
                            System.out.println(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The parts are formatted in the localeTag locale and the zoneId
                        // zone, so the wall-clock values come out as seen in that zone.
                        // TimeZone.getTimeZone falls back to GMT for an id it does not know.
                        SimpleDateFormat ddd=new SimpleDateFormat("dd", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat mmmm=new SimpleDateFormat("MM", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat yyyy=new SimpleDateFormat("yyyy", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat hh=new SimpleDateFormat("hh", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat mm11=new SimpleDateFormat("mm", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat aa=new SimpleDateFormat("a", Locale.forLanguageTag(SessionState.localeTag));
                        ddd.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        mmmm.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        yyyy.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        hh.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        mm11.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        aa.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));

                        // Each part is the wall-clock field in the zoneId zone, kept as a string
                        // and parsed back into a Calendar below.
                        String day = null;
                        String month = null;
                        String year = null;
                        String hour = null;
                        String minute = null;
                        String ampm = null;
                        // all parts stay null unless both times were parsed
                        if (date != null && dateStart != null) {
                            month = mmmm.format(date);
                            day = ddd.format(date);
                            year = yyyy.format(date);
                            hour = hh.format(date);
                            minute = mm11.format(date);
                            // The marker becomes Calendar.AM_PM's value: AM in any letter case
                            // gives 0, any other marker gives 1.
                            ampm = aa.format(date).equalsIgnoreCase("AM")?"0":"1";
                        }
                        String monthEnd = null;
                        String dayEnd = null;
                        String yearEnd = null;
                        String hourEnd = null;
                        String minuteEnd = null;
                        String ampmEnd = null;
                        if (date != null && dateStart != null) {
                            monthEnd = mmmm.format(dateStart);
                            dayEnd = ddd.format(dateStart);
                            yearEnd = yyyy.format(dateStart);
                            hourEnd = hh.format(dateStart);
                            minuteEnd = mm11.format(dateStart);
                            ampmEnd = aa.format(dateStart).equalsIgnoreCase("AM")?"0":"1";
                        }
                        // ends and cal are built from the WAC out and WAC in parts;
                        // Calendar.getInstance starts from now in the device zone, and seconds and
                        // milliseconds are not set, so they keep the current values.
                        Calendar ends = Calendar.getInstance();
                        ends.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayEnd));
                        // MM is 1-based but Calendar.MONTH is 0-based, so 10 for October becomes
                        // 9.
                        ends.set(Calendar.MONTH, Integer.parseInt(monthEnd) - 1);
                        ends.set(Calendar.YEAR, Integer.parseInt(yearEnd));
                        // hh runs 01 to 12 and Calendar.HOUR runs 0 to 11, so 12 maps to 0: 12:30
                        // PM gives HOUR 0 with AM_PM 1, which is 12:30 in 24-hour time, and 12:05
                        // AM gives 00:05.
                        ends.set(Calendar.HOUR, Integer.parseInt(hourEnd) % 12);
                        ends.set(Calendar.MINUTE, Integer.parseInt(minuteEnd));
                        ends.set(Calendar.AM_PM, Integer.parseInt(ampmEnd));
                        // cal rebuilds the WAC in wall-clock time in the device zone, so the
                        // picker shows the same clock reading as the record's zone, such as 09:00,
                        // whatever zone the device is in.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                        cal.set(Calendar.YEAR, Integer.parseInt(year));
                        cal.set(Calendar.HOUR, Integer.parseInt(hour) % 12);
                        cal.set(Calendar.MINUTE, Integer.parseInt(minute));
                        // AM_PM is combined with HOUR, so HOUR 2 with AM_PM 1 resolves to 14:00.
                        cal.set(Calendar.AM_PM, Integer.parseInt(ampm));

                        Date start = cal.getTime();
                        Date end = ends.getTime();
                        // The picker opens on start, the WAC in time, and steps minutes by one so
                        // any minute can be chosen.
                        timePicker = new SingleDateAndTimePickerDialog.Builder(EditBreakActivity.this)
                                .backgroundColor(Color.WHITE)
                                .mainColor(getResources().getColor(R.color.colorPrimary))
                                .displayDays(false)
                                .defaultDate(start)
                                .minutesStep(1)
                                .title("Break start time")
                                .titleTextColor(getResources().getColor(R.color.white))
                                .listener(new SingleDateAndTimePickerDialog.Listener() {
                                    @Override
                                    public void onDateSelected(Date date) {

                                        // The chosen time is written four ways: visible time and
                                        // date, the _db string compared in hasBreakOverlap and
                                        // saved as start_time, and the _display string saved as
                                        // start_time_display.
                                        startTimeTv.setText(timeFormat.format(date));
                                        startDateTv.setText(dateFormat.format(date));
                                        start_date_db.setText(dateTimeFormat.format(date));
                                        // Formatted in the device default zone, so Z writes a
                                        // numeric offset such as +0000 on a UTC device rather than
                                        // a literal Z.
                                        duplicateStartDate.setText(simpleDateFormat.format(date));
                                    }
                                });

                        timePicker.display();
                    }
                });
                // Same flow as the start picker, but the chosen time goes to the row's end views.
                endLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // times look like 2017-10-12T14:54:00.000Z
                        SimpleDateFormat simpleDateFormat =
                                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                        Date date = null;
                        Date dateStart = null;
                        try {
                            // Parsing the WAC times on each tap picks up any change to
                            // SessionState since the screen opened.
                            date = simpleDateFormat.parse(SessionState.recordWacInTime.replaceAll("Z$", "+0000"));
                            dateStart = simpleDateFormat.parse(SessionState.recordWacOutTime.replaceAll("Z$", "+0000"));
                            System.out.println(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat ddd=new SimpleDateFormat("dd", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat mmmm=new SimpleDateFormat("MM", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat yyyy=new SimpleDateFormat("yyyy", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat hh=new SimpleDateFormat("hh", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat mm11=new SimpleDateFormat("mm", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat aa=new SimpleDateFormat("a", Locale.forLanguageTag(SessionState.localeTag));
                        ddd.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        mmmm.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        yyyy.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        hh.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        mm11.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        aa.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));

                        String day = null;
                        String month = null;
                        String year = null;
                        String hour = null;
                        String minute = null;
                        String ampm = null;
                        // all parts stay null unless both times were parsed
                        if (date != null && dateStart != null) {
                            month = mmmm.format(date);
                            day = ddd.format(date);
                            year = yyyy.format(date);
                            hour = hh.format(date);
                            minute = mm11.format(date);
                            ampm = aa.format(date).equalsIgnoreCase("AM")?"0":"1";
                        }
                        String monthEnd = null;
                        String dayEnd = null;
                        String yearEnd = null;
                        String hourEnd = null;
                        String minuteEnd = null;
                        String ampmEnd = null;
                        if (date != null && dateStart != null) {
                            monthEnd = mmmm.format(dateStart);
                            dayEnd = ddd.format(dateStart);
                            yearEnd = yyyy.format(dateStart);
                            hourEnd = hh.format(dateStart);
                            minuteEnd = mm11.format(dateStart);
                            ampmEnd = aa.format(dateStart).equalsIgnoreCase("AM")?"0":"1";
                        }
                        // Calendar fields are built just as in the start picker; only the title
                        // and the views written differ.
                        Calendar ends = Calendar.getInstance();
                        ends.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayEnd));
                        ends.set(Calendar.MONTH, Integer.parseInt(monthEnd) - 1);
                        ends.set(Calendar.YEAR, Integer.parseInt(yearEnd));
                        ends.set(Calendar.HOUR, Integer.parseInt(hourEnd) % 12);
                        ends.set(Calendar.MINUTE, Integer.parseInt(minuteEnd));
                        ends.set(Calendar.AM_PM, Integer.parseInt(ampmEnd));
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                        cal.set(Calendar.YEAR, Integer.parseInt(year));
                        cal.set(Calendar.HOUR, Integer.parseInt(hour) % 12);
                        cal.set(Calendar.MINUTE, Integer.parseInt(minute));
                        cal.set(Calendar.AM_PM, Integer.parseInt(ampm));

                        Date start = cal.getTime();
                        Date end = ends.getTime();

                        // The end picker also opens on start, the WAC in time.
                        timePicker = new SingleDateAndTimePickerDialog.Builder(EditBreakActivity.this)
                                .backgroundColor(Color.WHITE)
                                .mainColor(getResources().getColor(R.color.colorPrimary))
                                .displayDays(false)
                                .defaultDate(start)
                                .minutesStep(1)
                                .title("Break end time")
                                .titleTextColor(getResources().getColor(R.color.white))
                                .listener(new SingleDateAndTimePickerDialog.Listener() {
                                    @Override
                                    public void onDateSelected(Date date) {

                                        // Fills the visible end time and date, the _db string
                                        // saved as end_time and the _display string saved as
                                        // end_time_display.
                                        endTimeTv.setText(timeFormat.format(date));
                                        endDateTv.setText(dateFormat.format(date));
                                        end_date_db.setText(dateTimeFormat.format(date));
                                        // Same offset form as the start's _display value.
                                        duplicateEndDate.setText(simpleDateFormat.format(date));

                                    }
                                });

                        timePicker.display();
                    }
                });
                // A new row has no stored id, so removing it only drops the view; nothing is added
                // to removedBreakIds.
                removeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        duplicatingLayout.removeView(addRow);
                    }
                });

                break;
            }

            // Collects every row into shiftBreaks and validates; the button stays disabled until
            // validation fails or the screen finishes.
            case R.id.button_save: {
                // Disabling first stops a second tap from starting another save while this one
                // runs.
                saveButton.setEnabled(false);
                saveButton.setBackground(getResources().getDrawable(R.drawable.disabled_button));
                shiftBreaks = new ArrayList<>();
                Log.d("bulkkk--", duplicatingLayout.getChildCount()+"");
                // Both branches call validateAndSave; with no rows shiftBreaks is empty,
                // hasBreakOverlap returns false and the empty list goes on to submitBreaks.
                if(duplicatingLayout.getChildCount() > 0) {
                    for (int i = 0; i < duplicatingLayout.getChildCount(); i = i + 1) {
                        // Views are looked up by id inside each row, so every child must come from
                        // duplicate_item_break.
                        View item = duplicatingLayout.getChildAt(i);
                        TextView removeTv = (TextView) item.findViewById(R.id.remove_tv);
                        TextView startTimeTv = (TextView) item.findViewById(R.id.duplicate_start_time_tv);
                        TextView startDateTv = (TextView) item.findViewById(R.id.duplicate_start_date_tv);
                        TextView endTimeTv = (TextView) item.findViewById(R.id.duplicate_end_time_tv);
                        TextView endDateTv = (TextView) item.findViewById(R.id.duplicate_end_date_tv);
                        SwitchButton switchButton = (SwitchButton) item.findViewById(R.id.switch_button);
                        LinearLayout endLayout = (LinearLayout) item.findViewById(R.id.end_layout);
                        LinearLayout startLayout = (LinearLayout) item.findViewById(R.id.start_layout);
                        TextView startDate = (TextView) item.findViewById(R.id.duplicate_start_date_db);
                        TextView startDateDisplay = (TextView) item.findViewById(R.id.duplicate_start_date_display);
                        TextView endDateDisplay = (TextView) item.findViewById(R.id.duplicate_end_date_display);
                        TextView endDate = (TextView) item.findViewById(R.id.duplicate_end_date_db);
                        TextView idItemTv = (TextView) item.findViewById(R.id.id_tv);
                        // Rows whose visible start or end time is still blank are left out of the
                        // saved list; only the visible time text is checked here, not the _db
                        // values.
                        if (startTimeTv.getText().toString().length() > 0 && endTimeTv.getText().toString().length() > 0) {
                            ShiftBreak shiftBreak = new ShiftBreak();
                            // Empty for rows added on this screen and the stored id for loaded
                            // ones.
                            shiftBreak.setId(idItemTv.getText().toString());
                            // start_time and end_time take the dd/MM/yyyy hh:mm a strings that
                            // hasBreakOverlap parses.
                            shiftBreak.setStart_time(startDate.getText().toString());
                            shiftBreak.setEnd_time(endDate.getText().toString());
                            shiftBreak.setStart_time_display(startDateDisplay.getText().toString());
                            shiftBreak.setEnd_time_display(endDateDisplay.getText().toString());
                            // The paid state comes from the switch, not from the label text.
                            shiftBreak.setIs_paid_break(switchButton.isChecked());
                            shiftBreaks.add(shiftBreak);
                        } else {
                            startDate.getText().toString().trim().isEmpty();
                            endDate.getText().toString().trim().isEmpty();
                        }
                    }
                    validateAndSave();
                }else{
                    validateAndSave();
                }
                break;
            }
        }
    }

    /**
     * Shows a dialog and re-enables save when any break falls outside the WAC window; otherwise
     * submits.
     */
    private void validateAndSave() {
        if(hasBreakOverlap()){
            // Closing the dialog restores the button's enabled state and normal background, so the
            // user can correct the rows and save again.
            AppUtils.showMessageDialog(this,"Break time overlaps WAC in / WAC out time", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    saveButton.setEnabled(true);
                    saveButton.setBackground(getResources().getDrawable(R.drawable.on_boarding_gradient_button));
                }
            });
        }else {
            // Only reached when every break lies inside the WAC window.
            submitBreaks();
        }
    }

    /**
     * Publishes the collected breaks and removed ids to SessionState, marks the record as syncing,
     * logs the event and returns to the caller.
     */
    private void submitBreaks() {
        Log.d("bulkkk--", "bulkkk--" + shiftBreaks.size());

        // editableShiftBreaks is set only when there is at least one break; with none it keeps
        // whatever value it had.
        if(shiftBreaks.size()>0){
            SessionState.editableShiftBreaks = shiftBreaks;
            for(int i=0;i<shiftBreaks.size();i++){
                // The logged keys follow the track_hour[shift_breaks_attributes][index] form; a
                // non-empty id marks an existing break, an empty one a new break.
                if(shiftBreaks.get(i).getId().length() > 0){
                    Log.d("bulkkk", "track_hour[shift_breaks_attributes][" + i + "][" + shiftBreaks.get(i).getId() + "]");
                    Log.d("bulkkk", "track_hour[shift_breaks_attributes][" + i + "][" + shiftBreaks.get(i).getStart_time() + "]");
                    Log.d("bulkkk", "track_hour[shift_breaks_attributes][" + i + "][" + shiftBreaks.get(i).getEnd_time() + "]");
                }else {
                    Log.d("bulkkk", "track_hour[shift_breaks_attributes][" + i + "][" + shiftBreaks.get(i).getStart_time() + "]");
                    Log.d("bulkkk", "track_hour[shift_breaks_attributes][" + i + "][" + shiftBreaks.get(i).getEnd_time() + "]");
                }
            }
        }
        Log.d("bulkkk--", "--"+shiftBreaks.size());

        // Removed ids are published only when there are some; otherwise the shared field is reset
        // to null so an earlier visit's removals are not reused.
        if(removedBreakIds.size()>0){
            SessionState.removedBreakIds = removedBreakIds;
            for(int i=0;i<removedBreakIds.size();i++){
                // Removed entries are numbered after the kept ones: with 3 kept breaks and 2
                // removed ids, the removals log at indexes 3 and 4.
                Log.d("bulkkkremove", "track_hour[shift_breaks_attributes][" + (shiftBreaks.size()+i) + "][" + removedBreakIds.get(i) + "]");
            }
        } else {
            SessionState.removedBreakIds = null;
        }
        // isRecordApproved is only true after a loaded row's remove handler ran, and that handler
        // creates removedBreaks, so the short-circuit keeps removedBreaks from being read while
        // null.
        if(SessionState.isRecordApproved && removedBreaks.size()>0) {
            for (int i = 0; i < removedBreaks.size(); i++) {
                Log.d("checkk--", "checkk--" + removedBreaks.get(i).getStart_time());
                for (int j = 0; j < shiftBreaks.size(); j++) {
                    if (shiftBreaks.get(j).getStart_time() == removedBreaks.get(i).getStart_time()) {
                        Log.d("checkk--", "--"+shiftBreaks.get(j)+"--"+removedBreaks.get(i));
                        shiftBreaks.remove(shiftBreaks.get(j));
                    }
                }
            }
            // Republishes the list after breaks matching removed ones have been taken out.
            SessionState.editableShiftBreaks = shiftBreaks;
        }
        // Set on each submit that passes validation; this screen does not read it back.
        SessionState.isRecordSyncing = true;
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(EditBreakActivity.this, PrefKeys.userId));
        // Logged after the SessionState updates and before finishing.
        analytics.logEvent("record_edit_break", bundle);
        // Finishing here ends the screen, so the save button is never re-enabled on this path.
        returnResult();
    }

    /**
     * Returns true at the first break that breaks the WAC window, checking in order: start before
     * WAC in, end before WAC in, end after WAC out, start after end; with no breaks it returns
     * false.
     */
    private boolean hasBreakOverlap() {

        if(shiftBreaks.size()>0){
            // Each break is checked on its own against the WAC times; breaks are not compared with
            // one another.
            for (int i = 0; i < shiftBreaks.size(); i = i + 1) {
                Log.d("" + "", shiftBreaks.get(i).getStart_time()+"--"+AppUtils.formatDateTimeAmPm(SessionState.recordWacInTime)+"--"+AppUtils.formatDateTimeAmPm(SessionState.recordWacOutTime));
                String dateString = shiftBreaks.get(i).getStart_time();
                Date date = null;
                String dateStringEnd = null;
                Date dateEnd = null;
                // The WAC in time is reformatted by AppUtils.formatDateTimeAmPm so it can be
                // parsed with the same pattern as the break times.
                String input = AppUtils.formatDateTimeAmPm(SessionState.recordWacInTime);
                // Same pattern and locale as dateTimeFormat, which filled the _db views the break
                // times came from; the pattern has no seconds, so comparisons are to the minute.
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
                Date input_date = null;
                Date input_end_date = null;
                try {
                    date = formatter.parse(dateString);
                    input_date = formatter.parse(input);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                System.out.println(date);
                // A value that failed to parse skips this check instead of counting as an overlap.
                if (null != date && null != input_date) {         //break starts before the WAC in time
                    if (date.compareTo(input_date) < 0) return true;
                }

                // The end time is parsed separately, so a bad end string still leaves the start
                // check above in force.
                dateStringEnd = shiftBreaks.get(i).getEnd_time();
                 try {
                    dateEnd = formatter.parse(dateStringEnd);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                System.out.println(dateEnd);
                if (null != dateEnd && null != input_date) {         //break ends before the WAC in time
                    if (dateEnd.compareTo(input_date) < 0) return true;
                }

                // inputEnd is the WAC out time; the end is parsed again together with it. Example:
                // with WAC 09:00 to 17:00, a 16:30 to 17:15 break passes the first two checks and
                // fails here.
                String inputEnd = AppUtils.formatDateTimeAmPm(SessionState.recordWacOutTime);
                       try {
                           dateEnd = formatter.parse(dateStringEnd);
                           input_end_date = formatter.parse(inputEnd);
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                    System.out.println(dateEnd);
                    if (null != dateEnd && null != input_end_date) {         //break ends after the WAC out time
                        if (dateEnd.compareTo(input_end_date) > 0) return true;
                    }

                // Together with the check above this also rejects a break starting after WAC out:
                // if its end is not later than its start this check fires, otherwise its end is
                // after WAC out too. Equal start and end pass, as every check is strict.
                if (null != date && null != dateEnd) {         //for start date greater than end date
                    if (date.compareTo(dateEnd) > 0) return true;
                }
            }
        }
      return false;
    }

    /**
     * Builds one row per break in SessionState.activeShiftBreaks, fills it from the break's
     * display times, and wires its paid switch, pickers and remove action.
     */
    private void loadDuplicatingBreaks() {
        // Created even when there are no breaks, so submitBreaks can always read its size.
        removedBreakIds = new ArrayList<>();
        // With a null or empty list no rows are added and the layout starts empty.
        if (SessionState.activeShiftBreaks != null && !SessionState.activeShiftBreaks.isEmpty()) {
            for (int i = 0; i < SessionState.activeShiftBreaks.size(); i = i + 1) {
                View item = ((LayoutInflater) this.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.duplicate_item_break, null);
                // Row i is inserted at index i, so rows follow the list order before any new rows
                // are appended.
                duplicatingLayout.addView(item, i);

                // addRow is the row just inserted at i, the same view as item.
                View addRow = duplicatingLayout.getChildAt(i);
                TextView idTv = (TextView) addRow.findViewById(R.id.id_tv);
                TextView title_tv = (TextView) addRow.findViewById(R.id.title_tv);
                TextView removeTv = (TextView) addRow.findViewById(R.id.remove_tv);
                TextView startTimeTv = (TextView) addRow.findViewById(R.id.duplicate_start_time_tv);
                TextView startDateTv = (TextView) item.findViewById(R.id.duplicate_start_date_tv);
                TextView endTimeTv = (TextView) item.findViewById(R.id.duplicate_end_time_tv);
                TextView endDateTv = (TextView) item.findViewById(R.id.duplicate_end_date_tv);
                SwitchButton switchButton = (SwitchButton) item.findViewById(R.id.switch_button);
                LinearLayout endLayout = (LinearLayout) item.findViewById(R.id.end_layout);
                LinearLayout startLayout = (LinearLayout) item.findViewById(R.id.start_layout);
                TextView startDate = (TextView) item.findViewById(R.id.duplicate_start_date_db);
                TextView endDate = (TextView) item.findViewById(R.id.duplicate_end_date_db);
                TextView duplicateStartDate=(TextView)item.findViewById(R.id.duplicate_start_date_display) ;
                TextView duplicateEndDate=(TextView)item.findViewById(R.id.duplicate_end_date_display) ;
                TextView paid_break_tv = (TextView) item.findViewById(R.id.paid_break_tv);
                String startDateVal = SessionState.activeShiftBreaks.get(i).getStart_time_display();
                String endDateVal = SessionState.activeShiftBreaks.get(i).getEnd_time_display();
                // The title's duration comes from the display times: 10:00 to 10:45 gives
                // 2,700,000 ms, then 2,700 s, then 45 minutes, shown as Break 1 - 45 Mins.
                long start = AppUtils.parseToMillis(startDateVal);
                long end = AppUtils.parseToMillis(endDateVal);
                long difference = end - start;
                difference = difference / 1000;
                // The cast applies before the division, so the seconds are narrowed to int and
                // then divided into whole minutes, dropping leftover seconds.
                int totalMinutesOfBreak = (int) difference / 60;
                // Keeping the stored id in the row lets save send the break back as an existing
                // one.
                idTv.setText(SessionState.activeShiftBreaks.get(i).getId());
                switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        if(isChecked) {
                            paid_break_tv.setText("This is a paid break");
                        }else {
                            paid_break_tv.setText("This is an unpaid break");
                        }
                    }
                });
                // %02d pads single-digit minutes, so 5 shows as 05.
                title_tv.setText("Break " + (i + 1) + " - " + String.format("%02d", totalMinutesOfBreak)+" Mins");
                // The _db values come from AppUtils.formatDateTimeDmy; hasBreakOverlap parses them
                // with dd/MM/yyyy hh:mm a, so a value not in that pattern skips those checks.
                startDate.setText(AppUtils.formatDateTimeDmy(SessionState.activeShiftBreaks.get(i).getStart_time_display()));
                endDate.setText(AppUtils.formatDateTimeDmy(SessionState.activeShiftBreaks.get(i).getEnd_time_display()));
                // The _display views keep the original display strings, which save sends back
                // unchanged unless a picker rewrites them.
                duplicateStartDate.setText(SessionState.activeShiftBreaks.get(i).getStart_time_display());
                duplicateEndDate.setText(SessionState.activeShiftBreaks.get(i).getEnd_time_display());
                // Visible time and date are derived from the same display value through AppUtils
                // formatters.
                startTimeTv.setText(AppUtils.formatTimeHm(SessionState.activeShiftBreaks.get(i).getStart_time_display()));
                endTimeTv.setText(AppUtils.formatTimeHm(SessionState.activeShiftBreaks.get(i).getEnd_time_display()));
                startDateTv.setText(AppUtils.formatDayMonthYearTimestamp(SessionState.activeShiftBreaks.get(i).getStart_time_display()));
                endDateTv.setText(AppUtils.formatDayMonthYearTimestamp(SessionState.activeShiftBreaks.get(i).getEnd_time_display()));
                                // The switch and its label are set from the stored paid flag.
                                if(SessionState.activeShiftBreaks.get(i).isIs_paid_break()) {
                                    switchButton.setChecked(true);
                                    paid_break_tv.setText("This is a paid break");
                                }else {
                                    switchButton.setChecked(false);
                                    paid_break_tv.setText("This is an unpaid break");
                                }
                // Loaded rows get the same start picker as added rows, writing into this row's
                // startDate and duplicateStartDate views.
                startLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // times look like 2017-10-12T14:54:00.000Z
                        SimpleDateFormat simpleDateFormat =
                                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                        // date holds WAC in and dateStart WAC out, as in the added-row pickers.
                        Date date = null;
                        Date dateStart = null;
                        try {
                            date = simpleDateFormat.parse(SessionState.recordWacInTime.replaceAll("Z$", "+0000"));
                            dateStart = simpleDateFormat.parse(SessionState.recordWacOutTime.replaceAll("Z$", "+0000"));
                            System.out.println(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat ddd=new SimpleDateFormat("dd", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat mmmm=new SimpleDateFormat("MM", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat yyyy=new SimpleDateFormat("yyyy", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat hh=new SimpleDateFormat("hh", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat mm11=new SimpleDateFormat("mm", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat aa=new SimpleDateFormat("a", Locale.forLanguageTag(SessionState.localeTag));
                        ddd.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        mmmm.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        yyyy.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        hh.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        mm11.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        aa.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));

                        String day = null;
                        String month = null;
                        String year = null;
                        String hour = null;
                        String minute = null;
                        String ampm = null;
                        // all parts stay null unless both times were parsed
                        if (date != null && dateStart != null) {
                            month = mmmm.format(date);
                            day = ddd.format(date);
                            year = yyyy.format(date);
                            hour = hh.format(date);
                            minute = mm11.format(date);
                            ampm = aa.format(date).equalsIgnoreCase("AM")?"0":"1";
                        }
                        String monthEnd = null;
                        String dayEnd = null;
                        String yearEnd = null;
                        String hourEnd = null;
                        String minuteEnd = null;
                        String ampmEnd = null;
                        if (date != null && dateStart != null) {
                            monthEnd = mmmm.format(dateStart);
                            dayEnd = ddd.format(dateStart);
                            yearEnd = yyyy.format(dateStart);
                            hourEnd = hh.format(dateStart);
                            minuteEnd = mm11.format(dateStart);
                            ampmEnd = aa.format(dateStart).equalsIgnoreCase("AM")?"0":"1";
                        }
                        Calendar ends = Calendar.getInstance();
                        ends.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayEnd));
                        ends.set(Calendar.MONTH, Integer.parseInt(monthEnd) - 1);
                        ends.set(Calendar.YEAR, Integer.parseInt(yearEnd));
                        ends.set(Calendar.HOUR, Integer.parseInt(hourEnd) % 12);
                        ends.set(Calendar.MINUTE, Integer.parseInt(minuteEnd));
                        ends.set(Calendar.AM_PM, Integer.parseInt(ampmEnd));
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                        cal.set(Calendar.YEAR, Integer.parseInt(year));
                        cal.set(Calendar.HOUR, Integer.parseInt(hour) % 12);
                        cal.set(Calendar.MINUTE, Integer.parseInt(minute));
                        cal.set(Calendar.AM_PM, Integer.parseInt(ampm));

                        Date start = cal.getTime();
                        Date end = ends.getTime();

                        // Opens on the WAC in time, not on the break's own start.
                        timePicker = new SingleDateAndTimePickerDialog.Builder(EditBreakActivity.this)
                                .backgroundColor(Color.WHITE)
                                .mainColor(getResources().getColor(R.color.colorPrimary))
                                .displayDays(false)
                                .defaultDate(start)
                                .minutesStep(1)
                                .title("Break start time")
                                .titleTextColor(getResources().getColor(R.color.white))
                                .listener(new SingleDateAndTimePickerDialog.Listener() {
                                    @Override
                                    public void onDateSelected(Date date) {

                                        startTimeTv.setText(timeFormat.format(date));
                                        startDateTv.setText(dateFormat.format(date));
                                        startDate.setText(dateTimeFormat.format(date));
                                        duplicateStartDate.setText(simpleDateFormat.format(date));
                                    }
                                });

                        timePicker.display();
                    }
                });
                // End picker for a loaded row; it too opens on the WAC in time.
                endLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // times look like 2017-10-12T14:54:00.000Z
                        SimpleDateFormat simpleDateFormat =
                                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                        Date date = null;
                        Date dateStart = null;
                        try {
                            date = simpleDateFormat.parse(SessionState.recordWacInTime.replaceAll("Z$", "+0000"));
                            dateStart = simpleDateFormat.parse(SessionState.recordWacOutTime.replaceAll("Z$", "+0000"));
                            System.out.println(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat ddd=new SimpleDateFormat("dd", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat mmmm=new SimpleDateFormat("MM", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat yyyy=new SimpleDateFormat("yyyy", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat hh=new SimpleDateFormat("hh", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat mm11=new SimpleDateFormat("mm", Locale.forLanguageTag(SessionState.localeTag));
                        SimpleDateFormat aa=new SimpleDateFormat("a", Locale.forLanguageTag(SessionState.localeTag));
                        ddd.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        mmmm.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        yyyy.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        hh.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        mm11.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
                        aa.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));

                        String day = null;
                        String month = null;
                        String year = null;
                        String hour = null;
                        String minute = null;
                        String ampm = null;
                        // all parts stay null unless both times were parsed
                        if (date != null && dateStart != null) {
                            month = mmmm.format(date);
                            day = ddd.format(date);
                            year = yyyy.format(date);
                            hour = hh.format(date);
                            minute = mm11.format(date);
                            ampm = aa.format(date).equalsIgnoreCase("AM")?"0":"1";
                        }
                        String monthEnd = null;
                        String dayEnd = null;
                        String yearEnd = null;
                        String hourEnd = null;
                        String minuteEnd = null;
                        String ampmEnd = null;
                        if (date != null && dateStart != null) {
                            monthEnd = mmmm.format(dateStart);
                            dayEnd = ddd.format(dateStart);
                            yearEnd = yyyy.format(dateStart);
                            hourEnd = hh.format(dateStart);
                            minuteEnd = mm11.format(dateStart);
                            ampmEnd = aa.format(dateStart).equalsIgnoreCase("AM")?"0":"1";
                        }
                        Calendar ends = Calendar.getInstance();
                        ends.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayEnd));
                        ends.set(Calendar.MONTH, Integer.parseInt(monthEnd) - 1);
                        ends.set(Calendar.YEAR, Integer.parseInt(yearEnd));
                        ends.set(Calendar.HOUR, Integer.parseInt(hourEnd) % 12);
                        ends.set(Calendar.MINUTE, Integer.parseInt(minuteEnd));
                        ends.set(Calendar.AM_PM, Integer.parseInt(ampmEnd));
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                        cal.set(Calendar.YEAR, Integer.parseInt(year));
                        cal.set(Calendar.HOUR, Integer.parseInt(hour) % 12);
                        cal.set(Calendar.MINUTE, Integer.parseInt(minute));
                        cal.set(Calendar.AM_PM, Integer.parseInt(ampm));

                        Date start = cal.getTime();
                        Date end = ends.getTime();

                        timePicker = new SingleDateAndTimePickerDialog.Builder(EditBreakActivity.this)
                                .backgroundColor(Color.WHITE)
                                .mainColor(getResources().getColor(R.color.colorPrimary))
                                .displayDays(false)
                                .defaultDate(start)
                                .minutesStep(1)
                                .title("Break end time")
                                .titleTextColor(getResources().getColor(R.color.white))
                                .listener(new SingleDateAndTimePickerDialog.Listener() {
                                    @Override
                                    public void onDateSelected(Date date) {

                                        endTimeTv.setText(timeFormat.format(date));
                                        endDateTv.setText(dateFormat.format(date));
                                        endDate.setText(dateTimeFormat.format(date));
                                        duplicateEndDate.setText(simpleDateFormat.format(date));

                                    }
                                });

                        timePicker.display();
                    }
                });
                // finalI fixes this row's index into SessionState.activeShiftBreaks for the remove
                // handler; it stays valid after other rows are removed because it indexes the
                // list, not the layout.
                final int finalI = i;
                removeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the flag makes submitBreaks filter removed breaks out of
                        // shiftBreaks.
                        SessionState.isRecordApproved = true;
                        // A new removedBreaks list is made holding this row's break.
                        removedBreaks = new ArrayList<>();
                        // Removing the view also drops the break from the saved list, since save
                        // reads only the rows still in the layout.
                        duplicatingLayout.removeView(item);
                        // The id goes to removedBreakIds, which submitBreaks publishes as
                        // SessionState.removedBreakIds.
                        removedBreakIds.add(SessionState.activeShiftBreaks.get(finalI).getId());
                        removedBreaks.add(SessionState.activeShiftBreaks.get(finalI));
                    }
                });


            }
        }

    }

    /**
     * Returns trackHour to the caller under the track_hours key with RESULT_OK and closes the
     * screen; the edited breaks travel through SessionState, not the intent.
     */
    public void returnResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("track_hours", trackHour);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
