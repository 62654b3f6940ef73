/*
 * Wraps a JSON reply that lists RecurringPayment entries with the shared success, notice, type and
 * errors members.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecurringPaymentsResponse {
    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Null when recurring_payments is absent, while an empty JSON array gives an empty list. The
     * setter stores the passed list itself, so later changes to that list show through
     * getRecurring_payments.
     */
    @Expose
    @SerializedName("recurring_payments")
    private ArrayList<RecurringPayment> recurring_payments;

    /**
     * Boxed Boolean that is null when absent, so test it with Boolean.TRUE.equals before relying
     * on it.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("type")
    private String type;

    public Object getErrors() {
        return this.errors;
    }

    public String getNotice() {
        return this.notice;
    }

    public ArrayList<RecurringPayment> getRecurring_payments() {
        return this.recurring_payments;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public String getType() {
        return this.type;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRecurring_payments(ArrayList<RecurringPayment> recurringPayments) {
        this.recurring_payments = recurringPayments;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
