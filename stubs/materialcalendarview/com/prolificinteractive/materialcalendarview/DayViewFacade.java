// Stand-in for material-calendarview 2.0: what a decorator may change on a day cell.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {
    Drawable background;
    final List<Object> spans = new ArrayList<>();
    boolean daysDisabled;

    public void setBackgroundDrawable(Drawable drawable) { background = drawable; }
    public void addSpan(Object span) { spans.add(span); }
    public void setDaysDisabled(boolean disabled) { daysDisabled = disabled; }
}
