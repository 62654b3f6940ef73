/*
 * A single-method interface, so a lambda can be passed as the listener.
 */
package app.context;

import android.content.Context;

/**
 * Hears when ContextHolder gets its context.
 */
public interface ContextListener {
    void onContextAttached(Context context);
}
