/*
 * Gson maps a payslip list reply onto this class. It holds a list of PaySlip objects from the home
 * model package, plus the notice, success, errors and type fields that the other payslip replies
 * share. The accessors only read and write fields and add no logic.
 */
package com.telbeno.wac.model.payslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbeno.wac.model.home.PaySlip;

import java.util.List;

public class PayslipListResponse {


    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Starts null and stays null when the JSON lacks a payslips key, so null-check it before
     * looping.
     */
    @SerializedName("payslips")
    @Expose
    private List<PaySlip> payslips = null;
    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Typed Object, so Gson keeps the JSON value in whatever shape it arrives.
     */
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

    public List<PaySlip> getPayslips() {
        return payslips;
    }

    public String getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPayslips(List<PaySlip> payslips) {
        this.payslips = payslips;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
