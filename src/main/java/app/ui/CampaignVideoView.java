/*
 * Stacks a VideoView, an optional poster and a mute label in this StateView. Once the player is
 * prepared it applies the mute state, hides the poster and starts playing; completion calls the
 * listener with the element id.
 */
package app.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import app.model.AdSpec;
import app.model.ElementPosition;
import app.story.VideoWatchedListener;

/**
 * A campaign's video: the poster until it starts, then the video of element.media (its local copy
 * when downloaded), muted until the mute button is tapped. Playing to the end reports it watched.
 */
public class CampaignVideoView extends StateView {
    private final VideoView video;
    private MediaPlayer player;
    /**
     * Starts muted. setMuted records this flag even before a player exists, so the prepared
     * callback can apply it.
     */
    private boolean muted = true;

    public CampaignVideoView(Context context, ElementPosition element, View poster, AdSpec adLog, VideoWatchedListener listener) {
        super(context);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (poster != null) addView(poster, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView mute = new TextView(context);
        mute.setText("Sound");
        mute.setPadding(16, 8, 16, 8);
        mute.setOnClickListener(v -> setMuted(!muted));
        muteButton = mute;
        addView(mute, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        video.setOnPreparedListener(mp -> {
            // The MediaPlayer exists only once the video is prepared, so the reference is kept
            // here for later volume changes.
            player = mp;
            setMuted(muted);
            if (poster != null) poster.setVisibility(GONE);
            mp.start();
        });
        video.setOnCompletionListener(mp -> {
            if (listener != null) listener.onVideoWatched(element.id);
        });
        // No media or no URL leaves the video unset, so the poster stays shown and nothing plays.
        String url = element.media != null ? element.media.videoUrl : "";
        if (url != null && !url.isEmpty()) video.setVideoURI(Uri.parse(ViewUtils.resolveMediaPath(context, url)));
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
    }

    @Override
    public void setState(Boolean expanded) {
        // Expanded true unmutes; false or null mutes.
        setMuted(expanded == null || !expanded);
    }
}
