package com.telbeno.wac.settings.workplace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 26: the workplace list shows the user's workplaces from the backend; tapping one opens its
 * detail screen, which shows its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageWorkplacesJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900243");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void theListShowsEachWorkplaceAndOpensItsDetails() throws Exception {
        backend.createWorkplace("Harbour Cafe");
        backend.createWorkplace("Riverside Bar");
        WorkPlaceListingActivity list = Robolectric.buildActivity(WorkPlaceListingActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rotaRecyclerView);
        // The two active workplaces, then the row that heads the (empty) archived ones.
        SignedInBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals(3, rows.getAdapter().getItemCount());

        list.onItemAction(1, "normal");
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(WorkPlaceShowActivity.class.getName(), open.getComponent().getClassName());
        WorkPlaceShowActivity show = Robolectric.buildActivity(WorkPlaceShowActivity.class, open).setup().get();
        TextView name = show.findViewById(R.id.workplace_name_tv);
        SignedInBackend.waitFor(() -> name.getText().length() > 0);
        assertEquals(open.getStringExtra("name"), name.getText().toString());
    }
}
