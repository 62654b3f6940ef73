/*
 * Wraps a JSON reply that lists RecurringPaymentType entries, next to the success, notice, type
 * and errors members shared with the other response classes.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecurringPaymentTypesResponse {
    /**
     * Untyped, so its runtime class depends on the JSON shape, and it should be cast only after an
     * instanceof check.
     */
    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Gson builds this ArrayList, but it is null rather than empty when the key is missing. The
     * getter returns this same list instance, not a copy.
     */
    @Expose
    @SerializedName("recurring_payment_types")
    private ArrayList<RecurringPaymentType> recurring_payment_types;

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

    public ArrayList<RecurringPaymentType> getRecurring_payment_types() {
        return this.recurring_payment_types;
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

    public void setRecurring_payment_types(ArrayList<RecurringPaymentType> recurringPaymentTypes) {
        this.recurring_payment_types = recurringPaymentTypes;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
