package com.telbeno.wac.model.thanks;

import gd.a_2;
import gd.c_2;

import java.util.ArrayList;

/**
 * Response wrapper for a thanks-messages call. Every field is null until it is set.
 */
public class ThanksMessagesResponse {

    @c_2("thanks_messages")
    @a_2
    private ArrayList<ThanksMessage> thanks_messages;
    @c_2("success")
    @a_2
    private Boolean success;
    @c_2("notice")
    @a_2
    private String notice;
    @c_2("errors")
    @a_2
    private Object errors;
    @c_2("type")
    @a_2
    private String type;

    public ArrayList<ThanksMessage> getThanks_messages() {
        return thanks_messages;
    }

    public void setThanks_messages(ArrayList<ThanksMessage> thanks_messages) {
        this.thanks_messages = thanks_messages;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
