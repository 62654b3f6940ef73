/*
 * Describes one payment falling due on the current payday, as an element of MoneyDetail's
 * due_this_payday list. Each field is bound by Gson from the JSON key in its SerializedName, so
 * renaming a Java field leaves the mapping intact, but changing the annotation string breaks it.
 * The accessors hold no logic, and every field is a reference type that stays null when its key is
 * missing.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DueThisPayday {

    /**
     * Gson builds this nested object from the icon key with the same annotation-driven mapping;
     * null when absent.
     */
    @Expose
    @SerializedName("icon")
    private PayDayIcon icon;
    @Expose
    @SerializedName("pay_amount")
    private String pay_amount;
    /**
     * The date is kept as sent, so ordering entries by it requires parsing. String order matches
     * date order only for fixed-width formats that put the year first.
     */
    @Expose
    @SerializedName("pay_date")
    private String pay_date;
    @Expose
    @SerializedName("pay_icon_code")
    private String pay_icon_code;
    @Expose
    @SerializedName("pay_name")
    private String pay_name;
    /**
     * Free-text note; it may be empty or null, and nothing here trims or limits it.
     */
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
    @Expose
    @SerializedName("record_type_id")
    private String record_type_id;

    public PayDayIcon getIcon() {
        return this.icon;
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
}
