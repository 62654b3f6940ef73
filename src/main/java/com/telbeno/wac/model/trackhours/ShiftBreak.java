/*
 * Holds one break within tracked hours. Gson fills the server fields, setters fill the client-side
 * ones, and the object moves between components through a Parcel. The two ForApi getters choose
 * the value to send: a time the user selected comes first, then the server time, then its display
 * form. The last two are formatted by AppUtils.formatDateTimeDmy. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.telbeno.wac.model.trackhours;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.common.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ShiftBreak implements Parcelable {



    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("track_hour_id")
    private String track_hour_id;
    @Expose
    @SerializedName("end_time")
    private String end_time;
    @Expose
    @SerializedName("start_time")
    private String start_time;
    @Expose
    @SerializedName("end_time_display")
    private String end_time_display;
    @Expose
    @SerializedName("start_time_display")
    private String start_time_display;
    @Expose
    @SerializedName("is_paid_break")
    private boolean is_paid_break;
    @Expose
    @SerializedName("break_type")
    private String break_type;
    /**
     * break_time is a primitive int, so it is 0 when the JSON key is absent.
     */
    @Expose
    @SerializedName("break_time")
    private int break_time;
    /**
     * The is_overtime key maps onto isOvertime even though the field name differs from the key.
     */
    @Expose
    @SerializedName("is_overtime")
    private boolean isOvertime;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    /**
     * isCustomTime and the two Date fields are not written to the Parcel, so a copy recreated from
     * one holds false and null here.
     */
    private boolean isCustomTime;
    private Date selectedStartDateForDb;
    private Date selectedEndDateForDb;
    /**
     * Starts false and is parceled, so the flag survives recreation from a Parcel.
     */
    private boolean isChanged = false;

    /**
     * When set, these take precedence over end_time and start_time in the ForApi getters. Any
     * non-null value is returned as is, even an empty string.
     */
    private String selectedStartDateForApi;
    private String selectedEndDateForApi;

    public ShiftBreak() {
    }

    /**
     * Example: with selectedEndDateForApi null and end_time empty, the result is end_time_display
     * passed through AppUtils.formatDateTimeDmy, and that value may itself be null.
     */
    public String getEndTimeForApi() {
        if (selectedEndDateForApi != null) return selectedEndDateForApi;
        if (!TextUtils.isEmpty(end_time)) {
            return AppUtils.formatDateTimeDmy(end_time);
        } else {
            return AppUtils.formatDateTimeDmy(end_time_display);
        }
    }

    public String getStartTimeForApi() {
        if (selectedStartDateForApi != null) return selectedStartDateForApi;
        // getStart_time returns start_time unchanged, so this follows the same precedence as
        // getEndTimeForApi, field for field.
        if (!TextUtils.isEmpty(getStart_time())) {
            return AppUtils.formatDateTimeDmy(getStart_time());
        } else {
            return AppUtils.formatDateTimeDmy(start_time_display);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is a contract with the Parcel constructor, so a new field needs its write
        // and its read at the same position. Booleans are written as single bytes, 1 or 0.
        dest.writeString(id);
        dest.writeString(state);
        dest.writeString(track_hour_id);
        dest.writeString(end_time);
        dest.writeString(start_time);
        dest.writeString(end_time_display);
        dest.writeString(start_time_display);
        dest.writeByte((byte) (is_paid_break ? 1 : 0));
        dest.writeString(break_type);
        dest.writeInt(break_time);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeByte((byte) (isChanged ? 1 : 0));
        dest.writeString(selectedStartDateForApi);
        dest.writeString(selectedEndDateForApi);
        // isOvertime is written last and read last, after the two selected API strings.
        dest.writeByte((byte) (isOvertime ? 1 : 0));
    }

    /**
     * Each boolean is restored as true when its byte is nonzero, which matches the 1 or 0 that
     * writeToParcel writes.
     */
    protected ShiftBreak(Parcel in) {
        id = in.readString();
        state = in.readString();
        track_hour_id = in.readString();
        end_time = in.readString();
        start_time = in.readString();
        end_time_display = in.readString();
        start_time_display = in.readString();
        is_paid_break = in.readByte() != 0;
        break_type = in.readString();
        break_time = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        isChanged = in.readByte() != 0;
        selectedStartDateForApi = in.readString();
        selectedEndDateForApi = in.readString();
        isOvertime = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single ShiftBreak instances and arrays of them from a Parcel, through
     * the protected constructor.
     */
    public static final Creator<ShiftBreak> CREATOR = new Creator<ShiftBreak>() {
        @Override
        public ShiftBreak createFromParcel(Parcel in) {
            return new ShiftBreak(in);
        }

        @Override
        public ShiftBreak[] newArray(int size) {
            return new ShiftBreak[size];
        }
    };

    public int getBreakTime() {
        return break_time;
    }

    public void setBreakTime(int break_time) {
        this.break_time = break_time;
    }

    public String getBreakType() {
        return break_type;
    }

    public void setBreakType(String break_type) {
        this.break_type = break_type;
    }

    public boolean isIs_paid_break() {
        return is_paid_break;
    }

    public boolean isOvertime() {
        return isOvertime;
    }

    public void setOvertime(boolean overtime) {
        isOvertime = overtime;
    }

    public void setIs_paid_break(boolean is_paid_break) {
        this.is_paid_break = is_paid_break;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time_display() {
        return end_time_display;
    }

    public void setEnd_time_display(String end_time_display) {
        this.end_time_display = end_time_display;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time_display() {
        return start_time_display;
    }

    public void setStart_time_display(String start_time_display) {
        this.start_time_display = start_time_display;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTrack_hour_id() {
        return track_hour_id;
    }

    public void setTrack_hour_id(String track_hour_id) {
        this.track_hour_id = track_hour_id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public boolean isCustomTime() {
        return isCustomTime;
    }

    public void setCustomTime(boolean customTime) {
        isCustomTime = customTime;
    }

    public Date getSelectedStartDateForDb() {
        return selectedStartDateForDb;
    }

    public void setSelectedStartDateForDb(Date selectedStartDateForDb) {
        this.selectedStartDateForDb = selectedStartDateForDb;
    }

    public Date getSelectedEndDateForDb() {
        return selectedEndDateForDb;
    }

    public void setSelectedEndDateForDb(Date selectedEndDateForDb) {
        this.selectedEndDateForDb = selectedEndDateForDb;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public String getSelectedStartDateForApi() {
        return selectedStartDateForApi;
    }

    public void setSelectedStartDateForApi(String selectedStartDateForApi) {
        this.selectedStartDateForApi = selectedStartDateForApi;
    }

    public String getSelectedEndDateForApi() {
        return selectedEndDateForApi;
    }

    public void setSelectedEndDateForApi(String selectedEndDateForApi) {
        this.selectedEndDateForApi = selectedEndDateForApi;
    }
}
