/*
 * Model for one rota day, filled by Gson from keys such as "rota_date", "start_time", "rota_block"
 * and "rota_breaks". It can also be flattened into an Android Parcel for passing between
 * components. The Parcel constructor and writeToParcel must keep the same field order, and only
 * some of the fields take that path. compareTo orders rotas by their numeric rota_block_id. An
 * isDataChanged flag with no @Expose travels with the parcel.
 */
package com.telbeno.wac.model.workplace;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbeno.wac.model.rotaBreak.RotaBreaks;
import com.telbeno.wac.model.trackhours.AppliedOvertimeRules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Rota implements Parcelable, Comparable<Rota> {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("rota_date")
    private String rota_date;
    @Expose
    @SerializedName("start_time")
    private String start_time;
    @Expose
    @SerializedName("end_time")
    private String end_time;
    @Expose
    @SerializedName("is_day_off")
    private boolean is_day_off;
    @Expose
    @SerializedName("rota_type_id")
    private String rota_type_id;
    @Expose
    @SerializedName("rota_block_id")
    private String rota_block_id;
    @Expose
    @SerializedName("notes")
    private String notes;
    @Expose
    @SerializedName("rota_block")
    private RotaBlock rota_block;

    @Expose
    @SerializedName("custom_rota_id")
    private String custom_rota_id;
    @Expose
    @SerializedName("day")
    private String day;
    /**
     * Primitive ints, so absent break totals read as 0. Both totals are parcelled, unlike the
     * rotaBreaks list beside them.
     */
    @Expose
    @SerializedName("total_break_time")
    private int totalBreakTime;

    /**
     * Neither this list nor appliedOvertimeRules is written to or read from a Parcel, so a Rota
     * rebuilt through CREATOR has both set to null.
     */
    @Expose
    @SerializedName("rota_breaks")
    private ArrayList<RotaBreaks> rotaBreaks;
    @Expose
    @SerializedName("total_unpaid_break_time")
    private int totalUnPaidBreakTime;
    @Expose
    @SerializedName("applied_overtime_rules")
    private ArrayList<AppliedOvertimeRules> appliedOvertimeRules;

    /**
     * A no-argument constructor alongside the Parcel one, so an instance can be built empty and
     * then filled through setters.
     */
    public Rota() {
    }

    public int getTotalUnPaidBreakTime() {
        return totalUnPaidBreakTime;
    }

    public void setTotalUnPaidBreakTime(int totalUnPaidBreakTime) {
        this.totalUnPaidBreakTime = totalUnPaidBreakTime;
    }

    public ArrayList<AppliedOvertimeRules> getAppliedOvertimeRules() {
        return appliedOvertimeRules;
    }

    public void setAppliedOvertimeRules(ArrayList<AppliedOvertimeRules> appliedOvertimeRules) {
        this.appliedOvertimeRules = appliedOvertimeRules;
    }

    public ArrayList<RotaBreaks> getRotaBreaks() {
        return rotaBreaks;
    }

    public void setRotaBreaks(ArrayList<RotaBreaks> rotaBreaks) {
        this.rotaBreaks = rotaBreaks;
    }

    public int getTotalBreakTime() {
        return totalBreakTime;
    }

    public void setTotalBreakTime(int totalBreakTime) {
        this.totalBreakTime = totalBreakTime;
    }

    private boolean isDataChanged = false;

    public boolean isDataChanged() {
        return isDataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        isDataChanged = dataChanged;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCustom_rota_id() {
        return custom_rota_id;
    }

    public void setCustom_rota_id(String custom_rota_id) {
        this.custom_rota_id = custom_rota_id;
    }

    public RotaBlock getRota_block() {
        return rota_block;
    }

    public void setRota_block(RotaBlock rota_block) {
        this.rota_block = rota_block;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRota_date() {
        return rota_date;
    }

    public void setRota_date(String rota_date) {
        this.rota_date = rota_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean isIs_day_off() {
        return is_day_off;
    }

    public void setIs_day_off(boolean is_day_off) {
        this.is_day_off = is_day_off;
    }

    public String getRota_type_id() {
        return rota_type_id;
    }

    public void setRota_type_id(String rota_type_id) {
        this.rota_type_id = rota_type_id;
    }

    public String getRota_block_id() {
        return rota_block_id;
    }

    public void setRota_block_id(String rota_block_id) {
        this.rota_block_id = rota_block_id;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a field on one side only shifts every later read
     * onto the wrong data.
     */
    protected Rota(Parcel in) {
        id = in.readString();
        rota_date = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        is_day_off = in.readByte() != 0;
        rota_type_id = in.readString();
        rota_block_id = in.readString();
        notes = in.readString();
        // Uses RotaBlock's class loader to resolve its CREATOR; a null rota_block written by
        // writeParcelable reads back as null.
        rota_block = in.readParcelable(RotaBlock.class.getClassLoader());
        isDataChanged = in.readByte() != 0;
        custom_rota_id = in.readString();
        day = in.readString();
        totalBreakTime = in.readInt();
        totalUnPaidBreakTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(rota_date);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeByte((byte) (is_day_off ? 1 : 0));
        dest.writeString(rota_type_id);
        dest.writeString(rota_block_id);
        dest.writeString(notes);
        // Written as a nested Parcelable together with its class name, matching readParcelable in
        // the constructor.
        dest.writeParcelable(rota_block, flags);
        dest.writeByte((byte) (isDataChanged ? 1 : 0));
        dest.writeString(custom_rota_id);
        dest.writeString(day);
        dest.writeInt(totalBreakTime);
        dest.writeInt(totalUnPaidBreakTime);
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Rota objects and arrays from a Parcel.
     */
    public static final Creator<Rota> CREATOR = new Creator<Rota>() {
        @Override
        public Rota createFromParcel(Parcel in) {
            return new Rota(in);
        }

        @Override
        public Rota[] newArray(int size) {
            return new Rota[size];
        }
    };

    @Override
    public int compareTo(Rota compareRota) {
        // Compares as integers, not strings. For example, ids "7" and "12" give compare(7, 12) <
        // 0, so "7" sorts first, where a string compare would put "12" first. Both ids must be
        // decimal integer text; null or any other text makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.compare(Integer.parseInt(this.rota_block_id), Integer.parseInt(compareRota.rota_block_id));
    }
}
