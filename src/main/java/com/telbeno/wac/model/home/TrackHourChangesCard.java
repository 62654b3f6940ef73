/*
 * Holds the two text strings of a card that Gson parses from the top_text and mid_text keys;
 * either string stays null when its key is absent.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackHourChangesCard {
    @Expose
    @SerializedName("top_text")
    private String top_text;
    @Expose
    @SerializedName("mid_text")
    private String mid_text;

    public String getTop_text() {
        return top_text;
    }

    public void setTop_text(String top_text) {
        this.top_text = top_text;
    }

    public String getMid_text() {
        return mid_text;
    }

    public void setMid_text(String mid_text) {
        this.mid_text = mid_text;
    }
}
