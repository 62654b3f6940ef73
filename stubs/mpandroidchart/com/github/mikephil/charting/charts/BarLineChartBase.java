// Stand-in for MPAndroidChart 3.1.0. A plain chart view, not the library's renderer: it keeps the
// data and settings the app gives it and draws each bar as a filled rectangle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class BarLineChartBase<T extends BarData> extends View {
    protected T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxVisibleCount = 100;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private OnChartValueSelectedListener selectionListener;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(T data) { this.data = data; invalidate(); }
    public T getData() { return data; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    /**
     * From here to setDrawGridBackground the values are only stored, so no touch scaling, pinch
     * zoom or grid background is applied, unlike MPAndroidChart.
     */
    public void setMaxVisibleValueCount(int count) { maxVisibleCount = count; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    /** Kept only: the stand-in draws no selection, so the listener is never called. */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { selectionListener = listener; }
    public void notifyDataSetChanged() { invalidate(); }
    public void animateY(int durationMillis) { invalidate(); }

    /**
     * Only the bars are drawn, scaled to the largest y, with no axes, labels, legend or
     * description as MPAndroidChart would also render.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) return;
        float max = Math.max(data.getYMax(), 1f);
        float maxX = 1f;
        for (IBarDataSet set : data.getDataSets())
            for (BarEntry e : set.getEntries()) maxX = Math.max(maxX, e.getX());
        float slot = getWidth() / (maxX + 1f);
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float cx = e.getX() * slot;
                float half = data.getBarWidth() * slot / 2f;
                float top = getHeight() - (e.getY() / max) * getHeight();
                canvas.drawRect(cx - half, top, cx + half, getHeight(), paint);
            }
        }
    }
}
