/*
 * Runs the attribute query and the event property lookup in doInBackground, filling loaded and
 * events, then hands both to the callback in onPostExecute. The two fields are written only on the
 * background thread before the callback reads them, and AsyncTask orders those two steps. A
 * failure in the query is printed and leaves loaded as its starting empty list.
 */
package app.engine;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ads.InsightsManager;
import app.attributes.Attribute;
import app.attributes.TriggerEvent;

/**
 * Collects what a request needs: the stored user attributes named in attributeNames, and for each
 * event in eventAttributes the named properties it last came with. The callback gets both on the
 * main thread; a missing database gives no attributes.
 */
public class EventBatchTask extends AsyncTask<Void, Void, Void> {
    public interface Callback {
        void onLoaded(List<Attribute> userAttributes, Map<String, Object> eventAttributes);
    }

    public final List<String> attributeNames;
    public final Map<String, Set<String>> eventAttributes;
    public final Callback callback;
    private List<Attribute> loaded = new ArrayList<>();
    private final Map<String, Object> events = new HashMap<>();

    public EventBatchTask(List<String> attributeNames, Map<String, Set<String>> eventAttributes, Callback callback) {
        this.attributeNames = attributeNames;
        this.eventAttributes = eventAttributes;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            // The query runs only when there is a database and at least one name; otherwise loaded
            // stays the empty list it started as.
            if (InsightsManager.getInstance().getDatabase() != null && attributeNames != null && !attributeNames.isEmpty()) {
                List<Attribute> found = InsightsManager.getInstance().getDatabase().attributeDao().findByNames(attributeNames);
                // A null result also keeps the empty list, so the callback never receives null for
                // userAttributes.
                if (found != null) loaded = found;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (eventAttributes != null) {
            // Reads lastProperties while holding the lock on TriggerEvent.occurrences, so the read
            // does not interleave with other code that locks the same object.
            synchronized (TriggerEvent.occurrences) {
                for (Map.Entry<String, Set<String>> entry : eventAttributes.entrySet()) {
                    JSONObject last = TriggerEvent.lastProperties.get(entry.getKey());
                    Map<String, Object> values = new HashMap<>();
                    for (String property : entry.getValue()) {
                        // Only requested properties that the last occurrence carried are kept.
                        // Asking purchase for amount and currency when it last came with {amount:
                        // 5, sku: x} gives {amount: 5}, and an event never seen gives an empty
                        // object.
                        if (last != null && last.has(property)) values.put(property, last.opt(property));
                    }
                    events.put(entry.getKey(), new JSONObject(values));
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (callback != null) callback.onLoaded(loaded, events);
    }
}
