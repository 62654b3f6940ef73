// Stand-in for the engagement SDK's server (the POST /sdk/* calls of app/api/ApiService.java),
// which can't be had here. It keeps in memory what the SDK sends (registered events and
// attributes, tracked events, answers, flow, push and page actions) and answers the SDK's reads
// from what it holds: /sdk/init returns the config built from the stored campaigns, widgets and
// registrations, /sdk/campaign/trigger picks the first stored campaign among those the SDK names.
// Campaigns and widgets (e.g. stories a host's PlotlineWidget shows) are put in by the operator:
// POST /admin/studies, /admin/flows, /admin/widgets (or addStudy/addFlow/addWidget).
// Plain Java 17: com.sun.net.httpserver and Gson. Start: new SdkServer(0).start().baseUrl().
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SdkServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> studies = new LinkedHashMap<>();
    private final Map<String, JsonObject> flows = new LinkedHashMap<>();
    private final Map<String, JsonObject> widgets = new LinkedHashMap<>();
    private final Set<String> events = new LinkedHashSet<>();
    private final Set<String> attributes = new LinkedHashSet<>();
    private final List<JsonObject> trackedEvents = new ArrayList<>();
    private final List<JsonObject> responses = new ArrayList<>();
    private final List<JsonObject> actions = new ArrayList<>();
    private final List<JsonObject> triggers = new ArrayList<>();

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        SdkServer s = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8091).start();
        System.out.println("sdk server on " + s.baseUrl());
    }

    public SdkServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void addStudy(JsonObject study) {
        studies.put(study.get("id").getAsString(), study);
    }

    public synchronized void addFlow(JsonObject flow) {
        flows.put(flow.get("id").getAsString(), flow);
    }

    public synchronized void addWidget(JsonObject widget) {
        widgets.put(widget.get("widgetId").getAsString(), widget);
    }

    public synchronized List<JsonObject> responses() {
        return new ArrayList<>(responses);
    }

    public synchronized List<JsonObject> triggers() {
        return new ArrayList<>(triggers);
    }

    public synchronized Set<String> registeredEvents() {
        return new LinkedHashSet<>(events);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject in = new JsonObject();
        try {
            JsonElement parsed = body.isEmpty() ? null : JsonParser.parseString(body);
            if (parsed != null && parsed.isJsonObject()) in = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            // uploads and malformed bodies are kept as raw size only
        }
        String user = ex.getRequestHeaders().getFirst("ref-id");
        JsonObject out;
        synchronized (this) {
            out = route(path, in, user, body.length());
        }
        byte[] bytes = (out == null ? "{\"status\":\"error\",\"message\":\"not found\"}" : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject route(String path, JsonObject in, String user, int size) {
        switch (path) {
            case "/admin/studies":
                addStudy(in);
                return ok(null);
            case "/admin/flows":
                addFlow(in);
                return ok(null);
            case "/admin/widgets":
                addWidget(in);
                return ok(null);
            case "/admin/responses":
                return ok(gson.toJsonTree(responses));
            case "/sdk/init":
                return ok(config());
            case "/sdk/event/register":
                events.add(in.get("eventName").getAsString());
                return ok(null);
            case "/sdk/attribute/register":
                for (JsonElement a : in.getAsJsonArray("attributes")) attributes.add(a.getAsString());
                return ok(null);
            case "/sdk/event/track":
                for (JsonElement e : in.getAsJsonArray("eventsData")) trackedEvents.add(withUser(e.getAsJsonObject(), user));
                return ok(null);
            case "/sdk/save-response":
                responses.add(withUser(in, user));
                return ok(null);
            case "/sdk/campaign/trigger":
                triggers.add(withUser(in, user));
                return ok(trigger(in, user));
            case "/sdk/flow/save-action":
                JsonObject flowAction = withUser(in, user);
                flowAction.addProperty("path", path);
                actions.add(flowAction);
                return ok(flowAfter(in));
            case "/sdk/push/save-action":
            case "/sdk/push/save-permission":
            case "/sdk/push/token/register":
            case "/sdk/page/register":
            case "/sdk/page/remove-page-capture-user":
                JsonObject action = withUser(in, user);
                action.addProperty("path", path);
                actions.add(action);
                return ok(null);
            case "/sdk/page/get-upload-url":
                JsonObject url = new JsonObject();
                url.addProperty("url", baseUrl() + "/upload/" + in.get("clientPageId").getAsString());
                return ok(url);
            default:
                if (path.startsWith("/upload/")) {
                    JsonObject upload = new JsonObject();
                    upload.addProperty("path", path);
                    upload.addProperty("bytes", size);
                    actions.add(upload);
                    return ok(null);
                }
                return null;
        }
    }

    private static JsonObject withUser(JsonObject o, String user) {
        JsonObject copy = o.deepCopy();
        copy.addProperty("user", user == null ? "" : user);
        return copy;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        if (data != null) out.add("data", data);
        return out;
    }

    /** The SDK's config: what it registered, and the stored studies and flows without their content. */
    private JsonObject config() {
        JsonObject c = new JsonObject();
        c.add("events", gson.toJsonTree(events));
        c.add("attributes", gson.toJsonTree(attributes));
        JsonArray studyList = new JsonArray();
        for (JsonObject s : studies.values()) {
            JsonObject summary = new JsonObject();
            summary.add("id", s.get("id"));
            summary.add("triggers", s.get("triggers"));
            studyList.add(summary);
        }
        c.add("studies", studyList);
        JsonArray flowList = new JsonArray();
        for (JsonObject f : flows.values()) {
            JsonObject summary = f.deepCopy();
            summary.remove("flowSteps");
            flowList.add(summary);
        }
        c.add("flows", flowList);
        c.add("compositeCodeEvents", new JsonArray());
        c.add("widgets", gson.toJsonTree(widgets.values()));
        return c;
    }

    /** Picks the first held study the user hasn't completed, else the first held flow. */
    private JsonObject trigger(JsonObject in, String user) {
        JsonObject data = new JsonObject();
        for (JsonElement id : in.getAsJsonArray("studyIds")) {
            JsonObject study = studies.get(id.getAsString());
            if (study == null || completed(study.get("id").getAsString(), user)) continue;
            JsonObject s = new JsonObject();
            s.add("studyId", study.get("id"));
            boolean thanks = study.has("thankYouScreenText");
            s.addProperty("showThankYouScreen", thanks);
            if (thanks) s.add("thankYouScreenText", study.get("thankYouScreenText"));
            s.add("questions", study.get("questions"));
            s.addProperty("delay", study.has("delay") ? study.get("delay").getAsInt() : 0);
            data.addProperty("campaignType", "STUDY");
            data.add("studyData", s);
            return data;
        }
        for (JsonElement id : in.getAsJsonArray("flowIds")) {
            JsonObject flow = flows.get(id.getAsString());
            if (flow == null) continue;
            JsonObject f = new JsonObject();
            f.add("flowId", flow.get("id"));
            f.add("flowSteps", flow.has("flowSteps") ? flow.get("flowSteps") : new JsonArray());
            data.addProperty("campaignType", "FLOW");
            data.add("flowData", f);
            return data;
        }
        data.addProperty("campaignType", "NONE");
        return data;
    }

    /**
     * What the SDK keeps after a flow action (data.nextFlow): the next stored flow of the same
     * journey once this one is completed, else this flow; as the config lists flows, without steps.
     */
    private JsonObject flowAfter(JsonObject in) {
        JsonObject data = new JsonObject();
        JsonObject flow = in.has("flowId") ? flows.get(in.get("flowId").getAsString()) : null;
        // a step's click names its flow's campaign as the step (CampaignManager's click tracking)
        if (flow == null && in.has("stepId")) flow = flows.get(in.get("stepId").getAsString());
        if (flow == null) return data;
        JsonObject next = flow;
        if (in.has("isCompleted") && in.get("isCompleted").getAsBoolean() && flow.has("journeyId")) {
            boolean after = false;
            for (JsonObject f : flows.values()) {
                if (after && flow.get("journeyId").equals(f.get("journeyId"))) {
                    next = f;
                    break;
                }
                after |= f == flow;
            }
        }
        JsonObject summary = next.deepCopy();
        summary.remove("flowSteps");
        data.add("nextFlow", summary);
        return data;
    }

    private boolean completed(String studyId, String user) {
        for (JsonObject r : responses) {
            if (r.get("studyId").getAsString().equals(studyId) && r.get("user").getAsString().equals(user == null ? "" : user)
                    && r.has("isCompleted") && r.get("isCompleted").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
