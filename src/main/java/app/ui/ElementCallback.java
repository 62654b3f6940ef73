/*
 * Single-method callback; ElementMatcherService.ViewFinder.findElement calls it on the main
 * thread.
 */
package app.ui;

import app.model.ElementSnapshot;

/**
 * Hears the result of a search for an element: its snapshot, or null when it is not on screen.
 */
public interface ElementCallback {
    void onFound(ElementSnapshot snapshot);
}
