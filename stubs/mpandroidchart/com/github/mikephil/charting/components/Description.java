// Stand-in for MPAndroidChart 3.1.0: the chart's description label.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    /**
     * This is empty by default, whereas MPAndroidChart's default text is "Description Label".
     */
    private String text = "";
    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
