/*
 * Checks the feedback deep link and the feedback form's validation against a signed-in backend.
 * The link is routed from a plain activity and the form is built from the started intent. The test
 * waits for the category spinner to fill from the server and for a selection to set categoryId. It
 * then saves twice: with an empty message the form must stay open with the field error, and with a
 * written one it must finish.
 */
package com.telbeno.wac.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.DeepLinkRouter;

/**
 * /go/feedback opens the feedback form with the server's categories; an empty message gets
 * the form's own error, and a written one is sent and closes the form.
 */
@RunWith(RobolectricTestRunner.class)
public class SendFeedbackJobTest {
    private SignedInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new SignedInBackend("+447700900381");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anEmptyMessageIsRefusedAndAWrittenOneIsSent() throws Exception {
        // The splash hands the link to the router (see DeepLinkJobTest).
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.handleDeepLink(splash, "https://links.example/go/feedback");
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(SendFeedbackActivity.class.getName(), opened.getComponent().getClassName());
        SendFeedbackActivity form = Robolectric.buildActivity(SendFeedbackActivity.class, opened).setup().get();
        Spinner categories = form.findViewById(R.id.category_spinner);
        // Waiting for a count of 3 ensures the server's categories are in the adapter before one
        // is selected.
        SignedInBackend.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        categories.setSelection(1);
        // categoryId is set only after the selection is handled, so it is polled rather than read
        // at once.
        SignedInBackend.waitFor(() -> form.categoryId != null);

        // A category is already chosen, so the message is the only missing input.
        form.findViewById(R.id.button_save).performClick();
        TextInputLayout layout = form.findViewById(R.id.input_layout_feedback);
        // String.valueOf keeps the comparison from throwing if getError returns null.
        assertEquals("Enter feedback", String.valueOf(layout.getError()));
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.input_feedback)).setText("The rota widget is great");
        form.findViewById(R.id.button_save).performClick();
        // The send is asynchronous; the form finishes once it completes.
        SignedInBackend.waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
    }
}
