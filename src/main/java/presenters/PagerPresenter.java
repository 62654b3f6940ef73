/*
 * Narrows Presenter to a SlidePager; all scroll and shake behaviour is inherited unchanged.
 */
package presenters;

import slides.SlidePager;

import presentation.Presenter;

/**
 * Presenter of the onboarding Pager control.
 */
public class PagerPresenter extends Presenter {
    public PagerPresenter(SlidePager view) {
        super(view);
    }
}
