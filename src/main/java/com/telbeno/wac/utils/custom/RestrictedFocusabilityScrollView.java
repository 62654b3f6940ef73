/*
 * Keeps its scroll position when focus moves between children.
 */
package com.telbeno.wac.utils.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that does not jump to a child when the child takes focus (a deduction field
 * gaining focus as rows are added or removed); it scrolls only when the screen asks it to.
 */
public class RestrictedFocusabilityScrollView extends NestedScrollView {

    public RestrictedFocusabilityScrollView(Context context) {
        super(context);
    }

    public RestrictedFocusabilityScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // NestedScrollView scrolls by this delta to bring a child's rectangle into view. Returning
        // zero means neither focus changes nor requests to show a child rectangle move the scroll
        // position; touch scrolling and explicit scroll calls still work.
        return 0;
    }
}
