/*
 * Draws a grey full-circle track with a teal arc over it, whose length is set by setPercent.
 * setPercent stores the value and forces a redraw. Both strokes share one width, so the arc lies
 * exactly on the track.
 */
package com.telbeno.wac.utils.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top by the given percentage: the money manager's share of
 * the allowance still free. Values above 100 draw a full ring.
 */
public class CircularRingProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percent;

    public CircularRingProgressView(Context context) {
        this(context, null);
    }

    public CircularRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A stroke of 10 dp converted to pixels by the display density, e.g. 30 px at density 3.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Round caps make the arc's ends extend past its exact sweep by half the stroke width.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0, 150, 136));
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by the padding plus half the stroke, because a stroke is centred on
        // its path. Without the inset, the ring's outer edge would be clipped at the view bounds.
        float half = trackPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // The percent is clamped to 0..100 before scaling: 25 gives a 90° sweep, 150 gives 360°,
        // and a negative value draws no arc.
        float sweep = 360f * Math.max(0f, Math.min(percent, 100f)) / 100f;
        // An angle of -90 degrees is the top of the oval, and a positive sweep runs clockwise on
        // Android's canvas.
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
    }
}
