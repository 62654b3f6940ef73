/*
 * Carries an invoice PDF's name and its "original" string. Gson reads them from JSON, and CREATOR
 * moves them through a Parcel. Both strings cross the Parcel in the fixed order name, then
 * original.
 */
package com.telbeno.wac.model.invoice;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The PDF made for an invoice. */
public class InvoicePdf implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("original")
    @Expose
    private String original;

    public InvoicePdf() {
    }

    /**
     * Must read in the order writeToParcel writes, since a Parcel keeps no field names. Either
     * string may come back null if it was written as null.
     */
    protected InvoicePdf(Parcel in) {
        name = in.readString();
        original = in.readString();
    }

    public static final Creator<InvoicePdf> CREATOR = new Creator<InvoicePdf>() {
        @Override
        public InvoicePdf createFromParcel(Parcel in) {
            return new InvoicePdf(in);
        }

        @Override
        public InvoicePdf[] newArray(int size) {
            return new InvoicePdf[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the read order in the Parcel constructor. Adding a field means
     * adding it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(original);
    }

    public String getName() {
        return name;
    }

    public String getOriginal() {
        return original;
    }
}
