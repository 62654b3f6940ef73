/*
 * Lets the user bulk import shift records from an .xlsx spreadsheet into a chosen workplace, and
 * download a sample spreadsheet. onCreate reads the intent extras, logs the screen, fetches the
 * sample URL and registers the document picker. A picked file is checked against a 300 KB limit,
 * copied into internal storage and sent to a validation endpoint. Only after validation succeeds
 * is the import button enabled, and pressing it sends the same copied file to an import endpoint.
 * The fields excelFilePath, workPlaceId and sampleFileUrl carry state between these steps, and the
 * import button's text decides what the next click does.
 */
package com.telbeno.wac.dashboard.Record;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.TrackHour.AddWorkPlaceTrackHourActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.quickAddRecord.ExcelDownloadResponse;
import com.telbeno.wac.model.quickAddRecord.ExcelUploadResponse;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.FileDownloader;
import app.common.PrefKeys;
import app.common.SessionState;
import app.common.StatusPopup;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Screen controller for the import flow; it serves as the single click listener for the six views
 * wired in setClickListeners and dispatches on view id.
 */
public class RecordImportActivity extends WacBaseActivity implements View.OnClickListener {
    /**
     * Picker launcher; AndroidX requires registerForActivityResult to run before the activity is
     * started, which is why it is assigned inside onCreate.
     */
    ActivityResultLauncher<Intent> filePickerLauncher;
    /**
     * Path of the internal copy of the picked file; set by the picker callback, read by the import
     * click, and reset to null after a successful import.
     */
    String excelFilePath;
    /**
     * Starts as the "file" extra and is replaced by fetchSampleUrl on success; the sample download
     * starts only while this is non-null.
     */
    String sampleFileUrl;
    /**
     * Workplace sent with both the validate and the import calls; comes from the intent extra or
     * from the workplace picker result.
     */
    String workPlaceId;
    /**
     * Set to "record_sample.xlsx" just before a download starts; DownloadSampleTask builds its
     * save paths and success paths from it.
     */
    String sampleFileName;
    Context context;
    TextView txtJobName;
    TextView txtFileName;
    TextView txtSuccess;
    ImageView imgUpload;
    LinearLayout llDownloadSample;
    LinearLayout llUpload;
    ImageView imgXls;
    Button btnImport;
    CardView cvSuccess;
    TextView txtImportFileName;
    TextView txtImportError;
    TextView txtError;
    TextView txtImportSuccess;
    LottieAnimationView animationView;
    ImageView backButton;
    TextView dayTv;
    ImageView addButton;
    /**
     * Used as the request code when opening the workplace picker and also published in
     * SessionState.workplacePickerResultCode; onActivityResult compares the result code against
     * this value.
     */
    private final int workPlaceRequestCode = 3030;
    private FirebaseAnalytics analytics;
    /**
     * Non-null once a sample has been saved on API 30+ or below API 29; later download clicks then
     * only show the toast instead of downloading again.
     */
    File downloadedFile;
    /**
     * Set only by the API 29 MediaStore path; onPostExecute shows the success toast on that API
     * level only when this is non-null.
     */
    Uri downloadedUri;
    /**
     * Layout text of the import button, captured once so the "Upload" reset can restore it;
     * onClick treats any label other than "Ok" or "Upload" as the import action.
     */
    private CharSequence importButtonLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_import);
        // The view fields must be populated by this point, because btnImport is read on the next
        // lines.
        ButterKnife.bind(this);
        context = this;
        importButtonLabel = btnImport.getText();

        // Runs before fetchSampleUrl so the URL from the extra is available at once and can be
        // replaced when the request succeeds.
        readIntentExtras();
        logScreenAnalytics();
        setClickListeners();
        // This screen reuses a shared header, so the add button is hidden and the title is
        // replaced.
        addButton.setVisibility(View.GONE);
        dayTv.setText("Bulk import shifts");
        fetchSampleUrl();
        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled pick leaves the current file, labels and button state
                        // untouched.
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            Uri fileUri = data.getData();

                            /*     Display a toast if file size is greater then 300 kb   */
                            if(getFileSizeKb(fileUri)>300){
                                Toast.makeText(context,"Your selected file size is more then 300 KB",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The same display name goes to the upload row and to the result card,
                            // so both show the file that was picked.
                            txtFileName.setText(getDisplayName(getContentResolver(), fileUri));
                            txtImportFileName.setText(getDisplayName(getContentResolver(), fileUri));

                            // Copying to app storage gives uploadAndValidate and uploadExcelFile a
                            // plain file path to build multipart bodies from.
                            String path=copyUriToInternalStorage(fileUri,"Excel Document");
                            excelFilePath=path;

                            txtSuccess.setVisibility(View.GONE);
                            imgXls.setVisibility(View.GONE);
                            // Import stays disabled and dimmed until uploadAndValidate reports a
                            // successful validation, so an unchecked file cannot be imported.
                            btnImport.setEnabled(false);
                            btnImport.setAlpha(.4f);
                            uploadAndValidate(excelFilePath);
                        }
                    }
                });

    }

    /**
     * Shown instead of the workplace picker when SessionState says no industry is selected; it
     * offers either starting workplace setup or leaving this screen.
     */
    private void showAddWorkplaceDialog() {
        final View addIndustryView = getLayoutInflater().inflate(R.layout.custom_export_add_workplace_dialog, null);
        final TextView addWorkplace = addIndustryView.findViewById(R.id.add_workplace_tv);
        final TextView ok = addIndustryView.findViewById(R.id.ok_tv);
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setCancelable(false).setPositiveButton("", null)
                .setNeutralButton("", null).setView(addIndustryView);
        final AlertDialog addIndustryDialog = adb.create();
        // A tap outside dismisses the dialog without finishing the activity, unlike the ok action.
        addIndustryDialog.setCanceledOnTouchOutside(true);
        addIndustryDialog.show();

        addWorkplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addIndustryDialog.dismiss();
                Intent intent = new Intent(RecordImportActivity.this, WorkPlaceStepOneActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the import screen as well, because without a workplace there is nothing
                // to import into.
                addIndustryDialog.dismiss();
                finish();
            }
        });

    }

    /**
     * Asks the server for the sample spreadsheet URL under a progress dialog; the Retrofit
     * callbacks run on the main thread and always dismiss the dialog. The NullPointerException
     * catch only covers building and enqueuing the call, not the callbacks.
     */
    private void fetchSampleUrl() {
        AppUtils.showProgressDialog(this);
        try {
            WorkplaceApi api = ApiClient2.getClient(this).create(WorkplaceApi.class);
            Call<ExcelDownloadResponse> call = api.getExcelUrl();
            call.enqueue(new Callback<ExcelDownloadResponse>() {
                @Override
                public void onResponse(Call<ExcelDownloadResponse> call, Response<ExcelDownloadResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            Gson gson = new Gson();
                            String responseJsonString = "--" + gson.toJson(response.body());
                            if (response.body().getSuccess()) {
                                // Overwrites any URL taken from the intent extra; on a false
                                // success flag the URL is left as it was.
                                sampleFileUrl = response.body().getUrl();
                            } else {
                                ErrorDialogs.showErrorDialog(RecordImportActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showServerErrorDialog(RecordImportActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        // A missing body shows the generic error dialog without a server message.
                        ErrorDialogs.showErrorDialog(RecordImportActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<ExcelDownloadResponse> anyCall, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(RecordImportActivity.this, null, null);
                }
            });
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Copies the content at uri into getFilesDir(), optionally inside a named subfolder, and
     * returns the target path. An exception during the copy ends it early and is not rethrown, so
     * the path is returned whether or not the copy completed.
     */
    private String copyUriToInternalStorage(Uri uri,String desiredFolderName){

        // Gets the display name and the size of the file
        Cursor queryCursor = getContentResolver().query(uri, new String[] {
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, null, null, null);


        int nameIndex = queryCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = queryCursor.getColumnIndex(OpenableColumns.SIZE);
        queryCursor.moveToFirst();
        String nameFile = queryCursor.getString(nameIndex);
        if (nameFile != null) {
            // Keeps only the last path segment of the provider's name, so "a/b/shifts.xlsx"
            // becomes "shifts.xlsx" and the copy cannot land outside the target folder.
            nameFile = new File(nameFile).getName();
        }
        String lengthFile = Long.toString(queryCursor.getLong(sizeIndex));


        File fileTosave;

        // An empty folder name puts the file directly in getFilesDir(); this screen always passes
        // "Excel Document".
        if(!desiredFolderName.equals("")){
             File theDir = new File(getFilesDir() + "/" + desiredFolderName);
             if (!theDir.exists()) {
                 theDir.mkdir();
            }
           // FileOutputStream truncates an existing file, so picking a file with the same name
           // replaces the earlier copy.
           fileTosave = new File(getFilesDir() + "/" +desiredFolderName + "/" + nameFile);


        } else {
            fileTosave = new File(getFilesDir() + "/" + nameFile);
        }


        String message = "";
        try {

            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(fileTosave);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream and may fill less than the buffer, so only len
            // bytes of each read are written.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

        } catch (Exception e) {

            message = e.getMessage();
        }

        return fileTosave.getPath();

    }

    /**
     * Both workplace extras are optional; when none is given, workPlaceId stays null until the
     * user picks a workplace.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("work_place_id")) {
            workPlaceId = getIntent().getStringExtra("work_place_id");
        }
        if(getIntent().hasExtra("work_place_name")){
            txtJobName.setText(getIntent().getStringExtra("work_place_name"));
        }
        // May yield null, in which case the first download click calls fetchSampleUrl instead of
        // downloading.
        sampleFileUrl = getIntent().getExtras().getString("file");
    }

    /**
     * Records the screen name and one event carrying the device's ANDROID_ID and the stored user
     * id.
     */
    private void logScreenAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Import Excel", null);
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("import_excel_record", params);
    }

    private void setClickListeners() {
        txtJobName.setOnClickListener(this);
        backButton.setOnClickListener(this);
        imgUpload.setOnClickListener(this);
        llDownloadSample.setOnClickListener(this);
        imgXls.setOnClickListener(this);
        btnImport.setOnClickListener(this);
    }

    /**
     * Accepts the workplace picker's reply only when the result code equals 3030, the value
     * published in SessionState; any other result leaves the workplace unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == workPlaceRequestCode) {
            // The choice is stored in the session too, so it also becomes the active workplace
            // outside this screen.
            SessionState.activeWorkplaceId = data.getStringExtra("work_place_id");
            txtJobName.setText(data.getStringExtra("work_place_name"));
            workPlaceId = data.getStringExtra("work_place_id");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.llDownloadSample:
                // Without a URL the click only fetches it, and the user must tap again to
                // download.
                if (sampleFileUrl != null) {
                    requestStoragePermissionAndDownload();

                } else {
                    fetchSampleUrl();
                }
                break;
            case R.id.imgUpload:
            // imgXls reappears after each validation, so either icon lets the user pick a
            // different file.
            case R.id.imgXls:
                openFilePicker();

                break;
                case R.id.btnImport:
                // The label acts as the state: "Ok" after a successful import leaves the screen,
                // "Upload" after a rejected import resets the form for a new file, and any other
                // text starts the import.
                if (btnImport.getText().toString().equalsIgnoreCase("Ok")){
                    onBackPressed();
                }
                else if (btnImport.getText().toString().equalsIgnoreCase("Upload")){
                    // Resets to the pre-pick layout; import stays disabled until a newly picked
                    // file passes validation.
                    btnImport.setText(importButtonLabel);
                    btnImport.setEnabled(false);
                    btnImport.setAlpha(.4f);
                    llUpload.setVisibility(View.VISIBLE);
                    cvSuccess.setVisibility(View.GONE);
                    imgUpload.setVisibility(View.VISIBLE);
                    txtSuccess.setVisibility(View.GONE);
                    imgXls.setVisibility(View.GONE);
                    txtFileName.setText("Upload excel file");
                }else {
                    // Disabled first so a second tap cannot send a duplicate import while the
                    // request runs; every uploadExcelFile outcome re-enables it.
                    btnImport.setEnabled(false);
                    uploadExcelFile(excelFilePath);

                }

                break;

            case R.id.txtJobName:
                openWorkPlaceSelection();
                break;
        }
    }

    /**
     * Opens the system document picker for one openable file, filtered to the .xlsx MIME type.
     */
    private void openFilePicker() {
        //  open xlsx file with picker

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"); // restrict picker to xlsx files only

        filePickerLauncher.launch(intent);
    }

    /**
     * Reads the provider's size column, which has the same "_size" name as OpenableColumns.SIZE.
     * getColumnIndexOrThrow throws when the provider has no such column.
     */
    private long getFileSizeKb(Uri uri){
        String[] projection = { MediaStore.Images.Media.SIZE };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
        cursor.moveToFirst();
        long size = cursor.getLong(column_index);
        cursor.close();
        // Integer division floors, so 1,500 bytes gives 1 and 1,023 bytes gives 0.
        return size/1024;

    }
    /**
     * Sends the validated file to the import endpoint for workPlaceId and, on success, switches
     * the button to "Ok" so the next click leaves the screen.
     */
    private void uploadExcelFile(String path) {
        AppUtils.showProgressDialog(this);
        StatusPopup.showLoader(this);

        try {
            // Only an ".xlsx" extension, in any letter case, gets a file part; otherwise file1
            // stays null and is passed on as it is.
            String extension=path.lastIndexOf(".") >= 0 ? path.substring(path.lastIndexOf(".")) : "";
            File file = new File(path);

            RequestBody requestFile = null;
            MultipartBody.Part file1 = null;
            if (extension.equalsIgnoreCase(".xlsx")) {
                // The form part is named "file" and its filename is URL-encoded as UTF-8, so "my
                // shifts.xlsx" is sent as "my+shifts.xlsx".
                requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                file1 = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestFile);
            }


            WorkplaceApi api = ApiClient2.getClient(this).create(WorkplaceApi.class);
            // workPlaceId may still be null when neither an extra nor a picker result provided it.
            Call<ExcelUploadResponse> call = api.importTrackHourExcel(workPlaceId, file1);
            call.enqueue(new Callback<ExcelUploadResponse>() {
                @Override
                public void onResponse(Call<ExcelUploadResponse> call, Response<ExcelUploadResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        String statusText = "" + response.code() + "--" + response.message();
                        String errorsText = "";
                        Gson gson = new Gson();
                        String responseJsonString = gson.toJson(response.body());
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // Clearing the path means this file cannot be imported again
                                // without being picked and validated anew.
                                excelFilePath = null;
                                cvSuccess.setVisibility(View.VISIBLE);
                                llUpload.setVisibility(View.GONE);
                                // The upload row is reset behind the result card, so the form is
                                // already clean if the user returns to it.
                                btnImport.setText("Ok");
                                btnImport.setEnabled(true);
                                imgUpload.setVisibility(View.VISIBLE);
                                txtSuccess.setVisibility(View.GONE);
                                imgXls.setVisibility(View.GONE);
                                txtFileName.setText("Upload excel file");

                                // A server notice takes priority over the built-in success text.
                                if (!TextUtils.isEmpty(response.body().getNotice())){
                                    txtImportSuccess.setText(response.body().getNotice());
                                }
                                else {
                                    txtImportSuccess.setText(getString(R.string.successfully_imported));
                                }

                            } else {
                                // Shows the rejection in the result card and sets the label to
                                // "Upload", so the next click resets the form rather than
                                // retrying.
                                llUpload.setVisibility(View.GONE);
                                cvSuccess.setVisibility(View.VISIBLE);
                                txtImportError.setVisibility(View.VISIBLE);
                                txtImportSuccess.setVisibility(View.GONE);
                                btnImport.setText("Upload");
                                btnImport.setEnabled(true);

                                if (!TextUtils.isEmpty(response.body().getNotice())){
                                    txtImportError.setText(response.body().getNotice());
                                }
                                else {
                                    txtImportError.setText(getString(R.string.excel_import_error_text));
                                }
                                errorsText = "" + response.body().getErrors();
                            }
                        } else {
                            // For an HTTP error the result card is not shown and the button is
                            // re-enabled, so the same file can be sent again.
                            btnImport.setEnabled(true);
                            errorsText = "" + response.body().getErrors();
                            ErrorDialogs.showErrorDialog(RecordImportActivity.this, null, null);
                        }
                    } else {
                        btnImport.setEnabled(true);
                        ErrorDialogs.showErrorDialog(RecordImportActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<ExcelUploadResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    // Network failures also re-enable the button so the import can be retried.
                    btnImport.setEnabled(true);
                    ErrorDialogs.showErrorDialog(RecordImportActivity.this, null, null);
                }
            });
        } catch (NullPointerException ex) {
            // A null path, as when no file has been copied, fails at lastIndexOf and lands here
            // with the button re-enabled.
            btnImport.setEnabled(true);
            System.out.print("Caught the NullPointerException");
        } catch (IOException e) {
            // URLEncoder.encode with a charset name declares UnsupportedEncodingException, an
            // IOException, which is why this catch exists.
            btnImport.setEnabled(true);
            e.printStackTrace();
        }
    }

    /**
     * Sends the picked file to the validation endpoint while a Lottie animation replaces the
     * upload icon. A success enables import and reports how many shifts were found; every other
     * outcome shows the error text and the file icon, leaving import disabled.
     */
    private void uploadAndValidate(String path) {
        imgUpload.setVisibility(View.GONE);
        animationView.setVisibility(View.VISIBLE);
        txtError.setVisibility(View.GONE);
        try {
            // Same extension rule as uploadExcelFile: only a name ending ".xlsx", in any letter
            // case, gets a file part.
            String extension=path.lastIndexOf(".") >= 0 ? path.substring(path.lastIndexOf(".")) : "";
            File file = new File(path);
            RequestBody requestFile = null;
            MultipartBody.Part file1 = null;
            if (extension.equalsIgnoreCase(".xlsx")) {
                requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                file1 = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestFile);
            }
            WorkplaceApi api = ApiClient2.getClient(this).create(WorkplaceApi.class);
            Call<ExcelUploadResponse> call = api.uploadTrackHourExcel(workPlaceId, file1);
            call.enqueue(new Callback<ExcelUploadResponse>() {

                @Override
                public void onResponse(Call<ExcelUploadResponse> call, Response<ExcelUploadResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        String statusText = "" + response.code() + "--" + response.message();
                        String errorsText = "";
                        Gson gson = new Gson();
                        String responseJsonString = gson.toJson(response.body());
                        if (response.isSuccessful()) {
                            // Success is the only path that enables import and restores full
                            // opacity.
                            if (response.body().getSuccess()) {

                                logUploadStatus("success");
                                txtSuccess.setVisibility(View.VISIBLE);
                                txtError.setVisibility(View.GONE);
                                imgXls.setVisibility(View.VISIBLE);
                                animationView.setVisibility(View.GONE);
                                btnImport.setEnabled(true);
                                btnImport.setAlpha(1f);
                                if (!TextUtils.isEmpty(response.body().getNotice())){
                                   txtSuccess.setText(response.body().getNotice());
                                }
                                else {
                                    // Chooses the wording by row count: 2 or more gives "shifts",
                                    // while 1 (and also 0) gives "shift".
                                    if (response.body().getTotalRows()>1){
                                        txtSuccess.setText("We have found "+response.body().getTotalRows()+" shifts. Import now to add them to your Records.");
                                    }
                                    else {
                                        txtSuccess.setText("We have found "+response.body().getTotalRows()+" shift. Import now to add them to your Records.");

                                    }
                                }

                            } else {
                                // On rejection the button keeps the disabled, dimmed state set in
                                // the picker callback; the file icon lets the user pick again.
                                logUploadStatus("fail");
                                txtError.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(response.body().getNotice())){
                                    txtError.setText(response.body().getNotice());
                                }
                                else {
                                    txtError.setText(getString(R.string.excel_upload_error_text));
                                }

                                imgXls.setVisibility(View.VISIBLE);
                                animationView.setVisibility(View.GONE);
                                errorsText = "" + response.body().getErrors();
                            }
                        } else {
                            // HTTP errors show both the inline error text and the generic dialog.
                            txtError.setVisibility(View.VISIBLE);
                            imgXls.setVisibility(View.VISIBLE);
                            animationView.setVisibility(View.GONE);
                            errorsText = "" + response.body().getErrors();

                            ErrorDialogs.showErrorDialog(RecordImportActivity.this, null, null);
                        }
                    } else {
                        txtError.setVisibility(View.VISIBLE);
                        imgXls.setVisibility(View.VISIBLE);
                        animationView.setVisibility(View.GONE);
                        ErrorDialogs.showErrorDialog(RecordImportActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<ExcelUploadResponse> call, Throwable t) {
                    // On network failure the animation is stopped so the screen is not left
                    // spinning.
                    txtError.setVisibility(View.VISIBLE);
                    imgXls.setVisibility(View.VISIBLE);
                    animationView.setVisibility(View.GONE);
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(RecordImportActivity.this, null, null);
                }
            });
        } catch (NullPointerException ex) {
            // The synchronous failures, a null path or an encoding error, reset the view the same
            // way as a failed response.
            txtError.setVisibility(View.VISIBLE);
            imgXls.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
            System.out.print("Caught the NullPointerException");
        } catch (IOException e) {
            txtError.setVisibility(View.VISIBLE);
            imgXls.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Queries every column for the uri and returns DISPLAY_NAME from the first row, closing the
     * cursor before returning.
     */
    private String getDisplayName(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String name = cursor.getString(nameIndex);
        cursor.close();
        return name;
    }

    /*
     *  Download file from url and send the file to save on a device.
     *  parameters:
     * String fileUrl,String fileName
     */
    private class DownloadSampleTask extends AsyncTask<String, Void, Void> {
        /** Set when the download failed, so onPostExecute reports it instead of using the file. */
        private boolean failed;
        /**
         * Runs on the main thread before doInBackground; the progress dialog opened here is
         * dismissed in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(RecordImportActivity.this);
        }

        /**
         * Expects params[0] as the URL and params[1] as the file name. API 29 saves through
         * MediaStore, API 30+ saves under the public Documents folder, and older versions save
         * under the external storage root, each in a named subfolder.
         */
        @Override
        protected Void doInBackground(String... params) {
            String fileUrl = params[0];
            String fileName = params[1];

            int androidVersion = android.os.Build.VERSION.SDK_INT;
            if (androidVersion == Build.VERSION_CODES.Q) {
                // On this path failures are only printed and do not set failed, so onPostExecute
                // relies on downloadedUri instead.
                downloadFromUrl(fileUrl);
            } else {
                File savedFile;
                if (androidVersion >= Build.VERSION_CODES.R) {
                    File theDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/WAC");
                    if (!theDir.exists()) {
                        theDir.mkdir();
                    }
                    // Must match the path onPostExecute rebuilds from sampleFileName, otherwise
                    // downloadedFile would point elsewhere.
                    String pdfPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/WAC/" + fileName;
                    savedFile = new File(pdfPath);
                } else {
                    File sdCard = Environment.getExternalStorageDirectory();
                    File directory = new File(sdCard.getPath(), "WAC");
                    if (!directory.exists()) {
                        // mkdirs also creates missing parents, whereas the API 30+ branch uses
                        // mkdir for a single level.
                        directory.mkdirs();
                    }
                    savedFile = new File(directory, fileName);
                    try {
                        savedFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    FileDownloader.downloadFile(fileUrl, savedFile);
                } catch (RuntimeException e) {
                    failed = true;
                }
            }

            return null;
        }

        /**
         * Runs on the main thread; the download event is logged even when the download failed.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            logSampleDownloaded();
            AppUtils.dismissProgressDialog();
            if (failed) {
                ErrorDialogs.showGenericError(RecordImportActivity.this, null, null);
                return;
            }

            // Recording downloadedFile here makes later clicks show the toast instead of
            // downloading again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                downloadedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/WAC/" + sampleFileName);
                Toast.makeText(RecordImportActivity.this, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();

            } else {
                // On API 29, downloadedFile is never set, so each click downloads again and the
                // toast appears only when a uri was saved.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    if (downloadedUri != null) {
                        Toast.makeText(RecordImportActivity.this, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // Mirrors the pre-API 29 save location used in doInBackground.
                    downloadedFile = new File(Environment.getExternalStorageDirectory() + "/WAC/" + sampleFileName);
                    Toast.makeText(RecordImportActivity.this, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                }


            }

        }
    }

    /**
     * On API 32 and up it downloads without asking for storage permission. From API 29 to 31 it
     * requests read access only, and below API 29 it requests both read and write; the result goes
     * to onPermissionResult.
     */
    private void requestStoragePermissionAndDownload() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            sampleFileName = "record_sample.xlsx";
            // A sample already recorded as saved is not downloaded again.
            if (downloadedFile == null) {
                new DownloadSampleTask().execute(sampleFileUrl, sampleFileName);
            } else {
                Toast.makeText(this, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
            }
        } else {
            RxPermissions request = new RxPermissions(this);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                request.request(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }).subscribe(
                        this::onPermissionResult
                );
            } else {
                request.request(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }).subscribe(
                        this::onPermissionResult
                );
            }

        }
    }

    /**
     * RxPermissions emits true only when every requested permission is granted; a denial does
     * nothing and shows no message.
     */
    private void onPermissionResult(Boolean granted) {
        if (granted) {
            sampleFileName = "record_sample.xlsx";
            if (downloadedFile == null) {
                new DownloadSampleTask().execute(sampleFileUrl, sampleFileName);
            } else {
                Toast.makeText(this, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on the AsyncTask's background thread; on an IOException downloadedUri keeps its earlier
     * value, which is null before any successful save.
     */
    private void downloadFromUrl(String fileUrl) {
        try {

            URL url = new URL(fileUrl);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.connect();
            downloadedUri = saveToDownloads(this, c.getInputStream(), "application/xlsx", sampleFileName, "WAC");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the stream as a new MediaStore entry under Documents, optionally in a subfolder, and
     * returns its uri. Any IOException deletes the inserted entry and is rethrown.
     */
    private Uri saveToDownloads(Context context, InputStream inputStream, String mimeType, String displayName, String relativeLocation) throws IOException {

        String relativeLocationLocal = Environment.DIRECTORY_DOCUMENTS;

        if (!TextUtils.isEmpty(relativeLocation)) {
            // For example, a relative location "Reports" becomes "Documents/Reports".
            relativeLocationLocal = Environment.DIRECTORY_DOCUMENTS + File.separator + relativeLocation;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocationLocal);
        contentValues.put(MediaStore.MediaColumns.TITLE, "SomeName");
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, so a clock reading of
        // 5,000 ms stores 5 and 5,000 respectively.
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        final ContentResolver resolver = context.getContentResolver();
        OutputStream stream = null;
        Uri uri = null;
        try {
            final Uri contentUri = MediaStore.Files.getContentUri("external");
            uri = resolver.insert(contentUri, contentValues);
            try {
                ParcelFileDescriptor parcelFileDescriptor = getContentResolver().
                        openFileDescriptor(uri, "w");
                FileOutputStream fileOutputStream =
                        new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                byte[] buf = new byte[4096];
                int len;
                // Stops when read returns 0 or -1; each write copies only the bytes actually read.
                while ((len = inputStream.read(buf)) > 0) {
                    fileOutputStream.write(buf, 0, len);
                }
                fileOutputStream.close();
                inputStream.close();
                parcelFileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Wrapped as an IOException so the outer catch removes the half-written entry.
                throw new IOException(e);
            }
            contentValues.clear();
            // Setting the pending flag to 0 publishes the entry so other apps can see it.
            contentValues.put(MediaStore.Audio.Media.IS_PENDING, 0);
            getContentResolver().update(uri, contentValues, null, null);
            // Opens the entry in append mode only to confirm a stream can be obtained; nothing is
            // written, and the finally block closes it.
            stream = resolver.openOutputStream(uri, "wa");
            if (stream == null) {
                throw new IOException("Failed to get output stream.");
            }

            return uri;
        } catch (IOException e) {
            // Removing the inserted row on failure keeps an empty or partial file from being left
            // behind.
            resolver.delete(uri, null, null);
            throw e;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * With an industry selected, it publishes the request code in SessionState and opens the
     * picker for a result that onActivityResult handles; otherwise it shows the add-workplace
     * dialog.
     */
    private void openWorkPlaceSelection() {
        if (SessionState.isIndustrySelected) {
            SessionState.workplacePickerResultCode = workPlaceRequestCode;
            Intent addWorkPlace = new Intent(this, AddWorkPlaceTrackHourActivity.class);
            startActivityForResult(addWorkPlace, workPlaceRequestCode);
        } else {
            showAddWorkplaceDialog();
        }

    }

    private void logSampleDownloaded() {
        Bundle params = new Bundle();

        // Both trackers receive this activity's context before logging.
        EventTracker.instance.setContext(this.context);
        AnalyticsManager.instance.setContext(this.context);
        // The event is sent to both trackers with an empty parameter bundle.
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.QR03_sample_excel_downloaded, AppUtils.bundleToMap(params), params);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.QR03_sample_excel_downloaded, AppUtils.bundleToJson(params));
    }

    /**
     * Reports the outcome of a validation, "success" or "fail", to both trackers under the same
     * event.
     */
    private void logUploadStatus(String status) {
        Bundle params = new Bundle();
        params.putString("status", status);
        EventTracker.instance.setContext(this.context);
        AnalyticsManager.instance.setContext(this.context);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.QR02_upload_excel, AppUtils.bundleToMap(params), params);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.QR02_upload_excel, AppUtils.bundleToJson(params));
    }
}
