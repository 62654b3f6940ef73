/*
 * Describes one outgoing payment in MoneyCalendar's money_out list. It has the same pay and record
 * fields as the payday entries, plus a type string and a numeric pay_allowance_difference. Gson
 * binds each field from the JSON key in its SerializedName, and the accessors copy values without
 * checks. Reference fields stay null when their keys are missing.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoneyOut {

    /**
     * Nested icon object built by Gson from the icon key; null if absent.
     */
    @Expose
    @SerializedName("icon")
    private PayDayIcon icon;
    /**
     * Unlike pay_amount, this is a primitive double, so a missing key reads as 0.0 and cannot be
     * told apart from a real zero. Gson's reader also accepts a quoted number here, parsing "-4.5"
     * to -4.5.
     */
    @Expose
    @SerializedName("pay_allowance_difference")
    private double pay_allowance_difference;
    /**
     * Amount text kept verbatim; combining it with pay_allowance_difference needs an explicit
     * parse.
     */
    @Expose
    @SerializedName("pay_amount")
    private String pay_amount;
    @Expose
    @SerializedName("pay_date")
    private String pay_date;
    @Expose
    @SerializedName("pay_icon_code")
    private String pay_icon_code;
    @Expose
    @SerializedName("pay_name")
    private String pay_name;
    @Expose
    @SerializedName("pay_note")
    private String pay_note;
    @Expose
    @SerializedName("pay_service_provider")
    private String pay_service_provider;
    @Expose
    @SerializedName("pay_type")
    private String pay_type;
    @Expose
    @SerializedName("pay_type_id")
    private String pay_type_id;
    @Expose
    @SerializedName("record_type")
    private String record_type;
    /**
     * Ids are strings, so compare them with equals, not ==.
     */
    @Expose
    @SerializedName("record_type_id")
    private String record_type_id;
    /**
     * A separate type key alongside pay_type and record_type; the three are independent strings,
     * and nothing here checks that they agree.
     */
    @Expose
    @SerializedName("type")
    private String type;

    public PayDayIcon getIcon() {
        return this.icon;
    }

    public double getPay_allowance_difference() {
        return this.pay_allowance_difference;
    }

    public String getPay_amount() {
        return this.pay_amount;
    }

    public String getPay_date() {
        return this.pay_date;
    }

    public String getPay_icon_code() {
        return this.pay_icon_code;
    }

    public String getPay_name() {
        return this.pay_name;
    }

    public String getPay_note() {
        return this.pay_note;
    }

    public String getPay_service_provider() {
        return this.pay_service_provider;
    }

    public String getPay_type() {
        return this.pay_type;
    }

    public String getPay_type_id() {
        return this.pay_type_id;
    }

    public String getRecord_type() {
        return this.record_type;
    }

    public String getRecord_type_id() {
        return this.record_type_id;
    }

    public String getType() {
        return this.type;
    }

    public void setIcon(PayDayIcon icon) {
        this.icon = icon;
    }

    public void setPay_allowance_difference(double pay_allowance_difference) {
        this.pay_allowance_difference = pay_allowance_difference;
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

    public void setPay_service_provider(String pay_service_provider) {
        this.pay_service_provider = pay_service_provider;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPay_type_id(String pay_type_id) {
        this.pay_type_id = pay_type_id;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public void setRecord_type_id(String record_type_id) {
        this.record_type_id = record_type_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
