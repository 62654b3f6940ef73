package com.telbeno.wac.model.money;

import gd.a_2;
import gd.c_2;

/**
 * RecurringPayment refers to this type both as an object and by recurring_payment_type_id. Both
 * booleans are primitives, so an unset value reads false and looks the same as an explicit false.
 */
public class RecurringPaymentType {
    @a_2
    @c_2("add_as_one_off")
    private boolean add_as_one_off;

    @a_2
    @c_2("code")
    private String code;

    @a_2
    @c_2("icon")
    private PayDayIcon icon;

    /**
     * Kept beside icon, but nothing keeps icon_code equal to icon's code.
     */
    @a_2
    @c_2("icon_code")
    private String icon_code;

    @a_2
    @c_2("id")
    private String id;

    @a_2
    @c_2("is_active")
    private boolean is_active;

    @a_2
    @c_2("name")
    private String name;

    public String getCode() {
        return this.code;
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

    public boolean isAdd_as_one_off() {
        return this.add_as_one_off;
    }

    public boolean isIs_active() {
        return this.is_active;
    }

    public void setAdd_as_one_off(boolean addAsOneOff) {
        this.add_as_one_off = addAsOneOff;
    }

    public void setCode(String code) {
        this.code = code;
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
}
