/*
 * Holds whether a location image is available and its "original" string, which Gson reads from
 * "is_available" and "original". In a Parcel it goes as one byte for the flag followed by the
 * string, in the same order both ways.
 */
package com.telbeno.wac.model.workplace;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The map image of a workplace location. */
public class LocationImage implements Parcelable {

    @SerializedName("is_available")
    @Expose
    private boolean available;
    @SerializedName("original")
    @Expose
    private String original;

    public LocationImage() {
    }

    protected LocationImage(Parcel in) {
        // The flag is read first because writeToParcel writes it first. Any non-zero byte means
        // true, so 1 restores true and 0 restores false.
        available = in.readByte() != 0;
        original = in.readString();
    }

    public static final Creator<LocationImage> CREATOR = new Creator<LocationImage>() {
        @Override
        public LocationImage createFromParcel(Parcel in) {
            return new LocationImage(in);
        }

        @Override
        public LocationImage[] newArray(int size) {
            return new LocationImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeString(original);
    }

    public boolean isAvailable() {
        return available;
    }

    public String getOriginal() {
        return original;
    }
}
