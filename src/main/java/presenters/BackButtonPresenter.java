/*
 * Narrows Presenter to an ImageButton; all scroll and shake behaviour is inherited unchanged.
 */
package presenters;

import android.widget.ImageButton;

import presentation.Presenter;

/**
 * Presenter of the onboarding BackButton control.
 */
public class BackButtonPresenter extends Presenter {
    public BackButtonPresenter(ImageButton view) {
        super(view);
    }
}
