/*
 * Holds the JSON reply that Gson maps into a subscription summary. It carries the success, notice,
 * type and errors fields, flags about the user, several figures kept as Strings, a workplace count
 * and a nested SubscriptionDetail. No method derives anything, so callers read the raw values and
 * must handle nulls and missing keys themselves.
 */
package com.telbeno.wac.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionsResponse {

    /**
     * Typed as Object so any JSON shape fits. Gson yields a String, Double, Boolean, list or map
     * depending on the reply, and null when the key is absent.
     */
    @Expose
    @SerializedName("errors")
    private Object errors;


    /**
     * The field name isOldUser differs from the JSON key is_old_user, and the annotation, not the
     * field name, controls the mapping. The getter isOldUser and the setter setOldUser follow the
     * field name.
     */
    @Expose
    @SerializedName("is_old_user")
    private boolean isOldUser;

    @Expose
    @SerializedName("is_locked_user")
    private boolean isLockedUser;

    @Expose
    @SerializedName("is_family_plan_user")
    private boolean is_family_plan_user;


    /**
     * These figures stay Strings, so doing arithmetic needs parsing, which throws on null or
     * non-numeric text.
     */
    @Expose
    @SerializedName("net_pay_subscribed")
    private String netPaySubscribed;



    @Expose
    @SerializedName("notice")
    private String notice;

    @Expose
    @SerializedName("old_premium_users_count")
    private String old_premium_users_count;

    @Expose
    @SerializedName("subscription_detail")
    private SubscriptionDetail subscription_detail;

    /**
     * A boxed Boolean stays null when the key is missing, unlike the primitive flags, which
     * default to false. Unboxing a null from getSuccess into a boolean throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("total_hours_subscribed")
    private String totalHoursSubscribed;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("unpaid_wages_subscribed")
    private String unpaidWagesSubscribed;

    /**
     * A primitive int, so a missing key reads 0.
     */
    @Expose
    @SerializedName("workplace_count")
    private int workplace_count;


    public Object getErrors() {
        return errors;
    }


    public String getNetPaySubscribed() {
        return netPaySubscribed;
    }

    public String getNotice() {
        return notice;
    }

    public String getOld_premium_users_count() {
        return old_premium_users_count;
    }

    public SubscriptionDetail getSubscription_detail() {
        return subscription_detail;
    }

    public Boolean getSuccess() {
        return success;
    }


    public String getTotalHoursSubscribed() {
        return totalHoursSubscribed;
    }

    public String getType() {
        return type;
    }

    public String getUnpaidWagesSubscribed() {
        return unpaidWagesSubscribed;
    }

    public int getWorkplace_count() {
        return workplace_count;
    }


    public boolean isIs_family_plan_user() {
        return is_family_plan_user;
    }

    public boolean isLockedUser() {
        return isLockedUser;
    }

    public boolean isOldUser() {
        return isOldUser;
    }


    public void setErrors(Object errors) {
        this.errors = errors;
    }


    public void setIs_family_plan_user(boolean is_family_plan_user) {
        this.is_family_plan_user = is_family_plan_user;
    }

    public void setLockedUser(boolean lockedUser) {
        isLockedUser = lockedUser;
    }

    public void setNetPaySubscribed(String netPaySubscribed) {
        this.netPaySubscribed = netPaySubscribed;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOldUser(boolean oldUser) {
        isOldUser = oldUser;
    }

    public void setOld_premium_users_count(String old_premium_users_count) {
        this.old_premium_users_count = old_premium_users_count;
    }

    public void setSubscription_detail(SubscriptionDetail subscription_detail) {
        this.subscription_detail = subscription_detail;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTotalHoursSubscribed(String totalHoursSubscribed) {
        this.totalHoursSubscribed = totalHoursSubscribed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnpaidWagesSubscribed(String unpaidWagesSubscribed) {
        this.unpaidWagesSubscribed = unpaidWagesSubscribed;
    }

    public void setWorkplace_count(int workplace_count) {
        this.workplace_count = workplace_count;
    }
}
