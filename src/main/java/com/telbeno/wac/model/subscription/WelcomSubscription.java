package com.telbeno.wac.model.subscription;

import gd.a_2;
import gd.c_2;

public class WelcomSubscription {

    @a_2
    @c_2("errors")
    private Object errors;


    @a_2
    @c_2("notice")
    private String notice;


    /**
     * The nested text object stays null until set. Check it before reading its description or
     * duration fields.
     */
    @a_2
    @c_2("subscription_text")
    private SubscriptionText subscription_text;


    /**
     * This is a boxed Boolean that can be null, so check it before unboxing. errors is a plain
     * Object with no fixed shape.
     */
    @a_2
    @c_2("success")
    private Boolean success;


    @a_2
    @c_2("type")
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
