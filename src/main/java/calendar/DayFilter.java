package calendar;

import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Interface definition for a callback to be invoked when checking
 * whether days should be disabled
 */
public interface DayFilter {
    /**
     * Called to check if a day should be disabled
     *
     * @param day {@linkplain CalendarDay} to be checked
     * @return true to disable day, false otherwise
     */
    boolean shouldDisable(CalendarDay day);

    /**
     * Called to decorate days
     *
     * @param view the view to modify
     */
    void decorate(DayViewFacade view);
}
