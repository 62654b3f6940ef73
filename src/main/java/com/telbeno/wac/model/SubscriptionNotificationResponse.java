/*
 * Maps the server's reply for a subscription notification, whose payload is parsed into a
 * CardDetail alongside the errors, notice, success and type fields. Gson fills the fields through
 * their @SerializedName keys, and the getters and setters only read and write them without checks.
 */
package com.telbeno.wac.model;

import com.telbeno.wac.model.subscription.CardDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionNotificationResponse {
    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Null when the reply has no subscription_notification key, so callers check it before use.
     */
    @Expose
    @SerializedName("subscription_notification")
    private CardDetail subscription_notification;

    /**
     * A Boolean wrapper, so an omitted key yields null rather than false.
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

    public CardDetail getSubscription_notification() {
        return subscription_notification;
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

    public void setSubscription_notification(CardDetail subscription_notification) {
        this.subscription_notification = subscription_notification;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
