/*
 * Runs the screen for creating or editing one holiday-pay or sick-pay record over a date range.
 * The user picks a workplace and start and end dates, ticks the paid days, chooses fixed (hours
 * per day) or non-fixed (hours for the whole range) payment, and enters hours and an hourly wage.
 * onCreate reads the launching Intent to choose NEW or OLD mode; in OLD mode the stored record
 * fills the form at once. Picking both dates leads through validateDateRange and fetchSummary to
 * buildDayList, which rebuilds the day grid. Edits to days, hours, wage or payment type feed
 * recalculateTotal, and saveRecord posts the result as a create or an update depending on the
 * mode.
 */
package com.telbeno.wac.dashboard.Record;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.TrackHour.AddWorkPlaceTrackHourActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourPaidDays;
import com.telbeno.wac.model.trackhours.TrackHourResponse;
import com.telbeno.wac.widgets.PayslipWidget;
import com.telbeno.wac.widgets.RecordsWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import nf.PayType;
import nf.RecordMode;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Acts as the click listener for every control registered in setClickListeners and as the day-tap
 * listener passed to PaidDaysAdapter, so all user input arrives through onClick and onDayClick.
 */
public class AddHolidaySickPayActivity extends WacBaseActivity implements View.OnClickListener, PaidDaysAdapter.OnDayClickListener {
    /**
     * Placeholder shown instead of llBottomLayout until a day list exists; configureViews and
     * buildDayList swap the visibility of the two.
     */
    @BindView(R.id.llFakeLayout)
    LinearLayout llFakeLayout;
    /**
     * Created again on every buildDayList call over the current paidDays list; onDayClick reports
     * single-item changes to it.
     */
    PaidDaysAdapter adapter;
    @BindView(R.id.rvHolidayDate)
    RecyclerView rvHolidayDate;
    /**
     * Hourly pay as text, taken from the Intent, the workplace picker or the summary response;
     * setHourlyWage parses it into hourlyWage.
     */
    String hourlyPay;
    String workPlaceName;
    @BindView(R.id.llBottomLayout)
    LinearLayout llBottomLayout;
    @BindView(R.id.backButton)
    ImageButton backButton;
    @BindView(R.id.rlNonFixed)
    RelativeLayout rlNonFixed;
    @BindView(R.id.rlFixed)
    RelativeLayout rlFixed;
    @BindView(R.id.txtFixed)
    TextView txtFixed;
    @BindView(R.id.txtNonFixed)
    TextView txtNonFixed;
    @BindView(R.id.saveButton)
    Button saveButton;
    @BindView(R.id.deleteButton)
    ImageButton deleteButton;
    @BindView(R.id.editTotalHours)
    EditText editTotalHours;
    @BindView(R.id.secondsTv)
    TextView secondsTv;
    @BindView(R.id.timerTv)
    TextView timerTv;
    @BindView(R.id.txtTotalHours)
    TextView txtTotalHours;
    @BindView(R.id.txtUnMarked)
    TextView txtUnMarked;
    @BindView(R.id.txtTotalPayLabel)
    TextView txtTotalPayLabel;
    @BindView(R.id.txtHolidayPay)
    TextView txtHolidayPay;
    @BindView(R.id.editHourlyWage)
    EditText editHourlyWage;
    @BindView(R.id.txtCurrency)
    EditText txtCurrency;
    @BindView(R.id.startDateTv)
    TextView startDateTv;
    @BindView(R.id.endDateTv)
    TextView endDateTv;
    @BindView(R.id.imgMarkHolidayInfo)
    ImageView imgMarkHolidayInfo;
    @BindView(R.id.imgHowToTrack)
    ImageView imgHowToTrack;
    @BindView(R.id.workPlaceNameTv)
    TextView workPlaceNameTv;
    @BindView(R.id.rlSelectWorkplace)
    RelativeLayout rlSelectWorkplace;
    @BindView(R.id.topHeaderLayout)
    RelativeLayout topHeaderLayout;
    @BindView(R.id.txtMarkPaid)
    TextView txtMarkPaid;
    /**
     * Registered in onCreate and launched from onClick to open the workplace picker.
     */
    private ActivityResultLauncher<Intent> workplaceLauncher;
    /**
     * Set to true once the picker returns a result carrying all three workplace extras.
     */
    private boolean workplaceChanged = false;
    /**
     * Day, 1-based month and year of the last picked start date. A day of zero means nothing has
     * been picked in this screen yet, so the picker opens on startDate or today instead.
     */
    int startDay = 0;
    int startMonth = 0;
    int startYear = 0;

    /**
     * End-date counterpart of the start fields above, with the same zero-day rule.
     */
    int endDay = 0;
    int endMonth = 0;
    int endYear = 0;
    /**
     * Bounds of the chosen range; both must be non-null before the day list is fetched or the Save
     * button is enabled.
     */
    LocalDate startDate = null;
    LocalDate endDate = null;
    /**
     * Server-format dates. The pickers write an unpadded day/month, e.g. the 5th of March gives
     * 5/3/ followed by the year, while loadExistingRecord writes zero-padded dd/MM/yyyy; both also
     * serve as the pickers' min and max bounds.
     */
    String startDateString = null;
    String endDateString = null;
    String workPlaceId = null;
    /**
     * The activity itself, set in onCreate before anything reads it, and used by dialogs,
     * callbacks and the adapter.
     */
    Context context;
    /**
     * One entry per date of the range, sorted; replaced as a whole by buildDayList.
     */
    ArrayList<TrackHourPaidDays> paidDays;
    /**
     * The same entry objects indexed by yyyy-MM-dd so date strings from the server can be matched
     * to days.
     */
    HashMap<String, TrackHourPaidDays> paidDaysByDate;
    /**
     * True means totalHours is per selected day; false means totalHours covers the whole range.
     */
    boolean fixedPayment = true;
    /**
     * Set when no enabled day is selected; makes saveRecord send payment_type unpaid.
     */
    boolean noPaidDays = false;
    /**
     * Uses US symbols so the decimal separator is always a dot, which the validation regex and
     * Double.parseDouble expect, whatever the device locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    Double totalHours = 0.00;
    /**
     * NEW or OLD, set by loadIntentData; decides between loading a record and whether save creates
     * or updates.
     */
    Enum<RecordMode> recordMode;
    /**
     * Set only from the pay_type extra; stays null when that extra is absent.
     */
    Enum<PayType> payType;
    /**
     * Parsed wage used in the total; falls back to 0.00 when the field holds no valid number.
     */
    Double hourlyWage = 0.00;
    /**
     * The record being edited in OLD mode, read from the track_hour parcel; null in NEW mode.
     */
    TrackHour trackHour;
    /**
     * Subset of paidDays that are selected and not disabled; recomputed by recalculateTotal,
     * onDayClick and loadExistingRecord, and read wherever the fixed hour total is shown.
     */
    List<TrackHourPaidDays> selectedDays = new ArrayList<>();
    /**
     * False for an entered record until the user taps Edit; onDayClick ignores taps while it is
     * false.
     */
    boolean editable = true;
    /**
     * When true, Save asks for confirmation first and the delete dialog shows the payslip notice;
     * refreshed from each summary response.
     */
    boolean belongsToPayslip = false;
    /**
     * Assigned in trackScreenView; every save and delete callback logs through it.
     */
    private FirebaseAnalytics analytics;
    private Bundle bundle;

