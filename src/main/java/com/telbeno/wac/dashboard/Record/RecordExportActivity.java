/*
 * Lets the user choose a workplace and a from and to date, then asks the server for a report of
 * completed records as Excel or PDF. onCreate binds the views and routes all clicks to onClick.
 * When SessionState says an industry is selected, onCreate also prefills the workplace and a week
 * or period range from the session. The date pickers and the workplace picker result write the
 * shared fields (date text, day/month/year, workPlaceId and the selected flags), which the export
 * handlers then read. An export click logs analytics, checks those flags and that from is strictly
 * before to, and then requestExport enqueues the call and shows a success or error dialog.
 */
package com.telbeno.wac.dashboard.Record;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.TrackHour.AddWorkPlaceTrackHourActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.ExportReportResponse;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient;
import app.network.WorkplaceApi;

import com.facebook.appevents.AppEventsLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class RecordExportActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.input_layout_work_place)
    TextInputLayout workPlaceLayout;
    @BindView(R.id.input_work_place)
    TextInputEditText workPLaceET;
    @BindView(R.id.input_layout_from_date)
    TextInputLayout fromDateLayout;
    @BindView(R.id.input_from_date)
    TextInputEditText fromDateET;
    @BindView(R.id.input_layout_to_date)
    TextInputLayout toDateLayout;
    @BindView(R.id.input_to_date)
    TextInputEditText toDateET;
    @BindView(R.id.button_excel)
    Button excelButton;
    @BindView(R.id.button_pdf)
    Button pdfButton;

    /**
     * Created in onCreate and used by both export handlers to log their click events.
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Request code for the workplace picker that openWorkPlaceSelection launches.
     */
    private final int workPlaceRequestCode = 3030;
    DatePickerDialog fromDatePicker;
    DatePickerDialog toDatePicker;
    /**
     * Zero means no from date has been set yet, which makes the picker open at a default date. The
     * month is stored 1-based, as the picker's 0-based month plus one, so March is 3.
     */
    int fromDay = 0;
    int fromMonth = 0;
    int fromYear = 0;

    /**
     * Same conventions as the from fields, kept separately for the to date.
     */
    int toDay = 0;
    int toMonth = 0;
    int toYear = 0;
    /**
     * Day/month/year text without zero padding. For example, selectedDay=5 and selectedMonth=2
     * give "5/3/" followed by the year.
     */
    String fromDateText = null;
    /**
     * Set either by the to-date picker or, in onCreate, to the first space-separated token of the
     * session range end; requestExport appends a time to it.
     */
    String toDateText = null;
    /**
     * Id sent with the export call and matched against SessionState.workplaceList for analytics;
     * it is null until onCreate prefills it or the picker returns one.
     */
    String workPlaceId = null;

    /**
     * Both must be true before an export is requested; the pickers and the onCreate prefill are
     * the only places that set them.
     */
    boolean fromDateSelected = false;
    boolean toDateSelected = false;

    /**
     * Set true only in onCreate when an industry is selected; both export handlers require it, so
     * without it a click only runs the field validation.
     */
    boolean filterDefaultsLoaded = false;
    /**
     * Set only by the onCreate prefill, as an intermediate form from which day, month and year are
     * parsed.
     */
    String fromDateIso = null;
    String toDateIso = null;

    /**
     * Reassigned each time a dialog is inflated, so these refer to the views of the most recently
     * shown dialog.
     */
    TextView addWorkPlaceTv;
    TextView okTv;
    TextView successTextTv;
    Button successOkButton;



    /**
     * Shown instead of the workplace picker when no industry is selected. The add action closes
     * the dialog and opens the first workplace setup screen, while OK closes both the dialog and
     * this screen.
     */
    private void showAddWorkPlaceDialog(){

        View dialogView = getLayoutInflater().inflate(R.layout.custom_export_add_workplace_dialog, null);
        addWorkPlaceTv = dialogView.findViewById(R.id.add_workplace_tv);
        okTv = dialogView.findViewById(R.id.ok_tv);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(dialogView);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // This lets a tap outside dismiss the dialog; unlike OK, that leaves this screen open.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        addWorkPlaceTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();

                Intent workPlaceIntent = new Intent(RecordExportActivity.this, WorkPlaceStepOneActivity.class);
                workPlaceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                workPlaceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(workPlaceIntent);
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

    }

