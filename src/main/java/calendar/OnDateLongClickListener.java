package calendar;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Interface definition for a callback to be invoked when a date is long clicked of the
 * calendar view
 */
public interface OnDateLongClickListener {
    /**
     * Called with the calendar view and the long-clicked day.
     */
    void onDateLongClick(MaterialCalendarView view, CalendarDay date);
}
