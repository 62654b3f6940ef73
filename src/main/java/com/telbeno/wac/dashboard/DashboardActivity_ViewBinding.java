package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

/**
 * Binds the bottom navigation bar, two image buttons and a floating action button of
 * DashboardActivity by id, and nulls them on unbind. All four lookups happen at construction and
 * fail there if a view is missing or of the wrong type. unbind detaches the target first, so a
 * second call throws.
 */
public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
    this.target = target;

    target.bottomNavBar = Utils.findRequiredViewAsType(source, R.id.bottom_nav_bar, "field 'bottomNavBar'", BottomNavigationView.class);
    target.wacInButtonLarge = Utils.findRequiredViewAsType(source, R.id.wac_in_button_large, "field 'wacInButtonLarge'", ImageView.class);
    target.wacButtonSmall = Utils.findRequiredViewAsType(source, R.id.wac_button_small, "field 'wacButtonSmall'", ImageView.class);
    target.fabWacIn = Utils.findRequiredViewAsType(source, R.id.fabWacIn, "field 'fabWacIn'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    // Throws on repeated unbind rather than touching an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavBar = null;
    target.wacInButtonLarge = null;
    target.wacButtonSmall = null;
    target.fabWacIn = null;
  }
}
