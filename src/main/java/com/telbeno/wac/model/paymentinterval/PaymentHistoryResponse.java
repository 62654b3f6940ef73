package com.telbeno.wac.model.paymentinterval;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wraps the reply that lists past payments together with the current plan details. Gson maps the
 * history array into PaymentHistory items and the plan block into OngoingPlanDetails. success is a
 * primitive, so a missing key reads as false.
 */
public class PaymentHistoryResponse {
    /**
     * Declared as String, so Gson can map only a JSON string or null here; an object or array
     * under this key makes deserialization fail.
     */
    @Expose
    @SerializedName (value="errors")
    private String errors;

    @Expose
    @SerializedName (value="notice")
    private String notice;

    @Expose
    @SerializedName (value="ongoing_plan_details")
    private OngoingPlanDetails ongoing_plan_details;

    /**
     * Null when the key is missing, and empty when the server sends an empty array; callers need
     * to handle both cases.
     */
    @Expose
    @SerializedName (value="payment_history")
    private ArrayList<PaymentHistory> payment_history;

    @Expose
    @SerializedName (value="success")
    private boolean success;

    @Expose
    @SerializedName (value="type")
    private String type;

    public String getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public OngoingPlanDetails getOngoing_plan_details() {
        return ongoing_plan_details;
    }

    public ArrayList<PaymentHistory> getPayment_history() {
        return payment_history;
    }

    /**
     * Returns the same field as isSuccess; either accessor may be used.
     */
    public boolean getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOngoing_plan_details(OngoingPlanDetails ongoing_plan_details) {
        this.ongoing_plan_details = ongoing_plan_details;
    }

    public void setPayment_history(ArrayList<PaymentHistory> payment_history) {
        this.payment_history = payment_history;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
