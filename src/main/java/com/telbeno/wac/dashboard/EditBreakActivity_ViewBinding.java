/*
 * Connects six view fields of EditBreakActivity to views in the inflated layout and releases them
 * on unbind.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class EditBreakActivity_ViewBinding implements Unbinder {
  private EditBreakActivity target;

  /**
   * source must be the inflated root. A missing id or a wrong view type throws an error that names
   * the field.
   */
  public EditBreakActivity_ViewBinding(EditBreakActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    // duplicatingLayout is looked up as a LinearLayout, so the view with that id in the layout
    // must be one.
    target.duplicatingLayout = Utils.findRequiredViewAsType(source, R.id.duplicating_layout, "field 'duplicatingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBreakActivity target = this.target;
    // A second unbind call throws, because target is nulled before the fields are cleared.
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
