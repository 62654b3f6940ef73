/*
 * Connects the player activity's four view fields to views found in a given source view, and
 * clears them again. The constructor looks up each id and casts the view to the field's type.
 * unbind nulls the same fields and works only once.
 */
package com.telbeno.wac.subscription;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class FullScreenVideoPlayerActivity_ViewBinding implements Unbinder {
  private FullScreenVideoPlayerActivity target;

  @UiThread
  public FullScreenVideoPlayerActivity_ViewBinding(FullScreenVideoPlayerActivity target,
      View source) {
    this.target = target;

    // Throws an IllegalStateException that names the quoted field if the id is absent or the view
    // is not a VideoView.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.btnPlayPause = Utils.findRequiredViewAsType(source, R.id.btnPlayPause, "field 'btnPlayPause'", ImageView.class);
    target.btnLandScape = Utils.findRequiredViewAsType(source, R.id.btnLandScape, "field 'btnLandScape'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenVideoPlayerActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.imgClose = null;
    target.btnPlayPause = null;
    target.btnLandScape = null;
  }

}
