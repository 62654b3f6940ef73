package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.telbeno.wac.workplace.SignedInBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Jobs 14 and 15: the import and export screens for one workplace. */
@RunWith(RobolectricTestRunner.class)
public class RecordExportImportJobTest {
    private SignedInBackend backend;
    private String workplaceId;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900314");
        workplaceId = backend.createWorkplace("Corner Cafe");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Job 15: exporting with no dates chosen marks both date fields and starts no download. */
    @Test
    public void exportNeedsBothDates() {
        Intent intent = new Intent().putExtra("workplace_id", workplaceId).putExtra("workplace_name", "Corner Cafe");
        NewRecordExportActivity activity = Robolectric.buildActivity(NewRecordExportActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnShare).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtDateFromError).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtDateToError).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtJobError).getVisibility());
    }

    /**
     * Job 15: with two records in March, picking the dates and the Excel report, Share downloads
     * the report the backend builds from the records, saves it and hands it to the share chooser.
     */
    @Test
    public void exportsTheRecordsAndSharesTheFile() throws Exception {
        addRecord("04/03/2024", "09:00 AM", "05:00 PM");
        addRecord("05/03/2024", "10:00 AM", "02:00 PM");
        // a device's shared storage: Documents lies in it, and the FileProvider hands out files under it
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).mkdirs();

        Intent intent = new Intent().putExtra("workplace_id", workplaceId).putExtra("workplace_name", "Corner Cafe");
        NewRecordExportActivity activity = Robolectric.buildActivity(NewRecordExportActivity.class, intent).setup().get();
        activity.findViewById(R.id.imgReportExcel).performClick();
        activity.findViewById(R.id.txtByPayDate).performClick();
        pickDate(activity, R.id.txtDateFrom, 2024, 2, 1);
        pickDate(activity, R.id.txtDateTo, 2024, 2, 31);
        assertEquals("01 Mar 2024", ((TextView) activity.findViewById(R.id.txtDateFrom)).getText().toString());
        activity.findViewById(R.id.btnShare).performClick();

        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.getLastPathSegment().endsWith(".xlsx"));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "WAC/" + shared.getLastPathSegment());
        String[] rows = new String(Files.readAllBytes(saved.toPath())).split("\n");
        assertEquals(3, rows.length);
        assertTrue(rows[1].startsWith("2024-03-04,") && rows[1].endsWith(",80.00"));
        assertTrue(rows[2].startsWith("2024-03-05,") && rows[2].endsWith(",40.00"));
    }

    private void addRecord(String day, String in, String out) throws Exception {
        Map<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", workplaceId);
        record.put("track_hour[wac_in_at]", day + " " + in);
        record.put("track_hour[temp_wac_out_at]", day + " " + out);
        backend.api.addRecord(record).execute();
    }

    /** Picks a day in the date dialog that a click on the field opens (month from 0). */
    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Job 14: a spreadsheet picked through the document picker is checked (its shifts counted),
     * then imported; the records then list the imported shifts.
     */
    @Test
    public void importsAPickedFile() throws Exception {
        File sheet = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.xlsx");
        Files.write(sheet.toPath(), "date,start,end,break\n2024-03-04,09:00,17:00,30\n2024-03-05,10:00,14:00,\n".getBytes());
        PickedDocuments.file = sheet;
        Robolectric.setupContentProvider(PickedDocuments.class, "picked.documents");

        Intent intent = new Intent().putExtra("work_place_id", workplaceId).putExtra("work_place_name", "Corner Cafe")
                .putExtra("file", "");
        RecordImportActivity activity = Robolectric.buildActivity(RecordImportActivity.class, intent).setup().get();
        assertEquals("Corner Cafe", ((TextView) activity.findViewById(R.id.txtJobName)).getText().toString());
        Button importButton = activity.findViewById(R.id.btnImport);

        activity.findViewById(R.id.imgUpload).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.documents/shifts.xlsx")));
        waitFor(importButton::isEnabled);
        assertEquals("2 rows found", ((TextView) activity.findViewById(R.id.txtSuccess)).getText().toString());

        importButton.performClick();
        TextView done = activity.findViewById(R.id.txtImportSuccess);
        waitFor(() -> done.getText().toString().contains("imported"));
        assertEquals("2 rows imported", done.getText().toString());
        assertEquals(2, backend.api.getWorkplaceTrackHours(workplaceId, "custom", "2024-03-01", "2024-03-31")
                .execute().body().getTrack_hours().size());
    }

    /** The system's document picker, as the app sees it: one picked file behind a content URI. */
    public static class PickedDocuments extends ContentProvider {
        static File file;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {uri.getLastPathSegment(), file.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
