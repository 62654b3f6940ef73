/*
 * Turns x-axis positions of an MPAndroidChart chart into month tick labels, with the public
 * firstMonth field shifting which month the first position falls on.
 */
package app.dashboard;

import com.github.mikephil.charting.charts.BarLineChartBase;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class MonthAxisFormatter extends ValueFormatter {
    private final String[] labels;
    /**
     * Public and non-final; getFormattedValue reads it on every call, so a change applies to the
     * next labels drawn.
     */
    public int firstMonth;
    private final BarLineChartBase<?> chart;

    public MonthAxisFormatter(BarLineChartBase<?> chart, int initialFirstMonth) {
        labels = new String[]{"", "", "", "", "", "", ""};
        this.chart = chart;
        this.firstMonth = initialFirstMonth;
    }

    @Override
    public String getFormattedValue(float value) {
        // The value is truncated, so anything strictly between -1 and 1 maps to 0 and gets no
        // label at all.
        if ((int) value == 0) {
            return "";
        }
        String label = "";

        int adjustedValue = (int) value;
        // Maps position and firstMonth into 1..12: with firstMonth 1, value 1 gives (1+1-2)%12+1 =
        // 1 ("Dec") and value 8 gives 8 ("May"). A negative sum leaves a negative remainder that
        // no case matches, so the label stays empty.
        switch ((adjustedValue + firstMonth - 2) % 12 + 1) {
            case 1:
                label = "Dec";
                break;
            case 2:
                label = "";
                break;
            case 3:
                label = "";
                break;
            case 4:
                label = "";
                break;
            case 5:
                label = "";
                break;
            case 6:
                label = "";
                break;
            case 7:
                label = "";
                break;
            case 8:
                label = "May";
                break;
            case 9:
                label = "";
                break;
            case 10:
                label = "";
                break;
            case 11:
                label = "";
                break;
            case 12:
                label = "";
                break;
        }

        // Every nonzero position, even one with an empty label, ends in the same two spaces and
        // dash.
        return label + "  -";
    }
}
