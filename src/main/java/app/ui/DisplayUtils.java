/*
 * Static helpers: dpToPx scales by the system display density, and getScreenRect builds a rect
 * from a view's screen position and size.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.RectF;
import android.view.View;

/**
 * Pixel sizes and on-screen bounds of views.
 */
public class DisplayUtils {
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The view's bounds on screen, in px; empty for a missing view. */
    public static RectF getScreenRect(View view) {
        if (view == null) return new RectF();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // E.g. a 100x50 view at (10, 20) gives (10, 20, 110, 70).
        return new RectF(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
