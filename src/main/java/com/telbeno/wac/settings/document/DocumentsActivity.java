/*
 * Runs the documents screen: it loads the user's folders and files from the server, shows them in
 * a sticky-header grid, and lets the user create folders or upload images and PDFs. init clears
 * the list state, sets up the grid and calls fetchDocumentFolders, whose callback hands the
 * response to showDocuments to build the adapter sections. Uploads start from the cam_button
 * dialogs, pass through permission checks and one of the result launchers, gather local file paths
 * in photoPaths and pdfPaths, and end in uploadDocuments, which sends them in one multipart
 * request. Each successful upload or folder creation calls init again to reload the list from the
 * server.
 */
package com.telbeno.wac.settings.document;

import com.tbruyelle.rxpermissions2.RxPermissions;
import okhttp3.MediaType;
import com.facebook.appevents.AppEventsLogger;
import org.apache.commons.io.FileUtils;
import androidx.activity.result.contract.ActivityResultContracts;
import pub.devrel.easypermissions.EasyPermissions;
import id.zelory.compressor.Compressor;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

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
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.document.DocumentFolderResponse;
import com.telbeno.wac.model.document.DocumentFoldersResponse;
import com.telbeno.wac.utils.custom.multipleimageupload.view.ImageGridView;
import com.telbeno.wac.utils.custom.stickyheadergrid.StickyHeaderGridLayoutManager;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.FilePathUtils;
import app.common.PrefKeys;
import app.document.DocumentItem;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import okhttp3.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

/**
 * Serves as the click listener for the back and camera buttons and implements RefreshCallback,
 * whose refresh reruns init; this instance is handed to DocumentsAdapter when the list is built.
 */
