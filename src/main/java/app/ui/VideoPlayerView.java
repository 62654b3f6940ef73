/*
 * Extends VideoView in three ways: looping and muting are applied once the media is prepared, the
 * height is derived from the video's proportions, and completion sends a watched report.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import app.story.VideoWatchedListener;

/**
 * A story slide's video, kept at the video's own proportions (setWidthVideo/setHeightVideo).
 * Playing to the end reports it watched, with its length in seconds.
 */
public class VideoPlayerView extends VideoView {
    private int videoWidth, videoHeight;

    public VideoPlayerView(Context context, AttributeSet attrs, boolean looping, boolean muted, VideoWatchedListener listener) {
        super(context, attrs);
        setOnPreparedListener(mp -> {
            mp.setLooping(looping);
            // Both channels at volume 0 silence the sound while playback continues.
            if (muted) mp.setVolume(0f, 0f);
        });
        setOnCompletionListener(mp -> {
            // Duration is in milliseconds and integer division drops the rest, so 15500 ms reports
            // "15".
            if (listener != null) listener.onVideoWatched(String.valueOf(mp.getDuration() / 1000));
        });
    }

    public void setWidthVideo(int width) {
        videoWidth = width;
    }

    public void setHeightVideo(int height) {
        videoHeight = height;
    }

    public void play() {
        start();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth > 0 && videoHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Multiplying before dividing keeps integer precision: width 1080 with a 1920x1080
            // video gives 1080*1080/1920 = 607 px tall. With either size unset, VideoView measures
            // itself.
            setMeasuredDimension(width, width * videoHeight / videoWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
