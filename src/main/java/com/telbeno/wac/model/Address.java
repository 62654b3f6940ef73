/*
 * Holds one postal address as parsed from JSON, with every part, coordinates included, kept as a
 * String. Gson fills the thirteen fields by the serialized names shown, and the getters and
 * setters expose them unchanged. The same thirteen fields are written to an Android Parcel and
 * read back in one fixed order, so an Address can be passed between components and rebuilt field
 * for field.
 */
package com.telbeno.wac.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("line1")
    private String line1;
    @Expose
    @SerializedName("line2")
    private String line2;
    @Expose
    @SerializedName("sub_locality")
    private String sub_locality;
    @Expose
    @SerializedName("locality")
    private String locality;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("pincode")
    private String pincode;
    @Expose
    @SerializedName("formatted_address")
    private String formatted_address;
    /**
     * Latitude and longitude are kept as the text received; a caller that needs numbers must parse
     * them.
     */
    @Expose
    @SerializedName("lat")
    private String lat;
    @Expose
    @SerializedName("lng")
    private String lng;
    @Expose
    @SerializedName("google_place_id")
    private String google_place_id;

    public String getCountry() {
        return country;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public String getGoogle_place_id() {
        return google_place_id;
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLng() {
        return lng;
    }

    public String getLocality() {
        return locality;
    }

    public String getName() {
        return name;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public String getSub_locality() {
        return sub_locality;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public void setGoogle_place_id(String google_place_id) {
        this.google_place_id = google_place_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSub_locality(String sub_locality) {
        this.sub_locality = sub_locality;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout, and the protected constructor reads the same
        // fields in the same sequence. Adding, removing or reordering a field here without the
        // same change there shifts every later value; for example, dropping line2 would load
        // sub_locality into line2 on read. Null strings are written and read back as null.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.line1);
        dest.writeString(this.line2);
        dest.writeString(this.sub_locality);
        dest.writeString(this.locality);
        dest.writeString(this.state);
        dest.writeString(this.country);
        dest.writeString(this.pincode);
        dest.writeString(this.formatted_address);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.google_place_id);
    }

    /**
     * No-argument constructor for building an Address in code or for Gson to instantiate before
     * filling fields.
     */
    public Address() {
    }

    /**
     * Rebuilds an Address from a parcel produced by writeToParcel, reading exactly in that write
     * order.
     */
    protected Address(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.line1 = in.readString();
        this.line2 = in.readString();
        this.sub_locality = in.readString();
        this.locality = in.readString();
        this.state = in.readString();
        this.country = in.readString();
        this.pincode = in.readString();
        this.formatted_address = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.google_place_id = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single Address objects and arrays of them
     * from a parcel.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new Address[size];
        }
    };
}
