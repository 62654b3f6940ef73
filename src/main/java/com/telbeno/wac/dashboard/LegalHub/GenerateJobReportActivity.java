/*
 * Lets the user pick a workplace, a pay period from that workplace's payslips and a report format,
 * then submits a pay dispute and downloads the matching records report. The report is either saved
 * to device storage or handed to a share chooser. init loads the workplace list, prefills from a
 * dispute passed in the intent, and fetches payslips. The submit button runs submitDispute, which
 * on success chains into requestStoragePermissionAndDownload, then downloadReport, then
 * saveReportFile. The fields workplaceId, payslipId and fileType are the shared selection state;
 * together they decide whether the submit button counts as ready, and the dispute field carries
 * the server's record between calls.
 */
package com.telbeno.wac.dashboard.LegalHub;

import retrofit2.Call;
import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.Record.AddWorkListingForRecordActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.legalHub.DisputeResponse;
import com.telbeno.wac.model.legalHub.UserPayDispute;
import com.telbeno.wac.model.payslip.PayslipListResponse;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * The activity is its own click listener for the header, format icons, pay-period row, info row,
 * job name and submit button. It is also the item listener for the pay-period list, so every user
 * action lands in onClick or onItemClick.
 */
public class GenerateJobReportActivity extends WacBaseActivity implements View.OnClickListener, PaySlipAdapter.OnItemClickListener {
     /**
      * Set in init. It records the screen name and, after a successful report download, the
      * dispute-started event.
      */
     private FirebaseAnalytics firebaseAnalytics;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.imgReportPdf)
    ImageView imgReportPdf;
    @BindView(R.id.imgReportExcel)
    ImageView imgReportExcel;
    @BindView(R.id.btnAttachDownload)
    Button btnAttachDownload;

    @BindView(R.id.txtJobName)
    TextView txtJobName;
    @BindView(R.id.txtJobError)
    TextView txtJobError;
    @BindView(R.id.txtPayPeriod)
    TextView txtPayPeriod;
    @BindView(R.id.txtPayPeriodLabel)
    TextView txtPayPeriodLabel;
    @BindView(R.id.txtPayPeriodText)
    TextView txtPayPeriodText;
    @BindView(R.id.txtPayPeriodError)
    TextView txtPayPeriodError;
    @BindView(R.id.txtPayDay)
    TextView txtPayDay;
    @BindView(R.id.txtPayDayText)
    TextView txtPayDayText;

    @BindView(R.id.llPayPeriod)
    LinearLayout llPayPeriod;
    @BindView(R.id.llReportInfo)
    LinearLayout llReportInfo;


    @BindView(R.id.cvPayPeriodRv)
    CardView cvPayPeriodRv;
    @BindView(R.id.rvPayPeriod)
    RecyclerView rvPayPeriod;

    /**
     * Wraps the very list object held in payslips, so clearing or filling that list and then
     * calling notifyDataSetChanged is how the pay-period list is refreshed.
     */
    PaySlipAdapter payPeriodAdapter;
    /**
     * Filled only by showPayslips and emptied by loadPayslips whenever a response arrives; onClick
     * uses its size to decide between opening the list and showing the no-payslips popup.
     */
    private List<PaySlip> payslips;

    private Context context;
    /**
     * The dispute received through the "myDispute" extra, replaced by the server's copy after a
     * successful submit. Its id is sent when submitting, and its start and end dates bound the
     * downloaded report. If no extra was given, the dereference in submitDispute throws inside its
     * try block and ends in the generic error dialog.
     */
    private UserPayDispute dispute;

    /**
     * The three selections that updateAttachButtonState checks. workplaceId comes from the picker,
     * prefill or the single-workplace case; payslipId from the list or prefill; fileType is "pdf"
     * or "excel".
     */
    String payslipId = null;
    String workplaceId = null;
    String fileType = null;
    /**
     * Holds the latest result delivered to onPermissionResult.
     */
    boolean permissionGranted = true;
    String defaultPdfUrl = "https://www.clickdimensions.com/links/TestPDFfile.pdf";
    boolean openAfterDownload = true;

    /**
     * Becomes true once the user picks a pay period or a new workplace on this screen. For a
     * dispute past step "1", this makes submit ask for confirmation first, because changing the
     * period resets the checklist.
     */
    boolean payPeriodSelected = false;

    /**
     * Request code for the workplace picker; onActivityResult matches on it.
     */
    private final int workplaceRequestCode = 3030;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_job_report);
        // Binding has to come before init, because init immediately reads and configures the bound
        // views.
        ButterKnife.bind(this);
        init();
    }

    //region onClick method
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.llPayPeriod:
                // The pay-period list opens only after payslips have loaded; with none loaded, the
                // user gets the explanation popup instead.
                if (payslips != null && payslips.size() > 0) {
                    cvPayPeriodRv.setVisibility(View.VISIBLE);
                } else {
                    showNoPayslipsPopup();
                }
                break;
            case R.id.txtJobName:
                // Hides the open list first, since picking a new workplace clears and reloads the
                // payslips behind it.
                cvPayPeriodRv.setVisibility(View.GONE);
                openWorkplaceSelection();
                break;
            case R.id.llReportInfo:
                showInfoPopup(getString(R.string.info_report_generate_report));
                break;
            case R.id.btnAttachDownload:
                //when submit button is clicked
                if (!TextUtils.isEmpty(workplaceId)) {
                    txtJobError.setVisibility(View.GONE);
                } else {
                    txtJobError.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(payslipId)) {
                    txtPayPeriodError.setVisibility(View.GONE);
                } else {
                    txtPayPeriodError.setVisibility(View.VISIBLE);
                }

                // Submits only when workplace, payslip and format are all set.
                if (updateAttachButtonState()) {

                    // Example: a dispute at step "2" where the user has just picked a different
                    // period shows the confirmation dialog. A step "1" dispute, or an unchanged
                    // prefilled selection, submits straight away.
                    if (dispute != null && !dispute.getCurrentStep().equalsIgnoreCase("1") && payPeriodSelected) {
                        showDisputeConfirmDialog();
                    } else {
                        submitDispute();
                    }
                }
                break;
             case R.id.imgReportPdf:
                selectPdf();
               break;

            case R.id.imgReportExcel:
                selectExcel();
                break;


        }
    }

    private void selectExcel() {
        // Stores the format sent to the server by submitDispute; later, comparing it with "pdf"
        // decides which format to download. Clearing the other icon's background keeps only one
        // format highlighted.
        fileType = "excel";
        Drawable xlsDrawable = getDrawable(R.drawable.xls_selector);
        imgReportPdf.setBackground(null);
        imgReportExcel.setBackground(xlsDrawable);
        updateAttachButtonState();

    }

    private void selectPdf() {
        fileType = "pdf";
        Drawable pdfDrawable = getDrawable(R.drawable.pdf_selector);
        imgReportExcel.setBackground(null);
        imgReportPdf.setBackground(pdfDrawable);
        updateAttachButtonState();
    }

    /**
     * Asks before resubmitting a dispute that is past step "1". Only the Yes text view goes on to
     * submitDispute; Cancel or tapping outside leaves the selection as it is.
     */
    private void showDisputeConfirmDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.custom_popup_dispute, null);
        TextView txtOk = alertLayout.findViewById(R.id.txtOk);
        TextView txtCancel = alertLayout.findViewById(R.id.txtCancel);
        TextView txtInformationText = alertLayout.findViewById(R.id.txtInformationText);
        txtCancel.setVisibility(View.VISIBLE);

        txtCancel.setText(getString(R.string.cancel));
        txtOk.setText(getString(R.string.yes));
        txtInformationText.setText("Are you sure you want to update your pay period? This will reset your pay dispute checklist.");
        // this is set the view from XML inside AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(GenerateJobReportActivity.this);
        // The dialog's own buttons get empty labels and no handlers; the text views inside the
        // inflated layout serve as its buttons.
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(alertLayout);
        final AlertDialog infoPopup = builder.create();
        infoPopup.setCanceledOnTouchOutside(true);
        infoPopup.show();

        txtCancel.setOnClickListener(view -> {
            infoPopup.dismiss();
        });

        txtOk.setOnClickListener(view -> {
            infoPopup.dismiss();
            submitDispute();
        });
    }

    /**
     * Writes the downloaded report to shared storage and then either shares it or closes the
     * screen. The file name is the current time in milliseconds plus the extension, so a clock of
     * 1234567890123 with isPdf false gives 1234567890123.xlsx.
     */
    private void saveReportFile(ResponseBody responseBody, boolean isPdf, boolean share) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            String filePath = "";
            String extension = "";
            File myFile;
            if (isPdf) {
                extension = ".pdf";
            } else {
                extension = ".xlsx";
            }
            filePath = System.currentTimeMillis() + extension;

            // On API 30 and above the file goes into the public Documents/WAC folder. Below that,
            // it goes into a WAC folder at the root of external storage, created together with any
            // missing parent folders.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/" + "WAC");
                // Create the storage directory if it does not exist
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdir();
                }
                myFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/" + "WAC" + "/" + filePath);
            } else {
                File externalStorageDir = new File(Environment.getExternalStorageDirectory().getPath(), "WAC");
                if (!externalStorageDir.exists()) {
                    externalStorageDir.mkdirs();
                }
                myFile = new File(externalStorageDir, filePath);
                // A failure to create the empty file is only printed; the FileOutputStream below
                // still tries to open the path.
                try {
                    myFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            try {
                byte[] fileReader = new byte[4096];
                long fileSize = responseBody.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = responseBody.byteStream();

                // Android 10 stores the report through the MediaStore instead of a plain file
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    saveToMediaStore(context, inputStream, filePath, share, isPdf);
                } else {
                    outputStream = new FileOutputStream(myFile);
                    // Copies in 4096-byte chunks until read returns -1. For example, a 10000-byte
                    // body is written as 4096, 4096 and 1808 bytes.
                    while (true) {
                        int read = inputStream.read(fileReader);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(fileReader, 0, read);
                        fileSizeDownloaded += read;
                    }
                    outputStream.flush();
                    // Sharing keeps the screen open behind the chooser; a plain download shows a
                    // toast and finishes the activity.
                    if (share) {
                        shareFile(myFile);
                    } else {
                        Toast.makeText(context, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                        finishScreen();
                    }
                }
            } catch (IOException e) {
                ErrorDialogs.showErrorDialog(context, null, null);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }


        } catch (IOException e) {

        }
    }

    /**
     * Shown when the session has no workplaces, since a report needs one. The add option opens the
     * first workplace setup step; OK dismisses and also closes this screen.
     */
    private void showAddWorkplaceDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.custom_export_add_workplace_dialog, null);
        TextView add_workplace_tv = alertLayout.findViewById(R.id.add_workplace_tv);
        TextView ok_tv = alertLayout.findViewById(R.id.ok_tv);
        // this is set the view from XML inside AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(GenerateJobReportActivity.this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(alertLayout);
        final AlertDialog infoPopup = builder.create();
        infoPopup.setCanceledOnTouchOutside(true);
        infoPopup.show();

        add_workplace_tv.setOnClickListener(view -> {
            infoPopup.dismiss();
            Intent intent = new Intent(GenerateJobReportActivity.this, WorkPlaceStepOneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GenerateJobReportActivity.this.startActivity(intent);
        });

        ok_tv.setOnClickListener(view -> {
            infoPopup.dismiss();
            finish();
        });
    }
    //endregion

    //region local methods

    private void init() {
        // Assigned first because dialogs, toasts and every network callback below use this field.
        context = GenerateJobReportActivity.this;
        // Replaces the session's workplace list with the saved one only when a non-empty list is
        // stored; otherwise the existing SessionState list is kept.
        if (AppPreferences.getWorkplaces(GenerateJobReportActivity.this) != null && !AppPreferences.getWorkplaces(context).isEmpty()) {
            SessionState.workplaceList = AppPreferences.getWorkplaces(context);
        }
         firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(GenerateJobReportActivity.this, "CurrentScreen: Generate Job Report", null);

        dayTv.setText(getString(R.string.export_document));
        addButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        imgReportPdf.setOnClickListener(this);
        imgReportExcel.setOnClickListener(this);
        btnAttachDownload.setOnClickListener(this);
        llPayPeriod.setOnClickListener(this);
        llReportInfo.setOnClickListener(this);
        txtJobName.setOnClickListener(this);


        // The list and adapter must exist before prefillFromDispute runs, because it may call
        // loadPayslips, whose callback fills this list.
        payslips = new ArrayList<>();
        payPeriodAdapter = new PaySlipAdapter((ArrayList<PaySlip>) payslips,GenerateJobReportActivity.this);
        payPeriodAdapter.setOnItemClickListener(this);
        rvPayPeriod.setAdapter(payPeriodAdapter);

        if (getIntent().hasExtra("myDispute")) {
            dispute = getIntent().getParcelableExtra("myDispute");
            prefillFromDispute();
        }

        // With exactly one workplace it is selected and its payslips are fetched without asking.
        // With several, the user has to tap the job name, and a step "1" dispute highlights that
        // field in turquoise.
        if (SessionState.workplaceList.size() > 0) {

            if (SessionState.workplaceList.size() == 1) {
                workplaceId = SessionState.workplaceList.get(0).getId();
                txtJobName.setText(SessionState.workplaceList.get(0).getName());
                loadPayslips(workplaceId);
            } else {
                if (dispute != null && dispute.getCurrentStep().equalsIgnoreCase("1")) {
                    txtJobName.setTextColor(getColor(R.color.turquoise));
                }
            }
        }

    }

    /**
     * Returns the English ordinal suffix for a day of the month. 11 to 13 are checked first
     * because they take "th" despite their last digit: 1 gives st, 22 gives nd, 23 gives rd, 12
     * gives th, 30 gives th.
     */
    private String ordinalSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * On API 30 and above, no runtime storage permission is requested and the download starts
     * directly. API 29 asks only for read access, and older versions ask for write and read.
     * RxPermissions emits one combined result that is true only if every requested permission was
     * granted.
     */
    private void requestStoragePermissionAndDownload(boolean isPdf, boolean share) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            downloadReport(isPdf, share);
        } else {
            RxPermissions permissionRequest = new RxPermissions(this);
            String[] permissions;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            }
            permissionRequest.request(permissions)
                    .subscribe(granted -> onPermissionResult(isPdf, share, granted));

        }
    }

    /**
     * Always leaves the button enabled and uses opacity to show readiness, returning whether all
     * three selections are set. Only null is tested here, whereas the error labels in onClick use
     * TextUtils.isEmpty, so an empty id passes this check but still shows its label.
     */
    private boolean updateAttachButtonState() {
        btnAttachDownload.setEnabled(true);
        if (workplaceId != null && payslipId != null && fileType != null) {
            btnAttachDownload.setAlpha(1f);
            return true;
        } else {
            btnAttachDownload.setAlpha(0.5f);
            return false;
        }
    }

    /**
     * Sends the dispute id, chosen payslip and format to the server. The progress dialog stays up
     * on the success path because the download continues from there. The activity result carrying
     * the updated dispute is set before the download starts, so the caller receives it even if the
     * download later fails.
     */
    private void submitDispute() {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi apiService = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            Call<DisputeResponse> call = apiService.disputedIssue(dispute.getId(), payslipId, fileType);
            call.enqueue(new Callback<DisputeResponse>() {
                @Override
                public void onResponse(Call<DisputeResponse> call, Response<DisputeResponse> response) {
                    // Checks run in order: no body, then an HTTP failure, then a false success
                    // flag. Only the success-flag case shows the server's own errors and notice.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                if (response.body().getUserPayDispute() != null) {
                                    dispute = response.body().getUserPayDispute();
                                    Intent intent = new Intent();
                                    intent.putExtra("status", true);
                                    intent.putExtra("myDispute", dispute);
                                    GenerateJobReportActivity.this.setResult(RESULT_OK, intent);
                                    requestStoragePermissionAndDownload("pdf".equalsIgnoreCase(fileType), false);
                                } else {
                                    AppUtils.dismissProgressDialog();
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorDialog(context, null, null);
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<DisputeResponse> call, Throwable t1) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrorDialog(context, null, null);
        }
    }

    /**
     * Requests the completed-records report for the selected workplace between the dispute's start
     * and end dates. These dates come from the dispute field, which submitDispute has just
     * replaced with the server's copy, not from the list item. The format string is derived from
     * isPdf.
     */
    private void downloadReport(boolean isPdf, boolean share) {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi apiService = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            Call<ResponseBody> call = apiService.downloadRecordsReport(workplaceId, dispute.getStartDate(), dispute.getEndDate(), isPdf ? "pdf" : "excel", "completed");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // saveReportFile reports its own storage errors, so the analytics
                            // event below is logged whenever the server returned a body, whether
                            // or not the save succeeded.
                            saveReportFile(response.body(), isPdf, share);

                            
                            // The same bundle is sent to three trackers: Firebase directly,
                            // AnalyticsManager as JSON and EventTracker as a map.
                            Bundle bundle = new Bundle();
                            bundle.putString("step_done","step 2");
                            firebaseAnalytics.logEvent("LH02_dispute_started",bundle);
                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.LH02_dispute_started, AppUtils.bundleToJson(bundle));
                            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.LH02_dispute_started, AppUtils.bundleToMap(bundle), bundle);

                        } else {
                            // An unsuccessful response with a body ends silently. A null body
                            // shows the error dialog; the progress dialog was already dismissed at
                            // the top of this callback.
                            AppUtils.dismissProgressDialog();
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t1) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fetches the past year's payslips for a workplace. Any response clears the current list
     * before it is checked, so stale periods from a previous workplace never remain; a network
     * failure leaves the list untouched.
     */
    private void loadPayslips(String workplaceId) {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi apiService = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            Call<PayslipListResponse> call = apiService.getPastYearPayslips(workplaceId);
            call.enqueue(new Callback<PayslipListResponse>() {
                @Override
                public void onResponse(Call<PayslipListResponse> call, Response<PayslipListResponse> response) {
                    AppUtils.dismissProgressDialog();
                    payslips.clear();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            PayslipListResponse payslipListResponse = response.body();
                            if (payslipListResponse.isSuccess()) {
                                Gson gson = new Gson();
                                gson.toJson(response.body());

                                // Any exception while filling the list is printed and dropped,
                                // leaving the list empty.
                                try {
                                    showPayslips(payslipListResponse);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showNoPayslipsPopup();
                            }
                        } else {
                            // The body is known to be non-null here, so its errors can be passed
                            // along with the HTTP code.
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<PayslipListResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Even with permission granted, the download runs only if the three selections are still
     * complete. On denial, the progress dialog opened by submitDispute is removed and a toast
     * explains why nothing was saved.
     */
    private void onPermissionResult(boolean isPdf, boolean share, Boolean granted) {
        permissionGranted = granted;
        if (granted) {
            if (updateAttachButtonState()) {
                downloadReport(isPdf, share);
            }
        } else {
            AppUtils.dismissProgressDialog();
            Toast.makeText(context, "Please grant permission for download the file", Toast.LENGTH_SHORT).show();
        }
    }

    private void finishScreen() {
        finish();
    }

    /**
     * Opens the workplace picker, tagged as coming from the legal hub; its answer comes back
     * through onActivityResult under workplaceRequestCode. An empty session list shows the
     * add-workplace dialog instead.
     */
    private void openWorkplaceSelection() {
        if (SessionState.workplaceList.size() > 0) {
            Intent intent = new Intent(GenerateJobReportActivity.this, AddWorkListingForRecordActivity.class);
            intent.putExtra("redirect_from","legal_hub");
            startActivityForResult(intent, workplaceRequestCode);
        } else {
            showAddWorkplaceDialog();
        }
    }
    //endregion

    private void saveToMediaStore(Context context, InputStream inputStream, String displayName, boolean share, boolean isPdf) throws IOException {

        // Used on API 29 only. It inserts a Files entry under Documents/WAC, streams the report
        // into it, then clears the pending flag. Any IOException deletes the half-made entry and
        // is rethrown, so saveReportFile shows its error dialog. The caller's input stream is
        // closed here as well. Because "WAC" is a non-empty literal, the path always becomes
        // Documents/WAC.
        String directory = Environment.DIRECTORY_DOCUMENTS;
        if (!TextUtils.isEmpty("WAC")) {
            directory += File.separator + "WAC";
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, isPdf ? "application/pdf" : "*/*");
        values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, directory);
        values.put(MediaStore.Images.Media.TITLE, "SomeName");
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        OutputStream outputStream = null;
        try {
            // insert returns the content Uri of the new entry, which is opened for writing through
            // a file descriptor and later updated or deleted.
            uri = resolver.insert(MediaStore.Files.getContentUri("external"),values);

            try {
                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");

            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());

            byte[] buffer = new byte[4096];
            int read;
            // The copy stops at the first read that returns zero or less.
            while ((read = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, read);
            }


            fileOutputStream.close();
            inputStream.close();
            pfd.close();
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }

            // Mark the entry as no longer pending so other apps can see it
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            getContentResolver().update(uri, values, null, null);
             // A null stream from the resolver is treated as a failure, which deletes the entry
             // and rethrows; a non-null stream is closed in finally.
             outputStream = resolver.openOutputStream(uri, "wa");
            if (outputStream == null) {
                throw new IOException("Failed to get output stream.");
            }
            // Shares the MediaStore Uri itself, because on this path no File object was written.
            if (share) {
                shareUri(uri);

            } else {
                Toast.makeText(context, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                finishScreen();
            }
        } catch (IOException e) {
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            throw e;
        }finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Handles only the workplace picker's result, and only when it carries a name. A new workplace
     * resets the pay-period selection, refreshes the button, and reloads payslips for that
     * workplace. It also sets payPeriodSelected, so a dispute past step "1" asks for confirmation
     * before resubmitting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (requestCode == workplaceRequestCode && resultCode == SessionState.workplacePickerResultCode && resultIntent != null) {
            if (resultIntent.hasExtra("work_place_name")) {
                // Also records the choice in SessionState, which other screens can read.
                SessionState.activeWorkplaceId = resultIntent.getStringExtra("work_place_id");
                txtJobName.setText(resultIntent.getStringExtra("work_place_name"));
                workplaceId = resultIntent.getStringExtra("work_place_id");
                txtJobName.setTextColor(getColor(R.color.invoiceSelectedTextColor));

                if (txtJobError.getVisibility() == View.VISIBLE)
                    txtJobError.setVisibility(View.GONE);

                // The old payslip belonged to the previous workplace, so it is cleared and the
                // placeholder label is shown again until a new period is picked.
                payslipId = null;
                txtPayPeriodLabel.setVisibility(View.VISIBLE);
                txtPayDay.setText("");
                txtPayDayText.setText("");
                txtPayPeriod.setText("");
                txtPayPeriodText.setText("");

                updateAttachButtonState();
                loadPayslips(workplaceId);
                payPeriodSelected = true;
            }
        }
    }

    /**
     * Restores an existing dispute's selections, but only when it has a payslip and is past step
     * "1". A pay date whose day is "03" is parsed to 3, so the pay-day text reads "03rd" followed
     * by the month and year.
     */
    private void prefillFromDispute() {
        if (dispute != null) {
            if (dispute.getPayslipId() != null && !dispute.getCurrentStep().equalsIgnoreCase("1")) {
                payslipId = dispute.getPayslipId();

                txtPayPeriodLabel.setVisibility(View.GONE);

                String startDate = AppUtils.reformatDate(dispute.getStartDate(), "yyyy-MM-dd", "dd MMM yyyy");
                String endDate = AppUtils.reformatDate(dispute.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy");

                String payPeriodValue = startDate + " - " + endDate;
                txtPayPeriod.setText(payPeriodValue);
                txtPayPeriodText.setText(getString(R.string.pay_period_with_colon));

                String payDay = AppUtils.reformatDate(dispute.getPayDate(), "yyyy-MM-dd", "dd");

                String payDayValue = AppUtils.reformatDate(dispute.getPayDate(), "yyyy-MM-dd", "dd") + ordinalSuffix(Integer.parseInt(payDay)) + " " + AppUtils.reformatDate(dispute.getPayDate(), "yyyy-MM-dd", "MMM yyyy");
                txtPayDay.setText(payDayValue);
                txtPayDayText.setText(getString(R.string.payday_with_colon));


                // The dispute's workplace is matched case-insensitively by id; each match selects
                // it and reloads its payslips so the list can be reopened.
                if (SessionState.workplaceList.size() > 0) {
                    for (Workplace workplace : SessionState.workplaceList) {
                        if (workplace.getId().equalsIgnoreCase(dispute.getWorkplaceId())) {
                            txtJobName.setText(workplace.getName());
                            workplaceId = workplace.getId();
                            txtJobName.setTextColor(getColor(R.color.invoiceSelectedTextColor));
                            loadPayslips(workplaceId);
                        }
                    }
                }
                // selectPdf and selectExcel call updateAttachButtonState, which re-enables the
                // button, so the disabling below has to come after them.
                if (dispute.getFileType() != null) {
                    fileType = dispute.getFileType();

                    if (fileType.equalsIgnoreCase("pdf")) {
                        selectPdf();
                    } else {
                        selectExcel();
                    }
                }
                // The button stays disabled until a later selection change calls
                // updateAttachButtonState, so an untouched prefilled dispute cannot be resubmitted
                // as it is.
                btnAttachDownload.setEnabled(false);
                btnAttachDownload.setAlpha(0.5f);
            }
        }
    }

    /**
     * Appends to the list, relying on loadPayslips having cleared it just before. An absent or
     * empty result clears the list, refreshes the view and shows the explanation popup.
     */
    private void showPayslips(PayslipListResponse payslipListResponse) {
        if (payslipListResponse.getPayslips() != null && !payslipListResponse.getPayslips().isEmpty()) {
            payslips.addAll(payslipListResponse.getPayslips());
            payPeriodAdapter.notifyDataSetChanged();
        } else {
            payslips.clear();
            payPeriodAdapter.notifyDataSetChanged();
            showNoPayslipsPopup();
        }
    }

    /**
     * Wraps the saved file in a FileProvider Uri whose authority is the package name plus
     * ".provider". The generic type, together with EXTRA_MIME_TYPES listing xls, xlsx and pdf,
     * lets spreadsheet and PDF apps appear in the chooser.
     */
    private void shareFile(File file) {
        String types[] = {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/pdf"};
            Uri fileURI = FileProvider.getUriForFile(context,
                    getApplicationContext().getPackageName() + ".provider", file);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
            // The chosen app is not known in advance, so read access to the file goes with the
            // intent to whichever app the user picks.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Choose app to share"));
    }

    /**
     * Shares a MediaStore Uri from saveToMediaStore, using the same type list as shareFile.
     */
    private void shareUri(Uri fileUri) {
        String types[] = {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/pdf"};
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(Intent.createChooser(shareIntent, "Choose app to share"));
    }

    /**
     * Shows the given text in the information layout with its heading visible; OK or tapping
     * outside closes it.
     */
    private void showInfoPopup(String infoText) {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.custom_popup_information, null);
        TextView txtOk = alertLayout.findViewById(R.id.txtOk);
        TextView txtInfoHeading = alertLayout.findViewById(R.id.txtInfoHeading);
        TextView txtInformationText = alertLayout.findViewById(R.id.txtInformationText);
        txtInfoHeading.setVisibility(View.VISIBLE);

        txtInformationText.setText(infoText);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(alertLayout);
        final AlertDialog infoPopup = builder.create();
        infoPopup.setCanceledOnTouchOutside(true);
        infoPopup.show();

        txtOk.setOnClickListener(view -> infoPopup.dismiss());
    }

    /**
     * Uses the same layout as showInfoPopup but hides the heading. It is shown whenever no pay
     * period can be offered: tapping the empty period row, a false success flag, or an empty
     * payslip list.
     */
    private void showNoPayslipsPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.custom_popup_information, null);
        TextView txtOk = alertLayout.findViewById(R.id.txtOk);
        TextView txtInfoHeading = alertLayout.findViewById(R.id.txtInfoHeading);
        TextView txtInformationText = alertLayout.findViewById(R.id.txtInformationText);
        txtInfoHeading.setVisibility(View.GONE);

        String message = "We haven't generated your payslip estimate yet. You can select a pay period to dispute after your next payday.";
        txtInformationText.setText(message);

        // this is set the view from XML inside AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(alertLayout);
        final AlertDialog infoPopup = builder.create();
        infoPopup.setCanceledOnTouchOutside(true);
        infoPopup.show();

        txtOk.setOnClickListener(view -> infoPopup.dismiss());
    }

    /**
     * Acts only on taps on a row's main layout. It closes the list and clears the pay-period
     * errors, then fills the period and pay-day texts exactly as prefillFromDispute does. Finally
     * it stores the payslip id and marks the period as chosen, so updateAttachButtonState can
     * report readiness.
     */
    @Override
    public void onItemClick(View view, int i) {
        if(view.getId() == R.id.llMain) {
            cvPayPeriodRv.setVisibility(View.GONE);
            txtPayPeriodLabel.setVisibility(View.GONE);
            txtPayPeriodError.setVisibility(View.GONE);

            // Dates arrive as yyyy-MM-dd and are shown as day, short month name and year, joined
            // by a dash into one period string.
            String startDate = AppUtils.reformatDate(payslips.get(i).getStart_date(), "yyyy-MM-dd", "dd MMM yyyy");
            String endDate = AppUtils.reformatDate(payslips.get(i).getEnd_date(), "yyyy-MM-dd", "dd MMM yyyy");


            String payPeriodValue = startDate + " - " + endDate;
            txtPayPeriod.setText(payPeriodValue);
            txtPayPeriodText.setText(getString(R.string.pay_period_with_colon));

            String payDay = AppUtils.reformatDate(payslips.get(i).getPay_date(), "yyyy-MM-dd", "dd");

            String payDayValue = AppUtils.reformatDate(payslips.get(i).getPay_date(), "yyyy-MM-dd", "dd") + ordinalSuffix(Integer.parseInt(payDay)) + " " + AppUtils.reformatDate(payslips.get(i).getPay_date(), "yyyy-MM-dd", "MMM yyyy");
            txtPayDay.setText(payDayValue);
            txtPayDayText.setText(getString(R.string.payday_with_colon));
            payslipId = payslips.get(i).getId();
            payPeriodSelected = true;
            updateAttachButtonState();
        }
    }
}
