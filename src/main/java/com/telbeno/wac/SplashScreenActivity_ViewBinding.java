/*
 * Binds SplashScreenActivity's version label from R.id.version_tv into its versionCode field.
 * unbind nulls the field, clears the target and throws if called twice.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    // Fails with the quoted field name if version_tv is absent or is not a TextView.
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionCode'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionCode = null;
  }
}
