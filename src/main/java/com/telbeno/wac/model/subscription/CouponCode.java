/*
 * Holds a coupon reply as Gson builds it from JSON: a list of Plans entries, a Coupon, and the
 * errors, success, type and notice fields. Getters and setters hand out the stored references
 * directly.
 */
package com.telbeno.wac.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CouponCode
{
    @SerializedName("plans")
    @Expose
    private ArrayList<Plans> plans;
    @SerializedName("coupon")
    @Expose
    private Coupon coupon;
    /**
     * Declared as String, so the errors key must hold a JSON string or null; an object or array
     * there makes Gson throw while parsing.
     */
    @SerializedName("errors")
    @Expose
    private String errors;
    /**
     * Primitive boolean, so a missing success key reads as false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("notice")
    @Expose
    private String notice;

    public Coupon getCoupon ()
    {
        return coupon;
    }

    public String getErrors()
    {
        return errors;
    }

    public String getNotice()
    {
        return notice;
    }

    public ArrayList<Plans> getPlans ()
    {
        return plans;
    }

    public String getType()
    {
        return type;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setCoupon (Coupon coupon)
    {
        this.coupon = coupon;
    }

    public void setErrors(String errors)
    {
        this.errors = errors;
    }

    public void setNotice(String notice)
    {
        this.notice = notice;
    }

    public void setPlans (ArrayList<Plans> plans)
    {
        this.plans = plans;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