public class DocumentsActivity extends WacBaseActivity implements android.view.View.OnClickListener,
        DocumentsAdapter.RefreshCallback {

    /**
     * Created in onCreate and used later by the upload and folder callbacks, so none of those
     * paths may run before onCreate has set it.
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Assigned each time onCreate runs, so getInstance returns the most recently created screen.
     */
    static DocumentsActivity instance;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.cam_button)
    ImageView cameraButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.documents_rv)
    RecyclerView documentsRv;
    @BindView(R.id.documents_grid)
    ImageGridView documentsGrid;
    /**
     * Local paths of the images waiting to be sent; each picker result replaces the list, and a
     * successful upload resets it to empty.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Local paths of the PDFs copied into app storage; uploadDocuments sends it along with
     * photoPaths, and it is emptied only after a successful upload.
     */
    private ArrayList<String> pdfPaths = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Rebuilt by init on every reload with three columns.
     */
    private StickyHeaderGridLayoutManager layoutManager;
    /**
     * One map per visible section, keyed by the section title ("Folders" or "Files and Photos")
     * with that section's items as the value; init replaces it with an empty list and
     * showDocuments appends to it.
     */
    List<Map<String, List<DocumentItem>>> sections = new ArrayList<>();
    /**
     * Holds a single "title" key; each section showDocuments adds overwrites it, so after a load
     * with both sections it holds "Files and Photos".
     */
    Map<String, String> headerMap = new HashMap();
    TextView uploadImageTv, uploadPdfTv;
    /**
     * Set to true by showDocuments when either section has entries; init does not reset it, so
     * once true it stays true for the life of the screen.
     */
    boolean hasItems = false;
    TextView addNewFolderTv, uploadTv;
    /**
     * Expects a result intent carrying an "uri" list extra; it is registered in onCreate but not
     * launched by any method in this class.
     */
    ActivityResultLauncher<Intent> galleryLauncher;
    /**
     * Launched by openPdfPicker; its callback copies the chosen PDFs into app storage and uploads
     * them.
     */
    ActivityResultLauncher<Intent> pdfLauncher;
    /**
     * Returns at most 10 images (the limit set at registration) to onPhotosPicked.
     */
    ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher;
    /**
     * Receives a success flag after the camera writes into cameraImageUri.
     */
    ActivityResultLauncher<Uri> cameraLauncher;
    /**
     * Content URI from createImageUri that the camera app writes the photo into.
     */
    Uri cameraImageUri;
    TextView createTv, cancelTv, folderHeadingTv;
    TextInputLayout folderNameLayout;
    TextInputEditText folderNameInput;
    /**
     * File path behind cameraImageUri, set by createImageUri and read by onCameraPictureTaken to
     * know what to upload.
     */
    String cameraImagePath;

    /**
     * Handles the storage request made for PDFs below API 33. Either a grant or a positive
     * EasyPermissions.hasPermissions result opens the picker. Otherwise a rationale request goes out with code 321.
     */
    private void handleStoragePermission(Boolean granted) {
        if (granted) {
            // Permission is granted, open PDF picker
            openPdfPicker();
        } else {
            // Permission denied, check whether it is already held
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Open PDF picker
                openPdfPicker();
            } else {
                // Request the permission with rationale
                EasyPermissions.requestPermissions(this,
                        getString(R.string.rationale_doc_picker),
                        321,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * RxPermissions emits a single Boolean once the user answers, and onCameraPermissionResult
     * either opens the camera or shows the settings dialog.
     */
    private void requestCameraPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(this::onCameraPermissionResult);
    }

    /**
     * ACTION_OPEN_DOCUMENT with EXTRA_ALLOW_MULTIPLE can return either one URI in getData or
     * several in ClipData; the pdfLauncher callback handles both shapes.
     */
    private void openPdfPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        pdfLauncher.launch(intent);
    }

    /**
     * Builds the new-folder dialog; on Create it shows a progress dialog and calls createFolder,
     * whose callback dismisses the progress dialog and reloads the list on success.
     */
    private void showCreateFolderDialog() {
        View CreateFolderView = getLayoutInflater().inflate(R.layout.custom_documents_create_dialog, null);
        createTv = CreateFolderView.findViewById(R.id.create_tv);
        cancelTv = CreateFolderView.findViewById(R.id.cancel_tv);
        folderHeadingTv = CreateFolderView.findViewById(R.id.folder_heading_tv);
        folderNameInput = CreateFolderView.findViewById(R.id.input_folderName);
        folderNameLayout = CreateFolderView.findViewById(R.id.input_layout_folderName);

        // Revalidates the name after every edit, so an error shown earlier is rechecked as soon as
        // the user types.
        folderNameInput.addTextChangedListener(new TextWatcher() {

            ArrayList<String> errorList = new ArrayList<>();

            public void afterTextChanged(Editable s) {


                // The list is cleared and given one empty entry before each validation, so errors
                // from the previous keystroke are not carried over.
                errorList.clear();
                errorList.add("");
                AppUtils.validateFieldByType(DocumentsActivity.this, folderNameInput, folderNameLayout, errorList, "");

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });


        // Empty button labels keep AlertDialog's own buttons hidden, so the Create and Cancel text
        // views inside the custom layout act as the buttons.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(CreateFolderView);

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        // setCanceledOnTouchOutside(true) also makes a Dialog cancelable again, so a tap outside
        // or Back closes it despite setCancelable(false).
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


        createTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {


                // The length is checked before trimming, and the trimmed text is what gets sent;
                // for example "  Tax " passes and creates a folder named "Tax".
                if (folderNameInput.getText().length() > 0) {
                    AppUtils.showProgressDialog(DocumentsActivity.this);
                    createFolder(folderNameInput.getText().toString().trim());
                    // The dialog closes right after the request is queued; success or failure is
                    // reported later by createFolder's callback.
                    dialog.dismiss();
                } else {

                    // A fresh empty error list with this message makes the input layout show
                    // "Enter folder name".
                    AppUtils.validateFieldByType(DocumentsActivity.this, folderNameInput, folderNameLayout,
                            new ArrayList<>(), "Enter folder name");

                }


            }
        });


        cancelTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Restricts the system photo picker to images; no storage permission is needed for it, which
     * is why the SDK 33+ branches call it directly.
     */
    private void openPhotoPicker() {
        photoPickerLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    /**
     * Turns the server response into sections for DocumentsAdapter: a "Folders" section from
     * document_folders and a "Files and Photos" section from documents, each added only when its
     * list is non-null and non-empty. An exception anywhere is printed and the list is left as it
     * was.
     */
    private void showDocuments(DocumentFoldersResponse response) {
        try {
            ArrayList<String> list = new ArrayList();
            List<String> itemTypes = new ArrayList();

            Gson gson = new Gson();
            // Gson leaves out null fields when serialising by default, so has() is true only when
            // the response carried that list.
            JSONObject jsonObject = new JSONObject(gson.toJson(response));
            if (jsonObject.has("document_folders")) {

                if (response.getDocument_folders() != null && response.getDocument_folders().size() > 0) {
                    // itemTypes holds a single title, so the loop below runs once and adds exactly
                    // one section map.
                    itemTypes = new ArrayList();
                    itemTypes.add("Folders");
                    headerMap.put("title", "Folders");
                    list.add("Folders");
                    for (String itemType : itemTypes) {
                        Map seccessMap = new HashMap();
                        List<DocumentItem> itemList = new ArrayList<>();
                        for (int i = 0; i < response.getDocument_folders().size(); i++) {

                            // Folders get no date, folder id or file; the first boolean marks the
                            // item as a folder and the second carries the server's is_default
                            // flag.
                            DocumentItem item = new DocumentItem(response.getDocument_folders().get(i).getId(),
                                    response.getDocument_folders().get(i).getDocument_type(),
                                    null,
                                    null,
                                    null,
                                    true,
                                    response.getDocument_folders().get(i).isIs_default(),
                                    response.getDocument_folders().get(i).getName());

                            StringBuilder append = new StringBuilder().append("object").
                                    append(item);
                            StringBuilder append1 = new StringBuilder()
                                    .append("list add").append(item);
                            itemList.add(item);

                        }
                        StringBuilder append = new StringBuilder().append("itemType")
                                .append(itemType).append(itemList);
                        // The title string is the map's only key, which the adapter reads back
                        // together with the item list.
                        seccessMap.put(itemType, itemList);
                        sections.add(seccessMap);
                    }
                    hasItems = true;
                }
            }
            if (jsonObject.has("documents")) {

                if (response.getDocuments() != null && response.getDocuments().size() > 0) {
                    // As with folders, one title is added so the section loop runs exactly once.
                    itemTypes = new ArrayList();
                    itemTypes.add("Files and Photos");
                    headerMap.put("title", "Files and Photos");
                    list.add("Files and Photos");
                    for (int i = 0; i < response.getDocuments().size(); i++) {

                    }
                    for (String itemType : itemTypes) {
                        Map seccessMap = new HashMap();
                        List<DocumentItem> itemList = new ArrayList<>();
                        for (int i = 0; i < response.getDocuments().size(); i++) {

                            String id = response.getDocuments().get(i).getId();
                            String itemType1 = response.getDocuments().get(i).getDocument_type();

                            // Files use false for both flags, and their display name comes from
                            // the attached document_file rather than from a name field, so a
                            // document with a null document_file throws here and is caught below.
                            DocumentItem item = new DocumentItem(response.getDocuments().get(i).getId(),
                                    response.getDocuments().get(i).getDocument_type(),
                                    response.getDocuments().get(i).getCreated_at(),
                                    response.getDocuments().get(i).getDocument_folder_id(),
                                    response.getDocuments().get(i).getDocument_file(),
                                    false,
                                    false,
                                    response.getDocuments().get(i).getDocument_file().getName());

                            StringBuilder append = new StringBuilder().append("object").
                                    append(item);
                            StringBuilder append1 = new StringBuilder()
                                    .append("list add").append(item);
                            itemList.add(item);

                        }
                        StringBuilder append = new StringBuilder().append("itemType")
                                .append(itemType).append(itemList);
                        seccessMap.put(itemType, itemList);
                        sections.add(seccessMap);
                    }
                    hasItems = true;
                }
            }


            // The adapter is built from the whole sections list, so on a load with both lists the
            // folders section comes first and the files section second.
            if (hasItems) {

                DocumentsAdapter adapter = new DocumentsAdapter(10, 5, sections, headerMap, this,
                        this);
                documentsRv.setAdapter(adapter);
            }

        } catch (Exception e) {
            // A failure while building sections is only printed, leaving whatever adapter was set
            // before.
            e.printStackTrace();
        }
    }

    /**
     * Shown when the camera permission is refused; its only action leads the user to the app's
     * system settings page to grant it there.
     */
    private void showCameraPermissionDeniedDialog() {
        View permissionDeniedView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView okTv = permissionDeniedView.findViewById(R.id.txtOk);
        TextView permissionTextTv = permissionDeniedView.findViewById(R.id.txtInformationText);
        TextView permissionHeadingTv = permissionDeniedView.findViewById(R.id.txtInfoHeading);
        permissionHeadingTv.setVisibility(android.view.View.VISIBLE);
        permissionHeadingTv.setText("Camera permission denied");
        permissionTextTv.setText("Allow ExampleApp to use camera from settings.");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(permissionDeniedView);

        final android.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        okTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();
                // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI opens the details page
                // for this app, identified by getPackageName.
                Intent appSettingsIntent = new Intent();
                appSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                appSettingsIntent.setData(uri);
                startActivity(appSettingsIntent);
            }
        });

    }

    /**
     * Offers gallery, PDF and camera uploads; each choice first dismisses this dialog and then
     * follows its own permission path.
     */
    private void showUploadImageDialog() {
        View editBodyView = getLayoutInflater().inflate(R.layout.custom_document_dialog, null);
        uploadImageTv = editBodyView.findViewById(R.id.upload_image_tv);
        uploadPdfTv = editBodyView.findViewById(R.id.upload_pdf_tv);
        TextView uploadImagesFromCameraTv = editBodyView.findViewById(R.id.uploadImageFromCameraTv);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(editBodyView);

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The camera row is made visible here, so this dialog always offers the camera option.
        uploadImagesFromCameraTv.setVisibility(android.view.View.VISIBLE);
        uploadImageTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();

                // Check the current SDK version and request appropriate permissions
                if (Build.VERSION.SDK_INT > 32) {
                    // Open the photo picker directly In Android 13 or version greater than 32
                    openPhotoPicker();
                } else {
                    // Request the appropriate permissions for previous versions
                    int apiLevel = Build.VERSION.SDK_INT;
                    // Starts empty and is replaced in one of the two branches below, so the
                    // request always names at least two permissions.
                    String[] permissionsToRequest = {};

                    if (apiLevel >= Build.VERSION_CODES.Q) { // Android 10 and above
                        permissionsToRequest = new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        };
                    } else { // Lower than Android 10
                        permissionsToRequest = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        };
                    }

                    // RxPermissions emits true only when every listed permission is granted;
                    // onStoragePermissionResult then opens the photo picker or shows a toast.
                    new RxPermissions(DocumentsActivity.this)
                            .request(permissionsToRequest)
                            .subscribe(DocumentsActivity.this::onStoragePermissionResult);
                }

            }
        });

        // On SDK 33 and above ACTION_OPEN_DOCUMENT needs no storage permission, so the picker
        // opens at once; older versions go through requestStoragePermissionAndOpenPdf first.
        uploadPdfTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();

                // 1. Check the current SDK version
                if (Build.VERSION.SDK_INT > 32) {
                    // 2. Open the PDF picker directly for Android 13 (API 33) and above
                    openPdfPicker();
                } else {
                    // 3. Request appropriate permissions for lower versions using a separate function
                    requestStoragePermissionAndOpenPdf();
                }
            }
        });

        // The camera option always asks for CAMERA first, since TakePicture is launched only from
        // onCameraPermissionResult.
        uploadImagesFromCameraTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();
                requestCameraPermission();
            }
        });
    }

    /**
     * First dialog behind cam_button: one row leads to the new-folder dialog, the other to the
     * upload-source dialog.
     */
    private void showUploadOptionsDialog() {
        View editBodyView = getLayoutInflater().inflate(R.layout.custom_document_upload_dialog, null);
        addNewFolderTv = editBodyView.findViewById(R.id.add_new_folder_tv);
        uploadTv = editBodyView.findViewById(R.id.upload_tv);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(editBodyView);

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


        addNewFolderTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();
                showCreateFolderDialog();

            }
        });


        uploadTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialog.dismiss();

                showUploadImageDialog();
            }
        });
    }

    /**
     * Sends every given path in one multipart request, photos first and then PDFs, each as its own
     * indexed part. PDFs go as they are and every other file is compressed first. On success the
     * shared path lists are emptied and init reloads the screen; any failure dismisses the
     * progress dialog and shows an error.
     */
    private void uploadDocuments(ArrayList<String> photoPaths, ArrayList<String> pdfPaths) {
        AppUtils.showProgressDialog(this);

        // Create a new ArrayList to hold all file paths
        ArrayList<String> allPaths = new ArrayList<>();

        // Add photo paths if not null
        if (photoPaths != null) {
            // Callers pass the photoPaths and pdfPaths fields, so PDF paths left from a failed
            // upload are sent again with the next photo upload until one succeeds.
            allPaths.addAll(photoPaths);
        }

        // Add PDF paths if not null
        if (pdfPaths != null) {
            allPaths.addAll(pdfPaths);
        }

        try {
            // One part per path; with no paths the array is empty and the request still goes out.
            MultipartBody.Part[] parts = new MultipartBody.Part[allPaths.size()];

            for (int index = 0; index < allPaths.size(); index++) {
                StringBuilder append = new StringBuilder().append("size path").
                        append(allPaths.get(index));
                StringBuilder append1 = new StringBuilder()
                        .append("user[documents_attributes][").append(index).append("]").append("[image]");
                File file = new File(allPaths.get(index));
                // The extension keeps its dot: "/files/Pdf Document/report.PDF" gives ".PDF",
                // which matches ".pdf" ignoring case, while a path with no dot gives "" and is
                // treated as an image.
                int dotIndex = allPaths.get(index).lastIndexOf(".");
                String extension = dotIndex >= 0 ? allPaths.get(index).substring(dotIndex) : "";
                StringBuilder appendExtension = new StringBuilder().append("extension").
                        append(extension);
                RequestBody requestFile;
                if (extension.equalsIgnoreCase(".pdf")) {
                    requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);
                } else {
                    // Compression writes a new file and the compressed copy is sent instead of the
                    // original; an IOException here lands in the catch below.
                    File compressedFile = new Compressor(this).compressToFile(file);
                    // create RequestBody instance from file
                    requestFile = RequestBody.create(MediaType.parse("image/*"), compressedFile);
                }

                // Part names carry the position, so the third file is sent as
                // "user[documents_attributes][2][image]"; the file name is URL-encoded, so "my
                // scan.pdf" is sent as "my+scan.pdf".
                MultipartBody.Part body = MultipartBody.Part.createFormData("user[documents_attributes][" + index + "]" + "[image]", URLEncoder.encode(file.getName(), "utf-8"), requestFile);
                parts[index] = body;
            }


            // The request is queued asynchronously and both callbacks run on the main thread,
            // which is why they can show dialogs directly.
            ApiClient2.getClient(this)
                    .create(WorkplaceApi.class)
                    .updateUserActionParts("documents", parts)
                    .enqueue(new Callback<DocumentFoldersResponse>() {
                        @Override
                        public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {
                            // A network or parsing failure only closes the progress dialog and
                            // shows a generic error; the path lists are kept.
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(DocumentsActivity.this, null, null);

                        }

                        @Override
                        public void onResponse(Call<DocumentFoldersResponse> call, Response<DocumentFoldersResponse> response) {
                            AppUtils.dismissProgressDialog();

                            // A null body is treated like a failure with the generic error dialog.
                            if (response.body() != null) {
                                StringBuilder appendReqStatus = new StringBuilder().append("").
                                        append(response.code()).append("--").append(response.message());
                                Gson gson = new Gson();
                                String jsonString = gson.toJson(response.body());
                                StringBuilder appendJson = new StringBuilder().append("").
                                        append(jsonString);


                                if (response.isSuccessful()) {
                                    // The server's own success flag decides the outcome even when
                                    // the HTTP status is 2xx; false shows the returned errors with
                                    // the status code.
                                    if (response.body().getSuccess()) {
                                        // Both lists are replaced so the next upload starts empty
                                        // and does not resend these files.
                                        DocumentsActivity.this.photoPaths = new ArrayList<>();
                                        DocumentsActivity.this.pdfPaths = new ArrayList<>();

                                        // The AppEventsLogger and AppsFlyerLib events are sent
                                        // only when the check_production string is a substring of
                                        // the fixed host string here; the AnalyticsManager event
                                        // below is sent either way.
                                        if ("https://api.backend.example".contains(getString(R.string.check_production))) {
                                            AppEventsLogger logger = AppEventsLogger.newLogger(DocumentsActivity.this);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("user_id", AppPreferences.getStringPref(DocumentsActivity.this, PrefKeys.userId));
                                            logger.logEvent("F17_user_profile_documents_add_file", bundle);

                                            Map<String, Object> eventValue = new HashMap<String, Object>();
                                            eventValue.put("user_id", AppPreferences.getStringPref(DocumentsActivity.this, PrefKeys.userId));
                                            AppsFlyerLib.getInstance().logEvent(DocumentsActivity.this, "F17_user_profile_documents_add_file", eventValue);
                                        }

                                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F17_user_profile_documents_add_file, null);
                                        // Reloads the list so the newly uploaded files appear.
                                        init();
                                    } else {
                                        StringBuilder appendErrors = new StringBuilder().append("").
                                                append(response.body().getErrors());
                                        ErrorDialogs.showResponseError(DocumentsActivity.this, response.code(), response.body().getErrors());
                                    }
                                } else {
                                    StringBuilder appendErrors = new StringBuilder().append("").
                                            append(response.body().getErrors());
                                    ErrorDialogs.showError(DocumentsActivity.this, null, null);
                                }

                            } else {
                                ErrorDialogs.showError(DocumentsActivity.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            // An NPE while building the parts or request closes the progress dialog and shows the
            // generic error, so the user is not left with a spinner.
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showError(DocumentsActivity.this, null, null);
        } catch (IOException e) {
            // IOException comes from compressing an image or encoding a file name; no request is
            // sent in that case.
            e.printStackTrace();
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showError(DocumentsActivity.this, null, null);
        }
    }

    /**
     * Sends the folder name to the server; the progress dialog shown by the caller is closed in
     * every callback branch, and on success the event is logged and init reloads the list to show
     * the new folder.
     */
    private void createFolder(String folderName) {
        try {
            ApiClient2.getClient(this)
                    .create(WorkplaceApi.class)
                    .createDocumentFolder(folderName)
                    .enqueue(new Callback<DocumentFolderResponse>() {
                        @Override
                        public void onFailure(Call<DocumentFolderResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();

                            ErrorDialogs.showError(DocumentsActivity.this, null, null);

                        }

                        @Override
                        public void onResponse(Call<DocumentFolderResponse> call, Response<DocumentFolderResponse> response) {
                            AppUtils.dismissProgressDialog();

                            // A null body gets the generic error instead of the server's messages.
                            if (response.body() != null) {

                                if (response.isSuccessful()) {
                                    Gson gson = new Gson();
                                    gson.toJson(response.body());

                                    StringBuilder appendJson = new StringBuilder().append("--").
                                            append(gson.toJson(response.body()));

                                    // A false success flag shows the server's errors and notice
                                    // text rather than a generic message.
                                    if (response.body().getSuccess()) {


                                        Bundle bundle = new Bundle();
                                        // ANDROID_ID is the per-device identifier from secure
                                        // settings, sent with the user id as event parameters.
                                        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                        bundle.putString("device_id", id);
                                        bundle.putString("user_id", AppPreferences.getStringPref(DocumentsActivity.this, PrefKeys.userId));
                                        firebaseAnalytics.logEvent("document_add_folder", bundle);

                                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F16_user_profile_documents_add_folder, null);
                                        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F16_user_profile_documents_add_folder, null, null);

                                        // Reloads from the server instead of inserting the folder
                                        // locally, so the list matches the server's order and
                                        // default flags.
                                        init();
                                    } else {
                                        ErrorDialogs.showError(DocumentsActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseError(DocumentsActivity.this, response.code(), response.body().getErrors());

                                }

                            } else {
                                ErrorDialogs.showError(DocumentsActivity.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Copies the content behind a document URI into internal storage so it can be uploaded as a
     * File, returning the target path. With a non-empty fullFileName the file goes into that
     * subfolder of getFilesDir, else directly into getFilesDir; for example display name
     * "report.pdf" with "Pdf Document" gives "<filesDir>/Pdf Document/report.pdf".
     */
    private String copyUriToFile(Uri pdfUri, String fullFileName) {
        Cursor returnCursor =
                getContentResolver().query(pdfUri, new String[]{OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE}, null, null, null);
        /*
         * Get the column indexes of the data in the Cursor,
         * move to the first row in the Cursor and read the name and size.
         */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        // Only the first row is read; a single-document URI returns one row for these columns.
        returnCursor.moveToFirst();
        // Keep only the last path segment so the name cannot leave the target folder
        String name = new File(returnCursor.getString(nameIndex)).getName();
        String size = (Long.toString(returnCursor.getLong(sizeIndex)));
        File file;
        if (!fullFileName.equals("")) {
            File folder = new File(getFilesDir() + "/" + fullFileName);
            if (!folder.exists()) {
                // mkdir creates only one level, which is enough because getFilesDir already
                // exists.
                folder.mkdir();
            }
            file = new File(getFilesDir() + "/" + fullFileName + "/" + name);
        } else {
            file = new File(getFilesDir() + "/" + name);
        }
        try {
            InputStream inputStream = getContentResolver().openInputStream(pdfUri);
            // FileOutputStream truncates an existing file, so picking a PDF whose display name was
            // copied before overwrites the earlier copy.
            FileOutputStream outputStream = new FileOutputStream(file);
            int read = 0;

            // Copies in 1 KB chunks until read returns -1 at end of stream, writing only the bytes
            // actually read.
            final byte[] buffers = new byte[1024];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            inputStream.close();
            outputStream.close();

        } catch (Exception e) {

            // A copy failure is swallowed and the path is still returned, so the caller adds it to
            // pdfPaths whether or not the file was fully written.
            e.getMessage();
        }

        return file.getPath();
    }

    /**
     * Fetches all folders and documents; init shows the progress dialog before calling this and
     * every callback path closes it. A successful response either triggers one of two special
     * app-level actions, chosen by its type field, or is rendered through showDocuments.
     */
    private void fetchDocumentFolders() {
        try {

            ApiClient2.getClient(this)
                    .create(WorkplaceApi.class)
                    .getDocumentFolders()
                    .enqueue(new Callback<DocumentFoldersResponse>() {
                        @Override
                        public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            StringBuilder appendMsg = new StringBuilder().append("").
                                    append(t.getMessage());
                            ErrorDialogs.showError(DocumentsActivity.this, null, null);

                        }

                        @Override
                        public void onResponse(Call<DocumentFoldersResponse> call, Response<DocumentFoldersResponse> response) {
                            // Dismissed first so that any dialog shown below is not covered by the
                            // spinner.
                            AppUtils.dismissProgressDialog();

                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        Gson gson = new Gson();
                                        String jsonString = gson.toJson(response.body());
                                        StringBuilder appendJson = new StringBuilder().append("").
                                                append(jsonString);

                                        try {
                                            // The type is compared as a string: "460" and "426"
                                            // each trigger their own app-level popup instead of
                                            // the list, and any other value or no type shows the
                                            // documents.
                                            if (response.body().getType() != null) {
                                                if (response.body().getType().equalsIgnoreCase("460")) {
                                                    AppUtils.refreshPopupState(DocumentsActivity.this);
                                                } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                    AppUtils.showForceUpdate(DocumentsActivity.this);
                                                } else {

                                                    showDocuments(response.body());
                                                }
                                            } else {
                                                showDocuments(response.body());
                                            }
                                        } catch (Exception e) {
                                            // An exception while handling the type or building the
                                            // list is only printed, so the screen stays empty
                                            // without an error dialog.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A false success flag shows the server's errors and
                                        // notice text.
                                        ErrorDialogs.showError(DocumentsActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseError(DocumentsActivity.this, response.code(), response.body().getErrors());

                                }

                            } else {
                                ErrorDialogs.showError(DocumentsActivity.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Handles the batch request made in onCreate. It returns when the request was refused or when
     * EasyPermissions.hasPermissions reports WRITE_EXTERNAL_STORAGE. Only a grant without that result asks again, with
     * rationale code 123.
     */
    private void onPhotoPermissionResult(Boolean granted) {
        if (!granted || EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        // Re-request permission.
        EasyPermissions.requestPermissions(this,
                getString(R.string.rationale_photo_picker),
                123,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Receives the photo-picker result, resolves each URI to a file path through FilePathUtils,
     * logs the upload event and starts the upload.
     */
    private void onPhotosPicked(List<Uri> photoUris) {
        // PickMultipleVisualMedia returns an empty list when the user leaves the picker without
        // choosing, so nothing is uploaded.
        if (photoUris.isEmpty()) {
            return;
        }
        new StringBuilder().append("Number of items selected: ").
                append(photoUris.size());
        // Replaces earlier photo paths so only this pick is sent, together with any PDF paths
        // still pending.
        photoPaths = new ArrayList<>();

        for (Uri image : photoUris) {
            String path = FilePathUtils.getPath(DocumentsActivity.this, image);
            photoPaths.add(path);
            StringBuilder appendPath = new StringBuilder()
                    .append("photoPaths").append(path);
        }
        Bundle bundle1 = new Bundle();
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        bundle1.putString("device_id", id);
        bundle1.putString("user_id", AppPreferences.getStringPref(this, PrefKeys.userId));
        firebaseAnalytics.logEvent("document_upload_image", bundle1);
        uploadDocuments(photoPaths, pdfPaths);

    }

    /**
     * Uploads the single photo the camera wrote to cameraImagePath; a cancelled capture returns
     * false and nothing is sent.
     */
    private void onCameraPictureTaken(Boolean success) {
        // The path check covers the case where createImageUri could not create the file and so
        // never set the path.
        if (success && !TextUtils.isEmpty(cameraImagePath)) {
            photoPaths = new ArrayList<>();
            photoPaths.add(cameraImagePath);

            Bundle bundle1 = new Bundle();
            String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            bundle1.putString("device_id", id);
            bundle1.putString("user_id", AppPreferences.getStringPref(this, PrefKeys.userId));
            firebaseAnalytics.logEvent("document_upload_image", bundle1);
            uploadDocuments(photoPaths, pdfPaths);
        }
    }

    /**
     * On grant a fresh temp file and URI are created for each capture before the camera is
     * launched; on refusal the settings dialog is shown instead.
     */
    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            cameraImageUri = createImageUri(this);
            cameraLauncher.launch(cameraImageUri);
        } else {
            showCameraPermissionDeniedDialog();
        }
    }

    /**
     * Receives the combined answer for the storage and camera request made on SDK 32 and below;
     * any refusal shows a toast and stops, otherwise the photo picker opens.
     */
    private void onStoragePermissionResult(Boolean granted) {
        if (!granted) { // Handle permission denial
            Toast.makeText(this, "The storage permission is necessary to access files on your device. Please grant the permission to proceed.", Toast.LENGTH_SHORT).show();
            return;
        }
        openPhotoPicker();
    }

    /**
     * Used only below SDK 33: from SDK 29 it asks for READ_EXTERNAL_STORAGE alone, and below that
     * for WRITE and READ together; the combined answer goes to handleStoragePermission.
     */
    public void requestStoragePermissionAndOpenPdf() {
        String[] permissionsToRequest;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionsToRequest = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            permissionsToRequest = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }

        // Launch the permission request
        new RxPermissions(this)
                .request(permissionsToRequest)
                .subscribe(DocumentsActivity.this::handleStoragePermission);
    }

    /**
     * Reloads the whole screen, and it also runs after every successful upload or folder creation.
     * An IOException from FileUtils.deleteDirectory is printed and loading continues.
     */
    public void init() {

        // Points at a "temp" folder at the root of shared external storage, removed on every
        // reload.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "temp");

        try {
            // deleteDirectory returns quietly when the folder does not exist, so the first load
            // does not reach the catch.
            FileUtils.deleteDirectory(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fresh containers ensure showDocuments starts from empty and does not append duplicate
        // sections from the previous load.
        sections = new ArrayList<>();
        headerMap = new HashMap();
        // Three columns, and the lookup below gives each cell span 1, so every item takes one
        // column and rows hold three items.
        layoutManager = new StickyHeaderGridLayoutManager(3);

        layoutManager.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        layoutManager.setSpanSizeLookup(new StickyHeaderGridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(final int position, final int viewType) {
                return 1;
            }
        });


        // Removals are reported as finished at once with no animation, so deleted items vanish
        // immediately when the list changes.
        documentsRv.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateRemove(RecyclerView.ViewHolder holder) {
                dispatchRemoveFinished(holder);
                return false;
            }
        });

        documentsRv.setLayoutManager(layoutManager);

        // Without a network the fetch is skipped and only a no-internet message is shown, leaving
        // the cleared list in place.
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this);
            fetchDocumentFolders();

        } else {
            AppUtils.showMessageDialog(DocumentsActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Shared click handler for the two toolbar views that onCreate registers.
     */
    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.cam_button:

                // The upload options open only when no sync is required; otherwise a "Blocked"
                // feature popup is shown instead.
                if (!AppPreferences.isSyncRequired(DocumentsActivity.this)) {
                    showUploadOptionsDialog();
                } else {
                    AppUtils.checkFeaturePopup(DocumentsActivity.this, "Blocked");
                }
                break;
        }
    }

    /**
     * Binds views, sets up analytics, asks for storage and camera permissions, starts the first
     * load and registers every result launcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        ButterKnife.bind(this);
        // Stores this screen for getInstance.
        instance = this;
        actionTv.setText("Documents");

        backButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        // AnalyticsManager and EventTracker get this context before the list and file-view events
        // are sent below.
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Documents", null);
        Bundle bundle = new Bundle();
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        bundle.putString("device_id", id);
        bundle.putString("user_id", AppPreferences.getStringPref(DocumentsActivity.this, PrefKeys.userId));
        firebaseAnalytics.logEvent("document_main", bundle);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F15_user_profile_documents_list, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F15_user_profile_documents_list, null, null);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F18_user_profile_documents_files_view, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F18_user_profile_documents_files_view, null, null);

        // Asks for all three permissions up front; onPhotoPermissionResult only acts when the
        // combined answer is true but WRITE_EXTERNAL_STORAGE is still not held.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::onPhotoPermissionResult);
        // init only starts an async fetch, so calling it before the launchers are registered does
        // not use them.
        init();


        // registerForActivityResult must run before the activity is started, which is why every
        // launcher is registered here in onCreate and not when a dialog is opened.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        if (data.hasExtra("uri")) {
                            // Only a non-empty "uri" list replaces photoPaths and starts an
                            // upload; a missing or empty extra leaves everything unchanged.
                            if (!data.getParcelableArrayListExtra("uri").isEmpty()) {
                                photoPaths = new ArrayList<>();

                                for (Uri image : data.<Uri>getParcelableArrayListExtra("uri")) {
                                    String path = FilePathUtils.getPath(DocumentsActivity.this, image);
                                    photoPaths.add(path);
                                    StringBuilder appendPath = new StringBuilder()
                                            .append("photoPaths").append(path);
                                }

                                Bundle bundle1 = new Bundle();
                                String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                bundle1.putString("device_id", id);
                                bundle1.putString("user_id", AppPreferences.getStringPref(DocumentsActivity.this, PrefKeys.userId));
                                firebaseAnalytics.logEvent("document_upload_image", bundle1);
                                uploadDocuments(photoPaths, pdfPaths);
                            }
                        }
                    }
                }
            }
        });

        // On RESULT_OK every chosen PDF is copied into "Pdf Document" under internal storage and
        // the copies are uploaded together with any pending photo paths.
        pdfLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    // Cleared before copying, so only PDFs from this pick are added.
                    pdfPaths = new ArrayList<>();
                    Intent data = result.getData();
                    // Several selected documents arrive in ClipData, while a single one may arrive
                    // only in getData, so both are checked.
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri pdfUri = clipData.getItemAt(i).getUri();
                            // The copy gives a real file path that uploadDocuments can read and
                            // whose ".pdf" extension selects the PDF media type.
                            String path = copyUriToFile(pdfUri, "Pdf Document");
                            pdfPaths.add(path);
                        }
                    } else {
                        Uri pdfUri = data.getData();
                        String path = copyUriToFile(pdfUri, "Pdf Document");
                        pdfPaths.add(path);
                    }
                    Bundle bundle1 = new Bundle();
                    String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    bundle1.putString("device_id", id);
                    bundle1.putString("user_id", AppPreferences.getStringPref(DocumentsActivity.this, PrefKeys.userId));
                    firebaseAnalytics.logEvent("document_upload_pdf", bundle1);
                    // photoPaths is passed as well, so photos whose upload failed are retried
                    // alongside these PDFs.
                    uploadDocuments(photoPaths, pdfPaths);
                }
            }
        });

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        // PickMultipleVisualMedia(10) caps the selection at ten images per pick.
        photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(10), photoUris -> onPhotosPicked(photoUris));
        // TakePicture writes the photo into the URI given at launch and reports only whether it
        // succeeded.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), success -> onCameraPictureTaken(success));
    }


    /**
     * Creates an empty file in the app's external Pictures folder, records its path in
     * cameraImagePath and returns a FileProvider content URI for the camera to write into. Returns
     * null when the file cannot be created.
     */
    public Uri createImageUri(Context context) {
        // FileProvider.getUriForFile needs a provider registered under exactly this authority with
        // a path entry covering picturesDir.
        final String AUTHORITY = context.getPackageName() + ".provider";
        String fileName = "picture_" + System.currentTimeMillis();

        File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // Create a unique filename for the temporary image
        File imageFile = null;
        try {
            // createTempFile adds random digits between the prefix and ".png", so two captures in
            // the same millisecond still get different files.
            imageFile = File.createTempFile(fileName, ".png", picturesDir);
            imageFile.createNewFile(); // Create the empty file
            // Set before the URI is returned because onCameraPictureTaken reads this path, not the
            // URI.
            cameraImagePath = imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imageFile != null) {
            // Use FileProvider to create a shareable URI for the temporary image
            return FileProvider.getUriForFile(context, AUTHORITY, imageFile);
        } else {
            return null; // Failed to create the temporary image file
        }
    }

    /**
     * Returns the screen last set in onCreate, or null before any has been created.
     */
    public static DocumentsActivity getInstance() {
        return instance;
    }

    @Override
    public void refresh() {
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }
}
