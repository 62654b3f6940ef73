package com.telbeno.wac.model.workplace;

import gd.a_2;
import gd.c_2;

/**
 * The created item arrives in weeklyRotum; every field but success stays null until set.
 */
public class CreateWeeklyRotaResponse {
    @a_2
    @c_2("notice")
    private String notice;
    /**
     * Typed Object, so any shape is accepted. Check the runtime type before casting.
     */
    @a_2
    @c_2("errors")
    private Object errors;
    @a_2
    @c_2("success")
    private boolean success;
    @a_2
    @c_2("weekly_rotum")
    private WeeklyRotum weeklyRotum;
    @a_2
    @c_2("type")
    private String type;


    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public WeeklyRotum getWeeklyRotum() {
        return weeklyRotum;
    }

    public void setWeeklyRotum(WeeklyRotum weeklyRotum) {
        this.weeklyRotum = weeklyRotum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
