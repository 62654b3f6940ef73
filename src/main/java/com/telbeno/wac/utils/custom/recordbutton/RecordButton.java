/*
 * Turns raw touches into press, hold and release callbacks. On down it posts holdRunnable to the
 * view's message queue with a delay. Up or cancel removes it, so onHold fires only when the finger
 * stays down for the full delay.
 */
package com.telbeno.wac.utils.custom.recordbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A press-and-hold button. Touching it calls onPress; keeping it pressed for HOLD_MILLIS calls
 * onHold; lifting the finger calls onRelease. The WAC out button uses it so that a hold is asked
 * for before a shift ends.
 */
public class RecordButton extends AppCompatImageView {

    public static final long HOLD_MILLIS = 500;

    private RecordListener recordListener;
    private final Runnable holdRunnable = () -> {
        if (recordListener != null) {
            recordListener.onHold();
        }
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, the view behaves as an ordinary clickable image.
        if (recordListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recordListener.onPress();
                postDelayed(holdRunnable, HOLD_MILLIS);
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(holdRunnable);
                recordListener.onRelease();
                // Keeps click listeners and accessibility click handling working, because the
                // touch is consumed here.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture stops the pending hold but does not call onRelease.
                removeCallbacks(holdRunnable);
                return true;
            // Moves and other actions are consumed so that the gesture stays with this view.
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
