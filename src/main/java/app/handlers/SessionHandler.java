/*
 * Gets each event's name together with its properties as a JSONObject.
 */
package app.handlers;

import org.json.JSONObject;

/**
 * Set by the host app to hear every event the SDK tracks.
 */
public interface SessionHandler {
    void onEvent(String eventName, JSONObject properties);
}
