/*
 * Shows the documents of one server folder as a sticky-header grid grouped by creation date, and
 * uploads new images (photo picker or camera) or PDFs (document picker) into that folder. onCreate
 * reads the folder id and title from the intent extras, registers the result launchers and calls
 * init. init resets the list state and calls fetchDocuments, whose response goes to showDocuments
 * to build the sections and adapter. Picker and camera callbacks turn their results into local
 * file paths in imagePaths or pdfPaths and hand both lists to uploadDocuments. A successful upload
 * clears those lists and calls init again, so the grid is always rebuilt from the server rather
 * than patched locally.
 */
package com.telbeno.wac.settings.document;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.document.DocumentFolderResponse;
import com.telbeno.wac.model.document.DocumentFoldersResponse;
import com.telbeno.wac.utils.custom.stickyheadergrid.StickyHeaderGridLayoutManager;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.FilePathUtils;
import app.common.PrefKeys;
import app.common.SessionState;

import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.activity.result.contract.ActivityResultContracts.TakePicture;

import org.apache.commons.io.FileUtils;

import id.zelory.compressor.Compressor;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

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
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import app.document.DocumentItem;

import com.tbruyelle.rxpermissions2.RxPermissions;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the back and camera buttons, and as the adapter's RefreshCallback
 * so the adapter can ask for a full reload through refresh().
 */
