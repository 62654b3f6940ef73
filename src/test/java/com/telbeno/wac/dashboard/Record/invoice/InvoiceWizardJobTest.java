package com.telbeno.wac.dashboard.Record.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.invoice.Invoice;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
