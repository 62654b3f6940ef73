/*
 * Lets the user review, add, edit and remove the breaks of one tracked shift, then hands the
 * edited list back to the calling screen. onCreate reads the shift's WAC in and WAC out times and
 * any existing breaks from the intent, and renderBreakRows inflates one editable row per break
 * into duplicatingLayout; the add button appends blank rows. Each row keeps hidden text views for
 * the server id, a dd/MM/yyyy hh:mm a timestamp and an ISO timestamp, which the two picker methods
 * fill and the save handler reads back. Saving rebuilds shiftBreaks from the rows, hasOverlap
 * checks them against the shift window, and submitBreaks returns them, together with the removed
 * breaks, through setResult before finishing.
 */
package com.telbeno.wac.dashboard.Record;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import androidx.appcompat.content.res.AppCompatResources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.trackhours.ShiftBreak;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import app.common.SessionState;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MultipartBody;

public class AddRecordBreakNewActivity extends WacBaseActivity implements View.OnClickListener {

    /**
     * Result code handed to setResult when the edited breaks are returned, so the caller receives
     * 2020 as the result code.
     */
    private final int resultCode = 2020;
    /**
     * Builder of the most recently opened date-time picker; each call to a picker method replaces
     * it.
     */
    SingleDateAndTimePickerDialog.Builder pickerDialog;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.duplicating_layout)
    LinearLayout duplicatingLayout;
    /**
     * Formats used by the picker listeners: HH:mm and dd MMM yyyy fill the visible row text, while
     * dateTimeFormat, fixed to English, writes the dd/MM/yyyy hh:mm a value that hasOverlap parses
     * back with the same pattern and locale.
     */
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateFormat;
    SimpleDateFormat dateTimeFormat;
    @BindView(R.id.button_save)
    Button saveButton;
    private final Activity activity = this;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Breaks shown when the screen opens; on save it is replaced by the list rebuilt from the
     * rows, and that list is what gets validated and returned.
     */
    ArrayList<ShiftBreak> shiftBreaks = new ArrayList<>();
    /**
     * Shift start and end as ISO-8601 text, parsed by the pickers after a trailing Z is turned
     * into +0000; both stay null unless the intent carries both extras.
     */
    private String wacInTime;
    private String wacOutTime;

    /*-------------------------------------Activity flow------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_break);
        // Views must be bound before the setters below touch them.
        ButterKnife.bind(this);
        saveButton.setText(getString(R.string.btn_done));
        dayTv.setText("Break");
        actionTv.setText("Add");
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Record Add Break", null /* class override */);
        Bundle bundle = new Bundle();
        // Analytics events carry the device's ANDROID_ID and the stored user id.
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
        firebaseAnalytics.logEvent("record_add_break_page_load", bundle);
        // Both extras are required; if only one is present neither time is set, and the pickers
        // fall back to the current time while hasOverlap skips the checks that need them.
        if (getIntent().hasExtra("wacIn") && getIntent().hasExtra("wacOut")) {
            wacInTime = getIntent().getStringExtra("wacIn");
            wacOutTime = getIntent().getStringExtra("wacOut");
        }

        // With no braces the else belongs to the inner if: a missing extra keeps the initial empty
        // list, while a null or empty extra gets a fresh empty list.
        if (getIntent().hasExtra("breakList"))
            if (getIntent().getParcelableArrayListExtra("breakList") != null && !getIntent().getParcelableArrayListExtra("breakList").isEmpty()) {
                shiftBreaks = getIntent().getParcelableArrayListExtra("breakList");
            } else {
                shiftBreaks = new ArrayList<>();
            }
        // Must run before any save, because it creates removedBreakIds, which submitBreaks reads.
        renderBreakRows();

    }

    /**
     * Runs after the save handler has rebuilt shiftBreaks. If the check fails, the dialog's button
     * re-enables the Done button that the save handler disabled, so the user can correct the rows
     * and save again; otherwise the breaks are returned.
     */
    private void validateAndSave() {
        if (hasOverlap()) {
            AppUtils.showMessageDialog(activity, "Break time overlaps WAC in / WAC out time", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    saveButton.setEnabled(true);
                    saveButton.setBackground(getResources().getDrawable(R.drawable.on_boarding_gradient_button));
                }
            });
        } else submitBreaks();
    }

    private void submitBreaks() {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String dd = "--" + shiftBreaks.size();
        // Each current break becomes form fields indexed by its list position i; only breaks with
        // a non-empty id get an id part, so new rows carry only start_time, end_time and
        // is_paid_break.
        if (shiftBreaks.size() > 0) {
            for (int i = 0; i < shiftBreaks.size(); i++) {
                if (shiftBreaks.get(i).getId().length() > 0) {
                    dd = "track_hour[shift_breaks_attributes][" + i + "][" + shiftBreaks.get(i).getId() + "]";
                    dd = "track_hour[shift_breaks_attributes][" + i + "][" + shiftBreaks.get(i).getStart_time() + "]";
                    dd = "track_hour[shift_breaks_attributes][" + i + "][" + shiftBreaks.get(i).getEnd_time() + "]";
                    builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][" + "id]", shiftBreaks.get(i).getId());

                } else {
                    dd = "track_hour[shift_breaks_attributes][" + i + "][" + shiftBreaks.get(i).getStart_time() + "]";
                    dd = "track_hour[shift_breaks_attributes][" + i + "][" + shiftBreaks.get(i).getEnd_time() + "]";
                }
                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][" + "start_time]", shiftBreaks.get(i).getStart_time());
                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][" + "end_time]", shiftBreaks.get(i).getEnd_time());
                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + i + "][" + "is_paid_break]", String.valueOf(shiftBreaks.get(i).isIs_paid_break()));

            }
        }
        Log.d("ddf", "-before-" + shiftBreaks.size());
        // Removed breaks follow the current ones and are flagged for deletion
        if (removedBreakIds.size() > 0) {
            for (int i = 0; i < removedBreakIds.size(); i++) {
                // Example: with two current breaks and one removed break, the removed one is sent
                // at index 2 with its id and _destroy set to true.
                int index = shiftBreaks.size() + i;
                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + (index) + "][" + "id]", removedBreakIds.get(i));
                builder.addFormDataPart("track_hour[shift_breaks_attributes][" + (index) + "][" + "_destroy]", "true");

                dd = "track_hour[shift_breaks_attributes][" + (index) + "][" + removedBreakIds.get(i) + "]";
            }
        }
        if (SessionState.isRecordApproved && removedBreaks != null && removedBreaks.size() > 0) {
            for (int i = 0; i < removedBreaks.size(); i++) {
                Log.d("checkk--", removedBreaks.get(i).getStart_time());
                for (int j = 0; j < shiftBreaks.size(); j++) {
                    if (shiftBreaks.get(j).getStart_time() == removedBreaks.get(i).getStart_time()) {
                        Log.d("ddf--", "--" + shiftBreaks.get(j) + "--" + removedBreaks.get(i));
                        shiftBreaks.remove(shiftBreaks.get(j));
                    }
                }
            }
        }

        Log.d("ddf", "-after-" + shiftBreaks.size());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
        firebaseAnalytics.logEvent("record_add_beak_save", bundle);
        // The caller receives the count, the kept breaks and the removed ones; removedBreakList is
        // null when no existing row was removed, because removedBreaks is only created on the
        // first removal.
        Intent intent = new Intent();
        intent.putExtra("record_break_size", shiftBreaks.size());
        intent.putParcelableArrayListExtra("breakList", shiftBreaks);
        intent.putParcelableArrayListExtra("removedBreakList", removedBreaks);
        // The result is set before finish so it is delivered when the screen closes.
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Handles only the three bound controls; the controls inside each row get their own
        // listeners.
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            // Appends a blank row at the end. Its id view is cleared, so the save handler treats
            // it as a new break and marks it changed.
            case R.id.add_button:
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                @SuppressLint("InflateParams") final View duplicateView = inflater.inflate(R.layout.duplicate_item_break, null);

                // Adding at the current child count places the row after every existing row.
                duplicatingLayout.addView(duplicateView, duplicatingLayout.getChildCount());
                TextView removeTv = duplicateView.findViewById(R.id.remove_tv);
                TextView startTimeTv = duplicateView.findViewById(R.id.duplicate_start_time_tv);
                TextView startDateTv = duplicateView.findViewById(R.id.duplicate_start_date_tv);
                TextView endTimeTv = duplicateView.findViewById(R.id.duplicate_end_time_tv);
                TextView endDateTv = duplicateView.findViewById(R.id.duplicate_end_date_tv);
                SwitchButton switchButton = duplicateView.findViewById(R.id.switch_button);
                LinearLayout endLayout = duplicateView.findViewById(R.id.end_layout);
                LinearLayout startLayout = duplicateView.findViewById(R.id.start_layout);
                TextView name = duplicateView.findViewById(R.id.title_tv);
                TextView startTimeDb = duplicateView.findViewById(R.id.duplicate_start_date_db);
                TextView endTimeDb = duplicateView.findViewById(R.id.duplicate_end_date_db);
                TextView startTimeDisplay = duplicateView.findViewById(R.id.duplicate_start_date_display);
                TextView endTimeDisplay = duplicateView.findViewById(R.id.duplicate_end_date_display);
                TextView isPaidText = duplicateView.findViewById(R.id.paid_break_tv);
                TextView idTv = duplicateView.findViewById(R.id.id_tv);
                idTv.setText("");
                // The count is taken after adding, so a third row is titled Break 3; titles are
                // not renumbered when earlier rows are removed.
                name.setText("Break " + duplicatingLayout.getChildCount());

                // The switch only updates the label here; the save handler reads the checked state
                // directly.
                switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        if (isChecked) {
                            isPaidText.setText("This is a paid break");
                        } else {
                            isPaidText.setText("This is an unpaid break");
                        }
                    }
                });

                startLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker writes straight into this row's views, so the row keeps no
                        // other record of the chosen time.
                        showStartTimePicker(startTimeTv, startDateTv, startTimeDb, startTimeDisplay);
                    }
                });
                endLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showEndTimePicker(endTimeTv, endDateTv, endTimeDb, endTimeDisplay);

                    }
                });

                // A new row has no server id, so removing it only drops the view and nothing is
                // recorded for deletion.
                removeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        duplicatingLayout.removeView(duplicateView);
                    }
                });
                break;
            // Done stays disabled unless the overlap dialog re-enables it or the screen finishes.
            case R.id.button_save:
                saveButton.setEnabled(false);
                saveButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.disabled_button));
                // The list is rebuilt from the rows that remain, in on-screen order, so removals
                // and picker edits are both reflected.
                shiftBreaks = new ArrayList<>();
                if (duplicatingLayout.getChildCount() > 0)
                    for (int i = 0; i < duplicatingLayout.getChildCount(); i++) {
                        Log.d("dd", "duplicatingLayout.getChildCount()" + duplicatingLayout.getChildCount());
                        View v = duplicatingLayout.getChildAt(i);
                        TextView rTv = v.findViewById(R.id.remove_tv);
                        TextView sTv = v.findViewById(R.id.duplicate_start_time_tv);
                        TextView stTv = v.findViewById(R.id.duplicate_start_date_tv);
                        TextView eTv = v.findViewById(R.id.duplicate_end_time_tv);
                        TextView etTv = v.findViewById(R.id.duplicate_end_date_tv);
                        SwitchButton swTv = v.findViewById(R.id.switch_button);
                        LinearLayout endLayout1 = v.findViewById(R.id.end_layout);
                        LinearLayout startLayout1 = v.findViewById(R.id.start_layout);
                        TextView startTimeDb1 = v.findViewById(R.id.duplicate_start_date_db);
                        TextView endTimeDb1 = v.findViewById(R.id.duplicate_end_date_db);
                        TextView startTimeDisplay1 = v.findViewById(R.id.duplicate_start_date_display);
                        TextView endTimeDisplay1 = v.findViewById(R.id.duplicate_end_date_display);
                        TextView idTv1 = v.findViewById(R.id.id_tv);

                        Log.e("dd", "start" + sTv.getText().toString().length() + " end " + eTv.getText().toString().length());
                        Log.e("dd", "start11 " + sTv.getText().toString() + " end11 " + eTv.getText().toString());
                        // A row is kept only when both hidden dd/MM/yyyy hh:mm a values are
                        // filled, either by the pickers or by renderBreakRows; a new row with only
                        // one time picked is dropped without any message.
                        if (startTimeDb1.getText().toString().length() > 0 && endTimeDb1.getText().toString().length() > 0) {
                            ShiftBreak shiftBreak = new ShiftBreak();
                            shiftBreak.setId(idTv1.getText().toString());
                            shiftBreak.setStart_time(startTimeDb1.getText().toString());
                            shiftBreak.setEnd_time(endTimeDb1.getText().toString());
                            boolean isPaid = swTv.isChecked();
                            shiftBreak.setIs_paid_break(isPaid);
                            shiftBreak.setStart_time_display(startTimeDisplay1.getText().toString());
                            shiftBreak.setEnd_time_display(endTimeDisplay1.getText().toString());
                            // An empty id marks a break that does not yet exist on the server, so
                            // it is flagged as changed.
                            if (TextUtils.isEmpty(idTv1.getText()))
                                shiftBreak.setChanged(true);
                            Log.d("ff", "" + startTimeDb1.getText().toString() + endTimeDb1.getText().toString());

                            if (shiftBreak.getStart_time() != null && shiftBreak.getEnd_time() != null)
                                shiftBreaks.add(shiftBreak);
                        }
                        Log.d("ddf", "" + shiftBreaks.size());
                    }
                validateAndSave();
                break;
        }
    }

    /**
     * Existing breaks the user removed, in removal order; stays null until the first removal.
     */
    ArrayList<ShiftBreak> removedBreaks = null;
    /**
     * Ids of the removed breaks, kept parallel to removedBreaks; renderBreakRows creates it empty.
     */
    ArrayList<String> removedBreakIds = null;

    /**
     * Returns true at the first break that violates one of four rules: start before WAC in, end
     * before WAC in, end after WAC out, or start after end. All comparisons are strict, so a break
     * that starts exactly at WAC in or ends exactly at WAC out passes. Example: with WAC in at
     * 09:00 AM, a break from 08:30 AM to 09:15 AM on the same day fails the first rule.
     */
    private boolean hasOverlap() {
        boolean flag = false;
        if (shiftBreaks.size() > 0) {
            for (int i = 0; i < shiftBreaks.size(); i++) {
                Log.d("timeddcheck", "" + shiftBreaks.get(i).getStart_time() + "--" + AppUtils.formatDateTimeAmPm(wacInTime) + "--" + AppUtils.formatDateTimeAmPm(wacOutTime));

                Date breakStartDate = null;
                Date breakEndDate = null;
                Date wacInDate = null;
                Date wacOutDate = null;
                String breakStartText = shiftBreaks.get(i).getStart_time();
                String wacInText = AppUtils.formatDateTimeAmPm(wacInTime);

                // The pattern and locale match dateTimeFormat, which wrote the break values, and
                // the WAC times are converted to the same form by AppUtils.formatDateTimeAmPm.
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);

                // A value that fails to parse stays null and every comparison that needs it is
                // skipped, so an unparseable time never causes a rejection.
                try {
                    breakStartDate = formatter.parse(breakStartText);
                    if (!TextUtils.isEmpty(wacInText)) {
                        wacInDate = formatter.parse(wacInText);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                System.out.println(breakStartDate);

                // The break starts before WAC in.
                if (breakStartDate != null && wacInDate != null && breakStartDate.compareTo(wacInDate) < 0) {
                    flag = true;
                    break;
                }
                String breakEndText = shiftBreaks.get(i).getEnd_time();

                try {
                    breakEndDate = formatter.parse(breakEndText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                System.out.println(breakEndDate);

                if (breakEndDate != null && wacInDate != null && breakEndDate.compareTo(wacInDate) < 0) {
                    flag = true;
                    break;
                }

                // Empty WAC out text leaves wacOutDate null, which turns off the end-after-WAC-out
                // check.
                String wacOutText = AppUtils.formatDateTimeAmPm(wacOutTime);

                try {
                    breakEndDate = formatter.parse(breakEndText);
                    if (!TextUtils.isEmpty(wacOutText)) {
                        wacOutDate = formatter.parse(wacOutText);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                System.out.println(breakEndDate);

                if (breakEndDate != null && wacOutDate != null && breakEndDate.compareTo(wacOutDate) > 0) {
                    flag = true;
                    break;
                }

                // Equal start and end times pass; only a start strictly after the end is rejected.
                if (breakStartDate != null && breakEndDate != null && breakStartDate.compareTo(breakEndDate) > 0) {
                    flag = true;
                    break;
                }

            }
        }
        return flag;
    }

    /**
     * Renders one row per break in list order. Each remove handler captures its break as
     * breakDup.
     */
    private void renderBreakRows() {
        // Recreated on every render; onCreate calls this once, so submitBreaks sees only removals
        // made on this screen.
        removedBreakIds = new ArrayList<>();
        Log.d("dd", "size:" + shiftBreaks.size());
        for (int i = 0; i < shiftBreaks.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @SuppressLint("InflateParams") final View duplicateView = inflater.inflate(R.layout.duplicate_item_break, null);

            // Rows are inserted at their list index, so row i matches shiftBreaks.get(i) while
            // rendering.
            duplicatingLayout.addView(duplicateView, i);

            final View v = duplicatingLayout.getChildAt(i);
            final TextView rTv = v.findViewById(R.id.id_tv);
            // Captured per iteration so each row's remove handler records its own break, whatever
            // the row's later position.
            final ShiftBreak breakDup = shiftBreaks.get(i);
            TextView nameTv = v.findViewById(R.id.title_tv);
            TextView removeTv = v.findViewById(R.id.remove_tv);
            final TextView sTv = v.findViewById(R.id.duplicate_start_time_tv);
            final TextView stTv = duplicateView.findViewById(R.id.duplicate_start_date_tv);
            final TextView eTv = duplicateView.findViewById(R.id.duplicate_end_time_tv);
            final TextView etTv = duplicateView.findViewById(R.id.duplicate_end_date_tv);
            final SwitchButton swTv = duplicateView.findViewById(R.id.switch_button);
            final LinearLayout endLayout = duplicateView.findViewById(R.id.end_layout);
            final LinearLayout startLayout = duplicateView.findViewById(R.id.start_layout);
            final TextView startTimeDb = duplicateView.findViewById(R.id.duplicate_start_date_db);
            final TextView endTimeDb = duplicateView.findViewById(R.id.duplicate_end_date_db);
            final TextView startTimeDisplay = duplicateView.findViewById(R.id.duplicate_start_date_display);
            final TextView endTimeDisplay = duplicateView.findViewById(R.id.duplicate_end_date_display);

            final TextView isPaidText = duplicateView.findViewById(R.id.paid_break_tv);

            // A break with a usable start_time is shown from start_time and end_time; otherwise
            // the row uses start_time_display and end_time_display, which the save handler fills
            // from the ISO text the pickers write.
            if (!TextUtils.isEmpty(AppUtils.formatTimeHm(shiftBreaks.get(i).getStart_time()))) {
                sTv.setText(AppUtils.formatTimeHm(shiftBreaks.get(i).getStart_time()));
                eTv.setText(AppUtils.formatTimeHm(shiftBreaks.get(i).getEnd_time()));
                stTv.setText(AppUtils.formatDayMonthYearTimestamp(shiftBreaks.get(i).getStart_time()));
                etTv.setText(AppUtils.formatDayMonthYearTimestamp(shiftBreaks.get(i).getEnd_time()));
                long time = AppUtils.parseToMillis(shiftBreaks.get(i).getStart_time());
                long endTime = AppUtils.parseToMillis(shiftBreaks.get(i).getEnd_time());
                // Whole minutes between start and end, truncated. Example: 10:00 to 10:45 is
                // 2,700,000 ms, which gives 2,700 s and then 45 min; %02d pads 5 to 05.
                int diff = (int) ((endTime - time) / 1000) / 60;
                rTv.setText(shiftBreaks.get(i).getId());
                nameTv.setText("Break " + (i + 1) + " - " + String.format("%02d", diff) + " Mins");
                // The hidden values are refilled in dd/MM/yyyy hh:mm a form so an untouched row
                // passes the save handler's non-empty check and can be parsed by hasOverlap.
                startTimeDb.setText(AppUtils.formatDateTimeDmy(shiftBreaks.get(i).getStart_time()));
                endTimeDb.setText(AppUtils.formatDateTimeDmy(shiftBreaks.get(i).getEnd_time()));
            } else {
                sTv.setText(AppUtils.formatTimeHm(shiftBreaks.get(i).getStart_time_display()));
                eTv.setText(AppUtils.formatTimeHm(shiftBreaks.get(i).getEnd_time_display()));
                stTv.setText(AppUtils.formatDayMonthYearTimestamp(shiftBreaks.get(i).getStart_time_display()));
                etTv.setText(AppUtils.formatDayMonthYearTimestamp(shiftBreaks.get(i).getEnd_time_display()));
                long time = AppUtils.parseToMillis(shiftBreaks.get(i).getStart_time_display());
                long endTime = AppUtils.parseToMillis(shiftBreaks.get(i).getEnd_time_display());
                int diff = (int) ((endTime - time) / 1000) / 60;
                rTv.setText(shiftBreaks.get(i).getId());
                nameTv.setText("Break " + (i + 1) + " - " + String.format("%02d", diff) + " Mins");
                startTimeDb.setText(AppUtils.formatDateTimeDmy(shiftBreaks.get(i).getStart_time_display()));
                endTimeDb.setText(AppUtils.formatDateTimeDmy(shiftBreaks.get(i).getEnd_time_display()));
            }

            // The listener is attached before the initial setChecked, and the label is also set
            // explicitly below, so it is correct either way.
            swTv.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        isPaidText.setText("This is a paid break");
                    } else {
                        isPaidText.setText("This is an unpaid break");
                    }
                }

            });

            if (shiftBreaks.get(i).isIs_paid_break()) {
                swTv.setChecked(true);
                isPaidText.setText("This is a paid break");
            } else {
                swTv.setChecked(false);
                isPaidText.setText("This is an unpaid break");
            }
            startLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStartTimePicker(sTv, stTv, startTimeDb, startTimeDisplay);
                }
            });
            endLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEndTimePicker(eTv, etTv, endTimeDb, endTimeDisplay);

                }
            });
            // Removing an existing break drops its row and records both its id and the break
            // itself, so submitBreaks can return it for deletion.
            removeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removedBreaks == null) {
                        removedBreaks = new ArrayList<>();
                    }
                    duplicatingLayout.removeView(v);
                    removedBreakIds.add(breakDup.getId());
                    removedBreaks.add(breakDup);
                }
            });
        }
    }

    /*--------------------------Util Methods Start >>>----------------------*/

    private void showEndTimePicker(final TextView v, final TextView s, final TextView endServer, final TextView startTimeDisplay) {
        // s2 reads the intent's ISO WAC times and writes the ISO value into the fourth view;
        // replacing a trailing Z with +0000 lets the Z pattern parse UTC text, so T17:30:00.000Z
        // becomes T17:30:00.000+0000.
        SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Calendar calendar = Calendar.getInstance();
        Date wacInDef, wacOutDef;
        // A missing WAC time defaults to now; if either time fails to parse, both become now,
        // which makes the minimum and maximum of the range the same moment.
        try {
            if (!TextUtils.isEmpty(wacInTime))
                wacInDef = s2.parse(wacInTime.replaceAll("Z$", "+0000"));
            else wacInDef = calendar.getTime();
            if (!TextUtils.isEmpty(wacOutTime))
                wacOutDef = s2.parse(wacOutTime.replaceAll("Z$", "+0000"));
            else wacOutDef = calendar.getTime();

        } catch (ParseException e1) {
            e1.printStackTrace();
            wacInDef = calendar.getTime();
            wacOutDef = calendar.getTime();
        }
        // The end picker opens at WAC out and is limited to the span from WAC in to WAC out.
        pickerDialog = new SingleDateAndTimePickerDialog.Builder(activity).backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(wacOutDef)
                .minDateRange(wacInDef)
                .maxDateRange(wacOutDef)
                .displayDays(false)
                .minutesStep(1)
                .title("Break end time")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date dateFromPicker) {
                        // Fills the row's visible time and date, the dd/MM/yyyy hh:mm a value read
                        // at save and by hasOverlap, and the ISO value that is saved as the end
                        // display time.
                        v.setText(timeFormat.format(dateFromPicker));
                        s.setText(dateFormat.format(dateFromPicker));
                        endServer.setText(dateTimeFormat.format(dateFromPicker));
                        startTimeDisplay.setText(s2.format(dateFromPicker));
                    }
                });
        pickerDialog.display();
    }

    /**
     * Works like showEndTimePicker, except that it opens at WAC in, uses a curved wheel and writes
     * the start views of the row.
     */
    private void showStartTimePicker(final TextView v, final TextView s, final TextView startTimeDb, final TextView endTimeDisplay) {

        SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Calendar calendar = Calendar.getInstance();
        Date wacInDef, wacOutDef;
        try {
            if (!TextUtils.isEmpty(wacInTime))
                wacInDef = s2.parse(wacInTime.replaceAll("Z$", "+0000"));
            else wacInDef = calendar.getTime();
            if (!TextUtils.isEmpty(wacOutTime))
                wacOutDef = s2.parse(wacOutTime.replaceAll("Z$", "+0000"));
            else wacOutDef = calendar.getTime();

        } catch (ParseException e1) {
            e1.printStackTrace();
            wacInDef = calendar.getTime();
            wacOutDef = calendar.getTime();
        }
        pickerDialog = new SingleDateAndTimePickerDialog.Builder(activity).backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(wacInDef)
                .minDateRange(wacInDef)
                .maxDateRange(wacOutDef)
                .displayDays(false)
                .curved()
                .minutesStep(1)
                .title("Break start time")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date dateFromPicker) {
                        v.setText(timeFormat.format(dateFromPicker));
                        s.setText(dateFormat.format(dateFromPicker));
                        // This is the value the save handler requires to be non-empty before it
                        // keeps the row.
                        startTimeDb.setText(dateTimeFormat.format(dateFromPicker));
                        endTimeDisplay.setText(s2.format(dateFromPicker));
                    }
                });
        pickerDialog.display();
    }

    /*--------------------------Util Methods End <<<----------------------*/
}
