/*
 * Gson target for a server reply covering many track-hour records of a workplace. It holds the
 * records themselves, per-workplace data and month-by-month data. It also holds totals for hours,
 * earnings, holiday, sick-day and overtime, plus success, notice, errors and type. Most totals
 * arrive as strings, while total holiday hours and total overtime are ints. The accessors do no
 * conversion or checking, so callers that show or add up totals must parse the strings themselves.
 */
package com.telbeno.wac.model.trackhours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbeno.wac.model.workplace.Workplace;

import java.util.ArrayList;
import java.util.List;

public class TrackHoursResponse {

    /**
     * Boxed, so it is null rather than false when the key is absent, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("workplace")
    @Expose
    private Workplace workplace;
    /**
     * This list and the ones at all_workplace_data and month_wise_data_array start as null. They
     * stay null when their keys are missing, so callers need a null check before iterating.
     */
    @SerializedName("track_hours")
    @Expose
    private ArrayList<TrackHour> track_hours = null;
    @SerializedName("all_workplace_data")
    @Expose
    private List<AllWorkplaceDatum> allWorkplaceData = null;
    /**
     * Kept as a String exactly as sent, so any arithmetic or comparison on it, or on the earnings
     * below, needs parsing first.
     */
    @SerializedName("total_hours")
    @Expose
    private String total_hours;
    @SerializedName("total_earnings")
    @Expose
    private String total_earnings;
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
     * Unlike the other totals, these two are ints, and a missing key leaves 0, which cannot be
     * told apart from a real zero.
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
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Object-typed as in TrackHourResponse, so its runtime type follows the JSON shape and must be
     * checked before casting.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("month_wise_data_array")
    @Expose
    private List<MonthWiseDataArray> monthWiseDataArray = null;

    public List<AllWorkplaceDatum> getAllWorkplaceData() {
        return allWorkplaceData;
    }

    public void setAllWorkplaceData(List<AllWorkplaceDatum> allWorkplaceData) {
        this.allWorkplaceData = allWorkplaceData;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public List<MonthWiseDataArray> getMonthWiseDataArray() {
        return monthWiseDataArray;
    }

    public void setMonthWiseDataArray(List<MonthWiseDataArray> monthWiseDataArray) {
        this.monthWiseDataArray = monthWiseDataArray;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getSickDayEarning() {
        return sickDayEarning;
    }

    public void setSickDayEarning(String sickDayEarning) {
        this.sickDayEarning = sickDayEarning;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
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

    public String getTotal_earnings() {
        return total_earnings;
    }

    public void setTotal_earnings(String total_earnings) {
        this.total_earnings = total_earnings;
    }

    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * response.
     */
    public ArrayList<TrackHour> getTrack_hours() {
        return track_hours;
    }

    public void setTrack_hours(ArrayList<TrackHour> track_hours) {
        this.track_hours = track_hours;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Workplace getWorkplace() {
        return workplace;
    }

    public void setWorkplace(Workplace workplace) {
        this.workplace = workplace;
    }
}
