/*
 * Receives scale, fling, drag and scale-end events from ScaleDragDetector.
 */
package app.touch;

public interface GestureCallback {
    void onScale(float scaleFactor, float focusX, float focusY);
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onDrag(float dx, float dy);
    void onScaleEnd();
}
