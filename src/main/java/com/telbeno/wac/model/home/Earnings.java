/*
 * Carries the earnings block of the home reply as two raw JSON strings that Gson fills by key, and
 * a missing key leaves its field null.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Earnings {

    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("total_time")
    @Expose
    private String total_time;

    public String getAmount() {
        return amount;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }
}
