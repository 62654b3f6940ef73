/*
 * Describes a single one-off payment that Gson maps to and from JSON. Amount and date are kept as
 * strings, next to an id, an is_past flag and an embedded PayDayIcon alongside the icon_code
 * string. The accessors are plain field reads and writes with no validation.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OneOff {
    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("icon")
    private PayDayIcon icon;

    /**
     * The icon_code string and the nested icon's own code are stored separately, and setting one
     * does not change the other.
     */
    @Expose
    @SerializedName("icon_code")
    private String icon_code;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Primitive boolean, so an absent key reads as false and the entry looks not past unless the
     * JSON says otherwise.
     */
    @Expose
    @SerializedName("is_past")
    private boolean is_past;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("note")
    private String note;

    /**
     * Free text taken straight from the JSON, and no format is enforced here.
     */
    @Expose
    @SerializedName("service_provider")
    private String service_provider;

    public String getAmount() {
        return this.amount;
    }

    public String getDate() {
        return this.date;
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

    public String getService_provider() {
        return this.service_provider;
    }

    public boolean isIs_past() {
        return this.is_past;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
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

    public void setIs_past(boolean isPast) {
        this.is_past = isPast;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setService_provider(String serviceProvider) {
        this.service_provider = serviceProvider;
    }
}
