/*
 * Holds an event's name and properties for upload; properties is never null, since a missing
 * object becomes an empty one.
 */
package app.model;

import org.json.JSONObject;

/**
 * An event queued for the batch upload: a name and its properties.
 */
public class Event {
    public final String name;
    public final JSONObject properties;

    public Event(String name, JSONObject properties) {
        this.name = name;
        this.properties = properties != null ? properties : new JSONObject();
    }

    /**
     * From {eventName, properties}.
     */
    public Event(JSONObject event) {
        // A missing eventName gives an empty name.
        this(event.optString("eventName"), event.optJSONObject("properties"));
    }
}
