package com.telbeno.wac.settings.rota;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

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
 * Job 22: the saved weekly rotas of a workplace are listed; a workplace with none shows the
 * screen's empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedWeeklyRotaJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900221");
    }

    @After
    public void stop() {
        backend.stop();
    }

    private WeeklyRotaListingActivity open(String workplaceId) {
        Intent intent = new Intent(backend.context, WeeklyRotaListingActivity.class).putExtra("workplace_id", workplaceId);
        return Robolectric.buildActivity(WeeklyRotaListingActivity.class, intent).setup().get();
    }

    @Test
    public void savedRotasAreListedAndAnEmptyWorkplaceSaysSo() throws Exception {
        String empty = backend.createWorkplace("Harbour Cafe");
        String busy = backend.createWorkplace("Riverside Bar");
        backend.api.createWeeklyRota(busy, "2026-12-07", "2026-12-13", "Winter week").execute();
        backend.api.createWeeklyRota(busy, "2026-12-14", "2026-12-20", "Holiday week").execute();

        WeeklyRotaListingActivity none = open(empty);
        View emptyText = none.findViewById(R.id.txtNoWeeklyRota);
        SignedInBackend.waitFor(() -> emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, emptyText.getVisibility());

        WeeklyRotaListingActivity two = open(busy);
        RecyclerView rows = two.findViewById(R.id.rota_recycler_view);
        SignedInBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
