/*
 * Wraps a calendar reply: status fields (success, type, notice, errors), a workplaces flag and the
 * MoneyCalendar payload under money_detail, all bound by Gson.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoneyCalendarResponse {

    /**
     * Declared as Object, so Gson yields whatever shape the JSON holds, such as a Map for an
     * object, a List for an array or a String; callers must check the type before casting.
     */
    @Expose
    @SerializedName("errors")
    private Object errors;
    /**
     * Primitive, so a missing key reads as false.
     */
    @Expose
    @SerializedName("is_workplaces_added")
    private boolean is_workplaces_added;
    @Expose
    @SerializedName("money_detail")
    private MoneyCalendar money_detail;
    @Expose
    @SerializedName("notice")
    private String notice;
    /**
     * Boxed Boolean that is null when the key is missing, so unboxing it directly in an if test
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("type")
    private String type;

    public Object getErrors() {
        return this.errors;
    }

    public MoneyCalendar getMoney_detail() {
        return this.money_detail;
    }

    public String getNotice() {
        return this.notice;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public String getType() {
        return this.type;
    }

    public boolean isIs_workplaces_added() {
        return this.is_workplaces_added;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setIs_workplaces_added(boolean is_workplaces_added) {
        this.is_workplaces_added = is_workplaces_added;
    }

    public void setMoney_detail(MoneyCalendar money_detail) {
        this.money_detail = money_detail;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
