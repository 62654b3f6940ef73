/*
 * Describes a recurring-payment category as Gson reads it from JSON. It holds a code, id, name,
 * icon data and two boolean flags whose JSON keys match those in RecurringPayment. It has no
 * amount, day or period members, and its accessors do plain reads and writes.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecurringPaymentType {
    /**
     * Primitive flag, so a missing key leaves false, and the same holds for is_active.
     */
    @Expose
    @SerializedName("add_as_one_off")
    private boolean add_as_one_off;

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * The nested icon and the icon_code string are stored independently, and nothing here derives
     * one from the other.
     */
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
