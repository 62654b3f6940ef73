/*
 * Drives the two profile activities through their real views against a signed-in backend, then
 * reads the stored user back through the API to check what the screens sent. Each test fills step
 * one, clicks through, and builds step two from the intent step one started, so step two gets step
 * one's extras. The waits poll until a view value or a started intent appears, since those are not
 * there right after setup or a click.
 */
package com.telbeno.wac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.model.User;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * After the OTP, a new user gives a preferred name and email (a bad email is refused with
 * the field's message), then gender, date of birth and the preselected currency, and reaches the
 * welcome screen; the backend then holds the whole profile.
 * The currency list shows each currency and takes another one.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSignUpJobTest {
    /**
     * A fresh signed-in session per test, made in signIn and stopped in stop after each test.
     */
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        // what LoginOtpJobTest does through the screens: registered, code checked, session saved
        backend = new SignedInBackend("+447700900331");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Polls until the activity has started another one and returns that intent;
     * getNextStartedActivity removes what it returns, so each intent is read only once.
     */
    private static Intent next(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep what it read, because a lambda cannot assign a
        // local variable.
        Intent[] next = new Intent[1];
        SignedInBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    @Test
    public void bothStepsLeadToWelcomeAndTheBackendHoldsTheProfile() throws Exception {
        ProfileStepOneActivity one = Robolectric.buildActivity(ProfileStepOneActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.input_preferred_name)).setText("Sam");
        ((EditText) one.findViewById(R.id.input_email)).setText("sam@");
        one.findViewById(R.id.button_next).performClick();
        assertNotNull(((TextInputLayout) one.findViewById(R.id.input_layout_email)).getError());
        // Checked at once with no wait: the refused email must leave no started intent behind.
        assertEquals(null, shadowOf(one).getNextStartedActivity());

        ((EditText) one.findViewById(R.id.input_email)).setText("sam@example.com");
        // The declaration text is clicked before next; in this test that shows up later as
        // notify_by_email being true in the stored user.
        one.findViewById(R.id.declaration_tv).performClick();
        one.findViewById(R.id.button_next).performClick();
        Intent toTwo = next(one);
        assertEquals(ProfileStepTwoActivity.class.getName(), toTwo.getComponent().getClassName());

        // Building step two from toTwo carries step one's extras over, as starting it for real
        // would.
        ProfileStepTwoActivity two = Robolectric.buildActivity(ProfileStepTwoActivity.class, toTwo).setup().get();
        EditText currency = two.findViewById(R.id.inputCurrency);
        // The currency is filled in after setup, so the field is read only once it has text.
        SignedInBackend.waitFor(() -> currency.getText().length() > 0);
        assertEquals("£ - Pound sterling", currency.getText().toString());
        two.findViewById(R.id.inputGender).performClick();
        // The gender choice is a dialog; its txtFemale row is where the stored gender "female"
        // comes from.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtFemale).performClick();
        two.findViewById(R.id.input_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 3 is April, which the field shows as day,
        // short month and year and the stored user holds as an ISO date.
        picker.updateDate(1990, 3, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's click is handed to the main looper, so idling runs it before the
        // date field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2nd Apr 1990", ((EditText) two.findViewById(R.id.input_dob)).getText().toString());
        two.findViewById(R.id.button_next).performClick();
        Intent toWelcome = next(two);
        assertEquals(WelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
        // Step two finishes itself as it starts the welcome screen.
        assertTrue(two.isFinishing());

        // Reads the profile straight from the backend, independent of what the screens show.
        User user = backend.api.getUser().execute().body().getUser();
        assertEquals("Sam", user.getPreferred_name());
        assertEquals("sam@example.com", user.getEmail());
        // True here because the declaration text was clicked on step one.
        assertTrue(user.isNotify_by_email());
        assertEquals("female", user.getGender());
        assertEquals("1990-04-02", user.getDob());
        assertEquals("Pound sterling", user.getCurrency().getName());
    }

    @Test
    public void anotherCurrencyIsPickedFromTheList() throws Exception {
        // what LoginActivity saved when the user signed in
        app.common.AppPreferences.saveStaticData(backend.context, backend.api.getStaticData().execute().body());
        // A valid email and the clicked declaration let next go straight to step two.
        ProfileStepOneActivity one = Robolectric.buildActivity(ProfileStepOneActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.input_preferred_name)).setText("Sam");
        ((EditText) one.findViewById(R.id.input_email)).setText("sam@example.com");
        one.findViewById(R.id.declaration_tv).performClick();
        one.findViewById(R.id.button_next).performClick();
        ProfileStepTwoActivity two = Robolectric.buildActivity(ProfileStepTwoActivity.class, next(one)).setup().get();
        EditText currency = two.findViewById(R.id.inputCurrency);
        SignedInBackend.waitFor(() -> currency.getText().length() > 0);
        currency.performClick();
        androidx.recyclerview.widget.RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The list fills asynchronously; more than two children means the three rows checked below
        // exist, in the order the list shows them, pound first.
        SignedInBackend.waitFor(() -> list.getChildCount() > 2);
        String[] rows = {"£ - Pound sterling", "€ - Euro", "$ - US dollar"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        // Clicking the second row's title picks the euro and writes its label into the currency
        // field.
        list.getChildAt(1).findViewById(R.id.txtTitle).performClick();
        assertEquals("€ - Euro", currency.getText().toString());
    }

    /**
     * With no static data kept yet, step two fetches it: once the preselected currency shows, the
     * wait is over (no dialog covers the form) and the currency list holds the fetched currencies.
     */
    @Test
    public void withNothingKeptStepTwoFetchesTheCurrenciesForItsList() throws Exception {
        ProfileStepOneActivity one = Robolectric.buildActivity(ProfileStepOneActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.input_preferred_name)).setText("Sam");
        ((EditText) one.findViewById(R.id.input_email)).setText("sam@example.com");
        one.findViewById(R.id.declaration_tv).performClick();
        one.findViewById(R.id.button_next).performClick();
        ProfileStepTwoActivity two = Robolectric.buildActivity(ProfileStepTwoActivity.class, next(one)).setup().get();
        EditText currency = two.findViewById(R.id.inputCurrency);
        SignedInBackend.waitFor(() -> currency.getText().length() > 0);
        assertEquals("£ - Pound sterling", currency.getText().toString());
        // getShownDialogs keeps every dialog shown so far, dismissed ones included, so each one
        // must now be closed.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertEquals(false, shown.isShowing());
        }
        currency.performClick();
        androidx.recyclerview.widget.RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        SignedInBackend.waitFor(() -> list.getChildCount() > 2);
        String[] rows = {"£ - Pound sterling", "€ - Euro", "$ - US dollar"};
        // The adapter count pins the list to exactly these three currencies, not only its first
        // three children.
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
    }
}
