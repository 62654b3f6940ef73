package calendar;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Interface definition for a callback to be invoked when a date is selected or deselected by the user.
 */

public interface OnDateSelectedListener {
    /**
     * @param widget   the MaterialCalendarView
     * @param date     the date that was selected or unselected
     * @param selected the new selection state for the date
     */
    void onDateSelected(
            MaterialCalendarView widget,
            CalendarDay date,
            boolean selected
    );
}
