package app.ui;

public class VideoPlayerView {
}
