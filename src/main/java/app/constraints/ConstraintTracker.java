package app.constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.Logger;

/**
 * Tracks a state and informs registered {@link ConstraintListener}s when it changes.
 *
 * @param <T> the type of the state
 */
public abstract class ConstraintTracker<T> {
  private static final String TAG = Logger.tagWithPrefix("ConstraintTracker");

  /**
   * Insertion order fixes the order in which listeners are notified.
   */
  private final Set<ConstraintListener<T>> listeners = new LinkedHashSet<>();
  private final Object lock = new Object();
  protected final TaskExecutor taskExecutor;
  /**
   * Computed when the first listener is added. It keeps its last value after tracking stops until
   * the next first listener recomputes it.
   */
  T state;

  // Maintain the application context for tracking.
  protected final Context appContext;

  ConstraintTracker(Context context, TaskExecutor taskExecutor) {
    // Keeping the application context stops the tracker from holding an Activity alive.
    appContext = context.getApplicationContext();
    this.taskExecutor = taskExecutor;
  }

  /**
   * Adds a state change listener. The listener is told the current state as soon as it is added.
   *
   * @param listener The listener to add to this ConstraintTracker.
   */
  public void addListener(ConstraintListener<T> listener) {
    synchronized (lock) {

      // A listener that is already registered is ignored and gets no extra callback.
      if (listeners.add(listener)) {
        if (listeners.size() == 1) {
          // Only the first listener starts tracking. Later ones just receive the current state,
          // synchronously and under the lock.
          state = computeInitialState();
          Logger.get().debug(TAG, String.format("%s: initial state = %s",
                  getClass().getSimpleName(), state));
          onTrackingStarted();
        }
        // Ensure the listener knows the initial state.
        listener.onConstraintChanged(state);
      }
    }
  }

  /**
   * Removes a state change listener.
   *
   * @param listener The listener to remove from the ConstraintTracker
   */
  public void removeListener(ConstraintListener<T> listener) {
    synchronized (lock) {
      // Removing an unknown listener does nothing. Removing the last one stops tracking.
      if (listeners.remove(listener) && listeners.isEmpty()) {
        onTrackingStopped();
      }
    }
  }


  /**
   * Notifies listeners of a state change.  Sets the new state and notifies all listeners
   * if necessary.
   *
   * @param state the new state
   */
  public void setState(final T state) {
    synchronized (lock) {
      // Skips the update when the states are the same reference or equal. A null to non-null
      // change, or the reverse, always counts as a change.
      if (this.state != state && (this.state == null || !this.state.equals(state))) {
        this.state = state;
        // Snapshot taken so that listeners added or removed later do not affect this dispatch.
        final List<ConstraintListener<T>> current_ = new ArrayList<>(listeners);
        taskExecutor.getMainThreadExecutor().execute(new Runnable() {
          public void run() {
            for (ConstraintListener<T> listener : current_) {
              // The field is read when the task runs, so a later setState can make listeners see a
              // newer value than the one passed in.
              listener.onConstraintChanged(ConstraintTracker.this.state);
            }
          }
        });

      }
    }
  }

  /**
   * Return the computed initial state.
   *
   * @return the computed initial state.
   */
  public abstract T computeInitialState();

  /**
   * Called when the first listener is added.
   * Subclasses should override this method to start listening for updates to the tracked state.
   */
  public abstract void onTrackingStarted();


  /**
   * Called when the last listener is removed and the state no longer needs to be tracked.
   * Subclasses should override this method to stop listening for updates to the tracked state.
   */
  public abstract void onTrackingStopped();

}
