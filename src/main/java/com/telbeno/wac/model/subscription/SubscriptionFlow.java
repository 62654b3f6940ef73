package com.telbeno.wac.model.subscription;

import gd.a_2;
import gd.c_2;

/**
 * Holds the result of a subscription request. The flags are primitive booleans, so any never set
 * read as false. The strings stay null until set.
 */
public class SubscriptionFlow {
    @a_2
    @c_2("errors")
    private String errors;

    @a_2
    @c_2("in_app_flow")
    private boolean in_app_flow;

    @a_2
    @c_2("notice")
    private String notice;

    @a_2
    @c_2("stripe_flow")
    private boolean stripe_flow;

    @a_2
    @c_2("success")
    private boolean success;

    @a_2
    @c_2("type")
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

    /**
     * The two flow flags are separate fields, so nothing here stops both, or neither, from being
     * true.
     */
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
