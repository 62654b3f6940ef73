/*
 * Holds the route listener interface; it has no state of its own.
 */
package app.ads;

public class ScreenCallbacks {
    /**
     * Hears each new current route.
     */
    public interface CallbackListener {
        void onCallback(String route);
    }
}
