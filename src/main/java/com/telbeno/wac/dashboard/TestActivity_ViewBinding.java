/*
 * Binds the view with id chart1 into TestActivity's chart field and sets that field back to null
 * on unbind. A second unbind call throws, because the first one already cleared the target
 * reference.
 */
package com.telbeno.wac.dashboard;

import android.view.View;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class TestActivity_ViewBinding implements Unbinder {

    private TestActivity target;

    public TestActivity_ViewBinding(TestActivity target, View sourceView) {
        this.target = target;

        target.chart = Utils.findRequiredViewAsType(sourceView, R.id.chart1, "field 'chart'", BarChart.class);
    }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
  }
}
