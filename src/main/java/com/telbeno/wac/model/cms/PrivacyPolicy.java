/*
 * Wraps one url read by Gson from the url key and passes it through Parcels. writeToParcel and the
 * Parcel constructor each handle exactly that one string, so the order and count on both sides
 * must match.
 */
package com.telbeno.wac.model.cms;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A CMS page link. */
public class PrivacyPolicy implements Parcelable {

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Gson builds through this constructor, leaving url null until filled.
     */
    public PrivacyPolicy() {
    }

    protected PrivacyPolicy(Parcel in) {
        url = in.readString();
    }

    /**
     * Looked up by name when Android unparcels the object.
     */
    public static final Creator<PrivacyPolicy> CREATOR = new Creator<PrivacyPolicy>() {
        @Override
        public PrivacyPolicy createFromParcel(Parcel in) {
            return new PrivacyPolicy(in);
        }

        @Override
        public PrivacyPolicy[] newArray(int size) {
            return new PrivacyPolicy[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are zero.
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
