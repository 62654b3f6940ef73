/*
 * Maps welcome gift status flags and three display strings from JSON through Gson. The
 * @SerializedName keys, not the getter names, decide which JSON key fills each field. The class
 * has no Parcelable support and no behavior beyond getters and setters.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WelcomeGift {

    /**
     * The four flags are primitive booleans, so each one reads false when its key is missing from
     * the JSON.
     */
    @Expose
    @SerializedName("is_gift_available")
    private boolean is_gift_available;

    @Expose
    @SerializedName("is_gift_claimed")
    private boolean is_gift_claimed;

    @Expose
    @SerializedName("is_gift_user_active")
    private boolean is_gift_user_active;

    @Expose
    @SerializedName("is_gift_user_active_viewed")
    private boolean is_gift_user_active_viewed;

    /**
     * The three text fields stay null when their keys are absent, so callers that display them
     * must handle null.
     */
    @Expose
    @SerializedName("top_text")
    private String top_text;

    @Expose
    @SerializedName("mid_text")
    private String mid_text;

    @Expose
    @SerializedName("bottom_text")
    private String bottom_text;


    public boolean isIs_gift_available() {
        return is_gift_available;
    }

    public void setIs_gift_available(boolean is_gift_available) {
        this.is_gift_available = is_gift_available;
    }

    public boolean isIs_gift_claimed() {
        return is_gift_claimed;
    }

    public void setIs_gift_claimed(boolean is_gift_claimed) {
        this.is_gift_claimed = is_gift_claimed;
    }

    public boolean isIs_gift_user_active() {
        return is_gift_user_active;
    }

    public void setIs_gift_user_active(boolean is_gift_user_active) {
        this.is_gift_user_active = is_gift_user_active;
    }

    public boolean isIs_gift_user_active_viewed() {
        return is_gift_user_active_viewed;
    }

    public void setIs_gift_user_active_viewed(boolean is_gift_user_active_viewed) {
        this.is_gift_user_active_viewed = is_gift_user_active_viewed;
    }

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

    public String getBottom_text() {
        return bottom_text;
    }

    public void setBottom_text(String bottom_text) {
        this.bottom_text = bottom_text;
    }
}
