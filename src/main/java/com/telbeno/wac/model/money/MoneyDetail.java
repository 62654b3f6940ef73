/*
 * Holds the full money summary for a pay period: allowance figures, pay dates, a workplace name, a
 * total of outgoings, and three payment lists for entries already passed, due this payday and due
 * next payday. Gson fills it from the money_detail key of MoneyDetailResponse, recursing into
 * AllowanceDetail and the three list element types by their SerializedName keys. The getters hand
 * out the stored lists and nested object directly, so changes made through them persist in this
 * instance. Absent keys leave fields null.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyDetail {

    /**
     * The allowance arrives twice, as this flat string and as the structured allowance_detail
     * below, and nothing here keeps the two consistent.
     */
    @Expose
    @SerializedName("allowance")
    private String allowance;
    @Expose
    @SerializedName("allowance_detail")
    private AllowanceDetail allowance_detail;
    /**
     * Each payment list is null, not empty, when its key is missing, and it keeps the order of the
     * JSON array.
     */
    @Expose
    @SerializedName("dates_passed")
    private ArrayList<DatesPassed> dates_passed;
    @Expose
    @SerializedName("due_next_payday")
    private ArrayList<DueNextPayday> due_next_payday;
    @Expose
    @SerializedName("due_this_payday")
    private ArrayList<DueThisPayday> due_this_payday;
    /**
     * Money figures such as this and total_money_out are strings, so any arithmetic on them needs
     * parsing; the class stores them only as given.
     */
    @Expose
    @SerializedName("free_money")
    private String free_money;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("last_pay_date")
    private String last_pay_date;
    /**
     * The two next pay dates come as separate keys, and either may be null.
     */
    @Expose
    @SerializedName("next_pay_date1")
    private String next_pay_date1;
    @Expose
    @SerializedName("next_pay_date2")
    private String next_pay_date2;
    /**
     * Plain display text from the response; may be null.
     */
    @Expose
    @SerializedName("payslip_workplace_name")
    private String payslip_workplace_name;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("total_money_out")
    private String total_money_out;

    public String getAllowance() {
        return this.allowance;
    }

    public AllowanceDetail getAllowance_detail() {
        return this.allowance_detail;
    }

    public ArrayList<DatesPassed> getDates_passed() {
        return this.dates_passed;
    }

    public ArrayList<DueNextPayday> getDue_next_payday() {
        return this.due_next_payday;
    }

    public ArrayList<DueThisPayday> getDue_this_payday() {
        return this.due_this_payday;
    }

    public String getFree_money() {
        return this.free_money;
    }

    public String getId() {
        return this.id;
    }

    public String getLast_pay_date() {
        return this.last_pay_date;
    }

    public String getNext_pay_date1() {
        return this.next_pay_date1;
    }

    public String getNext_pay_date2() {
        return this.next_pay_date2;
    }

    public String getPayslip_workplace_name() {
        return this.payslip_workplace_name;
    }

    public String getState() {
        return this.state;
    }

    public String getTotal_money_out() {
        return this.total_money_out;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public void setAllowance_detail(AllowanceDetail allowance_detail) {
        this.allowance_detail = allowance_detail;
    }

    public void setDates_passed(ArrayList<DatesPassed> dates_passed) {
        this.dates_passed = dates_passed;
    }

    public void setDue_next_payday(ArrayList<DueNextPayday> due_next_payday) {
        this.due_next_payday = due_next_payday;
    }

    public void setDue_this_payday(ArrayList<DueThisPayday> due_this_payday) {
        this.due_this_payday = due_this_payday;
    }

    public void setFree_money(String free_money) {
        this.free_money = free_money;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_pay_date(String last_pay_date) {
        this.last_pay_date = last_pay_date;
    }

    public void setNext_pay_date1(String next_pay_date1) {
        this.next_pay_date1 = next_pay_date1;
    }

    public void setNext_pay_date2(String next_pay_date2) {
        this.next_pay_date2 = next_pay_date2;
    }

    public void setPayslip_workplace_name(String payslip_workplace_name) {
        this.payslip_workplace_name = payslip_workplace_name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotal_money_out(String total_money_out) {
        this.total_money_out = total_money_out;
    }
}
