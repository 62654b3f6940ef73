package app.handlers;

/**
 * Set by the host app when it shows the SDK's push messages itself.
 */
public interface PushService {
}
