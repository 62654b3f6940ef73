/*
 * Callback through which the host app receives push message custom data.
 */
package app.push;

import org.json.JSONObject;

/**
 * Set by the host app to receive the custom data of the SDK's push messages.
 */
public interface CustomDataListener {
    void onCustomData(JSONObject data);
}
