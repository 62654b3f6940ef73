/*
 * Narrows Presenter to a Button; all scroll and shake behaviour is inherited unchanged.
 */
package presenters;

import android.widget.Button;

import presentation.Presenter;

/**
 * Presenter of the onboarding NextButton control.
 */
public class NextButtonPresenter extends Presenter {
    public NextButtonPresenter(Button view) {
        super(view);
    }
}
