/*
 * Holds one pay-period summary for a workplace as Gson reads it from JSON. Money, wage, total time
 * and dates are kept as strings, so any arithmetic or date handling falls to the caller, which
 * must parse them first. The accessors only read and write the fields. Gson sets the fields
 * directly, so the field order and the getter names play no part in the mapping.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayDay {
    /**
     * allowance, hourly_wage and total_amount are strings, so a JSON number such as 9.5 arrives as
     * the text "9.5". Callers converting these to numbers must also handle null when a key is
     * absent.
     */
    @SerializedName("allowance")
    @Expose
    private String allowance;
    /**
     * cut_off_day is only text; whether a cut-off applies is carried separately by
     * have_cut_off_day, and nothing here keeps the two consistent.
     */
    @SerializedName("cut_off_day")
    @Expose
    private String cut_off_day;
    @SerializedName("start_date")
    @Expose
    private String start_date;
    @SerializedName("end_date")
    @Expose
    private String end_date;
    @SerializedName("end_state")
    @Expose
    private String end_state;
    /**
     * Primitive boolean, so a missing key reads as false and cannot be told apart from an explicit
     * "no cut-off day".
     */
    @SerializedName("have_cut_off_day")
    @Expose
    private boolean have_cut_off_day;

    /**
     * Filled from is_payday_card_closed by field name, while the accessors drop the "is" prefix.
     * Like have_cut_off_day, it is false when the key is absent.
     */
    @SerializedName("is_payday_card_closed")
    @Expose
    private boolean isPaydayCardClosed;

    @SerializedName("hourly_wage")
    @Expose
    private String hourly_wage;
    @SerializedName("pay_date")
    @Expose
    private String pay_date;
    @SerializedName("payment_interval_code")
    @Expose
    private String payment_interval_code;
    @SerializedName("total_amount")
    @Expose
    private String total_amount;
    /**
     * total_time is kept as the payload's text, and nothing here fixes its unit or format.
     */
    @SerializedName("total_time")
    @Expose
    private String total_time;
    @SerializedName("workplace_id")
    @Expose
    private String workplace_id;
    @SerializedName("workplace_name")
    @Expose
    private String workplace_name;

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public String getCut_off_day() {
        return cut_off_day;
    }

    public void setCut_off_day(String cut_off_day) {
        this.cut_off_day = cut_off_day;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getEnd_state() {
        return end_state;
    }

    public void setEnd_state(String end_state) {
        this.end_state = end_state;
    }

    public boolean isHave_cut_off_day() {
        return have_cut_off_day;
    }

    public void setHave_cut_off_day(boolean have_cut_off_day) {
        this.have_cut_off_day = have_cut_off_day;
    }

    public String getHourly_wage() {
        return hourly_wage;
    }

    public void setHourly_wage(String hourly_wage) {
        this.hourly_wage = hourly_wage;
    }

    public String getPay_date() {
        return pay_date;
    }

    public void setPay_date(String pay_date) {
        this.pay_date = pay_date;
    }

    public String getPayment_interval_code() {
        return payment_interval_code;
    }

    public void setPayment_interval_code(String payment_interval_code) {
        this.payment_interval_code = payment_interval_code;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getWorkplace_id() {
        return workplace_id;
    }

    public void setWorkplace_id(String workplace_id) {
        this.workplace_id = workplace_id;
    }

    public String getWorkplace_name() {
        return workplace_name;
    }

    public void setWorkplace_name(String workplace_name) {
        this.workplace_name = workplace_name;
    }

    public boolean isPaydayCardClosed() {
        return isPaydayCardClosed;
    }

    /**
     * Changes only this object in memory; nothing in this class sends the new value anywhere.
     */
    public void setPaydayCardClosed(boolean paydayCardClosed) {
        isPaydayCardClosed = paydayCardClosed;
    }
}
