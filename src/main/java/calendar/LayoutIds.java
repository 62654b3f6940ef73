/*
 * Holds the calendar layout resource id as a single public constant.
 */
package calendar;

import com.telbeno.wac.R;

public final class LayoutIds {
    public static final int layoutId = R.layout.calendar_layout;
}
