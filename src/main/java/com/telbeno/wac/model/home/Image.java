/*
 * Gson fills the single "medium" field from JSON; getMedium returns it, or null when the key was
 * absent.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A card image. */
public class Image {

    @SerializedName("medium")
    @Expose
    private String medium;

    public String getMedium() {
        return medium;
    }
}
