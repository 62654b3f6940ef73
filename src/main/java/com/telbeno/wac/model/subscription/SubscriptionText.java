/*
 * Holds the three text pieces of a subscription message: a description plus a duration heading and
 * duration text. Gson maps each from the JSON key named in its @SerializedName annotation, and
 * each is reached through plain getters and setters.
 */
package com.telbeno.wac.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionText {


    @Expose
    @SerializedName("description")
    private String description;


    @Expose
    @SerializedName("duration_head")
    private String duration_head;

    @Expose
    @SerializedName("duration_text")
    private String duration_text;


    public String getDescription() {
        return description;
    }

    public String getDuration_head() {
        return duration_head;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration_head(String duration_head) {
        this.duration_head = duration_head;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }
}
