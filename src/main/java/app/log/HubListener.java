/*
 * A single no-argument callback, so a lambda can serve as the listener.
 */
package app.log;

/**
 * Hears each notification of a ListenerHub.
 */
public interface HubListener {
    void onNotify();
}
