/*
 * Lets the user edit one track hour's notes and manage its image attachments, then returns the
 * latest TrackHour to the caller. The record comes from the "track_hour" extra or from a fetch by
 * SessionState.openRecordId. populateTrackHour then fills the notes field and the shared
 * photoPaths list that the grid adapter shows. The media picker, camera and file picker callbacks
 * each replace photoPaths with local file paths and call uploadImages, whose response is rendered
 * again through populateTrackHour. Deletions turn adapter positions into document ids and send
 * _destroy entries, and saveNotes sends the trimmed notes text before finishing.
 */
package com.telbeno.wac.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourDocument;
import com.telbeno.wac.model.trackhours.TrackHourResponse;
import com.telbeno.wac.utils.custom.multipleimageupload.view.ImageGridView;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.FilePathUtils;
import app.common.GridSpacingItemDecoration;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import id.zelory.compressor.Compressor;
import androidx.activity.result.contract.ActivityResultContracts;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import model.ImageEntry;
import okhttp3.MediaType;
import com.tbruyelle.rxpermissions2.RxPermissions;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the notes and image attachments of the track hour selected by SessionState.openRecordId.
 * It hands the latest TrackHour back to the caller under "track_hours" when it finishes.
 */
public class AddNotesActivity extends WacBaseActivity implements View.OnClickListener, AddImageAdapter.OnImageClickListener {

    @BindView(R.id.input_add_notes)
    TextInputEditText notesET;

    @BindView(R.id.input_layout_add_notes)
    TextInputLayout notesLayout;

    @BindView(R.id.button_save)
    Button saveButton;

