/*
 * Wraps a server reply that returns one PayDay detail alongside the common status fields success,
 * errors, notice and type. Gson fills each field by its serialized name. success stays null when
 * absent because it is a Boolean wrapper, and payday_detail is null when the reply lacks that key.
 */
package com.telbeno.wac.model;

import com.telbeno.wac.model.home.PayDay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayDayDetailResponse {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("payday_detail")
    private PayDay payday_detail;

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public PayDay getPayday_detail() {
        return payday_detail;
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

    public void setPayday_detail(PayDay payday_detail) {
        this.payday_detail = payday_detail;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
