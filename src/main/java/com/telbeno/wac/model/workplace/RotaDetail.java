/*
 * Holds one workplace's rota settings for the current week as Gson maps them from JSON keys: the
 * week start day, the week's start and end dates, notes, earnings, rota entries and overtime
 * rules. Instances can also be handed between Android components as a Parcelable. Only the four
 * scalar fields travel through the Parcel: writeToParcel writes them, and the protected
 * constructor reads them back in the same order.
 */
package com.telbeno.wac.model.workplace;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbeno.wac.model.overtime.OvertimeRule;

import java.util.ArrayList;
import java.util.List;

public class RotaDetail implements Parcelable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("week_start_day")
    @Expose
    private String week_start_day;
    @SerializedName("current_week_start_date")
    @Expose
    private String current_week_start_date;
    @SerializedName("current_week_end_date")
    @Expose
    private String current_week_end_date;
    @SerializedName("notes")
    @Expose
    private List<Note> notes = null;
    @SerializedName("earnings")
    @Expose
    private Double earnings;
    @SerializedName("rota")
    @Expose
    private ArrayList<Rota> rota;
    @SerializedName("overtimes")
    @Expose
    private ArrayList<OvertimeRule> overtimes;

    /**
     * Reads the three strings and the boxed earnings in exactly the order writeToParcel writes
     * them. id, notes, rota and overtimes are not read, so they are null on a copy rebuilt from a
     * Parcel.
     */
    protected RotaDetail(Parcel in) {
        week_start_day = in.readString();
        current_week_start_date = in.readString();
        current_week_end_date = in.readString();
        // writeValue and readValue carry a type tag with the value, so a null earnings survives
        // the round trip as null instead of being unboxed.
        earnings = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android calls this creator when it rebuilds a RotaDetail or an array of them from a Parcel.
     */
    public static final Creator<RotaDetail> CREATOR = new Creator<RotaDetail>() {
        @Override
        public RotaDetail createFromParcel(Parcel in) {
            return new RotaDetail(in);
        }

        @Override
        public RotaDetail[] newArray(int size) {
            return new RotaDetail[size];
        }
    };

    public String getCurrent_week_end_date() {
        return current_week_end_date;
    }

    public String getCurrent_week_start_date() {
        return current_week_start_date;
    }

    public Double getEarnings() {
        return earnings;
    }

    public String getId() {
        return id;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public ArrayList<Rota> getRota() {
        return rota;
    }

    public ArrayList<OvertimeRule> getOvertimes() {
        return overtimes;
    }

    public String getWeek_start_day() {
        return week_start_day;
    }

    public void setCurrent_week_end_date(String current_week_end_date) {
        this.current_week_end_date = current_week_end_date;
    }

    public void setCurrent_week_start_date(String current_week_start_date) {
        this.current_week_start_date = current_week_start_date;
    }

    public void setEarnings(Double earnings) {
        this.earnings = earnings;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public void setOvertimes(ArrayList<OvertimeRule> overtimes) {
        this.overtimes = overtimes;
    }

    public void setRota(ArrayList<Rota> rota) {
        this.rota = rota;
    }

    public void setWeek_start_day(String week_start_day) {
        this.week_start_day = week_start_day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Any added or reordered write needs the same change in the
        // Parcel constructor, or every later read picks up the wrong value.
        dest.writeString(week_start_day);
        dest.writeString(current_week_start_date);
        dest.writeString(current_week_end_date);
        dest.writeValue(earnings);
    }
}
