/*
 * Holds the server's reply that carries payslips. Each field is filled from the JSON key named in
 * its @SerializedName, and callers read the fields through the getters. Gson sets the fields by
 * reflection, so the setters are needed only when a response is built or changed in code.
 */
package com.telbeno.wac.model;

import com.telbeno.wac.model.home.PaySlip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayslipDeeplinkResponse {

	/**
	 * Typed as Object, so Gson keeps whatever JSON shape arrives here, such as a string, a list or
	 * a map.
	 */
	@Expose
	@SerializedName("errors")
	private Object errors;

	@Expose
	@SerializedName("notice")
	private String notice;

	@Expose
	@SerializedName("payslips")
	private List<PaySlip> payslips;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Primitive, so a reply without this key leaves it false rather than null.
     */
    @Expose
    @SerializedName("have_multiple_workplace")
    private boolean haveMultipleWorkplace;

    @Expose
    @SerializedName("success")
    private boolean success;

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

    public boolean isHaveMultipleWorkplace() {
        return haveMultipleWorkplace;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setHaveMultipleWorkplace(boolean haveMultipleWorkplace) {
        this.haveMultipleWorkplace = haveMultipleWorkplace;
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
