package com.telbeno.wac.dashboard;

import static com.telbeno.wac.workplace.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/**
 * Job 20: on payday the money manager's payday card opens the check; the amount received and the
 * new allowance are sent, and the allowance is then the money manager's.
 */
@RunWith(RobolectricTestRunner.class)
public class PaydayCheckJobTest {

    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900201");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void paydayAmountAndAllowanceAreSaved() throws Exception {
        String workplaceId = backend.createWorkplace("Mill Lane Cafe");
        Robolectric.buildActivity(DashboardActivity.class).setup();

        // The extras the money manager's payday card hands on.
        Intent intent = new Intent().putExtra("is_from_home", true).putExtra("work_place_id", workplaceId)
                .putExtra("work_place_name", "Mill Lane Cafe").putExtra("pay_day_date", LocalDate.now().toString())
                .putExtra("amount", "520.00").putExtra("allowance", "0.00");
        PayDayDetailsActivity activity = Robolectric.buildActivity(PayDayDetailsActivity.class, intent).setup().get();
        assertEquals("YASSS... It's payday", ((TextView) activity.findViewById(R.id.payDayCardHeadingTv)).getText().toString());
        assertEquals("520.00", ((EditText) activity.findViewById(R.id.input_amount)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.input_allowance)).getText().toString());

        ((EditText) activity.findViewById(R.id.input_amount)).setText("480.00");
        ((EditText) activity.findViewById(R.id.input_allowance)).setText("150.00");
        activity.findViewById(R.id.button_next).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(150.0, Double.parseDouble(backend.api.moneyDetail().execute().body().getMoney_detail().getAllowance()), 0.001);
    }
}
