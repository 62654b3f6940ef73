/*
 * Gson fills the one url field from the url key, and the class moves through Parcels as a
 * Parcelable. The Parcel constructor must read what writeToParcel writes, a single string, or
 * unparcelling would misplace data.
 */
package com.telbeno.wac.model.cms;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A CMS page link. */
public class TermsConditions implements Parcelable {

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Empty constructor for Gson; url stays null until the reply fills it.
     */
    public TermsConditions() {
    }

    protected TermsConditions(Parcel in) {
        url = in.readString();
    }

    /**
     * The static field Android reads by name to recreate instances from a parcel.
     */
    public static final Creator<TermsConditions> CREATOR = new Creator<TermsConditions>() {
        @Override
        public TermsConditions createFromParcel(Parcel in) {
            return new TermsConditions(in);
        }

        @Override
        public TermsConditions[] newArray(int size) {
            return new TermsConditions[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since nothing but a string is written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public String getUrl() {
        return url;
    }
}
