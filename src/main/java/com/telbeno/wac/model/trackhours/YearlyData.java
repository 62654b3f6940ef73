/*
 * Gson target for a year's totals, covering hours and earnings split into working, sick-day,
 * holiday and overtime parts, plus month-by-month entries. Its JSON keys match the totals part of
 * TrackHoursResponse, so the same server key names feed both classes. The accessors only read and
 * write fields.
 */
package com.telbeno.wac.model.trackhours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YearlyData {

    /**
     * Hours and amounts are strings as sent, so summing or comparing them needs parsing first.
     */
    @SerializedName("total_hours")
    @Expose
    private String totalHours;
    @SerializedName("total_earnings")
    @Expose
    private String totalEarnings;
    @SerializedName("total_working_earning")
    @Expose
    private String totalWorkingEarning;
    @SerializedName("sickday_earning")
    @Expose
    private String sickDayEarning;
    @SerializedName("total_holiday_earning")
    @Expose
    private String totalHolidayEarning;
    /**
     * This int and total_overtime default to 0 when their keys are absent, which looks the same as
     * a real zero.
     */
    @SerializedName("total_holiday_hours")
    @Expose
    private int totalHolidayHours;
    @SerializedName("total_overtime")
    @Expose
    private int totalOvertime;
    @SerializedName("total_overtime_earning")
    @Expose
    private String totalOvertimeEarning;
    /**
     * Null, not empty, when the key is missing, so iterate only after a null check.
     */
    @SerializedName("month_wise_data_array")
    @Expose
    private List<MonthWiseDataArray> monthWiseDataArray = null;

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's data.
     */
    public List<MonthWiseDataArray> getMonthWiseDataArray() {
        return monthWiseDataArray;
    }

    public void setMonthWiseDataArray(List<MonthWiseDataArray> monthWiseDataArray) {
        this.monthWiseDataArray = monthWiseDataArray;
    }

    public String getSickDayEarning() {
        return sickDayEarning;
    }

    public void setSickDayEarning(String sickDayEarning) {
        this.sickDayEarning = sickDayEarning;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public void setTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public String getTotalHolidayEarning() {
        return totalHolidayEarning;
    }

    public void setTotalHolidayEarning(String totalHolidayEarning) {
        this.totalHolidayEarning = totalHolidayEarning;
    }

    public int getTotalHolidayHours() {
        return totalHolidayHours;
    }

    public void setTotalHolidayHours(int totalHolidayHours) {
        this.totalHolidayHours = totalHolidayHours;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public int getTotalOvertime() {
        return totalOvertime;
    }

    public void setTotalOvertime(int totalOvertime) {
        this.totalOvertime = totalOvertime;
    }

    public String getTotalOvertimeEarning() {
        return totalOvertimeEarning;
    }

    public void setTotalOvertimeEarning(String totalOvertimeEarning) {
        this.totalOvertimeEarning = totalOvertimeEarning;
    }

    public String getTotalWorkingEarning() {
        return totalWorkingEarning;
    }

    public void setTotalWorkingEarning(String totalWorkingEarning) {
        this.totalWorkingEarning = totalWorkingEarning;
    }
}
