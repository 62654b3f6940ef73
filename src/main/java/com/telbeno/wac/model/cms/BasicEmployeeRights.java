/*
 * Carries a single url that Gson fills from the url key, and travels between Android components as
 * a Parcelable. The Parcel constructor reads exactly the one string that writeToParcel writes, so
 * both must change together if a field is added.
 */
package com.telbeno.wac.model.cms;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A CMS page link. */
public class BasicEmployeeRights implements Parcelable {

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Used by Gson; url stays null until the reply fills it.
     */
    public BasicEmployeeRights() {
    }

    protected BasicEmployeeRights(Parcel in) {
        url = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a parcel.
     */
    public static final Creator<BasicEmployeeRights> CREATOR = new Creator<BasicEmployeeRights>() {
        @Override
        public BasicEmployeeRights createFromParcel(Parcel in) {
            return new BasicEmployeeRights(in);
        }

        @Override
        public BasicEmployeeRights[] newArray(int size) {
            return new BasicEmployeeRights[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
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
