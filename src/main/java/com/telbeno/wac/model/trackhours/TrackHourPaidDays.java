/*
 * Holds one paid-day record that Gson reads from the "paid_day" and "id" keys and that can be
 * passed between Android components as a Parcelable. Selected, disabled and deleted flags, a
 * holidaySickPayDataId and a LocalDate sit beside the JSON fields. The date is the one field that
 * is not parceled. Lists of these sort by holidaySickPayDataId through compareTo.
 */
package com.telbeno.wac.model.trackhours;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.time.LocalDate;

public class TrackHourPaidDays implements Comparable<TrackHourPaidDays>, Parcelable {
    /**
     * Android rebuilds instances through this creator, which calls the Parcel constructor. Field
     * reads there must therefore follow the order that writeToParcel uses.
     */
    public static final Creator<TrackHourPaidDays> CREATOR = new Creator<TrackHourPaidDays>() {
        @Override
        public TrackHourPaidDays createFromParcel(Parcel in) {
            return new TrackHourPaidDays(in);
        }

        @Override
        public TrackHourPaidDays[] newArray(int size) {
            return new TrackHourPaidDays[size];
        }
    };
    @SerializedName("paid_day")
    @Expose
    String paidDays;
    boolean isSelected, isDisabled;
    int holidaySickPayDataId;
    /**
     * This field is transient, so Gson skips it, and writeToParcel leaves it out. An instance read
     * back from a Parcel has a null date until setLocalDate is called.
     */
    transient LocalDate localDate;
    @SerializedName("id")
    @Expose
    String id;
    boolean isDeleted;

    public TrackHourPaidDays(String paidDays, boolean isSelected, boolean isDisabled, LocalDate localDate, String id, int holidaySickPayDataId, boolean isDeleted) {
        this.paidDays = paidDays;
        this.isSelected = isSelected;
        this.isDisabled = isDisabled;
        this.localDate = localDate;
        this.holidaySickPayDataId = holidaySickPayDataId;
        this.id = id;
        this.isDeleted = isDeleted;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: paidDays, isSelected,
     * isDisabled, holidaySickPayDataId, id, isDeleted. Any byte other than 0 becomes true.
     */
    protected TrackHourPaidDays(Parcel in) {
        paidDays = in.readString();
        isSelected = in.readByte() != 0;
        isDisabled = in.readByte() != 0;
        holidaySickPayDataId = in.readInt();
        id = in.readString();
        isDeleted = in.readByte() != 0;
    }

    public String getPaidDays() {
        return paidDays;
    }

    public void setPaidDays(String paidDays) {
        this.paidDays = paidDays;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getHolidaySickPayDataId() {
        return holidaySickPayDataId;
    }

    public void setHolidaySickPayDataId(int holidaySickPayDataId) {
        this.holidaySickPayDataId = holidaySickPayDataId;
    }

    public LocalDate getLocalDate() {
        return localDate;
    }

    public void setLocalDate(LocalDate localDate) {
        this.localDate = localDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    @Override
    public int compareTo(TrackHourPaidDays paidDays) {
        // Integer.compare sorts ascending without the overflow that subtraction could hit. For
        // example, ids 3 and 7 give a negative result, so 3 comes first. Distinct objects with the
        // same id compare as 0 while equals stays identity-based, so a TreeSet or TreeMap keeps
        // only one of them.
        return Integer.compare(this.holidaySickPayDataId, paidDays.holidaySickPayDataId);
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * Both hashCode and equals keep Object's identity behaviour, so two instances with identical
     * fields are different keys in a HashMap or HashSet.
     */
    @Override
    public int hashCode() {

        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order, or adding a field, needs the same change in the Parcel constructor,
        // or every later field is read from the wrong bytes.
        dest.writeString(paidDays);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isDisabled ? 1 : 0));
        dest.writeInt(holidaySickPayDataId);
        dest.writeString(id);
        dest.writeByte((byte) (isDeleted ? 1 : 0));
    }
}
