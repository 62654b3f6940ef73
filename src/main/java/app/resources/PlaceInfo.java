/*
 * Holds the details of one place, such as name, address, phone, id, website, coordinates, rating
 * and attributions, filled through setters. Only the name can be read back directly; the other
 * values are exposed only through toString.
 */
package app.resources;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

public class PlaceInfo {
    private String name;
    private String address;
    private String phoneNumber;
    private String placeId;
    private Uri websiteUri;
    private LatLng latLng;
    private float rating;
    private String attributions;

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttributions(String attributions) {
        this.attributions = attributions;
    }

    /**
     * Stores into placeId; toString prints it under the label id.
     */
    public void setId(String placeId) {
        this.placeId = placeId;
    }

    public void setLatLng(LatLng latlng) {
        this.latLng = latlng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setWebsiteUri(Uri websiteUri) {
        this.websiteUri = websiteUri;
    }

    @Override
    public String toString(){
        // String values are wrapped in single quotes, while the Uri, coordinates and rating are
        // printed bare; unset fields appear as null and an unset rating as 0.0.
        return "PlaceInfo{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", id='" + placeId + '\'' +
                ", websiteUri=" + websiteUri +
                ", latlng=" + latLng +
                ", rating=" + rating +
                ", attributions='" + attributions + '\'' +
                '}';
    }
}
