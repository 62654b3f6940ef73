// Stand-in for the PhotoDraweeView library's view (me.relex:photodraweeview, not served), in the
// package the app names: a zoomable ImageView (see PhotoViewAttacher) instead of Fresco's drawee.
package com.telbeno.wac.utils.custom.multipleimageupload.photodraweeview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoDraweeView extends AppCompatImageView {
    private final PhotoViewAttacher attacher;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    /** The image's own width, or the view's when it has none. */
    public float getImageWidth() {
        Drawable drawable = getDrawable();
        return drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
    }

    public float getImageHeight() {
        Drawable drawable = getDrawable();
        return drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
    }

    /** The view's centre on screen. */
    public float getCenterX() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[0] + getWidth() / 2f;
    }

    public float getCenterY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1] + getHeight() / 2f;
    }

    /** Zooms the image by 1 plus the larger offset around the view's centre. */
    public void setZoomOffset(float offsetX, float offsetY) {
        attacher.setScale(1 + Math.max(offsetX, offsetY), getWidth() / 2f, getHeight() / 2f, false);
    }
}
