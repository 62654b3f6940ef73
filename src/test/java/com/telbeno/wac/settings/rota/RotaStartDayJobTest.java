/*
 * Robolectric test of the rota start-day screen against a fresh signed-in backend. It selects the
 * spinner's second entry, waits for the screen to hold a day code, and presses Next. It then
 * checks that the weekly rota screen is started and that the server stores the same code as the
 * workplace's week start day.
 */
package com.telbeno.wac.settings.rota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.common.SessionState;

/**
 * The weekly rota's first screen: choosing the rota's start day saves it on the workplace and opens the
 * weekly rota.
 */
@RunWith(RobolectricTestRunner.class)
public class RotaStartDayJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900211");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void theChosenStartDayIsSavedAndTheRotaOpens() throws Exception {
        String workplaceId = backend.createWorkplace("Harbour Cafe");
        // The session's workplace list is filled from the server before the screen opens; note
        // that the position extra goes as the string "0" here, not as an int.
        SessionState.workplaceList = new ArrayList<>(backend.api.getWorkplaces().execute().body().getWorkplaces());
        Intent intent = new Intent(backend.context, RotaChooseStartDayActivity.class)
                .putExtra("id", workplaceId).putExtra("name", "Harbour Cafe").putExtra("position", "0");
        RotaChooseStartDayActivity activity = Robolectric.buildActivity(RotaChooseStartDayActivity.class, intent).setup().get();

        ((android.widget.Spinner) activity.findViewById(R.id.day_spinner)).setSelection(1);
        // Next is pressed only once startDayCode is set, and that same value is what the server's
        // stored start day is later compared with.
        SignedInBackend.waitFor(() -> activity.startDayCode != null);
        activity.findViewById(R.id.button_next).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the started intent for the asserts; peek
        // leaves it queued.
        SignedInBackend.waitFor(() -> (next[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertEquals(NewRotaShowActivity.class.getName(), next[0].getComponent().getClassName());
        String day = backend.api.getWorkplaceDetail(workplaceId).execute().body().getWorkplace().getRota_detail().getWeek_start_day();
        assertEquals(activity.startDayCode, day);
    }
}
