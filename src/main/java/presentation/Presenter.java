/*
 * A base presenter that wraps one view of the onboarding screen. onScroll hands the view and the
 * scroll offset to an optional ViewPager.PageTransformer, so a subclass or caller decides the
 * animation. showError runs a short horizontal shake on the same view.
 */
package presentation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Wraps one control of the onboarding screen. While the pager scrolls it hands the control and
 * the scroll offset to its transformer (if one is set); showError shakes the control.
 */
public class Presenter {
    protected final View view;
    private ViewPager.PageTransformer pageTransformer;

    public Presenter(View view) {
        this.view = view;
    }

    public void setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    /**
     * Called on each scroll step with the offset of the current page (0 to 1).
     */
    public void onScroll(float positionOffset) {
        if (pageTransformer != null && view != null) {
            // The offset, from 0 to 1, is passed where the transformer expects a page position.
            pageTransformer.transformPage(view, positionOffset);
        }
    }

    public void showError() {
        if (view == null) return;
        // 12 dp in pixels: at density 3.0 the step is 36 px.
        float step = 12 * view.getResources().getDisplayMetrics().density;
        // The three 60 ms moves go right, left and back to 0. Each starts in the end action of the
        // one before, so the whole shake takes 180 ms and ends where it began.
        view.animate().translationX(step).setDuration(60).withEndAction(
                () -> view.animate().translationX(-step).setDuration(60).withEndAction(
                        () -> view.animate().translationX(0).setDuration(60))).start();
    }
}
