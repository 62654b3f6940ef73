/*
 * Bundles a context and a view into one pair whose references never change.
 */
package adapters;

import android.content.Context;
import android.view.View;

/** Holds the album screen's animator view together with its context. */
public class AnimatorHolder {

    public final Context context;
    public final View view;

    public AnimatorHolder(Context context, View view) {
        this.context = context;
        this.view = view;
    }
}
