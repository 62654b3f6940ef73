/*
 * Builds a signed-in test backend around each test, creates an invoice through its API, rewrites
 * that invoice's JSON with a fixed subtotal and zeroed deductions, and passes it to
 * InvoiceDeductionActivity in the "invoice_details" extra. The test then types into the discount
 * and tax fields and reads the recalculated values back from the screen's text views. It therefore
 * relies on the activity updating its totals while the text changes, with no button pressed.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telbeno.wac.R;
import com.telbeno.wac.model.invoice.Invoice;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The invoice's deductions step: a percentage discount comes off the subtotal, tax is taken on
 * what is left, and a tax field that is cleared counts as no tax.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTotalsTest {
    /**
     * A new backend is made for each test in signIn and stopped in stop, so tests share no backend
     * state.
     */
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        // Robolectric otherwise reports a spinner selection at once, before the spinner has a view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        backend = new SignedInBackend("+447700900317");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Reads a view's current text by id; the cast to TextView also covers EditText, which extends
     * it.
     */
    private static String shown(InvoiceDeductionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void discountComesOffTheSubtotalAndTaxOffTheRest() throws Exception {
        String workplaceId = backend.createWorkplace("Quay Bakery");
        // The created invoice supplies the id and the other fields; only the amount fields are
        // overwritten below.
        Invoice created = backend.api.createInvoice(workplaceId, "01/03/2024", "31/03/2024").execute().body().getInvoice();
        Gson gson = new Gson();
        // Editing the JSON tree and parsing it back sets fields by their serialized names, such as
        // "total_before_discount".
        JsonObject json = gson.toJsonTree(created).getAsJsonObject();
        json.addProperty("total_before_discount", "250.00");
        json.addProperty("discount_type", "by_percent");
        // Zeroing the stored discount and tax means only the values typed below affect the totals.
        for (String zero : new String[] {"discount_amount", "discount_percent", "tax_percent"}) json.addProperty(zero, "0.00");
        Intent intent = new Intent().putExtra("invoice_details", gson.fromJson(json, Invoice.class));
        // setup() drives the activity through create to resume, so its views are already filled
        // from the extra when they are read.
        InvoiceDeductionActivity activity = Robolectric.buildActivity(InvoiceDeductionActivity.class, intent).setup().get();
        assertEquals("250.00", shown(activity, R.id.txtSubTotalValue));

        ((EditText) activity.findViewById(R.id.editDiscount)).setText("10");
        ((EditText) activity.findViewById(R.id.editTax)).setText("5");
        // 10% of 250.00 is 25.00; the 5% tax is taken on 250.00 - 25.00 = 225.00, giving 11.25,
        // and the total is 225.00 + 11.25 = 236.25.
        assertEquals("25.00", shown(activity, R.id.txtDiscountValue));
        assertEquals("11.25", shown(activity, R.id.txtTaxValue));
        assertEquals("236.25", shown(activity, R.id.txtTotalValue));

        ((EditText) activity.findViewById(R.id.editTax)).setText("");
        // An empty tax field is read as 0, so the total falls back to 250.00 - 25.00 = 225.00.
        assertEquals("0.00", shown(activity, R.id.txtTaxValue));
        assertEquals("225.00", shown(activity, R.id.txtTotalValue));
    }
}
