package app.dashboard;

import com.github.mikephil.charting.charts.a_2;

import q7.c_2;

public class MonthAxisFormatter extends c_2 {
    private final String[] labels;
    public int firstMonth;
    private final a_2<?> chart;

    public MonthAxisFormatter(a_2<?> chart, int initialFirstMonth) {
        labels = new String[]{"", "", "", "", "", "", ""};
        this.chart = chart;
        this.firstMonth = initialFirstMonth;
    }

    @Override
    public String d(float value) {
        if ((int) value == 0) {
            return "";
        }
        String label = "";

        int adjustedValue = (int) value;
        switch (adjustedValue + firstMonth - 1) {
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

        return label + "  -";
    }
}
