/*
 * Binds the seven views of the note viewer screen from a root view into NotesShowActivity's fields
 * and nulls them all on unbind. Every id must be found with the right type, or the constructor
 * throws, and unbind may run once.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.TouchImageView;

import butterknife.internal.Utils;

public class NotesShowActivity_ViewBinding implements Unbinder {
  private NotesShowActivity target;

  public NotesShowActivity_ViewBinding(NotesShowActivity target, View source) {
    this.target = target;

    // Each lookup requires its id in source with the given class. bigImageView needs the custom
    // TouchImageView under mBigImage, and a plain ImageView there would fail the check.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageButton.class);
    target.bigImageView = Utils.findRequiredViewAsType(source, R.id.mBigImage, "field 'bigImageView'", TouchImageView.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'downloadButton'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.menuButton = Utils.findRequiredViewAsType(source, R.id.menu_button, "field 'menuButton'", ImageView.class);
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txtDelete, "field 'txtDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing target first makes a second unbind throw instead of running again on a
    // released activity.
    NotesShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.bigImageView = null;
    target.downloadButton = null;
    target.imageView = null;
    target.backButton = null;
    target.menuButton = null;
    target.txtDelete = null;
  }
}
