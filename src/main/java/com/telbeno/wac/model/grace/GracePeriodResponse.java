/*
 * Wraps a GracePeriod object with the errors, notice, success and type status fields, each read
 * from the JSON key named in its @SerializedName.
 */
package com.telbeno.wac.model.grace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GracePeriodResponse {
    @Expose
    @SerializedName("errors")
    private Object errors;

    /**
     * Shares the key name grace_period with the inner String field of GracePeriod, but here the
     * key holds the whole nested object, not that string.
     */
    @Expose
    @SerializedName("grace_period")
    private GracePeriod grace_period;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Null when absent, since it is a Boolean wrapper.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("type")
    private String type;

    public Object getErrors() {
        return errors;
    }

    public GracePeriod getGrace_period() {
        return grace_period;
    }

    public String getNotice() {
        return notice;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setGrace_period(GracePeriod grace_period) {
        this.grace_period = grace_period;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
