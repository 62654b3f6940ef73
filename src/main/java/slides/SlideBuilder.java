/*
 * A single ViewPager.OnPageChangeListener that fans pager events out to registered presenters and
 * listeners. Each registration method returns this for chaining. Scroll steps reach presenters
 * only while the page being left is not the last one, and they always reach the scroll listeners.
 * Selections reach the select listeners.
 */
package slides;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import listeners.PageScrollListener;
import listeners.PageSelectListener;
import presentation.Presenter;

/**
 * Collects the presenters and listeners of the onboarding pager and passes its page events on to
 * them (SlidePager.setSlideBuilder registers it).
 */
public class SlideBuilder implements ViewPager.OnPageChangeListener {
    private final SlideAdapter adapter;
    private final List<Presenter> presenters = new ArrayList<>();
    private final List<PageScrollListener> scrollListeners = new ArrayList<>();
    private final List<PageSelectListener> selectListeners = new ArrayList<>();

    public SlideBuilder(SlideAdapter adapter) {
        this.adapter = adapter;
    }

    public SlideBuilder add(Presenter presenter) {
        presenters.add(presenter);
        return this;
    }

    public SlideBuilder onScroll(PageScrollListener listener) {
        scrollListeners.add(listener);
        return this;
    }

    public SlideBuilder onSelect(PageSelectListener listener) {
        selectListeners.add(listener);
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With 4 slides, scrolling from positions 0 to 2 moves the presenters. At position 3, the
        // last, they get no offset, so the controls keep their last state.
        if (position < adapter.getCount() - 1) {
            // Only the fractional offset reaches presenters, so every presenter animates with the
            // same value.
            for (Presenter presenter : presenters) presenter.onScroll(positionOffset);
        }
        // Listeners get position and offset even on the last page, which is how SlideNavigator
        // keeps the current index right.
        for (PageScrollListener listener : scrollListeners) listener.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        for (PageSelectListener listener : selectListeners) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
