/*
 * Walks the documents vault against a signed-in backend: the folder list, a folder's menu, an
 * invoice opened as a PDF and shared, and the new-folder dialog's empty-name check. Each screen is
 * built by hand from the intent its parent started, going from the vault to
 * InvoiceWorkplaceListActivity, InvoiceListActivity and ViewInvoiceActivity. Rows are reached
 * through WeeklyRotaEditJobTest.row and popup menus through EditRecordPartsJobTest.findList. The
 * PDF the invoice screen writes is read back with PDFBox and compared as text.
 */
package com.telbeno.wac.settings.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.EditRecordPartsJobTest;
import com.telbeno.wac.settings.rota.WeeklyRotaEditJobTest;
import com.telbeno.wac.workplace.SignedInBackend;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The documents vault lists the folders the user made and its own; an invoice opens from
 * Invoices and its workplace as a PDF of its lines and sums, and is shared; asking for a new folder
 * with no name gets the screen's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsVaultJobTest {

    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900271");
        // These two user folders, with the header and the Payslips and Invoices folders, make up
        // the five rows checked below.
        backend.api.createDocumentFolder("Contracts").execute();
        backend.api.createDocumentFolder("Tenancy").execute();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void foldersShowAndAnEmptyFolderNameIsRefused() throws Exception {
        DocumentsActivity activity = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.documents_rv);
        // Polls up to 100 times, 50 ms apart (about five seconds), running the main looper each
        // time so posted work is handled.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        // one "Folders" header, the two folders and the Payslips and Invoices folders
        assertEquals(5, list.getAdapter().getItemCount());
        // a folder's menu offers what it does
        WeeklyRotaEditJobTest.row(list, 1).findViewById(R.id.folder_menu).performClick();
        // Position 1 is the first row after the header.
        ListView folderMenu = EditRecordPartsJobTest.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals("Delete Rename", folderMenu.getAdapter().getItem(0) + " " + folderMenu.getAdapter().getItem(1));
        // Exactly two entries, so nothing follows Delete and Rename.
        assertEquals(2, folderMenu.getAdapter().getCount());

        // an invoice of two shifts at Harbour Cafe, with a 20.00 discount and 10% tax
        String cafe = backend.createWorkplace("Harbour Cafe");
        // A second workplace makes the workplace list show two rows, so the right one must be
        // picked by name.
        backend.createWorkplace("Mill Lane Cafe");
        // Each pair is a date and an end time; both shifts start at 09:00 AM, so they last 8 and 4
        // hours.
        for (String[] shift : new String[][]{{"04/03/2024", "05:00 PM"}, {"05/03/2024", "01:00 PM"}}) {
            Map<String, String> record = new HashMap<>();
            record.put("track_hour[workplace_id]", cafe);
            record.put("track_hour[wac_in_at]", shift[0] + " 09:00 AM");
            record.put("track_hour[temp_wac_out_at]", shift[0] + " " + shift[1]);
            backend.api.addRecord(record).execute();
        }
        // The year and number set here form the invoice name INV-2024-0007 used for the PDF's
        // title and file name.
        HashMap<String, Object> values = new HashMap<>();
        values.put("invoice[current_year]", "2024");
        values.put("invoice[current_num]", "7");
        values.put("invoice[discount_amount]", "20.00");
        values.put("invoice[tax_percent]", "10");
        // The invoice spans the month of the shifts; its id, taken from the create response, is
        // used to set the discount and tax.
        backend.api.updateInvoice(backend.api.createInvoice(cafe, "01/03/2024", "31/03/2024").execute().body().getInvoice().getId(), values).execute();

        // Invoices -> Harbour Cafe -> the invoice: it opens, downloads as a PDF and is shared
        int folder = 1;
        while (!"Invoices".contentEquals(((TextView) WeeklyRotaEditJobTest.row(list, folder).findViewById(R.id.folder_name)).getText())) folder++;
        // folder now holds the position of the Invoices row, found by walking down from the first
        // folder row.
        WeeklyRotaEditJobTest.row(list, folder).findViewById(R.id.folder_iv).performClick();
        InvoiceWorkplaceListActivity places = Robolectric.buildActivity(InvoiceWorkplaceListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView workplaces = places.findViewById(R.id.rvWorkplaceList);
        // Waits for both workplaces; Harbour Cafe's row is then chosen by its name, not assumed
        // first.
        SignedInBackend.waitFor(() -> workplaces.getAdapter() != null && workplaces.getAdapter().getItemCount() == 2);
        int place = "Harbour Cafe".contentEquals(((TextView) WeeklyRotaEditJobTest.row(workplaces, 0).findViewById(R.id.txtFolderName)).getText()) ? 0 : 1;
        WeeklyRotaEditJobTest.row(workplaces, place).findViewById(R.id.llFolder).performClick();
        InvoiceListActivity invoices = Robolectric.buildActivity(InvoiceListActivity.class, shadowOf(places).getNextStartedActivity()).setup().get();
        RecyclerView invoiceRows = invoices.findViewById(R.id.rvInvoiceList);
        // Only the one invoice exists for Harbour Cafe.
        SignedInBackend.waitFor(() -> invoiceRows.getAdapter() != null && invoiceRows.getAdapter().getItemCount() == 1);
        WeeklyRotaEditJobTest.row(invoiceRows, 0).findViewById(R.id.rlFolder).performClick();
        ViewInvoiceActivity view = Robolectric.buildActivity(ViewInvoiceActivity.class, shadowOf(invoices).getNextStartedActivity()).setup().get();
        // The invoice screen writes its PDF under Wac in the app's files folder, named from the
        // invoice name.
        File pdf = new File(view.getFilesDir(), "Wac/INV-2024-0007.pdf");
        // A non-zero length means the file has been written.
        SignedInBackend.waitFor(() -> pdf.length() > 0);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // 8 h and 4 h give 80.00 and 40.00, i.e. 10.00 an hour. The subtotal of 120.00 less
            // the 20.00 discount is 100.00, 10% tax on that is 10.00, and the total is 110.00.
            assertEquals("Invoice INV-2024-0007\nHarbour Cafe 2024-03-04    8.00 h    80.00\nHarbour Cafe 2024-03-05    4.00 h    40.00\n"
                    + "Subtotal    120.00\nDiscount    20.00\nTax    10.00\nTotal    110.00\n", new PDFTextStripper().getText(doc));
        }
        view.findViewById(R.id.menu_button).performClick();
        ListView menu = EditRecordPartsJobTest.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Share is the second menu entry.
        assertEquals("Share", menu.getAdapter().getItem(1).toString());
        // Passing the row's view runs the menu's item handler for position 1.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        Intent[] chooser = new Intent[1];
        // The chooser starts asynchronously; the assignment inside the lambda keeps the intent
        // once it appears.
        SignedInBackend.waitFor(() -> (chooser[0] = shadowOf(view).getNextStartedActivity()) != null);
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Sharing first inserts the PDF into the media store; the first recorded insert carries
        // its name and type.
        android.content.ContentValues shared = shadowOf(view.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("INV-2024-0007.pdf", shared.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("application/pdf", shared.getAsString(android.provider.MediaStore.MediaColumns.MIME_TYPE));

        // Back on the vault, the camera button's dialog also offers a new folder.
        activity.findViewById(R.id.cam_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_new_folder_tv).performClick();
        View createDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Create is tapped with the name left empty.
        createDialog.findViewById(R.id.create_tv).performClick();
        TextInputLayout nameLayout = createDialog.findViewById(R.id.input_layout_folderName);
        // The field's error is set and the dialog stays open instead of creating a folder.
        assertEquals("Enter folder name", String.valueOf(nameLayout.getError()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
