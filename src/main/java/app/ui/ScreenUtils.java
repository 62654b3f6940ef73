/*
 * Tests a rect against the activity's window size from ViewUtils, and converts px to dp using the
 * system display density.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.RectF;

/**
 * Whether an element lies on screen, and px to dp.
 */
public class ScreenUtils {
    /**
     * With inBounds set the whole rect must lie within the activity's window; otherwise any
     * overlap is enough.
     */
    public static boolean fitsInside(Activity activity, RectF rect, boolean inBounds) {
        if (activity == null || rect == null) return false;
        RectF window = new RectF(0, 0, ViewUtils.getScreenWidth(activity), ViewUtils.getScreenHeight(activity));
        // Example: window 1080x1920 px and rect (1000,100,1200,200): with inBounds it sticks out,
        // so false; without it the rect overlaps, so true.
        return inBounds ? window.contains(rect) : RectF.intersects(window, rect);
    }

    public static float toDp(float px) {
        // With density 2.75, 275 px gives 100 dp.
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
