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

import androidx.recyclerview.widget.RecyclerView;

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
        app.common.SessionState.countryCode = "£"; // the currency symbol sign-in and the Dashboard set
    }

    @After
    public void stop() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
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
     * Job 16, the whole wizard: the details go to the backend, the "from" and "to" addresses are
     * typed (UK addresses: Next stays off while the town, which the code checks, is empty), the
     * records' lines are shown and one is edited, a discount and a tax are added, bank details
     * typed; the summary and the backend then hold the same totals, sharing downloads the
     * invoice and Save completes it.
     */
    @Test
    public void walksTheWizardToACompletedInvoice() throws Exception {
        String workplaceId = backend.createWorkplace("Harbour Cafe");
        addRecord(workplaceId, "04/03/2024", "05:00 PM");
        addRecord(workplaceId, "05/03/2024", "01:00 PM");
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

        InvoiceToActivity to = Robolectric.buildActivity(InvoiceToActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) to.findViewById(R.id.autoCompleteCompanyName)).setText("Harbour Cafe Ltd");
        to.findViewById(R.id.txtSelectCountry).performClick();
        countries = ShadowDialog.getLatestDialog().findViewById(R.id.rvCountry);
        shadowOf(countries).performItemClick(uk);
        ((EditText) to.findViewById(R.id.editPostCodeUk)).setText("BS1 5TY");
        ((EditText) to.findViewById(R.id.editAddressLine1)).setText("1 Harbour Way");
        Button toNext = to.findViewById(R.id.btnNext);
        assertFalse(toNext.isEnabled());
        ((EditText) to.findViewById(R.id.editTownCity)).setText("Bristol");
        assertTrue(toNext.isEnabled());
        toNext.performClick();
        waitFor(() -> (next[0] = shadowOf(to).getNextStartedActivity()) != null);
        assertEquals(InvoiceLineItemActivity.class.getName(), next[0].getComponent().getClassName());
        saved = next[0].getParcelableExtra("invoice_details");
        assertEquals("1 Harbour Way, Bristol, United Kingdom - BS1 5TY", saved.getWorkplaceAddress().getAddress().getFormatted_address());

        // the records of 4 and 5 March (8 h and 4 h at 10.00) are the lines; the first becomes 100.00
        InvoiceLineItemActivity items = Robolectric.buildActivity(InvoiceLineItemActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lines = items.findViewById(R.id.rvLineItem);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("120.00", ((TextView) items.findViewById(R.id.txtSubTotalValue)).getText().toString());
        ((EditText) lines.getChildAt(0).findViewById(R.id.editLineItemAmount)).setText("100.00");
        assertEquals("140.00", ((TextView) items.findViewById(R.id.txtTotalValue)).getText().toString());
        items.findViewById(R.id.btnNext).performClick();
        waitFor(() -> (next[0] = shadowOf(items).getNextStartedActivity()) != null);
        assertEquals(InvoiceDeductionActivity.class.getName(), next[0].getComponent().getClassName());

        // a 20.00 discount and 10% tax: (140 - 20) * 1.1
        // the spinner then selects as on a device (Robolectric's own default passes no view)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        InvoiceDeductionActivity deductions = Robolectric.buildActivity(InvoiceDeductionActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) deductions.findViewById(R.id.editDiscount)).setText("20");
        ((EditText) deductions.findViewById(R.id.editTax)).setText("10");
        assertEquals("132.00", ((TextView) deductions.findViewById(R.id.txtTotalValue)).getText().toString());
        deductions.findViewById(R.id.btnNext).performClick();
        waitFor(() -> (next[0] = shadowOf(deductions).getNextStartedActivity()) != null);
        assertEquals(InvoicePaymentDetailActivity.class.getName(), next[0].getComponent().getClassName());

        InvoicePaymentDetailActivity payment = Robolectric.buildActivity(InvoicePaymentDetailActivity.class, next[0]).setup().get();
        ((EditText) payment.findViewById(R.id.editAccountHolderName)).setText("Sam Baker");
        ((EditText) payment.findViewById(R.id.editSortCode)).setText("12-34-56");
        ((EditText) payment.findViewById(R.id.editAccountNo)).setText("12345678");
        ((EditText) payment.findViewById(R.id.editBankName)).setText("Quay Bank");
        payment.findViewById(R.id.btnNext).performClick();
        waitFor(() -> (next[0] = shadowOf(payment).getNextStartedActivity()) != null);
        assertEquals(InvoiceSummaryActivity.class.getName(), next[0].getComponent().getClassName());

        InvoiceSummaryActivity summary = Robolectric.buildActivity(InvoiceSummaryActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("140.00", ((TextView) summary.findViewById(R.id.txtSubTotalValue)).getText().toString());
        assertEquals("20.00", ((TextView) summary.findViewById(R.id.txtDiscountValue)).getText().toString());
        assertEquals("12.00", ((TextView) summary.findViewById(R.id.txtTaxValue)).getText().toString());
        assertEquals("132.00", ((TextView) summary.findViewById(R.id.txtTotalValue)).getText().toString());
        assertEquals("12345678", ((TextView) summary.findViewById(R.id.txtAccountNo)).getText().toString());
        Invoice stored = backend.api.downloadInvoice(created.getId()).execute().body().getInvoice();
        assertEquals("140.00", stored.getTotalBeforeDiscount());
        assertEquals("132.00", stored.getFinalAmount());
        assertEquals("100.00", stored.getInvoiceLineItems().get(0).getTotalAmt());
        assertEquals("Quay Bank", stored.getBankName());

        summary.findViewById(R.id.btnShare).performClick();
        next[0] = null;
        waitFor(() -> (next[0] = shadowOf(summary).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        Intent shared = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        summary.findViewById(R.id.btnSave).performClick();
        waitFor(() -> shadowOf(summary).getNextStartedActivity() != null);
        assertEquals("completed", backend.api.downloadInvoice(created.getId()).execute().body().getInvoice().getState());
    }

    private void addRecord(String workplaceId, String day, String out) throws Exception {
        HashMap<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", workplaceId);
        record.put("track_hour[wac_in_at]", day + " 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", day + " " + out);
        backend.api.addRecord(record).execute();
    }
}
