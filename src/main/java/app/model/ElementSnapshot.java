/*
 * Records a view and its on-screen rectangle at construction; the stored bounds do not follow the
 * view if it later moves or resizes.
 */
package app.model;

import android.graphics.RectF;
import android.view.View;

/**
 * Where a found element of the screen lies, taken when it was found.
 */
public class ElementSnapshot {
    public final View view;
    public final RectF bounds;

    public ElementSnapshot(View view) {
        this.view = view;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        bounds = new RectF(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * The element's bounds; x and y (fractions) place the point a tooltip points at, which the
     * caller reads from the bounds.
     */
    public RectF locate(float x, float y) {
        // A fresh copy, so a caller may change it without moving the stored bounds.
        return new RectF(bounds);
    }

    public RectF toRect(float x, float y) {
        return locate(x, y);
    }
}
