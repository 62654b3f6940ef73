package calendar;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.List;

/**
 * Interface definition for a callback to be invoked when the user selects a range of dates.
 */

public interface OnRangeSelectedListener {
    /**
     * @param widget the MaterialCalendarView
     * @param dates  dates that were selected
     */
    void onRangeSelected(
            MaterialCalendarView widget,
            List<CalendarDay> dates
    );
}
