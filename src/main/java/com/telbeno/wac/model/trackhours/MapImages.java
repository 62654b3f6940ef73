/*
 * Holds map image links at three sizes (thumb, medium, original), with a message and two tracking
 * flags, as read from JSON by Gson and carried between Android components as a Parcelable. The
 * parcel layout puts both boolean bytes first and the four strings after them, which is not the
 * declaration order. The Parcel constructor and writeToParcel must therefore be kept in step with
 * each other rather than with the field list.
 */
package com.telbeno.wac.model.trackhours;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MapImages implements Parcelable {

    @SerializedName("is_tracked")
    @Expose
    private boolean is_tracked;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("medium")
    @Expose
    private String medium;
    @SerializedName("original")
    @Expose
    private String original;
    /**
     * Declared last but parceled second, right after is_tracked.
     */
    @SerializedName("is_tracked_partially")
    @Expose
    private boolean is_tracked_partially;

    protected MapImages(Parcel in) {
        // Reads the two flag bytes before any string, matching the two writeByte calls that open
        // writeToParcel, with nonzero meaning true. Swapping these two lines would exchange the
        // flags.
        is_tracked = in.readByte() != 0;
        is_tracked_partially = in.readByte() != 0;
        message = in.readString();
        thumb = in.readString();
        medium = in.readString();
        original = in.readString();
    }

    public static final Creator<MapImages> CREATOR = new Creator<MapImages>() {
        @Override
        public MapImages createFromParcel(Parcel in) {
            return new MapImages(in);
        }

        @Override
        public MapImages[] newArray(int size) {
            return new MapImages[size];
        }
    };

    public boolean isIs_tracked() {
        return is_tracked;
    }

    public void setIs_tracked(boolean is_tracked) {
        this.is_tracked = is_tracked;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public boolean isIs_tracked_partially() {
        return is_tracked_partially;
    }

    public void setIs_tracked_partially(boolean is_tracked_partially) {
        this.is_tracked_partially = is_tracked_partially;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (is_tracked ? 1 : 0));
        dest.writeByte((byte) (is_tracked_partially ? 1 : 0));
        dest.writeString(message);
        dest.writeString(thumb);
        dest.writeString(medium);
        dest.writeString(original);
    }
}
