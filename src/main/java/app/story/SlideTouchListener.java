/*
 * Turns touches on a story slide into navigation calls on the fragment's StoryControls listener.
 * Every event goes first to a GestureDetector, whose inner listener sorts it. A single tap goes to
 * handleTouchUp, which picks the next or previous slide by which half was tapped. A fling picks
 * the next or previous story, closes, or runs the slide's button action, and a long press pauses.
 * The long-press flag lives on the fragment: onLongPress sets it, and onTouch clears it on
 * finger-up, where the paused story and video resume.
 */
package app.story;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SlideTouchListener implements View.OnTouchListener {
    private final StorySlideFragment fragment;
    private final String slideType;
    public GestureDetector gestureDetector;

    public SlideTouchListener(StorySlideFragment fragment, String slideType) {
        this.fragment = fragment;
        this.slideType = slideType;
        this.gestureDetector = new GestureDetector(fragment.getContext(), new GestureListener());
    }

    /**
     * Splits the slide in half by the image view's width for IMAGE slides or the video container's
     * width for VIDEO slides, and a tap right of the middle goes forward. Other types keep a width
     * of 0, so any tap with x above 0 counts as right. Example: on a 1080-px image, a tap at x=700
     * is past 540 and calls nextSlide.
     */
    public final void handleTouchUp(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float leftControlWidth = 0;
            if (slideType != null && slideType.equals("IMAGE")) {
                leftControlWidth = fragment.imageView.getWidth();
            } else if (slideType != null && slideType.equals("VIDEO")) {
                leftControlWidth = fragment.videoContainer.getWidth();
            }

            if (event.getX() > leftControlWidth / 2) {
                StorySlideFragment.getListener(fragment).nextSlide();
            } else {
                StorySlideFragment.getListener(fragment).previousSlide();
            }
        }
    }

    /**
     * Always returns true so the view keeps getting the rest of the gesture after ACTION_DOWN. The
     * resume on finger-up runs only after a long press, so plain taps and flings never call
     * resumeStory.
     */
    public boolean onTouch(View touchedView, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (StorySlideFragment.isLongPressed(fragment)) {
                StorySlideFragment.getListener(fragment).resumeStory();
                if (slideType != null && slideType.equals("VIDEO")) {
                    fragment.videoPlayer.play();
                }
                StorySlideFragment.setLongPressed(fragment, false);
            }
        }
        return true;
    }

    public final void advanceStory() {
        StorySlideFragment.getListener(fragment).nextStory();
    }

    public final void retreatStory() {
        StorySlideFragment.getListener(fragment).showPreviousStory();
    }

    public final void dismissStory() {
        StorySlideFragment.getListener(fragment).closeStory();
    }

    public final void performAction() {
        StorySlideFragment.getListener(fragment).onButtonClick();
    }

    public static void invokeTouchUp(SlideTouchListener touchListener, MotionEvent event) {
        touchListener.handleTouchUp(event);
    }

    public static void invokeRetreat(SlideTouchListener touchListener) {
        touchListener.retreatStory();
    }

    public static void invokeAdvance(SlideTouchListener touchListener) {
        touchListener.advanceStory();
    }

    public static void invokeDismiss(SlideTouchListener touchListener) {
        touchListener.dismissStory();
    }

    public static void invokeAction(SlideTouchListener touchListener) {
        touchListener.performAction();
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * A fling counts as horizontal only when its x travel beats its y travel and both the
         * distance and the x speed exceed 100; otherwise it may still count as vertical on y
         * alone. Example: dx=-250, dy=40, vx=-900 advances the story; dx=30, dy=300, vy=800
         * dismisses. Returns false when neither test passes.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int iSwipeMinDistance = 100;
            int iSwipeMinVelocity = iSwipeMinDistance;
            float deltaX = e2.getX() - e1.getX();
            float deltaY = e2.getY() - e1.getY();
            if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > iSwipeMinDistance && Math.abs(velocityX) > iSwipeMinVelocity) {
                // Horizontal: left or right
                if (deltaX > 0) {
                    invokeRetreat(SlideTouchListener.this);
                } else {
                    invokeAdvance(SlideTouchListener.this);
                }
                return true;
            }
            if (Math.abs(deltaY) > iSwipeMinDistance && Math.abs(velocityY) > iSwipeMinVelocity) {
                // Vertical: up or down
                if (deltaY > 0) {
                    invokeDismiss(SlideTouchListener.this);
                } else {
                    invokeAction(SlideTouchListener.this);
                }
                return true;
            }
            return false;
        }


        /**
         * Sets the flag before pausing so the next ACTION_UP in onTouch knows to resume.
         */
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
            StorySlideFragment.setLongPressed(fragment, true);
            if (slideType != null && slideType.equals("VIDEO")) {
                fragment.videoPlayer.pause();
            }
            StorySlideFragment.getListener(fragment).pauseStory();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            invokeTouchUp(SlideTouchListener.this, e);
            return super.onSingleTapUp(e);
        }
    }
}
