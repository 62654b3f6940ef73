/*
 * Callback for slide media loading: a ready local video file, or failure.
 */
package app.story;

public interface SlideMediaListener {
    void onVideoReady(String file, int videoHeight, int videoWidth);
    void onError(Exception e);
}
