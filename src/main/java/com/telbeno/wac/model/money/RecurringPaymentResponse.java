package com.telbeno.wac.model.money;

import gd.a_2;
import gd.c_2;

/**
 * Wraps a single RecurringPayment together with the errors, notice, success and type fields shared
 * by the other responses. recurring_payment stays null until it is set.
 */
public class RecurringPaymentResponse {
    @a_2
    @c_2("errors")
    private Object errors;

    @a_2
    @c_2("notice")
    private String notice;

    @a_2
    @c_2("recurring_payment")
    private RecurringPayment recurring_payment;

    /**
     * Boxed, so it may be null. Compare it with Boolean.TRUE rather than unboxing it.
     */
    @a_2
    @c_2("success")
    private Boolean success;

    @a_2
    @c_2("type")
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
