package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.telbeno.wac.model.invoice.InvoiceAddressResponse;
import com.telbeno.wac.model.invoice.UserAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import app.common.AppPreferences;
import app.common.SessionState;
import retrofit2.Response;

/**
 * A WorkplaceApi call made through ApiClient2 reaches the server that the base URL setting names,
 * carries the session headers, and its JSON comes back in the model under the @SerializedName
 * keys (user_addresses, formatted_address: no Java field has those names).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClient2Test {

    private static final String ADDRESSES = "{\"success\":true,\"notice\":\"ok\",\"user_addresses\":["
            + "{\"id\":\"7\",\"name\":\"Acme Ltd\",\"address\":{\"id\":\"70\",\"country\":\"United Kingdom\","
            + "\"formatted_address\":\"1 High Street, London\",\"pincode\":\"SW1A 1AA\"}}]}";

    private HttpServer server;
    private final AtomicReference<String> requestPath = new AtomicReference<>();
    private final AtomicReference<Headers> requestHeaders = new AtomicReference<>();
    private String savedLanguage;
    private String savedTimeZone;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestPath.set(exchange.getRequestURI().getPath());
            requestHeaders.set(exchange.getRequestHeaders());
            byte[] body = ADDRESSES.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        savedLanguage = SessionState.localeTag;
        savedTimeZone = SessionState.zoneId;
    }

    @After
    public void stopServer() {
        server.stop(0);
        SessionState.localeTag = savedLanguage;
        SessionState.zoneId = savedTimeZone;
    }

    @Test
    public void userAddressesComeBackParsedAndTheCallCarriesTheSession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .commit();
        AppPreferences.setSessionToken(context, "token-123");
        SessionState.localeTag = "en-GB";
        SessionState.zoneId = "Europe/London";

        Response<InvoiceAddressResponse> response =
                ApiClient2.getClient(context).create(WorkplaceApi.class).getUserAddress().execute();

        assertEquals("/user_addresses.json", requestPath.get());
        assertEquals("Bearer token-123", requestHeaders.get().getFirst(ApiClient2.HEADER_AUTHORIZATION));
        assertEquals("en-GB", requestHeaders.get().getFirst(ApiClient2.HEADER_LOCALE));
        assertEquals("Europe/London", requestHeaders.get().getFirst(ApiClient2.HEADER_TIME_ZONE));
        InvoiceAddressResponse body = response.body();
        assertTrue(body.isSuccess());
        assertEquals(1, body.getUserAddresses().size());
        UserAddress address = body.getUserAddresses().get(0);
        assertEquals("7", address.getId());
        assertEquals("Acme Ltd", address.getName());
        assertEquals("1 High Street, London", address.getAddress().getFormatted_address());
        assertEquals("United Kingdom", address.getAddress().getCountry());
    }
}
