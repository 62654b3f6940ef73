/*
 * Holds a file's name and three string links for its thumb, medium and original renditions, as
 * parsed from JSON. Document embeds it and parcels it as a nested object. The four strings go into
 * a parcel in a fixed order, and the protected constructor reads them back in that same order.
 */
package com.telbeno.wac.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentFile implements Parcelable {
    @Expose
    @SerializedName("thumb")
    private String thumb;
    @Expose
    @SerializedName("medium")
    private String medium;
    @Expose
    @SerializedName("original")
    private String original;
    @Expose
    @SerializedName("name")
    private String name;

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
        // The order thumb, medium, original, name must match the reads in the parcel constructor;
        // swapping two writes here would swap those fields on read.
        dest.writeString(this.thumb);
        dest.writeString(this.medium);
        dest.writeString(this.original);
        dest.writeString(this.name);
    }

    /**
     * The empty constructor lets Gson or callers create an instance before setting fields.
     */
    public DocumentFile() {
    }

    protected DocumentFile(Parcel in) {
        this.thumb = in.readString();
        this.medium = in.readString();
        this.original = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<DocumentFile> CREATOR = new Parcelable.Creator<DocumentFile>() {
        @Override
        public DocumentFile createFromParcel(Parcel source) {
            return new DocumentFile(source);
        }

        @Override
        public DocumentFile[] newArray(int size) {
            return new DocumentFile[size];
        }
    };
}
