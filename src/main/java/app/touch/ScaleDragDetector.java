/*
 * Turns raw touch events into scale, drag and fling callbacks on a GestureCallback. processTouch
 * first feeds the platform ScaleGestureDetector, then updates which pointer is tracked, then
 * interprets the action using that pointer. This order means the index read in the last step
 * reflects the current event. A drag starts only after the finger has moved at least the system
 * touch slop. A fling is reported on release when the tracked velocity reaches the system minimum.
 */
package app.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

public class ScaleDragDetector implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureDetector scaleDetector;
    private final GestureCallback listener;
    private final float minFlingVelocity;
    private final float touchSlop;
    /**
     * Created on each down event and recycled on up or cancel; null between gestures.
     */
    private VelocityTracker velocityTracker;

    private boolean dragging;
    /**
     * -1 means no pointer is down. activePointerIndex is that pointer's index within the current
     * event.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;
    float lastY;
    float lastX;

    public ScaleDragDetector(Context ctx, GestureCallback listener) {
        scaleDetector = new ScaleGestureDetector(ctx,this);
        this.listener = listener;

        final ViewConfiguration configuration = ViewConfiguration.get(ctx);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Reads the tracked pointer, falling back to the first pointer if the stored index isn't valid
     * for this event.
     */
    private float getPointerX(MotionEvent event) {
        try {
            return MotionEventCompat.getX(event, activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    private float getPointerY(MotionEvent event) {
        try {
            return MotionEventCompat.getY(event, activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    private void updatePointers(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                if (pointerId == activePointerId) {
                    // When the tracked finger lifts, tracking moves to the other of the first two
                    // pointers. lastX and lastY are reset to it so the next move doesn't report a
                    // jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                    lastX = MotionEventCompat.getX(event, newPointerIndex);
                    lastY = MotionEventCompat.getY(event, newPointerIndex);
                }
                break;
        }
        // With no pointer down, pointer id 0 is looked up instead.
        activePointerIndex = MotionEventCompat.findPointerIndex(event,
                activePointerId != -1 ? activePointerId : 0);
    }

    private void handleTouchAction(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                lastX = getPointerX(event);
                lastY = getPointerY(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getPointerX(event);
                final float y = getPointerY(event);
                final float dx = x - lastX, dy = y - lastY;
                // Until the slop is passed, lastX and lastY stay at the down point, so the offset
                // is measured from there. With a slop of 8, moves of (3,4) then (6,8) give
                // distances 5 and 10, and only the second starts the drag. That first reported
                // delta covers the whole way from the down point.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (velocityTracker != null) {
                        lastX = getPointerX(event);
                        lastY = getPointerY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity is greater than minVelocity,
                        // perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are passed negated. A fling needs either axis alone, not
                            // the combined speed, to reach the minimum.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
    }


    public boolean processTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        final int action = MotionEventCompat.getActionMasked(event);
        updatePointers(action, event);
        handleTouchAction(action, event);
        // Always reports the event as handled.
        return true;
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        final float scaleFactor = detector.getScaleFactor();

        // NaN or infinite factors never reach the listener. Returning false also makes
        // ScaleGestureDetector keep measuring against the last accepted span.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }

        listener.onScale(scaleFactor, detector.getFocusX(),
                detector.getFocusY());

        // Returning true makes the detector measure the next factor from this span, so each
        // callback carries an incremental factor.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Scale Begin

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        listener.onScaleEnd();
    }

    public boolean isScaleInProgress() {
        return scaleDetector.isInProgress();
    }

    public boolean isDragging() {
        return dragging;
    }

}
