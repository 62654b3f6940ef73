/*
 * Checks how existing workplaces are listed, opened and edited against a signed-in test backend.
 * Workplaces are created directly on the backend before the list opens. The list's onItemAction
 * opens a workplace's detail screen, and that screen's save button opens the edit screen. Here,
 * open takes the first started intent of the wanted class and discards any others before it.
 * Results of sub-screens are handed to the edit screen by hand with receiveResult.
 */
package com.telbeno.wac.settings.workplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.Address;
import com.telbeno.wac.settings.workplace.edit.EditWorkPlaceLocationActivity;
import com.telbeno.wac.workplace.JobTypeACTVActivity;
import com.telbeno.wac.workplace.MapStep;
import com.telbeno.wac.workplace.OnboardingWorkplaceWizardJobTest;
import com.telbeno.wac.workplace.SignedInBackend;

import app.network.ApiClient2;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The workplace list shows the user's workplaces from the backend; tapping one opens its
 * detail screen, which shows its name. The edit screen opens the workplace's location map, where a
 * searched place, confirmed, becomes the workplace's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapStep.DeviceGeocoder.class)
public class ManageWorkplacesJobTest {
    /**
     * Created fresh before each test and stopped after it.
     */
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900243");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Runs the screen that the activity started last of the given type. */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        SignedInBackend.waitFor(() -> {
            // Drains started intents until one targets the wanted class. Others, such as one
            // without a component, are thrown away, and the loop stops at a match so later intents
            // stay queued.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // If waiting ended without a match, the failure names the screen that never started.
        assertNotNull(type.getSimpleName() + " was not started", found[0]);
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Opens the list's one workplace and its edit screen. */
    private static WorkPlaceEditActivity editTheOnlyWorkplace(WorkPlaceListingActivity list) throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.rotaRecyclerView);
        // Two rows: the one workplace and the heading of the empty archived group.
        SignedInBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Opens row 0 through the list's own handler rather than a click on the row view.
        list.onItemAction(0, "normal");
        WorkPlaceShowActivity show = open(list, WorkPlaceShowActivity.class);
        TextView name = show.findViewById(R.id.workplace_name_tv);
        // Waits until the detail has filled the name before pressing save, which starts the edit
        // screen.
        SignedInBackend.waitFor(() -> name.getText().length() > 0);
        show.findViewById(R.id.button_save).performClick();
        WorkPlaceEditActivity edit = open(show, WorkPlaceEditActivity.class);
        return edit;
    }

    @Test
    public void theEditScreenMovesTheWorkplaceToASearchedPlace() throws Exception {
        // The id is kept to read the saved address back directly.
        String id = backend.createWorkplace("Harbour Cafe");
        WorkPlaceListingActivity list = Robolectric.buildActivity(WorkPlaceListingActivity.class).setup().get();
        WorkPlaceEditActivity edit = editTheOnlyWorkplace(list);

        edit.findViewById(R.id.work_place_location_layout).performClick();
        EditWorkPlaceLocationActivity location = open(edit, EditWorkPlaceLocationActivity.class);
        assertEquals("Pin your job", ((TextView) location.findViewById(R.id.day_tv)).getText().toString());
        // the screen asks for the location; the user declines and searches the place instead
        shadowOf(location).clearNextStartedActivities();
        MapStep.geocoderFinds("4 Pier Road, Whitby YO21 3PU, UK", 54.4858, -0.6149);
        assertEquals("4 Pier Road, Whitby", MapStep.search(location, "4 Pier Road, Whitby"));
        MapStep.confirm(location, "Harbour Cafe", "4 Pier Road, Whitby YO21 3PU, UK");
        // Confirming finishes the location screen with a result.
        SignedInBackend.waitFor(location::isFinishing);
        // The result is handed to the edit screen by hand, with the location screen's starting
        // intent as the request.
        shadowOf(edit).receiveResult(location.getIntent(), Activity.RESULT_OK, shadowOf(location).getResultIntent());
        // The edit screen shows the full geocoded address, not the search text.
        assertEquals("4 Pier Road, Whitby YO21 3PU, UK", MapStep.text(edit, R.id.work_place_location_tv));
        Address where = backend.api.getWorkplaceDetail(id).execute().body().getWorkplace().getAddress();
        assertEquals("4 Pier Road, Whitby YO21 3PU, UK", where.getFormatted_address());
        assertEquals("54.4858", where.getLat());
        assertEquals("-0.6149", where.getLng());
    }

    @Test
    public void aJobTypedOnTheEditScreenBecomesTheWorkplacesJob() throws Exception {
        // The account gets a currency before the edit screen loads.
        backend.chooseCurrency();
        backend.createWorkplace("Harbour Cafe");
        WorkPlaceListingActivity list = Robolectric.buildActivity(WorkPlaceListingActivity.class).setup().get();
        WorkPlaceEditActivity edit = editTheOnlyWorkplace(list);

        edit.findViewById(R.id.job_title_layout).performClick();
        Intent toJob = shadowOf(edit).getNextStartedActivity();
        // The job screen's answer is made by pick, which types the job there, and is handed back
        // under code 2020.
        shadowOf(edit).receiveResult(toJob, 2020, OnboardingWorkplaceWizardJobTest.pick(JobTypeACTVActivity.class, toJob, R.id.job_type_actv, "Barista"));
        assertEquals("Barista", MapStep.text(edit, R.id.job_title_tv));
        // the typed job is made on the backend before the save sends it: every call the screens
        // made has answered, and its answer has been handled
        SignedInBackend.waitFor(() -> ((OkHttpClient) ApiClient2.getClient(edit).callFactory()).dispatcher().runningCallsCount() == 0);
        // Handlers that finished calls posted to the main thread are run before save, so the save
        // sends the job created above.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.button_save).performClick();
        // Saving finishes the edit screen.
        SignedInBackend.waitFor(edit::isFinishing);

        // The same list is reused; row 0 opens the detail screen again, which loads the job now
        // saved.
        list.onItemAction(0, "normal");
        WorkPlaceShowActivity shown = open(list, WorkPlaceShowActivity.class);
        TextView job = shown.findViewById(R.id.job_title_tv);
        SignedInBackend.waitFor(() -> job.getText().length() > 0);
        assertEquals("Barista", job.getText().toString());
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

        // Row 1 is the second workplace. The name is compared with the intent's "name" extra, so
        // the test does not depend on which workplace comes second.
        list.onItemAction(1, "normal");
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(WorkPlaceShowActivity.class.getName(), open.getComponent().getClassName());
        WorkPlaceShowActivity show = Robolectric.buildActivity(WorkPlaceShowActivity.class, open).setup().get();
        TextView name = show.findViewById(R.id.workplace_name_tv);
        SignedInBackend.waitFor(() -> name.getText().length() > 0);
        assertEquals(open.getStringExtra("name"), name.getText().toString());
    }
}
