package com.telbeno.wac.model.money;

import gd.a_2;
import gd.c_2;

public class MoneyCalendarResponse {

    @a_2
    @c_2("errors")
    private Object errors;
    @a_2
    @c_2("is_workplaces_added")
    private boolean is_workplaces_added;
    @a_2
    @c_2("money_detail")
    private MoneyCalendar money_detail;
    @a_2
    @c_2("notice")
    private String notice;
    @a_2
    @c_2("success")
    private Boolean success;
    @a_2
    @c_2("type")
    private String type;

    /**
     * errors is typed Object, so callers must check its runtime type before using it.
     */
    public Object getErrors() {
        return this.errors;
    }

    public MoneyCalendar getMoney_detail() {
        return this.money_detail;
    }

    public String getNotice() {
        return this.notice;
    }

    /**
     * success is a Boolean and may be null; unboxing it straight into a boolean condition then
     * throws NullPointerException. is_workplaces_added is primitive and reads false instead.
     */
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
