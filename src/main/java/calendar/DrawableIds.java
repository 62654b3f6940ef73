/*
 * Exposes two drawable resource ids as public constants for calendar code.
 */
package calendar;

import com.telbeno.wac.R;

public final class DrawableIds {
    public static final int firstDrawableId = R.drawable.calendar_first_drawable;
    public static final int secondDrawableId = R.drawable.calendar_second_drawable;
}
