/*
 * Drives the invoice wizard's screens in Robolectric after seeding workplaces, time records and
 * invoices through a signed-in backend's API. Each screen is built from the Intent the previous
 * screen started, so the "invoice_details" Parcelable carries the invoice from step to step. After
 * each Next, the test polls for that started Intent before building the next screen. Results are
 * checked on screen and also by downloading the invoice from the backend. In the summary test,
 * results are handed back with receiveResult, which lets it follow returns from later steps.
 */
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The first step of the invoice wizard shows the invoice the backend made, takes at most
 * four digits as its number, and keeps Next off while the number is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceWizardJobTest {
    /**
     * Created fresh in signIn and stopped in stop, so each test works against its own backend.
     */
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900316");
        // The summary's discount and tax labels put this symbol before the amount, which is why
        // the summary test expects "£ 20.00".
        app.common.SessionState.countryCode = "£"; // the currency symbol sign-in and the Dashboard set
    }

    @After
    public void stop() {
        // Some tests set this JVM-wide property before building InvoiceDeductionActivity; clearing
        // it here keeps it from reaching the next test.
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
        // The number is given in the backend's stored form, so the first screen has to split it
        // into its parts.
        Invoice invoice = backend.api.updateInvoice(created.getId(), values).execute().body().getInvoice();

        Intent intent = new Intent().putExtra("invoice_details", invoice);
        // Only the invoice from the update is passed in, so the screen shows exactly what the
        // backend returned.
        InvoiceDetailsActivity activity = Robolectric.buildActivity(InvoiceDetailsActivity.class, intent).setup().get();
        EditText number = activity.findViewById(R.id.txtInvoiceNo);
        Button next = activity.findViewById(R.id.btnNext);
        // From "INV-2024-0007" the editable field gets the four-digit part and a separate label
        // gets the year.
        assertEquals("0007", number.getText().toString());
        assertEquals("2024", ((TextView) activity.findViewById(R.id.txtInvoiceYear)).getText().toString());
        // Next starts enabled because the number field already holds digits.
        assertTrue(next.isEnabled());

        // Next follows the field as it changes, with no click, so clearing the text turns it off
        // at once.
        number.setText("");
        assertFalse(next.isEnabled());

        // A value containing a letter is rejected whole: the field ends up empty rather than
        // keeping the digits around the letter.
        number.setText("12a45");
        assertEquals("", number.getText().toString());
        // Fewer than four digits are accepted; when saved they are padded to four, as the "0012"
        // check in the next test shows.
        number.setText("42");
        assertTrue(next.isEnabled());
    }

    /**
     * The whole wizard: the details go to the backend, the "from" and "to" addresses are
     * typed (UK addresses: Next stays off while the town, which the code checks, is empty), the
     * records' lines are shown and one is edited, a discount and a tax are added, bank details
     * typed; the summary and the backend then hold the same totals, sharing downloads the
     * invoice and Save completes it.
     */
    @Test
    public void walksTheWizardToACompletedInvoice() throws Exception {
        // The invoice covers the two seeded records and is re-dated through the backend before the
        // wizard opens it.
        Invoice created = datedInApril(marchInvoiceOfTwoRecords());

        InvoiceDetailsActivity details = Robolectric.buildActivity(InvoiceDetailsActivity.class,
                new Intent().putExtra("invoice_details", created)).setup().get();
        // The year label is read first, so the saved number can be checked below as "INV-" + year
        // + "-0012".
        String year = ((TextView) details.findViewById(R.id.txtInvoiceYear)).getText().toString();
        ((EditText) details.findViewById(R.id.txtInvoiceNo)).setText("12");
        // Next saves through the backend before the following screen starts, so the started Intent
        // is polled for rather than read once.
        details.findViewById(R.id.btnNext).performClick();
        // A one-element array lets the lambdas below store the Intent they find, because a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(InvoiceFromActivity.class.getName(), next[0].getComponent().getClassName());

        InvoiceFromActivity from = Robolectric.buildActivity(InvoiceFromActivity.class, next[0]).setup().get();
        // Idling the main looper runs the tasks posted while the screen was built, before any
        // field is typed into.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) from.findViewById(R.id.autoCompleteCompanyName)).setText("Sam Baker Ltd");
        // Tapping the country label opens a dialog whose list is searched by name, so the test
        // does not depend on where the country sits in the list.
        from.findViewById(R.id.txtSelectCountry).performClick();
        ListView countries = ShadowDialog.getLatestDialog().findViewById(R.id.rvCountry);
        // The index found here is reused on the "to" screen, which assumes that screen's list has
        // the same order.
        int uk = 0;
        while (!((Country) countries.getAdapter().getItem(uk)).getCountryName().equals("United Kingdom")) uk++;
        shadowOf(countries).performItemClick(uk);
        assertEquals("United Kingdom", ((TextView) from.findViewById(R.id.txtSelectCountry)).getText().toString());
        ((EditText) from.findViewById(R.id.editPostCodeUk)).setText("BS1 4DJ");
        ((EditText) from.findViewById(R.id.editAddressLine1)).setText("12 Quay Street");
        Button fromNext = from.findViewById(R.id.btnNext);
        // Company, country, postcode and first address line are all filled, yet Next stays off
        // while the town is empty.
        assertFalse(fromNext.isEnabled());
        ((EditText) from.findViewById(R.id.editTownCity)).setText("Bristol");
        assertTrue(fromNext.isEnabled());
        fromNext.performClick();
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(InvoiceToActivity.class.getName(), next[0].getComponent().getClassName());
        // The Intent for the next screen carries the invoice as this step saved it, so its fields
        // show what was stored.
        Invoice saved = next[0].getParcelableExtra("invoice_details");
        // The "12" typed on the first screen is padded to four digits and joined to the year.
        assertEquals("INV-" + year + "-0012", saved.getInvoiceNumber());
        assertEquals("Sam Baker Ltd", saved.getUserAddress().getName());
        // A UK address is built as first line, town and country joined by commas, then " - " and
        // the postcode.
        assertEquals("12 Quay Street, Bristol, United Kingdom - BS1 4DJ", saved.getUserAddress().getAddress().getFormatted_address());

        InvoiceToActivity to = Robolectric.buildActivity(InvoiceToActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) to.findViewById(R.id.autoCompleteCompanyName)).setText("Harbour Cafe Ltd");
        to.findViewById(R.id.txtSelectCountry).performClick();
        countries = ShadowDialog.getLatestDialog().findViewById(R.id.rvCountry);
        // The UK index found on the "from" screen is reused here without searching again.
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
        // The "to" address is saved as the workplace address, in the same format as the "from"
        // address.
        assertEquals("1 Harbour Way, Bristol, United Kingdom - BS1 5TY", saved.getWorkplaceAddress().getAddress().getFormatted_address());

        // the records of 4 and 5 March (8 h and 4 h at 10.00) are the lines; the first becomes 100.00
        InvoiceLineItemActivity items = Robolectric.buildActivity(InvoiceLineItemActivity.class, next[0]).setup().get();
        // Idling lets the line items load into the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lines = items.findViewById(R.id.rvLineItem);
        // One line per record in the invoice's date range.
        assertEquals(2, lines.getAdapter().getItemCount());
        // The subtotal is the sum of the two lines, 80.00 + 40.00.
        assertEquals("120.00", ((TextView) items.findViewById(R.id.txtSubTotalValue)).getText().toString());
        ((EditText) lines.getChildAt(0).findViewById(R.id.editLineItemAmount)).setText("100.00");
        // 100.00 + 40.00 = 140.00; nothing is deducted yet, so the total equals the subtotal.
        assertEquals("140.00", ((TextView) items.findViewById(R.id.txtTotalValue)).getText().toString());
        items.findViewById(R.id.btnNext).performClick();
        waitFor(() -> (next[0] = shadowOf(items).getNextStartedActivity()) != null);
        assertEquals(InvoiceDeductionActivity.class.getName(), next[0].getComponent().getClassName());

        // a 20.00 discount and 10% tax: (140 - 20) * 1.1
        // the spinner then selects as on a device (Robolectric's own default passes no view)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Built from the Intent the line-items step started, so the edited subtotal reaches this
        // screen.
        InvoiceDeductionActivity deductions = Robolectric.buildActivity(InvoiceDeductionActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) deductions.findViewById(R.id.editDiscount)).setText("20");
        ((EditText) deductions.findViewById(R.id.editTax)).setText("10");
        // 140.00 - 20.00 = 120.00, and 10% tax on that is 12.00, giving 132.00; the 20 counts as
        // an amount here, not a percentage.
        assertEquals("132.00", ((TextView) deductions.findViewById(R.id.txtTotalValue)).getText().toString());
        deductions.findViewById(R.id.btnNext).performClick();
        waitFor(() -> (next[0] = shadowOf(deductions).getNextStartedActivity()) != null);
        assertEquals(InvoicePaymentDetailActivity.class.getName(), next[0].getComponent().getClassName());

        // No looper idling is needed here, since the fields are only typed into and Next reads
        // them.
        InvoicePaymentDetailActivity payment = Robolectric.buildActivity(InvoicePaymentDetailActivity.class, next[0]).setup().get();
        ((EditText) payment.findViewById(R.id.editAccountHolderName)).setText("Sam Baker");
        ((EditText) payment.findViewById(R.id.editSortCode)).setText("12-34-56");
        ((EditText) payment.findViewById(R.id.editAccountNo)).setText("12345678");
        ((EditText) payment.findViewById(R.id.editBankName)).setText("Quay Bank");
        payment.findViewById(R.id.btnNext).performClick();
        waitFor(() -> (next[0] = shadowOf(payment).getNextStartedActivity()) != null);
        assertEquals(InvoiceSummaryActivity.class.getName(), next[0].getComponent().getClassName());

        // The summary reads everything from the Intent the payment step started, which holds the
        // invoice saved by every earlier step.
        InvoiceSummaryActivity summary = Robolectric.buildActivity(InvoiceSummaryActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("140.00", ((TextView) summary.findViewById(R.id.txtSubTotalValue)).getText().toString());
        assertEquals("20.00", ((TextView) summary.findViewById(R.id.txtDiscountValue)).getText().toString());
        // The tax is 10% of the amount after the discount, 120.00, not of the 140.00 subtotal.
        assertEquals("12.00", ((TextView) summary.findViewById(R.id.txtTaxValue)).getText().toString());
        assertEquals("132.00", ((TextView) summary.findViewById(R.id.txtTotalValue)).getText().toString());
        assertEquals("12345678", ((TextView) summary.findViewById(R.id.txtAccountNo)).getText().toString());
        // The backend's copy is downloaded to check that the totals were saved, not only shown.
        Invoice stored = backend.api.downloadInvoice(created.getId()).execute().body().getInvoice();
        assertEquals("140.00", stored.getTotalBeforeDiscount());
        assertEquals("132.00", stored.getFinalAmount());
        // The first line keeps the 100.00 typed on the line-items screen.
        assertEquals("100.00", stored.getInvoiceLineItems().get(0).getTotalAmt());
        assertEquals("Quay Bank", stored.getBankName());

        summary.findViewById(R.id.btnShare).performClick();
        next[0] = null;
        waitFor(() -> (next[0] = shadowOf(summary).getNextStartedActivity()) != null);
        // Share starts a chooser that wraps a send Intent; the inner Intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        Intent shared = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        summary.findViewById(R.id.btnSave).performClick();
        // Save starts another screen only after its backend call, so once that screen starts the
        // invoice's state can be read.
        waitFor(() -> shadowOf(summary).getNextStartedActivity() != null);
        // Save moves the invoice on the backend to the "completed" state.
        assertEquals("completed", backend.api.downloadInvoice(created.getId()).execute().body().getInvoice().getState());
    }

    /**
     * Line items after the deductions step saved a 20.00 discount and 10% tax: an amount
     * typed key by key through "60." counts in full, the tax is taken on what is left after the
     * discount, and a line whose amount and quantity are only "." is saved as 0.
     */
    @Test
    public void lineItemsAddWhatIsTypedAndTaxWhatIsLeftAfterTheDiscount() throws Exception {
        // This test starts on the line-items screen with the two seeded records and no earlier
        // steps.
        Invoice created = marchInvoiceOfTwoRecords();
        HashMap<String, Object> deductions = new HashMap<>();
        // "by_amount" makes the 20 a flat sum taken off the subtotal rather than a percentage.
        deductions.put("invoice[discount_type]", "by_amount");
        deductions.put("invoice[discount_amount]", "20");
        deductions.put("invoice[tax_percent]", "10");
        // The invoice returned by the update is passed on, so the line-items screen opens with the
        // deductions already set.
        Invoice invoice = backend.api.updateInvoice(created.getId(), deductions).execute().body().getInvoice();

        InvoiceLineItemActivity items = Robolectric.buildActivity(InvoiceLineItemActivity.class,
                new Intent().putExtra("invoice_details", invoice)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lines = items.findViewById(R.id.rvLineItem);
        assertEquals("120.00", ((TextView) items.findViewById(R.id.txtSubTotalValue)).getText().toString());
        // 120.00 - 20.00 = 100.00, and 10% tax of 10.00 brings the total to 110.00.
        assertEquals("110.00", ((TextView) items.findViewById(R.id.txtTotalValue)).getText().toString());

        // the 4-hour line (40.00) becomes 60.50, typed key by key
        EditText amount = lines.getChildAt(1).findViewById(R.id.editLineItemAmount);
        // Clearing first means the keys appended below build the whole amount from nothing.
        amount.setText("");
        // Each append makes the screen recalculate on a partial text such as "6", "60" or "60.",
        // before the full value is reached.
        for (char key : "60.50".toCharArray()) amount.append(String.valueOf(key));
        // 80.00 + 60.50 = 140.50, so the digits after the point count once typed.
        assertEquals("140.50", ((TextView) items.findViewById(R.id.txtSubTotalValue)).getText().toString());
        assertEquals("20.00", ((TextView) items.findViewById(R.id.txtDiscountValue)).getText().toString());
        // Tax is 10% of 140.50 - 20.00 = 120.50, which is 12.05; 120.50 + 12.05 = 132.55.
        assertEquals("12.05", ((TextView) items.findViewById(R.id.txtTaxValue)).getText().toString());
        assertEquals("132.55", ((TextView) items.findViewById(R.id.txtTotalValue)).getText().toString());

        // A lone "." in both the amount and the quantity leaves the line with no digits at all.
        amount.setText(".");
        ((EditText) lines.getChildAt(1).findViewById(R.id.editLineItemQuantity)).setText(".");
        items.findViewById(R.id.btnNext).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(items).getNextStartedActivity()) != null);
        assertEquals(InvoiceDeductionActivity.class.getName(), next[0].getComponent().getClassName());
        Invoice stored = backend.api.downloadInvoice(created.getId()).execute().body().getInvoice();
        // The digit-less line is stored as 0.00 instead of failing the save.
        assertEquals("0.00", stored.getInvoiceLineItems().get(1).getTotalAmt());
        // So the stored subtotal is the other line alone, 80.00.
        assertEquals("80.00", stored.getTotalBeforeDiscount());
    }

    /**
     * Outside the UK an address needs no flat number. Switching the "from" country from a
     * filled UK address to France turns Next off until the French form is filled, and both
     * addresses are saved as the text the summary shows.
     */
    @Test
    public void addressesOutsideTheUkNeedNoFlatNumber() throws Exception {
        String workplaceId = backend.createWorkplace("Harbour Cafe");
        // An invoice with no records is enough here, because only the address steps are checked.
        Invoice created = backend.api.createInvoice(workplaceId, "01/03/2024", "31/03/2024").execute().body().getInvoice();
        created = datedInApril(created);
        InvoiceDetailsActivity details = Robolectric.buildActivity(InvoiceDetailsActivity.class,
                new Intent().putExtra("invoice_details", created)).setup().get();
        ((EditText) details.findViewById(R.id.txtInvoiceNo)).setText("12");
        details.findViewById(R.id.btnNext).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null);

        InvoiceFromActivity from = Robolectric.buildActivity(InvoiceFromActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) from.findViewById(R.id.autoCompleteCompanyName)).setText("Sam Baker Ltd");
        // A complete UK address is filled first, so the country switch below starts from an
        // enabled Next.
        pickCountry(from, "United Kingdom");
        ((EditText) from.findViewById(R.id.editPostCodeUk)).setText("BS1 4DJ");
        ((EditText) from.findViewById(R.id.editAddressLine1)).setText("12 Quay Street");
        ((EditText) from.findViewById(R.id.editTownCity)).setText("Bristol");
        Button fromNext = from.findViewById(R.id.btnNext);
        assertTrue(fromNext.isEnabled());
        // Switching country swaps in the non-UK fields, which are empty, so Next turns off even
        // though the UK fields still hold text.
        pickCountry(from, "France");
        assertEquals("France", ((TextView) from.findViewById(R.id.txtSelectCountry)).getText().toString());
        assertFalse(fromNext.isEnabled());
        ((EditText) from.findViewById(R.id.editStreetAddress)).setText("12 Rue Oberkampf");
        ((EditText) from.findViewById(R.id.editCity)).setText("Paris");
        ((EditText) from.findViewById(R.id.editState)).setText("Ile-de-France");
        ((EditText) from.findViewById(R.id.editPostCodeOther)).setText("75011");
        // The non-UK form is complete with street, city, state and postcode, and no flat number is
        // asked for.
        assertTrue(fromNext.isEnabled());
        fromNext.performClick();
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        Invoice saved = next[0].getParcelableExtra("invoice_details");
        // The country is stored in its own field as well as inside the formatted text.
        assertEquals("France", saved.getUserAddress().getAddress().getCountry());
        // This screen joins street, city, state and country with commas, then a hyphen and the
        // postcode, exactly as checked here.
        assertEquals("12 Rue Oberkampf, Paris, Ile-de-France, France- 75011", saved.getUserAddress().getAddress().getFormatted_address());

        InvoiceToActivity to = Robolectric.buildActivity(InvoiceToActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) to.findViewById(R.id.autoCompleteCompanyName)).setText("Cafe du Port");
        pickCountry(to, "France");
        ((EditText) to.findViewById(R.id.editStreetAddress)).setText("3 Quai de la Tournelle");
        ((EditText) to.findViewById(R.id.editCity)).setText("Paris");
        ((EditText) to.findViewById(R.id.editState)).setText("Ile-de-France");
        ((EditText) to.findViewById(R.id.editPostCodeOther)).setText("75005");
        // Next is clicked without checking it, because the French form is already complete.
        to.findViewById(R.id.btnNext).performClick();
        waitFor(() -> (next[0] = shadowOf(to).getNextStartedActivity()) != null);
        saved = next[0].getParcelableExtra("invoice_details");
        // The "to" screen builds its text with a space on both sides of the hyphen, and the check
        // expects that exact text.
        assertEquals("3 Quai de la Tournelle, Paris, Ile-de-France, France - 75005", saved.getWorkplaceAddress().getAddress().getFormatted_address());
    }

    /**
     * The summary's edit of the deductions saves a 20.00 discount and 10% tax; back on the
     * summary, its totals are the edited ones.
     */
    @Test
    public void summaryShowsTheDeductionsEditedFromIt() throws Exception {
        Invoice created = marchInvoiceOfTwoRecords();
        // The summary is opened straight from the created invoice, skipping the earlier steps.
        InvoiceSummaryActivity summary = Robolectric.buildActivity(InvoiceSummaryActivity.class,
                new Intent().putExtra("invoice_details", created)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No deductions yet, so the total is the two lines' 120.00.
        assertEquals("120.00", ((TextView) summary.findViewById(R.id.txtTotalValue)).getText().toString());

        summary.findViewById(R.id.imgEditDeductions).performClick();
        // The edit icon starts the deductions step for a result, so it is read with
        // getNextStartedActivityForResult, not getNextStartedActivity.
        ShadowActivity.IntentForResult edit = shadowOf(summary).getNextStartedActivityForResult();
        assertEquals(InvoiceDeductionActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Set before the deductions screen is built, so its spinner gets a real selection with a
        // view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        InvoiceDeductionActivity deductions = Robolectric.buildActivity(InvoiceDeductionActivity.class, edit.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) deductions.findViewById(R.id.editDiscount)).setText("20");
        ((EditText) deductions.findViewById(R.id.editTax)).setText("10");
        deductions.findViewById(R.id.btnNext).performClick();
        ShadowActivity.IntentForResult[] payment = new ShadowActivity.IntentForResult[1];
        // Next here also starts the payment step for a result, and that happens only after a save,
        // so it is polled for.
        waitFor(() -> (payment[0] = shadowOf(deductions).getNextStartedActivityForResult()) != null);

        // back from the payment details, then back from the deductions to the summary
        InvoicePaymentDetailActivity paymentDetail = Robolectric.buildActivity(InvoicePaymentDetailActivity.class, payment[0].intent).setup().get();
        // Going back from payment sets its result; Robolectric does not pass results between
        // separately built activities, so receiveResult hands it over by hand.
        paymentDetail.onBackPressed();
        shadowOf(deductions).receiveResult(payment[0].intent, shadowOf(paymentDetail).getResultCode(), shadowOf(paymentDetail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        deductions.onBackPressed();
        // The deductions screen's own back result reaches the summary the same way, and the
        // summary refreshes from it.
        shadowOf(summary).receiveResult(edit.intent, shadowOf(deductions).getResultCode(), shadowOf(deductions).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Both labels carry the currency symbol set in signIn, and the tax label shows the
        // percentage in the same 0.00 form.
        assertEquals("£ 20.00", ((TextView) summary.findViewById(R.id.txtDiscount)).getText().toString());
        assertEquals("£ 10.00", ((TextView) summary.findViewById(R.id.txtTax)).getText().toString());
        // (120.00 - 20.00) plus 10% tax is 110.00.
        assertEquals("110.00", ((TextView) summary.findViewById(R.id.txtTotalValue)).getText().toString());
    }

    /** Opens the country list of an address screen and taps the named country. */
    private static void pickCountry(android.app.Activity screen, String name) {
        screen.findViewById(R.id.txtSelectCountry).performClick();
        ListView countries = ShadowDialog.getLatestDialog().findViewById(R.id.rvCountry);
        // A linear search by name; a name not in the list would run the index past the adapter's
        // items.
        int i = 0;
        while (!((Country) countries.getAdapter().getItem(i)).getCountryName().equals(name)) i++;
        shadowOf(countries).performItemClick(i);
    }

    /** Harbour Cafe's March invoice, over its shifts of 4 and 5 March. */
    private Invoice marchInvoiceOfTwoRecords() throws Exception {
        // The records are added before the invoice is created, so they become its line items.
        String workplaceId = backend.createWorkplace("Harbour Cafe");
        addRecord(workplaceId, "04/03/2024", "05:00 PM");
        addRecord(workplaceId, "05/03/2024", "01:00 PM");
        // The date range takes in both seeded days.
        return backend.api.createInvoice(workplaceId, "01/03/2024", "31/03/2024").execute().body().getInvoice();
    }

    /** The invoice dated 1 April, due 30 April. */
    private Invoice datedInApril(Invoice invoice) throws Exception {
        HashMap<String, Object> dates = new HashMap<>();
        dates.put("invoice[invoice_date]", "2024-04-01");
        dates.put("invoice[invoice_due_date]", "2024-04-30");
        // The update takes dates as year-month-day, while createInvoice above takes
        // day/month/year.
        return backend.api.updateInvoice(invoice.getId(), dates).execute().body().getInvoice();
    }

    /**
     * Adds a finished record for the given day from 09:00 AM to the given time, so "05:00 PM"
     * gives 8 hours and "01:00 PM" gives 4. The call runs synchronously and its response is not
     * read.
     */
    private void addRecord(String workplaceId, String day, String out) throws Exception {
        HashMap<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", workplaceId);
        record.put("track_hour[wac_in_at]", day + " 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", day + " " + out);
        backend.api.addRecord(record).execute();
    }
}
