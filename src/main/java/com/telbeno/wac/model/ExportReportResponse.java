/*
 * Carries the status-only reply to a report export request: a success flag, errors of any JSON
 * shape, a notice string and a type string. Gson fills these by their serialized names. Because
 * success is a Boolean wrapper, a missing value stays null rather than false.
 */
package com.telbeno.wac.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExportReportResponse {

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
