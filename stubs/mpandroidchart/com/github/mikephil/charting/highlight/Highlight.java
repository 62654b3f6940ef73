// Stand-in for MPAndroidChart 3.1.0: the selected value handed to OnChartValueSelectedListener.
package com.github.mikephil.charting.highlight;

/**
 * This is empty here, whereas MPAndroidChart's Highlight carries the selected x, y and data set
 * index.
 */
public class Highlight {
}
