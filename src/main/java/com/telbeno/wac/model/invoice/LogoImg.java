/*
 * Holds an invoice's logo image entry, a name plus the strings stored under the keys thumb, medium
 * and original. It is parceled as a nested Parcelable inside Invoice.
 */
package com.telbeno.wac.model.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoImg implements Parcelable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("thumb")
    private String thumb;
    @Expose
    @SerializedName("medium")
    private String medium;
    @Expose
    @SerializedName("original")
    private String original;

    /**
     * Reads thumb, medium, original and then name, which differs from the field declaration order.
     * Parcel reads must follow write order, not declaration order, so a new field has to go in at
     * the same point here and in writeToParcel.
     */
    protected LogoImg(Parcel in) {
        thumb = in.readString();
        medium = in.readString();
        original = in.readString();
        name = in.readString();
    }

    /**
     * Invoice reads this object through readParcelable, which locates this CREATOR by reflection
     * from the stored class name.
     */
    public static final Creator<LogoImg> CREATOR = new Creator<LogoImg>() {
        @Override
        public LogoImg createFromParcel(Parcel in) {
            return new LogoImg(in);
        }

        @Override
        public LogoImg[] newArray(int size) {
            return new LogoImg[size];
        }
    };

    public String getMedium() {
        return medium;
    }

    public String getName() {
        return name;
    }

    public String getOriginal() {
        return original;
    }

    public String getThumb() {
        return thumb;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order, with name last, is the one the Parcel constructor reads back.
        dest.writeString(thumb);
        dest.writeString(medium);
        dest.writeString(original);
        dest.writeString(name);
    }
}