    @BindView(R.id.back_button)
    ImageView backButton;


    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.action_tv)
    TextView actionTv;


    /**
     * Shows SessionState.recordDayLabel, read once in onCreate and not refreshed afterwards.
     */
    @BindView(R.id.day_tv)
    TextView dayTv;

    Context context;
    /**
     * Latest record held by this screen and returned by finishWithResult. It is set from the
     * intent extra and replaced by successful upload, save and delete responses. Records shown by
     * fetchTrackHour or notesResultLauncher are passed to populateTrackHour but are not stored
     * here.
     */
    TrackHour trackHour;

    /**
     * Uses grid type 2, receives server image keys from populateTrackHour, and is given every
     * result in onActivityResult before this class handles it.
     */
    @BindView(R.id.attachments_grid)
    ImageGridView attachmentsGrid;

    /**
     * Starts null and is adopted or extended by entries returned under request code 2005 in
     * onActivityResult.
     */
    List<ImageEntry> networkPhotos;


    /**
     * Absolute path of the temp file that createImageUri makes for the camera; onPictureTaken
     * uploads this path once the camera reports success.
     */
    String cameraPhotoPath;
    /**
     * Three-column grid fed by imageAdapter. Each item click arrives in onImageClick with its
     * adapter position.
     */
    @BindView(R.id.rvImages)
    RecyclerView rvImages;
    AddImageAdapter imageAdapter;
    /**
     * The same list instance is handed to AddImageAdapter, so it is always cleared and refilled in
     * place, never reassigned. It holds server image URLs after populateTrackHour and local file
     * paths just before an upload.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Server document ids in display order, rebuilt by populateTrackHour and by successful
     * uploads; index i is the id of the image at adapter position i.
     */
    ArrayList<String> documentIds;

    private FirebaseAnalytics analytics;

    /**
     * Documents read by onImageClick by adapter position to open a single document in
     * NotesShowActivity.
     */
    ArrayList<TrackHourDocument> trackHourDocuments;
    /**
     * Becomes true once populateTrackHour writes non-null notes into the text field.
     */
    boolean notesPrefilled = false;

    /**
     * Registered in onCreate. The Activity Result API requires registration before the activity is
     * started, so these cannot be created lazily in click handlers.
     */
    ActivityResultLauncher<Intent> filePickerLauncher;
    ActivityResultLauncher<PickVisualMediaRequest> multiImagePickerLauncher;
    ActivityResultLauncher<Uri> takePictureLauncher;

    private ActivityResultLauncher<Intent> notesResultLauncher;
    /**
     * FileProvider content URI handed to TakePicture; the camera writes the photo into the file
     * behind it.
     */
    Uri cameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notes);
        context = this;
        // Must run before any @BindView field is touched; dayTv, used on the next line, is the
        // first.
        ButterKnife.bind(this);
        dayTv.setText(SessionState.recordDayLabel);

        actionTv.setText("Add notes");
        // The header add button is hidden; images are added through the adapter's rlAddImage cell,
        // which opens showAddImageDialog.
        addButton.setVisibility(View.GONE);

        attachmentsGrid.setGRID_TYPE(2);

        // A record passed by the caller is rendered with no network call. Without the extra, or if
        // reading and rendering it throws, init fetches the record by SessionState.openRecordId
        // instead.
        if (getIntent().hasExtra("track_hour")) {
            try {
                trackHour = getIntent().getParcelableExtra("track_hour");
                // Runs before imageAdapter exists, so populateTrackHour skips notifyDataSetChanged
                // and the grid keys here. photoPaths is still filled, and the adapter built below
                // starts with those URLs.
                populateTrackHour(trackHour);
            } catch (Exception e) {
                System.out.print("Caught the NullPointerException");
                init();
            }
        } else {
            init();
        }

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Add Notes", null);

        Bundle bundle = new Bundle();
        // Every analytics event in this class carries the same two keys, the device's ANDROID_ID
        // and the stored user id.
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        analytics.logEvent("record_edit_notes_page_load", bundle);

        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(AddNotesActivity.this, 3);
        rvImages.setLayoutManager(gridLayoutManager);
        // Item spacing comes from the photos_list_spacing dimension, and the decoration's column
        // count comes from the photo_list_preview_columns integer resource.
        rvImages.addItemDecoration(new GridSpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),
                getResources().getInteger(R.integer.photo_list_preview_columns)
        ));

        // The adapter keeps a reference to photoPaths, so later changes to the list show only
        // after notifyDataSetChanged.
        imageAdapter = new AddImageAdapter(AddNotesActivity.this, photoPaths);
        rvImages.setAdapter(imageAdapter);
        imageAdapter.setOnImageClickListener(this);

        // Expects the picked files as a Parcelable ArrayList of Uri under "uri". A cancelled pick
        // or an empty list leaves photoPaths and the display untouched.
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null && data.hasExtra("uri") && !data.getParcelableArrayListExtra("uri").isEmpty()) {
                                // Clear existing photo paths to get a fresh start
                                photoPaths.clear();

                                // Handle multiple file selection
                                ArrayList<Uri> selectedFiles = data.getParcelableArrayListExtra("uri");
                                for (Uri uri : selectedFiles) {
                                    // Each Uri is turned into a file path through the MediaStore
                                    // DATA column. If the resolver returns no cursor, the path
                                    // added is "".
                                    String photoPath = getRealPathFromUri(uri);
                                    photoPaths.add(photoPath);
                                    new StringBuilder().append("photoPathList").append(photoPath);
                                }

                                // This progress dialog is dismissed by uploadImages, either in its
                                // response callbacks or in its catch blocks.
                                AppUtils.showProgressDialog(context);
                                uploadImages();
                            }
                        }
                    }
                });

        // PickMultipleVisualMedia(10) caps one selection at 10 items and returns an empty list on
        // cancel, which onMultiImagesPicked ignores.
        multiImagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.PickMultipleVisualMedia(10),
                this::onMultiImagesPicked);

        // TakePicture writes a full-size image to the Uri passed to launch and reports true only
        // when it saved one.
        takePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.TakePicture(),
                this::onPictureTaken);

        // Reads a TrackHour under "trackHour", a different key from the "track_hour" input extra,
        // and renders it without storing it in the trackHour field.
        notesResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null && data.hasExtra("trackHour")) {
                                TrackHour fetchedTrackHour = data.getParcelableExtra("trackHour");
                                populateTrackHour(fetchedTrackHour);
                            }
                        }
                    }
                });
    }

    /**
     * Returns the first row's DATA column for the Uri and closes the cursor. When the resolver
     * returns no cursor, it returns an empty string.
     */
    private String getRealPathFromUri(Uri contentUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null);
        String path = "";
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }

    /**
     * Fetches only when a network is available. Otherwise it shows a dialog and nothing loads, so
     * the notes field and the grid stay empty.
     */
    public void init() {
        if (ErrorDialogs.isNetworkAvailable(context)) {
            AppUtils.showProgressDialog(context);
            fetchTrackHour();
        } else {
            AppUtils.showMessageDialog(context, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * FilePathUtils.getPath converts each picked content Uri into a file path for Compressor.
     * After this, photoPaths holds only the new picks until a successful upload refills it from
     * the server's document list.
     */
    private void onMultiImagesPicked(List<Uri> uris) {
        if (!uris.isEmpty()) {
            // Clear existing photo paths to get a fresh start
            photoPaths.clear();

            for (Uri uri : uris) {
                String photoPath = FilePathUtils.getPath(this, uri);
                photoPaths.add(photoPath);
                new StringBuilder().append("photoPathList").append(photoPath);
            }

            AppUtils.showProgressDialog(this.context);
            uploadImages();
        }
    }

    /**
     * Uploads only when the camera reported success and a path has been recorded; the upload sends
     * this single file as index 0.
     */
    private void onPictureTaken(boolean result) {
        if (result && !TextUtils.isEmpty(cameraPhotoPath)) {
            // Clear existing photo paths to get a fresh start
            photoPaths.clear();

            // Handle single picture taken
            photoPaths.add(cameraPhotoPath);
            AppUtils.showProgressDialog(context);
            uploadImages();
        }
    }

    /**
     * Handles results returned to attachmentsGrid. For 2005, the returned entries are added to
     * networkPhotos, and an upload starts if any were returned. uploadImages sends photoPaths, not
     * networkPhotos. For REQUEST_REMOVE, the returned positions become document ids to delete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The grid gets every result first so its own state is updated whatever the request code
        // is.
        attachmentsGrid.handleActivityResult(requestCode, data);

        // Collects the document ids matched by positions returned for REQUEST_REMOVE.
        ArrayList<String> deleteIdst = new ArrayList<>();
        if (data != null) {

            final List<ImageEntry> addedNetworkPhotos =
                    (List<ImageEntry>) data.getSerializableExtra("extra_photos_url");
            final ArrayList<Integer> currentSelectedPhotos = data.getIntegerArrayListExtra("image_position");

            if (requestCode == 2005) {
                if (addedNetworkPhotos != null) {

                    // Appends the returned entries to the existing list, or adopts the returned
                    // list itself when none exists yet.
                    if (networkPhotos != null) {
                        for (ImageEntry imageEntry : addedNetworkPhotos) {
                            networkPhotos.add(imageEntry);
                            new StringBuilder().append("added").append(imageEntry);
                        }
                    } else {
                        networkPhotos = addedNetworkPhotos;
                        new StringBuilder().append("added").append(networkPhotos);
                    }
                    new StringBuilder().append("size").append(addedNetworkPhotos.size());
                    for (
                            ImageEntry entry : addedNetworkPhotos) {
                        new StringBuilder().append("size path").append(entry.path);
                    }
                    if (networkPhotos != null) {
                        AppUtils.showProgressDialog(context);
                        uploadImages();
                    }
                }
            } else if (requestCode == ImageGridView.REQUEST_REMOVE) {
                if (currentSelectedPhotos != null) {
                    new StringBuilder().append("positionss sizes").append(currentSelectedPhotos.size());
                    new StringBuilder().append("positionsss").append(currentSelectedPhotos);
                    if (currentSelectedPhotos.size() > 0) {
                        // Each returned position selects the id at the same index in documentIds.
                        // For example, positions [0, 2] with ids [a, b, c] give [a, c]. A position
                        // at or past the list's size selects nothing, and a repeated position adds
                        // its id twice.
                        for (int removedPosition : currentSelectedPhotos) {
                            new StringBuilder().append("removed pos").append(removedPosition);
                            if (documentIds != null && !documentIds.isEmpty()) {
                                for (int i = 0; i < documentIds.size(); i++) {
                                    new StringBuilder().append("removed").append(i).append(documentIds.get(i));
                                    if (removedPosition == i) {
                                        new StringBuilder().append("delete").append(documentIds.get(i));
                                        deleteIdst.add(documentIds.get(i));
                                    }
                                }
                            }
                        }
                        // No request is sent when no position matched an id.
                        if (deleteIdst.size() > 0) {
                            deleteDocuments(deleteIdst);
                        }
                    }
                }
            }
        }
    }

    private void uploadImages() {

        // The array is sized to photoPaths below, so array slot i holds the part for path i and
        // carries index i in its field name.
        MultipartBody.Part[] filess = new MultipartBody.Part[0];
        try {
            if (photoPaths != null) {
                filess = new MultipartBody.Part[photoPaths.size()]; // Ensure the array size matches the list size
                for (int i = 0; i < photoPaths.size(); i++) {
                    new StringBuilder().append("size path").append(photoPaths.get(i));
                    new StringBuilder().append("track_hour[track_hour_documents_attributes][").append(i).append("][image]");
                    File file = new File(photoPaths.get(i));

                    // Each path must be a readable local file. A compression failure throws
                    // IOException, which the catch below turns into an error dialog, and no
                    // request is sent.
                    File compressedFile = new Compressor(this).compressToFile(file);

                    RequestBody fileRequestBody = RequestBody.create(
                            MediaType.parse("image/*"), compressedFile);

                    // For the second path (i = 1) the field is
                    // track_hour[track_hour_documents_attributes][1][image]. The filename is the
                    // original file's name, but the body is the compressed copy.
                    MultipartBody.Part part = MultipartBody.Part
                            .createFormData("track_hour[track_hour_documents_attributes][" + i + "][image]",
                                    file.getName(), fileRequestBody);

                    filess[i] = part; // Assign directly to the array
                }
            }

            // enqueue runs the request asynchronously, and Retrofit on Android delivers the
            // callbacks on the main thread, so the views can be updated directly inside them.
            retrofit2.Retrofit apiClient = ApiClient2.getClient(context);
            Call<TrackHourResponse> apiCall = apiClient.create(WorkplaceApi.class)
                    .updateTrackHourDocuments(SessionState.openRecordId, filess);

            apiCall.enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A null body, which Retrofit gives for non-2xx responses, leads straight to
                    // the generic error dialog.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("").append(response.code()).append("--").append(response.message());
                            new StringBuilder().append("").append(new Gson().toJson(response.body()));

                            // The body's own success flag decides between rendering the record and
                            // showing the server's errors.
                            if (response.body().getSuccess()) {

                                // Stored so that finishWithResult returns the record with the new
                                // attachments.
                                trackHour = response.body().getTrack_hour();

                                // Rebuilt from the server's document list, so ids follow the order
                                // the server returns.
                                documentIds = new ArrayList<>();

                                for (int i = 0; i < response.body().getTrack_hour().getTrack_hour_documents().size(); i++) {
                                    documentIds.add(response.body().getTrack_hour().getTrack_hour_documents().get(i).getId());
                                }

                                // Get the Pictures directory
                                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/WAC";


                                // Empties the public Pictures/WAC folder after a successful
                                // upload. An IOException here is only printed, so the new record
                                // is still rendered.
                                File dir = new File(path);
                                try {
                                    FileUtils.cleanDirectory(dir);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                analytics.logEvent("record_edit_notes_images", bundle);

                                for (int i = 0; i < response.body().getTrack_hour().getTrack_hour_documents().size(); i++) {
                                    documentIds.add(response.body().getTrack_hour().getTrack_hour_documents().get(i).getId());
                                }

                                // Replaces photoPaths with the server's image URLs and refreshes
                                // the grid, which also resets documentIds and trackHourDocuments.
                                populateTrackHour(trackHour);
                            } else {
                                // Display an error message
                                new StringBuilder().append("").append(response.body().getErrors());
                                ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                            }
                        } else {
                            // Handle response failure
                            new StringBuilder().append("").append(response.body().getErrors());
                            ErrorDialogs.showErrorDialog(context, null, null);
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrorDialog(context, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrorDialog(context, null, null);
        }

    }


    /**
     * Loads the record for SessionState.openRecordId and renders it without storing it in the
     * trackHour field.
     */
    private void fetchTrackHour() {
        try {
            retrofit2.Retrofit apiClient = ApiClient2.getClient(context);
            Call<TrackHourResponse> apiCall = apiClient.create(WorkplaceApi.class)
                    .getTrackHour(SessionState.openRecordId);
            apiCall.enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {

                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));

                                // The type string is compared case-insensitively. "460" refreshes
                                // the popup state and "426" forces an update, and neither renders
                                // the record. Any other type, or no type, renders it.
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(context);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(context);
                                    } else {
                                        populateTrackHour(response.body().getTrack_hour());
                                    }
                                } else {
                                    populateTrackHour(response.body().getTrack_hour());
                                }

                            } else {
                                // Display an error message
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Returns without saving the notes text. Uploads and deletions already applied are still
        // in trackHour, because those responses replaced it.
        if (id == R.id.back_button) {
            finishWithResult();

        } else if (id == R.id.button_save) {
            saveNotes();
        }
    }


    /**
     * Sends only the notes field, as a multipart form to putTrackHour. On success it stores the
     * record, logs an event, toasts the server notice and finishes with the result. On any failure
     * the screen stays open with the text intact.
     */
    private void saveNotes() {
        AppUtils.showProgressDialog(context);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Surrounding whitespace is trimmed, so a whitespace-only field is sent as an empty
        // string.
        builder.addFormDataPart("track_hour[notes]", notesET.getText().toString().trim());
        MultipartBody body = builder.build();
        retrofit2.Retrofit apiClient = ApiClient2.getClient(context);
        Call<TrackHourResponse> apiCall = apiClient.create(WorkplaceApi.class)
                .putTrackHour(SessionState.openRecordId, body);
        apiCall.enqueue(new Callback<TrackHourResponse>() {
            @Override
            public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showErrorDialog(context, null, null);
            }

            @Override
            public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                AppUtils.dismissProgressDialog();
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        new StringBuilder().append("").append(response.code()).append("--").append(response.message());
                        new StringBuilder().append("").append(new Gson().toJson(response.body()));

                        if (response.body().getSuccess()) {
                            trackHour = response.body().getTrack_hour();

                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            analytics.logEvent("record_edit_notes", bundle);

                            Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                            finishWithResult();
                        } else {
                            // Display an error message
                            new StringBuilder().append("").append(response.body().getErrors());
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        // Handle response failure
                        new StringBuilder().append("").append(response.body().getErrors());
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                } else {
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            }
        });
    }

    /**
     * Marks each id for removal by sending a pair of fields at the same index. For ids [a, c] it
     * sends [0][_destroy]=true, [0][id]=a, [1][_destroy]=true and [1][id]=c. It uses the same
     * putTrackHour endpoint as saveNotes, and on success it renders the returned record.
     */
    private void deleteDocuments(ArrayList<String> documentIds) {
        AppUtils.showProgressDialog(context);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        for (int i = 0; i < documentIds.size(); i++) {
            new StringBuilder().append("track_hour[track_hour_documents_attributes][").append(i).append("][_destroy]");
            new StringBuilder().append("").append(documentIds.get(i));
            builder.addFormDataPart("track_hour[track_hour_documents_attributes][" + i + "][_destroy]", "true");
            builder.addFormDataPart("track_hour[track_hour_documents_attributes][" + i + "][id]", documentIds.get(i));
        }

        MultipartBody body = builder.build();
        retrofit2.Retrofit apiClient = ApiClient2.getClient(context);
        Call<TrackHourResponse> apiCall = apiClient.create(WorkplaceApi.class)
                .putTrackHour(SessionState.openRecordId, body);
        apiCall.enqueue(new Callback<TrackHourResponse>() {
            @Override
            public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showErrorDialog(context, null, null);
            }

            @Override
            public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                // The progress dialog shown at the start of this method is dismissed before any
                // branch runs, so every outcome clears it.
                AppUtils.dismissProgressDialog();
                if (response.body() != null) {
                    new StringBuilder().append("").append(response.code()).append("--").append(response.message());
                    if (response.isSuccessful()) {

                        if (response.body().getSuccess()) {
                            // Stored and re-rendered, so the grid, documentIds and the value
                            // returned to the caller all reflect the deletion.
                            trackHour = response.body().getTrack_hour();
                            populateTrackHour(trackHour);
                            Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Display an error message
                            new StringBuilder().append("").append(response.body().getErrors());
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        // Handle response failure
                        new StringBuilder().append("").append(response.body().getErrors());
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                } else {
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            }
        });
    }

    /**
     * Serialises the record with Gson to test which keys are present. Gson leaves out null fields
     * by default, so a record with null notes has no "notes" key and the text field keeps whatever
     * it already holds.
     */
    private void populateTrackHour(TrackHour trackHour) {
        // If data not null just populate it in screen.
        try {
            JSONObject root = new JSONObject(new Gson().toJson(trackHour));

            if (root.has("notes")) {
                if (trackHour.getNotes() != null) {
                    notesET.setText(trackHour.getNotes());
                    notesPrefilled = true;
                }
            }

            // When the key is missing or the list is empty, photoPaths is cleared and the adapter
            // is refreshed, so the grid shows no images.
            if (root.has("track_hour_documents")) {
                if (trackHour.getTrack_hour_documents().size() > 0) {
                    ArrayList<String> stringList = new ArrayList<>();
                    documentIds = new ArrayList<>();
                    trackHourDocuments = new ArrayList<>();
                    trackHourDocuments.addAll(trackHour.getTrack_hour_documents());
                    // photoPaths, documentIds and trackHourDocuments are filled in the same order,
                    // so adapter position i refers to the same document in all three. onImageClick
                    // and the REQUEST_REMOVE branch of onActivityResult rely on this.
                    for (int i = 0; i < trackHour.getTrack_hour_documents().size(); i++) {
                        new StringBuilder().append("--").append(trackHour.getTrack_hour_documents().get(i).getDocument_file().getMedium());
                        // The original-size URL is the string shown by both the adapter and
                        // attachmentsGrid.
                        stringList.add(trackHour.getTrack_hour_documents().get(i).getDocument_file().getOriginal());
                        documentIds.add(trackHour.getTrack_hour_documents().get(i).getId());
                    }

                    // The list is refilled in place to keep the reference that the adapter holds.
                    photoPaths.clear();
                    photoPaths.addAll(stringList);

                    // imageAdapter is null only during the call made from onCreate before the
                    // adapter is built; in that case the grid keys are not set either.
                    if (imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                        attachmentsGrid.setNetworkPhotosWithKey(stringList);
                    }
                } else {
                    photoPaths.clear();
                    if (imageAdapter != null)
                        imageAdapter.notifyDataSetChanged();
                }
            } else {
                photoPaths.clear();
                if (imageAdapter != null)
                    imageAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the screen keeps its previous contents.
            e.printStackTrace();
        }
    }

    /**
     * RxPermissions emits the user's decision as a single Boolean, which goes to
     * onCameraPermissionResult.
     */
    private void requestCameraPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(this::onCameraPermissionResult);
    }

    /**
     * When permission is granted, a fresh temp file and its content Uri are created before each
     * capture, and the camera writes into that file.
     */
    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            cameraImageUri = createImageUri(this);
            takePictureLauncher.launch(cameraImageUri);
        } else {
            showCameraPermissionDenied();
        }
    }

    /**
     * Shows an information popup built from a custom layout. It cannot be dismissed with back, but
     * it does close on an outside touch. Its OK text opens this app's system settings page so the
     * user can grant the camera permission there.
     */
    private void showCameraPermissionDenied() {
        android.app.AlertDialog builder;
        LayoutInflater inflater = getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.custom_popup_information, null);
        TextView txtOk = dialog_layout.findViewById(R.id.txtOk);
        TextView txtinformationText = dialog_layout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = dialog_layout.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.VISIBLE);
        txtInfoHeading.setText("Camera permission denied");
        txtinformationText.setText("Allow wac to use camera from settings.");
        android.app.AlertDialog.Builder builders = new android.app.AlertDialog.Builder(this);
        builders.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(dialog_layout);
        builder = builders.create();
        builder.setCanceledOnTouchOutside(true);
        builder.show();

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package-scheme Uri naming this app tells the settings screen which app's
                // details page to open.
                Uri uri = Uri.fromParts("package",
                        AddNotesActivity.this.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Limits the picker to images; the result arrives in onMultiImagesPicked.
     */
    private void launchImagePicker() {
        multiImagePickerLauncher.launch(
                new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
    }

    /**
     * Offers gallery and camera sources; the PDF option in the shared layout is hidden and the
     * camera option is shown.
     */
    private void showAddImageDialog() {
        androidx.appcompat.app.AlertDialog builder;
        LayoutInflater inflater = getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.custom_document_dialog, null);
        TextView txtUploadImage = dialog_layout.findViewById(R.id.upload_image_tv);
        TextView txtUploadPdf = dialog_layout.findViewById(R.id.upload_pdf_tv);
        TextView txtUploadImageFromCamera = dialog_layout.findViewById(R.id.uploadImageFromCameraTv);

        androidx.appcompat.app.AlertDialog.Builder builders = new androidx.appcompat.app.AlertDialog.Builder(context);

        builders.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(dialog_layout);
        builder = builders.create();
        builder.setCanceledOnTouchOutside(true);
        builder.show();
        txtUploadImageFromCamera.setVisibility(View.VISIBLE);
        txtUploadPdf.setVisibility(View.GONE);

        txtUploadImage.setOnClickListener(new View.OnClickListener() {

            private void onPermissionResult(Boolean granted) {
                if (granted) {
                    launchImagePicker();
                } else {
                    Toast.makeText(AddNotesActivity.this,
                            "The storage permission is necessary to access files on your device. " +
                                    "Please grant the permission to proceed.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClick(View v) {
                builder.dismiss();
                // From API 33 the photo picker needs no storage permission. Below that, API 29 and
                // later request read storage and camera, and older versions also request write
                // storage.
                if (Build.VERSION.SDK_INT > 32) {
                    launchImagePicker();
                } else {
                    String[] permissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            ? new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA }
                            : new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
                    // With several permissions, RxPermissions.request emits true only when all of
                    // them are granted.
                    new RxPermissions(AddNotesActivity.this).request(permissions).subscribe(this::onPermissionResult);
                }
            }
        });

        txtUploadImageFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // The camera path asks only for the camera permission; the file itself goes to
                // app-specific storage.
                requestCameraPermission();
            }
        });
    }

    /**
     * id is the adapter position. It indexes trackHourDocuments for viewing and documentIds for
     * deleting, so those lists must match the adapter's order.
     */
    @Override
    public void onImageClick(View view, int id) {
        int viewId = view.getId();
        if (viewId == R.id.imageView) {
            Intent intent = new Intent(context, NotesShowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("notes_document", trackHourDocuments.get(id));
            intent.putExtras(bundle);
            // Started directly, not through a launcher, so no result from NotesShowActivity comes
            // back to this screen.
            context.startActivity(intent);
        } else if (viewId == R.id.imageViewDelete) {

            ArrayList<String> deleteIdst = new ArrayList<>();
            deleteIdst.add(documentIds.get(id));
            deleteDocuments(deleteIdst);

        } else if (viewId == R.id.rlAddImage) {

            showAddImageDialog();

        }
    }

    /**
     * Returns trackHour under "track_hours". That value is the intent's record or the last upload,
     * save or delete response; a record only fetched in init is not stored, so the extra can be
     * null.
     */
    public void finishWithResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("track_hours", trackHour);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * The authority is the package name plus ".provider", and it must match the FileProvider
     * declared for this app. Files go to the app-specific external Pictures directory, which needs
     * no storage permission.
     */
    public Uri createImageUri(Context context) {
        String authority = context.getPackageName() + ".provider";
        String imageFileName = "picture_" + System.currentTimeMillis();
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imagePath = null;
        try {
            // createTempFile inserts random characters between the prefix and the suffix, giving a
            // unique name such as picture_<millis><random>.png.
            imagePath = File.createTempFile(imageFileName, ".png", storageDir);
            imagePath.createNewFile();
            cameraPhotoPath = imagePath.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imagePath != null) {
            return FileProvider.getUriForFile(context, authority, imagePath);
        }
        // Returns null when the temp file could not be created, and in that case cameraPhotoPath
        // is not updated.
        return null;
    }
}
