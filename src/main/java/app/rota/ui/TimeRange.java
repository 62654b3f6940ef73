/*
 * Mutable holder for a start and end time kept as separate hour and minute ints. Values are stored
 * as given, with no range or start-before-end check, so callers keep any ordering rule. Unset
 * fields stay 0.
 */
package app.rota.ui;

public class TimeRange {
    private int startHour, endHour, startMinute, endMinute;

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }
}
