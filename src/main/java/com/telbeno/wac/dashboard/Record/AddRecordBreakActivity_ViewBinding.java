/*
 * Connects the six annotated view fields of AddRecordBreakActivity to the views with matching ids
 * under the given root. The constructor looks up and casts each view, and unbind clears every
 * field again.
 */
package com.telbeno.wac.dashboard.Record;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

public class AddRecordBreakActivity_ViewBinding implements Unbinder {
  private AddRecordBreakActivity target;

  /**
   * The quoted field name appears in the error raised when a required view is absent or has the
   * wrong type.
   */
  public AddRecordBreakActivity_ViewBinding(AddRecordBreakActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    target.duplicatingLayout = Utils.findRequiredViewAsType(source, R.id.duplicating_layout, "field 'duplicatingLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddRecordBreakActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.actionTv = null;
    target.addButton = null;
    target.saveButton = null;
    target.duplicatingLayout = null;
  }
}
