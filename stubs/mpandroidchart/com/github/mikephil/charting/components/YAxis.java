// Stand-in for MPAndroidChart 3.1.0: a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float spaceTop = 10f;

    /**
     * This is only stored, since no axis range is computed.
     */
    public void setSpaceTop(float percent) { spaceTop = percent; }
}
