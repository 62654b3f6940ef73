/*
 * Watches touches in onInterceptTouchEvent and takes over the stream once the finger has moved
 * vertically past the touch slop. onTouchEvent then shifts the first child and decides what
 * happens on release. Both methods share downY and dragging, which are reset on each ACTION_DOWN.
 */
package com.telbeno.wac.utils.custom.multipleimageupload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import viewer.DismissListener;

/**
 * The frame of one full-screen photo. When drag-dismiss is on, a vertical drag moves the photo;
 * released past a quarter of the height it tells the DismissListener, else it springs back.
 */
public class DragDismissFrameLayout extends FrameLayout {

    /**
     * On by default; when off, both touch methods hand every event to FrameLayout.
     */
    private boolean dragDismiss = true;
    private DismissListener dismissListener;
    private final int touchSlop;
    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; all drag offsets are measured from
     * it.
     */
    private float downY;
    private boolean dragging;

    public DragDismissFrameLayout(Context context) {
        this(context, null);
    }

    public DragDismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragDismiss(boolean dragDismiss) {
        this.dragDismiss = dragDismiss;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Multi-touch gestures, such as a pinch on the photo, are left to the children.
        if (!dragDismiss || ev.getPointerCount() > 1) {
            return super.onInterceptTouchEvent(ev);
        }
        // Every gesture starts undragged. Only a vertical move beyond touchSlop, up or down,
        // switches to dragging; horizontal movement never does.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
            dragging = true;
        }
        // Returning true takes the rest of the gesture from the child, so later events go to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragDismiss) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 0) {
                    // Only the first child moves; any other children stay in place.
                    getChildAt(0).setTranslationY(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Dismissing needs a drag of more than a quarter of the height in either
                // direction, e.g. over 500 px in a 2000 px view. A shorter drag, or any drag with
                // no listener set, animates the child back to 0.
                if (Math.abs(dy) > getHeight() / 4f && dismissListener != null) {
                    dismissListener.onDismiss();
                } else if (getChildCount() > 0) {
                    getChildAt(0).animate().translationY(0).start();
                }
                return true;
            default:
                // Other actions, including ACTION_DOWN when no child took it, are consumed so the
                // gesture keeps arriving here.
                return true;
        }
    }
}
