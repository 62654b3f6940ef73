/*
 * Drives the welcome gift claim from end to end. A deep link is handed to DeepLinkRouter from a
 * bare activity, and the activity it starts is built from that same intent. The form is then
 * filled and saved twice against a SignedInBackend that each test creates and stops. The first
 * save leaves the town empty and expects an error on the town field. The second fills in the town
 * and waits for a dialog whose message begins with the thanks text.
 */
package com.telbeno.wac.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.DeepLinkRouter;

/**
 * /go/giftClaim opens the gift form; a blank town gets the form's message, and a full
 * address is sent and thanked.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimWelcomeGiftJobTest {
    private SignedInBackend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for every test; tearDown stops it so no state carries over into the next
        // test.
        backend = new SignedInBackend("+447700900391");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void type(ClaimWelcomeGIftActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The message of the dialog on top, if it is showing and has one. */
    private static String thanks() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown, when the latest one is no longer showing, or when it
        // has no standard message view, so callers can poll it.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void aBlankTownIsRefusedAndAFullAddressClaimsTheGift() throws Exception {
        // The splash hands the link to the router (see DeepLinkJobTest).
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.handleDeepLink(splash, "https://links.example/go/giftClaim");
        // getNextStartedActivity removes the intent from the queue, and building the form from it
        // keeps whatever extras the router put in.
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(ClaimWelcomeGIftActivity.class.getName(), opened.getComponent().getClassName());
        ClaimWelcomeGIftActivity form = Robolectric.buildActivity(ClaimWelcomeGIftActivity.class, opened).setup().get();

        type(form, R.id.input_delivery_name, "Sam Green");
        type(form, R.id.input_delivery_address_line_1, "12 Mill Lane");
        type(form, R.id.input_post_code, "LS1 4AB");
        type(form, R.id.input_country, "United Kingdom");
        form.findViewById(R.id.button_save).performClick();
        // Every other field is filled, so the town is the only blank one. String.valueOf turns a
        // missing error into "null", so the test fails on the compared text rather than with a
        // NullPointerException.
        assertEquals("This field can't be blank", String.valueOf(((TextInputLayout) form.findViewById(R.id.input_layout_town)).getError()));

        type(form, R.id.input_town, "Leeds");
        form.findViewById(R.id.button_save).performClick();
        // Saving is asynchronous, so the test waits until a showing dialog has non-empty message
        // text before checking it.
        SignedInBackend.waitFor(() -> thanks() != null && !thanks().isEmpty());
        // The dialog text is also the failure message, so a wrong thanks text shows up in the
        // report.
        assertTrue(thanks(), thanks().startsWith("You're the best!"));
    }
}
