/*
 * Binds six views of the location-editing layout into fields of EditWorkPlaceLocationActivity, and
 * unbind clears them again. The constructor looks up each id in the source view and casts it to
 * the field's type; the quoted field name labels the error raised when a view is missing or has
 * another type.
 */
package com.telbeno.wac.settings.workplace.edit;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

public class EditWorkPlaceLocationActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set back to null by unbind, so it also tells whether the bindings
   * are still live.
   */
  private EditWorkPlaceLocationActivity target;

  public EditWorkPlaceLocationActivity_ViewBinding(EditWorkPlaceLocationActivity target,
      View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.mSearchText = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mSearchText'", EditText.class);
    target.recenterButton = Utils.findRequiredViewAsType(source, R.id.recenter_button, "field 'recenterButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    EditWorkPlaceLocationActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity after unbind.
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.nextButton = null;
    target.mSearchText = null;
    target.recenterButton = null;
  }
}
