/*
 * Holds three style resource ids as public constants for the calendar code.
 */
package calendar;

import com.telbeno.wac.R;

public final class StyleIds {
    public static final int firstStyleId = R.style.CalendarStyleFirst;
    public static final int secondStyleId = R.style.CalendarStyleSecond;
    public static final int thirdStyleId = R.style.CalendarStyleThird;
}
