/*
 * Two one-argument callbacks, each given the url to open.
 */
package app.handlers;

/**
 * Set by the host app to open the links that campaigns and stories carry itself, instead of the
 * SDK starting a view intent.
 */
public interface LifecycleHandler {
    void onRedirect(String url);

    void openUrl(String url);
}
