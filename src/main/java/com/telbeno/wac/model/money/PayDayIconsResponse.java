package com.telbeno.wac.model.money;

import gd.a_2;
import gd.c_2;

import java.util.ArrayList;

public class PayDayIconsResponse {
    @a_2
    @c_2("errors")
    private Object errors;

    @a_2
    @c_2("icons")
    private ArrayList<PayDayIcon> icons;

    @a_2
    @c_2("notice")
    private String notice;

    /**
     * Boxed, so it may be null. Check it before unboxing.
     */
    @a_2
    @c_2("success")
    private Boolean success;

    @a_2
    @c_2("type")
    private String type;

    public Object getErrors() {
        return this.errors;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object. It
     * is null if the list was never set.
     */
    public ArrayList<PayDayIcon> getIcons() {
        return this.icons;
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

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setIcons(ArrayList<PayDayIcon> icons) {
        this.icons = icons;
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
