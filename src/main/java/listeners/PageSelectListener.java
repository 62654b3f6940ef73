/*
 * A single-method callback, so a lambda can implement it.
 */
package listeners;

/**
 * Told when the onboarding pager settles on a page.
 */
public interface PageSelectListener {
    void onPageSelected(int position);
}
