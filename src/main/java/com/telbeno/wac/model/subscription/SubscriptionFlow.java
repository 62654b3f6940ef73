/*
 * Holds one JSON reply that Gson maps by each @SerializedName key into plain fields with a getter
 * and setter apiece: a success flag, notice and type strings, an errors string and two flow flags,
 * in_app_flow and stripe_flow.
 */
package com.telbeno.wac.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionFlow {
    /**
     * Errors is a single String here, so Gson fails to parse a reply whose errors key holds a JSON
     * object or array.
     */
    @Expose
    @SerializedName("errors")
    private String errors;

    /**
     * Primitive booleans read false when their key is missing from the JSON.
     */
    @Expose
    @SerializedName("in_app_flow")
    private boolean in_app_flow;

    @Expose
    @SerializedName("notice")
    private String notice;

    @Expose
    @SerializedName("stripe_flow")
    private boolean stripe_flow;

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("type")
    private String type;

    public String getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public String getType() {
        return type;
    }

    public boolean isIn_app_flow() {
        return in_app_flow;
    }

    public boolean isStripe_flow() {
        return stripe_flow;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public void setIn_app_flow(boolean in_app_flow) {
        this.in_app_flow = in_app_flow;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setStripe_flow(boolean stripe_flow) {
        this.stripe_flow = stripe_flow;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
