/*
 * A single-method callback, so a lambda can implement it.
 */
package listeners;

/**
 * Told of every scroll step of the onboarding pager.
 */
public interface PageScrollListener {
    void onPageScrolled(int position, float positionOffset);
}
