/*
 * Shows a bar chart of seven random values; the chart is the activity's only bound view. onCreate
 * binds the layout, styles the chart, axes and legend, then calls populateChart. On first use
 * populateChart builds a data set and hands it to the chart; after that it replaces the entries of
 * the chart's first set. Value-selection callbacks are registered but do nothing.
 */
package com.telbeno.wac.dashboard;

import android.graphics.RectF;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.model.GradientColor;
import com.telbeno.wac.R;

import app.dashboard.DayAxisFormatter;
import app.dashboard.SuffixValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends WacBaseActivity implements
        OnChartValueSelectedListener {

    BarChart chart;

    private final RectF rect = new RectF();

    /**
     * Builds newCount entries at x = 1..newCount with random heights in [0, range + 1). For
     * example, populateChart(7, 7) gives bars at x 1 to 7 whose heights all fall below 8. A zero
     * or negative count gives an empty entry list.
     */
    private void populateChart(int newCount, float range) {

        int count = newCount;

        ArrayList<BarEntry> entries = new ArrayList<>();

        for (int i = 1; i < count + 1; i++) {
            float mult = (range + 1);
            float val = (float) (Math.random() * mult);
            entries.add(new BarEntry(i, val));
        }

        // Reusing the existing first set keeps its styling. Both notify calls are needed: the
        // first makes the data recompute its bounds, and the second makes the chart refresh its
        // axes from them.
        if (this.chart.getData() != null &&
                this.chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) this.chart.getData().getDataSetByIndex(0);
            set1.setEntries(entries);
            this.chart.getData().notifyDataChanged();
            this.chart.notifyDataSetChanged();
        } else {
            DataSet<BarEntry> set = new BarDataSet(entries, "");
            int startColor2 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
            List<GradientColor> gradientColors = new ArrayList<>();
            // Start and end colour are the same, so each bar is filled with one solid orange.
            gradientColors.add(new GradientColor(startColor2, startColor2));
            set.setGradientColors(gradientColors);
            ArrayList setList = new ArrayList<>();
            setList.add(set);
            BarData barData = new BarData(setList);
            barData.setValueTextSize(10f);

            // Bar width is measured in x-axis units, and the entries are one unit apart, so each
            // bar covers 0.4 of the gap between neighbouring x values.
            barData.setBarWidth(0.4f);

            chart.setData(barData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        ButterKnife.bind(this);

        chart.setOnChartValueSelectedListener(this);

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);

        chart.getDescription().setEnabled(false);

        chart.setMaxVisibleValueCount(7);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        DayAxisFormatter xAxisFormatter = new DayAxisFormatter(chart, 1);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole x values, matching the integer x positions that
        // populateChart produces.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(xAxisFormatter);

        SuffixValueFormatter custom = new SuffixValueFormatter("");

        chart.getAxisLeft().setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setLabelCount(3);
        rightAxis.setValueFormatter(custom);
        // The right axis is the only one shown. Its minimum of zero matches the non-negative
        // random heights, and 15 percent of headroom sits above the tallest bar.
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // With form NONE, the legend draws no colour swatch beside its entry.
        l.setForm(Legend.LegendForm.NONE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        populateChart(7, (float) 7);
        chart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }
}
