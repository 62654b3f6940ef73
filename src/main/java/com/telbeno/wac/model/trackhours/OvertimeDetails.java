/*
 * Describes one overtime segment of a tracked-hour record, with its span, payable time, pay
 * figures and rate, as Gson reads it from JSON or as the app builds it by hand. The Parcel
 * constructor and writeToParcel carry eleven fields in one fixed order, and CREATOR routes
 * Android's reads to that constructor. The five-argument constructor serves entries made in the
 * app and sets isNewAdded, a field that neither the annotated JSON keys nor the parcel include.
 * Money and time values stay strings throughout, so nothing here does arithmetic on them.
 */
package com.telbeno.wac.model.trackhours;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OvertimeDetails implements Parcelable {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("track_hour_id")
    @Expose
    private int trackHourId;

    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("end_time")
    @Expose
    private String endTime;

    @SerializedName("total_time")
    @Expose
    private String totalTime;

    @SerializedName("total_payable_time")
    @Expose
    private String totalPayableTime;

    @SerializedName("has_break")
    @Expose
    private boolean hasBreak;

    @SerializedName("hourly_pay")
    @Expose
    private String hourlyPay;

    @SerializedName("total_pay")
    @Expose
    private String totalPay;

    /**
     * Unlike its neighbours, this field keeps the JSON key's snake case, so its getter and setter
     * carry the underscore too.
     */
    @SerializedName("extra_earning")
    @Expose
    private String extra_earning;

    @SerializedName("overtime_rate")
    @Expose
    private String overtimeRate;

    /**
     * Has no JSON key annotation and is not written to the parcel, so an instance rebuilt from a
     * Parcel has it false; the five-argument constructor and the setter are what set it.
     */
    private boolean isNewAdded = false;

    protected OvertimeDetails(Parcel in) {
        id = in.readInt();
        trackHourId = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        totalTime = in.readString();
        totalPayableTime = in.readString();
        // hasBreak arrives as one byte, where any nonzero value means true.
        hasBreak = in.readByte() != 0;
        hourlyPay = in.readString();
        totalPay = in.readString();
        extra_earning = in.readString();
        overtimeRate = in.readString();
    }

    /**
     * Leaves id and trackHourId at 0, hasBreak false, and totalTime, totalPayableTime, totalPay
     * and extra_earning null, so code reading an entry built this way must allow for those values.
     */
    public OvertimeDetails(String startTime, String endTime, String hourlyPay, boolean isNewAdded, String overtimeRate) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.hourlyPay = hourlyPay;
        this.isNewAdded = isNewAdded;
        this.overtimeRate = overtimeRate;
    }

    public static final Creator<OvertimeDetails> CREATOR = new Creator<OvertimeDetails>() {
        @Override
        public OvertimeDetails createFromParcel(Parcel in) {
            return new OvertimeDetails(in);
        }

        @Override
        public OvertimeDetails[] newArray(int size) {
            return new OvertimeDetails[size];
        }
    };

    public boolean isNewAdded() {
        return isNewAdded;
    }

    public void setNewAdded(boolean newAdded) {
        isNewAdded = newAdded;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTrackHourId() {
        return trackHourId;
    }

    public void setTrackHourId(int trackHourId) {
        this.trackHourId = trackHourId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalPayableTime() {
        return totalPayableTime;
    }

    public void setTotalPayableTime(String totalPayableTime) {
        this.totalPayableTime = totalPayableTime;
    }

    public boolean isHasBreak() {
        return hasBreak;
    }

    public void setHasBreak(boolean hasBreak) {
        this.hasBreak = hasBreak;
    }

    public String getHourlyPay() {
        return hourlyPay;
    }

    public void setHourlyPay(String hourlyPay) {
        this.hourlyPay = hourlyPay;
    }

    public String getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(String totalPay) {
        this.totalPay = totalPay;
    }

    public String getExtra_earning() {
        return extra_earning;
    }

    public void setExtra_earning(String extra_earning) {
        this.extra_earning = extra_earning;
    }

    public String getOvertimeRate() {
        return overtimeRate;
    }

    public void setOvertimeRate(String overtimeRate) {
        this.overtimeRate = overtimeRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads; isNewAdded is not written, so it
        // does not survive the trip.
        dest.writeInt(id);
        dest.writeInt(trackHourId);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(totalTime);
        dest.writeString(totalPayableTime);
        dest.writeByte((byte) (hasBreak ? 1 : 0));
        dest.writeString(hourlyPay);
        dest.writeString(totalPay);
        dest.writeString(extra_earning);
        dest.writeString(overtimeRate);
    }
}
