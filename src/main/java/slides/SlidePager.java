/*
 * A ViewPager whose touch handling goes through blocked() first. When paging is off every touch is
 * swallowed. When right swiping is disallowed, a move to the left of the touch-down point is
 * swallowed, so a drag toward the next page has no effect, while navigation done in code still
 * works.
 */
package slides;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The onboarding pager. Paging can be switched off, and swiping on to the next page can be
 * blocked while the current slide waits for a permission.
 */
public class SlidePager extends ViewPager {
    private boolean pagingEnabled = true;
    private boolean swipingRightAllowed = true;
    private float downX;

    public SlidePager(Context context) {
        super(context);
    }

    public SlidePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideBuilder(SlideBuilder builder) {
        // Registers the builder for all page change events, so its presenters and listeners follow
        // the pager.
        addOnPageChangeListener(builder);
    }

    public int getPreviousItem() {
        // Clamped at 0, so on the first page this returns 0, not -1.
        return Math.max(0, getCurrentItem() - 1);
    }

    public void moveNext() {
        // Scrolls with animation; past the last page ViewPager keeps the index at the last item.
        setCurrentItem(getCurrentItem() + 1, true);
    }

    public void setSwipingRightAllowed(boolean allowed) {
        swipingRightAllowed = allowed;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    private boolean blocked(MotionEvent ev) {
        if (!pagingEnabled) return true;
        // The touch-down x is recorded so that later moves can be compared with it. When paging is
        // off this line is skipped.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        // A finger moving left drags toward the next page. With a touch-down at 300, a move to 250
        // is blocked, and a move to 350 is not.
        return !swipingRightAllowed && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() < downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // blocked runs first on every event, so downX is set even when the event is then passed to
        // ViewPager.
        return !blocked(ev) && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A blocked event returns false and never reaches ViewPager, so no drag starts from it.
        return !blocked(ev) && super.onTouchEvent(ev);
    }
}
