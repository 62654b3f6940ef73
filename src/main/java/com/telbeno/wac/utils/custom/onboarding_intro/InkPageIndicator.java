/*
 * Draws one dot per adapter page of the attached ViewPager, centred as a row. It registers itself
 * as the pager's OnPageChangeListener in setViewPager and repaints when a page is selected, when
 * the colour changes or when refreshIndicator is called. It draws nothing until a pager with an
 * adapter is set.
 */
package com.telbeno.wac.utils.custom.onboarding_intro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per onboarding page; the current page's dot is drawn solid.
 */
public class InkPageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int color = Color.DKGRAY;

    public InkPageIndicator(Context context) {
        super(context);
    }

    public InkPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Call this after the adapter's page count changes, because otherwise only a page selection
     * triggers a redraw.
     */
    public void refreshIndicator() {
        invalidate();
    }

    public void setPageIndicatorColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        // Dots have a 4 dp radius and sit 16 dp apart, centre to centre. At density 2 with 3 pages
        // on a 200 px wide view, start is 68 and the dots sit at 68, 100 and 132.
        float start = (getWidth() - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(color);
            paint.setAlpha(i == viewPager.getCurrentItem() ? 255 : 90);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
