/*
 * Models one break within a rota entry. Gson fills the annotated fields from server JSON keys such
 * as start_time and is_paid_break, while the unannotated fields hold client-side state for picking
 * and showing dates. The object can pass between Android components as a Parcelable: the Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. getStartTimeForApi and
 * getEndTimeForApi choose between a picker-selected string and the server time.
 */
package com.telbeno.wac.model.rotaBreak;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RotaBreaks implements Parcelable {

    /**
     * Bound to the JSON key total_break_time. Gson keeps the default 0 when the key is absent, as
     * it does for the other int fields.
     */
    @SerializedName("total_break_time")
    @Expose
    private int totalBreakTime;
    @SerializedName("break_type")
    @Expose
    private String breakType;
    @SerializedName("is_paid_break")
    @Expose
    private boolean isPaidBreak;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("rotum_id")
    @Expose
    private int rotumId;
    @SerializedName("id")
    @Expose
    private int id;

    // start data date and time
    private String startDate;
    private String endDate;
    private String startTimeTOShow;
    private String endTimeToShow;


    //date for picker to selected from picker
    private String selectedStartDateForApi;
    /**
     * Once set, these win over the server times in getStartTimeForApi and getEndTimeForApi. Null
     * means nothing was picked.
     */
    private String selectedEndDateForApi;

    /**
     * These Date forms of the selection are not written to the parcel, so a copy rebuilt from one
     * has both set to null.
     */
    private Date selectedStartDateForDb;
    private Date selectedEndDateForDb;

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    /**
     * Starts false for a new instance. The Parcel constructor overwrites it with the value that
     * was written to the parcel.
     */
    private boolean isChanged = false;

    private boolean isCustomTime;

    /**
     * Parcelled as a single byte after isChanged and isCustomTime, so it is the last value in both
     * the read sequence and the write sequence.
     */
    @SerializedName("is_overtime")
    @Expose
    private boolean isOvertime;

    /**
     * @return The totalBreakTime
     */
    public int getTotalBreakTime() {
        return totalBreakTime;
    }

    /**
     * @param totalBreakTime The total_break_time
     */
    public void setTotalBreakTime(int totalBreakTime) {
        this.totalBreakTime = totalBreakTime;
    }

    /**
     * @return The breakType
     */
    public String getBreakType() {
        return breakType;
    }

    /**
     * @param breakType The break_type
     */
    public void setBreakType(String breakType) {
        this.breakType = breakType;
    }

    /**
     * @return The isPaidBreak
     */
    public boolean getIsPaidBreak() {
        return isPaidBreak;
    }

    /**
     * @param isPaidBreak The is_paid_break
     */
    public void setIsPaidBreak(boolean isPaidBreak) {
        this.isPaidBreak = isPaidBreak;
    }

    /**
     * @return The endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * @param endTime The end_time
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @return The startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * @param startTime The start_time
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * @return The rotumId
     */
    public int getRotumId() {
        return rotumId;
    }

    /**
     * @param rotumId The rotum_id
     */
    public void setRotumId(int rotumId) {
        this.rotumId = rotumId;
    }

    /**
     * @return The id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(int id) {
        this.id = id;
    }


    // Data And Time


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

    public String getStartTimeTOShow() {
        return startTimeTOShow;
    }

    public void setStartTimeTOShow(String startTimeTOShow) {
        this.startTimeTOShow = startTimeTOShow;
    }

    public String getEndTimeToShow() {
        return endTimeToShow;
    }

    public void setEndTimeToShow(String endTimeToShow) {
        this.endTimeToShow = endTimeToShow;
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

    public boolean isCustomTime() {
        return isCustomTime;
    }

    public void setCustomTime(boolean customTime) {
        isCustomTime = customTime;
    }


    /**
     * Reads in the same order writeToParcel writes. A new field must go at the same position in
     * both methods; otherwise every later value shifts and is read as the wrong type.
     */
    protected RotaBreaks(Parcel in) {
        totalBreakTime = in.readInt();
        breakType = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, so any nonzero byte reads as
        // true.
        isPaidBreak = in.readByte() != 0;
        endTime = in.readString();
        startTime = in.readString();
        rotumId = in.readInt();
        id = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        startTimeTOShow = in.readString();
        endTimeToShow = in.readString();
        selectedStartDateForApi = in.readString();
        selectedEndDateForApi = in.readString();
        isChanged = in.readByte() != 0;
        isCustomTime = in.readByte() != 0;
        isOvertime = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. Ints, strings and boolean bytes
        // must stay interleaved exactly as they are read there.
        dest.writeInt(totalBreakTime);
        dest.writeString(breakType);
        dest.writeByte((byte) (isPaidBreak ? 1 : 0));
        dest.writeString(endTime);
        dest.writeString(startTime);
        dest.writeInt(rotumId);
        dest.writeInt(id);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTimeTOShow);
        dest.writeString(endTimeToShow);
        dest.writeString(selectedStartDateForApi);
        dest.writeString(selectedEndDateForApi);
        dest.writeByte((byte) (isChanged ? 1 : 0));
        dest.writeByte((byte) (isCustomTime ? 1 : 0));
        dest.writeByte((byte) (isOvertime ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances. createFromParcel
     * hands the parcel to the protected constructor.
     */
    public static final Creator<RotaBreaks> CREATOR = new Creator<RotaBreaks>() {
        @Override
        public RotaBreaks createFromParcel(Parcel in) {
            return new RotaBreaks(in);
        }

        @Override
        public RotaBreaks[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new RotaBreaks[size];
        }
    };

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-arg one. Gson and
     * code that builds a fresh break can instantiate through it.
     */
    public RotaBreaks() {

    }

    public boolean isOvertime() {
        return isOvertime;
    }

    public void setOvertime(boolean overtime) {
        isOvertime = overtime;
    }

    /**
     * Prefers the picker-selected end string; an empty string counts as non-null and is returned
     * as it is. Otherwise the server endTime is passed through AppUtils.formatDateTimeDmy.
     */
    public String getEndTimeForApi() {
        if(selectedEndDateForApi!=null){
            return selectedEndDateForApi;
        }else{
            return AppUtils.formatDateTimeDmy(endTime);
        }
    }

    /**
     * Makes the same choice for the start: selectedStartDateForApi when it is non-null, otherwise
     * startTime passed through AppUtils.formatDateTimeDmy.
     */
    public String getStartTimeForApi(){
        if(selectedStartDateForApi!=null){
            return selectedStartDateForApi;
        }else{
            return AppUtils.formatDateTimeDmy(startTime);
        }
    }
}
