// Stand-in for the PhotoDraweeView library's attacher (me.relex:photodraweeview, not served), in the
// package the app names. It zooms and pans an ImageView through its image matrix: pinch and drag go
// through app.touch.ScaleDragDetector, double and single taps through app.touch.PhotoGestureListener.
package com.telbeno.wac.utils.custom.multipleimageupload.photodraweeview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.touch.GestureCallback;
import app.touch.OnOutsidePhotoTapListener;
import app.touch.OnViewTapListener;
import app.touch.PhotoGestureListener;
import app.touch.ScaleDragDetector;

public class PhotoViewAttacher implements GestureCallback, View.OnTouchListener {
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleDragDetector scaleDragDetector;
    private final GestureDetector gestureDetector;
    private final float minimumScale = 1.0f;
    private final float mediumScale = 1.75f;
    private final float maximumScale = 3.0f;
    private OnViewTapListener onViewTapListener;
    private OnOutsidePhotoTapListener onOutsidePhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDragDetector = new ScaleDragDetector(imageView.getContext(), this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new PhotoGestureListener(this));
        imageView.setOnTouchListener(this);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    /** The current zoom: the matrix's x scale. */
    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale around (focalX, focalY); animate is taken as a plain jump here. */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        float clamped = Math.max(minimumScale, Math.min(maximumScale, scale));
        float factor = clamped / getScale();
        matrix.postScale(factor, factor, focalX, focalY);
        apply();
    }

    /** Where the image is drawn in the view, or null without an image. */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public OnOutsidePhotoTapListener getOnOutsidePhotoTapListener() {
        return onOutsidePhotoTapListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean tapped = gestureDetector.onTouchEvent(event);
        return scaleDragDetector.processTouch(event) || tapped;
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        setScale(getScale() * scaleFactor, focusX, focusY, false);
    }

    /**
     * The fling is ignored, whereas the library's attacher keeps the image moving with a scroller.
     */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The translation is not bounded, so the image can be dragged off the view, whereas the
        // library's attacher keeps it within its edges.
        matrix.postTranslate(dx, dy);
        apply();
    }

    @Override
    public void onScaleEnd() {
    }

    private void apply() {
        imageView.setImageMatrix(matrix);
    }
}
