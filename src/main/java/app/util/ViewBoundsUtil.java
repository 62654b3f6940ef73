/*
 * Builds a RectF from a view's on-screen top-left corner and its width and height; before layout
 * the size is 0, so the rect is a point.
 */
package app.util;

import android.graphics.RectF;
import android.view.View;

/**
 * A view's bounds on screen, in px.
 */
public class ViewBoundsUtil {
    public static RectF getViewRect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new RectF(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
