/*
 * Wraps the JSON reply for a single RecurringPayment with the shared success, notice, type and
 * errors members.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecurringPaymentResponse {
    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Null when the reply has no recurring_payment key or sets it to null, so check it before
     * reading its fields.
     */
    @Expose
    @SerializedName("recurring_payment")
    private RecurringPayment recurring_payment;

    /**
     * Boxed Boolean: null when the key is absent, so a direct unboxing such as if (getSuccess())
     * would throw NullPointerException.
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

    public RecurringPayment getRecurring_payment() {
        return this.recurring_payment;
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

    public void setRecurring_payment(RecurringPayment recurringPayment) {
        this.recurring_payment = recurringPayment;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
