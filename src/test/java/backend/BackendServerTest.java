package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * Drives the backend stand-in over plain HTTP, with the paths and form keys of WorkplaceApi, for as
 * long as the app's own WorkplaceApi is not in the build (app/network/BackendStandInTest goes
 * through the app once it is).
 */
public class BackendServerTest {

    private static final String PHONE = "+447700900123";
    private final HttpClient http = HttpClient.newHttpClient();
    private BackendServer server;
    private String token;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer(0).start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private JsonObject call(String method, String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(form[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .method(method, HttpRequest.BodyPublishers.ofString(body.toString()));
        if (token != null) b.header("Authorization", "Bearer " + token);
        HttpResponse<String> res = http.send(b.build(), HttpResponse.BodyHandlers.ofString());
        JsonObject json = JsonParser.parseString(res.body()).getAsJsonObject();
        json.addProperty("http_status", res.statusCode());
        return json;
    }

    @Test
    public void workplaceAndRecordComeBackInTheReport() throws Exception {
        assertEquals(401, call("GET", "workplaces.json").get("http_status").getAsInt());
        assertTrue(call("POST", "registrations.json", "user[phone]", PHONE).get("success").getAsBoolean());
        JsonObject wrong = call("POST", "sessions/create.json", "user[login]", PHONE, "user[password]", "000000x");
        assertFalse(wrong.get("success").getAsBoolean());
        JsonObject login = call("POST", "sessions/create.json", "user[login]", PHONE, "user[password]", server.otpFor(PHONE));
        assertTrue(login.get("success").getAsBoolean());
        token = login.get("secret").getAsString();
        assertFalse(call("GET", "user.json").getAsJsonObject("user").get("is_subscribed").getAsBoolean());

        String id = call("POST", "workplaces.json", "workplace[name]", "Corner Cafe").getAsJsonObject("workplace").get("id").getAsString();
        call("PUT", "workplaces/" + id + ".json", "workplace[payment_detailer_attributes][hourly_pay]", "12.50");
        JsonObject listed = call("GET", "workplaces.json");
        assertEquals("Corner Cafe", listed.getAsJsonArray("workplaces").get(0).getAsJsonObject().get("name").getAsString());

        // 09:00 to 17:30 with a 30 minute unpaid break: 8 payable hours at 12.50
        call("POST", "add_records.json", "track_hour[workplace_id]", id,
                "track_hour[wac_in_at]", "01/05/2024 09:00 AM", "track_hour[temp_wac_out_at]", "01/05/2024 05:30 PM",
                "track_hour[shift_breaks_attributes][0][total_break_time]", "30",
                "track_hour[shift_breaks_attributes][0][is_paid_break]", "false");
        JsonObject report = call("GET", "workplaces/" + id + "/track_records.json?type=completed&start_date=2024-05-01&end_date=2024-05-31");
        assertEquals("28800", report.get("total_hours").getAsString());
        assertEquals("100.00", report.get("total_earnings").getAsString());
        assertEquals("100.00", report.getAsJsonArray("track_hours").get(0).getAsJsonObject().get("total_earning").getAsString());
        assertEquals("0", call("GET", "workplaces/" + id + "/track_records.json?start_date=2024-06-01&end_date=2024-06-30").get("total_hours").getAsString());

        server.setPaid(PHONE, true);
        assertTrue(call("GET", "user.json").getAsJsonObject("user").get("is_subscribed").getAsBoolean());
    }
}
