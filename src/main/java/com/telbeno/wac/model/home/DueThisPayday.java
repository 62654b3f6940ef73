/*
 * Holds one entry of the payday list that the home reply carries under "due_this_payday", and Gson
 * fills it from JSON using the key named in each @SerializedName. Every value except the nested
 * icon stays as the raw string from the JSON, so the caller must parse amounts, dates and ids
 * itself.
 */
package com.telbeno.wac.model.home;

import com.telbeno.wac.model.money.PayDayIcon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DueThisPayday {

    @SerializedName("icon")
    @Expose
    private PayDayIcon icon;
    /**
     * Kept as text. Gson stores a JSON number such as 12.5 here as the string "12.5", and nothing
     * in this class converts it back to a number.
     */
    @SerializedName("pay_amount")
    @Expose
    private String pay_amount;
    @SerializedName("pay_date")
    @Expose
    private String pay_date;
    @SerializedName("pay_icon_code")
    @Expose
    private String pay_icon_code;
    @SerializedName("pay_name")
    @Expose
    private String pay_name;
    @SerializedName("pay_note")
    @Expose
    private String pay_note;
    @SerializedName("pay_type")
    @Expose
    private String pay_type;
    @SerializedName("pay_type_id")
    @Expose
    private String pay_type_id;

    public PayDayIcon getIcon() {
        return icon;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getPay_date() {
        return pay_date;
    }

    public String getPay_icon_code() {
        return pay_icon_code;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getPay_note() {
        return pay_note;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPay_type_id() {
        return pay_type_id;
    }

    /**
     * Replaces the nested icon object by reference, and a null argument is stored as given.
     */
    public void setIcon(PayDayIcon icon) {
        this.icon = icon;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setPay_date(String pay_date) {
        this.pay_date = pay_date;
    }

    public void setPay_icon_code(String pay_icon_code) {
        this.pay_icon_code = pay_icon_code;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public void setPay_note(String pay_note) {
        this.pay_note = pay_note;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPay_type_id(String pay_type_id) {
        this.pay_type_id = pay_type_id;
    }

}
