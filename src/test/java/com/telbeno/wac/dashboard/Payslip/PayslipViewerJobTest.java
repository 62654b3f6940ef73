package com.telbeno.wac.dashboard.Payslip;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.model.home.PaySlip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.ApiClient2;
import backend.BackendServer;

/**
 * Job 17: the payslip viewer pages through the payslips of the tax year and opens on the one it
 * was given; a payslip the year doesn't list opens the year's last page.
 */
@RunWith(RobolectricTestRunner.class)
public class PayslipViewerJobTest {

    private BackendServer server;
    private Context context;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer(0).start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, server.baseUrl()).commit();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private ViewPager2 open(String id) {
        PaySlip paySlip = new Gson().fromJson("{\"id\":\"" + id + "\",\"payslips_in_tax_year\":[11,12,13]}", PaySlip.class);
        Intent intent = new Intent(context, PaySlipViewActivity.class).putExtra("paySlip", paySlip);
        PaySlipViewActivity activity = Robolectric.buildActivity(PaySlipViewActivity.class, intent).setup().get();
        return activity.findViewById(R.id.viewpager);
    }

    @Test
    public void opensOnTheGivenPayslipOrTheLastOfTheYear() {
        ViewPager2 pager = open("12");
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        assertEquals(2, open("99").getCurrentItem());
    }
}
