/*
 * Drives the signed-in app from the splash screen to the Home tab against a test backend, and
 * checks what the Home tab shows and what it saves. setUp signs a number in through
 * SignedInBackend and tearDown stops it, so each test has its own server. The test seeds a
 * workplace, a record and a rota through the backend's API before any screen is built, because the
 * screens read them when they are created. Each screen is built from the intent the previous one
 * started, and loading that runs in the background is awaited with SignedInBackend.waitFor polling
 * a condition.
 */
package com.telbeno.wac.dashboard;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telbeno.wac.R;
import com.telbeno.wac.SplashScreenActivity;
import com.telbeno.wac.dashboard.Payslip.AddPaySlipEstimateActivity;
import com.telbeno.wac.settings.rota.RotaListingActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import app.common.AppPreferences;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab reads user/home and fills its cards (the month's earnings in
 * pounds and hours); the payslip card opens the payslip screen; the Home tab saves the workplaces
 * the rota screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobTest {
    private SignedInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new SignedInBackend("+447700900412");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void homeShowsNextShiftAndPayslipAndSavesWorkplacesForTheRota() throws Exception {
        String cafe = backend.createWorkplace("Cafe Blue");
        // The record goes on the first of the month so it counts in this month's earnings whatever
        // day the test runs. The rota goes on tomorrow so it is still ahead and can be the next
        // shift.
        LocalDate first = LocalDate.now().withDayOfMonth(1), tomorrow = LocalDate.now().plusDays(1);
        Map<String, String> record = new HashMap<>();
        // Record times use dd/MM/yyyy with a 12-hour clock; 09:00 AM to 05:00 PM gives the 8 hours
        // checked below.
        String day = first.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        record.put("track_hour[workplace_id]", cafe);
        record.put("track_hour[wac_in_at]", day + " 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", day + " 05:00 PM");
        backend.api.addRecord(record).execute();
        String rota = "{\"rota\":[{\"rota_date\":\"" + tomorrow + "\",\"start_time\":\"" + tomorrow + "T09:00:00.000+0000\","
                + "\"end_time\":\"" + tomorrow + "T17:00:00.000+0000\",\"is_day_off\":false}]}";
        backend.api.createWorkplaceRota(cafe, RequestBody.create(MediaType.parse("application/json"), rota)).execute();
        // The contact, the currency and the saved login state are all set before the splash screen
        // is built, since it reads them when it decides what to start next.
        backend.api.updateUserContact("Sam", "sam@example.com", "false").execute();
        backend.chooseCurrency();
        AppPreferences.saveLoginState(backend.context, true, "mobile");

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A one-element array carries the started intent out of the lambda, which can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        SignedInBackend.waitFor(() -> {
            // Each poll moves the main looper on by 500 ms so that the splash screen's delayed
            // work can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertNotNull(next[0]);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup().get();
        TextView nextShift = dashboard.findViewById(R.id.next_shift_workplace_name_tv);
        ViewPager pager = dashboard.findViewById(R.id.viewPagerPayslip);
        // The next-shift text and the payslip pager fill from separate loads, so the wait covers
        // both; asserting before both arrive would fail at random.
        SignedInBackend.waitFor(() -> nextShift.getText().toString().startsWith("Cafe Blue")
                && pager.getAdapter() != null && pager.getChildCount() > 0);
        // With the UK locale the day reads like "Tue 4 Mar". The text must start with the
        // workplace name, a comma and this day.
        String shiftDay = tomorrow.format(DateTimeFormatter.ofPattern("EEE d MMM", java.util.Locale.UK));
        assertTrue(nextShift.getText().toString(), nextShift.getText().toString().startsWith("Cafe Blue, " + shiftDay));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.next_shift_value_true).getVisibility());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Cafe Blue", ((TextView) pager.getChildAt(0).findViewById(R.id.workPlaceNameTv)).getText().toString());
        // this month's earnings: the 8 hours at 10.00 of the record on the 1st
        assertEquals("£80.00", ((TextView) dashboard.findViewById(R.id.amount_tv)).getText().toString());
        // 09:00 to 17:00 with no break is 8 hours, shown as 8h 00m.
        assertEquals("8h 00m", ((TextView) dashboard.findViewById(R.id.time_tv)).getText().toString());

        // Intents the dashboard started while loading are dropped, so the next started intent is
        // the one from the card's click.
        shadowOf(dashboard).clearNextStartedActivities();
        pager.getChildAt(0).findViewById(R.id.wac_pay_slip_layout).performClick();
        Intent payslip = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AddPaySlipEstimateActivity.class.getName(), payslip.getComponent().getClassName());
        Robolectric.buildActivity(AddPaySlipEstimateActivity.class, payslip).setup();

        // The Home tab saves the workplaces in the background, so the rota listing is built only
        // once they are in the preferences.
        SignedInBackend.waitFor(() -> AppPreferences.getWorkplaces(backend.context) != null);
        RotaListingActivity rotaList = Robolectric.buildActivity(RotaListingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the saved workplaces in place and the main looper idle, the listing must not be
        // finishing.
        assertTrue(!rotaList.isFinishing());
    }
}
