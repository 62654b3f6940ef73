/*
 * Same shape as Coupon: Gson fills code and percentage from JSON, both read-only strings.
 * Percentage is not parsed here, so any numeric use needs a parse by the caller.
 */
package com.telbeno.wac.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The coupon a promo code applies. */
public class PromocodeCoupon {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("percentage")
    @Expose
    private String percentage;

    public String getCode() {
        return code;
    }

    public String getPercentage() {
        return percentage;
    }
}
