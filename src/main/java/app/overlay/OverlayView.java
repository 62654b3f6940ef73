/*
 * Draws a dimmed layer over the window with a transparent circle around the element, and adds the
 * step's view below the element when the builder has a spec. Attaching marks it active and calls
 * onOpen then onStateChange(true); close removes it once and, when asked, calls
 * onStateChange(false) then onClose.
 */
package app.overlay;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.ViewFactory;
import app.ui.ViewUtils;

/**
 * A coachmark: the window dimmed except a circle around the element, with the step's content
 * below it. A tap closes it.
 */
public class OverlayView extends FrameLayout {
    public static class OverlayListener {
        public void onOpen(OverlayView view) {
        }

        public void onClose(OverlayView view) {
        }

        public void onStateChange(OverlayView view, boolean state) {
        }
    }

    private final OverlayBuilder builder;
    private final OverlayListener listener;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean active;

    public OverlayView(Activity activity, ViewGroup decorView, ViewGroup contentView, OverlayBuilder builder, OverlayListener listener) {
        super(activity);
        this.builder = builder;
        this.listener = listener;
        // FrameLayout skips onDraw otherwise, and neither the dim nor the circle would be drawn.
        setWillNotDraw(false);
        // CLEAR needs the view's own software buffer so the cleared circle shows the window
        // beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (builder.spec != null) {
            View content = ViewFactory.buildView(activity, builder.spec.root, builder.spec, builder.listener, false, false);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // 8 dp below the element's bottom edge: an element ending at 400 px on a density-2
            // screen puts the content at 416 px.
            params.topMargin = builder.elementRect.bottom + (int) ViewUtils.dpToPx(8);
            addView(content, params);
        }
        setOnClickListener(v -> close(true));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        active = true;
        if (listener != null) {
            listener.onOpen(this);
            listener.onStateChange(this, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha 160 of 255 dims the window while leaving it visible; children draw after onDraw,
        // so the content stays above the dim.
        canvas.drawColor(Color.argb(160, 0, 0, 0));
        float r = ViewUtils.dpToPx(builder.radius);
        canvas.drawCircle(builder.elementRect.exactCenterX(), builder.elementRect.exactCenterY(), r, clear);
        super.onDraw(canvas);
    }

    public boolean isActive() {
        return active;
    }

    public void close(boolean notify) {
        // A second call, or one before the view is attached, does nothing.
        if (!active) return;
        active = false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (notify && listener != null) {
            listener.onStateChange(this, false);
            listener.onClose(this);
        }
    }
}
