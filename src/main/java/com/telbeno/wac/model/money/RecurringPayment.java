package com.telbeno.wac.model.money;

import gd.a_2;
import gd.c_2;

/**
 * One recurring entry. Its add_as_one_off and is_active flags are separate from those on the
 * nested RecurringPaymentType, and nothing here copies values between them.
 */
public class RecurringPayment {
    @a_2
    @c_2("add_as_one_off")
    private boolean add_as_one_off;

    @a_2
    @c_2("amount")
    private String amount;

    /**
     * Stored as text, not as a number or date. Parse and range-check it before use.
     */
    @a_2
    @c_2("day")
    private String day;

    @a_2
    @c_2("icon")
    private PayDayIcon icon;

    @a_2
    @c_2("icon_code")
    private String icon_code;

    @a_2
    @c_2("id")
    private String id;

    /**
     * Primitive, so an unset value reads false.
     */
    @a_2
    @c_2("is_active")
    private boolean is_active;

    @a_2
    @c_2("name")
    private String name;

    @a_2
    @c_2("note")
    private String note;

    /**
     * Unlike the other fields, the Java name is camelCase while the string beside it is
     * period_type. The accessors are getPeriodType and setPeriodType.
     */
    @a_2
    @c_2("period_type")
    private String periodType;

    @a_2
    @c_2("recurring_payment_type")
    private RecurringPaymentType recurring_payment_type;

    /**
     * Held separately from recurring_payment_type, so setting one leaves the other unchanged.
     */
    @a_2
    @c_2("recurring_payment_type_id")
    private String recurring_payment_type_id;

    @a_2
    @c_2("service_provider")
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
