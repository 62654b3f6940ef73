/*
 * Gson maps a geocoding reply onto this tree: a status string and a list of Result, each with its
 * address components and a Geometry whose bounds reuse the Bounds class. Callers walk the results,
 * then call getAddressComponents or getGeometry().getBounds(). Any level can be null when the
 * reply leaves that key out, and results may be empty.
 */
package com.telbeno.wac.model.geocodeaddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The reply of the geocoding lookup of a postcode: a status and the places found. */
public class GooglePlaceAddressResponse {

    /**
     * Kept as the raw string the reply sends; no value is checked here.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("results")
    @Expose
    private List<Result> results;

    public String getStatus() {
        return status;
    }

    public List<Result> getResults() {
        return results;
    }

    /** One place found: the parts of its address and the area it covers. */
    public static class Result {
        /**
         * The Java names differ from the JSON keys, so the SerializedName value is what Gson
         * matches.
         */
        @SerializedName("address_components")
        @Expose
        private List<AddressComponent> addressComponents;
        @SerializedName("geometry")
        @Expose
        private Geometry geometry;

        public List<AddressComponent> getAddressComponents() {
            return addressComponents;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    /** One part of an address (street, town, county ...). */
    public static class AddressComponent {
        @SerializedName("long_name")
        @Expose
        private String longName;
        /**
         * Held next to longName, since the reply gives both forms of each part.
         */
        @SerializedName("short_name")
        @Expose
        private String shortName;

        public String getLongName() {
            return longName;
        }

        public String getShortName() {
            return shortName;
        }
    }

    /** The area of a place. */
    public static class Geometry {
        /**
         * Reuses Bounds, so its corners come back as Bounds.Corner with lat and lng.
         */
        @SerializedName("bounds")
        @Expose
        private Bounds bounds;

        public Bounds getBounds() {
            return bounds;
        }
    }
}
