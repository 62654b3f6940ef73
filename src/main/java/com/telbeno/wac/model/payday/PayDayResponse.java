/*
 * Wraps a payday payment reply from the server: a success flag, an optional notice, a type string
 * and any errors, alongside the PayDayPayment itself. Gson fills each field from its own key.
 */
package com.telbeno.wac.model.payday;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayDayResponse {
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives, such as a map, a list or a
     * string, and callers must check its type before using it.
     */
    @Expose
    @SerializedName (value="errors")
    private Object errors;

    @Expose
    @SerializedName (value="notice")
    private String notice;

    /**
     * May be null, for example when the reply carries only errors.
     */
    @Expose
    @SerializedName (value="payday_payment")
    private PayDayPayment payday_payment;

    /**
     * A boxed Boolean, so it is null when the key is missing; callers should not unbox it without
     * a null check.
     */
    @Expose
    @SerializedName (value="success")
    private Boolean success;

    @Expose
    @SerializedName (value="type")
    private String type;

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public PayDayPayment getPayday_payment() {
        return payday_payment;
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

    public void setPayday_payment(PayDayPayment payday_payment) {
        this.payday_payment = payday_payment;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
