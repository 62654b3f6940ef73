package com.telbeno.wac.model;

import com.telbeno.wac.model.home.PayDay;

import gd.a_2;
import gd.c_2;

/**
 * Response wrapper around one PayDay in payday_detail, next to the usual success, errors, notice
 * and type fields. Every field is an object type, so each one may be null.
 */
public class PayDayDetailResponse {

    @a_2
    @c_2("success")
    private Boolean success;

    @a_2
    @c_2("errors")
    private Object errors;

    @a_2
    @c_2("notice")
    private String notice;
    @a_2
    @c_2("type")
    private String type;
    @a_2
    @c_2("payday_detail")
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
