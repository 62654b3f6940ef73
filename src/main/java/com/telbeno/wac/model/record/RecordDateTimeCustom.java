/*
 * Holds a date string, a separate display form of that date and an int time value, each set and
 * read directly with no conversion between them.
 */
package com.telbeno.wac.model.record;

public class RecordDateTimeCustom {
    String dateShow;
    String date;
    int time;

    public String getDate() {
        return date;
    }

    public String getDateShow() {
        return dateShow;
    }

    public int getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateShow(String dateShow) {
        this.dateShow = dateShow;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
