/*
 * Paints a solid background colour on every calendar day in a fixed set of days, with subclasses
 * choosing the colour resource.
 */
package decorator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashSet;
import java.util.List;

import calendar.CalendarDay;

/** Colours the month-calendar days of RecordFragment by the length of the shift worked on them. */
public class ShiftLengthDecorator implements DayViewDecorator {
    private final HashSet<CalendarDay> dates;
    private final Context context;
    private final int colorRes;

    public ShiftLengthDecorator(List<CalendarDay> dates, Context context, int colorRes) {
        // Copied into a set so that each day check is a hash lookup. Duplicates collapse, and
        // later changes to the caller's list are not seen.
        this.dates = new HashSet<>(dates);
        this.context = context;
        this.colorRes = colorRes;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The colour is resolved on each decorate call, so it follows the context's current
        // resources.
        view.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, colorRes)));
    }
}
