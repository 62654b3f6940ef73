/*
 * Plain holder with no JSON mapping that pairs a date and a track-hour type id with a float total
 * time; totalTime starts at zero, so an entry that never gets a value reports 0.
 */
package com.telbeno.wac.model.widget;

public class RecordWidgetData {
    String date;
    String trackHourTypeId;
    float totalTime = 0.00f;

    public String getDate() {
        return date;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public String getTrackHourTypeId() {
        return trackHourTypeId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    public void setTrackHourTypeId(String trackHourTypeId) {
        this.trackHourTypeId = trackHourTypeId;
    }
}
