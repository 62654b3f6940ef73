/*
 * Gson maps a bounds object with northeast and southwest entries onto two Corner values, each
 * holding a latitude and a longitude.
 */
package com.telbeno.wac.model.geocodeaddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The box a geocoding result covers: its north-east and south-west corners. */
public class Bounds {

    @SerializedName("northeast")
    @Expose
    private Corner northeast;
    @SerializedName("southwest")
    @Expose
    private Corner southwest;

    /**
     * Null when the reply has no northeast entry.
     */
    public Corner getNortheast() {
        return northeast;
    }

    public Corner getSouthwest() {
        return southwest;
    }

    /** One corner of the box. */
    public static class Corner {
        @SerializedName("lat")
        @Expose
        private double lat;
        @SerializedName("lng")
        @Expose
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
