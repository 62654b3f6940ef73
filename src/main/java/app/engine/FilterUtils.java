/*
 * Returns the set of eventNames whose composite entry's properties all match the given properties.
 * Duplicates collapse in the set, and an entry without eventName adds nothing.
 */
package app.engine;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Composite events: an entry {codeEventName, eventName, properties} fires eventName when its code
 * event comes with every one of the given properties at the given value.
 */
public class FilterUtils {
    public static Set<String> matchEvents(List<JSONObject> compositeEvents, JSONObject properties) {
        Set<String> matched = new HashSet<>();
        for (JSONObject composite : compositeEvents) {
            JSONObject wanted = composite.optJSONObject("properties");
            // An entry with no properties object matches any incoming properties.
            boolean all = true;
            if (wanted != null) {
                for (Iterator<String> it = wanted.keys(); it.hasNext(); ) {
                    String key = it.next();
                    // Values are compared as strings, so a wanted 2 matches a sent "2". A missing
                    // key fails the entry at once and stops checking its other keys.
                    if (!properties.has(key) || !String.valueOf(properties.opt(key)).equals(String.valueOf(wanted.opt(key)))) {
                        all = false;
                        break;
                    }
                }
            }
            if (all && composite.has("eventName")) matched.add(composite.optString("eventName"));
        }
        return matched;
    }
}
