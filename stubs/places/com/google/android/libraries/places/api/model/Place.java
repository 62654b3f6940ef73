// Stand-in for the Places SDK place: the picked address. No geocoding service is rebuilt, so the
// position is the one given in the text when it reads "lat,lng", else 0,0.
package com.google.android.libraries.places.api.model;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Place {
    public enum Field { ID, NAME, ADDRESS, LAT_LNG, TYPES, ADDRESS_COMPONENTS, PHONE_NUMBER, WEBSITE_URI }

    private final String address;

    public Place(String address) {
        this.address = address;
    }

    public String getId() {
        return address;
    }

    public String getName() {
        return address;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getAttributions() {
        return Collections.emptyList();
    }

    /**
     * Empty string, where the SDK gives null without a number.
     */
    public String getPhoneNumber() {
        return "";
    }

    public Uri getWebsiteUri() {
        return null;
    }

    /** The parts of the typed address, read from its comma-separated pieces. */
    public AddressComponents getAddressComponents() {
        return AddressComponents.fromText(address);
    }

    public LatLng getLatLng() {
        String[] parts = address == null ? new String[0] : address.split(",");
        if (parts.length == 2) {
            try {
                return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            } catch (NumberFormatException ignored) {
                // an address, not a position
            }
        }
        // Never null here; the SDK returns null when the position is unknown or was not requested.
        return new LatLng(0, 0);
    }
}
