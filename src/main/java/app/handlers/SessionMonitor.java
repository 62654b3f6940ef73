/*
 * Both callbacks take their data as a map of string keys to string values.
 */
package app.handlers;

import java.util.Map;

/**
 * Set by the host app to receive the callback data of widgets and stories (onCallback) and the
 * state updates of campaigns (update).
 */
public interface SessionMonitor {
    void onCallback(Map<String, String> data);

    void update(Map<String, String> data);
}
