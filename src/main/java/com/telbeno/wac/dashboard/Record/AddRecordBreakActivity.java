/*
 * Lets the user edit the breaks of a tracked-hours record. It shows one inflated row per break in
 * SessionState.activeShiftBreaks, lets the user add or remove rows, and offers start and end
 * pickers limited to the record's WAC in and WAC out times. Save reads every row back into
 * ShiftBreak objects and runs hasOverlappingBreaks. It then either shows an error dialog or calls
 * submitBreaks, which fills a multipart form, writes the result into SessionState.recordBreaks and
 * finishes with result code 2020. Data is shared through static SessionState fields and through
 * each row's TextViews, which hold picked times until save reads them.
 */
package com.telbeno.wac.dashboard.Record;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.trackhours.ShiftBreak;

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

import okhttp3.MultipartBody;

/**
 * Implements View.OnClickListener so the back, add and save buttons share the one onClick switch;
 * controls inside each row get their own anonymous listeners.
 */
public class AddRecordBreakActivity extends WacBaseActivity implements View.OnClickListener {
   @BindView(R.id.back_button) ImageView backButton;
    @BindView(R.id.add_button) ImageView addButton;
    @BindView(R.id.day_tv) TextView dayTv;
    @BindView(R.id.action_tv) TextView actionTv;
    /**
     * Holds one duplicate_item_break row per break; its children are the only place edits live
     * before save.
     */
    @BindView(R.id.duplicating_layout) LinearLayout duplicatingLayout;
    @BindView(R.id.button_save) Button saveButton;

    /**
     * Passed to setResult in place of RESULT_OK, so the calling screen must compare against 2020
     * to recognise a save.
     */
    private final int resultCode =  2020;

    /**
     * Keeps the most recent picker builder; each picker call replaces it.
     */
    SingleDateAndTimePickerDialog.Builder datePickerDialog;

    /**
     * timeFormat and dateFormat fill visible labels in the device locale; fullDateFormat writes
     * the hidden value that save stores as start_time/end_time, and its pattern and Locale.ENGLISH
     * match the parser in hasOverlappingBreaks so the AM/PM marker parses on any device locale.
     */
    SimpleDateFormat timeFormat, dateFormat, fullDateFormat;

    private final Activity activity = this;

    /**
     * Rebuilt from scratch on every save press; null until the first one.
     */
    ArrayList<ShiftBreak> breaks = null;
    /**
     * Source records of removed preloaded rows, created lazily by the first remove click.
     */
    ArrayList<ShiftBreak> removedBreaks = null;

