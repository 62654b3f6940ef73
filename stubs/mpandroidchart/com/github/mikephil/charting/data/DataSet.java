// Stand-in for MPAndroidChart 3.1.0: a labelled list of entries with its colours.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected List<T> entries;
    protected final String label;
    protected int color = 0xFF8CEAFF;
    protected int highLightColor = 0xFFBB73;
    protected List<GradientColor> gradientColors = new ArrayList<>();

    public DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public List<T> getEntries() { return entries; }
    public void setEntries(List<T> entries) { this.entries = entries; }
    public int getEntryCount() { return entries.size(); }
    public String getLabel() { return label; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public void setGradientColors(List<GradientColor> colors) { gradientColors = colors; }
    public List<GradientColor> getGradientColors() { return gradientColors; }

    /** The largest y of the set, or 0 when it is empty or all values are below 0. */
    public float getYMax() {
        float max = 0f;
        for (T e : entries) max = Math.max(max, e.getY());
        return max;
    }
}
