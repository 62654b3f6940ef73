package com.telbeno.wac;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AfterSuccessActivity_ViewBinding implements Unbinder {
    private AfterSuccessActivity target;

    public AfterSuccessActivity_ViewBinding(AfterSuccessActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is absent or of another type. The quoted field name
        // identifies which one in the error.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    }

  @Override
  public void unbind() {
    AfterSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTV = null;
    target.nextButton = null;
  }
}
