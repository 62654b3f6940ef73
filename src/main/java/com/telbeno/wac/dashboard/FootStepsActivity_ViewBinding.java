/*
 * Fills and clears FootStepsActivity's three view fields for ButterKnife; each of the three ids is
 * required in the bound layout.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class FootStepsActivity_ViewBinding implements Unbinder {

    private FootStepsActivity target;

    /**
     * ButterKnife.bind(activity) calls this constructor with the activity's root view; a missing
     * id or a wrong widget type makes the lookup throw.
     */
    public FootStepsActivity_ViewBinding(FootStepsActivity target, View view) {
        this.target = target;

        target.partiallyLayout = Utils.findRequiredViewAsType(view, R.id.partially_layout, "field 'partiallyLayout'", LinearLayout.class);
        target.partiallyTv = Utils.findRequiredViewAsType(view, R.id.partially_tv, "field 'partiallyTv'", TextView.class);
        target.closeButton = Utils.findRequiredViewAsType(view, R.id.close_button, "field 'closeButton'", ImageButton.class);
    }

  /**
   * Throws IllegalStateException on a second call, since the first nulls target.
   */
  @Override
  public void unbind() {
    FootStepsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partiallyLayout = null;
    target.partiallyTv = null;
    target.closeButton = null;
  }
}
