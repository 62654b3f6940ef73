/*
 * Gson target for a server reply about one track-hour record. It carries a success flag, the
 * TrackHour itself, the disabled dates, hourly pay, payslip and subscription-popup flags, and a
 * notice, error payload and type. Its getters and setters only read and write the fields, with no
 * checks or conversion.
 */
package com.telbeno.wac.model.trackhours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackHourResponse {

    /**
     * Boxed Boolean, so it stays null when the key is absent, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Starts as null and stays null when the key is missing, so callers need a null check rather
     * than expecting an empty list.
     */
    @SerializedName("disabled_dates")
    @Expose
    private List<String> disabledDates = null;
    @SerializedName("track_hour")
    @Expose
    private TrackHour track_hour;
    /**
     * This primitive boolean and the one at show_subscription_popup default to false when their
     * key is missing, which looks the same as an explicit false.
     */
    @SerializedName("is_belonging_to_a_payslip")
    @Expose
    private boolean isBelongingToAPayslip;
    @SerializedName("hourly_pay")
    @Expose
    private String hourlyPay;
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds, such as a map, list,
     * string or number. Callers must check the type before casting.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("type")
    @Expose
    private String type;
    @Expose
    @SerializedName("show_subscription_popup")
    private boolean show_subscription_popup;

    public List<String> getDisabledDates() {
        return disabledDates;
    }

    public void setDisabledDates(List<String> disabledDates) {
        this.disabledDates = disabledDates;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public String getHourlyPay() {
        return hourlyPay;
    }

    public void setHourlyPay(String hourlyPay) {
        this.hourlyPay = hourlyPay;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public TrackHour getTrack_hour() {
        return track_hour;
    }

    public void setTrack_hour(TrackHour track_hour) {
        this.track_hour = track_hour;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShow_subscription_popup() {
        return show_subscription_popup;
    }

    public void setShow_subscription_popup(boolean show_subscription_popup) {
        this.show_subscription_popup = show_subscription_popup;
    }

    public boolean isBelongingToAPayslip() {
        return isBelongingToAPayslip;
    }

    public void setBelongingToAPayslip(boolean belongingToAPayslip) {
        isBelongingToAPayslip = belongingToAPayslip;
    }
}
