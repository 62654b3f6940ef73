/*
 * A FragmentStatePagerAdapter over a list of PageType slides that are added in order. Besides the
 * paging callbacks it answers whether a position is last or still needs action. It also stores the
 * current index, which SlideNavigator updates from the same package.
 */
package slides;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the onboarding slides in the order they were added, and the index the pager is on.
 */
public class SlideAdapter extends FragmentStatePagerAdapter {
    private final List<PageType> pages = new ArrayList<>();
    private int currentIndex;

    public SlideAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance added with add(), not a new one.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public void add(PageType page) {
        pages.add(page);
        // Notifying keeps the pager's count in step with the list after each slide is added.
        notifyDataSetChanged();
    }

    public PageType getPage(int position) {
        return pages.get(position);
    }

    public boolean isLastPage(int position) {
        // With three slides, only position 2 is last; with none, only -1 would be.
        return position == pages.size() - 1;
    }

    /**
     * A slide has its own action while it still asks something of the user.
     */
    public boolean hasCurrentSlideAction(int position) {
        return needsAction(position);
    }

    public boolean needsAction(int position) {
        PageType page = pages.get(position);
        // A slide needs action while it needs a permission or is not complete. For a plain
        // PageType both answers rule that out, so this is false.
        return page.needsPermission() || !page.isComplete();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Package-private, so only code in the slides package, such as SlideNavigator, moves the
     * index.
     */
    void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
