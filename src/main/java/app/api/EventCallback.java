/*
 * One of two outcomes: onSuccess, or onFailure with a JSON error.
 */
package app.api;

import org.json.JSONObject;

public interface EventCallback {
    void onSuccess();

    void onFailure(JSONObject error);
}
