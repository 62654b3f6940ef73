package com.telbeno.wac.dashboard.Record.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.telbeno.wac.workplace.SignedInBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.invoice.Country;
import com.telbeno.wac.model.invoice.Invoice;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * Job 16: the first step of the invoice wizard shows the invoice the backend made, takes at most
 * four digits as its number, and keeps Next off while the number is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceWizardJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900316");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void invoiceNumberIsFourDigitsAndNeededForNext() throws Exception {
        String workplaceId = backend.createWorkplace("Harbour Cafe");
        Invoice created = backend.api.createInvoice(workplaceId, "01/03/2024", "31/03/2024").execute().body().getInvoice();
        HashMap<String, Object> values = new HashMap<>();
        values.put("invoice[invoice_number]", "INV-2024-0007");
        values.put("invoice[invoice_date]", "2024-04-01");
        values.put("invoice[invoice_due_date]", "2024-04-30");
        Invoice invoice = backend.api.updateInvoice(created.getId(), values).execute().body().getInvoice();

        Intent intent = new Intent().putExtra("invoice_details", invoice);
        InvoiceDetailsActivity activity = Robolectric.buildActivity(InvoiceDetailsActivity.class, intent).setup().get();
        EditText number = activity.findViewById(R.id.txtInvoiceNo);
        Button next = activity.findViewById(R.id.btnNext);
        assertEquals("0007", number.getText().toString());
        assertEquals("2024", ((TextView) activity.findViewById(R.id.txtInvoiceYear)).getText().toString());
        assertTrue(next.isEnabled());

        number.setText("");
        assertFalse(next.isEnabled());

        number.setText("12a45");
        assertEquals("", number.getText().toString());
        number.setText("42");
        assertTrue(next.isEnabled());
    }

    /**
     * Job 16, the first steps: the details go to the backend, then the "from" address is typed
     * (a UK address: Next stays off while the town, which the code checks, is empty), saved on
     * the invoice, and the "to" screen opens for the same invoice.
     */
    @Test
    public void walksFromDetailsToTheToAddress() throws Exception {
        String workplaceId = backend.createWorkplace("Harbour Cafe");
        Invoice created = backend.api.createInvoice(workplaceId, "01/03/2024", "31/03/2024").execute().body().getInvoice();
        HashMap<String, Object> dates = new HashMap<>();
        dates.put("invoice[invoice_date]", "2024-04-01");
        dates.put("invoice[invoice_due_date]", "2024-04-30");
        created = backend.api.updateInvoice(created.getId(), dates).execute().body().getInvoice();

        InvoiceDetailsActivity details = Robolectric.buildActivity(InvoiceDetailsActivity.class,
                new Intent().putExtra("invoice_details", created)).setup().get();
        String year = ((TextView) details.findViewById(R.id.txtInvoiceYear)).getText().toString();
        ((EditText) details.findViewById(R.id.txtInvoiceNo)).setText("12");
        details.findViewById(R.id.btnNext).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(InvoiceFromActivity.class.getName(), next[0].getComponent().getClassName());

        InvoiceFromActivity from = Robolectric.buildActivity(InvoiceFromActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) from.findViewById(R.id.autoCompleteCompanyName)).setText("Sam Baker Ltd");
        from.findViewById(R.id.txtSelectCountry).performClick();
        ListView countries = ShadowDialog.getLatestDialog().findViewById(R.id.rvCountry);
        int uk = 0;
        while (!((Country) countries.getAdapter().getItem(uk)).getCountryName().equals("United Kingdom")) uk++;
        shadowOf(countries).performItemClick(uk);
        assertEquals("United Kingdom", ((TextView) from.findViewById(R.id.txtSelectCountry)).getText().toString());
        ((EditText) from.findViewById(R.id.editPostCodeUk)).setText("BS1 4DJ");
        ((EditText) from.findViewById(R.id.editAddressLine1)).setText("12 Quay Street");
        Button fromNext = from.findViewById(R.id.btnNext);
        assertFalse(fromNext.isEnabled());
        ((EditText) from.findViewById(R.id.editTownCity)).setText("Bristol");
        assertTrue(fromNext.isEnabled());
        fromNext.performClick();
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(InvoiceToActivity.class.getName(), next[0].getComponent().getClassName());
        Invoice saved = next[0].getParcelableExtra("invoice_details");
        assertEquals("INV-" + year + "-0012", saved.getInvoiceNumber());
        assertEquals("Sam Baker Ltd", saved.getUserAddress().getName());
        assertEquals("12 Quay Street, Bristol, United Kingdom - BS1 4DJ", saved.getUserAddress().getAddress().getFormatted_address());
    }
}
