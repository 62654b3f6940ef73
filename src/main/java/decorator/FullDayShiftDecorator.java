/*
 * Marks the given days with the full-day shift colour; day matching and drawing come from
 * ShiftLengthDecorator.
 */
package decorator;

import android.content.Context;

import com.telbeno.wac.R;

import java.util.List;

import calendar.CalendarDay;

public class FullDayShiftDecorator extends ShiftLengthDecorator {
    public FullDayShiftDecorator(List<CalendarDay> dates, Context context) {
        super(dates, context, R.color.shift_full_day);
    }
}
