/*
 * Checks the export and bulk-import screens of the Record tab end to end, against a paid
 * SignedInBackend with one workplace, Corner Cafe, made before each test. The export tests seed
 * records through the API, pick a period with pickDate and tap Share. share then follows the
 * chooser intent back to the file saved under Documents/WAC, which is read with Apache POI or
 * PDFBox and compared with REPORT. The import tests open RecordImportActivity from the dashboard's
 * long-press add menu. One builds a workbook and serves it through the PickedDocuments provider as
 * the document picker's result; the other stops the backend so the sample download fails.
 */
package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertEquals;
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
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.workplace.SignedInBackend;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import app.common.AppPreferences;

/** The import and export screens for one workplace. */
@RunWith(RobolectricTestRunner.class)
public class RecordExportImportJobTest {
    private SignedInBackend backend;
    /**
     * Id of the Corner Cafe workplace, passed to the screens in their intents and to the API when
     * records are added or read.
     */
    private String workplaceId;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900314");
        // the reports and the import are premium features: a paying user's own
        backend.server.setPaid("+447700900314", true);
        workplaceId = backend.createWorkplace("Corner Cafe");
        // a device's shared storage: Documents lies in it, and the FileProvider hands out files under it
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Made up front so that the Documents folder exists before any screen saves a report or
        // the sample into it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).mkdirs();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Exporting with no dates chosen marks both date fields and starts no download. */
    @Test
    public void exportNeedsBothDates() {
        // The export screen takes the workplace from these extras.
        Intent intent = new Intent().putExtra("workplace_id", workplaceId).putExtra("workplace_name", "Corner Cafe");
        NewRecordExportActivity activity = Robolectric.buildActivity(NewRecordExportActivity.class, intent).setup().get();
        activity.findViewById(R.id.txtByPayDate).performClick();
        // Share is tapped with neither date picked.
        activity.findViewById(R.id.btnShare).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtDateFromError).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtDateToError).getVisibility());
        // The workplace error stays hidden, since the intent already supplied the workplace.
        assertEquals(View.GONE, activity.findViewById(R.id.txtJobError).getVisibility());
    }

    /**
     * With two records in March, picking the dates and the Excel report, Share downloads
     * the report the backend builds from the records, saves it and hands it to the share chooser
     * as a workbook; the PDF report of the same period is shared as a PDF.
     */
    @Test
    public void exportsTheRecordsAndSharesTheFile() throws Exception {
        // Three records: the two in March fall in the period picked below, while the one on 2
        // April does not, so the report must leave it out.
        addRecord("04/03/2024", "09:00 AM", "05:00 PM");
        addRecord("05/03/2024", "10:00 AM", "02:00 PM");
        addRecord("02/04/2024", "10:00 AM", "02:00 PM");

        Intent intent = new Intent().putExtra("workplace_id", workplaceId).putExtra("workplace_name", "Corner Cafe");
        NewRecordExportActivity activity = Robolectric.buildActivity(NewRecordExportActivity.class, intent).setup().get();
        activity.findViewById(R.id.imgReportExcel).performClick();
        activity.findViewById(R.id.txtByPayDate).performClick();
        // Months count from 0, so 2 is March and the period is 1 to 31 March 2024.
        pickDate(activity, R.id.txtDateFrom, 2024, 2, 1);
        pickDate(activity, R.id.txtDateTo, 2024, 2, 31);
        assertEquals("01 Mar 2024", ((TextView) activity.findViewById(R.id.txtDateFrom)).getText().toString());

        File xlsx = share(activity, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        assertTrue(xlsx.getName().endsWith(".xlsx"));
        StringBuilder rows = new StringBuilder();
        try (XSSFWorkbook book = new XSSFWorkbook(xlsx)) {
            for (Row row : book.getSheetAt(0)) {
                // Cells of a row are joined with commas and the last one ends the line.
                // getLastCellNum is one past the last cell's index, hence the minus 1.
                for (Cell cell : row) rows.append(cell.getStringCellValue()).append(cell.getColumnIndex() == row.getLastCellNum() - 1 ? "\n" : ",");
            }
        }
        assertEquals(REPORT, rows.toString());

        activity.findViewById(R.id.imgReportPdf).performClick();
        File pdf = share(activity, "application/pdf");
        assertTrue(pdf.getName().endsWith(".pdf"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // The PDF holds the same lines with spaces in place of commas. CRLF line endings from
            // the text stripper are reduced to LF before comparing.
            assertEquals(REPORT.replace(',', ' '), new PDFTextStripper().getText(doc).replace("\r\n", "\n"));
        }
    }

    /**
     * The header and the two March records: 8 hours for 80.00 and 4 hours for 40.00, no break
     * minutes, and nothing from April.
     */
    private static final String REPORT = "date,wac_in,wac_out,break_minutes,hours,earning\n"
            + "2024-03-04,09:00,17:00,0,8:00,80.00\n2024-03-05,10:00,14:00,0,4:00,40.00\n";

    /** Taps Share and follows the chooser: the saved file that it shares, under the type given. */
    private static File share(Activity activity, String type) throws Exception {
        // The report arrives by download, so the chooser intent is polled for rather than read at
        // once.
        activity.findViewById(R.id.btnShare).performClick();
        // A one-slot array lets the lambda keep the intent it found, since a lambda cannot assign
        // a local variable.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        // The chooser wraps the ACTION_SEND intent, which carries the file's type and its content
        // URI.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI's last segment is taken as the file name under Documents/WAC, where the
        // screen saved the file.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "WAC/" + shared.getLastPathSegment());
    }

    /**
     * Adds a record for one day with dd/MM/yyyy dates and 12-hour times, as in 04/03/2024 09:00
     * AM, and no break.
     */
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
        // Idling runs the work the dialog's listener posted, so the field is updated before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * When the connection is lost after the import screen loaded, tapping the sample
     * download tells the user it failed instead of reporting the sample saved.
     */
    @Test
    public void aSampleDownloadThatFailsIsReportedAsFailed() throws Exception {
        // The dashboard lists workplaces from the saved preferences, so the backend's workplaces
        // are saved there first.
        AppPreferences.saveWorkplaces(backend.context, backend.api.getWorkplaces().execute().body().getWorkplaces());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.wac_record).performClick();
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RecordFragment
                && "Corner Cafe".contentEquals(((TextView) dashboard.findViewById(R.id.work_place_name_tv)).getText()));
        // A long press on the add button opens the menu whose bulk-import entry starts
        // RecordImportActivity.
        dashboard.findViewById(R.id.add_record_button).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llBulkImport).performClick();
        RecordImportActivity activity = Robolectric.buildActivity(RecordImportActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Waits for the screen's loading dialog to close, so the backend is stopped only after the
        // screen has loaded.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // With the backend down, the sample download has nothing to reach and must fail.
        backend.stop();
        activity.findViewById(R.id.llDownloadSample).performClick();
        // the progress dialog shown meanwhile has an empty message
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).length() > 0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog must carry the generic error, and the latest toast must not be the message
        // that the sample was saved.
        assertEquals("Something went wrong. Please try again.", message == null ? null : message.getText().toString());
        assertTrue(!activity.getString(R.string.downloaded_to_device_message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * From the Record tab's add menu, a workbook of two shifts (a date cell, time cells and
     * the break in minutes) picked through the document picker is checked, then imported; each row
     * becomes a record with its times and break.
     */
    @Test
    public void importsAPickedWorkbookFromTheRecordTab() throws Exception {
        // The workbook is written to the app's cache and later served as the file the user picked.
        File sheet = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(sheet)) {
            // Date and time cells get display formats, so the sheet holds real date and time
            // values rather than text.
            CellStyle day = book.createCellStyle(), time = book.createCellStyle();
            day.setDataFormat(book.createDataFormat().getFormat("dd/mm/yyyy"));
            time.setDataFormat(book.createDataFormat().getFormat("hh:mm"));
            Sheet shifts = book.createSheet();
            Row header = shifts.createRow(0);
            String[] columns = {"date", "wac_in", "wac_out", "break_minutes"};
            for (int j = 0; j < columns.length; j++) header.createCell(j).setCellValue(columns[j]);
            String[][] rows = {{"2024-03-04", "09:00", "17:00", "30"}, {"2024-03-05", "10:00", "14:00", ""}};
            for (int i = 0; i < rows.length; i++) {
                Row row = shifts.createRow(i + 1);
                row.createCell(0).setCellValue(LocalDate.parse(rows[i][0]));
                row.getCell(0).setCellStyle(day);
                for (int j = 1; j < 3; j++) {
                    // DateUtil.convertTime turns a time such as 09:00 into the fraction of a day a
                    // sheet stores, here 0.375.
                    row.createCell(j).setCellValue(DateUtil.convertTime(rows[i][j]));
                    row.getCell(j).setCellStyle(time);
                }
                // The second shift's break cell is left out altogether rather than written empty.
                if (!rows[i][3].isEmpty()) row.createCell(3).setCellValue(Integer.parseInt(rows[i][3]));
            }
            book.write(out);
        }
        // The static field is set before the provider is registered, because the instance
        // Robolectric creates reads the file from it.
        PickedDocuments.file = sheet;
        Robolectric.setupContentProvider(PickedDocuments.class, "picked.documents");
        AppPreferences.saveWorkplaces(backend.context, backend.api.getWorkplaces().execute().body().getWorkplaces());

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.wac_record).performClick();
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RecordFragment
                && "Corner Cafe".contentEquals(((TextView) dashboard.findViewById(R.id.work_place_name_tv)).getText()));
        dashboard.findViewById(R.id.add_record_button).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llBulkImport).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(RecordImportActivity.class.getName(), opened.getComponent().getClassName());
        RecordImportActivity activity = Robolectric.buildActivity(RecordImportActivity.class, opened).setup().get();
        // The import screen names the workplace it imports into.
        assertEquals("Corner Cafe", ((TextView) activity.findViewById(R.id.txtJobName)).getText().toString());
        Button importButton = activity.findViewById(R.id.btnImport);

        // the sample that the screen offers (once it has loaded) is a workbook whose header names the columns
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.llDownloadSample).performClick();
        // The toast is awaited because the sample is saved only after its download completes.
        waitFor(() -> activity.getString(R.string.downloaded_to_device_message).equals(ShadowToast.getTextOfLatestToast()));
        try (XSSFWorkbook sample = new XSSFWorkbook(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "WAC/record_sample.xlsx"))) {
            StringBuilder header = new StringBuilder();
            for (Cell cell : sample.getSheetAt(0).getRow(0)) header.append(cell.getStringCellValue()).append(' ');
            assertEquals("date wac_in wac_out break_minutes ", header.toString());
        }

        activity.findViewById(R.id.imgUpload).performClick();
        // Upload starts the system document picker for a result. Its answer is fed back by hand,
        // carrying the content URI the provider serves.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.documents/shifts.xlsx")));
        // Import is enabled only once the picked file has been checked, so this waits for the
        // check to finish.
        waitFor(importButton::isEnabled);
        assertEquals("2 rows found", ((TextView) activity.findViewById(R.id.txtSuccess)).getText().toString());

        importButton.performClick();
        TextView done = activity.findViewById(R.id.txtImportSuccess);
        waitFor(() -> done.getText().toString().contains("imported"));
        assertEquals("2 rows imported", done.getText().toString());
        StringBuilder records = new StringBuilder();
        // The records are read back for the whole of March.
        for (TrackHour t : backend.api.getWorkplaceTrackHours(workplaceId, "custom", "2024-03-01", "2024-03-31").execute().body().getTrack_hours()) {
            records.append(t.getWac_in_at()).append(' ').append(t.getWac_out_at()).append(' ').append(t.getTotal_break_time()).append(' ').append(t.getTotal_earning()).append('\n');
        }
        // The first shift's 30-minute break comes back as 1800 seconds, and its pay as 75.00 for
        // the 7.5 hours left after the break. The second shift has no break cell, so it shows 0,
        // with 40.00 for 4 hours. Both shifts keep the times written in the sheet, marked Z.
        assertEquals("2024-03-04T09:00:00.000Z 2024-03-04T17:00:00.000Z 1800 75.00\n"
                + "2024-03-05T10:00:00.000Z 2024-03-05T14:00:00.000Z 0 40.00\n", records.toString());
    }

    /** The system's document picker, as the app sees it: one picked file behind a content URI. */
    public static class PickedDocuments extends ContentProvider {
        /**
         * Shared between the test and the provider instance Robolectric makes; it must be set
         * before any query or open.
         */
        static File file;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers every URI with one row of two columns. The display name is the URI's last
            // segment, shifts.xlsx here, and the size is the file's length in bytes.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {uri.getLastPathSegment(), file.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Whatever mode is asked for, the file is opened read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining operations change nothing and answer only null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
