/*
 * Holds a phone number with its country and country code, read from JSON through the
 * @SerializedName keys and passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the three strings in the same order (country,
 * country_code, number), or the values land in the wrong fields.
 */
package com.telbeno.wac.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneDetails implements Parcelable {

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("country_code")
    private String country_code;

    @Expose
    @SerializedName("number")
    private String number;

    /**
     * The only constructor; it reads the strings back in the order writeToParcel wrote them.
     */
    protected PhoneDetails(Parcel in) {
        country = in.readString();
        country_code = in.readString();
        number = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(country_code);
        dest.writeString(number);
    }

    /**
     * Returns zero because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<PhoneDetails> CREATOR = new Creator<PhoneDetails>() {
        @Override
        public PhoneDetails createFromParcel(Parcel in) {
            return new PhoneDetails(in);
        }

        @Override
        public PhoneDetails[] newArray(int size) {
            return new PhoneDetails[size];
        }
    };

    public String getCountry() {
        return country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getNumber() {
        return number;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