    /**
     * Ids of preloaded rows the user removed; populateBreakViews creates the list during onCreate,
     * and submitBreaks reads it without a null check.
     */
    ArrayList<String> removedBreakIds = null;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_edit_break);
        ButterKnife.bind(this);

        dayTv.setText("Break");
        actionTv.setText("Add");

        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        fullDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
        // Reset on every launch; within this activity it turns true only in a preloaded row's
        // remove handler, and submitBreaks reads it to decide whether to prune breaks.
        SessionState.isRecordApproved = false;

        // Screen analytics
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Record Add Break", null);
        Bundle bundle = new Bundle();
        // The page-load event carries the device's ANDROID_ID and the stored user id; the same
        // pair is sent again with the save event.
        bundle.putString("device_id", Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
        analytics.logEvent("record_add_break_page_load", bundle);

        // Must follow ButterKnife.bind because it adds rows to duplicatingLayout.
        populateBreakViews();

    }

    /**
     * Runs from validateAndSave once the overlap check passes, with breaks already built by the
     * button_save case.
     */
    private void submitBreaks() {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (breaks.size() > 0) {
            for (int i = 0; i < breaks.size(); i++) {
                // Each break i becomes fields under track_hour[shift_breaks_attributes][i]; the id
                // part is added only for a non-empty id, so rows made with the add button, whose
                // id is blank, carry no id.
                if (breaks.get(i).getId().length() > 0) {
                    builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][id]", breaks.get(i).getId());
                }

                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][start_time]", breaks.get(i).getStart_time());
                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][end_time]", breaks.get(i).getEnd_time());
                // The paid flag goes up as the text true or false.
                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][is_paid_break]", String.valueOf(breaks.get(i).isIs_paid_break()));



            }
            // Both branches publish breaks and set isRecordPaid, so a later save on this screen
            // starts by copying these breaks back in.
            SessionState.recordBreaks = breaks;
            SessionState.isRecordPaid = true;
        } else {
            SessionState.recordBreaks = breaks;
            SessionState.isRecordPaid = true;
        }

        // Removed breaks follow the kept ones and are marked for deletion
        if (removedBreakIds.size() > 0) {
            for (int i = 0; i < removedBreakIds.size(); i++) {
                // With 2 kept breaks and 1 removed id, the removed one is written at index 2 with
                // _destroy set to true, so it never shares an index with a kept break.
                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + (breaks.size() + i) + "][id]", removedBreakIds.get(i));
                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + (breaks.size() + i) + "][_destroy]", "true");
            }
        }

        // Within this activity isRecordApproved becomes true only in the remove handler that also
        // creates removedBreaks, so removedBreaks is non-null whenever the size check is reached.
        if (SessionState.isRecordApproved && removedBreaks.size() > 0) {
            for (int i = 0; i < removedBreaks.size(); i++) {
                for (int j = 0; j < breaks.size(); j++) {
                    if (breaks.get(j).getStart_time() == removedBreaks.get(i).getStart_time()) {
                        breaks.remove(breaks.get(j));
                    }
                }
            }
            SessionState.recordBreaks = breaks;
            SessionState.isRecordPaid = true;
        }

        // Set on every successful save, after SessionState.recordBreaks has been updated.
        SessionState.isRecordSyncing = true;
        // Save analytics
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
        analytics.logEvent("record_add_beak_save", bundle);



        Intent intent = new Intent();
        // The caller gets breaks.size() after any pruning above under record_break_size.
        intent.putExtra("record_break_size", breaks.size());
        setResult(resultCode, intent);
        finish();

    }

    // A break overlaps when it starts or ends before WAC in, ends after WAC out, or starts after it ends
    private boolean hasOverlappingBreaks() {
        // Returns true at the first break that fails any check and false for an empty list. With
        // WAC in 09:00 and WAC out 17:00: 12:00–12:30 passes all four checks, 08:30–09:15 fails
        // the start check, 16:30–17:15 fails the WAC out check, and 13:00–12:30 fails the
        // start-after-end check.
        if (breaks.size() > 0) {

            for (int i = 0; i < breaks.size(); i++) {

                String StartTime = breaks.get(i).getStart_time();
                // SessionState.recordWacInTime is read here, and
                // recordWacOutTime further down. The pickers use the same two
                // fields as their min and max.
                String wac1 = AppUtils.formatDateTimeAmPm(SessionState.recordWacInTime);

                // Same pattern and locale as fullDateFormat, which wrote the break strings; a
                // ParseException leaves that Date null, and every check that needs it is skipped
                // instead of failing.
                DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
                Date d1 = null;
                Date d2 = null;
                Date wacOut = null;
                try {
                    d1 = sdf.parse(StartTime);
                    d2 = sdf.parse(wac1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                System.out.println(d1);
                if (d1 != null && d2 != null) {
                    if (d1.compareTo(d2) < 0) {
                        return true;
                    }
                }


                // End against WAC in catches a break that ends before the shift starts, even when
                // its start parsed as null.
                String endtime = breaks.get(i).getEnd_time();
                Date endDate = null;
                try {
                    endDate = sdf.parse(endtime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                System.out.println(endDate);
                if (endDate != null && d2 != null)
                if (endDate.compareTo(d2) < 0) {
                    return true;
                }

                // WAC out is formatted the same way as WAC in and the end time is parsed again; if
                // either parse fails, the WAC out check is skipped.
                String wac2 = AppUtils.formatDateTimeAmPm(SessionState.recordWacOutTime);
                try {
                    endDate = sdf.parse(endtime);
                    wacOut = sdf.parse(wac2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                System.out.println(endDate);
                if (endDate != null && wacOut != null) {
                    if (endDate.compareTo(wacOut) > 0) {
                        return true;
                    }
                }

                // The two pickers are independent, so this is the only place a start later than
                // its end is caught.
                if (d1 != null && endDate != null) {
                    if (d1.compareTo(endDate) > 0) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Needs SessionState.activeShiftBreaks to be non-null when onCreate runs. Each row's hidden
     * fields hold what the save pass reads back: id_tv the break id, the _db fields the value from
     * AppUtils.formatDateTimeDmy, and the _display fields the raw display timestamps.
     */
    private void populateBreakViews() {

        removedBreakIds = new ArrayList<>();

        for (int i = 0; i < SessionState.activeShiftBreaks.size(); i++) {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = layoutInflater.inflate(R.layout.duplicate_item_break, null);
            duplicatingLayout.addView(view, i);

            // addView(view, i) put the row at position i, so getChildAt(i) returns that same row.
            View mv = duplicatingLayout.getChildAt(i);
            final TextView idTv = (TextView) mv.findViewById(R.id.id_tv);
            final TextView title_tv = (TextView) mv.findViewById(R.id.title_tv);
            final TextView removeTv = (TextView) mv.findViewById(R.id.remove_tv);

            final TextView startTimeTv = (TextView) mv.findViewById(R.id.duplicate_start_time_tv);
            final TextView startDateTv = (TextView) view.findViewById(R.id.duplicate_start_date_tv);
            final TextView endTimeTv = (TextView) view.findViewById(R.id.duplicate_end_time_tv);
            final TextView endDateTv = (TextView) view.findViewById(R.id.duplicate_end_date_tv);
            final TextView startDateDbTv = (TextView) view.findViewById(R.id.duplicate_start_date_db);
            final TextView endDateDbTv = (TextView) view.findViewById(R.id.duplicate_end_date_db);
            final TextView startDateDisplayTv = (TextView) view.findViewById(R.id.duplicate_start_date_display);
            final TextView endDateDisplayTv = (TextView) view.findViewById(R.id.duplicate_end_date_display);
            final TextView paidBreakTv = (TextView) view.findViewById(R.id.paid_break_tv);
            final SwitchButton switchButton = (SwitchButton) view.findViewById(R.id.switch_button);
            LinearLayout end_layout = (LinearLayout) view.findViewById(R.id.end_layout);
            LinearLayout start_layout = (LinearLayout) view.findViewById(R.id.start_layout);

            // Duration in milliseconds from the display timestamps, cut to whole minutes: 10:00 to
            // 10:45 gives 2,700,000 ms, then 2700 s, then 45, shown as "Break 1 - 45 Mins"; a
            // 5-minute break shows "05".
            final long diff = AppUtils.parseToMillis(SessionState.activeShiftBreaks.get(i).getEnd_time_display()) - AppUtils.parseToMillis(SessionState.activeShiftBreaks.get(i).getStart_time_display());
            int diffInMinutes = (int) (diff / 1000) / 60;

            idTv.setText(SessionState.activeShiftBreaks.get(i).getId());
            title_tv.setText("Break " + (i + 1) + " - " + String.format("%02d", diffInMinutes) + " Mins");
            startDateDbTv.setText(AppUtils.formatDateTimeDmy(SessionState.activeShiftBreaks.get(i).getStart_time_display()));
            endDateDbTv.setText(AppUtils.formatDateTimeDmy(SessionState.activeShiftBreaks.get(i).getEnd_time_display()));
            startDateDisplayTv.setText(SessionState.activeShiftBreaks.get(i).getStart_time_display());
            endDateDisplayTv.setText(SessionState.activeShiftBreaks.get(i).getEnd_time_display());
            startTimeTv.setText(AppUtils.formatTimeHm(SessionState.activeShiftBreaks.get(i).getStart_time_display()));
            endTimeTv.setText(AppUtils.formatTimeHm(SessionState.activeShiftBreaks.get(i).getEnd_time_display()));
            startDateTv.setText(AppUtils.formatDayMonthYearTimestamp(SessionState.activeShiftBreaks.get(i).getStart_time_display()));
            endDateTv.setText(AppUtils.formatDayMonthYearTimestamp(SessionState.activeShiftBreaks.get(i).getEnd_time_display()));

            // Registered before setChecked below, and both branches there also set the label
            // directly, so the label is right whether or not the listener fires for the initial
            // state.
            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        paidBreakTv.setText("This is a paid break");
                    } else {
                        paidBreakTv.setText("This is an unpaid break");
                    }

                }
            });

            if (SessionState.activeShiftBreaks.get(i).isIs_paid_break()) {
                switchButton.setChecked(true);
                paidBreakTv.setText("This is a paid break");
            } else {
                switchButton.setChecked(false);
                paidBreakTv.setText("This is an unpaid break");
            }

            // Copy of i for the remove listener, which indexes both activeShiftBreaks and
            // recordBreaks by the row's original position.
            final int index = i;

            start_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker writes straight into this row's TextViews; nothing else changes
                    // until save reads them back.
                    showStartTimePicker(startTimeTv, startDateTv, startDateDbTv, startDateDisplayTv);
                }
            });

            end_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showEndTimePicker(endTimeTv, endDateTv, endDateDbTv, endDateDisplayTv);
                }
            });

            removeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags that a preloaded row was removed so submitBreaks prunes breaks.
                    // SessionState.recordBreaks must hold an entry at the same index as
                    // activeShiftBreaks, or get(index) throws.
                    SessionState.isRecordApproved = true;
                    if (removedBreaks == null) {
                        removedBreaks = new ArrayList<>();
                    }
                    duplicatingLayout.removeView(mv);
                    removedBreakIds.add(SessionState.activeShiftBreaks.get(index).getId());
                    removedBreaks.add(SessionState.recordBreaks.get(index));
                }
            });
        }
    }

    /**
     * Shows a date-time picker limited to the WAC in to WAC out range and opening on WAC in; a
     * selection writes the chosen instant into the four given views in four formats.
     * showStartTimePicker matches it except for its title and the curved() wheel style.
     */
    private void showEndTimePicker(final TextView timeView, final TextView dateView, final TextView fullDateView, final TextView isoView) {

        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Calendar now = Calendar.getInstance();

        Date start;
        Date end;
        try {
            String workplaceStartString = SessionState.recordWacInTime;
            String workplaceEndString = SessionState.recordWacOutTime;

            if (!TextUtils.isEmpty(workplaceStartString)) {
                // SimpleDateFormat's Z letter accepts RFC 822 offsets such as +0000 but not a
                // literal Z, so a trailing Z is rewritten first: "…00.000Z" becomes
                // "…00.000+0000".
                start = formatter.parse(workplaceStartString.replaceAll("Z$", "+0000"));
            } else {
                start = now.getTime();
            }

            if (!TextUtils.isEmpty(workplaceEndString)) {
                end = formatter.parse(workplaceEndString.replaceAll("Z$", "+0000"));
            } else {
                end = now.getTime();
            }

        } catch (ParseException ex) {
            // If either WAC string fails to parse, both bounds fall back to now, leaving only the
            // current instant selectable; an empty string alone sets only its own bound to now.
            ex.printStackTrace();
            start = now.getTime();
            end = now.getTime();
        }
        (datePickerDialog = new SingleDateAndTimePickerDialog.Builder(activity)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(start)
                .minDateRange(start)
                .maxDateRange(end)
                .minutesStep(1)
                .title("Break end time")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // fullDateView gets the dd/MM/yyyy hh:mm a value that save stores and
                        // hasOverlappingBreaks parses; isoView gets the ISO form in the device's
                        // default time zone.
                        timeView.setText(timeFormat.format(date));
                        dateView.setText(dateFormat.format(date));
                        fullDateView.setText(fullDateFormat.format(date));
                        isoView.setText(formatter.format(date));
                    }
                }))
                .display();

    }

    /**
     * Opens on WAC in and allows only times between WAC in and WAC out, the same range as the end
     * picker.
     */
    private void showStartTimePicker(final TextView timeView, final TextView dateView, final TextView fullDateView, final TextView isoView) {

        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Calendar now = Calendar.getInstance();

        Date start;
        Date end;
        try {
            String workplaceStartString = SessionState.recordWacInTime;
            String workplaceEndString = SessionState.recordWacOutTime;

            if (!TextUtils.isEmpty(workplaceStartString)) {
                start = formatter.parse(workplaceStartString.replaceAll("Z$", "+0000"));
            } else {
                start = now.getTime();
            }

            if (!TextUtils.isEmpty(workplaceEndString)) {
                end = formatter.parse(workplaceEndString.replaceAll("Z$", "+0000"));
            } else {
                end = now.getTime();
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
            start = now.getTime();
            end = now.getTime();
        }
        (datePickerDialog = new SingleDateAndTimePickerDialog.Builder(activity)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(start)
                .minDateRange(start)
                .maxDateRange(end)
                .curved()
                .minutesStep(1)
                .title("Break start time")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Writes the same four formats as the end picker, so a row's start and end
                        // fields always use matching patterns.
                        timeView.setText(timeFormat.format(date));
                        dateView.setText(dateFormat.format(date));
                        fullDateView.setText(fullDateFormat.format(date));
                        isoView.setText(formatter.format(date));
                    }
                }))
                .display();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.add_button: {

                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = layoutInflater.inflate(R.layout.duplicate_item_break, null);
                // New rows go at the end with a blank id, so submitBreaks sends them without an id
                // part.
                duplicatingLayout.addView(view, duplicatingLayout.getChildCount());

                final TextView removeTv = (TextView) view.findViewById(R.id.remove_tv);

                final TextView startTimeTv = (TextView) view.findViewById(R.id.duplicate_start_time_tv);
                final TextView startDateTv = (TextView) view.findViewById(R.id.duplicate_start_date_tv);
                final TextView endTimeTv = (TextView) view.findViewById(R.id.duplicate_end_time_tv);
                final TextView endDateTv = (TextView) view.findViewById(R.id.duplicate_end_date_tv);
                final SwitchButton switchButton = (SwitchButton) view.findViewById(R.id.switch_button);
                LinearLayout end_layout = (LinearLayout) view.findViewById(R.id.end_layout);
                LinearLayout start_layout = (LinearLayout) view.findViewById(R.id.start_layout);
                final TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
                final TextView startDateDbTv = (TextView) view.findViewById(R.id.duplicate_start_date_db);
                final TextView endDateDbTv = (TextView) view.findViewById(R.id.duplicate_end_date_db);
                final TextView startDateDisplayTv = (TextView) view.findViewById(R.id.duplicate_start_date_display);
                final TextView endDateDisplayTv = (TextView) view.findViewById(R.id.duplicate_end_date_display);
                final TextView paidBreakTv = (TextView) view.findViewById(R.id.paid_break_tv);
                final TextView idTv = (TextView) view.findViewById(R.id.id_tv);
                idTv.setText("");
                // Numbered by the child count after insertion, e.g. the fourth row shows "Break
                // 4"; titles are not rewritten when rows are removed.
                title_tv.setText("Break " + duplicatingLayout.getChildCount());

                switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        if (isChecked) {
                            paidBreakTv.setText("This is a paid break");
                        } else {
                            paidBreakTv.setText("This is an unpaid break");
                        }

                    }
                });

                start_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showStartTimePicker(startTimeTv, startDateTv, startDateDbTv, startDateDisplayTv);
                    }
                });

                end_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showEndTimePicker(endTimeTv, endDateTv, endDateDbTv, endDateDisplayTv);
                    }
                });

                removeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only drops the view: a new row has no server id, so removedBreakIds is
                        // left unchanged.
                        duplicatingLayout.removeView(view);
                    }
                });

                break;
            }

            case R.id.button_save:

                // Stays disabled unless validation fails, in which case the dialog button in
                // validateAndSave enables it again; on success the activity finishes.
                saveButton.setEnabled(false);
                saveButton.setBackground(getResources().getDrawable(R.drawable.disabled_button));

                breaks = new ArrayList<>();

                // When isRecordPaid is set, the breaks saved earlier in SessionState.recordBreaks
                // are copied into breaks before the rows on screen are appended, unless they are
                // the preloaded rows, which the row pass below reads with any edits.
                if (SessionState.isRecordPaid && SessionState.activeShiftBreaks != SessionState.recordBreaks) {
                    if (SessionState.recordBreaks.size() > 0) {
                        for (int i = 0; i < SessionState.recordBreaks.size(); i++) {
                            ShiftBreak shiftBreak = new ShiftBreak();
                            shiftBreak.setId(SessionState.recordBreaks.get(i).getId());
                            shiftBreak.setStart_time(SessionState.recordBreaks.get(i).getStart_time());
                            shiftBreak.setEnd_time(SessionState.recordBreaks.get(i).getEnd_time());
                            shiftBreak.setIs_paid_break(SessionState.recordBreaks.get(i).isIs_paid_break());
                            shiftBreak.setStart_time_display(SessionState.recordBreaks.get(i).getStart_time_display());
                            shiftBreak.setEnd_time_display(SessionState.recordBreaks.get(i).getEnd_time_display());
                            breaks.add(shiftBreak);
                        }

                    }
                }


                // Every row on screen, preloaded or new, is read back from its hidden fields.
                if (duplicatingLayout.getChildCount()>0) {
                    for (int i = 0; i < duplicatingLayout.getChildCount(); i++) {

                        View mv = duplicatingLayout.getChildAt(i);
                        final TextView removeTv = (TextView) mv.findViewById(R.id.remove_tv);

                        final TextView startTimeTv = (TextView) mv.findViewById(R.id.duplicate_start_time_tv);
                        final TextView startDateTv = (TextView) mv.findViewById(R.id.duplicate_start_date_tv);
                        final TextView endTimeTv = (TextView) mv.findViewById(R.id.duplicate_end_time_tv);
                        final TextView endDateTv = (TextView) mv.findViewById(R.id.duplicate_end_date_tv);
                        final SwitchButton switchButton = (SwitchButton) mv.findViewById(R.id.switch_button);
                        LinearLayout end_layout = (LinearLayout) mv.findViewById(R.id.end_layout);
                        LinearLayout start_layout = (LinearLayout) mv.findViewById(R.id.start_layout);
                        final TextView startDateDbTv = (TextView) mv.findViewById(R.id.duplicate_start_date_db);
                        final TextView endDateDbTv = (TextView) mv.findViewById(R.id.duplicate_end_date_db);
                        final TextView startDateDisplayTv = (TextView) mv.findViewById(R.id.duplicate_start_date_display);
                        final TextView endDateDisplayTv = (TextView) mv.findViewById(R.id.duplicate_end_date_display);
                        final TextView idTv = (TextView) mv.findViewById(R.id.id_tv);

                        // Rows whose start or end was never picked have empty _db fields and are
                        // left out; preloaded rows pass when populateBreakViews filled both
                        // fields.
                        if (startDateDbTv.getText().toString().length()>0 && endDateDbTv.getText().toString().length()>0) {
                            ShiftBreak shiftBreak = new ShiftBreak();
                            shiftBreak.setId(idTv.getText().toString());
                            shiftBreak.setStart_time(startDateDbTv.getText().toString());
                            shiftBreak.setEnd_time(endDateDbTv.getText().toString());
                            shiftBreak.setIs_paid_break(switchButton.isChecked());
                            shiftBreak.setStart_time_display(startDateDisplayTv.getText().toString());
                            shiftBreak.setEnd_time_display(endDateDisplayTv.getText().toString());

                            if (shiftBreak.getStart_time() != null && shiftBreak.getEnd_time() != null) {
                                breaks.add(shiftBreak);
                            }
                        }
                    }

                    validateAndSave();
                }
                else {
                    // With no rows left, breaks is reset to empty, which also drops anything
                    // copied from SessionState.recordBreaks above, so the save goes ahead with no
                    // kept breaks.
                    breaks = new ArrayList<>();

                    validateAndSave();

                }

                break;

        }

    }

    /**
     * Ends the save path: either an error dialog whose button restores the save button, or
     * submitBreaks, which finishes the activity.
     */
    private void validateAndSave() {
        if (hasOverlappingBreaks()) {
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
}
