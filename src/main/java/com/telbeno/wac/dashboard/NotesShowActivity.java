/*
 * Shows one note image attached to a track-hour record and lets the user delete it on the server.
 * onCreate binds the views, reads the document from the launching intent and loads its original
 * image into a zoomable view. Delete sends a multipart PUT that marks the document for destruction
 * on the track hour whose id is in SessionState.trackHourId, so that value must be set before this
 * screen deletes anything. On success the activity returns the updated track hour with RESULT_OK
 * and closes. Failures show an error dialog and keep the screen open.
 */
package com.telbeno.wac.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.TrackHourDocument;
import com.telbeno.wac.model.trackhours.TrackHourResponse;
import com.telbeno.wac.utils.custom.TouchImageView;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotesShowActivity extends WacBaseActivity {
    @BindView(R.id.close_button)
    ImageButton closeButton;
    @BindView(R.id.mBigImage)
    TouchImageView bigImageView;
    @BindView(R.id.download_btn)
    Button downloadButton;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.menu_button)
    ImageView menuButton;
    @BindView(R.id.txtDelete)
    TextView txtDelete;
    /**
     * Assigned in onCreate from the current time in milliseconds plus ".jpeg".
     */
    String fileName;
    Context context;
    /**
     * Stays null when the intent lacks "notes_document" or carries null under that key. Image
     * loading and delete are then skipped.
     */
    TrackHourDocument notesDocument;
    boolean deleteInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        // ButterKnife.bind must follow setContentView, because it looks up the bound ids in the
        // content view just set.
        setContentView(R.layout.activity_document_show);
        ButterKnife.bind(this);
        context = NotesShowActivity.this;
        // The menu button from the shared layout is hidden, leaving back and delete as the actions
        // this screen wires.
        menuButton.setVisibility(View.GONE);
        fileName = System.currentTimeMillis() + ".jpeg";
        if (getIntent().hasExtra("notes_document")) {
            notesDocument = getIntent().getParcelableExtra("notes_document");
            // Picasso loads asynchronously and shows img_placeholder until the image arrives.
            // getDocument_file() is called without a null check, so a document with no file object
            // throws here.
            if (notesDocument != null) {
                Picasso.with(this)
                        .load(notesDocument.getDocument_file().getOriginal())
                        .placeholder(R.drawable.img_placeholder)
                        .into(bigImageView);
            }
        }
        // Listeners are attached even when notesDocument is null. deleteCurrentDocument then does
        // nothing.
        txtDelete.setOnClickListener(this::deleteCurrentDocument);
        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Wraps the single document id in a list, because deleteDocuments builds form parts for any
     * number of ids.
     */
    private void deleteCurrentDocument(View v) {
        if (notesDocument != null) {
            ArrayList<String> notes = new ArrayList<String>();
            notes.add(notesDocument.getId());
            deleteDocuments(notes);
        }
    }

    /**
     * Shows a progress dialog, then builds two form parts per id at the same index so the server
     * pairs each destroy flag with its id. For ids ["42"] it sends
     * track_hour[track_hour_documents_attributes][0][_destroy]=true and
     * track_hour[track_hour_documents_attributes][0][id]=42. An empty list would send a form with
     * no parts.
     */
    private void deleteDocuments(ArrayList<String> docsToDelete) {
        AppUtils.showProgressDialog(context);


        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        for (int i = 0; i < docsToDelete.size(); i++) {
            requestBody.addFormDataPart("track_hour[track_hour_documents_attributes][" + i + "][_destroy]", "true");
            requestBody.addFormDataPart("track_hour[track_hour_documents_attributes][" + i + "][id]", docsToDelete.get(i));
        }
        MultipartBody body = requestBody.build();
        // The call is asynchronous. Both callbacks dismiss the progress dialog before reacting, so
        // it never stays up after a reply or a network failure.
        ApiClient2.getClient(context).create(WorkplaceApi.class).putTrackHour(SessionState.trackHourId, body).enqueue(new Callback<TrackHourResponse>() {
            @Override
            public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                AppUtils.dismissProgressDialog();
                // There are three outcomes. A null body shows the generic failure dialog. A
                // successful HTTP status with getSuccess() true returns the result. Anything else
                // shows either the server's errors with the status code or a generic failure.
                if (response.body() != null) {
                    new StringBuilder().append("").append(response.code()).append("--").append(response.message());
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("trackHour", response.body().getTrack_hour());
                            // setResult comes before finish so the caller's result handler
                            // receives the updated track hour under "trackHour".
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                            Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                        } else {
                            new StringBuilder().append("").append(response.body().getErrors());
                            // Reached when HTTP succeeded but the body's success flag is false.
                            // The server's error list is shown together with the response code.
                            ErrorDialogs.showErrors(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        new StringBuilder().append("").append(response.body().getErrors());
                        ErrorDialogs.showFailure(context, null, null);

                    }
                } else {
                    ErrorDialogs.showFailure(context, null, null);
                }
            }

            @Override
            public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                // Network or conversion failure. The generic failure dialog is shown and the
                // screen stays open.
                ErrorDialogs.showFailure(context, null, null);
            }
        });


    }


    /**
     * Closes without setResult, so the caller sees RESULT_CANCELED and no updated track hour.
     */
    private void onBackClicked(View v) {
        finish();
    }
}
