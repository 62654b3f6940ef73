/*
 * Backs a grid of document folders and files that has sticky section headers. Each element of
 * groups is one section: its map entry's key is the header text and its list supplies the cells.
 * Each cell shows either a folder or a file. Tapping a cell's icon starts a viewer or folder
 * screen through an intent, after storing the chosen id in SessionState. The overflow menus open
 * confirm and rename dialogs, which log analytics and then send delete or rename requests through
 * WorkplaceApi. When the server reports success, the RefreshCallback passed to the constructor is
 * called so the owner can reload the data.
 */
package com.telbeno.wac.settings.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.model.document.DocumentFolderResponse;
import com.telbeno.wac.model.document.DocumentFoldersResponse;
import com.telbeno.wac.utils.custom.stickyheadergrid.StickyHeaderGridAdapter;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.document.DocumentItem;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Section indexes from the base adapter index into groups, and an item's offset indexes into that
 * section's list, so counts and binds must agree on the same map entry.
 */
public class DocumentsAdapter extends StickyHeaderGridAdapter {

    Context context;
    /**
     * The constructor stores the caller's list reference as is, so changes the owner makes to it
     * are seen by the next count or bind.
     */
    List<Map<String,List<DocumentItem>>> groups;

    /**
     * Assigned from FirebaseAnalytics.getInstance inside each dialog's confirm handler, just
     * before the event is logged.
     */
    private FirebaseAnalytics analytics;

    /**
     * These dialog views are shared fields, and each dialog overwrites them when it is built. The
     * rename handlers read folderNameInput and folderNameLayout when they fire, so they use
     * whatever the fields hold at that moment.
     */
    TextInputEditText folderNameInput;
    TextInputLayout folderNameLayout;
    TextView messageText;
    TextView deleteText;
    TextView cancelText;
    TextView createText;
    TextView headingText;

    /**
     * Called only after a delete or rename response has a body whose getSuccess is true; the
     * adapter never edits groups itself.
     */
    private RefreshCallback callback;

    /**
     * Keeps the context used for dialogs, requests, intents and Picasso, the section data, and the
     * refresh callback; headings is only walked by the loops below.
     */
    public DocumentsAdapter(int paddingTop, int paddingBottom, List<Map<String, List<DocumentItem>>> groups, Map<String, String> headings, Context context, RefreshCallback callback) {

        this.context = context;
        this.groups = groups;
        this.callback = callback;

        // Debug text is built but never written anywhere
        for (Map.Entry<String, String> entry : headings.entrySet()) {

            new StringBuilder().append("entry").append(entry.getKey()).append("=").append(entry.getValue());

        }

        for(int i=0;i<groups.size();i++){

            new StringBuilder().append("object").append(groups.get(i));

            for (Map.Entry<String, List<DocumentItem>> entry : groups.get(i).entrySet()) {

                new StringBuilder().append("entry inside").append(entry.getKey()).append("=").append(entry.getValue());

            }

        }

    }

