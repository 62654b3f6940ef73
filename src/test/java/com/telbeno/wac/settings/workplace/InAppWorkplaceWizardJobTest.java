package com.telbeno.wac.settings.workplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepFiveActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.SessionState;

/**
 * Job 25, its last step: the in-app wizard's step five refuses an empty wage with its message,
 * then saves the typed wage and returns to the workplace list.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppWorkplaceWizardJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900242");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void stepFiveSavesTheWageAndShowsTheList() throws Exception {
        String workplaceId = backend.createWorkplace("Riverside Bar");
        SessionState.selectedRotaName = workplaceId;
        SessionState.workplaceSearchQuery = null;
        WorkPlaceStepFiveActivity activity = Robolectric.buildActivity(WorkPlaceStepFiveActivity.class).setup().get();

        activity.findViewById(R.id.button_next).performClick();
        assertEquals("Please enter Hourly wage", ((TextView) activity.findViewById(R.id.amount_error_tv)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.input_amount)).setText("11.20");
        activity.findViewById(R.id.button_next).performClick();
        Intent[] next = new Intent[1];
        SignedInBackend.waitFor(() -> (next[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertEquals(WorkPlaceListingActivity.class.getName(), next[0].getComponent().getClassName());
        String saved = backend.api.getWorkplaceDetail(workplaceId).execute().body().getWorkplace().getPayment_detailer().getHourly_pay();
        assertTrue(saved, saved.startsWith("11.2"));
    }
}
