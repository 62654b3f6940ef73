/*
 * A PageScrollListener that writes the page showing more than half its width into the adapter's
 * current index.
 */
package slides;

import listeners.PageScrollListener;

/**
 * Keeps the adapter's current index on the page the pager shows most of.
 */
public class SlideNavigator implements PageScrollListener {
    private final SlideAdapter adapter;

    public SlideNavigator(SlideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        // At position 2 with offset 0.6 the index becomes 3; at exactly 0.5 it stays 2.
        adapter.setCurrentIndex(positionOffset > 0.5f ? position + 1 : position);
    }
}
