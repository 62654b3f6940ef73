// Stand-in for material-calendarview 2.0: told when the shown month changes.
package com.prolificinteractive.materialcalendarview;

import calendar.CalendarDay;

public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
