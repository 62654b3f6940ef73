/*
 * Gson maps the reply to a payslip update onto this class. It holds one PaySlip from the home
 * model package along with the notice, success, errors and type fields shared with the other
 * replies in this package. Every accessor only reads or writes a field.
 */
package com.telbeno.wac.model.payslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbeno.wac.model.home.PaySlip;

public class PayslipUpdateResponse {
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Null when the body has no payslip key, so callers should null-check it before reading the
     * payslip.
     */
    @SerializedName("payslip")
    @Expose
    private PaySlip payslip;
    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Typed Object, so any JSON shape Gson meets is kept here as it arrives.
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

    public PaySlip getPayslip() {
        return payslip;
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

    public void setPayslip(PaySlip payslip) {
        this.payslip = payslip;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
