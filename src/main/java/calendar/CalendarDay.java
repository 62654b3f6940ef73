/*
 * Immutable wrapper around a LocalDate for one calendar day, with factories, inclusive range
 * checks and Parcelable support. Equality follows the wrapped date, the hash packs year, month and
 * day into one int, and parcelling writes and reads those three ints in the same order.
 */
package calendar;

import android.os.Parcel;
import android.os.Parcelable;

import org.threeten.bp.LocalDate;

/**
 * Value type used by {@link com.prolificinteractive.materialcalendarview.MaterialCalendarView} to represent a particular day.
 */
public final class CalendarDay implements Parcelable {
    /**
     * The {@link km.LocalDate} to represent the day
     */
    private final LocalDate date;

    /**
     * LocalDate.of throws DateTimeException on an out-of-range year, month or day, so this
     * constructor and the Parcel constructor fail on invalid values.
     */
    private CalendarDay(int year, int month, int day) {
        this.date = LocalDate.of(year, month, day);
    }

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay of(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    /**
     * A null date yields null instead of a CalendarDay, so callers must check the result.
     */
    public static CalendarDay from(LocalDate date) {
        if (date == null) {
            return null;
        }
        return new CalendarDay(date);
    }

    /**
     * Gives month and day two decimal digits each (month at most 12, day at most 31), so days in
     * years small enough to avoid int overflow get distinct keys.
     */
    private static int toKey(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /**
     * @return CalendarDay with day set to current date
     */
    public static CalendarDay today() {
        // LocalDate.now reads the system clock in the default time zone.
        return from(LocalDate.now());
    }

    public LocalDate getDate() {
        return date;
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    public int getMonth() {
        return date.getMonthValue();
    }

    public int getYear() {
        return date.getYear();
    }

    /**
     * A null bound leaves that side open, and both bounds are inclusive, so a day equal to dateMin
     * or dateMax counts as in range.
     */
    public boolean isInRange(CalendarDay dateMin, CalendarDay dateMax) {
        return (dateMin == null || !dateMin.isAfter(this)) &&
                (dateMax == null || !dateMax.isBefore(this));
    }

    public boolean isAfter(CalendarDay other) {
        return date.isAfter(other.getDate());
    }

    public boolean isBefore(CalendarDay other) {
        return date.isBefore(other.getDate());
    }

    @Override
    public String toString() {
        return "CalendarDay{" + date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth() + "}";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).getDate());
    }

    @Override
    public int hashCode() {
        // Must agree with equals: days equal under LocalDate.equals must yield the same key.
        return toKey(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(date.getYear());
        dest.writeInt(date.getMonthValue());
        dest.writeInt(date.getDayOfMonth());
    }

    public CalendarDay(Parcel in) {
        // Reads year, month and day in the order writeToParcel wrote them; changing the order on
        // either side breaks unparcelling.
        this(in.readInt(), in.readInt(), in.readInt());
    }

    public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
        public CalendarDay createFromParcel(Parcel source) {
            return new CalendarDay(source);
        }

        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
