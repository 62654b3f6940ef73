/*
 * Describes the account's current plan as it appears inside PaymentHistoryResponse. All three
 * values stay as unparsed strings, including the day count and the next billing value.
 */
package com.telbeno.wac.model.paymentinterval;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OngoingPlanDetails {
    @Expose
    @SerializedName (value="current_plan")
    private String current_plan;

    /**
     * A count of days kept as text; callers need to parse it before comparing it with a number.
     */
    @Expose
    @SerializedName (value="days_pending")
    private String days_pending;

    /**
     * Not parsed into a date here; its format is whatever the server sends.
     */
    @Expose
    @SerializedName (value="next_billing")
    private String next_billing;

    public String getCurrent_plan() {
        return current_plan;
    }

    public String getDays_pending() {
        return days_pending;
    }

    public String getNext_billing() {
        return next_billing;
    }

    public void setCurrent_plan(String current_plan) {
        this.current_plan = current_plan;
    }

    public void setDays_pending(String days_pending) {
        this.days_pending = days_pending;
    }

    public void setNext_billing(String next_billing) {
        this.next_billing = next_billing;
    }
}
