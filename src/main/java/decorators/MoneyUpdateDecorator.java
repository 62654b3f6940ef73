/*
 * Paints a light_green background on every calendar day in the given list. The calendar view asks
 * shouldDecorate about each day and applies decorate's facade to the days that answer true.
 */
package decorators;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.telbeno.wac.R;

import java.util.HashSet;
import java.util.List;

import calendar.CalendarDay;

/** Marks the days of the money calendar on which money comes in (a payday or an update). */
public class MoneyUpdateDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> days;
    private final Context context;

    public MoneyUpdateDecorator(List<CalendarDay> days, Context context) {
        // Copying into a HashSet makes each lookup constant-time, ignores duplicate days, and
        // stops later edits to the caller's list from reaching this decorator.
        this.days = new HashSet<>(days);
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matching depends on CalendarDay's equals and hashCode, not on identity.
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.light_green)));
    }
}
