/*
 * Gson maps a bulk pay-cycle reply onto this class: a notice text, a list of pay_cycles, a success
 * flag, an errors value and a type string. Each field is marked @Expose, so Gson still reads it
 * when set to skip unannotated fields. The getters and setters only read and write fields, with no
 * checks.
 */
package com.telbeno.wac.model.payslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BulkPayCycleResponse {

    @SerializedName("notice")
    @Expose
    private String notice;
    @SerializedName("pay_cycles")
    @Expose
    private List<PayCycle> payCycles = null;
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

    public List<PayCycle> getPayCycles() {
        return payCycles;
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

    public void setPayCycles(List<PayCycle> payCycles) {
        this.payCycles = payCycles;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
