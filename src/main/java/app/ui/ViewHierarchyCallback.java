/*
 * Receives one JSONArray describing the identifiable views, in a single callback.
 */
package app.ui;

import org.json.JSONArray;

/**
 * Hears the identifiable views of the screen, as {id, left, top, width, height} objects.
 */
public interface ViewHierarchyCallback {
    void onResult(JSONArray values);
}
