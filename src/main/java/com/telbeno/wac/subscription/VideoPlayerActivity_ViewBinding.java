/*
 * Assigns each of VideoPlayerActivity's twelve bound views from the given source view, and unbind
 * sets them all back to null. For an activity, ButterKnife.bind passes the window's decor view as
 * source, so setContentView has to run first. Each lookup throws if its id is missing or the view
 * has another type.
 */
package com.telbeno.wac.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    // Lookups run in declaration order, and the first missing view stops the constructor, leaving
    // the later fields unassigned.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.playButton, "field 'playButton'", Button.class);
    target.pauseButton = Utils.findRequiredViewAsType(source, R.id.pauseButton, "field 'pauseButton'", Button.class);
    target.fullScreenButton = Utils.findRequiredViewAsType(source, R.id.fullScreenButton, "field 'fullScreenButton'", Button.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.buttonNext, "field 'buttonNext'", Button.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.btnPlayPause = Utils.findRequiredViewAsType(source, R.id.btnPlayPause, "field 'btnPlayPause'", ImageView.class);
    target.btnLandScape = Utils.findRequiredViewAsType(source, R.id.btnLandScape, "field 'btnLandScape'", ImageView.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.imgVideo, "field 'imgVideo'", ImageView.class);
    target.txtVideoPlayerHeading = Utils.findRequiredViewAsType(source, R.id.txtVideoPlayerHeading, "field 'txtVideoPlayerHeading'", TextView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected once the layout is gone; the
    // activity must not use these fields afterwards.
    target.videoView = null;
    target.playButton = null;
    target.pauseButton = null;
    target.fullScreenButton = null;
    target.buttonNext = null;
    target.imgClose = null;
    target.btnPlayPause = null;
    target.btnLandScape = null;
    target.imgVideo = null;
    target.txtVideoPlayerHeading = null;
    target.animationView = null;
    target.txtTitle = null;
  }
}
