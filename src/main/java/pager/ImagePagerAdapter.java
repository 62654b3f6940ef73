/*
 * A FragmentStatePagerAdapter whose pages are PageHolders built from a copied list of photos.
 * instantiateItem attaches the shared dismiss listener and records each live page by position, and
 * destroyItem forgets it, so getPage sees only pages that exist now. POSITION_NONE forces every
 * page to be rebuilt after setPhotos.
 */
package pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import model.PhotoItem;
import page.PageHolder;
import viewer.DismissListener;

/**
 * The pages of ImageSwitcherActivity, one PageHolder a photo. setPhotos replaces the list and
 * rebuilds every page, so deleted photos drop out.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private final int placeholderId;
    private final List<PhotoItem> photos = new ArrayList<>();
    /**
     * Indexed by adapter position; it holds only pages between instantiateItem and destroyItem.
     */
    private final SparseArray<PageHolder> pages = new SparseArray<>();
    private DismissListener dismissListener;

    public ImagePagerAdapter(FragmentManager fm, int placeholderId) {
        // Only the page on screen is resumed; the neighbouring pages are created but stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.placeholderId = placeholderId;
    }

    /**
     * Only pages instantiated afterwards receive it; pages already made keep the listener they
     * had.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setPhotos(List<PhotoItem> newPhotos) {
        photos.clear();
        // The list is copied, so later changes to the caller's list don't reach the pager until
        // setPhotos is called again.
        photos.addAll(newPhotos);
        notifyDataSetChanged();
    }

    /** The page shown for position, or null while it isn't made. */
    public PageHolder getPage(int position) {
        return pages.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return PageHolder.newInstance(photos.get(position), placeholderId);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment restored from saved state instead of calling getItem.
        // Attaching the listener here covers both cases.
        PageHolder page = (PageHolder) super.instantiateItem(container, position);
        page.setDismissListener(dismissListener);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as changed makes notifyDataSetChanged destroy and recreate all
        // pages, so a deleted photo's page does not remain.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return photos.size();
    }
}
