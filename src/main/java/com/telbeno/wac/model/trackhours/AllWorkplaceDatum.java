package com.telbeno.wac.model.trackhours;

import com.telbeno.wac.model.workplace.Workplace;

import gd.a_2;
import gd.c_2;

import java.util.ArrayList;

/**
 * Per-workplace bundle of track hours, totals and yearly data. The totals are strings, so any
 * arithmetic on them needs parsing first.
 */
public class AllWorkplaceDatum {
    @c_2("track_hours")
    @a_2
    private ArrayList<TrackHour> track_hours;

    @c_2("workplace")
    @a_2
    private Workplace workplace;

    @c_2("total_hours")
    @a_2
    private String total_hours;

    @c_2("total_earnings")
    @a_2
    private String total_earnings;

    @c_2("yearly_data")
    @a_2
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
