/*
 * Wraps a single Gift with the errors, notice, success and type status fields, each mapped to its
 * JSON key through Gson annotations.
 */
package com.telbeno.wac.model.gift;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftResponse {
    @Expose
    @SerializedName("errors")
    private Object errors;

    /**
     * Null when the JSON lacks a gift key; otherwise Gson fills it using the Gift class's own
     * field bindings.
     */
    @Expose
    @SerializedName("gift")
    private Gift gift;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Boxed, so it reads as null when absent; compare with Boolean.TRUE.equals to avoid a
     * NullPointerException.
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

    public Gift getGift() {
        return gift;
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

    public void setGift(Gift gift) {
        this.gift = gift;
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