public class DocumentFilesInsideFolderActivity extends WacBaseActivity implements View.OnClickListener,DocumentsAdapter.RefreshCallback{
    private static final String TAG = DocumentFilesInsideFolderActivity.class.getSimpleName();
    private FirebaseAnalytics analytics;
    private StickyHeaderGridLayoutManager layoutManager;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.documents_rv)
    RecyclerView documentsRv;
    @BindView(R.id.cam_button)
    ImageView cameraButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.sub_headingtv)
    TextView subHeadingTv;

    /**
     * Holds the paths from the latest image pick or camera shot; each pick replaces the list with
     * a new one. uploadDocuments always receives both this list and pdfPaths, and a successful
     * upload resets both to empty so earlier files are not sent again.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ArrayList<String> pdfPaths = new ArrayList<>();
    private int pageLimit = 10;
    /**
     * Comes from the "id" intent extra; fetchDocuments uses it to load the folder and
     * uploadDocuments sends it as every part's document_folder_id.
     */
    String folderId = null;
    /**
     * Reassigned each time showUploadDialog inflates a fresh dialog layout.
     */
    TextView uploadImageTv,uploadPdfTv;
    /**
     * One single-entry map per date section: the key is the long-month date title and the value is
     * that date's documents. init replaces it with a new list before each fetch, so reloads never
     * append to old sections.
     */
    List<Map<String, List<DocumentItem>>> sections = new ArrayList<>();
    /**
     * showDocuments writes only the key "title", so after a build it holds the title of the last
     * new date it met.
     */
    Map<String, String> sectionTitles = new HashMap<>();
    boolean hasDocuments = false;
    /**
     * Registered in onCreate, because AndroidX only accepts registerForActivityResult before the
     * activity reaches STARTED; registering later throws.
     */
    ActivityResultLauncher<Intent> pdfPickerLauncher,imagePickerLauncher;
    ActivityResultLauncher<Uri> cameraLauncher;
    ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher;

    /**
     * Set by createCameraImageUri just before the camera launches; onCameraImageSaved later
     * uploads the file at cameraImagePath.
     */
    Uri cameraImageUri;
    String cameraImagePath;

    /**
     * Null until onCreate runs, then the most recently created instance of this activity, exposed
     * through getInstance.
     */
    static DocumentFilesInsideFolderActivity instance;

    public static DocumentFilesInsideFolderActivity getInstance(){
        return instance;
    }


    /**
     * Uses the Storage Access Framework, limited to openable PDF documents with multi-select
     * allowed. The pdfPickerLauncher callback reads several picks from ClipData and a single pick
     * from getData.
     */
    private void openPdfPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        pdfPickerLauncher.launch(intent);
    }

    /**
     * Limited to images only. The launcher's PickMultipleVisualMedia(10) contract caps the
     * selection at ten, and the chosen Uris arrive in onImagesPicked.
     */
    private void openPhotoPicker(){
        photoPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }



    /**
     * Builds the sections in two passes. The first pass walks the documents in response order and
     * records each date the first time it appears; the formatDateDmy string is the duplicate check
     * and the formatDateLongMonth string becomes the section title. The second pass, for each
     * title, scans every document again and collects those whose long-month date equals the title,
     * ignoring case. For example, documents created on the 3rd, the 5th and the 3rd of the same
     * month give two titles: the first section holds two documents and the second holds one. A
     * null or empty document list leaves the adapter null, as init set it.
     */
    private void showDocuments(DocumentFolderResponse response) {

        try {
            ArrayList<String> date = new ArrayList<>();
            // Serializes the response back to JSON only to test whether the "documents" key
            // exists. Gson leaves out null fields by default, so a null list makes the key absent.
            // A missing "document_folder" object throws JSONException, which is caught below, and
            // then nothing is shown.
            JSONObject jsonObject = new JSONObject(new Gson().toJson(response));

            JSONObject allDocumentObj = jsonObject.getJSONObject("document_folder");
            if (allDocumentObj.has("documents")) {

                if (response.getDocument_folder().getDocuments() != null && !response.getDocument_folder().getDocuments().isEmpty()) {
                    List<String> itemTypes = new ArrayList<>();
                    for (int i = 0; i < response.getDocument_folder().getDocuments().size(); i++) {

                        // The duplicate check uses the day-month-year format, while the section
                        // title uses the long-month format.
                        if (date.contains(AppUtils.formatDateDmy(response.getDocument_folder().getDocuments().get(i).getCreated_at()))) {
                            Log.d(TAG, "Date present" + response.getDocument_folder().getDocuments().get(i).getId());

                        } else {
                            date.add(AppUtils.formatDateDmy(response.getDocument_folder().getDocuments().get(i).getCreated_at()));
                            Log.d(TAG, "Date First" + response.getDocument_folder().getDocuments().get(i).getId());
                            itemTypes.add(AppUtils.formatDateLongMonth(response.getDocument_folder().getDocuments().get(i).getCreated_at()));
                            // Overwritten each time a new date is found.
                            sectionTitles.put("title", AppUtils.formatDateLongMonth(response.getDocument_folder().getDocuments().get(i).getCreated_at()));
                        }

                    }



                    for (String itemType : itemTypes) {
                        Map<String, List<DocumentItem>> map = new HashMap<>();

                        List<DocumentItem> items = new ArrayList<>();
                        for (int i = 0; i < response.getDocument_folder().getDocuments().size(); i++) {
                            String id = response.getDocument_folder().getDocuments().get(i).getId();
                            String doc_type = response.getDocument_folder().getDocuments().get(i).getDocument_type();


                            // Matching is by title string, so a document joins every section whose
                            // title equals its formatted creation date.
                            if (itemType.equalsIgnoreCase(AppUtils.formatDateLongMonth
                                    (response.getDocument_folder().getDocuments().get(i).getCreated_at()))) {
                                // Both flags start false, and the display name is taken from the
                                // document file. A document with no file makes getName() throw;
                                // that exception leaves showDocuments and is caught by the catch
                                // around it in fetchDocuments' callback, so no list is shown.
                                DocumentItem object = new DocumentItem
                                        (response.getDocument_folder().getDocuments().get(i).getId(),
                                                response.getDocument_folder().getDocuments().get(i).getDocument_type(),
                                                response.getDocument_folder().getDocuments().get(i).getCreated_at(),
                                                response.getDocument_folder().getDocuments().get(i).getDocument_folder_id(),
                                                response.getDocument_folder().getDocuments().get(i).getDocument_file(),
                                                false, false
                                                ,response.getDocument_folder().getDocuments().get(i).getDocument_file().getName());
                                Log.d(TAG, "object" + object);
                                Log.d(TAG, "list add" + object);
                                items.add(object);
                            }

                        }
                        Log.d(TAG, "itemType" + itemType + items);
                        map.put(itemType, items);
                        sections.add(map);
                    }
                    // Set only after at least one section has been built; init does not reset it.
                    hasDocuments = true;
                    DocumentsAdapter adapter = new DocumentsAdapter(10, 5, sections, sectionTitles, this,this);
                    documentsRv.setAdapter(adapter);


                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The built-in dialog buttons get empty labels, so the layout's own OK view is the only
     * action. Pressing it dismisses the popup and opens this app's system details screen, where
     * the camera permission can be granted. Dialog.setCanceledOnTouchOutside(true) also makes the
     * dialog cancelable again, which overrides setCancelable(false): back or an outside touch
     * closes it without opening settings.
     */
    private void showCameraPermissionDenied() {
        View view = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView okButton, infoTextView, headingTextView;

        okButton = view.findViewById(R.id.txtOk);
        infoTextView = view.findViewById(R.id.txtInformationText);
        headingTextView = view.findViewById(R.id.txtInfoHeading);


        headingTextView.setVisibility(View.VISIBLE);
        headingTextView.setText("Camera permission denied");
        infoTextView.setText("Allow wac to use camera from settings.");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null).setView(view);
        final AlertDialog dialog = builder.create();


        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        okButton.setOnClickListener(clickView -> {

            dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package:" scheme Uri with this app's package name selects this app's details
            // page.
            Uri uri = Uri.fromParts("package",
                    getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);

        });
    }

    /**
     * Offers three sources. The image option opens the photo picker directly on API 33 and above,
     * where the picker needs no runtime permission. Below that it first requests storage and
     * camera permissions; RxPermissions emits true only when every permission in the array is
     * granted. The PDF option follows the same API split through requestPdfPermission. The camera
     * option always goes through requestCameraPermission.
     */
    private void showUploadDialog() {
        View view = getLayoutInflater().inflate(R.layout.custom_document_dialog, null);
        uploadImageTv = view.findViewById(R.id.upload_image_tv);
        uploadPdfTv = view.findViewById(R.id.upload_pdf_tv);
        TextView uploadImageFromCamera = view.findViewById(R.id.uploadImageFromCameraTv);
        uploadImageFromCamera.setVisibility(View.VISIBLE);

        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null).setView(view);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();


        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        uploadImageTv.setOnClickListener(clickView -> {
            dialog.dismiss();

            if (android.os.Build.VERSION.SDK_INT>32) {
                openPhotoPicker();
            }else{
                String[] permissions;
                // From Android Q on, write access to shared storage is not requested, so only read
                // and camera are asked for.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };
                } else {
                    permissions = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };
                }

                new RxPermissions(this)
                        .request(permissions)
                        .subscribe(granted -> {
                            if (granted) {
                                openPhotoPicker();
                            } else {
                                Toast.makeText(this, "The storage permission is necessary to access files on your " +
                                        "device. Please grant the permission to proceed.", Toast.LENGTH_SHORT).show();
                            }
                        });
            }


        });

        uploadPdfTv.setOnClickListener(clickView -> {
            dialog.dismiss();
            // Launch the file picker app to choose a PDF file
            if (android.os.Build.VERSION.SDK_INT>32) {
                openPdfPicker();
            }else{
                requestPdfPermission();
            }

        });

        uploadImageFromCamera.setOnClickListener(view1 -> {
            dialog.dismiss();
            // check for camera permission and take image
            requestCameraPermission();

        });
    }

    private void uploadDocuments(ArrayList<String> imagePaths, ArrayList<String> pdfPaths) {
        AppUtils.showProgressDialog(this);
        ArrayList<String> filePaths = new ArrayList<>();
        if (imagePaths != null) {
            filePaths.addAll(imagePaths);
        }
        if (pdfPaths != null) {
            filePaths.addAll(pdfPaths);
        }
        try {
            // Both arrays match the combined count. If both lists are empty, zero parts are built
            // and the request is still sent.
            MultipartBody.Part[] fileUploads = new MultipartBody.Part[filePaths.size()];
            MultipartBody.Part[] documentFolder = new MultipartBody.Part[filePaths.size()];

            for (int a = 0; a < filePaths.size(); a++) {

                Log.d(TAG, "size path" + filePaths.get(a));
                Log.d(TAG, "user[documents_attributes][" + a + "][image]");
                File file;
                file = new File(filePaths.get(a));
                RequestBody requestFile;
                // The extension is taken from the last dot in the whole path. "/x/scan.PDF" yields
                // ".PDF" and goes to the PDF branch. A path with no dot yields "" and is
                // compressed as an image.
                int dotIndex = filePaths.get(a).lastIndexOf(".");
                String mediaType = dotIndex >= 0 ? filePaths.get(a).substring(dotIndex) : "";
                Log.d(TAG, "extension" + mediaType);

                if (mediaType.equalsIgnoreCase(".pdf")) {
                    requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);
                } else {


                    // An IOException from compression jumps to the catch below and aborts the
                    // whole upload, not just this file.
                    File compressedImageFile = new Compressor(DocumentFilesInsideFolderActivity.this)
                            .compressToFile(file); // Compress the image
                    // Create RequestBody instance from the compressed image file
                    requestFile = RequestBody.create(MediaType.parse("image/*"), compressedImageFile);
                }


                RequestBody folderIdBody = RequestBody.create(MediaType.parse("text/plain"), SessionState.openedFolderId);
                // The part's file name is the original file's name, not the compressed copy's,
                // URL-encoded as UTF-8, so "my scan.pdf" becomes "my+scan.pdf".
                fileUploads[a] =
                        MultipartBody.Part.createFormData("user[documents_attributes][" + a + "][image]"
                                , URLEncoder.encode(file.getName(), "utf-8"), requestFile);
                documentFolder[a] = MultipartBody.Part.createFormData("user[documents_attributes]["
                        + a + "][document_folder_id]", folderId);


            }

            ApiClient2.getClient(DocumentFilesInsideFolderActivity.this).create(WorkplaceApi.class)
                    .updateUserActionDocuments("documents", fileUploads, documentFolder)
                    .enqueue(new Callback<DocumentFoldersResponse>() {
                @Override
                public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(DocumentFilesInsideFolderActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<DocumentFoldersResponse> call, Response<DocumentFoldersResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        Log.d(TAG, "" + response.code() + "--" + response.message());
                        Log.d(TAG, "" + new Gson().toJson(response.body()));
                        if (response.isSuccessful()) {
                            // Both path lists are cleared before init reloads the folder, so a
                            // later pick does not resend these files.
                            if (response.body().getSuccess()) {

                                DocumentFilesInsideFolderActivity.this.imagePaths = new ArrayList<>();
                                DocumentFilesInsideFolderActivity.this.pdfPaths = new ArrayList<>();
                                DocumentFilesInsideFolderActivity.this.init();


                            } else {
                                Log.d(TAG, "" + response.body().getErrors());
                                ErrorDialogs.showErrorResponse(DocumentFilesInsideFolderActivity.this, response.code(), response.body().getErrors());
                            }
                        } else {
                            Log.d(TAG, "" + response.body().getErrors());
                            ErrorDialogs.showError(DocumentFilesInsideFolderActivity.this, null, null);
                        }


                    } else {

                        ErrorDialogs.showError(DocumentFilesInsideFolderActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showError(DocumentFilesInsideFolderActivity.this, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showError(DocumentFilesInsideFolderActivity.this, null, null);
        }
    }

    /**
     * Copies a content Uri into app-internal storage and returns the copy's path, because the
     * upload builds its bodies from File objects. The display name is read from the provider, and
     * the file goes into getFilesDir()/folderName, or straight into getFilesDir() when folderName
     * is empty. Two picks with the same display name map to the same path, and FileOutputStream
     * overwrites the earlier copy. Copy errors are swallowed and the path is returned anyway.
     */
    private String copyUriToFile(Uri sourceUri, String folderName) {
        String sizeStr = "0";

        Cursor returnCursor = getContentResolver().query(sourceUri, new String[]{
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
        }, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String fileName = returnCursor.getString(nameIndex);
        // keep only the last path segment so the name cannot point outside the target folder
        if (fileName != null) {
            fileName = new File(fileName).getName();
        }
        long sizeLong = returnCursor.getLong(sizeIndex);
        sizeStr = Long.toString(sizeLong);

        File file;

        if (!folderName.equals("")) {
            File folder = new File(getFilesDir() + "/" + folderName);
            if (!folder.exists()) {
                // mkdir creates one level only, so folderName is expected to be a single path
                // segment.
                folder.mkdir();
            }
            file = new File(getFilesDir() + "/" + folderName + "/" + fileName);

        } else {
            file = new File(getFilesDir() + "/" + fileName);

        }

        try {
            InputStream inputStream = getContentResolver().openInputStream(sourceUri);
            FileOutputStream outputStream = new FileOutputStream(file);
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return file.getPath();

    }

    /**
     * Loads the folder by folderId asynchronously and dismisses the progress dialog that init
     * showed. A successful body whose type is "460" triggers refreshPopupState, "426" triggers
     * showForceUpdate, and any other type or a null type goes to showDocuments. A body with
     * success false shows its errors and notice.
     */
    private void fetchDocuments() {
        try {
            ApiClient2.getClient(DocumentFilesInsideFolderActivity.this).create(WorkplaceApi.class)
                    .getDocumentFolder(folderId)
                    .enqueue(new Callback<DocumentFolderResponse>() {
                @Override
                public void onFailure(Call<DocumentFolderResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    Log.d(TAG, "" + t.getMessage());
                    ErrorDialogs.showError(DocumentFilesInsideFolderActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<DocumentFolderResponse> call, Response<DocumentFolderResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String responseString = new Gson().toJson(response.body());
                                Log.d(TAG, "" + responseString);
                                try {

                                    if (response.body().getType() != null) {
                                        // Type codes are compared as case-insensitive strings.
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(DocumentFilesInsideFolderActivity.this);
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(DocumentFilesInsideFolderActivity.this);
                                        } else {
                                            showDocuments(response.body());
                                        }
                                    } else {
                                        showDocuments(response.body());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {

                                ErrorDialogs.showError(DocumentFilesInsideFolderActivity.this, response.body().getErrors(), response.body().getNotice());

                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorResponse(DocumentFilesInsideFolderActivity.this, response.code(), response.body().getErrors());
                        }

                    } else {
                        ErrorDialogs.showError(DocumentFilesInsideFolderActivity.this, null, null);
                    }
                }
            });


        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }


    }

    /**
     * Reached from the upload dialog only below API 33. It requests read access, plus write access
     * before Android Q, and passes the combined grant result to onPdfPermissionResult.
     */
    public void requestPdfPermission(){
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
        }
        new RxPermissions(this)
                .request(permissions)
                .subscribe(granted -> {
                    onPdfPermissionResult(granted);
                });
    }

    /**
     * Resolves a MediaStore Uri to a file path through the DATA column of the first row. It
     * returns "" when the query gives no cursor. The imagePickerLauncher callback uses it for each
     * returned Uri.
     */
    private String getImagePathFromUri(Uri imageUri) {
        String imagePath = "";
        String[] projection = { MediaStore.MediaColumns.DATA };

        // Get a cursor for the image file
        Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);

        if (cursor != null) {
            // Move to the first row of the cursor
            cursor.moveToFirst();

            // Get the file path from the cursor
            int columnIndex = cursor.getColumnIndex(projection[0]);
            imagePath = cursor.getString(columnIndex);

            // Load a Bitmap from the image uri
            try {
                MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imagePath;
    }

    /**
     * Handles the startup permission request made in onCreate. When everything asked for was
     * granted, it also checks write-storage access and, if that is missing, asks for it through
     * EasyPermissions with request code 123 and the photo-picker rationale. A denial does nothing
     * here.
     */
    private void onImagePermissionResult(Boolean granted) {
        boolean storageGranted = false;
        if (granted) {
            storageGranted = EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!storageGranted) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.rationale_photo_picker),
                        123,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

    }

    /**
     * The photo picker returns an empty list when the user cancels, and then nothing is uploaded.
     * Each Uri becomes a path through FilePathUtils.getPath. An analytics event with the device
     * and user ids is logged, and the images are uploaded together with whatever pdfPaths
     * currently holds.
     */
    private void onImagesPicked(List<Uri> uris) {
        if (!uris.isEmpty()) {
            Log.d(TAG, "Number of items selected: " + uris.size());
            imagePaths = new ArrayList<>();
            for (Uri uri: uris) {
                String photoPaths = FilePathUtils.getPath(this, uri);
                imagePaths.add(photoPaths);
                Log.d(TAG, "photoPaths" + photoPaths);
            }
            Bundle bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringPref(this, PrefKeys.userId));
            analytics.logEvent("document_upload_image", bundle);
            DocumentFilesInsideFolderActivity.this.uploadDocuments(imagePaths, pdfPaths);
        }
    }

    /**
     * TakePicture reports true once the camera has written the image to cameraImageUri. The upload
     * uses cameraImagePath, which createCameraImageUri set, and skips the upload when that path is
     * empty.
     */
    private void onCameraImageSaved(Boolean success) {
        if (success){
            if (!(TextUtils.isEmpty(cameraImagePath))) {
                imagePaths = new ArrayList<>();
                imagePaths.add(cameraImagePath);
                Bundle bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringPref(this, PrefKeys.userId));
                analytics.logEvent("document_upload_image", bundle);
                DocumentFilesInsideFolderActivity.this.uploadDocuments(imagePaths, pdfPaths);
            }
        }
    }

    /**
     * When granted, a fresh target Uri is created for each shot before the camera opens. When
     * denied, the popup offers a route to the app settings.
     */
    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            // Permission is granted
            cameraImageUri = createCameraImageUri(this);
            cameraLauncher.launch(cameraImageUri);

        } else {
            // Permission is denied
            showCameraPermissionDenied();
        }
    }

    /**
     * When granted, the picker opens. After a denial it still opens the picker if write-storage
     * access is already held; otherwise it asks through EasyPermissions with request code 321 and
     * the document-picker rationale.
     */
    private void onPdfPermissionResult(Boolean granted){
        boolean storageGranted = false;
        if (granted) {
            openPdfPicker();

        } else {
            storageGranted = EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storageGranted) {
                // Permission has already been granted
                openPdfPicker();

            } else {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.rationale_doc_picker),
                        321,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    private void requestCameraPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    onCameraPermissionResult(granted);
                });
    }

    /**
     * Called by the adapter through RefreshCallback; it detaches the current adapter and rebuilds
     * everything from a new fetch.
     */
    @Override
    public void refresh() {
        documentsRv.setAdapter(null);
        init();
    }

    /**
     * Resets the screen before every load. It empties the external "temp" directory, replaces the
     * section data so old entries are dropped, and installs a new three-column sticky-header
     * layout. It then fetches the folder when the network is up, or shows a no-internet message
     * instead.
     */
    public void init() {


        documentsRv.setAdapter(null);

        // An IOException, or a missing external "temp" folder, is logged, and loading goes on.
        File dir = new File(Environment.getExternalStorageDirectory().getPath(), "temp");
        try {
            FileUtils.cleanDirectory(dir);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        sections = new ArrayList<>();

        sectionTitles = new HashMap<>();
        // Three columns, and getSpanSize returns 1, so every document takes exactly one cell.
        layoutManager = new StickyHeaderGridLayoutManager(3);
        layoutManager.setHeaderShadowSize(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        layoutManager.setSpanSizeLookup(new StickyHeaderGridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int section, int position) {

                return 1;
            }
        });
        // Removals finish at once with no animation: dispatchRemoveFinished is called immediately,
        // and returning false tells RecyclerView no animation is pending.
        documentsRv.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateRemove(RecyclerView.ViewHolder holder) {
                dispatchRemoveFinished(holder);
                return false;
            }
        });
        documentsRv.setLayoutManager(layoutManager);

        if (ErrorDialogs.isNetworkAvailable(DocumentFilesInsideFolderActivity.this)) {
            AppUtils.showProgressDialog(DocumentFilesInsideFolderActivity.this);
            fetchDocuments();
        } else {
            AppUtils.showMessageDialog(DocumentFilesInsideFolderActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // The camera button opens the upload dialog only when no sync is required; otherwise the
        // "Blocked" feature popup is shown.
        switch (view.getId()) {
            case R.id.back_button:
                DocumentFilesInsideFolderActivity.this.onBackPressed();
                break;
            case R.id.cam_button:
                if (!AppPreferences.isSyncRequired(DocumentFilesInsideFolderActivity.this) ) {


                    showUploadDialog();

                } else {
                    AppUtils.checkFeaturePopup(DocumentFilesInsideFolderActivity.this, "Blocked");
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_files_inside_folder);
        ButterKnife.bind(this);
        instance = this;
        subHeadingTv.setVisibility(View.GONE);
        actionTv.setText(getIntent().getExtras().getString("name"));
        analytics = FirebaseAnalytics.getInstance(this);

        analytics.setCurrentScreen(this, "CurrentScreen: Documents Sub Folder", null /* class override */);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringPref(this, PrefKeys.userId));
        analytics.logEvent("document_sub_folder", bundle);



        folderId = getIntent().getExtras().getString("id");
        backButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
        }

        // Asks for storage and camera permissions as soon as the screen opens; the result is
        // handled by onImagePermissionResult.
        new RxPermissions(this)
                .request(permissions)
                .subscribe(granted -> {
                    onImagePermissionResult(granted);
                });

        init();

        //image picker launcher
        imagePickerLauncher = registerForActivityResult(
                new StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null && data.hasExtra("uri") && !(data.getParcelableArrayListExtra("uri").isEmpty())) {

                                Intent intent = result.getData();
                                imagePaths = new ArrayList<>();

                                //getting image path
                                for (Uri uri : intent.<Uri>getParcelableArrayListExtra("uri")) {
                                    String photoPaths = getImagePathFromUri(uri);
                                    imagePaths.add(photoPaths);
                                    Log.d(TAG, "photoPaths" + photoPaths);
                                }


                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringPref(DocumentFilesInsideFolderActivity.this, PrefKeys.userId));
                                analytics.logEvent("document_upload_image", bundle);
                                DocumentFilesInsideFolderActivity.this.uploadDocuments(imagePaths, pdfPaths);


                            }
                        }
                    }
                }
        );

        //PDF launcher
        pdfPickerLauncher = registerForActivityResult(
                new StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Handle the result of the intent
                        if (result.getResultCode() == RESULT_OK
                        ) {
                            // Replaced on each pick. Multi-select results arrive in ClipData and a
                            // single result in getData. Each file is copied into the internal "Pdf
                            // Document" folder, because the upload needs real file paths rather
                            // than content Uris.
                            pdfPaths = new ArrayList<>();
                            Intent intent = result.getData();
                            ClipData clipData = intent.getClipData();
                            if (clipData != null) {
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    Uri fileUri = clipData.getItemAt(i).getUri();
                                    String filePath = copyUriToFile(fileUri, "Pdf Document");
                                    pdfPaths.add(filePath);
                                }

                            } else {

                                //Access Uri of file
                                Uri uri = intent.getData();
                                String filePath = copyUriToFile(uri, "Pdf Document");
                                pdfPaths.add(filePath);
                            }



                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringPref(DocumentFilesInsideFolderActivity.this, PrefKeys.userId));
                            analytics.logEvent("document_upload_pdf", bundle);
                            DocumentFilesInsideFolderActivity.this.uploadDocuments(imagePaths, pdfPaths);



                        }
                    }
                }
        );

        //Modern Photo Picker
        photoPickerLauncher = registerForActivityResult(
                new PickMultipleVisualMedia(10),
                this::onImagesPicked
        );

        //Camera clicking
        cameraLauncher = registerForActivityResult(
                new TakePicture(),
                this::onCameraImageSaved
        );

    }

    /**
     * Creates an empty ".png" file in the app's external Pictures directory, named with the
     * "picture_" prefix plus the current milliseconds. createTempFile appends random digits, so
     * two calls in the same millisecond still get distinct files. The file's path is stored in
     * cameraImagePath, and a FileProvider content Uri is returned for the camera app to write
     * into; the authority is the package name plus ".provider", which must match a provider
     * declared in the manifest. It returns null if the file could not be created.
     */
    public Uri createCameraImageUri(Context context) {
        // generate unique file name for image
        String authority = context.getPackageName() + ".provider";
        String fileName = "picture_" + System.currentTimeMillis();

        // store file in app-specific external storage directory
        File imageFile = null;
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            imageFile = File.createTempFile(fileName, ".png", storageDir);
            imageFile.createNewFile();
            cameraImagePath = imageFile.getAbsolutePath();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // create content URI for image file using FileProvider
        if (imageFile != null) {
            return FileProvider.getUriForFile(context, authority, imageFile);
        } else {
            return null;
        }
    }
}
