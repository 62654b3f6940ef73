package com.telbeno.wac.settings.document;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


/**
 * Job 27: a PDF picked in a folder of the documents vault is uploaded into that folder, and the
 * folder then lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentUploadJobTest {
    private SignedInBackend backend;
    private Context context;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900272");
        context = backend.context;
        backend.api.createDocumentFolder("Contracts").execute();
        backend.api.createDocumentFolder("Tenancy").execute();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Scrolls the list to each row in turn and returns the folder row whose name is the given one. */
    private static View folderRow(RecyclerView list, String name) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
            TextView folderName = row == null ? null : row.itemView.findViewById(R.id.folder_name);
            if (folderName != null && name.contentEquals(folderName.getText())) {
                return row.itemView;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    @Test
    public void aPdfUploadedIntoAFolderShowsInThatFolder() throws Exception {
        DocumentsActivity vault = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        RecyclerView folders = vault.findViewById(R.id.documents_rv);
        SignedInBackend.waitFor(() -> folders.getAdapter() != null);
        folderRow(folders, "Tenancy").findViewById(R.id.folder_iv).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DocumentFilesInsideFolderActivity.class.getName(), opened.getComponent().getClassName());

        DocumentFilesInsideFolderActivity folder = Robolectric.buildActivity(DocumentFilesInsideFolderActivity.class, opened).setup().get();
        RecyclerView files = folder.findViewById(R.id.documents_rv);
        folder.findViewById(R.id.cam_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_pdf_tv).performClick();
        Intent picker = shadowOf(folder).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        File lease = new File(context.getCacheDir(), "lease.pdf");
        Files.write(lease.toPath(), "%PDF-1.4 lease".getBytes(StandardCharsets.UTF_8));
        shadowOf(folder).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(lease)));
        SignedInBackend.waitFor(() -> files.getAdapter() != null && files.getAdapter().getItemCount() > 0);

        // one date header and the uploaded file
        assertEquals(2, files.getAdapter().getItemCount());
        assertEquals(1, backend.api
                .getDocumentFolder(opened.getStringExtra("id")).execute().body().getDocument_folder().getDocuments().size());
    }
}
