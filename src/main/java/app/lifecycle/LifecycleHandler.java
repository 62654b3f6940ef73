/*
 * Contract for handlers that list the lifecycle events they want and handle one event for an
 * activity and bundle.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.List;

public interface LifecycleHandler {
    List<Lifecycle.Event> getHandlers();
    void handleActivity(Lifecycle.Event event, Activity activity, Bundle bundle);
}
