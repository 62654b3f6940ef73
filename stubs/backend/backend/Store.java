/*
 * Stand-in for the app's backend, which can't be had here: the in-memory store of one user's data.
 * Each table holds JSON objects with string ids; form values sent as x_attributes are merged
 * into x, so what the app sends comes back under the keys the model classes read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

final class Store {

    private static final AtomicLong IDS = new AtomicLong(100);
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();

    static String newId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    synchronized List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(name)) if (p.test(o)) out.add(o);
        return out;
    }

    synchronized JsonObject find(String name, String id) {
        for (JsonObject o : table(name)) if (id != null && id.equals(str(o, "id"))) return o;
        return null;
    }

    synchronized JsonObject insert(String name, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", newId());
        o.addProperty("created_at", Records.iso(java.time.Instant.now()));
        table(name).add(o);
        return o;
    }

    synchronized boolean remove(String name, String id) {
        return table(name).removeIf(o -> id.equals(str(o, "id")));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /** Merges src into dst: x_attributes goes into x; arrays of objects merge by id, else append. */
    static void merge(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> en : src.entrySet()) {
            String key = en.getKey().endsWith("_attributes") ? en.getKey().substring(0, en.getKey().length() - 11) : en.getKey();
            JsonElement v = en.getValue();
            JsonElement old = dst.get(key);
            if (v.isJsonObject() && old != null && old.isJsonObject()) {
                merge(old.getAsJsonObject(), v.getAsJsonObject());
            } else if (v.isJsonObject() && key.endsWith("s") && old != null && old.isJsonArray()) {
                JsonArray one = new JsonArray();
                one.add(v);
                mergeList(old.getAsJsonArray(), one);
            } else if (v.isJsonArray() && old != null && old.isJsonArray()) {
                mergeList(old.getAsJsonArray(), v.getAsJsonArray());
            } else if (v.isJsonObject()) {
                JsonObject fresh = new JsonObject();
                merge(fresh, v.getAsJsonObject());
                dst.add(key, fresh);
            } else if (v.isJsonArray()) {
                JsonArray fresh = new JsonArray();
                mergeList(fresh, v.getAsJsonArray());
                dst.add(key, fresh);
            } else {
                dst.add(key, v);
            }
        }
    }

    private static void mergeList(JsonArray dst, JsonArray src) {
        for (JsonElement e : src) {
            if (!e.isJsonObject()) {
                dst.add(e);
                continue;
            }
            JsonObject item = e.getAsJsonObject();
            String id = str(item, "id");
            JsonObject target = null;
            for (JsonElement d : dst) {
                if (id != null && d.isJsonObject() && id.equals(str(d.getAsJsonObject(), "id"))) target = d.getAsJsonObject();
            }
            if (target != null && bool(item, "_destroy")) {
                dst.remove(target);
            } else if (target != null) {
                merge(target, item);
            } else {
                JsonObject fresh = new JsonObject();
                merge(fresh, item);
                if (!fresh.has("id")) fresh.addProperty("id", newId());
                dst.add(fresh);
            }
        }
    }

    /** Uploaded files, served back at files/{id}/{name}. */
    static final class Files {
        private final Map<String, byte[]> data = new ConcurrentHashMap<>();

        JsonObject save(String base, String name, byte[] bytes) {
            String id = newId();
            String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
            data.put(id + "/" + safe, bytes);
            JsonObject f = new JsonObject();
            String url = base + "files/" + id + "/" + safe;
            f.addProperty("name", name);
            f.addProperty("original", url);
            f.addProperty("medium", url);
            f.addProperty("thumb", url);
            f.addProperty("url", url);
            f.addProperty("size", bytes.length);
            return f;
        }

        byte[] get(String key) {
            return data.get(key);
        }
    }
}
