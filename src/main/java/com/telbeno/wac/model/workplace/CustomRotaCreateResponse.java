package com.telbeno.wac.model.workplace;

import gd.a_2;
import gd.c_2;

public class CustomRotaCreateResponse {
    @a_2
    @c_2("notice")
    private String notice;
    @a_2
    @c_2("errors")
    private String errors;
    @a_2
    @c_2("success")
    private boolean success;
    /**
     * Typed Object here, though other responses declare type as String. Check the runtime type
     * before use.
     */
    @a_2
    @c_2("type")
    private Object type;
    /**
     * A single CustomRota, null until set.
     */
    @a_2
    @c_2("custom_rotum")
    private CustomRota customRota;


    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public CustomRota getCustomRota() {
        return customRota;
    }

    public void setCustomRota(CustomRota customRota) {
        this.customRota = customRota;
    }
}
