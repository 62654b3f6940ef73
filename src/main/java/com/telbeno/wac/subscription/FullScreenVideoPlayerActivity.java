/*
 * Plays a video full screen from a URI kept in app preferences and returns the playback position
 * to the caller. onCreate binds the views, wires the listeners and starts playback. A position
 * passed in the "duration" extra is applied once the player is prepared. Touches and play/pause
 * taps flash the control through showControls, and the playing flag decides whether a tap pauses
 * or resumes. The close and landscape buttons both end in onBackPressed, which returns the current
 * position in an OK result.
 */
package com.telbeno.wac.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;

import app.common.AppPreferences;
import app.common.PrefKeys;

public class FullScreenVideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.btnPlayPause)
    ImageView btnPlayPause;
    @BindView(R.id.btnLandScape)
    ImageView btnLandScape;
    Context context;
    /**
     * Tracks the button state: true means the next tap pauses and shows the play icon, false means
     * it resumes and shows the pause icon.
     */
    private boolean playing = false;
    private boolean resumed = false;
    /**
     * Start position in milliseconds, the unit VideoView.seekTo takes; 0 leaves playback at the
     * beginning.
     */
    int seekPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video_player);
        context = this;
        // Must follow setContentView, since binding looks the views up in the inflated layout, and
        // must precede the listener calls, which would otherwise hit null fields.
        ButterKnife.bind(this);
        imgClose.setOnClickListener(this);
        btnPlayPause.setOnClickListener(this);
        btnLandScape.setOnClickListener(this);
        // The URI to play is the onboarding video address that the home screen's check-in stored,
        // not read from the intent.
        String videoUrl = AppPreferences.getStringPref(context, PrefKeys.oldUserOnboardingVideoUrl);
        if (getIntent().hasExtra("duration")) {
            seekPosition=getIntent().getIntExtra("duration",0);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeking waits for this callback because no media is loaded before it; an extra
                // of 42000, for example, resumes at 42 seconds.
                if(seekPosition>0) {
                    videoView.seekTo(seekPosition);
                    if(!videoView.isPlaying()) {
                        videoView.start();
                    }
                }
                showControls();
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showControls();
                // Returning true consumes the touch, so a tap only flashes the control.
                return true;
            }
        });


        Uri vidUri = Uri.parse(videoUrl);
        videoView.setVideoURI(vidUri);
        videoView.requestFocus();
        videoView.start();

        // Set to match the start() call above, so the first tap on the button pauses.
        playing = true;

    }

    // Shows the play/pause button and fades it out again over five seconds
    private void showControls() {
        btnPlayPause.bringToFront();
        btnPlayPause.setAlpha(1.0f);
        btnPlayPause.animate().alpha(0.0f).setDuration(5000L);
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // A position of 0 adds no extra, which leaves the caller an OK result without "duration".
        if(videoView.getCurrentPosition()>0) {
            intent.putExtra("duration", videoView.getCurrentPosition());
        }
        setResult(Activity.RESULT_OK, intent);
        // Finishing here, not through super.onBackPressed, ends the screen with the result just
        // set.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLandScape:
            // Falls through, so the landscape button closes the player and returns the position
            // just as the close button does.
            case R.id.imgClose:
                onBackPressed();
                break;
            case R.id.btnPlayPause:
                if (playing){
                    btnPlayPause.setImageDrawable(getDrawable(R.drawable.baseline_play_circle_outline_24));
                    videoView.pause();
                    playing = false;
                    // Restarts the fade from full opacity so the new icon can be seen.
                    showControls();

                } else{
                    btnPlayPause.setImageDrawable(getDrawable(R.drawable.baseline_pause_circle_outline_24));
                    videoView.start();
                    playing = true;
                    showControls();
                }
                break;
        }
    }

}
