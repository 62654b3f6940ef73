/*
 * Carries the server's answer about today's shift for Gson: whether hours can be tracked, whether
 * a shift was found, whether it has started, and shift_start_in as text.
 */
package com.telbeno.wac.model.trackhours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodayShiftDetail  {

    /**
     * The three flags are primitives, so any key missing from the JSON reads as false rather than
     * null.
     */
    @Expose
    @SerializedName("is_trackable")
    private boolean is_trackable;

    @Expose
    @SerializedName("is_shift_found")
    private boolean is_shift_found;

    @Expose
    @SerializedName("today_shift_started")
    private boolean today_shift_started;

    /**
     * Kept as the raw string from the server with no parsing here. It is null when the key is
     * absent.
     */
    @Expose
    @SerializedName("shift_start_in")
    private String shift_start_in;

    public boolean isIs_trackable() {
        return is_trackable;
    }

    public void setIs_trackable(boolean is_trackable) {
        this.is_trackable = is_trackable;
    }

    public boolean isIs_shift_found() {
        return is_shift_found;
    }

    public void setIs_shift_found(boolean is_shift_found) {
        this.is_shift_found = is_shift_found;
    }

    public boolean isToday_shift_started() {
        return today_shift_started;
    }

    public void setToday_shift_started(boolean today_shift_started) {
        this.today_shift_started = today_shift_started;
    }

    public String getShift_start_in() {
        return shift_start_in;
    }

    public void setShift_start_in(String shift_start_in) {
        this.shift_start_in = shift_start_in;
    }
}
