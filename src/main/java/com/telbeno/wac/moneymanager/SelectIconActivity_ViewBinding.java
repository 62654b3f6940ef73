/*
 * Connects the icon grid and back button of SelectIconActivity's layout to its fields and clears
 * them on unbind. unbind may be called once; a second call throws IllegalStateException.
 */
package com.telbeno.wac.moneymanager;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class SelectIconActivity_ViewBinding implements Unbinder {
  private SelectIconActivity target;

  public SelectIconActivity_ViewBinding(SelectIconActivity target, View source) {
    this.target = target;

    // Fails at bind time if either id is absent under source or belongs to another view type.
    target.iconsGridView = Utils.findRequiredViewAsType(source, R.id.icons_gridview, "field 'iconsGridView'", GridView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectIconActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconsGridView = null;
    target.backButton = null;
  }
}
