/*
 * Maps a rounded x value to a day name by offsetting from firstDay modulo 7. firstDay is public,
 * so the week start can change after the formatter is built.
 */
package app.dashboard;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels the week bar chart's x positions 1 to 7 with day names, starting at the week's first day
 * (1 = Sunday ... 7 = Saturday, as RecordFragment's calendarMode).
 */
public class DayAxisFormatter extends ValueFormatter {
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private final BarLineChartBase<?> chart;
    public int firstDay;

    public DayAxisFormatter(BarLineChartBase<?> chart, int firstDay) {
        this.chart = chart;
        this.firstDay = firstDay;
    }

    @Override
    public String getFormattedValue(float value) {
        // Rounding lets float drift still land on a bar, e.g. 2.9 becomes 3; values outside 1 to 7
        // get no label.
        int position = Math.round(value);
        if (position < 1 || position > 7) {
            return "";
        }
        int start = (firstDay >= 1 && firstDay <= 7) ? firstDay : 1;
        // With firstDay 2, position 1 gives index 1 (Mon) and position 7 gives (1+6)%7 = 0 (Sun).
        return DAYS[(start - 1 + position - 1) % 7];
    }
}
