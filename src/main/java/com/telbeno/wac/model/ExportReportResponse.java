package com.telbeno.wac.model;

import gd.a_2;
import gd.c_2;

/**
 * A status-only response with no payload beyond success, errors, notice and type. errors is typed
 * Object so any shape is kept as given.
 */
public class ExportReportResponse {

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
