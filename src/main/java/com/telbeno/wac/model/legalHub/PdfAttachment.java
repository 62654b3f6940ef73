/*
 * Wraps the one "original" string of a pay dispute PDF, so Gson can read it from JSON and CREATOR
 * can rebuild it from a Parcel.
 */
package com.telbeno.wac.model.legalHub;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The PDF of a pay dispute. */
public class PdfAttachment implements Parcelable {

    @SerializedName("original")
    @Expose
    private String original;

    public PdfAttachment() {
    }

    protected PdfAttachment(Parcel in) {
        original = in.readString();
    }

    public static final Creator<PdfAttachment> CREATOR = new Creator<PdfAttachment>() {
        @Override
        public PdfAttachment createFromParcel(Parcel in) {
            return new PdfAttachment(in);
        }

        @Override
        public PdfAttachment[] newArray(int size) {
            return new PdfAttachment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This single string is the whole Parcel payload. Adding a field means writing it here and
     * reading it at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(original);
    }

    public String getOriginal() {
        return original;
    }
}
