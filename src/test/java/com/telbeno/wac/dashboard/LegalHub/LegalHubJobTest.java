package com.telbeno.wac.dashboard.LegalHub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telbeno.wac.R;
import com.telbeno.wac.settings.document.DocumentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 28: the legal hub leads to the pay dispute and to the documents vault. */
@RunWith(RobolectricTestRunner.class)
public class LegalHubJobTest {

    @Test
    public void hubOpensTheDisputeAndTheDocuments() {
        LegalHubActivity hub = Robolectric.buildActivity(LegalHubActivity.class).setup().get();

        hub.findViewById(R.id.llDisputeYourPay).performClick();
        Intent dispute = shadowOf(hub).getNextStartedActivity();
        assertEquals(DisputeYourPayActivity.class.getName(), dispute.getComponent().getClassName());

        hub.findViewById(R.id.llDocumentsPortal).performClick();
        Intent documents = shadowOf(hub).getNextStartedActivity();
        assertEquals(DocumentsActivity.class.getName(), documents.getComponent().getClassName());
    }
}
