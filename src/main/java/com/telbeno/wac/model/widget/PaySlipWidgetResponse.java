package com.telbeno.wac.model.widget;

import com.telbeno.wac.model.home.PaySlip;

import gd.a_2;
import gd.c_2;

/**
 * Here notice and errors are plain strings, while some other responses in this app type errors as
 * Object.
 */
public class PaySlipWidgetResponse {
    @a_2
    @c_2("notice")
    private String notice;
    @a_2
    @c_2("errors")
    private String errors;
    /**
     * This is a primitive, so it reads false when nothing set it. Its getter is getSuccess, not
     * isSuccess.
     */
    @a_2
    @c_2("success")
    private boolean success;
    @a_2
    @c_2("payslip")
    private PaySlip paySlip;
    @a_2
    @c_2("type")
    private String type;

    public String getNotice ()
    {
        return notice;
    }

    public void setNotice (String notice)
    {
        this.notice = notice;
    }

    public String getErrors ()
    {
        return errors;
    }

    public void setErrors (String errors)
    {
        this.errors = errors;
    }

    public boolean getSuccess ()
    {
    return success;
}

    public void setSuccess (boolean success)
    {
        this.success = success;
    }

    public PaySlip getPaySlip ()
    {
        return paySlip;
    }

    public void setPaySlip (PaySlip paySlip)
    {
        this.paySlip = paySlip;
    }

    public String getType ()
    {
        return type;
    }

    public void setType (String type)
    {
        this.type = type;
    }

}
