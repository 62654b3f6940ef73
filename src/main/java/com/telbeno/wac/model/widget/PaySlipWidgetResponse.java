/*
 * Gson target for a pay-slip widget reply: the status keys "notice", "errors", "success" and
 * "type" sit beside one "payslip" object. Each value is copied into a field by its serialized name
 * and exposed through plain getters and setters.
 */
package com.telbeno.wac.model.widget;

import com.telbeno.wac.model.home.PaySlip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaySlipWidgetResponse {
    @Expose
    @SerializedName("notice")
    private String notice;
    @Expose
    @SerializedName("errors")
    private String errors;
    /**
     * A primitive, so a reply missing "success" reads as false rather than null.
     */
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("payslip")
    private PaySlip paySlip;
    @Expose
    @SerializedName("type")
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
