/*
 * Holds one overtime rule as mapped from JSON by Gson and passed between Android components as a
 * Parcelable. isValidRule decides whether the rule is complete: it requires a positive
 * overtimeValue and then checks the field in RuleVerification that matches overtimeRuleType. A
 * rule may point to a nested secondary rule of the same type, which is parcelled recursively. Only
 * the fields written in writeToParcel survive a parcel round trip: secondaryOvertimeRuleId,
 * isSecondaryRuleRemoved, isRuleEnabled and isEditable come back as null or false.
 */
package com.telbeno.wac.model.overtime;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OvertimeRule implements Parcelable {
    @Expose
    @SerializedName (value="id")
    private String id;

    @Expose
    @SerializedName (value="overtime_rule_type")
    private String overtimeRuleType;

    /**
     * Supplies the type-specific criteria that isValidRule inspects; when it is null, every rule
     * type is invalid.
     */
    @Expose
    @SerializedName (value="rule_verification")
    private RuleVerification ruleVerification;

    @Expose
    @SerializedName (value="overtime_value")
    private Double overtimeValue;

    @Expose
    @SerializedName (value="is_secondary")
    private boolean isSecondary;

    @Expose
    @SerializedName (value="workplace_id")
    private String workplaceId;

    @Expose
    @SerializedName (value="overtime_rule_name")
    private String overtimeRuleName;

    private OvertimeRule secondaryOvertime;

    private String secondaryOvertimeRuleId;

    private boolean isSecondaryRuleRemoved;

    @Expose
    @SerializedName (value="overtime_rate")
    private String overtimeRate;

    @Expose
    @SerializedName (value="total_time")
    private int totalTime;

    /**
     * Lets a rule that has no server id yet count as enabled in isOvertimeEnabled.
     */
    private boolean isRuleEnabled;

    /**
     * Package-private and not written to the parcel, so a copy that is rebuilt from a parcel is
     * never editable.
     */
    boolean isEditable;

    /**
     * Sets only the type and name, so overtimeValue stays null and isValidRule returns false until
     * a value and criteria are set.
     */
    public OvertimeRule(String overtimeRuleType, String overtimeRuleName) {
        this.overtimeRuleType = overtimeRuleType;
        this.overtimeRuleName = overtimeRuleName;
    }

    /**
     * Compares the type case-insensitively against five known values, and each matching branch can
     * only turn the flag on. For example, "TIME_RULE" with value 1.5 and end time "18:00" is
     * valid, while an unknown type string is always invalid. overtimeRuleType must be non-null
     * whenever the value is positive, because equalsIgnoreCase is called on it.
     */
    public boolean isValidRule() {

        boolean isValidRule = false;

        // A null value or a value such as 0.0 or -2 rejects the rule before the type is looked at.
        if (overtimeValue != null && overtimeValue > 0) {
            // Hour and week rules share the same test: only max_hours has to be non-empty.
            if (overtimeRuleType.equalsIgnoreCase("hour_rule") || overtimeRuleType.equalsIgnoreCase("week_rule"))
                if (ruleVerification != null && !TextUtils.isEmpty(ruleVerification.getMaxHours()))
                    isValidRule = true;

            if (overtimeRuleType.equalsIgnoreCase("time_rule"))
                if (ruleVerification != null && !TextUtils.isEmpty(ruleVerification.getEndTime()))
                    isValidRule = true;

            // A null days list and an empty days list are both rejected, so at least one day must
            // be chosen.
            if (overtimeRuleType.equalsIgnoreCase("day_rule"))
                if (ruleVerification != null && ruleVerification.getDays() != null && !ruleVerification.getDays().isEmpty())
                    isValidRule = true;

            // A range rule needs both ends; a start time with no end time still fails.
            if (overtimeRuleType.equalsIgnoreCase("from_and_to_rule"))
                if (ruleVerification != null && !TextUtils.isEmpty(ruleVerification.getStartTime())
                        && !TextUtils.isEmpty(ruleVerification.getEndTime()))
                    isValidRule = true;
        }

        return isValidRule;
    }

    /**
     * Counts a rule as enabled when it already has a non-empty id, even if the flag is false. An
     * unsaved rule depends only on isRuleEnabled.
     */
    public boolean isOvertimeEnabled() {
        return !TextUtils.isEmpty(id) || isRuleEnabled;
    }

    public String getId() {
        return id;
    }

    public String getOvertimeRate() {
        return overtimeRate;
    }

    public String getOvertimeRuleName() {
        return overtimeRuleName;
    }

    public String getOvertimeRuleType() {
        return overtimeRuleType;
    }

    public Double getOvertimeValue() {
        return overtimeValue;
    }

    public RuleVerification getRuleVerification() {
        return ruleVerification;
    }

    public OvertimeRule getSecondaryOvertime() {
        return secondaryOvertime;
    }

    public String getSecondaryOvertimeRuleId() {
        return secondaryOvertimeRuleId;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getWorkplaceId() {
        return workplaceId;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public boolean isIsSecondary() {
        return isSecondary;
    }

    public boolean isRuleEnabled() {
        return isRuleEnabled;
    }

    public boolean isSecondaryRuleRemoved() {
        return isSecondaryRuleRemoved;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSecondary(boolean secondary) {
        isSecondary = secondary;
    }

    public void setOvertimeRate(String overtimeRate) {
        this.overtimeRate = overtimeRate;
    }

    public void setOvertimeRuleName(String overtimeRuleName) {
        this.overtimeRuleName = overtimeRuleName;
    }

    public void setOvertimeRuleType(String overtimeRuleType) {
        this.overtimeRuleType = overtimeRuleType;
    }

    public void setOvertimeValue(Double overtimeValue) {
        this.overtimeValue = overtimeValue;
    }

    public void setRuleEnabled(boolean ruleEnabled) {
        isRuleEnabled = ruleEnabled;
    }

    public void setRuleVerification(RuleVerification ruleVerification) {
        this.ruleVerification = ruleVerification;
    }

    public void setSecondaryOvertime(OvertimeRule secondaryOvertime) {
        this.secondaryOvertime = secondaryOvertime;
    }

    public void setSecondaryOvertimeRuleId(String secondaryOvertimeRuleId) {
        this.secondaryOvertimeRuleId = secondaryOvertimeRuleId;
    }

    public void setSecondaryRuleRemoved(boolean secondaryRuleRemoved) {
        isSecondaryRuleRemoved = secondaryRuleRemoved;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setWorkplaceId(String workplaceId) {
        this.workplaceId = workplaceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor exactly; reordering
        // either side shifts every later field.
        parcel.writeString(this.id);
        parcel.writeString(this.overtimeRuleType);
        parcel.writeParcelable(this.ruleVerification, i);
        // A null value is written as 0, so after a round trip getOvertimeValue returns 0.0 rather
        // than null. isValidRule still treats it as invalid because 0 is not greater than 0.
        parcel.writeDouble(overtimeValue != null ? overtimeValue : 0);
        parcel.writeByte((byte) (this.isSecondary ? 1 : 0));
        parcel.writeString(this.workplaceId);
        parcel.writeString(this.overtimeRuleName);
        // Writes the secondary rule recursively. A null secondary rule is written as a null marker
        // and is read back as null.
        parcel.writeParcelable(this.secondaryOvertime, i);
        parcel.writeString(this.overtimeRate);
        parcel.writeInt(this.totalTime);
    }

    /**
     * Reads the fields in the same sequence as writeToParcel. Fields that are not read keep their
     * Java defaults.
     */
    protected OvertimeRule(Parcel in) {
        this.id = in.readString();
        this.overtimeRuleType = in.readString();
        this.ruleVerification = in.readParcelable(RuleVerification.class.getClassLoader());
        this.overtimeValue = in.readDouble();
        this.isSecondary = in.readByte() != 0;
        this.workplaceId = in.readString();
        this.overtimeRuleName = in.readString();
        this.secondaryOvertime = in.readParcelable(OvertimeRule.class.getClassLoader());
        this.overtimeRate = in.readString();
        this.totalTime = in.readInt();
    }

    /**
     * Android uses this creator to rebuild rules, including nested secondary rules, from a parcel.
     */
    public static final Parcelable.Creator<OvertimeRule> CREATOR = new Parcelable.Creator<OvertimeRule>() {
        @Override
        public OvertimeRule createFromParcel(Parcel source) {
            return new OvertimeRule(source);
        }

        @Override
        public OvertimeRule[] newArray(int size) {
            return new OvertimeRule[size];
        }
    };

}
