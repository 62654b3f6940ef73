/*
 * Abstract base for media views whose subclasses implement setState for a dialog's expanded or
 * collapsed mode and may hold muteButton.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A media view that follows its dialog's expanded or collapsed state and has a mute button.
 */
public abstract class StateView extends FrameLayout {
    public View muteButton;

    public StateView(Context context) {
        super(context);
    }

    public abstract void setState(Boolean expanded);
}
