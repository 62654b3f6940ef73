/*
 * Callback that reports how far a slide's video was watched, as text.
 */
package app.story;

public interface VideoWatchedListener {
    void onVideoWatched(String toSeconds);
}
