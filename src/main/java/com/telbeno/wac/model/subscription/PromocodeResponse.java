/*
 * Holds the reply to a promo code request as Gson builds it from JSON: a list of parcelable Plan
 * entries, a PromocodeCoupon, and the errors, success, type and notice fields. Callers read these
 * through plain getters that return the stored references.
 */
package com.telbeno.wac.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PromocodeResponse {
    @SerializedName("plans")
    @Expose
    private ArrayList<Plan> plans;
    /**
     * Filled from the coupon key; stays null when the reply has none.
     */
    @SerializedName("coupon")
    @Expose
    private PromocodeCoupon coupon;
    @SerializedName("errors")
    @Expose
    private Object errors;
    /**
     * Boxed Boolean, so it is null when the key is missing, and using it directly in a condition
     * would then throw.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("notice")
    @Expose
    private String notice;

    public PromocodeCoupon getCoupon() {
        return coupon;
    }

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public ArrayList<Plan> getPlans() {
        return plans;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public void setCoupon(PromocodeCoupon coupon) {
        this.coupon = coupon;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPlans(ArrayList<Plan> plans) {
        this.plans = plans;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
