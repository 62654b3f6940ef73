/*
 * Maps a welcome gift card's top and bottom text and its display flag from JSON through Gson.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WelcomeGiftCard {

    @Expose
    @SerializedName("top_text")
    private String top_text;

    @Expose
    @SerializedName("bottom_text")
    private String bottom_text;

    /**
     * Primitive boolean, so a missing to_display key reads as false, while the two strings stay
     * null when absent.
     */
    @Expose
    @SerializedName("to_display")
    private boolean to_display;

    public String getTop_text() {
        return top_text;
    }

    public void setTop_text(String top_text) {
        this.top_text = top_text;
    }

    public String getBottom_text() {
        return bottom_text;
    }

    public void setBottom_text(String bottom_text) {
        this.bottom_text = bottom_text;
    }

    public boolean isTo_display() {
        return to_display;
    }

    public void setTo_display(boolean to_display) {
        this.to_display = to_display;
    }
}
