/*
 * Holds one string resource id as a public constant for calendar code.
 */
package calendar;

import com.telbeno.wac.R;

public final class StringIds {
    public static final int stringId = R.string.calendar_string;
}
