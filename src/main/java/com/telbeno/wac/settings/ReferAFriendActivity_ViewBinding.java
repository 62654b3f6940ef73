/*
 * Wires the three view fields of ReferAFriendActivity to views found under a given root and clears
 * them again in unbind. Each lookup throws if the id is missing or the view has another type.
 * unbind may run once; a second call finds target null and throws.
 */
package com.telbeno.wac.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ReferAFriendActivity_ViewBinding  implements Unbinder {
  private ReferAFriendActivity target;

  public ReferAFriendActivity_ViewBinding(ReferAFriendActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.buttonShare, "field 'shareButton'", Button.class);
  }

  @Override
  public void unbind() {
    ReferAFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the local copy is what
    // reaches them.
    this.target = null;

    target.backButton = null;
    target.actionTV = null;
    target.shareButton = null;
  }
}
