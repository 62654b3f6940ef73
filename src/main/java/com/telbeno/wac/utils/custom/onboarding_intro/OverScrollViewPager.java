/*
 * Wraps a SlidePager that fills the frame and sees every touch before the pager does. It stores
 * the x position on down. On up, if the finger has moved left by more than four times the touch
 * slop while the pager is on its last page, it calls ScrollEndListener.onEnd. Every event still
 * goes on to the pager, so normal paging is unaffected.
 */
package com.telbeno.wac.utils.custom.onboarding_intro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import listeners.ScrollEndListener;
import slides.SlidePager;

/**
 * Holds the onboarding SlidePager and reports a drag past the last page to its ScrollEndListener.
 */
public class OverScrollViewPager extends FrameLayout {
    private final SlidePager slidePager;
    private ScrollEndListener overScrollListener;
    private float downX;

    public OverScrollViewPager(Context context) {
        this(context, null);
    }

    public OverScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        slidePager = new SlidePager(context);
        // A unique id lets ViewPager save and restore its state and lets fragment pager adapters
        // find their pages.
        slidePager.setId(generateViewId());
        addView(slidePager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SlidePager getOverScrollView() {
        return slidePager;
    }

    public void setOverScrollListener(ScrollEndListener listener) {
        overScrollListener = listener;
    }

    private boolean onLastPage() {
        return slidePager.getAdapter() != null
                && slidePager.getCurrentItem() == slidePager.getAdapter().getCount() - 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // With a scaled touch slop of 24 px, the finger must end more than 96 px to the
                // left of where it went down.
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
                if (onLastPage() && downX - ev.getX() > slop && overScrollListener != null) {
                    overScrollListener.onEnd();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
