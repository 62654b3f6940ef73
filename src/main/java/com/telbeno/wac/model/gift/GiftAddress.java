/*
 * Holds one postal address for a gift as bound from JSON by Gson, keeping the address parts
 * (line1, line2, locality, sub_locality, state, pincode, country), a preformatted form, a place id
 * and a lat/lng pair as separate strings with plain getters and setters.
 */
package com.telbeno.wac.model.gift;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftAddress {
    @Expose
    @SerializedName("country")
    private String country;

    /**
     * Stored as given and never rebuilt from line1, line2, locality and the other parts, so
     * changing a part through a setter leaves this text unchanged.
     */
    @Expose
    @SerializedName("formatted_address")
    private String formatted_address;

    @Expose
    @SerializedName("google_place_id")
    private String google_place_id;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Kept as a String, so it must be parsed before any arithmetic, e.g.
     * Double.parseDouble(getLat()) turns "12.5" into 12.5; a null or non-numeric value makes that
     * call throw.
     */
    @Expose
    @SerializedName("lat")
    private String lat;

    @Expose
    @SerializedName("line1")
    private String line1;

    @Expose
    @SerializedName("line2")
    private String line2;

    /**
     * Like lat, a String that callers must parse; lat and lng are independent fields and nothing
     * here ensures both are set together.
     */
    @Expose
    @SerializedName("lng")
    private String lng;

    @Expose
    @SerializedName("locality")
    private String locality;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Held as a String, so a quoted JSON value like "0123" keeps its leading zero.
     */
    @Expose
    @SerializedName("pincode")
    private String pincode;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("sub_locality")
    private String sub_locality;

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
}
