/*
 * Holds the reply Gson builds from a JSON body that lists thanks messages, together with a success
 * flag, a notice, an error payload and a type string. Each field is bound to its JSON key by
 * @SerializedName, and each getter and setter only reads or replaces one field.
 */
package com.telbeno.wac.model.thanks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ThanksMessagesResponse {

    @SerializedName("thanks_messages")
    @Expose
    private ArrayList<ThanksMessage> thanks_messages;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Typed as Object, so Gson fills it with whatever shape the errors key carries, such as a map,
     * a list or a string, and callers must check the runtime type before using it.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("type")
    @Expose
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
