/*
 * Groups one workplace's tracked-hour records with its summed hours, its summed earnings and its
 * yearly data, as Gson reads them from JSON. The totals arrive as preformatted strings, and
 * nothing here computes them from track_hours. Replacing the list through its setter therefore
 * leaves total_hours and total_earnings unchanged.
 */
package com.telbeno.wac.model.trackhours;

import com.telbeno.wac.model.workplace.Workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AllWorkplaceDatum {
    @SerializedName("track_hours")
    @Expose
    private ArrayList<TrackHour> track_hours;

    @SerializedName("workplace")
    @Expose
    private Workplace workplace;

    @SerializedName("total_hours")
    @Expose
    private String total_hours;

    @SerializedName("total_earnings")
    @Expose
    private String total_earnings;

    /**
     * The JSON key yearly_data maps to a camel-case field, unlike the snake-case names beside it,
     * so this annotation is the only thing that ties the two together.
     */
    @SerializedName("yearly_data")
    @Expose
    private YearlyData yearlyData;

    public ArrayList<TrackHour> getTrack_hours() {
        return track_hours;
    }

    public void setTrack_hours(ArrayList<TrackHour> track_hours) {
        this.track_hours = track_hours;
    }

    public Workplace getWorkplace() {
        return workplace;
    }

    public void setWorkplace(Workplace workplace) {
        this.workplace = workplace;
    }

    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }

    public String getTotal_earnings() {
        return total_earnings;
    }

    public void setTotal_earnings(String total_earnings) {
        this.total_earnings = total_earnings;
    }

    public YearlyData getYearlyData() {
        return yearlyData;
    }

    public void setYearlyData(YearlyData yearlyData) {
        this.yearlyData = yearlyData;
    }
}
