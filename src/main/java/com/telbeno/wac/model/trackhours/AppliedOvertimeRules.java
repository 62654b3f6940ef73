/*
 * Describes one overtime rule applied to a tracked-hour record, with its type, verification
 * details, value, flags and time span, as Gson reads it from JSON and as Android passes it between
 * components. The Parcel constructor reads fields in exactly the order that writeToParcel writes
 * them, and CREATOR is the entry point Android calls to run it. Nullable values use encodings that
 * keep null distinct from a real value: the Double goes through writeValue and readValue, and each
 * Boolean becomes a three-state byte. The getters and setters hold no logic.
 */
package com.telbeno.wac.model.trackhours;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbeno.wac.model.overtime.RuleVerification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppliedOvertimeRules implements Parcelable {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("overtime_rule_type")
    @Expose
    private String overtimeRuleType;

    @SerializedName("rule_verification")
    @Expose
    private RuleVerification ruleVerification;

    /**
     * Boxed, so a missing overtime_value stays null instead of 0.0, and the parcel round trip
     * preserves that null.
     */
    @SerializedName("overtime_value")
    @Expose
    private Double overtimeValue;

    /**
     * A boxed Boolean can be null as well as true or false, which is why both flags need the
     * three-state byte in the parcel rather than the usual 1 or 0.
     */
    @SerializedName("is_secondary")
    @Expose
    private Boolean isSecondary;

    @SerializedName("is_active")
    @Expose
    private Boolean isActive;

    @SerializedName("track_hour_id")
    @Expose
    private int trackHourId;

    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("end_time")
    @Expose
    private String endTime;

    /**
     * Primitive int, so a key missing from the JSON leaves it at 0.
     */
    @SerializedName("total_time")
    @Expose
    private int totalTime;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    protected AppliedOvertimeRules(Parcel in) {
        id = in.readInt();
        overtimeRuleType = in.readString();
        // The nested object is read with RuleVerification's class loader so that its class can be
        // resolved by name; this read pairs with writeParcelable in writeToParcel.
        ruleVerification = in.readParcelable(RuleVerification.class.getClassLoader());
        // A boxed value that may be null is read here, so writeToParcel must write one with
        // writeValue at this position.
        overtimeValue = (Double) in.readValue(Double.class.getClassLoader());
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value gives
        // false. For example, false is written as 2, fails the == 1 test and comes back as false.
        byte tmpIsSecondary = in.readByte();
        isSecondary = tmpIsSecondary == 0 ? null : tmpIsSecondary == 1;
        byte tmpIsActive = in.readByte();
        isActive = tmpIsActive == 0 ? null : tmpIsActive == 1;
        trackHourId = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        totalTime = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    public static final Creator<AppliedOvertimeRules> CREATOR = new Creator<AppliedOvertimeRules>() {
        @Override
        public AppliedOvertimeRules createFromParcel(Parcel in) {
            return new AppliedOvertimeRules(in);
        }

        @Override
        public AppliedOvertimeRules[] newArray(int size) {
            return new AppliedOvertimeRules[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOvertimeRuleType() {
        return overtimeRuleType;
    }

    public void setOvertimeRuleType(String overtimeRuleType) {
        this.overtimeRuleType = overtimeRuleType;
    }

    public RuleVerification getRuleVerification() {
        return ruleVerification;
    }

    public void setRuleVerification(RuleVerification ruleVerification) {
        this.ruleVerification = ruleVerification;
    }

    public Double getOvertimeValue() {
        return overtimeValue;
    }

    public void setOvertimeValue(Double overtimeValue) {
        this.overtimeValue = overtimeValue;
    }

    public Boolean getIsSecondary() {
        return isSecondary;
    }

    public void setIsSecondary(Boolean isSecondary) {
        this.isSecondary = isSecondary;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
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

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(overtimeRuleType);
        // Passing flags on gives the nested object the same write flags as this one.
        dest.writeParcelable(ruleVerification, flags);
        dest.writeValue(overtimeValue);
        // Nullable booleans: 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (isSecondary == null ? 0 : isSecondary ? 1 : 2));
        dest.writeByte((byte) (isActive == null ? 0 : isActive ? 1 : 2));
        // From here on the order must again match the constructor's reads: trackHourId, startTime,
        // endTime, totalTime, createdAt, updatedAt.
        dest.writeInt(trackHourId);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(totalTime);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }
}
