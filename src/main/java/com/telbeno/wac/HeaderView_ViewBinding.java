/*
 * Finds the name and last-seen views in a HeaderView's view tree, casts them to TextView and
 * stores them in its fields, failing if either is missing. unbind nulls those fields and throws
 * IllegalStateException if called again.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

public class HeaderView_ViewBinding implements Unbinder {
  private HeaderView target;

  public HeaderView_ViewBinding(HeaderView target, View view) {
    this.target = target;

    target.name = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
    target.lastSeen = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.last_seen, "field 'lastSeen'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.lastSeen = null;
  }
}
