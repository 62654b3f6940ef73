package com.telbeno.wac.moneymanager;

import static com.telbeno.wac.workplace.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.MoneyManager.MoneyActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 18: the money manager the Dashboard opens (its money link) first asks for an allowance: Next with an empty
 * amount shows the screen's message; a typed amount is saved and the recurring payments step opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyAllowanceJobTest {

    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900181");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void emptyAllowanceIsRefusedAndATypedOneIsSaved() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("deeplink", "deeplink")).setup().get();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        while (opened != null && !MoneyActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(dashboard).getNextStartedActivity();
        }
        MoneyActivity activity = Robolectric.buildActivity(MoneyActivity.class, opened).setup().get();
        waitFor(() -> activity.findViewById(R.id.button_next).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.button_next).performClick();
        TextView error = activity.findViewById(R.id.amount_error_tv);
        assertEquals(activity.getString(R.string.please_enter_an_allowance), error.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.input_amount)).setText("640.00");
        activity.findViewById(R.id.button_next).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReoccuringPaymentsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(640.0, Double.parseDouble(backend.api.moneyDetail().execute().body().getMoney_detail().getAllowance()), 0.001);
    }
}
