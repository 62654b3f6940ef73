package com.telbeno.wac.moneymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.wac.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.common.AppPreferences;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import backend.BackendServer;

/**
 * Job 18: the allowance screen refuses an empty amount with its own message, and saves a typed
 * amount, which the money detail then reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyAllowanceJobTest {

    private static final String PHONE = "+447700900181";
    private BackendServer server;
    private Context context;
    private WorkplaceApi api;

    @Before
    public void signIn() throws Exception {
        server = new BackendServer(0).start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, server.baseUrl()).commit();
        api = ApiClient2.getClient(context).create(WorkplaceApi.class);
        api.createRegistration(PHONE).execute();
        AppPreferences.setSessionToken(context, api.sendSession(PHONE, server.otpFor(PHONE), null, "android", null, null, null)
                .execute().body().getSecret());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void emptyAllowanceIsRefusedAndATypedOneIsSaved() throws Exception {
        Intent intent = new Intent(context, UpdateAllowanceActivity.class)
                .putExtra("allowance", "")
                .putExtra("next_pay_day", "12");
        ActivityController<UpdateAllowanceActivity> controller =
                Robolectric.buildActivity(UpdateAllowanceActivity.class, intent).setup();
        UpdateAllowanceActivity activity = controller.get();

        activity.findViewById(R.id.button_next).performClick();
        TextView error = activity.findViewById(R.id.amount_error_tv);
        assertEquals(activity.getString(R.string.please_enter_an_allowance), error.getText().toString());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.input_amount)).setText("640.00");
        activity.findViewById(R.id.button_next).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(640.0, Double.parseDouble(api.moneyDetail().execute().body().getMoney_detail().getAllowance()), 0.001);
    }
}
