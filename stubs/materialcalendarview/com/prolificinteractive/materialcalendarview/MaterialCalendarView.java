// Stand-in for material-calendarview 2.0 (the ThreeTen API; not served on Maven Central). A plain
// month grid written from the app's calls: a title, seven weekday columns from the first day of the
// week, one cell a day, single selection, decorators, and month paging. Not the library's code.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

import calendar.CalendarDay;
import calendar.OnDateSelectedListener;

public class MaterialCalendarView extends LinearLayout {
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final TextView title;
    private final GridLayout grid;
    private DayOfWeek firstDayOfWeek = DayOfWeek.SUNDAY;
    private LocalDate shownMonth = LocalDate.now().withDayOfMonth(1);
    private CalendarDay selectedDate;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private int selectionColor = Color.GRAY;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) { this(context, null); }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title);
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid);
        render();
    }

    /** The calendar's settings; edit() changes them. */
    public class State {
        public DayOfWeek getFirstDayOfWeek() { return firstDayOfWeek; }
        public StateBuilder edit() { return new StateBuilder(); }
    }

    public class StateBuilder {
        private DayOfWeek first = firstDayOfWeek;
        public StateBuilder setFirstDayOfWeek(DayOfWeek day) { first = day; return this; }
        public void commit() { firstDayOfWeek = first; render(); }
    }

    public State state() { return new State(); }
    public DayOfWeek getFirstDayOfWeek() { return firstDayOfWeek; }
    public CalendarDay getCurrentDate() { return CalendarDay.from(shownMonth); }
    public CalendarDay getSelectedDate() { return selectedDate; }
    public void setSelectionMode(int mode) { selectionMode = mode; if (mode == SELECTION_MODE_NONE) clearSelection(); }
    public void setSelectionColor(int color) { selectionColor = color; render(); }
    /**
     * When this is on, the library resizes the calendar to the month's number of week rows, but
     * here the call does nothing.
     */
    public void setDynamicHeightEnabled(boolean enabled) { }
    public void setOnDateChangedListener(OnDateSelectedListener listener) { dateListener = listener; }
    public void setOnMonthChangedListener(OnMonthChangedListener listener) { monthListener = listener; }
    public void addDecorator(DayViewDecorator decorator) { decorators.add(decorator); render(); }
    public void removeDecorators() { decorators.clear(); render(); }
    public void clearSelection() { selectedDate = null; render(); }

    public void setCurrentDate(CalendarDay day) {
        shownMonth = day.getDate().withDayOfMonth(1);
        render();
        if (monthListener != null) monthListener.onMonthChanged(this, getCurrentDate());
    }

    public void goToPrevious() { setCurrentDate(CalendarDay.from(shownMonth.minusMonths(1))); }
    public void goToNext() { setCurrentDate(CalendarDay.from(shownMonth.plusMonths(1))); }

    /** Selects a day as a tap on its cell does, and tells the listener. */
    public void setDateSelected(CalendarDay day, boolean selected) {
        // The library calls OnDateSelectedListener only for a tap, not for a selection made in
        // code, while this stub calls it for both.
        if (selectionMode == SELECTION_MODE_NONE) return;
        selectedDate = selected ? day : null;
        render();
        if (dateListener != null) dateListener.onDateSelected(this, day, selected);
    }

    /** Number of blank cells before the 1st, given the first day of the week. */
    static int leadingBlanks(LocalDate firstOfMonth, DayOfWeek firstDay) {
        return (firstOfMonth.getDayOfWeek().getValue() - firstDay.getValue() + 7) % 7;
    }

    private void render() {
        if (grid == null) return;
        // The library titles the month with its localized name, while Month's enum name gives it
        // in upper-case English instead.
        title.setText(shownMonth.getMonth() + " " + shownMonth.getYear());
        grid.removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView head = new TextView(getContext());
            head.setText(firstDayOfWeek.plus(i).name().substring(0, 1));
            head.setGravity(Gravity.CENTER);
            grid.addView(head);
        }
        for (int i = leadingBlanks(shownMonth, firstDayOfWeek); i > 0; i--) grid.addView(new TextView(getContext()));
        for (int d = 1; d <= shownMonth.lengthOfMonth(); d++) {
            final CalendarDay day = CalendarDay.from(shownMonth.withDayOfMonth(d));
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) decorator.decorate(facade);
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            SpannableString text = new SpannableString(String.valueOf(d));
            for (Object span : facade.spans) text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cell.setText(text);
            if (facade.background != null) cell.setBackground(facade.background);
            // The library marks the selected day with a circle in selectionColor, while here the
            // color fills the whole cell and replaces any decorator background.
            if (day.equals(selectedDate)) cell.setBackgroundColor(selectionColor);
            cell.setEnabled(!facade.daysDisabled);
            cell.setTag(day);
            cell.setOnClickListener(v -> setDateSelected(day, true));
            grid.addView(cell);
        }
    }
}
