/*
 * Wires the four view fields of ReviewActivity to views found under a given root and nulls them
 * again in unbind. Each lookup throws when the id is absent or the view has the wrong type. The
 * held target doubles as a one-shot guard, so calling unbind a second time throws instead of
 * silently passing.
 */
package com.telbeno.wac.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ReviewActivity_ViewBinding implements Unbinder {
  private ReviewActivity target;

  public ReviewActivity_ViewBinding(ReviewActivity target, View source) {
    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar1, "field 'ratingBar'", RatingBar.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'submitButton'", Button.class);
    target.commentsEt = Utils.findRequiredViewAsType(source, R.id.comments_et, "field 'commentsEt'", EditText.class);
    target.faceImageIv = Utils.findRequiredViewAsType(source, R.id.face_image_iv, "field 'faceImageIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets the guard above catch any later call, while the local copy is
    // still used to null the fields.
    this.target = null;

    target.ratingBar = null;
    target.submitButton = null;
    target.commentsEt = null;
    target.faceImageIv = null;
  }
}
