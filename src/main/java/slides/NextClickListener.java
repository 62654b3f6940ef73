/*
 * A click handler for the next button that shakes the given presenter's view and then asks the
 * activity to show its permissions message.
 */
package slides;

import android.view.View;

import com.telbeno.wac.utils.custom.onboarding_intro.MaterialIntroActivity;

import presentation.Presenter;

/**
 * The next button's handler while the current slide still waits for a permission: it shakes the
 * button and shows the permissions message.
 */
public class NextClickListener implements View.OnClickListener {
    private final MaterialIntroActivity activity;
    private final Presenter nextPresenter;

    public NextClickListener(MaterialIntroActivity activity, Presenter nextPresenter) {
        this.activity = activity;
        this.nextPresenter = nextPresenter;
    }

    @Override
    public void onClick(View v) {
        // The shake is started before the message, so both run together.
        nextPresenter.showError();
        activity.showPermissionsMessage();
    }
}
