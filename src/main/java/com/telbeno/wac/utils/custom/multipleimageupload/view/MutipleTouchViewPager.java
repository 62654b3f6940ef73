/*
 * A ViewPager subclass that wraps both touch entry points in a catch for IllegalArgumentException
 * and leaves all paging behaviour to ViewPager.
 */
package com.telbeno.wac.utils.custom.multipleimageupload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that survives multi-touch: a pinch on a zoomable page can hand ViewPager a pointer
 * index it no longer knows, which it reports with IllegalArgumentException; such an event is
 * dropped.
 */
public class MutipleTouchViewPager extends ViewPager {

    public MutipleTouchViewPager(Context context) {
        super(context);
    }

    public MutipleTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the event is neither intercepted nor consumed, so the gesture
            // carries on as if ViewPager had ignored it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The pager's own touch processing gets the same handling.
            return false;
        }
    }
}
