/*
 * Narrows Presenter to an ImageButton; all scroll and shake behaviour is inherited unchanged.
 */
package presenters;

import android.widget.ImageButton;

import presentation.Presenter;

/**
 * Presenter of the onboarding SkipButton control.
 */
public class SkipButtonPresenter extends Presenter {
    public SkipButtonPresenter(ImageButton view) {
        super(view);
    }
}
