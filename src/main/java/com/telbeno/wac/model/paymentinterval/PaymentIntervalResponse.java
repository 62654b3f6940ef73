/*
 * Wraps the server reply that lists the available payment intervals, together with the usual
 * success, notice, type and errors fields. Gson builds the list of PaymentInterval items from the
 * payment_intervals array.
 */
package com.telbeno.wac.model.paymentinterval;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentIntervalResponse {
    /**
     * Typed as Object, so its runtime shape depends on the JSON, such as a map, a list or a
     * string.
     */
    @Expose
    @SerializedName (value="errors")
    private Object errors;

    @Expose
    @SerializedName (value="notice")
    private String notice;

    /**
     * Null if the key is absent, so callers need to check before iterating.
     */
    @Expose
    @SerializedName (value="payment_intervals")
    private ArrayList<PaymentInterval> payment_intervals;

    /**
     * A boxed Boolean that is null when the key is missing, unlike the primitive flag in
     * PaymentHistoryResponse.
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

    public ArrayList<PaymentInterval> getPayment_intervals() {
        return payment_intervals;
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

    public void setPayment_intervals(ArrayList<PaymentInterval> payment_intervals) {
        this.payment_intervals = payment_intervals;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
