/*
 * Runs a test screen that uploads picked images and files and reads the user's documents. On
 * start, it shows a three-column sticky-header grid and fetches the user, keeping each distinct
 * document creation date it finds. Each of the two buttons runs a permission flow: RxPermissions
 * asks first, and EasyPermissions is the fallback. When permission is granted, the image picker or
 * the file picker opens. The paths that come back are stored in photoPaths or documentPaths. Both
 * lists are then sent together as one multipart upload, and they are emptied only after the server
 * reports success.
 */
package com.telbeno.wac.settings.document;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.BuildConfig;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.document.DocumentFoldersResponse;
import com.telbeno.wac.utils.custom.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.vincent.filepicker.filter.entity.NormalFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import id.zelory.compressor.Compressor;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.document.DocumentItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Implements EasyPermissions callbacks so that denials reach onPermissionsDenied. Permission code
 * 123 belongs to the photo flow and 321 to the document flow. Activity request code 256 is the
 * image picker and 1024 is the file picker.
 */
public class DocTestActivity extends WacBaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.button)
    Button imagebtn;
    @BindView(R.id.button2)
    Button pdfbtn;
    private StickyHeaderGridLayoutManager layoutManager;
    /**
     * Absolute paths from the latest image pick. Each image pick replaces this list, and a
     * successful upload resets it to empty. uploadDocuments places these entries before
     * documentPaths and uses that order to recognise photos by their index.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Absolute paths from the latest file pick. Each file pick replaces this list, and a
     * successful upload resets it to empty.
     */
    private ArrayList<String> documentPaths = new ArrayList<>();
    private int maxFiles = 10;
    @BindView(R.id.documents_rv)
    RecyclerView documentsRv;
    List<Map<String,List<DocumentItem>>> groupedDocuments = new ArrayList<>();
    /**
     * Only the key "title" is ever written. Each new date overwrites it, so after a fetch it holds
     * the last distinct date found.
     */
    Map<String, String> titles = new HashMap<>();

    /**
     * Fetches the user asynchronously. The caller shows the progress dialog first, and every
     * callback branch dismisses it. On success, each document's created_at is formatted as
     * weekday-month-day, and the first document with a given formatted date adds that date to
     * arrayList and records1. Later documents with the same date are only logged.
     */
    private void fetchDocuments() {
        try {
            Call<Login> call = ApiClient2.from(this).create(WorkplaceApi.class).getUser();
            call.enqueue(new Callback<Login>() {
                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    if (BuildConfig.DEBUG) {
                        Log.e( "onFailure: " , "" + t.getMessage());
                    }
                    ErrorDialogs.showGenericError(DocTestActivity.this, null, null);

                }

                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            if (BuildConfig.DEBUG) {
                                Log.e( "onResponse: ", "" + new Gson().toJson(response.body()));
                            }

                            try{

                                ArrayList<String> arrayList = new ArrayList<>();
                                List<DocumentItem> records = new ArrayList<>();
                                // Re-serialises the body to test for the "documents" key. By
                                // default Gson leaves null fields out, so the key is absent when
                                // the list is null. If "user" is missing, getJSONObject throws a
                                // JSONException, which the catch below prints.
                                JSONObject json = new JSONObject(new Gson().toJson(response.body()));


                                JSONObject documentObject = json.getJSONObject("user");
                                if (documentObject.has("documents")){
                                    if (response.body().getUser().getDocuments() != null && response.body().getUser().getDocuments().size() > 0){
                                        List<String> records1 = new ArrayList<>();
                                        for (int k = 0; k<response.body().getUser().getDocuments().size(); k++) {
                                            // Example: three documents, two created on the same
                                            // day and one on the next day, give two entries. The
                                            // second same-day document only takes the logging
                                            // branch.
                                            if(arrayList.contains(AppUtils.formatWeekdayMonthDay(response.body().getUser().getDocuments().get(k).getCreated_at())))
                                            {
                                                if (BuildConfig.DEBUG) {
                                                    Log.e( "Date already is present", "Date present"+ response.body().getUser().getDocuments().get(k).getId());
                                                }
                                            }
                                            else{
                                                // Add an entry for a date not seen yet
                                                arrayList.add(AppUtils.formatWeekdayMonthDay(response.body().getUser().getDocuments().get(k).getCreated_at()));
                                                if (BuildConfig.DEBUG) {
                                                    Log.e( "Date first time is present", "Date First"+ response.body().getUser().getDocuments().get(k).getId());
                                                }
                                                records1.add(AppUtils.formatWeekdayMonthDay(response.body().getUser().getDocuments().get(k).getCreated_at()));
                                                titles.put("title", AppUtils.formatWeekdayMonthDay(response.body().getUser().getDocuments().get(k).getCreated_at()));

                                            }

                                        }

                                    }

                                }

                            }
                            catch (Exception e) {
                                // Any failure while grouping is only printed. The progress dialog
                                // was already dismissed at the top of onResponse.
                                e.printStackTrace();
                            }
                        } else {
                            // A 2xx reply with success false shows the server's errors and notice.
                            ErrorDialogs.showGenericError(DocTestActivity.this, response.body().getErrors(), response.body().getNotice());
                        }
                    } else {
                        // For non-2xx replies, Retrofit's body() is normally null, so the generic
                        // error branch is the usual outcome.
                        AppUtils.dismissProgressDialog();
                        if (response.body() != null) {
                            ErrorDialogs.showApiError(DocTestActivity.this, response.message(), response.body().getErrors());
                        } else {
                            ErrorDialogs.showGenericError(DocTestActivity.this, null, null);
                        }
                    }
                }
            });
        } catch (NullPointerException e) {
            // Covers only the synchronous setup of the call. The callbacks run later and are not
            // inside this try.
            System.out.print("Caught the NullPointerException");
        }
    }
    
    /**
     * The picker reads these extras: a camera tile, at most 9 images and a folder list. Its result
     * comes back in onActivityResult under code 256.
     */
    private void openImagePicker() {
        Intent imagePicker = new Intent(this, ImagePickActivity.class);
        imagePicker.putExtra("IsNeedCamera", true);

        imagePicker.putExtra("MaxNumber", 9);
        imagePicker.putExtra("isNeedFolderList", true);
        startActivityForResult(imagePicker, 256);
    }

    /**
     * The progress dialog is shown before fetching so that the callbacks' dismiss closes it. When
     * offline, only a message dialog appears and nothing is fetched.
     */
    private void init() {
        if (ErrorDialogs.isInternetAvailable(this)) {
            AppUtils.showProgressDialog(this);
            fetchDocuments();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
        }
    }

    /**
     * EasyPermissions calls this method again once every permission requested under code 123 is
     * granted. That covers the fallback request in onPhotoPermissionResult, so the flow restarts
     * and can reach the picker.
     */
    @AfterPermissionGranted(123)
    private void requestPhotoPermissions() {
        // RxPermissions emits one Boolean here, which is true only if all three permissions are
        // granted. A false result does nothing.
        new RxPermissions(this)
                .request(WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE)
                .subscribe(DocTestActivity.this::onPhotoPermissionResult);
    }

    /**
     * Checks write access again through EasyPermissions. If it is missing, it asks once more with
     * a rationale under code 123, and the annotated method above then resumes the flow.
     */
    private void onPhotoPermissionResult(Boolean granted) {
        if (granted) {
            if (EasyPermissions.hasPermissions(DocTestActivity.this,
                    WRITE_EXTERNAL_STORAGE)) {
                openImagePicker();
            } else {
                EasyPermissions.requestPermissions(DocTestActivity.this,
                        getString(R.string.rationale_photo_picker),
                        123,
                        WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Joins both lists with photos first and builds one multipart part per path. It sends them
     * through updateUserActionParts("documents", parts). Either list may be null. If both are
     * empty, an empty parts array is still sent.
     */
    private void uploadDocuments(ArrayList<String> photoPaths,
                                 ArrayList<String> documentPaths) {
        AppUtils.showProgressDialog(DocTestActivity.this);

        ArrayList<String> path = new ArrayList<>();
        if (photoPaths!=null){
            path.addAll(photoPaths);
        }
        if (documentPaths!=null){
            path.addAll(documentPaths);
        }
        try {
            // The array is the same size as the joined list, so each part's position matches the
            // index in its form field name.
            MultipartBody.Part[] parts = new MultipartBody.Part[path.size()];

            for (int index = 0; index < path.size(); index++) {
                if (BuildConfig.DEBUG) {
                    Log.e("onResponse: ", "size path" + path.get(index));
                }
                if (BuildConfig.DEBUG) {
                    Log.e("onResponse: ", "user[documents_attributes][" + index + "][image]");
                }
                File file = new File(path.get(index));
                // The extension keeps its leading dot, for example "/x/scan.JPG" gives ".JPG".
                String extension = path.get(index).substring(path.get(index).lastIndexOf("."));

                if (BuildConfig.DEBUG) {
                    Log.e("onResponse: ", "extension" + extension);
                }
                RequestBody requestFile = null;
                // The PDF check comes first, so a PDF gets "application/pdf" whichever list it
                // came from.
                if (extension.equalsIgnoreCase(".pdf")) {
                    requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);
                } else if (photoPaths == null || index >= photoPaths.size()) {
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase());
                    requestFile = RequestBody.create(mime != null ? MediaType.parse(mime) : null, file);
                } else {
                    // Photos are compressed into a new file before sending, but the part still
                    // carries the original file name. A compression IOException is handled by the
                    // catch below.
                    File compressedImage = new Compressor(this).compressToFile(file);
                    requestFile = RequestBody.create(MediaType.parse("image/*"), compressedImage);
                }

                // The index is part of the field name, for example
                // "user[documents_attributes][2][image]", so each file becomes an entry of an
                // indexed nested array.
                MultipartBody.Part part = MultipartBody.Part.createFormData
                        ("user[documents_attributes][" + index + "][image]", file.getName(), requestFile);
                parts[index] = part;

            }

            Call<DocumentFoldersResponse> call = ApiClient2.from(this).create(WorkplaceApi.class).
                    updateUserActionParts("documents", parts);
            call.enqueue(new Callback<DocumentFoldersResponse>() {
                @Override
                public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showGenericError(DocTestActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<DocumentFoldersResponse> call, Response<DocumentFoldersResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (BuildConfig.DEBUG) {
                        Log.e("onResponse: ", "" + response.message() + "--" + response.headers());
                        Log.e("onResponse: ", "" + new Gson().toJson(response.body()));
                    }
                    if (response.isSuccessful()) {
                        // Successful uploads reset both lists so that the next pick does not send
                        // these files again. Replies with success false keep the lists.
                        if (response.body().getSuccess()) {

                            DocTestActivity.this.documentPaths = new ArrayList<>();
                            DocTestActivity.this.photoPaths = new ArrayList<>();
                        } else {
                            if (BuildConfig.DEBUG) {
                                Log.e("onResponse: ", "" + response.body().getErrors());
                            }
                            ErrorDialogs.showApiError(DocTestActivity.this, response.message(), response.body().getErrors());
                        }
                    } else {
                        if (BuildConfig.DEBUG) {
                            Log.e("onResponse: ", "" + response.body().getErrors());
                        }
                        ErrorDialogs.showGenericError(DocTestActivity.this, null, null);
                    }
                }


            });

        } catch (NullPointerException e) {
            // The upload dialog opened at the start is closed here, and nothing was enqueued.
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showGenericError(DocTestActivity.this, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showGenericError(DocTestActivity.this, null, null);
        }
    }

    /**
     * The picker shows only files whose suffixes are in this array, allows up to 9, and returns
     * them under code 1024.
     */
    public void openFilePicker() {
        Intent pdfPickIntent = new Intent(this, NormalFilePickActivity.class);
        pdfPickIntent.putExtra("MaxNumber", 9);
        pdfPickIntent.putExtra("isNeedFolderList", true);
        pdfPickIntent.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "dOcX", "ppt", ".pptx", "pdf"});
        startActivityForResult(pdfPickIntent, 1024);
    }

    /**
     * EasyPermissions calls this method again once every permission requested under code 321 is
     * granted, which restarts the document flow.
     */
    @AfterPermissionGranted(321)
    public void requestDocumentPermissions() {
        new RxPermissions(this)
                .request(WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE)
                .subscribe(this::onDocumentPermissionResult);
    }

    /**
     * Works the same way as the photo handler, but opens the file picker and uses code 321 for the
     * fallback request.
     */
    private void onDocumentPermissionResult(Boolean granted) {
        if (granted) {
            if (EasyPermissions.hasPermissions(this,
                    WRITE_EXTERNAL_STORAGE)) {
                openFilePicker();
            } else {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.rationale_doc_picker),
                        321,
                        WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app-settings dialog. An ordinary denial ends the flow
        // silently.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog
                    .Builder(this)
                    .build()
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image results arrive under "ResultPickImage" and file results under "ResultPickFILE". A
        // cancelled pick leaves both lists as they were.
        switch (requestCode) {
            case 256:
                if (resultCode == RESULT_OK) {
                    // Replaces earlier photos. documentPaths is left as it is, so it may still
                    // hold files from an earlier pick.
                    photoPaths = new ArrayList<>();
                    ArrayList<ImageFile> imagePaths = data.getParcelableArrayListExtra("ResultPickImage");
                    for (Iterator<ImageFile> iterator = imagePaths.iterator(); iterator.hasNext(); ) {
                        ImageFile path = iterator.next();
                        String stringPath = path.getPath();
                        photoPaths.add(stringPath);
                        if (BuildConfig.DEBUG) {
                            Log.e("onActivityResult: ", "photoPaths" + stringPath);
                        }
                    }
                }

                break;
            case 1024:
                if (resultCode == RESULT_OK && data != null) {
                    // Replaces earlier files. photoPaths is left as it is.
                    documentPaths = new ArrayList<>();
                    ArrayList<NormalFile> imagePaths = data.getParcelableArrayListExtra("ResultPickFILE");
                    for (Iterator<NormalFile> iterator = imagePaths.iterator(); iterator.hasNext(); ) {
                        NormalFile path = iterator.next();
                        String stringPath = path.getPath();
                        documentPaths.add(stringPath);
                        if (BuildConfig.DEBUG) {
                            Log.e("onActivityResult: ", "doc" + stringPath);
                        }
                    }
                }
                break;

        }
        // Runs only after a successful pick from either picker. It sends
        // whatever both lists hold at that moment.
        if ((requestCode == 256 || requestCode == 1024) && resultCode == RESULT_OK && data != null) {
            // Example: two images are picked and their upload fails, then a PDF is picked. The
            // next call sends the two images together with the PDF.
            uploadDocuments(photoPaths, documentPaths);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_test);
        // Views must be bound before the listeners and the layout manager below use them.
        ButterKnife.bind(this);


        // Sticky header grid with three columns
        layoutManager = new StickyHeaderGridLayoutManager(3);
        // Sets the shadow drawn under the pinned header from a dimension resource.
        layoutManager.setHeaderShadowSize(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));

        layoutManager.setSpanSizeLookup(new StickyHeaderGridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int section, int position) {
                // Every item spans one column, so the three-column grid shows three items per row.
                return 1;
            }
        });

        // Finish removals at once instead of animating them
        documentsRv.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateRemove(RecyclerView.ViewHolder holder) {

                // Marks the removal as finished straight away. Returning false tells the animator
                // that nothing is pending for runPendingAnimations.
                dispatchRemoveFinished(holder);
                return false;
            }
        });

        // Apply the layout manager to the RecyclerView
        documentsRv.setLayoutManager(layoutManager);


        // Each button starts its permission flow, and that flow leads to the matching picker.
        imagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPhotoPermissions();

            }
        });
        pdfbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDocumentPermissions();

            }
        });

        // Called last so that the fetch begins after every view is set up.
        init();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to EasyPermissions so that its callbacks fire and the annotated
        // methods run again. Without this, the code 123 and 321 fallback requests would not
        // continue.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
