// Stand-in for SingleDateAndTimePicker 2.x (not served on Maven Central): a day wheel, an hour wheel
// and a minute wheel that together give one date, kept within an optional min/max range. Written
// from the app's calls; not the library's code.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {

    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Days shown either side of the default when no range is set. */
    private static final int OPEN_DAYS = 366;

    private final NumberPicker dayPicker;
    private final WheelHourPicker hourPicker;
    private final WheelMinutePicker minutePicker;
    private Date minDate;
    private Date maxDate;
    private Date defaultDate = new Date();
    private boolean displayDays = true;
    private long firstDay;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dayPicker = new NumberPicker(context);
        dayPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        hourPicker = new WheelHourPicker(context);
        minutePicker = new WheelMinutePicker(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(dayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
        addView(hourPicker, lp);
        addView(minutePicker, new LayoutParams(lp));
        refresh();
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        refresh();
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        refresh();
    }

    public void setDefaultDate(Date date) {
        if (date != null) {
            defaultDate = date;
        }
        refresh();
    }

    public void setDisplayDays(boolean displayDays) {
        this.displayDays = displayDays;
        dayPicker.setVisibility(displayDays ? View.VISIBLE : View.GONE);
    }

    public void setStepMinutes(int minutesStep) {
        minutePicker.setStepSizeMinutes(minutesStep);
    }

    public NumberPicker getDaysPicker() {
        return dayPicker;
    }

    public WheelHourPicker getHoursPicker() {
        return hourPicker;
    }

    public WheelMinutePicker getMinutesPicker() {
        return minutePicker;
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private int dayIndex(long dayStart) {
        return (int) Math.round((dayStart - firstDay) / (double) DAY);
    }

    private void refresh() {
        long first = minDate != null ? startOfDay(minDate) : startOfDay(defaultDate) - OPEN_DAYS * DAY;
        long last = maxDate != null ? startOfDay(maxDate) : startOfDay(defaultDate) + OPEN_DAYS * DAY;
        if (last < first) {
            last = first;
        }
        firstDay = first;
        int count = dayIndex(last) + 1;
        // Every day is labelled with its date, while the library shows the current day as "Today".
        SimpleDateFormat label = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        String[] labels = new String[count];
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(first);
        for (int i = 0; i < count; i++) {
            labels[i] = label.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(count - 1);
        dayPicker.setDisplayedValues(labels);
        Date start = clamp(defaultDate);
        dayPicker.setValue(Math.max(0, Math.min(count - 1, dayIndex(startOfDay(start)))));
        c.setTime(start);
        hourPicker.setDefault(String.valueOf(c.get(Calendar.HOUR_OF_DAY)));
        minutePicker.setDefault(String.valueOf(c.get(Calendar.MINUTE)));
    }

    private Date clamp(Date date) {
        if (minDate != null && date.before(minDate)) {
            return minDate;
        }
        if (maxDate != null && date.after(maxDate)) {
            return maxDate;
        }
        return date;
    }

    private Date at(long dayStart) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        c.set(Calendar.HOUR_OF_DAY, hourPicker.getCurrentHour());
        c.set(Calendar.MINUTE, minutePicker.getCurrentMinute());
        return c.getTime();
    }

    private boolean inRange(Date date) {
        return (minDate == null || !date.before(minDate)) && (maxDate == null || !date.after(maxDate));
    }

    /**
     * The chosen date. With the day wheel hidden, the time falls on the first day of the range
     * (from the default's day) where it fits; outside the range it is brought to the nearest end.
     */
    public Date getDate() {
        if (displayDays) {
            return clamp(at(firstDay + dayPicker.getValue() * DAY));
        }
        long day = startOfDay(defaultDate);
        for (long d : new long[]{day, day + DAY, day - DAY}) {
            Date candidate = at(d);
            if (inRange(candidate)) {
                return candidate;
            }
        }
        return clamp(at(day));
    }
}
