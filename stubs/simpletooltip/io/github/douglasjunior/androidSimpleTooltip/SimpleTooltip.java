// Stand-in for android-simple-tooltip (not served on Maven Central): a tooltip the app builds with
// an anchor, a text and a content layout, shown in a PopupWindow next to the anchor. Written from
// the app's calls; not the library's code.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Only TOP moves the popup, shifting it up by twice the anchor's height; START, END and any other
 * gravity open below the anchor, while the library places the tooltip on the side the gravity
 * names.
 */
public class SimpleTooltip {

    private final PopupWindow popup;
    private final View anchor;
    private final int gravity;

    private SimpleTooltip(Builder builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
        TextView text = content.findViewById(builder.textId);
        if (text != null) {
            text.setText(builder.text);
        }
        // No arrow is drawn here, only a flat color background, while the library draws an arrow
        // pointing at the anchor by default.
        content.setBackground(new ColorDrawable(builder.backgroundColor));
        int width = builder.maxWidth > 0 ? (int) builder.maxWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        popup = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
    }

    public void show() {
        if (gravity == Gravity.TOP) {
            popup.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
        } else {
            popup.showAsDropDown(anchor);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private int backgroundColor;
        private int layoutId;
        private int textId;
        private float maxWidth;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder contentView(int layoutId, int textId) {
            this.layoutId = layoutId;
            this.textId = textId;
            return this;
        }

        public Builder maxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** The library animates the tooltip; this stand-in does not. */
        public Builder animated(boolean animated) {
            return this;
        }

        /** The library draws a highlight around the anchor; this stand-in does not. */
        public Builder highlightShape(int highlightShape) {
            return this;
        }

        /** The library can dim the screen behind the tooltip; this stand-in never does. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
