package com.telbeno.wac.dashboard;

import android.graphics.RectF;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.telbeno.wac.R;

import app.dashboard.DayAxisFormatter;
import app.dashboard.SuffixValueFormatter;

import java.util.ArrayList;
import java.util.List;

import p7.j_2;

/**
 * Demo screen that fills a bar chart with random values. It registers itself as the chart's
 * value-selection listener, and those callbacks do nothing here.
 */
public class TestActivity extends WacBaseActivity implements
        u7.d_2 {

    BarChart chart;

    private final RectF rect = new RectF();

    /**
     * Builds count entries at x = 1..count with random heights in [0, range + 1). For example,
     * populateChart(7, 7) gives seven bars with heights from 0 up to just under 8.
     */
    private void populateChart(int newCount, float range) {

        int count = newCount;

        ArrayList<p7.c_2> entries = new ArrayList<>();

        for (int i = 1; i < count + 1; i++) {
            float mult = (range + 1);
            float val = (float) (Math.random() * mult);
            entries.add(new p7.c_2(i, val));
        }

        // If the chart already holds data, the existing first set takes the new entries and the
        // chart is told to refresh. Otherwise a fresh set and data object are built.
        if (this.chart.getData() != null &&
                this.chart.getData().e() > 0) {
            p7.b_2 set1 = (p7.b_2) this.chart.getData().d(0);
            set1.c0(entries);
            this.chart.getData().q();
            this.chart.notifyDataSetChanged();
        } else {
            p7.f_2<p7.c_2> set = new p7.b_2(entries, "");
            int startColor2 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
            List<v7.a_2> gradientColors = new ArrayList<>();
            gradientColors.add(new v7.a_2(startColor2, startColor2));
            set.W(gradientColors);
            ArrayList setList = new ArrayList<>();
            setList.add(set);
            p7.a_2 barData = new p7.a_2(setList);
            barData.r(10f);

            barData.t(0.4f);

            chart.setData(barData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // Binding must come before any chart call, because chart is only assigned by the binding.
        ButterKnife.bind(this);

        chart.setOnChartValueSelectedListener(this);

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);

        chart.getDescription().g(false);

        chart.setMaxVisibleValueCount(7);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        DayAxisFormatter xAxisFormatter = new DayAxisFormatter(chart, 1);

        o7.h_2 xAxis = chart.getXAxis();
        xAxis.Q(o7.h_2.a_2.BOTTOM);
        xAxis.G(false);
        xAxis.H(1f);
        xAxis.I(7);
        xAxis.L(xAxisFormatter);

        SuffixValueFormatter custom = new SuffixValueFormatter("");

        chart.getAxisLeft().g(false);
        o7.i_2 rightAxis = chart.getAxisRight();
        rightAxis.G(true);
        rightAxis.I(3);
        rightAxis.L(custom);
        rightAxis.b0(15f);
        rightAxis.E(0f);

        o7.e_2 l = chart.getLegend();
        l.M(o7.e_2.f_2.BOTTOM);
        l.K(o7.e_2.d_2.LEFT);
        l.L(o7.e_2.e_3.HORIZONTAL);
        l.G(false);
        l.I(o7.e_2.c_2.NONE);
        l.J(9f);
        l.i(11f);
        // Data is filled in after the axis and legend setup, and invalidate then redraws the chart
        // with it.
        populateChart(7, (float) 7);
        chart.invalidate();
    }

    @Override
    public void r(j_2 e, r7.c_2 h) {
    }

    @Override
    public void B() {
    }
}
