package com.telbeno.wac.settings.rota;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.settings.OvertimeRuleActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 23: the overtime screen lists its rule rows for the workplace, and choosing when overtime is
 * paid is saved on the workplace.
 */
@RunWith(RobolectricTestRunner.class)
public class OvertimeRulesJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900231");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void thePaydayChoiceIsSavedOnTheWorkplace() throws Exception {
        String id = backend.createWorkplace("Harbour Cafe");
        Workplace workplace = backend.api.getWorkplaceDetail(id).execute().body().getWorkplace();
        // the workplace list that opens this screen holds its workplaces, and passes the row's position
        app.common.SessionState.workplaceList = new java.util.ArrayList<>(java.util.List.of(workplace));
        Intent intent = new Intent(backend.context, OvertimeRuleActivity.class).putExtra("workplace", workplace).putExtra("position", 0);
        OvertimeRuleActivity activity = Robolectric.buildActivity(OvertimeRuleActivity.class, intent).setup().get();
        RecyclerView rules = activity.findViewById(R.id.rvOvertimeRule);
        assertEquals(true, rules.getAdapter().getItemCount() >= 4);

        ((RadioButton) activity.findViewById(R.id.rbNextPayday)).setChecked(true);
        String[] saved = new String[1];
        SignedInBackend.waitFor(() -> {
            try {
                saved[0] = backend.api.getWorkplaceDetail(id).execute().body().getWorkplace().isOvertimePaidInCurrentPayCycle();
            } catch (Exception e) {
                saved[0] = null;
            }
            return "false".equals(saved[0]);
        });
        assertEquals("false", saved[0]);
    }
}
