/*
 * Marks the given days with the extra-long shift colour by fixing the colour resource passed to
 * ShiftLengthDecorator.
 */
package decorator;

import android.content.Context;

import com.telbeno.wac.R;

import java.util.List;

import calendar.CalendarDay;

public class ExtraLongShiftDecorator extends ShiftLengthDecorator {
    public ExtraLongShiftDecorator(List<CalendarDay> dates, Context context) {
        super(dates, context, R.color.shift_extra_long);
    }
}
