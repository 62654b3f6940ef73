/*
 * Carries one break within a shift, read from JSON by Gson through the @SerializedName keys and
 * passed between Android components as a Parcelable. writeToParcel writes the eight fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two lists must change together. Times and identifiers stay as the strings in the
 * JSON, and nothing here parses them.
 */
package com.telbeno.wac.model.trackhours;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveShiftBreak implements Parcelable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("track_hour_id")
    @Expose
    private String track_hour_id;
    @SerializedName("end_time")
    @Expose
    private String end_time;
    @SerializedName("start_time")
    @Expose
    private String start_time;
    /**
     * Primitive, so a missing or null JSON value leaves it false rather than null.
     */
    @SerializedName("is_paid_break")
    @Expose
    private boolean is_paid_break;
    @SerializedName("break_time")
    @Expose
    private String break_time;
    /**
     * The Java name differs from the JSON key in_source, and only the annotation keeps them
     * linked, so the field can be renamed but the key string must stay.
     */
    @SerializedName("in_source")
    @Expose
    private String inSource;

    protected ActiveShiftBreak(Parcel in) {
        id = in.readString();
        state = in.readString();
        track_hour_id = in.readString();
        end_time = in.readString();
        start_time = in.readString();
        // The boolean travels as a single byte, and any nonzero byte reads as true, which matches
        // the 1 or 0 that writeToParcel writes.
        is_paid_break = in.readByte() != 0;
        break_time = in.readString();
        inSource = in.readString();
    }

    /**
     * Android calls this to rebuild instances and arrays from a Parcel; newArray returns an array
     * of the requested size filled with nulls.
     */
    public static final Creator<ActiveShiftBreak> CREATOR = new Creator<ActiveShiftBreak>() {
        @Override
        public ActiveShiftBreak createFromParcel(Parcel in) {
            return new ActiveShiftBreak(in);
        }

        @Override
        public ActiveShiftBreak[] newArray(int size) {
            return new ActiveShiftBreak[size];
        }
    };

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

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public boolean isIs_paid_break() {
        return is_paid_break;
    }

    public void setIs_paid_break(boolean is_paid_break) {
        this.is_paid_break = is_paid_break;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBreak_time() {
        return break_time;
    }

    public void setBreak_time(String break_time) {
        this.break_time = break_time;
    }

    public String getInSource() {
        return inSource;
    }

    public void setInSource(String inSource) {
        this.inSource = inSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must mirror the reads in the Parcel constructor, because inserting or
        // moving one field shifts every later read.
        dest.writeString(id);
        dest.writeString(state);
        dest.writeString(track_hour_id);
        dest.writeString(end_time);
        dest.writeString(start_time);
        dest.writeByte((byte) (is_paid_break ? 1 : 0));
        dest.writeString(break_time);
        dest.writeString(inSource);
    }
}
