/*
 * Feeds every touch to a pinch detector and to a tap-and-drag detector, and both change one zoom
 * matrix. The first zoom copies the matrix of the current scale type and switches to MATRIX.
 * Returning to zoom 1 restores that scale type, and a new drawable does the same while zoomed.
 */
package com.telbeno.wac.utils.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can zoom: pinch to zoom, drag to move the zoomed image, double-tap to
 * zoom in or back out to the fitted image.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Zoom limits are relative to the fitted image: 1 is fitted, 4 is four times that size.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    /**
     * Holds the fitted matrix combined with every pinch, tap zoom and drag since then. It is
     * applied only while the scale type is MATRIX.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Current zoom relative to the fitted image; exactly 1 means not zoomed.
     */
    private float zoom = 1f;
    /**
     * The scale type in use before the first zoom, restored when zoom returns to 1.
     */
    private ScaleType fitType;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From the fitted image, a double tap doubles the zoom. When already zoomed, the
                // factor 1/zoom brings the target to 1 (zoom 3 gives a factor of 1/3), and zoomBy
                // then resets.
                zoomBy(zoom > 1f ? 1f / zoom : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags pan only when zoomed and return false otherwise; onTouchEvent still
                // consumes the event.
                if (zoom <= 1f) {
                    return false;
                }
                // Scroll distances are the finger's movement reversed, so negating them makes the
                // image follow the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    /** Multiplies the zoom by factor around (x, y), kept between the fitted image and MAX_ZOOM. */
    private void zoomBy(float factor, float x, float y) {
        // The target is clamped to 1..4. At zoom 3, a pinch factor of 2 gives 4, and a factor of
        // 0.2 gives 1, which resets instead of scaling.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (target == 1f) {
            resetZoom();
            return;
        }
        // Only the step from fitted to zoomed captures the matrix, so pans and scales made
        // afterwards are kept.
        if (zoom == 1f) {
            // Start from the matrix the fitted scale type draws with.
            zoomMatrix.set(getImageMatrix());
            fitType = getScaleType();
            setScaleType(ScaleType.MATRIX);
        }
        // Scaling by target / zoom around the gesture point keeps that point in place, e.g. going
        // from zoom 2 to 4 scales by 2.
        zoomMatrix.postScale(target / zoom, target / zoom, x, y);
        zoom = target;
        setImageMatrix(zoomMatrix);
    }

    /**
     * The zoom matrix is left as it is; the next first zoom overwrites it from the restored scale
     * type.
     */
    private void resetZoom() {
        zoom = 1f;
        if (fitType != null) {
            setScaleType(fitType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image shows fitted; zoom is 0 while the super constructor sets the first one.
        if (zoom > 1f) {
            resetZoom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps the gesture stream coming to this
        // view even when neither detector acts.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
