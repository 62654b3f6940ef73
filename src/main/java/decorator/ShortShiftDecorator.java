/*
 * A ShiftLengthDecorator for the given dates, fixed to the shift_short colour resource; all
 * behaviour is inherited.
 */
package decorator;

import android.content.Context;

import com.telbeno.wac.R;

import java.util.List;

import calendar.CalendarDay;

public class ShortShiftDecorator extends ShiftLengthDecorator {
    public ShortShiftDecorator(List<CalendarDay> dates, Context context) {
        super(dates, context, R.color.shift_short);
    }
}