    /**
     * Logs add_record_pay_show with the device and user ids, and hands this activity to the
     * analytics singletons.
     */
    private void trackScreenView() {
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: " + " Add record pay", null /* screen class override */);
        bundle = new Bundle();
        // ANDROID_ID identifies the device in every event this screen logs.
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("add_record_pay_show", bundle);
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);

    }
    /**
     * Chooses mode and pay type from the launching Intent. A record_status of new selects NEW; any
     * other value selects OLD and expects a track_hour parcel. A pay_type of holiday_pay selects
     * HOLIDAY_PAY and any other value SICK_PAY. When record_status is absent, recordMode stays
     * null and configureViews takes its OLD branch.
     */
    private void loadIntentData() {
        txtCurrency.setText(SessionState.countryCode);
        if (getIntent().hasExtra("record_status")) {
            if (getIntent().getStringExtra("record_status").equalsIgnoreCase("new")) {
                recordMode = RecordMode.NEW;
                if (getIntent().hasExtra("workplaceSelection")) {
                    // When this extra is present, none of the workplace extras are read, so the
                    // screen opens without a workplace and the user picks one through
                    // rlSelectWorkplace.
                    boolean workplaceSelection = getIntent().getBooleanExtra("workplaceSelection", true);
                } else {
                    if (getIntent().hasExtra("work_place_id")) {
                        workPlaceId = getIntent().getStringExtra("work_place_id");
                    }
                    if (getIntent().hasExtra("work_place_name")) {
                        workPlaceName = getIntent().getStringExtra("work_place_name");
                    }
                    if (getIntent().hasExtra("work_place_hourly_pay")) {
                        hourlyPay = getIntent().getStringExtra("work_place_hourly_pay");
                        // Throws NumberFormatException if the extra is not a number.
                        hourlyWage = Double.parseDouble(hourlyPay);
                        txtCurrency.setText(SessionState.countryCode);
                        String wage = decimalFormat.format(hourlyWage);
                        editHourlyWage.setText(wage);
                    }
                }
            } else {
                // Editing an existing record; the workplace comes from the extras below and the
                // dates and amounts from trackHour.
                recordMode = RecordMode.OLD;
                if (getIntent().hasExtra("track_hour")) {
                    trackHour = getIntent().getParcelableExtra("track_hour");
                    belongsToPayslip = trackHour.isBelongingToAPayslip();
                    // total_payable_time is read as minutes and truncated to an int, e.g. 150.5
                    // gives 150 minutes, which splits into 2 hours and 30 minutes.
                    int totolMinutes = (int) Double.parseDouble(trackHour.getTotal_payable_time());
                    int hours = totolMinutes / 60;
                    int totalDays = hours / 60;
                    int minutes = totolMinutes % 60;
                    int remainingHours = hours % 60;
                }
                if (getIntent().hasExtra("work_place_id")) {
                    workPlaceId = getIntent().getStringExtra("work_place_id");
                }
                if (getIntent().hasExtra("work_place_name")) {
                    workPlaceName = getIntent().getStringExtra("work_place_name");
                }
            }
        }
        if (getIntent().hasExtra("pay_type")) {
            if (getIntent().getStringExtra("pay_type").equalsIgnoreCase("holiday_pay")) {
                payType = PayType.HOLIDAY_PAY;
            } else {
                payType = PayType.SICK_PAY;
            }
        }
        // Must run after the fields above are set, because loadExistingRecord reads trackHour,
        // workPlaceName and payType; the labels are bound afterwards from the same payType.
        configureViews();
        bindPayTypeLabels();

    }

    /**
     * Both input fields recompute the total on every edit. Total hours is shown as a number with
     * an h suffix while unfocused and as a bare number while focused; the focus listener converts
     * between the two forms and keeps timerTv showing the hour total.
     */
    private void setupTextWatchers() {
        editHourlyWage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Accepts an optional sign, optional integer digits, an optional dot and at least
                // one digit, e.g. 12, .5 or -3.25; text such as 12. or an empty field yields 0
                // until more is typed.
                if (s.toString().matches("[+-]?\\d*\\.?\\d+")) {
                    hourlyWage = !TextUtils.isEmpty(s.toString()) ? Double.parseDouble(s.toString()) : 0.00;
                } else {
                    hourlyWage = 0.00;
                }
                recalculateTotal();

            }
        });
        editTotalHours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips the display suffix so a value such as 7.50 h parses as 7.50.
                String newText = s.toString().toLowerCase().replace(" h", "");

                // Check if the text contains a decimal point
                if (newText.contains(".")) {
                    // Split the text into the integer part and the decimal part
                    int decimalIndex = newText.indexOf(".");
                    // E.g. typing 7.505 gives the decimal part 505, and one trailing character is
                    // cut to leave 7.50. Because setText fires this watcher again, a longer paste
                    // is trimmed by one character on each re-entry until two decimals remain.
                    String decimalPart = newText.substring(decimalIndex + 1);

                    // Limit to 2 decimal places
                    if (decimalPart.length() > 2) {
                        // Remove the last character
                        newText = newText.substring(0, newText.length() - 1);

                        // Update the EditText with the new value
                        editTotalHours.setText(newText);

                        // Move the cursor to the end of the updated text
                        editTotalHours.setSelection(editTotalHours.getText().length());
                    }
                }
                // By this point the nested pass triggered by setText has already parsed the
                // shortened text, and this pass parses the same string again, so both end with the
                // same totalHours.
                if (newText.matches("[+-]?\\d*\\.?\\d+")) {
                    totalHours = !TextUtils.isEmpty(newText) ? Double.parseDouble(newText) : 0.00;
                } else {
                    totalHours = 0.00;
                }
                recalculateTotal();
            }


        });
        // On focus, exactly 0.00 h becomes empty so the user types fresh, and any other value just
        // loses its suffix. On blur, text without the suffix is normalised back to two decimals
        // plus h. Each setText here fires the watcher above, so totalHours and the total follow.
        editTotalHours.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (editTotalHours.getText().toString().contains("h")) {
                    String text = editTotalHours.getText().toString().equalsIgnoreCase("0.00 h") ? editTotalHours.getText().toString().toLowerCase().replace("0.00 h", "") : editTotalHours.getText().toString().toLowerCase().replace(" h", "");
                    editTotalHours.setText(text);
                    if (!TextUtils.isEmpty(editTotalHours.getText())) {
                        try {
                            double value = Double.parseDouble(editTotalHours.getText().toString());
                            // Reached only for a zero value not written exactly as 0.00 h, e.g. 0
                            // h becomes 0 and is put back as 0.00 h.
                            if (value == 0.00) {
                                editTotalHours.setText("0.00 h");
                            }
                        } catch (NumberFormatException e) {
                            // Handle invalid numeric format
                            e.printStackTrace();
                        }
                    }
                    // Fixed payment shows hours per day times selected days, e.g. 7.5 over 4 days
                    // shows 30.00; non-fixed shows the entered hours as the range total.
                    if (fixedPayment) {
                        double totalHourNumber = selectedDays.size() * totalHours;
                        DecimalFormat df = new DecimalFormat("0.00");
                        String formattedNumber = df.format(totalHourNumber);
                        timerTv.setText(formattedNumber);
                    } else {
                        DecimalFormat df = new DecimalFormat("0.00");
                        String formattedNumber = df.format(totalHours);
                        timerTv.setText(formattedNumber);
                    }

                }
            } else {
                // Converts only when the suffix is missing, so a field already in display form is
                // left as it is.
                if (!editTotalHours.getText().toString().contains("h")) {
                    if (fixedPayment) {
                        double totalHourNumber = selectedDays.size() * totalHours;
                        DecimalFormat df = new DecimalFormat("0.00");
                        String formattedNumber = df.format(totalHourNumber);
                        timerTv.setText(formattedNumber);
                    } else {
                        DecimalFormat df = new DecimalFormat("0.00");
                        String formattedNumber = df.format(totalHours);
                        timerTv.setText(formattedNumber);
                    }
                    // Empty text or a lone dot becomes 0.00 h; any other text is parsed and
                    // reformatted, e.g. 7.5 becomes 7.50 h.
                    if (TextUtils.isEmpty(editTotalHours.getText().toString()) || editTotalHours.getText().toString().trim().equalsIgnoreCase(".")) {
                        editTotalHours.setText("0.00 h");
                    } else {

                        editTotalHours.setText(decimalFormat.format(Double.valueOf(editTotalHours.getText().toString())) + " h");
                    }
                }
            }
        });

        // onCreate sets another listener on this field after this method returns, which replaces
        // this one.
        editHourlyWage.setOnFocusChangeListener((v, hasFocus) -> {
        });

    }

    /**
     * Dismisses the dialog, then deletes the current block by its id. trackHour is set only in OLD
     * mode, the only mode in which configureViews shows the delete button.
     */
    private void onDeleteConfirmed(AlertDialog dialog, View vie) {
        dialog.dismiss();
        deleteRecord(workPlaceId, trackHour.getTrackHourBlock().getId());
    }

    /**
     * Opens the end-date dialog on the last picked end date, else on endDate (set when editing),
     * else on today. When a start date exists it becomes the dialog's minimum, so the end cannot
     * be picked before it.
     */
    private void showEndDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int currentDay = 0;
        int currentMonth = 0;
        int currentYear = 0;

        // Check if an end date is selected
        if (endDay == 0) {
            Calendar calendar1 = Calendar.getInstance();
            if (endDate != null) {
                // Editing an existing record: open on its stored end date at the start of that day
                // in the device time zone.
                calendar1.setTime(Date.from(endDate.atStartOfDay(ZoneId.systemDefault()).toInstant()));
            }
            currentDay = calendar1.get(Calendar.DAY_OF_MONTH);
            currentMonth = calendar1.get(Calendar.MONTH);
            currentYear = calendar1.get(Calendar.YEAR);
        } else {
            // If end date is selected, set the fields to the selected end date
            currentDay = endDay;
            currentMonth = endMonth - 1;  // Calendar.MONTH is 0-based
            currentYear = endYear;
        }

        endDatePicker = new DatePickerDialog(context, R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMM");
                // The picked date is formatted once as dd MMM yyyy and parsed back into endDate,
                // so the label and the LocalDate come from the same text.
                calendar.set(year, month, day);
                String displayDate = displayDateFormat.format(calendar.getTime());
                String selectedDate = sdf.format(calendar.getTime());
                endDateTv.setText(selectedDate);
                endDate = LocalDate.parse(selectedDate, DateTimeFormatter.ofPattern("dd MMM yyyy"));
                // Unpadded day/month; the dd/MM/yyyy parse in showStartDatePicker still reads it,
                // because each numeric field there is separated by a slash.
                endDateString = day + "/" + (month + 1) + "/" + year;
                endDay = day;
                endMonth = month + 1;
                endYear = year;
                // Ensure the end date is not before the start date
                if (startDate != null) {
                    // Only once both dates exist is the order checked and, if it holds, the day
                    // list fetched.
                    validateDateRange();
                }

            }
        }, currentYear, currentMonth, currentDay);

        // startDateString is parsed in the default time zone, giving midnight of the start day as
        // the lowest selectable date.
        if (!TextUtils.isEmpty(startDateString)) {
            Calendar minDate = Calendar.getInstance();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                minDate.setTime(sdf.parse(startDateString));
                endDatePicker.getDatePicker().setMinDate(minDate.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // The dialog's buttons exist only after show(), so their colours are applied afterwards.
        endDatePicker.show();
        // Set button text color programmatically
        endDatePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        endDatePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Each call of the matching show method replaces the dialog held here.
     */
    DatePickerDialog endDatePicker;
    DatePickerDialog startDatePicker;

    /**
     * Mirrors showEndDatePicker: opens on the last picked start date, else startDate, else today,
     * and caps the selection at the end date when one exists.
     */
    private void showStartDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int currentDay = 0;
        int currentMonth = 0;
        int currentYear = 0;

        // Check if a start date is selected
        if (startDay == 0) {
            Calendar calendar1 = Calendar.getInstance();
            if (startDate != null) {
                calendar1.setTime(Date.from(startDate.atStartOfDay(ZoneId.systemDefault()).toInstant()));
            }
            currentDay = calendar1.get(Calendar.DAY_OF_MONTH);
            currentMonth = calendar1.get(Calendar.MONTH);
            currentYear = calendar1.get(Calendar.YEAR);
        } else {
            // If start date is selected, set the fields to the selected start date
            currentDay = startDay;
            currentMonth = startMonth - 1;  // Calendar.MONTH is 0-based
            currentYear = startYear;
        }

        startDatePicker = new DatePickerDialog(context, R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMM");
                calendar.set(year, month, day);
                String displayDate = displayDateFormat.format(calendar.getTime());
                String selectedDate = sdf.format(calendar.getTime());
                // Parsed from the same dd MMM yyyy text written to the label, as for the end date.
                startDate = LocalDate.parse(selectedDate, DateTimeFormatter.ofPattern("dd MMM yyyy"));
                startDateTv.setText(selectedDate);
                startDateString = day + "/" + (month + 1) + "/" + year;
                startDay = day;
                // Stored 1-based so the reopening code can subtract one for the picker.
                startMonth = month + 1;  // Adjust for Calendar.MONTH being 0-indexed
                startYear = year;
                if (endDate != null) {
                    validateDateRange();
                }
            }
        }, currentYear, currentMonth, currentDay);
        // endDateString is parsed at midnight of the end day and set as the highest selectable
        // start date.
        if (!TextUtils.isEmpty(endDateString)) {
            Calendar maxDate = Calendar.getInstance();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                maxDate.setTime(sdf.parse(endDateString));
                startDatePicker.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        startDatePicker.show();
        // Set button text color programmatically
        startDatePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        startDatePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Posts the payload as a new block for the workplace. A body with success true logs
     * holiday_sick_pay_save, returns RESULT_OK to the caller and finishes the screen; success
     * false shows the server's errors and notice and logs a failure. A null body shows a generic
     * error.
     */
    private void createRecord(Map<String, Object> payload, String workPlaceId) {
        AppUtils.showProgressDialog(context);
        try {
            // The NullPointerException catch below covers only building and enqueuing the call;
            // the callbacks run later, outside it.
            ApiClient2.getInstance(context).create(WorkplaceApi.class).addBreak(workPlaceId, payload).enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                bundle.putString("work_place_id", SessionState.activeWorkplaceId);
                                analytics.logEvent("holiday_sick_pay_save", bundle);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                bundle.putString("work_place_id", SessionState.activeWorkplaceId);
                                analytics.logEvent("holiday_sick_pay_save_failure", bundle);
                            }
                            // Runs after both success and failure replies that carried a body.
                            refreshWidgets();
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.errorBody(), response.body().getErrors());
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            bundle.putString("work_place_id", SessionState.activeWorkplaceId);
                            analytics.logEvent("holiday_sick_pay_save_failure", bundle);
                        }
                    } else {
                        // Shown with no server message because there is no body to read one from.
                        ErrorDialogs.showError(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                    bundle.putString("work_place_id", SessionState.activeWorkplaceId);
                    analytics.logEvent("holiday_sick_pay_save_failure", bundle);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Builds the request body. payment_type is unpaid when no day is selected, else fixed or
     * non_fixed. Each paid day goes under an indexed key, e.g. the third submitted day becomes
     * [track_hour_paid_days_attributes][2][paid_day] with a dd/MM/yyyy value. OLD mode updates the
     * existing block, NEW mode creates one.
     */
    private void saveRecord() {
        Map<String, Object> payload = new HashMap<>();
        payload.put("start_date", startDateString);
        payload.put("end_date", endDateString);
        payload.put("payment_type", noPaidDays ? "unpaid" : fixedPayment ? "fixed" : "non_fixed");
        // Any payType other than HOLIDAY_PAY, null included, is sent as sick_pay.
        payload.put("track_hour_type_id", payType == PayType.HOLIDAY_PAY ? "holiday_pay" : "sick_pay");
        // Sent as entered: hours per day for fixed payment, the range total for non-fixed.
        payload.put("total_hours", totalHours);
        payload.put("hourly_wage", hourlyWage);
        // Disabled days are left out even when selected, the same filter that selectedDays uses.
        List<TrackHourPaidDays> submittablePaidDays = paidDays.stream()
                .filter(days -> days.isSelected() && !days.isDisabled())
                .collect(Collectors.toList());
        for (int i = 0; i < submittablePaidDays.size(); i++) {
            payload.put("[track_hour_paid_days_attributes][" + i + "][paid_day]", DateTimeFormatter.ofPattern("dd/MM/yyyy").format(submittablePaidDays.get(i).getLocalDate()));
        }
        if (recordMode == RecordMode.OLD) {
            updateRecord(payload, workPlaceId);
        } else {
            createRecord(payload, workPlaceId);
        }
    }

    /**
     * Recomputes selectedDays and the total pay and enables or greys out the inputs. Fixed: days ×
     * wage × hours, e.g. 4 × 12.00 × 7.5 = 360.00. Non-fixed: wage × hours, e.g. 12.00 × 30 =
     * 360.00. Called by the text watchers, onDayClick and the payment-type buttons.
     */
    private void recalculateTotal() {
        selectedDays = paidDays.stream()
                .filter(days -> days.isSelected() && !days.isDisabled())
                .collect(Collectors.toList());
        Double totalPay = 0.00;
        // Paints the active payment button as selected; the empty-selection branch below runs
        // after this and can repaint both buttons as unselected.
        if (fixedPayment) {
            totalPay = selectedDays.size() * hourlyWage * totalHours;
            rlFixed.setBackground(getDrawable(R.drawable.export_type_selector));
            txtFixed.setTextColor(getColor(R.color.white));
        } else {
            totalPay = hourlyWage * totalHours;
            rlNonFixed.setBackground(getDrawable(R.drawable.export_type_selector));
            txtNonFixed.setTextColor(getColor(R.color.white));
        }
        // With no selected day the total is forced to 0.00, noPaidDays becomes true, the hours and
        // wage fields and the non-fixed button are disabled, and both buttons are drawn
        // unselected.
        if (selectedDays.size() == 0) {
            noPaidDays = true;
            totalPay = 0.00;
            editTotalHours.setTextColor(getColor(R.color.invoiceHintTextColor));
            editHourlyWage.setTextColor(getColor(R.color.invoiceHintTextColor));
            editTotalHours.setEnabled(false);
            editHourlyWage.setEnabled(false);
            rlNonFixed.setEnabled(false);
            rlNonFixed.setEnabled(false);
            rlFixed.setBackground(getDrawable(R.drawable.export_type_un_selector));
            rlNonFixed.setBackground(getDrawable(R.drawable.export_type_un_selector));
            txtFixed.setTextColor(getColor(R.color.app_black));
            txtNonFixed.setTextColor(getColor(R.color.app_black));
            txtCurrency.setTextColor(getColor(R.color.invoiceHintTextColor));
        } else {
            // Re-enables the inputs and restores the green amount colour once any day is selected.
            noPaidDays = false;
            editTotalHours.setTextColor(getColor(R.color.holiday_pay_green_color));
            editHourlyWage.setTextColor(getColor(R.color.holiday_pay_green_color));
            editTotalHours.setEnabled(true);
            editHourlyWage.setEnabled(true);
            rlNonFixed.setEnabled(true);
            rlNonFixed.setEnabled(true);
            txtCurrency.setTextColor(getColor(R.color.holiday_pay_green_color));
        }

        txtCurrency.setText(SessionState.countryCode);
        // The total is shown as the session country code followed by the two-decimal amount, e.g.
        // 360.00.
        txtHolidayPay.setText(SessionState.countryCode + decimalFormat.format(totalPay));

    }


    /**
     * Every control registered here is handled by onClick.
     */
    private void setClickListeners() {
        rlSelectWorkplace.setOnClickListener(this);
        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);
        imgMarkHolidayInfo.setOnClickListener(this);
        imgHowToTrack.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        rlFixed.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rlNonFixed.setOnClickListener(this);
    }

    /**
     * Holiday labels only for HOLIDAY_PAY; any other value, including a missing pay_type, gets the
     * sick-day labels.
     */
    private void bindPayTypeLabels() {
        if (payType == PayType.HOLIDAY_PAY) {
            txtMarkPaid.setText(getString(R.string.mark_paid_holidays));
            txtUnMarked.setText(getString(R.string.hint_unpaid_holiday_text));
            txtTotalPayLabel.setText(getString(R.string.total_holiday_pay));
        } else {
            txtMarkPaid.setText(getString(R.string.mark_paid_sick_days));
            txtUnMarked.setText(getString(R.string.hint_unpaid_sick_day_text));
            txtTotalPayLabel.setText(getString(R.string.total_sick_day_pay));
        }
    }

    /**
     * Switches between view and edit state. The save button's label also acts as the state flag
     * that onClick reads: Save when editable, Edit otherwise.
     */
    private void setEditable(boolean value) {
        if (value) {
            saveButton.setText(getString(R.string.action_save));
            startDateTv.setEnabled(true);
            endDateTv.setEnabled(true);
            editable = true;
            editHourlyWage.setEnabled(true);
            editTotalHours.setEnabled(true);
            rlFixed.setEnabled(true);
            rlNonFixed.setEnabled(true);
        } else {
            saveButton.setText(getString(R.string.edit));
            startDateTv.setEnabled(false);
            endDateTv.setEnabled(false);
            editable = false;
            editHourlyWage.setEnabled(false);
            editTotalHours.setEnabled(false);
            rlFixed.setEnabled(false);
            rlNonFixed.setEnabled(false);
        }
    }

    /**
     * Parses the hourly pay and writes it in two-decimal form; a null or non-numeric value throws.
     * Once the watchers are attached, setText fires the wage watcher and so recalculateTotal,
     * which is why fetchSummary calls this after buildDayList.
     */
    private void setHourlyWage(String value) {
        hourlyWage = Double.parseDouble(value);
        txtCurrency.setText(SessionState.countryCode);
        String wage = decimalFormat.format(hourlyWage);
        editHourlyWage.setText(wage);
    }

    /**
     * Fills the form from trackHour in OLD mode and does nothing when the block has no start date.
     * Server dates arrive as yyyy-MM-dd, are shown as dd MMM yyyy and are sent as dd/MM/yyyy. The
     * day grid is rebuilt from the block's disabled and stored paid days, and the stored payment
     * type then picks the style. Entered records open read-only.
     */
    private void loadExistingRecord() {
        if (!TextUtils.isEmpty(trackHour.getTrackHourBlock().getStartDate())) {
            DateTimeFormatter inputFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate myDate = LocalDate.parse(trackHour.getTrackHourBlock().getStartDate(), inputFormat);

            // Formatter for the displayed dates
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd MMM yyyy");

            // Format the start date for display
            String formattedFromDate = formatter.format(myDate);
            // Round-trips through the display text so startDate matches the form the date pickers
            // produce.
            startDate = LocalDate.parse(formattedFromDate, DateTimeFormatter.ofPattern("dd MMM yyyy"));
            startDateTv.setText(formattedFromDate);
            startDateString = DateTimeFormatter.ofPattern("dd/MM/yyyy").format(startDate);

            // The end date is read whenever a start date exists; an empty end date here throws
            // DateTimeParseException.
            myDate = LocalDate.parse(trackHour.getTrackHourBlock().getEndDate(), inputFormat);

            // Format the end date for display
            String formattedEndDate = formatter.format(myDate);
            endDate = LocalDate.parse(formattedEndDate, DateTimeFormatter.ofPattern("dd MMM yyyy"));
            endDateTv.setText(formattedEndDate);
            endDateString = DateTimeFormatter.ofPattern("dd/MM/yyyy").format(endDate);

            // Both values come from the stored block; the text watchers are attached only after
            // loadIntentData returns, so these setText calls do not trigger recalculateTotal.
            hourlyWage = Double.valueOf(trackHour.getTrackHourBlock().getHourlyWage());
            totalHours = Double.valueOf(trackHour.getTrackHourBlock().getTotalHours());
            editTotalHours.setText(decimalFormat.format(trackHour.getTrackHourBlock().getTotalHours()) + " h");

            String wage = decimalFormat.format(hourlyWage);
            editHourlyWage.setText(wage);
            Double total = Double.valueOf(trackHour.getTrackHourBlock().getTotalEarning());
            // Shows the stored earning as it is, not a recomputed one.
            txtHolidayPay.setText(SessionState.countryCode + decimalFormat.format(total));
            // Stored paid days are matched by date and re-selected; whether the record was entered
            // is passed on to each new day entry.
            buildDayList(buildDateRange(startDate, endDate), trackHour.getTrackHourBlock().getFetchDisabledDates(), trackHour.getTrackHourBlock().getTrackHourPaidDays(),trackHour.isEnteredFlag());
            selectedDays = paidDays.stream()
                    .filter(days -> days.isSelected() && !days.isDisabled())
                    .collect(Collectors.toList());
            // Empty or fixed selects the fixed style, non_fixed the non-fixed style, and any other
            // value, such as unpaid, the greyed look with inputs disabled.
            if (!TextUtils.isEmpty(trackHour.getTrackHourBlock().getPaymentType()) && !trackHour.getTrackHourBlock().getPaymentType().equalsIgnoreCase("fixed")) {
                if (trackHour.getTrackHourBlock().getPaymentType().equalsIgnoreCase("non_fixed")) {
                    rlNonFixed.setBackground(getDrawable(R.drawable.export_type_selector));
                    txtNonFixed.setTextColor(getColor(R.color.white));
                    rlFixed.setBackground(getDrawable(R.drawable.export_type_un_selector));
                    txtFixed.setTextColor(getColor(R.color.app_black));
                    fixedPayment = false;
                    if (payType == PayType.SICK_PAY) {
                        txtTotalHours.setText(getString(R.string.total_hours_for_entire_sick_day));
                    } else {
                        txtTotalHours.setText(getString(R.string.total_hours_for_entire_holiday));
                    }
                    // Non-fixed shows the stored hours unchanged as the range total.
                    timerTv.setText(new DecimalFormat("0.00").format(totalHours));
                    noPaidDays = false;
                } else {
                    // Same greyed state that recalculateTotal applies when no day is selected.
                    noPaidDays = true;
                    editTotalHours.setTextColor(getColor(R.color.invoiceHintTextColor));
                    editHourlyWage.setTextColor(getColor(R.color.invoiceHintTextColor));
                    editTotalHours.setEnabled(false);
                    editHourlyWage.setEnabled(false);
                    rlNonFixed.setEnabled(false);
                    rlNonFixed.setEnabled(false);
                    rlFixed.setBackground(getDrawable(R.drawable.export_type_un_selector));
                    rlNonFixed.setBackground(getDrawable(R.drawable.export_type_un_selector));
                    txtFixed.setTextColor(getColor(R.color.app_black));
                    txtNonFixed.setTextColor(getColor(R.color.app_black));
                    txtCurrency.setTextColor(getColor(R.color.invoiceHintTextColor));

                }
            } else {
                rlFixed.setBackground(getDrawable(R.drawable.export_type_selector));
                txtFixed.setTextColor(getColor(R.color.white));
                rlNonFixed.setBackground(getDrawable(R.drawable.export_type_un_selector));
                txtNonFixed.setTextColor(getColor(R.color.app_black));
                fixedPayment = true;
                txtTotalHours.setText(getString(R.string.total_hours_1_day));
                // Fixed shows selected days × hours per day, e.g. 3 days at 8 hours gives 24.00.
                double totalHourNumber = selectedDays.size() * totalHours;
                DecimalFormat df = new DecimalFormat("0.00");
                String formattedNumber = df.format(totalHourNumber);
                timerTv.setText(formattedNumber);
                noPaidDays = false;
            }
            // Both dates are set by this point, so Save is enabled.
            updateSaveButtonState();
            setWorkplace(workPlaceName, workPlaceId);
            // Entered records start read-only, and the save button reads Edit.
            setEditable(!trackHour.isEnteredFlag());

        }

    }

    /**
     * NEW: hides the list area until dates are chosen, hides delete and preselects the workplace
     * when the Intent supplied an id. OLD and any other mode: shows the list and delete, locks the
     * workplace selector and loads the record.
     */
    private void configureViews() {
        if (recordMode == RecordMode.NEW) {
            llBottomLayout.setVisibility(View.GONE);
            llFakeLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(workPlaceId)) {
                setWorkplace(workPlaceName, workPlaceId);
            }
        } else {
            llBottomLayout.setVisibility(View.VISIBLE);
            llFakeLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            workPlaceNameTv.setTextColor(getColor(R.color.invoiceHintTextColor));
            // The workplace of an existing record cannot be changed, so the selector is disabled
            // and its label greyed.
            rlSelectWorkplace.setEnabled(false);
            loadExistingRecord();

        }
    }

    /**
     * paidDays and paidDaysByDate are created before loadIntentData because OLD mode builds the
     * day list during it; the text watchers are attached afterwards, so values written while
     * loading do not trigger recalculation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_holiday_sick_pay);
        ButterKnife.bind(this);
        context = this;
        paidDays = new ArrayList<>();
        paidDaysByDate = new HashMap<>();
        loadIntentData();
        trackScreenView();
        setClickListeners();
        setupTextWatchers();
        workplaceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A result is accepted only if its code equals SessionState.workplacePickerResultCode
                    // and it carries all three workplace extras.
                    if (result.getResultCode() == SessionState.workplacePickerResultCode) {
                        Intent data = result.getData();
                        if (data != null && data.hasExtra("work_place_name") && data.hasExtra("work_place_id") && data.hasExtra("work_place_hourly_pay")) {
                            // Get the new workplace ID
                            workplaceChanged = true;
                            // Stored as text only. When both dates are already set, fetchSummary
                            // reloads the day list for the new workplace and replaces hourlyPay
                            // with the server's value, which then fills the wage field.
                            hourlyPay = data.getStringExtra("work_place_hourly_pay");
                            setWorkplace(data.getStringExtra("work_place_name"), data.getStringExtra("work_place_id"));
                            if (startDate != null && endDate != null) {
                                fetchSummary();
                            }
                        }
                    }
                });
        // Replaces the empty listener set in setupTextWatchers. On focus a zero wage such as 0.00
        // is cleared so typing starts from an empty field, which the wage watcher reads as 0.
        editHourlyWage.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(editHourlyWage.getText())) {
                    try {
                        double value = Double.parseDouble(editHourlyWage.getText().toString());
                        if (value == 0.00) {
                            editHourlyWage.setText("");
                        }
                    } catch (NumberFormatException e) {
                        // Handle invalid numeric format
                        System.err.println("Invalid numeric format");
                    }
                }
            }
        });
    }

    /**
     * Only updates the label and the id used by later requests; callers decide whether to fetch
     * again.
     */
    private void setWorkplace(String placeName, String placeId) {
        workPlaceNameTv.setText(placeName);
        workPlaceId = placeId;
    }

    /**
     * Uses the shared information popup with its Cancel visible. For a record on a payslip the
     * text and the button label change to the payslip notice and Ok, and the Ok button is still
     * wired to onDeleteConfirmed.
     */
    private void showDeleteDialog() {
        View customLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = customLayout.findViewById(R.id.txtOk);
        TextView txtInformationText = customLayout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = customLayout.findViewById(R.id.txtInfoHeading);
        TextView txtCancel = customLayout.findViewById(R.id.txtCancel);
        txtOk.setTextColor(getColor(R.color.colorPrimary));
        txtCancel.setVisibility(View.VISIBLE);
        txtInfoHeading.setVisibility(View.GONE);
        txtInformationText.setText(belongsToPayslip ? getString(R.string.old_record_edit_info) : "Are you sure you'd like to permanently delete this entry?");
        txtOk.setText(belongsToPayslip ? "Ok" : "Delete");

        // Create the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The builder buttons have empty labels; clicks are handled by the popup's own text views,
        // wired after show().
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(customLayout);

        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        // Listeners are attached after show() to the views inside the popup, which stay valid for
        // the dialog's lifetime.
        txtOk.setOnClickListener(v -> onDeleteConfirmed(dialog, v));
        txtCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

    }

    /**
     * Shows HTML-formatted text with a single Ok. Enabling cancel on outside touch also makes the
     * dialog cancelable, so it closes on an outside tap despite the builder setting.
     */
    private void showInfoDialog(String message) {
        View customLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = customLayout.findViewById(R.id.txtOk);
        TextView txtInformationText = customLayout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = customLayout.findViewById(R.id.txtInfoHeading);

        txtInformationText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        txtInfoHeading.setVisibility(View.GONE);


        // Create the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(customLayout);

        AlertDialog dialog = builder.create();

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
     * Shown before saving a record that belongs to a payslip. Ok dismisses and runs saveRecord,
     * Cancel only dismisses, and neither an outside tap nor Back closes it.
     */
    private void showConfirmDialog(String message) {
        View customLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = customLayout.findViewById(R.id.txtOk);
        TextView txtCancel = customLayout.findViewById(R.id.txtCancel);
        TextView txtInformationText = customLayout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = customLayout.findViewById(R.id.txtInfoHeading);

        txtInformationText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        txtInfoHeading.setVisibility(View.GONE);
        txtCancel.setVisibility(View.VISIBLE);


        // Create the AlertDialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(customLayout);

        androidx.appcompat.app.AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();

        txtCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveRecord();
            }
        });
    }

    /**
     * Same reply handling as createRecord, but it sends the payload to addBreakSingle with the
     * existing block id and logs rota_save_failure on failures.
     */
    private void updateRecord(Map<String, Object> payload, String workPlaceId) {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context).create(WorkplaceApi.class).addBreakSingle(workPlaceId, trackHour.getTrackHourBlock().getId(), payload).enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                bundle.putString("work_place_id", SessionState.activeWorkplaceId);
                                analytics.logEvent("holiday_sick_pay_save", bundle);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                bundle.putString("work_place_id", SessionState.activeWorkplaceId);
                                analytics.logEvent("rota_save_failure", bundle);
                            }
                            // Runs after both success and failure replies that carried a body, as
                            // in createRecord.
                            refreshWidgets();
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.errorBody(), response.body().getErrors());
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            bundle.putString("work_place_id", SessionState.activeWorkplaceId);
                            analytics.logEvent("rota_save_failure", bundle);
                        }
                    } else {
                        ErrorDialogs.showError(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                    bundle.putString("work_place_id", SessionState.activeWorkplaceId);
                    analytics.logEvent("rota_save_failure", bundle);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * For each widget type with instances on the home screen, calls onUpdate directly on a new
     * provider object so those widgets redraw with the saved data.
     */
    private void refreshWidgets() {
        // Update the widgets
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] payslipWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PayslipWidget.class));
        if (payslipWidgetIds.length > 0) {
            PayslipWidget payslipWidget = new PayslipWidget();
            payslipWidget.onUpdate(context, appWidgetManager, payslipWidgetIds);
        }

        int[] recordsWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, RecordsWidget.class));
        if (recordsWidgetIds.length > 0) {
            RecordsWidget recordsWidget = new RecordsWidget();
            recordsWidget.onUpdate(context, appWidgetManager, recordsWidgetIds);
        }
    }

    // Deletes the track hour block
    private void deleteRecord(String workPlaceId, String recordId) {
        // On success, logs track_hour_block_delete, shows the server notice as a toast and
        // finishes without setting a result. A reply with success false shows the API errors; a
        // failed status, a null body or a network failure shows a generic error.
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context).create(WorkplaceApi.class).deleteBreak(workPlaceId, recordId).enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                analytics.logEvent("track_hour_block_delete", bundle);
                                Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                ErrorDialogs.showApiError(context, response.errorBody(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showError(context, null, null);
                        }
                    } else {
                        ErrorDialogs.showError(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Save is fully opaque and enabled only when both dates are set, and half transparent and
     * disabled otherwise.
     */
    private void updateSaveButtonState() {
        boolean isEnabled = startDate != null && endDate != null;
        saveButton.setEnabled(isEnabled);
        saveButton.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    /**
     * Clearing focus also fires the hours field's blur handler, which reformats its text with the
     * h suffix.
     */
    private void hideKeyboard() {
        AppUtils.hideKeyboard(AddHolidaySickPayActivity.this);
        editTotalHours.clearFocus();
        editHourlyWage.clearFocus();
    }

    /**
     * Returns every date from start to end inclusive, e.g. the 1st to the 3rd of a month gives 3
     * dates. validateDateRange keeps the end from preceding the start on the fetch path; a range
     * reversed by one day gives an empty list, and one reversed further makes limit throw
     * IllegalArgumentException.
     */
    public static List<LocalDate> buildDateRange(LocalDate startDate, LocalDate endDate) {
        // Calculate the number of days between the start and end dates
        long days = ChronoUnit.DAYS.between(startDate, endDate) + 1;

        // Generate a sequence of days starting from 0 up to the calculated days
        return IntStream.iterate(0, i -> i + 1)
                .limit(days) // Limit the number of days to the calculated range
                .mapToObj(i -> startDate.plusDays(i)) // Map each index to a date starting from the start date
                .collect(Collectors.toList()); // Collect the results into a list of LocalDate objects
    }

    /**
     * Asks the server for the disabled dates, the hourly pay and payslip membership for the
     * current workplace and range, sending the d/M/yyyy strings. On success it rebuilds the day
     * list with no stored paid days, fills the wage (which recalculates the total through the wage
     * watcher) and enables Save. Any other outcome leaves the previous list in place and shows an
     * error.
     */
    private void fetchSummary() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context).create(WorkplaceApi.class).getDisabledDates(workPlaceId, startDateString, endDateString).enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().getSuccess()) {
                                // Taken from each summary, so the payslip confirmation follows the
                                // latest workplace and range.
                                belongsToPayslip = response.body().isBelongingToAPayslip();
                                hourlyPay = response.body().getHourlyPay();
                                buildDayList(buildDateRange(startDate, endDate), response.body().getDisabledDates(), new ArrayList<>(),false);
                                setHourlyWage(hourlyPay);
                                updateSaveButtonState();
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Rebuilds the grid in three passes: one entry per date with sequential ids from 1, keyed by
     * yyyy-MM-dd; dates listed in disabledDays are marked disabled; stored paid days with a
     * matching date are selected and take the stored id. Server dates outside the range are
     * ignored. The entries are then sorted, bound to a new adapter, and the list replaces the
     * placeholder.
     */
    public void buildDayList(List<LocalDate> days, List<String> disabledDays, List<TrackHourPaidDays> fetchedEnabledDays,boolean isTrackHourEntered) {
        paidDays.clear();
        paidDaysByDate.clear();
        int id = 1;
        // Loop through the start date range days
        for (LocalDate day : days) {
            TrackHourPaidDays trackHourPaidDays = new TrackHourPaidDays(DateTimeFormatter.ofPattern("dd").format(day), (recordMode == RecordMode.NEW ? true :!isTrackHourEntered), false, day, "", id, false);
            // This key format must match the server's date strings for disabled and paid days, or
            // the lookups below find nothing.
            paidDaysByDate.put(DateTimeFormatter.ofPattern("yyyy-MM-dd").format(day), trackHourPaidDays);
            paidDays.add(trackHourPaidDays);
            id++;
        }

        for (String disabledDay : disabledDays) {
            if (paidDaysByDate.containsKey(disabledDay)) {
                TrackHourPaidDays trackHourPaidDays = paidDaysByDate.get(disabledDay);
                if (trackHourPaidDays != null) {
                    trackHourPaidDays.setDisabled(true);
                    paidDaysByDate.put(disabledDay, trackHourPaidDays);
                }
            }
        }

        // Update the list with fetched paid days if provided
        for (TrackHourPaidDays day : fetchedEnabledDays) {
            // A stored paid day is matched by its date string, so its id replaces the sequential
            // one given in the first pass.
            if (paidDaysByDate.containsKey(day.getPaidDays())) {
                TrackHourPaidDays trackHourPaidDays = paidDaysByDate.get(day.getPaidDays());
                if (trackHourPaidDays != null) {
                    trackHourPaidDays.setSelected(true);
                    trackHourPaidDays.setId(day.getId());
                    paidDaysByDate.put(day.getPaidDays(), trackHourPaidDays);
                }
            }
        }
        // HashMap order is arbitrary, so the list is rebuilt from the map and sorted by the
        // entries' natural order before binding.
        paidDays = new ArrayList<>(paidDaysByDate.values());
        Collections.sort(paidDays);
        String jsonStringDate = new TreeMap<>(paidDaysByDate).toString();
        adapter = new PaidDaysAdapter(paidDays, context, this);
        rvHolidayDate.setAdapter(adapter);
        // From here on the bottom section is visible in NEW mode as well.
        llBottomLayout.setVisibility(View.VISIBLE);
        llFakeLayout.setVisibility(View.GONE);
    }

    /**
     * Ignored while the form is read-only. Toggles the tapped day and then refreshes the hour
     * display and the total. Disabled days can be toggled here but never count, because
     * selectedDays filters them out.
     */
    @Override
    public void onDayClick(View view, int position) {
        if (editable) {
            // For a day with a non-empty id, deleted is set to its selection state before the
            // toggle, so unticking a stored day marks it deleted and ticking it again clears the
            // mark.
            if (!paidDays.get(position).getId().isEmpty()) {
                paidDays.get(position).setDeleted(paidDays.get(position).isSelected());
            }
            paidDays.get(position).setSelected(!paidDays.get(position).isSelected());
            adapter.notifyItemChanged(position);
            selectedDays = paidDays.stream()
                    .filter(days -> days.isSelected() && !days.isDisabled())
                    .collect(Collectors.toList());
            // Same hour display as elsewhere: selected days × hours for fixed payment, the entered
            // hours for non-fixed.
            if (fixedPayment) {
                double totalHourNumber = selectedDays.size() * totalHours;
                DecimalFormat df = new DecimalFormat("0.00");
                String formattedNumber = df.format(totalHourNumber);
                timerTv.setText(formattedNumber);
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                String formattedNumber = df.format(totalHours);
                timerTv.setText(formattedNumber);
            }

            recalculateTotal();
            // Also blurs the hours field, which puts the h suffix back on its text.
            hideKeyboard();
        }

    }

    /**
     * Equal dates pass. Only a start after the end is rejected with a toast, and then nothing is
     * fetched and the previous day list stays.
     */
    public void validateDateRange() {
        // Prevent end date from being before start date and vice versa
        if (startDate.isAfter(endDate)) {
            Toast.makeText(context, "Please select correct dates", Toast.LENGTH_SHORT).show();
            return;
        } else {
            fetchSummary();
        }
    }

    @Override
    public void onClick(View view) {
        // Every case first hides the keyboard, except Save, which does so only when it actually
        // saves.
        switch (view.getId()) {
            case R.id.rlSelectWorkplace:
                hideKeyboard();
                // The result comes back through workplaceLauncher in onCreate.
                Intent intent = new Intent(AddHolidaySickPayActivity.this, AddWorkPlaceTrackHourActivity.class);
                workplaceLauncher.launch(intent);
                break;
            case R.id.backButton:
                hideKeyboard();
                onBackPressed();
                break;
            case R.id.startDateTv:
                hideKeyboard();
                showStartDatePicker();
                break;
            case R.id.endDateTv:
                hideKeyboard();
                showEndDatePicker();
                break;
            // Switching to fixed labels the hours as per day and shows days × hours;
            // recalculateTotal then reapplies the styles and the total.
            case R.id.rlFixed:
                hideKeyboard();
                rlFixed.setBackground(getDrawable(R.drawable.export_type_selector));
                txtFixed.setTextColor(getColor(R.color.white));
                rlNonFixed.setBackground(getDrawable(R.drawable.export_type_un_selector));
                txtNonFixed.setTextColor(getColor(R.color.app_black));
                fixedPayment = true;
                txtTotalHours.setText(getString(R.string.total_hours_1_day));
                double totalHourNumber = selectedDays.size() * totalHours;
                DecimalFormat df = new DecimalFormat("0.00");
                String formattedNumber = df.format(totalHourNumber);
                timerTv.setText(formattedNumber);
                recalculateTotal();
                break;
            // Switching to non-fixed labels the hours as covering the whole holiday or sick period
            // and shows them unchanged as the total.
            case R.id.rlNonFixed:
                hideKeyboard();
                rlNonFixed.setBackground(getDrawable(R.drawable.export_type_selector));
                txtNonFixed.setTextColor(getColor(R.color.white));
                rlFixed.setBackground(getDrawable(R.drawable.export_type_un_selector));
                txtFixed.setTextColor(getColor(R.color.app_black));
                fixedPayment = false;
                if (payType == PayType.SICK_PAY) {
                    txtTotalHours.setText(getString(R.string.total_hours_for_entire_sick_day));
                } else {
                    txtTotalHours.setText(getString(R.string.total_hours_for_entire_holiday));
                }
                timerTv.setText(new DecimalFormat("0.00").format(totalHours));
                recalculateTotal();
                break;
            case R.id.deleteButton:
                hideKeyboard();
                showDeleteDialog();
                break;
            case R.id.imgMarkHolidayInfo:
                hideKeyboard();
                showInfoDialog("When you mark a day as paid holiday it will count towards your total earnings.");
                break;
            case R.id.imgHowToTrack:
                hideKeyboard();
                showInfoDialog(getString(R.string.record_holiday_text));
                break;
            // The button label tells the state: Save runs the save, with a confirmation first for
            // payslip records, while Edit only unlocks the form.
            case R.id.saveButton:
                if (saveButton.getText().toString().equalsIgnoreCase(getString(R.string.action_save))) {
                    hideKeyboard();
                    if (belongsToPayslip) {
                        showConfirmDialog(getString(R.string.old_record_edit_info));
                    } else {
                        saveRecord();
                    }
                } else {
                    setEditable(true);
                }
                break;
        }
    }
}
