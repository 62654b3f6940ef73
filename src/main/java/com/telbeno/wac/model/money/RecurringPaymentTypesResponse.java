package com.telbeno.wac.model.money;

import gd.a_2;
import gd.c_2;

import java.util.ArrayList;

public class RecurringPaymentTypesResponse {
    @a_2
    @c_2("errors")
    private Object errors;

    @a_2
    @c_2("notice")
    private String notice;

    @a_2
    @c_2("recurring_payment_types")
    private ArrayList<RecurringPaymentType> recurring_payment_types;

    @a_2
    @c_2("success")
    private Boolean success;

    @a_2
    @c_2("type")
    private String type;

    /**
     * An Object with no fixed shape. Check its runtime type before casting.
     */
    public Object getErrors() {
        return this.errors;
    }

    public String getNotice() {
        return this.notice;
    }

    /**
     * Returns the stored list, not a copy. It is null rather than empty when never set, so check
     * it before iterating.
     */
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
