/*
 * Holds a grace_period value and a grace_period_text string, each bound to its JSON key by Gson.
 */
package com.telbeno.wac.model.grace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GracePeriod {
    /**
     * Kept as a String even when it holds a number, so callers parse it before comparing or
     * counting with it.
     */
    @Expose
    @SerializedName("grace_period")
    private String grace_period;

    @Expose
    @SerializedName("grace_period_text")
    private String grace_period_text;

    public String getGrace_period() {
        return grace_period;
    }

    public String getGrace_period_text() {
        return grace_period_text;
    }

    public void setGrace_period(String grace_period) {
        this.grace_period = grace_period;
    }

    public void setGrace_period_text(String grace_period_text) {
        this.grace_period_text = grace_period_text;
    }
}
