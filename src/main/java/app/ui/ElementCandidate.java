/*
 * Value object for one anchor. The identity fields and selectors are fixed, while matching sets
 * selector, handled and primary; key gives its map key and toJson a JSON form.
 */
package app.ui;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A campaign's anchor to look for on a page: its selectors (view identifiers, in order of
 * preference) under path, with extras for the matcher. selector is the one that matched.
 */
public class ElementCandidate {
    public final String id, page, path;
    public final List<String> selectors;
    public final JSONObject extras;
    public String selector;
    public boolean primary, handled;

    public ElementCandidate(String id, String page, String path, List<String> selectors, JSONObject extras) {
        this.id = id;
        this.page = page;
        this.path = path;
        this.selectors = selectors;
        this.extras = extras;
        // Defaults to the first selector, or "" when there are none.
        this.selector = selectors != null && !selectors.isEmpty() ? selectors.get(0) : "";
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    /** True once the candidate's element was found on screen. */
    public boolean isHandled() {
        return handled;
    }

    public String key() {
        // E.g. id "a" on page "home" gives "a,home".
        return id + "," + page;
    }

    /**
     * Writes the fixed fields and primary, but not selector or handled.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("page", page);
            json.put("path", path);
            json.put("selectors", new JSONArray(selectors));
            json.put("extras", extras);
            json.put("primary", primary);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
