package com.telbeno.wac.workplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.SessionState;

/**
 * Job 24, its last step: step five of the onboarding wizard refuses an empty hourly wage with its
 * own message, then saves a typed one on the workplace that step one created and ends on the
 * dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingWorkplaceWizardJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900241");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void stepFiveSavesTheHourlyWageAndOpensTheDashboard() throws Exception {
        String workplaceId = backend.createWorkplace("Harbour Cafe");
        SessionState.selectedRotaName = workplaceId;
        SessionState.isBreakPaid = false;
        StepFiveActivity activity = Robolectric.buildActivity(StepFiveActivity.class).setup().get();

        activity.findViewById(R.id.button_next).performClick();
        assertEquals("Please enter Hourly wage", ((TextView) activity.findViewById(R.id.amount_error_tv)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.input_amount)).setText("12.50");
        activity.findViewById(R.id.button_next).performClick();
        Intent[] next = new Intent[1];
        SignedInBackend.waitFor(() -> (next[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        String saved = backend.api.getWorkplaceDetail(workplaceId).execute().body().getWorkplace().getPayment_detailer().getHourly_pay();
        assertTrue(saved, saved.startsWith("12.5"));
    }
}
