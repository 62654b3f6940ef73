/*
 * Exercises the profile screens end to end against a signed-in backend: changing the phone number,
 * refusing an emptied email, and editing the name then deleting the account. signIn fills the
 * user's contact, gender, birth date and currency through the API and marks the app logged in.
 * openProfile walks the dashboard, menu, settings and profile screens, building each from the
 * intent its parent started, as found by started. The tests check the backend's user afterwards.
 * Where the session ends, they also check that login was started with a cleared task and that the
 * stored login state is gone.
 */
package com.telbeno.wac.settings.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.ProfileFragmentActivity;
import com.telbeno.wac.login.LoginActivity;
import com.telbeno.wac.settings.SettingsActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppPreferences;

/**
 * From the dashboard's profile link, settings, then the profile screen shows the user; an
 * edit of the preferred name is saved and shown back; deleting the account with a reason ends the
 * backend's session and returns the app to login with the session cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditDeleteJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900351");
        // The first currency the server lists gives the profile a valid currency id.
        String currency = backend.api.getCurrencies().execute().body().getCurrencies().get(0).getId();
        backend.api.updateUserContact("Sam", "sam@example.com", "true").execute();
        // The birth date is sent day first; the profile shows it as a day with an ordinal and a
        // short month.
        backend.api.updateUserGenderDobCurrency("female", "2/4/1990", currency).execute();
        // Marks the app logged in, so that the tests can check this state is cleared when the
        // session ends.
        AppPreferences.saveLoginState(backend.context, true, "mobile");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The next screen of this class that the activity started, skipping others it started. */
    static Intent started(Activity activity, Class<?> screen) throws InterruptedException {
        // Drains the activity's started intents on each poll, dropping those for other screens,
        // until one for the wanted class turns up; the one-element array carries the match out of
        // the lambda.
        Intent[] found = new Intent[1];
        SignedInBackend.waitFor(() -> {
            // Each getNextStartedActivity call removes that intent, so skipped intents are gone
            // for later calls.
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(activity).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Fails with the screen's simple name when no match was found.
        assertNotNull(screen.getSimpleName() + " was not started", found[0]);
        return found[0];
    }

    /** Dashboard's profile link, the menu's Settings row, then Settings' Profile row. */
    private ProfileShowActivity openProfile() throws InterruptedException {
        // The profile page link makes the dashboard start the profile menu screen.
        Intent toDashboard = new Intent(backend.context, DashboardActivity.class).putExtra("page_link", "profile");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup().get();
        ProfileFragmentActivity menu = Robolectric.buildActivity(ProfileFragmentActivity.class, started(dashboard, ProfileFragmentActivity.class)).setup().get();
        menu.findViewById(R.id.llSettings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(menu, SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.llProfile).performClick();
        return Robolectric.buildActivity(ProfileShowActivity.class, started(settings, ProfileShowActivity.class)).setup().get();
    }

    /** The phone change: one tap sends the code to the new number, one tap with the code changes it. */
    @Test
    public void aNewPhoneNumberTakesOneTapToSendTheCodeAndOneToConfirmIt() throws Exception {
        ProfileShowActivity show = openProfile();
        // The profile fills from the backend asynchronously; a non-empty name means it has loaded.
        SignedInBackend.waitFor(() -> ((EditText) show.findViewById(R.id.input_preferred_name)).getText().length() > 0);
        show.findViewById(R.id.button_next).performClick();
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, shadowOf(show).getNextStartedActivityForResult().intent).setup().get();
        // Tapping the phone field shows a confirmation dialog, and its OK leads to the phone
        // change screen.
        edit.findViewById(R.id.input_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        PhoneNoChangeActivity change = Robolectric.buildActivity(PhoneNoChangeActivity.class, started(edit, PhoneNoChangeActivity.class)).setup().get();
        // The old number is shown as the country code, a dash and the rest of the number.
        assertEquals("+44 - 7700900351", ((TextView) change.findViewById(R.id.txtOldPhoneNo)).getText().toString());

        TextView update = change.findViewById(R.id.btnUpdate);
        // The same button first sends the code and, once the code can be entered, reads Update.
        assertEquals("Send code", update.getText().toString());
        ((EditText) change.findViewById(R.id.editNewPhoneNo)).setText("07700900352");
        // The new number is typed in national form with a leading 0; the code lookup and the final
        // check use the international form.
        update.performClick();
        // Polls the test server until it holds a code for the new number.
        SignedInBackend.waitFor(() -> backend.server.otpFor("+447700900352") != null);
        EditText code = change.findViewById(R.id.editOtp);
        // Waits for the code field to be enabled before typing into it.
        SignedInBackend.waitFor(code::isEnabled);
        code.setText(backend.server.otpFor("+447700900352"));
        assertEquals("Update", update.getText().toString());
        update.performClick();
        SignedInBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtInformationText) != null);
        // The dialog's message is compared with the app's own string rather than with fixed text.
        assertEquals(change.getString(R.string.after_phone_chnage_logout_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtInformationText)).getText().toString());
        // The backend now holds the new number.
        assertEquals("+447700900352", backend.api.getUser().execute().body().getUser().getPhone());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        // Only the login start is looked for; other screens started on the way are skipped.
        Intent toLogin = started(change, LoginActivity.class);
        // login replaces the whole task, so Back cannot reach the signed-out profile screens
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The stored login state is cleared on the way to login.
        assertFalse(AppPreferences.isUser(backend.context));
    }

    /** The profile edit: an emptied email is refused with the field's error, and the saved email stays. */
    @Test
    public void anEmptiedEmailIsRefusedAndTheSavedOneKept() throws Exception {
        ProfileShowActivity show = openProfile();
        SignedInBackend.waitFor(() -> ((EditText) show.findViewById(R.id.input_preferred_name)).getText().length() > 0);
        show.findViewById(R.id.button_next).performClick();
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, shadowOf(show).getNextStartedActivityForResult().intent).setup().get();
        // As with the phone, the email field asks for confirmation before it can be edited.
        edit.findViewById(R.id.input_email).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        ((EditText) edit.findViewById(R.id.input_email)).setText("");
        edit.findViewById(R.id.button_next).performClick();
        // Runs pending main-thread work so that the error is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter Email", String.valueOf(((TextInputLayout) edit.findViewById(R.id.input_layout_email)).getError()));
        assertFalse(edit.isFinishing());
        // Nothing was sent: the backend still has the email set in signIn.
        assertEquals("sam@example.com", backend.api.getUser().execute().body().getUser().getEmail());
    }

    @Test
    public void anEditIsShownBackAndDeletingTheAccountReturnsToTheStart() throws Exception {
        ProfileShowActivity show = openProfile();
        EditText shownName = show.findViewById(R.id.input_preferred_name);
        SignedInBackend.waitFor(() -> shownName.getText().length() > 0);
        assertEquals("Sam", shownName.getText().toString());
        assertEquals("+44 - 7700900351", ((EditText) show.findViewById(R.id.input_phone)).getText().toString());
        // The birth date from signIn is shown with an ordinal day and a short month name.
        assertEquals("2nd Apr 1990", ((EditText) show.findViewById(R.id.input_dob)).getText().toString());

        show.findViewById(R.id.button_next).performClick();
        // Kept with its request so that the edit's result can be passed back by hand below.
        ShadowActivity.IntentForResult toEdit = shadowOf(show).getNextStartedActivityForResult();
        assertEquals(ProfileEditActivity.class.getName(), toEdit.intent.getComponent().getClassName());
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, toEdit.intent).setup().get();
        ((EditText) edit.findViewById(R.id.input_preferred_name)).setText("Samantha");
        edit.findViewById(R.id.button_next).performClick();
        SignedInBackend.waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Delivering the result by hand is what updates the shown name, checked next.
        shadowOf(show).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Samantha", shownName.getText().toString());
        assertEquals("Samantha", backend.api.getUser().execute().body().getUser().getPreferred_name());

        show.findViewById(R.id.txtDeleteAccount).performClick();
        ProfileDeleteActivity delete = Robolectric.buildActivity(ProfileDeleteActivity.class, started(show, ProfileDeleteActivity.class)).setup().get();
        // The delete screen shows the number without the country code.
        assertEquals("7700900351", ((TextView) delete.findViewById(R.id.txtPhone)).getText().toString());
        ((Spinner) delete.findViewById(R.id.deleteReasonSpinner)).setSelection(1);
        // Idling lets the spinner's selection of reason 1 be handled before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        delete.findViewById(R.id.btnSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Submit asks for confirmation, and the positive button above confirms the deletion before
        // login is started.
        Intent after = started(delete, LoginActivity.class);
        assertTrue((after.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(AppPreferences.isUser(backend.context));
        // the number is free again: registering it makes a new, empty account
        assertEquals(null, backend.api.createRegistration("+447700900351").execute().body().getUser().getPreferred_name());
    }
}
