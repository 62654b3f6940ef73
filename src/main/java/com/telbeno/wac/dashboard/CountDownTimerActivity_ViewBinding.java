/*
 * Binds countTv of CountDownTimerActivity from the source view by id, and clears it on unbind. The
 * constructor must run first, and unbind may run only once.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class CountDownTimerActivity_ViewBinding implements Unbinder {
  private CountDownTimerActivity target;

  public CountDownTimerActivity_ViewBinding(CountDownTimerActivity target, View source) {
    this.target = target;

    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CountDownTimerActivity target = this.target;
    // A repeated unbind throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countTv = null;
  }
}
