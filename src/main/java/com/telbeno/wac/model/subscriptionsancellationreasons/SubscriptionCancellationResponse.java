package com.telbeno.wac.model.subscriptionsancellationreasons;

import gd.a_2;
import gd.c_2;

import java.util.ArrayList;

public class SubscriptionCancellationResponse {

    /**
     * The list can be null rather than empty, so check it before iterating. The getter returns
     * this same list, so a caller's changes are also seen here.
     */
    @a_2
    @c_2("cancel_reasons")
    private ArrayList<SubscriptionCancellation> cancel_reasons;


    @a_2
    @c_2("errors")
    private Object errors;

    @a_2
    @c_2("notice")
    private String notice;


    /**
     * This is a boxed Boolean and can be null, so test it for null before using it as a condition.
     */
    @a_2
    @c_2("success")
    private Boolean success;

    @a_2
    @c_2("type")

    private String type;


    public ArrayList<SubscriptionCancellation> getCancel_reasons() {
        return cancel_reasons;
    }

    public Object getErrors() {
        return errors;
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

    public void setCancel_reasons(ArrayList<SubscriptionCancellation> cancel_reasons) {
        this.cancel_reasons = cancel_reasons;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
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
