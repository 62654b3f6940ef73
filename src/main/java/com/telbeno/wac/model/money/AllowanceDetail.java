/*
 * Holds one allowance record that Gson reads from or writes to JSON, binding four snake_case keys
 * to the fields named in each SerializedName; the getters and setters only pass values through.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllowanceDetail {

    /**
     * Allowance amounts stay as text, so a caller doing arithmetic must parse them and handle
     * null, which Gson leaves when a key is absent.
     */
    @Expose
    @SerializedName("current_allowance")
    private String current_allowance;
    /**
     * Primitive boolean, so a missing key reads as false rather than null.
     */
    @Expose
    @SerializedName("is_from_payment")
    private boolean is_from_payment;
    @Expose
    @SerializedName("total_allowance")
    private String total_allowance;
    @Expose
    @SerializedName("updated_allowance")
    private String updated_allowance;

    public String getCurrent_allowance() {
        return this.current_allowance;
    }

    public String getTotal_allowance() {
        return this.total_allowance;
    }

    public String getUpdated_allowance() {
        return this.updated_allowance;
    }

    public boolean isIs_from_payment() {
        return this.is_from_payment;
    }

    public void setCurrent_allowance(String current_allowance) {
        this.current_allowance = current_allowance;
    }

    public void setIs_from_payment(boolean is_from_payment) {
        this.is_from_payment = is_from_payment;
    }

    public void setTotal_allowance(String total_allowance) {
        this.total_allowance = total_allowance;
    }

    public void setUpdated_allowance(String updated_allowance) {
        this.updated_allowance = updated_allowance;
    }
}
