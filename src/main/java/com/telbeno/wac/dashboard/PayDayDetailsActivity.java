/*
 * Shows a workplace payday for review and lets the user correct the payday amount and allowance.
 * It can also attach payslip files, which are uploaded straight away. onCreate fills the screen
 * from the intent extras, wires field watchers, the document grid and the result launchers, and
 * calls fetchDocumentFolders so that findPayslipFolder can set payslipFolderId. Each image, camera
 * or PDF pick adds tiles to documentItems, rebuilds the grid adapter and calls uploadDocuments,
 * which sends every file tagged with that folder id. Pressing next sends analytics and then calls
 * submitPayDay; on success it refreshes the dashboard and closes the screen.
 */
package com.telbeno.wac.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.R;
import com.telbeno.wac.model.DocumentFile;
import com.telbeno.wac.model.document.DocumentFoldersResponse;
import com.telbeno.wac.model.payday.PayDayResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.FilePathUtils;
import app.common.PrefKeys;
import app.common.SessionState;
import app.gallery.FolderImageAdapter;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import id.zelory.compressor.Compressor;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.document.DocumentItem;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayDayDetailsActivity extends WacBaseActivity implements View.OnClickListener {
    /**
     * Alias of this, used as the Context and Activity inside the anonymous listeners and Retrofit
     * callbacks, where this would mean the inner object.
     */
    private final Activity activity = this;
    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.allowance_layout)
    TextInputLayout allowanceLayout;
    @BindView(R.id.currency_tv)
    TextView currencyTv;
    @BindView(R.id.currency2_ET)
    TextInputEditText currency2ET;
    @BindView(R.id.currencyET)
    TextInputEditText currencyET;
    @BindView(R.id.input_allowance)
    TextInputEditText allowanceET;

    @BindView(R.id.amount_layout)
    TextInputLayout amountLayout;
    @BindView(R.id.input_amount)
    TextInputEditText amountET;

    @BindView(R.id.pay_day_card_heading_tv)
    TextView payDayCardHeadingTv;


    @BindView(R.id.work_place_name_tv)
    TextView workPlaceNameTv;
    @BindView(R.id.update_des_text)
    TextView updateTextDes;

    @BindView(R.id.dynamic_amount_tv)
    TextView dynamicAmountTv;

    @BindView(R.id.dynamic_state_tv)
    TextView dynamicStateTv;

    @BindView(R.id.dynamic_amount_layout)
    RelativeLayout dynamicAmountLayout;

    @BindView(R.id.button_next)
    Button nextButton;
    /**
     * Read once in onCreate, which calls getBoolean on it directly, so the screen must be started
     * with extras.
     */
    Bundle extras;
    /**
     * Set only on the is_from_home path of onCreate and passed as the first argument of
     * createPaydayPayment.
     */
    String workPlaceId;


    /**
     * Set true on the is_from_home path and then rewritten by the amount watcher after each edit,
     * using the latest validation result.
     */
    boolean isAmountValid;
    /**
     * A new adapter is built over the same documentItems list after every pick, so the grid always
     * shows the whole list.
     */
    FolderImageAdapter documentAdapter;
    /**
     * Grid tile models; index 0 is the add tile created in onCreate, and every picked file is
     * appended after it.
     */
    private ArrayList<DocumentItem> documentItems;
    @BindView(R.id.documents_gridview)
    GridView documentsGridView;
    /**
     * Reassigned from a freshly inflated layout each time showUploadOptions opens the dialog.
     */
    TextView uploadImageTv, uploadPdfTv;
    /**
     * The allowance extra exactly as received; the allowance watcher parses it with
     * Double.parseDouble as the baseline for the increase or decrease message.
     */
    String originalAllowance = null;
    /**
     * Local paths of the most recent image batch only; every image or camera result replaces this
     * list instead of adding to it.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * The raw pay_day_date extra. onCreate parses it as yyyy-MM-dd for the heading, and onClick
     * parses it as dd/MM/yyyy for analytics, where a parse failure is swallowed.
     */
    private String payDayDate;
    /**
     * Local copies of the PDFs from the latest PDF pick; it is emptied right after their upload,
     * so later image uploads that pass it send no PDFs.
     */
    private ArrayList<String> pdfPaths = new ArrayList<>();
    private FirebaseAnalytics firebaseAnalytics;


    /**
     * Both intent launchers are registered in onCreate, before the activity starts, because
     * registerForActivityResult must not be called later.
     */
    private ActivityResultLauncher<Intent> imagePickerLauncher;
    private ActivityResultLauncher<Intent> pdfPickerLauncher;

    /**
     * Handles the single camera-permission result. On grant, the target file is created first so
     * the camera has a content Uri to write into. On denial, a dialog points the user to the app
     * settings.
     */
    private void onCameraPermissionResult(Boolean isGranted) {
        if (isGranted) {
            // createImageUri also sets cameraImagePath to the same file, which
            // onCameraImageCaptured reads once the camera has written to this Uri.
            cameraImageUri = createImageUri(this);
            cameraCaptureLauncher.launch(cameraImageUri);
        } else {
            showCameraPermissionDenied();
        }
    }

    private void onFilePermissionResult(Boolean isGranted) {
        if (isGranted) {
            launchPdfPicker();
        } else if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            launchPdfPicker();
        } else
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_doc_picker), 321, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * RxPermissions emits one Boolean for the camera request, which goes straight to
     * onCameraPermissionResult.
     */
    private void requestCameraPermission() {
        PayDayDetailsActivity activity = this;
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(isGranted -> activity.onCameraPermissionResult(isGranted));
    }

    /**
     * EXTRA_ALLOW_MULTIPLE means the result comes back either as ClipData for several files or as
     * getData for one; the pdfPickerLauncher callback handles both forms. CATEGORY_OPENABLE limits
     * results to Uris that can be opened as streams, which copyUriToFile depends on.
     */
    private void launchPdfPicker() {
        Intent resultIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        resultIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        resultIntent.addCategory(Intent.CATEGORY_OPENABLE);
        resultIntent.setType("application/pdf");
        pdfPickerLauncher.launch(resultIntent);

    }


    /**
     * mediaPickerLauncher is registered with PickMultipleVisualMedia(10), so up to ten images come
     * back together as one list to onPhotosPicked.
     */
    private void launchImagePicker() {
        mediaPickerLauncher.launch(
                new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build()
        );
    }

    /**
     * Gson omits null fields by default, so the document_folders key is absent when the list is
     * null. Folders are then scanned for the code payslips, ignoring case. When several match, the
     * last one wins; when none match, payslipFolderId keeps its previous value, which starts as
     * null.
     */
    private void findPayslipFolder(DocumentFoldersResponse response) {
        try {
            JSONObject mainObject = new JSONObject(new Gson().toJson(response));

            if (mainObject.has("document_folders")) {
                if (response.getDocument_folders() != null && response.getDocument_folders().size() > 0) {
                    for (int i = 0; i < response.getDocument_folders().size(); i++) {
                        // A folder with a null code throws a NullPointerException here; it is not
                        // a JSONException, so it reaches the catch (Exception) in
                        // fetchDocumentFolders' onResponse.
                        if (response.getDocument_folders().get(i).getCode().equalsIgnoreCase("payslips"))
                            payslipFolderId = response.getDocument_folders().get(i).getId();

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an information popup built from a custom layout. Its OK label closes the dialog and
     * opens this app's system details page, where the camera permission can be turned on.
     */
    private void showCameraPermissionDenied() {
        View alertLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = (TextView) alertLayout.findViewById(R.id.txtOk);

        TextView txtLoadShift = (TextView) alertLayout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = (TextView) alertLayout.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.VISIBLE);
        txtInfoHeading.setText("Camera permission denied");
        txtLoadShift.setText("Allow wac to use camera from settings.");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null);
        alert.setView(alertLayout);
        final AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        txtOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package-scheme Uri carrying getPackageName selects this app's own page in the
                // system settings.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a three-choice dialog: gallery images, PDF files or the camera. Each choice dismisses
     * the dialog before starting its flow, so the dialog is not left open behind the picker.
     */
    private void showUploadOptions() {
        View alertLayout = getLayoutInflater().inflate(R.layout.custom_document_dialog, null);
        uploadImageTv = (TextView) alertLayout.findViewById(R.id.upload_image_tv);
        uploadPdfTv = (TextView) alertLayout.findViewById(R.id.upload_pdf_tv);
        TextView uploadImageFromCamera = (TextView) alertLayout.findViewById(R.id.uploadImageFromCameraTv);
        androidx.appcompat.app.AlertDialog.Builder alert11 = new androidx.appcompat.app.AlertDialog.Builder(activity);
        alert11.setCancelable(false);
        alert11.setPositiveButton("", null).setNeutralButton("", null);
        alert11.setView(alertLayout);
        final androidx.appcompat.app.AlertDialog dialog = alert11.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        uploadImageFromCamera.setVisibility(View.VISIBLE);

        uploadImageTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dialog.dismiss();
                launchImagePicker();

            }
        });

        uploadPdfTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dialog.dismiss();
                // S_V2 is API 32, so on API 33 and above the document picker opens directly; on
                // API 32 and below requestStoragePermissions runs first.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2)
                    launchPdfPicker();
                else
                    requestStoragePermissions();

            }
        });

        uploadImageFromCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dialog.dismiss();
                requestCameraPermission();
            }
        });


    }


    //PAY DOCUMENT
    private void uploadDocuments(ArrayList<String> imagePaths, ArrayList<String> pdfPaths) {
        // Merges images first, then PDFs, into one list and builds two parts per file with the
        // same index. One part is the file under user[documents_attributes][i][image]; the other
        // is the folder id under user[documents_attributes][i][document_folder_id]. For example,
        // two images and one PDF give indices 0 and 1 for the images and 2 for the PDF. The
        // progress dialog shown here is dismissed in every callback and catch branch.
        AppUtils.showProgressDialog(activity);
        ArrayList<String> filePaths = new ArrayList<>();
        if (imagePaths != null) {
            filePaths.addAll(imagePaths);
        }

        if (pdfPaths != null) {
            filePaths.addAll(pdfPaths);
        }
        try {
            // Both arrays are sized to the merged count, so two null lists give zero-length arrays
            // that are still sent.
            MultipartBody.Part[] fileParts = new MultipartBody.Part[filePaths.size()];
            MultipartBody.Part[] fileParts2 = new MultipartBody.Part[filePaths.size()];
            for (int index = 0; index < filePaths.size(); index++) {
                new StringBuilder().append("size path").append(filePaths.get(index));
                new StringBuilder().append("user[documents_attributes][").append(index).append("][image]");
                File imageFile = new File(filePaths.get(index));
                RequestBody fileBody = null;
                String fileExt = null;
                // The extension runs from the last dot: scan.PDF gives .PDF, which matches
                // case-insensitively, and a name with no dot gives an empty extension.
                int dotIndex = filePaths.get(index).lastIndexOf(".");
                fileExt = dotIndex >= 0 ? filePaths.get(index).substring(dotIndex) : "";
                new StringBuilder().append("extension").append(fileExt);
                if (fileExt.equalsIgnoreCase(".pdf")) {
                    fileBody = RequestBody.create(MediaType.parse("application/pdf"), imageFile);
                } else {
                    File compressedImage1 = new Compressor(PayDayDetailsActivity.this).compressToFile(imageFile);
                    fileBody = RequestBody.create(MediaType.parse("image/*"), compressedImage1);
                }

                // The file name is URL-encoded as UTF-8 before it goes into the part header;
                // URLEncoder turns spaces into plus signs, so my pay.jpg is sent as my+pay.jpg.
                fileParts[index] = MultipartBody.Part.createFormData("user[documents_attributes][" + index + "][image]", URLEncoder.encode(imageFile.getName(), "utf-8"), fileBody);

                // Every file in the batch is tagged with the same payslipFolderId that
                // findPayslipFolder resolved.
                fileParts2[index] = MultipartBody.Part.createFormData("user[documents_attributes][" + index + "][document_folder_id]", payslipFolderId);
            }

            // The request runs asynchronously, so this method returns before any callback; the
            // catches below cover only errors raised while the parts are being built.
            ApiClient2.getClient(activity).create(WorkplaceApi.class).updateUserActionDocuments("documents", fileParts, fileParts2).enqueue(new Callback<DocumentFoldersResponse>() {
                @Override
                public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(activity, null, null);
                }


                @Override
                public void onResponse(Call<DocumentFoldersResponse> call, Response<DocumentFoldersResponse> response) {
                    AppUtils.dismissProgressDialog();


                    // Retrofit leaves body() null for non-2xx responses, so those responses reach
                    // the last else and get the generic error.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("").append(response.code()).append("--").append(response.message());
                            new StringBuilder().append("").append(new Gson().toJson(response.body()));
                            // A 2xx response whose success flag is false shows the server's errors
                            // through showApiError instead of the toast.
                            if (response.body().getSuccess()) {
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
                                    firebaseAnalytics.logEvent("pd_images_uploaded", bundle);
                                }
                                Toast.makeText(activity, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                            } else {
                                new StringBuilder().append("").append(response.body().getErrors());
                                ErrorDialogs.showApiError(activity, response.code(), response.body().getErrors());
                            }
                        } else {
                            new StringBuilder().append("").append(response.body().getErrors());
                            ErrorDialogs.showError(activity, null, null);
                        }
                    } else {
                        ErrorDialogs.showError(activity, null, null);
                    }
                }


            });


        } catch (NullPointerException e) {
            // Both catch branches dismiss the dialog and show the generic error, because no
            // request was started and no callback will run.
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showError(activity, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showError(activity, null, null);
        }


    }

    /**
     * Empty fields are sent as 0.00 and filled fields are sent trimmed. For example, an empty
     * amount and an allowance of " 12.50" send 0.00 and 12.50. The length check uses the untrimmed
     * text, so a field holding only spaces is sent as an empty string. onClick has already shown
     * the progress dialog, and each callback dismisses it.
     */
    private void submitPayDay() {
        try {
            WorkplaceApi apiInterface = ApiClient2.getClient(this).create
                    (WorkplaceApi.class);
            String amountString = "0.00";
            if (amountET.getText().length() > 0) {
                amountString = amountET.getText().toString().trim();
            }

            String allowanceString = "0.00";
            if (allowanceET.getText().length() > 0) {
                allowanceString = allowanceET.getText().toString().trim();
            }

            Call<PayDayResponse> apiCall = apiInterface.createPaydayPayment(workPlaceId, amountString, allowanceString);
            apiCall.enqueue(new Callback<PayDayResponse>() {
                @Override
                public void onFailure(Call<PayDayResponse> call, Throwable t) {

                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showError(activity, null, null);
                }

                @Override
                public void onResponse(Call<PayDayResponse> call, Response<PayDayResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {

                            if (response.body().getSuccess()) {
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
                                    firebaseAnalytics.logEvent("pd_allowance_added", bundle);
                                }
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                // On success the rota is marked unsynced and the dashboard reloads
                                // through its static instance. The onboarding and trial flags are
                                // then reset before the screen finishes.
                                AppPreferences.setRotaSynced(activity, false);
                                Toast.makeText(activity, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                DashboardActivity.getInstance().init();
                                SessionState.isOnboardingDone = false;
                                AppPreferences.setTrialStarted(activity, false);
                                finish();
                            } else {
                                ErrorDialogs.showError(activity, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(activity, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(activity, null, null);
                    }

                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Copies a content Uri into the app's internal files directory and returns the local path. An
     * empty folderName puts the file at the root; any other name puts it in a subfolder, created
     * on first use. The display name has any path removed, so a/b.pdf becomes b.pdf.
     */
    private String copyUriToFile(Uri uri, String folderName) {
        Cursor returnCursor =
                getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String name = returnCursor.getString(nameIndex);
        if (name != null) {
            name = new File(name).getName();
        }
        String size = Long.toString(returnCursor.getLong(sizeIndex));
        File file;
        // Picks with the same display name map to the same file, and FileOutputStream truncates
        // it, so the later copy replaces the earlier one.
        if (folderName.equals(""))
            file = new File(getFilesDir() + "/" + name);
        else {
            File folder = new File(getFilesDir() + "/" + folderName);
            if (!folder.exists()) {
                folder.mkdir();
            }
            file = new File(getFilesDir() + "/" + folderName + "/" + name);
        }
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(file);
            int read = 0;

            // Data is copied in 1 KB chunks; only the bytes actually read are written, so the
            // final short chunk is not padded, and read returning -1 ends the loop.
            final byte[] buffers = new byte[1024];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }

            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.getMessage();
        }

        return file.getPath();
    }

    /**
     * Loads the user's document folders so that uploads can be tagged with the payslip folder.
     * onCreate shows the progress dialog before calling it, and every callback branch dismisses
     * it.
     */
    private void fetchDocumentFolders() {
        try {
            ApiClient2.getClient(activity).create(WorkplaceApi.class).getDocumentFolders().enqueue(new Callback<DocumentFoldersResponse>() {
                @Override
                public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {

                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showError(activity, null, null);
                }

                @Override

                public void onResponse(Call<DocumentFoldersResponse> call, Response<DocumentFoldersResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {

                                    // Two specific type values send the user to
                                    // AppUtils.refreshPopupState or AppUtils.showForceUpdate
                                    // without reading folders; any other value, or no type at all,
                                    // goes on to findPayslipFolder.
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460"))
                                            AppUtils.refreshPopupState(activity);
                                        else if (response.body().getType().equalsIgnoreCase("426"))
                                            AppUtils.showForceUpdate(activity);
                                        else
                                            findPayslipFolder(response.body());
                                    } else
                                        findPayslipFolder(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showError(activity, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(activity, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(activity, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Resolves an image Uri to its file path through the MediaStore DATA column, and returns an
     * empty string when the query gives no cursor. The imagePickerLauncher callback uses it for
     * each returned Uri.
     */
    private String getImagePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        String path;
        if (cursor != null) {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(projection[0]));
            try {
                MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            path = "";
        }
        return path;
    }

    @Override
    public void onClick(View v) {

        // Next shows the progress dialog, records analytics and then calls submitPayDay, whose
        // callbacks dismiss the dialog; back defers to onBackPressed.
        switch (v.getId()) {
            case R.id.button_next: {
                AppUtils.showProgressDialog(activity);

                // The events go to AppEventsLogger and AppsFlyer only when the text of
                // check_production is contained in this URL.
                if ("https://api.service.example".contains(getString(R.string.check_production))) {

                    AppEventsLogger eventLogger = AppEventsLogger.newLogger(activity);
                    Bundle bnd = new Bundle();
                    bnd.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
                    eventLogger.logEvent("E15_user_money_manager_payday_update", bnd);


                    Map<String, Object> eventValueForAppFlyer = new HashMap<String, Object>();
                    eventValueForAppFlyer.put("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));

                    AppsFlyerLib.getInstance().logEvent(activity,
                            "E15_user_money_manager_payday_update",
                            eventValueForAppFlyer);
                }



                // Builds the payday analytics event. Any exception here is swallowed, so analytics
                // can never stop the submit that follows.
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (payDayDate != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

                        // Concatenating the parsed Date with an empty string stores Date.toString
                        // text, not the original pay_day_date string.
                        jsonObject.put("last_payday_date",  "" + sdf.parse(payDayDate));
                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E15_user_money_manager_payday_update, jsonObject);

                    } else {

                        jsonObject.put("last_payday_date","");
                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E15_user_money_manager_payday_update, jsonObject);
                    }


                } catch (Exception e) {

                }
                submitPayDay();
                break;
            }

            case R.id.back_button: {
                onBackPressed();
                break;
            }


        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView and before any bound view is used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_day_details);
        extras = getIntent().getExtras();
        ButterKnife.bind(this);

        backButton.setOnClickListener(this);

        AnalyticsManager.instance.setContext(activity);
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.setCurrentScreen(PayDayDetailsActivity.this, "CurrentScreen: PayDay Detail", null /* class override */);
        {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
            firebaseAnalytics.logEvent("pd_allowance_show", bundle);
        }
        documentItems = new ArrayList<>();

        PayDayDetailsActivity activity1 = this;
        // Asks for write storage, camera and read storage together as soon as the screen opens.
        // RxPermissions emits one Boolean, true only when all three are granted.
        new RxPermissions(this)
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(isGranted -> activity1.onPhotoPermissionResult(isGranted));

        // Only this branch fills the heading, workplace name, workplace id, amount, allowance and
        // originalAllowance; without is_from_home they keep their empty or null defaults.
        if (extras.getBoolean("is_from_home")) {
            payDayDate = extras.getString("pay_day_date");
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // Today is formatted and parsed again with the same date-only pattern, which drops the
            // time of day, so both dates are compared as calendar days.
            String date22 = simpleDateFormat.format(new Date());
            try {
                Date firstDate = simpleDateFormat.parse(payDayDate);
                Date secondDate = simpleDateFormat.parse(date22);
                long diff = AppUtils.roundToWholeDays(firstDate.getTime() - secondDate.getTime());
                System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                new StringBuilder().append("Days: ").append(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                // diff is rounded to whole days, so a 23- or 25-hour day across a clock change
                // still counts as one. A payday two days ago gives -2, which is shown as 2.
                long finalDay = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                if (finalDay < 0) {
                    finalDay = finalDay * -1;
                }
                // Zero days away shows the payday-today heading; any other distance, past or
                // future, shows the had-a-payday heading.
                if (finalDay == 0) {
                    payDayCardHeadingTv.setText("YASSS... It's payday");
                } else {
                    payDayCardHeadingTv.setText("You’ve had a payday");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


            SpannableString workPlaceString = new SpannableString(extras.getString("work_place_name"));
            // The bold span covers the whole name, from index 0 to its length.
            workPlaceString.setSpan(new StyleSpan(Typeface.BOLD), 0, workPlaceString.length(), 0);
            workPlaceNameTv.setText(workPlaceString);
            workPlaceId = extras.getString("work_place_id");


            // An allowance of exactly 0.00 leaves the field empty; any other text, including 0, is
            // shown as received.
            if (!extras.getString("allowance").equalsIgnoreCase("0.00")) {
                allowanceET.setText(extras.getString("allowance"));
            } else {
                allowanceET.setText("");

            }

            // A missing amount extra shows 0.00 in the estimate line and leaves the amount field
            // empty; an amount of 0.00 also leaves the field empty but shows 0.00 in the line.
            if (extras.getString("amount") == null) {
                String amountString = "<b>" + SessionState.countryCode + "0.00</b>";
                updateTextDes.setText("Your estimated workplace pay would be " + Html.fromHtml(amountString));
                amountET.setText("");
            } else {

                String amountString = "<b>" + SessionState.countryCode + extras.getString("amount") + "</b>";
                updateTextDes.setText("Your estimated workplace pay would be " + Html.fromHtml(amountString));
                if (!extras.getString("amount").equalsIgnoreCase("0.00")) {
                    amountET.setText(extras.getString("amount"));

                } else {
                    amountET.setText("");
                }

            }

            // The raw extra becomes the baseline even when it is 0.00 and the field was left
            // empty, so typing 5 then shows an increase of 5.00.
            originalAllowance = extras.getString("allowance");
            isAmountValid = true;
        }


        // The currency symbol from preferences is stored in SessionState and shown in all three
        // currency views.
        SessionState.countryCode = AppPreferences.getStringValue(activity, "currency_symbol");
        currencyTv.setText(SessionState.countryCode);
        currency2ET.setText(SessionState.countryCode);
        currencyET.setText(SessionState.countryCode);
        // Watchers are attached after the fields are prefilled, so the setText calls above do not
        // trigger validation or the difference message.
        allowanceET.addTextChangedListener(new FieldTextWatcher(allowanceET));
        amountET.addTextChangedListener(new FieldTextWatcher(amountET));
        nextButton.setOnClickListener(this);


        // This first item is the add tile; the item click listener below opens the upload options
        // only for position 0.
        DocumentItem documentItem = new DocumentItem("0", null, null, null, null, false, false, "default");

        documentItems.add(documentItem);

        // Create and set the adapter
        documentAdapter = new FolderImageAdapter(PayDayDetailsActivity.this, documentItems);
        documentsGridView.setAdapter(documentAdapter);

        documentsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0)
                    showUploadOptions();
            }
        });

        // Without a connection no folder fetch runs, so payslipFolderId stays null and uploads
        // carry no matching folder.
        if (ErrorDialogs.isConnected(activity)) {
            AppUtils.showProgressDialog(activity);
            fetchDocumentFolders();
        } else {
            AppUtils.showMessageDialog(activity, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }

        // Expects a Uri list in the uri extra. It replaces imagePaths with the resolved paths,
        // adds one image tile per path, rebuilds the adapter and uploads together with the current
        // pdfPaths.
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && data.hasExtra("uri")) {

                        if (!data.getParcelableArrayListExtra("uri").isEmpty()) {
                            imagePaths = new ArrayList<>();
                            for (Uri photo : data.<Uri>getParcelableArrayListExtra("uri")) {
                                String photoPath = getImagePath(photo);
                                imagePaths.add(photoPath);
                                new StringBuilder().append("photoPaths").append(photoPath);
                                DocumentFile documentFile = new DocumentFile();
                                documentFile.setMedium(photoPath);
                                documentFile.setThumb(photoPath);
                                documentFile.setOriginal(photoPath);

                                DocumentItem documentItem = new DocumentItem("1", "image", null, null, documentFile, false, false, "default");
                                documentItems.add(documentItem);
                            }

                            documentAdapter = new FolderImageAdapter(activity, documentItems);
                            documentsGridView.setAdapter(documentAdapter);
                            uploadDocuments(imagePaths, pdfPaths);


                        }
                    }

                }
            }
        });

        pdfPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The PDF list is replaced on every pick, and only the newly chosen PDFs are
                    // sent.
                    pdfPaths = new ArrayList<>();
                    Intent data = result.getData();
                    // The system picker returns ClipData when several files were chosen, and a
                    // single Uri in getData otherwise.
                    ClipData clipData = data.getClipData();
                    String pdfPath = "";
                    DocumentItem documentItem;
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri pdfUri = clipData.getItemAt(i).getUri();
                            // Each PDF is copied into the Pdf Document subfolder, so the upload
                            // reads a local file instead of a content Uri.
                            pdfPath = copyUriToFile(pdfUri, "Pdf Document");
                            pdfPaths.add(pdfPath);

                            // PDF tiles carry no DocumentFile, unlike image tiles, which point
                            // every preview size at the local path.
                            documentItem = new DocumentItem("1", "pdf", null, null, null, false, false, "default");
                            documentItems.add(documentItem);

                        }
                    } else {
                        Uri pdfUri = data.getData();
                        pdfPath = copyUriToFile(pdfUri, "Pdf Document");
                        pdfPaths.add(pdfPath);

                        documentItem = new DocumentItem("1", "pdf", null, null, null, false, false, "default");
                        documentItems.add(documentItem);
                    }

                    documentAdapter = new FolderImageAdapter(activity, documentItems);
                    documentsGridView.setAdapter(documentAdapter);
                    // Sends only the PDFs from this pick; then pdfPaths is emptied, so the next
                    // image upload does not resend them.
                    uploadDocuments(null, pdfPaths);
                    pdfPaths = new ArrayList<>();
                }


            }
        });
        // Multiple-image picker capped at ten items; the list it returns goes to onPhotosPicked.
        mediaPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(10),
                photos -> activity1.onPhotosPicked(photos));
        // TakePicture reports true only when the camera saved an image into cameraImageUri.
        cameraCaptureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(),
                result -> activity1.onCameraImageCaptured(result));
    }


    /**
     * The soft keyboard is forced open only when the view actually takes focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One watcher instance per field, chosen by the bound view's id. onTextChanged handles only
     * the allowance difference message; afterTextChanged validates both the allowance and the
     * amount.
     */
    private class FieldTextWatcher implements TextWatcher {
        private View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            switch (this.view.getId()) {
                case R.id.input_allowance: {
                    // The difference is measured against originalAllowance. With a baseline of
                    // 10.00, typing 12.5 shows an increase of 2.50 in turquoise, and typing 7
                    // shows the reduced message with -3.00 in orange. An equal value matches
                    // neither branch, so the earlier message stays. An empty field hides the whole
                    // row.
                    if (allowanceET.getText().toString().length() > 0) {
                        dynamicAmountLayout.setVisibility(View.VISIBLE);
                        double originalAllowanceDouble = Double.parseDouble(originalAllowance);
                        double newAllowanceDouble = Double.parseDouble(allowanceET.getText().toString());
                        if (newAllowanceDouble > originalAllowanceDouble) {
                            dynamicStateTv.setText("You have increased your allowances by ");
                            DecimalFormat df2 = new DecimalFormat("0.00");
                            double difference = newAllowanceDouble - originalAllowanceDouble;
                            dynamicAmountTv.setText(df2.format(difference));
                            dynamicAmountTv.setTextColor(getResources().getColor(R.color.turquoise));
                            currencyTv.setTextColor(getResources().getColor(R.color.turquoise));
                        } else if (newAllowanceDouble < originalAllowanceDouble) {
                            dynamicStateTv.setText("You have reduced your allowances by ");
                            DecimalFormat df2 = new DecimalFormat("0.00");
                            double difference = newAllowanceDouble - originalAllowanceDouble;
                            dynamicAmountTv.setText(df2.format(difference));
                            dynamicAmountTv.setTextColor(getResources().getColor(R.color.app_orange));
                            currencyTv.setTextColor(getResources().getColor(R.color.app_orange));
                        }

                    } else {
                        dynamicAmountLayout.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }

        public void afterTextChanged(Editable s) {
            switch (this.view.getId()) {
                case R.id.input_allowance: {
                    // The shared errors list is reset to a single empty entry before each
                    // validation; a failed check moves focus back to the field and forces the
                    // keyboard open.
                    errors.clear();
                    errors.add("");
                    if (!AppUtils.validateFieldByType(activity, allowanceET, allowanceLayout, errors, "")) {
                        requestFocus(allowanceET);
                    }

                    break;
                }
                case R.id.input_amount: {
                    errors.clear();
                    errors.add("");
                    if (!AppUtils.validateFieldByType(activity, amountET, amountLayout, errors, "")) {
                        // Only the amount field records its outcome, so isAmountValid always
                        // reflects the latest amount edit.
                        isAmountValid = false;
                        requestFocus(amountET);
                    } else {
                        isAmountValid = true;
                    }

                    break;
                }


            }
        }

        ArrayList<String> errors = new ArrayList<String>();
    }


    ActivityResultLauncher<Uri> cameraCaptureLauncher;
    Uri cameraImageUri;
    /**
     * Stays null until findPayslipFolder finds a payslips folder; uploadDocuments sends whatever
     * it holds.
     */
    String payslipFolderId = null;
    /**
     * Set by createImageUri to the temp file the camera writes into, and read back in
     * onCameraImageCaptured.
     */
    String cameraImagePath;

    ActivityResultLauncher<PickVisualMediaRequest> mediaPickerLauncher;

    /**
     * After the combined request at startup, write storage is requested again through
     * EasyPermissions with code 123 when it is still missing.
     */
    private void onPhotoPermissionResult(Boolean isGranted) {
        if (isGranted
                && !EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_photo_picker),
                    123, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    private void onPhotosPicked(List<Uri> photos) {
        if (!photos.isEmpty()) {
            // The image list is replaced, not extended, so earlier images are not sent again.
            // pdfPaths is emptied after each PDF upload, so PDFs are not sent again.
            imagePaths = new ArrayList<>();
            for (Uri photo : photos) {
                // FilePathUtils resolves each picked Uri to a file path, which is used both for
                // the tile preview and for the upload.
                String photoPath = FilePathUtils.getPath(this, photo);
                imagePaths.add(photoPath);
                new StringBuilder().append("photoPaths").append(photoPath);
                DocumentFile documentFile = new DocumentFile();
                documentFile.setMedium(photoPath);
                documentFile.setThumb(photoPath);
                documentFile.setOriginal(photoPath);

                DocumentItem documentItem = new DocumentItem("1", "image", null, null, documentFile, false, false, "default");
                documentItems.add(documentItem);
            }

            documentAdapter = new FolderImageAdapter(activity, documentItems);
            documentsGridView.setAdapter(documentAdapter);
            uploadDocuments(imagePaths, pdfPaths);
        }
    }

    private void onCameraImageCaptured(Boolean result) {
        // Needs both a saved capture and a known file path. The batch is that single image plus
        // whatever pdfPaths holds, which is empty after any PDF upload.
        if (result && !TextUtils.isEmpty(cameraImagePath)) {

            imagePaths = new ArrayList<>();
            imagePaths.add(cameraImagePath);
            DocumentFile documentFile = new DocumentFile();
            documentFile.setMedium(cameraImagePath);
            documentFile.setThumb(cameraImagePath);
            documentFile.setOriginal(cameraImagePath);

            DocumentItem documentItem = new DocumentItem("1", "image", null, null, documentFile, false, false, "default");
            documentItems.add(documentItem);

            documentAdapter = new FolderImageAdapter(activity, documentItems);
            documentsGridView.setAdapter(documentAdapter);
            uploadDocuments(imagePaths, pdfPaths);
        }
    }

    /**
     * Creates a .png temp file in the app's external Pictures directory, named picture_ plus the
     * current milliseconds and a random suffix from createTempFile. createTempFile already creates
     * the file, so createNewFile changes nothing. The authority is the package name plus
     * .provider, which must match a declared FileProvider for getUriForFile to succeed. Returns
     * null when the file could not be created.
     */
    public Uri createImageUri(Context context) {
        String authority = context.getPackageName() + ".provider";
        String imageFileName = "picture_" + System.currentTimeMillis();
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageFileName, ".png", storageDir);
            imageFile.createNewFile();
            cameraImagePath = imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageFile != null ? FileProvider.getUriForFile(
                context, authority, imageFile) : null;
    }

    /**
     * Marked with code 321, so EasyPermissions calls it again once that storage request is
     * granted. RxPermissions then re-runs the combined request, and its single Boolean goes to
     * onFilePermissionResult.
     */
    @AfterPermissionGranted(321)
    public void requestStoragePermissions() {
        PayDayDetailsActivity activity1 = this;
        new RxPermissions(this)
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(isGranted -> activity1.onFilePermissionResult(isGranted));
    }
}
