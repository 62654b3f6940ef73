/*
 * Carries one icon record from JSON, with its code, id, name and a nested PayIconImages value,
 * through plain getters and setters. MoneyUpdates, OneOff, RecurringPayment and
 * RecurringPaymentType embed this type, and PayDayIconsResponse lists it.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayDayIcon {
    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Null when the JSON lacks an images key, so check it before reading image data.
     */
    @Expose
    @SerializedName("images")
    private PayIconImages images;

    @Expose
    @SerializedName("name")
    private String name;

    public String getCode() {
        return this.code;
    }

    public String getId() {
        return this.id;
    }

    public PayIconImages getImages() {
        return this.images;
    }

    public String getName() {
        return this.name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(PayIconImages payIconImages) {
        this.images = payIconImages;
    }

    public void setName(String name) {
        this.name = name;
    }
}
