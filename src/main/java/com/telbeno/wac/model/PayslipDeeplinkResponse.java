package com.telbeno.wac.model;

import com.telbeno.wac.model.home.PaySlip;

import gd.FieldMarker;
import gd.FieldName;

import java.util.List;

/**
 * Payslip deeplink response. Its flags are primitive booleans, so a value that was never set reads
 * as false, not null.
 */
public class PayslipDeeplinkResponse {

	@FieldMarker
	@FieldName("errors")
	private Object errors;

	@FieldMarker
	@FieldName("notice")
	private String notice;

	@FieldMarker
	@FieldName("payslips")
	private List<PaySlip> payslips;

    @FieldMarker
    @FieldName("type")
    private String type;

    @FieldMarker
    @FieldName("have_multiple_workplace")
    private boolean haveMultipleWorkplace;

    @FieldMarker
    @FieldName("success")
    private boolean success;

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    /**
     * Returns the stored list itself, not a copy. It stays null until set.
     */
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

    /**
     * Keeps the caller's list reference, so later changes to that list show through here.
     */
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
