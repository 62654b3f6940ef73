/*
 * Holds one money-update record that Gson reads from or writes to JSON. It pairs a pay entry's
 * amount, date, name, note, provider and type codes with a nested PayDayIcon. Every field has
 * @Expose and @SerializedName, so the JSON key comes from the annotation rather than the Java
 * name. The fields also stay included when Gson is built to skip unexposed fields. The getters and
 * setters only read and assign, and no value is checked, parsed or converted here.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoneyUpdates {
    /**
     * Nested object that Gson builds from the icon key; it stays null when the key is missing or
     * null.
     */
    @Expose
    @SerializedName("icon")
    private PayDayIcon icon;

    /**
     * Primitive double, so a missing key leaves 0.0 and a payload without this value cannot be
     * told apart from an explicit zero.
     */
    @Expose
    @SerializedName("pay_allowance_difference")
    private double pay_allowance_difference;

    /**
     * Kept as the raw JSON string, and no numeric parsing happens here, so code that needs a
     * number must convert it and handle text that is not numeric.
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

    /**
     * The type name, its id and the separate type field are independent strings, and nothing here
     * keeps them consistent with each other.
     */
    @Expose
    @SerializedName("pay_type_id")
    private String pay_type_id;

    @Expose
    @SerializedName("record_type")
    private String record_type;

    @Expose
    @SerializedName("record_type_id")
    private String record_type_id;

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

    public void setIcon(PayDayIcon payDayIcon) {
        this.icon = payDayIcon;
    }

    /**
     * Any double is stored as given, including NaN or infinity, which Gson refuses to serialize
     * unless special floating-point values are enabled on the builder.
     */
    public void setPay_allowance_difference(double payAllowanceDifference) {
        this.pay_allowance_difference = payAllowanceDifference;
    }

    public void setPay_amount(String payAmount) {
        this.pay_amount = payAmount;
    }

    public void setPay_date(String payDate) {
        this.pay_date = payDate;
    }

    public void setPay_icon_code(String payIconCode) {
        this.pay_icon_code = payIconCode;
    }

    public void setPay_name(String payName) {
        this.pay_name = payName;
    }

    public void setPay_note(String payNote) {
        this.pay_note = payNote;
    }

    public void setPay_service_provider(String payServiceProvider) {
        this.pay_service_provider = payServiceProvider;
    }

    public void setPay_type(String payType) {
        this.pay_type = payType;
    }

    public void setPay_type_id(String payTypeId) {
        this.pay_type_id = payTypeId;
    }

    public void setRecord_type(String recordType) {
        this.record_type = recordType;
    }

    public void setRecord_type_id(String recordTypeId) {
        this.record_type_id = recordTypeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
