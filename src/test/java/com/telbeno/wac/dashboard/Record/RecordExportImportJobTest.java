package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 14 and 15: the import and export screens for one workplace. */
@RunWith(RobolectricTestRunner.class)
public class RecordExportImportJobTest {
    private SignedInBackend backend;
    private String workplaceId;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900314");
        workplaceId = backend.createWorkplace("Corner Cafe");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Job 15: exporting with no dates chosen marks both date fields and starts no download. */
    @Test
    public void exportNeedsBothDates() {
        Intent intent = new Intent().putExtra("workplace_id", workplaceId).putExtra("workplace_name", "Corner Cafe");
        NewRecordExportActivity activity = Robolectric.buildActivity(NewRecordExportActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnShare).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtDateFromError).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtDateToError).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtJobError).getVisibility());
    }

    /** Job 14: the import screen opens for the chosen workplace, ready for a file. */
    @Test
    public void importOpensForTheWorkplace() {
        Intent intent = new Intent().putExtra("work_place_id", workplaceId).putExtra("work_place_name", "Corner Cafe")
                .putExtra("file", "");
        RecordImportActivity activity = Robolectric.buildActivity(RecordImportActivity.class, intent).setup().get();
        assertEquals("Corner Cafe", ((TextView) activity.findViewById(R.id.txtJobName)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
