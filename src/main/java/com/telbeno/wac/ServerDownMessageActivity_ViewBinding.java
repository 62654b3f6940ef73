/*
 * Binds the single LinearLayout of ServerDownMessageActivity to its llWhatsapp field by id, and
 * nulls it on unbind. A second unbind throws.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServerDownMessageActivity_ViewBinding implements Unbinder {
  private ServerDownMessageActivity target;

  public ServerDownMessageActivity_ViewBinding(ServerDownMessageActivity target, View source) {
    this.target = target;

    // Throws with the quoted field name if llWhatsapp is missing from the layout or is not a
    // LinearLayout.
    target.llWhatsapp = Utils.findRequiredViewAsType(source, R.id.llWhatsapp, "field 'llWhatsapp'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ServerDownMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWhatsapp = null;
  }
}
