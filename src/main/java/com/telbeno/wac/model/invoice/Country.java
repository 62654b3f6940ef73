/*
 * Gson fills countryName from "country_name". toString returns that same name, so code that prints
 * a Country through toString() shows just the name.
 */
package com.telbeno.wac.model.invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One entry of the country list in assets/country.json. */
public class Country {

    @SerializedName("country_name")
    @Expose
    private String countryName;

    public String getCountryName() {
        return countryName;
    }

    @Override
    public String toString() {
        return countryName;
    }
}