/**
 * Needs fromDateText, toDateText and workPlaceId to be set already. The from date gets " 00:01 AM"
 * and the to date gets " 11:59 PM" appended, so text such as 7/2/Y becomes "7/2/Y 00:01 AM" and
 * "7/2/Y 11:59 PM". Only records with status completed are requested, and type is "excel" or
 * "pdf".
 */
private void requestExport(String type){

    // Every callback path dismisses this progress dialog again.
    AppUtils.showProgressDialog(this);

    String fromDate = fromDateText;
    String toDate = toDateText;
    fromDate += " 00:01 AM";
    toDate += " 11:59 PM";

    // The try covers only building and enqueueing the call; the callbacks run later, outside it.
    try {

        // The call is asynchronous, and Retrofit delivers the callbacks on the Android main
        // thread, so they can work with dialogs directly.
        ApiClient.getClient(this).create(WorkplaceApi.class).exportRecordsReport(workPlaceId, "completed", fromDate, toDate, type).enqueue(new Callback<ExportReportResponse>() {
            @Override
            public void onFailure(Call<ExportReportResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showError(RecordExportActivity.this, null, null);
            }

            @Override
            public void onResponse(Call<ExportReportResponse> call, Response<ExportReportResponse> response) {
                AppUtils.dismissProgressDialog();
                // A 2xx response can still report failure through getSuccess, in which case the
                // server's errors and notice are shown; a non-2xx response shows an error for its
                // status code.
                if (response.isSuccessful()) {
                    String json = new Gson().toJson(response.body());

                    String responseLog = "--" + new Gson().toJson(response.body());
                    if (response.body().getSuccess()) {
                        showExportSuccessDialog(response.body().getNotice());
                    } else {
                        ErrorDialogs.showError(RecordExportActivity.this, response.body().getErrors(), response.body().getNotice());
                    }

                } else {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showResponseError(RecordExportActivity.this, response.code(), null);
                }
            }
        });

    }
    catch (NullPointerException e) {
        System.out.print("Caught the NullPointerException");
    }

}
    /**
     * Exports only when the prefill flag and both date flags are set and the range passes
     * isValidDateRange. Otherwise it shows a toast for a bad range, or passes all three inputs
     * with their messages to AppUtils.validateFieldByType. The Firebase event is logged right
     * after the request is enqueued, before any reply arrives.
     */
    private void onExcelExportClicked(){
        if (filterDefaultsLoaded && fromDateSelected && toDateSelected){

            if (isValidDateRange(fromDateText, toDateText)) {

                requestExport("excel");

                Bundle bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringValue(RecordExportActivity.this, PrefKeys.userId));
                firebaseAnalytics.logEvent("record_excel_clicked", bundle);
            } else {
                Toast.makeText(this, "Please enter valid from - to dates", Toast.LENGTH_SHORT).show();
            }

        }else {
            AppUtils.validateFieldByType(this, workPLaceET, workPlaceLayout, new ArrayList<>(), "Enter job");
            AppUtils.validateFieldByType(this, fromDateET, fromDateLayout, new ArrayList<>(), "Enter from date");
            AppUtils.validateFieldByType(this, toDateET, toDateLayout, new ArrayList<>(), "Enter to date");
        }

    }

    /**
     * Same gate and validation as the Excel handler, but it requests "pdf" and logs
     * record_pdf_clicked.
     */
    private void onPdfExportClicked(){

        if (filterDefaultsLoaded && fromDateSelected && toDateSelected){

            if (isValidDateRange(fromDateText, toDateText)) {

                requestExport("pdf");

                Bundle bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringValue(RecordExportActivity.this, PrefKeys.userId));
                firebaseAnalytics.logEvent("record_pdf_clicked", bundle);
            } else {
                Toast.makeText(this, "Please enter valid from - to dates", Toast.LENGTH_SHORT).show();
            }

        }else {
            AppUtils.validateFieldByType(this, workPLaceET, workPlaceLayout, new ArrayList<>(), "Enter job");
            AppUtils.validateFieldByType(this, fromDateET, fromDateLayout, new ArrayList<>(), "Enter from date");
            AppUtils.validateFieldByType(this, toDateET, toDateLayout, new ArrayList<>(), "Enter to date");
        }

    }

    /**
     * Builds the properties for the export click event. It scans SessionState.workplaceList for
     * the first entry whose id equals workPlaceId, using Objects.equals so that two nulls also
     * match, and adds that entry's industry and job names. Any exception while reading them is
     * swallowed, so if the job lookup throws, the industry name already put stays. With no list or
     * no match, only file_format is present.
     */
    private JSONObject buildExportParams(boolean isPdf) {
        JSONObject JObj = new JSONObject();

        if (SessionState.workplaceList != null) {
            for (int i = 0; i < SessionState.workplaceList.size(); i++) {

                if (Objects.equals(SessionState.workplaceList.get(i).getId(), workPlaceId)) {
                    try {
                        JObj.put("industry_type", SessionState.workplaceList.get(i).getIndustry().getName());
                        JObj.put("job_type", SessionState.workplaceList.get(i).getJob().getName());
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }

        try {
            if (isPdf) {
                JObj.put("file_format", "pdf");
            } else {
                JObj.put("file_format", "excel");
            }
        } catch (Exception e) {
        }

        return JObj;
    }

    /**
     * Opens the from-date picker at the stored date, or at 1 January twenty years back when none
     * is set. For a stored fromMonth of 11, the picker receives 10, its 0-based November.
     */
    private void showFromDatePicker(){
        final Calendar calendar = Calendar.getInstance();

        int year = 0;
        int month = 0;
        int day;

        if (fromDay == 0){
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -20);
            year = cal.get(Calendar.YEAR);
            month = 0;
            day = 1;
        }
        else {
            day = fromDay;
            month = fromMonth - 1;
            year = fromYear;
        }

        fromDatePicker = new DatePickerDialog(this, R.style.CustomDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // The field shows zero-padded dd/MM/yyyy, while fromDateText keeps the
                        // unpadded form: day 9 of picker month 0 shows as 09/01/ plus the year but
                        // is stored as 9/1/ plus the year.
                        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMM");
                        // calendar was created when the picker opened, so only its date is changed
                        // here; its time of day is not used.
                        calendar.set(selectedYear, selectedMonth, selectedDay);
                        String monthName = monthDateFormat.format(calendar.getTime());
                        String dateFrom = sdf.format(calendar.getTime());
                        fromDateET.setText(dateFrom);
                        fromDateText = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
                        fromDateSelected = true;
                        fromDay = selectedDay;
                        fromMonth = selectedMonth + 1;
                        fromYear = selectedYear;
                    }
                }
                ,year ,month, day);

        fromDatePicker.show();
        // Styling the buttons must come after show, since the dialog's buttons are created when it
        // is shown.
        fromDatePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        fromDatePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * The workplace picker opens only when an industry is selected. SessionState.workplacePickerResultCode
     * is set to the same 3030 before the launch.
     */
    private void openWorkPlaceSelection(){
        if (SessionState.isIndustrySelected){
            SessionState.workplacePickerResultCode = 3030;
            Intent workPlaceIntent = new Intent(this, AddWorkPlaceTrackHourActivity.class);
            // The chosen workplace comes back through onActivityResult.
            startActivityForResult(workPlaceIntent, workPlaceRequestCode);
        }else {
            showAddWorkPlaceDialog();
        }
    }

    /**
     * Mirrors showFromDatePicker for the to date, with its own state. It has no link to the from
     * date, so its default is also 1 January twenty years back.
     */
    private void showToDatePicker(){
        final Calendar calendar = Calendar.getInstance();

        int year = 0;
        int month = 0;
        int day;

        if (toDay == 0){
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -20);
            year = cal.get(Calendar.YEAR);
            month = 0;
            day = 1;
        }
        else {
            day = toDay;
            month = toMonth - 1;
            year = toYear;
        }

        toDatePicker = new DatePickerDialog(this, R.style.CustomDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMM");
                        calendar.set(selectedYear, selectedMonth, selectedDay);
                        String monthName = monthDateFormat.format(calendar.getTime());
                        String dateTo = sdf.format(calendar.getTime());

                        toDateET.setText(dateTo);
                        // Stored unpadded, like fromDateText, and later parsed by
                        // isValidDateRange.
                        toDateText = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
                        toDateSelected = true;
                        toDay = selectedDay;
                        toMonth = selectedMonth + 1;
                        toYear = selectedYear;
                    }
                }
                , year, month, day);

        toDatePicker.show();
        toDatePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        toDatePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Called from the export response with the server notice, which must be non-null. The notice
     * is split on periods, each piece gets its period back, and only the first piece is followed
     * by a line break. So "Report queued. Check email" becomes "Report queued.", then a line
     * break, then " Check email.". Trailing empty pieces are dropped by split, so a final period
     * is not doubled.
     */
    private void showExportSuccessDialog(String notice){

        View dialogView = getLayoutInflater().inflate(R.layout.custom_export_success_dialog, null);
        successTextTv = dialogView.findViewById(R.id.text_tv);
        successOkButton = dialogView.findViewById(R.id.button_ok);

        String[] splited = notice.split("\\.");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < splited.length; i++) {
            result.append(splited[i]).append(".");
            if (i == 0){
                result.append("\n");
            }

        }

        successTextTv.setText(result);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(dialogView);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The reply can arrive after the screen has started finishing, in which case the dialog is
        // not shown.
        if (!isFinishing()) alertDialog.show();

        successOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing the success dialog also closes this screen.
                alertDialog.dismiss();
                finish();
            }
        });

    }

    /**
     * Parses both strings with dd/MM/yyyy, which also accepts the unpadded d/M/yyyy text that the
     * pickers store. The range is valid only when from is strictly earlier, so the same day for
     * both returns false, and an unparsable string also returns false.
     */
    public boolean isValidDateRange(String fromDateString, String toDateString) {

        boolean isValid = false;

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date1 = sdf.parse(fromDateString);
            Date date2 = sdf.parse(toDateString);

            System.out.println("Date1" + sdf.format(date1));
            System.out.println("Date2" + sdf.format(date2));
            System.out.println();

            if (date1.before(date2)) {
                System.out.println("Date1 is before Date2");
                isValid = true;
            }

            System.out.println();
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

       return isValid;
    }

    /**
     * Only the result code is checked, and data is assumed non-null. SessionState.activeWorkplaceId
     * receives the workplace id, not its name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 3030){
            SessionState.activeWorkplaceId = data.getStringExtra("work_place_id");
            // The name is only displayed; the export uses the id stored in workPlaceId.
            workPLaceET.setText(data.getStringExtra("work_place_name"));
            workPlaceId = data.getStringExtra("work_place_id");
        }
    }

    /**
     * Dispatches every click wired in onCreate by view id.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {

            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.button_excel:
                // The event is tracked before validation, so it is logged even when the export is
                // then refused.
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C04_user_record_export_details, buildExportParams(false));
                // External trackers are only fed when the production API is configured
                if ("https://api.records-service.example".contains(getString(R.string.check_production))) {
                    AppEventsLogger eventLogger = AppEventsLogger.newLogger(RecordExportActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                    eventLogger.logEvent("C04_user_record_export_details", bundle);
                    Map<String, Object> eventValues = new HashMap<>();
                    eventValues.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                    RecordExportActivity applicationContext = this;
                    AppsFlyerLib.getInstance().logEvent(applicationContext, "C04_user_record_export_details", eventValues);
                }
                onExcelExportClicked();
                break;

            // Same tracking as the Excel branch, with file_format set to pdf.
            case R.id.button_pdf:
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C04_user_record_export_details, buildExportParams(true));
                if ("https://api.records-service.example".contains(getString(R.string.check_production))) {
                    AppEventsLogger eventLogger = AppEventsLogger.newLogger(RecordExportActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                    eventLogger.logEvent("C04_user_record_export_details", bundle);
                    Map<String, Object> eventValues = new HashMap<>();
                    eventValues.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                    RecordExportActivity applicationContext = this;
                    AppsFlyerLib.getInstance().logEvent(applicationContext, "C04_user_record_export_details", eventValues);
                }
                onPdfExportClicked();
                break;

            // Clicking a date or workplace input opens its picker.
            case R.id.input_from_date:
                showFromDatePicker();
                break;

            case R.id.input_to_date:
                showToDatePicker();
                break;

            case R.id.input_work_place:
                openWorkPlaceSelection();
                break;
        }
    }

    /**
     * setContentView must run before ButterKnife.bind, which looks the views up in the inflated
     * layout, and the bound views must exist before the listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_export);

        ButterKnife.bind(this);

        addButton.setVisibility(View.GONE);

        fromDateET.setOnClickListener(this);
        toDateET.setOnClickListener(this);
        workPLaceET.setOnClickListener(this);
        backButton.setOnClickListener(this);
        excelButton.setOnClickListener(this);
        pdfButton.setOnClickListener(this);

        dayTv.setText("Export report");

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Records Export", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        firebaseAnalytics.logEvent("record_report_show", bundle);

        // The context is set on both trackers before their first events here.
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C03_user_record_export, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C03_user_record_export, null, null);

        // Prefill runs only when an industry is selected. The launching intent must carry extras,
        // since getExtras is read without a null check. isWeek true picks the week range; anything
        // else picks the period range.
        if (SessionState.isIndustrySelected){
            workPLaceET.setText(SessionState.recordWorkplaceName);
            workPlaceId = SessionState.recordWorkplaceId;
            filterDefaultsLoaded = true;
            Bundle b = getIntent().getExtras();
            if(b.getBoolean("isWeek") == true){
                // Only the token before the first space of each session bound is kept as the date
                // text. It is then converted to ISO so that day, month and year can be parsed out
                // as the pickers' starting values.
                String fromDate = SessionState.weekRangeStart.split(" ")[0];
                String toDate = SessionState.weekRangeEnd.split(" ")[0];
                fromDateET.setText(fromDate);
                toDateET.setText(toDate);
                fromDateSelected = true;
                toDateSelected = true;
                fromDateIso = AppUtils.convertDmyToIso(fromDate);
                toDateIso = AppUtils.convertDmyToIso(toDate);

                fromDateText = fromDate;
                toDateText = toDate;
                fromDay = Integer.parseInt(AppUtils.getDayOfMonthFromIso(fromDateIso));
                fromMonth = Integer.parseInt(AppUtils.getMonthNumber(fromDateIso));
                fromYear = Integer.parseInt(AppUtils.getYearFromIso(fromDateIso));

                toDay = Integer.parseInt(AppUtils.getDayOfMonthFromIso(toDateIso));
                toMonth = Integer.parseInt(AppUtils.getMonthNumber(toDateIso));
                toYear = Integer.parseInt(AppUtils.getYearFromIso(toDateIso));


            }else{
                // Same steps as the week branch, taken from the period range.
                String fromDate = SessionState.periodRangeStart.split(" ")[0];
                String toDate = SessionState.periodRangeEnd.split(" ")[0];
                fromDateET.setText(fromDate);
                toDateET.setText(toDate);
                fromDateIso = AppUtils.convertDmyToIso(fromDate);
                toDateIso = AppUtils.convertDmyToIso(toDate);

                fromDateText = fromDate;
                toDateText = toDate;
                fromDay = Integer.parseInt(AppUtils.getDayOfMonthFromIso(fromDateIso));
                fromMonth = Integer.parseInt(AppUtils.getMonthNumber(fromDateIso));
                fromYear = Integer.parseInt(AppUtils.getYearFromIso(fromDateIso));

                toDay = Integer.parseInt(AppUtils.getDayOfMonthFromIso(toDateIso));
                toMonth = Integer.parseInt(AppUtils.getMonthNumber(toDateIso));
                toYear = Integer.parseInt(AppUtils.getYearFromIso(toDateIso));
                fromDateSelected = true;
                toDateSelected = true;

            }

        }else {
            // Without an industry, nothing is prefilled, so in this instance both export handlers
            // stop at field validation.
            filterDefaultsLoaded = false;
        }

    }
}
