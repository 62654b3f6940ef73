// Stand-in for material-calendarview 2.0 (not served): decides which days get a decoration.
package com.prolificinteractive.materialcalendarview;

import calendar.CalendarDay;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
