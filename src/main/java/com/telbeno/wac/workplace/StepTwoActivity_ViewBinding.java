/*
 * Connects the five bound view fields of StepTwoActivity to their views by id inside a given root
 * view, and sets them back to null on unbind.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class StepTwoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings have been cleared.
   */
  private StepTwoActivity target;

  @UiThread
  public StepTwoActivity_ViewBinding(StepTwoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view has another type, naming the field in
    // the message.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.mSearchText = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mSearchText'", EditText.class);
    target.recenterButton = Utils.findRequiredViewAsType(source, R.id.recenter_button, "field 'recenterButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepTwoActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTV = null;
    target.nextButton = null;
    target.mSearchText = null;
    target.recenterButton = null;
  }
}
