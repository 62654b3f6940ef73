package com.telbeno.wac.subscription;

import static com.telbeno.wac.workplace.SignedInBackend.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.Record.NewRecordExportActivity;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Premium features stay locked for an unpaid user: the subscription screen sends them to the
 * paywall and a premium export opens the locked-feature paywall instead. Once the test itself marks
 * the user paid, the same export is open.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumLockTest {

    private static final String PHONE = "+447700900313";
    private SignedInBackend backend;
    private String workplaceId;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend(PHONE);
        workplaceId = backend.createWorkplace("Dock Street Deli");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opens the subscription details (which reads the lock from the backend), then taps the PDF export. */
    private boolean pdfExportIsLocked() throws InterruptedException {
        SubscriptionDetailsActivityIap details = Robolectric.buildActivity(SubscriptionDetailsActivityIap.class).setup().get();
        waitFor(() -> details.isFinishing() || shadowOf(details).peekNextStartedActivity() != null);
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent().putExtra("workplace_id", workplaceId).putExtra("workplace_name", "Dock Street Deli");
        NewRecordExportActivity export = Robolectric.buildActivity(NewRecordExportActivity.class, intent).setup().get();
        export.findViewById(R.id.imgReportPdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return export.getSupportFragmentManager().findFragmentByTag("FullscreenDialog") instanceof SubscriptionNewDialogFragment;
    }

    @Test
    public void anUnpaidUserMeetsThePaywallAndAPaidOneDoesNot() throws Exception {
        assertTrue(pdfExportIsLocked());

        backend.server.setPaid(PHONE, true);
        assertFalse(pdfExportIsLocked());
    }
}
