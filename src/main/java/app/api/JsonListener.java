/*
 * Single-method callback that receives a JSON result object.
 */
package app.api;

import org.json.JSONObject;

public interface JsonListener {
    void onResult(JSONObject result);
}
