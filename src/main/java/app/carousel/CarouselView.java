/*
 * Builds a fixed layout once in the constructor: the cards go into a horizontal LinearLayout
 * inside a HorizontalScrollView that fills this view's width. The row wraps its content, so the
 * cards' total width decides how far it scrolls.
 */
package app.carousel;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import app.model.ElementPosition;
import app.ui.ViewUtils;

/**
 * A row of cards (the element's built children) that scrolls sideways.
 */
public class CarouselView extends RelativeLayout {
    public CarouselView(Context context, ElementPosition element, List<android.view.View> views) {
        super(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // horizontalGap is in dp and becomes every card's right margin, the last one's too; no
        // grid means no gap.
        int gap = (int) ViewUtils.dpToPx(element.grid != null ? element.grid.horizontalGap : 0);
        for (android.view.View view : views) {
            // Null entries are skipped without leaving a gap.
            if (view == null) continue;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = gap;
            row.addView(view, params);
        }
        scroll.addView(row);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
