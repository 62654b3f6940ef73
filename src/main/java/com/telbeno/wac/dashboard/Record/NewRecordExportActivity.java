/*
 * Runs the screen that exports a workplace's work records over a period, either as an invoice or
 * as a PDF or Excel report. The period comes from one of two sources, chosen by payPeriodMode: a
 * payslip pay period picked from a list loaded per workplace, or a from/to pair set with date
 * pickers. Every path ends in the same shared fields (workplaceId, fromDateParam, toDateParam,
 * isPdf), which validateInputs checks before any request. An invoice is created through the API
 * and shown in InvoiceDetailsActivity. A report is fetched after the storage permission step where
 * needed, written to a WAC folder, then shared or announced with a toast.
 */
package com.telbeno.wac.dashboard.Record;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.LegalHub.PaySlipAdapter;
import com.telbeno.wac.dashboard.Record.invoice.InvoiceDetailsActivity;
import com.telbeno.wac.dashboard.TrackHour.AddWorkPlaceTrackHourActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.invoice.InvoiceResponse;
import com.telbeno.wac.model.payslip.PayslipListResponse;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class NewRecordExportActivity extends WacBaseActivity implements View.OnClickListener,PaySlipAdapter.OnItemClickListener {


    /**
     * Request code for the workplace picker; openWorkplacePicker also stores it in SessionState as
     * the picker's result code, and onActivityResult matches on that value.
     */
    private final int workplaceRequestCode = 3030;
    TextView txtJobName;
    TextView txtJobError;
    ImageView addButton;
    ImageView backButton;
    TextView dayTv;
    TextView txtDateFrom;
    TextView txtDateTo;
    TextView txtDateFromError;
    TextView txtDateToError;
    Button btnShare;

    ImageView imgInvoicePdf;

    ImageView imgReportPdf;
    ImageView imgReportExcel;

    TextView txtDownloadPdf;

    LinearLayout llInvoiceInfo;

    LinearLayout llReportInfo;


    DatePickerDialog fromDatePicker;
    DatePickerDialog toDatePicker;

    /**
     * Date parts of the last chosen start, with months 1-based; a day of 0 means nothing has been
     * chosen yet, which makes showFromDatePicker open on today instead.
     */
    int fromDay = 0;
    int fromMonth = 0;
    int fromYear = 0;
    /**
     * Same as the from parts but for the end date, read by showToDatePicker for its starting
     * position.
     */
    int toDay = 0;
    int toMonth = 0;
    int toYear = 0;

    /**
     * Start and end dates sent to the server as day/month/year strings; null means not chosen,
     * which validateInputs reports in date mode. They are also filled from a picked pay period, so
     * both modes feed the same request fields.
     */
    String fromDateParam = null;
    String toDateParam = null;

    /**
     * Workplace the export is for; it comes from the launching intent, the session, or the picker
     * result, and it is the key for loading payslips and for both export requests.
     */
    String workplaceId = null;

    private Context appContext;

    /**
     * ISO forms of the intent's start and end dates, kept only so readIntentExtras can split them
     * into day, month and year numbers.
     */
    String startDateFormatted = null;
    String endDateFormatted = null;

    LinearLayout llFromTo;

    TextView txtByPayday;
    TextView txtByPayDate;


    LinearLayout llPayPeriodTypes;
    LinearLayout llPayPeriod;

    RecyclerView rvPayPeriod;

    PaySlipAdapter payPeriodAdapter;

    CardView cvPayPeriodRv;


    TextView addWorkplaceText;
    TextView okText;

    boolean hasReportSelected = false;
    boolean permissionGranted = true;


    String reportUrl   = "https://www.clickdimensions.com/links/TestPDFfile.pdf";
    /**
     * True for the invoice and the PDF report, false for the Excel report; it picks the file
     * extension, the format sent to the server and the MIME type used when saving.
     */
    boolean isPdf = true;

    Uri fileUri;
    File outputFile;

    /**
     * Id of the picked payslip period. validateInputs checks it in pay-period mode, but the
     * requests send only the date pair derived from the same payslip.
     */
    String payPeriodId = null;

    /**
     * True selects the pay-period path and false the from/to date path; setPayPeriodMode keeps
     * this and the visible controls in step.
     */
    boolean payPeriodMode = true;


    TextView txtPayDay;

    TextView txtPayDayText;

    TextView txtPayPeriod;

    TextView txtPayPeriodText;

    TextView txtPayPeriodError;


    private FirebaseAnalytics firebaseAnalytics;
    private Bundle analyticsParams;
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * The same list instance is handed to payPeriodAdapter, so it is cleared and refilled in
     * place; replacing it with a new list would leave the adapter showing the old one.
     */
    private List<PaySlip> paySlips;



    /**
     * Handles the workplace picker's reply: it stores the chosen workplace in the session and on
     * screen, reloads that workplace's payslips, and drops any pay period picked for the previous
     * workplace.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The match is on the result code, the 3030 value the picker was given through
        // SessionState, not on the request code.
        if (resultCode == 3030) {

            SessionState.activeWorkplaceId = data.getStringExtra("work_place_id");
            txtJobName.setText(data.getStringExtra("work_place_name"));


            workplaceId = data.getStringExtra("work_place_id");


            // Payslips belong to one workplace, so the list shown in pay-period mode must be
            // reloaded whenever the workplace changes.
            fetchPayslips(workplaceId);


            if (txtJobError.getVisibility() == View.VISIBLE) {
                txtJobError.setVisibility(View.GONE);
            }

            // A pay period from the old workplace would be invalid for the new one, so the id and
            // its two labels are cleared. The date pair is left as it was.
            payPeriodId = null;

            txtPayDay.setText("");
            txtPayDayText.setText("");

            txtPayPeriod.setText("");
            txtPayPeriodText.setText("");

            // Refreshes the error labels now that a workplace is set; the returned value is not
            // needed here.
            validateInputs();

        }
    }

    /**
     * Routes every click bound in bindClickListeners. Each export option first asks
     * AppUtils.isSubscriptionActive, and when that returns true only the locked-feature dialog is
     * shown and the current selection stays as it was.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.txtJobName:
                openWorkplacePicker();
                break;
            case R.id.txtDateFrom:
                showFromDatePicker();
                break;
            case R.id.txtDateTo:
                showToDatePicker();
                break;
            case R.id.btnShare:

                // The button label encodes the chosen output: "Next" is set only when the invoice
                // option is picked, so it starts the invoice request; any other label means a
                // report is selected and is to be shared.
                if (btnShare.getText().equals(getString(R.string.btn_next))) {
                    if(validateInputs()){
                        fetchInvoice();
                        // Analytics for the invoice flow are logged only once the request has
                        // actually been sent.
                        logInvoiceFlowStarted();
                    }

                } else {
                    if(validateInputs()){
                        // The second argument true makes the saved report go to the share sheet
                        // instead of the download toast.
                        requestStoragePermission(isPdf, true);
                    }

                }

                break;

            case R.id.txtDownloadPdf:
                if(validateInputs()){
                    // Same download path as sharing, but with isShare false, so the file is only
                    // saved and a toast confirms it.
                    requestStoragePermission(isPdf, false);
                }
                break;
            case R.id.imgInvoicePdf:

                if (AppUtils.isSubscriptionActive(appContext)) {

                    AppUtils.showLockedFeatureDialog(appContext, "record_export_generate_invoice");

                } else {

                    // The invoice is always a PDF; isPdf is set here as well so a later report
                    // action starts from a known format.
                    isPdf = true;

                    imgReportPdf.setBackground(null);
                    imgReportExcel.setBackground(null);
                    imgInvoicePdf.setBackground(getDrawable(R.drawable.pdf_selector));


                    // An invoice has no direct download, so the download link is hidden and the
                    // main button is relabelled, which sends its next click to fetchInvoice.
                    txtDownloadPdf.setVisibility(View.GONE);
                    btnShare.setText(getString(R.string.btn_next));
                }

                break;

            case R.id.imgReportPdf:

                if (AppUtils.isSubscriptionActive(appContext)) {

                    AppUtils.showLockedFeatureDialog(appContext, "record_export_download_report_pdf");

                } else {

                    reportUrl = "https://www.clickdimensions.com/links/TestPDFfile.pdf";
                    // PDF report chosen: the format flag, highlight and button label change
                    // together, and the earlier file references are cleared.
                    isPdf = true;

                    fileUri =null;

                    hasReportSelected = true;
                    outputFile = null;


                    imgReportPdf.setBackground(getDrawable(R.drawable.pdf_selector));
                    imgReportExcel.setBackground(null);
                    imgInvoicePdf.setBackground(null);

                    // Reports can be downloaded as well as shared, so the download link is shown
                    // and the main button switches back to sharing.
                    txtDownloadPdf.setVisibility(View.VISIBLE);
                    btnShare.setText(getString(R.string.share));

                }



                break;

            case R.id.imgReportExcel:

                if (AppUtils.isSubscriptionActive(appContext)) {

                    AppUtils.showLockedFeatureDialog(appContext, "record_export_download_report_excel");

                } else {

                    reportUrl = "https://www.cmu.edu/blackboard/files/evaluate/tests-example.xls";
                    // Excel report chosen: isPdf false later makes the file end in .xlsx and asks
                    // the server for the "excel" format.
                    isPdf = false;

                    fileUri = null;

                    hasReportSelected = true;
                    outputFile = null;


                    imgReportPdf.setBackground(null);
                    imgReportExcel.setBackground(getDrawable(R.drawable.xls_selector));
                    imgInvoicePdf.setBackground(null);

                    txtDownloadPdf.setVisibility(View.VISIBLE);
                    btnShare.setText(getString(R.string.share));

                }



                break;


            case R.id.llInvoiceInfo:
                showInfoDialog(getString(R.string.info_invoice));
                break;


            case R.id.llReportInfo:
                showInfoDialog(getString(R.string.info_report));
                break;


            default:
                break;
        }
    }


    /**
     * Builds the screen: the layout is set before init(), because init() and the listener setup
     * read the view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_record_export);

        ButterKnife.bind(this);

        // init() already starts the payslip request through readIntentExtras, while paySlips and
        // the adapter are created further down; addPayslips needs both to exist by the time the
        // response is handled.
        init();



        // The invoice screen is opened through this launcher, and its result is passed to
        // onReturnResult.
        resultLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result ->  this.onReturnResult(result));


        txtByPayday.setOnClickListener(view ->  this.onPayDayClick(view));
        txtByPayDate.setOnClickListener(view ->  this.onPayDateClick(view));


        paySlips = new ArrayList<>();
        payPeriodAdapter = new PaySlipAdapter(paySlips, appContext);
        // The activity itself takes the row clicks, handled in onItemClick.
        payPeriodAdapter.setOnItemClickListener(this);
        rvPayPeriod.setAdapter(payPeriodAdapter);


        llPayPeriod.setOnClickListener(view ->  this.onPayPeriodSelectorClick(view));




    }

    /**
     * Applies the subscription check on every resume, so the icons and button states follow the
     * current value each time the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When isSubscriptionActive returns true, the premium icons are shown and both export
        // controls are dimmed to 0.6 alpha and disabled; otherwise the normal icons and full alpha
        // come back.
        if (AppUtils.isSubscriptionActive(appContext)) {

            imgInvoicePdf.setImageDrawable(getDrawable(R.drawable.ic_pdf_premium));
            imgReportPdf.setImageDrawable(getDrawable(R.drawable.ic_pdf_premium));
            imgReportExcel.setImageDrawable(getDrawable(R.drawable.ic_xls_premium));
            btnShare.setAlpha((float) 0.6);
            btnShare.setEnabled(false);
            txtDownloadPdf.setAlpha((float) 0.6);
            txtDownloadPdf.setEnabled(false);


        } else {
            // Resets the highlight to the PDF report option each time the options are enabled.
            clearReportBackgrounds();

            imgInvoicePdf.setImageDrawable(getDrawable(R.drawable.ic_pdf_icon));
            imgReportPdf.setImageDrawable(getDrawable(R.drawable.ic_pdf_icon));
            imgReportExcel.setImageDrawable(getDrawable(R.drawable.ic_xls));
            btnShare.setAlpha((float) 1);
            btnShare.setEnabled(true);
            txtDownloadPdf.setAlpha((float) 1);
            txtDownloadPdf.setEnabled(true);
        }
    }

    /**
     * Marks the PDF report option as selected and removes the highlight from the Excel report and
     * the invoice options.
     */
    private void clearReportBackgrounds() {


        imgReportPdf.setBackground(getDrawable(R.drawable.pdf_selector));
        imgReportExcel.setBackground(null);
        imgInvoicePdf.setBackground(null);

    }


    /**
     * Writes a downloaded report to shared storage and then shares it or shows a toast. The name
     * is the current millisecond count plus an extension, so a count N gives "N.pdf" for PDF and
     * "N.xlsx" for Excel, and repeated downloads do not overwrite each other.
     */
    private void saveDownloadedFile(final ResponseBody body, final boolean isPdf, final boolean isShare) {

        InputStream is = null;

        final String fileName = isPdf ? System.currentTimeMillis() + ".pdf" : System.currentTimeMillis() + ".xlsx";
        OutputStream os = null;
        File newFolder = null;
        File outputFile;

        try {
            try {
                // From API 30 the folder sits under the public Documents directory. mkdir creates
                // one level only, which is enough because Documents is the parent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    newFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/WAC");


                    if (!newFolder.exists()) {
                        newFolder.mkdir();
                    }

                    outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/WAC/" + fileName);

                } else {

                    // Below API 30 the WAC folder is placed at the external storage root; mkdirs
                    // creates any missing parents, and the file is created empty before the write.
                    newFolder = new File(Environment.getExternalStorageDirectory().getPath(), "WAC");
                    if (!newFolder.exists()) {
                        newFolder.mkdirs();
                    }

                    outputFile = new File(newFolder, fileName);
                    try {
                        outputFile.createNewFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                }


                // The body is copied in 4096-byte chunks, so a large report is never held in
                // memory all at once.
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                is = body.byteStream();
                // On API 29 no FileOutputStream is opened; the stream goes to saveToMediaStore,
                // which writes it through MediaStore and handles sharing or the toast itself.
                os = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ? null : new FileOutputStream(outputFile);
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    this.saveToMediaStore(appContext, is, fileName, isShare, isPdf);
                } else {
                    while (true) {
                        int read = is.read(fileReader);

                        // A read of -1 marks the end of the response body; any other count,
                        // including 0, is written and the loop continues.
                        if (read == -1) {
                            break;
                        }

                        os.write(fileReader, 0, read);

                        fileSizeDownloaded += read;

                    }

                    // Flushing before sharing makes sure the receiving app sees the whole file and
                    // not a partly written one.
                    os.flush();

                    if (isShare) {

                        shareFile(outputFile);
                    } else {

                        Toast.makeText(appContext, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();

                    }

                }

            } finally {
                // Both streams are closed here whether the copy succeeded or threw; on API 29 os
                // stays null, so only the input stream is closed.
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            }
        } catch (IOException e) {
            // Write failures are dropped silently
        }


    }




    /**
     * Shares a file saved in the WAC folder through the system chooser. FileProvider turns the
     * path into a content URI under the authority package name plus ".provider", which must match
     * a provider declared for the app.
     */
    private void shareFile(File file) {

        String[] supportedMimeTypes = new String[] {
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/pdf"};

        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for that provider.
        Uri uri = FileProvider.getUriForFile(this.appContext, getApplicationContext().getPackageName() + ".provider", file);

        Intent sendFileIntent = new Intent();
        sendFileIntent.setAction(android.content.Intent.ACTION_SEND);
        // The intent carries the report's own type, PDF or Excel workbook.
        sendFileIntent.setType(file.getName().endsWith(".pdf") ? "application/pdf" : "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // EXTRA_MIME_TYPES lists the two spreadsheet types and PDF, alongside the single type set
        // above.
        sendFileIntent.putExtra(android.content.Intent.EXTRA_MIME_TYPES, supportedMimeTypes);
        sendFileIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // The user's choice in the chooser is not known in advance, so read access to the URI is
        // passed through the intent to whichever app the user picks.
        sendFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(sendFileIntent, "Choose app to share"));
    }



    /**
     * Replaces the shown payslips with the response's list. A null or empty list clears the old
     * entries and shows a toast, so a workplace without payslips never keeps the previous
     * workplace's rows.
     */
    private void addPayslips(PayslipListResponse payslipListResponse) {


        if(payslipListResponse.getPayslips()!=null && !payslipListResponse.getPayslips().isEmpty()){
            this.paySlips.clear();
            this.paySlips.addAll(payslipListResponse.getPayslips());
            this.payPeriodAdapter.notifyDataSetChanged();

        }else{

            this.paySlips.clear();
            this.payPeriodAdapter.notifyDataSetChanged();
            Toast.makeText(appContext, "Payslips not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the starting workplace and dates. An intent that carries workplace_id also brings a
     * workplace name and start and end dates as day-month-year strings; without it, the session's
     * record workplace is used under the conditions below.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("workplace_id")) {
            workplaceId = getIntent().getStringExtra("workplace_id");
            txtJobName.setText(getIntent().getStringExtra("workplace_name"));

            String startDate = getIntent().getStringExtra("start_date");
            String endDate = getIntent().getStringExtra("end_date");


            // The same input strings are turned into display text for the labels and into ISO
            // strings used only for splitting below.
            txtDateFrom.setText(AppUtils.formatDayMonthYearFromDmy(startDate));
            txtDateTo.setText(AppUtils.formatDayMonthYearFromDmy(endDate));

            startDateFormatted = AppUtils.convertDmyToIso(startDate);
            endDateFormatted = AppUtils.convertDmyToIso(endDate);

            // The raw intent strings become the request parameters, so they are in the form the
            // server gets from the pickers.
            fromDateParam = startDate;
            toDateParam = endDate;


            // Splitting the ISO dates seeds the pickers with the incoming dates. A
            // NumberFormatException stops the parsing partway, so parts parsed before the failure
            // keep their new values and the rest stay 0.
            try {
                fromDay = Integer.parseInt(AppUtils.getDayOfMonthFromIsoDate(startDateFormatted));
                fromMonth = Integer.parseInt(AppUtils.getMonthNumber(startDateFormatted));
                fromYear = Integer.parseInt(AppUtils.getYearFromIsoDate(startDateFormatted));

                toDay = Integer.parseInt(AppUtils.getDayOfMonthFromIsoDate(endDateFormatted));
                toMonth = Integer.parseInt(AppUtils.getMonthNumber(endDateFormatted));
                toYear =  Integer.parseInt(AppUtils.getYearFromIsoDate(endDateFormatted));



            }catch (NumberFormatException e){
                e.printStackTrace();
            }


        } else {

            // The session workplace is used only when an industry is selected and the intent
            // carries isMultipleWorkplaceSelected set to false; a missing extra leaves workplaceId
            // null.
            if(SessionState.isIndustrySelected){
                if (getIntent().hasExtra("isMultipleWorkplaceSelected") && !getIntent().getBooleanExtra("isMultipleWorkplaceSelected", false)) {

                    txtJobName.setText(SessionState.recordWorkplaceName);

                    workplaceId = SessionState.recordWorkplaceId;
                }
            }

        }


        // Runs in every case, also when workplaceId is still null.
        fetchPayslips(workplaceId);


    }


    /**
     * Prepares the screen in a fixed order: appContext must be set first, because the dialogs,
     * toasts and network calls all use it.
     */
    private void init() {


        appContext = this;

        addButton.setVisibility(View.GONE);

        dayTv.setText(getString(R.string.export_document));

        readIntentExtras();

        bindClickListeners();


        // This creates firebaseAnalytics and analyticsParams. logExportDetails and
        // logInvoiceFlowStarted clear that bundle, so they depend on this call having run first.
        logScreenAnalytics();

    }

    /**
     * Switches to the pay-period path; setPayPeriodMode also clears any earlier selection.
     */
    private void onPayDayClick(View view){


        setPayPeriodMode(true);




    }

    /**
     * Switches to the from/to date path, with the same clearing of earlier choices.
     */
    private void onPayDateClick(View view){


        setPayPeriodMode(false);




    }

    /**
     * Opens the payslip list only when at least one payslip is loaded; an empty or null list shows
     * the dialog that points the user to the date path instead.
     */
    private void onPayPeriodSelectorClick(View view){


        if(this.paySlips!=null && this.paySlips.size()>0){
            cvPayPeriodRv.setVisibility(View.VISIBLE);
        }else{
            showNoEstimateDialog();
        }



    }

    /**
     * Shows a message with no heading saying that no payslip estimate exists yet. The layout's OK
     * text dismisses it, as does a touch outside.
     */
    private void showNoEstimateDialog() {


        View dialogView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = dialogView.findViewById(R.id.txtOk);
        TextView txtHeading = dialogView.findViewById(R.id.txtInfoHeading);
        TextView txtText = dialogView.findViewById(R.id.txtInformationText);

        txtHeading.setVisibility(View.GONE);
        txtText.setText("We haven't generated your payslip estimate yet. You can select a pay period after your next payday. Select 'By date' to continue.");

        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Switches between the two ways of choosing the period and clears every earlier choice in
     * both. The tab highlights, text colours and the visible section (pay-period selector or
     * from/to row) flip together; leaving date mode also hides the open payslip list.
     */
    private void setPayPeriodMode(boolean payPeriodMode) {

        this.payPeriodMode = payPeriodMode;

        if(payPeriodMode){
            txtByPayday.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_turqouise));
            txtByPayDate.setBackground(null);

            llPayPeriodTypes.setBackground(getDrawable(R.drawable.rounded_rectangle_turquoise_border));
            txtByPayday.setTextColor(getColor(R.color.white));
            txtByPayDate.setTextColor(getColor(R.color.app_black));

            llFromTo.setVisibility(View.GONE);
            llPayPeriod.setVisibility(View.VISIBLE);

        }else{

            cvPayPeriodRv.setVisibility(View.GONE);

            txtByPayDate.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_turqouise));
            txtByPayday.setBackground(null);

            llPayPeriodTypes.setBackground(getDrawable(R.drawable.rounded_rectangle_turquoise_border));
            txtByPayDate.setTextColor(getColor(R.color.white));
            txtByPayday.setTextColor(getColor(R.color.app_black));

            llFromTo.setVisibility(View.VISIBLE);
            llPayPeriod.setVisibility(View.GONE);

        }

        // Both modes start empty after a switch, so a pay period or date pair from the other mode
        // cannot reach a request. The stored day, month and year parts are kept, so the pickers
        // reopen on the last chosen dates.
        payPeriodId = null;

        txtPayDay.setText("");
        txtPayDayText.setText("");

        txtPayPeriod.setText("");
        txtPayPeriodText.setText("");


        fromDateParam = null;
        toDateParam = null;

        txtDateFrom.setText("");
        txtDateTo.setText("");



    }

    /**
     * Binds the clicks that onClick handles; the pay-mode tabs and the pay-period selector get
     * their own lambdas in onCreate instead.
     */
    private void bindClickListeners() {
        txtDateFrom.setOnClickListener(this);
        txtDateTo.setOnClickListener(this);
        txtJobName.setOnClickListener(this);
        backButton.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        txtDownloadPdf.setOnClickListener(this);

        imgReportPdf.setOnClickListener(this);
        imgReportExcel.setOnClickListener(this);
        imgInvoicePdf.setOnClickListener(this);

        llInvoiceInfo.setOnClickListener(this);
        llReportInfo.setOnClickListener(this);




    }

    /**
     * Shows the given text in the shared information layout and closes it on the layout's OK text
     * or a touch outside. The invoice and report info rows use it.
     */
    private void showInfoDialog(String text) {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);

        final TextView txtOk = dialogView.findViewById(R.id.txtOk);
        TextView txtText = dialogView.findViewById(R.id.txtInformationText);

        txtText.setText(text);

        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Logs the screen view and the record-export event to Firebase and to both in-app trackers.
     * The device id and user id are stored in analyticsParams for the first event only, because
     * later logs clear that bundle before filling it.
     */
    private void logScreenAnalytics() {

        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Records Export", null);

        this.analyticsParams = new Bundle();
        this.analyticsParams.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        this.analyticsParams.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        this.firebaseAnalytics.logEvent("record_report_show", this.analyticsParams);
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C03_user_record_export, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C03_user_record_export, null, null);
    }

    /**
     * Logs which file type and which way of delivery were used. The bundle is cleared first, so
     * the device and user ids from logScreenAnalytics are not sent again.
     */
    public void logExportDetails(String file_type, String sharing_option) {

        this.analyticsParams.clear();
        this.analyticsParams.putString("file_type", file_type);
        this.analyticsParams.putString("sharing_option", sharing_option);
        this.firebaseAnalytics.logEvent("C04_user_record_export_details", this.analyticsParams);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C04_user_record_export_details, AppUtils.bundleToJson(this.analyticsParams));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C04_user_record_export_details, AppUtils.bundleToMap(this.analyticsParams), this.analyticsParams);
    }

    /**
     * Records the start of the invoice flow; the cleared bundle is not passed, and every tracker
     * call gets null parameters.
     */
    public void logInvoiceFlowStarted(){

        this.analyticsParams.clear();

        this.firebaseAnalytics.logEvent("IN01_invoice_flow_started", null);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.IN01_invoice_flow_started, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.IN01_invoice_flow_started, null, null);

    }

    /**
     * Picks the permissions for the storage path that saveDownloadedFile will use. From API 30
     * nothing is requested and the download starts at once; API 29 asks only for read access, and
     * older versions ask for write and read.
     */
    private void requestStoragePermission(final boolean isPdf, final boolean isShare) {

        int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion >= Build.VERSION_CODES.R) {
            downloadReport(isPdf, isShare);
        } else {
            final String[] permissionMaterials;

            if (sdkVersion == Build.VERSION_CODES.Q) {
                permissionMaterials = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            } else {
                permissionMaterials = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            // RxPermissions emits a single true only when all the requested permissions are
            // granted, and that value goes to onPermissionResult.
            new com.tbruyelle.rxpermissions2.RxPermissions(this).request(permissionMaterials)
                    .subscribe(isGranted ->

                            NewRecordExportActivity.this.onPermissionResult(isPdf, isShare, isGranted));

        }

    }

    /**
     * Refreshes the error labels and reports whether the selected mode has the input it needs. It
     * returns false when date mode lacks either date or the range fails isValidDateRange, or when
     * pay-period mode has no payPeriodId.
     */
    private boolean validateInputs() {

        boolean isFormValid = true;

        if (TextUtils.isEmpty(workplaceId)) {
            txtJobError.setVisibility(View.VISIBLE);
        }else{
            txtJobError.setVisibility(View.GONE);
        }


        if (!payPeriodMode) {

            // When one or both dates are missing, each label is set on its own, so only the empty
            // date shows an error and the range is not checked.
            if (fromDateParam == null || toDateParam == null) {

                if (fromDateParam == null) {
                    txtDateFromError.setVisibility(View.VISIBLE);
                } else {
                    txtDateFromError.setVisibility(View.GONE);
                }

                if (toDateParam == null) {
                    txtDateToError.setVisibility(View.VISIBLE);
                } else {
                    txtDateToError.setVisibility(View.GONE);
                }

                isFormValid = false;

            }else{
                if(!isValidDateRange(fromDateParam, toDateParam)){
                    Toast.makeText(this, "Please enter valid from - to dates", Toast.LENGTH_SHORT).show();
                    isFormValid = false;
                }
            }


        }else{

            // In pay-period mode the date pair is not read here, since it is derived from the same
            // payslip that sets payPeriodId.
            if(TextUtils.isEmpty(payPeriodId)){
                txtPayPeriodError.setVisibility(View.VISIBLE);
                isFormValid = false;
            }else{
                txtPayPeriodError.setVisibility(View.GONE);
            }

        }

        return isFormValid;
    }


    /**
     * Asks the server to create an invoice for the workplace and date pair, then opens
     * InvoiceDetailsActivity with the returned invoice. The progress dialog is dismissed on each
     * callback path, and every failure ends in an error dialog.
     */
    private void fetchInvoice() {
        AppUtils.showProgressDialog(appContext);
        try {

            final Call<InvoiceResponse> createInvoiceCall = ApiClient2.getClient(appContext)
                    .create(WorkplaceApi.class)
                    .createInvoice(workplaceId, fromDateParam, toDateParam);
            createInvoiceCall.enqueue(new retrofit2.Callback<InvoiceResponse>() {
                @Override
                public void onFailure(final Call<InvoiceResponse> call, final Throwable t) {
                    AppUtils.dismissProgressDialog();

                    ErrorDialogs.showErrors(appContext, null, null);

                }

                @Override
                public void onResponse(final Call<InvoiceResponse> call, final Response<InvoiceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {

                            new com.google.gson.Gson().toJson(response.body());
                            // A 2xx response can still report failure in its body, so isSuccess
                            // decides between opening the invoice and showing the returned errors
                            // and notice.
                            if (response.body().isSuccess()) {

                                // Opened through resultLauncher so that a result code of 1000 from
                                // the invoice screen also closes this one in onReturnResult.
                                resultLauncher.launch(new Intent(appContext, InvoiceDetailsActivity.class)
                                        .putExtra("invoice_details", response.body().getInvoice()));


                            } else {

                                ErrorDialogs.showErrors(appContext, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(appContext, response.code(), response.body().getErrors());

                        }

                    } else {
                        ErrorDialogs.showErrors(appContext, null, null);

                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Requests the records report for the workplace and date pair, in "pdf" or "excel" format and
     * with the "completed" status, then hands a successful body to saveDownloadedFile along with
     * the share-or-download choice.
     */
    private void downloadReport(final boolean isPdf, final boolean isShare) {
        AppUtils.showProgressDialog(appContext);
        try {

            final Call<ResponseBody> downloadRequest = ApiClient2.getClient(appContext)
                    .create(WorkplaceApi.class)
                    .downloadRecordsReport(workplaceId, fromDateParam, toDateParam, isPdf ? "pdf" : "excel", "completed");
            downloadRequest.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                    AppUtils.dismissProgressDialog();

                    ErrorDialogs.showErrors(appContext, null, null);

                }

                @Override
                public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {

                            // The body's stream is read inside saveDownloadedFile.
                            saveDownloadedFile(response.body(), isPdf, isShare);

                        } else {
                            AppUtils.dismissProgressDialog();

                        }

                    } else {
                        ErrorDialogs.showErrors(appContext, null, null);

                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }


    /**
     * Loads the payslip periods for a workplace, showing a progress dialog until the reply. The
     * list is replaced only when the body reports isSuccess.
     */
    private void fetchPayslips(String workPlaceId) {
        AppUtils.showProgressDialog(appContext);
        try {

            final Call<PayslipListResponse> payslipsCall = ApiClient2.getClient(appContext)
                    .create(WorkplaceApi.class)
                    .getWorkplacePayslips(workPlaceId);
            payslipsCall.enqueue(new retrofit2.Callback<PayslipListResponse>() {
                @Override
                public void onFailure(final Call<PayslipListResponse> call, final Throwable t) {
                    AppUtils.dismissProgressDialog();

                    new StringBuilder().append("").append(t.getMessage());

                    ErrorDialogs.showErrors(appContext, null, null);

                }

                @Override
                public void onResponse(final Call<PayslipListResponse> call, final Response<PayslipListResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {

                            PayslipListResponse payPeriods = response.body();

                            if (payPeriods.isSuccess()) {
                                new com.google.gson.Gson().toJson(response.body());

                                // Any exception while filling the list is only printed, so a bad
                                // item cannot take down the callback.
                                try {

                                    addPayslips(payPeriods);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {

                            // A non-2xx reply is passed to showResponseErrors with its HTTP status
                            // and the body's errors.
                            ErrorDialogs.showResponseErrors(appContext, response.code(), response.body().getErrors());

                        }

                    } else {

                        ErrorDialogs.showErrors(appContext, null, null);

                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Shown when no industry is selected, so no workplace can be picked. One option opens the
     * first workplace-setup step, and OK leaves this screen.
     */
    private void showAddWorkplaceDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_export_add_workplace_dialog, null);

        addWorkplaceText = dialogView.findViewById(R.id.add_workplace_tv);
        okText = dialogView.findViewById(R.id.ok_tv);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false).setPositiveButton("", null)
                .setNeutralButton("", null).setView(dialogView);
        final android.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        addWorkplaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(NewRecordExportActivity.this, WorkPlaceStepOneActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * With an industry selected, opens the workplace picker for a result handled in
     * onActivityResult; otherwise offers to add a workplace.
     */
    private void openWorkplacePicker() {

        if(SessionState.isIndustrySelected) {
            // workplacePickerResultCode is set to the same 3030 value used as the request code.
            SessionState.workplacePickerResultCode = workplaceRequestCode;
            Intent i = new Intent(this, AddWorkPlaceTrackHourActivity.class);
            startActivityForResult(i, workplaceRequestCode);
        }else{
            showAddWorkplaceDialog();
        }

    }




    /**
     * Opens the start-date picker on the last chosen start date, or on today when none has been
     * chosen. The picker takes a 0-based month while fromMonth holds a 1-based one, hence the
     * minus one.
     */
    private void showFromDatePicker() {

        final Calendar calendar = Calendar.getInstance();


        int newYear = fromYear;
        int newMonth = fromMonth - 1;
        int newDay = fromDay;

        if (newDay == 0) {
            Calendar cal1 = Calendar.getInstance();
            newYear = cal1.get(Calendar.YEAR);
            newMonth = cal1.get(Calendar.MONTH);
            newDay = cal1.get(Calendar.DAY_OF_MONTH);
        }

        this.fromDatePicker = new DatePickerDialog(NewRecordExportActivity.this, R.style.CustomDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Display text uses "dd MMM yyyy" with a zero-padded day, while
                        // fromDateParam is built without padding; picking day 5 of month index 2
                        // shows "05" and stores "5/3/" followed by the year.
                        final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                        final SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
                        String inputString;
                        String inputStringMonth;

                        calendar.set(year, monthOfYear, dayOfMonth);
                        Date monthDate = calendar.getTime();
                        inputStringMonth = sdfMonth.format(monthDate);

                        Date date = calendar.getTime();
                        inputString = sdf.format(date);

                        txtDateFrom.setText(inputString);

                        // Choosing a date clears only this date's error label; the range itself is
                        // checked later in validateInputs.
                        if (txtDateFromError.getVisibility() == View.VISIBLE) {
                            txtDateFromError.setVisibility(View.GONE);
                        }

                        fromDateParam =  dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        fromDay = dayOfMonth;
                        // monthOfYear is 0-based, so the stored month is shifted to 1-based to
                        // match readIntentExtras and the minus one used when reopening.
                        fromMonth = monthOfYear + 1;
                        fromYear = year;



                    }
                }, newYear, newMonth, newDay);

        // The dialog buttons exist only after show(), so the colours can be set only after that
        // call.
        this.fromDatePicker.show();
        this.fromDatePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources()
                .getColor(R.color.colorPrimary));
        this.fromDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources()
                .getColor(R.color.colorPrimary));


    }

    /**
     * Same as the start-date picker but for the end date and the to fields, with the same 0-based
     * and 1-based month handling.
     */
    private void showToDatePicker() {

        final Calendar calendar = Calendar.getInstance();


        int newYear = toYear;
        int newMonth = toMonth - 1;
        int newDay = toDay;

        if (newDay == 0) {
            Calendar cal1 = Calendar.getInstance();
            newYear = cal1.get(Calendar.YEAR);
            newMonth = cal1.get(Calendar.MONTH);
            newDay = cal1.get(Calendar.DAY_OF_MONTH);
        }

        this.toDatePicker = new DatePickerDialog(NewRecordExportActivity.this, R.style.CustomDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                        final SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
                        String inputString;
                        String inputStringMonth;

                        calendar.set(year, monthOfYear, dayOfMonth);
                        Date monthDate = calendar.getTime();
                        inputStringMonth = sdfMonth.format(monthDate);

                        Date date = calendar.getTime();
                        inputString = sdf.format(date);

                        txtDateTo.setText(inputString);
                        // Built the same way as fromDateParam, day/month/year without padding, so
                        // isValidDateRange can compare the two.
                        toDateParam =  dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

                        if (txtDateToError.getVisibility() == View.VISIBLE) {
                            txtDateToError.setVisibility(View.GONE);
                        }

                        toDay = dayOfMonth;
                        toMonth = monthOfYear + 1;
                        toYear = year;


                    }
                }, newYear, newMonth, newDay);

        this.toDatePicker.show();
        this.toDatePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources()
                .getColor(R.color.colorPrimary));
        this.toDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources()
                .getColor(R.color.colorPrimary));


    }


    /**
     * A result code of 1000 from the invoice screen closes this screen as well; any other code
     * leaves it open.
     */
    private void onReturnResult(ActivityResult result) {

        if (result.getResultCode() == 1000) {

            finish();
        }

    }

    /**
     * Receives the combined permission answer. A grant checks the inputs again and only then
     * downloads and logs the export, recording "pdf" or "excel" and "share" or "download"; a
     * refusal only shows a toast.
     */
    private void onPermissionResult(final boolean isPdf, final boolean isShare, final Boolean result) {
        this.permissionGranted = result;


        if (result) {

            if(validateInputs()){
                downloadReport(isPdf, isShare);

                logExportDetails(isPdf?"pdf":"excel", isShare?"share":"download");
            }


        } else {

            Toast.makeText(this.appContext, "Please grant permission for download the file", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Applies a tapped payslip row: it closes the list, shows the period and the payday, stores
     * the payslip id and sets the date pair from the payslip's start and end. Only clicks on the
     * llMain view are handled.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.llMain) {

            cvPayPeriodRv.setVisibility(View.GONE);
            txtPayPeriodError.setVisibility(View.GONE);


            // Payslip dates arrive as yyyy-MM-dd and are reformatted to "dd MMM yyyy" for the
            // period label.
            String dateFrom = AppUtils.reformatDate(this.paySlips.get(position).getStart_date(), "yyyy-MM-dd", "dd MMM yyyy");
            String dateTo =  AppUtils.reformatDate(this.paySlips.get(position).getEnd_date(), "yyyy-MM-dd", "dd MMM yyyy");
            String payPeriodDate = dateFrom + " - " + dateTo;

            txtPayPeriod.setText(payPeriodDate);
            txtPayPeriodText.setText(getString(R.string.pay_period_with_colon));


            // The payday's two-digit day gets its suffix from the parsed number: "02" parses to 2
            // and becomes "02nd", then a space and the month and year are added.
            String paymentDateTemp = AppUtils.reformatDate(this.paySlips.get(position).getPay_date(), "yyyy-MM-dd", "dd");
            String paymentDate = paymentDateTemp+ordinalSuffix(Integer.parseInt(paymentDateTemp))+" "+ AppUtils.reformatDate(this.paySlips.get(position).getPay_date(), "yyyy-MM-dd", "MMM yyyy");
            txtPayDay.setText(paymentDate);
            txtPayDayText.setText(getString(R.string.payday_with_colon));




            payPeriodId = this.paySlips.get(position).getId();


            // Called before the date pair is set; in pay-period mode validateInputs reads only
            // payPeriodId, so the order does not affect the result.
            validateInputs();


            // Conversion to dd/MM/yyyy gives the same form the pickers produce and
            // isValidDateRange parses.
            fromDateParam = AppUtils.reformatDate(this.paySlips.get(position).getStart_date(), "yyyy-MM-dd", "dd/MM/yyyy");
            toDateParam =  AppUtils.reformatDate(this.paySlips.get(position).getEnd_date(), "yyyy-MM-dd", "dd/MM/yyyy");

        }



    }

    /**
     * Returns the English ordinal suffix for a day number. Days 11 to 13 are matched first and
     * take "th", so 11 gives "th" while 21 gives "st", 22 "nd", 23 "rd", and any day ending in 0
     * or 4 to 9 gives "th".
     */
    private String ordinalSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:  return "st";
            case 2:  return "nd";
            case 3:  return "rd";
            default: return "th";
        }
    }


    /**
     * Used only on API 29. The entry is created through MediaStore under Documents/WAC and filled
     * from inputStream. A failed copy or final stream check reaches the caller as an IOException.
     */
    private void saveToMediaStore(Context context, InputStream  inputStream,String fileName,boolean isShare, boolean isPdf) throws IOException {
        // The check on the literal "WAC" always passes, so the relative path is always Documents
        // followed by "/WAC".
        String relativeLocation = Environment.DIRECTORY_DOCUMENTS;

        if(!TextUtils.isEmpty("WAC")){
            relativeLocation = relativeLocation + File.separator+"WAC";
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, isPdf?"application/pdf":"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
        contentValues.put(MediaStore.Images.Media.TITLE, "SomeName");
        // MediaStore's DATE_ADDED is in seconds, hence the division by 1000, while DATE_TAKEN is
        // in milliseconds.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        final ContentResolver resolver = context.getContentResolver();

        OutputStream stream = null;
        Uri uri = null;

        try {

            // The entry goes into the external files collection; insert returns the content URI
            // used for every later write, update and delete.
            final Uri contentUri = MediaStore.Files.getContentUri("external");
            uri  = resolver.insert(contentUri, contentValues);

            try {

                ParcelFileDescriptor pfd;
                pfd = getContentResolver().openFileDescriptor(uri, "w");

                FileOutputStream fileOutputStream =
                        new FileOutputStream(pfd.getFileDescriptor());



                byte[] buffer = new byte[4*1024]; // or other buffer size
                int read;

                // The loop ends on any read that returns 0 or less, including the -1 that marks
                // the end of the stream.
                while ((read = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, read);
                }

                fileOutputStream.close();
                inputStream.close();

                pfd.close();
            }
            catch (Exception e) {
                e.printStackTrace();
                // Any failure during the copy is wrapped as IOException so that it reaches the
                // outer catch, which deletes the entry.
                throw new IOException(e);
            }

            contentValues.clear();
            // Setting IS_PENDING to 0 makes the entry visible to other apps. A failed copy is
            // rethrown above, so it deletes the entry instead.
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            getContentResolver().update(uri, contentValues, null, null);


            // Opening the entry in append mode is the last check before sharing; a null stream is
            // turned into an IOException, which also deletes the entry.
            stream = resolver.openOutputStream(uri, "wa");

            if (stream == null) {
                throw new IOException("Failed to get output stream.");
            }

            if (isShare) {

                // A content URI from MediaStore is shared directly, without going through
                // FileProvider.
                shareUri(uri);
            } else {

                Toast.makeText(context, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();

            }




        } catch (IOException e) {
            // Don't leave an orphan entry in the MediaStore
            resolver.delete(uri, null, null);

            throw e;
        }finally {

            if(stream!=null){
                stream.close();
            }


        }
    }


    /**
     * Shares a MediaStore entry through the system chooser; the intent's type is the MIME type the
     * resolver reports for the URI, which saveToMediaStore set when it created the entry.
     */
    private void shareUri(Uri uri){

        String[] supportedMimeTypes  = new String[] {
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" ,
                "application/pdf"};

        Intent sendFileIntent = new Intent();
        sendFileIntent.setAction(android.content.Intent.ACTION_SEND);
        sendFileIntent.setType(getContentResolver().getType(uri));
        sendFileIntent.putExtra(android.content.Intent.EXTRA_MIME_TYPES, supportedMimeTypes);
        sendFileIntent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(sendFileIntent, "Choose app to share"));

    }


    /**
     * Tells whether the first date is strictly before the second, both in day/month/year form;
     * unpadded input from the pickers parses the same way as padded input. A parse failure is
     * printed and returns false, and the same day used as both from and to gives compareTo 0, so a
     * one-day range is rejected.
     */
    public boolean isValidDateRange(String firstDate, String secondDate) {
        boolean isValid = false;
        try {

            String format = "dd/MM/yyyy";

            SimpleDateFormat sdf = new SimpleDateFormat(format);

            Date date1 = sdf.parse(firstDate);
            Date date2 = sdf.parse(secondDate);

            System.out.println("Date1" + sdf.format(date1));
            System.out.println("Date2" + sdf.format(date2));
            System.out.println();

            // Only a start date strictly before the end date is valid
            if (date1.compareTo(date2) < 0) {
                System.out.println("Date1 is before Date2");
                isValid = true;
            }

            System.out.println();

        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return isValid;
    }

}
