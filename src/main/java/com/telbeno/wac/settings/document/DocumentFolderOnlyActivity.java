/*
 * Lets the user pick a destination folder for the document whose id arrives in the "id" extra. It
 * fetches the folders, keeps only those of type Normal, and shows them in a grid where a tap
 * records the selection. Move opens a confirmation dialog, and confirming sends the move request.
 * On success it logs an analytics event, closes this screen and calls init() on the document
 * screens whose getInstance() is non-null.
 */
package com.telbeno.wac.settings.document;

import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.BuildConfig;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.document.DocumentFolder;
import com.telbeno.wac.model.document.DocumentFoldersResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import adapters.DocumentFolderAdapter;

/**
 * The same onClick handles the back, move and cancel controls.
 */
public class DocumentFolderOnlyActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.folder_gridview)
    GridView folderGridView;
    /**
     * The filtered folder list given to the adapter. Grid positions index into this same list, so
     * the two must stay in step.
     */
    private ArrayList<DocumentFolder> folders;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.sub_headingtv)
    TextView subHeadingTv;
    @BindView(R.id.cam_button)
    ImageView cameraButton;
    @BindView(R.id.move_tv)
    TextView moveTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    DocumentFolderAdapter adapter;
    /**
     * Stays null until a folder is tapped. If Move is confirmed before any tap, moveDocument
     * receives null and sends "".
     */
    String selectedFolderId = null;
    /**
     * Read from the "id" extra in onCreate and sent as the first argument of the move request.
     */
    String currentFolderId = null;
    TextView dialogMessageTv;
    TextView dialogDeleteTv;
    private FirebaseAnalytics analytics;

    TextView dialogCancelTv;

    /**
     * The comparison ignores case, so "NORMAL" and "normal" both pass.
     */
    private static boolean isNormalFolder(DocumentFolder folder) {
        return folder.getDocument_type().equalsIgnoreCase("Normal");
    }

    /**
     * The caller shows the progress dialog, and each callback dismisses it. A null body goes
     * straight to the generic error before the status code is checked.
     */
    private void fetchFolders() {
        try {
            Call<DocumentFoldersResponse> call = ApiClient2.from(this).create(WorkplaceApi.class).getDocumentFolders();
            call.enqueue(new Callback<DocumentFoldersResponse>() {
                @Override
                public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    if (BuildConfig.DEBUG) {
                        Log.e("onFailure: ", "" + t.getMessage());
                    }
                    ErrorDialogs.showGenericError(DocumentFolderOnlyActivity.this, null, null);

                }

                @Override
                public void onResponse(Call<DocumentFoldersResponse> call, Response<DocumentFoldersResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                if (BuildConfig.DEBUG) {
                                    Log.e("onResponse: ", "" + new Gson().toJson(response.body()));
                                }
                                try {

                                    if (response.body().getType() != null) {

                                        // Type "460" refreshes popup state and "426" shows a
                                        // forced update, and in both cases no folders are shown.
                                        // Any other type, or a null type, shows the folders.
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(DocumentFolderOnlyActivity.this);
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {

                                            AppUtils.showForceUpdate(DocumentFolderOnlyActivity.this);

                                        } else {

                                            showFolders(response.body());
                                        }
                                    } else {

                                        showFolders(response.body());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showGenericError(DocumentFolderOnlyActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            // Reached for a non-2xx reply that still has a body, and shows its
                            // errors with the HTTP message.
                            ErrorDialogs.showApiError(DocumentFolderOnlyActivity.this, response.message(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showGenericError(DocumentFolderOnlyActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * A null destination and an empty destination both send "". Any other value is passed through
     * unchanged. Example: when toFolder is "", the request becomes ("documents", fromFolder, "").
     */
    private void moveDocument(String fromFolder, String toFolder) {
        AppUtils.showProgressDialog(DocumentFolderOnlyActivity.this);
        try {
            WorkplaceApi workplaceApiClient = ApiClient2.from(this).create(WorkplaceApi.class);
            Call<DocumentFoldersResponse> call;
            if (toFolder != null) {
                if (toFolder.length() > 0) {
                    call = workplaceApiClient.updateUserAction("documents", fromFolder, toFolder);
                } else {
                    call = workplaceApiClient.updateUserAction("documents", fromFolder, "");
                }
            } else {
                call = workplaceApiClient.updateUserAction("documents", fromFolder, "");
            }
            call.enqueue(new Callback<DocumentFoldersResponse>() {
                @Override
                public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showGenericError(DocumentFolderOnlyActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<DocumentFoldersResponse> call, Response<DocumentFoldersResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (BuildConfig.DEBUG) {
                            Log.e("onResponse: ", "" + response.message() + "--" + response.headers());
                            Log.e("onResponse: ", "" + new Gson().toJson(response.body()));
                        }
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(DocumentFolderOnlyActivity.this.getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(DocumentFolderOnlyActivity.this, PrefKeys.userId));

                                // Logs the event "document_file_move" with the device's ANDROID_ID
                                // and the stored user id. This relies on analytics having been set
                                // in onCreate.
                                analytics.logEvent("document_file_move", bundle);

                                // Closes this screen first, then calls init() on each of the two
                                // other document screens whose getInstance() returns non-null.
                                finish();
                                if (DocumentsActivity.getInstance() != null) {
                                    DocumentsActivity.getInstance().init();
                                }
                                if (DocumentFilesInsideFolderActivity.getInstance() != null) {
                                    DocumentFilesInsideFolderActivity.getInstance().init();
                                }
                            } else {
                                if (BuildConfig.DEBUG) {
                                    Log.e("onResponse: ", "" + response.body().getErrors());
                                }
                                ErrorDialogs.showApiError(DocumentFolderOnlyActivity.this, response.message(), response.body().getErrors());
                            }
                        } else {
                            if (BuildConfig.DEBUG) {
                                Log.e("onResponse: ", "" + response.body().getErrors());
                            }
                            ErrorDialogs.showGenericError(DocumentFolderOnlyActivity.this, null, null);
                        }
                    } else {
                        ErrorDialogs.showGenericError(DocumentFolderOnlyActivity.this, null,
                                null);
                    }

                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Uses the JSON form only to test whether "document_folders" is present. A missing or empty
     * list leaves the grid and folders unchanged.
     */
    private void showFolders(DocumentFoldersResponse folderResponse) {

        try {

            JSONObject jsonObject = new JSONObject(new Gson().toJson(folderResponse));


            if (jsonObject.has("document_folders")) {

                if (folderResponse.getDocument_folders() != null && folderResponse.getDocument_folders().size() > 0) {
                    // Example: types ["Normal", "Other", "normal"] keep the first and third
                    // folders, which become grid positions 0 and 1.
                    folders = new ArrayList<>(folderResponse.getDocument_folders()
                            .stream()
                            .filter(folder -> isNormalFolder(folder))
                            .collect(Collectors.toList()));

                    adapter = new DocumentFolderAdapter(DocumentFolderOnlyActivity.this, folders);
                    folderGridView.setAdapter(adapter);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showMoveDialog() {
        // Reuses a delete-dialog layout and relabels its message and action text for a move.
        View viewInflated = getLayoutInflater().inflate(R.layout.custom_delete_reoccuring_dialog, null);
        dialogMessageTv = viewInflated.findViewById(R.id.message_tv);
        dialogDeleteTv = viewInflated.findViewById(R.id.delete_tv);
        dialogCancelTv = viewInflated.findViewById(R.id.cancel_tv);

        dialogMessageTv.setText("Are you sure you want to move the file?");
        dialogDeleteTv.setText("Move");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The built-in buttons get empty labels and no listeners, so the inflated view's Move and
        // Cancel text views handle the clicks.
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(viewInflated);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Button clicks
        dialogDeleteTv.setOnClickListener(view -> {

            // Starts the move with the ids held at this moment, then closes the dialog. The result
            // arrives after the dialog is gone.
            AppUtils.showProgressDialog(this);
            moveDocument(currentFolderId, selectedFolderId);
            dialog.dismiss();

        });

        dialogCancelTv.setOnClickListener(view -> dialog.dismiss());

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back uses the normal back navigation, and Cancel finishes without moving anything.
        if (id == R.id.back_button) {
            onBackPressed();
        } else if (id == R.id.move_tv) {
            showMoveDialog();
        } else if (id == R.id.cancel_tv) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_folder_only);
        ButterKnife.bind(this);
        // Fetch the id from the extras

        currentFolderId = getIntent().getExtras().getString("id");
        backButton.setOnClickListener(this);
        moveTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        actionTv.setText("Documents");
        subHeadingTv.setVisibility(View.GONE);
        cameraButton.setVisibility(View.GONE);

        // Set before any click can happen, because the move success callback uses it.
        analytics = FirebaseAnalytics.getInstance(this);
        // check if the network connection is on .
        if (ErrorDialogs.isInternetAvailable(this)) {
            AppUtils.showProgressDialog(this);
            fetchFolders();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });

        }

        folderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same filtered list that feeds the adapter. A later tap
                // overwrites the selection.
                selectedFolderId = folders.get(i).getId();
            }
        });

    }
}
