/*
 * Builds a PopupWindow that holds a vertical stack: an optional arrow over the inflated content,
 * configured through Builder. The constructor does all the building and runs onBind, so findView
 * works from that callback on. show then places the window centred under the anchor. The window is
 * not focusable, and outside touches dismiss it only when it is cancelable.
 */
package app.ui.tooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.util.Consumer;

/**
 * A tooltip under an anchor view: the layout layoutResId on a rounded background of
 * backgroundColor, with an arrow pointing at the anchor. onBind runs once the layout is
 * inflated; findView looks views up in it. A cancelable tooltip also closes on a touch outside.
 */
public class PopupController {
    private final Builder builder;
    private final PopupWindow window;
    private final View content;

    private PopupController(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        // Gravity places the arrow and content across the column; the default centres the arrow
        // over the content.
        frame.setGravity(builder.gravity);
        // Adding the arrow first puts it above the content, between the anchor and the content.
        if (builder.arrow) {
            ImageView arrow = new ImageView(context);
            arrow.setImageDrawable(new TriangleDrawable(builder.backgroundColor, 1));
            frame.addView(arrow, new LinearLayout.LayoutParams((int) builder.arrowWidth, (int) builder.arrowHeight));
        }
        // Inflating with the frame as parent but not attached gives the layout root LinearLayout
        // params before it is added below the arrow.
        content = LayoutInflater.from(context).inflate(builder.layoutResId, frame, false);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(8 * density);
        content.setBackground(background);
        frame.addView(content);
        // The last argument, false, makes the window non-focusable, so it does not take key input
        // from the screen.
        window = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A transparent background leaves only the rounded content and the arrow visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(builder.cancelable);
        // Runs last so the content is already inflated and findView works, but before show, so
        // views can be filled in before they appear.
        if (builder.onBind != null) builder.onBind.accept(this);
    }

    public View findView(int id) {
        return content.findViewById(id);
    }

    public void show() {
        // Without an anchor, or with one not attached to a window, there is no token to show
        // against, so the call does nothing.
        if (builder.anchor == null || builder.anchor.getWindowToken() == null) return;
        int[] at = new int[2];
        builder.anchor.getLocationInWindow(at);
        // Measuring unconstrained gives the popup's natural width, which is needed before showing
        // in order to centre it.
        window.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = window.getContentView().getMeasuredWidth();
        // Example: an anchor at x 100 that is 200 wide, with a popup 300 wide, gives x = 100 +
        // (200-300)/2 = 50; a negative x is clamped to 0.
        int x = at[0] + (builder.anchor.getWidth() - width) / 2;
        // The popup's top sits verticalOffset px below the anchor's bottom edge.
        int y = at[1] + builder.anchor.getHeight() + builder.verticalOffset;
        window.showAtLocation(builder.anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }

    public void dismiss() {
        if (window.isShowing()) window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        /**
         * layoutResId has no default layout, so it must be set before build; the background
         * defaults to opaque white.
         */
        private int verticalOffset, backgroundColor = 0xFFFFFFFF, layoutResId, gravity = Gravity.CENTER_HORIZONTAL;
        private boolean cancelable = true, arrow = true;
        /**
         * Arrow sizes are in px and are cast to int when laid out.
         */
        private float arrowWidth = 30, arrowHeight = 15, maxWidth;
        private Consumer<PopupController> onBind;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder verticalOffset(int offset) {
            this.verticalOffset = offset;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder layoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder arrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder arrowWidth(float width) {
            this.arrowWidth = width;
            return this;
        }

        public Builder arrowHeight(float height) {
            this.arrowHeight = height;
            return this;
        }

        /** Kept for the layout's own maximum; the content wraps its layout. */
        public Builder maxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder onBind(Consumer<PopupController> onBind) {
            this.onBind = onBind;
            return this;
        }

        public PopupController build() {
            return new PopupController(this);
        }
    }
}
