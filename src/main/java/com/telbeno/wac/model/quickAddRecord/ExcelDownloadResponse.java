/*
 * Gson maps a spreadsheet download reply onto this class. It carries a url string together with
 * notice, success, errors and type fields. Every accessor is a direct read or write of a field,
 * with no parsing.
 */
package com.telbeno.wac.model.quickAddRecord;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExcelDownloadResponse {

    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Kept as the raw string from the JSON, not checked or turned into a URI, and null when the
     * key is absent.
     */
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("type")
    @Expose
    private String type;

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    /**
     * Named getSuccess rather than isSuccess, unlike the payslip replies, so callers of this class
     * use getSuccess().
     */
    public boolean getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
