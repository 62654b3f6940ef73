/*
 * Uploads a PDF into one folder of the documents vault and checks the folder's list, the file's
 * menu and the backend's record. signIn creates two folders and sets SessionState's locale and
 * zone. The test opens the vault, taps Tenancy, builds the folder screen from the started intent,
 * and answers its document picker with a content URI. PickedFiles, a test provider over the app's
 * cache folder, serves that URI. row scrolls a RecyclerView until the named row is laid out.
 */
package com.telbeno.wac.settings.document;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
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
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.SessionState;


/**
 * A PDF picked in a folder of the documents vault is uploaded into that folder, and the
 * folder then lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentUploadJobTest {
    private SignedInBackend backend;
    private Context context;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900272");
        // Kept for writing the picked file into the cache folder that PickedFiles reads.
        context = backend.context;
        // the locale and zone the start (SplashScreenActivity) saves; the folder's date headers read them
        SessionState.localeTag = "en";
        // UTC matches the zone used to build the expected date header.
        SessionState.zoneId = "UTC";
        // Two folders exist, so the test must find Tenancy by name.
        backend.api.createDocumentFolder("Contracts").execute();
        backend.api.createDocumentFolder("Tenancy").execute();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The document picker's side: hands out the files of the app's cache folder by name. */
    public static class PickedFiles extends ContentProvider {
        /**
         * Must match both the authority the provider is registered under and the one in the picked
         * URI.
         */
        static final String AUTHORITY = "com.telbeno.wac.test.picked";

        /**
         * The URI's last segment is the file name, e.g. a URI ending in lease.pdf maps to
         * lease.pdf in the cache folder.
         */
        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), uri.getLastPathSegment());
        }

        /**
         * Returns one row with the file's display name and size, e.g. lease.pdf and 14 bytes for
         * the content written in the test.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file(uri).getName(), file(uri).length()});
            return cursor;
        }

        /**
         * Always opens read-only, whatever mode is asked for.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining operations are unused by picking and do nothing; getType always reports a
         * PDF.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Scrolls the list to each row in turn and returns the row whose name view shows the given name. */
    private static View row(RecyclerView list, int nameView, String name) {
        // Rows off screen have no view holder. Each position is therefore scrolled to, and the
        // list measured and laid out at 1080 by 1920, before its holder is looked up.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
            TextView shown = row == null ? null : row.itemView.findViewById(nameView);
            // The name view must be shown and its text must match exactly; contentEquals compares
            // against the CharSequence without converting it.
            if (shown != null && shown.isShown() && name.contentEquals(shown.getText())) {
                return row.itemView;
            }
        }
        // Fails the test when no row shows the name.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aPdfUploadedIntoAFolderShowsInThatFolder() throws Exception {
        DocumentsActivity vault = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        RecyclerView folders = vault.findViewById(R.id.documents_rv);
        // The folder list fills asynchronously.
        SignedInBackend.waitFor(() -> folders.getAdapter() != null);
        row(folders, R.id.folder_name, "Tenancy").findViewById(R.id.folder_iv).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The opening intent carries the folder's id, used at the end to query the backend.
        assertEquals(DocumentFilesInsideFolderActivity.class.getName(), opened.getComponent().getClassName());

        DocumentFilesInsideFolderActivity folder = Robolectric.buildActivity(DocumentFilesInsideFolderActivity.class, opened).setup().get();
        RecyclerView files = folder.findViewById(R.id.documents_rv);
        // The camera button opens a dialog whose upload PDF option starts the document picker for
        // a result.
        folder.findViewById(R.id.cam_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_pdf_tv).performClick();
        Intent picker = shadowOf(folder).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        // The 14-byte file goes into the cache folder, where PickedFiles finds it by name.
        File lease = new File(context.getCacheDir(), "lease.pdf");
        Files.write(lease.toPath(), "%PDF-1.4 lease".getBytes(StandardCharsets.UTF_8));
        // The provider must be registered before the result arrives so that the folder screen can
        // resolve the content URI.
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        Uri picked = new Uri.Builder().scheme("content").authority(PickedFiles.AUTHORITY).appendPath(lease.getName()).build();
        // Passing the URI back as the picker's OK result triggers the upload.
        shadowOf(folder).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // Waits until the list has rows after the upload.
        SignedInBackend.waitFor(() -> files.getAdapter() != null && files.getAdapter().getItemCount() > 0);

        // one date header and the uploaded file
        assertEquals(2, files.getAdapter().getItemCount());
        // the header names the day of the upload; the file's menu offers what it does
        assertEquals(java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("MMMM dd, yyyy", java.util.Locale.ENGLISH)),
                ((TextView) com.telbeno.wac.settings.rota.WeeklyRotaEditJobTest.row(files, 0).findViewById(R.id.label)).getText().toString());
        // The file row is found by name; its menu opens in a popup window, whose list
        // EditRecordPartsJobTest.findList locates.
        row(files, R.id.file_name, "lease.pdf").findViewById(R.id.file_menu).performClick();
        android.widget.ListView menu = com.telbeno.wac.dashboard.EditRecordPartsJobTest.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals("[Move to, Delete]", java.util.stream.IntStream.range(0, menu.getAdapter().getCount()).mapToObj(i -> menu.getAdapter().getItem(i).toString()).collect(java.util.stream.Collectors.toList()).toString());
        // The backend holds exactly one document in the folder the screen was opened for.
        assertEquals(1, backend.api
                .getDocumentFolder(opened.getStringExtra("id")).execute().body().getDocument_folder().getDocuments().size());
    }
}
