/*
 * Models one recurring payment that Gson exchanges as JSON. Amount and day are strings, alongside
 * a period type, active and add-as-one-off flags, a nested PayDayIcon, and a nested
 * RecurringPaymentType next to its id string. Each field is mapped by @SerializedName, and the
 * accessors only read or assign the field, with no checks or conversions.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecurringPayment {
    /**
     * Primitive flag that defaults to false when the JSON omits it, so an absent key and an
     * explicit false look the same; is_active behaves the same way.
     */
    @Expose
    @SerializedName("add_as_one_off")
    private boolean add_as_one_off;

    @Expose
    @SerializedName("amount")
    private String amount;

    /**
     * Day is kept as a string rather than a number or date, and no range or format check happens
     * here.
     */
    @Expose
    @SerializedName("day")
    private String day;

    @Expose
    @SerializedName("icon")
    private PayDayIcon icon;

    @Expose
    @SerializedName("icon_code")
    private String icon_code;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("is_active")
    private boolean is_active;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("note")
    private String note;

    /**
     * The Java name is camelCase while the JSON key stays period_type. Renaming this field or its
     * accessors leaves the JSON key unchanged as long as the annotation stays.
     */
    @Expose
    @SerializedName("period_type")
    private String periodType;

    /**
     * Gson fills the nested type object and recurring_payment_type_id from their own keys. Neither
     * setter updates the other, so the two values can disagree.
     */
    @Expose
    @SerializedName("recurring_payment_type")
    private RecurringPaymentType recurring_payment_type;

    @Expose
    @SerializedName("recurring_payment_type_id")
    private String recurring_payment_type_id;

    @Expose
    @SerializedName("service_provider")
    private String service_provider;

    public String getAmount() {
        return this.amount;
    }

    public String getDay() {
        return this.day;
    }

    public PayDayIcon getIcon() {
        return this.icon;
    }

    public String getIcon_code() {
        return this.icon_code;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getNote() {
        return this.note;
    }

    public String getPeriodType() {
        return this.periodType;
    }

    public RecurringPaymentType getRecurring_payment_type() {
        return this.recurring_payment_type;
    }

    public String getRecurring_payment_type_id() {
        return this.recurring_payment_type_id;
    }

    public String getService_provider() {
        return this.service_provider;
    }

    public boolean isAdd_as_one_off() {
        return this.add_as_one_off;
    }

    public boolean isIs_active() {
        return this.is_active;
    }

    public void setAdd_as_one_off(boolean addAsOneOff) {
        this.add_as_one_off = addAsOneOff;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setIcon(PayDayIcon payDayIcon) {
        this.icon = payDayIcon;
    }

    public void setIcon_code(String iconCode) {
        this.icon_code = iconCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_active(boolean isActive) {
        this.is_active = isActive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public void setRecurring_payment_type(RecurringPaymentType recurringPaymentType) {
        this.recurring_payment_type = recurringPaymentType;
    }

    public void setRecurring_payment_type_id(String recurringPaymentTypeId) {
        this.recurring_payment_type_id = recurringPaymentTypeId;
    }

    public void setService_provider(String serviceProvider) {
        this.service_provider = serviceProvider;
    }
}
