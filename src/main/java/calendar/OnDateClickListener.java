package calendar;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Interface definition for a callback to be invoked when a date is clicked of the calendar view
 */

public interface OnDateClickListener {
    /**
     * Called with the calendar view and the day that was clicked.
     */
    void onDateClick(MaterialCalendarView view,
                        CalendarDay date);
}
