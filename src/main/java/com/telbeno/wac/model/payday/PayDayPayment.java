/*
 * Holds one payday payment record from JSON. Monetary values are kept as strings, just as the
 * response gives them, so callers must parse them before doing arithmetic. The record carries both
 * a nested workplace object and a separate workplace_id, and the two are filled independently from
 * their own JSON keys. It is used as the payday_payment field of PayDayResponse.
 */
package com.telbeno.wac.model.payday;

import com.telbeno.wac.model.workplace.Workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayDayPayment {
    /**
     * Text as received, with no numeric checks here.
     */
    @Expose
    @SerializedName (value="allowance")
    private String allowance;

    @Expose
    @SerializedName (value="amount")
    private String amount;

    @Expose
    @SerializedName (value="amount_received")
    private String amount_received;

    @Expose
    @SerializedName (value="id")
    private String id;

    /**
     * Filled only when the JSON includes a full workplace object; it may be null even when
     * workplace_id is set.
     */
    @Expose
    @SerializedName (value="workplace")
    private Workplace workplace;

    /**
     * Set from its own key, so nothing keeps it in sync with the nested workplace's id.
     */
    @Expose
    @SerializedName (value="workplace_id")
    private String workplace_id;

    public String getAllowance() {
        return allowance;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmount_received() {
        return amount_received;
    }

    public String getId() {
        return id;
    }

    public Workplace getWorkplace() {
        return workplace;
    }

    public String getWorkplace_id() {
        return workplace_id;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmount_received(String amount_received) {
        this.amount_received = amount_received;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWorkplace(Workplace workplace) {
        this.workplace = workplace;
    }

    public void setWorkplace_id(String workplace_id) {
        this.workplace_id = workplace_id;
    }
}
