package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.model.workplace.WorkplacesResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.common.AppPreferences;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Drives the backend stand-in through the app's own WorkplaceApi and ApiClient2: sign in with a
 * phone code, create a workplace with a wage, list it back, add a record and read the report.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    private static final String PHONE = "+447700900123";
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

    @Test
    public void workplaceAndRecordComeBackInTheReport() throws Exception {
        WorkplaceApi api = ApiClient2.getClient(context).create(WorkplaceApi.class);

        assertTrue(api.createRegistration(PHONE).execute().body().getSuccess());
        Login wrong = api.sendSession(PHONE, "not-the-code", null, "android", null, null, null).execute().body();
        assertFalse(wrong.getSuccess());
        assertNotNull(wrong.getNotice());
        Login login = api.sendSession(PHONE, server.otpFor(PHONE), null, "android", null, null, null).execute().body();
        assertTrue(login.getSuccess());
        AppPreferences.setSessionToken(context, login.getSecret());
        assertFalse(api.getUser().execute().body().getUser().isIs_subscribed());

        Workplace created = api.createWorkplace("Corner Cafe", null, null, "false").execute().body().getWorkplace();
        WorkplaceResponse withWage = api.putWorkplaceHourlyPay(created.getId(),
                RequestBody.create(MediaType.parse("text/plain"), "12.50")).execute().body();
        assertEquals("12.50", withWage.getWorkplace().getPayment_detailer().getHourly_pay());
        WorkplacesResponse listed = api.getWorkplaces().execute().body();
        assertEquals(1, listed.getWorkplaces().size());
        assertEquals("Corner Cafe", listed.getWorkplaces().get(0).getName());

        // 09:00 to 17:30 with a 30 minute unpaid break: 8 payable hours at 12.50
        Map<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", created.getId());
        record.put("track_hour[wac_in_at]", "01/05/2024 09:00 AM");
        record.put("track_hour[temp_wac_out_at]", "01/05/2024 05:30 PM");
        record.put("track_hour[shift_breaks_attributes][0][total_break_time]", "1800");
        record.put("track_hour[shift_breaks_attributes][0][is_paid_break]", "false");
        record.put("track_hour[shift_breaks_attributes][0][break_type]", "quick_break");
        assertTrue(api.addRecord(record).execute().body().getSuccess());

        TrackHoursResponse report = api.getWorkplaceTrackHours(created.getId(), "completed", "2024-05-01", "2024-05-31").execute().body();
        assertEquals("28800", report.getTotal_hours());
        assertEquals("100.00", report.getTotal_earnings());
        TrackHour shift = report.getTrack_hours().get(0);
        assertEquals("28800", shift.getTotal_payable_time());
        assertEquals("100.00", shift.getTotal_earning());
        TrackHoursResponse june = api.getWorkplaceTrackHours(created.getId(), "completed", "2024-06-01", "2024-06-30").execute().body();
        assertEquals("0", june.getTotal_hours());

        server.setPaid(PHONE, true);
        assertTrue(api.getUser().execute().body().getUser().isIs_subscribed());
    }
}
