/*
 * Connects the four view fields of WorkDetailsActivity to views found by ID under the given root,
 * failing if a view is missing or has the wrong type. unbind nulls those fields and the activity
 * reference, and throws on a second call, so each binding can be released only once.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class WorkDetailsActivity_ViewBinding implements Unbinder {
  private WorkDetailsActivity target;

  public WorkDetailsActivity_ViewBinding(WorkDetailsActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the view is absent or of the wrong
    // type.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.idontWorkPlaceTv = Utils.findRequiredViewAsType(source, R.id.i_dont_workplace_tv, "field 'idontWorkPlaceTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTV = null;
    target.nextButton = null;
    target.idontWorkPlaceTv = null;
  }
}
