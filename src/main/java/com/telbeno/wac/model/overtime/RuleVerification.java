/*
 * Holds the criteria that an overtime rule is checked against: a maximum number of hours, start
 * and end times, and a list of days. Every field is optional here; OvertimeRule.isValidRule
 * decides which field each rule type needs. The class is mapped from JSON by Gson and parcelled in
 * field order.
 */
package com.telbeno.wac.model.overtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RuleVerification implements Parcelable {
    /**
     * Kept as text rather than a number; validity only checks that the text is non-empty.
     */
    @Expose
    @SerializedName (value="max_hours")
    private String maxHours;

    @Expose
    @SerializedName (value="end_time")
    private String endTime;

    /**
     * Day entries are kept as plain strings with no parsing here.
     */
    @Expose
    @SerializedName (value="days")
    private ArrayList<String> days;

    @Expose
    @SerializedName (value="start_time")
    private String startTime;

    /**
     * Creates an empty instance whose fields are all null, which fails every type check in
     * isValidRule.
     */
    public RuleVerification() {
    }

    public ArrayList<String> getDays() {
        return days;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMaxHours() {
        return maxHours;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setDays(ArrayList<String> days) {
        this.days = days;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMaxHours(String maxHours) {
        this.maxHours = maxHours;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The read order in the Parcel constructor has to mirror this sequence.
        parcel.writeString(this.maxHours);
        parcel.writeString(this.endTime);
        parcel.writeStringList(this.days);
        parcel.writeString(this.startTime);
    }

    protected RuleVerification(Parcel in) {
        this.maxHours = in.readString();
        this.endTime = in.readString();
        // Returns null when a null list was written, so null and empty lists stay distinct after a
        // round trip.
        this.days = in.createStringArrayList();
        this.startTime = in.readString();
    }

    public static final Creator<RuleVerification> CREATOR = new Creator<RuleVerification>() {
        @Override
        public RuleVerification createFromParcel(Parcel source) {
            return new RuleVerification(source);
        }

        @Override
        public RuleVerification[] newArray(int size) {
            return new RuleVerification[size];
        }
    };
}
