/*
 * Holds the past, current and future pay dates of the paydate_cycle object in PayCycleResponse as
 * plain strings. It has only the default constructor, so Gson fills it by reflection. Unlike
 * PayCycle, it is not Parcelable.
 */
package com.telbeno.wac.model.payslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaydateCycle {

    /**
     * A missing key leaves its field null, and no date text is parsed or checked here.
     */
    @SerializedName("future_pay_date")
    @Expose
    private String futurePayDate;
    @SerializedName("current_pay_date")
    @Expose
    private String currentPayDate;
    @SerializedName("past_pay_date")
    @Expose
    private String pastPayDate;

    public String getCurrentPayDate() {
        return currentPayDate;
    }

    public String getFuturePayDate() {
        return futurePayDate;
    }

    public String getPastPayDate() {
        return pastPayDate;
    }

    public void setCurrentPayDate(String currentPayDate) {
        this.currentPayDate = currentPayDate;
    }

    public void setFuturePayDate(String futurePayDate) {
        this.futurePayDate = futurePayDate;
    }

    public void setPastPayDate(String pastPayDate) {
        this.pastPayDate = pastPayDate;
    }
}
