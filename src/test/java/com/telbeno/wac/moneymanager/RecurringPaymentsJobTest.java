package com.telbeno.wac.moneymanager;

import static com.telbeno.wac.workplace.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.SelectIconGrid;
import com.telbeno.wac.model.money.RecurringPayment;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The recurring payments step (opened by the money manager once the allowance is saved) opens a blank payment;
 * saving it empty asks for the amount, and two typed payments are stored and listed.
 * A payment taken monthly is saved as monthly.
 */
@RunWith(RobolectricTestRunner.class)
public class RecurringPaymentsJobTest {

    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900191");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void addPayment(ActivityController<ReoccuringPaymentsActivity> list, String name, String amount) throws Exception {
        list.get().findViewById(R.id.add_layout).performClick();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        AddReoccuringActivity activity = Robolectric.buildActivity(AddReoccuringActivity.class, add).setup().get();
        list.pause().stop();
        if (name.equals("Gym")) {
            activity.findViewById(R.id.button_save).performClick();
            assertEquals("Enter recurring amount", ((TextView) activity.findViewById(R.id.amount_error_tv)).getText().toString());
            assertFalse(activity.isFinishing());
        }
        ((EditText) activity.findViewById(R.id.input_what_is_it)).setText(name);
        ((EditText) activity.findViewById(R.id.input_bill_charge)).setText(amount);
        activity.findViewById(R.id.button_save).performClick();
        waitFor(activity::isFinishing);
        list.restart().resume();
    }

    @Test
    public void aBlankPaymentNeedsAnAmountAndSavedOnesAreListed() throws Exception {
        ActivityController<ReoccuringPaymentsActivity> list =
                Robolectric.buildActivity(ReoccuringPaymentsActivity.class).setup();

        addPayment(list, "Gym", "35");
        addPayment(list, "Phone", "12.50");

        List<RecurringPayment> stored = backend.api.getRecurringPayments().execute().body().getRecurring_payments();
        assertEquals(2, stored.size());
        assertEquals("Weekly", stored.get(0).getPeriodType());
        ListView shown = list.get().findViewById(R.id.item_wrap_lv);
        waitFor(() -> names(shown).contains("Phone"));
        assertTrue(names(shown), names(shown).startsWith("Gym,Phone,Rent,"));

        // a payment type opens with its icon, and once saved its row shows that icon
        shown.performItemClick(null, 2, 2);
        AddReoccuringActivity rent = Robolectric.buildActivity(AddReoccuringActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        list.pause().stop();
        ImageView icon = rent.findViewById(R.id.image_icon);
        assertNotNull(icon.getDrawable());
        ((EditText) rent.findViewById(R.id.input_bill_charge)).setText("700");
        rent.findViewById(R.id.button_save).performClick();
        waitFor(rent::isFinishing);
        list.restart().resume();
        assertRowIcon(shown, "Rent", colour(icon));
    }

    @Test
    public void theIconChosenFromTheServersIconsIsSavedWithThePayment() throws Exception {
        ActivityController<ReoccuringPaymentsActivity> list =
                Robolectric.buildActivity(ReoccuringPaymentsActivity.class).setup();
        list.get().findViewById(R.id.add_layout).performClick();
        AddReoccuringActivity add = Robolectric.buildActivity(AddReoccuringActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.image_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        SelectIconActivity select = Robolectric.buildActivity(SelectIconActivity.class, pick.intent).setup().get();
        GridView grid = select.findViewById(R.id.icons_gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(9, grid.getAdapter().getCount());
        assertTrue(((SelectIconGrid) grid.getAdapter().getItem(0)).isSavedLocally());
        int phone = 0;
        while (!"phone".equals(((SelectIconGrid) grid.getAdapter().getItem(phone)).getName())) phone++;
        grid.performItemClick(null, phone, phone);
        ImageView picked = (ImageView) grid.getAdapter().getView(phone, null, grid);
        Intent chosen = shadowOf(select).getResultIntent();
        assertEquals("phone", chosen.getStringExtra("icon_code"));
        assertTrue(chosen.getStringExtra("path"), chosen.getStringExtra("path").startsWith(backend.server.baseUrl() + "files/"));
        shadowOf(add).receiveResult(pick.intent, shadowOf(select).getResultCode(), chosen);

        ((EditText) add.findViewById(R.id.input_what_is_it)).setText("Phone");
        ((EditText) add.findViewById(R.id.input_bill_charge)).setText("12.50");
        list.pause().stop();
        add.findViewById(R.id.button_save).performClick();
        waitFor(add::isFinishing);
        assertEquals("phone", backend.api.getRecurringPayments().execute().body().getRecurring_payments().get(0).getIcon_code());
        waitFor(() -> loaded(picked));
        list.restart().resume();
        assertRowIcon(list.get().findViewById(R.id.item_wrap_lv), "Phone", colour(picked));
    }

    @Test
    public void aPaymentTakenMonthlyIsSavedAsMonthly() throws Exception {
        ActivityController<ReoccuringPaymentsActivity> list =
                Robolectric.buildActivity(ReoccuringPaymentsActivity.class).setup();
        list.get().findViewById(R.id.add_layout).performClick();
        AddReoccuringActivity add = Robolectric.buildActivity(AddReoccuringActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.monthlyRb).performClick();
        assertEquals(android.view.View.VISIBLE, add.findViewById(R.id.llMonthly).getVisibility());
        ((EditText) add.findViewById(R.id.input_what_is_it)).setText("Rent");
        ((EditText) add.findViewById(R.id.input_bill_charge)).setText("500");
        add.findViewById(R.id.button_save).performClick();
        waitFor(add::isFinishing);
        assertTrue(add.isFinishing());
        assertEquals("Monthly", backend.api.getRecurringPayments().execute().body().getRecurring_payments().get(0).getPeriodType());
    }

    @Test
    public void aTypedPaymentEditedAndSavedKeepsItsType() throws Exception {
        ActivityController<ReoccuringPaymentsActivity> list =
                Robolectric.buildActivity(ReoccuringPaymentsActivity.class).setup();
        ListView shown = list.get().findViewById(R.id.item_wrap_lv);
        waitFor(() -> names(shown).startsWith("Rent,"));
        shown.performItemClick(null, 0, 0);
        AddReoccuringActivity rent = Robolectric.buildActivity(AddReoccuringActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        list.pause().stop();
        ((EditText) rent.findViewById(R.id.input_bill_charge)).setText("700");
        rent.findViewById(R.id.button_save).performClick();
        waitFor(rent::isFinishing);
        list.restart().resume();
        waitFor(() -> ((RecurringPayment) shown.getAdapter().getItem(0)).getId() != null);

        // the saved Rent opens for editing; saved again, Rent is still not offered as a new payment
        shown.performItemClick(null, 0, 0);
        AddReoccuringActivity edit = Robolectric.buildActivity(AddReoccuringActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        list.pause().stop();
        EditText amount = edit.findViewById(R.id.input_bill_charge);
        waitFor(() -> amount.getText().length() > 0);
        amount.setText("750");
        edit.findViewById(R.id.button_save).performClick();
        waitFor(edit::isFinishing);
        list.restart().resume();
        waitFor(() -> "750".equals(((RecurringPayment) shown.getAdapter().getItem(0)).getAmount()));
        assertEquals("Rent,Bills,Subscriptions,Loan,", names(shown));
    }

    /** The saved payment's row shows an icon of this colour (each icon's image is one solid colour). */
    private static void assertRowIcon(ListView shown, String name, int colour) throws Exception {
        int[] position = {-1};
        waitFor(() -> {
            for (int i = 0; shown.getAdapter() != null && i < shown.getAdapter().getCount(); i++) {
                RecurringPayment p = (RecurringPayment) shown.getAdapter().getItem(i);
                if (name.equals(p.getName()) && p.getId() != null) position[0] = i;
            }
            return position[0] >= 0;
        });
        ImageView row = shown.getAdapter().getView(position[0], null, shown).findViewById(R.id.img_icon);
        waitFor(() -> loaded(row));
        assertEquals(Integer.toHexString(colour), Integer.toHexString(colour(row)));
    }

    /** Has the icon's image come from the server (in place of the loading placeholder)? */
    private static boolean loaded(ImageView icon) {
        return icon.getDrawable() != null && icon.getDrawable().getClass() != BitmapDrawable.class;
    }

    /** The middle pixel of the icon shown. */
    private static int colour(ImageView icon) {
        Bitmap b = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static String names(ListView shown) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; shown.getAdapter() != null && i < shown.getAdapter().getCount(); i++) {
            names.append(((RecurringPayment) shown.getAdapter().getItem(i)).getName()).append(',');
        }
        return names.toString();
    }
}
