/*
 * A ColorDrawable subclass that fills a triangle inside its bounds, pointing in one of four
 * directions, using its own Paint. The Path is built lazily on first draw and rebuilt whenever the
 * bounds change.
 */
package app.ui.tooltip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

public class TriangleDrawable extends ColorDrawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int backgroundColor = Color.TRANSPARENT;
    private final int direction;

    private Path path;

    TriangleDrawable(int color, int direction) {
        paint.setColor(color);
        this.direction = direction;
    }

    /**
     * Direction 0 points left, 1 up, 2 right and 3 down; any other value leaves an empty path, so
     * nothing is drawn. Coordinates start at 0,0 and ignore bounds.left and bounds.top. For
     * example, 20x10 bounds with direction 1 give a base from (0,10) to (20,10) and an apex at
     * (10,0). Integer division puts the apex of a width of 21 at x 10.
     */
    private synchronized void updatePath(Rect bounds) {
        path = new Path();
        switch (direction) {
            case 0:
                path.moveTo(bounds.width(), bounds.height());
                path.lineTo(0, bounds.height() / 2); // center
                path.lineTo(bounds.width(), 0);
                path.lineTo(bounds.width(), bounds.height());
                break;
            case 2:
                path.moveTo(0, 0);
                path.lineTo(bounds.width(), bounds.height() / 2); // center
                path.lineTo(0, bounds.height());
                path.lineTo(0, 0);
                break;
            case 1:
                path.moveTo(0, bounds.height());
                path.lineTo(bounds.width() / 2, 0); // center
                path.lineTo(bounds.width(), bounds.height());
                path.lineTo(0, bounds.height());
                break;
            case 3:
                path.moveTo(0, 0);
                path.lineTo(bounds.width() / 2, bounds.height()); // center
                path.lineTo(bounds.width(), 0);
                path.lineTo(0, 0);
                break;
        }
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        // Covers drawing before onBoundsChange has ever run.
        if (path == null) {
            updatePath(getBounds());
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        if (paint.getColorFilter() != null) {
            return PixelFormat.TRANSLUCENT;
        }

        // The top byte of the ARGB color is its alpha, so 255 reports opaque and 0 reports
        // transparent. An alpha set through setAlpha is reflected here as well.
        switch (paint.getColor() >>> 24) {
            case 255:
                return PixelFormat.OPAQUE;
            case 0:
                return PixelFormat.TRANSPARENT;
            default:
                return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Rebuilds the triangle so it always fills the new bounds.
        updatePath(bounds);
    }
}
