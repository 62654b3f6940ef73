/*
 * Handles double and single taps for a photo view attacher. A double tap steps the zoom through
 * medium, maximum and minimum scale around the tap point. A confirmed single tap is reported
 * either as a position relative to the displayed image or as a raw tap outside it.
 */
package app.touch;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telbeno.wac.utils.custom.multipleimageupload.photodraweeview.PhotoViewAttacher;

/**
 * 触碰手势监听
 */
public class PhotoGestureListener implements GestureDetector.OnDoubleTapListener {

    /**
     * 图像实例
     */
    private PhotoViewAttacher photoView;

    public PhotoGestureListener(PhotoViewAttacher photoView) {
        setPhotoView(photoView);
    }

    /**
     * 双击事件处理
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (photoView == null) {
            return false;
        }

        try {
            float scale = photoView.getScale();
            float x = e.getX();
            float y = e.getY();

            // Cycles by the current scale. With minimum 1, medium 2 and maximum 3, scale 1.5 goes
            // to 2, 2.5 goes to 3, and 3 goes back to 1.
            if (scale < photoView.getMediumScale()) {
                photoView.setScale(photoView.getMediumScale(), x, y, true);
            } else if (scale >= photoView.getMediumScale() && scale < photoView.getMaximumScale()) {
                photoView.setScale(photoView.getMaximumScale(), x, y, true);
            } else {
                photoView.setScale(photoView.getMinimumScale(), x, y, true);
            }

        } catch (Exception e1) {
            // Zoom failures are ignored
        }

        // Returns true even when setScale threw, so the double tap is still consumed.
        return true;
    }

    /**
     * 双击之后的单击事件
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the events inside a double tap unhandled here.
        return false;
    }

    /**
     * 单击事件
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (photoView == null) {
            return false;
        }

        ImageView imageView = photoView.getImageView();

        // Taps are reported only while the view itself is neither translated on X nor scaled on X;
        // otherwise the method returns false.
        if (null != imageView &&
                imageView.getTranslationX() == 0 && imageView.getScaleX() == 1) {
            // Check to see if the user tapped on the photo
            if (null != photoView.getOnViewTapListener()) {
                final RectF displayRect = photoView.getDisplayRect();

                if (null != displayRect) {
                    final float x = e.getX(), y = e.getY();
                    // Check to see if the user tapped on the photo
                    if (displayRect.contains(x, y)) {
                        // Turns the tap into a fraction of the displayed image: with left 100 and
                        // width 400, a tap at x 300 gives 0.5.
                        float xResult = (x - displayRect.left)
                                / displayRect.width();
                        float yResult = (y - displayRect.top)
                                / displayRect.height();
                        photoView.getOnViewTapListener().onViewTap(imageView,
                                xResult, yResult);
                        return true;
                    }
                }
            }

            // Not dealing with photo, try outside
            if (null != photoView.getOnOutsidePhotoTapListener()) {

                // Outside taps pass raw view coordinates, not fractions.
                photoView.getOnOutsidePhotoTapListener().onOutsidePhotoTap(imageView,
                        e.getX(), e.getY());
                return true;
            }

        }

        return false;
    }

    public void setPhotoView(PhotoViewAttacher photoView) {
        this.photoView = photoView;
    }
}
