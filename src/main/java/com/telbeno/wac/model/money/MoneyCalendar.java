/*
 * Carries a calendar-style money summary: an allowance, pay dates, a state and two lists of
 * MoneyOut and MoneyUpdates entries. Gson fills it from the money_detail object of
 * MoneyCalendarResponse. The getters return the stored lists themselves, not copies, so adding or
 * removing elements through them changes this object. Missing keys leave fields null, including
 * both lists.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyCalendar {

    @Expose
    @SerializedName("allowance")
    private String allowance;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("last_pay_date")
    private String last_pay_date;
    /**
     * Null rather than empty when the key is absent, so loops over it need a null check first;
     * Gson creates an ArrayList because that is the declared type.
     */
    @Expose
    @SerializedName("money_out")
    private ArrayList<MoneyOut> money_out;
    @Expose
    @SerializedName("money_updates")
    private ArrayList<MoneyUpdates> money_updates;
    /**
     * The two upcoming pay dates come as separate keys, next_pay_date1 and next_pay_date2, and
     * either may be null when the JSON lacks it.
     */
    @Expose
    @SerializedName("next_pay_date1")
    private String next_pay_date1;
    @Expose
    @SerializedName("next_pay_date2")
    private String next_pay_date2;
    @Expose
    @SerializedName("state")
    private String state;

    public String getAllowance() {
        return this.allowance;
    }

    public String getId() {
        return this.id;
    }

    public String getLast_pay_date() {
        return this.last_pay_date;
    }

    public ArrayList<MoneyOut> getMoney_out() {
        return this.money_out;
    }

    public ArrayList<MoneyUpdates> getMoney_updates() {
        return this.money_updates;
    }

    public String getNext_pay_date1() {
        return this.next_pay_date1;
    }

    public String getNext_pay_date2() {
        return this.next_pay_date2;
    }

    public String getState() {
        return this.state;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_pay_date(String last_pay_date) {
        this.last_pay_date = last_pay_date;
    }

    public void setMoney_out(ArrayList<MoneyOut> money_out) {
        this.money_out = money_out;
    }

    public void setMoney_updates(ArrayList<MoneyUpdates> money_updates) {
        this.money_updates = money_updates;
    }

    public void setNext_pay_date1(String next_pay_date1) {
        this.next_pay_date1 = next_pay_date1;
    }

    public void setNext_pay_date2(String next_pay_date2) {
        this.next_pay_date2 = next_pay_date2;
    }

    public void setState(String state) {
        this.state = state;
    }
}
