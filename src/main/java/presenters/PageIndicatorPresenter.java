/*
 * Narrows Presenter to an InkPageIndicator; all scroll and shake behaviour is inherited unchanged.
 */
package presenters;

import com.telbeno.wac.utils.custom.onboarding_intro.InkPageIndicator;

import presentation.Presenter;

/**
 * Presenter of the onboarding PageIndicator control.
 */
public class PageIndicatorPresenter extends Presenter {
    public PageIndicatorPresenter(InkPageIndicator view) {
        super(view);
    }
}