    /**
     * Sends a delete for the folder id. The progress dialog was already shown by
     * confirmDeleteFolder, and every callback branch dismisses it. A body with success true
     * triggers a refresh, success false shows the server's errors and notice, a missing body shows
     * a generic error, and a network failure shows a generic error.
     */
    private void deleteFolderRequest(String id) {
        // The catch covers only the synchronous setup of the call; the callbacks run later,
        // outside this try.
        try {

            WorkplaceApi loginApi = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            Call<DocumentFolderResponse> signInApiCall = loginApi.deleteDocumentFolder(id);
            signInApiCall.enqueue(new Callback<DocumentFolderResponse>() {
                @Override
                public void onResponse(Call<DocumentFolderResponse> call, final Response<DocumentFolderResponse> response) {
                    // Dismissed first so the spinner goes away whichever branch follows.
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {

                            new Gson().toJson(response.body());
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));

                            // An HTTP success can still carry success false from the server, which
                            // shows an error instead of refreshing.
                            if (response.body().getSuccess()) {

                                // The owner reloads the data, so the deleted folder disappears
                                // from the grid.
                                callback.refresh();

                            } else {

                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();

                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }

                    } else {

                        ErrorDialogs.showError(context, null, null);
                    }


                }

                @Override
                public void onFailure(Call<DocumentFolderResponse> apiCall, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);

                }
            });


        } catch (NullPointerException exception) {


            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Same flow and result handling as deleteFolderRequest, but it calls updateDocumentFolder with
     * the id and the name that showRenameDialog has already trimmed.
     */
    private void renameFolderRequest(String id,String name) {
        try {

            WorkplaceApi loginApi = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            Call<DocumentFolderResponse> signInApiCall = loginApi.updateDocumentFolder(id, name);
            signInApiCall.enqueue(new Callback<DocumentFolderResponse>() {
                @Override
                public void onResponse(Call<DocumentFolderResponse> call, final Response<DocumentFolderResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {

                            new Gson().toJson(response.body());
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));

                            if (response.body().getSuccess()) {

                                callback.refresh();

                            } else {

                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();

                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }

                    } else {

                        ErrorDialogs.showError(context, null, null);
                    }


                }

                @Override
                public void onFailure(Call<DocumentFolderResponse> apiCall, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);

                }
            });


        } catch (NullPointerException exception) {


            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Deletes a file by updating the user's "documents" section with a destroy flag, not by
     * calling a dedicated delete endpoint, and it shows the progress dialog itself.
     */
    private void deleteFileRequest(String id) {

        AppUtils.showProgressDialog(context);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Multipart form encoding carries the nested attribute keys below as plain form fields.
        builder.setType(MultipartBody.FORM);

        // Index 0 marks the single document in this request. For id "42" the body holds
        // user[documents_attributes][0][_destroy]=true and user[documents_attributes][0][id]=42.
        builder.addFormDataPart("user[documents_attributes][0][_destroy]", "true");

        builder.addFormDataPart("user[documents_attributes][0][id]", id);

        MultipartBody requestBody = builder.build();

        WorkplaceApi loginApi = ApiClient2.getInstance(context).create(WorkplaceApi.class);
        // The response type here is DocumentFoldersResponse, unlike the folder calls, which use
        // DocumentFolderResponse.
        Call<DocumentFoldersResponse> signInApiCall = loginApi.updateUserJobAction("documents", requestBody);
        signInApiCall.enqueue(new Callback<DocumentFoldersResponse>() {
            @Override
            public void onResponse(Call<DocumentFoldersResponse> call, final Response<DocumentFoldersResponse> response) {
                AppUtils.dismissProgressDialog();

                if (response.body() != null) {

                    new StringBuilder().append("").append(response.code()).append("--").append(response.message());

                    if (response.isSuccessful()) {

                        if (response.body().getSuccess()) {

                            // On success the server's notice is shown as a toast, and then the
                            // owner refreshes.
                            Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                            callback.refresh();

                        } else {
                            new StringBuilder().append("").append(response.body().getErrors());
                            // Unlike the folder requests, a success-false body here goes to
                            // showApiError with the HTTP code instead of showError with the
                            // notice.
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }

                    } else {
                        new StringBuilder().append("").append(response.body().getErrors());
                        ErrorDialogs.showError(context, null, null);
                    }


                } else {
                    ErrorDialogs.showError(context, null, null);
                }
            }

            @Override
            public void onFailure(Call<DocumentFoldersResponse> apiCall, Throwable throwable) {
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showError(context, null, null);
            }


        });


    }

    /**
     * Shows the overflow menu for a file cell. MenuBuilder is paired with MenuPopupHelper so that
     * setForceShowIcon can draw the icons next to the item titles.
     */
    private void showItemMenu(View v,Map.Entry<String, List<DocumentItem>> entry,int position) {

        MenuBuilder popupMenu = new MenuBuilder(v.getContext());
        MenuInflater menuInflater = new MenuInflater(v.getContext());
        menuInflater.inflate(R.menu.menu_document_file, popupMenu);
        MenuPopupHelper menuHelper = new MenuPopupHelper(v.getContext(), popupMenu, v);
        menuHelper.setForceShowIcon(true);
        popupMenu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.move_to:

                        // Starts DocumentFolderOnlyActivity with this file's id under "id".
                        openFolderFiles(entry.getValue().get(position).getId());

                        break;

                    case R.id.delete:
                        // Deleting is allowed only while AppPreferences.isSyncRequired is false;
                        // otherwise a "Blocked" feature popup is shown and nothing is deleted.
                        if (!AppPreferences.isSyncRequired(v.getContext())) {


                            confirmDeleteFile(entry.getValue().get(position).getId());
                        } else {
                            AppUtils.checkFeaturePopup(v.getContext(), "Blocked");
                        }
                        break;

                    default:
                        // Returning false tells the menu that this item was not handled here.
                        return false;
                }
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });

        menuHelper.show();

    }

    /**
     * Holds the section entry and offset captured at bind time. The item is looked up again from
     * the entry's list when the menu is opened or an item is chosen.
     */
    private class FolderMenuClickListener implements View.OnClickListener {
        private Map.Entry<String, List<DocumentItem>> entry;
        private int position;

        FolderMenuClickListener(Map.Entry<String, List<DocumentItem>> entry, int position) {
            this.entry = entry;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            MenuBuilder popupMenu = new MenuBuilder(v.getContext());
            MenuInflater menuInflater = new MenuInflater(v.getContext());

            // Default folders get menu_default_document_folder and others get
            // menu_document_folder. Both menus use the same handler, which acts only on the delete
            // and rename ids.
            if (entry.getValue().get(position).isDefault()) {
                menuInflater.inflate(R.menu.menu_default_document_folder, popupMenu);
            } else {
                menuInflater.inflate(R.menu.menu_document_folder, popupMenu);

            }

            MenuPopupHelper menuHelper = new MenuPopupHelper(v.getContext(), popupMenu, v);
            menuHelper.setForceShowIcon(true);
            popupMenu.setCallback(new FolderMenuItemListener(v));
            menuHelper.show();
        }


        /**
         * Nested in the click listener, so it reads that listener's entry and position and calls
         * the adapter's dialog methods directly.
         */
        private class FolderMenuItemListener implements MenuBuilder.Callback {
            private View v;

            FolderMenuItemListener(View v) {
                this.v = v;
            }

            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.delete:

                        // Same sync gate as file deletion: while a sync is required, the folder
                        // action shows the "Blocked" popup instead.
                        if (!AppPreferences.isSyncRequired(v.getContext())) {

                            confirmDeleteFolder(entry.getValue().get(position).getId());

                        } else {
                            AppUtils.checkFeaturePopup(v.getContext(), "Blocked");
                        }

                        break;
                    case R.id.rename:

                        if (!AppPreferences.isSyncRequired(v.getContext())) {

                            showRenameDialog(entry.getValue().get(position).getId());

                        } else {
                            AppUtils.checkFeaturePopup(v.getContext(), "Blocked");
                        }

                        break;

                    default:
                        return false;

                }

                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }

        }
    }

    /**
     * The target screen receives the id under the "id" key in the intent extras.
     */
    private void openFolderFiles(String id){

        Intent intent = new Intent(context, DocumentFolderOnlyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shows a yes/no dialog built from a custom layout. The layout's own TextViews act as the
     * buttons, so the builder's positive and negative buttons get empty labels and null listeners.
     */
    private void confirmDeleteFile(String id) {
        final View folderCreateView = LayoutInflater.from(context).inflate(R.layout.custom_delete_reoccuring_dialog, null);


        messageText = folderCreateView.findViewById(R.id.message_tv);
        deleteText = folderCreateView.findViewById(R.id.delete_tv);
        cancelText = folderCreateView.findViewById(R.id.cancel_tv);

        messageText.setText("Are you sure you want to delete this file?");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(folderCreateView);

        final AlertDialog folderCreateDialog = builder.create();

        // Called after setCancelable(false), this still lets a tap outside the dialog close it.
        folderCreateDialog.setCanceledOnTouchOutside(true);

        folderCreateDialog.show();

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The order is: progress dialog, request enqueued, analytics logged, then the
                // confirm dialog closed. The response arrives later and dismisses the progress
                // dialog.
                AppUtils.showProgressDialog(context);
                deleteFileRequest(id);

                // Obtain the FirebaseAnalytics instance.
                analytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                // Logged when the user confirms, before the server answers, so the event counts
                // attempts rather than confirmed deletions.
                bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                analytics.logEvent("document_file_delete", bundle);

                // Both singletons are given the current context before tracking; the same pair of
                // calls appears in the other two confirm handlers.
                EventTracker.instance.setContext(context);
                AnalyticsManager.instance.setContext(context);
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F19_user_profile_documents_delete_files, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F19_user_profile_documents_delete_files, null,null);

                folderCreateDialog.dismiss();

            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                folderCreateDialog.dismiss();

            }
        });

    }

    /**
     * Same dialog as confirmDeleteFile, with a folder message and folder event names. Here the
     * progress dialog is shown by this handler, and the analytics are logged before
     * deleteFolderRequest is called.
     */
    final void confirmDeleteFolder(String id) {
        final View folderCreateView = LayoutInflater.from(context).inflate(R.layout.custom_delete_reoccuring_dialog, null);


        messageText = folderCreateView.findViewById(R.id.message_tv);
        deleteText = folderCreateView.findViewById(R.id.delete_tv);
        cancelText = folderCreateView.findViewById(R.id.cancel_tv);

        messageText.setText("Are you sure you want to delete this folder?");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(folderCreateView);

        final AlertDialog folderCreateDialog = builder.create();

        folderCreateDialog.setCanceledOnTouchOutside(true);

        folderCreateDialog.show();

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showProgressDialog(context);

                // Obtain the FirebaseAnalytics instance.
                analytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                analytics.logEvent("document_folder_delete", bundle);

                EventTracker.instance.setContext(context);
                AnalyticsManager.instance.setContext(context);
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F20_user_profile_documents_delete_folder, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F20_user_profile_documents_delete_folder, null,null);

                // Called after the analytics, so the events are logged even when the request
                // fails.
                deleteFolderRequest(id);

                folderCreateDialog.dismiss();

            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                folderCreateDialog.dismiss();

            }
        });

    }

    /**
     * Reuses the create-folder dialog layout, with the heading and button text changed to rename,
     * and sends the trimmed input to renameFolderRequest.
     */
    final void showRenameDialog(String id) {
        final View folderCreateView = LayoutInflater.from(context).inflate(R.layout.custom_documents_create_dialog, null);

        createText = folderCreateView.findViewById(R.id.create_tv);
        cancelText = folderCreateView.findViewById(R.id.cancel_tv);
        headingText = folderCreateView.findViewById(R.id.folder_heading_tv);
        folderNameInput = folderCreateView.findViewById(R.id.input_folderName);
        folderNameLayout = folderCreateView.findViewById(R.id.input_layout_folderName);

        headingText.setText("Rename folder");
        createText.setText("Rename");

        folderNameInput.addTextChangedListener(new TextWatcher() {
            // Belongs to this watcher only, and is reset on every edit.
            ArrayList<String> errors = new ArrayList<>();

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The list is cleared and given one empty entry before each call, so every
                // validation starts from the same state.
                errors.clear();
                errors.add("");

                AppUtils.validateFieldByType(context, folderNameInput, folderNameLayout, errors, "");
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(folderCreateView);

        final AlertDialog folderCreateDialog = builder.create();

        folderCreateDialog.setCanceledOnTouchOutside(true);

        folderCreateDialog.show();

        createText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only non-empty input is sent, and it is trimmed when passed on: "  Tax  " is
                // sent as "Tax". Empty input runs the validator with "Enter folder name" and
                // leaves the dialog open.
                if (folderNameInput.getText().length() > 0) {
                    AppUtils.showProgressDialog(context);

                    // Obtain the FirebaseAnalytics instance.
                    analytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                    analytics.logEvent("document_folder_rename", bundle);

                    EventTracker.instance.setContext(context);
                    AnalyticsManager.instance.setContext(context);
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F21_user_profile_documents_rename_folder, null);
                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F21_user_profile_documents_rename_folder, null,null);

                    renameFolderRequest(id, folderNameInput.getText().toString().trim());
                    // Closed right after the request is enqueued; any error from the server is
                    // shown later as its own dialog.
                    folderCreateDialog.dismiss();

                } else {

                    AppUtils.validateFieldByType(context, folderNameInput, folderNameLayout, new ArrayList<>(), "Enter folder name");

                }

            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                folderCreateDialog.dismiss();
            }
        });

    }


    @Override
    public int getSectionCount() {
        // One section per map in groups; an empty list gives a grid with no sections.
        return groups.size();
    }

    @Override
    public int getItemCountInSection(int section) {

        // Each section's map must hold at least one entry, because list stays null otherwise. If
        // it holds several, the last one iterated wins.
        List<DocumentItem> list = null;

        // Each section map holds one entry; its list is the section's items
        for (Map.Entry<String, List<DocumentItem>> entry : groups.get(section).entrySet()) {

            new StringBuilder().append("entry inside").append(entry.getKey()).append("=").append(entry.getValue());

            list = entry.getValue();

        }

        // For a section {"Folders" -> [a, b, c]} this returns 3.
        return list.size();
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, final int section) {
        // The base adapter hands over a HeaderHolder, and the cast works because
        // onCreateHeaderViewHolder only creates HeaderViewHolder.
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

        for (Map.Entry<String, List<DocumentItem>> entry : groups.get(section).entrySet()) {

            new StringBuilder().append("entry inside").append(entry.getKey()).append("=").append(entry.getValue());

            // The map key is the header text, so the key "Folders" is shown as "Folders".
            headerViewHolder.label.setText(entry.getKey());

        }
    }

    @Override
    public void onBindItemViewHolder(ItemHolder holder, final int section, final int offset) {
        // The cast works because onCreateItemViewHolder only creates ItemViewHolder; offset is the
        // index into this section's list.
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;


        for (Map.Entry<String, List<DocumentItem>> entry : groups.get(section).entrySet()) {

            new StringBuilder().append("entry inside").append(entry.getKey()).append("=").append(entry.getValue());

            // A null item skips all of the folder and file setup below, so the cell keeps whatever
            // a previous bind left in its views.
            if(entry.getValue().get(offset)!=null) {
                // Holders are recycled, so each branch sets the visibility of both sub-layouts
                // rather than only the one it uses.
                if (entry.getValue().get(offset).isFolder()) {

                    itemViewHolder.folderLayout.setVisibility(View.VISIBLE);
                    itemViewHolder.fileLayout.setVisibility(View.GONE);

                    itemViewHolder.folderName.setText(entry.getValue().get(offset).getName());

                    // The listener is attached to every folder, but the menu button is shown only
                    // when the type equals "Normal", ignoring case.
                    itemViewHolder.folderMenu.setOnClickListener(new FolderMenuClickListener(entry, offset));

                    if (entry.getValue().get(offset).getType().equalsIgnoreCase("Normal")) {
                        itemViewHolder.folderMenu.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.folderMenu.setVisibility(View.GONE);
                    }


                } else {

                    itemViewHolder.folderLayout.setVisibility(View.GONE);
                    itemViewHolder.fileLayout.setVisibility(View.VISIBLE);

                    itemViewHolder.fileName.setText(entry.getValue().get(offset).getName());

                    // PDF files load no thumbnail into image. Other files load the medium-size URL
                    // through Picasso, with a placeholder shown until it arrives.
                    if (entry.getValue().get(offset).getType().equalsIgnoreCase("pdf")) {

                        new StringBuilder().append("if -- >").append(entry.getValue().get(offset).getId()).append(entry.getValue().get(offset).getType());

                    } else {

                        new StringBuilder().append("else -->").append(entry.getValue().get(offset).getId()).append(entry.getValue().get(offset).getType());

                        Picasso.with(context)
                                .load(entry.getValue().get(offset).getFile().getMedium())
                                .placeholder(R.drawable.img_placeholder)
                                .into(itemViewHolder.image);
                    }

                    // Passes the bound entry and offset so the menu acts on this exact file.
                    itemViewHolder.fileMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            showItemMenu(view, entry, offset);
                        }
                    });
                }

            }

            // The image and folder-icon listeners are attached for every bound item, folder or
            // file. Each looks up the item's type and id from the list when it is tapped.
            for (Map.Entry<String, List<DocumentItem>> entry1 : groups.get(section).entrySet()) {

                itemViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (entry1.getValue().get(offset).getType().equalsIgnoreCase("pdf")) {

                            // The item id is stored in SessionState.selectedDocumentId before the
                            // screen starts, and goes with the intent as "id", which the viewer's
                            // delete reads.
                            SessionState.selectedDocumentId = entry1.getValue().get(offset).getId();

                            Intent intent = new Intent(context, ViewPDFActivity.class);
                            Bundle bundle = new Bundle();

                            // Every PDF opens with the fixed title "Loan Agreement", and "file"
                            // holds the original-size URL.
                            bundle.putString("title", "Loan Agreement");
                            bundle.putString("file", entry1.getValue().get(offset).getFile().getOriginal());
                            bundle.putString("id", entry1.getValue().get(offset).getId());

                            intent.putExtras(bundle);
                            context.startActivity(intent);

                        } else {

                            // Non-PDF files open in DocumentShowActivity with the original-size
                            // URL under "url".
                            SessionState.selectedDocumentId = entry1.getValue().get(offset).getId();

                            Intent intent = new Intent(context, DocumentShowActivity.class);
                            Bundle bundle = new Bundle();

                            bundle.putString("url", entry1.getValue().get(offset).getFile().getOriginal());

                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }

                    }
                });

                itemViewHolder.folderIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The invoice and payslips types open their own list screens and pass no
                        // id. Any other folder opens its contents with name and id. The id is also
                        // stored in SessionState.openedFolderId.
                        if (entry1.getValue().get(offset).getType().equalsIgnoreCase("invoice")) {

                            // Invoice and payslip folders start their list screens with no extras.
                            Intent intent = new Intent(context, InvoiceWorkplaceListActivity.class);
                            context.startActivity(intent);

                        }else if(entry1.getValue().get(offset).getType().equalsIgnoreCase("payslips")){

                            context.startActivity(new Intent(context, PayslipWorkplaceListActivity.class));

                        }else{

                            SessionState.openedFolderId = entry1.getValue().get(offset).getId();

                            Intent intent = new Intent(context, DocumentFilesInsideFolderActivity.class);
                            Bundle bundle = new Bundle();

                            bundle.putString("name", entry1.getValue().get(offset).getName());
                            bundle.putString("id", entry1.getValue().get(offset).getId());

                            intent.putExtras(bundle);
                            context.startActivity(intent);

                        }

                    }
                });

            }

        }




    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // One header layout for all sections; headerType is not consulted.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public ItemHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // One cell layout serves both folders and files; the bind step decides which half is
        // shown.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Holds the header's label, which onBindHeaderViewHolder fills with the section's map key.
     */
    public static class HeaderViewHolder extends HeaderHolder {

        TextView label;

        HeaderViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
        }

    }

    /**
     * Caches the views of a cell layout that contains both a folder half and a file half. Only one
     * half is visible after a bind, and image is the file thumbnail and PDF or file tap target.
     */
    public static class ItemViewHolder extends ItemHolder {

        ImageView image;
        LinearLayout folderLayout;
        ImageView folderMenu;
        TextView folderName;
        ImageView folderIcon;
        LinearLayout fileLayout;
        ImageView fileMenu;
        TextView fileName;

        ItemViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            folderLayout = itemView.findViewById(R.id.folder_layout);
            folderMenu = itemView.findViewById(R.id.folder_menu);
            folderName = itemView.findViewById(R.id.folder_name);
            folderIcon = itemView.findViewById(R.id.folder_iv);
            fileLayout = itemView.findViewById(R.id.file_layout);
            fileMenu = itemView.findViewById(R.id.file_menu);
            fileName = itemView.findViewById(R.id.file_name);

        }

    }

    /**
     * Implemented by the owner of the adapter. It is called after a server-confirmed folder
     * delete, folder rename or file delete so that the owner can reload groups.
     */
    public interface RefreshCallback {
        void refresh();
    }
}
