/*
 * Gson maps a spreadsheet upload reply onto this class. It carries a totalRows count together with
 * notice, success, errors and type fields. The accessors only read and write fields.
 */
package com.telbeno.wac.model.quickAddRecord;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExcelUploadResponse {

    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * A primitive int, so it defaults to 0 when the key is absent, and a missing count cannot be
     * told apart from zero rows. A non-integer JSON value such as 3.5 makes Gson fail to parse the
     * body.
     */
    @SerializedName("total_rows")
    @Expose
    private int totalRows;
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
     * Named getSuccess rather than isSuccess, matching ExcelDownloadResponse but not the payslip
     * replies.
     */
    public boolean getSuccess() {
        return success;
    }

    public int getTotalRows() {
        return totalRows;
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

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public void setType(String type) {
        this.type = type;
    }
}
