/*
 * Marks the given days with the long shift colour, leaving day matching and background drawing to
 * ShiftLengthDecorator.
 */
package decorator;

import android.content.Context;

import com.telbeno.wac.R;

import java.util.List;

import calendar.CalendarDay;

public class LongShiftDecorator extends ShiftLengthDecorator {
    public LongShiftDecorator(List<CalendarDay> dates, Context context) {
        super(dates, context, R.color.shift_long);
    }
}
