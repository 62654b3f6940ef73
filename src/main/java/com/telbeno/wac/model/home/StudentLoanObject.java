/*
 * Holds one key and label option and its picked flag. Gson fills it from JSON, or CREATOR rebuilds
 * it from a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order (key, value, then selected), because a Parcel stores values by position, not by name.
 */
package com.telbeno.wac.model.home;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One option (key and label) of a tax deduction preference, and whether it is picked. */
public class StudentLoanObject implements Parcelable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public StudentLoanObject() {
    }

    /**
     * Reads back exactly what writeToParcel wrote. Reordering either side shifts every later read:
     * key and value would swap, and the flag would come from the wrong bytes.
     */
    protected StudentLoanObject(Parcel in) {
        key = in.readString();
        value = in.readString();
        // The flag travels as one byte. Any non-zero byte reads back as true, so 1 restores true
        // and 0 restores false.
        selected = in.readByte() != 0;
    }

    public static final Creator<StudentLoanObject> CREATOR = new Creator<StudentLoanObject>() {
        @Override
        public StudentLoanObject createFromParcel(Parcel in) {
            return new StudentLoanObject(in);
        }

        @Override
        public StudentLoanObject[] newArray(int size) {
            return new StudentLoanObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The picked state can be changed in place, and the new value is what a later writeToParcel
     * sends as its byte.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
