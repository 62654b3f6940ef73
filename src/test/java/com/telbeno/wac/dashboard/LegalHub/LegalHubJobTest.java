package com.telbeno.wac.dashboard.LegalHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.EditRecordPartsJobTest;
import com.telbeno.wac.model.legalHub.UserPayDispute;
import com.telbeno.wac.settings.document.DocumentsActivity;
import com.telbeno.wac.settings.document.ViewPDFActivity;
import com.telbeno.wac.settings.rota.WeeklyRotaEditJobTest;
import com.telbeno.wac.workplace.SignedInBackend;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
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
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.common.AppPreferences;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The legal hub leads to the pay dispute and to the documents vault; with notifications
 * allowed, opening the dispute starts it on the server (step 1) and offers the report step next.
 * The report screen asks for a pay period before it submits; with last month's payslip and Excel
 * picked, it saves the period's records as a workbook, and the dispute takes the payslip's pay
 * period, moves to step 2 and offers the comparison, whose amount underpaid, typed key by key,
 * moves it to step 3.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalHubJobTest {
    private SignedInBackend backend;
    private final YearMonth month = YearMonth.now().minusMonths(1);

    @Before
    public void setUp() throws Exception {
        backend = new SignedInBackend("+447700900281");
        // a workplace with a shift last month, so the past year has one payslip
        String workplaceId = backend.createWorkplace("Cafe Blue");
        AppPreferences.saveWorkplaces(backend.context, backend.api.getWorkplaces().execute().body().getWorkplaces());
        String day = month.atDay(5).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        Map<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", workplaceId);
        record.put("track_hour[wac_in_at]", day + " 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", day + " 05:00 PM");
        backend.api.addRecord(record).execute();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void hubOpensTheDocumentsAndTheDisputeWhichStartsAtItsFirstStep() throws Exception {
        LegalHubActivity hub = Robolectric.buildActivity(LegalHubActivity.class).setup().get();

        hub.findViewById(R.id.llDocumentsPortal).performClick();
        Intent documents = shadowOf(hub).getNextStartedActivity();
        assertEquals(DocumentsActivity.class.getName(), documents.getComponent().getClassName());

        AppPreferences.setOverlayShown(backend.context, true);
        hub.findViewById(R.id.llDisputeYourPay).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(DisputeYourPayActivity.class.getName(), opened.getComponent().getClassName());
        DisputeYourPayActivity dispute = Robolectric.buildActivity(DisputeYourPayActivity.class, opened).setup().get();
        View report = dispute.findViewById(R.id.cvGenerateReport);
        View notification = dispute.findViewById(R.id.cvNotification);
        SignedInBackend.waitFor(() -> notification.getVisibility() == View.GONE && report.getVisibility() == View.VISIBLE);
        // the screen takes the started dispute from start_dispute's answer
        long answered = System.currentTimeMillis() + 1000;
        SignedInBackend.waitFor(() -> System.currentTimeMillis() > answered);

        assertEquals(View.GONE, notification.getVisibility());
        assertEquals(View.VISIBLE, report.getVisibility());
        assertEquals("1", backend.api.Disputes().execute().body().getUserPayDisputeLists().get(0).getCurrentStep());

        report.performClick();
        Intent next = shadowOf(dispute).getNextStartedActivityForResult().intent;
        assertEquals(GenerateJobReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((UserPayDispute) next.getParcelableExtra("myDispute")).getCurrentStep());

        // the report screen picks its only workplace and last month's payslip as a PDF and submits
        GenerateJobReportActivity generate = Robolectric.buildActivity(GenerateJobReportActivity.class, next).setup().get();
        RecyclerView periods = generate.findViewById(R.id.rvPayPeriod);
        SignedInBackend.waitFor(() -> periods.getAdapter().getItemCount() == 1);
        assertEquals(1, periods.getAdapter().getItemCount());
        generate.findViewById(R.id.btnAttachDownload).performClick();
        assertEquals(View.VISIBLE, generate.findViewById(R.id.txtPayPeriodError).getVisibility());
        assertEquals("1", backend.api.Disputes().execute().body().getUserPayDisputeLists().get(0).getCurrentStep());

        generate.findViewById(R.id.llPayPeriod).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        periods.getChildAt(0).findViewById(R.id.llMain).performClick();
        generate.findViewById(R.id.imgReportExcel).performClick();
        generate.findViewById(R.id.btnAttachDownload).performClick();
        SignedInBackend.waitFor(generate::isFinishing);
        assertEquals(true, generate.isFinishing());
        // the job report that the screen saved: a workbook of the pay period's record
        File[] reports = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "WAC").listFiles();
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().endsWith(".xlsx"));
        try (XSSFWorkbook book = new XSSFWorkbook(reports[0])) {
            StringBuilder row = new StringBuilder();
            for (Cell cell : book.getSheetAt(0).getRow(1)) row.append(cell.getStringCellValue()).append(' ');
            assertEquals(month.atDay(5) + " 09:00 17:00 0 8:00 80.00 ", row.toString());
            assertEquals(2, book.getSheetAt(0).getPhysicalNumberOfRows());
        }
        UserPayDispute saved = backend.api.Disputes().execute().body().getUserPayDisputeLists().get(0);
        assertEquals("2", saved.getCurrentStep());
        // the workplace pays weekly on Fridays: the pay period is the week to the Friday after the shift
        LocalDate friday = month.atDay(5).with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));
        assertEquals(friday.minusDays(6).toString(), saved.getStartDate());
        assertEquals(friday.toString(), saved.getEndDate());

        // back on the dispute, step 2 is done and the comparison card is next
        shadowOf(dispute).receiveResult(next, shadowOf(generate).getResultCode(), shadowOf(generate).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, report.getVisibility());
        // its card's "View attached PDF" opens the report attached to the dispute
        dispute.findViewById(R.id.txtPdfAttached).performClick();
        Intent attached = shadowOf(dispute).getNextStartedActivity();
        assertEquals(ViewPDFActivity.class.getName(), attached.getComponent().getClassName());
        try (java.io.InputStream in = new java.net.URL(attached.getStringExtra("file")).openStream();
             org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.Loader.loadPDF(in.readAllBytes())) {
            assertEquals("date wac_in wac_out break_minutes hours earning\n" + month.atDay(5) + " 09:00 17:00 0 8:00 80.00\n",
                    new org.apache.pdfbox.text.PDFTextStripper().getText(pdf));
        }
        View compare = dispute.findViewById(R.id.cvCompareWacPay);
        assertEquals(View.VISIBLE, compare.getVisibility());
        compare.performClick();
        Intent third = shadowOf(dispute).getNextStartedActivityForResult().intent;
        assertEquals(CompareYourPayActivity.class.getName(), third.getComponent().getClassName());
        assertEquals("2", ((UserPayDispute) third.getParcelableExtra("myDispute")).getCurrentStep());

        // Done asks for the amount underpaid: typed key by key, it keeps two decimals at most
        CompareYourPayActivity comparison = Robolectric.buildActivity(CompareYourPayActivity.class, third).setup().get();
        comparison.findViewById(R.id.btnDone).performClick();
        Dialog amountDialog = ShadowDialog.getLatestDialog();
        EditText amount = amountDialog.findViewById(R.id.edtAmount);
        for (char key : "1250.505".toCharArray()) amount.getText().append(key);
        assertEquals("1250.50", amount.getText().toString());
        amountDialog.findViewById(R.id.txtOk).performClick();
        SignedInBackend.waitFor(comparison::isFinishing);
        assertEquals(true, comparison.isFinishing());
        UserPayDispute compared = backend.api.Disputes().execute().body().getUserPayDisputeLists().get(0);
        assertEquals("3", compared.getCurrentStep());
        assertEquals("1250.50", compared.getEarningsDisputed());
    }

    /**
     * A PDF of the vault, opened and closed again, stays in the vault: the dispute's attached report,
     * opened next, offers Download and Share but no Delete. The vault PDF's own Delete removes it.
     */
    @Test
    public void theDisputesReportOffersNoDeleteAndAVaultPdfDeletesItself() throws Exception {
        // a PDF in the vault, and a dispute whose report of last month's payslip is attached
        File lease = new File(backend.context.getCacheDir(), "lease.pdf");
        Files.write(lease.toPath(), "%PDF-1.4 lease".getBytes(StandardCharsets.UTF_8));
        backend.api.updateUserActionParts("documents", new MultipartBody.Part[]{MultipartBody.Part.createFormData(
                "user[documents_attributes][0][image]", lease.getName(), RequestBody.create(MediaType.parse("application/pdf"), lease))}).execute();
        String workplaceId = backend.api.getWorkplaces().execute().body().getWorkplaces().get(0).getId();
        String disputeId = backend.api.Disputes().execute().body().getUserPayDisputeLists().get(0).getId();
        backend.api.startDispute(disputeId).execute();
        backend.api.disputedIssue(disputeId, backend.api.getPastYearPayslips(workplaceId).execute().body().getPayslips().get(0).getId(), "pdf").execute();

        // the vault's PDF opens in the viewer, whose menu offers Delete; the user goes back
        DocumentsActivity vault = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        RecyclerView files = vault.findViewById(R.id.documents_rv);
        SignedInBackend.waitFor(() -> files.getAdapter() != null);
        int position = 0;
        while (!(WeeklyRotaEditJobTest.row(files, position).findViewById(R.id.file_name) instanceof TextView file
                && file.isShown() && "lease.pdf".contentEquals(file.getText()))) position++;
        WeeklyRotaEditJobTest.row(files, position).findViewById(R.id.image).performClick();
        Intent toLease = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ViewPDFActivity leaseView = Robolectric.buildActivity(ViewPDFActivity.class, toLease).setup().get();
        assertEquals("[Download, Share, Delete]", titles(menu(leaseView)));
        leaseView.findViewById(R.id.back_button).performClick();

        // the dispute's attached report
        AppPreferences.setOverlayShown(backend.context, true);
        LegalHubActivity hub = Robolectric.buildActivity(LegalHubActivity.class).setup().get();
        hub.findViewById(R.id.llDisputeYourPay).performClick();
        DisputeYourPayActivity dispute = Robolectric.buildActivity(DisputeYourPayActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        SignedInBackend.waitFor(() -> dispute.findViewById(R.id.cvCompareWacPay).getVisibility() == View.VISIBLE);
        dispute.findViewById(R.id.txtPdfAttached).performClick();
        ViewPDFActivity report = Robolectric.buildActivity(ViewPDFActivity.class, shadowOf(dispute).getNextStartedActivity()).setup().get();
        assertEquals("[Download, Share]", titles(menu(report)));
        assertEquals(1, backend.api.getUser().execute().body().getUser().getDocuments().size());

        // Delete on the vault's PDF, opened again, deletes it
        WeeklyRotaEditJobTest.row(files, position).findViewById(R.id.image).performClick();
        ViewPDFActivity again = Robolectric.buildActivity(ViewPDFActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView items = menu(again);
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        SignedInBackend.waitFor(again::isFinishing);
        assertEquals(0, backend.api.getUser().execute().body().getUser().getDocuments().size());
    }

    /** Taps the viewer's menu button and returns the list of the menu it shows. */
    private static ListView menu(ViewPDFActivity viewer) {
        viewer.findViewById(R.id.menu_button).performClick();
        return EditRecordPartsJobTest.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static String titles(ListView menu) {
        return IntStream.range(0, menu.getAdapter().getCount()).mapToObj(i -> menu.getAdapter().getItem(i).toString()).collect(Collectors.toList()).toString();
    }
}
