package app.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a context and notifies registered listeners whenever a context is attached.
 */
public final class ContextHolder {

  /**
   * Copy-on-write lets attachContext iterate while listeners are added or removed. Adding the same
   * listener twice keeps one entry.
   */
  private final Set<ContextListener> listeners =
      new CopyOnWriteArraySet<ContextListener>();

  /**
   * Volatile so a context attached on one thread is seen by getContext on others.
   */
  private volatile Context context;

  public final Context getContext() {
    return this.context;
  }

  /**
   * Stores the context and passes it to every registered listener.
   *
   * @param context the context to hold
   */
  public final void attachContext(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    // Attaching again, even the same context, notifies every listener again.
    this.context = context;
    for (ContextListener listener : listeners) listener.onContextAttached(context);
  }

  /**
   * Drops the held context.
   */
  public final void clearContext() {
    // Listeners are not told when the context is dropped.
    context = null;
  }

  /**
   * Registers a listener. If a context is already held, the listener receives it right away.
   *
   * @param listener the listener to register
   */
  public final void addListener(ContextListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    // The field is read once so the null check and the callback see the same value.
    Context current = this.context;
    if (current != null) listener.onContextAttached(current);
    listeners.add(listener);
  }

  public final void removeListener(ContextListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    listeners.remove(listener);
  }
}
