/*
 * Stand-in for the app's backend (the REST/JSON server behind app/network/WorkplaceApi), which
 * can't be had here. It listens on 127.0.0.1, keeps what the app sends in memory and answers in
 * the JSON shapes of com.telbeno.wac.model. This file holds the HTTP plumbing: the server, request
 * parsing (query, form, multipart, JSON bodies) and the sign-in token check.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    final SignIn signIn = new SignIn();
    final Routes routes = new Routes(this);

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer server = new BackendServer(port).start();
        System.out.println("backend stand-in listening on " + server.baseUrl());
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app; it ends in "/" as Retrofit needs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last sign-in code made for this phone number, or null. */
    public String otpFor(String phone) {
        return signIn.otpFor(phone);
    }

    /** The lowest app version the server takes; older ones are told to update (setting backend.min_version). */
    volatile String minVersion = System.getProperty("backend.min_version");

    /** Sets the lowest app version the server takes; null takes any. */
    public void setMinVersion(String version) {
        minVersion = version;
    }

    /** For tests only: marks the user with this phone number as paying (or not). */
    public void setPaid(String phone, boolean paid) {
        signIn.setPaid(phone, paid);
    }

    /** For tests only: offers the unpaid user with this phone number a grace period of that many days, which the app may accept. */
    public void offerGracePeriod(String phone, int days) {
        signIn.offerGracePeriod(phone, days);
    }

    /** For tests only: ends the paid plan of the user with this phone number on that day; the user is then unpaid. */
    public void endPlan(String phone, java.time.LocalDate endedOn) {
        signIn.endPlan(phone, endedOn);
    }

    /** One parsed request. */
    static final class Req {
        String method;
        List<String> seg = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        JsonObject params = new JsonObject();
        SignIn.Account account;
        ZoneId zone = ZoneId.of("UTC");
        String base;

        String q(String key) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        /** A form value by its bracket path, e.g. p("user", "phone"), or null. */
        String p(String... path) {
            JsonElement e = params;
            for (String k : path) {
                if (e == null || !e.isJsonObject()) return null;
                e = e.getAsJsonObject().get(k);
            }
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        JsonObject obj(String key) {
            JsonElement e = params.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** An answer: status and JSON (or raw bytes). */
    static final class Res {
        int status = 200;
        JsonObject json;
        byte[] raw;
        String type = "application/json; charset=utf-8";

        static Res ok(JsonObject o) {
            Res r = new Res();
            o.addProperty("success", true);
            r.json = o;
            return r;
        }

        static Res fail(int status, String notice) {
            Res r = new Res();
            r.status = status;
            r.json = new JsonObject();
            r.json.addProperty("success", false);
            r.json.addProperty("errors", notice);
            r.json.addProperty("notice", notice);
            r.json.addProperty("type", String.valueOf(status));
            return r;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        Req req = new Req();
        try {
            req.method = ex.getRequestMethod().toUpperCase();
            req.base = "http://127.0.0.1:" + port() + "/";
            String path = ex.getRequestURI().getRawPath();
            for (String s : path.split("/")) {
                if (s.isEmpty()) continue;
                s = URLDecoder.decode(s, StandardCharsets.UTF_8);
                req.seg.add(s.endsWith(".json") ? s.substring(0, s.length() - 5) : s);
            }
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) decodeForm(rawQuery, req.query, null);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            parseBody(body, ctype, req);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                String name = h.getKey().toLowerCase();
                for (String v : h.getValue()) {
                    if (req.account == null) req.account = signIn.byToken(v);
                    if (name.contains("zone")) {
                        try { req.zone = ZoneId.of(v.trim()); } catch (Exception ignored) { }
                    }
                }
            }
            // one request at a time touches the stored objects (the app sends some in parallel)
            synchronized (routes) {
                res = routes.route(req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Res.fail(500, "Internal Server Error: " + e);
        }
        System.out.println("backend " + req.method + " " + ex.getRequestURI() + " -> " + res.status);
        byte[] out = res.raw != null ? res.raw : GSON.toJson(res.json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void parseBody(byte[] body, String ctype, Req req) {
        if (body.length == 0) return;
        String lower = ctype.toLowerCase();
        if (lower.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ctype);
            if (m.find()) parseMultipart(new String(body, StandardCharsets.ISO_8859_1), m.group(1), req);
        } else if (lower.contains("json") || body[0] == '{') {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) req.params = (JsonObject) tidy(e.getAsJsonObject());
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), null, req.params);
            req.params = (JsonObject) tidy(req.params);
        }
    }

    /** Decodes a=b&c=d into the flat map and/or the bracket tree. */
    private static void decodeForm(String s, Map<String, String> flat, JsonObject tree) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            if (flat != null) flat.put(k, v);
            if (tree != null) put(tree, k, v);
        }
    }

    private void parseMultipart(String body, String boundary, Req req) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                put(req.params, name.group(1), routes.files.save(req.base, file.group(1), bytes));
            } else {
                put(req.params, name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        req.params = (JsonObject) tidy(req.params);
    }

    /** Puts a value under a bracket key: a[b][0][c]. */
    static void put(JsonObject root, String key, Object value) {
        List<String> path = new ArrayList<>();
        key = key.replaceFirst("^\\[([^\\]]+)\\]", "$1"); // a leading [name] is the top-level name, as Rack reads it
        Matcher m = Pattern.compile("^([^\\[]*)|\\[([^\\]]*)\\]").matcher(key);
        while (m.find()) {
            String k = m.group(1) != null ? m.group(1) : m.group(2);
            if (k != null && !(m.group(1) != null && k.isEmpty())) path.add(k);
        }
        JsonObject o = root;
        for (int i = 0; i < path.size() - 1; i++) {
            String k = path.get(i).isEmpty() ? String.valueOf(o.size()) : path.get(i);
            if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
            o = o.getAsJsonObject(k);
        }
        String last = path.isEmpty() ? key : path.get(path.size() - 1);
        if (last.isEmpty()) last = String.valueOf(o.size());
        o.add(last, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
    }

    /** Turns objects keyed 0,1,2... into arrays. */
    static JsonElement tidy(JsonElement e) {
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        boolean numeric = o.size() > 0;
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            en.setValue(tidy(en.getValue()));
            if (!en.getKey().matches("\\d+")) numeric = false;
        }
        if (!numeric) return o;
        JsonArray a = new JsonArray();
        o.entrySet().stream().sorted((x, y) -> Integer.parseInt(x.getKey()) - Integer.parseInt(y.getKey()))
                .forEach(en -> a.add(en.getValue()));
        return a;
    }
}
