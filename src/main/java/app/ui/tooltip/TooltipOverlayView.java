/*
 * Draws a translucent full-size overlay with a transparent hole around an anchor view, and caches
 * the result in a bitmap. Layout and anchor changes mark the bitmap stale. dispatchDraw rebuilds
 * it lazily and then blits it.
 */
package app.ui.tooltip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import app.util.ViewBoundsUtil;

import com.telbeno.wac.R;

public class TooltipOverlayView extends View {

    private View anchorView;
    private final int overlayColor;
    private final float padding;
    private final float cornerRadius;
    private final int shape;
    private boolean needsRedraw = true;
    private Bitmap overlayBitmap;

    TooltipOverlayView(Context context, View anchorView, int shape, float padding, int overlayColor, float cornerRadius) {
        super(context);
        this.anchorView = anchorView;
        this.padding = padding;
        this.shape = shape;
        this.overlayColor = overlayColor;
        this.cornerRadius = cornerRadius;
    }

    /**
     * Builds the overlay at the current measured size. It returns early while unmeasured, leaving
     * needsRedraw set so the next draw retries.
     */
    private void updateOverlayBitmap() {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (w <= 0 || h <= 0)
            return;
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            // The previous bitmap is recycled before a new one is allocated, which keeps at most
            // one live bitmap per view.
            overlayBitmap.recycle();
        }

        overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBitmap);
        RectF rect = new RectF(0, 0, w, h);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(overlayColor);
        paint.setAntiAlias(true);
        // The alpha from the integer resource overrides whatever alpha overlayColor carried.
        paint.setAlpha(getResources().getInteger(R.integer.simpletooltip_overlay_alpha));
        canvas.drawRect(rect, paint);

        // Cut a transparent hole around the anchor
        paint.setColor(Color.TRANSPARENT);
        // SRC_OUT with a fully transparent source gives zero alpha wherever the shape is drawn,
        // which clears the overlay there.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        RectF anchorRect = ViewBoundsUtil.getViewRect(anchorView);
        RectF view2Rect = ViewBoundsUtil.getViewRect(this);
        // anchor position relative to this view
        float left = anchorRect.left - view2Rect.left;
        float top = anchorRect.top - view2Rect.top;
        RectF holeRect = new RectF(left - padding,
                top - padding,
                left + anchorView.getMeasuredWidth() + padding,
                top + anchorView.getMeasuredHeight() + padding);
        // 1: rectangle, 2: rounded rectangle, otherwise oval
        if (shape == 1) {
            canvas.drawRect(holeRect, paint);
        } else if (shape == 2) {
            canvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawOval(holeRect, paint);
        }
        needsRedraw = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rebuilds when the bitmap is flagged stale, missing or recycled; nothing is drawn while
        // the view is unmeasured.
        if (needsRedraw || overlayBitmap == null || overlayBitmap.isRecycled()) {
            updateOverlayBitmap();
        }
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Marks the bitmap stale only; the rebuild waits for the next dispatchDraw.
        needsRedraw = true;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        needsRedraw = true;
        invalidate();
    }

    public View getAnchorView() {
        return anchorView;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

}
