/*
 * Keeps an in-memory record of event times and properties in two static maps shared by every task.
 * Each run takes one time and appends it to the list of every name in events, then keeps
 * properties under event. Both maps change only while holding the occurrences lock, so readers
 * must hold it too.
 */
package app.attributes;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records when each triggered event (and the composite events it matched) happened, and the
 * properties it last came with.
 */
public class TriggerEvent extends AsyncTask<Void, Void, Void> {
    public static final Map<String, List<Long>> occurrences = new HashMap<>();
    /**
     * Keyed by event alone; later properties replace earlier ones, and null properties leave them
     * as they were.
     */
    public static final Map<String, JSONObject> lastProperties = new HashMap<>();

    public final String event;
    public final Set<String> events;
    public final JSONObject properties;

    public TriggerEvent(String event, Set<String> events, JSONObject properties) {
        this.event = event;
        this.events = events;
        this.properties = properties;
    }

    @Override
    public Void doInBackground(Void... voids) {
        long now = System.currentTimeMillis();
        synchronized (occurrences) {
            for (String name : events) {
                List<Long> times = occurrences.get(name);
                if (times == null) {
                    times = new ArrayList<>();
                    occurrences.put(name, times);
                }
                times.add(now);
            }
            if (properties != null) lastProperties.put(event, properties);
        }
        return null;
    }
}
