package com.telbeno.wac.dashboard.LegalHub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.telbeno.wac.R;
import com.telbeno.wac.model.legalHub.UserPayDispute;
import com.telbeno.wac.settings.document.DocumentsActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.AppPreferences;

/**
 * Job 28: the legal hub leads to the pay dispute and to the documents vault; with notifications
 * allowed, opening the dispute starts it on the server (step 1) and offers the report step next.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalHubJobTest {
    private SignedInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new SignedInBackend("+447700900281");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void hubOpensTheDocumentsAndTheDisputeWhichStartsAtItsFirstStep() throws Exception {
        LegalHubActivity hub = Robolectric.buildActivity(LegalHubActivity.class).setup().get();

        hub.findViewById(R.id.llDocumentsPortal).performClick();
        Intent documents = shadowOf(hub).getNextStartedActivity();
        assertEquals(DocumentsActivity.class.getName(), documents.getComponent().getClassName());

        AppPreferences.setOverlayShown(backend.context, true);
        hub.findViewById(R.id.llDisputeYourPay).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(DisputeYourPayActivity.class.getName(), opened.getComponent().getClassName());
        DisputeYourPayActivity dispute = Robolectric.buildActivity(DisputeYourPayActivity.class, opened).setup().get();
        View report = dispute.findViewById(R.id.cvGenerateReport);
        View notification = dispute.findViewById(R.id.cvNotification);
        SignedInBackend.waitFor(() -> notification.getVisibility() == View.GONE && report.getVisibility() == View.VISIBLE);
        // the screen takes the started dispute from start_dispute's answer
        long answered = System.currentTimeMillis() + 1000;
        SignedInBackend.waitFor(() -> System.currentTimeMillis() > answered);

        assertEquals(View.GONE, notification.getVisibility());
        assertEquals(View.VISIBLE, report.getVisibility());
        assertEquals("1", backend.api.Disputes().execute().body().getUserPayDisputeLists().get(0).getCurrentStep());

        report.performClick();
        Intent next = shadowOf(dispute).getNextStartedActivityForResult().intent;
        assertEquals(GenerateJobReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((UserPayDispute) next.getParcelableExtra("myDispute")).getCurrentStep());
    }
}
