// Stand-in for MPAndroidChart 3.1.0: the bar sets a chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets = new ArrayList<>();
    private float valueTextSize = 10f;
    private float barWidth = 0.85f;

    public BarData(List<? extends IBarDataSet> sets) {
        if (sets != null) dataSets.addAll(sets);
    }

    public List<IBarDataSet> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    public IBarDataSet getDataSetByIndex(int index) { return dataSets.get(index); }
    /** The totals are read from the sets each time, so there is nothing to recompute. */
    public void notifyDataChanged() { }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setBarWidth(float width) { barWidth = width; }
    public float getBarWidth() { return barWidth; }

    /**
     * The maximum starts at 0, so negative values never count and an empty chart gives 0, while
     * MPAndroidChart tracks the true maximum.
     */
    public float getYMax() {
        float max = 0f;
        for (IBarDataSet set : dataSets)
            for (BarEntry e : set.getEntries()) max = Math.max(max, e.getY());
        return max;
    }

    public int getEntryCount() {
        int n = 0;
        for (IBarDataSet set : dataSets) n += set.getEntries().size();
        return n;
    }
}
