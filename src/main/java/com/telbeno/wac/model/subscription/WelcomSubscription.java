/*
 * Holds a JSON reply that wraps one SubscriptionText together with success, notice, type and
 * errors fields. Gson maps each through @SerializedName, and each is reached by plain getters and
 * setters.
 */
package com.telbeno.wac.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WelcomSubscription {

    /**
     * Object accepts whatever JSON shape the errors key carries.
     */
    @Expose
    @SerializedName("errors")
    private Object errors;


    @Expose
    @SerializedName("notice")
    private String notice;


    /**
     * Stays null when the key is absent, so callers of getSubscription_text need a null check
     * before reading its texts.
     */
    @Expose
    @SerializedName("subscription_text")
    private SubscriptionText subscription_text;


    /**
     * Boxed, so getSuccess returns null rather than false when the key is absent.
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

    public String getNotice() {
        return notice;
    }

    public SubscriptionText getSubscription_text() {
        return subscription_text;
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

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSubscription_text(SubscriptionText subscription_text) {
        this.subscription_text = subscription_text;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
