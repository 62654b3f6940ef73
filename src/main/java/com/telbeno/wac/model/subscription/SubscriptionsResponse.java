package com.telbeno.wac.model.subscription;

import gd.a_2;
import gd.c_2;

public class SubscriptionsResponse {

    /**
     * Typed as Object, so its shape is not fixed here. Callers must check its runtime type before
     * use.
     */
    @a_2
    @c_2("errors")
    private Object errors;


    @a_2
    @c_2("is_old_user")
    private boolean isOldUser;

    @a_2
    @c_2("is_locked_user")
    private boolean isLockedUser;

    @a_2
    @c_2("is_family_plan_user")
    private boolean is_family_plan_user;


    /**
     * These totals and counts are held as strings. workplace_count is an int instead and defaults
     * to 0 when never set.
     */
    @a_2
    @c_2("net_pay_subscribed")
    private String netPaySubscribed;



    @a_2
    @c_2("notice")
    private String notice;

    @a_2
    @c_2("old_premium_users_count")
    private String old_premium_users_count;

    @a_2
    @c_2("subscription_detail")
    private SubscriptionDetail subscription_detail;

    /**
     * This is a boxed Boolean, so it can be null, and unboxing null in a condition throws
     * NullPointerException. The primitive flags above default to false instead.
     */
    @a_2
    @c_2("success")
    private Boolean success;

    @a_2
    @c_2("total_hours_subscribed")
    private String totalHoursSubscribed;

    @a_2
    @c_2("type")
    private String type;

    @a_2
    @c_2("unpaid_wages_subscribed")
    private String unpaidWagesSubscribed;

    @a_2
    @c_2("workplace_count")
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

    /**
     * The getter and setter for isLockedUser and isOldUser drop the field's "is" prefix:
     * isLockedUser()/setLockedUser(). is_family_plan_user keeps its prefix:
     * isIs_family_plan_user().
     */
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
