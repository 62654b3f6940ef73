/*
 * Shows a screen for creating or editing a sick pay record that covers a date range at one
 * workplace. Intent extras pick NEW or OLD mode, and OLD mode fills the form from a passed
 * TrackHour. Once both dates are chosen, or the workplace changes with both set, the server is
 * asked for disabled dates and populateDays rebuilds the day cells. Tapping a cell toggles whether
 * that day is paid. Saving turns the dates, amount and selected days into a form map and sends it
 * to one of two endpoints. The paidDays list and the paidDaysByDate map must describe the same
 * cells.
 */
package com.telbeno.wac.dashboard.Record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import java.text.DateFormat;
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

import nf.PayType;
import nf.RecordMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

/**
 * Acts as the click listener for every bound button and for the day cells of PaidDaysAdapter, so
 * both kinds of tap arrive in the two callbacks at the end of the class.
 */
public class AddSickPayActivity extends WacBaseActivity implements View.OnClickListener, PaidDaysAdapter.OnDayClickListener {

    @BindView(R.id.llBottomLayout)
    LinearLayout llBottomLayout;
    @BindView(R.id.backButton)
    ImageButton backButton;
    @BindView(R.id.deleteButton)
    ImageButton deleteButton;
    @BindView(R.id.topHeaderLayout)
    RelativeLayout topHeaderLayout;
    @BindView(R.id.imgMarkHolidayInfo)
    ImageView imgMarkHolidayInfo;
    @BindView(R.id.startDateTv)
    TextView startDateTv;
    @BindView(R.id.endDateTv)
    TextView endDateTv;
    @BindView(R.id.timerTv)
    TextView timerTv;
    @BindView(R.id.secondsTv)
    TextView secondsTv;
    @BindView(R.id.editTotalSickPay)
    EditText editTotalSickPay;
    @BindView(R.id.txtCurrency)
    EditText txtCurrency;
    @BindView(R.id.workPlaceNameTv)
    TextView workPlaceNameTv;
    @BindView(R.id.llFakeLayout)
    LinearLayout llFakeLayout;
    @BindView(R.id.rlSelectWorkplace)
    RelativeLayout rlSelectWorkplace;
    @BindView(R.id.saveButton)
    Button saveButton;
    @BindView(R.id.rvHolidayDate)
    RecyclerView rvHolidayDate;
    /**
     * Both pickers are built again on every show, so their initial date and their min or max limit
     * always reflect the current fields.
     */
    DatePickerDialog startDatePicker;
    DatePickerDialog endDatePicker;
    /**
     * Set only by readIntentExtras. It picks the layout in updateLayoutForStatus and the endpoint
     * in saveSickPay.
     */
    Enum<RecordMode> recordStatus;
    Enum<PayType> payType;
    String workPlaceName;
    String workPlaceId;
    /**
     * Present only in OLD mode. The delete, update and populate paths all read its block id or
     * dates without a null check.
     */
    TrackHour trackHour;
    private boolean workPlaceChanged = false;
    private Context context;
    private FirebaseAnalytics analytics;
    private Bundle analyticsParams;
    /**
     * Backs the adapter. populateDays replaces it with a sorted copy of paidDaysByDate's values,
     * so adapter positions index straight into this list.
     */
    ArrayList<TrackHourPaidDays> paidDays;
    /**
     * Keyed by yyyy-MM-dd text, so server dates in that format can be matched to cells without
     * parsing.
     */
    HashMap<String, TrackHourPaidDays> paidDaysByDate;
    PaidDaysAdapter dateAdapter;
    /**
     * Month fields are 1-based, so monthOfYear 2 from the picker is stored as 3. A day of 0 means
     * the matching picker has not been used yet, and populateFromTrackHour leaves these at 0.
     */
    int startDay = 0;
    int startMonth = 0;
    int startYear = 0;
    int endDay = 0;
    int endMonth = 0;
    int endYear = 0;
    /**
     * Each end of the range is kept three ways: a LocalDate for range maths, a label in the text
     * view, and a slash-separated text that is sent to the server and parsed for picker limits.
     */
    LocalDate startDate = null;
    LocalDate endDate = null;
    String startDateText = null;
    String endDateText = null;
    /**
     * US symbols force a dot as the decimal separator whatever the device locale, so 12.5 is shown
     * as "12.50".
     */
    DecimalFormat moneyFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Holds only days that are both selected and not disabled, the same filter that saveSickPay
     * applies when building the request.
     */
    List<TrackHourPaidDays> selectedDays = new ArrayList<>();
    double totalPay = 0d;
    /**
     * When false, onDayClick ignores taps. setEditable keeps it in step with the enabled state of
     * the date and amount fields.
     */
    boolean editable = true;
    /**
     * Comes from the passed record in OLD mode, or from the disabled-dates reply. When true, a
     * warning dialog runs before saving and the delete dialog text changes.
     */
    boolean belongsToPayslip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sick_pay);
        ButterKnife.bind(this);
        // The lists and context must be ready before readIntentExtras, because in OLD mode it
        // reaches populateDays, which fills both collections and builds the adapter with this
        // context.
        context = this;
        paidDays = new ArrayList<>();
        paidDaysByDate = new HashMap<>();
        readIntentExtras();
        initAnalytics();
        setClickListeners();
        // Registered in onCreate because the activity result API needs registration before the
        // activity is started.
        workPlaceLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The workplace is replaced only when the result code equals
                    // SessionState.workplacePickerResultCode and all three extras are present. The hourly
                    // pay extra is required even though it is not read here.
                    if (result.getResultCode() == SessionState.workplacePickerResultCode) {
                        Intent data = result.getData();
                        if (data != null && data.hasExtra("work_place_name") && data.hasExtra("work_place_id") && data.hasExtra("work_place_hourly_pay")) {
                            workPlaceChanged = true;
                            setWorkPlace(data.getStringExtra("work_place_name"), data.getStringExtra("work_place_id"));
                            // Both dates are needed because the fetch sends both texts and its
                            // reply is mapped over the range between them.
                            if (startDate != null && endDate != null) {
                                fetchDaysForRange();
                            }
                        }
                    }
                });
        // Clears a zero amount when the field gains focus, so the user can type without deleting
        // it first.
        editTotalSickPay.setOnFocusChangeListener(this::onFocusChange);
    }

    /**
     * The delete button is shown only in OLD mode, so trackHour is expected to be set whenever
     * this runs.
     */
    private void onDeleteConfirmed(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        deleteTrackHourBlock(workPlaceId, trackHour.getTrackHourBlock().getId());
    }

    /**
     * Chooses where the picker opens. Before the first pick it uses the loaded end date, or today
     * if there is none. After that it uses the stored parts, with the month turned back into
     * Calendar's 0-based form.
     */
    private void showEndDatePicker() {
        Calendar newCalendar = Calendar.getInstance();
        int fday, fmonth, fyear;
        if (endDay == 0) {
            Calendar c = Calendar.getInstance();
            if (endDate != null) {
                c.setTime(Date.from(endDate.atStartOfDay(ZoneId.systemDefault()).toInstant()));
            }
            fday = c.get(Calendar.DAY_OF_MONTH);
            fmonth = c.get(Calendar.MONTH);
            fyear = c.get(Calendar.YEAR);
        } else {
            fday = endDay;
            fmonth = endMonth - 1;
            fyear = endYear;
        }
        endDatePicker = new DatePickerDialog(context, R.style.CustomDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picked date is written as "dd MMM yyyy" and parsed back into
                        // endDate. The month abbreviation from SimpleDateFormat must therefore be
                        // one that DateTimeFormatter accepts.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy");
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat fmt2 = new SimpleDateFormat("MMM");
                        newCalendar.set(year, monthOfYear, dayOfMonth);
                        String dt = fmt2.format(newCalendar.getTime());
                        String formatteddate = fmt.format(newCalendar.getTime());
                        endDateTv.setText(formatteddate);
                        endDate = LocalDate.parse(formatteddate, DateTimeFormatter.ofPattern("dd MMM yyyy"));
                        // Unpadded: dayOfMonth 5 with monthOfYear 2 gives "5/3/" followed by the
                        // year. The "dd/MM/yyyy" parser below still reads this form.
                        endDateText = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        endDay = dayOfMonth;
                        endMonth = monthOfYear + 1;
                        endYear = year;
                        // The fetch starts only once both ends are known. Picking the end first
                        // waits until the start is picked.
                        if (startDate != null) {
                            validateDatesAndFetch();
                        }
                    }
                }, fyear, fmonth, fday);
        // The start date becomes the minimum, so the end cannot be picked before it. If parsing
        // fails, the picker simply has no minimum.
        if (!TextUtils.isEmpty(startDateText)) {
            Calendar newCalendarMax = Calendar.getInstance();
            try {
                @SuppressLint("SimpleDateFormat") DateFormat sdF = new SimpleDateFormat("dd/MM/yyyy");
                newCalendarMax.setTime(sdF.parse(startDateText));
                endDatePicker.getDatePicker().setMinDate(newCalendarMax.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        endDatePicker.show();
        // The buttons are styled after show() because the dialog's buttons are not available
        // before it is shown.
        endDatePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        endDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Mirrors showEndDatePicker. The start date opens at the loaded start or today, and the chosen
     * end date becomes the maximum.
     */
    private void showStartDatePicker() {
        Calendar newCalendar = Calendar.getInstance();
        int fday, fmonth, fyear;
        if (startDay == 0) {
            Calendar c = Calendar.getInstance();
            if (startDate != null) {
                c.setTime(Date.from(startDate.atStartOfDay(ZoneId.systemDefault()).toInstant()));
            }
            fday = c.get(Calendar.DAY_OF_MONTH);
            fmonth = c.get(Calendar.MONTH);
            fyear = c.get(Calendar.YEAR);
        } else {
            fday = startDay;
            fmonth = startMonth - 1;
            fyear = startYear;
        }
        startDatePicker = new DatePickerDialog(context, R.style.CustomDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy");
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat fmt2 = new SimpleDateFormat("MMM");
                        newCalendar.set(year, monthOfYear, dayOfMonth);
                        String dt = fmt2.format(newCalendar.getTime());
                        String formatteddate = fmt.format(newCalendar.getTime());
                        // Parses the formatted label back into startDate, which needs the same
                        // month-abbreviation agreement as the end picker.
                        startDate = LocalDate.parse(formatteddate, DateTimeFormatter.ofPattern("dd MMM yyyy"));
                        startDateTv.setText(formatteddate);
                        startDateText = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        startDay = dayOfMonth;
                        startMonth = monthOfYear + 1;
                        startYear = year;
                        // Once both dates are set, a change to either end fetches the range again
                        // and rebuilds every cell.
                        if (endDate != null) {
                            validateDatesAndFetch();
                        }
                    }
                }, fyear, fmonth, fday);
        if (!TextUtils.isEmpty(endDateText)) {
            Calendar newCalendarMax = Calendar.getInstance();
            try {
                @SuppressLint("SimpleDateFormat") DateFormat sdF = new SimpleDateFormat("dd/MM/yyyy");
                newCalendarMax.setTime(sdF.parse(endDateText));
                startDatePicker.getDatePicker().setMaxDate(newCalendarMax.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        startDatePicker.show();
        startDatePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        startDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Creates a new record through addBreak. A network failure or an unsuccessful reply shows an
     * error dialog and logs a failure event. A null body shows a generic error without logging. A
     * successful reply with the success flag sets RESULT_OK and closes the screen. The catch
     * covers only building and enqueuing the call, because the callbacks run later on their own.
     */
    private void saveNewTrackHour(Map<String, Object> objectMap, String workPlaceId) {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context).create(WorkplaceApi.class)
                    .addBreak(workPlaceId, objectMap)
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(context, null, null);
                            Bundle params = new Bundle();
                            // Event parameters use SessionState.activeWorkplaceId, not the
                            // workPlaceId this record is being saved to.
                            params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            params.putString("work_place_id", SessionState.activeWorkplaceId);
                            analytics.logEvent("holiday_sick_pay_save_failure", params);
                        }


                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {

                                    if (response.body().getSuccess()) {
                                        Bundle params = new Bundle();
                                        params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                        params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                        params.putString("work_place_id", SessionState.activeWorkplaceId);
                                        analytics.logEvent("holiday_sick_pay_save", params);
                                        // Widgets are still refreshed below because finish()
                                        // does not stop this method.
                                        setResult(RESULT_OK);
                                        AddSickPayActivity.this.finish();
                                    } else {
                                        // The server reported failure inside a normal reply, so
                                        // its own errors and notice are shown and the screen stays
                                        // open for changes.
                                        ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                                        Bundle params = new Bundle();
                                        params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                        params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                        params.putString("work_place_id", SessionState.activeWorkplaceId);
                                        analytics.logEvent("holiday_sick_pay_save_failure", params);
                                    }
                                    // Runs for every 2xx reply with a body, whether or not the
                                    // success flag was set.
                                    updateWidgets();
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showFailure(context, response.message(), response.body().getErrors());
                                    Bundle params = new Bundle();
                                    params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                    params.putString("work_place_id", SessionState.activeWorkplaceId);
                                    analytics.logEvent("holiday_sick_pay_save_failure", params);
                                }
                            } else {
                                ErrorDialogs.showErrors(context, null, null);
                            }
                        }
                    });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Request example: two selected days produce paid_day keys with indexes 0 and 1, each with a
     * dd/MM/yyyy value, and payment_type "fixed". With no days selected it is "unpaid". An empty
     * amount is sent as "0". The type is always "sick_pay" whatever pay_type extra was passed.
     */
    private void saveSickPay() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("start_date", startDateText);
        requestMap.put("end_date", endDateText);
        requestMap.put("track_hour_type_id", "sick_pay");

        if (TextUtils.isEmpty(editTotalSickPay.getText().toString())) {
            requestMap.put("total_earning", "0");
        } else {
            requestMap.put("total_earning", editTotalSickPay.getText().toString());
        }
        // Days the user deselected are left out completely. Only selected days that are not
        // disabled are listed, and indexes run from 0 with no gaps.
        List<TrackHourPaidDays> done = paidDays.stream().filter(days -> days.isSelected() && !days.isDisabled()).collect(Collectors.toList());
        for (int i = 0; i < done.size(); i++) {
            requestMap.put("[track_hour_paid_days_attributes][" + i + "][paid_day]", DateTimeFormatter.ofPattern("dd/MM/yyyy").format(done.get(i).getLocalDate()));
        }
        if (done.size() == 0) {
            requestMap.put("payment_type", "unpaid");
        } else {
            requestMap.put("payment_type", "fixed");
        }
        // OLD updates the existing block by its id. Any other mode, including NEW, creates a new
        // block.
        if (recordStatus == RecordMode.OLD) {
            updateOldTrackHour(requestMap, workPlaceId);
        } else {
            saveNewTrackHour(requestMap, workPlaceId);

        }
    }

    /**
     * Recomputes the same filter that onDayClick applies and rewrites the currency label from the
     * session country code.
     */
    private void refreshSelectedDays() {
        selectedDays = paidDays.stream().filter(days -> days.isSelected() && !days.isDisabled()).collect(Collectors.toList());
        txtCurrency.setText(SessionState.countryCode);
    }

    private void setClickListeners() {
        rlSelectWorkplace.setOnClickListener(this);
        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);
        imgMarkHolidayInfo.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * The save button's label doubles as its mode: onClick saves only when the label equals
     * action_save, and otherwise switches the form back to editable.
     */
    private void setEditable(boolean s) {
        if (s) {
            saveButton.setText(getString(R.string.action_save));
            startDateTv.setEnabled(true);
            endDateTv.setEnabled(true);
            editable = true;
            editTotalSickPay.setEnabled(true);

        } else {
            saveButton.setText(getString(R.string.edit));
            startDateTv.setEnabled(false);
            endDateTv.setEnabled(false);
            editable = false;
            editTotalSickPay.setEnabled(false);
        }
    }

    /**
     * Fills the form from the passed record. Server dates come as yyyy-MM-dd, are shown as "dd MMM
     * yyyy", and are stored as zero-padded dd/MM/yyyy text. Only the start date is checked, so the
     * end date must also be present whenever the start is.
     */
    private void populateFromTrackHour() {
        if (!TextUtils.isEmpty(trackHour.getTrackHourBlock().getStartDate())) {
            LocalDate startDate = LocalDate.parse(trackHour.getTrackHourBlock().getStartDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            String startDateText = DateTimeFormatter.ofPattern("dd MMM yyyy").format(startDate);
            // The label is parsed back so that startDate goes through the same conversion as a
            // date picked in the dialog.
            this.startDate = LocalDate.parse(startDateText, DateTimeFormatter.ofPattern("dd MMM yyyy"));
            startDateTv.setText(startDateText);
            this.startDateText = DateTimeFormatter.ofPattern("dd/MM/yyyy").format(this.startDate);


            LocalDate endDate = LocalDate.parse(trackHour.getTrackHourBlock().getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            String endDateText = DateTimeFormatter.ofPattern("dd MMM yyyy").format(endDate);
            this.endDate = LocalDate.parse(endDateText, DateTimeFormatter.ofPattern("dd MMM yyyy"));
            endDateTv.setText(endDateText);
            this.endDateText = DateTimeFormatter.ofPattern("dd/MM/yyyy").format(this.endDate);

            // The stored earning is text. For example "15" is parsed to 15.0 and shown as "15.00".
            double total_earning = Double.valueOf(trackHour.getTrackHourBlock().getTotalEarning());
            editTotalSickPay.setText(moneyFormat.format(total_earning));
            // The counter and amount field are only updated when the record already has paid days.
            // Otherwise they keep their layout defaults.
            if (trackHour.getTrackHourBlock().getTrackHourPaidDays() != null && trackHour.getTrackHourBlock().getTrackHourPaidDays().size() != 0) {
                timerTv.setText("" + trackHour.getTrackHourBlock().getTrackHourPaidDays().size());
                setEarningsEditable(true);
            }
            // Marks the server's disabled dates and pre-selects the saved paid days, matching both
            // by yyyy-MM-dd key.
            populateDays(getDatesBetween(this.startDate, this.endDate), trackHour.getTrackHourBlock().getFetchDisabledDates(), trackHour.getTrackHourBlock().getTrackHourPaidDays(), trackHour.isEnteredFlag());
            updateSaveButtonState();
            setWorkPlace(workPlaceName, workPlaceId);
            // A record whose entered flag is set opens read-only, and the save button then acts as
            // an Edit button.
            setEditable(!trackHour.isEnteredFlag());
        }
    }

    /**
     * Enabling turns the amount and currency green. Disabling greys them with the hint colour.
     */
    private void setEarningsEditable(boolean b) {
        if (!b) {
            editTotalSickPay.setEnabled(false);
            editTotalSickPay.setTextColor(getColor(R.color.invoiceHintTextColor));
            txtCurrency.setTextColor(getColor(R.color.invoiceHintTextColor));
        } else {
            editTotalSickPay.setEnabled(true);
            editTotalSickPay.setTextColor(getColor(R.color.holiday_pay_green_color));
            txtCurrency.setTextColor(getColor(R.color.holiday_pay_green_color));
        }
    }

    /**
     * In NEW mode the bottom section stays hidden behind the placeholder until populateDays
     * reveals it. In OLD mode the workplace row is greyed and locked, and the form is filled at
     * once.
     */
    private void updateLayoutForStatus() {
        if (recordStatus == RecordMode.NEW) {

            llBottomLayout.setVisibility(View.GONE);
            llFakeLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            // The workplace is shown only when an id came through the intent. Otherwise the user
            // must choose one with the picker.
            if (!TextUtils.isEmpty(workPlaceId))
                setWorkPlace(workPlaceName, workPlaceId);

        } else {
            llBottomLayout.setVisibility(View.VISIBLE);
            llFakeLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            workPlaceNameTv.setTextColor(getColor(R.color.invoiceHintTextColor));
            rlSelectWorkplace.setEnabled(false);
            populateFromTrackHour();
        }
    }

    /**
     * Only the id is stored. The workPlaceName field keeps its intent value, and the name is shown
     * on screen only.
     */
    private void setWorkPlace(String workPlaceName, String workPlaceId) {
        workPlaceNameTv.setText(workPlaceName);
        this.workPlaceId = workPlaceId;
    }

    /**
     * When the record belongs to a payslip, the text is the payslip warning and the button reads
     * Ok. Confirming still calls onDeleteConfirmed and deletes the block.
     */
    private void showDeleteDialog() {
        View inforLay = this.getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = (TextView) inforLay.findViewById(R.id.txtOk);
        TextView txtInfoDesc = (TextView) inforLay.findViewById(R.id.txtInformationText);
        TextView txtInfoTitle = (TextView) inforLay.findViewById(R.id.txtInfoHeading);
        TextView txtCancel = (TextView) inforLay.findViewById(R.id.txtCancel);
        txtOk.setTextColor(getColor(R.color.colorPrimary));
        txtCancel.setVisibility(View.VISIBLE);
        txtInfoDesc.setText(belongsToPayslip ? getString(R.string.old_record_edit_info) : "Are you sure you'd like to permanently delete this entry?");
        txtOk.setText(belongsToPayslip ? "Ok" : "Delete");
        txtInfoTitle.setVisibility(View.GONE);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // The builder's buttons are empty. The real buttons live in the inflated layout and get
        // their listeners after show().
        alertDialog.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(inforLay);
        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        txtOk.setOnClickListener(popupView -> onDeleteConfirmed(dialog, popupView));
        txtCancel.setOnClickListener(v -> dismissDialog(dialog, v));

    }

    /**
     * The view argument only fits the click-listener lambda shape and is ignored.
     */
    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The description is read as HTML, and LinkMovementMethod makes any links in it open when
     * tapped.
     */
    private void showInfoDialog(String description) {
        View inforLay = this.getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = (TextView) inforLay.findViewById(R.id.txtOk);
        TextView txtInfoDesc = (TextView) inforLay.findViewById(R.id.txtInformationText);
        TextView txtInfoTitle = (TextView) inforLay.findViewById(R.id.txtInfoHeading);

        txtInfoDesc.setText(Html.fromHtml(description,Html.FROM_HTML_MODE_LEGACY));
        txtInfoDesc.setMovementMethod(LinkMovementMethod.getInstance());
        txtInfoDesc.setLinkTextColor(Color.parseColor("#3366CC"));
        txtInfoTitle.setVisibility(View.GONE);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(inforLay);
        AlertDialog dialog = alertDialog.create();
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
     * Cancel only closes the dialog, so nothing is sent. OK closes it and then runs the normal
     * save.
     */
    private void showEditWarningDialog(String warningDescription) {
        View inforLay = this.getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = (TextView) inforLay.findViewById(R.id.txtOk);
        TextView txtCancel = (TextView) inforLay.findViewById(R.id.txtCancel);
        TextView txtInfoDesc = (TextView) inforLay.findViewById(R.id.txtInformationText);
        TextView txtInfoTitle = (TextView) inforLay.findViewById(R.id.txtInfoHeading);

        txtInfoTitle.setVisibility(View.GONE);
        txtInfoDesc.setText(Html.fromHtml(warningDescription,Html.FROM_HTML_MODE_LEGACY));
        txtCancel.setVisibility(View.VISIBLE);
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
        alertDialog.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(inforLay);
        androidx.appcompat.app.AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        txtCancel.setOnClickListener(v -> dismissAppDialog(dialog, v));

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveSickPay();
            }
        });
    }

    private static void dismissAppDialog(androidx.appcompat.app.AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Same flow as saveNewTrackHour, but it updates the existing block through addBreakSingle
     * using trackHour's block id. Failures log "rota_save_failure" while success logs the same
     * event as a new save.
     */
    private void updateOldTrackHour(Map<String, Object> objectMap, String workPlaceId) {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context).create(WorkplaceApi.class)
                    .addBreakSingle(workPlaceId, trackHour.getTrackHourBlock().getId(), objectMap)
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(context, null, null);
                            Bundle params = new Bundle();
                            params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            params.putString("work_place_id", SessionState.activeWorkplaceId);
                            analytics.logEvent("rota_save_failure", params);
                        }


                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        Bundle params = new Bundle();
                                        params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                        params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                        params.putString("work_place_id", SessionState.activeWorkplaceId);
                                        analytics.logEvent("holiday_sick_pay_save", params);
                                        setResult(Activity.RESULT_OK);

                                        AddSickPayActivity.this.finish();

                                    } else {
                                        ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                                        Bundle params = new Bundle();
                                        params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                        params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                        params.putString("work_place_id", SessionState.activeWorkplaceId);
                                        analytics.logEvent("rota_save_failure", params);
                                    }
                                    // As in saveNewTrackHour, widgets refresh for any 2xx reply,
                                    // even after finish() has been called above.
                                    updateWidgets();
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showFailure(context, response.message(), response.body().getErrors());
                                    Bundle params = new Bundle();
                                    params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                    params.putString("work_place_id", SessionState.activeWorkplaceId);
                                    analytics.logEvent("rota_save_failure", params);
                                }
                            } else {
                                ErrorDialogs.showErrors(context, null, null);
                            }
                        }
                    });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * For each of the two widget providers, onUpdate is called directly on a new provider
     * instance, and only when at least one widget of that kind is placed.
     */
    private void updateWidgets(){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context,PayslipWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if(appWidgetIds.length > 0){
            PayslipWidget payslipWidget = new PayslipWidget();
            payslipWidget.onUpdate(context,appWidgetManager,appWidgetIds);
        }

         componentName = new ComponentName(context,RecordsWidget.class);
         appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if(appWidgetIds.length > 0){
            RecordsWidget payslipWidget = new RecordsWidget();
            payslipWidget.onUpdate(context,appWidgetManager,appWidgetIds);
        }
    }

    /**
     * On success it shows the server notice as a toast and finishes without setResult, so the
     * caller gets the default cancelled result. Widgets are not refreshed here. A 2xx reply with
     * the success flag unset shows the failure dialog.
     */
    private void deleteTrackHourBlock(String workPlaceId, String trackHourBlockId) {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context).create(WorkplaceApi.class)
                    .deleteBreak(workPlaceId, trackHourBlockId)
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(context, null, null);
                        }


                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {

                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        Bundle params = new Bundle();
                                        params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                        params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                        analytics.logEvent("track_hour_block_delete", params);
                                        Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                        AddSickPayActivity.this.finish();
                                    } else {
                                        ErrorDialogs.showFailure(context, response.message(), response.body().getErrors());
                                    }
                                } else {
                                    ErrorDialogs.showErrors(context, null, null);
                                }
                            } else {
                                ErrorDialogs.showErrors(context, null, null);
                            }
                        }
                    });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Enabled only when both dates are set. Otherwise it is greyed to half opacity.
     */
    private void updateSaveButtonState() {

        if (startDate != null && endDate != null) {
            saveButton.setEnabled(true);
            saveButton.setAlpha(1);
        } else {
            saveButton.setEnabled(false);
            saveButton.setAlpha(0.5f);
        }
    }

    private void hideKeyboard() {
        AppUtils.hideKeyboard(this);
        // Clearing focus also fires onFocusChange with false, which changes nothing.
        editTotalSickPay.clearFocus();
    }

    /**
     * Returns every date from start to end, both ends included: equal dates give one element, and
     * dates three days apart give four. When end is one day before start the list is empty. A
     * larger negative gap makes limit throw IllegalArgumentException, which is why
     * validateDatesAndFetch checks the order first.
     */
    public static List<LocalDate> getDatesBetween(
            LocalDate startDate, LocalDate endDate) {

        long numOfDaysBetween = ChronoUnit.DAYS.between(startDate, endDate);
        return IntStream.iterate(0, i -> i + 1)
                .limit(numOfDaysBetween + 1)
                .mapToObj(i -> startDate.plusDays(i))
                .collect(Collectors.toList());
    }

    /**
     * Asks the server which dates in the range are disabled for the current workplace. On success
     * the cells are rebuilt with no day selected, so any earlier selection is lost. The payslip
     * flag is also refreshed, which changes later save and delete dialogs.
     */
    private void fetchDaysForRange() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context).create(WorkplaceApi.class)
                    .getDisabledDates(workPlaceId, startDateText, endDateText)
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(context, null, null);
                        }


                        @Override
                        public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                                    if (response.body().getSuccess()) {
                                        belongsToPayslip = response.body().isBelongingToAPayslip();
                                        List<LocalDate> daysList = getDatesBetween(startDate, endDate);
                                        // The enteredFlag argument is false here, so a fetch never
                                        // marks the record as entered.
                                        populateDays(daysList, response.body().getDisabledDates(), new ArrayList<>(), false);
                                        updateSaveButtonState();

                                    } else {
                                        ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showFailure(context, response.message(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showErrors(context, null, null);
                            }
                        }
                    });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Logs the screen view and a show event, then hands this activity to the two tracker
     * singletons.
     */
    private void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen:  Add record pay", null /* class override */);
        analyticsParams = new Bundle();
        analyticsParams.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsParams.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("add_record_pay_show", analyticsParams);
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
    }

    /**
     * A record_status of "new", in any case, gives NEW, and any other value gives OLD. If the
     * extra is missing, recordStatus stays null, updateLayoutForStatus treats that like OLD, and
     * track_hour is then needed.
     */
    private void readIntentExtras() {
        txtCurrency.setText(SessionState.countryCode);
        if (getIntent().hasExtra("record_status")) {
            if (getIntent().getStringExtra("record_status").equalsIgnoreCase("new")) {
                recordStatus = RecordMode.NEW;
                // When workplaceSelection is present, the workplace id and name extras are not
                // read, so the workplace must come from the picker.
                if (getIntent().hasExtra("workplaceSelection")) {
                    boolean workplaceSelection = getIntent().getBooleanExtra("workplaceSelection", true);
                } else {
                    if (getIntent().hasExtra("work_place_id")) {
                        workPlaceId = getIntent().getStringExtra("work_place_id");
                    }
                    if (getIntent().hasExtra("work_place_name")) {
                        workPlaceName = getIntent().getStringExtra("work_place_name");
                    }
                }
            } else {
                recordStatus = RecordMode.OLD;
                if (getIntent().hasExtra("track_hour")) {
                    trackHour = getIntent().getParcelableExtra("track_hour");
                    // Copied here so the warning and delete dialogs know about the payslip before
                    // any fetch happens.
                    belongsToPayslip = trackHour.isBelongingToAPayslip();
                    int mins = (int) Double.parseDouble(trackHour.getTotal_payable_time());
                    int hours = mins / 60;
                    int days = hours / 60;
                    mins = mins % 60;
                    hours = hours % 60;
                }
                if (getIntent().hasExtra("work_place_id")) {
                    workPlaceId = getIntent().getStringExtra("work_place_id");
                }
                if (getIntent().hasExtra("work_place_name")) {
                    workPlaceName = getIntent().getStringExtra("work_place_name");
                }
            }
        }
        // "holiday_pay" gives HOLIDAY_PAY, and any other value gives SICK_PAY. Without the extra,
        // payType stays null.
        if (getIntent().hasExtra("pay_type")) {
            if (getIntent().getStringExtra("pay_type").equalsIgnoreCase("holiday_pay")) {
                payType = PayType.HOLIDAY_PAY;
            } else {
                payType = PayType.SICK_PAY;
            }
        }
        // Runs last because the layout choice depends on the mode, trackHour and workplace fields
        // set above.
        updateLayoutForStatus();
    }

    private void onFocusChange(View v, boolean b) {
        if (b) {
            // The field is expected to hold a number here. Text like "0.00" is numerically zero
            // and is cleared, while "12.50" is kept.
            if (!TextUtils.isEmpty(editTotalSickPay.getText()) && Double.parseDouble(editTotalSickPay.getText().toString()) == 0) {
                editTotalSickPay.setText("");
            }
        }
    }

    /**
     * Rebuilds every cell from scratch: one per date in range, labelled with its two-digit day and
     * numbered from 1. Disabled dates and saved paid days whose key is not in range are ignored.
     * The enteredFlag argument is not read here.
     */
    public void populateDays(List<LocalDate> range, List<String> disabledDates, List<TrackHourPaidDays> paidDays, boolean enteredFlag) {
        this.paidDays.clear();
        paidDaysByDate.clear();
        int index = 1;
        for (LocalDate localDate : range) {
            TrackHourPaidDays day = new TrackHourPaidDays(DateTimeFormatter.ofPattern("dd").format(localDate), false, false, localDate, "", index++, false);
            paidDaysByDate.put(DateTimeFormatter.ofPattern("yyyy-MM-dd").format(localDate), day);
            this.paidDays.add(day);
        }
        for (String t : disabledDates) {
            if (paidDaysByDate.containsKey(t)) {
                TrackHourPaidDays td = paidDaysByDate.get(t);
                if (td != null) {
                    td.setDisabled(true);
                    paidDaysByDate.put(t, td);
                }
            }
        }
        for (TrackHourPaidDays paidDay : paidDays) {
            if (paidDaysByDate.containsKey(paidDay.getPaidDays())) {
                TrackHourPaidDays td = paidDaysByDate.get(paidDay.getPaidDays());
                if (td != null) {
                    td.setSelected(true);
                    // Copies the saved id onto the new cell. onDayClick uses a non-empty id to
                    // tell saved days from new ones.
                    td.setId(paidDay.getId());
                    paidDaysByDate.put(paidDay.getPaidDays(), td);
                }
            }
        }
        // HashMap values come out in no set order, so sorting them with TrackHourPaidDays' own
        // ordering gives the cell order. The result also replaces the paidDays field that the
        // adapter and onDayClick use.
        Collections.sort(this.paidDays = new ArrayList(paidDaysByDate.values()));
        new TreeMap(paidDaysByDate).toString();

        // A new adapter each time means positions reported by onDayClick always refer to this
        // freshly sorted list.
        dateAdapter = new PaidDaysAdapter(this.paidDays, context, this);
        rvHolidayDate.setAdapter(dateAdapter);

        llBottomLayout.setVisibility(View.VISIBLE);
        llFakeLayout.setVisibility(View.GONE);
    }

    /**
     * Needs both dates set. Equal dates are allowed and give a single-day range.
     */
    public void validateDatesAndFetch() {
        if (startDate.isAfter(endDate)) {
            Toast.makeText(context, "Please select correct dates", Toast.LENGTH_SHORT).show();
        } else {
            fetchDaysForRange();
        }
    }

    @Override
    public void onDayClick(View view, int position) {
        if (editable) {
            if (!paidDays.get(position).getId().isEmpty()) {
                paidDays.get(position).setDeleted(paidDays.get(position).isSelected());
            }
            paidDays.get(position).setSelected(!paidDays.get(position).isSelected());
            dateAdapter.notifyItemChanged(position);
            selectedDays = paidDays.stream().filter(days -> days.isSelected() && !days.isDisabled()).collect(Collectors.toList());
            timerTv.setText("" + selectedDays.size());
            setEarningsEditable(selectedDays.size() != 0);
            refreshSelectedDays();
            hideKeyboard();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSelectWorkplace:
                hideKeyboard();
                Intent workPlace = new Intent(this, AddWorkPlaceTrackHourActivity.class);
                workPlaceLauncher.launch(workPlace);
                break;
            case R.id.saveButton:
                // The label decides the action: Save sends the record, with the payslip warning
                // first when needed, and Edit only unlocks the form.
                if (saveButton.getText().toString().equalsIgnoreCase(getString(R.string.action_save))) {
                    hideKeyboard();
                    if (belongsToPayslip) {
                        showEditWarningDialog(getString(R.string.old_record_edit_info));
                    } else {
                        saveSickPay();
                    }
                } else {
                    setEditable(true);
                }
                break;
            case R.id.deleteButton:
                hideKeyboard();
                showDeleteDialog();
                break;
            case R.id.imgHowToTrack:
                hideKeyboard();
                showInfoDialog("Choose how to work");
                break;
            case R.id.imgMarkHolidayInfo:
                hideKeyboard();
                showInfoDialog(getString(R.string.sick_pay_info_with_link));
                break;
            case R.id.startDateTv:
                hideKeyboard();
                showStartDatePicker();
                break;
            case R.id.endDateTv:
                hideKeyboard();
                showEndDatePicker();
                break;
            case R.id.backButton:
                hideKeyboard();
                // The back arrow goes through the system back handling, so it leaves the screen
                // without setting a result.
                onBackPressed();
                break;
        }
    }

    /**
     * Assigned in onCreate and used only by the workplace row's click.
     */
    private ActivityResultLauncher<Intent> workPlaceLauncher;
}
